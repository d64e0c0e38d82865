/*
 * Acts as the game's Android activity. onCreate stores the display size and app-wide helpers in
 * static fields that other code reads, and starts billing with a purchase observer. It then builds
 * a full-screen absolute layout with the main game view as child 0 and gets the engine.
 * setGameLayout swaps an optional second child at index 1. Back and volume keys are handled here,
 * other keys and touches go to the main view. Lifecycle callbacks stop music on pause, restart it
 * and report pay results on resume, and open and close the Flurry session.
 */
package com.lannerio.soc.hk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.lantenor.empire.utility.AppInfo;
import com.lantenor.empire.utility.BtteryInfo;
import com.lantenor.empireCn.R;
import com.lantenor.pay.PayForm;
import com.ralromex.pay.BillingService;
import com.ralromex.pay.PurchaseDatabase;
import com.ralromex.pay.ResponseHandler;

import java.util.HashMap;
import java.util.Map;

import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.MainEngine;
import caltetec.android.main.MainView;
import caltetec.android.main.World;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MailReadView;
import caltetec.android.view.MainMenuSettingView;
import caltetec.android.view.MessageView;
import caltetec.android.view.SettingView;

/**
 *	MainActivity 是Android游戏的程序入口
 */

public class MainActivity extends Activity {
	
	/**
	 * Set in onCreate; showLoadingDialog and showLogoDialog build their views from it.
	 */
	public static MainActivity instance = null;
	/**
	 * Shared by showLoadingDialog, showLogoDialog and onCreateDialog's DIALOG_CATALOG case;
	 * showLogoDialog needs it already created.
	 */
	public ProgressDialog progressDialog;
	/**
     * Dialog ids.
     */
    static final int DIALOG_CATALOG = 0;
    static final int DIALOG_ERROR = 2;

    /** The purchase observer. */
    protected MainActivity$DungeonsPurchaseObserver purchaseObserver;
    
	private String pendingText = "";
	private String pendingResult = null;
	
	/**
	 * Passed to the MainView constructor; onPause copies MainView.viewMode back here, so a later
	 * onCreate in the same process starts in that mode.
	 */
	public static int viewMode = 2;
	
	public static MainView mainView;
	
	public static Context appContext = null;
	/**
	 * Set true in onCreate right after mainView joins the root layout.
	 */
	public static boolean viewReady = false;
	public static int maxSoundVolume = 25;
	public static DisplayMetrics displayMetrics = null;
	public static PackageInfo packageInfo = null;
	/**
	 * Pixel sizes from the display metrics in onCreate; they also size rootParams.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static int screenDensity = 0;
	
	/**
	 * Child 0 is mainView; child 1, when present, is gameLayout from setGameLayout.
	 */
	public static AbsoluteLayout rootLayout;
	public static Resources resources;
	public static AbsoluteLayout.LayoutParams rootParams;
	public static MMO2LayOut gameLayout;
	public static String loadingMessage = "Please wait while loading...";
	public static boolean isLoading = false;
	
	/**
	 * The thread that ran onCreate, the UI thread.
	 */
	public static Thread my;
	
	boolean configChanged;
	private Bundle savedState;
	private static String startedKey = "HasStart";
	public static MainEngine mainEngine = null;
	
	private PurchaseDatabase purchaseDatabase;
	private Handler handler;
	public static BillingService billingService;
	/**
	 * Result of checkBillingSupported in onCreate; stays false if that call throws.
	 */
	public static boolean billingSupported;
	public static AppInfo appInfo;
	public static BtteryInfo batteryInfo;
	/**
	 * True until the first onResume, which only clears it, so music and pay-result handling start
	 * from the second resume.
	 */
	public static boolean skipResume = true;

	public static void reset() {
	}

	/** A command run by MainLayout once Common.deferredActionPending and deferredActionReady are set. */
	public static Control deferredAction = null;

	/** Logs the shop's events to Flurry, with Common.eventTag as the "tag" parameter. */
	public static EventLogger eventLogger = new EventLogger();

	public static final class EventLogger {
		public final void logEvent(String event, String tag) {
			Map<String, String> args = new HashMap<String, String>();
			args.put("tag", tag);
			FlurryAgent.logEvent(event, args);
		}
	}

