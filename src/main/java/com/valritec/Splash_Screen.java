/*
 * Loads the category tree and banner list at launch, caches them in SessionData as JSON, then
 * after a delay routes to the main or login screen. Each category's cat_name and cat_id become one
 * map in CategoryListing. Its sub_cat_name value is parsed as a SubCat_Arraylist list and saved
 * under a key built from the cat_id and SUB_CATEGORY_LISTING. Banner URLs are saved as a string
 * array under BANNER_ARRAY. Success leads to load_time; a non-success status, null reply or
 * JSONException shows a toast and closes the splash after the same delay.
 */
package com.valritec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.cynovia.SubCat_Arraylist;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import json.parser.Application_Constants;
import json.parser.AsyncTaskInterface;
import json.parser.AsyncTaskUtility;
import json.parser.SessionData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash_Screen extends Activity{

	/**
	 * Delay in milliseconds, 2500 ms = 2.5 s, used both before routing and before closing on
	 * failure.
	 */
	private int SPLASH_TIME_OUT = 2500;
	private String[] imageArray;
	private Context context;
	private ArrayList<HashMap<String, String>> CategoryListing = new ArrayList<HashMap<String,String>>();
	private HashMap<String, String> hashMap;
	/**
	 * Each key is both a JSON field name in the response and a map key in CategoryListing entries.
	 */
	public static String PARENT_CAT_ID = "cat_id";
	public static String PARENT_CAT_NAME = "cat_name";
	private ArrayList<SubCat_Arraylist> subCat_Arraylist = new ArrayList<SubCat_Arraylist>();
	private SessionData sessionData;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.splash_screen);
		
		context = this;
		sessionData = new SessionData(context);
		getAllCategoriesWebservice();		
	}
	
	public void getAllCategoriesWebservice()
	{
		hashMap = new HashMap<String, String>();
		hashMap.put("home_page", "1");
		
		Log.e("WS Parameters", hashMap.toString());
		Log.e("WS URL", Application_Constants.App_Url+"default.php");
		AsyncTaskUtility asyncTaskUtility = new AsyncTaskUtility(context, hashMap, 
				Application_Constants.App_Url+"default.php", "no");
		asyncTaskUtility.getJSONResponse(new AsyncTaskInterface() {
			
			@Override
			public void getJSONObjectFromAsynTask(JSONObject json) {
				Log.e("WS Response", String.valueOf(json));
				try {
					if (json !=null) {
						if (json.getString("Status").equals("Success")) {
							JSONArray jsonArrayToatl_Categories = json.getJSONArray("Total_Categories");
							for (int i = 0; i < jsonArrayToatl_Categories.length(); i++) {
								JSONObject jsonObjectCategory = jsonArrayToatl_Categories
										.getJSONObject(i);
								// This local map shadows the field; a new one per category keeps
								// each list entry distinct.
								HashMap<String, String> hashMap = new HashMap<String, String>();

								hashMap.put(PARENT_CAT_NAME,
										jsonObjectCategory
												.getString(PARENT_CAT_NAME));
								hashMap.put(PARENT_CAT_ID, jsonObjectCategory
										.getString(PARENT_CAT_ID));

								CategoryListing.add(hashMap);
								
								// sub_cat_name is read with getString, so its JSON text is handed
								// to Gson for parsing.
								subCat_Arraylist = new Gson().fromJson(jsonObjectCategory.getString("sub_cat_name"),
										new TypeToken<ArrayList<SubCat_Arraylist>>(){}.getType());
								
								// For cat_id "7" the key is "7_" followed by SUB_CATEGORY_LISTING,
								// one entry per category.
								sessionData.setObjectAsString(jsonObjectCategory
										.getString(PARENT_CAT_ID) + "_"
										+ Application_Constants.SUB_CATEGORY_LISTING,
										new Gson().toJson(subCat_Arraylist));
								
								System.out.println("Print Sub-Category Listing:- "+subCat_Arraylist.size());
										
							}

							JSONArray jsonImageArray = json
									.getJSONArray("banners");
							// Sized to the banner count so every slot is filled by the loop.
							imageArray = new String[jsonImageArray.length()];
							for (int j = 0; j < jsonImageArray.length(); j++) {
								imageArray[j] = jsonImageArray.getString(j);
							}
							
							// Categories and banners are saved only after every category has
							// parsed; an exception midway leaves the earlier per-category entries
							// written but not these two.
							sessionData.setObjectAsString(Application_Constants.CATEGORY_LISTING,
									new Gson().toJson(CategoryListing));
					
							sessionData.setObjectAsString(Application_Constants.BANNER_ARRAY,
									new Gson().toJson(imageArray));
					
							// Routing starts only on full success.
							load_time();
						} else {
							Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_LONG).show();
							finishload_time();
						}
					} else {
						//json null
						Toast.makeText(context, "Its either Server Issue or Internet Issue", Toast.LENGTH_LONG).show();
						finishload_time();
					}
				} catch (JSONException e) {
					// As on the other failure paths, the message shows and the splash closes.
					e.printStackTrace();
					Toast.makeText(context, "Its either Server Issue or Internet Issue", Toast.LENGTH_LONG).show();
					finishload_time();
				}
			}
		});
		
	}
	
	/**
	 * Showing splash screen with a timer.
	 * */
	public void load_time()
	{
		// The Handler posts to the main thread's looper; after the delay a stored USER_ID other
		// than st_null counts as logged in and opens the main screen, otherwise the login screen.
		// Both paths finish the splash so it leaves the back stack.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (!sessionData.getObjectAsString(Application_Constants.USER_ID).
				equals(Application_Constants.st_null)) 
				{
					startActivity(new Intent(context,MainNavigationScreen.class));
					finish();
				} else {
					
					startActivity(new Intent(context,Login_Screen.class));
					finish();
				}
				
			}
		}, SPLASH_TIME_OUT);
		
	}
	
	/**
	 * Closes the splash after the same delay without opening another screen.
	 */
	public void finishload_time()
	{
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				finish();
			}
		}, SPLASH_TIME_OUT);
	}

	/**
	 * Builds a dialog themed with AppBaseTheme whose single "Yes" button dismisses it and closes
	 * the activity.
	 */
	public void Exit_Dialog()
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                new ContextThemeWrapper(context, R.style.AppBaseTheme));
 
		// Setting Dialog Title
		alertDialog.setTitle("Internet Connectivity");
 
        // Setting Dialog Message
		alertDialog.setMessage("Sorry No Internet Connection Available");
 
        // On pressing Yes button
		alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
            	dialog.dismiss();
            	finish();
            }
        });
		// Showing Alert Message
		alertDialog.show();
	}
	
	
}
