/*
 * Builds modal popup panels from child views placed at absolute positions: a full-screen
 * background image, a vertical popup holding a title, a message area and a scrolling column of
 * button rows. Most constructors call initDialog to build that frame, which also creates
 * listLayout. They then add rows through addButton, addButtons or caller views, and end with
 * addCloseButton, which needs listLayout to exist. Two constructors build their own layout
 * instead: a password prompt with a masked ten-character input, and a full-screen form whose
 * agree/disagree rows write to the static choiceStates array. Every size is a design length for a
 * 320-pixel-wide screen, scaled by ViewDraw.screenWidth/320, and every click goes to a listener
 * object that receives this panel.
 */
package caltetec.android.view;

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

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Children are added with AbsoluteLayout parameters, so each x and y below comes directly from the
 * arithmetic in this class rather than from layout measurement.
 */
public class MessageTableMix extends MMO2LayOut {

	/**
	 * Each size is n*screenWidth/320 with integer division; at width 480, fullWidth is 480*294/320
	 * = 441 and tinyPadding is 5280/320 = 16, truncated from 16.5. These are static, so they
	 * capture screenWidth once, when the class is first loaded; the instance finals further down
	 * are computed for each panel.
	 */
	public static final int fullWidth = ViewDraw.screenWidth * 294/320;
	public static final int rowHeight = ViewDraw.screenWidth * 42/320;
	public static final int smallPadding = ViewDraw.screenWidth * 22/320;
	public static final int tinyPadding = ViewDraw.screenWidth * 11/320;
	
	/**
	 * Created only by the constructor that takes a sub-message, and null after every other
	 * constructor, so callers must check it before reading it.
	 */
	public EditText_MMO2 inputField;
	private static final int inputWidth = ViewDraw.screenWidth * 154/320;
	/**
	 * Size of the optional icon that initDialog places at the content panel's left edge; iconWidth
	 * also moves the message text right by the same amount.
	 */
	private static final int iconWidth = ViewDraw.screenWidth * 32/320;
	private static final int iconHeight = ViewDraw.screenWidth * 32/320;
	
	/**
	 * Full-screen image under the popup; its clicks go to BackgroundClickListener2.
	 */
	ImageView backgroundImage;
	
	/**
	 * Scratch parameters that are reassigned before each absolute-positioned addView; no old value
	 * is read again, so the field carries no state between calls.
	 */
	private AbsoluteLayout.LayoutParams layoutParams = null;
	
	/**
	 * Sizes for each instance; buttonRowHeight sets the height of every button row and of the
	 * button area under the agreement text.
	 */
	final int buttonHeight = ViewDraw.screenWidth * 42/320;
	final int titleGap = ViewDraw.screenWidth * 14/320;
	final int innerGap = ViewDraw.screenWidth * 11/320;
	final int smallGap = ViewDraw.screenWidth * 6/320;
	final int buttonRowHeight = ViewDraw.screenWidth * 41/320;
	final int tinyGap = ViewDraw.screenWidth * 5/320;
	final int padGap = ViewDraw.screenWidth * 6/320;
	
	/**
	 * Vertical container for buttons, caller views and the close button. initDialog and the
	 * agreement constructor set it; it stays null after the password constructor, which is why
	 * addButton and addButtons test it.
	 */
	LinearLayout listLayout;
	String text = "";
	Context context;
	Object userData;
	
	/**
	 * Origin and size of the agreement form; only the agreement constructor sets them, to the
	 * screen's top-left corner and the full screen size, and they stay 0 otherwise.
	 */
	public int offsetX = 0;
	public int offsetY = 0;
	public int contentHeight = 0;
	public int contentWidth = 0;
	/**
	 * Set only by the agreement constructor, where it chooses between the one-row and three-row
	 * bodies; null elsewhere.
	 */
	private AgreementType agreementType = null;
	private LinearLayout contentLayout;
	private final int codeNone = 0;
	private final int codeOne = 1;
	private final int codeTwo = 2;
	private final int codeThree = 3;
	/**
	 * Shared by every instance, with one flag for each choice row id from 0 to 3. createChoiceRow
	 * resets its row's flag to false each time it builds that row, so a new agreement form clears
	 * earlier answers for the same ids.
	 */
	static boolean[] choiceStates = new boolean[4];
	
	/**
	 * Plain message panel: the initDialog frame followed by the close button only.
	 */
	public MessageTableMix(Context context, short width, String title, String message, int iconResId, Item item){
		super(context, width);
		
		this.setId(888888);
		this.context = context;
		
		// Must run before any row is added, because it creates listLayout.
		this.initDialog(context, title, message, iconResId, item);
		
		this.addCloseButton();
	}
	
	/**
	 * Inserts one caller-supplied view as a row between the message and the close button; a null
	 * viewContent adds no row.
	 */
	public MessageTableMix(Context context, short width, String title, String message, int iconResId, Item item, View viewContent){
		super(context, width);
		
		this.setId(888888);
		this.context = context;
		
		this.initDialog(context, title, message, iconResId, item);
		
		if (listLayout != null && viewContent != null) {
			LinearLayout.LayoutParams btnPortr = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, buttonRowHeight);
			// Button is a TextView subclass, so both branches apply the button text size (unit 0
			// means raw pixels) to any text view; other view types keep their own sizing.
			if (viewContent instanceof Button){
				((Button)viewContent).setTextSize(0, Common.buttonTextSize);
			}
			else if (viewContent instanceof TextView){
				((TextView)viewContent).setTextSize(0, Common.buttonTextSize);
			}

		    // Margins are 12 left, 5 top and 10 right in design units; at width 480 they become
		    // 18, 7 and 15.
		    btnPortr.setMargins(12*ViewDraw.screenWidth/320, 5*ViewDraw.screenWidth/320, 10*ViewDraw.screenWidth/320, 0);
			listLayout.addView(viewContent, btnPortr);
		}
		
