/*
 * Tests the splash screen's start-up. It stores the category listing and each category's
 * sub-category listing in the session, waits out its delay, then opens Login, or Home when a user
 * id is already stored, and finishes. An answer with another status gives a toast and closes the
 * splash with no next screen.
 */
package com.valritec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import json.parser.Application_Constants;

import org.junit.Test;

public class LaunchTest extends ShopTestCase {

	private static void splashTime() {
		// Advances the main looper's clock by 2.5 s, so the splash's delayed step runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
	}

	@Test
	public void splashStoresCatalogueThenOpensLogin() {
		Splash_Screen splash = loadCatalogue();
		assertTrue(session().getObjectAsString(Application_Constants.CATEGORY_LISTING).contains("Grocery"));
		// Sub-category listings are stored per category under "<cat_id>_" plus the key; Grocery's
		// id is 2.
		assertTrue(session().getObjectAsString("2_" + Application_Constants.SUB_CATEGORY_LISTING).contains("pulses"));
		splashTime();
		Login_Screen login = follow(splash, Login_Screen.class);
		assertTrue(splash.isFinishing());
		assertEquals("Guest User", ((Button) login.findViewById(R.id.btn_guest)).getText().toString());
	}

	@Test
	public void storedUserGoesStraightHome() {
		session().setObjectAsString(Application_Constants.USER_ID, "1");
		Splash_Screen splash = loadCatalogue();
		splashTime();
		follow(splash, MainNavigationScreen.class);
	}

	@Test
	public void otherStatusToastsAndCloses() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		HttpServer closedShop = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A well-formed answer whose Status is "Closed".
		byte[] answer = "{\"Status\":\"Closed\"}".getBytes(StandardCharsets.UTF_8);
		closedShop.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		closedShop.start();
		String shopUrl = Application_Constants.App_Url;
		// App_Url is static and shared by every test, so it points at this server only inside the
		// try and is restored in finally whatever the outcome.
		Application_Constants.App_Url = "http://127.0.0.1:" + closedShop.getAddress().getPort() + "/ws/";
		try {
			Splash_Screen splash = start(Splash_Screen.class);
			// This status produces the same toast as having no connection.
			waitForToast("Please check your internet connection");
			splashTime();
			assertTrue(splash.isFinishing());
			assertEquals(null, shadowOf(splash).getNextStartedActivity());
		} finally {
			Application_Constants.App_Url = shopUrl;
			closedShop.stop(0);
		}
	}
}
