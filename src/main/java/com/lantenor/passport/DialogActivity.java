/*
 * Shows a push message chosen by the "promotype" intent extra. Type 1 hands the title and text to
 * a handler class named by the host app and closes at once. Type 2 shows an information dialog.
 * Type 3 shows a prompt whose confirm button opens the "msg" extra as a link. onCreate measures
 * the screen first because every layout and background bitmap is sized from layout_x and layout_y.
 * Both dialog builders draw the same gradient background and logo header, reuse the single Paint
 * field, and finish the activity from their buttons.
 */
package com.lantenor.passport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogActivity extends Activity
{
	/**
	 * Dialog width in pixels, 90% of the screen width. It is set in onCreate before any builder
	 * runs.
	 */
	int layout_x;
	/**
	 * Dialog height in pixels, 30% of the screen height.
	 */
	int layout_y;
	private Paint paint;
	/**
	 * Copied from the intent extras only by open_app, so it stays null on the dialog paths.
	 */
	String promotype;
	String title;
	String msg;
	/**
	 * Manifest meta-data key whose value names the handler class that open_app loads.
	 */
	private final String keyName = "LANTENOR_MSG_REV";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		paint = new Paint();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Truncated to int: a 1080x1920 display gives a 972 by 576 dialog.
		layout_x = (int) (dm.widthPixels * 0.9);
		layout_y = (int) (dm.heightPixels * 0.3);

		// The extra must match exactly. A value other than "1", "2" or "3" sets no content view
		// and does not finish the activity.
		if (getIntent().getExtras().getString("promotype").equals("1"))
		{
			this.open_app();
		}
		else if (getIntent().getExtras().getString("promotype").equals("2"))
		{				
			this.open_dialog();		
		}
		else if (getIntent().getExtras().getString("promotype").equals("3"))
		{			
			this.open_update();
		}

	}

	/**
	 * Builds the update prompt: the header, the "title" extra as centered text, and confirm and
	 * cancel buttons side by side.
	 */
	private void open_update()
	{		

		LinearLayout layout1 = new LinearLayout(this);

		android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				layout_x, layout_y);
		layout1.setLayoutParams(lp);

		layout1.setOrientation(LinearLayout.VERTICAL);
		layout1.setGravity(Gravity.CENTER);

		//背景
		Bitmap bitmap = Bitmap.createBitmap(layout_x, layout_y,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		RectF rectF1 = new RectF(0, 0, layout_x, layout_y);
		paint.setAntiAlias(true);
		paint.setColor(Color.LTGRAY);
		// Vertical gradient from blue at the top to green at the bottom, spanning exactly layout_y
		// pixels. The shader, not the LTGRAY color set just above, supplies the fill.
		LinearGradient myLinearGradient = new LinearGradient(0, 0, 0, layout_y,
				Color.rgb(100, 180, 231), Color.rgb(170, 208, 108),
				Shader.TileMode.CLAMP);
		paint.setShader(myLinearGradient);
		canvas.drawRoundRect(rectF1, 1, 1, paint);
		canvas.drawBitmap(bitmap, 5, 5, null);
		// The drawn bitmap becomes the whole dialog background.
		BitmapDrawable shablyBGLayout1 = new BitmapDrawable(bitmap);
		layout1.setBackgroundDrawable(shablyBGLayout1);

		// 标题
		LinearLayout linelayout = new LinearLayout(this);
		linelayout.setOrientation(LinearLayout.VERTICAL);
		linelayout.setLayoutParams(new LinearLayout.LayoutParams(layout_x,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView logo = new TextView(this);
		logo.setText("Lantenor");
		logo.setTextColor(Color.BLACK);
		logo.setTextSize(29);
		logo.setPadding(20, 0, 0, 0);
		// Style 3 is Typeface.BOLD_ITALIC.
		logo.setTypeface(Typeface.SERIF, 3);

		LinearLayout line = new LinearLayout(this);
		// One-pixel dark rule under the logo, 15 px narrower than the dialog.
		line.setLayoutParams(new LinearLayout.LayoutParams(layout_x-15, 1));
		line.setBackgroundColor(Color.DKGRAY);

		linelayout.addView(logo);
		linelayout.addView(line);
		layout1.addView(linelayout);

		//提示
		final String updateUrl = getIntent().getStringExtra("msg");
		final String title = getIntent().getStringExtra("title");
		TextView pushText = new TextView(this);
		pushText.setTextSize(19);
		pushText.setPadding(3, 16, 3, 6);
		pushText.setGravity(Gravity.CENTER);
		pushText.setText(title);
		pushText.setTextColor(Color.BLACK);
		pushText.setLayoutParams(lp);

		LinearLayout layout2 = new LinearLayout(this);
		layout2.setGravity(Gravity.CENTER);
		layout2.setPadding(10, 5, 10, 25);

		Button update = new Button(this);
		// Each button takes half the width minus 15. With the 10 px spacer, a 972 px dialog gives
		// 471 + 10 + 471 = 952 px, which plus layout2's 10 px side paddings fills 972.
		update.setLayoutParams(new LinearLayout.LayoutParams(layout_x/2-15,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		update.setText("确定");

		update.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the link with an activity that handles ACTION_VIEW for it, in a new task,
				// and then closes this dialog.
				Uri uri = Uri.parse(updateUrl);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);
				finish();
			}

		});

		// Fixed 10 px spacer between the two buttons.
		LinearLayout center = new LinearLayout(this);
		center.setLayoutParams(new LinearLayout.LayoutParams(10,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		Button cancel = new Button(this);
		cancel.setLayoutParams(new LinearLayout.LayoutParams(layout_x/2-15,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		cancel.setText("取消");
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}

		});

		layout1.addView(pushText);
		layout2.addView(update);
		layout2.addView(center);
		layout2.addView(cancel);

		layout1.addView(layout2);

		this.setContentView(layout1);

	}

	/**
	 * Builds the information dialog: the header, the "title" extra, the "msg" extra as body text,
	 * and one OK button that only closes it.
	 */
	private void open_dialog() 
	{
		LinearLayout layout1 = new LinearLayout(this);
		layout1.setOrientation(LinearLayout.VERTICAL);
		layout1.setGravity(Gravity.CENTER);

		android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				layout_x, layout_y); 		
		layout1.setLayoutParams(lp);

		// Bottom padding keeps the OK button off the lower edge of the background.
		layout1.setPadding(0, 0, 0, 20);
		//背景
		Bitmap bitmap = Bitmap.createBitmap(layout_x, layout_y,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		RectF rectF1 = new RectF(0, 0, layout_x, layout_y);
		paint.setAntiAlias(true);
		paint.setColor(Color.LTGRAY);
		LinearGradient myLinearGradient = new LinearGradient(0, 0, 0, layout_y,
				Color.rgb(100, 180, 231), Color.rgb(170, 208, 108),
				Shader.TileMode.CLAMP);
		paint.setShader(myLinearGradient);
		canvas.drawRoundRect(rectF1, 1, 1, paint);
		canvas.drawBitmap(bitmap, 5, 5, null);
		BitmapDrawable shablyBGLayout1 = new BitmapDrawable(bitmap);
		layout1.setBackgroundDrawable(shablyBGLayout1);
		// 标题
		LinearLayout linelayout = new LinearLayout(this);
		linelayout.setOrientation(LinearLayout.VERTICAL);
		linelayout.setLayoutParams(new LinearLayout.LayoutParams(layout_x,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView logo = new TextView(this);
		logo.setText("Lantenor");
		logo.setTextColor(Color.BLACK);
		logo.setTextSize(29);
		logo.setPadding(20, 0, 0, 0);
		logo.setTypeface(Typeface.SERIF, 3);

		LinearLayout line = new LinearLayout(this);
		line.setLayoutParams(new LinearLayout.LayoutParams(layout_x-15, 1));
		line.setBackgroundColor(Color.DKGRAY);

		linelayout.addView(logo);
		linelayout.addView(line);
		layout1.addView(linelayout);
		// 标题和文字
		String title = getIntent().getStringExtra("title");
		String massage = getIntent().getStringExtra("msg");
		TextView pushTitle = new TextView(this);
		pushTitle.setTextSize(19);
		pushTitle.setPadding(3, 16, 3, 4);		
		pushTitle.setGravity(Gravity.CENTER);
		pushTitle.setText(title);
		pushTitle.setTextColor(Color.BLACK);

		TextView pushText = new TextView(this);
		pushText.setTextSize(17);
		pushText.setLayoutParams(lp);
		pushText.setGravity(Gravity.CENTER);
		pushText.setText(massage);
		pushText.setTextColor(Color.BLACK);
		// 确定
		Button btn = new Button(this);
		// A single button half the dialog width, centered by layout1's gravity.
		btn.setLayoutParams(new LinearLayout.LayoutParams(layout_x/2,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		btn.setText("确定");
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}

		});
		layout1.addView(pushTitle);
		layout1.addView(pushText);
		layout1.addView(btn);
		this.setContentView(layout1);
	}

	/**
	 * Type 1 path. No UI is built; the message goes to a class named in the app's manifest and the
	 * activity closes.
	 */
	private void open_app() 
	{	   	
		SharedPreferences sp = getSharedPreferences("remind",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor spee = sp.edit();
		// Resets the "frequence" counter in the "remind" preferences to 0. commit writes it
		// synchronously before the handler is looked up.
		spee.putInt("frequence", 0);
		spee.commit();

		promotype = getIntent().getExtras().getString("promotype");
		title = getIntent().getExtras().getString("title");
		msg = getIntent().getExtras().getString("msg");
		try {	
			ApplicationInfo appi = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			// The value of the LANTENOR_MSG_REV meta-data entry must be a fully qualified class
			// name.
			String value = (String) appi.metaData.get(keyName);		
			Class<?> classes = Class.forName(value.toString());
		    // The class needs a public no-argument constructor and must implement AppMsgLogicInf.
		    // A missing entry, an unknown class or a failed cast all end up in the catch below.
		    AppMsgLogicInf   appMsglogic  =     (AppMsgLogicInf)   classes.getConstructor().newInstance();
			// The handler receives this activity, which finishes as soon as receiverMsg returns.
			MsgObj msgObj = new MsgObj(title, msg,this);
			appMsglogic.receiverMsg(msgObj);	
		} catch (Exception e) {
			// Failures are only printed; the activity still finishes below.
			e.printStackTrace();
		}

		finish();
	}
}
