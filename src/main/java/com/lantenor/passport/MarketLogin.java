package com.lantenor.passport;

import android.app.Activity;

public abstract class MarketLogin {
	
	/**
	 * 所有的渠道sdk登录完成后，需要通过此函数来通知Lakoo登录结果
	 * activity
	 * serviceCode
	 * accessToken
	 * type
	 * name
	 */
	public abstract void sendToServer(Activity activity, String serviceCode, String accessToken, int type, String name);

	/** The channel sdk could not be set up. */
	public abstract void onLoginFail();

	/** The channel sdk refused a call. */
	public abstract void onError(Exception e);
}
