package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import caltetec.android.main.ViewDraw;
import caltetec.android.main.AndroidText;

/**
 * Registration dialog with name, password and confirm text fields under a titled frame.
 */
public final class RegisterView extends MMO2LayOut {
	private AbsoluteLayout.LayoutParams layoutParams = null;
	private ImageView background = null;
	private ImageView logo = null;
	private BorderTextView headerLabel = null;
	private EditText nameField = null;
	private EditText passwordField = null;
	private EditText confirmField = null;
	private BorderTextView nameLabel = null;
	private BorderTextView passwordLabel = null;
	private BorderTextView confirmLabel = null;
	private ImageView leftChain = null;
	private TextView footerLabel = null;
	private Button_MMO2 submitButton = null;
	private Bitmap gradientBitmap = null;
	private ImageView gradientView = null;
	private TextView hintLabel = null;
	private StateListDrawable okBackground = null;
	private StateListDrawable submitBackground = null;

	/**
	 * Defaults to true, and the checkbox starts selected from this value.
	 */
	boolean remembered = true;

	public final boolean isLoginScreen() {
		return this.remembered;
	}
	
	/**
	 * Returns "" instead of failing once release has cleared the field.
	 */
	public final String getAccount(){
		return this.nameField == null?"":this.nameField.getText().toString();
	}
	
	public final String getPassword(){
		return this.passwordField == null?"":this.passwordField.getText().toString();
	}
	
	public final String getRegisterName(){
		return this.confirmField == null?"":this.confirmField.getText().toString();
	}
	
	public RegisterView(Context context, short type) {
		super(context, type);

		int labelWidth;
		int labelHeight;
		int buttonWidth;
		int buttonHeight;
		Paint paint = new Paint();
		this.okBackground = new StateListDrawable();
		this.submitBackground = new StateListDrawable();

		// The full-screen background is added first so everything later draws above it, and its
		// click listener makes it take taps.
		ImageView backgroundView = new ImageView(context);
		backgroundView.setImageResource(R.drawable.bg);
		backgroundView.setOnClickListener(new ActionClickListener5(this));
		this.layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, ViewDraw.screenHeight,
				0, 0);
		this.addView(backgroundView, this.layoutParams);

