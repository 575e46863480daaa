/*
 * Static strings shared across the app: the web service base URL, the key names used for session
 * values and passed data, and a placeholder meaning "no value".
 */
package json.parser;

public class Application_Constants {
    /**
     * Setting the app.url system property overrides the built-in base URL.
     */
    public static String App_Url=System.getProperty("app.url", "https://www.webshop.example/ws/");

    public static String APP_CART="cartlist";

    public static String USER_ID="User_Id";
    public static String USER_EMAILID="User_Email";
    public static String USER_NAME="User_Name";
    public static String USER_MOBILE="User_Mobile";

    /**
     * SessionData.getObjectAsString returns this for a missing key, so callers compare against it
     * rather than against null.
     */
    public static String st_null="Empty";

    public static String CATEGORY_LISTING="CategoryListing";
    public static String SUB_CATEGORY_LISTING="SubCatListing";

    public static String BANNER_ARRAY="BannerArray";
    public static String SORTING_CONSTANT="Sorting_Constant";
    public static String SORTING_TYPE="Sorting_Type";

    public static String CAT_ID="CAT_ID";
    public static String SUB_CAT_ID="SUB_CAT_ID";

    public static String SUB_CAT_NAME="SUB_CAT_NAME";



}
