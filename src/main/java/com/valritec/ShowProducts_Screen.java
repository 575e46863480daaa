/*
 * Shows the products of one sub category as a list with per-row cart controls, backed by a cart
 * kept as JSON in SessionData under APP_CART. On each onStart, initMethod reads the saved sort
 * type and the cart, binds the views, then asks the server for the products. The response callback
 * builds todaysSpecial, marks rows already in the cart with flag "1" and copies their cart
 * quantities, then installs a ListView_Adapter. The adapter click handlers change
 * addToCartArraylist, which the activity shares, save it back under APP_CART, and refresh the
 * badge through update_Cart_Counter. The sort dialog stores the chosen label and code in
 * SessionData and reloads the list.
 */
package com.valritec;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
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

@SuppressLint("NewApi")
public class ShowProducts_Screen extends Activity {

	private Context context;
	private SessionData sessionData;
	/**
	 * addToCartArraylist is the cart that getCartLists loads from APP_CART and that both adapters
	 * change. todaysSpecial holds the rows of the latest successful server response.
	 */
	private ArrayList<Todays_Special> addToCartArraylist, todaysSpecial;
	private CommonCode commonCode;
	private ImageView ivBack, iv_Notification;
	private View relayAddToCart;
	private TextView tvDishName, tv_Notification, tvTotalElements;
	private HashMap<String, String> hashMap;
	private ListView listView;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private LinearLayout linearSort, linearFilter;
	/**
	 * sortingType is sent to the server as "1" to "4", matching the radio buttons rbPriceLH,
	 * rbPriceHL, rbAlphabetical and rbOffers in that order. catID and subCatId are kept so the
	 * sort dialog can reload the same sub category.
	 */
	private String sortingType, catID, subCatId;
	private GradientDrawable drawable;
	/**
	 * The animation is created and started in initMethod only on API 11 and above, and onStop
	 * cancels it.
	 */
	private ObjectAnimator animation;

