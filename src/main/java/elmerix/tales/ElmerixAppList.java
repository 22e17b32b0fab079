/*
 * Fills its list from the app_names array and answers a tap by starting an ACTION_VIEW intent.
 * Both arrays are read from resources each time, with nothing cached between creation and a tap.
 */
package elmerix.tales;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The maker's app list. Row N shows app_names[N], and a tap opens app_links[N] in the store.
 */
public class ElmerixAppList extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.app_names)));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The tapped position indexes app_links directly, so both arrays must keep the same order
		// and length; a row with no link at its position throws ArrayIndexOutOfBoundsException.
		String link = getResources().getStringArray(R.array.app_links)[position];
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}
}
