/*
 * Builds a full-screen form for recovering an account: a background image, a centred title, a
 * close icon, an account field prefilled from World.accountName, a password field, two chain
 * images between the fields and a confirm button. Every size and position is written on a 320-wide
 * design grid and scaled by ViewDraw.screenWidth/320, multiplying first so integer division loses
 * little. The constructor hands this layout to ForgetPasswordCloseListener,
 * ForgetPasswordSubmitListener and ForgetPasswordButtonListener, and getAccount and getPassword
 * expose what was typed. The MMO2LayOut lifecycle hooks are left empty.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class ForgetPassword extends MMO2LayOut {

	/**
	 * Scratch params reused for every child; each addView receives a freshly built object, so
	 * reassigning this field later does not move children already added.
	 */
	private AbsoluteLayout.LayoutParams layoutParams = null;
	
	private EditText accountInput = null;
	
	private EditText passwordInput = null;
	
	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}

	@Override
	public final void draw(Canvas canvas, int item,int num, Paint paint) {
	}

	@Override
	public final void update() {

	}

	ForgetPassword owner;

	public ForgetPassword(Context context,short layoutId) {
		super(context, layoutId);
		
		owner = this;

		ImageView bg = new ImageView(context);
		bg.setImageResource(R.drawable.bg);
		bg.setOnClickListener(new ForgetPasswordCloseListener(this));
		// The background is sized to the whole screen in raw pixels at the origin, so it sits
		// under every later child.
		layoutParams = new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth, ViewDraw.screenHeight,
				0, 0);
		addView(bg, layoutParams);
		
		ViewDraw.addBackgroundViewsOptional(context, this, true);
		
		//标题
		BorderTextView title = new BorderTextView(context, 4, 0, 0xFFFFFF);
		title.setBorderText(AndroidText.forgetPasswordTitle);
		Paint paint = new Paint();
		paint.setTextSize(Common.titleTextSize);
		// Measured with a Paint at the same titleTextSize the title is drawn with, so centerX -
		// wordWidth/2 puts the middle of the text on the screen centre; for example, centerX 240
		// and wordWidth 120 give x 180.
		int wordWidth =ViewDraw.getTextWidth(AndroidText.forgetPasswordTitle, paint);
		title.setBorderTextSize(Common.titleTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT, 
				ViewDraw.centerX-wordWidth/2, 
				13*ViewDraw.screenWidth/320);
		addView(title,layoutParams);		
		
		//关闭按钮
		ImageView closeBton = new ImageView(context);
		closeBton.setImageResource(R.drawable.but_8_1);
		closeBton.setOnClickListener(new ForgetPasswordSubmitListener(this));
		// A 44-unit square in the top-left corner, 3 units down.
		layoutParams= new AbsoluteLayout.LayoutParams(
				44*ViewDraw.screenWidth/320, 
				44*ViewDraw.screenWidth/320, 
				0, 
				3*ViewDraw.screenWidth/320);
		addView(closeBton,layoutParams);

		//输入框---用户输入
		int maxLength = 20;
		// The account text is limited to 20 characters; LengthFilter cuts off anything typed or
		// pasted beyond that.
		InputFilter[] filter_ = { new InputFilter.LengthFilter(maxLength) };
		accountInput = new EditText(context);
		accountInput.setSingleLine();
		accountInput.setBackgroundResource(R.drawable.inputbox_02);
		// The 95-unit left padding keeps typed text clear of the label placed at x 66, which is 20
		// units inside a box that starts at x 46; with screenWidth 480 this padding is 142 px.
		accountInput.setPadding(95*ViewDraw.screenWidth/320, 6*ViewDraw.screenWidth/320, 8*ViewDraw.screenWidth/320, 8*ViewDraw.screenWidth/320);		
		accountInput.setFilters(filter_);
		accountInput.setHint(AndroidText.accountHint);
		accountInput.setText(World.accountName);

		// For example, with screenWidth 640 the box is 460 by 90 px at (92, 152).
		layoutParams= new AbsoluteLayout.LayoutParams(
				230*ViewDraw.screenWidth/320, 
				45*ViewDraw.screenWidth/320, 
				46*ViewDraw.screenWidth/320, 
				76*ViewDraw.screenWidth/320);
		addView(accountInput, layoutParams);
		
		// Added after the input, so AbsoluteLayout draws this label on top of the box.
		BorderTextView accountWord = new BorderTextView(context, 3, 0, 0xFFFFFF);
		accountWord.setBorderText(AndroidText.accountHint);
		accountWord.setBorderTextSize(Common.labelTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT, 
				66*ViewDraw.screenWidth/320, 
				88*ViewDraw.screenWidth/320);
		addView(accountWord,layoutParams);	
		
		//输入框---密码输入
		passwordInput = new EditText(context);
		passwordInput.setBackgroundResource(R.drawable.inputbox_02);
		passwordInput.setPadding(95*ViewDraw.screenWidth/320, 6*ViewDraw.screenWidth/320, 8*ViewDraw.screenWidth/320, 8*ViewDraw.screenWidth/320);
		passwordInput.setSingleLine();
		passwordInput.setHint(AndroidText.passwordHint);
		// Same size and x as the account box, placed 51 units lower (127 against 76).
		layoutParams = new AbsoluteLayout.LayoutParams(
				230*ViewDraw.screenWidth/320,
				45*ViewDraw.screenWidth/320, 
				46*ViewDraw.screenWidth/320,
				127*ViewDraw.screenWidth/320);
		addView(passwordInput, layoutParams);
		
		BorderTextView passwordWord = new BorderTextView(context, 3, 0, 0xFFFFFF);
		passwordWord.setBorderText(AndroidText.passwordHint);
		passwordWord.setBorderTextSize(Common.labelTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT, 
				66*ViewDraw.screenWidth/320,
				139*ViewDraw.screenWidth/320);
		addView(passwordWord,layoutParams);		
		
		//左链条
		ImageView leftChain = new ImageView(context);
		leftChain.setImageResource(R.drawable.chain_1);
		// Spans y 113 to 133 units, bridging the bottom of the account box (121) and the top of
		// the password box (127).
		layoutParams = new AbsoluteLayout.LayoutParams(
				7*ViewDraw.screenWidth/320,
				20*ViewDraw.screenWidth/320, 
				50*ViewDraw.screenWidth/320, 
				113*ViewDraw.screenWidth/320);
		addView(leftChain, layoutParams);		
		
		//右链条
		ImageView rightChain = new ImageView(context);
		rightChain.setImageResource(R.drawable.chain_1);
		// Mirrors the left chain at x 266, just inside the boxes' right edge at 276 units.
		layoutParams = new AbsoluteLayout.LayoutParams(
				7*ViewDraw.screenWidth/320,
				20*ViewDraw.screenWidth/320, 
				266*ViewDraw.screenWidth/320, 
				113*ViewDraw.screenWidth/320);
		addView(rightChain, layoutParams);		

		//确定按钮
		TextView btnOK = new TextView(context);
		btnOK.setTextColor(Color.BLACK);
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so buttonTextSize is read as raw pixels.
		btnOK.setTextSize(0,Common.buttonTextSize);
		btnOK.setText(AndroidText.confirmTitle);
		btnOK.setGravity(Gravity.CENTER);
		StateListDrawable stateList = new  StateListDrawable();		
    	// The pressed set must be added before the plain enabled set. StateListDrawable uses the
    	// first entry that matches, and a pressed, enabled button also matches ENABLED_STATE_SET,
    	// so in the reverse order the pressed image would never show.
    	stateList.addState(TextView.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_03_1_2));
    	stateList.addState(TextView.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_03_1));
    	btnOK.setBackgroundDrawable(stateList);
		btnOK.setOnClickListener(new ForgetPasswordButtonListener(this));
		layoutParams = new AbsoluteLayout.LayoutParams(
				218*ViewDraw.screenWidth/320, 
				32*ViewDraw.screenWidth/320,
				55*ViewDraw.screenWidth/320,
				200*ViewDraw.screenWidth/320);
		addView(btnOK, layoutParams);
	}
	
	/**
	 * Returns the account text exactly as typed, untrimmed, or an empty string if the field was
	 * never created.
	 */
	public final String getAccount(){
		if(accountInput != null){
			return accountInput.getText().toString();
		}
		return "";
	}
	
	/**
	 * Returns the password text as typed, or an empty string if the field was never created.
	 */
	public final String getPassword(){
		if(passwordInput != null){
			return passwordInput.getText().toString();
		}
		return "";
	}
}
