/*
 * Shows a list of 24 tales, each row with an icon, a name and a description, together with a
 * banner ad, and opens a bundled HTML page for the tapped row or for the info and EULA menu
 * entries. onCreate starts the Mobile Ads SDK, requests a banner and installs EfficientAdapter,
 * whose constructor decodes the row bitmaps and fills the static taleName and taleBeschreibung
 * arrays from string resources. onListItemClick reads those arrays by row position, picks an asset
 * URL for that position and starts the webview activity with the URL as an extra; openInfo and
 * openEula do the same for webview_info. The arrays and the URL chain are matched by index, so row
 * i's name, description, icon and page belong together.
 */
package elmerix.tales;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentInformation;

import java.util.concurrent.atomic.AtomicBoolean;

public class TalesMainActivity extends ListActivity {

	/**
	 * Assigned in onCreate and released in onDestroy; it stays null if onCreate never reached the
	 * lookup.
	 */
	private AdView adView;
	private ConsentInformation consentInformation;

	/**
	 * Shared by onListItemClick, openInfo and openEula. Each one assigns it before putting it into
	 * the intent extras.
	 */
	String webUrl = "";
	/**
	 * Holds the position of the last tapped row; being static and package-private, it can be read
	 * from other classes without a reference to this activity.
	 */
	static int mp3_counter;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Set the content view to the layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The completion listener does nothing, so the ad request below is issued right away
		// rather than after initialization finishes.
		MobileAds.initialize(
				this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		adView = findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// The adapter constructor is what fills taleName and taleBeschreibung, so it must run
		// before any row click, because onListItemClick indexes taleName directly.
		setListAdapter(new EfficientAdapter(this));


	}

	// Opens the page belonging to the selected list entry.
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		// position runs from 0 to getCount() - 1, which is 0 to 23 here, so this index stays
		// inside the 24-entry array.
		String item = taleName[position];

		mp3_counter = position;

		// Toast msg to display position:
		Toast.makeText(this, item.replace('$', 's'), Toast.LENGTH_SHORT).show();

		// switch to targeted activity
		Intent intent = new Intent(this, webview.class);

		// Each branch tests position on its own and at most one can match, since position has a
		// single value. The page names follow the icon order in EfficientAdapter: position 0 gets
		// seite0.html, position 1 gets seite4v.html next to icon bild_seite4, and position 23 gets
		// seite61.html next to bild_seite61. Reordering rows means changing this chain, icons,
		// taleName and taleBeschreibung together.
		if ( position == 0)
		{
			webUrl = "file:///android_asset/seite0.html";
		}

		if ( position == 1)
		{
			webUrl = "file:///android_asset/seite4v.html";
		}

		if ( position == 2)
		{
			webUrl = "file:///android_asset/seite6v.html";
		}

		if ( position == 3)
		{
			webUrl = "file:///android_asset/seite7.html";
		}

		if ( position == 4)
		{
			webUrl = "file:///android_asset/seite8.html";
		}

		if ( position == 5)
		{
			webUrl = "file:///android_asset/seite11.html";
		}

		if ( position == 6)
		{
			webUrl = "file:///android_asset/seite15.html";
		}

		if ( position == 7)
		{
			webUrl = "file:///android_asset/seite18.html";
		}

		if ( position == 8)
		{
			webUrl = "file:///android_asset/seite21.html";
		}

		if ( position == 9)
		{
			webUrl = "file:///android_asset/seite23v.html";
		}

		if ( position == 10)
		{
			webUrl = "file:///android_asset/seite26.html";
		}

		if ( position == 11)
		{
			webUrl = "file:///android_asset/seite27v.html";
		}

		if ( position == 12)
		{
			webUrl = "file:///android_asset/seite30.html";
		}

		if ( position == 13)
		{
			webUrl = "file:///android_asset/seite32v.html";
		}

		if ( position == 14)
		{
			webUrl = "file:///android_asset/seite38.html";
		}

		if ( position == 15)
		{
			webUrl = "file:///android_asset/seite40.html";
		}

