/*
 * Final checkout step for a cart: it shows a swipeable banner carousel and two buttons that submit
 * the order with status "1" or "2". onCreate must run first, because it reads the cart and contact
 * strings from the launching intent's extras. checkOutCartWebservice later sends those strings as
 * arry1 and arry2 to default.php under the app URL, through AsyncTaskUtility, and the JSON reply
 * comes back through AsyncTaskInterface. On a "Success" status the stored cart entry is set to
 * Application_Constants.st_null, and a dialog that cannot be cancelled leads to
 * MainNavigationScreen. Back returns to View_Cart_Screen.
 */
package com.valritec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapters.ViewPagerAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Type;
import java.util.HashMap;

import json.parser.Application_Constants;
import json.parser.AsyncTaskInterface;
import json.parser.AsyncTaskUtility;
import json.parser.CommonCode;
import json.parser.SessionData;

import org.json.JSONException;
import org.json.JSONObject;

public class CodSod_Screen extends Activity {
	private Context context;
	private ImageLoader imageLoader;
	private ImageView ivBack,ivLogo;
	private Button btnCOD,btnSOD;

	private DisplayImageOptions options;
	private PagerAdapter adapter;
	private SessionData sessionData;
	private ViewPager viewPager;
	private CirclePageIndicator mIndicator;
	private String[] imageArray;
	private CommonCode commonCode;
	private TextView tvCallUsOnPhone;
	/**
	 * Raw strings taken from the intent extras in onCreate and passed unchanged to the server;
	 * Bundle.getString gives null for a key that is absent.
	 */
	private String contactInformation,addtocartInfo;
	/**
	 * Rebuilt on every checkout call, so parameters from an earlier tap never carry over.
	 */
	private HashMap<String, String>hashMap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.codsod_screen);

		context=CodSod_Screen.this;
		sessionData=new SessionData(context);
		commonCode=new CommonCode(context);

		ivBack=(ImageView)findViewById(R.id.ivBack);
		ivBack.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tvCallUsOnPhone=(TextView)findViewById(R.id.tvCallUsOnPhone);
		tvCallUsOnPhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// ACTION_DIAL only opens the dialer with the number filled in; the user still
					// has to place the call, so no call permission is needed.
					String uri = "tel:+91"+" "+"9000000000"; 
					Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
					startActivity(dialIntent);
				}

				catch (Exception e) {
					// Any failure, such as no app handling the dial intent, is only printed, and
					// the tap does nothing visible.
					e.printStackTrace();
				}
			}
		});
		ivLogo=(ImageView)findViewById(R.id.ivLogo);
		ivLogo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(context, MainNavigationScreen.class));
				// finish() removes the checkout screen, so going back from the main screen does
				// not return here.
				finish();
			}
		});
		// Create global configuration and initialize ImageLoader with this configuration
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options =new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.no_media)
		.showImageForEmptyUri(R.drawable.no_media)
		.showImageOnFail(R.drawable.no_media)
		.cacheOnDisc(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();


		// The TypeToken gives Gson the String[] target type, so a stored JSON array such as
		// ["a.jpg","b.jpg"] becomes a two-element array, which the pager adapter shows as two
		// pages.
		Type type = new TypeToken<String[]>() {}.getType();
		imageArray = new Gson().fromJson(sessionData.getObjectAsString(Application_Constants.BANNER_ARRAY), type);
		viewPager=(ViewPager) findViewById(R.id.myviewpager);
		adapter =new ViewPagerAdapter(context,imageArray);
		viewPager.setAdapter(adapter);
		
		mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
		// CirclePageIndicator reads the page count from the pager's adapter, so it must be bound
		// after setAdapter; binding it to a pager without an adapter throws.
		mIndicator.setViewPager(viewPager);
		
		// getExtras() is used directly, so this screen expects to be started with an extras bundle
		// holding both keys.
		contactInformation=getIntent().getExtras().getString("contactInformation");
		addtocartInfo=getIntent().getExtras().getString("addtocartInfo");

		btnCOD=(Button)findViewById(R.id.btnCOD);
		btnCOD.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The COD button sends status "1" and the SOD button sends "2"; otherwise the two
				// requests are the same.
				checkOutCartWebservice("1");
			}
		});
		
		btnSOD=(Button)findViewById(R.id.btnSOD);
		btnSOD.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				checkOutCartWebservice("2");
			}
		});
	}

	/**
	 * Sends cart_listing=1 with the cart, contact and status strings as request parameters, and
	 * handles the reply in the anonymous callback; each call starts a new request.
	 */
	public void checkOutCartWebservice(String status){
		hashMap=new HashMap<String, String>();
		hashMap.put("cart_listing", "1");
		hashMap.put("arry1",addtocartInfo);
		hashMap.put("arry2",contactInformation);
		hashMap.put("status",status);

		System.out.println("Print the Parameters cart_listing:- "+"1");
		System.out.println("Print the Parameters arry1:- "+addtocartInfo);
		System.out.println("Print the Parameters arry2:- "+contactInformation);
		System.out.println("Print the Parameters "+":- "+hashMap);
		System.out.println("Print the Webservice Url :- "+ Application_Constants.App_Url+"default.php");
		new AsyncTaskUtility(context, hashMap, Application_Constants.App_Url+"default.php", "").getJSONResponse
		(new AsyncTaskInterface() {
			@Override
			public void getJSONObjectFromAsynTask(JSONObject json_obtained){
				Log.d("print json value:- ",String.valueOf(json_obtained));
				try {
					// A null reply is taken as a network or server failure and shows a toast; a
					// non-null reply whose Status is anything other than "Success" leaves the
					// screen unchanged.
					if(json_obtained!=null){
						// getString throws JSONException when the Status key is missing, and the
						// catch below only prints it.
						if(json_obtained.getString("Status").equals("Success")){
							singleButtonDialog("Alert", "Thanks for purchase", "OK");
							// show() does not block, so the cart entry is cleared at once, before
							// the user presses OK.
							sessionData.setObjectAsString(Application_Constants.APP_CART, Application_Constants.st_null);
						}
					}
					else{
						Toast.makeText(context, "Its either Server Issue or Internet Issue", Toast.LENGTH_LONG).show();
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Builds a themed one-button alert that back and outside taps cannot dismiss; its button is
	 * the only way out, and it always opens MainNavigationScreen and finishes this screen.
	 */
	public void singleButtonDialog(String head,String content,String button){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.AppBaseTheme));
		alertDialog.setCancelable(false);
		alertDialog.setTitle(head);
		alertDialog.setMessage(content);

		alertDialog.setPositiveButton(button, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				dialog.dismiss();
				startActivity(new Intent(context, MainNavigationScreen.class));
				finish();
			}
		});
		alertDialog.show();  
	}

	@Override
	public void onBackPressed() {
		// Back starts View_Cart_Screen anew and finishes this screen rather than popping the back
		// stack; the ivBack click also ends up here.
		startActivity(new Intent(context, View_Cart_Screen.class));
		finish();
	}
}