		ViewDraw.addBackgroundViews(context, this);
		this.logo = new ImageView(context);
		this.logo.setImageResource(R.drawable.but_8_1);
		this.logo.setOnClickListener(new DismissClickListener(this));
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 3);
		this.addView(this.logo, this.layoutParams);

		// This size must match headerLabel's textSize of 20 for the centring below to hold.
		paint.setTextSize(20f);
		labelWidth = ViewDraw
				.getTextWidth(AndroidText.registerText, paint);
		labelHeight = ViewDraw
				.getTextHeight(AndroidText.registerText, paint);
		this.headerLabel = new BorderTextView(context, 4, 0,
				0xFFFFFF);
		this.headerLabel.setBorderText(AndroidText.registerText);
		this.headerLabel.setBorderTextSize(20);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.centerX - (labelWidth >> 1),
				15);
		this.addView(this.headerLabel, this.layoutParams);

		this.nameField = new EditText(context);
		this.nameField.setBackgroundResource(R.drawable.inputbox_02);
		// The 95 px left padding keeps typed text clear of the label drawn inside the box at x 66;
		// the field starts at 47, so text begins near x 142.
		this.nameField.setPadding(95, 6, 8, 8);
		this.nameField.setSingleLine();
		this.nameField.setHint(AndroidText.accountHint);
		this.nameField.setTextSize(14.0f);
		this.layoutParams = new AbsoluteLayout.LayoutParams(230, 45, 47, 91);
		this.addView(this.nameField, this.layoutParams);

		this.passwordField = new EditText(context);
		this.passwordField.setBackgroundResource(R.drawable.inputbox_02);
		this.passwordField.setPadding(95, 6, 8, 8);
		this.passwordField.setSingleLine();
		this.passwordField.setHint(AndroidText.passwordHint);
		this.passwordField.setTextSize(14.0f);
		// Masks the password characters while typing.
		this.passwordField.setTransformationMethod(
				new PasswordTransformationMethod());
		this.layoutParams = new AbsoluteLayout.LayoutParams(230, 45,
				47, 137);
		this.addView(this.passwordField, this.layoutParams);

		this.confirmField = new EditText(context);
		this.confirmField.setBackgroundResource(R.drawable.inputbox_02);
		this.confirmField.setPadding(95, 6, 8, 8);
		this.confirmField.setSingleLine();
		this.confirmField.setHint(AndroidText.registerEmail);
		this.layoutParams = new AbsoluteLayout.LayoutParams(230, 45,
				47, 153);

		this.nameLabel = new BorderTextView(context, 3, 0,
				0xFFFFFF);
		this.nameLabel.setBorderText(AndroidText.accountHint);
		this.nameLabel.setBorderTextSize(16);
		this.layoutParams = new AbsoluteLayout.LayoutParams(-2,
				-2, 66, 102);
		this.addView(this.nameLabel, this.layoutParams);

		this.passwordLabel = new BorderTextView(context, 3,
				0,
				0xFFFFFF);
		this.passwordLabel.setBorderText(AndroidText.passwordHint);
		this.passwordLabel.setBorderTextSize(16);
		this.layoutParams = new AbsoluteLayout.LayoutParams(-2,
				-2, 66, 150);
		this.addView(this.passwordLabel, this.layoutParams);

		this.confirmLabel = new BorderTextView(context, 3,
				0,
				0xFFFFFF);
		this.confirmLabel.setBorderText(AndroidText.registerEmail);
		this.confirmLabel.setBorderTextSize(16);
		this.layoutParams = new AbsoluteLayout.LayoutParams(-2,
				-2, 66, 165);

		this.leftChain = new ImageView(context);
		this.leftChain.setImageResource(R.drawable.chain_1);
		// Two chain images at x 50 and 268, y 125, sit between the name and password boxes.
		this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 50, 125);
		this.addView(this.leftChain, this.layoutParams);

		this.leftChain = new ImageView(context);
		this.leftChain.setImageResource(R.drawable.chain_1);
		this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 268, 125);
		this.addView(this.leftChain, this.layoutParams);

		Button checkBox = new Button(context);
		checkBox.setSelected(this.remembered);
		// Selected is added before enabled so the selected image wins while checked.
		this.okBackground.addState(SELECTED_STATE_SET, this.getResources()
				.getDrawable(R.drawable.ok_su));
		this.okBackground.addState(ENABLED_STATE_SET,
				this.getResources().getDrawable(R.drawable.ok_su_2));
		checkBox.setBackgroundDrawable(this.okBackground);
		checkBox.setOnClickListener(new ToggleClickListener7(this));
		this.layoutParams = new AbsoluteLayout.LayoutParams(32, 32, 52, 202);

		TextView checkText = new TextView(context);
		checkText.setText(AndroidText.registerBackupTips);
		checkText.setTextColor(Color.rgb(55, 37, 75));
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 90, 208);

		this.submitButton = new Button_MMO2(context);
		// Measured at 18 to match the size passed to addItem below.
		paint.setTextSize(18f);
		buttonWidth = ViewDraw.getTextWidth(AndroidText.registerText, paint);
		buttonHeight = ViewDraw.getTextHeight(AndroidText.registerText, paint);
		Bitmap buttonBitmap = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.button_02);
		labelWidth = buttonBitmap.getWidth();
		labelHeight = buttonBitmap.getHeight();
		// Centres the text in the button bitmap: a 98 px bitmap with 36 px text gives x = 31.
		int x = (labelWidth - buttonWidth) / 2;
		// >> binds looser than +, so this is (bitmap height + text height) / 2; 32 + 14 gives 23.
		int y = labelHeight + buttonHeight >> 1;
		this.submitButton.setLabel(x, y - 2, AndroidText.registerText, 2,
				0, 0xFF0000, 18, true);
		this.submitButton.setOnClickListener(new IndexClickListener2(this));
		this.submitBackground.addState(PRESSED_ENABLED_STATE_SET, this.getResources()
				.getDrawable(R.drawable.button_02_2));
		this.submitBackground.addState(ENABLED_STATE_SET,
				this.getResources().getDrawable(R.drawable.button_02));
		this.submitButton.setBackgroundDrawable(this.submitBackground);
		this.layoutParams = new AbsoluteLayout.LayoutParams(98, 32, 114, 243);
		this.addView(this.submitButton, this.layoutParams);

		// 20480 = 320 * 64, exactly the pixel count createBitmap reads; change the array size with
		// either dimension.
		int[] colorArray = new int[20480];
		for (int i = 0; i < colorArray.length; ++i) {
			// Every pixel gets the same half-transparent (alpha 128) colour, so the strip is
			// uniform.
			colorArray[i] = Color.argb(128, 235, 225, 200);
		}

		this.gradientBitmap = Bitmap.createBitmap(colorArray, 320, 64, Bitmap.Config.ARGB_8888);
		this.gradientView = new ImageView(context);
		this.gradientView.setImageBitmap(this.gradientBitmap);
		this.layoutParams = new AbsoluteLayout.LayoutParams(320, 64, 0, 319);
		this.addView(this.gradientView, this.layoutParams);

		this.hintLabel = new TextView(context);
		this.hintLabel.setGravity(Gravity.CENTER);
		this.hintLabel.setText(AndroidText.registerRegisterTips);
		this.hintLabel.setTextColor(Color.rgb(53, 35, 73));
		this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 26, 320);
		this.addView(this.hintLabel, this.layoutParams);

		this.footerLabel = new TextView(context);
		this.footerLabel.setText(AndroidText.registerBackupTips);
		this.footerLabel.setTextColor(Color.rgb(55, 37, 75));
		this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 60, 369);
	}

	/**
	 * Only clears fields; afterwards the text getters return "".
	 */
	@Override
	public final void release() {
		this.layoutParams = null;
		this.background = null;
		this.logo = null;
		this.headerLabel = null;
		this.nameField = null;
		this.passwordField = null;
		this.confirmField = null;
		this.nameLabel = null;
		this.passwordLabel = null;
		this.confirmLabel = null;
		this.leftChain = null;
		this.footerLabel = null;
		this.submitButton = null;
		this.gradientBitmap = null;
		this.gradientView = null;
		this.hintLabel = null;
		this.okBackground = null;
		this.submitBackground = null;
	}

	@Override
	public final void draw(Canvas canvas, int xOffset, int yOffset,
			Paint paint) {
	}

	@Override
	public final void update() {
	}
}
