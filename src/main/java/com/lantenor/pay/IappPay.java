/*
 * Payment channel whose startPay and finishPay have empty bodies, so neither call has any effect.
 */
package com.lantenor.pay;

import java.util.Hashtable;

public class IappPay extends PayController {

	@Override
	public void startPay(PayForm activity, int orderId,
			Hashtable<String, String> payInfoTable) {
		
	}

	@Override
	public void finishPay(byte errorCode, String errorMsg) {
		
	}

}
