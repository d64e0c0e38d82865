package com.lantenor.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.lantenor.tool.LKUtils;
import com.lantenor.tool.LantenorConnectManager;
import com.tapjoy.TapjoyConnect;
import com.umpay.huafubao.plugin.android.intf.HuafubaoListener;

import java.util.Hashtable;

/**
 * The pay screen. launchPay starts it for one product of the shop; it makes the PayController of
 * its channel and calls startPay. The channel ends the payment with finishPay, which keeps the
 * result for getResultCode (MainActivity.onResume reads it) and closes the screen.
 *
 * The pay service behind it (orders, pay info, charge info, card charges) is not rebuilt: there
 * is no order and no pay info, so a payment never goes through.
 */
public class PayForm extends Activity implements HuafubaoListener {

	/**
	 * Where Huawei payments are reported, on the server the setting gives (the path is named like
	 * LKConstant's googlenotify.do).
	 */
	public static String HUAWEI_NOTIFY_URL = LantenorConnectManager.serverUrl("/pay/huaweinotify.do");

	/** The shop index of the product; AliPay adds 2000 when it pays through the plug-in. */
	public static String op = "0";
	/** The pay service's order id: "0" while there is none, a failed getInfo code after one. */
	public static String orderID = "0";
	/** The game's app id at the pay service. */
	public static String gameID = "";
	/** The app's package, where channels look resources up by name. */
	public static String clientPackage = "";
	/** The last result: 0 cancelled, 2 paid, 3 failed, 4 no pay plug-in (UmpnewPay). */
	public static int status = 0;

	/**
	 * The pay channel: its class is this name plus "Pay" in this package. GoogleBill is the
	 * billing that MainActivity sets up.
	 */
	static String channel = "GoogleBill";

	// What the pay service would get with an order (getInfo); kept, though it is not rebuilt.
	private static String userId = "";
	private static String userName = "";
	private static String userKey = "";
	private static String modelId = "";

	private static String resultCode = "";
	private static PayForm instance = null;

	public static void setUser(String id, String name, String key) {
		userId = id;
		userName = name;
		userKey = key;
	}

	/** Starts the pay screen from activity for product index of the game appId. */
	public static void launchPay(Activity activity, String appId, String index, String model) {
		gameID = appId;
		op = index;
		modelId = model;
		orderID = "0";
		status = 0;
		resultCode = "";
		activity.startActivity(new Intent(activity, PayForm.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		clientPackage = getPackageName();
		setContentView(PayController.getResId(this, "pay_main", "layout"));
		PayController controller;
		try {
			controller = (PayController) Class.forName(
					PayForm.class.getPackage().getName() + "." + channel + "Pay").newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		controller.startPay(this, Integer.parseInt(orderID), new Hashtable<String, String>());
	}

	/** HuaweiPay starts the Huawei pay screen with request 44; no data means it was left. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 44) {
			if (data != null) {
				HuaweiPay.handleHuaweiIntent(this, data, gameID);
			} else {
				finishPay((byte) 0, LKUtils.findString("pay_USER_CANCEL", this));
			}
		}
	}

	/** The Huafubao plug-in did not pay. */
	@Override
	public boolean onError(int code, String msg) {
		finishPay((byte) 0, LKUtils.findString("pay_USER_CANCEL", this));
		return true;
	}

	/**
	 * Ends the payment: keeps "status#orderID#msg" for getResultCode, shows msg and closes the
	 * screen. Channels may call it from any thread.
	 */
	public static void finishPay(byte payStatus, final String msg) {
		status = payStatus;
		resultCode = payStatus + "#" + orderID + "#" + msg;
		final PayForm form = instance;
		instance = null;
		if (form != null) {
			form.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (msg != null && !"".equals(msg)) {
						Toast.makeText(form, msg, Toast.LENGTH_LONG).show();
					}
					form.finish();
				}
			});
		}
	}

	/** The last payment's "status#orderID#message", "" before the first. */
	public static String getResultCode() {
		return resultCode;
	}

	/**
	 * Asks the pay service for an order, whose id goes to orderID; a code below 0 is a failure.
	 * There is no pay service: -1.
	 */
	public static int getInfo() {
		return -1;
	}

	/** The pay service's text about paying; there is none. */
	public static String chargeInfo() {
		return "";
	}

	/** Gave the pay service the player's app list for the channel; there is none, nothing is sent. */
	public static void upAppList(Context context, String userId, String appId, String channel) {
	}

	/** Charges a prepaid card at the pay service. There is none, so the charge fails. */
	public static void logicSZCharge(EditText cardnum, EditText password) {
		finishPay((byte) 3, LKUtils.findString("pay_remote_call_failed", instance));
	}

	/** The app's channel (cp) id. */
	public static String getCp(Context context) {
		return LantenorConnectManager.getProperty(context.getApplicationInfo());
	}

	/** Connects the Tapjoy offer wall that TapjoyPay shows. */
	public static void TapjoyConnect(Context context, String appId, String secretKey) {
		TapjoyConnect.requestTapjoyConnect(context, appId, secretKey);
	}
}
