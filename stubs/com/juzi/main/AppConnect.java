// Stand-in for the Juzi offer-wall SDK (com.juzi.main.AppConnect), which no registry serves. The
// offer wall shows nothing and pays nothing.
package com.juzi.main;

import android.content.Context;

public class AppConnect {

	private static AppConnect instance = null;

	public static AppConnect getInstance(Context context, String appId) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void showOffers(Context context) {
	}
}
