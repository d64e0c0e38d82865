/*
 * Builds the game's modal dialogs as child views placed at absolute pixel positions inside a
 * HitTestLayout. Each public static create overload picks one private constructor. Most
 * constructors call buildLayout, which draws a full-area background, a centred framed window with
 * a bold title, a description box and a button column (listLayout). They then fill that column and
 * finish with addCloseButton, which needs listLayout to exist already. Two constructors build
 * their own layouts instead: a full-screen agree/disagree form, whose choices go into the static
 * agreed array that the static getters read, and a masked-input prompt.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.game.GameUtils;
import caltetec.android.game.ItemInfo2;
import caltetec.android.game.Screen;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.UiText;

/**
 * Children are added with AbsoluteLayout.LayoutParams that carry explicit x and y offsets. Most
 * sizes in pixels (41 per button row, 42 for the title row) are literals repeated across the
 * constructors, so changing one means changing them all.
 */
public final class ConfirmDialog extends HitTestLayout {
	/**
	 * Vertical column of 41-pixel button rows. buildLayout or the toggle constructor sets it, and
	 * the constructors then append their rows to it.
	 */
	private LinearLayout listLayout;
	/**
	 * Scratch holder that is reassigned right before each addView that uses it, so it keeps no
	 * state between calls.
	 */
	private AbsoluteLayout.LayoutParams layoutParams = null;
	/**
	 * Image covering the dialog area. Its click goes to a CloseClickListener6 bound to this
	 * dialog.
	 */
	private ImageView background;
	private Context appContext;
	private int titleRowHeight = 42;
	private int smallGap = 14;
	private int mediumGap = 11;
	private int smallPad = 6;
	/**
	 * Height of one button row. The single-button and message-only constructors use it to size the
	 * list as two rows or one.
	 */
	private int rowHeight = 41;
	private int tinyGap = 5;
	private int tinyPad = 6;
	private LinearLayout windowLayout;
	/**
	 * The origin and screen-size fields below are set only by the toggle constructor, which uses
	 * them to span the whole screen.
	 */
	private int originX = 0;
	private int originY = 0;
	private int screenWidth = 0;
	private int screenHeight = 0;
	/**
	 * Which agreement form the toggle constructor built. It stays null for every other kind of
	 * dialog.
	 */
	private ToggleMode mode = null;

	private final int defaultCommand = 0;
	private final int command = 1;
	private final int secondCommand = 2;
	private final int thirdCommand = 3;

	/**
	 * update, paint and release are empty because all drawing is left to the child views.
	 */
	@Override
	public final void update() {
	}

	@Override
	public final void paint(Canvas canvas, int x, int y, Paint paint) {
	}

	@Override
	public final void release() {
	}

	/**
	 * Opaque object for callers. It is stored and returned unchanged.
	 */
	private Object userData;

	public final void setUserData(Object data) {
		userData = data;
	}

	public final Object getUserData() {
		return (userData);
	}

	String message = "";

	public final String getMessage() {
		return (message);
	}

