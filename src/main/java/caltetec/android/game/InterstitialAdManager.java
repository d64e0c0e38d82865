/*
 * Holds one lazily created wrapper around the shared ChartBoost object; the private constructor
 * sets it up and installs it once, and showAd then asks it for an interstitial.
 */
package caltetec.android.game;

import android.content.Context;

import com.chartboost.sdk.ChartBoost;

public final class InterstitialAdManager {
	private static InterstitialAdManager instance = null;
	private Context context = null;
	private ChartBoost chartBoost = null;
	private static boolean initialized = false;
	
	private InterstitialAdManager(Context context) {
		this.context = context;
		this.chartBoost = ChartBoost.getSharedChartBoost(context);
		this.chartBoost.setAppId("YOUR_CHARTBOOST_APP_ID");
		this.chartBoost.setAppSignature("YOUR_CHARTBOOST_APP_SIGNATURE");
		this.chartBoost.install();
	}
	
	/**
	 * The context passed on the first call builds the instance; contexts from later calls are
	 * ignored.
	 */
	public static InterstitialAdManager getInstance(Context context) {
		if (instance == null) {
			instance = new InterstitialAdManager(context);
		}
		return instance;
	}
	
	public final void showAd() {
		if (!initialized) {
			this.chartBoost.showInterstitial();
		}
	}

}