	/**
	 * A skill the player cannot pay for (World.canLearnSkill -11 or -12, FastPay.skill set): the
	 * tip (553) offers the charge screen.
	 */
	public final void openFastPay() {
		// A null tip posts nothing; otherwise mainView becomes its callback and it goes to the UI
		// handler as message 27.
		MessageView tip = MessageView.createItemDialog(this, (short) 553, Common.getString(R.string.TIPS),
				Common.getString(R.string.NOT_ENOUGH_MONEY) + Common.getString(R.string.NEED_PAY_NOW),
				null, 0);
		if (tip != null) {
			tip.setCallback(mainView);
			MainView.uiHandler2.sendMessage(MainView.uiHandler2.obtainMessage(27, tip));
		}
	}

	/** A pay mail the player cannot pay for: shows its charge and attachment (the top MailReadView's text). */
	public final void showPayMailInfo() {
		// The pay text is read from the top view, so nothing is shown unless that view is a
		// MailReadView.
		if (mainView != null && mainView.getTopView() instanceof MailReadView) {
			MainView.createMessage(Common.getString(R.string.NOT_ENOUGH_MONEY),
					((MailReadView) mainView.getTopView()).getPayInfoText());
		}
	}
	
	public static void setGameLayout(MMO2LayOut gameView) {
		
		// More than one child means a game layout sits at index 1, so it is removed before the new
		// one goes there; passing null only removes the current one.
		if (rootLayout.getChildCount() > 1) {
			rootLayout.removeView(gameLayout);
		}
				
		gameLayout = gameView;
		if (gameLayout != null) {
			rootLayout.addView(gameLayout, 1, rootParams);
		}
	}
	
	/**
	 * 显示退出确认窗口
	 */
	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(Common.getString(R.string.TIPS));
		String outGameString = Common.getString(R.string.IS_OUT_GAME);
		
