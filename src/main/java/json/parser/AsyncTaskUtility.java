/*
 * Runs one web service request off the main thread and hands the resulting JSON to a callback the
 * caller supplies. The caller builds it with the parameter map, URL and loader flag, then calls
 * getJSONResponse. That checks connectivity and starts AsyncTaskAction. AsyncTaskAction can show a
 * blocking spinner, fetches through JSONParser in the background, and then, on the main thread,
 * dismisses the spinner and either calls the callback or shows an error toast.
 */
package json.parser;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.valritec.R;

import java.util.HashMap;

import org.json.JSONObject;

public class AsyncTaskUtility {


    private Context context;
    private String strURL;
    private HashMap<String, String> map;
    private CommonCode commonCode;
    private String loader;
    private AsyncTaskInterface asyncTaskInterface;

    /**
     * A loader of exactly "no" turns off the progress dialog, and any other value shows it; a null
     * loader would throw in onPreExecute.
     */
    public AsyncTaskUtility(Context context, HashMap<String, String> map, String strURL, String loader) {
        this.context = context;
        this.map = map;
        this.strURL = strURL;
        this.loader = loader;
        commonCode = new CommonCode(context);
    }

    /**
     * Getting Json from Asynctask
     *
     * @param asyncTaskInterface
     */
    public void getJSONResponse(AsyncTaskInterface asyncTaskInterface) {
        this.asyncTaskInterface = asyncTaskInterface;
        // When offline, only a toast appears and the callback is never called.
        if (commonCode.checkInternet()) {
            new AsyncTaskAction().execute();
        } else {
            Toast.makeText(context, "No Internet Connection Available", Toast.LENGTH_SHORT).show();
        }
    }


    public class AsyncTaskAction extends AsyncTask<String, Void, Void> {

        private ProgressDialog progressBar;
        private JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!loader.equals("no")) {
                progressBar = new ProgressDialog(new ContextThemeWrapper(context, R.style.AppBaseTheme));
                progressBar.setCancelable(false);
                progressBar.setMessage("Loading...");
                progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressBar.show();
            }
        }

        @Override
        protected Void doInBackground(String... params) {

            try {
                JSONParser jsonParser = new JSONParser();
                // The result goes into a field so that onPostExecute, on the main thread, can read
                // it; it stays null if the fetch throws.
                json = jsonParser.getJsonObjectFromWebservice(strURL, map);
            } catch (Exception e) {
                e.printStackTrace();
                commonCode.showToast("Error Please try later.");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // This uses the same test as onPreExecute, so dismiss is only reached when the dialog
            // was created.
            if (!loader.equals("no")) {
                progressBar.dismiss();
            }

            try {
                System.out.println("Print Json for the Url :- " + json);
                // Null json means the fetch failed or returned nothing, so the callback is
                // skipped.
                if (json != null) {
                    asyncTaskInterface.getJSONObjectFromAsynTask(json);
                } else {
                    commonCode.showToast("Server issue please try again later");
                }
            } catch (Exception e) {
                e.printStackTrace();
                commonCode.showToast("Error Please try later.");

            }
        }

    }
}
