/*
 * Tests the login screen. Valid credentials store id, name and email in the session, move to Home
 * and finish Login. An empty field, a malformed email or rejected credentials each give a toast
 * and leave USER_ID unset. Guest stores the name "Guest" and enters Home, where the Logout item
 * reads Login.
 */
package com.valritec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import json.parser.Application_Constants;

import org.junit.Test;

public class LoginTest extends ShopTestCase {

	@Test
	public void registeredUserLogsIn() {
		Login_Screen login = start(Login_Screen.class);
		type(login, R.id.et_username, "demo@shop.example");
		type(login, R.id.et_password, "demo123");
		click(login, R.id.btn_submit);
		// The move to Home comes only after the service answers, hence a wait rather than an
		// immediate check.
		waitForScreen(login, MainNavigationScreen.class);
		assertEquals("1", session().getObjectAsString(Application_Constants.USER_ID));
		assertEquals("Demo", session().getObjectAsString(Application_Constants.USER_NAME));
		assertEquals("demo@shop.example", session().getObjectAsString(Application_Constants.USER_EMAILID));
		assertTrue(login.isFinishing());
	}

	@Test
	public void inputChecksAndRejectedCredentials() {
		Login_Screen login = start(Login_Screen.class);
		type(login, R.id.et_username, "demo@shop.example");
		// The password is still empty at this point.
		click(login, R.id.btn_submit);
		waitForToast("All fields are mandatory");
		type(login, R.id.et_username, "demo.shop.example");
		// The address has no @, so the email format check fails.
		type(login, R.id.et_password, "demo123");
		click(login, R.id.btn_submit);
		waitForToast("Please enter valid Email");
		type(login, R.id.et_username, "demo@shop.example");
		type(login, R.id.et_password, "wrong-password");
		click(login, R.id.btn_submit);
		// Well-formed but wrong credentials reach the service, which rejects them.
		waitForToast("Please Enter Valid Email-Id & Password");
		assertEquals(Application_Constants.st_null, session().getObjectAsString(Application_Constants.USER_ID));
		assertTrue(!login.isFinishing());
	}

	@Test
	public void guestEntersAsGuest() {
		// The catalogue is stored first, as in every test that reaches Home.
		loadCatalogue();
		Login_Screen login = start(Login_Screen.class);
		click(login, R.id.btn_guest);
		assertEquals("Guest", session().getObjectAsString(Application_Constants.USER_NAME));
		MainNavigationScreen home = follow(login, MainNavigationScreen.class);
		// For a guest, the Logout item is titled Login.
		assertEquals("Login", optionsMenu(home).findItem(R.id.action_Logout).getTitle().toString());
	}
}
