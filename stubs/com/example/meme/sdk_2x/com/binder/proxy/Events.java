// Stand-in for an outside ad SDK (no registry serves it): it shows no ad.
package com.example.meme.sdk_2x.com.binder.proxy;

import android.app.Activity;

public final class Events {

	/** The real SDK would load and show the ad for the placement; this stand-in shows nothing. */
	public static void loadAndShowAds(String placement, Activity activity) {
	}
}
