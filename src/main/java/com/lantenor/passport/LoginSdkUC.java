/*
 * Wraps the UC game SDK for market login. isMarketShow reads a per-cpid string array resource to
 * decide whether market branding applies. The other methods initialise the SDK, log in and open
 * the user center. Init callbacks set the shared isUCInit flag. initUCAndLogin chains a successful
 * init into loginUCNewRole. The MarketLogin overload of enterUCCenter falls back to init-and-login
 * or to login, depending on the status code. A successful login passes a composite market ID to
 * MarketLogin.sendToServer.
 */
package com.lantenor.passport;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLayoutMode;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.info.ExInfo;
import cn.uc.gamesdk.info.GameParamInfo;

import com.lantenor.pay.PayController;
import com.lantenor.tool.LKUtils;
import com.lantenor.tool.LantenorConnectManager;

public class LoginSdkUC {
	/**
	 * UC_CP_ID and UC_GAME_ID are recorded only by initUC; initUCAndLogin does not update them.
	 */
	public static int UC_CP_ID;
	public static int UC_GAME_ID;

	/**
	 * Filled by isMarketShow. Both stay null when no matching entry exists, and keep earlier
	 * values across later calls.
	 */
	public static String market_logo = null;
	public static String market_icon = null;
	/**
	 * Written only from SDK init callbacks, so it stays false until an init callback reports code
	 * 0.
	 */
	public static boolean isUCInit = false;

	/**
	 * Returns true only when the array resource named "cpid_" plus the manifest property exists
	 * and has at least five entries. Only then are the logo and icon fields scanned.
	 */
	public static boolean isMarketShow(Activity activity) {
		ApplicationInfo ai = activity.getApplicationInfo();
		String cpid = LantenorConnectManager.getProperty(ai);
		String cpidResName = "cpid_" + cpid;
		String[] cpidArray = null;
		try {
			cpidArray = activity.getResources().getStringArray(
					PayController.getResId(activity, cpidResName, "array"));
		} catch (Exception e) {
			// A failed resource lookup is logged and leaves cpidArray null, so the method returns
			// false.
			LKUtils.out(e.getMessage());
		}
		if (cpidArray == null || cpidArray.length < 5) {
			return false;
		}
		for (String tmp : cpidArray) {
			if (tmp.startsWith("logo.")) {
				// replace strips every occurrence, not just the prefix: "logo.a.logo.b" becomes
				// "a.b".
				market_logo = tmp.replace("logo.", "");
			} else if (tmp.startsWith("community.")) {
				market_icon = tmp.replace("community.", "");
			}
		}

		return true;
	}

