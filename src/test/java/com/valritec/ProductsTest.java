/*
 * Tests the product list for the sub-category stored in the session before start. It checks the
 * heading and count, list and selling prices, and adding and stepping quantities from a row, with
 * their effect on the stored cart and badge. It also checks the cart icon's two behaviours and a
 * sort order that is stored and reapplied.
 */
package com.valritec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import json.parser.Application_Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ProductsTest extends ShopTestCase {

	private ShowProducts_Screen products;

	@Before
	public void openFreshFruits() {
		// The screen is opened for sub-category 11 of category 1 through these session keys.
		session().setObjectAsString(Application_Constants.CAT_ID, "1");
		session().setObjectAsString(Application_Constants.SUB_CAT_ID, "11");
		session().setObjectAsString(Application_Constants.SUB_CAT_NAME, "Fresh fruits");
		products = open();
	}

	private ShowProducts_Screen open() {
		ShowProducts_Screen screen = start(ShowProducts_Screen.class);
		// The adapter is set only after the products arrive, so a null adapter means they are
		// still loading.
		waitFor(() -> ((ListView) screen.findViewById(R.id.listView)).getAdapter() != null);
		return screen;
	}

	private static View row(ShowProducts_Screen screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.listView);
		// A fresh row on each call reflects the cart's current state.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private String badge() {
		return text(products.findViewById(R.id.relayAddToCart), R.id.actionbar_notifcation_textview);
	}

	@Test
	public void productsListWithPricesAndCartControls() {
		assertEquals("Fresh fruits", text(products.getWindow().getDecorView(), R.id.tvDishName));
		assertEquals("4 Products", text(products.getWindow().getDecorView(), R.id.tvTotalElements));
		View banana = row(products, 0);
		assertEquals("Banana 12-pcs", text(banana, R.id.tvTSName));
		TextView listPrice = (TextView) banana.findViewById(R.id.tvStrikePrice);
		assertEquals("Rs. 60", listPrice.getText().toString());
		// The list price is struck through, with the selling price beside it: Rs. 60, then Rs. 50.
		assertTrue((listPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("Rs. 50", text(banana, R.id.tvOriginalPrice));
		// Row 2 shows no list price at all: GONE, not INVISIBLE.
		assertEquals(View.GONE, row(products, 2).findViewById(R.id.tvStrikePrice).getVisibility());

		click(products, R.id.actionbar_notifcation_imageView);
		// While the cart is empty, the cart icon only shows a toast.
		waitForToast("No items added in cart");

		// Apple's row is built before Banana is added, and adding Banana must not change Apple's
		// button.
		View apple = row(products, 1);
		// Adding stores one line and swaps the row's add button for the plus and minus controls.
		banana.findViewById(R.id.relayAddtoCart).performClick();
		assertEquals(1, storedCart().size());
		assertEquals(" 1 ", badge());
		assertEquals(View.VISIBLE, banana.findViewById(R.id.relayCartPlusMinus).getVisibility());
		assertEquals("Add to cart", ((Button) apple.findViewById(R.id.btnAddtoCart)).getText().toString());
		row(products, 0).findViewById(R.id.ivPlusCart).performClick();
		assertEquals("2", storedCart().get(0).quantity);
		row(products, 0).findViewById(R.id.ivMinusCart).performClick();
		// Unlike the cart screen, minus here goes below one: 2 → 1 → 0 removes the line, hides the
		// badge (INVISIBLE) and brings back the add button.
		row(products, 0).findViewById(R.id.ivMinusCart).performClick();
		assertEquals(0, storedCart().size());
		assertEquals(View.INVISIBLE, products.findViewById(R.id.actionbar_notifcation_textview).getVisibility());
		assertEquals(View.VISIBLE, row(products, 0).findViewById(R.id.relayAddtoCart).getVisibility());
		ListView list = (ListView) products.findViewById(R.id.listView);
		// Reusing the Banana view, which last showed the plus and minus controls, must bring back
		// Add to cart now that the cart is empty.
		banana = list.getAdapter().getView(0, banana, list);
		assertEquals("Add to cart", ((Button) banana.findViewById(R.id.btnAddtoCart)).getText().toString());

		row(products, 0).findViewById(R.id.relayAddtoCart).performClick();
		// With a line in the cart, the same icon opens the cart screen.
		click(products, R.id.actionbar_notifcation_imageView);
		assertEquals(View_Cart_Screen.class.getName(), shadowOf(products).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sortHighToLowIsFetchedAndKept() {
		click(products, R.id.linearSort);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((RadioButton) dialog.findViewById(R.id.rbPriceHL)).setChecked(true);
		// Price high to low is chosen and applied.
		dialog.findViewById(R.id.btnSort).performClick();
		// The reordered list arrives asynchronously, so the test waits until Mango leads; Banana,
		// first before, is now last.
		waitFor(() -> text(row(products, 0), R.id.tvTSName).equals("Mango 1-kg"));
		assertEquals("Banana 12-pcs", text(row(products, 3), R.id.tvTSName));
		// The choice is saved as SORTING_TYPE "2", and a newly opened screen applies it and
		// pre-checks the same radio button.
		assertEquals("2", session().getObjectAsString(Application_Constants.SORTING_TYPE));

		ShowProducts_Screen again = open();
		assertEquals("Mango 1-kg", text(row(again, 0), R.id.tvTSName));
		click(again, R.id.linearSort);
		assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.rbPriceHL)).isChecked());
	}
}
