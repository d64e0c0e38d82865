/*
 * Opens the AppConnect offer wall for the user id taken from payid, posting the call to the main
 * looper; finishPay is empty, so no result goes back to PayForm.
 */
package com.lantenor.pay;

import android.app.Activity;
import android.os.Handler;

import com.waps.AppConnect;

import java.util.Hashtable;

public class WapsPay extends PayController {
	private Hashtable<String, String> payInfoTable;

	@Override
	public void startPay(PayForm activity, int orderId,
			Hashtable<String, String> payInfoTable) {
		this.payInfoTable = payInfoTable;
		gotoWapsCharge(activity);
	}

	@Override
	public void finishPay(byte status, String msg) {
	}

	private void gotoWapsCharge(Activity activity) {
		String userID = getPayInfoValue("payid", payInfoTable);
		new Handler(activity.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AppConnect.getInstance(activity).showOffers(activity, userID);
			}
		});
	}
}
