package com.lantenor.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.lantenor.passport.LoginSdk;

import java.util.List;

/**
 * 闹钟广播接受类
 */
public class GameCounterReceiver extends BroadcastReceiver {
	/**
	 * 计数线程的运行标志
	 */
	protected static  boolean  flag  = true;
	/**
	 * 游戏闹钟的BroadCast Action
	 */
	public static final String gamelog_action = "com.lantenor.service.GamelogAction";
	/**
	 * 重复闹钟的BroadCast Action
	 */
	public static final String repeat_action = "com.lantenor.service.RepeatAction";
	/**
	 * 游戏闹钟的AlarmManager
	 */
	private static AlarmManager alarmGamelog;
	private static PendingIntent piGamelog;
	private static PendingIntent piRepeat;


	private static String tag = "GameCounterReceiver";

	/**
	 * 上次处理的频率值
	 */
	private static int lastFrequence = -1;

	/**
	 * 重复闹钟的AlarmManager
	 */
	private static AlarmManager alarmRepeat;

	@Override
	public void onReceive(Context context, Intent intent) {
        /**
         * 频率记录的SharedPreferences变量
         */
		
		SharedPreferences remind =context.getSharedPreferences("firstload",Context.MODE_PRIVATE);
// 报日志
		if(intent.getAction()!=null){
			
			if (intent.getAction().equals(gamelog_action)) {
				int frequence = remind.getInt("frequence", 0);
				if (frequence > 60) {
					frequence = 60;
				}
				if (frequence == lastFrequence) {
					return;
				}
				lastFrequence = frequence;
	
				switch (frequence) {
					
					case 3:
					case 10:
					case 30: {
											
						LoginSdk.sendStartGameLog(context, frequence);
						break;
					}

					case 60:
					{
						LoginSdk.sendStartGameLog(context, frequence);
						stopGameLogCounter(context);		
						flag = false;
					}
					break;
					default:
						break;
				}
				
		
		
			}
			// 重复闹钟的Action
			if (intent.getAction().equals(repeat_action)) {
				System.gc();
				
// 判断当前包名的Activity是否存活
				if (isActivityAlived(context, context.getPackageName())) { 
// 判断当前包名的Activity是否在栈顶端
					if (isActivityOnTop(context, context.getPackageName())) {
// 报重复log
						LoginSdk.sendRepeatGameLog(context, 15);
					} else {
// 停止重复log的报log
						stopRepeatCounter(context);
					}

				} else {
// 取消重复的闹钟
					cancelRepeatCounter(context); 
				}
			}
		}
		

	}


	public static void startGameLogCounter(Context context) {
		SharedPreferences remind =context.getSharedPreferences("firstload",Context.MODE_PRIVATE);
		int frequence = remind.getInt("frequence", 0);
		if(frequence<60){
			alarmGamelog = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
			Intent intent = new Intent(context, GameCounterReceiver.class);
			intent.setAction(gamelog_action);
			piGamelog = PendingIntent.getBroadcast(context, 50, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			alarmGamelog.setRepeating(AlarmManager.RTC_WAKEUP,0,59999,piGamelog);
			
			
		}
		startCounter(context);
		}

	/**启动刷新器
	 * @param context
	 */
	private static void startCounter(final Context context){
		new Thread(){
			public void run(){

				int frequence;
				SharedPreferences.Editor editor;
				try {
					while(true){
					if(flag){
					Thread.sleep(60000);
					if(isActivityOnTop(context, context.getPackageName())){
						SharedPreferences remind =context.getSharedPreferences("firstload",Context.MODE_PRIVATE);
						frequence =remind.getInt("frequence", 0) ;
						editor = remind.edit();
						editor.putInt("frequence", frequence+1);
						editor.commit();
					}
					
					}else{
						return;
					}					
					}
				} catch (Exception e) {
				}
					}
		}.start();
		
	}
	
	private static void stopGameLogCounter(Context context) {
		if (alarmGamelog != null && piGamelog != null)
			alarmGamelog.cancel(piGamelog);
	}

	public static void startRepeatCounter(Context context) {
		SharedPreferences settings = context.getSharedPreferences("firstload",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("repeateCount", 0);
		editor.commit();

		alarmRepeat = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
		Intent intent = new Intent(context, GameCounterReceiver.class);
		intent.setAction(repeat_action);
		piRepeat = PendingIntent.getBroadcast(context, 50, intent,PendingIntent.FLAG_UPDATE_CURRENT);

		alarmRepeat.setRepeating(AlarmManager.RTC_WAKEUP, 0, 299999, piRepeat);

	}

	public static void stopRepeatCounter(Context context) {

	}

	public static void cancelRepeatCounter(Context context) {
		if (alarmRepeat != null && piRepeat != null) {
			alarmRepeat.cancel(piRepeat);
			Log.v(tag, "alarmRepeat cancel");
		}
	}

	public static boolean isActivityOnTop(Context context, String PackageName) {
		boolean isStarted = false;
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> task_info = am.getRunningTasks(20);
			if (task_info.size() > 0) {
				ComponentName currActivity = task_info.get(0).topActivity;
				if (currActivity.getPackageName().compareTo(PackageName) == 0)
					isStarted = true;
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return isStarted;
	}

	public static boolean isActivityAlived(Context context, String PackageName) {
		boolean isStarted = false;
		try {
			ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			int intGetTastCounter = 1000;
			List<ActivityManager.RunningTaskInfo> mRunningProgess = mActivityManager.getRunningTasks(intGetTastCounter);
			for (ActivityManager.RunningTaskInfo amProgress : mRunningProgess) {
				if (amProgress.baseActivity.getPackageName().compareTo(PackageName) == 0) {
					isStarted = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isStarted;
	}

}
