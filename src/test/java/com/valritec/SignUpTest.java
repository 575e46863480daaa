/*
 * Checks both sign-up screens against the shop service. NewSignUp, opened from the login screen,
 * registers a new user and moves to home. Its field checks and the service's refusal of a known
 * email each show a dialog, and its log-in link and back key both lead to login. SignUp_Screen,
 * which accepts a two-character password, registers after its own checks.
 */
package com.valritec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import json.parser.Application_Constants;

import org.junit.Test;

public class SignUpTest extends ShopTestCase {

	/**
	 * Sets every field each time, so a later call on the same screen overwrites the earlier
	 * values. Only the email and the two passwords vary.
	 */
	private static void fill(Activity form, String email, String password, String confirm) {
		type(form, R.id.et_firstName, "Ravi");
		type(form, R.id.et_lastName, "Kumar");
		type(form, R.id.et_username, email);
		type(form, R.id.et_password, password);
		type(form, R.id.et_confirmpassword, confirm);
		type(form, R.id.et_phone, "9876543210");
		type(form, R.id.et_address, "4 Hill Street");
	}

	@Test
	public void signUpLinkRegistersAndOpensHome() {
		Login_Screen login = start(Login_Screen.class);
		click(login, R.id.btn_SignUp);
		NewSignUp signUp = follow(login, NewSignUp.class);
		// Emails differ across tests because the service lives for the whole run and keeps each
		// sign-up, so a repeated email would be refused.
		fill(signUp, "ravi@shop.example", "secret7", "secret7");
		click(signUp, R.id.btn_submit);
		waitForScreen(signUp, MainNavigationScreen.class);
		// The stored USER_NAME is the first name that fill types, not the email.
		assertEquals("Ravi", session().getObjectAsString(Application_Constants.USER_NAME));
		assertTrue(signUp.isFinishing());
	}

	@Test
	public void newSignUpChecksAndRefusedEmail() {
		NewSignUp signUp = start(NewSignUp.class);
		click(signUp, R.id.btn_submit);
		waitForDialog("All fields are mandatory");
		fill(signUp, "ravi.shop.example", "secret7", "secret7");
		click(signUp, R.id.btn_submit);
		waitForDialog("Enter valid email-id");
		// abc12 is five characters, one short of the six the next dialog asks for.
		fill(signUp, "ravi2@shop.example", "abc12", "abc12");
		click(signUp, R.id.btn_submit);
		waitForDialog("Password will be minimum of 6 characters");
		fill(signUp, "ravi2@shop.example", "secret7", "secret8");
		click(signUp, R.id.btn_submit);
		waitForDialog("Password do not match");
		// This input passes every check on the screen, so the dialog comes from the service, whose
		// catalogue must already list this email as a user.
		fill(signUp, "demo@shop.example", "secret7", "secret7");
		click(signUp, R.id.btn_submit);
		waitForDialog("Email address already registered");
		assertTrue(!signUp.isFinishing());
	}

	@Test
	public void logInLinkAndBackLeadToLogin() {
		NewSignUp signUp = start(NewSignUp.class);
		click(signUp, R.id.btn_LogIn);
		follow(signUp, Login_Screen.class);
		signUp = start(NewSignUp.class);
		// Back leads to the login screen and also finishes the sign-up screen.
		signUp.onBackPressed();
		follow(signUp, Login_Screen.class);
		assertTrue(signUp.isFinishing());
	}

	@Test
	public void shortSignUpRegistersAfterChecks() {
		SignUp_Screen signUp = start(SignUp_Screen.class);
		click(signUp, R.id.btn_submit);
		waitForDialog("All fields are mandatory");
		fill(signUp, "meera.shop.example", "pw", "pw");
		click(signUp, R.id.btn_submit);
		waitForDialog("Enter valid email-id");
		fill(signUp, "meera@shop.example", "pw", "px");
		click(signUp, R.id.btn_submit);
		waitForDialog("Password do not match");
		// A two-character password passes here, unlike on NewSignUp.
		fill(signUp, "meera@shop.example", "pw", "pw");
		click(signUp, R.id.btn_submit);
		waitForScreen(signUp, MainNavigationScreen.class);
		// fill always types Ravi as the first name, hence the same stored name.
		assertEquals("Ravi", session().getObjectAsString(Application_Constants.USER_NAME));
	}
}
