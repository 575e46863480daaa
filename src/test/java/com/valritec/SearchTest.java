/*
 * Drives the search screen against the shop service that ShopTestCase starts. One test checks that
 * a keyword lists its matches with a total and that adding one match to the cart changes only that
 * row. The other checks the dialogs for empty text and for a search with no match.
 */
package com.valritec;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class SearchTest extends ShopTestCase {

	@Test
	public void searchListsMatchesWithCartControls() {
		Search_Screen search = start(Search_Screen.class);
		type(search, R.id.etSearch, "juice");
		click(search, R.id.ivSearch);
		// Reading rows needs an adapter, so the test runs the main looper until the list has one.
		waitFor(() -> ((ListView) search.findViewById(R.id.listView)).getAdapter() != null);
		// The service matches keywords inside product names ignoring case, so the catalogue must
		// hold exactly two names containing juice.
		assertEquals("2 Products", ((TextView) search.findViewById(R.id.tvTotalElements)).getText().toString());
		ListView list = (ListView) search.findViewById(R.id.listView);
		// Rows are built straight from the adapter with no view to reuse, and row 0 is the first
		// match in catalogue order.
		View orangeJuice = list.getAdapter().getView(0, null, list);
		assertEquals("Orange Juice 1-l", ((TextView) orangeJuice.findViewById(R.id.tvTSName)).getText().toString());
		// Row 1 is kept so that, after the click, its button can be checked to still offer Add to
		// cart.
		View second = list.getAdapter().getView(1, null, list);
		orangeJuice.findViewById(R.id.relayAddtoCart).performClick();
		assertEquals("321", storedCart().get(0).p_id);
		assertEquals(View.VISIBLE, orangeJuice.findViewById(R.id.relayCartPlusMinus).getVisibility());
		assertEquals("Add to cart", ((Button) second.findViewById(R.id.btnAddtoCart)).getText().toString());
		// The action bar badge shows the cart count with a space on each side.
		assertEquals(" 1 ", ((TextView) search.findViewById(R.id.actionbar_notifcation_textview)).getText().toString());
	}

	@Test
	public void emptyTextAndNothingFound() {
		Search_Screen search = start(Search_Screen.class);
		click(search, R.id.ivSearch);
		waitForDialog("Please add text to search");
		type(search, R.id.etSearch, "caviar");
		click(search, R.id.ivSearch);
		waitForDialog("No product found for search");
		// With no match the service sends product_info as null, and the list ends up with an
		// adapter of zero rows.
		assertEquals(0, ((ListView) search.findViewById(R.id.listView)).getAdapter().getCount());
	}
}
