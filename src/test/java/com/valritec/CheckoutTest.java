/*
 * Tests the payment screen, opened directly with the two extras the cart screen sends.
 * contactInformation is a JSON array of contact fields, and addtocartInfo is the stored cart JSON.
 * Cash on delivery must confirm, clear the cart and return home. The call, logo and back controls
 * must each start their own activity.
 */
package com.valritec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import json.parser.Application_Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CheckoutTest extends ShopTestCase {

	private CodSod_Screen payment;

	@Before
	public void openPayment() {
		// The catalogue is stored first, as in every test that can reach the home screen.
		loadCatalogue();
		storeCart(cartLine("102", "Apple", "180", "180", "2"));
		// addtocartInfo is read from APP_CART after storeCart, so it is the same text the cart
		// screen would pass: Apple at 180 × 2.
		Intent intent = new Intent(Intent.ACTION_MAIN)
				.setClassName("com.valritec", CodSod_Screen.class.getName())
				.putExtra("contactInformation", "[{\"checkout_name\":\"Demo\",\"checkout_phno\":\"9876543210\"}]")
				.putExtra("addtocartInfo", session().getObjectAsString(Application_Constants.APP_CART));
		payment = Robolectric.buildActivity(CodSod_Screen.class, intent).setup().get();
	}

	@Test
	public void cashOnDeliveryPlacesOrderAndClearsCart() {
		click(payment, R.id.btnCOD);
		press(waitForDialog("Thanks for purchase"), DialogInterface.BUTTON_POSITIVE);
		// The cleared cart reads as st_null, the same value an unset USER_ID reads as in
		// LoginTest.
		assertEquals(Application_Constants.st_null, session().getObjectAsString(Application_Constants.APP_CART));
		follow(payment, MainNavigationScreen.class);
		assertTrue(payment.isFinishing());
	}

	@Test
	public void backLogoAndCallUs() {
		click(payment, R.id.tvCallUsOnPhone);
		assertEquals(Intent.ACTION_DIAL, shadowOf(payment).getNextStartedActivity().getAction());
		click(payment, R.id.ivLogo);
		assertEquals(MainNavigationScreen.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
		// Back returns to the cart screen rather than simply finishing.
		payment.onBackPressed();
		assertEquals(View_Cart_Screen.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
	}
}
