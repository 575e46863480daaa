/*
 * Shows a grid of discounted offer items fetched from the server and lets the user add them to a
 * cart kept in SessionData as JSON. onStart reloads the cart from the session and sets up the cart
 * badge, with its spin animation and round background. It then configures the image loader and
 * requests the specials. The response callback builds Todays_Special items, flags any whose p_id
 * is already in the cart, and installs GridViewAdapter. The adapter's button either appends the
 * item to the shared cart list, saves the whole list back to the session and refreshes the badge,
 * or opens View_Cart_Screen.
 */
package com.valritec;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynovia.Todays_Special;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

import json.parser.Application_Constants;
import json.parser.AsyncTaskInterface;
import json.parser.AsyncTaskUtility;
import json.parser.CommonCode;
import json.parser.SessionData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Show_Todays_Special extends Activity {

	private Context context;
	private CommonCode commonCode;
	private TextView tvDishName, tv_Notification;
	private GridView gridview;
	private ImageView ivBack, iv_Notification;
	private HashMap<String, String> hashMap;
	private View relayAddToCart;
	/**
	 * Items from the latest server reply; replaced by a fresh list on each successful response.
	 */
	private ArrayList<Todays_Special> todaysSpecial = new ArrayList<Todays_Special>();
	/**
	 * Cart shared by the badge, the cart icon's click handler and the adapter; reloaded from the
	 * session in onStart and written back as JSON after each add.
	 */
	private ArrayList<Todays_Special> addToCartArraylist = new ArrayList<Todays_Special>();	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private GradientDrawable drawable;
	private SessionData sessionData;
	/**
	 * Created only on SDK versions above GINGERBREAD_MR1, where the animation block runs.
	 */
	private ObjectAnimator animator;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// onCreate only binds the title view; everything else runs in onStart, so the cart, badge
		// and grid are rebuilt each time the activity becomes visible again, such as on return
		// from View_Cart_Screen.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showproducts_screen);
		context = this;
		commonCode = new CommonCode(context);
		sessionData = new SessionData(context);
		tvDishName = (TextView) findViewById(R.id.tvDishName);
	}

	@Override
	protected void onStart() {
		super.onStart();
		TypeToken<ArrayList<Todays_Special>> token = new TypeToken<ArrayList<Todays_Special>>(){};
		
		// When the stored cart string equals the st_null marker an empty list is used; otherwise
		// the stored JSON is parsed back into a Todays_Special list through the TypeToken's type.
		if (sessionData.getObjectAsString(Application_Constants.APP_CART).equals(Application_Constants.st_null))
		{
			addToCartArraylist = new ArrayList<Todays_Special>();
		} else {
			addToCartArraylist = new Gson().fromJson(sessionData.getObjectAsString(Application_Constants.APP_CART), token.getType());
		}
		
		relayAddToCart = findViewById(R.id.relayAddToCart);
		tv_Notification = (TextView) relayAddToCart.findViewById(R.id.actionbar_notifcation_textview);
		iv_Notification = (ImageView) relayAddToCart.findViewById(R.id.actionbar_notifcation_imageView);
		iv_Notification.setImageResource(R.drawable.cart);

		// ObjectAnimator belongs to the property animation API added in API 11, one level above
		// GINGERBREAD_MR1.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			// One full turn around the Y axis every 3000 ms, repeated until onStop cancels it.
			animator = ObjectAnimator.ofFloat(tv_Notification, "rotationY", 0.0f, 90.0f, 180.0f, 270.0f, 360.0f);
			animator.setDuration(3000);
			animator.setInterpolator(new LinearInterpolator());
			animator.setRepeatCount(ObjectAnimator.INFINITE);
			animator.setRepeatMode(ObjectAnimator.RESTART);
			animator.start();
		}
		
		//To view cart 
		iv_Notification.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the cart screen only when it holds at least one item; otherwise a toast is
				// shown.
				if (addToCartArraylist!=null
						&& addToCartArraylist.size()>0) {
					startActivity(new Intent(context,View_Cart_Screen.class));
					 
				} else {
					Toast.makeText(context, getString(R.string.No_items_added_in_cart), 
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// The badge is 15 dp wide; on a 320 dpi screen that is 15 * (320 / 160) = 30 px, giving a
		// 30 x 30 oval.
		int px = convertDpToPixel(15, context);
		drawable = new GradientDrawable();
		drawable.setColor(Color.parseColor("#DF4648"));
		drawable.setShape(GradientDrawable.OVAL);
		drawable.setSize(px, px);

		// setBackground exists only from API 16 (JELLY_BEAN), so older devices use
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			tv_Notification.setBackgroundDrawable(drawable);
		} else {
			tv_Notification.setBackground(drawable);
		}
		
		// Badge count reflects the cart just loaded from the session.
		update_Cart_Counter();
		
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// The no_media image is shown while loading, for an empty URI and on failure; RGB_565
		// stores 2 bytes per pixel.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.no_media)
		.showImageForEmptyUri(R.drawable.no_media)
		.showImageOnFail(R.drawable.no_media).cacheOnDisc(true)
		.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	
		// Set title
		tvDishName.setText("Offer Zone");

		gridview = (GridView) findViewById(R.id.gridview);
		// Called after gridview is bound because the response callback sets the adapter on it.
		getTodays_Specials();
		
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Stops the endless rotation; the next onStart creates and starts a new animator.
		animator.cancel();
	}
	
	public void getTodays_Specials()
	{
		// Posts the single parameter todays_special=1 to default.php; the reply arrives in the
		// callback below.
		hashMap = new HashMap<String, String>();
		hashMap.put("todays_special", "1");
		
		System.out.println("Print the Parameters :- "+hashMap);
		System.out.println("Print the Webservice Url :- "+Application_Constants.App_Url+"default.php");
		AsyncTaskUtility asyncTaskUtility = new AsyncTaskUtility(context, hashMap, 
				Application_Constants.App_Url+"default.php", "");
		asyncTaskUtility.getJSONResponse(new AsyncTaskInterface() {

			@Override
			public void getJSONObjectFromAsynTask(JSONObject json) {
				Log.d("print json value:- ", String.valueOf(json));
				// A missing key throws JSONException, which stops parsing and is only printed,
				// leaving the grid's previous adapter in place.
				try {
					if (json != null) {
						if (json.getString("Status").equals("Success")) {
							todaysSpecial = new ArrayList<Todays_Special>();
							JSONArray jsonArrayTodays_special = json
									.getJSONArray("todays_special");
							for (int i = 0; i < jsonArrayTodays_special
									.length(); i++) {
								Todays_Special todays_Special = new Todays_Special();
								JSONObject jsonTodays_special = jsonArrayTodays_special
										.getJSONObject(i);
								
								todays_Special.setDiscount(jsonTodays_special
										.getString("discount"));
								todays_Special
										.setSelling_price(jsonTodays_special
												.getString("selling_price"));
								todays_Special.setPrice(jsonTodays_special
										.getString("price"));
								todays_Special.setUnit_val(jsonTodays_special
										.getString("unit_val"));
								todays_Special.setUnit_type(jsonTodays_special
										.getString("unit_type"));
								todays_Special.setName(jsonTodays_special
										.getString("name"));
								todays_Special.setImage(jsonTodays_special
										.getString("image"));
								todays_Special.setP_id(jsonTodays_special
										.getString("p_id"));
								// Every item offered here starts with quantity "1".
								todays_Special.setQuantity("1");
								
								// Items are matched to the cart by p_id string equality: if the
								// cart holds p_ids "5" and "9", a special with p_id "9" gets flag
								// "1" and shows "View Cart".
								boolean inCart = false;
			    				
			    				for (int j = 0; j < addToCartArraylist.size(); j++) 
			    				{
									if (addToCartArraylist.get(j).getP_id().equals(jsonTodays_special
											.getString("p_id"))) 
									{
										inCart = true;
									}
								}
			    				
			    				if(!inCart)
			    				{
			    					todays_Special.setAddCartFlag("0");
			    				}else{
			    					todays_Special.setAddCartFlag("1");
			    				}
			    							
								todaysSpecial.add(todays_Special);
							}
							// Grid is only replaced once all entries have parsed.
							gridview.setAdapter(new GridViewAdapter(todaysSpecial));
						} else {
							Toast.makeText(context,
									"Please check your internet connection",
									Toast.LENGTH_LONG).show();
						}
					} else {
						// json null
						Toast.makeText(context,
								"Its either Server Issue or Internet Issue",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * mList is the same list object passed in, so flag changes made by the button persist in
	 * todaysSpecial.
	 */
	public class GridViewAdapter extends BaseAdapter
	{
		LayoutInflater mInflater;
		SparseBooleanArray mSparseBooleanArray;
		private ArrayList<Todays_Special> mList = new ArrayList<Todays_Special>();

		public GridViewAdapter(ArrayList<Todays_Special> list) 
		{
			mInflater = LayoutInflater.from(context);
			mSparseBooleanArray = new SparseBooleanArray();
			mList = list;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			final ViewHolder holder;
			// Rows are recycled: a new view is inflated only when none is offered, and its holder
			// is kept in the tag so later binds skip findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.todays_special_item,
						null);
				holder = new ViewHolder();
				
				holder.btnAddtoCart = (Button) convertView.findViewById(R.id.btnAddtoCart);
				holder.tvTSName = (TextView) convertView.findViewById(R.id.tvTSName);
				holder.tvStrikePrice = (TextView) convertView.findViewById(R.id.tvStrikePrice);
				holder.tvOriginalPrice = (TextView) convertView.findViewById(R.id.tvOriginalPrice);
				holder.ivTS = (ImageView) convertView.findViewById(R.id.ivTS);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Flag "1" means already in the cart; the button colour and label are set on every
			// bind because recycled views keep the previous row's look.
			if(mList.get(position).addCartFlag.equals("1"))
			{
				holder.btnAddtoCart.setBackgroundColor(Color.parseColor("#A2C332"));
				holder.btnAddtoCart.setText("View Cart");
			}else
			{
				holder.btnAddtoCart.setBackgroundColor(Color.parseColor("#2AABD2"));
				holder.btnAddtoCart.setText("Add to cart");
			}
			
			// With name "Rice", unit_val "1" and unit_type "kg" the title reads "Rice 1-kg".
			holder.tvTSName.setText(mList.get(position).name + " " + mList.get(position).unit_val + "-" + mList.get(position).unit_type);
			holder.tvTSName.setSelected(true);
			// price fills the strike-price view and selling_price the current-price view.
			holder.tvStrikePrice.setText("Rs. " + mList.get(position).price);
			holder.tvOriginalPrice.setText("Rs. " + mList.get(position).selling_price);

			imageLoader.displayImage(mList.get(position).image, holder.ivTS,
					options);
			
			// The listener is reattached on every bind so the captured position and holder match
			// the row now shown in a recycled view.
			holder.btnAddtoCart.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(mList.get(position).addCartFlag.equals("0")){
						
						// The same Todays_Special object goes into the cart, so setting its flag
						// to "1" next also changes the cart copy that is serialized below.
						addToCartArraylist.add(mList.get(position));
						
						mList.get(position).addCartFlag = "1";					
						
						Toast.makeText(context, "Item Added To Cart Successfully",
								Toast.LENGTH_SHORT).show();
						
						holder.btnAddtoCart.setBackgroundColor(Color.parseColor("#A2C332"));
						holder.btnAddtoCart.setText("View Cart");
						
						// The whole cart is re-serialized and saved so the next onStart reads it
						// back.
						sessionData.setObjectAsString(Application_Constants.APP_CART,
								new Gson().toJson(addToCartArraylist));
						
						update_Cart_Counter();
						
					}else
					{
						// Item already in the cart: the button opens the cart screen instead.
						startActivity(new Intent(context,View_Cart_Screen.class));
					}
					
				}
			});
			return convertView;
		}

		private class ViewHolder {
			Button btnAddtoCart;
			TextView tvTSName, tvStrikePrice, tvOriginalPrice;
			ImageView ivTS;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row position doubles as the item id.
			return position;
		}
	}
	
	/**
	 * Shows the cart size padded with spaces, e.g. 3 items gives " 3 "; an empty cart hides the
	 * badge but keeps its space. The null check covers calls made before onStart binds the badge
	 * view.
	 */
	public void update_Cart_Counter() {
		if (tv_Notification != null) {
			if (!addToCartArraylist.isEmpty()) {
				tv_Notification.setText(" "
						+ addToCartArraylist.size()
						+ " ");
				tv_Notification.setVisibility(View.VISIBLE);
			} else {
				tv_Notification.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public int convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Scales by densityDpi / 160 and truncates: 15 dp at 240 dpi is 22.5, returned as 22.
		float px = dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
		return (int) px;
	}
	
}
