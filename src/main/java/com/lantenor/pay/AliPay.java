/*
 * Runs an Alipay checkout on a page built from the layout and ids named in the pay info table. Its
 * confirm button either opens the "url" value in a browser or hands the "android_payinfo" string
 * to the secure-pay plugin. The plugin reports back by posting a result string to mHandler, which
 * parses "resultStatus" and "memo" from it and maps them to PayForm.finishPay codes: 2 for a
 * checked success, 0 for 6000–6002, 3 otherwise. startPay must store payInfoTable before the page
 * is built, since the click listeners read it later.
 */
package com.lantenor.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.IAlixPay;
import com.lantenor.alipay.BaseHelper;
import com.lantenor.alipay.MobileSecurePayHelper;
import com.lantenor.alipay.MobileSecurePayer;
import com.lantenor.alipay.ResultChecker;
import com.lantenor.tool.LKUtils;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class AliPay extends PayController {
	/**
	 * Shown after the plugin accepts a pay call and dismissed once its result message arrives;
	 * closeProgress resets it to null, so a second close does nothing.
	 */
	private ProgressDialog mProgress = null;
	protected boolean isCharging;
	IAlixPay mAlixPay = null;
	/**
	 * Assigned by startPay and read later by the button listeners and zhifubao, so it must be set
	 * before the page is built.
	 */
	Hashtable<String, String> payInfoTable;

	/**
	 * Dismissing can throw if the dialog's window is already gone, so the exception is caught and
	 * only printed.
	 */
	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	
	@Override
	public void startPay(PayForm activity, int orderId, Hashtable<String, String> payInfoTable) {
		this.payInfoTable = payInfoTable;
		// An orderId of 0 means no order exists yet, so the confirm button must first fetch one
		// through PayForm.getInfo.
		if (orderId == 0 ) {
			alixChrage(activity,true);
		} else {
			alixChrage(activity,false);
		}

	}
	
	@Override
	public void finishPay(byte errorCode, String errorMsg) {
		PayForm.finishPay(errorCode, errorMsg);
	}
	/**
	 * Receives the plugin's result as a String in msg.obj under what = 1, the code zhifubao passes
	 * to MobileSecurePayer.pay.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				String strRet = (String) msg.obj;
			LKUtils.out("alipay1-->strRet->" + strRet);
			String memo = "memo={";
			// Memo is the text between "memo={" and "};result=". For
			// "resultStatus={6001};memo={cancel};result={}" it is "cancel", and the status below
			// parses as 6001.
			int imemoStart = strRet.indexOf("memo={");
			imemoStart += memo.length();
			int imemoEnd = strRet.indexOf("};result=");
			memo = strRet.substring(imemoStart, imemoEnd);
			String resultStatus = "resultStatus={";
			int iresultStart = strRet.indexOf("resultStatus={");
			iresultStart += resultStatus.length();
			int irsultEnd = strRet.indexOf("};memo=");
			// A missing marker or a non-numeric status can make substring or valueOf throw, which
			// lands in the outer catch and reports code 3 with "alipay_9527".
			int resultCode = Integer.valueOf(strRet.substring(iresultStart, irsultEnd));
			switch (msg.what) {
			case 1: {
				closeProgress();
				
				// 点击确定按钮获取支付结果返回码
				switch (resultCode) {
				// A 9000 status is checked again by ResultChecker. On success the "result" field
				// loses its first and last characters (its braces): "{ok}" becomes "ok", reported
				// as "ok(alipay_9000)".
				case 9000:// 订单支付成功

					try {
						ResultChecker resultChecker = new ResultChecker(strRet);
						LKUtils.out("alipay2-->result2->" + memo);
						 boolean result = resultChecker.isPayOk();
						 if (result){
							 JSONObject objContent = BaseHelper.string2JSON(strRet, ";");
								
							 String resultMsg = objContent.getString("result");
							 resultMsg = resultMsg.substring(1, resultMsg.length()-1);
							 finishPay((byte) 2, resultMsg + "(" + "alipay" + "_" + resultCode + ")");
						 }
						break;
					} catch (Exception e) {
						LKUtils.out("alipay3-->result->" + e.toString());
						e.printStackTrace();
						finishPay((byte) 3, memo + "(" + "alipay" + "_" + resultCode + ")");
						break;
					}
				// Statuses 6000, 6001 and 6002 are all reported with code 0, the same code the
				// back button uses.
				case 6000:
				case 6001:// 用户中途取消
				case 6002:// 网络异常
					finishPay((byte) 0, memo + "(" + "alipay" + "_" + resultCode + ")");
					break;
				default:
					finishPay((byte) 3, memo + "(" + "alipay" + "_" + resultCode + ")");
					break;
				}
				break;
			}

			}
			
			super.handleMessage(msg);
			}catch(Exception e){
				e.printStackTrace();
				finishPay((byte) 3, "result code exception(alipay_9527)");
			}
		}
	};
	/**
	 * Fills the pay_sms layout with the message and title, then wires the confirm and back
	 * buttons.
	 */
	private void alixChrage(final Activity activity, final boolean getPayId){
		activity.setContentView(getResId(activity, "pay_sms", "layout"));
		final String wapUrl = getPayInfoValue("url", payInfoTable);
		TextView tx_msg = (TextView) activity.findViewById(getResId(activity, "pay_Tmsg", "id"));
		tx_msg.setText(getPayInfoValue("android_msg", payInfoTable));
		((TextView) activity.findViewById(getResId(activity, "pay_Ttitle", "id"))).setText(LKUtils.findString("pay_ALIPAY", activity));
		Button payInfo_ok = ((Button) activity.findViewById(getResId(activity, "pay_Bbtnok", "id")));
		payInfo_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only when "android_alipay_stop" is exactly "true" is the plugin used; any other
				// value, or a missing one, opens the web URL instead.
				if ("true".equals(getPayInfoValue("android_alipay_stop", payInfoTable))) {
					// 判断客户端是否已经安装移动支付控件
					MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(activity);
					if (mspHelper.detectMobile_sp(getPayInfoValue("android_notice", payInfoTable),wapUrl)) {
						// Adds 2000 to op once. For example, "15" becomes "2015", while "2015"
						// stays unchanged on a later click.
						int tempop = Integer.parseInt(PayForm.op);
						if (tempop < 2000) {
							PayForm.op = String.valueOf(tempop + 2000);
						}
						if (getPayId) {
							// A negative code is kept as the order id and ends the payment with
							// code 3 and the table's "errorMsg".
							int code = PayForm.getInfo();
							if( code<0){
								PayForm.orderID = String.valueOf(code);
								String errorMsg = getPayInfoValue("errorMsg", payInfoTable);
								finishPay((byte) 3, errorMsg);
								return;
							}
						}
						zhifubao(activity);
					}
				} else {
					Uri uri = Uri.parse(wapUrl);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					activity.startActivity(it);
				}
			}
		});
		Button payInfo_back = ((Button) activity.findViewById(getResId(activity, "pay_Bbtnback", "id")));
		payInfo_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishPay((byte) 0, LKUtils.findString("pay_USER_CANCEL", activity));
			}
		});
	}

	/**
	 * Shows the waiting dialog only if the plugin accepted the call. A thrown exception just shows
	 * a toast and reports no result.
	 */
	protected void zhifubao(Activity activity) {
		if (mAlixPay == null) {
			try {
				String info = getPayInfoValue("android_payinfo", payInfoTable);
				MobileSecurePayer msp = new MobileSecurePayer();
				boolean bRet = msp.pay(info, mHandler, 1, activity);
				if (bRet) {// 隐藏“正在载入”对话框
					closeProgress();
					mProgress = BaseHelper.showProgress(activity, null,
							LKUtils.findString("pay_PAYMENT_WAIT", activity), false,
							true);
				}
			} catch (Exception e) {
				Toast.makeText(activity,
						LKUtils.findString("pay_remote_call_failed", activity),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Scans every installed package for the plugin's package name, compared case-insensitively.
	 */
	public boolean isMobile_spExist(Context context) {
		PackageManager manager = context.getPackageManager();
		List<PackageInfo> pkgList = manager.getInstalledPackages(0);
		for (int i = 0; i < pkgList.size(); i++) {
			PackageInfo pI = pkgList.get(i);
			if (pI.packageName.equalsIgnoreCase("com.alipay.android.app"))
				return true;
		}
		return false;
	}

	/**
	 * Turns cancelling a dialog into a back-key press on the stored activity.
	 */
	public static class AlixOnCancelListener implements DialogInterface.OnCancelListener {
		Activity mcontext;
		public AlixOnCancelListener(Activity context) {
			mcontext = context;
		}
		@Override
		public void onCancel(DialogInterface dialog) {
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}

	

}
