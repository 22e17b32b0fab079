/*
 * Drives TalesMainActivity under Robolectric: it checks the 24-row tale list and its banner, then
 * follows taps, menu clicks, Back and activity results through the intents they start or the
 * finishing they cause. Where it matters, it builds the started activity from that intent to check
 * what it shows. Started intents come from the shadow's queue, so each get call consumes one.
 */
package elmerix.tales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TalesMainActivityTest {

	/**
	 * JUnit makes a new instance per test, so every test starts with a fresh activity that has
	 * gone through create, start and resume.
	 */
	private final TalesMainActivity activity = Robolectric.buildActivity(TalesMainActivity.class).setup().get();

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Consumes the next started intent, so two calls in a row read two different launches.
	 */
	private String startedPage() {
		return shadowOf(activity).getNextStartedActivity().getExtras().getCharSequence("bStringwebv").toString();
	}

	@Test
	public void listShowsTwentyFourTalesAndBanner() {
		// Under the AdView stub, only loadAd sets a background, so a non-null background proves
		// the banner was given a request.
		assertNotNull(activity.findViewById(R.id.adView).getBackground());
		ListView list = activity.getListView();
		assertEquals(24, list.getAdapter().getCount());
		Set<String> names = new HashSet<>();
		for (int i = 0; i < 24; i++) {
			View row = list.getAdapter().getView(i, null, list);
			names.add(text(row, R.id.app_name));
			assertFalse(text(row, R.id.app_path).isEmpty());
			assertNotNull(((ImageView) row.findViewById(R.id.app_icon)).getDrawable());
		}
		// Twenty-four rows with 24 distinct names means no name repeats.
		assertEquals(24, names.size());
		assertEquals("Die Sterntaler", text(list.getAdapter().getView(3, null, list), R.id.app_name));
	}

	@Test
	public void tapOpensTaleWithItsPageAndNarration() {
		ListView list = activity.getListView();
		// The last row, 23, should toast its title, open webview on page seite61 and set the
		// static mp3_counter to 23 for the narration.
		shadowOf(list).performItemClick(23);
		assertEquals("Der Räuberbräutigam", ShadowToast.getTextOfLatestToast());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(webview.class.getName(), intent.getComponent().getClassName());
		assertEquals("file:///android_asset/seite61.html", intent.getExtras().getCharSequence("bStringwebv").toString());
		assertEquals(23, TalesMainActivity.mp3_counter);
	}

	@Test
	public void infoAndEulaOpenEnglishPages() {
		shadowOf(activity).clickMenuItem(R.id.info);
		// Peek leaves the intent queued, so startedPage below still reads this same launch.
		Intent intent = shadowOf(activity).peekNextStartedActivity();
		assertEquals(webview_info.class.getName(), intent.getComponent().getClassName());
		assertEquals("file:///android_asset/help_en.html", startedPage());
		shadowOf(activity).clickMenuItem(R.id.eula);
		assertEquals("file:///android_asset/eula_en.html", startedPage());
	}

	@Test
	@Config(qualifiers = "de")
	public void infoAndEulaOpenGermanPages() {
		shadowOf(activity).clickMenuItem(R.id.info);
		assertEquals("file:///android_asset/help_de.html", startedPage());
		shadowOf(activity).clickMenuItem(R.id.eula);
		assertEquals("file:///android_asset/eula_de.html", startedPage());
	}

	@Test
	public void infoScreenShowsThePageItIsGiven() {
		shadowOf(activity).clickMenuItem(R.id.info);
		// The intent the Info item started is fed to the new activity, so it sees the same
		// bStringwebv extra.
		webview_info info = Robolectric.buildActivity(webview_info.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		ViewGroup content = info.findViewById(android.R.id.content);
		// The content frame's first child is the WebView that webview_info passed to
		// setContentView.
		assertEquals("file:///android_asset/help_en.html", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
	}

	@Test
	public void appsMenuListsBothAppsAndOpensTheirLinks() {
		shadowOf(activity).clickMenuItem(R.id.elmerix_apps);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ElmerixAppList.class.getName(), intent.getComponent().getClassName());
		ElmerixAppList apps = Robolectric.buildActivity(ElmerixAppList.class, intent).setup().get();
		ListView list = apps.getListView();
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 should open the publisher search link as an ACTION_VIEW data URI.
		shadowOf(list).performItemClick(1);
		Intent view = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("market://search?q=pub:Elmerix", view.getDataString());
	}

	@Test
	public void backAndExitResultCloseTheList() {
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.isFinishing());
		// A second activity is needed because Back already left the first one finishing.
		TalesMainActivity other = Robolectric.buildActivity(TalesMainActivity.class).setup().get();
		// RESULT_CANCELED must leave the list open; only INTENT_RESULT_EXIT finishes it.
		other.onActivityResult(0, android.app.Activity.RESULT_CANCELED, null);
		assertFalse(other.isFinishing());
		other.onActivityResult(0, TalesMainActivity.INTENT_RESULT_EXIT, null);
		assertTrue(other.isFinishing());
	}
}
