/*
 * Stores and reads string values by key in one private SharedPreferences file.
 */
package json.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SessionData {

    private SharedPreferences.Editor editor;
    private SharedPreferences pref;

    public SessionData(Context context) {
        // Every key shares this one preference file.
        pref = context.getSharedPreferences("DC_Click", Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void setObjectAsString(String name, String value) {
        Log.d(name, value);
        editor.putString(name, value);
        // commit writes synchronously, so the value is saved before this method returns.
        editor.commit();

    }

    public String getObjectAsString(String value) {
        // A missing key yields Application_Constants.st_null rather than null.
        return pref.getString(value, Application_Constants.st_null);
    }
}
