/*
 * Backs the drawer ListView with the list of category maps it was given. The list is kept by
 * reference, so changes to it show once the adapter is notified. Rows are recycled: a row layout
 * is inflated only when no convertView is offered, and its two texts are reset on every call.
 */
package nevigation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valritec.R;
import com.valritec.Splash_Screen;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The drawer's category rows: the name in title, the cat_id held in counter for the click
 * listener to read back.
 */
public class NavDrawerListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, String>> categories;

	public NavDrawerListAdapter(Context context, ArrayList<HashMap<String, String>> categories) {
		this.context = context;
		this.categories = categories;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id follows the position, not the category.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both texts are overwritten below, so a reused row never keeps an old category. A key
		// missing from a map gives null, which a TextView shows as empty.
		if (convertView == null) {
			// Passing parent with attachToRoot false gives the row the parent's layout params
			// without adding it to the parent.
			convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item_new, parent, false);
		}
		((TextView) convertView.findViewById(R.id.title))
				.setText(categories.get(position).get(Splash_Screen.PARENT_CAT_NAME));
		((TextView) convertView.findViewById(R.id.counter))
				.setText(categories.get(position).get(Splash_Screen.PARENT_CAT_ID));
		return convertView;
	}
}
