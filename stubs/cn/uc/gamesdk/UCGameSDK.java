// Stand-in for the UC game SDK (cn.uc.gamesdk.UCGameSDK), which no registry serves. Sign-in
// answers not signed in: set-up fails (-100), login fails (-200), the user centre answers not set
// up (-10), and there is no session id.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;

import cn.uc.gamesdk.info.ExInfo;
import cn.uc.gamesdk.info.GameParamInfo;

public class UCGameSDK {

	private static UCGameSDK sdk = null;

	public static UCGameSDK defaultSDK() {
		if (sdk == null) {
			sdk = new UCGameSDK();
		}
		return sdk;
	}

	public void setFullScreen(boolean fullScreen) {
	}

	public void setLoginLayoutMode(Activity activity, UCLayoutMode mode) {
	}

	public String getSid() {
		return null;
	}

	public void initSDK(Context context, UCLogLevel logLevel, boolean debug, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		listener.callback(-100, "");
	}

	public void login(Context context, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		listener.callback(-200, "");
	}

	public void enterUserCenter(Context context, UCCallbackListener<String> listener, ExInfo info)
			throws UCCallbackListenerNullException {
		listener.callback(-10, "");
	}
}
