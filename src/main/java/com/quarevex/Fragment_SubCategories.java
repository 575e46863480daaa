/*
 * Shows the sub-categories of one category as a grid of coloured tiles, above a banner pager, and
 * offers a form for sending a free-text order. onCreateView reads the category id from the
 * arguments and starts the sub-category request. The response is parsed into Sub_Category objects
 * that GridViewAdapter binds to tiles. Tapping a tile stores that tile's ids and name in
 * SessionData and opens ShowProducts_Screen. Tapping tvTypeOrder opens CheckOutAlert_Dialog, whose
 * checked input goes to getTypeOrderWebservice; both requests post to the same default.php
 * endpoint and differ only by their flag parameter.
 */
package com.quarevex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.adapters.ViewPagerAdapter;
import com.cynovia.Sub_Category;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valritec.MainNavigationScreen;
import com.valritec.R;
import com.valritec.Search_Screen;
import com.valritec.ShowProducts_Screen;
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

public class Fragment_SubCategories extends Fragment
{
	private Context context;
	private SessionData sessionData;
	private CommonCode commonCode;
	private EditText etSearch;
	private ExpandableHeightGridView gridview;
	/**
	 * Replaced by a new list on every successful response, so results from an earlier request are
	 * never mixed with newer ones.
	 */
	private ArrayList<Sub_Category> subCategories = new ArrayList<Sub_Category>();
	private String catID;
	/**
	 * Shared by both requests; each request method overwrites this field with a fresh map before
	 * building its parameters.
	 */
	private HashMap<String, String> hashMap;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private CirclePageIndicator mIndicator;
	private ViewPager viewPager;
	private PagerAdapter adapter;
	private TextView tvTypeOrder;
	private ImageView ivLogo;
	/**
	 * Banner image entries read from the session, and the only data the pager adapter receives.
	 */
	private String[] imageArray;
	
	/**
	 * The framework re-creates the fragment through this constructor, with the saved arguments.
	 */
	public Fragment_SubCategories() 
	{
	}
	
	/**
	 * The category id is also kept in the arguments, which outlive a re-creation. onCreateView
	 * reads it back from there for the sub-category request.
	 */
	public Fragment_SubCategories(String catID) 
	{
		this.catID = catID;
		Bundle arguments = new Bundle();
		arguments.putString("cat_id", catID);
		setArguments(arguments);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// The grid must be found before getSubCategories is called, because the response callback
		// calls setAdapter on this field.
		View rootView = inflater.inflate(R.layout.fragment_subcategories, container, false);
		
		context = getActivity();
		sessionData = new SessionData(context);
		commonCode = new CommonCode(context);
		
		gridview = (ExpandableHeightGridView) rootView.findViewById(R.id.gridview);
		gridview.setExpanded(true);
		catID = getArguments().getString("cat_id");
		
		// Only starts the request; the grid stays empty until the callback installs an adapter.
		getSubCategories(catID);
		
		imageLoader = ImageLoader.getInstance();
 		// Runs on every view creation, so the shared ImageLoader is configured from this
 		// fragment's context each time.
 		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
 		
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.no_media)
		.showImageForEmptyUri(R.drawable.no_media)
		.showImageOnFail(R.drawable.no_media)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build(); 
		
		Type listType = new TypeToken<String[]>() {}.getType();
		// The session holds the banner list as a JSON array string, which Gson turns into a
		// String[] through the TypeToken above.
		imageArray = new Gson().fromJson(sessionData.getObjectAsString(Application_Constants.BANNER_ARRAY), listType);
		
		viewPager = (ViewPager)rootView.findViewById(R.id.myviewpager);
		adapter = new ViewPagerAdapter(context, imageArray);
		viewPager.setAdapter(adapter);
		
		mIndicator = (CirclePageIndicator)rootView.findViewById(R.id.indicator);
		// The indicator follows the pager's adapter, so the dot count equals the number of banner
		// entries.
		mIndicator.setViewPager(viewPager);
		
