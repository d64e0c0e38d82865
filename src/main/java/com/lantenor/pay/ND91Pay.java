/*
 * Pays through the 91 platform. startPay reads the product id, price and name and calls
 * buy91Product, which on the UI thread logs the user in first if needed. runBuyProduct then opens
 * the platform's pay screen, and its callback code is mapped to PayForm.finishPay: 2 for
 * submitted, 0 for cancelled, 3 for failure.
 */
package com.lantenor.pay;

import android.app.Activity;
import android.util.Log;

import com.lantenor.tool.LKUtils;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.entry.NdBuyInfo;

import java.util.Hashtable;

/**
 * 
 * 91支付通道
 *
 */
public class ND91Pay extends PayController {
	

	@Override
	public void startPay(PayForm activity, int orderId,
			Hashtable<String, String> payInfoTable) {
		try {
			String sProduct_product01 = getPayInfoValue("productid",
					payInfoTable);
			// A missing or non-numeric "91price" throws here and is reported through the catch as
			// code 3.
			final double price = Double.valueOf(getPayInfoValue("91price",
					payInfoTable));
			String productName = getPayInfoValue("91desc", payInfoTable);

			buy91Product(activity, String.valueOf(orderId), sProduct_product01,
					productName, price, 1);

		} catch (Exception e) {
			e.printStackTrace();
			finishPay((byte) 3, "获取信息出错");
		}
	}

	
	@Override
	public void finishPay(byte errorCode, String errorMsg) {
		PayForm.finishPay(errorCode, errorMsg);
	}

	/*
	 * 91支付流程和产品
	 */
	private void buy91Product(Activity instance, String orderId,
			String productId, String productName, double price, int count) {
		// The anonymous Runnable and login listener can only capture final locals, hence these
		// copies.
		final Activity instance9191 = instance;
		final String orderId91 = orderId;
		final String productId91 = productId;
		final String productName91 = productName;
		final double price91 = price;
		final int count91 = count;

		final NdCommplatform instance91 = NdCommplatform.getInstance();
		instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {

				if (instance91.isLogined()) {
					// 用户已经登录，根据该账号信息购买产品
					runBuyProduct(instance9191, orderId91, productId91,
							productName91, price91, count91);
				} else {
					// 用户未登录，调用登录接口
					instance91
							.ndLogin( instance9191, new NdMiscCallbackListener.OnLoginProcessListener() {
								@Override
								public void finishLoginProcess(int code)
										{ // 登陆操作完成后回调，返回code;參考code定义
									String resultMsg = "";
									switch (code) {
									// Login code 0 continues to the purchase. -12 is a cancel and
									// any other code a failure, both reported as code 3.
									case 0:
										runBuyProduct(instance9191, orderId91,
												productId91, productName91,
												price91, count91);
										// 登录成功,根据账号信息拉取的购买商品的接口
										break;
									case -12:
										resultMsg = " 取消登录";
										// 用户取消登录
										finishPay((byte) 3, resultMsg);
										break;
									default:
										resultMsg = " 登录失败";
										// 登录异常,退出
										finishPay((byte) 3, resultMsg);
										break;
									}
								}
							});

					return;
				}
			}
		});
	}

	/**
	 * The serial is the order id as a string, and buy91Product always passes a count of 1.
	 */
	protected void runBuyProduct(Activity instance, String serial,
			String productId, String productName, double price, int count) {
		NdBuyInfo buyInfo = new NdBuyInfo();
		buyInfo.setSerial(serial);
		buyInfo.setProductId(productId);
		buyInfo.setProductName(productName);
		buyInfo.setProductPrice(price);
		buyInfo.setCount(count);

		if (LKUtils.ifdebug) {
			Log.v("runBuyProduct", "productId=====>" + productId);
			Log.v("runBuyProduct", "nonce=====>" + serial);
			Log.v("appversion", "2.2.1");
		}

		// 调用支付接口，启动支付界面
		int aError = NdCommplatform.getInstance().ndUniPay(buyInfo, instance,
				new NdMiscCallbackListener.OnPayProcessListener() {
					@Override
					public void finishPayProcess(int code) { // 支付回调，返回code,參考code定义
						LKUtils.out("nd91finishPayProcess" + code);
						// 0 is reported as code 2, -18004 as code 0, and -18003 and any other code
						// as code 3.
						switch (code) {
						case 0:
							finishPay((byte) 2, "订单已提交");
							break;
						case -18004:
							finishPay((byte) 0, "取消购买");
							break;
						case -18003:
							finishPay((byte) 3, "购买失败");
							break;
						default:
							finishPay((byte) 3, "购买失败");
						}
						return;
					}
				});
		// A nonzero return means the platform rejected the buy info, so the payment ends at once
		// with code 3.
		if (aError != 0) {
			// buyInfo格式不正确导致
			finishPay((byte) 3, "您输入的商品信息格式不正确!");
			return;
		}

	}

}
