// Stand-in for the Umpay Huafubao carrier-billing plug-in (com.umpay.huafubao...intf.Huafubao),
// which no registry serves. A request is answered as cancelled through the listener.
package com.umpay.huafubao.plugin.android.intf;

import android.app.Activity;

import java.util.Map;

public class Huafubao {

	/** The code the plug-in gives when the user cancels. */
	public static final int CANCELLED = 6001;

	private HuafubaoListener listener;

	public Huafubao(Activity activity, HuafubaoListener listener) {
		this.listener = listener;
	}

	public void setRequest(Map<String, String> request, boolean showProgress) {
		listener.onError(CANCELLED, "");
	}
}
