// Stand-in for the Google Mobile Ads banner view, which Maven Central does not serve: a plain View
// that the activity can add, show and hide. It fetches and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	/**
	 * Both setters ignore their argument, while the real AdView keeps the ad size and the ad unit
	 * id.
	 */
	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/** Takes the request and shows nothing. */
	public void loadAd(AdRequest request) {
	}
}
