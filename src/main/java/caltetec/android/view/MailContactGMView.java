package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.AndroidText;

/**
 * 反馈面板<br>
 * 
 */
public final class MailContactGMView extends MMO2LayOut {

	/**
	 * 问题类型
	 */
	// the question categories
	public static final String[] topics = { Common.getString(R.string.PAY_QUESTION),/*"充值问题"*/
		Common.getString(R.string.BUG_QUESTION),/*"BUG问题"*/
		Common.getString(R.string.ACCOUNT_QUESTION),/*"账号相关"*/
		Common.getString(R.string.PASSWORD_QUESTION),/*"密码问题"*/
		Common.getString(R.string.LOSE_ITEM),/*"恢复物品"*/
		Common.getString(R.string.ACCOUNT_RESUME),/*"账号解封"*/
		Common.getString(R.string.GAME_REPORT), /*投诉举报*/
		Common.getString(R.string.NETWORK_QUESTION),/*"网络问题"*/
		Common.getString(R.string.GAME_SUGGEST),/*"建议"*/
		Common.getString(R.string.CONTACT_GM_TITLE),/*"联系GM"*/
		Common.getString(R.string.OTHERS_PROBLEM),/*"其它问题"*/
	Common.getString(R.string.RECHAGE_ERROR_REPORT)/*充值错误反馈*/ };

	/**
	 * 选择问题
	 */
	// the question type selector
	TextView questionLabel = null;

	/**
	 * 反馈内容
	 */
	// the input field
	EditText contentInput = null;

	/**
	 * 选定的问题类型
	 */
	// the selected question
	private int selectedIndex = -1;

	/**
	 * 反馈主题
	 */
	public String subject = "";

	/**
	 * 反馈内容
	 */
	public String content = "";

	/**
	 * Views are added back to front. The full-screen background comes first, so every later view
	 * draws over it and takes clicks before it does.
	 */
	public MailContactGMView(Context context, short type) {
		super(context, type);

		// background
		Paint paint = new Paint();
		ImageView img = new ImageView(context);
		img.setImageResource(R.drawable.bg);
		img.setOnClickListener(new CloseDialogClickListener(this));
		AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth, ViewDraw.screenHeight, 0, 0);
		this.addView(img, layoutParams);
		ViewDraw.addBackgroundViews(context, this);

