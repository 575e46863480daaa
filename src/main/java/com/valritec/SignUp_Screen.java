/*
 * Collects seven registration fields, checks them and posts them to default.php with sign_up=1.
 * The submit handler first requires every field to be non-blank, then a valid email in the
 * username field, then matching passwords, and only then calls signUpWebservice. On "Success" the
 * first name is stored under USER_NAME and MainNavigationScreen opens in place of this screen. On
 * "fail" the server's msg is shown, and a null or malformed reply shows a generic server-issue
 * dialog.
 */
package com.valritec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class SignUp_Screen extends Activity {

	private Context context;
	private CommonCode commonCode;
	private SessionData sessionData;
	private EditText et_firstName, et_lastName, et_username, et_password, et_confirmpassword, et_phone, et_address;
	private HashMap<String, String> hashMap;
	private Button btn_submit;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.signup_screen);
		context = this;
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
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each field is trimmed before the length check, so one holding only spaces counts
				// as empty.
				if (et_firstName.getText().toString().trim().length()==0 || et_lastName.getText().toString().trim().length()==0
						|| et_username.getText().toString().trim().length()==0 || et_password.getText().toString().trim().length()==0 
						|| et_confirmpassword.getText().toString().trim().length()==0 || et_phone.getText().toString().trim().length()==0 || et_address.getText().toString().trim().length()==0)
				{
					commonCode.singleButtonDialog("Alert", "All fields are mandatory", "OK");
				}
				else{
					// The username field is sent as email_address, so it must pass checkEmail
					// first. The confirm field must then repeat the password.
					if(!commonCode.checkEmail(et_username.getText().toString().trim()))
					{
						commonCode.singleButtonDialog("Alert", "Enter valid email-id", "OK");
					}else if(!et_password.getText().toString().trim().equals(et_confirmpassword.getText().toString().trim()))
					{
						commonCode.singleButtonDialog("Alert", "Password do not match", "OK");
					}else
					{
						signUpWebservice();
					}
					
				}
			}
		});
		
	}
	
	public void signUpWebservice()
	{
		// A fresh map is built per submission; values are trimmed as in validation, so a password
		// with leading or trailing spaces is sent without them.
		hashMap = new HashMap<String, String>();
		hashMap.put("sign_up", "1");
		hashMap.put("first_name", et_firstName.getText().toString().trim());
		hashMap.put("last_name", et_lastName.getText().toString().trim());
		hashMap.put("password", et_password.getText().toString().trim());
		hashMap.put("email_address", et_username.getText().toString().trim());
		hashMap.put("phone", et_phone.getText().toString().trim());
		hashMap.put("address", et_address.getText().toString().trim());
		
		// Only the parameter names are printed so the password and personal data stay out of the log
		System.out.println("Print the Parameters :- "+ hashMap.keySet());
		System.out.println("Print the Webservice Url :- "+ Application_Constants.App_Url);
		
		AsyncTaskUtility asyncTaskUtility = new AsyncTaskUtility(context, hashMap, Application_Constants.App_Url+"default.php", "");
		asyncTaskUtility.getJSONResponse(new AsyncTaskInterface() {
			
			@Override
			public void getJSONObjectFromAsynTask(JSONObject json) {
				Log.d("print json value:- ", String.valueOf(json));
				try {
					
					if (json!=null) {
						// A Status other than "Success" or "fail" falls through and shows nothing.
						if (json.getString("Status").equals("Success")) {
							
							// Only the first name is stored here; no user id is saved by this
							// screen.
							sessionData.setObjectAsString(Application_Constants.USER_NAME,
									et_firstName.getText().toString().trim());
							
							Toast.makeText(context, "User Register Successfully!", Toast.LENGTH_LONG).show();
							
							startActivity(new Intent(context,MainNavigationScreen.class));
							// finish removes the sign-up screen so Back from the main screen does
							// not return to it.
							finish();
							
						} else if (json.getString("Status").equals("fail"))
						{
							commonCode.singleButtonDialog("Alert", json.getString("msg"), "OK");
						}
					} else {
						
						commonCode.singleButtonDialog("Alert", "Its either Server Issue or Internet Issue", "OK");
					}
				} catch (JSONException e) {
					
					// A missing "Status" or "msg" key ends up here and shows the server-issue message.
					e.printStackTrace();
					commonCode.singleButtonDialog("Alert", "Its either Server Issue or Internet Issue", "OK");
				}
			}
		});
	}
	
	
}
