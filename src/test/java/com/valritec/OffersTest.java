/*
 * Tests the offer-zone grid. It lists eight offers and turns an offer's button into View Cart once
 * that offer is in the cart, updating the badge. It keeps one copy of each offer when the screen
 * is shown again, and binds a recycled cell to its own offer's cart state.
 */
package com.valritec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class OffersTest extends ShopTestCase {

	@Test
	public void offerZoneListsOffersAndAddsToCart() {
		Show_Todays_Special offers = start(Show_Todays_Special.class);
		GridView grid = (GridView) offers.findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals("Offer Zone", ((TextView) offers.findViewById(R.id.tvDishName)).getText().toString());
		assertEquals(8, grid.getAdapter().getCount());
		Button addToCart = (Button) grid.getAdapter().getView(0, null, grid).findViewById(R.id.btnAddtoCart);
		// The first click adds product 101 to the stored cart and relabels the button. The second
		// click on the same button opens the cart instead of adding again.
		addToCart.performClick();
		assertEquals("View Cart", addToCart.getText().toString());
		assertEquals("101", storedCart().get(0).p_id);
		// The badge shows the line count padded with spaces.
		assertEquals(" 1 ", ((TextView) offers.findViewById(R.id.actionbar_notifcation_textview)).getText().toString());
		addToCart.performClick();
		assertEquals(View_Cart_Screen.class.getName(), shadowOf(offers).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void returningToOffersListsEachOfferOnce() {
		ActivityController<Show_Todays_Special> controller = Robolectric.buildActivity(Show_Todays_Special.class).setup();
		GridView grid = (GridView) controller.get().findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter() != null);
		ListAdapter first = grid.getAdapter();
		// Stop and restart reload the offers into a new adapter. The count stays 8, so reloading
		// replaces the list instead of appending to it.
		controller.pause().stop().restart().resume();
		waitFor(() -> grid.getAdapter() != first);
		assertEquals(8, grid.getAdapter().getCount());
	}

	@Test
	public void recycledOfferRowShowsItsOwnButton() {
		// Offer 0, product 101, is already in the cart; offer 1 is not.
		storeCart(cartLine("101", "Banana", "60", "50", "1"));
		Show_Todays_Special offers = start(Show_Todays_Special.class);
		GridView grid = (GridView) offers.findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter() != null);
		View row = grid.getAdapter().getView(0, null, grid);
		assertEquals("View Cart", ((Button) row.findViewById(R.id.btnAddtoCart)).getText().toString());
		// Handing the offer-0 cell back as convertView for position 1 must reset the button to
		// offer 1's state instead of keeping View Cart.
		row = grid.getAdapter().getView(1, row, grid);
		assertEquals("Add to cart", ((Button) row.findViewById(R.id.btnAddtoCart)).getText().toString());
	}
}