	/**
	 * Both lists start empty so they are non-null before onStart, where getCartLists replaces the
	 * cart.
	 */
	public ShowProducts_Screen() {
		super();
		todaysSpecial = new ArrayList<Todays_Special>();
		addToCartArraylist = new ArrayList<Todays_Special>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showproducts_screen);
		context = this;
		sessionData = new SessionData(context);
		commonCode = new CommonCode(context);
	}

	@Override
	protected void onStart() {
		// Running initMethod in onStart rather than onCreate means each return to this screen
		// re-reads the saved cart and reloads the products, so row flags and the badge follow the
		// saved cart.
		super.onStart();
		initMethod();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the endlessly repeating badge rotation; the next onStart creates a new animator.
		animation.cancel();
	}

	public void initMethod() {

		// ---------------- If it's first time then assign sorting id to 1 ----------------
		if (sessionData.getObjectAsString(Application_Constants.SORTING_TYPE).equals(
				Application_Constants.st_null)) {
			// "1" is the default sort code when no sort type has been saved yet;
			// Application_Constants.st_null is the value SessionData compares against for "nothing
			// stored".
			sortingType = "1";
		} else {
			sortingType = sessionData.getObjectAsString(Application_Constants.SORTING_TYPE);
		}

		// The cart must be loaded before the product request and update_Cart_Counter, because both
		// read addToCartArraylist.
		getCartLists();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Every image state (loading, empty URI, failure) shows no_media. RGB_565 stores 2 bytes
		// per pixel instead of the 4 used by ARGB_8888.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_media)
				.showImageForEmptyUri(R.drawable.no_media).showImageOnFail(R.drawable.no_media)
				.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		tvDishName = (TextView) findViewById(R.id.tvDishName);
		tvTotalElements = (TextView) findViewById(R.id.tvTotalElements);
		tvDishName.setSelected(true);
		listView = (ListView) findViewById(R.id.listView);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		relayAddToCart = findViewById(R.id.relayAddToCart);
		tv_Notification = (TextView) relayAddToCart
				.findViewById(R.id.actionbar_notifcation_textview);
		iv_Notification = (ImageView) relayAddToCart
				.findViewById(R.id.actionbar_notifcation_imageView);

		// Both ids are read from SessionData and passed to getSubCategoriesProductInfo here and
		// again after each sort.
		catID = sessionData.getObjectAsString(Application_Constants.CAT_ID);
		subCatId = sessionData.getObjectAsString(Application_Constants.SUB_CAT_ID);
		Log.e("catID", catID);
		Log.e("subCatId", subCatId);
		tvDishName.setText(sessionData.getObjectAsString(Application_Constants.SUB_CAT_NAME));
		Log.e("subCatName", sessionData.getObjectAsString(Application_Constants.SUB_CAT_NAME));

		getSubCategoriesProductInfo(catID, subCatId);

		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		iv_Notification.setImageResource(R.drawable.cart);

		// ObjectAnimator exists from API 11. The badge turns once around its vertical axis every 3
		// seconds, until onStop cancels it.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			animation = ObjectAnimator.ofFloat(tv_Notification, "rotationY", 0.0f,
					90f, 180f, 270f, 360f);
			animation.setDuration(3000);
			animation.setInterpolator(new LinearInterpolator());
			animation.setRepeatCount(ValueAnimator.INFINITE);
			animation.setRepeatMode(ValueAnimator.RESTART);
			animation.start();
		}

		iv_Notification.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The cart screen opens only when the cart holds at least one item; otherwise a
				// toast is shown.
				if (addToCartArraylist != null && addToCartArraylist.size() > 0) {

					startActivity(new Intent(context, View_Cart_Screen.class));
				} else {
					Toast.makeText(context, getString(R.string.No_items_added_in_cart),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// The badge background is a 15 dp circle. For example, on a 480 dpi screen this is 15 *
		// 480 / 160 = 45 px.
		int dp = convertDpToPixel(15, context);
		drawable = new GradientDrawable();
		drawable.setColor(Color.parseColor("#DF4648"));
		drawable.setShape(GradientDrawable.OVAL);
		drawable.setSize(dp, dp);
		// setBackground does not exist below API 16, so older devices use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			tv_Notification.setBackgroundDrawable(drawable);
		else
			tv_Notification.setBackground(drawable);
		// Runs after the cart is loaded and tv_Notification is found, so the badge shows the saved
		// item count at once.
		update_Cart_Counter();

		linearSort = (LinearLayout) findViewById(R.id.linearSort);
		linearFilter = (LinearLayout) findViewById(R.id.linearFilter);

		linearSort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Builds a sort dialog on each tap. The radio buttons are final so the Sort
				// button's listener can read which one is checked.
				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.custom_dialog);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

				dialog.setCancelable(true);

				final RadioButton rbPriceLH = (RadioButton) dialog.findViewById(R.id.rbPriceLH);
				final RadioButton rbPriceHL = (RadioButton) dialog.findViewById(R.id.rbPriceHL);
				final RadioButton rbAlphabetical = (RadioButton) dialog.findViewById(R.id.rbAlphabetical);
				final RadioButton rbOffers = (RadioButton) dialog.findViewById(R.id.rbOffers);

				// Pre-checks the button whose label equals the stored SORTING_CONSTANT; with
				// nothing stored, the first button is checked. If the stored label matches no
				// button, none is checked and sortingType keeps its value.
				if (sessionData.getObjectAsString(Application_Constants.SORTING_CONSTANT).equals(
						Application_Constants.st_null)) {

					rbPriceLH.setChecked(true);
					sortingType = "1";

				} else if (sessionData.getObjectAsString(Application_Constants.SORTING_CONSTANT)
						.equals(rbPriceLH.getText().toString())) {

					rbPriceLH.setChecked(true);
					sortingType = "1";

				} else if (sessionData.getObjectAsString(Application_Constants.SORTING_CONSTANT)
						.equals(rbPriceHL.getText().toString())) {

					rbPriceHL.setChecked(true);
					sortingType = "2";

				} else if (sessionData.getObjectAsString(Application_Constants.SORTING_CONSTANT)
						.equals(rbAlphabetical.getText().toString())) {

					rbAlphabetical.setChecked(true);
					sortingType = "3";

				} else if (sessionData.getObjectAsString(Application_Constants.SORTING_CONSTANT)
						.equals(rbOffers.getText().toString())) {

					rbOffers.setChecked(true);
					sortingType = "4";

				}

				Button btnSort = (Button) dialog.findViewById(R.id.btnSort);
				btnSort.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The choice is saved and the list reloaded only when CommonCode reports a
						// connection. Offline, the dialog closes without saving, though the
						// pre-selection above may already have changed sortingType.
						if (commonCode.checkInternet()) {
							if (rbPriceLH.isChecked()) {
								sortingType = "1";
								sessionData.setObjectAsString(Application_Constants.SORTING_CONSTANT,
										rbPriceLH.getText().toString());
							} else if (rbPriceHL.isChecked()) {
								sortingType = "2";
								sessionData.setObjectAsString(Application_Constants.SORTING_CONSTANT,
										rbPriceHL.getText().toString());
							} else if (rbAlphabetical.isChecked()) {
								sortingType = "3";
								sessionData.setObjectAsString(Application_Constants.SORTING_CONSTANT,
										rbAlphabetical.getText().toString());
							} else if (rbOffers.isChecked()) {
								sortingType = "4";
								sessionData.setObjectAsString(Application_Constants.SORTING_CONSTANT,
										rbOffers.getText().toString());
							}

							// SORTING_TYPE holds the code that initMethod reads on the next
							// onStart, while SORTING_CONSTANT holds the button label used to
							// pre-check the dialog.
							sessionData.setObjectAsString(Application_Constants.SORTING_TYPE,
									sortingType);

							dialog.dismiss();
							getSubCategoriesProductInfo(catID, subCatId);

						} else {
							commonCode.singleButtonDialog("Internet", "No Internet Connection Available",
									"OK");
							dialog.dismiss();
						}
					}
				});

				Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
				btnCancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

		linearFilter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * Loads the cart from APP_CART. The stored value equal to st_null gives an empty list;
	 * anything else is parsed by Gson.
	 */
	public void getCartLists() {

		// The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
		// build Todays_Special objects rather than generic maps.
		TypeToken<ArrayList<Todays_Special>> token = new TypeToken<ArrayList<Todays_Special>>() {
		};

		if (sessionData.getObjectAsString(Application_Constants.APP_CART).equals(
				Application_Constants.st_null)) {
			addToCartArraylist = new ArrayList<Todays_Special>();

		} else {

			addToCartArraylist = new Gson().fromJson(
					sessionData.getObjectAsString(Application_Constants.APP_CART), token.getType());
		}

	}

	// ---------------- Products of the selected sub category ----------------
	public void getSubCategoriesProductInfo(String catID, String subCatId) {

		// These four form parameters are posted to default.php; sorting_type is the current
		// sortingType, so a sort change reaches the server through this field.
		hashMap = new HashMap<String, String>();
		hashMap.put("product_info", "1");
		hashMap.put("cat_id", catID);
		hashMap.put("sub_cat_id", subCatId);
		hashMap.put("sorting_type", sortingType);

		System.out.println("Print the Parameters :- " + hashMap);
		System.out.println("Print the Webservice Url :- " + Application_Constants.App_Url + "default.php");
		AsyncTaskUtility asyncTaskUtility = new AsyncTaskUtility(context, hashMap,
				Application_Constants.App_Url + "default.php", "");
		asyncTaskUtility.getJSONResponse(new AsyncTaskInterface() {

			@Override
			public void getJSONObjectFromAsynTask(JSONObject json) {

				Log.d("print json value:- ", String.valueOf(json));
				try {
					if (json != null) {

						// A non-Success status and a null response each show a different toast and
						// leave the current adapter unchanged. A JSONException, for example a
						// missing key, stops the loop before setAdapter, so the previous list
						// stays on screen.
						if (json.getString("Status").equals("Success")) {
							todaysSpecial = new ArrayList<Todays_Special>();
							JSONArray array = json.getJSONArray("product_info");
							// The count label shows the number of returned products, such as "12
							// Products".
							tvTotalElements.setText(array.length() + " Products");

							for (int i = 0; i < array.length(); i++) {
								Todays_Special product = new Todays_Special();
								JSONObject jsonProduct = array.getJSONObject(i);
								product.setDiscount(jsonProduct.getString("discount"));
								product.setSelling_price(jsonProduct.getString("selling_price"));
								product.setPrice(jsonProduct.getString("price"));
								product.setUnit_val(jsonProduct.getString("unit_val"));
								product.setUnit_type(jsonProduct.getString("unit_type"));
								product.setName(jsonProduct.getString("name"));
								product.setImage(jsonProduct.getString("image"));
								product.setP_id(jsonProduct.getString("p_id"));
								// Each row starts at quantity "1"; the second pass below
								// overwrites it for products already in the cart.
								product.setQuantity("1");

								boolean inCart = false;
								// The row is flagged "1" if any cart item has the same p_id, and
								// "0" otherwise. The flag chooses which controls the row shows.
								for (int j = 0; j < addToCartArraylist.size(); j++) {
									if (addToCartArraylist.get(j).getP_id().equals(jsonProduct.getString("p_id"))) {
										inCart = true;
									}
								}

								if (!inCart) {
									product.setAddCartFlag("0");
								} else {
									product.setAddCartFlag("1");
								}
								todaysSpecial.add(product);
							}
							
							// Copies cart quantities onto matching rows. For example, a cart item
							// with p_id "7" and quantity "3" makes row "7" show 3 instead of 1.
							for(int i=0; i<addToCartArraylist.size(); i++){
								
								for(int j=0; j<todaysSpecial.size(); j++){
									
									if(addToCartArraylist.get(i).p_id.equals(todaysSpecial.get(j).p_id)){
										
										todaysSpecial.get(j).quantity = addToCartArraylist.get(i).quantity;
									}
								}
							}

							// A new adapter wraps todaysSpecial itself, so flag and quantity
							// changes made in the handlers are made on these row objects.
							listView.setAdapter(new ListView_Adapter(todaysSpecial));

						} else {
							Toast.makeText(context, "Please check your internet connection",
									Toast.LENGTH_LONG).show();
						}

					} else {
						Toast.makeText(context, "Its either Server Issue or Internet Issue",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// -------------- Display the Cart Counter -------------
	public void update_Cart_Counter() {

		// tv_Notification is null until initMethod has run. The badge shows the number of distinct
		// items, padded with spaces such as " 3 ", not the sum of their quantities. INVISIBLE
		// keeps the badge's space in the layout.
		if (tv_Notification != null) {
			if (!(addToCartArraylist.isEmpty())) {

				tv_Notification.setText(" " + addToCartArraylist.size() + " ");
				tv_Notification.setVisibility(View.VISIBLE);
			} else {
				tv_Notification.setVisibility(View.INVISIBLE);
			}
		}
	}

	// ---- Convert the dp into pixel ----
	public int convertDpToPixel(float dp, Context context) {

		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// densityDpi divided by the 160 dpi baseline gives the scale. The fraction is truncated,
		// so 10 dp at 240 dpi gives 15 px.
		float px = dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
		return (int) px;
	}

	/**
	 * Binds product rows that switch between an add-to-cart area and minus/plus quantity controls,
	 * and keeps the cart, the saved JSON and the badge in step with them.
	 */
	private class ListView_Adapter extends BaseAdapter {

		private ArrayList<Todays_Special> list;
		private LayoutInflater inflater;

		public ListView_Adapter(ArrayList<Todays_Special> data) {
			// The list is held by reference, not copied.
			list = data;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int index) {
			return list.get(index);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;

			// New rows are inflated once and their child views are cached in a ViewHolder stored
			// as the tag; recycled rows reuse it.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listview_item, null);

				holder = new ViewHolder();

				holder.tvTSName = (TextView) convertView.findViewById(R.id.tvTSName);
				holder.tvStrikePrice = (TextView) convertView.findViewById(R.id.tvStrikePrice);
				holder.tvOriginalPrice = (TextView) convertView.findViewById(R.id.tvOriginalPrice);
				holder.ivTS = (ImageView) convertView.findViewById(R.id.ivTS);
				holder.btnAddtoCart = (Button) convertView.findViewById(R.id.btnAddtoCart);
				holder.relayAddtoCart = (RelativeLayout) convertView
						.findViewById(R.id.relayAddtoCart);
				holder.relayCartPlusMinus = (RelativeLayout) convertView
						.findViewById(R.id.relayCartPlusMinus);
				holder.ivMinusCart = (ImageView) convertView.findViewById(R.id.ivMinusCart);
				holder.ivPlusCart = (ImageView) convertView.findViewById(R.id.ivPlusCart);
				holder.textTotalCartQuantity = (TextView) convertView
						.findViewById(R.id.textTotalCartQuantity);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvTSName.setText(list.get(position).name + " " + list.get(position).unit_val + "-"
					+ list.get(position).unit_type);
			holder.tvTSName.setSelected(true);

			// Prices are compared as strings, so "50" and "50.00" count as different and the
			// struck-through price is shown.
			if (list.get(position).price.equals(list.get(position).selling_price)) {
				holder.tvStrikePrice.setVisibility(View.GONE);

			} else {
				holder.tvStrikePrice.setPaintFlags(holder.tvStrikePrice.getPaintFlags()
						| Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tvStrikePrice.setVisibility(View.VISIBLE);
			}
			holder.tvStrikePrice.setText("Rs. " + list.get(position).price);
			holder.tvOriginalPrice.setText("Rs. " + list.get(position).selling_price);
			holder.textTotalCartQuantity.setText(list.get(position).quantity);

			// Flag "0" shows the add-to-cart area, with its own label and colour again. Any other
			// value shows the quantity controls.
			if (list.get(position).addCartFlag.equals("0")) {
				// The colour and label are reset here because the add handler changes them on this
				// recycled holder.
				holder.btnAddtoCart.setBackgroundColor(Color.parseColor("#2AABD2"));
				holder.btnAddtoCart.setText("Add to cart");
				holder.relayAddtoCart.setVisibility(View.VISIBLE);
				holder.relayCartPlusMinus.setVisibility(View.GONE);
			} else {
				holder.relayCartPlusMinus.setVisibility(View.VISIBLE);
				holder.relayAddtoCart.setVisibility(View.GONE);
			}

			// Listeners are set again on every bind because each one captures this call's position
			// and holder; a recycled row gets listeners for its new position.
			imageLoader.displayImage(list.get(position).image, holder.ivTS, options);

			holder.relayAddtoCart.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (list.get(position).addCartFlag.equals("0")) {

						// The row object itself goes into the cart, so the cart entry and the row
						// are the same instance until the cart is next loaded from JSON.
						addToCartArraylist.add(list.get(position));
						list.get(position).addCartFlag = "1";
						list.get(position).quantity = "1";

						Toast.makeText(context, "Item Added To Cart Successfully", Toast.LENGTH_SHORT)
								.show();
						holder.btnAddtoCart.setBackgroundColor(Color.parseColor("#A2C332"));
						holder.btnAddtoCart.setText("View Cart");
						holder.relayCartPlusMinus.setVisibility(View.VISIBLE);
						holder.relayAddtoCart.setVisibility(View.GONE);
						// The whole cart is saved as JSON after each change, which getCartLists
						// reads back on the next onStart.
						sessionData.setObjectAsString(Application_Constants.APP_CART,
								new Gson().toJson(addToCartArraylist));

						holder.textTotalCartQuantity.setText(list.get(position).quantity);
						update_Cart_Counter();
						// Rebinding through notifyDataSetChanged applies the new flag, so the row
						// shows the quantity controls.
						notifyDataSetChanged();

					} else {

						startActivity(new Intent(context, View_Cart_Screen.class));
					}

				}
			});

			holder.ivMinusCart.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// qty stays 0 if no cart item has this p_id. For example, quantity "2" becomes
					// "1"; "1" becomes "0", which removes the item and sets the flag to "0", so
					// the row goes back to the add area on rebind.
					int qty = 0;

					for (int i = 0; i < addToCartArraylist.size(); i++) {
						if (list.get(position).p_id.equals(addToCartArraylist.get(i).p_id)) {							
							
							qty = Integer.parseInt(addToCartArraylist.get(i).quantity);
							qty--;
							addToCartArraylist.get(i).quantity = ""+qty;
							list.get(position).quantity = ""+qty;
							
							if (qty == 0) {
								addToCartArraylist.remove(i);
								list.get(position).addCartFlag = "0";
							} 
						}
					}
					

					sessionData.setObjectAsString(Application_Constants.APP_CART,
							new Gson().toJson(addToCartArraylist));
					
					holder.textTotalCartQuantity.setText(""+qty);
					
					// The badge counts items, not units, so it only changes when an item leaves
					// the cart.
					if (qty == 0){
						update_Cart_Counter();
					}

					notifyDataSetChanged();
				}
			});

			holder.ivPlusCart.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Only cart items with this row's p_id are raised by one. For example, "3"
					// becomes "4" on both the cart entry and the row, and the cart is saved after
					// each match.
					for (int i = 0; i < addToCartArraylist.size(); i++) {
						if (list.get(position).p_id.equals(addToCartArraylist.get(i).p_id)) {							
							
							int qty = Integer.parseInt(addToCartArraylist.get(i).quantity);
							qty++;
							list.get(position).quantity = ""+qty;
							addToCartArraylist.get(i).quantity = ""+qty;
							sessionData.setObjectAsString(Application_Constants.APP_CART,
									new Gson().toJson(addToCartArraylist));

							notifyDataSetChanged();
						}
					}

					
				}
			});

			return convertView;
		}

		/**
		 * Caches one row's child views so getView does not repeat findViewById for recycled rows.
		 */
		private class ViewHolder {
			public TextView tvTSName, tvStrikePrice, tvOriginalPrice, textTotalCartQuantity;
			public ImageView ivTS, ivMinusCart, ivPlusCart;
			public Button btnAddtoCart;
			public RelativeLayout relayAddtoCart, relayCartPlusMinus;
		}
	}

	/**
	 * Binds todays_special_item cells with a single button that adds the product to the cart or,
	 * once added, opens the cart screen. It shows no quantity controls.
	 */
	public class GridViewAdapter extends BaseAdapter {

		private ArrayList<Todays_Special> mList;
		LayoutInflater mInflater;
		SparseBooleanArray mSparseBooleanArray;

		public GridViewAdapter(ArrayList<Todays_Special> list) {
			mList = list;
			mInflater = LayoutInflater.from(context);
			// Created empty; the methods of this adapter do not read it.
			mSparseBooleanArray = new SparseBooleanArray();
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
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.todays_special_item, null);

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

			// Flag "1" shows the View Cart label and colour; any other value shows Add to cart.
			// This order is the reverse of the check in ListView_Adapter.
			if (mList.get(position).addCartFlag.equals("1")) {
				holder.btnAddtoCart.setBackgroundColor(Color.parseColor("#A2C332"));
				holder.btnAddtoCart.setText("View Cart");

			} else {
				holder.btnAddtoCart.setBackgroundColor(Color.parseColor("#2AABD2"));
				holder.btnAddtoCart.setText("Add to cart");
			}

			holder.tvTSName.setText(mList.get(position).name + " " + mList.get(position).unit_val + "-"
					+ mList.get(position).unit_type);
			holder.tvTSName.setSelected(true);
			holder.tvStrikePrice.setText("Rs. " + mList.get(position).price);
			holder.tvOriginalPrice.setText("Rs. " + mList.get(position).selling_price);

			imageLoader.displayImage(mList.get(position).image, holder.ivTS, options);

			holder.btnAddtoCart.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (mList.get(position).addCartFlag.equals("0")) {

						// Unlike ListView_Adapter, this leaves the product's quantity as it was
						// and does not call notifyDataSetChanged; it changes the button on this
						// holder directly.
						addToCartArraylist.add(mList.get(position));
						mList.get(position).addCartFlag = "1";

						Toast.makeText(context, "Item Added To Cart Successfully", Toast.LENGTH_SHORT)
								.show();
						holder.btnAddtoCart.setBackgroundColor(Color.parseColor("#A2C332"));
						holder.btnAddtoCart.setText("View Cart");
						sessionData.setObjectAsString(Application_Constants.APP_CART,
								new Gson().toJson(addToCartArraylist));

						update_Cart_Counter();

					} else {

						startActivity(new Intent(context, View_Cart_Screen.class));
					}

				}
			});

			return convertView;
		}

		private class ViewHolder {
			TextView tvTSName, tvStrikePrice, tvOriginalPrice;
			ImageView ivTS;
			Button btnAddtoCart;
		}
	}

}
