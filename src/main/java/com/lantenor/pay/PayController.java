package com.lantenor.pay;

import android.content.Context;

import java.util.Hashtable;

/**
 * A pay channel. PayForm makes the one of its channel and calls startPay; the channel ends the
 * payment through finishPay, which most channels pass on to PayForm.finishPay.
 */
public abstract class PayController {

	/**
	 * Starts paying on activity's screen. orderId is the pay service's order, 0 while there is
	 * none; payInfoTable holds the channel's pay info.
	 */
	public abstract void startPay(PayForm activity, int orderId, Hashtable<String, String> payInfoTable);

	/** status: 0 cancelled, 2 paid, 3 failed; msg is shown to the player. */
	public abstract void finishPay(byte status, String msg);

	/** key's value in payInfoTable, "" when it has none. */
	public String getPayInfoValue(String key, Hashtable<String, String> payInfoTable) {
		String value = payInfoTable.get(key);
		return value == null ? "" : value;
	}

	/** The id of the resource name of type type ("layout", "id", "array", ...), 0 when missing. */
	public static int getResId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
