// Stand-in for the 91 platform SDK (com.nd.commplatform.NdCommplatform), which no registry serves.
// Sign-in answers not signed in (the login ends as cancelled) and a purchase ends as cancelled.
package com.nd.commplatform;

import android.content.Context;

import com.nd.commplatform.entry.NdBuyInfo;

public class NdCommplatform {

	private static NdCommplatform instance = null;

	public static NdCommplatform getInstance() {
		if (instance == null) {
			instance = new NdCommplatform();
		}
		return instance;
	}

	public boolean isLogined() {
		return false;
	}

	/** -12: the login was cancelled. */
	public void ndLogin(Context context, NdMiscCallbackListener.OnLoginProcessListener listener) {
		listener.finishLoginProcess(-12);
	}

	/** -18004: the purchase was cancelled. Returns 0, the buy info was taken. */
	public int ndUniPay(NdBuyInfo buyInfo, Context context, NdMiscCallbackListener.OnPayProcessListener listener) {
		listener.finishPayProcess(-18004);
		return 0;
	}
}
