/*
 * Tests the webview activity that a tale tap opens: the page it loads, the narration that plays
 * with it, the pause and play buttons, the seek bar and link handling. Each test starts from a
 * real tap on row 13 of the list, so the intent under test is the one the list builds. MediaPlayer
 * and the looper are Robolectric shadows, and time moves only when the test idles the main looper,
 * except for the timer thread, which runs on real time.
 */
package elmerix.tales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class WebviewTest {

	private ActivityController<webview> controller;
	private webview activity;
	private WebView page;
	private SeekBar bar;

	/** Opens row 13 of the list, as a tap does; every narration is a 60 s track. */
	@Before
	public void openTale() {
		// Every source reports a 60000 ms length and no preparation delay, so percents map to
		// whole seconds: 50 % is 30000 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(60000, 0));
		TalesMainActivity list = Robolectric.buildActivity(TalesMainActivity.class).setup().get();
		// Row 13 should lead to page seite32v and its narration.
		shadowOf(list.getListView()).performItemClick(13);
		controller = Robolectric.buildActivity(webview.class, shadowOf(list).getNextStartedActivity()).setup();
		activity = controller.get();
		page = activity.findViewById(R.id.webview1);
		bar = activity.findViewById(R.id.seekBar);
	}

	@After
	public void close() {
		// Some tests destroy the activity themselves, and the controller must not destroy it
		// twice.
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	private void elapse(int seconds) {
		// Moves the main looper's clock; the tests expect the shadow player's position to move
		// with it, e.g. 10 s adds 10000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void showsPageAndPlaysItsNarration() {
		assertEquals("file:///android_asset/seite32v.html", shadowOf(page).getLastLoadedUrl());
		// The player is a static field on webview, read here without the activity.
		assertEquals(R.raw.s32_die_wilden_schwaene_elke_final, shadowOf(webview.mediaPlayer).getSourceResId());
		assertTrue(webview.mediaPlayer.isPlaying());
		MediaPlayer player = webview.mediaPlayer;
		controller.pause().stop().destroy();
		// Destroying the activity must release the player it started.
		assertEquals(State.END, shadowOf(player).getState());
	}

	@Test
	public void pauseResumesOnSecondPressAndPlayRestarts() throws ReflectiveOperationException {
		// The pause button toggles: first press pauses, second press resumes from the same
		// position.
		activity.findViewById(R.id.pauseaudioplayer).performClick();
		assertFalse(webview.mediaPlayer.isPlaying());
		activity.findViewById(R.id.pauseaudioplayer).performClick();
		assertTrue(webview.mediaPlayer.isPlaying());
		int position = webview.mediaPlayer.getCurrentPosition();
		elapse(10);
		assertEquals(position + 10000, webview.mediaPlayer.getCurrentPosition());
		MediaPlayer before = webview.mediaPlayer;
		// myTimer is private, so it is read by reflection to check below that play cancels it.
		Field timerField = webview.class.getDeclaredField("myTimer");
		timerField.setAccessible(true);
		Timer oldTimer = (Timer) timerField.get(activity);
		// Play must release the old player, cancel the old timer and start a new player from
		// position 0.
		activity.findViewById(R.id.playaudioplayer).performClick();
		assertNotSame(before, webview.mediaPlayer);
		assertEquals(State.END, shadowOf(before).getState());
		// A cancelled Timer refuses new tasks.
		assertThrows(IllegalStateException.class, () -> oldTimer.schedule(new TimerTask() {
			public void run() {
			}
		}, 0));
		assertTrue(webview.mediaPlayer.isPlaying());
		assertEquals(0, webview.mediaPlayer.getCurrentPosition());
	}

	@Test
	public void seekBarSeeksToItsPercentAndTimerMovesIt() throws InterruptedException {
		// Calls the listener as a user drag would; the seek it causes runs on the main looper,
		// hence the idle.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30000, webview.mediaPlayer.getCurrentPosition());
		// 30000 + 12000 = 42000 ms of 60000 is 70 %.
		elapse(12);
		awaitProgress(70);
		// A pause and resume cycle must neither stop nor rewind playback: 42000 + 6000 = 48000 ms,
		// which is 80 %.
		controller.pause().resume();
		elapse(6);
		awaitProgress(80);
	}

	/** The timer ticks on its own thread every 500 ms and hands the tick to the main looper. */
	private void awaitProgress(int progress) throws InterruptedException {
		// Waits at most 100 × 50 ms, about 5 s of real time, for the timer thread to post a tick,
		// idling the looper after each sleep to run it.
		for (int i = 0; i < 100 && bar.getProgress() != progress; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(progress, bar.getProgress());
	}

	@Test
	public void fileLinksStayAndOthersOpenOutside() {
		WebViewClient client = shadowOf(page).getWebViewClient();
		// A file URL is consumed (true) and loaded into the same WebView.
		assertTrue(client.shouldOverrideUrlLoading(page, request("file:///android_asset/seite7.html")));
		assertEquals("file:///android_asset/seite7.html", shadowOf(page).getLastLoadedUrl());
		// Any other URL is also consumed, but handed to an ACTION_VIEW intent instead of the
		// WebView.
		assertTrue(client.shouldOverrideUrlLoading(page, request("https://example.org/")));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.org/", intent.getDataString());
	}

	private WebResourceRequest request(String url) {
		// The proxy answers every method with the Uri, so it serves only a client that calls
		// nothing but getUrl.
		return (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { WebResourceRequest.class }, (proxy, method, args) -> Uri.parse(url));
	}
}
