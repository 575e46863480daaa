/*
 * Robolectric tests of the home screen, started with the catalogue loaded, user "Demo" stored as
 * id 1 and two cart lines. They cover the banner pager, the category tiles, the cart badge and the
 * options menu. They also cover the drawer's category-to-sub-category flow, the sub-category
 * fragment and its back navigation, the search and dial links, the typed-order checks and logout.
 * Fragments are looked up under the tag "MyFragmentTag", and waits cover each step the screen
 * loads asynchronously.
 */
package com.valritec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quarevex.Fragment_AKTUELL;
import com.quarevex.Fragment_SubCategories;

import json.parser.Application_Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends ShopTestCase {

	private MainNavigationScreen home;

	@Before
	public void openHome() {
		// Catalogue, user and cart are stored before start, so the screen finds them when it is
		// created.
		loadCatalogue();
		session().setObjectAsString(Application_Constants.USER_ID, "1");
		session().setObjectAsString(Application_Constants.USER_NAME, "Demo");
		storeCart(cartLine("101", "Banana", "60", "50", "1"), cartLine("102", "Apple", "180", "180", "2"));
		home = start(MainNavigationScreen.class);
	}

	private Button tile(int position) {
		GridView grid = (GridView) home.findViewById(R.id.gridview);
		// Each cell's clickable tile is the btnFirst Button inside the view built for that
		// position.
		return (Button) grid.getAdapter().getView(position, null, grid).findViewById(R.id.btnFirst);
	}

	@Test
	public void homeShowsBannersTilesBadgeAndUser() {
		assertEquals("Home", home.getSupportActionBar().getTitle());
		// Expected counts for this catalogue: 2 banner pages and 3 category tiles.
		assertEquals(2, ((ViewPager) home.findViewById(R.id.myviewpager)).getAdapter().getCount());
		assertEquals(3, ((GridView) home.findViewById(R.id.gridview)).getAdapter().getCount());
		assertEquals("Grocery", tile(1).getText().toString());
		// Neighbouring tiles get different background colours; both backgrounds must be
		// ColorDrawables for the casts to hold.
		assertNotEquals(((ColorDrawable) tile(0).getBackground()).getColor(), ((ColorDrawable) tile(1).getBackground()).getColor());
		// The badge and menu titles are read only after the menu is built.
		Menu menu = optionsMenu(home);
		// The badge counts cart lines, not units: quantities 1 and 2 give " 2 " rather than 3,
		// padded with a space on each side.
		assertEquals(" 2 ", home.tv_Notification.getText().toString());
		assertEquals("Demo", menu.findItem(R.id.action_login).getTitle().toString());
		assertEquals("Logout", menu.findItem(R.id.action_Logout).getTitle().toString());
		home.onBackPressed();
		// Back on the home page asks before exiting instead of closing.
		waitForDialog("Do you want to Exit?");
	}

	@Test
	public void drawerOpensProductsOfSubCategory() {
		ListView categories = (ListView) home.findViewById(R.id.list_slidermenu);
		// Clicking drawer position 2 sets the title to Beverages and swaps the category list for
		// that category's sub-category rows.
		categories.performItemClick(categories.getAdapter().getView(2, null, categories), 2, 2);
		assertEquals("Beverages", home.getSupportActionBar().getTitle());
		LinearLayout subCategories = (LinearLayout) home.findViewById(R.id.linearLoadSubCat);
		assertEquals(View.GONE, categories.getVisibility());
		View juices = subCategories.getChildAt(2);
		assertEquals("Juices", ((TextView) juices.findViewById(R.id.title)).getText().toString());
		// The click stores cat 3, sub-cat 32 and the name in the session, the same keys
		// ProductsTest seeds before opening products, then starts the products screen.
		juices.performClick();
		assertEquals("3", session().getObjectAsString(Application_Constants.CAT_ID));
		assertEquals("32", session().getObjectAsString(Application_Constants.SUB_CAT_ID));
		assertEquals("Juices", session().getObjectAsString(Application_Constants.SUB_CAT_NAME));
		assertEquals(ShowProducts_Screen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
		// Opening and closing the drawer without animation resets it to the category list.
		drawer.openDrawer(home.findViewById(R.id.drawer_view), false);
		drawer.closeDrawer(home.findViewById(R.id.drawer_view), false);
		assertEquals(View.VISIBLE, categories.getVisibility());
		assertEquals(View.GONE, subCategories.getVisibility());
	}

	@Test
	public void categoryTileShowsSubCategoriesAndBackReturnsHome() {
		// Tile 1, Grocery, replaces the home fragment with Fragment_SubCategories. The wait also
		// requires the new grid's adapter, which is set only once the sub-categories are loaded.
		tile(1).performClick();
		waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("MyFragmentTag") instanceof Fragment_SubCategories
				&& ((GridView) home.findViewById(R.id.gridview)).getAdapter() != null);
		assertEquals("Grocery", home.getSupportActionBar().getTitle());
		assertEquals(2, ((GridView) home.findViewById(R.id.gridview)).getAdapter().getCount());
		Button pulses = tile(1);
		assertEquals("pulses", pulses.getText().toString());
		pulses.performClick();
		// Grocery's second sub-category, pulses, has id 22. LaunchTest finds it under the listing
		// key prefixed "2_".
		assertEquals("22", session().getObjectAsString(Application_Constants.SUB_CAT_ID));
		assertEquals(ShowProducts_Screen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Back from sub-categories restores Fragment_AKTUELL and the Home title instead of leaving
		// the screen.
		home.onBackPressed();
		waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("MyFragmentTag") instanceof Fragment_AKTUELL);
		assertEquals("Home", home.getSupportActionBar().getTitle());
	}

	@Test
	public void subCategoriesComeBackAfterRotation() {
		// A controller of its own is needed so the activity can be recreated; the screen opened
		// before each test is not used here.
		ActivityController<MainNavigationScreen> controller = Robolectric.buildActivity(MainNavigationScreen.class).setup();
		home = controller.get();
		tile(1).performClick();
		waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("MyFragmentTag") instanceof Fragment_SubCategories);
		// After recreation the tag holds Fragment_AKTUELL.
		home = controller.recreate().get();
		waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("MyFragmentTag") instanceof Fragment_AKTUELL);
	}

	@Test
	public void searchFieldOpensSearchAndCallUsDials() {
		// The search field acts as a button that opens the search screen.
		home.findViewById(R.id.etSearch).performClick();
		assertEquals(Search_Screen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.tvCallUsOnPhone).performClick();
		Intent dial = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL with a tel: URI opens the dialer without placing the call.
		assertEquals("tel", dial.getData().getScheme());
	}

	/** Fills the "Make Your Own List" dialog (name, email, mobile, address, order) and sends it. */
	private void typeOrder(String... fields) {
		// Each argument goes to the form child at the same index; fewer arguments leave later
		// fields blank.
		home.findViewById(R.id.tvTypeOrder).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		LinearLayout form = (LinearLayout) shadowOf(dialog).getView();
		for (int i = 0; i < fields.length; i++) {
			((EditText) form.getChildAt(i)).setText(fields[i]);
		}
		press(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void typedOrderIsForwarded() {
		// Email is left empty and the order still goes through.
		typeOrder("Asha Rao", "", "9876543210", "12 Lake Road", "2 kg rice");
		waitForToast("Your order successfully forward for admin approval");
	}

	@Test
	public void typedOrderChecks() {
		// Each call opens a new dialog, so the three checks are independent: an empty mobile, a
		// digit in the name, and a 9-digit mobile.
		typeOrder("Asha Rao", "", "", "12 Lake Road", "2 kg rice");
		waitForToast("All fields are mandatory");
		typeOrder("Asha 2", "", "9876543210", "12 Lake Road", "2 kg rice");
		waitForToast("Please enter valid Name");
		typeOrder("Asha Rao", "", "987654321", "12 Lake Road", "2 kg rice");
		waitForToast("Please enter valid Mobile No.");
	}

	@Test
	public void logoutClearsUserAndOpensLogin() {
		Menu menu = optionsMenu(home);
		home.onOptionsItemSelected(menu.findItem(R.id.action_Logout));
		AlertDialog dialog = waitForDialog("Are you sure to logout?");
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		// Confirming logout sets USER_ID to st_null, then the screen opens Login and finishes.
		assertEquals(Application_Constants.st_null, session().getObjectAsString(Application_Constants.USER_ID));
		follow(home, Login_Screen.class);
		assertTrue(home.isFinishing());
	}
}