		// Any exception while reading World, such as a null player, leaves the plain IS_OUT_GAME
		// prompt.
		try {
			// 如果是游戏中，退出时,要进行提示。
			if(World.colIndex > 0 && World.mailArray != null && World.player.category >= 8) {
				if(World.mailArray[World.colIndex-1].state == 1) {
					outGameString = Common.getString(R.string.LOGOUT_TIPS_1);
				} else if(World.mailArray[World.colIndex-1].state == 0) {
					outGameString = Common.getString(R.string.LOGOUT_TIPS_2);
				}
			} else {
				outGameString = Common.getString(R.string.IS_OUT_GAME);
			}
		} catch(Exception ex) {
			
		}
		builder.setMessage(outGameString);
		// OK ends the process through destroyView; Cancel only closes the dialog.
		builder.setPositiveButton(Common.getString(R.string.OK),
			new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				destroyView();
			}
		});
		builder.setNegativeButton(Common.getString(R.string.CMD_CANCEL),
			new DialogInterface.OnClickListener() {
			public void onClick(
				DialogInterface dialog, int whichButton) {
			
			}
		});
		AlertDialog mDialog = builder.create();
		mDialog.show();
	}

	/**
	 * Kills the application process.
	 */
	private void destroyView() {
		// Ends the whole process rather than finishing the activity.
		android.os.Process.killProcess(android.os.Process.myPid());
		android.os.Process.myPid();
		System.exit(0);
	}
	
	public final void showLoadingDialog() {
		
		// one shown at a time: a screen's own (EquipView.sortBag) is replaced by the refresh's, which the reply dismisses
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Built on instance; cancelable, so the back key can close it.
		progressDialog = new ProgressDialog(instance);
		progressDialog.setMessage("Loading...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}
	
	public final void showLogoDialog() {
		// Puts a 100 by 50 pixel logo view into the existing progressDialog.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, 50);
		View view = new View(instance);
		view.setBackgroundResource(R.drawable.jifeng_logo);		
		
		instance.progressDialog.setContentView(view, params);
		
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration arg0) {
		super.onConfigurationChanged(arg0);
		int oritentation = this.getResources().getConfiguration().orientation;
		configChanged = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Static helpers, instance and appContext are set first, so later code here and elsewhere
		// can reach the activity statically.
		appInfo = new AppInfo(this);
		batteryInfo = new BtteryInfo(this);
		
		instance = this;
		appContext = this;

		my = Thread.currentThread();
				
		displayMetrics = new DisplayMetrics();
		// Default display metrics in pixels; they fix screenWidth and screenHeight, and through
		// them rootParams.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		screenDensity = displayMetrics.densityDpi;
		
		// requestWindowFeature must come before any setContentView, so it precedes the pay_main
		// layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		
		// pay_main shows only until setContentView(rootLayout) below replaces it.
		setContentView(R.layout.pay_main);
		
        handler = new Handler();
        // The observer is created first and registered with ResponseHandler before
        // checkBillingSupported is called.
        this.purchaseObserver = new MainActivity$DungeonsPurchaseObserver(this, handler);

        billingService = new BillingService();
        billingService.setContext(this);
       
        purchaseDatabase = new PurchaseDatabase(this);
        try {
            ResponseHandler.setPurchaseObserver(purchaseObserver);

            if (!billingService.checkBillingSupported()) {
            	billingSupported = false;
            } else {
            	billingSupported = true;
            }
        } catch(Exception ex) {
        	;
        }
        
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// pan the window when the soft input board shows.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		try {
			// On NameNotFoundException, packageInfo is left unchanged.
			packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		resources = getResources();		
		
		rootLayout = new AbsoluteLayout(this);
		// Full-screen bounds from (0,0), used by mainView here and by any gameLayout.
		rootParams = new AbsoluteLayout.LayoutParams(screenWidth, screenHeight, 0, 0);
		
		PayForm.TapjoyConnect(
				MainActivity.this.getApplicationContext(), "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
		
		// Added first, so mainView is child 0; setGameLayout relies on this when it inserts at
		// index 1.
		mainView = new MainView(this, viewMode);
		rootLayout.addView(mainView, rootParams);
		viewReady = true;
		setContentView(rootLayout);
		
		try {
			// A failure is swallowed, leaving mainEngine as it was.
			mainEngine = MainEngine.getInstance(this);
		} catch (Exception ex) {
			
		}
		
	}

	@Override
    protected Dialog onCreateDialog(int id) {
		Dialog returnDialog;
        // Only DIALOG_CATALOG builds a dialog; any other id gets null.
        switch (id) {
            case DIALOG_CATALOG:
            	// The new dialog also becomes the shared progressDialog, so showLogoDialog and
            	// showLoadingDialog act on it.
            	this.progressDialog = new ProgressDialog(this);
            	progressDialog.setMessage("Please wait while loading...");
        		progressDialog.setIndeterminate(false);
        		progressDialog.setCancelable(true);
        		returnDialog = this.progressDialog;
                break;
            default:
                returnDialog = null;
                break;
        }
       
        return returnDialog;
    }
	
	@Override
	protected void onDestroy() {

		super.onDestroy();
		
		// The null checks skip whichever of the two was never created.
		if (purchaseDatabase != null) {
			purchaseDatabase.close();
		}

		if (billingService != null) {
			billingService.unbind();
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mainView == null) {
			// 当mainView初始不成功时，按下手机的任意键，弹出确认退出对话框	
			showExitDialog();		
			return true;
		}
		// 【Run】界面，单击【音量＋】【音量－】按钮，能够直接调整【音量】scrollBar的位置，并且音量要进行相应的调节
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// Volume keys move maxItemCount in steps of 10, clamped to 0..100. Volume is set to a
			// tenth of it: 55 down gives 45 and volume 4 by integer division.
			MainView.maxItemCount -= 10;
			if (MainView.maxItemCount <= 0) {
				MainView.maxItemCount = 0;
			}
			Common.initSound();
			Common.setVolume(MainView.maxItemCount / 10);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			MainView.maxItemCount += 10;
			if (MainView.maxItemCount >= 100) {
				MainView.maxItemCount = 100;
			}
			Common.initSound();
			Common.setVolume(MainView.maxItemCount / 10);
		}
		// For any key, a top view with viewType 122 or 123 that is a SettingView or
		// MainMenuSettingView has its volume slider set to maxItemCount.
		if (mainView.getTopView() != null && (mainView.getTopView().viewType == 122 || mainView.getTopView().viewType == 123)) {
			if (mainView.getTopView() instanceof SettingView) {
				SettingView settingView = (SettingView) mainView.getTopView();
				settingView.setSeekProgress(MainView.maxItemCount);				
			} else if (mainView.getTopView() instanceof MainMenuSettingView) {
				MainMenuSettingView mainMenuSettingView = (MainMenuSettingView) mainView.getTopView();
				mainMenuSettingView.setVolumeProgress(MainView.maxItemCount);
			}
		}
		// Run】界面，单击【音量＋】【音量－】按钮，能够直接调整【音量】scrollBar的位置,end
		// 当手机上的【返回】按钮按下后，能够【显示游戏的退出对话框】
		// 在欢迎界面或不在游戏中时，都会执行【showExitDialog】；
		// 可以通过【keyCode == KeyEvent.KEYCODE_BACK】来拦截【返回】键处理
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			// Back opens the exit dialog when the top view's viewType is -1 or MainView.viewMode
			// is not 10. Otherwise it closes the top view, unless the World state and tutorial
			// step match a listed pair, in which case it does nothing.
			if ((mainView.getTopView() != null && mainView.getTopView().viewType == -1) || MainView.viewMode != 10) {
				showExitDialog();
			} else {
				if (mainView.getTopView() != null) {
					// Each listed state blocks back from tutorial step 2 on; state 4 blocks it
					// from step 3.
					if((World.currentState == 4 && World.tutorialStep >= 3) || 
						(World.currentState == 12 && World.tutorialStep >= 2) ||
						(World.currentState == 1 && World.tutorialStep >= 2) || 
						(World.currentState == 6 && World.tutorialStep >= 2) ||
						(World.currentState == 10 && World.tutorialStep >= 2) ||
						(World.currentState == 3 && World.tutorialStep >= 2) ||
						(World.currentState == 13 && World.tutorialStep >= 2) ||
						(World.currentState == 5 && World.tutorialStep >= 2) ||
						(World.currentState == 14 && World.tutorialStep >= 2) ||
						(World.currentState == 15 && World.tutorialStep >= 2)) {
						
					} else {
						mainView.getTopView().onHide();
						// With more than one view stacked only the top is closed; with one, the
						// stack is cleared.
						if (mainView.getViewCount() > 1) {
							mainView.onLayoutClosed(mainView.getTopView());
						} else {
							mainView.clearViewStack();
						}
					}
				}
			}
		} else {
			// Non-back keys, volume keys included, also reach mainView. Every key returns true, so
			// the system never acts on back or volume itself.
			mainView.onKeyDown(keyCode, event);
		}

		// 当手机上的【返回】按钮按下后，能够【显示游戏的退出对话框】,end
		return true;
	}

	@Override
	public void onPause() {
		try {
			if (mainView != null) {
				// Saves the view mode and stops the player; exceptions are swallowed so
				// super.onPause still runs.
				viewMode = MainView.viewMode;
				if (MainView.mainPlayer != null) {
					MainView.mainPlayer.stop();
				}
			}
		} catch (Exception ex) {
			
		}
		super.onPause();			
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		if (savedState != null) {
			savedState.putBoolean(startedKey, false);		
		}
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		// The first resume, right after onCreate, returns here.
		if (skipResume) {
			skipResume = false;
			return;
		}
		
		// On later resumes, map music restarts only when mapId > 0 and a player exists.
		if (World.mapId > 0) {
			if (MainView.mainPlayer != null) {
				MainView.mainPlayer.stop();
				MainView.playMapMusic();
			}
		}
		
		// payStarted is cleared first, so each pay start is reported once. The code splits on "#",
		// and only a three-part result whose first part is "3" shows its third part: "3#x#msg"
		// shows msg.
		if (MainView.payStarted) {
			MainView.payStarted = false;
			String resultCode = PayForm.getResultCode();
			String[] payResults = resultCode.split("#");
			if (payResults != null && payResults.length == 3) {
				String result = payResults[0];
				String message = payResults[2];
				if (result.equals("3")) {						
					MainView.createMessage(Common.getString(R.string.SYSTEM_INFO), message);
				} else {			
					
				}
			} 
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Starts the Flurry session and logs device and screen details as one "System Info" event;
		// onStop ends the session.
		FlurryAgent.enableAppCircle();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		
		Map<String, String> flurryArgs = new HashMap<String, String>();
		TelephonyManager tm = 
			(TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
		flurryArgs.put("Manufacturer", Build.MANUFACTURER);
		flurryArgs.put("Model Name of Phone", Build.MODEL);
		flurryArgs.put("Product Name of Phone", Build.PRODUCT);
		flurryArgs.put("Android Version", Build.VERSION.RELEASE);				
		flurryArgs.put("Screen Width", "" + MainActivity.screenWidth);
		flurryArgs.put("Screen Height", "" + MainActivity.screenHeight);
		// tm comes from appContext, which onCreate sets before onStart runs.
		flurryArgs.put("Using Roaming", "" + tm.isNetworkRoaming());

		FlurryAgent.logEvent("System Info", flurryArgs);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);		
	}
    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches go to mainView when it exists, and the default handling's result is still
		// returned.
		if (mainView != null) {
			mainView.onTouchEvent(event);
		}

		return super.onTouchEvent(event);
	}
    
}
