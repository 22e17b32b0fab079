/*
 * Builds a zoomable WebView in code, makes it the whole content view, and loads whatever URL the
 * starting intent carries.
 */
package elmerix.tales;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page named by the "bStringwebv" extra, as webview does without the narration. The
 * Info and EULA menu entries open it.
 */
public class webview_info extends Activity {

	private WebView myWebView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		myWebView = new WebView(this);
		myWebView.getSettings().setSupportZoom(true);
		myWebView.getSettings().setBuiltInZoomControls(true);
		setContentView(myWebView);

		CharSequence bString = getIntent().getExtras().getCharSequence("bStringwebv");
		myWebView.loadUrl(bString.toString());
	}
}
