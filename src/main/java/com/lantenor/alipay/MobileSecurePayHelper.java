package com.lantenor.alipay;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Looks for the Alipay secure-pay plug-in.
 */
public class MobileSecurePayHelper {

	private Context context;

	public MobileSecurePayHelper(Context context) {
		this.context = context;
	}

	/**
	 * True when the plug-in is installed. The install offer (notice, url) came from the pay
	 * service, which is not rebuilt, so nothing is offered.
	 */
	public boolean detectMobile_sp(String notice, String url) {
		try {
			context.getPackageManager().getPackageInfo("com.alipay.android.app", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
