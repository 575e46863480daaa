/*
 * Shows a home screen fragment with a banner pager and circle indicator, a colour-cycled grid of
 * parent categories, a dial link, a search entry point and a free-text order form. onCreateView
 * starts loadAllElements, whose onPreExecute runs init_var on the UI thread to bind views and fill
 * the pager and grid from JSON cached in SessionData. Tapping a category replaces the content with
 * Fragment_SubCategories and adds it to the back stack. getTodays_Specials and
 * getTypeOrderWebservice post form maps to default.php through AsyncTaskUtility and act on the
 * response's Status field; the first passes parsed items to loadTodaysSpecial, which inflates rows
 * into linearTodaysSpecial. All of these depend on the context, helpers and views that init_var
 * sets up, and share the hashMap field.
 */
package com.quarevex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapters.ViewPagerAdapter;
import com.cynovia.Todays_Special;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valritec.MainNavigationScreen;
import com.valritec.R;
import com.valritec.Search_Screen;
import com.valritec.Splash_Screen;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import json.parser.Application_Constants;
import json.parser.AsyncTaskInterface;
import json.parser.AsyncTaskUtility;
import json.parser.CommonCode;
import json.parser.ExpandableHeightGridView;
import json.parser.SessionData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_AKTUELL extends Fragment {
	private ImageView ivLogo;
	private ViewPager viewPager;
	private EditText etSearch;
	private TextView tvCallUsOnPhone, tvTypeOrder;
	private LinearLayout linearTodaysSpecial;
	private ScrollView scrollView;
	private ExpandableHeightGridView gridview;
	private String[] imageArray;
	private PagerAdapter adapter;
	private Context context;
	private SessionData sessionData;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private CommonCode commonCode;
	private CirclePageIndicator mIndicator;
	/**
	 * Request parameters for the current web call; each request method replaces it with a fresh
	 * map.
	 */
	private HashMap<String, String> hashMap;
	/**
	 * Holds parsed specials across responses; items are only ever added to it in this class.
	 */
	private ArrayList<Todays_Special> todaysSpecial = new ArrayList<Todays_Special>();
	/**
	 * Category rows keyed by Splash_Screen.PARENT_CAT_NAME and PARENT_CAT_ID; init_var replaces
	 * this list with the Gson result.
	 */
	private ArrayList<HashMap<String, String>> CategoryListing = new ArrayList<HashMap<String, String>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_aktuell, container,
				false);
		// Asks the host window to keep the soft keyboard hidden, even though the layout contains
		// an EditText.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// execute() runs onPreExecute, and with it init_var, on this thread before returning, so
		// every field is bound before onCreateView returns and before onResume reads ivLogo.
		new loadAllElements(rootView).execute();
		return rootView;
	}

	/**
	 * Sets the context, helpers and views that every later method uses, so it must run before
	 * getTodays_Specials, loadTodaysSpecial or CheckOutAlert_Dialog.
	 */
	private void init_var(View rootView) {
		context = getActivity();
		sessionData = new SessionData(context);
		commonCode = new CommonCode(context);
		scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
		gridview = (ExpandableHeightGridView) rootView
				.findViewById(R.id.gridview);
		gridview.setExpanded(true);
		imageLoader = ImageLoader.getInstance();
		// Create global configuration and initialize ImageLoader with this
		// configuration
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Each image shows no_media while loading, for an empty URI and on failure; images are
		// cached on disc and decoded as RGB_565 to use two bytes per pixel.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_media)
				.showImageForEmptyUri(R.drawable.no_media)
				.showImageOnFail(R.drawable.no_media).cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		Type bannerArrayType = new TypeToken<String[]>() {
		}.getType();
		// Both session keys are expected to hold JSON stored earlier; the pager and the grid
		// adapter receive whatever Gson returns.
		imageArray = new Gson().fromJson(sessionData.getObjectAsString(Application_Constants.BANNER_ARRAY), bannerArrayType);
		// The anonymous TypeToken subclass keeps the full generic type at runtime, which a plain
		// class literal cannot express for ArrayList<HashMap<String, String>>.
		Type categoryListingType = new TypeToken<ArrayList<HashMap<String, String>>>() {
		}.getType();
		CategoryListing = new Gson().fromJson(sessionData.getObjectAsString(Application_Constants.CATEGORY_LISTING), categoryListingType);

		linearTodaysSpecial = (LinearLayout) rootView
				.findViewById(R.id.linearTodaysSpecial);

		viewPager = (ViewPager) rootView.findViewById(R.id.myviewpager);
		adapter = new ViewPagerAdapter(context, imageArray);
		viewPager.setAdapter(adapter);
		mIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
		// CirclePageIndicator reads the page count from the pager's adapter, so the adapter has to
		// be set before this call.
		mIndicator.setViewPager(viewPager);
		gridview.setAdapter(new GridViewAdapter(CategoryListing));
		tvCallUsOnPhone = (TextView) rootView
				.findViewById(R.id.tvCallUsOnPhone);
		tvCallUsOnPhone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					String uri = "tel:" + "+91 5550100123";
					// ACTION_DIAL opens the dialer with the number filled in and places no call;
					// if no activity can handle it, the exception is printed and the tap does
					// nothing.
					Intent dialIntent = new Intent(Intent.ACTION_DIAL,
							Uri.parse(uri));
					startActivity(dialIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		tvTypeOrder = (TextView) rootView.findViewById(R.id.tvTypeOrder);
		tvTypeOrder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckOutAlert_Dialog();
			}
		});
		etSearch = (EditText) rootView.findViewById(R.id.etSearch);
		etSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clicking the search field opens Search_Screen.
				startActivity(new Intent(context, Search_Screen.class));
			}
		});
		ivLogo = (ImageView) rootView.findViewById(R.id.ivLogo);
		ivLogo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(context,
						MainNavigationScreen.class));
				// Finishing the host activity after starting MainNavigationScreen removes it from
				// the task, so Back from the new screen does not return here.
				getActivity().finish();
			}
		});
		ivLogo.requestFocus();
	}

	/**
	 * All work happens in onPreExecute on the calling thread; doInBackground returns immediately
	 * and onPostExecute adds nothing.
	 */
	public class loadAllElements extends AsyncTask<Void, Void, Void> {
		private View rootView;

		public loadAllElements(View rootView) {
			this.rootView = rootView;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			init_var(rootView);
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// ivLogo is already set here because init_var ran during onCreateView.
		ivLogo.requestFocus();
	}

	/**
	 * Feeds the category grid; each cell's button shows the category name and a TextView in the
	 * same cell holds the id that the click handler reads back.
	 */
	public class GridViewAdapter extends BaseAdapter {
		LayoutInflater mInflater;
		SparseBooleanArray mSparseBooleanArray;
		private ArrayList<HashMap<String, String>> mList = new ArrayList<HashMap<String, String>>();

		public GridViewAdapter(ArrayList<HashMap<String, String>> list) {
			// Uses the fragment's context field, so init_var must have set it before the adapter
			// is built.
			mInflater = LayoutInflater.from(context);
			mSparseBooleanArray = new SparseBooleanArray();
			this.mList = list;
		}

		@Override
		public int getCount() {
			// The list must not be null; an empty list gives an empty grid.
			return mList.size();
		}

		@Override
		public Object getItem(int mPosition) {
			return mList.get(mPosition);
		}

		@Override
		public long getItemId(int mPosition) {
			return mPosition;
		}

		@Override
		public View getView(int mPosition, View convertView, ViewGroup mParent) {
			final ViewHolder holder;
			// Recycled cells reuse the ViewHolder kept in their tag, which skips the findViewById
			// lookups.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.home_category_item, null);
				holder = new ViewHolder();
				holder.btnFirst = (Button) convertView
						.findViewById(R.id.btnFirst);
				holder.tvFirst = (TextView) convertView
						.findViewById(R.id.tvFirst);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.btnFirst.setText(mList.get(mPosition).get(
					Splash_Screen.PARENT_CAT_NAME));
			holder.tvFirst.setText(mList.get(mPosition).get(
					Splash_Screen.PARENT_CAT_ID));
							
			// Button colours cycle through six values by position: position 7 gives 7 % 6 = 1, the
			// second colour, the same as position 1.
			if (mPosition % 6 == 0) {
				holder.btnFirst.setBackgroundColor(Color.parseColor("#3499DD"));
			} else if (mPosition % 6 == 1) {
				holder.btnFirst.setBackgroundColor(Color.parseColor("#E94C3D"));
			} else if (mPosition % 6 == 2) {
				holder.btnFirst.setBackgroundColor(Color.parseColor("#A2C332"));
			} else if (mPosition % 6 == 3) {
				holder.btnFirst.setBackgroundColor(Color.parseColor("#F2C510"));
			} else if (mPosition % 6 == 4) {
				holder.btnFirst.setBackgroundColor(Color.parseColor("#18A087"));
			} else if (mPosition % 6 == 5) {
				holder.btnFirst.setBackgroundColor(Color.parseColor("#2282BB"));
			}
			
			// A new listener is attached on every bind and reads the button and TextView at click
			// time, so a recycled cell opens the category it currently shows.
			holder.btnFirst.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Sets the shared action bar title to the tapped name and clears
					// MainNavigationScreen.exitFlag before switching fragments.
					MainNavigationScreen.actionBar.setTitle(holder.btnFirst
							.getText().toString().trim());
					MainNavigationScreen.exitFlag = false;
					// The id comes from the cell's TextView text, not from the list; replace swaps
					// the content of frame_container, and addToBackStack lets Back return to this
					// screen.
					Fragment fragment=new Fragment_SubCategories( holder.tvFirst
							.getText().toString());
					FragmentTransaction ft=getFragmentManager().beginTransaction();
					ft.replace(R.id.frame_container, fragment,"MyFragmentTag");
					ft.addToBackStack(null);
					ft.commit();
				}
			});
			return convertView;
		}

		private class ViewHolder {
			Button btnFirst;
			TextView tvFirst;
		}
	}

	/**
	 * Requests today's specials with todays_special=1 and, on Success, turns each array entry into
	 * a Todays_Special before rendering the whole list.
	 */
	public void getTodays_Specials() {
		hashMap = new HashMap<String, String>();
		hashMap.put("todays_special", "1");
		System.out.println("Print the Parameters :- " + hashMap);
		System.out
				.println("Print the Webservice Url :- "
						+ Application_Constants.App_Url
						+ "default.php");
		new AsyncTaskUtility(context, hashMap,
				Application_Constants.App_Url
						+ "default.php", "")
				.getJSONResponse(new AsyncTaskInterface() {

					@Override
					public void getJSONObjectFromAsynTask(JSONObject json) {
						Log.d("print json value:- ", String.valueOf(json));
						try {
							// A null json shows the server-or-internet toast, any Status other
							// than Success shows the connection toast, and a missing key throws
							// JSONException, which is only printed.
							if (json != null) {
								if (json.getString("Status").equals("Success")) {
									JSONArray jsonArrayTodays_special = json.getJSONArray("todays_special");
									for (int i = 0; i < jsonArrayTodays_special.length(); i++) {
										Todays_Special todays_Special = new Todays_Special();
										JSONObject jsonTodays_special = jsonArrayTodays_special.getJSONObject(i);
										todays_Special.setDiscount(jsonTodays_special.getString("discount"));
										todays_Special.setSelling_price(jsonTodays_special.getString("selling_price"));
										todays_Special.setPrice(jsonTodays_special.getString("price"));
										todays_Special.setUnit_val(jsonTodays_special.getString("unit_val"));
										todays_Special.setUnit_type(jsonTodays_special.getString("unit_type"));
										todays_Special.setName(jsonTodays_special.getString("name"));
										todays_Special.setImage(jsonTodays_special.getString("image"));
										// Items are appended to todaysSpecial, and
										// loadTodaysSpecial then adds a row for every entry the
										// list holds.
										todaysSpecial.add(todays_Special);
									}
									loadTodaysSpecial(
											todaysSpecial,
											linearTodaysSpecial, context);
								} else {
									Toast.makeText(
											context,
											"Please check your internet connection",
											Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(
										context,
										"Its either Server Issue or Internet Issue",
										Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/*
	 * Method to display today's special items dynamically
	 */
	@SuppressLint({ "ResourceAsColor", "InflateParams" })
	public void loadTodaysSpecial(
			final ArrayList<Todays_Special> myArrayList,
			LinearLayout layout_TodaysSpecial, Context myContext) {
		// Inflates one row per item and appends it to the layout without removing existing
		// children; relies on imageLoader, options and commonCode from init_var.
		for (int i = 0; i < myArrayList.size(); i++) {
			LayoutInflater inflater = (LayoutInflater) myContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.todays_special_item,
					null);
			TextView tvTSName = (TextView) row.findViewById(R.id.tvTSName);
			TextView tvStrikePrice = (TextView) row
					.findViewById(R.id.tvStrikePrice);
			TextView tvOriginalPrice = (TextView) row
					.findViewById(R.id.tvOriginalPrice);
			ImageView ivTS = (ImageView) row.findViewById(R.id.ivTS);
			Button btnAddtoCart = (Button) row
					.findViewById(R.id.btnAddtoCart);

			tvTSName.setText(myArrayList.get(i).name);
			tvStrikePrice.setText("Rs. " + myArrayList.get(i).price);
			tvOriginalPrice.setText("Rs. "
					+ myArrayList.get(i).selling_price);
			// The image loads asynchronously, and the no_media placeholder covers loading, empty
			// URIs and failures.
			imageLoader.displayImage(myArrayList.get(i).image, ivTS,
					options);
			// Add to cart opens a single-button dialog and changes no state.
			btnAddtoCart.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					commonCode.singleButtonDialog(
							"Alert",
							"Its in Progress",
							"ok");
				}
			});
			layout_TodaysSpecial.addView(row);
			// A full-width divider one pixel high goes between rows but not after the last one:
			// three items give three rows and two dividers.
			if (i != myArrayList.size() - 1) {
				// add divider
				View view = new View(myContext);
				LayoutParams param = new LayoutParams(
						LayoutParams.MATCH_PARENT, 1);
				view.setLayoutParams(param);
				layout_TodaysSpecial.addView(view);
			}
		}
	}
	
	/**
	 * Builds a non-cancelable form with name, email, mobile, address and order fields; Yes
	 * validates and submits, No cancels.
	 */
	public void CheckOutAlert_Dialog(){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppBaseTheme));
		alertDialog.setCancelable(false);
		// Setting Dialog Title
		alertDialog.setTitle("Make Your Own List");
		LinearLayout linearLayout=new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// One LayoutParams object with 10-pixel margins is shared by the container and all five
		// fields.
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 10, 10, 10);
		linearLayout.setLayoutParams(lp);
		final EditText etName=new EditText(context);
		etName.setSingleLine(true);
		etName.setHint("Name");
		etName.setLayoutParams(lp);
		linearLayout.addView(etName);
		final EditText etEmail=new EditText(context);
		etEmail.setSingleLine(true);
		etEmail.setHint("Email");
		etEmail.setLayoutParams(lp);
		linearLayout.addView(etEmail);
		final EditText etMobile=new EditText(context);
		etMobile.setSingleLine(true);
		// The number input type brings up the numeric keyboard for the mobile field.
		etMobile.setInputType(InputType.TYPE_CLASS_NUMBER);
		etMobile.setHint("Mobile");
		etMobile.setLayoutParams(lp);
		linearLayout.addView(etMobile);
		final EditText etAddress=new EditText(context);
		etAddress.setSingleLine(true);
		etAddress.setHint("Address");
		etAddress.setLayoutParams(lp);
		linearLayout.addView(etAddress);
		final EditText etOrder=new EditText(context);
		etOrder.setSingleLine(true);
		etOrder.setHint("Your Order");
		etOrder.setLayoutParams(lp);
		linearLayout.addView(etOrder);
		alertDialog.setView(linearLayout);
		// AlertDialog buttons close the dialog after their handler returns, so a failed check
		// shows its toast and the typed values are gone.
		alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int arg1) {
				// Email is the only optional field; the other four must be non-empty after
				// trimming.
				if (etName.getText().toString().trim().length() != 0
						&& etMobile.getText().toString().trim().length() != 0
						&& etAddress.getText().toString().trim().length() != 0
						&& etOrder.getText().toString().trim().length() != 0) {
					// The name must also pass commonCode.checkLastName before the mobile length is
					// checked.
					if (commonCode.checkLastName(etName.getText().toString().trim())) {
						// Mobile entries shorter than 10 characters are rejected: a 9-digit entry
						// shows this toast, and 10 or more digits pass on to submission.
						if (etMobile.getText().toString().trim().length() < 10) {
							Toast.makeText(context, "Please enter valid Mobile No.", Toast.LENGTH_LONG).show();
						} else {
							getTypeOrderWebservice(
									etName.getText().toString().trim(),
									etEmail.getText().toString().trim(),
									etMobile.getText().toString().trim(),
									etAddress.getText().toString().trim(),
									etOrder.getText().toString().trim());
						}
					} else {
						Toast.makeText(context, "Please enter valid Name", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(context, "All fields are mandatory", Toast.LENGTH_LONG).show();
				}
			}
		});
		alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}
	
	/**
	 * Sends the validated form to default.php with type_order=1 and the five trimmed values; an
	 * empty email is sent as an empty string.
	 */
	public void getTypeOrderWebservice(String name, String email,
			String phone, String address, String order) {
		hashMap = new HashMap<String, String>();
		hashMap.put("type_order", "1");
		hashMap.put("name", name);
		hashMap.put("email", email);
		hashMap.put("phone", phone);
		hashMap.put("address", address);
		hashMap.put("order", order);
		System.out.println("Print the Parameters :- "
				+ hashMap);
		System.out
				.println("Print the Webservice Url :- "
						+ Application_Constants.App_Url
						+ "default.php");
		new AsyncTaskUtility(context, hashMap,
				Application_Constants.App_Url
						+ "default.php",
				"").getJSONResponse(new AsyncTaskInterface() {

			@Override
			public void getJSONObjectFromAsynTask(JSONObject json) {
				Log.d("print json value:- ",
						String.valueOf(json));
				try {
					// Success shows the confirmation toast, any other Status shows the connection
					// toast, a null response shows the server-or-internet toast, and a missing
					// Status key is only printed.
					if (json != null) {
						if (json.getString("Status").equals(
								"Success")) {
							Toast.makeText(
									context,
									"Your order successfully forward for admin approval",
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(
									context,
									"Please check your internet connection",
									Toast.LENGTH_LONG)
									.show();
						}
					} else {
						Toast.makeText(
								context,
								"Its either Server Issue or Internet Issue",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
