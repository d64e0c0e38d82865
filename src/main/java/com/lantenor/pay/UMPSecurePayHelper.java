package com.lantenor.pay;

import android.content.Context;

/**
 * Looks for the Huafubao secure-pay plug-in that UmpnewPay needs.
 */
public class UMPSecurePayHelper {

	private Context context;

	public UMPSecurePayHelper(Context context) {
		this.context = context;
	}

	/** The plug-in is not rebuilt, so it is never there. */
	public boolean detectMobile_sp() {
		return false;
	}
}
