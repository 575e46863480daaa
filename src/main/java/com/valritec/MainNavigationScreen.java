/*
 * Hosts the main screen: a navigation drawer listing product categories, a content frame that
 * holds fragments, and an action bar with a cart badge and login or logout items. Category and
 * cart data are read from SessionData as JSON strings and parsed with Gson. Tapping a category
 * fills the drawer with that category's sub-categories, read from a session key built from the
 * category id. Tapping a sub-category writes the selection back to session and opens the products
 * screen. The cart is re-read in onResume so the badge count follows changes made on other
 * screens, and the static exitFlag decides whether Back returns to the home fragment or asks to
 * exit.
 */
package com.valritec;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynovia.SubCat_Arraylist;
import com.cynovia.Todays_Special;
import com.quarevex.Fragment_AKTUELL;
import com.quarevex.Fragment_SubCategories;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import json.parser.Application_Constants;
import json.parser.CommonCode;
import json.parser.SessionData;

import nevigation.adapter.NavDrawerListAdapter;
import nevigation.adapter.NavDrawerListAdapterNew;

import org.json.JSONArray;

/**
 * Lint's NewApi check is suppressed for the whole class; the API-dependent calls in
 * onCreateOptionsMenu are guarded by explicit SDK_INT checks instead.
 */
@SuppressLint("NewApi")
public class MainNavigationScreen extends ActionBarActivity {

    /**
     * Every use is null-checked, so a layout without a drawer also works; in that case
     * mDrawerToggle and actionBar are never assigned.
     */
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ListView list_slidermenu1;
    private RelativeLayout relayTopView;
    private ImageView ivShowChnage;
    /**
     * drawer_view is the drawer panel passed to closeDrawer; linearLoadSubCat receives the
     * sub-category rows built at runtime.
     */
    private LinearLayout linearLoadSubCat, drawer_view;
    private ActionBarDrawerToggle mDrawerToggle;
    private NavDrawerListAdapter adapter;
    /**
     * True while the home fragment is shown, so Back opens the exit dialog; displayView sets it
     * false and onBackPressed restores it. Being static, it is shared by every instance in the
     * process.
     */
    public static Boolean exitFlag = true;
    public static ActionBar actionBar;
    private NavDrawerListAdapterNew navDrawerListAdapter;
    private Context context;
    /**
     * mDrawerTitle keeps the activity's original title for the open drawer, while mTitle holds the
     * content title that setTitle stores and onDrawerClosed restores.
     */
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private TypedArray navMenuIcons;
    public static JSONArray jsonArray_25L00001, jsonArray_30L00001;
    public static ArrayList<HashMap<String, String>> arrayList_aktuell;
    public static JSONArray jsonArray_ADREHRST, jsonArray_ADREKUND;
    public TextView tv_Notification;
    public ImageView iv_Notification;
    public RelativeLayout badgeLayout_Notification;
    private Menu menu;
    private CommonCode commonCode;
    private SessionData sessionData;
    public GradientDrawable drawable;
    /**
     * Kept so the badge animation can be cancelled when the menu is rebuilt and when the activity
     * is destroyed.
     */
    private ObjectAnimator anim;
    private HashMap<String, String> hashMap;
    /**
     * Replaced in init_var by the parsed session list; displayView reads the
     * Splash_Screen.PARENT_CAT_ID entry of a row.
     */
    private ArrayList<HashMap<String, String>> CategoryListing = new ArrayList<HashMap<String, String>>();
    /**
     * Only its size is used here: to show the badge count and to decide whether the cart screen
     * may open.
     */
    private ArrayList<Todays_Special> addToCartArraylist = new ArrayList<Todays_Special>();


