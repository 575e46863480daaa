/*
 * Wraps one Context to give a connectivity check, input-format checks, a long toast and a
 * one-button dialog. The dialog needs a Context that can show windows, such as an Activity. The
 * toast may be requested from any thread.
 */
package json.parser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.valritec.R;

/**
 * Checks and messages shared by every screen.
 */
public class CommonCode {

	private Context context;

	public CommonCode(Context context) {
		this.context = context;
	}

	public boolean checkInternet() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, hence the null test before
		// isConnected.
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Safe from any thread: the toast is posted to the main thread.
	 */
	public void showToast(final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	public boolean checkEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * A person's name: letters and spaces only.
	 */
	public boolean checkLastName(String name) {
		// The + needs at least one character, so "Asha Rao" passes, while "Asha 2" and an empty
		// string fail.
		return name.matches("[A-Za-z ]+");
	}

	public void singleButtonDialog(String title, String message, String button) {
		// The ContextThemeWrapper applies AppBaseTheme to the dialog whatever the caller's theme.
		// The single button only dismisses it.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppBaseTheme));
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton(button, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}
}
