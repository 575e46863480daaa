package com.valritec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

public class OffersTest extends ShopTestCase {

	@Test
	public void offerZoneListsOffersAndAddsToCart() {
		Show_Todays_Special offers = start(Show_Todays_Special.class);
		GridView grid = (GridView) offers.findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals("Offer Zone", ((TextView) offers.findViewById(R.id.tvDishName)).getText().toString());
		assertEquals(8, grid.getAdapter().getCount());
		Button addToCart = (Button) grid.getAdapter().getView(0, null, grid).findViewById(R.id.btnAddtoCart);
		addToCart.performClick();
		assertEquals("View Cart", addToCart.getText().toString());
		assertEquals("101", storedCart().get(0).p_id);
		assertEquals(" 1 ", ((TextView) offers.findViewById(R.id.actionbar_notifcation_textview)).getText().toString());
		addToCart.performClick();
		assertEquals(View_Cart_Screen.class.getName(), shadowOf(offers).getNextStartedActivity().getComponent().getClassName());
	}
}
