// Stand-in for the Tapjoy offer-wall SDK (com.tapjoy.TapjoyConnect), which no registry serves.
// The offer wall shows nothing and pays nothing.
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {

	private static TapjoyConnect instance = null;

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		instance = new TapjoyConnect();
	}

	/** Null until requestTapjoyConnect has run, as in the SDK. */
	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void setUserID(String userId) {
	}

	public void showOffersWithCurrencyID(String currencyId, boolean enableCurrencySelector) {
	}
}
