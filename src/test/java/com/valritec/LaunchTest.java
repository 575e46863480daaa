package com.valritec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import json.parser.Application_Constants;

import org.junit.Test;

public class LaunchTest extends ShopTestCase {

	@Test
	public void splashStoresCatalogueThenOpensLogin() {
		Splash_Screen splash = start(Splash_Screen.class);
		waitFor(() -> !session().getObjectAsString(Application_Constants.BANNER_ARRAY).equals(Application_Constants.st_null));
		assertTrue(session().getObjectAsString(Application_Constants.CATEGORY_LISTING).contains("Grocery"));
		assertTrue(session().getObjectAsString("2_" + Application_Constants.SUB_CATEGORY_LISTING).contains("pulses"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		Login_Screen login = follow(splash, Login_Screen.class);
		assertTrue(splash.isFinishing());
		assertEquals("Guest User", ((android.widget.Button) login.findViewById(R.id.btn_guest)).getText().toString());
	}
}
