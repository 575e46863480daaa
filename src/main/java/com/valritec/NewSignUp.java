/*
 * Collects the sign-up form, checks it on the device and posts it to the server's default.php
 * endpoint. A submit click runs the checks in a fixed order and shows an alert for the first one
 * that fails. Only when every check passes does signUpWebservice send the trimmed fields. The
 * reply handler either opens MainNavigationScreen and closes this screen, or shows the server's
 * message. Leaving by the log-in link or by the back key goes to Login_Screen.
 */
package com.valritec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

import json.parser.Application_Constants;
import json.parser.AsyncTaskInterface;
import json.parser.AsyncTaskUtility;
import json.parser.CommonCode;
import json.parser.SessionData;

import org.json.JSONException;
import org.json.JSONObject;

public class NewSignUp extends Activity {

	private Button btn_LogIn, btn_submit;
	private EditText et_firstName, et_lastName, et_username, et_password,
			et_confirmpassword, et_phone, et_address;
	private CommonCode commonCode;
	private SessionData sessionData;
	private Context context;
	/**
	 * Request parameters, rebuilt from scratch on each submission, so no value from an earlier
	 * attempt is sent again.
	 */
	private HashMap<String, String> hashMap;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup_new);

		context = this;
		btn_LogIn = (Button) findViewById(R.id.btn_LogIn);
		btn_LogIn.setText(Html.fromHtml("<u>Log In</u>"));

		commonCode = new CommonCode(context);
		sessionData = new SessionData(context);

		et_firstName = (EditText) findViewById(R.id.et_firstName);
		et_lastName = (EditText) findViewById(R.id.et_lastName);
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
		et_confirmpassword = (EditText) findViewById(R.id.et_confirmpassword);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_address = (EditText) findViewById(R.id.et_address);

		btn_submit = (Button) findViewById(R.id.btn_submit);

		// Reuses the overridden back handling, so this link and the back key both replace this
		// screen with Login_Screen.
		btn_LogIn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
				
			}
		});

		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Every field is trimmed before testing, so an entry of only spaces counts as
				// empty and gets the mandatory-fields alert before any other check runs.
				if (!(et_firstName.getText().toString().trim().length() == 0
						|| et_lastName.getText().toString().trim().length() == 0
						|| et_username.getText().toString().trim().length() == 0
						|| et_password.getText().toString().trim().length() == 0
						|| et_confirmpassword.getText().toString().trim()
								.length() == 0
						|| et_phone.getText().toString().trim().length() == 0 || et_address
						.getText().toString().trim().length() == 0)) {

					// The remaining checks run in order: email format, then length, then match,
					// and only the first failure is reported. The length test needs more than 5
					// trimmed characters, so "abc12" is rejected and "abc123" passes.
					if (!commonCode.checkEmail(et_username.getText()
							.toString().trim())) {
						commonCode.singleButtonDialog("Alert",
								"Enter valid email-id", "OK");
					} else if (!(et_password.getText().toString().trim()
							.length() > 5)) {
						commonCode.singleButtonDialog("Alert",
								"Password will be minimum of 6 characters",
								"OK");

					} else if (!et_password.getText().toString().trim()
							.equals(et_confirmpassword.getText().toString()
									.trim())) {
						commonCode.singleButtonDialog("Alert",
								"Password do not match", "OK");
					} else {
						signUpWebservice();
					}

				} else {
					commonCode.singleButtonDialog("Alert",
							"All fields are mandatory", "OK");
				}

			}
		});

	}
	// Sign up webservice integration
	public void signUpWebservice() {

		// The sign_up key with value 1 goes alongside the form fields, and the username field is
		// sent as email_address.
		hashMap = new HashMap<String, String>();
		hashMap.put("sign_up", "1");
		hashMap.put("first_name", et_firstName.getText().toString().trim());
		hashMap.put("last_name", et_lastName.getText().toString().trim());
		hashMap.put("password", et_password.getText().toString().trim());
		hashMap.put("email_address", et_username.getText().toString().trim());
		hashMap.put("phone", et_phone.getText().toString().trim());
		hashMap.put("address", et_address.getText().toString().trim());

		System.out.println("Print the Parameters :- " + hashMap.keySet());
		System.out.println("Print the Webservice Url :- "+ Application_Constants.App_Url);

		// The reply is handled in the callback below; the request URL is the base App_Url with
		// default.php appended.
		new AsyncTaskUtility(context, hashMap, Application_Constants.App_Url
				+ "default.php", "").getJSONResponse(new AsyncTaskInterface() {

			@Override
			public void getJSONObjectFromAsynTask(JSONObject json) {
				// Get output from server
				Log.d("print json value:- ", String.valueOf(json));
				try {
					if (json != null) {
						// Status is compared exactly, so only Success and fail are acted on. Any
						// other value, or a missing Status or msg key that raises JSONException,
						// leaves the form on screen with no message.
						if (json.getString("Status").equals("Success")) {
							
							// Saves the first name, not the email, under USER_NAME before leaving
							// the screen.
							sessionData.setObjectAsString(
									Application_Constants.USER_NAME, et_firstName.getText().toString().trim());
							Toast.makeText(context,
									"User Register Successfully!",
									Toast.LENGTH_LONG).show();
							startActivity(new Intent(context,
									MainNavigationScreen.class));
							// Finishing removes the sign-up screen from the back stack, so
							// pressing back on the main screen does not return here.
							finish();

						} else if (json.getString("Status").equals("fail")) {
							commonCode.singleButtonDialog("Alert",
									json.getString("msg"), "OK");
						}
					} else {
						commonCode.singleButtonDialog("Alert",
								"Its either Server Issue or Internet Issue", "OK");
					}
				} catch (JSONException e) {
					e.printStackTrace();

				}

			}
		});

	}
	@Override
    public void onBackPressed() {
		// Starts Login_Screen and finishes instead of taking the default back action, so the
		// sign-up screen is not left on the stack beneath the login screen.
		startActivity(new Intent(context,
				Login_Screen.class));
		finish();
        

    }
}
