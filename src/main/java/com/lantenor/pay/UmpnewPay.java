/*
 * Starts a Huafubao payment from payInfoTable values. When UMPSecurePayHelper reports that its
 * secure-pay component is missing, it only sets PayForm.status to 4 and sends no request.
 * Otherwise it maps payInfoTable keys to request fields, with payid sent as orderId and price as
 * amount, adds today's date as merDate, and passes the map to setRequest. finishPay does nothing.
 */
package com.lantenor.pay;

import com.umpay.huafubao.plugin.android.intf.Huafubao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class UmpnewPay extends PayController {

    Huafubao huafubao = null;

    @Override
    public void startPay(PayForm activity, int orderId, Hashtable<String, String> payInfoTable) {
        huafubao = new Huafubao(activity, activity);
        UMPSecurePayHelper umpSecurePayHelper = new UMPSecurePayHelper(activity);
        if (!umpSecurePayHelper.detectMobile_sp()) {
            // 当前没有手机安全支付控件
            PayForm.status = 4;
        } else {
            String merId = getPayInfoValue("merId", payInfoTable);
            String goodsId = getPayInfoValue("goodsId", payInfoTable);
            String payId = getPayInfoValue("payid", payInfoTable);
            String price = getPayInfoValue("price", payInfoTable);
            String merPriv = getPayInfoValue("merPriv", payInfoTable);
            String expand = getPayInfoValue("expand", payInfoTable);
            // SimpleDateFormat uses the device's default time zone, so merDate is the local
            // calendar day in yyyyMMdd form.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String curDateStr = sdf.format(new Date());
            Map<String, String> map = new HashMap<String, String>();
            map.put("merId", merId);
            map.put("goodsId", goodsId);
            map.put("orderId", payId);
            map.put("merDate", curDateStr);
            map.put("amount", price);
            map.put("merPriv", merPriv);
            map.put("expand", expand);
            huafubao.setRequest(map, true);

        }
    }

    @Override
    public void finishPay(byte status, String msg) {
    }

}