		//search using edit text.
		etSearch = (EditText)rootView.findViewById(R.id.etSearch);
		// The field acts as a button, and a tap opens Search_Screen; no search here reads its
		// typed text.
		etSearch.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(context, Search_Screen.class));
			}
		});
		
		tvTypeOrder = (TextView)rootView.findViewById(R.id.tvTypeOrder);
		tvTypeOrder.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				CheckOutAlert_Dialog();
			}
		});
		
		ivLogo = (ImageView)rootView.findViewById(R.id.ivLogo);
		ivLogo.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(context, MainNavigationScreen.class));
				// Finishing the host activity after starting the main screen keeps Back from
				// returning to this screen.
				getActivity().finish();
			}
		});
	
		return rootView;
	}
	
	// getSubcategories Webservice.
	public void getSubCategories(String catID)
	{
		hashMap = new HashMap<String, String>();
		// The "sub_categories" flag picks this operation at the shared endpoint, and "cat_id"
		// limits the result to one category.
		hashMap.put("sub_categories", "1");
		hashMap.put("cat_id",catID);
		
		System.out.println("Print the Parameters :- "+hashMap);
		System.out.println("Print the Webservice Url :- "+Application_Constants.App_Url+"default.php");
		
		new AsyncTaskUtility(context, hashMap, Application_Constants.App_Url+"default.php","").getJSONResponse(new AsyncTaskInterface() 
		{
			@Override
			public void getJSONObjectFromAsynTask(JSONObject json) 
			{
				Log.d("print json value:- ", String.valueOf(json));
				try 
				{
					if(json != null)
					{
						subCategories = new ArrayList<Sub_Category>();
						
						// getJSONArray throws JSONException when "sub_cat" is missing. The catch
						// below shows the server-issue message, and no grid is shown.
						JSONArray jsonArraysub_Category = json.getJSONArray("sub_cat");
						// Every entry must have cat_id, name and sub_cat_id; if one is missing,
						// getString throws, the catch shows the server message, and the grid gets
						// no adapter for this response.
						for(int i=0; i<jsonArraysub_Category.length();i++)
						{
							Sub_Category sub_Category = new Sub_Category();
							JSONObject jsonsub_Category = jsonArraysub_Category.getJSONObject(i);
							
							sub_Category.setCat_id(jsonsub_Category.getString("cat_id"));
							sub_Category.setName(jsonsub_Category.getString("name"));
							sub_Category.setSub_cat_id(jsonsub_Category.getString("sub_cat_id"));
							
							subCategories.add(sub_Category);
						} 
						
						// A new adapter is set per response instead of refreshing an old one, so
						// the grid always shows the list just built.
						gridview.setAdapter(new GridViewAdapter(subCategories));
					} 
					else
					{
						Toast.makeText(context, "Its either Server Issue or Internet Issue", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) 
				{
					e.printStackTrace();
					Toast.makeText(context, "Its either Server Issue or Internet Issue", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	// Sub Category Gridview Adapter.
	public class GridViewAdapter extends BaseAdapter 
	{
		/**
		 * Built from the fragment's context when the adapter is created, so the adapter must be
		 * made after onCreateView has set context.
		 */
		LayoutInflater mInflater = LayoutInflater.from(context);
		SparseBooleanArray mSparseBooleanArray = new SparseBooleanArray();
		private ArrayList<Sub_Category> mList = new ArrayList<Sub_Category>();

		public GridViewAdapter(ArrayList<Sub_Category> subCategories) 
		{
			// Keeps the caller's list itself rather than a copy, so getCount and getView read
			// whatever that list holds.
			mList = subCategories;
		}
		
		private class ViewHolder
		{
			Button btnFirst;
			TextView tvFirst, tvSubCategoryId;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			final ViewHolder holder;
			// Recycled rows reuse the holder saved in the tag, so findViewById runs only when a
			// new row is inflated.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.home_category_item,null);
				holder = new ViewHolder();
				
				holder.btnFirst = (Button) convertView.findViewById(R.id.btnFirst);
				holder.tvFirst = (TextView) convertView.findViewById(R.id.tvFirst);
				holder.tvSubCategoryId = (TextView) convertView.findViewById(R.id.tvSubCategoryId);
				
				convertView.setTag(holder);
			} 
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			holder.btnFirst.setText(mList.get(position).getName());
			holder.tvFirst.setText(mList.get(position).getCat_id());
			holder.tvSubCategoryId.setText(mList.get(position).getSub_cat_id());
			
			// Six colours repeat down the grid by position modulo 6; for example position 7 gives
			// 7 % 6 = 1 and gets the second colour, the same as position 1.
			if(position % 6 == 0)
			{
				holder.btnFirst.setBackgroundColor(Color.parseColor("#3499DD"));
			}
			else if(position % 6 == 1)
			{
				holder.btnFirst.setBackgroundColor(Color.parseColor("#E94C3D"));
			}
			else if(position % 6 == 2)
			{
				holder.btnFirst.setBackgroundColor(Color.parseColor("#A2C332"));
			}
			else if(position % 6 == 3)
			{
				holder.btnFirst.setBackgroundColor(Color.parseColor("#F2C510"));
			}	
			else if(position % 6 == 4)
			{
				holder.btnFirst.setBackgroundColor(Color.parseColor("#18A087"));
			}
			else if(position % 6 == 5)
			{
				holder.btnFirst.setBackgroundColor(Color.parseColor("#2282BB"));
			}
			
			// The listener is set again on every call, so a recycled view always points at the row
			// it now shows.
			holder.btnFirst.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0) 
				{
					// The values come from the holder's views, which the lines above just filled
					// for this position, so the stored cat_id, sub_cat_id and name match the
					// tapped tile.
					sessionData.setObjectAsString(Application_Constants.CAT_ID, holder.tvFirst.getText().toString());
					sessionData.setObjectAsString(Application_Constants.SUB_CAT_ID, holder.tvSubCategoryId.getText().toString());
					sessionData.setObjectAsString(Application_Constants.SUB_CAT_NAME,holder.btnFirst.getText().toString());
					// ShowProducts_Screen gets no extras and must read these three session values.
					startActivity(new Intent(context,ShowProducts_Screen.class));
				}
			});
			
			return convertView;
		}

		@Override
		public int getCount() 
		{
			return mList.size();
		}
		
		@Override
		public Object getItem(int position) 
		{
			return mList.get(position);
		}
		
		@Override
		public long getItemId(int position) 
		{
			// Ids are plain positions, so they are not stable when the list changes.
			return position;
		}
	}
	
	// Type Order Alert Dialog.
	public void CheckOutAlert_Dialog()
	{
		// The wrapper applies R.style.AppBaseTheme to the dialog regardless of the activity's own
		// theme.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppBaseTheme));
		// Back and outside taps do not close the dialog; only Yes or No do.
		alertDialog.setCancelable(false);
		alertDialog.setTitle("Make Your Own List");
		
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// One LayoutParams object with 10-pixel margins on every side is shared by the container
		// and all five fields.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 10, 10, 10);
		linearLayout.setLayoutParams(lp);
		
		final EditText etName = new EditText(context);
		etName.setSingleLine(true);
		etName.setHint("Name");
		etName.setLayoutParams(lp);
		linearLayout.addView(etName);
		
		final EditText etEmail = new EditText(context);
		etEmail.setSingleLine(true);
		etEmail.setHint("Email");
		etEmail.setLayoutParams(lp);
		linearLayout.addView(etEmail);
		
		final EditText etMobile = new EditText(context);
		etMobile.setSingleLine(true);
		// Brings up a number keyboard for the mobile field.
		etMobile.setInputType(InputType.TYPE_CLASS_NUMBER);
		etMobile.setHint("Mobile");
		etMobile.setLayoutParams(lp);
		linearLayout.addView(etMobile);
		
		final EditText etAddress = new EditText(context);
		etAddress.setSingleLine(true);
		etAddress.setHint("Address");
		etAddress.setLayoutParams(lp);
		linearLayout.addView(etAddress);
		
		final EditText etOrder = new EditText(context);
		etOrder.setSingleLine(true);
		etOrder.setHint("Your Order");
		etOrder.setLayoutParams(lp);
		linearLayout.addView(etOrder);
		
		alertDialog.setView(linearLayout);
		
		alertDialog.setPositiveButton("Yes",new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				// Name, mobile, address and order must contain something after trimming; email is
				// the only field that may stay empty.
				if(etName.getText().toString().trim().length() != 0 && etMobile.getText().toString().trim().length() != 0
						&& etAddress.getText().toString().trim().length() != 0 && etOrder.getText().toString().trim().length() != 0)
				{
					// The trimmed name must pass CommonCode.checkLastName, and a failure shows the
					// invalid-name message.
					if(commonCode.checkLastName(etName.getText().toString().trim()))
					{
						// The rule only sets a minimum of ten characters after trimming: a 9-digit
						// entry is rejected, while 10 or more digits are sent as typed.
						if(etMobile.getText().toString().trim().length() < 10)
						{	
							Toast.makeText(context, "Please enter valid Mobile No.", Toast.LENGTH_LONG).show();
						}
						else
						{
							// All values are trimmed again when passed, so the server gets the
							// same text that the checks above tested.
							getTypeOrderWebservice(etName.getText().toString().trim(), etEmail.getText().toString().trim(),
									etMobile.getText().toString().trim(),etAddress.getText().toString().trim(),
									etOrder.getText().toString().trim());
						}
					}
					else
					{
						Toast.makeText(context,"Please enter valid Name", Toast.LENGTH_LONG).show();
					}
					
				}
				else
				{
					Toast.makeText(context,"All fields are mandatory", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		alertDialog.setNegativeButton("No",new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				// Cancelling just closes the dialog; nothing typed is kept or sent.
				dialog.cancel();
			}
		});
		
		alertDialog.show();
	}
	
	// type order webservice calling.
	public void getTypeOrderWebservice(String name, String email, String phone, String address, String order)
	{
		hashMap = new HashMap<String, String>();
		// The "type_order" flag picks the order operation at the same default.php endpoint used
		// for sub-categories.
		hashMap.put("type_order", "1");
		hashMap.put("name",name);
		hashMap.put("email",email);
		hashMap.put("phone",phone);
		hashMap.put("address",address);
		hashMap.put("order",order);
		
		System.out.println("Print the Parameters :- "+hashMap);
		System.out.println("Print the Webservice Url :- "+Application_Constants.App_Url+"default.php");
		
		new AsyncTaskUtility(context, hashMap, Application_Constants.App_Url+"default.php","").getJSONResponse(new AsyncTaskInterface() 
		{
			@Override
			public void getJSONObjectFromAsynTask(JSONObject json) 
			{
				Log.d("print json value:- ", String.valueOf(json));
				try 
				{
					if(json != null)
					{
						// getString throws JSONException when "Status" is absent, and the catch
						// shows the server-issue message. Any value other than "Success" shows the
						// connectivity message.
						if(json.getString("Status").equals("Success"))
						{
							// Only the exact string "Success" counts as accepted; comparison is
							// case-sensitive.
							Toast.makeText(context, "Your order successfully forward for admin approval", Toast.LENGTH_LONG).show();
						}
						else
						{
							Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_LONG).show();
						}
					} 
					else
					{
						Toast.makeText(context, "Its either Server Issue or Internet Issue", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) 
				{
					e.printStackTrace();
					// A JSON parse failure shows the same message as a null response, so the user
					// sees no difference between the two.
					Toast.makeText(context, "Its either Server Issue or Internet Issue", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
}