	/**
	 * Message dialog with one caller-supplied view placed above the Close button. It uses a fixed
	 * mode of 75.
	 */
	private ConfirmDialog(Context context, String title, String message,
			View view) {
		super(context, (short) 75);
		setId(888888);
		appContext = context;

		// The list needs one 41-pixel row for Close, plus one more when a view is given. That
		// makes 41 without a view and 82 with one.
		buildLayout(context, title, message, 0, null, (view == null ? 1 : 2) * 41);
		// The view is added before addCloseButton runs, so it sits above Close in the column.
		if (listLayout != null && view != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 41);
			listLayout.addView(view, params);
		}
		addCloseButton();
	}

	/**
	 * Dialog whose button column holds the non-null views from listItems, followed by Close. When
	 * an ItemInfo2 is passed, buildLayout also shows its bitmap in the description box.
	 */
	private ConfirmDialog(Context context,
			short mode, String title, String message,
			int icon, ItemInfo2 it, Vector listItems) {
		super(context, mode);
		setId(888888);
		appContext = context;

		// The list height counts only non-null entries, because null entries are skipped when the
		// views are added below. For example, 3 entries with one null give 2, plus 1 for Close, so
		// 3 rows and 123 pixels.
		int count = listItems == null ? 0 : listItems.size();
		if (listItems != null) {
			count = 0;
			for (int i = 0; i < listItems.size(); i++) {
				if ((View) listItems.get(i) != null)
					count++;
			}
		}
		// The extra row is for the Close button added at the end.
		count += 1;
		int rows = count * 41;

		// the button list shows at most three rows
		if (rows > 3 * 41) {
			// With 5 views the height would be 6 × 41 = 246. It is held at 123, and the rest is
			// reached by scrolling the ScrollView that wraps listLayout.
			rows = 3 * 41;
		}
		buildLayout(context, title, message, icon, it, rows);

		// Null entries are skipped here, matching the count used for the height.
		if (listLayout != null && listItems != null && listItems.size() != 0) {
			for (int i = 0; i < listItems.size(); i++) {
				View v = (View) listItems.get(i);
				if (v != null) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, 41);
					listLayout.addView(v, params);
				}
			}
		}

		addCloseButton();
	}

	/**
	 * Dialog with one text button plus Close, so the list is two rows (82 pixels) tall.
	 */
	private ConfirmDialog(Context context,
			short mode, String title, String message,
			int icon, String buttonText) {
		super(context, mode);
		setId(888888);
		appContext = context;

		buildLayout(context, title, message, icon, null, rowHeight * 2);
		addButton(buttonText);
		addCloseButton();
	}


	/**
	 * Dialog whose column holds one text button per string, then Close. Each button gets its own
	 * TextChoiceListener bound to this dialog.
	 */
	private ConfirmDialog(Context context,
			short mode, String title, String message,
			int icon, String[] buttons) {
		super(context, mode);
		setId(888888);
		appContext = context;

		// A null or empty array still leaves one 41-pixel row for Close. Two strings give 3 × 41 =
		// 123, which is already the cap.
		int count = buttons == null ? 0 : buttons.length;
		count += 1;
		int rows = count * 41;
		if (rows > 3 * 41) {
			rows = 3 * 41;
		}
		buildLayout(context, title, message, icon, null, rows);

		if (listLayout != null && buttons != null && buttons.length != 0) {
			for (int i = 0; i < buttons.length; i++) {
				TextView button = new TextView(appContext);
				button.setTextColor(Color.BLACK);
				button.setTextSize(16);
				button.setSingleLine();
				button.setGravity(Gravity.CENTER);
				button.setText(buttons[i]);

				// The pressed state is added before the plain enabled state. StateListDrawable
				// uses the first state set that matches, so in the other order the pressed image
				// would never show.
				StateListDrawable background = new StateListDrawable();
				background
						.addState(
								TextView.PRESSED_ENABLED_STATE_SET,
								getResources()
										.getDrawable(
												R.drawable.nine_button_2_2));
				background.addState(TextView.ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.nine_button_2_1));
				button.setBackgroundDrawable(background);
				button.setOnClickListener(new TextChoiceListener(this));

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 41);
				listLayout.addView(button, params);
			}
		}

		addCloseButton();
	}

	/**
	 * Full-screen agreement form. ToggleMode.ONE shows one text block with choice row 0. Any other
	 * mode shows three text blocks with choice rows 1, 2 and 3. The only button is OK, and no
	 * Close button is added.
	 */
	private ConfirmDialog(Context context,
			short mode, ToggleMode toggleMode) {
		super(context, mode);
		setId(888888);
		appContext = context;
		this.mode = toggleMode;
		boolean one = toggleMode == ToggleMode.ONE;
		originX = 0;
		originY = 0;
		screenWidth = caltetec.android.game.Screen.screenWidth;
		screenHeight = caltetec.android.game.Screen.screenHeight;
		int dh = screenHeight;
		StateListDrawable buttonImages = new StateListDrawable();
		addBackground(appContext);

		// full-screen window holding the agreement texts
		windowLayout = new LinearLayout(appContext);
		windowLayout
				.setBackgroundResource(R.drawable.nine_window_3);
		windowLayout.setOrientation(LinearLayout.VERTICAL);
		layoutParams = new AbsoluteLayout.LayoutParams(screenWidth,
				dh, originX, originY);
		// The window fills the screen from the origin (0,0).
		addView(windowLayout, layoutParams);

		String title = GameUtils
				.getString(R.string.NEXON_AGREEMENT_AGREEMENT_TITLE);
		TextView titleLabel = new TextView(appContext);
		titleLabel.setTextSize(18);
		titleLabel.setSingleLine(true);
		titleLabel.setTextColor(Screen.getColor(0x291408));
		titleLabel.setGravity(Gravity.CENTER);
		titleLabel.setText(title == null ? "" : title);
		titleLabel.getPaint().setFakeBoldText(true);
		layoutParams = new AbsoluteLayout.LayoutParams(screenWidth,
				42, originX, originY);
		// The title is added to this layout, not to windowLayout, so it overlays the window's top
		// 42 pixels across the full screen width.
		addView(titleLabel, layoutParams);

		ScrollView scrollView = new ScrollView(appContext);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(true);
		// The scroll area gets the screen height minus the 42-pixel title, a 14-pixel gap and one
		// 41-pixel button row. On a 480-pixel screen that is 383 pixels.
		windowLayout.addView(scrollView, LinearLayout.LayoutParams.FILL_PARENT, dh
				- 42 - 14 - 41);
		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setPadding(20, 10, 20, 10);
		scrollView.addView(contentLayout);

		// Each buildChoiceRow call below resets its agreed entry to false, so showing this form
		// clears any earlier answer for the rows it contains.
		if (one) {
			TextView title2 = new TextView(context);
			title2.setTextSize(18);
			title2.setTextColor(Color.BLACK);
			title2.getPaint().setFakeBoldText(true);
			title2.setText(GameUtils
					.getString(R.string.NEXON_AGREEMENT_TOU_TITLE));
			title2.setPadding(0, 0, 0, 40);
			contentLayout.addView(title2);

			TextView textView = new TextView(appContext);
			textView.setTextSize(13);
			textView.setTextColor(Color.BLACK);
			textView.setText(GameUtils
					.getString(R.string.NEXON_AGREEMENT_TOU_DESC));
			textView.setPadding(0, 0, 0, 30);
			contentLayout.addView(textView);

			TextView textView2 = new TextView(appContext);
			textView2.setTextSize(12);
			textView2.setTextColor(Color.BLACK);
			textView2.setText(GameUtils
					.getString(R.string.NEXON_AGREEMENT_TOU_CONTENT_1));
			contentLayout.addView(textView2);

			TextView textView3 = new TextView(appContext);
			textView3.setTextSize(12);
			textView3.setTextColor(Color.BLACK);
			textView3.setText(GameUtils
					.getString(R.string.NEXON_AGREEMENT_TOU_CONTENT_2));
			textView3.setPadding(0, 0, 0, 20);
			contentLayout.addView(textView3);

			LinearLayout agreeButtonLayout = new LinearLayout(context);
			agreeButtonLayout.setOrientation(LinearLayout.VERTICAL);
			agreeButtonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			agreeButtonLayout.addView(buildChoiceRow(0),
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			contentLayout.addView(agreeButtonLayout);
		} else {
			TextView title2 = new TextView(context);
			title2.setTextSize(18);
			title2.setTextColor(Color.BLACK);
			title2.getPaint().setFakeBoldText(true);
			title2
					.setText(GameUtils
							.getString(R.string.NEXON_AGREEMENT_COLLECTION_TITLE));
			title2.setPadding(0, 0, 0, 40);
			contentLayout.addView(title2);

			TextView textView = new TextView(appContext);
			textView.setTextSize(13);
			textView.setTextColor(Color.BLACK);
			textView.setText(GameUtils
					.getString(R.string.NEXON_AGREEMENT_COLLECTION_DESC));
			textView.setPadding(0, 0, 0, 30);
			contentLayout.addView(textView);

			TextView textView2 = new TextView(appContext);
			textView2.setTextSize(12);
			textView2.setTextColor(Color.BLACK);
			textView2
					.setText(GameUtils
							.getString(R.string.NEXON_AGREEMENT_COLLECTION_CONTENT));
			contentLayout.addView(textView2);

			TextView spacer1 = new TextView(appContext);
			spacer1.setPadding(0, 0, 0, 20);
			contentLayout.addView(spacer1);

			LinearLayout l2 = new LinearLayout(context);
			l2.setOrientation(LinearLayout.VERTICAL);
			l2.setGravity(Gravity.CENTER_HORIZONTAL);
			l2.addView(buildChoiceRow(1),
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			l2.setPadding(0, 0, 0, 40);
			contentLayout.addView(l2);

			TextView textView3 = new TextView(appContext);
			textView3.setTextSize(12);
			textView3.setTextColor(Color.BLACK);
			textView3
					.setText(GameUtils
							.getString(R.string.NEXON_AGREEMENT_CONSIGMENT_CONTENT));
			contentLayout.addView(textView3);

			TextView spacer2 = new TextView(appContext);
			spacer2.setPadding(0, 0, 0, 20);
			contentLayout.addView(spacer2);

			LinearLayout l3 = new LinearLayout(context);
			l3.setOrientation(LinearLayout.VERTICAL);
			l3.setGravity(Gravity.CENTER_HORIZONTAL);
			l3.addView(buildChoiceRow(2),
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			l3.setPadding(0, 0, 0, 40);
			contentLayout.addView(l3);

			TextView textView4 = new TextView(appContext);
			textView4.setTextSize(12);
			textView4.setTextColor(Color.BLACK);
			textView4
					.setText(GameUtils
							.getString(R.string.NEXON_AGREEMENT_PROVISION_CONTENT));
			contentLayout.addView(textView4);

			TextView spacer3 = new TextView(appContext);
			spacer3.setPadding(0, 0, 0, 20);
			contentLayout.addView(spacer3);

			LinearLayout l4 = new LinearLayout(context);
			l4.setOrientation(LinearLayout.VERTICAL);
			l4.setGravity(Gravity.CENTER_HORIZONTAL);
			l4.addView(buildChoiceRow(3),
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			contentLayout.addView(l4);
		}

		ImageView separator = new ImageView(appContext);
		separator
				.setBackgroundResource(R.drawable.nine_separator_1);
		windowLayout.addView(separator, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		ScrollView listScroll = new ScrollView(appContext);
		listScroll.setHorizontalScrollBarEnabled(false);
		listScroll.setVerticalScrollBarEnabled(false);

		// The button column here is exactly one row (41 pixels) tall, holding only the OK button
		// added below.
		listLayout = new LinearLayout(appContext);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 41);
		listScroll.addView(listLayout, listParams);
		windowLayout.addView(listScroll, listParams);

		// addButton checks listLayout for null, so it must run after listLayout is created above.
		addButton(caltetec.android.game.UiText.ok);
	}

	/**
	 * Estimates how many text lines a string takes. It divides its measured width by the usable
	 * width (screen width minus 60), then adds newlines beyond the first, with one fewer
	 * subtracted once there are more than three, plus two more lines. Example with a 320-pixel
	 * screen: a width of 600 gives 600 / 260 = 2, plus 1 = 3. With 2 newlines, rows goes 2 → 1,
	 * giving 4, then 5. With 5 newlines, rows goes 5 → 4 → 3, giving 3 + 3 + 1 = 7.
	 */
	private static int countLines(final String text, final Paint paint) {
		int lineCount = caltetec.android.game.Screen.measureWidth(text,
				paint)
				/ (caltetec.android.game.Screen.screenWidth - 60) + 1;
		int rows = GameUtils.countOccurrences(text,
				"\n");

		if (rows > 3)
			rows--;

		// With zero or one newline rows becomes negative or zero and adds nothing.
		rows--;

		if (rows > 0)
			lineCount += rows;

		lineCount += 1;

		return lineCount;
	}

	/**
	 * The constructors are private, so these overloads are the only way to obtain a dialog. This
	 * overload always passes mode 7.
	 */
	public static ConfirmDialog create(
			Context context, String title, String message,
			int icon, ItemInfo2 it, Vector listItems) {
		return new ConfirmDialog(context, (short) 7, title,
				message, icon, it, listItems);
	}

	public static ConfirmDialog create(Context context, String title, String message, View view){
		return new ConfirmDialog(context, title, message, view);
	}

	/**
	 * Masked-input prompt showing text above the field and hint below it. Its mode is fixed at 57
	 * inside the constructor.
	 */
	public static ConfirmDialog create(Context context,
			String title, String text, String hint) {
		return new ConfirmDialog(context, title, text, hint);
	}

	public static ConfirmDialog create(Context context,
			short mode, String title, String message,
			int icon, String buttonText) {
		return new ConfirmDialog(context, mode, title, message, icon,
				buttonText);
	}
	public static ConfirmDialog create(Context context,
			short mode, String title, String message,
			int icon) {
		return new ConfirmDialog(context, mode, title, message, icon);
	}
	public static ConfirmDialog create(Context context,
			short mode, String title, String message,
			int icon, Vector listItems) {
		return new ConfirmDialog(context, mode, title, message, icon,
				null, listItems);
	}
	public static ConfirmDialog create(Context context,
			short mode, String title, String message,
			int icon, String[] buttons) {
		return new ConfirmDialog(context, mode, title, message, icon,
				buttons);
	}

	/**
	 * exclusion_mask is passed on unchanged as the superclass's short mode argument.
	 */
	public static ConfirmDialog create(Context actualContext,
			short exclusion_mask, ToggleMode mode2) {
		return new ConfirmDialog(actualContext,
				exclusion_mask, mode2);
	}

	/**
	 * Prompt with a masked input field that takes at most ten characters, an OK button and a Close
	 * button, all inside a frame centred on the screen. Unlike the other constructors it does not
	 * call setId or use listLayout.
	 */
	private ConfirmDialog(Context context, String title, String message,
			String hint) {
		super(context, (short) 57);
		appContext = context;

		new StateListDrawable();
		int dw = caltetec.android.game.Screen.screenWidth - 26;
		int messageWidth = caltetec.android.game.Screen.screenWidth - 90;
		// Upper limit for the description box height: half the screen, taken as centerY.
		int dh = caltetec.android.game.Screen.centerY;

		Paint paint = new Paint();
		paint.setTextSize(14);

		TextView_MMO2 tv = new TextView_MMO2(appContext);
		tv.setTextSize(14);
		tv.setTextColor(Color.rgb(45, 39, 15));
		tv.setMarkupText(TextView_MMO2.toGameMarkup(message));
		TextView_MMO2 tv2 = new TextView_MMO2(appContext);
		tv2.setTextSize(14);
		tv2.setTextColor(Color.rgb(45, 39, 15));
		tv2.setMarkupText(TextView_MMO2.toGameMarkup(hint));

		// The height budget counts the message and hint as one text. It adds 60 pixels for the
		// input field area and 26 for padding. Example: 5 lines at a line height of 19 give 95 +
		// 86 = 181, under a centerY of 240.
		int rows = countLines(tv.getText().toString()
				+ tv2.getText().toString(), paint);

		int contentHeight = rows * tv.getLineHeight() + 60 + 14 + 12;

		if (contentHeight > dh)
			contentHeight = dh;

		addBackground(appContext);

		int x = caltetec.android.game.Screen.centerX - dw / 2;
		int okheight = 82;
		int buttonHeight = 42;
		// Full frame height is used only for centring. It adds the description box, a 42-pixel
		// title, an 11-pixel gap, 82 pixels for the two buttons and a 14-pixel margin.
		dh = contentHeight + buttonHeight + 11 + okheight + 14;

		LinearLayout frame = new LinearLayout(appContext);
		frame.setBackgroundResource(R.drawable.nine_window_3);
		frame.setOrientation(LinearLayout.VERTICAL);
		layoutParams = new AbsoluteLayout.LayoutParams(dw,
				LinearLayout.LayoutParams.WRAP_CONTENT, x, caltetec.android.game.Screen.centerY
						- dh / 2);
		addView(frame, layoutParams);

		paint.setTextSize(18);

		TextView title1Label = new TextView(appContext);
		title1Label.setTextSize(18);
		title1Label.setSingleLine(true);
		title1Label.setTextColor(Screen.getColor(0x291408));
		String title1Text = title == null ? "" : title;
		int w = caltetec.android.game.Screen.measureWidth(title1Text, paint);
		int h = caltetec.android.game.Screen.measureHeight(title1Text, paint);
		title1Text = /*NOLOCALIZE*/"<b>" + title1Text + "</b>";
		title1Label.getPaint().setFakeBoldText(true);
		title1Label.setText(Html.fromHtml(title1Text));
		// The title's y, centerY - (dh - h) / 2, is the frame top plus half the title height. For
		// dh = 330 and h = 20, the frame top is 75 and the title sits at 85.
		layoutParams = new AbsoluteLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				caltetec.android.game.Screen.centerX - w / 2,
				caltetec.android.game.Screen.centerY - (dh - h) / 2);
		addView(title1Label, layoutParams);

		ScrollView descScroll = new ScrollView(appContext);
		descScroll.setHorizontalScrollBarEnabled(false);
		descScroll.setVerticalScrollBarEnabled(false);
		descScroll
				.setBackgroundResource(R.drawable.nine_description_box);
		AbsoluteLayout descLayout = new AbsoluteLayout(appContext);
		descScroll.addView(descLayout);
		LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, contentHeight);
		descParams.setMargins(6, 7, 7, 7);
		frame.addView(descScroll, descParams);

		layoutParams = new AbsoluteLayout.LayoutParams(messageWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT, 13, 0);
		descLayout.addView(tv, layoutParams);

		InputFilter[] filterArray = new InputFilter[1];
		// Caps typed input at 10 characters.
		filterArray[0] = new InputFilter.LengthFilter(10);

		inputField = new ImageEditText(appContext);
		inputField
				.setBackgroundResource(R.drawable.input_pw);
		inputField.setPadding(2, 2, 2, 2);
		inputField.setSingleLine();
		inputField
				.setTransformationMethod(new PasswordTransformationMethod());
		inputField.setFilters(filterArray);

		// the input field sits right below the message text
		paint.setTextSize(14);
		// The field starts 7 pixels below the message's estimated height, counted without the
		// hint.
		int inputY = countLines(tv.getText().toString(), paint)
				* tv.getLineHeight() + 7;

		layoutParams = new AbsoluteLayout.LayoutParams(messageWidth, 27, 13, inputY);
		descLayout.addView(inputField, layoutParams);

		layoutParams = new AbsoluteLayout.LayoutParams(messageWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT, 13, inputY + 30);
		descLayout.addView(tv2, layoutParams);

		ImageView separator = new ImageView(appContext);
		separator
				.setBackgroundResource(R.drawable.nine_separator_1);
		frame.addView(separator, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		StateListDrawable buttonImages = new StateListDrawable();
		buttonImages.addState(TextView.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.nine_button_2_2));
		buttonImages.addState(TextView.ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.nine_button_2_1));

		Button buttonView = new Button(appContext);

		buttonView.setText(GameUtils.getString(R.string.CMD_OK));
		buttonView.setTextColor(Color.BLACK);
		buttonView.setTextSize(16);
		buttonView.setBackgroundDrawable(buttonImages);
		// OK and Close get separate listeners, SelectClickListener2 and VerificationClickListener.
		buttonView.setOnClickListener(new SelectClickListener2(this));
		frame.addView(buttonView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		StateListDrawable buttonImages2 = new StateListDrawable();
		buttonImages2.addState(TextView.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.nine_button_2_2));
		buttonImages2.addState(TextView.ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.nine_button_2_1));

		Button xButton = new Button(appContext);
		xButton.setText(GameUtils.getString(R.string.CLOSE));
		xButton.setTextColor(Color.BLACK);
		xButton.setTextSize(16);
		xButton.setBackgroundDrawable(buttonImages2);
		xButton.setOnClickListener(new VerificationClickListener(this));
		frame.addView(xButton, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Message-only dialog whose single list row holds the Close button.
	 */
	private ConfirmDialog(Context context, short mode,
			String title, String message, int icon) {
		super(context, mode);
		setId(888888);
		appContext = context;

		buildLayout(context, title, message, icon, null, rowHeight);
		addCloseButton();
	}

	/**
	 * Adds a fixed 320 × 480 image at (0,0). It must be added before the frame, because later
	 * children draw over earlier ones, so the frame stays on top.
	 */
	private void addBackground(Context context) {
		background = new ImageView(context);
		background.setImageResource(R.drawable.dialog_bg);
		layoutParams = new AbsoluteLayout.LayoutParams(
				320, 480, 0, 0);
		background.setOnClickListener(new CloseClickListener6(this));
		addView(background, layoutParams);
	}

	/**
	 * Builds the shared dialog body and sets listLayout to an empty column listHeight pixels tall,
	 * which callers then fill. Without an ItemInfo2, the description height comes from the
	 * measured message, capped at centerY - 60. With one, the full cap is used. Everything is
	 * centred vertically using a total height of description, list, a 42-pixel title and a
	 * 14-pixel margin.
	 */
	private void buildLayout(Context context, String title, String message,
			int icon, ItemInfo2 it, int listHeight) {
		new StateListDrawable();

		int dw = caltetec.android.game.Screen.screenWidth - 26;
		int dh = caltetec.android.game.Screen.centerY - 60;

		Paint paint = new Paint();
		int h = 0, iw = 0;
		TextView_MMO2 tv = new TextView_MMO2(appContext);
		if (it == null) {
			paint.setTextSize(16);
			// Text width leaves 3 + 3 pixels of padding and 32 pixels for an icon. On a 320-pixel
			// screen dw is 294 and the width is 256.
			int messageWidth = dw - (3 + 3) - 32;
			iw = messageWidth;

			tv.setTextSize(16);
			tv.setTextColor(Color.BLACK);
			
			// From here on message holds the converted markup. The newline count below and the
			// icon branch further down both use this converted form.
			message = TextView_MMO2.toGameMarkup(message);
			
			tv.setMarkupText(message);
			// Example: a text width of 700 gives 700 / 256 = 2, plus 1 = 3. With one newline,
			// realRows goes to 0 and adds nothing, and rows++ gives 4. At a line height of 21 the
			// height is 84 + 26 = 110, under the 180 cap for centerY 240.
			int rows = caltetec.android.game.Screen.measureWidth(
					tv.getText().toString(), paint)
					/ messageWidth + 1;

			int realRows = GameUtils.countOccurrences(message,
					"\n");
			if (realRows > 3)
				realRows--;
			realRows--;
			if (realRows > 0)
				rows += realRows;
			rows++;

			int contentHeight = rows * tv.getLineHeight() + 14 + 12;

			if (contentHeight > dh)
				contentHeight = dh;

			h = contentHeight;
		} else {
			h = dh;
		}

		addBackground(appContext);

		// dh2 is used only to centre the frame and place the title. The frame height itself is
		// WRAP_CONTENT.
		int dh2 = h + listHeight + 42 + 14;
		int x = caltetec.android.game.Screen.centerX - dw / 2;

		LinearLayout frame = new LinearLayout(appContext);
		frame.setBackgroundResource(R.drawable.nine_window_3);
		frame.setOrientation(LinearLayout.VERTICAL);
		layoutParams = new AbsoluteLayout.LayoutParams(dw,
				LinearLayout.LayoutParams.WRAP_CONTENT, x, caltetec.android.game.Screen.centerY
						- dh2 / 2);
		addView(frame, layoutParams);

		paint.setTextSize(18);

		TextView titleLabel = new TextView(appContext);
		titleLabel.setTextSize(18);
		titleLabel.setSingleLine(true);
		titleLabel.setTextColor(Screen.getColor(0x291408));
		title = title == null ? "" : title;
		int w = caltetec.android.game.Screen.measureWidth(title, paint);
		int h2 = caltetec.android.game.Screen.measureHeight(title, paint);
		title = /*NOLOCALIZE*/"<b>" + title + "</b>";
		titleLabel.getPaint().setFakeBoldText(true);
		titleLabel.setText(Html.fromHtml(title));
		layoutParams = new AbsoluteLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, caltetec.android.game.Screen.centerX - w / 2,
				caltetec.android.game.Screen.centerY - (dh2 - h2) / 2);
		addView(titleLabel, layoutParams);

		AbsoluteLayout descLayout = new AbsoluteLayout(appContext);
		int bitmapWidth = 0;
		// The unit bitmap is placed at the right edge, at x = dw - bitmapWidth - 12 and y = 27. A
		// header line is drawn above it at y = 7. bitmapWidth stays 0 when loadBitmap returns
		// null.
		if (it != null) {
			Bitmap bitmap = caltetec.android.game.Screen
					.loadBitmap(ServerProtocol.buildUnitStats(
							ServerProtocol.player, it));

			if (bitmap != null) {
				ImageView image = new ImageView(appContext);
				BitmapDrawable drawable2 = new BitmapDrawable(bitmap);
				image.setImageDrawable(drawable2);
				bitmapWidth = bitmap.getWidth();
				
				layoutParams = new AbsoluteLayout.LayoutParams(
						bitmap.getWidth(), bitmap.getHeight(), dw - bitmapWidth
								- (3 + 3) - (3 + 3), 27);
				descLayout.addView(image, layoutParams);
			}

			TextView it2 = new TextView(context);
			it2.setTextSize(16);
			it2.setText(Html
					.fromHtml(/*NOLOCALIZE*/"<b> <font color='#572917'>    "
							+ UiText.shopEquip
							+ "</font><br/> <font color='#DEC799'>---------------</font></b>"));
			layoutParams = new AbsoluteLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, dw - bitmapWidth - (3 + 3) - (3 + 3), 7);
			descLayout.addView(it2, layoutParams);
		}

		int iiw = 0;
		// A 32 × 32 icon sits at the left, and iiw shifts the text right by that width.
		if (icon != 0) {
			ImageView icon1 = new ImageView(appContext);
			icon1.setImageResource(icon);

			layoutParams = new AbsoluteLayout.LayoutParams(32, 32, 0, 3 + 4);
			descLayout.addView(icon1, layoutParams);
			iiw = 32;
		}

		ScrollView q2 = new ScrollView(appContext);
		q2.setHorizontalScrollBarEnabled(false);
		q2.setVerticalScrollBarEnabled(false);
		int scrollHeight = dh - 7 - 12;
		message = message == null ? "" : message;
		// With neither item nor icon, the markup TextView fills a scroll view of h - 12 pixels at
		// x = 0. Otherwise a fresh TextView rendering convertChatMarkup output as HTML is placed
		// in a scroll view centerY - 79 pixels tall.
		if (it == null && icon == 0) {
			q2.addView(tv);
			layoutParams = new AbsoluteLayout.LayoutParams(iw,
					h - 12, iiw, 0);
			descLayout.addView(q2, layoutParams);
		} else {
			// without an item picture the text keeps extra room on the right
			if (bitmapWidth == 0) {
				iw = dw - (iiw + bitmapWidth + 18 + 26);
			} else {
				iw = dw - (iiw + bitmapWidth + 18);
			}

			layoutParams = new AbsoluteLayout.LayoutParams(iw, scrollHeight,
					iiw + (3 + 3), 7);
			descLayout.addView(q2, layoutParams);

			TextView textView = new TextView(appContext);
			textView.setTextSize(16);
			textView.setTextColor(Color.BLACK);
			textView.setText(Html.fromHtml(GameUtils
					.convertChatMarkup(message)));
			q2.addView(textView);
		}

		// The description box gets the height h worked out above, with 6/7/7/7 margins inside the
		// frame.
		LinearLayout.LayoutParams l1p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, h);
		l1p.setMargins(6, 7, 7, 7);

		descLayout
				.setBackgroundResource(R.drawable.nine_description_box);

		frame.addView(descLayout, l1p);

		ImageView separator = new ImageView(appContext);
		separator
				.setBackgroundResource(R.drawable.nine_separator_1);
		frame.addView(separator, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		ScrollView listScroll = new ScrollView(appContext);
		listScroll.setHorizontalScrollBarEnabled(false);
		listScroll.setVerticalScrollBarEnabled(false);

		listLayout = new LinearLayout(appContext);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, listHeight);
		listScroll.addView(listLayout, listParams);
		// The same params object sizes both the inner column and its scroll view, so both are
		// listHeight pixels tall.
		frame.addView(listScroll, listParams);
	}

	/**
	 * Appends one 41-pixel text button with a TextSelectListener. It does nothing if listLayout
	 * has not been created yet.
	 */
	private void addButton(String text) {
		if (listLayout != null) {
			TextView buttonView = new TextView(appContext);
			buttonView.setTextColor(Color.BLACK);
			buttonView.setTextSize(16);
			buttonView.setSingleLine();
			buttonView.setGravity(Gravity.CENTER);
			buttonView.setText(text);

			StateListDrawable buttonImages = new StateListDrawable();
			buttonImages.addState(TextView.PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.nine_button_2_2));
			buttonImages.addState(TextView.ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.nine_button_2_1));
			buttonView.setBackgroundDrawable(buttonImages);
			buttonView
					.setOnClickListener(new TextSelectListener(this));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 41);
			listLayout.addView(buttonView, params);
		}
	}

	public ImageEditText inputField;

	/**
	 * Builds an agree/disagree pair for agreed[index]. index must be 0–3, the bounds of agreed.
	 * Each icon's listener receives both icons, so a tap can switch the selected state between
	 * them. A selected icon shows choice_s_1 and an unselected one shows choice_s_2.
	 */
	private LinearLayout buildChoiceRow(int index) {
		LinearLayout rowLayout = new LinearLayout(appContext);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setGravity(Gravity.CENTER_VERTICAL);

		ImageView agreeIcon = new ImageView(appContext);
		ImageView disagreeIcon = new ImageView(appContext);

		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		drawable.addState(View.ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_2));
		agreeIcon.setImageDrawable(drawable);
		agreeIcon.setOnClickListener(new ToggleOnListener(this, index,
				agreeIcon, disagreeIcon));
		rowLayout.addView(agreeIcon);

		TextView agreeLabel = new TextView(appContext);
		agreeLabel.setTextSize(16);
		agreeLabel.setTextColor(Color.BLACK);
		agreeLabel.setText(GameUtils.getString(R.string.AGREE));
		agreeLabel.getPaint().setFakeBoldText(true);
		// The 50-pixel right padding separates the agree pair from the disagree pair.
		agreeLabel.setPadding(0, 0, 50, 0);
		rowLayout.addView(agreeLabel);

		drawable = new StateListDrawable();
		drawable.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		drawable.addState(View.ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_2));
		disagreeIcon.setImageDrawable(drawable);
		disagreeIcon.setOnClickListener(new ToggleOffListener(this, index,
				agreeIcon, disagreeIcon));
		// every choice starts out as "disagree"
		disagreeIcon.setSelected(true);
		// Building a row overwrites any earlier answer for this index.
		agreed[index] = false;
		rowLayout.addView(disagreeIcon);

		TextView disagreeLabel = new TextView(appContext);
		disagreeLabel.setTextSize(16);
		disagreeLabel.setTextColor(Color.BLACK);
		disagreeLabel.setText(GameUtils.getString(R.string.DISAGREE));
		disagreeLabel.getPaint().setFakeBoldText(true);
		rowLayout.addView(disagreeLabel);

		return (rowLayout);
	}

	/**
	 * Static, so the answers are shared by every instance and survive after the dialog is gone. It
	 * is package-private, so classes in this package can write it. Only four slots exist.
	 */
	static boolean[] agreed = new boolean[4];

	public static boolean isFirstAgreed() {
		return agreed[0];
	}

	/**
	 * Checks indices 1 and 2 only. Index 3 does not affect the result.
	 */
	public static boolean areOthersAgreed() {
		return agreed[1] && agreed[2];
	}

	/**
	 * One character per slot in index order, so the result always has four characters. For
	 * example, {true, false, true, false} gives "1010".
	 */
	public static String agreementBits() {
		String bits = "";
		for (int i = 0; i < agreed.length; i++) {
			bits += agreed[i] ? "1" : "0";
		}
		return (bits);
	}

	/**
	 * Appends a 41-pixel Close button with a ConfirmClickListener12. There is no null check, so
	 * listLayout must already exist, which is why every caller runs it after buildLayout.
	 */
	private void addCloseButton() {
		StateListDrawable buttonImages = new StateListDrawable();
		buttonImages.addState(TextView.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.nine_button_2_2));
		buttonImages.addState(TextView.ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.nine_button_2_1));

		Button buttonView = new Button(appContext);

		buttonView.setText(GameUtils.getString(R.string.CLOSE));
		buttonView.setTextColor(Color.BLACK);
		buttonView.setTextSize(16);
		buttonView.setBackgroundDrawable(buttonImages);
		buttonView
				.setOnClickListener(new ConfirmClickListener12(this));

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 41);
		listLayout.addView(buttonView, params);
	}

}