		this.addCloseButton();
	}
	
	/**
	 * One named row, wired to SingleButtonListener through addButton, above the close button.
	 */
	public MessageTableMix(Context context, short width,
			String title,
			String message,
			int iconResId,
			Item item,
			String buttonName){
		super(context, width);
		
		this.setId(888888);
		this.context = context;
		this.initDialog(context, title, message, iconResId, item);
		this.addButton(buttonName);
		this.addCloseButton();
	}
	
	/**
	 * The caller's views become rows in vector order, each buttonRowHeight tall, followed by the
	 * close button.
	 */
	public MessageTableMix(Context context, short width,
			String title,
			String message,
			int iconResId,
			Item item,
			Vector buttonViews){
		super(context, width);
		
		this.setId(888888);
		this.context = context;
		if (buttonViews != null){
			for (int i=0; i<buttonViews.size(); ++i){
				buttonViews.get(i);
			}
		}
		
		this.initDialog(context, title, message, iconResId, item);
		if (listLayout != null && buttonViews != null && buttonViews.size() != 0){
			for (int i=0; i<buttonViews.size(); ++i){
				// Elements must be Views: a null element is skipped, and any other type throws
				// ClassCastException at this cast.
				View view = (View)buttonViews.get(i);
				if (view != null){
					LinearLayout.LayoutParams btnPortr = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, buttonRowHeight);
					if (view instanceof Button){
						((Button)view).setTextSize(0, Common.buttonTextSize);
					}
					else if (view instanceof TextView){
						((TextView)view).setTextSize(0, Common.buttonTextSize);
					}
					
					// Side margins of 12 with an 8-unit bottom margin separate consecutive rows.
					btnPortr.setMargins(12*ViewDraw.screenWidth/320, 0, 12*ViewDraw.screenWidth/320, 8*ViewDraw.screenWidth/320);
					listLayout.addView(view, btnPortr);
				}
			}
		}
		this.addCloseButton();
	}
	
	/**
	 * One row for each name through addButtons, each wired to ItemButtonListener, then the close
	 * button.
	 */
	public MessageTableMix(Context context, short width,
			String title,
			String message,
			int iconResId,
			Item item,
			String[] buttonNames){
		super(context, width);
		
		this.setId(888888);
		this.context = context;
		this.initDialog(context, title, message, iconResId, item);
		this.addButtons(buttonNames);
		this.addCloseButton();
	}
	
	/**
	 * Same as the array constructor, but the close button is optional; with false and a null or
	 * empty array, the button column stays empty.
	 */
	public MessageTableMix(Context context, short width,
			String title,
			String message,
			int iconResId,
			Item item,
			String[] buttonNames, boolean showCloseButton){
		super(context, width);
		
		this.setId(888888);
		this.context = context;
		this.initDialog(context, title, message, iconResId, item);
		this.addButtons(buttonNames);
		if (showCloseButton) {
			this.addCloseButton();
		}
	}
	
	/**
	 * Password prompt that does not use initDialog. It centres a window holding the message, a
	 * masked input box, the sub-message below it, and OK and close buttons. It never creates
	 * listLayout, so addButton and addButtons add nothing to this panel.
	 */
	public MessageTableMix(Context context, short width, String title, String message, String subMessage){
		super(context, width);
		
		this.context = context;
		
		// ----------------------- password input box template ------------------------------
		StateListDrawable drawable = new StateListDrawable();
		
		// Layout sizes in design units; the local contentWidth shadows the field, which stays 0
		// for this panel.
		final int popupWidth = ViewDraw.screenWidth - 26*ViewDraw.screenWidth/320;
		final int inputHeight = 27*ViewDraw.screenWidth/320;
		final int contentWidth = ViewDraw.screenWidth - 90*ViewDraw.screenWidth/320;
		final int contentGap = 6*ViewDraw.screenWidth/320;
		final int linePadding = 7*ViewDraw.screenWidth/320;
		final int lineGap = 30*ViewDraw.screenWidth/320;
		final int inputGap = 13*ViewDraw.screenWidth/320;
		// Upper limit for the message area: the popupHeight computed below is cut down to centerY
		// when it is larger.
		int maxHeight = ViewDraw.centerY;
		
		// Used only to measure text, for countLines and the title size; it never draws.
		Paint paint = new Paint();
		//
		paint.setTextSize(Common.normalTextSize);
		//
		TextView_MMO2 textView1 = new TextView_MMO2(this.context);
		textView1.setTextSize(Common.normalTextSize);
		textView1.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
		textView1.setContent(Common.toHtml(message));

		TextView_MMO2 textView2 = new TextView_MMO2(this.context);
		textView2.setTextSize(Common.normalTextSize);
		textView2.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
		textView2.setContent(Common.toHtml(subMessage));
		// Height is the fixed gaps plus an estimated line count for both messages combined, times
		// the first view's line height. At width 320 the gaps sum to 12 + 60 + 14 = 86, so five
		// lines of 20 pixels give 186.
		int popupHeight = contentGap*2 + 0 + lineGap*2 + linePadding*2 + this.countLines(textView1.getText().toString() + textView2.getText().toString(), paint) * textView1.getLineHeight();
		popupHeight = popupHeight > maxHeight ? maxHeight : popupHeight;
		// button rows
		final int buttonsHeight = this.buttonRowHeight*2 + 0;

		// The background is added first, so the popup and title added after it are drawn above it.
		this.addDialogBackground(this.context);
		// Estimated window height, used only to centre the window and the title vertically. At
		// width 320 with popupHeight 186 it is 82 + 42 + 186 + 11 + 14 = 335, so with centerY 240
		// the window top is 240 - 167 = 73.
		int totalTitleHeight = buttonsHeight + (this.buttonHeight + popupHeight + this.innerGap) + this.titleGap;
		// background
		layoutParams = new AbsoluteLayout.LayoutParams(	// draw main popup layout
								popupWidth,
								LinearLayout.LayoutParams.WRAP_CONTENT,
								ViewDraw.centerX - popupWidth/2,
								ViewDraw.centerY - totalTitleHeight/2
								);
		// Children stack in the order they are added: message scroll area, separator, OK, close.
		LinearLayout popupLayout = new LinearLayout(this.context);
		popupLayout.setBackgroundResource(R.drawable.nine_window_3);
		popupLayout.setOrientation(LinearLayout.VERTICAL);
		
		this.addView(popupLayout, layoutParams);
		
		// 1st title configuration
		paint.setTextSize(Common.titleTextSize);
		TextView title1 = new TextView(this.context);
		title1.setTextSize(0, Common.titleTextSize);
		title1.setSingleLine(true);
		title1.setTextColor(ViewDraw.toColor(0x291408));
		String paintStr = title;
		if (title == null)
			paintStr = "";
		// A null title is measured as empty, so titleWidth is 0 and the title starts at centerX.
		// Width and height are taken from the plain paint before the bold markup is added.
		final int titleWidth = ViewDraw.getTextWidth(paintStr, paint);
		final int titleHeight = ViewDraw.getTextHeight(paintStr, paint);
		paintStr = "<b>" + paintStr + "</b>";
		title1.getPaint().setFakeBoldText(true);
		title1.setText(Html.fromHtml(paintStr));
		// centerY - (total - titleHeight)/2 equals the window top plus titleHeight/2, give or take
		// rounding.
		layoutParams = new AbsoluteLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.centerX - titleWidth/2,
				ViewDraw.centerY - (totalTitleHeight - titleHeight)/2
				);
		// Added to the panel itself rather than to popupLayout, so it lies over the window's top
		// edge instead of taking a row inside it.
		addView(title1, layoutParams);
		
		// scroll view
		ScrollView mainContentScrollView = new ScrollView(this.context);
		mainContentScrollView.setHorizontalScrollBarEnabled(false);
		mainContentScrollView.setVerticalScrollBarEnabled(false);
		mainContentScrollView.setBackgroundResource(R.drawable.nine_description_box);
		//
		AbsoluteLayout mainContentView = new AbsoluteLayout(this.context);
		mainContentScrollView.addView(mainContentView);
		// 1st line body configuration
		LinearLayout.LayoutParams descriptionLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, popupHeight);
		descriptionLayoutParams.setMargins(contentGap, linePadding, linePadding, linePadding);
		popupLayout.addView(mainContentScrollView, descriptionLayoutParams);
		layoutParams = new AbsoluteLayout.LayoutParams(	// draw message text box
				contentWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				inputGap,
				0
				);
		// First message at x inputGap, y 0; its wrapped height decides where the input box goes.
		mainContentView.addView(textView1, layoutParams);
		
		// input box configuration
		InputFilter[] FilterArray = new InputFilter[1];
		// LengthFilter blocks input beyond 10 characters.
		FilterArray[0] = new InputFilter.LengthFilter(10);
		this.inputField = new EditText_MMO2(this.context);
		this.inputField.setBackgroundResource(R.drawable.input_pw);
		this.inputField.setPadding(2*ViewDraw.screenWidth/320, 2*ViewDraw.screenWidth/320, 2*ViewDraw.screenWidth/320, 2*ViewDraw.screenWidth/320);
		this.inputField.setSingleLine();
		this.inputField.setTransformationMethod(new PasswordTransformationMethod());
		this.inputField.setFilters(FilterArray);
		// the input box sits below the first message
		int inputY = this.countLines(textView1.getText().toString(), paint) * textView1.getLineHeight() + linePadding;
		layoutParams = new AbsoluteLayout.LayoutParams(contentWidth, inputHeight,
								inputGap,
								inputY);
		mainContentView.addView(this.inputField, layoutParams);
		layoutParams = new AbsoluteLayout.LayoutParams(	// draw second message text box
				contentWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				inputGap,
				inputY + lineGap
				);
		// The second message starts lineGap below the top of the input box; at width 320 the box
		// is 27 high and lineGap is 30, which leaves 3 pixels between them.
		mainContentView.addView(textView2, layoutParams);
		
		ImageView greenLine = new ImageView(this.context);
		greenLine.setBackgroundResource(R.drawable.nine_separator_1);
		popupLayout.addView(greenLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// Each button gets its own StateListDrawable. The pressed state goes in first because the
		// first matching state set wins, and a pressed button also matches ENABLED_STATE_SET.
		drawable = new StateListDrawable();
		drawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
		drawable.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
		//
		Button okButton = new Button(this.context);
		okButton.setText(Common.getString(R.string.CMD_OK));
		okButton.setTextColor(Color.BLACK);
		okButton.setTextSize(0, Common.buttonTextSize);
		okButton.setBackgroundDrawable(drawable);
		// OK and close each receive this panel through their listener.
		okButton.setOnClickListener(new OkListener(this));
		//
		popupLayout.addView(okButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		drawable = new StateListDrawable();
		drawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
		drawable.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
		//
		Button cancelButton = new Button(this.context);
		cancelButton.setText(Common.getString(R.string.CLOSE));
		cancelButton.setTextColor(Color.BLACK);
		cancelButton.setTextSize(0, Common.buttonTextSize);
		cancelButton.setBackgroundDrawable(drawable);
		cancelButton.setOnClickListener(new CloseListener(this));
		//
		popupLayout.addView(cancelButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * Full-screen form with a title, a scrolling body of text and agree/disagree rows, then one
	 * button labelled AndroidText.agreementButton. AgreementType.ONE builds one choice row with id
	 * 0; any other value, null included, builds rows 1, 2 and 3.
	 */
	public MessageTableMix(Context context, short width, AgreementType at){
		super(context, width);

		this.setId(888888);
		this.context = context;
		this.agreementType = at;

		this.offsetX = 0;
		this.offsetY = 0;
		
		this.contentWidth = ViewDraw.screenWidth;
		this.contentHeight = ViewDraw.screenHeight;

		new StateListDrawable();

		this.addDialogBackground(this.context);
		// background
		this.contentLayout = new LinearLayout(this.context);
		this.contentLayout.setBackgroundResource(R.drawable.nine_window_3);
		this.contentLayout.setOrientation(LinearLayout.VERTICAL);
		layoutParams = new AbsoluteLayout.LayoutParams(	// draw main popup layout
								this.contentWidth, this.contentHeight,
								this.offsetX, this.offsetY
								);
		this.addView(this.contentLayout, layoutParams);
		// title
		String paintStr = Common.getString(R.string.NEXON_AGREEMENT_AGREEMENT_TITLE);
		TextView title1 = new TextView(this.context);
		title1.setTextSize(0, Common.titleTextSize);
		title1.setSingleLine(true);
		title1.setTextColor(ViewDraw.toColor(0x291408));
		title1.setGravity(Gravity.CENTER);
		title1.setText(paintStr == null ? "" : paintStr);
		title1.getPaint().setFakeBoldText(true);
		// The title spans the full width at the panel's top, buttonHeight tall and centred by
		// gravity; because it is added to this panel, it overlays contentLayout.
		layoutParams = new AbsoluteLayout.LayoutParams(this.contentWidth, this.buttonHeight, this.offsetX, this.offsetY);
		addView(title1, layoutParams);

		// scroll view
		ScrollView mainContentScrollView = new ScrollView(this.context);
		mainContentScrollView.setHorizontalScrollBarEnabled(false);
		mainContentScrollView.setVerticalScrollBarEnabled(true);
		// description ui
		int maxDescriptionHeight = this.contentHeight - this.buttonHeight - this.titleGap;
		int buttonAreaHeight = this.buttonRowHeight*1;
		int maxButtonAreaHeight = this.buttonRowHeight*3;
		//
		this.contentLayout.addView(mainContentScrollView, LinearLayout.LayoutParams.FILL_PARENT,
				maxDescriptionHeight - (buttonAreaHeight > maxButtonAreaHeight ? maxButtonAreaHeight : buttonAreaHeight));
		//
		LinearLayout mainContentView = new LinearLayout(context);
		mainContentView.setOrientation(LinearLayout.VERTICAL);
		// Padding in raw pixels, not scaled like the sizes above.
		mainContentView.setPadding(20, 10, 20, 10);
		mainContentScrollView.addView(mainContentView);
		//
		if (this.agreementType == AgreementType.ONE) { // TOU
			// Title
			TextView title2 = new TextView(context);
			// setTextSize(float) uses scaled-pixel units here, while the rest of the class passes
			// unit 0 (raw pixels) with the Common sizes.
			title2.setTextSize(18);
			title2.setTextColor(Color.BLACK);
			title2.getPaint().setFakeBoldText(true);
			title2.setText(Common.getString(R.string.NEXON_AGREEMENT_TOU_TITLE));
			title2.setPadding(0, 0, 0, 40);
			mainContentView.addView(title2);
			// desc
			TextView desc = new TextView(this.context);
			desc.setTextSize(13);
			desc.setTextColor(Color.BLACK);
			desc.setText(Common.getString(R.string.NEXON_AGREEMENT_TOU_DESC));
			desc.setPadding(0, 0, 0, 30);
			mainContentView.addView(desc);
			// Detail
			TextView detail = new TextView(this.context);
			detail.setTextSize(12);
			detail.setTextColor(Color.BLACK);
			detail.setText(Common.getString(R.string.NEXON_AGREEMENT_TOU_CONTENT_1));
			mainContentView.addView(detail);
			TextView detail1 = new TextView(this.context);
			detail1.setTextSize(12);
			detail1.setTextColor(Color.BLACK);
			detail1.setText(Common.getString(R.string.NEXON_AGREEMENT_TOU_CONTENT_2));
			detail1.setPadding(0, 0, 0, 20);
			mainContentView.addView(detail1);
			// choice
			LinearLayout choice1 = new LinearLayout(context);
			choice1.setOrientation(LinearLayout.VERTICAL);
			choice1.setGravity(Gravity.CENTER_HORIZONTAL);
			// Row id 0 is the only choice row in this branch.
			choice1.addView(this.createChoiceRow(0), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mainContentView.addView(choice1);
		}
		else { // PI
			// Title
			TextView title2 = new TextView(context);
			title2.setTextSize(18);
			title2.setTextColor(Color.BLACK);
			title2.getPaint().setFakeBoldText(true);
			title2.setText(Common.getString(R.string.NEXON_AGREEMENT_COLLECTION_TITLE));
			title2.setPadding(0, 0, 0, 40);
			mainContentView.addView(title2);
			// desc
			TextView desc = new TextView(this.context);
			desc.setTextSize(13);
			desc.setTextColor(Color.BLACK);
			desc.setText(Common.getString(R.string.NEXON_AGREEMENT_COLLECTION_DESC));
			desc.setPadding(0, 0, 0, 30);
			mainContentView.addView(desc);
			// Detail
			TextView detail = new TextView(this.context);
			detail.setTextSize(12);
			detail.setTextColor(Color.BLACK);
			detail.setText(Common.getString(R.string.NEXON_AGREEMENT_COLLECTION_CONTENT));
			mainContentView.addView(detail);
			// An empty view used only as a 20-pixel spacer through its bottom padding.
			TextView detail2 = new TextView(this.context);
			detail2.setPadding(0, 0, 0, 20);
			mainContentView.addView(detail2);
			// choice
			LinearLayout choice1 = new LinearLayout(context);
			choice1.setOrientation(LinearLayout.VERTICAL);
			choice1.setGravity(Gravity.CENTER_HORIZONTAL);
			// Row ids 1, 2 and 3 in this branch each index their own choiceStates slot.
			choice1.addView(this.createChoiceRow(1), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			choice1.setPadding(0, 0, 0, 40);
			mainContentView.addView(choice1);
			// Detail 2
			TextView detail3 = new TextView(this.context);
			detail3.setTextSize(12);
			detail3.setTextColor(Color.BLACK);
			detail3.setText(Common.getString(R.string.NEXON_AGREEMENT_CONSIGMENT_CONTENT));
			mainContentView.addView(detail3);
			// spacing
			TextView t2 = new TextView(this.context);
			t2.setPadding(0, 0, 0, 20);
			mainContentView.addView(t2);
			// choice
			choice1 = new LinearLayout(context);
			choice1.setOrientation(LinearLayout.VERTICAL);
			choice1.setGravity(Gravity.CENTER_HORIZONTAL);
			choice1.addView(this.createChoiceRow(2), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			choice1.setPadding(0, 0, 0, 40);
			mainContentView.addView(choice1);
			// Detail 3
			TextView detail4 = new TextView(this.context);
			detail4.setTextSize(12);
			detail4.setTextColor(Color.BLACK);
			detail4.setText(Common.getString(R.string.NEXON_AGREEMENT_PROVISION_CONTENT));
			mainContentView.addView(detail4);
			// spacing
			TextView t3 = new TextView(this.context);
			t3.setPadding(0, 0, 0, 20);
			mainContentView.addView(t3);
			// choice
			choice1 = new LinearLayout(context);
			choice1.setOrientation(LinearLayout.VERTICAL);
			choice1.setGravity(Gravity.CENTER_HORIZONTAL);
			choice1.addView(this.createChoiceRow(3), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mainContentView.addView(choice1);			
		}
		
		ImageView greenLine = new ImageView(this.context);
		greenLine.setBackgroundResource(R.drawable.nine_separator_1);
		this.contentLayout.addView(greenLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		ScrollView bottonContentScrollView = new ScrollView(this.context);// draw button layout
		bottonContentScrollView.setHorizontalScrollBarEnabled(false);
		bottonContentScrollView.setVerticalScrollBarEnabled(false);
		this.listLayout = new LinearLayout(this.context);
		this.listLayout.setOrientation(LinearLayout.VERTICAL);
				
		// Same min-of-one-or-three-rows rule, so the button area is one row tall; listParams is
		// passed to both addView calls.
		int minHeight = this.buttonRowHeight*1;
		int maxHeight = this.buttonRowHeight*3;
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, minHeight > maxHeight ? maxHeight : minHeight);
		bottonContentScrollView.addView(this.listLayout, listParams);
		this.contentLayout.addView(bottonContentScrollView, listParams);
		// The single button goes through addButton, so its click reaches SingleButtonListener;
		// this form adds no close button.
		this.addButton(AndroidText.agreementButton);
	}
	
	/**
	 * Estimates how many lines the text takes: the total text width divided by a usable width of
	 * screenWidth minus 60 design units, plus extra lines for newlines, plus one. At width 320
	 * (usable width 260), width 600 gives 600/260 + 1 = 3. Two newlines add 2 - 1 = 1, and the
	 * final increment makes 5. With no newlines the result is 4. With five newlines the count
	 * drops from 5 to 4 and then to 3, giving 3 + 3 + 1 = 7.
	 */
	private static int countLines(String message, Paint paint){
    	int result = 0;
    	
    	int textWidth = ViewDraw.getTextWidth(message, paint);
		result = (textWidth / (ViewDraw.screenWidth - 60*ViewDraw.screenWidth/320)) + 1;
		
		int lineCount = Common.countOccurrences(message, "\n");
		if (lineCount > 3){
			--lineCount;
		}
		--lineCount;
		if (lineCount > 0){
			result += lineCount;
		}
		
		++result;
		
    	return result;
    }
	
    /**
     * Builds one horizontal row: agree image, label, disagree image, label. Both listeners get the
     * row id and both images, so a click on either side can update the other. The row starts with
     * disagree selected and choiceStates[id] set to false; an id outside 0 to 3 makes that array
     * write throw.
     */
    private LinearLayout createChoiceRow(int id) {

    	LinearLayout row = new LinearLayout(this.context);
    	row.setOrientation(LinearLayout.HORIZONTAL);
    	row.setGravity(Gravity.CENTER_VERTICAL);
    	ImageView checkI = new ImageView(this.context);
    	ImageView checkO = new ImageView(this.context);
    	    	
    	StateListDrawable drawable1 = new StateListDrawable();
		// The selected state goes in first because an enabled, selected image also matches
		// ENABLED_STATE_SET.
		drawable1.addState(ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
		drawable1.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		checkI.setImageDrawable(drawable1);
		checkI.setOnClickListener(new AgreeChoiceListener(this, id, checkI, checkO));
		row.addView(checkI);
		
		TextView agreetxt = new TextView(this.context);
		agreetxt.setTextSize(0, Common.buttonTextSize);
		agreetxt.setTextColor(Color.BLACK);
		agreetxt.setText(Common.getString(R.string.AGREE));
		agreetxt.getPaint().setFakeBoldText(true);
		// Raw right padding of 50 pixels separates the agree label from the disagree image.
		agreetxt.setPadding(0, 0, 50, 0);
		row.addView(agreetxt);
		
		StateListDrawable drawable2 = new StateListDrawable();
		drawable2.addState(ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
		drawable2.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		checkO.setImageDrawable(drawable2);
		checkO.setOnClickListener(new DisagreeChoiceListener(this, id, checkI, checkO));
		checkO.setSelected(true);
		choiceStates[id] = false;
		row.addView(checkO);
		
		TextView disagreetxt = new TextView(this.context);
		disagreetxt.setTextSize(0, Common.buttonTextSize);
		disagreetxt.setTextColor(Color.BLACK);
		disagreetxt.setText(Common.getString(R.string.DISAGREE));
		disagreetxt.getPaint().setFakeBoldText(true);
		row.addView(disagreetxt);
		
    	return row;
    }

	// 创建多个button
	public static MessageTableMix createWithVector(	Context context,
			String title,
			String message,
			int iconResId,
			Item item,
			Vector buttonsText){
		// Passes a fixed width value instead of the caller's. buttonsText must hold View objects,
		// despite its name, because that constructor casts each element to View.
		MessageTableMix msgPnl = new MessageTableMix(context, (short) 7, title, message, iconResId, item, buttonsText);
		return msgPnl;
	}
	
	// 自定义view
	public static MessageTableMix createWithView(	Context context,
			String title,
			String message,
			View view){
		// With no icon and no item, initDialog shows the message in its TextView_MMO2 branch; the
		// caller's view becomes a row above close.
		MessageTableMix msgPnl = new MessageTableMix(context, (short) 75, title, message, 0, null, view);
		return msgPnl;
	}

	// 创建confirm button
	public static MessageTableMix createConfirm(Context context,
			String title,
			String message, String messageCard){
		// messageCard becomes the sub-message shown under the password box.
		MessageTableMix orderRomovalCard = new MessageTableMix(context, (short) 57, title, message, messageCard);
		return orderRomovalCard;
	}
	
	public static MessageTableMix create(	Context context,
			short width,
			String title,
			String message,
			int iconResId){
		// No item, and no rows other than the close button.
		MessageTableMix msgPnl = new MessageTableMix(context, width, title, message, iconResId, null);
		return msgPnl;
	}
	// 1个button
	public static MessageTableMix createWithText(	Context context,
			short width,
			String title,
			String message,
			int iconResId,
			String buttonText){
		// One SingleButtonListener row, then close.
		MessageTableMix msgPnl = new MessageTableMix(context, width, title, message, iconResId, null, buttonText);
		return msgPnl;
	}
	
	public static MessageTableMix createWithVectorList(	Context context,
			short width,
			String title,
			String message,
			int iconResId,
			Vector buttonText){
		// Same constructor as createWithVector, but with the caller's width; elements must be
		// Views.
		MessageTableMix msgPnl = new MessageTableMix(context, width, title, message, iconResId, null, buttonText);
		return msgPnl;
	}
	// 多个button
	public static MessageTableMix createWithTextArray(	Context context,
			short width,
			String title,
			String message,
			int iconResId,
			String[] buttonsText){
		// One ItemButtonListener row for each string, then close.
		MessageTableMix msgPnl = new MessageTableMix(context, width, title, message, iconResId, null, buttonsText);
		return msgPnl;
	}
	public static MessageTableMix createWithTextsAndArray(Context context, short width, String texts, String title, String[] buttons)
    {
    	// Arguments are passed on by position: texts fills the title slot and title fills the
    	// message slot. No close button is added.
    	MessageTableMix msgPnl = new MessageTableMix(context, width, texts, title, 0, null, buttons, false);
    	return msgPnl;
    }
	
	/**
	 * Every constructor calls this exactly once, either directly or through initDialog, and always
	 * before the popup, so the image lies under it. The image covers the screen from 0,0 and its
	 * click listener receives this panel.
	 */
	private void addDialogBackground(Context context) {
    	this.backgroundImage = new ImageView(context);
    	this.backgroundImage.setImageResource(R.drawable.dialog_bg);
    	layoutParams = new AbsoluteLayout.LayoutParams(	// full screen background
				ViewDraw.screenWidth, ViewDraw.screenHeight,
				0, 0
				);
    	this.backgroundImage.setOnClickListener(new BackgroundClickListener2(this));
    	addView(this.backgroundImage, layoutParams);
	}

	/**
	 * Builds the standard frame: background, popup body, title banner with a centred title, a
	 * content panel with an optional item picture and icon, the message in a scroll view, and an
	 * empty scrolling listLayout for the rows the caller adds next. At width 320 with centerY 240
	 * and a 480-high screen, the body starts at y 120 - 84 = 36 and is 396 high.
	 */
	private void initDialog(Context context,
			String title,
			String message,
			int icon,
			Item item) {
		//
		new StateListDrawable();
		
		// At width 320 these are 294 wide, with gaps of 6, 7 and 13.
		int backgroundWidth = ViewDraw.screenWidth - 26*ViewDraw.screenWidth/320;
		int contentGap = 6*ViewDraw.screenWidth/320;
		int innerContentGap = 7*ViewDraw.screenWidth/320;
		int lineGap = 13*ViewDraw.screenWidth/320;
		// Stays 0 unless item is null, and it is read only in the branch that also requires item
		// to be null, where it is 294 - (12 + 26) = 256 at width 320.
		int contentWidth = 0;
		
		Paint paint = new Paint();
		
		TextView_MMO2 description = new TextView_MMO2(this.context);
		String dealedMessage = TextView_MMO2.formatText(message);			
		description.setContent(dealedMessage);
		description.setTextSize(Common.buttonTextSize);
		if (item == null)
		{
			paint.setTextSize(Common.normalTextSize);
			contentWidth = backgroundWidth - (contentGap*2 + lineGap*2);
			description.setTextColor(Color.BLACK);
			ViewDraw.getTextWidth(description.getText().toString(), paint);
			Common.countOccurrences(dealedMessage, "\n");
			description.getLineHeight();
		}

		this.addDialogBackground(this.context);
		
		int popupX = ViewDraw.centerX - backgroundWidth/2;

		// draw popup bottom
		LinearLayout popupLayout = new LinearLayout(this.context);
		popupLayout.setBackgroundResource(R.drawable.bg_daily_1);
		popupLayout.setOrientation(LinearLayout.VERTICAL);
		layoutParams = new AbsoluteLayout.LayoutParams(
								backgroundWidth,
								ViewDraw.screenHeight - this.buttonHeight*2,
								popupX,
								ViewDraw.centerY/2 - this.buttonHeight*2
								);
		this.addView(popupLayout, layoutParams);
		
		// title banner
		int bannerY = ViewDraw.centerY/2 - this.buttonHeight*2 + innerContentGap*5;
		ImageView banner = new ImageView(this.context);
		banner.setBackgroundResource(R.drawable.money_banner_top);
		layoutParams = new AbsoluteLayout.LayoutParams(
								backgroundWidth - contentGap*4,
								34*ViewDraw.screenWidth/320,
								popupX + contentGap*2,
								bannerY
								);
		this.addView(banner, layoutParams);

		// title
		paint.setTextSize(Common.titleTextSize);
		TextView title1 = new TextView(this.context);
		title1.setTextSize(0, Common.titleTextSize);
		title1.setSingleLine(true);
		title1.setTextColor(ViewDraw.toColor(0x291408));
		String paintStr = title;
		if (title == null)
			paintStr = "";
		int titleWidth = ViewDraw.getTextWidth(paintStr, paint);
		int titleHeight = ViewDraw.getTextHeight(paintStr, paint);
		paintStr = "<b>" + paintStr + "</b>";
		title1.getPaint().setFakeBoldText(true);
		title1.setText(Html.fromHtml(paintStr));
		// Centres the title in a 32-unit band starting at bannerY; at width 320, a title 14 high
		// sits at bannerY + 9.
		layoutParams = new AbsoluteLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.centerX - titleWidth/2,
				(32*ViewDraw.screenWidth/320 - titleHeight)/2 + bannerY
				);
		this.addView(title1, layoutParams);
		
		AbsoluteLayout inputPanel = new AbsoluteLayout(this.context);
		// the title banner lies over the panel's top: its content starts below it
		inputPanel.setPadding(0, 34*ViewDraw.screenWidth/320, 0, 0);
		
		// icon info box
		int drawWidth = 0;
    	if (item != null){
    		// When the sprite gives no bitmap, the picture is skipped, drawWidth stays 0 and only
    		// the item title is added.
    		Bitmap bitmap = ViewDraw.spriteToFittedBitmap(World.createItemSprite(World.player, item));
    		if (bitmap != null){
    			ImageView img = new ImageView(this.context);
    			img.setImageDrawable(new BitmapDrawable(bitmap));
    			// The bitmap is scaled like a design length; a 40-wide bitmap draws 60 wide at
    			// width 480.
    			drawWidth = bitmap.getWidth()*ViewDraw.screenWidth/320;
    			// Right-aligned inside the panel; at width 320 with a 40-wide picture, x is 294 -
    			// 40 - 6 - 6 = 242.
    			int layoutX = backgroundWidth - drawWidth - contentGap - this.smallGap;
    			// At width 320 this is 34 - 34 + 20 = 20; at 480 it is 51 - 34 + 30 = 47, which
    			// puts the picture below the item title.
    			int layoutY = 34*ViewDraw.screenWidth/320 - 34 + 20*ViewDraw.screenWidth/320;

    			layoutParams = new AbsoluteLayout.LayoutParams(
    																	bitmap.getWidth()*ViewDraw.screenWidth/320,
    																	bitmap.getHeight()*ViewDraw.screenWidth/320,
    																	layoutX, layoutY);
    			inputPanel.addView(img, layoutParams);
    		}
    		// draw item title
    		TextView itemTitle = new TextView(context);
    		itemTitle.setTextSize(0, Common.buttonTextSize);
    		itemTitle.setText(Html.fromHtml("<b> <font color='#572917'>    " + AndroidText.itemInfoTitle + "</font><br/> <font color='#DEC799'>---------------</font></b>"));
    	    // Same x as the picture; without a bitmap, drawWidth is 0, so the title sits
    	    // contentGap + smallGap from the right edge.
    	    int layoutX = backgroundWidth - drawWidth - contentGap - this.smallGap;
    	    int layoutY = 34*ViewDraw.screenWidth/320 - 34;
    	    layoutParams = new AbsoluteLayout.LayoutParams(
    				LinearLayout.LayoutParams.WRAP_CONTENT,
    				LinearLayout.LayoutParams.WRAP_CONTENT,
    				layoutX, layoutY
    				);
    		inputPanel.addView(itemTitle, layoutParams);
    	}
		//
		int iconDrawWidth = 0;
		// An icon value of 0 means no icon, and iconDrawWidth stays 0.
		if (icon != 0) {
			ImageView imageView = new ImageView(this.context);
	    	imageView.setImageResource(icon);
			layoutParams = new AbsoluteLayout.LayoutParams(
									iconWidth, iconHeight,
									0, 34*ViewDraw.screenWidth/320 - 34
									);
			inputPanel.addView(imageView, layoutParams);
			iconDrawWidth = iconWidth;
		}
		
		// draw text
		ScrollView scrollView = new ScrollView(this.context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		// At width 320 with centerY 240 this is 240 - 42 - 34 - 18 = 146.
		int txtScrollViewHeight = ViewDraw.centerY - this.buttonHeight - 34*ViewDraw.screenWidth/320 - 18;
		
	    if (dealedMessage == null) {
	    	dealedMessage = "";
	    }
	    // With neither item nor icon, the TextView_MMO2 itself scrolls, placed at x iconDrawWidth
	    // (0 here) with width contentWidth.
	    if (item == null && icon == 0) {
	    	scrollView.addView(description);
			layoutParams = new AbsoluteLayout.LayoutParams(
														contentWidth,
														txtScrollViewHeight,
														iconDrawWidth, 34*ViewDraw.screenWidth/320 - 34
														);
			inputPanel.addView(scrollView, layoutParams);
	    } else {
	    	int textViewWidth;
	    	// Without an item picture the text also gives up two lineGaps. At width 320 with an
	    	// icon, the width is 294 - (26 + 32 + 18) = 218; with an icon and a 40-wide picture it
	    	// is 294 - (32 + 40 + 18) = 204.
	    	if (drawWidth == 0) {
	    		textViewWidth = backgroundWidth - (lineGap*2 + (iconDrawWidth + drawWidth + contentGap*3));
	    	}
	    	else
	    	{
	    		textViewWidth = backgroundWidth - (iconDrawWidth + drawWidth + contentGap*3);
	    	}

			layoutParams = new AbsoluteLayout.LayoutParams(
														textViewWidth,
														txtScrollViewHeight,
														iconDrawWidth + contentGap, 34*ViewDraw.screenWidth/320 - 34
														);
			inputPanel.addView(scrollView, layoutParams);
			
			TextView messageView = new TextView(this.context);
			messageView.setTextSize(0, Common.normalTextSize);
			messageView.setTextColor(Color.BLACK);
			// The null guard above gives Common.toHtml a non-null string here.
			messageView.setText(Html.fromHtml(Common.toHtml(dealedMessage)));
			scrollView.addView(messageView);
	    }
		// -------------------------------------------------------------
		LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.FILL_PARENT,
												ViewDraw.centerY - this.buttonHeight);
		// Top and side margins match the banner's offsets, so the banner overlays this panel's
		// top.
		panelParams.setMargins(contentGap*2, innerContentGap*5, contentGap*2, innerContentGap);
		inputPanel.setBackgroundResource(R.drawable.money_banner);
		popupLayout.addView(inputPanel, panelParams);
		
		Common.clearInput();
		
		ScrollView txtScrollView = new ScrollView(this.context);		
		txtScrollView.setHorizontalScrollBarEnabled(false);
		txtScrollView.setVerticalScrollBarEnabled(false);
		listLayout = new LinearLayout(this.context);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		
		// Divides before multiplying: centerY 240 gives 48*3 = 144, while 239 gives 47*3 = 141.
		int listHeight = ViewDraw.centerY/5*3;
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, listHeight);
		txtScrollView.addView(listLayout, listParams);

		popupLayout.addView(txtScrollView, listParams);
	}
	
    /**
     * Adds one TextView styled as a button, wired to SingleButtonListener; it does nothing while
     * listLayout is null. Constructors call it before addCloseButton, so the row lands above
     * close.
     */
    private void addButton(String buttonName) {
    	if (this.listLayout != null) {
			//
			TextView menuItem = new TextView(this.context);
			menuItem.setTextColor(Color.BLACK);
			menuItem.setTextSize(0, Common.buttonTextSize);
			menuItem.setSingleLine();
			menuItem.setGravity(Gravity.CENTER);
			menuItem.setText(buttonName);
			// background
			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
			drawable.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
			menuItem.setBackgroundDrawable(drawable);
			// click event
			menuItem.setOnClickListener(new SingleButtonListener(this));
			//
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, buttonRowHeight);
			params.setMargins(12*ViewDraw.screenWidth/320, 0, 12*ViewDraw.screenWidth/320, 0);
			this.listLayout.addView(menuItem, params);
		}
    }

	/**
	 * Public, so rows can be added after construction; they go after everything already in
	 * listLayout, including a close button if one was added. A null or empty array adds nothing.
	 */
	public void addButtons(String[] buttonNames) {
		if (this.listLayout != null && buttonNames != null && buttonNames.length != 0){
			for (int i=0; i<buttonNames.length; ++i){
				String buttonName = buttonNames[i];
				//
				TextView menuItem = new TextView(this.context);
				menuItem.setTextColor(Color.BLACK);
				menuItem.setTextSize(0, Common.buttonTextSize);
				menuItem.setSingleLine();
				menuItem.setGravity(Gravity.CENTER);
				menuItem.setText(buttonName);
				// background
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
				drawable.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
				menuItem.setBackgroundDrawable(drawable);
				// click event
				menuItem.setOnClickListener(new ItemButtonListener(this));
				//
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, buttonRowHeight);
				params.setMargins(12*ViewDraw.screenWidth/320, 2*ViewDraw.screenWidth/320, 10*ViewDraw.screenWidth/320, 8*ViewDraw.screenWidth/320);
				this.listLayout.addView(menuItem, params);
			}
		}
	}
	
	/**
	 * Uses listLayout without a null test, so it must run after initDialog; every constructor that
	 * calls it runs initDialog first.
	 */
	private void addCloseButton() {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
		drawable.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
		//
		Button closeButton = new Button(this.context);
		closeButton.setText(Common.getString(R.string.CLOSE));
		closeButton.setTextColor(Color.BLACK);
		closeButton.setTextSize(0, Common.buttonTextSize);
		closeButton.setBackgroundDrawable(drawable);
		closeButton.setOnClickListener(new BottomCloseListener(this));
		//
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, buttonRowHeight);
		params.setMargins(12*ViewDraw.screenWidth/320, 0, 12*ViewDraw.screenWidth/320, 0);
		this.listLayout.addView(closeButton, params);
	}
	
	/**
	 * Nothing in this class assigns text after its initial empty value.
	 */
	public final String getText() {
		return this.text;
	}

	/**
	 * Draws nothing itself; the child views added by the constructors render the panel.
	 */
	@Override
	public final void draw(Canvas canvas, int mx, int my, Paint paint) {

	}
	
	/**
	 * Stores any caller object; getUserData returns the same reference unchanged.
	 */
	public final void setUserData(Object data) {
		this.userData = data;
	}

	/**
	 * The show, hide and reset hooks do nothing, because all layout is fixed at construction.
	 */
	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		
	}

	@Override
    public final void onReset() {
		
	}
    
    public final Object getUserData() {
		return this.userData;
	}
}
