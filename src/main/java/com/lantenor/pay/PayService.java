/*
 * Service that keeps retrying delivery of the records stored in PayDatabase to
 * PayForm.HUAWEI_NOTIFY_URL. Each onStart starts a worker thread unless one is still alive. The
 * worker wakes once a minute for up to 100 rounds, reads every row, and posts each through
 * loadData; it stops the service as soon as the table is empty. A row is deleted only after an
 * HTTP 200 whose JSON ErrorCode is "1", so other rows stay for the next round.
 */
package com.lantenor.pay;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lantenor.tool.LKUtils;
import com.lantenor.tool.LantenorConnectManager;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PayService extends Service {
	private Thread thread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Repeated start commands while the worker is alive reuse it instead of starting a second
		// sender.
		if (thread == null || !thread.isAlive()) {
			thread = new Thread() {
				@Override
				public void run() {
				// At most 100 rounds of one minute each; after the last round the thread ends
				// without calling stopSelf.
				for (int i = 0; i < 100; i++) {
					PayDatabase db = null;
					try {
						sleep(1000 * 60);// 一分钟
						// Each round opens its own PayDatabase and closes it in finally.
						db = new PayDatabase(PayService.this);
						List<PayDatabase.TxData> list = db.queryAllOrder();
						// A null list from a failed query stops the service just as an empty table
						// does.
						if (list == null || list.size() == 0) {
							LKUtils.out("nothing is saved,service stop here!");
							PayService.this.stopSelf();
							return;
						}
						for (PayDatabase.TxData txData : list) {
						    loadData(txData);
						}
					} catch (Exception e) {
					    LKUtils.out(e.toString());
					}finally{
						if (db != null) {
							db.close();
							LKUtils.out("=========> db close");
						}
					}
				}
			}

			
		};
		thread.start();
		}
	}

	/**
	 * Posts one record as form fields with a 10,000 ms timeout (1 * 10 * 1000). A non-200
	 * response, a body that is not JSON or a missing ErrorCode leaves the row in place, since the
	 * exception is only logged.
	 */
	protected void loadData(PayDatabase.TxData data) {
	    Map<String, String> map = new HashMap<String, String>();
        map.put("paymentid", data.paymentid); // 支付通道识别串
        map.put("orderID", data.orderID); // 支付订单id
        map.put("resultcode", data.resultcode); // 华为返回信息
        map.put("gamecode", data.gamecode); // 游戏code
        map.put("nosign", data.noSignData); // 加密前数据
        map.put("sign", data.sign); // 加密后数据
        LantenorConnectManager.HttpResponseMode hm = LantenorConnectManager.HttpPostConnect(PayForm.HUAWEI_NOTIFY_URL, map, 1 * 10 * 1000);
        PayDatabase db = null;
        if (hm.getResponeCode() == HttpURLConnection.HTTP_OK) {
            try {
                db = new PayDatabase(PayService.this);
                System.out.println("send sucesss");
                System.out.println(hm.getResponeData());
                JSONObject jsonObject = new JSONObject(hm.getResponeData());
                String errorCode = jsonObject.getString("ErrorCode");
                // ErrorCode 为 1 时服务器已接收，删除本地订单
                if(errorCode.equals("1")){
                    LKUtils.out("start deleting===>)" + data.paymentid);
                    db.deleteOrder(data.paymentid);
                }
            } catch (Exception e) {
                LKUtils.out(e.toString());
            } finally {
               if(db != null)
                db.close();
            }
        }
	
	}

	@Override
	public void onDestroy() {
		LKUtils.out("payservice destroyed");
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LKUtils.out("payservice onUnbind!");
		return super.onUnbind(intent);
	}
}
