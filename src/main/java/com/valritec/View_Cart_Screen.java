/*
 * Shows the shopping cart saved in the session, lets the user change quantities or remove items,
 * and starts checkout. onCreate decodes the JSON list stored under APP_CART into
 * addToCartArraylist, and ListView_Adapter shows that same list object, so a change made by any
 * handler shows up in the rows after notifyDataSetChanged. Each handler that changes the cart
 * writes the whole list back to APP_CART as JSON and starts a new getTotal, which recomputes
 * totalPrice in the background and then updates the total label. The checkout button compares
 * totalPrice with the minimumLimit string resource. The checkout dialog gathers contact details
 * and passes them, with the cart, to CodSod_Screen as JSON extras.
 */
package com.valritec;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import json.parser.Application_Constants;
import json.parser.AsyncTaskInterface;
import json.parser.AsyncTaskUtility;
import json.parser.CommonCode;
import json.parser.SessionData;

import org.json.JSONException;
import org.json.JSONObject;

public class View_Cart_Screen extends Activity {

	private Context context;
	private SessionData sessionData;
	/**
	 * The list is replaced in onCreate before the adapter is built, and the adapter keeps this
	 * same reference. Adding to it or removing from it therefore changes the row count directly.
	 */
	private ArrayList<Todays_Special> addToCartArraylist = new ArrayList<>();
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ListView listView;
	ListView_Adapter listView_Adapter;
	private TextView tvTotalPrice;
	private RelativeLayout relayCheckout;
	private CommonCode commonCode;
	private ImageView ivBack;
	/**
	 * This is written by getTotal off the UI thread and read by the checkout click. It stays 0.0
	 * until the first total finishes, so a checkout tap before then gets the minimum-amount alert.
	 */
	private Double totalPrice=0.0;
	private HashMap<String, String> hashMap;
	/**
	 * This holds the single contact map built when checkout is confirmed; checkOutCartWebservice
	 * sends it as arry2.
	 */
	private ArrayList<HashMap<String, String>> cartContactInfo=new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_cart);
		context = this;
		commonCode=new CommonCode(context);
		sessionData=new SessionData(context);
		TypeToken<ArrayList<Todays_Special>> cartlist = new TypeToken<ArrayList<Todays_Special>>(){};
		// The st_null value marks that no cart is stored. An empty list is used in that case so
		// the adapter always has a list to count.
		if(sessionData.getObjectAsString(Application_Constants.APP_CART).equals(Application_Constants.st_null)){
			addToCartArraylist=new ArrayList<>();
		}else{
			// The TypeToken carries the generic element type that Gson needs to build
			// Todays_Special objects rather than plain maps.
			addToCartArraylist = new Gson().fromJson(sessionData.getObjectAsString(Application_Constants.APP_CART), cartlist.getType());
		}

		// Load image
		imageLoader = ImageLoader.getInstance();
		// The loader is initialised with the default configuration every time this screen is
		// created.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// One no_media drawable covers the loading, empty-URI and failed cases. RGB_565 uses 2
		// bytes per pixel instead of 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_media)
				.showImageForEmptyUri(R.drawable.no_media)
				.showImageOnFail(R.drawable.no_media).cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);

		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		listView = (ListView) findViewById(R.id.listView);

		// The adapter wraps the list loaded above, not a copy of it.
		listView_Adapter = new ListView_Adapter(addToCartArraylist);
		listView.setAdapter(listView_Adapter);

		relayCheckout = (RelativeLayout) findViewById(R.id.relayCheckout);
		relayCheckout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The limit is parsed as an int on every tap. With a limit of 500, a total of
				// 499.5 shows the alert and a total of 500.0 opens the checkout dialog.
				if (totalPrice<Integer.parseInt(getString(R.string.minimumLimit))) {
					commonCode.singleButtonDialog("Alert",getString(R.string.cartShopMessage),"OK");
				} else {
					CheckOutAlert_Dialog();
				}
			}
		});
		// The first total runs once the list is bound, so the label fills in shortly after the
		// screen opens.
		new getTotal().execute();

	}
	@SuppressWarnings("unused")
	public void EditAlert_Dialog( final int position ) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppBaseTheme));

		alertDialog.setTitle("Update Quantity");

		LinearLayout linearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		lp.setMargins(10, 10, 10, 10);

		linearLayout.setLayoutParams(lp);
		final EditText input = new EditText(context);
		input.setSingleLine(true);

		input.setLayoutParams(lp);
		linearLayout.addView(input);

		alertDialog.setView(linearLayout);

		input.setText(addToCartArraylist.get(position).quantity);
		// Puts the cursor after the prefilled digits so the user can type over them.
		input.setSelection(addToCartArraylist.get(position).quantity.length());
		input.setInputType(InputType.TYPE_CLASS_NUMBER);

		alertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {

						// A blank entry shows an alert and leaves the item as it was. The dialog
						// still closes, because AlertDialog buttons dismiss it on their own.
						if(input.getText().toString().trim().length()==0){
							commonCode.singleButtonDialog("Alert", "Please Enter Quantity", "OK");
						}else{
							
							// A value larger than int can hold, such as 9999999999, makes parseInt
							// throw here. For exactly 1, selling_price is overwritten with 1 ×
							// selling_price, so "40" becomes "40.0".
							if(Integer.parseInt(input.getText().toString().trim())==1){
								addToCartArraylist.get(position).setQuantity(input.getText().toString().trim());
								double price=Double.parseDouble(input.getText().toString().trim())*Double.parseDouble(addToCartArraylist.get(position).getSelling_price());
								System.out.println("Print the price :- "+price);
								addToCartArraylist.get(position).setSelling_price(""+price);
								dialog.dismiss();
								sessionData.setObjectAsString(Application_Constants.APP_CART,new Gson().toJson(addToCartArraylist));
								Toast.makeText(context,"Cart Item Updated Successfully", Toast.LENGTH_LONG).show();
							}else{
								// For any other quantity, selling_price keeps the unit price and
								// the product goes to quantity_price. For example, 3 × "40" stores
								// "120.0", which GridViewAdapter shows for quantities other than
								// "1".
								addToCartArraylist.get(position).setQuantity(input.getText().toString().trim());
								double price=Double.parseDouble(input.getText().toString().trim())*Double.parseDouble(addToCartArraylist.get(position).getSelling_price());
								System.out.println("Print the price :- "+price);
								addToCartArraylist.get(position).setQuantity_price(""+price);
								dialog.dismiss();
								sessionData.setObjectAsString(Application_Constants.APP_CART,new Gson().toJson(addToCartArraylist));
								Toast.makeText(context,"Cart Item Updated Successfully", Toast.LENGTH_LONG).show();
							}
							// The total is refreshed after either branch, using the values just
							// saved.
							new getTotal().execute();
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
	 * Asks for confirmation before removing the item at position from addToCartArraylist, which is
	 * also the adapter's list.
	 */
	public void DeleteAlert_Dialog( final int position ) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppBaseTheme));

		alertDialog.setTitle("Delete");

		alertDialog.setMessage("Do you want to Delete Cart Item?");

		alertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
						// The item is removed before notifying the adapter and saving, so the rows
						// and the stored JSON both match the shortened list.
						addToCartArraylist.remove(position);
						listView_Adapter.notifyDataSetChanged();
						sessionData.setObjectAsString(Application_Constants.APP_CART,new Gson().toJson(addToCartArraylist));
						Toast.makeText(context, "Cart Item Deleted Successfully",
								Toast.LENGTH_LONG).show();
						// An emptied cart closes the screen, but the total task below is still
						// started after onBackPressed returns.
						if (addToCartArraylist.isEmpty()) {
							onBackPressed();
						}
						new getTotal().execute();

					}
				});

		alertDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.cancel();

					}
				});
		alertDialog.show();
	}

	/**
	 * Collects contact details for checkout. Because the dialog is not cancelable, only its Yes or
	 * No buttons close it.
	 */
	public void CheckOutAlert_Dialog() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppBaseTheme));

		alertDialog.setCancelable(false);
		
		alertDialog.setTitle("CHECKOUT");
		
		LinearLayout linearLayout = new LinearLayout(context);
		// The five fields are stacked vertically in the order they are added: name, email, mobile,
		// pin code, address.
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 10, 10, 10);
		linearLayout.setLayoutParams(lp);
		final EditText etName = new EditText(context);
		etName.setSingleLine(true);
		etName.setHint("Name");
		etName.setLayoutParams(lp);
		linearLayout.addView(etName);
		final EditText etEmail = new EditText(context);
		etEmail.setSingleLine(true);
		etEmail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		etEmail.setHint("Email");
		etEmail.setLayoutParams(lp);
		linearLayout.addView(etEmail);
		final EditText etMobile = new EditText(context);
		etMobile.setSingleLine(true);
		etMobile.setInputType(InputType.TYPE_CLASS_NUMBER);
		etMobile.setHint("Mobile");
		etMobile.setLayoutParams(lp);
		linearLayout.addView(etMobile);
		final EditText etPinCode = new EditText(context);
		etPinCode.setSingleLine(true);
		etPinCode.setInputType(InputType.TYPE_CLASS_NUMBER);
		etPinCode.setHint("Pin Code");
		etPinCode.setLayoutParams(lp);
		linearLayout.addView(etPinCode);
		final EditText etAddress = new EditText(context);
		etAddress.setSingleLine(true);
		etAddress.setHint("Address");
		etAddress.setLayoutParams(lp);
		linearLayout.addView(etAddress);
		alertDialog.setView(linearLayout);

		// Name, mobile and email are prefilled from the session when their keys hold a value other
		// than st_null. Pin code and address always start empty.
		if(!sessionData.getObjectAsString(Application_Constants.USER_NAME).equals(Application_Constants.st_null)){
			etName.setText(sessionData.getObjectAsString(Application_Constants.USER_NAME));
		}
		if(!sessionData.getObjectAsString(Application_Constants.USER_MOBILE).equals(Application_Constants.st_null)){
			etMobile.setText(sessionData.getObjectAsString(Application_Constants.USER_MOBILE));
		}
		if(!sessionData.getObjectAsString(Application_Constants.USER_EMAILID).equals(Application_Constants.st_null)){
			etEmail.setText(sessionData.getObjectAsString(Application_Constants.USER_EMAILID));
		}

		alertDialog.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
				// A new list is made on each confirm, so it holds exactly one contact map.
				cartContactInfo=new ArrayList<>();
				HashMap<String, String> cartInfo = new HashMap<>();
				// Each value is trimmed, and an empty field is stored as an empty string because
				// no field is checked here.
				cartInfo.put("checkout_name",etName.getText().toString().trim());
				cartInfo.put("checkout_phno",etMobile.getText().toString().trim());
				cartInfo.put("checkout_address",etAddress.getText().toString().trim());
				cartInfo.put("checkout_email",etEmail.getText().toString().trim());
				cartInfo.put("checkout_pincode", etPinCode.getText().toString().trim());
				cartContactInfo.add(cartInfo);
				// The cart and contact details travel as JSON string extras. finish() takes the
				// cart screen off the back stack.
				startActivity(new Intent(context, CodSod_Screen.class).putExtra("contactInformation",new Gson().toJson(cartContactInfo)).putExtra("addtocartInfo", new Gson().toJson(addToCartArraylist)));
				finish();
			}
		});

		alertDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.cancel();

					}
				});
		alertDialog.show();
	}
	/**
	 * Posts the cart as arry1 and the contact list as arry2, with cart_listing set to "1".
	 * cartContactInfo must first be filled by the checkout dialog, or arry2 is an empty JSON
	 * array.
	 */
	public void checkOutCartWebservice() {
		hashMap = new HashMap<>();
		hashMap.put("cart_listing","1");
		hashMap.put("arry1", new Gson().toJson(addToCartArraylist));
		hashMap.put("arry2", new Gson().toJson(cartContactInfo));
		System.out.println("Print the Parameters cart_listing:- 1");
		System.out.println("Print the Parameters arry1:- "+new Gson().toJson(addToCartArraylist));
		System.out.println("Print the Parameters arry2:- "+new Gson().toJson(cartContactInfo));
		System.out.println("Print the Parameters :- "+hashMap);
		System.out.println("Print the Webservice Url :- http://www.shop.example/ws/default.php");
		new AsyncTaskUtility(context, hashMap,"http://www.shop.example/ws/default.php","").getJSONResponse(new AsyncTaskInterface() {
			@Override
			public void getJSONObjectFromAsynTask(JSONObject jsonObject) {
				Log.d("print json value:- ", String.valueOf(jsonObject));
				try {
					// A null object is treated as no response at all. That case shows the
					// server-or-internet message.
					if (jsonObject != null) {
						// Only a Status of "Success" moves on, opening CodSod_Screen with the same
						// extras as the checkout dialog. Any other status does nothing visible,
						// and a missing Status key ends in the catch block.
						if(jsonObject.getString("Status").equals("Success")){
							Toast.makeText(context,"Value Added to DB",Toast.LENGTH_LONG).show();
							startActivity(new Intent(context, CodSod_Screen.class).putExtra("contactInformation",new Gson().toJson(cartContactInfo)).putExtra("addtocartInfo", new Gson().toJson(addToCartArraylist)));
							finish();
						}
					} else {
						Toast.makeText(context,"Its either Server Issue or Internet Issue", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Binds each cart item to a listview_cart row. Each row has add, plus, minus and delete
	 * controls that edit the shared cart list in place.
	 */
	private class ListView_Adapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<Todays_Special> list;

		public ListView_Adapter(ArrayList<Todays_Special> data) {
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

		/**
		 * Caches the row's child views so that recycled rows skip findViewById.
		 */
		private class ViewHolder {
			public TextView tvTSName, tvStrikePrice, tvOriginalPrice;
			public ImageView ivTS,ivPlusCart,ivMinusCart;
			public Button btnAddtoCart;
			public RelativeLayout relayAddtoCart,relayCartPlusMinus,realydelete;
			public TextView textTotalCartQuantity;

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// A recycled row reuses its holder from the tag. Every field is set again below,
			// because the old values belong to another item.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listview_cart, null);
				holder = new ViewHolder();
				holder.tvTSName = (TextView) convertView.findViewById(R.id.tvTSName);
				holder.tvStrikePrice = (TextView) convertView.findViewById(R.id.tvStrikePrice);
				holder.tvOriginalPrice = (TextView) convertView. findViewById(R.id.tvOriginalPrice);
				holder.ivTS = (ImageView) convertView.findViewById(R.id.ivTS);
				holder.btnAddtoCart = (Button) convertView.findViewById(R.id.btnAddtoCart);
				holder.relayAddtoCart = (RelativeLayout) convertView.findViewById(R.id.relayAddtoCart);
				holder.relayCartPlusMinus = (RelativeLayout) convertView.findViewById(R.id.relayCartPlusMinus);
				holder.ivMinusCart = (ImageView) convertView.findViewById(R.id.ivMinusCart);
				holder.ivPlusCart = (ImageView) convertView.findViewById(R.id.ivPlusCart);
				holder.textTotalCartQuantity = (TextView) convertView.findViewById(R.id.textTotalCartQuantity);
				holder.realydelete=(RelativeLayout) convertView.findViewById(R.id.realydelete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The name, unit value and unit type are joined, so name "Rice", unit_val "5" and
			// unit_type "kg" give "Rice 5-kg".
			holder.tvTSName.setText(list.get(position).name + " "+ list.get(position).unit_val + "-"+ list.get(position).unit_type);
			holder.tvTSName.setSelected(true);

			// The struck-through list price is shown only when price and selling_price differ as
			// strings. For example, "40" and "40.0" count as different.
			if (list.get(position).price.equals(list.get(position).selling_price)) {
				holder.tvStrikePrice.setVisibility(View.GONE);
			} else {
				// OR-ing the flag adds strike-through while keeping the paint flags already set.
				holder.tvStrikePrice.setPaintFlags(holder.tvStrikePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tvStrikePrice.setVisibility(View.VISIBLE);
			}
			holder.tvStrikePrice.setText("Rs. "+ list.get(position).price);
			holder.tvOriginalPrice.setText("Rs. "+ list.get(position).selling_price);
			holder.textTotalCartQuantity.setText(list.get(position).quantity);
		
			// A flag of "0" shows the add control; any other value shows the plus/minus control.
			if(list.get(position).addCartFlag.equals("0")){
				holder.relayAddtoCart.setVisibility(View.VISIBLE);
				holder.relayCartPlusMinus.setVisibility(View.GONE);
			}else{
				holder.relayCartPlusMinus.setVisibility(View.VISIBLE);
				holder.relayAddtoCart.setVisibility(View.GONE);
			}
			imageLoader.displayImage(list.get(position).image, holder.ivTS,options);

			// When the flag is "0", this appends the row's object to addToCartArraylist, marks it
			// added with quantity "1" and saves the cart. Otherwise it opens a new cart screen.
			holder.relayAddtoCart.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(list.get(position).addCartFlag.equals("0")){
						addToCartArraylist.add(list.get(position));
						list.get(position).addCartFlag="1";
						list.get(position).quantity="1";
						Toast.makeText(context, "Item Added To Cart Successfully", Toast.LENGTH_SHORT).show();
						holder.btnAddtoCart.setBackgroundColor(Color.parseColor("#A2C332"));
						holder.btnAddtoCart.setText("View Cart");
						holder.relayCartPlusMinus.setVisibility(View.VISIBLE);
						holder.relayAddtoCart.setVisibility(View.GONE);
						sessionData.setObjectAsString(Application_Constants.APP_CART,new Gson().toJson(addToCartArraylist));
						holder.textTotalCartQuantity.setText(list.get(position).quantity);
						notifyDataSetChanged();
					}else{
						startActivity(new Intent(context,	View_Cart_Screen.class));
					}

				}
			});

			holder.ivMinusCart.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every cart entry whose p_id matches this row is checked. A quantity of 1 is
					// left unchanged, so 3 becomes 2 but 1 stays 1. qty keeps the last matched
					// value, or 0 when nothing matches, and that number is what the row shows.
					int qty=0;
					for (int i = 0; i < addToCartArraylist.size(); i++) {
						if (list.get(position).p_id.equals(addToCartArraylist.get(i).p_id)) {
							qty = Integer.parseInt(addToCartArraylist.get(i).quantity);
							if (qty != 1) {
								--qty;
								addToCartArraylist.get(i).quantity =""+qty;
								list.get(position).quantity =""+qty;
								if(qty==0){
									addToCartArraylist.remove(i);
									list.get(position).addCartFlag="0";
								}
							}

						}
					}
					// The cart is saved once after the loop, whether or not anything changed.
					sessionData.setObjectAsString(Application_Constants.APP_CART,new Gson().toJson(addToCartArraylist));
					holder.textTotalCartQuantity.setText(""+qty);
					notifyDataSetChanged();
					new getTotal().execute();
				}
			});

			holder.ivPlusCart.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Every entry with a matching p_id is incremented, for example "2" to "3", and
					// the cart is saved after each match.
					for (int i = 0; i < addToCartArraylist.size(); i++) {
						if (list.get(position).p_id.equals(addToCartArraylist.get(i).p_id)) {
							int qty = Integer.parseInt(addToCartArraylist.get(i).quantity);
							++qty;
							list.get(position).quantity =""+qty;
							addToCartArraylist.get(i).quantity =""+qty;

							sessionData.setObjectAsString(Application_Constants.APP_CART,new Gson().toJson(addToCartArraylist));
							notifyDataSetChanged();
						}
					}
					// The total is recomputed once after all matches are updated.
					new getTotal().execute();
				}
			});
			
			// Deletion goes through the confirmation dialog and is not done directly from the row.
			holder.realydelete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					DeleteAlert_Dialog(position);
					
				}
			});

			return convertView;
		}

	}

	/**
	 * A second binding of cart items using the view_cart_item layout. Each row shows quantity and
	 * price and has edit and delete buttons that open EditAlert_Dialog and DeleteAlert_Dialog for
	 * the same position.
	 */
	@SuppressLint("NewApi")
	public class GridViewAdapter extends BaseAdapter {

		LayoutInflater mInflater;
		SparseBooleanArray mSparseBooleanArray;
		private ArrayList<Todays_Special> mList = new ArrayList<Todays_Special>();

		public GridViewAdapter(ArrayList<Todays_Special> list) {
			mList = list;
			mInflater = LayoutInflater.from(context);
			mSparseBooleanArray = new SparseBooleanArray();

		}

		private class ViewHolder {
			TextView tvTSName, tvStrikePrice, tvOriginalPrice;
			ImageView ivTS;
			Button btnEdit, btnDelete;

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

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.view_cart_item, null);
				holder = new ViewHolder();

				holder.btnEdit = (Button) convertView.findViewById(R.id.btnEdit);
				holder.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
				holder.tvTSName = (TextView) convertView.findViewById(R.id.tvTSName);
				holder.tvStrikePrice = (TextView) convertView.findViewById(R.id.tvStrikePrice);
				holder.tvOriginalPrice = (TextView) convertView. findViewById(R.id.tvOriginalPrice);
				holder.ivTS = (ImageView) convertView.findViewById(R.id.ivTS);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Only the name is shown here, without the unit suffix the list rows add.
			holder.tvTSName.setText(mList.get(position).name);
			holder.tvTSName.setSelected(true);
			holder.tvStrikePrice.setText("Qty. "+ mList.get(position).quantity);

			// A quantity of "1" shows selling_price; any other quantity shows quantity_price,
			// which EditAlert_Dialog fills.
			if (mList.get(position).quantity.equals("1")) {
				holder.tvOriginalPrice.setText("Rs. "+ mList.get(position).selling_price);
			} else {
				holder.tvOriginalPrice.setText("Rs. "+ mList.get(position).quantity_price);
			}

			imageLoader.displayImage(mList.get(position).image, holder.ivTS,options);

			holder.btnEdit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					EditAlert_Dialog(position);
				}
			});

			holder.btnDelete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					DeleteAlert_Dialog(position);
				}
			});
			return convertView;
		}

	}
	/**
	 * Sums selling_price × quantity over a snapshot of the cart and shows the result. Items at
	 * "40" × "2" and "15.5" × "1" give 95.5.
	 */
	public class getTotal extends AsyncTask<Void, Void, Void> {
		// A copy taken on the UI thread, so taps that change the cart meanwhile can't shrink it.
		private final ArrayList<Todays_Special> cart = new ArrayList<>(addToCartArraylist);
		@Override
		protected Void doInBackground(Void... params) {
			// Each run sums from 0 into its own total, and totalPrice only ever holds a whole one.
			Double total=0.0;
			for (int i = 0; i < cart.size(); i++) {
				// A price or quantity that is not a number throws NumberFormatException here, on
				// the background thread.
				total = total+ (Double.parseDouble(cart.get(i).getSelling_price()) * Double.parseDouble(cart.get(i).getQuantity()));
			}
			// The field is set from the background thread. onPostExecute then reads it on the UI
			// thread, and the checkout click reads it too.
			totalPrice=total;
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The "##.##" pattern drops trailing zeros, so 95.5 shows as "95.5" and 100.0 shows as
			// "100".
			tvTotalPrice.setText("Total Price : "+new DecimalFormat("##.##"). format(totalPrice)+ " Rs.");
		}
	}

}
