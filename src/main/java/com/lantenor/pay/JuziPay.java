/*
 * Opens the Juzi offers screen for the "payid" from the pay info table. It posts the SDK calls to
 * the main thread and reports no result, since finishPay is empty.
 */
package com.lantenor.pay;

import android.app.Activity;
import android.os.Handler;

import com.juzi.main.AppConnect;
import com.lantenor.tool.LKUtils;

import java.util.Hashtable;

public class JuziPay extends PayController {

	private Hashtable<String, String> payInfoTable;

	@Override
	public void startPay(PayForm activity, int orderId,
			Hashtable<String, String> payInfoTable) {
		this.payInfoTable = payInfoTable;
		gotoJuziCharge(activity);
	}


	private void gotoJuziCharge(final Activity activity) {
		final String payid = getPayInfoValue("payid", payInfoTable);
		// Bound to the main looper, so showOffers runs on the UI thread whatever thread startPay
		// was called from.
		Handler handler=new Handler(activity.getMainLooper());
		handler.post(new Runnable(){
	        @Override
	        public void run() {
	        	LKUtils.out("JuziPay...." + payid);
		        AppConnect appConnect=AppConnect.getInstance(activity.getApplicationContext(), payid);
		        LKUtils.out(activity.getApplicationContext().toString());
		        appConnect.showOffers(activity);
	        }
		});

	}


	@Override
	public void finishPay(byte errorCode, String errorMsg) {
		
	}

}
