/*
 * Pays through the Huawei SDK by launching HuaweiPayActivity with the amount, product, user,
 * request id and sign from the pay info table, under request code 44. The static
 * handleHuaweiIntent takes the returned extras and posts them to PayForm.HUAWEI_NOTIFY_URL, then
 * ends the payment through PayForm.finishPay, because this class's own finishPay does nothing.
 */
package com.lantenor.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.cloudplus.pay.HuaweiPayActivity;
import com.huawei.cloudplus.pay.Util;
import com.lantenor.tool.LKUtils;
import com.lantenor.tool.LantenorConnectManager;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

public class HuaweiPay extends PayController {

	@Override
	public void startPay(PayForm activity, int orderId,
			Hashtable<String, String> payInfoTable) {
		// The order id goes out as requestId and comes back in the result bundle, where it is sent
		// on as "paymentid".
		String requestId = String.valueOf(orderId);
		String userName = getPayInfoValue("userName", payInfoTable);
		String price = getPayInfoValue("price", payInfoTable);
		String productName = getPayInfoValue("productName", payInfoTable);
		String productDesc = getPayInfoValue("productDesc", payInfoTable);
		String sign = getPayInfoValue("sign", payInfoTable);
		pay(activity, requestId, userName,price,productName,productDesc, sign);
		LKUtils.out(userName + "\n");
	}

	@Override
	public void finishPay(byte errorCode, String errorMsg) {
		
	}

	private void pay(Activity activity, String requestId, String userName,
			String amount, String productName, String productDesc,
			String signData) {

		Intent intent = new Intent(activity, HuaweiPayActivity.class);
		intent.putExtra("amount",amount);
		intent.putExtra("productName", productName);
		intent.putExtra("userName",userName);
		intent.putExtra("productDesc", productDesc);
		intent.putExtra("requestId", requestId);
		intent.putExtra("payType", 0);
		intent.putExtra("sign", signData);
		// The result returns to the activity's onActivityResult under request code 44.
		activity.startActivityForResult(intent, 44);
	}
	
	
	protected static void handleHuaweiIntent(Activity activity, Intent data,String gamecode) {
		LKUtils.out("Start method -->handleHuaweiIntent()");
		Bundle mBundle = data.getExtras();
		Map<String, String> paramsa = new HashMap<String, String>();
		paramsa.put("username", mBundle.getString("username"));
		paramsa.put("orderID", mBundle.getString("orderID"));
		paramsa.put("amount", mBundle.getString("amount"));
		paramsa.put("appId", mBundle.getString("appId"));
		paramsa.put("errMsg", mBundle.getString("errMsg"));
		paramsa.put("time", mBundle.getString("time"));
		paramsa.put("requestId", mBundle.getString("requestId"));
		// Builds the unsigned string from seven result fields, so the notify server can check it
		// against the returned sign.
		String noSignData = Util.getSignData(paramsa);
		String paymentid = mBundle.getString("requestId");
		String resultcode = mBundle.getString("returnCode");
		String orderID = mBundle.getString("orderID");
		String sign = mBundle.getString("sign");
		Map<String, String> map = new HashMap<String, String>();
		map.put("paymentid", paymentid);
		map.put("orderID", orderID);
		map.put("resultcode", resultcode);
		map.put("gamecode", gamecode);
		map.put("nosign", noSignData);
		map.put("sign", sign);
		// Posts with a 10000 ms timeout; any response other than 200 takes the store-and-resend
		// branch below.
		LantenorConnectManager.HttpResponseMode hm = LantenorConnectManager.HttpPostConnect(PayForm.HUAWEI_NOTIFY_URL, map, 10000);
		if (hm.getResponeCode() == 200) {
			try {
				System.out.println("send sucesss");
				System.out.println(hm.getResponeData());
				JSONObject result = new JSONObject(hm.getResponeData());
				// Only an "ErrorCode" of "1" counts as success. Any other value, or unreadable
				// JSON, reports code 3.
				if (result.getString("ErrorCode").equals("1")) {
					PayForm.finishPay((byte) 2, "PAY SUCCESS!");
				} else {
					PayForm.finishPay((byte) 3, LKUtils.findString("pay_huawei_verify_error",activity));
					
				}
			} catch (Exception e) {
				PayForm.finishPay((byte) 3, LKUtils.findString("pay_huawei_verify_error",activity));
			}
		} else {
			// Store the order locally and let the service resend it later
			PayDatabase payDB = null;
			// Any failure while saving is swallowed, and the database is still closed in finally.
			// The payment is then reported as code 2 either way, leaving the resend to PayService.
			try{
			payDB = new PayDatabase(activity);
			payDB.insertOrder(paymentid, orderID, resultcode, gamecode,
					noSignData, sign);
			activity.startService(new Intent(activity,PayService.class));
			}catch(Exception e){
			}finally{
				if(payDB != null){
					payDB.close();
				}
			}
			PayForm.finishPay((byte) 2, "Save data!");

		}
	}

}
