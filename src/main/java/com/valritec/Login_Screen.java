/*
 * Login screen with three ways forward: email and password sign-in against the server, a guest
 * mode, and a link to sign-up. Submit checks the input locally first: both fields must be
 * non-empty after trimming, and the username must pass CommonCode.checkEmail. Only then does
 * user_Login post login_check=1 with the credentials to default.php through AsyncTaskUtility. On a
 * "Success" reply the email, userid and first_name are stored in SessionData and
 * MainNavigationScreen opens; guest mode stores "Guest" as the name and st_null as the email. Back
 * asks for confirmation before closing.
 */
package com.valritec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.OnClickListener;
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

public class Login_Screen extends Activity {
	
	private Context context;
	private Button btn_submit,btn_guest,btn_SignUp;
	private EditText et_username,et_password;
	private CommonCode commonCode;
	private HashMap<String, String> hashMap;
	private SessionData sessionData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_screen);
		
		context=Login_Screen.this;
		commonCode=new CommonCode(context);
		sessionData=new SessionData(context);
		
		et_username=(EditText)findViewById(R.id.et_username);
		et_password=(EditText)findViewById(R.id.et_password);
		btn_submit=(Button)findViewById(R.id.btn_submit);
		btn_guest=(Button)findViewById(R.id.btn_guest);
		// Html.fromHtml with <u> renders the button labels underlined, so they read as links.
		btn_guest.setText(Html.fromHtml("<u>Guest User</u>"));
		btn_SignUp=(Button)findViewById(R.id.btn_SignUp);
		btn_SignUp.setText(Html.fromHtml("<u>Sign Up</u>"));
		
		btn_SignUp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(context, NewSignUp.class));
				finish();
			}
		});
		
		btn_guest.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sessionData.setObjectAsString(Application_Constants.USER_NAME, "Guest");
				// Setting the stored email to st_null keeps an email saved by an earlier login out
				// of guest mode.
				sessionData.setObjectAsString(Application_Constants.USER_EMAILID, Application_Constants.st_null);
				startActivity(new Intent(context, MainNavigationScreen.class));
				finish();
			}
		});
		
		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed length is checked so that a field holding only spaces counts as
				// empty: "   " trims to length 0 and shows the mandatory-fields toast.
				if(et_username.getText().toString().trim().length()!=0 && et_password.getText().toString().trim().length()!=0){
					// Only a username that passes checkEmail reaches the network call; anything
					// else only shows a toast.
					if(commonCode.checkEmail(et_username.getText().toString().trim())){
						user_Login();
					}
					else{
						Toast.makeText(context, "Please enter valid Email", Toast.LENGTH_LONG).show();
					}
				}
				else{
					Toast.makeText(context, "All fields are mandatory", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	/**
	 * Reads the trimmed email and password from the fields when it is called and sends them as
	 * form parameters; the reply arrives in getJSONObjectFromAsynTask below.
	 */
	public void user_Login(){
		hashMap=new HashMap<String, String>();
		hashMap.put("login_check", "1");
		hashMap.put("email_address",et_username.getText().toString().trim());
		hashMap.put("password", et_password.getText().toString().trim());
		
		// Only the parameter names are printed so the password stays out of the log
		System.out.println("Print the Parameters "+":- "+hashMap.keySet());
		System.out.println("Print the Webservice Url :- "+Application_Constants.App_Url+"default.php");

		new AsyncTaskUtility(context, hashMap, Application_Constants.App_Url+"default.php", "").getJSONResponse
		(new AsyncTaskInterface() {
			
			@Override
			public void getJSONObjectFromAsynTask(JSONObject json_obtained){
				Log.d("print json value:- ",String.valueOf(json_obtained));
				try {
					// A null reply gives the generic error toast, while a non-null reply with any
					// Status other than "Success" is treated as rejected credentials.
					if(json_obtained!=null){
						if(json_obtained.getString("Status").equals("Success")){
							sessionData.setObjectAsString(Application_Constants.USER_EMAILID, et_username.getText().toString().trim());
							// A success reply must hold both userid and first_name; if either is
							// missing, getString throws and the catch only prints it. The email
							// written just above then stays stored, and no navigation happens.
							sessionData.setObjectAsString(Application_Constants.USER_ID, json_obtained.getString("userid"));
							sessionData.setObjectAsString(Application_Constants.USER_NAME, json_obtained.getString("first_name"));
							startActivity(new Intent(context, MainNavigationScreen.class));
							// finish() removes the login screen, so going back from the main
							// screen does not return to it.
							finish();
						}
						else{
							Toast.makeText(context ,"Please Enter Valid Email-Id & Password", Toast.LENGTH_LONG).show();
						}
					}
					else{
						Toast.makeText(context, "Error Occoured", Toast.LENGTH_LONG).show();
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Back never closes the screen directly; it always goes through the confirmation dialog.
		Exit_Dialog();
	}
	
	public void Exit_Dialog(){

		// This dialog keeps the default cancelable setting, so pressing back while it is open
		// closes it just as No does.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.AppBaseTheme));
		alertDialog.setTitle("Exit");
		alertDialog.setMessage("Do you want to Exit?");

		alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				dialog.dismiss();
				// Yes finishes only this activity; the dialog is dismissed first.
				finish();
			}
		});

		alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();  
	}
}
