// Stand-in for the ad SDK, which no registry here serves: a banner view that fetches no ad and
// shows a plain grey strip once an ad request is loaded into it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The SDK's loadAd fetches and shows an ad; here it only paints grey and sets a 50 dp minimum
	 * height.
	 */
	public void loadAd(AdRequest adRequest) {
		setBackgroundColor(0xFFDDDDDD);
		setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
	}

	/**
	 * These bodies are empty, while the SDK's pause, resume and destroy act on the ad.
	 */
	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
