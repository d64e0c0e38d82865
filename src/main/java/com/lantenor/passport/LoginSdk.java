package com.lantenor.passport;

import android.content.Context;
import android.content.SharedPreferences;

import com.lantenor.service.PushReceiver;
import com.lantenor.tool.LKConstant;
import com.lantenor.tool.LKUtils;
import com.lantenor.tool.LantenorConnectManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Platform sign-in and the play logs. The sign-in service is not rebuilt, so nobody is ever
 * signed in and the login data is the device info alone. The logs go to the server the setting
 * gives (LantenorConnectManager).
 */
public class LoginSdk {

	private static final String LOGIN_KEY = "LOGIN_KEY";
	private static final String LOG_PATH = "/gamelog/gamelog.do";

	private static String appVersion = "";

	/** A sign-in answer: code 0 is signed in; getLoginData goes to the game server. */
	public static class LoginData {
		private int code;
		private String loginData;

		LoginData(int code, String loginData) {
			this.code = code;
			this.loginData = loginData;
		}

		public int getCode() {
			return code;
		}

		public String getLoginData() {
			return loginData;
		}
	}

	/** Not signed in: code -1. */
	public static LoginData loadAutoLoginData(String language, String deviceInfo, Context context) {
		return new LoginData(-1, deviceInfo);
	}

	/** Not signed in: code -1. */
	public static LoginData loadLantenorIdLoginData(String accountName, String accountTag,
			String language, String deviceInfo, Context context) {
		return new LoginData(-1, deviceInfo);
	}

	/**
	 * Keeps the app version for the logs, gives LKUtils its context and starts the push
	 * (PushReceiver). openId and openKey are for the sign-in service, which is not rebuilt.
	 */
	public static void initOpen(String version, String openId, String openKey, Context context) {
		appVersion = version;
		LKUtils.initTools(context);
		PushReceiver.putData(context, version);
	}

	/**
	 * Keeps the game server's login key after a login it accepted, and drops it after one it
	 * refused. MainView reads it back at start.
	 */
	public static void callbackLoginKey(int status, boolean success, String loginKey, String extra,
			Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(LKConstant.lantenor_login_data,
				Context.MODE_PRIVATE).edit();
		if (success) {
			editor.putString(LOGIN_KEY, loginKey);
		} else {
			editor.remove(LOGIN_KEY);
		}
		editor.commit();
	}

	/** Logs that the game has been played for minutes minutes. */
	public static void sendStartGameLog(Context context, int minutes) {
		Map<String, String> map = getLogData(context);
		map.put("type", "start");
		map.put("minute", String.valueOf(minutes));
		LantenorConnectManager.HttpPostConnect(LantenorConnectManager.serverUrl(LOG_PATH), map, 10000);
	}

	/** Logs another minutes minutes of play while the game is on top. */
	public static void sendRepeatGameLog(Context context, int minutes) {
		Map<String, String> map = getLogData(context);
		map.put("type", "repeat");
		map.put("minute", String.valueOf(minutes));
		LantenorConnectManager.HttpPostConnect(LantenorConnectManager.serverUrl(LOG_PATH), map, 10000);
	}

	/**
	 * Sends the list of installed packages, the first time and again after PushReceiver saw a
	 * package added or removed (firstGetPack and unUpload in the firstload preferences).
	 */
	public static void upLoadPackageData(String appver, Context context) {
		SharedPreferences firstload = context.getSharedPreferences("firstload", Context.MODE_PRIVATE);
		if (!firstload.getBoolean("firstGetPack", true) && !firstload.getBoolean("unUpload", false)) {
			return;
		}
		Map<String, String> map = getLogData(context);
		map.put("appver", appver);
		map.put("applist", LKUtils.getApplist(context));
		if (LantenorConnectManager.HttpPostConnect(LantenorConnectManager.serverUrl(LOG_PATH), map, 30000)
				.getResponeCode() == 200) {
			firstload.edit().putBoolean("firstGetPack", false).putBoolean("unUpload", false).commit();
		}
	}

	private static Map<String, String> getLogData(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("appid", context.getPackageName());
		map.put("appver", appVersion);
		map.put("apiver", LKConstant.API_VERSION);
		map.put("cpid", LantenorConnectManager.getProperty(context.getApplicationInfo()));
		return map;
	}
}