		// close button
		ImageView closeButton;
		StateListDrawable states = new StateListDrawable();
		states.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources()
				.getDrawable(R.drawable.but_8_2));
		states.addState(View.ENABLED_STATE_SET, context.getResources()
				.getDrawable(R.drawable.but_8_1));
		closeButton = new ImageView(context);
		closeButton.setImageDrawable(states);
		closeButton.setOnClickListener(new FeedbackCloseClickListener(this));
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 0, 3);
		this.addView(closeButton, layoutParams);

		// title label
		paint.setTextSize(20);
		// The title is centred by its width measured at size 20, the same size set on the label
		// below.
		int textSize = ViewDraw.getTextWidth(AndroidText.contactGmTitle, paint);
		BorderTextView panelTitle = new BorderTextView(context,
				4, 0, 0xFFFFFF);
		panelTitle.setBorderText(AndroidText.contactGmTitle);
		panelTitle.setBorderTextSize(20);
		layoutParams = new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						ViewDraw.centerX - textSize / 2,
						13);
		this.addView(panelTitle, layoutParams);

		// the logo
		ImageView logoView = new ImageView(context);
		logoView.setImageResource(R.drawable.lantenor_2);
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 11,
				54);
		this.addView(logoView, layoutParams);

		final ConfirmActionClickListener listener = new ConfirmActionClickListener(this);
		// the question selection field
		ImageView selectionField = new ImageView(context);
		selectionField.setBackgroundResource(R.drawable.window_contents_1);
		// The frame is three slices: 2 + 259 + 2 px, spanning x 50 to 313. The transparent 261 x
		// 29 overlay at (51, 56) sits just inside it and takes the click that opens the question
		// choice.
		layoutParams = new LayoutParams(2, 31, 50,
				55);
		this.addView(selectionField, layoutParams);
		selectionField = new ImageView(context);
		selectionField.setBackgroundResource(R.drawable.window_contents_2);
		layoutParams = new LayoutParams(259, 31, 52,
				55);
		this.addView(selectionField, layoutParams);
		selectionField = new ImageView(context);
		selectionField.setBackgroundResource(R.drawable.window_contents_3);
		layoutParams = new LayoutParams(2, 31, 311,
				55);
		this.addView(selectionField, layoutParams);
		selectionField = new ImageView(context);
		selectionField.setBackgroundColor(0x00000000);
		selectionField.setOnClickListener(listener);

		layoutParams = new LayoutParams(261, 29, 51,
				56);
		this.addView(selectionField, layoutParams);

		questionLabel = new TextView(context);
		questionLabel.setTextSize(14);
		questionLabel.setTextColor(Color.BLACK);
		// The hint shows only while the text is empty. reset() clears the text, so the hint
		// returns.
		questionLabel.setHint("<" + AndroidText.selectQuestionType + ">");
		layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				60, 60);
		this.addView(questionLabel, layoutParams);

		TextView plusLabel = new TextView(context);
		plusLabel.setTextSize(14);
		plusLabel.setText("+");
		layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				295, 60);
		this.addView(plusLabel, layoutParams);

		// the content frame
		selectionField = new ImageView(context);
		selectionField.setBackgroundResource(R.drawable.window_mailcontent_1);
		// The content frame has a top edge at y 91, a 202 px body at 93 and a bottom edge at 295,
		// so 91 + 2 + 202 = 295.
		layoutParams = new LayoutParams(306, 2, 7,
				91);
		this.addView(selectionField, layoutParams);
		selectionField = new ImageView(context);
		selectionField.setBackgroundResource(R.drawable.window_mailcontent_2);
		layoutParams = new LayoutParams(306, 202, 7, 93);
		this.addView(selectionField, layoutParams);
		selectionField = new ImageView(context);
		selectionField.setBackgroundResource(R.drawable.window_mailcontent_3);
		layoutParams = new LayoutParams(306, 2, 7, 295);
		this.addView(selectionField, layoutParams);

		// 反馈内容
		ScrollView tView = new ScrollView(context);

		contentInput = new EditText(context);
		contentInput.setBackgroundColor(0x00000000);
		contentInput.setTextSize(14);
		// The minimum height matches the 195 px ScrollView, so the whole box is tappable before
		// any text is entered. Longer text scrolls.
		contentInput.setMinHeight(195);

		contentInput.setGravity(Gravity.TOP | Gravity.LEFT);
		contentInput.setHint(AndroidText.contentHint);

		contentInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		tView.addView(contentInput);
		layoutParams = new LayoutParams(304,
				195, 8, 92);
		this.addView(tView, layoutParams);

		// the prompt a
		BorderTextView aLable = new BorderTextView(context, 4, 0x3E2118,
				0xFFFFFF);
		aLable.setBorderText(AndroidText.gmServiceHoursTips);
		aLable.setBorderTextSize(14);
		layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 50, ViewDraw.screenHeight / 3 * 2);
		this.addView(aLable, layoutParams);

		// the prompt b
		BorderTextView bLable = new BorderTextView(context, 4, 0x3E2118,
				0xFFFFFF);
		bLable.setBorderText(AndroidText.sendMail);
		bLable.setBorderTextSize(14);
		layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 206, ViewDraw.screenHeight - 42);
		this.addView(bLable, layoutParams);

		// confirm button
		ImageView okView = new ImageView(context);
		StateListDrawable okSd = new StateListDrawable();
		okSd.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources()
				.getDrawable(R.drawable.ok_4_2));
		okSd.addState(View.ENABLED_STATE_SET, context.getResources()
				.getDrawable(R.drawable.ok_4_1));
		okView.setImageDrawable(okSd);
		okView.setOnClickListener(new SubmitFormClickListener(this));
		layoutParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 270 - 2, ViewDraw.screenHeight - 57);
		this.addView(okView, layoutParams);
	}

	// hides the soft keyboard of the focused view
	static void hideSoftKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) MainActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when a view has focus and that view has a window token.
		// Otherwise nothing is done.
		if (MainActivity.instance.getCurrentFocus() != null && MainActivity.instance.getCurrentFocus().getWindowToken() != null) {
			inputManager.hideSoftInputFromWindow(MainActivity.instance.getCurrentFocus().getWindowToken(), 2);
		}
	}

	/**
	 * index must lie within questionTypes (0 to 11). The array's order decides which label each
	 * index shows.
	 */
	public void setSelection(int index) { // 选择问题

		this.selectedIndex = index;
		questionLabel.setText(this.topics[selectedIndex]);
	}

	/**
	 * Clears both the stored subject and body and the visible fields. selectedIndex -1 means no
	 * question is chosen.
	 */
	public void reset() {

		this.selectedIndex = -1;
		this.subject = "";
		this.content = "";
		questionLabel.setText("");
		contentInput.setText("");
	}

	@Override
	public void update() {
	}

	@Override
	public void draw(Canvas g, int offsetX, int offsetY, Paint paint) {
	}

	@Override
	public void release() {
	}

}