		if ( position == 16)
		{
			webUrl = "file:///android_asset/seite41v.html";
		}

		if ( position == 17)
		{
			webUrl = "file:///android_asset/seite45.html";
		}

		if ( position == 18)
		{
			webUrl = "file:///android_asset/seite47v.html";
		}

		if ( position == 19)
		{
			webUrl = "file:///android_asset/seite49.html";
		}

		if ( position == 20)
		{
			webUrl = "file:///android_asset/seite51.html";
		}

		if ( position == 21)
		{
			webUrl = "file:///android_asset/seite53.html";
		}

		if ( position == 22)
		{
			webUrl = "file:///android_asset/seite55v.html";
		}

		if ( position == 23)
		{
			webUrl = "file:///android_asset/seite61.html";
		}

		if ( position == 24)
		{
			webUrl = "file:///android_asset/seite63v.html";
		}

		if ( position == 25)
		{
			webUrl = "file:///android_asset/seite64.html";
		}

		if ( position == 26)
		{
			webUrl = "file:///android_asset/seite66v.html";
		}

		if ( position == 27)
		{
			webUrl = "file:///android_asset/seite67.html";
		}

		if ( position == 28)
		{
			webUrl = "file:///android_asset/seite69v.html";
		}

		if ( position == 29)
		{
			webUrl = "file:///android_asset/seite71.html";
		}

		if ( position == 30)
		{
			webUrl = "file:///android_asset/seite72v.html";
		}

		if ( position == 31)
		{
			webUrl = "file:///android_asset/seite75v.html";
		}

		if ( position == 32)
		{
			webUrl = "file:///android_asset/seite76.html";
		}

		if ( position == 33)
		{
			webUrl = "file:///android_asset/seite78.html";
		}

		if ( position == 34)
		{
			webUrl = "file:///android_asset/seite81.html";
		}

		if ( position == 35)
		{
			webUrl = "file:///android_asset/seite84v.html";
		}

		if ( position == 36)
		{
			webUrl = "file:///android_asset/seite87.html";
		}

		if ( position == 37)
		{
			webUrl = "file:///android_asset/seite88.html";
		}

		if ( position == 38)
		{
			webUrl = "file:///android_asset/seite91v.html";
		}

		if ( position == 39)
		{
			webUrl = "file:///android_asset/seite93v.html";
		}

		if ( position == 40)
		{
			webUrl = "file:///android_asset/seite94v.html";
		}

		if ( position == 41)
		{
			webUrl = "file:///android_asset/seite95v.html";
		}

		if ( position == 42)
		{
			webUrl = "file:///android_asset/seite97.html";
		}

		if ( position == 43)
		{
			webUrl = "file:///android_asset/seite99.html";
		}

		if ( position == 44)
		{
			webUrl = "file:///android_asset/seite101.html";
		}

		if ( position == 45)
		{
			webUrl = "file:///android_asset/seite102v.html";
		}

		if ( position == 46)
		{
			webUrl = "file:///android_asset/seite104.html";
		}

		if ( position == 47)
		{
			webUrl = "file:///android_asset/seite108.html";
		}

		if ( position == 48)
		{
			webUrl = "file:///android_asset/seite110v.html";
		}

		if ( position == 49)
		{
			webUrl = "file:///android_asset/seite112v.html";
		}

		if ( position == 50)
		{
			webUrl = "file:///android_asset/seite114v.html";
		}

		if ( position == 51)
		{
			webUrl = "file:///android_asset/seite117v.html";
		}

		Bundle bundle = new Bundle();
		// "bStringwebv" is the extra key the webview activities read. openInfo and openEula use
		// the same key.
		bundle.putCharSequence("bStringwebv", webUrl);
		// putExtras copies the bundle's entries into the intent, so the target activity sees the
		// URL chosen above.
		intent.putExtras(bundle);

