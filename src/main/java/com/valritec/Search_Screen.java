/*
 * Runs a keyword product search against the server and lists the results, with controls to add
 * items to a cart and change their quantities. The cart is a list of Todays_Special items held in
 * addToCartArraylist. It is loaded from session storage as JSON when the screen opens and saved
 * back as JSON after each change. Search results are marked as in the cart, with their stored
 * quantity, by matching p_id against that list. ListView_Adapter draws each result, edits both the
 * row item and the matching cart entry, then redraws. A badge over the cart icon shows the number
 * of cart entries.
 */
package com.valritec;

import android.animation.ObjectAnimator;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

public class Search_Screen extends Activity {

	private ImageLoader imageLoader;
	private Context context;
	private ListView listView;
	private EditText etSearch;
	private SessionData sessionData;
	private ImageView ivBack, ivSearch;
	private CommonCode commonCode;
	private HashMap<String, String> hashMap;
	private TextView tvTotalElements;
	private LinearLayout linearSort, linearFilter;
	private DisplayImageOptions options;
	/**
	 * Rows of the latest search; a new list replaces it each time a Success reply arrives.
	 */
	private ArrayList<Todays_Special> todaysSpecial = new ArrayList<Todays_Special>();
	// ------------Badge View Implementation-----------------
	private TextView tv_Notification;
	private ImageView iv_Notification;
	private View relayAddToCart;
	// -------------AddToCart Array List integration-----------------
	private ArrayList<Todays_Special> addToCartArraylist = new ArrayList<Todays_Special>();
	private GradientDrawable drawable;
	private ObjectAnimator animator;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard closed when the screen opens, even though the layout contains a
		// search field.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.search_screen);
		context = this;
		commonCode = new CommonCode(context);
		sessionData = new SessionData(context);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// The no_media placeholder covers loading, empty URLs and failed loads. RGB_565 stores two
		// bytes per pixel instead of four, halving bitmap memory.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_media)
				.showImageForEmptyUri(R.drawable.no_media)
				.showImageOnFail(R.drawable.no_media).cacheOnDisc(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		linearSort = (LinearLayout) findViewById(R.id.linearSort);
		linearFilter = (LinearLayout) findViewById(R.id.linearFilter);
		tvTotalElements = (TextView) findViewById(R.id.tvTotalElements);

		linearSort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A new dialog is built on each tap. The transparent window background lets the
				// custom_dialog layout's own shape show without the default dialog background.
				Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.custom_dialog);

				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));

				dialog.setCancelable(true);
				dialog.show();
			}
		});

		linearFilter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		etSearch = (EditText) findViewById(R.id.etSearch);
		ivSearch = (ImageView) findViewById(R.id.ivSearch);
		// The anonymous subclass captures the generic type, so Gson can rebuild an ArrayList of
		// Todays_Special rather than a list of plain maps.
		TypeToken<ArrayList<Todays_Special>> token = new TypeToken<ArrayList<Todays_Special>>() {
		};

		// When the stored cart equals the st_null constant, nothing has been saved yet and the
		// cart starts empty; otherwise the saved JSON is parsed into the list.
		if (sessionData.getObjectAsString(Application_Constants.APP_CART)
				.equals(Application_Constants.st_null)) {
			addToCartArraylist = new ArrayList<Todays_Special>();
		} else {
			addToCartArraylist = new Gson().fromJson(sessionData
					.getObjectAsString(Application_Constants.APP_CART), token
					.getType());
		}
		listView = (ListView) findViewById(R.id.listView);
		ivSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A search is sent only for text that is non-empty after trimming, and the trimmed
				// text is what gets sent.
				if (etSearch.getText().toString().trim().length() == 0) {
					commonCode.singleButtonDialog("Alert",
							"Please add text to search", "OK");
				} else {
					addSearchWebservice(etSearch.getText().toString().trim());
				}
			}
		});

		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		// --------------Notification add to cart functionality----------------------------------

		relayAddToCart = findViewById(R.id.relayAddToCart);
		tv_Notification = (TextView) relayAddToCart
				.findViewById(R.id.actionbar_notifcation_textview);
		iv_Notification = (ImageView) relayAddToCart
				.findViewById(R.id.actionbar_notifcation_imageView);
		iv_Notification.setImageResource(R.drawable.cart);

		// ObjectAnimator exists from API 11 onward. The badge spins a full turn every 3000 ms at
		// constant speed, until onDestroy cancels it.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			animator = ObjectAnimator.ofFloat(tv_Notification,
					"rotationY", 0.0f, 90f, 180f, 270f, 360f);
			animator.setDuration(3000);
			animator.setInterpolator(new LinearInterpolator());
			animator.setRepeatCount(ObjectAnimator.INFINITE);
			animator.setRepeatMode(ObjectAnimator.RESTART);
			animator.start();
		}

		iv_Notification.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The cart screen opens only when the cart holds at least one entry; a null list
				// from parsing counts as empty.
				if (addToCartArraylist != null && addToCartArraylist.size() > 0) {
					startActivity(new Intent(context, View_Cart_Screen.class));
				} else {
					Toast.makeText(context,
							getString(R.string.No_items_added_in_cart),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// The badge's size in pixels for 15dp, for example 30 px at 320 dpi.
		int size = convertDpToPixel(15, context);
			
		// An oval filled with this colour and sized to the badge forms the round background behind
		// the count.
		drawable = new GradientDrawable();
		drawable.setColor(Color.parseColor("#DF4648"));
		drawable.setShape(GradientDrawable.OVAL);
		drawable.setSize(size, size);
	
		// setBackground exists from API 16; older devices use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			tv_Notification.setBackgroundDrawable(drawable);
		} else {
			tv_Notification.setBackground(drawable);
		}

		// Shows the count of the cart loaded above as soon as the screen is built.
		update_Cart_Counter();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		animator.cancel();
	}

	public void addSearchWebservice(String searchText) {

		// Only the keywords parameter is sent, to the same default.php endpoint that sign-up uses.
		hashMap = new HashMap<String, String>();
		hashMap.put("keywords", searchText);

		System.out.println("Print the Parameters :- " + hashMap);
		System.out.println("Print the Webservice Url :- "
				+ Application_Constants.App_Url
				+ "default.php");

		new AsyncTaskUtility(context, hashMap, Application_Constants.App_Url
				+ "default.php", "")
				.getJSONResponse(new AsyncTaskInterface() {

					@Override
					public void getJSONObjectFromAsynTask(JSONObject json) {
						// Get output from server
						Log.d("print json value:- ", String.valueOf(json));
						try {
							if (json != null) {
								// A Status other than Success is reported as a connection problem,
								// while a null reply is reported as a server or internet issue.
								if (json.getString("Status").equals("Success")) {
									// optString yields the text null when product_info is JSON
									// null; that case clears the list, shows 0 Products and raises
									// an alert. A missing key yields an empty string instead,
									// falls through to getJSONArray, and that call throws.
									String checkSearch = json
											.optString("product_info");
									// Assigned before parsing, so if a missing field makes
									// JSONException abort the loop, todaysSpecial holds a partial
									// list while the ListView keeps its previous adapter.
									todaysSpecial = new ArrayList<Todays_Special>();
									if (checkSearch.equals("null")) {
										tvTotalElements.setText("0 Products");
										listView.setAdapter(new ListView_Adapter(
												todaysSpecial));
										commonCode.singleButtonDialog("Alert",
												"No product found for search",
												"OK");
									} else {
										JSONArray jsonArrayProductInfo = json
												.getJSONArray("product_info");
										// The count shown is the array length, for example 3
										// Products for an array of three elements.
										tvTotalElements
												.setText(jsonArrayProductInfo
														.length()
														+ " Products");

										for (int i = 0; i < jsonArrayProductInfo
												.length(); i++) {
											Todays_Special todays_Special = new Todays_Special();
											JSONObject jsonTodays_special = jsonArrayProductInfo
													.getJSONObject(i);
											todays_Special
													.setDiscount(jsonTodays_special
															.getString("discount"));
											todays_Special.setSelling_price(jsonTodays_special
													.getString("selling_price"));
											todays_Special
													.setPrice(jsonTodays_special
															.getString("price"));
											todays_Special.setUnit_val(jsonTodays_special
													.getString("unit_val"));
											todays_Special.setUnit_type(jsonTodays_special
													.getString("unit_type"));
											todays_Special
													.setName(jsonTodays_special
															.getString("name"));
											todays_Special
													.setImage(jsonTodays_special
															.getString("image"));
											todays_Special
													.setP_id(jsonTodays_special
															.getString("p_id"));

											// Looks this product up in the cart by p_id. If it is
											// absent, the flag stays 0 and the quantity 0. If it
											// is present, the flag becomes 1 and the quantity
											// comes from the cart entry; a cart entry with
											// quantity 2 gives a row showing 2 with the plus/minus
											// control. If the cart held the same p_id twice, the
											// later entry's quantity wins.
											boolean inCart = false;
											int qty = 0;
											for (int j = 0; j < addToCartArraylist
													.size(); j++) {
												if (addToCartArraylist.get(j)
														.getP_id()
														.equals(jsonTodays_special
																.getString("p_id"))) {
													inCart = true;
													qty = Integer
															.parseInt(addToCartArraylist
																	.get(j).quantity);

												}
											}
											if (inCart == false) {

												todays_Special.setAddCartFlag("0");

												todays_Special.setQuantity(qty
														+ "");
											} else {
												todays_Special.setAddCartFlag("1");
												todays_Special.setQuantity(qty
														+ "");
											}
											todaysSpecial.add(todays_Special);
										}

										listView.setAdapter(new ListView_Adapter(
												todaysSpecial));

									}
								} else {

									Toast.makeText(
											context,
											"Please check your internet connection",
											Toast.LENGTH_LONG).show();
								}
							} else {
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

	// --------------------------Add To Cart helpers - update counter, badge view----------------------------------------

	public void update_Cart_Counter() {
		// The count is the number of cart entries, not the sum of quantities: two products with
		// quantities 3 and 1 show 2. INVISIBLE keeps the badge's layout space when the cart is
		// empty.
		if (tv_Notification != null) {
			if (addToCartArraylist.isEmpty()) {
				tv_Notification.setVisibility(View.INVISIBLE);
			} else {
				tv_Notification.setText(" " + addToCartArraylist.size() + " ");
				tv_Notification.setVisibility(View.VISIBLE);
			}
		}
	}

	public int convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Scales by densityDpi over the 160 dpi baseline, then truncates toward zero. 15 dp at 480
		// dpi gives 45 px, and 15 dp at 240 dpi gives 22 px.
		float px = dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
		return (int) px;
	}

	/**
	 * Draws one row per product from the list passed in and reuses row views through ViewHolder
	 * tags. Its click handlers change cart state, then call notifyDataSetChanged so every row is
	 * redrawn from the updated items.
	 */
	private class ListView_Adapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<Todays_Special> list;

		public ListView_Adapter(ArrayList<Todays_Special> ts) {

			// Keeps the caller's list itself, so edits to row items here are edits to
			// todaysSpecial.
			this.list = ts;

			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			final ViewHolder holder;
			// Only a freshly inflated row looks up its child views; a recycled row takes them from
			// its tag, so the holder's views belong to convertView.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listview_item,
						null);
				holder = new ViewHolder();

				holder.tvTSName = (TextView) convertView
						.findViewById(R.id.tvTSName);
				holder.tvStrikePrice = (TextView) convertView
						.findViewById(R.id.tvStrikePrice);
				holder.tvOriginalPrice = (TextView) convertView
						.findViewById(R.id.tvOriginalPrice);
				holder.ivTS = (ImageView) convertView.findViewById(R.id.ivTS);
				holder.btnAddtoCart = (Button) convertView
						.findViewById(R.id.btnAddtoCart);
				holder.relayAddtoCart = (RelativeLayout) convertView
						.findViewById(R.id.relayAddtoCart);
				holder.relayCartPlusMinus = (RelativeLayout) convertView
						.findViewById(R.id.relayCartPlusMinus);
				holder.ivMinusCart = (ImageView) convertView
						.findViewById(R.id.ivMinusCart);
				holder.ivPlusCart = (ImageView) convertView
						.findViewById(R.id.ivPlusCart);
				holder.textTotalCartQuantity = (TextView) convertView
						.findViewById(R.id.textTotalCartQuantity);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvTSName.setText(list.get(position).name + " "
					+ list.get(position).unit_val + "-"
					+ list.get(position).unit_type);
			holder.tvTSName.setSelected(true);
			// Prices are compared as text, so the struck-through original price is hidden only
			// when both strings match exactly.
			if (list.get(position).price
					.equals(list.get(position).selling_price)) {
				holder.tvStrikePrice.setVisibility(View.GONE);
			} else {
				holder.tvStrikePrice.setPaintFlags(holder.tvStrikePrice
						.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tvStrikePrice.setVisibility(View.VISIBLE);

			}

			holder.tvStrikePrice.setText("Rs. " + list.get(position).price);
			holder.tvOriginalPrice.setText("Rs. "
					+ list.get(position).selling_price);
			holder.textTotalCartQuantity.setText(list.get(position).quantity);

			// Flag "0" shows the add button, with its own label and colour again. Any other value
			// shows the plus/minus control.
			if (list.get(position).addCartFlag.equals("0")) {
				holder.btnAddtoCart.setBackgroundColor(Color.parseColor("#2AABD2"));
				holder.btnAddtoCart.setText("Add to cart");
				holder.relayAddtoCart.setVisibility(View.VISIBLE);
				holder.relayCartPlusMinus.setVisibility(View.GONE);
			} else {
				holder.relayCartPlusMinus.setVisibility(View.VISIBLE);
				holder.relayAddtoCart.setVisibility(View.GONE);
			}

			imageLoader.displayImage(list.get(position).image, holder.ivTS,
					options);

			// Listeners are set again on every getView call, so a recycled row's buttons act on
			// the position it now shows rather than one it showed earlier.
			holder.relayAddtoCart.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Adding puts the row's own object into the cart, so setting its flag and
					// quantity to 1 right after this also updates the cart entry. The cart is then
					// saved and the badge refreshed. For a row already flagged, the tap opens the
					// cart screen.
					if (list.get(position).addCartFlag.equals("0")) {
						addToCartArraylist.add(list.get(position));
						list.get(position).addCartFlag = "1";
						list.get(position).quantity = "1";
						Toast.makeText(context,
								"Item Added To Cart Successfully",
								Toast.LENGTH_SHORT).show();
						holder.btnAddtoCart.setBackgroundColor(Color
								.parseColor("#A2C332"));
						holder.btnAddtoCart.setText("View Cart");
						holder.relayCartPlusMinus.setVisibility(View.VISIBLE);
						holder.relayAddtoCart.setVisibility(View.GONE);
						sessionData
								.setObjectAsString(Application_Constants.APP_CART,
										new Gson().toJson(addToCartArraylist));
						holder.textTotalCartQuantity.setText(list.get(position).quantity);
						update_Cart_Counter();
						notifyDataSetChanged();
					} else {
						startActivity(new Intent(context, View_Cart_Screen.class));
					}

				}

			});
			holder.ivMinusCart.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Decrements the matching cart entry and the row item separately, because a
					// row built from a search holds a different object from the deserialized cart
					// entry. At quantity 1 a tap gives 0, which removes the entry, resets the row
					// to the add button and refreshes the badge. The badge changes only then,
					// because only a removal changes the entry count.
					int qty = 0;
					for (int i = 0; i < addToCartArraylist.size(); i++) {
						if (list.get(position).p_id
								.equals(addToCartArraylist.get(i).p_id)) {
							qty = Integer
									.parseInt(addToCartArraylist.get(i).quantity) - 1;

							addToCartArraylist.get(i).quantity = qty + "";
							list.get(position).quantity = qty + "";
							if (qty == 0) {
								addToCartArraylist.remove(i);
								list.get(position).addCartFlag = "0";

							}

						}
					}
					sessionData
							.setObjectAsString(Application_Constants.APP_CART,
									new Gson().toJson(addToCartArraylist));
					// If no cart entry matches the p_id, qty stays 0 and the row's quantity text
					// shows 0.
					holder.textTotalCartQuantity.setText(qty + "");

					if (qty == 0) {
						update_Cart_Counter();
					}

					notifyDataSetChanged();
				}
			});
			holder.ivPlusCart.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Increments the matching cart entry and the row item, for example from 2 to
					// 3, then saves. The entry count does not change, so the badge is not
					// refreshed.
					int qty = 0;
					for (int i = 0; i < addToCartArraylist.size(); i++) {
						if (list.get(position).p_id
								.equals(addToCartArraylist.get(i).p_id)) {

							qty = Integer
									.parseInt(addToCartArraylist.get(i).quantity) + 1;
							list.get(position).quantity = qty + "";
							addToCartArraylist.get(i).quantity = qty + "";

							sessionData
									.setObjectAsString(Application_Constants.APP_CART,
											new Gson()
													.toJson(addToCartArraylist));
							notifyDataSetChanged();
						}
					}

				}
			});

			return convertView;
		}

		/**
		 * Child views of one row, found once at inflation and stored as the row's tag.
		 */
		private class ViewHolder {
			public TextView tvTSName, tvStrikePrice, tvOriginalPrice,
					textTotalCartQuantity;
			public ImageView ivTS, ivMinusCart, ivPlusCart;
			public Button btnAddtoCart;
			public RelativeLayout relayAddtoCart, relayCartPlusMinus;

		}
	}

}
