package com.lantenor.alipay;

import android.app.Activity;
import android.os.Handler;

/**
 * Hands an order to the Alipay plug-in. The plug-in is not rebuilt: every order comes back as
 * cancelled by the user (6001), in the result format the plug-in uses.
 */
public class MobileSecurePayer {

	/** Posts the result to handler as message what; true, the order was taken. */
	public boolean pay(String orderInfo, Handler handler, int what, Activity activity) {
		handler.obtainMessage(what, "resultStatus={6001};memo={};result={}").sendToTarget();
		return true;
	}
}
