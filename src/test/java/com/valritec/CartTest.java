/*
 * Robolectric tests of the cart screen, each starting from a cart seeded through storeCart. They
 * check the running total, the plus and minus buttons, deleting with confirmation, and both
 * checkout outcomes, reading results from the screen and from the stored cart. The user stored
 * before each test supplies the name and email that the checkout form prefills.
 */
package com.valritec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import json.parser.Application_Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class CartTest extends ShopTestCase {

	@Before
	public void storeUser() {
		session().setObjectAsString(Application_Constants.USER_NAME, "Demo");
		session().setObjectAsString(Application_Constants.USER_EMAILID, "demo@shop.example");
	}

	/**
	 * Returns only once the total label reads the expected sum, so each test starts from a settled
	 * screen.
	 */
	private static View_Cart_Screen open(String total) {
		View_Cart_Screen cart = start(View_Cart_Screen.class);
		waitForTotal(cart, total);
		return cart;
	}

	private static void waitForTotal(View_Cart_Screen cart, String total) {
		// The label format is exact, for example "Total Price : 280 Rs.", with no decimals.
		waitFor(() -> ((TextView) cart.findViewById(R.id.tvTotalPrice)).getText().toString().equals("Total Price : " + total + " Rs."));
	}

	private static View row(View_Cart_Screen cart, int position) {
		ListView list = (ListView) cart.findViewById(R.id.listView);
		// A null convertView makes the adapter build a fresh row from the current cart, whatever
		// the ListView has laid out.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void quantitiesChangeTheTotalAndMinusStopsAtOne() {
		// The total uses the selling price: Banana 50 × 2 + Apple 180 × 1 = 280. The list price
		// would give 300.
		storeCart(cartLine("101", "Banana", "60", "50", "2"), cartLine("102", "Apple", "180", "180", "1"));
		View_Cart_Screen cart = open("280");
		// The row title adds a unit suffix to the name, here "1-kg".
		assertEquals("Banana 1-kg", ((TextView) row(cart, 0).findViewById(R.id.tvTSName)).getText().toString());
		row(cart, 0).findViewById(R.id.ivPlusCart).performClick();
		// Plus raises Banana to 3, so 3 × 50 + 180 = 330.
		waitForTotal(cart, "330");
		row(cart, 0).findViewById(R.id.ivMinusCart).performClick();
		row(cart, 0).findViewById(R.id.ivMinusCart).performClick();
		row(cart, 0).findViewById(R.id.ivMinusCart).performClick();
		// Three minus clicks go 3 → 2 → 1 → 1, with the last one ignored, giving 50 + 180 = 230
		// and a stored quantity of "1".
		waitForTotal(cart, "230");
		assertEquals("1", storedCart().get(0).quantity);
	}

	@Test
	public void deleteAfterConfirmAndLeaveWhenEmpty() {
		storeCart(cartLine("101", "Banana", "60", "50", "2"), cartLine("102", "Apple", "180", "180", "1"));
		View_Cart_Screen cart = open("280");
		// Delete asks first, and only the positive button removes the line.
		row(cart, 0).findViewById(R.id.realydelete).performClick();
		press(waitForDialog("Do you want to Delete Cart Item?"), DialogInterface.BUTTON_POSITIVE);
		// With Banana gone, only Apple's 180 remains.
		waitForTotal(cart, "180");
		assertEquals("102", storedCart().get(0).p_id);
		assertFalse(cart.isFinishing());
		row(cart, 0).findViewById(R.id.realydelete).performClick();
		press(waitForDialog("Do you want to Delete Cart Item?"), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, storedCart().size());
		// Deleting the last line empties the stored cart and closes the screen.
		assertTrue(cart.isFinishing());
	}

	@Test
	public void checkoutBelowMinimumIsRefused() {
		// 3 × 50 = 150 is refused with cartShopMessage, while the 280 cart in the next test is
		// accepted. The minimum therefore lies above 150 and at most 280.
		storeCart(cartLine("101", "Banana", "60", "50", "3"));
		View_Cart_Screen cart = open("150");
		click(cart, R.id.relayCheckout);
		waitForDialog(cart.getString(R.string.cartShopMessage));
	}

	@Test
	public void checkoutTakesPrefilledContactToPayment() {
		storeCart(cartLine("101", "Banana", "60", "50", "2"), cartLine("102", "Apple", "180", "180", "1"));
		View_Cart_Screen cart = open("280");
		click(cart, R.id.relayCheckout);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("CHECKOUT", shadowOf(dialog).getTitle().toString());
		// Form children by index: 0 name, 1 email, 2 mobile, 4 address. Index 3 is left as the
		// screen fills it.
		LinearLayout form = (LinearLayout) shadowOf(dialog).getView();
		assertEquals("Demo", ((EditText) form.getChildAt(0)).getText().toString());
		assertEquals("demo@shop.example", ((EditText) form.getChildAt(1)).getText().toString());
		((EditText) form.getChildAt(2)).setText("9876543210");
		((EditText) form.getChildAt(4)).setText("12 Lake Road");
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		// Both extras carry JSON text, the contact form and the cart, and are checked by
		// substring.
		Intent payment = shadowOf(cart).getNextStartedActivity();
		assertEquals(CodSod_Screen.class.getName(), payment.getComponent().getClassName());
		assertTrue(payment.getStringExtra("contactInformation").contains("\"checkout_address\":\"12 Lake Road\""));
		assertTrue(payment.getStringExtra("addtocartInfo").contains("\"p_id\":\"102\""));
		assertTrue(cart.isFinishing());
	}
}
