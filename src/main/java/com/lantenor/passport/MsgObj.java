package com.lantenor.passport;

import android.content.Context;

/**
 * A pushed message handed to the app's AppMsgLogicInf.
 */
public class MsgObj {

	public String title;
	public String msg;
	public Context context;

	public MsgObj(String title, String msg, Context context) {
		this.title = title;
		this.msg = msg;
		this.context = context;
	}
}
