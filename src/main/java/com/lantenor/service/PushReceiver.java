package com.lantenor.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lantenor.passport.DialogActivity;
import com.lantenor.passport.LoginSdk;
import com.lantenor.passport.PushData;
import com.lantenor.tool.LantenorConnectManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushReceiver extends BroadcastReceiver {
	/**
	 * 推送闹钟的广播Action
	 */
	public static final String 	push_action 		= "com.lantenor.service.PushAction";
	public static final String deal_action = "com.lantenor.service.DealAction";
	private static boolean backup	= false;

    private int frequence;
    private int peroid;

    private static List<PushData> pushArray;
    private static final String lantenor_user_data = "com.lantenor.userinfo";
    private static final String lantenor_apps_data = "com.lantenor.userapps";


	@Override
	public void onReceive(Context context, Intent intent) {
        SharedPreferences remind =context.getSharedPreferences("remind",Context.MODE_PRIVATE);
        peroid = remind.getInt("peroid", 30);
		String action = intent.getAction();
		if(action != null){
// 时间或日期变更广播
		if ( (intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) || (intent.getAction().equals(Intent.ACTION_DATE_CHANGED))) 
		{
			rec_start_pushing(context);
			
			
		}
// 接收开机完成广播
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) 
		{
			rec_boot_completed(context);
		}
// 电池状态广播
		if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) 
		{
			rec_battery_changed(context,intent);
		}

// 应用安装广播
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) 
		{
			rec_package_added(context,intent);
		}
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) 
		{
			rec_package_removed(context,intent);
			
		}



		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) 
		{
            rec_start_pushing(context);
		}

			// 如果广告通知的Action
			if (intent.getAction().equals(push_action)) {

				 frequence =remind.getInt("frequence", 0) ;
				if (frequence<peroid) {

// 频率记录加1
					SharedPreferences.Editor editor = context.getSharedPreferences("remind",Context.MODE_PRIVATE).edit();
					editor.putInt("frequence", frequence+1);
					editor.commit();
				} else { 
					
// 当频率等于用户指定的频率，重置频率=0;
					pushActivate(context);
					SharedPreferences.Editor editor = context.getSharedPreferences("remind",Context.MODE_PRIVATE).edit();
					editor.putInt("frequence", 0);
					editor.commit();
				}

				}
		}
	}

	private void rec_package_removed(Context context, Intent intent) {
		try {
			String appname = intent.getDataString().split(":")[1];
			if(loadData(appname, context) != null){
		        saveData(appname,"2",context);
			}
		    
	        SharedPreferences settings = context.getSharedPreferences("firstload", Context.MODE_PRIVATE);
	        SharedPreferences.Editor editor = settings.edit();
	        editor.putBoolean("unUpload", true ) ;
	        editor.commit() ;
	        
	        if(!appname.equals(context.getPackageName())){
	            rec_start_pushing(context);
	        }
		} catch (Exception e) {
			e.printStackTrace() ;
		}
	}
	
	
	private void rec_package_added(Context context, Intent intent) {
		try {
			String appname = intent.getDataString().split(":")[1];
			
			if(loadData(appname, context) == null){
		        saveData(appname,"0",context);
			}
		    
			SharedPreferences settings = context.getSharedPreferences("firstload", Context.MODE_PRIVATE);
	        SharedPreferences.Editor editor = settings.edit();
	        editor.putBoolean("unUpload", true ) ;
	        editor.commit() ;
	        
	        rec_start_pushing(context);
		} catch (Exception e) {
			e.printStackTrace() ;
		}
	}

	private void rec_battery_changed(Context context, Intent intent) {
		int BatteryV = intent.getIntExtra("voltage", 0);
		double BatteryT=intent.getIntExtra("temperature", 0);
		SharedPreferences  settings = context.getSharedPreferences(lantenor_user_data,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putString("battery_v", BatteryV+"MV");
		editor.putString("bettery_t", BatteryT+"℃");
		
		editor.commit();
	}

	//启动开始推送的动作
		private void rec_start_pushing(final Context context) {
			SharedPreferences remind =context.getSharedPreferences("remind",Context.MODE_PRIVATE);
			String appid = remind.getString("appid", "");
			if(!appid.equals("")){
                Log.v("2","2");
				PushReceiver.push(context, 0);
			}
				new Thread(){
					public void run() {
						Looper.prepare();
	
						SystemClock.sleep(1000);
						SharedPreferences remind =context.getSharedPreferences("remind",Context.MODE_PRIVATE);
						String appver = remind.getString("appver", "");
                        LoginSdk.upLoadPackageData(appver, context);
					}
				}.start();
	}

	//启动开启推送的动作
	private void rec_boot_completed(final Context context) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(15000);
					rec_start_pushing(context);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				

			}
		}).start() ;
	}

	private static void pushActivate(final Context context) {
					SharedPreferences remindInfo = context.getSharedPreferences("remind", Context.MODE_PRIVATE);

		            String appid = remindInfo.getString("appid", "");
					String appver = remindInfo.getString("appver", "");
		            String apiver = "2.3.0" ;

					Map<String, String> map = new HashMap<String, String>();		
					TelephonyManager tm =(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

					map.put("imei", tm.getDeviceId());
					map.put("iccid",tm.getSimSerialNumber());

					map.put("appid", appid);
					map.put("appver", appver);
					map.put("apiver", apiver);
					map.put("cpid", LantenorConnectManager.getProperty(context.getApplicationInfo()));
				
					LantenorConnectManager.HttpResponseMode hm ;
					if(backup==true){
						hm = LantenorConnectManager.HttpPostConnect("http://gamelog-cn.example:8081/gamelog/getpromomsg.do", map, 30000) ;
				    }else{
				    	hm = LantenorConnectManager.HttpPostConnect("http://203.0.113.10:8081/gamelog/getpromomsg.do", map, 30000) ;
				    }
            if (hm.getResponeCode() == 200) {
					if(hm.getResponeData().length()>5){
						pushArray = PushData.findElectSet(hm.getResponeData());
						for(int i=0;i<pushArray.size();i++){
                            PushData pushData = new PushData();
                            pushData = pushArray.get(i);

                            Bundle bundle = new Bundle();
                            bundle.putString("promotype", pushData.getPromType());
                            bundle.putString("title", pushData.getTitle());
                            bundle.putString("msg",pushData.getMsg());

                            String[] text = { pushData.getTitle(), pushData.getMsg(), pushData.getNoticeText(), pushData.getShortMsg() };
                            if((pushData.getPromType().equals("1"))||(pushData.getPromType().equals("2"))||(pushData.getPromType().equals("3"))){
                                getShowNotification(
                                        context,
                                        new int[]{
                                                context.getApplicationContext().getResources().
                                                        getIdentifier("lantenor_tools_push","drawable",
                                                                context.getPackageName()), i + 150 }, DialogActivity.class, text,
                                        bundle);
                            }else if(pushData.getPromType().equals("4")){
                                getUninstallNotification(
                                        context,
                                        new int[] {
                                                context.getApplicationContext().getResources().
                                                        getIdentifier("lantenor_tools_push","drawable",
                                                                context.getPackageName()), i + 150 }, text);
                            }

						}
					}
					
				}else{
					backup =true;
					LantenorConnectManager.HttpResponseMode hm1 = 
							LantenorConnectManager.HttpPostConnect("http://gamelog-cn.example:8081/gamelog/getpromomsg.do", map, 10000) ;
					if (hm1.getResponeCode() == 200) {
						if(hm1.getResponeData().length()>5){
							pushArray = PushData.findElectSet(hm1.getResponeData());
							for(int i=0;i<pushArray.size();i++){
                                PushData pushData = new PushData();
								pushData = pushArray.get(i);

                                Bundle bundle = new Bundle();
                                bundle.putString("promotype", pushData.getPromType());
                                bundle.putString("title", pushData.getTitle());
                                bundle.putString("msg",pushData.getMsg());

								String[] text = { pushData.getTitle(), pushData.getMsg(), pushData.getNoticeText(), pushData.getShortMsg() };
                       
                                if((pushData.getPromType().equals("1"))||(pushData.getPromType().equals("2"))||(pushData.getPromType().equals("3"))){
                                    getShowNotification(
                                            context,
                                            new int[]{
                                                    context.getApplicationContext().getResources().
                                                            getIdentifier("lantenor_tools_push","drawable",
                                                                    context.getPackageName()), i + 150 }, DialogActivity.class, text,
                                            bundle);
                                }else if(pushData.getPromType().equals("4")){
                                    getUninstallNotification(
                                            context,
                                            new int[] {
                                                    context.getApplicationContext().getResources().
                                                            getIdentifier("lantenor_tools_push","drawable",
                                                                    context.getPackageName()), i + 150 }, text);
                                }
							}
						}
					}
				}
				
			SharedPreferences remind =context.getSharedPreferences("firstload",Context.MODE_PRIVATE);
            Boolean firstGetPack = remind.getBoolean("firstGetPack", true);
                        if (firstGetPack) {
                            Log.v("1","1");
                            new Thread() {
                                public void run() {
                                    try {
                                        Thread.sleep(10000);
                                    } catch (InterruptedException e1) {
                                        e1.printStackTrace();
                                    }
                                    Looper.prepare();
                                    SharedPreferences remind =context.getSharedPreferences("remind",Context.MODE_PRIVATE);
                                    String appver = remind.getString("appver", "");
                                    LoginSdk.upLoadPackageData(appver, context);
                                }
                            }.start();
                        }

    }

	private static void getShowNotification(Context context, int[] params, Class<?> enter, String[] str, Bundle bundle) {
		Intent intent = new Intent(context, enter);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);

		intent.putExtras(bundle);

		intent.setData(Uri.parse(params[1] + ""));

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// 发出通知
		getNotification(context, params, pendingIntent, str);
	}

	
	private static void getUninstallNotification(final Context context, int[] params, String[] str) {
		Uri packageURI = Uri.parse("package:" + str[1]);  
		Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
		PendingIntent pendingIntent = PendingIntent.getActivity(context,0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		getNotification(context, params, pendingIntent, str);
	}

	
	private static void getNotification(Context context, int[] params,
			PendingIntent pendingIntent, String[] str) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(params[0], str[2], System
				.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, str[0], str[3],
				pendingIntent);

		nm.notify(params[1], notification);
	}
	
	public static void push(Context context,int isOpen){
		     // 设置闹钟提醒时间
			AlarmManager alarmManager;
			alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);	
			 
		    Intent push = new Intent(context, PushReceiver.class);
		    push.setAction(push_action);
			     
		    PendingIntent pi = PendingIntent.getBroadcast(context, 50,push, PendingIntent.FLAG_UPDATE_CURRENT);
			     
		    if(isOpen==0){
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,0,60000,pi);
		     }else {
		    	 alarmManager.cancel(pi);
		     }
	}
	
	public static void putData(Context context,String appver) {
		SharedPreferences remind =context.getSharedPreferences("remind",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = remind.edit();
		editor.putString("appid", context.getPackageName());
		editor.putString("appver", appver);
		editor.putString("apiver", "2.3.0");
		editor.putString("cpid", LantenorConnectManager.getProperty(context.getApplicationInfo()));
		editor.putInt("peroid", 30);
		editor.putInt("frequence", 0);
		editor.commit();
		pushActivate(context);
		push(context, 0);
	}
	private static void saveData(String key, String value,Context context) {
		
		SharedPreferences settings = context.getSharedPreferences(lantenor_apps_data,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
			editor.putString(key, value);
	
		editor.commit();
		
		
	}

	private static String loadData(String key,Context context) {
		SharedPreferences settings = context.getSharedPreferences(lantenor_apps_data,Context.MODE_PRIVATE);
		return settings.getString(key, null);
	
	}

}
