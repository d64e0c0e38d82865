// Stand-in for the Umpay Huafubao plug-in's result listener.
package com.umpay.huafubao.plugin.android.intf;

public interface HuafubaoListener {

	/** A request that did not pay. Returns true when the listener has handled it. */
	boolean onError(int code, String msg);
}
