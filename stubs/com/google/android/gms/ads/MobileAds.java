// Stand-in for the ad SDK, which no registry here serves: initialization does nothing but call the
// listener back.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

	/**
	 * Does nothing, while the SDK starts its initialization here.
	 */
	public static void initialize(Context context) {
	}

	/**
	 * Calls back at once, inside this call, with an empty status; the SDK calls back only after
	 * its adapters have initialized.
	 */
	public static void initialize(Context context, OnInitializationCompleteListener listener) {
		listener.onInitializationComplete(new InitializationStatus());
	}
}
