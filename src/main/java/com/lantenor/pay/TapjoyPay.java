/*
 * Opens the TapjoyConnect offer wall: startPay stores payInfoTable, and a posted Runnable sets
 * payid as the user id and shows offers for tapjoy_currency_id.
 */
package com.lantenor.pay;

import android.os.Handler;

import com.tapjoy.TapjoyConnect;

import java.util.Hashtable;

public class TapjoyPay extends PayController {
	private Hashtable<String, String> payInfoTable;

	@Override
	public void startPay(PayForm activity, int orderId,
			Hashtable<String, String> payInfoTable) {
		this.payInfoTable = payInfoTable;
		gotoTapjoyCharge();
	}

	@Override
	public void finishPay(byte status, String msg) {
	}

	private void gotoTapjoyCharge() {
		// new Handler() binds to the calling thread's Looper, so startPay must run on a thread
		// that has one.
		Handler screen_Handler = new Handler();
		screen_Handler.post(new Runnable() {
			@Override
			public void run() {
				TapjoyConnect.getTapjoyConnectInstance().setUserID(
						getPayInfoValue("payid", payInfoTable));
				TapjoyConnect.getTapjoyConnectInstance()
						.showOffersWithCurrencyID(
								getPayInfoValue("tapjoy_currency_id",
										payInfoTable), true);

			}
		});
	}
}
