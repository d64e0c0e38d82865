/*
 * Pays by sending SMS messages, one per screen. startPay stops with status 0 when the device
 * reports no subscriber id; otherwise it stores payInfoTable and shows screen 1. Each screen N
 * shows txtN, and OK sends one message on a background thread. After a successful send the next
 * screen follows after timespan ms if extrasms is positive and a shortcodeN exists for the next
 * message; otherwise the flow ends with status 2, and a failed send ends it with status 3.
 */
package com.lantenor.pay;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.telephony.gsm.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lantenor.tool.LKUtils;

import java.util.Hashtable;

public class UmpPay extends PayController {

	private TextView tx_msg;

	/**
	 * Package used in sentSMS to look up the pay_wrongPhoneNum string resource.
	 */
	private String clientPackage;
	Hashtable<String, String> payInfoTable;

	@Override
	public void startPay(PayForm activity, int orderId,
			Hashtable<String, String> payInfoTable) {
		boolean hasBillOk = checkBillOk(activity);
		if (!hasBillOk) {
			Log.e("lk warning", "no sim card");
			Toast.makeText(activity, LKUtils.findString("pay_NO_SIMCARD",
					activity), Toast.LENGTH_SHORT).show();
			finishPay((byte) 0, LKUtils.findString(
					"pay_SMS_FAIL", activity));
			return;
		}
		this.payInfoTable = payInfoTable;
		clientPackage = activity.getPackageName();
		showUmpaySms(activity, 1);
	}

	@Override
	public void finishPay(byte status, String msg) {
		PayForm.finishPay(status, msg);
	}

	/**
	 * 展示联动支付界面
	 * 
	 * @param activity
	 * @param count
	 */
	private void showUmpaySms(final Activity activity, final int count) {
		activity.setContentView(getResId(activity, "pay_sms", "layout"));
		tx_msg = (TextView) activity.findViewById(getResId(activity,
				"pay_Tmsg", "id"));
		// Screen N shows txtN, e.g. txt1 first and txt2 after one message has been sent.
		String txt = getPayInfoValue("txt" + count, payInfoTable);
		tx_msg.setText(txt);

		Button payInfo_ok = (Button) activity.findViewById(getResId(activity,
				"pay_Bbtnok", "id"));
		payInfo_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendUmpaySms(activity, count);
				// Disabling stops a second send from the same screen; the next screen is a freshly
				// inflated layout with a new, enabled button.
				v.setEnabled(false);
			}
		});
		Button payInfo_back = (Button) activity.findViewById(getResId(activity,
				"pay_Bbtnback", "id"));
		payInfo_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finishPay((byte) 0, LKUtils.findString(
						"pay_USER_CANCEL", activity));
			}
		});
	}

	/**
	 * 联动支付发送短信息
	 * 
	 * @param activity
	 * @param count
	 */
	private void sendUmpaySms(final Activity activity, final int count) {
		final ProgressDialog mprogress = new ProgressDialog(activity);
		mprogress.setMessage(LKUtils.findString("pay_SMS_SENDING",
				activity));
		mprogress.setCancelable(false);
		mprogress.show();

		new Thread(new Runnable() {
			@Override
			public void run() {
				String shortcode = "";
				String keyword = "";
				// Screen 1 sends shortcode and content; screen N above 1 sends shortcode(N-1) and
				// content(N-1), e.g. screen 2 uses shortcode1 and content1.
				if (count == 1) {
					shortcode = getPayInfoValue("shortcode", payInfoTable);
					keyword = getPayInfoValue("content", payInfoTable);
				} else {
					shortcode = getPayInfoValue("shortcode" + (count - 1),
							payInfoTable);
					keyword = getPayInfoValue("content" + (count - 1),
							payInfoTable);
				}
				boolean isSucceed = sentSMS(activity, shortcode, keyword);
				if (isSucceed) {
					int extrasms = 0;
					// A missing or non-numeric extrasms or timespan becomes 0: extrasms 0 ends the
					// flow after this message, and timespan 0 shows the next screen without delay.
					try {
						extrasms = Integer.parseInt(getPayInfoValue("extrasms",
								payInfoTable));
					} catch (Exception e) {
					}

					int timespan = 0;
					try {
						timespan = Integer.parseInt(getPayInfoValue("timespan",
								payInfoTable));
					} catch (Exception e) {
					}

					shortcode = getPayInfoValue("shortcode" + count,
							payInfoTable);
					if ("".equals(shortcode) || extrasms <= 0) {
						mprogress.dismiss();
						finishPay((byte) 2, LKUtils.findString("pay_SMS_SUC",
								activity));
					} else {
						// The next screen is built on the main looper because this code runs on
						// the worker thread.
						new Handler(activity.getMainLooper()).postDelayed(
								new Runnable() {
									@Override
									public void run() {
										mprogress.hide();
										showUmpaySms(activity, count + 1);
									}
								}, timespan);
					}
				} else {
					mprogress.dismiss();
					new Handler(activity.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							finishPay((byte) 3, LKUtils.findString(
									"pay_SMS_FAIL", activity));
						}
					});
				}
			}
		}).start();
	}

	/** 发送一条短信息 */
	public boolean sentSMS(final Activity activity, String num, String content) {
		{
			// A blank number or content returns false at once with no toast, which the caller
			// reports as a failed send.
			if (num == null || "".equals(num.trim())) {
				return false;
			}
			if (content == null || "".equals(content.trim())) {
				return false;
			}
		}
		final String ERROR = "SmsSending";
		boolean isSucceed = false;
		// After the checks above only a number shorter than 5 characters reaches the else branch,
		// which shows a toast and returns false.
		if (num != null && !"".equals(num.trim()) && num.length() >= 5) {
			SmsManager smsMgr = SmsManager.getDefault();
			// The same empty-Intent broadcast serves as both sent and delivery intent; isSucceed
			// only means sendTextMessage did not throw, not that the message arrived.
			PendingIntent pi = PendingIntent.getBroadcast(activity, 0,
					new Intent(), 0);
			try {
				{
					LKUtils.out(num + content);
				}
				smsMgr.sendTextMessage(num, null, content, pi, pi);
				isSucceed = true;
			} catch (Exception e) {
				isSucceed = false;
				Log.e(ERROR, "SendException", e);
			}
		} else {
			// 可能在后台线程调用，提示需投递到主线程
			Handler screen_Handler = new Handler(activity.getMainLooper());
			screen_Handler.post(new Runnable() {
				public void run() {
					Toast.makeText(
							activity,
							LKUtils.getString(activity.getApplicationContext()
									.getResources().getIdentifier(
											"pay_wrongPhoneNum", "string",
											clientPackage)),
							Toast.LENGTH_SHORT).show();
				}
			});
		}

		return isSucceed;
	}

	/** 判断是否有SIM卡 */
	public boolean checkBillOk(Context ctx) {
		TelephonyManager telephonyManager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		String IMSI = telephonyManager.getSubscriberId();
		if (IMSI == null) {
			return false;
		}
		return true;
	}
}