	/**
	 * Initialises the SDK without logging in. Callback code -100 clears isUCInit and 0 sets it;
	 * any other code leaves it unchanged.
	 */
	public static void initUC(final Activity activity, int cpid, int gameID,
			int serverID, final int channelID) {
		UC_CP_ID = cpid;
		UC_GAME_ID = gameID;

		GameParamInfo gpi = new GameParamInfo();
		gpi.setCpId(cpid);
		gpi.setGameId(gameID);
		gpi.setServerId(serverID);
		try {
			// Full-screen and layout mode are applied before initSDK on the shared default SDK
			// instance.
			UCGameSDK.defaultSDK().setFullScreen(true);
			UCGameSDK.defaultSDK().setLoginLayoutMode(activity,
					UCLayoutMode.FullSize);
			UCGameSDK.defaultSDK().initSDK(activity.getApplicationContext(),
					UCLogLevel.DEBUG, LKUtils.ifdebug, gpi,
					new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							LKUtils.out("msg:" + msg);
							switch (code) {
							case -100:
								isUCInit = false;
								break;
							case 0:
								isUCInit = true;
								break;
							}
						}
					});
		} catch (UCCallbackListenerNullException e) {

		}
	}

	/**
	 * Same init as initUC, but it reports through marketLogin: -100 calls onLoginFail, and 0
	 * starts the login.
	 */
	public static void initUCAndLogin(final Activity activity, int cpid,
			int gameID, int serverID, final int channelID,
			final MarketLogin marketLogin) {
		GameParamInfo gpi = new GameParamInfo();
		gpi.setCpId(cpid);
		gpi.setGameId(gameID);
		gpi.setServerId(serverID);
		try {
			UCGameSDK.defaultSDK().setFullScreen(true);
			UCGameSDK.defaultSDK().setLoginLayoutMode(activity,
					UCLayoutMode.FullSize);
			UCGameSDK.defaultSDK().initSDK(activity.getApplicationContext(),
					UCLogLevel.DEBUG, LKUtils.ifdebug, gpi,
					new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							LKUtils.out("msg:" + msg);
							switch (code) {
							case -100:
								isUCInit = false;
								marketLogin.onLoginFail();
								break;
							case 0:
								isUCInit = true;
								// Login is started inside the callback so that it runs only after
								// init has reported success.
								loginUCNewRole(activity, cpid, gameID,
										serverID, channelID, marketLogin);
								break;
							}
						}
					});
		} catch (UCCallbackListenerNullException e) {
			marketLogin.onError(e);
		}
	}

	/**
	 * On code 0 it builds the market ID sid_cpid_gameID_channelID_serverID; sid "s1", cpid 10,
	 * game 20, channel 3 and server 4 give "s1_10_20_3_4". Codes -200, -10 and -201 send a null ID
	 * with the code. Any other code sends nothing.
	 */
	public static void loginUCNewRole(final Activity activity, final int cpid,
			final int gameID, final int serverID, final int channelID,
			final MarketLogin marketLogin) {
		try {
			UCGameSDK.defaultSDK().login(activity.getApplicationContext(),
					new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							if (code == 0) {
								LKUtils.out("SUCCESS");
								LKUtils.out("sid:"
										+ UCGameSDK.defaultSDK().getSid());
								String sid = UCGameSDK.defaultSDK().getSid();
								String marketID = sid + "_" + cpid + "_"
										+ gameID + "_" + channelID + "_"
										+ serverID;
								marketLogin.sendToServer(activity, "ucweb",
										marketID, code, "");
							}
							if (code == -200) {
								LKUtils.out("LOGIN_FAIL");
								marketLogin.sendToServer(activity, "ucweb",
										null, code, "");
							}
							if (code == -10) {
								LKUtils.out("NO_INIT");
								marketLogin.sendToServer(activity, "ucweb",
										null, code, "");
							}
							if (code == -201) {
								LKUtils.out("LOGIN_ALPHA_CODE_MISSING");
								marketLogin.sendToServer(activity, "ucweb",
										null, code, "");
							}
						}
					});
		} catch (UCCallbackListenerNullException e) {
			marketLogin.onError(e);
		}
	}

	/**
	 * Opens the user center without recovery: status -10 is only logged, and only in debug mode.
	 */
	public static void enterUCCenter(final Activity activity, int cpid,
			int gameID, int serverID, final int channelID) {
		try {
			ExInfo exinfo = new ExInfo();
			exinfo.setCpServiceContact("客服电话：400-0000000");

			UCGameSDK.defaultSDK().enterUserCenter(
					activity.getApplicationContext(),
					new UCCallbackListener<String>() {
						@Override
						public void callback(int statucode, String dumpdata) {
							if (statucode == -10) {
								if (LKUtils.ifdebug) {
									LKUtils.out("enterUCCenter()'s 没有初始化，需要进行初始化操作");
								}
							}
						}
					}, exinfo);
		} catch (UCCallbackListenerNullException e) {

		}
	}

	/**
	 * Opens the user center with recovery. Status -10 re-runs initUCAndLogin, and status -11
	 * re-runs login only.
	 */
	public static void enterUCCenter(final Activity activity, final int cpid,
			final int gameID, final int serverID, final int channelID,
			final MarketLogin marketLogin) {
		try {
			ExInfo exinfo = new ExInfo();
			exinfo.setCpServiceContact("客服电话：400-0000000");

			UCGameSDK.defaultSDK().enterUserCenter(
					activity.getApplicationContext(),
					new UCCallbackListener<String>() {
						@Override
						public void callback(int statucode, String dumpdata) {
							if (statucode == -10) {
								if (LKUtils.ifdebug) {
									LKUtils.out("enterUCCenter()'s 没有初始化，需要进行初始化操作");
								}
								initUCAndLogin(activity, cpid, gameID,
										serverID, channelID, marketLogin);
								// The return keeps a -10 status from also falling into the -11
								// branch.
								return;
							}
							if (statucode == -11) {
								loginUCNewRole(activity, cpid, gameID,
										serverID, channelID, marketLogin);
							}
						}
					}, exinfo);
		} catch (UCCallbackListenerNullException e) {
		}
	}
}
