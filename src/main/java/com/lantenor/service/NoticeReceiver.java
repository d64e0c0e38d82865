package com.lantenor.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lantenor.passport.AppMsgLogicInf;
import com.lantenor.passport.DialogActivity;
import com.lantenor.passport.MsgObj;

/**
 * 通知闹钟点击后的广播接收器类
 */
public class NoticeReceiver extends BroadcastReceiver {
    /**
     * 闹钟广播的Action
     */
	public static final String deal_action = "com.lantenor.service.DealAction";

	private final String keyName = "LANTENOR_MSG_REV";

	@Override
	public void onReceive(Context context, Intent intent) {

            if(intent.getAction()!=null){
                if (intent.getAction().equals(deal_action)) {
                Log.v("NoticeReceiver",intent.toString());
                Log.v("NoticeReceiver",intent.getExtras().toString());

                if ((intent.getExtras().getString("promotype")).equals("1")) {
                    Log.v("NoticeReceiver",intent.getExtras().toString());
                    open_app(context,intent);
                }else if ((intent.getExtras().getString("promotype")).equals("2")) {

                        open_activity(context,intent);
                    }else if ((intent.getExtras().getString("promotype")).equals("3")) {

                         open_activity(context,intent);
                    }

                }else {
                    Log.v("NoticeReceiver",intent.toString());
                }
            }

	}

    // A receiver's context has no window to show a dialog in: DialogActivity shows the notice
    // (promotype 2) or the update prompt (3) from the same extras.
    private void open_activity(Context context,Intent intent) {
        Intent dialog = new Intent(context, DialogActivity.class);
        dialog.putExtras(intent.getExtras());
        dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(dialog);
    }

    private void open_app(Context context,Intent intent) {
        SharedPreferences remind =context.getSharedPreferences("remind",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = remind.edit();
        editor.putInt("frequence", 0);
        editor.commit();

        final String title = intent.getExtras().getString("title");

        final String msg = intent.getExtras().getString("msg");

        try {
            /**
             * 使用反射技术调用外部的处理类，得到外部用户定义参数
             */
            ApplicationInfo appi = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);

            String value = (String) appi.metaData.get(keyName);
            Class<?> classes = Class.forName(value.toString());
            AppMsgLogicInf appMsglogic = (AppMsgLogicInf) classes
                    .getConstructor().newInstance();

            MsgObj msgObj = new MsgObj(title,msg,context);
            appMsglogic.receiverMsg(msgObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
