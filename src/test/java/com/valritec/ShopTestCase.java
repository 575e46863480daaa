/*
 * Base for the screen tests. A static block starts the shop service from the stubs folder once per
 * JVM, and the helpers start activities through Robolectric and follow the intents they fire.
 * Tests also read and seed the session the app stores into. A test calls start or follow, drives
 * views with type and click, and then uses waitFor or one of its variants. Results that depend on
 * the service only show up after the main looper has run again.
 */
package com.valritec;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.widget.EditText;

import com.cynovia.Todays_Special;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import json.parser.Application_Constants;
import json.parser.SessionData;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shop.ShopService;

/**
 * Starts the stand-in shop service once per test run, on a free loopback port, and points the app
 * at it through the app.url setting; helpers drive the screens the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {

	static {
		// If app.url is already set, for example with -Dapp.url, no service is started and the
		// tests use that server instead.
		if (System.getProperty("app.url") == null) {
			try {
				// Port 0 lets the server pick a free port, and port() reads the chosen one back
				// for the URL.
				ShopService service = new ShopService(Paths.get("stubs"), 0);
				System.setProperty("app.url", "http://127.0.0.1:" + service.port() + "/ws/");
			} catch (Exception e) {
				// A missing catalogue file or a bind failure turns into an error during class
				// initialisation, so every test class extending this one fails.
				throw new IllegalStateException(e);
			}
		}
	}

	protected SessionData session() {
		// Built over the same application the screens run in, which is how tests reach the session
		// the screens write.
		return new SessionData(RuntimeEnvironment.getApplication());
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		// setup takes the activity through create, start, resume and visible, so its views are
		// laid out and clickable when this returns.
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Starts the screen that the given one started last, with the intent it used. */
	protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
		// getNextStartedActivity takes the intent off the queue, so a second follow on the same
		// activity sees the intent started after it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("expected " + screen.getSimpleName() + ", got " + intent,
				intent != null && intent.getComponent().getClassName().equals(screen.getName()));
		// The new screen receives the very intent that was fired, with any extras the first screen
		// put in it.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main thread until the condition holds: answers from the service arrive on it. */
	protected static void waitFor(BooleanSupplier condition) {
		// Fifteen seconds is the overall limit, and the condition is checked before each pass, so
		// one that already holds returns without idling.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Runs every task queued on the main looper. The short sleep then gives other threads
			// time before the next check.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	protected static void waitForScreen(Activity from, Class<? extends Activity> screen) {
		waitFor(() -> {
			// Peeks rather than takes the intent, so a later follow can still start that screen.
			Intent next = shadowOf(from).peekNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(screen.getName());
		});
	}

	protected static AlertDialog waitForDialog(String message) {
		waitFor(() -> {
			// The latest dialog must be showing and carry exactly this message. A dialog from an
			// earlier step that has been replaced or dismissed does not end the wait.
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			return dialog != null && dialog.isShowing()
					&& message.equals(String.valueOf(shadowOf(dialog).getMessage()));
		});
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The catalogue and banners that the splash stores, as every later screen reads them. */
	protected Splash_Screen loadCatalogue() {
		Splash_Screen splash = start(Splash_Screen.class);
		// getObjectAsString must not return null here, since equals is called on its result.
		waitFor(() -> !session().getObjectAsString(Application_Constants.BANNER_ARRAY).equals(Application_Constants.st_null));
		return splash;
	}

	/** The options menu as MainNavigationScreen builds it. */
	protected static Menu optionsMenu(MainNavigationScreen home) {
		MenuBuilder menu = new MenuBuilder(home);
		// Calling onCreateOptionsMenu on a fresh MenuBuilder collects the items the screen adds
		// without opening any menu.
		home.onCreateOptionsMenu(menu);
		return menu;
	}

	/** A cart line as the product screens store it. */
	protected static Todays_Special cartLine(String p_id, String name, String price, String sellingPrice, String quantity) {
		Todays_Special line = new Todays_Special();
		line.p_id = p_id;
		line.name = name;
		line.price = price;
		line.selling_price = sellingPrice;
		line.quantity = quantity;
		// The unit fields and addCartFlag get fixed values, so a test chooses only id, name,
		// prices and quantity.
		line.unit_val = "1";
		line.unit_type = "kg";
		line.addCartFlag = "1";
		return line;
	}

	protected void storeCart(Todays_Special... lines) {
		// The cart is stored as one JSON array under APP_CART, the shape that storedCart parses
		// back.
		session().setObjectAsString(Application_Constants.APP_CART, new Gson().toJson(Arrays.asList(lines)));
	}

	protected List<Todays_Special> storedCart() {
		// The TypeToken keeps the element type, so Gson builds Todays_Special objects rather than
		// maps.
		return new Gson().fromJson(session().getObjectAsString(Application_Constants.APP_CART),
				new TypeToken<List<Todays_Special>>() {}.getType());
	}

	protected static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	protected static void click(Activity screen, int view) {
		screen.findViewById(view).performClick();
		// Idling runs what the click posted to the main thread. An answer from the service still
		// needs waitFor.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
