package com.lantenor.pay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.Toast;

import com.lantenor.tool.LKUtils;
import com.ralromex.pay.BillingService;
import com.ralromex.pay.Consts;
import com.ralromex.pay.PurchaseObserver;
import com.ralromex.pay.PurchaseStatus;
import com.ralromex.pay.ResponseHandler;

import java.util.Hashtable;

public class GoogleBillPay extends PayController {

	
	// Used to keep track of the SharedPreferences that keeps track of whether
	// the database has been initialized for this application.
	private static final String DB_INITIALIZED = "db_initialized";

	private String mItemName1 = "android.test.purchased";
	private String mSku1 = "android.test.purchased";

	private BillingService mBillingService;
	private BillingPurchaseObserver mBillingPurchaseObserver;
	// A handler that happens to be in whatever thread instantiates this object
	private Handler mBillingHandler;
	private Activity instance;

	
	@Override
	public void startPay(PayForm activity, int orderId, Hashtable<String, String> payInfoTable) {
		String key = getPayInfoValue("key", payInfoTable);

		instance = activity;

		mBillingHandler = new Handler();
		mBillingPurchaseObserver = new BillingPurchaseObserver(mBillingHandler);
		ResponseHandler.setPurchaseObserver(mBillingPurchaseObserver);

		// Creating billing service and checking if in-app billing is supported
		mBillingService = new BillingService();
		mBillingService.setContext(instance);

		// Check if billing is supported.

		if (!mBillingService.checkBillingSupported()) {
			finishPay((byte) 0, LKUtils.findString("pay_google_not_supported_message", instance));
		} else {
			LKUtils.out("googleBill-->buying: " + mItemName1 + " sku: " + mSku1);
			// Start purchase intent
			LKUtils.out("googleBill-->" + PayForm.getResultCode());
			if (!mBillingService.requestPurchase(PayForm.gameID, orderId, mSku1, key)) {
			    finishPay((byte) 0, LKUtils.findString("pay_google_cannot_connect_message", instance));
			}
		}

	}
	@Override
	public void finishPay(byte errorCode,String errorMsg) {
		if( mBillingService != null){
			mBillingService.unbind();
		}
		PayForm.finishPay(errorCode, errorMsg);
	}

	
	/**
	 * Showing notification if user preferences database still not initialized
	 * on the device
	 */
	private void restoreDatabase() {
		SharedPreferences prefs = instance.getPreferences(Context.MODE_PRIVATE);
		boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);
		if (!initialized) {
			mBillingService.restoreTransactions();
			Toast.makeText(
					instance,
					instance.getApplicationContext().getResources()
							.getIdentifier("restoring_transactions", "string", PayForm.clientPackage),
					Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * An extension of PurchaseObserver that finishes the payment according to
	 * the billing responses.
	 */
	private class BillingPurchaseObserver extends PurchaseObserver {
		public BillingPurchaseObserver(Handler handler) {
			super(instance, handler);
		}

		/**
		 * Checking if in-app billing is supported on the device.
		 * 
		 * @param supported
		 *            true if in-app billing is supported, false if not
		 */

		public void onBillingSupported(boolean supported) {
			LKUtils.out("googleBill-->supported: " + supported);
			if (supported) {
				// Get purchase information from server
				restoreDatabase();

			} else {
				finishPay((byte) 0, LKUtils.findString("pay_google_not_supported_message", instance));
			}
		}

		public void onPurchaseStateChange(Consts.PurchaseState purchaseState,
				String itemId, int quantity, long purchaseTime,
				String developerPayload) {

			LKUtils.out("googleBill-->onPurchaseStateChange");
			LKUtils.out("googleBill-->onPurchaseStateChange() itemId: " + itemId + " "
					+ purchaseState);

			// Finishing the payment if the purchase was successful
			if ( purchaseState == Consts.PurchaseState.PURCHASED) {
				finishPay((byte) 2,LKUtils.findString("pay_google_success_message", instance));
			}
		}

		/**
		 * Checking the response of the RequestPurchase request. If the user
		 * canceled or the request failed, the payment is finished.
		 * 
		 * @param responseCode
		 *            - RequestPurchase request's response code
		 */
		public void onRequestPurchaseResponse(PurchaseStatus responseCode) {
			LKUtils.out("googleBill-->onRequestPurchaseResponse");
			LKUtils.out("googleBill-->" + mSku1 + ": " + responseCode);
			if (responseCode == PurchaseStatus.RESULT_OK) {
				LKUtils.out("googleBill-->purchase was successfully sent to server");
			} else if (responseCode == PurchaseStatus.RESULT_USER_CANCELED) {
				LKUtils.out("googleBill-->user canceled purchase");
				finishPay((byte) 3,LKUtils.findString("pay_google_user_cancel", instance));
			} else {
				LKUtils.out("googleBill-->purchase failed");
				finishPay((byte) 3,LKUtils.findString("pay_google_user_cancel", instance));
			}
		}

		public void onRestoreTransactionsResponse(PurchaseStatus responseCode) {
			if (responseCode == PurchaseStatus.RESULT_OK) {
				LKUtils.out("googleBill-->completed RestoreTransactions request");
				// Update the shared preferences so that we don't perform
				// a RestoreTransactions again.
				SharedPreferences prefs = instance.getPreferences(Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean(DB_INITIALIZED, true);
				edit.commit();
			} else {
				LKUtils.out("googleBill-->RestoreTransactions error: " + responseCode);
			}
		}
	}

	
	
}
