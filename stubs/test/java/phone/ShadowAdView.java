// Part of the phone stand-in: counts the ad requests the banner stand-in takes, so that a run shows
// when the game refreshes its ad.
package phone;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

@Implements(AdView.class)
public class ShadowAdView extends ShadowView {
	int requests;

	@Implementation
	protected void loadAd(AdRequest request) {
		// Only counts; the real AdView fetches an ad.
		requests++;
	}
}
