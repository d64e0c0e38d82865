// Stand-in for the Waps offer-wall SDK (com.waps.AppConnect), which no registry serves. The offer
// wall shows nothing and pays nothing.
package com.waps;

import android.content.Context;

public class AppConnect {

	private static AppConnect instance = null;

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void showOffers(Context context, String userId) {
	}
}