    private ArrayList<SubCat_Arraylist> subCat_Arraylist = new ArrayList<SubCat_Arraylist>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init_var, which looks up its views with findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_navigation_screen);
        init_var(savedInstanceState);

    }

    /**
     * Order matters: session data is parsed before the adapter is built from it, and the drawer is
     * set up before the home fragment is committed.
     */
    protected void init_var(Bundle savedInstanceState) {
        context = MainNavigationScreen.this;
        commonCode = new CommonCode(context);
        sessionData = new SessionData(context);
        mTitle = mDrawerTitle = getTitle();

        // The anonymous TypeToken subclass keeps the generic element type at runtime so Gson can
        // build HashMap rows instead of untyped objects.
        Type typeCategoryListing = new TypeToken<ArrayList<HashMap<String, String>>>() {
        }.getType();
        // The drawer's category list is read from the JSON saved in session under
        // CATEGORY_LISTING.
        CategoryListing = new Gson().fromJson(sessionData.getObjectAsString(Application_Constants.CATEGORY_LISTING),
                typeCategoryListing);

        addToCartArraylist = new ArrayList<Todays_Special>();
        TypeToken<ArrayList<Todays_Special>> token = new TypeToken<ArrayList<Todays_Special>>() {
        };
        // An empty cart is stored as the st_null sentinel string rather than as JSON, so it is
        // checked first and mapped to an empty list; any other value is parsed as a JSON array of
        // Todays_Special. equals is called on the returned string, so it must not be null.
        if (sessionData.getObjectAsString(Application_Constants.APP_CART).equals(Application_Constants.st_null)) {
            addToCartArraylist = new ArrayList<Todays_Special>();
        } else {
            addToCartArraylist = new Gson().fromJson(sessionData.getObjectAsString(Application_Constants.APP_CART), token.getType());
        }

        drawer_view = ((LinearLayout) findViewById(R.id.drawer_view));
        mDrawerLayout = ((DrawerLayout) findViewById(R.id.drawer_layout));
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        list_slidermenu1 = (ListView) findViewById(R.id.list_slidermenu1);
        linearLoadSubCat = (LinearLayout) findViewById(R.id.linearLoadSubCat);
        ivShowChnage = (ImageView) findViewById(R.id.ivShowChnage);
        relayTopView = (RelativeLayout) findViewById(R.id.relayTopView);

        // Category rows show the title in R.id.title and the id in R.id.counter;
        // SlideMenuClickListener reads both from the clicked row's views, not from
        // CategoryListing.
        mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
        adapter = new NavDrawerListAdapter(context, CategoryListing);
        mDrawerList.setAdapter(adapter);

        if (mDrawerLayout != null) {
            mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
                    Gravity.START);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#389EC9")));

            // The toggle drives the home icon; its close callback also resets the drawer from the
            // sub-category list back to the category list.
            mDrawerToggle = new ActionBarDrawerToggle(this,
                    mDrawerLayout, R.drawable.ic_navigation_drawer,
                    R.string.app_name, R.string.app_name) {
                @Override
                public void onDrawerClosed(View view) {
                    getSupportActionBar().setTitle(mTitle);

                    // return the drawer to the top-level category list
                    list_slidermenu1.setVisibility(View.GONE);
                    linearLoadSubCat.setVisibility(View.GONE);
                    mDrawerList.setVisibility(View.VISIBLE);
                    relayTopView.setVisibility(View.VISIBLE);
                    ivShowChnage.setVisibility(View.GONE);

                    // Invalidating makes the framework rebuild the menu, so onCreateOptionsMenu
                    // runs again and creates a new badge and animator.
                    supportInvalidateOptionsMenu();
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    getSupportActionBar().setTitle(mDrawerTitle);
                    // calling onPrepareOptionsMenu()
                    supportInvalidateOptionsMenu();
                }
            };
            // Registering the toggle as listener is what makes onDrawerOpened and onDrawerClosed
            // above fire.
            mDrawerLayout.setDrawerListener(mDrawerToggle);
            actionBar = getSupportActionBar();


        }

        // The home fragment is committed on every onCreate; each content change replaces the frame
        // under the same tag and adds a back-stack entry.
        Fragment fragment = new Fragment_AKTUELL();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_container, fragment, "MyFragmentTag");
        ft.addToBackStack(null);
        ft.commit();
        // Goes through the overridden setTitle, so mTitle also becomes "Home" and is restored when
        // the drawer closes.
        setTitle("Home");
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Both branches defer to the superclass, so the menu contents do not depend on whether the
        // drawer is open.
        if (mDrawerLayout != null) {
            mDrawerLayout.isDrawerOpen(drawer_view);
            return super.onPrepareOptionsMenu(menu);
        } else {
            return super.onPrepareOptionsMenu(menu);
        }
    }


    /**
     * Turns the drawer into two levels: a category tap swaps the category list for rows built from
     * that category's sub-categories.
     */
    private class SlideMenuClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView textView = (TextView) view.findViewById(R.id.title);
            TextView catId = (TextView) view.findViewById(R.id.counter);

            // The overridden setTitle also stores the text in mTitle, so it stays as the title
            // after the drawer closes.
            setTitle(textView.getText());


            Log.e("catId", "" + catId.getText());

            // The session key joins the row's id with the constant, e.g. id "12" reads "12_"
            // followed by SUB_CATEGORY_LISTING.
            subCat_Arraylist = new Gson().fromJson(sessionData.getObjectAsString
                    (catId.getText() + "_" + Application_Constants.SUB_CATEGORY_LISTING), new TypeToken<ArrayList<SubCat_Arraylist>>() {
            }.getType());
            Log.e("Categories", "" + new Gson().toJson(subCat_Arraylist));

            // Rows from the previously opened category are cleared first; without this each tap
            // would append to the old rows.
            linearLoadSubCat.removeAllViews();
            // The catId view itself is passed, and its text is read again only when a sub-category
            // row is clicked.
            loadSubCategoryRows(subCat_Arraylist, linearLoadSubCat, catId);

            // show the sub-category list in place of the category list
            list_slidermenu1.setVisibility(View.GONE);
            linearLoadSubCat.setVisibility(View.VISIBLE);
            mDrawerList.setVisibility(View.GONE);
            relayTopView.setVisibility(View.GONE);
            ivShowChnage.setVisibility(View.VISIBLE);


        }

        /**
         * Adds one inflated row per sub-category, with a separator between rows; a row click
         * stores the selection in session and opens the products screen.
         */
        public void loadSubCategoryRows(final ArrayList<SubCat_Arraylist> myArrayList, LinearLayout layout_SubCategories, final TextView catId) {
            Log.e("Size", "" + myArrayList.size());
            for (int i = 0; i < myArrayList.size(); i++) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent, so the root layout params in the XML are dropped and
                // addView gives the row the container's default params.
                View row = inflater.inflate(R.layout.drawer_list_item_new, null);

                TextView txtTitle = (TextView) row.findViewById(R.id.title);
                TextView counter = (TextView) row.findViewById(R.id.counter);


                ImageView imgIcon = (ImageView) row.findViewById(R.id.icon);

                txtTitle.setSelected(true);
                // Capitalizes only the first letter, e.g. "FRESH fruit" becomes "Fresh fruit".
                // name must be non-empty, since substring(0, 1) throws on an empty string.
                String title = myArrayList.get(i).name.substring(0, 1).toUpperCase() + myArrayList.get(i).name.substring(1).toLowerCase();

                imgIcon.setImageResource(R.drawable.ic_forward);
                // The forward arrow is set but hidden, so sub-category rows show no icon.
                imgIcon.setVisibility(View.GONE);

                txtTitle.setText(title);
                // The counter view carries the sub-category id here, not a count.
                counter.setText(myArrayList.get(i).id);

                // A final copy of the index is needed for the anonymous listener to capture it.
                final int finalPosition = i;
                row.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String subCatName = myArrayList.get(finalPosition).name.substring(0, 1).toUpperCase() +
                                myArrayList.get(finalPosition).name.substring(1).toLowerCase();
                        String subCatId = myArrayList.get(finalPosition).id;

                        Log.e("subCatName", subCatName);
                        Log.e("subCatId", subCatId);
                        Log.e("catID", catId.getText().toString());

                        // The selection reaches the products screen through session, not Intent
                        // extras, so it is written before the activity is started.
                        sessionData.setObjectAsString(Application_Constants.CAT_ID, catId.getText().toString());
                        sessionData.setObjectAsString(Application_Constants.SUB_CAT_ID, subCatId);
                        sessionData.setObjectAsString(Application_Constants.SUB_CAT_NAME, subCatName);


                        startActivity(new Intent(context, ShowProducts_Screen.class));
                        if (mDrawerLayout != null) {
                            // The drawer is closed after launching, so returning lands on the
                            // content with the drawer reset by onDrawerClosed.
                            mDrawerLayout.closeDrawer(drawer_view);
                        }

                    }
                });

                layout_SubCategories.addView(row);

                // one-pixel separator between rows
                if (i != myArrayList.size() - 1) {
                    View view = new View(context);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    view.setLayoutParams(param);

                    layout_SubCategories.addView(view);
                }
            }
        }
    }

    /**
     * Shows the sub-categories fragment for a drawer position and clears exitFlag so that Back
     * returns to the home fragment instead of asking to exit.
     */
    private void displayView(int position) {
        // update the main content by replacing fragments
        Fragment fragment = null;
        exitFlag = false;
        // position must be a valid index into CategoryListing; its PARENT_CAT_ID value is passed
        // to the fragment constructor.
        fragment = new Fragment_SubCategories(CategoryListing.get(position).get(Splash_Screen.PARENT_CAT_ID));
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            ft.replace(R.id.frame_container, fragment, "MyFragmentTag");
            ft.addToBackStack(null);

            ft.commit();

            // update selected item, then close the drawer
            mDrawerList.setItemChecked(position, true);
            mDrawerList.setSelection(position);
            if (mDrawerLayout != null) {
                mDrawerLayout.closeDrawer(drawer_view);
            }

        } else {
            // error in creating fragment
            Log.e("MainActivity", "Error in creating fragment");
        }
    }

    /**
     * Storing the title in mTitle lets onDrawerClosed put it back after the drawer title was
     * shown.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (mDrawerLayout != null) {
            // mDrawerToggle was created whenever mDrawerLayout is non-null, so this call is only
            // made when the toggle exists.
            mDrawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        if ((mDrawerLayout != null) && getResources().getString(R.string.setNetLayout).equalsIgnoreCase("1")) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    /**
     * super is never called, so back-stack entries are never popped here: Back either asks to exit
     * or replaces the content with a new home fragment.
     */
    @Override
    public void onBackPressed() {
        if (exitFlag) {
            Exit_Dialog();
        } else {
            // Returning home is a new replace transaction, which adds another back-stack entry
            // rather than removing one.
            Fragment fragment = new Fragment_AKTUELL();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.frame_container, fragment, "MyFragmentTag");
            ft.addToBackStack(null);
            ft.commit();
            exitFlag = true;
            setTitle("Home");
        }
    }

    public void Exit_Dialog() {
        // The ContextThemeWrapper applies AppBaseTheme to the dialog. Yes finishes the activity;
        // No only dismisses the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppBaseTheme));

        // Setting Dialog Title
        alertDialog.setTitle("Exit");

        // Setting Dialog Message
        alertDialog.setMessage("Do you want to Exit?");

        // On pressing Yes button
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Runs again after each supportInvalidateOptionsMenu, so the badge, its animator and the login
     * titles are rebuilt from current session data every time.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        MenuItem menuItem_Notification = menu.findItem(R.id.action_cart);
        // The cart item's action view must be a RelativeLayout that holds the badge text and image
        // views looked up below.
        badgeLayout_Notification = (RelativeLayout) MenuItemCompat.getActionView(menuItem_Notification);
        tv_Notification = (TextView) badgeLayout_Notification.findViewById(R.id.actionbar_notifcation_textview);
        iv_Notification = (ImageView) badgeLayout_Notification.findViewById(R.id.actionbar_notifcation_imageView);
        iv_Notification.setImageResource(R.drawable.cart);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            // Spins the badge text around the Y axis indefinitely, one full turn every 3 seconds
            // at constant speed. ObjectAnimator needs API 11, hence the version check. A rebuilt
            // menu has a new badge, so the old badge's animator is cancelled first.
            if (anim != null) {
                anim.cancel();
            }
            // Evenly spaced keyframes with a linear interpolator give 90 degrees per 750 ms of the
            // 3000 ms cycle.
            anim = ObjectAnimator.ofFloat(tv_Notification, "rotationY", 0.0f, 90.0f, 180.0f, 270.0f, 360.0f);
            anim.setDuration(3000);
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(ValueAnimator.INFINITE);
            anim.setRepeatMode(ValueAnimator.RESTART);
            anim.start();

        }

        iv_Notification.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Uses the list as last read by init_var or onResume; an empty or null cart shows
                // a toast instead of opening the cart screen.
                if ((addToCartArraylist != null) && (addToCartArraylist.size() > 0)) {
                    startActivity(new Intent(context, View_Cart_Screen.class));
                } else {
                    Toast.makeText(context, getString(R.string.No_items_added_in_cart), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A 15 dp circle, e.g. 30 px at 320 dpi, used as the background behind the count.
        int size = convertDpToPixel(15, context);
        drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#DF4648"));// here you can pass a custom color too.
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setSize(size, size);


        // setBackground exists from API 16; earlier versions need the older setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            tv_Notification.setBackgroundDrawable(drawable);
        } else {
            tv_Notification.setBackground(drawable);
        }
        // tv_Notification is now assigned, so the counter update actually fills the badge.
        update_Cart_Counter();
        MenuItem loginMenuItem = menu.findItem(R.id.action_login);
        // The login item only displays the stored user name.
        loginMenuItem.setTitle(sessionData.getObjectAsString(Application_Constants.USER_NAME));
        MenuItem logoutMenuItem = menu.findItem(R.id.action_Logout);
        // The user name "Guest" marks a user who is not logged in, so the item offers Login
        // instead of Logout.
        if (sessionData.getObjectAsString(Application_Constants.USER_NAME).equals("Guest")) {
            logoutMenuItem.setTitle("Login");
        } else {
            logoutMenuItem.setTitle("Logout");
        }

        // Kept so onOptionsItemSelected can find the login and logout items again.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            // Returns true even without a drawer, so the home click is always consumed.
            case android.R.id.home:

                if (mDrawerLayout != null) {
                    // toggle nav drawer on selecting action bar app icon/title
                    mDrawerToggle.onOptionsItemSelected(item);
                }
                break;
            case R.id.action_login:
                MenuItem loginMenuItem = menu.findItem(R.id.action_login);
                loginMenuItem.setTitle(sessionData.getObjectAsString(Application_Constants.USER_NAME));
                break;
            // Both branches open the same one-button dialog, whose button clears USER_ID and goes
            // to the login screen; only the texts differ.
            case R.id.action_Logout:
                MenuItem logoutMenuItem = menu.findItem(R.id.action_Logout);
                if (sessionData.getObjectAsString(Application_Constants.USER_NAME).equals("Guest")) {
                    logoutMenuItem.setTitle("Login");
                    singleButtonLoginDialog("Alert", "Do you want to login your account?", "OK");
                } else {
                    logoutMenuItem.setTitle("Logout");
                    singleButtonLoginDialog("Logout", "Are you sure to logout?", "OK");
                }
                break;
            default:
                // Unhandled items are left to the superclass, which returns its own result.
                return super.onOptionsItemSelected(item);
        }
        return true;

    }

    /**
     * Scales by densityDpi over the 160 dpi baseline and truncates, e.g. 15 dp at 240 dpi gives
     * 22.5, returned as 22.
     */
    public int convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return (int) px;
    }

    /**
     * Does nothing before the menu exists. The count is padded with spaces, e.g. 3 items show " 3
     * ", and INVISIBLE keeps the badge's space in the action bar.
     */
    public void update_Cart_Counter() {
        if (tv_Notification != null) {
            if (!addToCartArraylist.isEmpty()) {
                tv_Notification.setText(" " + String.valueOf(addToCartArraylist.size()) + " ");
                tv_Notification.setVisibility(View.VISIBLE);
            } else {
                tv_Notification.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Re-reads the cart with the same sentinel check as init_var, so items added on other screens
     * appear in the badge when this screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        addToCartArraylist = new ArrayList<Todays_Special>();
        TypeToken<ArrayList<Todays_Special>> token = new TypeToken<ArrayList<Todays_Special>>() {
        };
        if (sessionData.getObjectAsString(Application_Constants.APP_CART).equals(Application_Constants.st_null)) {
            addToCartArraylist = new ArrayList<Todays_Special>();
        } else {
            addToCartArraylist = new Gson().fromJson(sessionData.getObjectAsString(Application_Constants.APP_CART), token.getType());
        }

        update_Cart_Counter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The badge exists only once the options menu has been built.
        if (anim != null) {
            // An INFINITE repeat never ends on its own, so it is stopped here.
            anim.cancel();
        }
    }

    /**
     * Used for both login and logout: the single button clears USER_ID to the st_null sentinel,
     * opens the login screen and finishes this activity.
     */
    public void singleButtonLoginDialog(String Title, String Msg, String Button) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppBaseTheme));
        // Setting Dialog Title
        alertDialog.setTitle(Title);
        // Not cancelable, so Back cannot dismiss it and pressing the button is the only way out.
        alertDialog.setCancelable(false);
        // Setting Dialog Message
        alertDialog.setMessage(Msg);
        alertDialog.setPositiveButton(Button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sessionData.setObjectAsString(Application_Constants.USER_ID, Application_Constants.st_null);
                startActivity(new Intent(context, Login_Screen.class));
                finish();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }


}