		// start intent
		startActivity(intent);
	}

	/**
	 * Guards initializeMobileAdsSdk so the SDK is initialized at most once, even if that method is
	 * reached from more than one thread.
	 */
	private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

	/**
	 * getAndSet returns the previous value while storing true: the first call sees false and
	 * initializes, and every later call sees true and returns at once.
	 */
	private void initializeMobileAdsSdk() {
		if (isMobileAdsInitializeCalled.getAndSet(true)) {
			return;
		}

		MobileAds.initialize(this);

	}

	/**
	 * @param drawable : drawable resource
	 * @return bitmap
	 */
	static Bitmap drawableToBitmap(Drawable drawable) {
		// A BitmapDrawable already wraps a bitmap, so that bitmap is returned without drawing
		// anything.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Any other drawable is rendered at its intrinsic size into a new 32-bit ARGB bitmap.
		// createBitmap throws when the width or height is not positive, and some drawables report
		// -1 for an intrinsic size.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Setting the bounds to the canvas size makes the drawable fill the whole bitmap; for
		// example, a 48 by 48 drawable fills a 48 by 48 bitmap.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	private void setTitleColor(String color) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// inflate menu
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_main, menu);
		// Returning true is what makes the inflated menu appear.
		return true;
	}

	/**
	 * Called when an item is selected in the Options menu
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handle item selection
		switch (item.getItemId()) {
			// Each handled entry returns true to mark the selection as consumed; unknown ids go to
			// the superclass.
			case R.id.info:
				openInfo();
				return true;
			case R.id.eula:
				openEula();
				return true;
			case R.id.elmerix_apps:
				startActivity(new Intent(this, ElmerixAppList.class));
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}

	}

	/****************** Adapter class extends with BaseAdapter ************/
	private static class EfficientAdapter extends BaseAdapter {
		/**
		 * Kept so getView inflates rows without fetching an inflater from the context every time.
		 */
		private LayoutInflater mInflater;
		/**
		 * Decoded once in the constructor and kept for the adapter's lifetime; getView shows
		 * icons[position], so the array must have an entry for every row.
		 */
		private Bitmap[] icons;

		public EfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			// The size matches taleName.length, which getCount returns, so every row index also
			// fits here.
			icons = new Bitmap[24];
			icons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
			icons[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bild_seite4);
			icons[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bild_seite6);
			icons[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bild_seite7);
			icons[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bild_seite8);
			icons[5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bild_seite11);
			icons[6] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bild_seite15);
			icons[7] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bild_seite18);
			icons[8] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bild_seite21);
			icons[9] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bild_seite23);
			icons[10] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bild_seite26);
			icons[11] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bild_seite27);
			icons[12] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bild_seite30);
			icons[13] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bild_seite32);
			icons[14] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bild_seite38);
			icons[15] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bild_seite40);
			icons[16] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bild_seite41);
			icons[17] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bild_seite45);
			icons[18] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bild_seite47);
			icons[19] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bild_seite49);
			icons[20] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bild_seite51);
			icons[21] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bild_seite53);
			icons[22] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bild_seite55);
			icons[23] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bild_seite61);
			// These writes go to the outer class's static arrays, so every new adapter overwrites
			// the names with the strings of the current resources.
			taleName[0] = context.getResources().getString(R.string.taleName1);
			taleName[1] = context.getResources().getString(R.string.taleName2);
			taleName[2] = context.getResources().getString(R.string.taleName3);
			taleName[3] = context.getResources().getString(R.string.taleName4);
			taleName[4] = context.getResources().getString(R.string.taleName5);
			taleName[5] = context.getResources().getString(R.string.taleName6);
			taleName[6] = context.getResources().getString(R.string.taleName7);
			taleName[7] = context.getResources().getString(R.string.taleName8);
			taleName[8] = context.getResources().getString(R.string.taleName9);
			taleName[9] = context.getResources().getString(R.string.taleName10);
			taleName[10] = context.getResources().getString(R.string.taleName11);
			taleName[11] = context.getResources().getString(R.string.taleName12);
			taleName[12] = context.getResources().getString(R.string.taleName13);
			taleName[13] = context.getResources().getString(R.string.taleName14);
			taleName[14] = context.getResources().getString(R.string.taleName15);
			taleName[15] = context.getResources().getString(R.string.taleName16);
			taleName[16] = context.getResources().getString(R.string.taleName17);
			taleName[17] = context.getResources().getString(R.string.taleName18);
			taleName[18] = context.getResources().getString(R.string.taleName19);
			taleName[19] = context.getResources().getString(R.string.taleName20);
			taleName[20] = context.getResources().getString(R.string.taleName21);
			taleName[21] = context.getResources().getString(R.string.taleName22);
			taleName[22] = context.getResources().getString(R.string.taleName23);
			taleName[23] = context.getResources().getString(R.string.taleName24);
			// Filled in the same order as taleName so that description i belongs to name i.
			taleBeschreibung[0] = context.getResources().getString(R.string.taleBeschreibung1);
			taleBeschreibung[1] = context.getResources().getString(R.string.taleBeschreibung2);
			taleBeschreibung[2] = context.getResources().getString(R.string.taleBeschreibung3);
			taleBeschreibung[3] = context.getResources().getString(R.string.taleBeschreibung4);
			taleBeschreibung[4] = context.getResources().getString(R.string.taleBeschreibung5);
			taleBeschreibung[5] = context.getResources().getString(R.string.taleBeschreibung6);
			taleBeschreibung[6] = context.getResources().getString(R.string.taleBeschreibung7);
			taleBeschreibung[7] = context.getResources().getString(R.string.taleBeschreibung8);
			taleBeschreibung[8] = context.getResources().getString(R.string.taleBeschreibung9);
			taleBeschreibung[9] = context.getResources().getString(R.string.taleBeschreibung10);
			taleBeschreibung[10] = context.getResources().getString(R.string.taleBeschreibung11);
			taleBeschreibung[11] = context.getResources().getString(R.string.taleBeschreibung12);
			taleBeschreibung[12] = context.getResources().getString(R.string.taleBeschreibung13);
			taleBeschreibung[13] = context.getResources().getString(R.string.taleBeschreibung14);
			taleBeschreibung[14] = context.getResources().getString(R.string.taleBeschreibung15);
			taleBeschreibung[15] = context.getResources().getString(R.string.taleBeschreibung16);
			taleBeschreibung[16] = context.getResources().getString(R.string.taleBeschreibung17);
			taleBeschreibung[17] = context.getResources().getString(R.string.taleBeschreibung18);
			taleBeschreibung[18] = context.getResources().getString(R.string.taleBeschreibung19);
			taleBeschreibung[19] = context.getResources().getString(R.string.taleBeschreibung20);
			taleBeschreibung[20] = context.getResources().getString(R.string.taleBeschreibung21);
			taleBeschreibung[21] = context.getResources().getString(R.string.taleBeschreibung22);
			taleBeschreibung[22] = context.getResources().getString(R.string.taleBeschreibung23);
			taleBeschreibung[23] = context.getResources().getString(R.string.taleBeschreibung24);
		}

		/**
		 * The number of items in the list is determined by the number of tales in our array.
		 *
		 * @see android.widget.ListAdapter#getCount()
		 */
		@Override
		public int getCount() {
			// Row count follows taleName alone. icons and taleBeschreibung must match its length.
			return taleName.length;
		}

		/**
		 * Since the data comes from an array, just returning the index is sufficient to get at the data. If we were using a more complex data structure, we would
		 * return whatever object represents one row in the list.
		 *
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			// The boxed row index stands for the row; callers that need the data look it up in the
			// static arrays.
			return position;
		}

		/**
		 * Use the array index as a unique id.
		 *
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			// Row ids equal row positions, so a list id can be used directly as an array index.
			return position;
		}

		/**
		 * Make a view to hold each row.
		 *
		 * @see android.widget.ListAdapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A ViewHolder keeps references to children views to avoid unnecessary calls
			// to findViewById() on each row.

			// When convertView is not null, we can reuse it directly, there is no need
			// to re-inflate it. We only inflate a new View when the convertView supplied
			// by ListView is null.
			if (convertView == null) {
				// Inflated without a parent, and the new row gets a holder with its three child
				// views so later reuse skips the lookups.
				convertView = mInflater.inflate(R.layout.list_item_icon_text, null);

				// Creates a ViewHolder and store references to the children views
				// we want to bind data to.
				viewHolder = new ViewHolder();
				// text shows the tale name, text2 its description and icon its bitmap, as bound
				// below.
				viewHolder.text = convertView.findViewById(R.id.app_name);
				viewHolder.text2 = convertView.findViewById(R.id.app_path);
				viewHolder.icon = convertView.findViewById(R.id.app_icon);

				// Bind the data efficiently with the holder.
				convertView.setTag(viewHolder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews
				// and the ImageView.
				viewHolder = (ViewHolder) convertView.getTag();
			}


			// All three values are set on every call because a recycled row still shows the data
			// of the row it was last used for.
			viewHolder.text.setText(taleName[position]);
			viewHolder.text2.setText(taleBeschreibung[position]);
			viewHolder.icon.setImageBitmap(icons[position]);

			return convertView;
		}

		/**
		 * Stored as the row view's tag; its fields are assigned once, when the row is first
		 * inflated.
		 */
		static class ViewHolder {
			TextView text;
			TextView text2;
			ImageView icon;
		}

	}

	/**
	 * The value 1 differs from Activity.RESULT_OK (-1) and Activity.RESULT_CANCELED (0), so the
	 * switch below can tell all three apart.
	 */
	protected static final int INTENT_RESULT_EXIT = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is inspected, not requestCode; any code other than the three listed
		// leaves the activity running.
		switch (resultCode) {
			case Activity.RESULT_OK:
				break;
			case Activity.RESULT_CANCELED:
				// nothing to do
				break;
			case INTENT_RESULT_EXIT:
				// Closes this list screen when a started activity reports INTENT_RESULT_EXIT.
				this.finish();
				break;
		}
	}

	/**
	 * Chooses the help page from the language string resource and opens it in webview_info with
	 * the same extra key that row clicks use.
	 */
	public boolean openInfo() {

		Intent intent = new Intent(this, webview_info.class);

		String language = getResources().getString(R.string.language);//$NON-NLS-1$

		// Only the exact value "de" selects the German page; every other value, including an empty
		// one, opens the English page.
		if (language.equals("de")) { //$NON-NLS-1$
			webUrl = "file:///android_asset/help_de.html";
		} else {
			webUrl = "file:///android_asset/help_en.html";
		}

		Bundle bundle = new Bundle();
		bundle.putCharSequence("bStringwebv", webUrl);
		intent.putExtras(bundle);

		// start intent
		startActivity(intent);

		// Always returns true; onOptionsItemSelected ignores this value and returns true on its
		// own.
		return true;
	}

	/**
	 * Overwrites the shared webUrl field just as openInfo does, so the field always holds the page
	 * opened last.
	 */
	public boolean openEula() {

		// Same as openInfo, but it opens the EULA page.
		Intent intent = new Intent(this, webview_info.class);

		String language = getResources().getString(R.string.language);//$NON-NLS-1$

		if (language.equals("de")) { //$NON-NLS-1$
			webUrl = "file:///android_asset/eula_de.html";
		} else {
			webUrl = "file:///android_asset/eula_en.html";
		}

		Bundle bundle = new Bundle();
		bundle.putCharSequence("bStringwebv", webUrl);
		intent.putExtras(bundle);

		// start intent
		startActivity(intent);

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly, and returning true stops the default key handling
		// from running as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// handle Back button:
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		// The null check covers an activity destroyed before onCreate assigned adView; the ad view
		// is destroyed before the superclass teardown.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	public void onTerminate() {
		super.onDestroy();
	}

	// Namen der Taler (Liste)
	static final String[] taleName = new String[24];

	// Beschreibung der Taler (Liste)
	static final String[] taleBeschreibung = new String[24];


}
