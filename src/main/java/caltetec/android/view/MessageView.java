/*
 * Builds full-screen overlay layers on an absolute layout. There are guide masks that dim
 * everything outside a circle, rectangle or path and can add an animated finger, a daily panel
 * with notice and login-reward tabs, dialogs with one or two input fields, and message dialogs
 * with an optional sprite and item icon. Sizes and positions are 320-pixel design values scaled by
 * ViewDraw.screenWidth. Constructors that build children add the full-screen bottom layer first,
 * so later children draw above it. Clickable children get view ids routed to one shared
 * MessageViewClickListener. Static factories fix the arguments for each dialog kind.
 */
package caltetec.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class MessageView extends MMO2LayOut {
	public static int displayMode = 0;
	/**
	 * Static, so one value is shared by every MessageView. fillDailyContent copies today's reward
	 * type into it and setSelection overwrites it. It stays -1 until one of them runs.
	 */
	public static int selectedRewardDay = -1;
	public static int messageKind = 0;
	/**
	 * These constants are evaluated once, when the class is first initialized, from whatever
	 * ViewDraw.screenWidth holds then. Each scales a 320-pixel design value: on a 480-pixel-wide
	 * screen PANEL_WIDTH is 480*294/320 = 441 and ROW_HEIGHT is 480*22/320 = 33.
	 */
	public static final int PANEL_WIDTH = ViewDraw.screenWidth * 294 / 320;
	public static final int PANEL_OFFSET = ViewDraw.screenWidth * 42 / 320;
	public static final int PANEL_MARGIN = ViewDraw.screenWidth * 11 / 320;
	public static int panelHeight = ViewDraw.screenWidth * 210 / 320;
	public static final int ROW_HEIGHT = ViewDraw.screenWidth * 22 / 320;
	/** Horizontal correction for the label under the input field. */
	private static int labelShift = 0;
	public static int baseOffset = 83;
	Object userObject;
	boolean dismissed = false;
	boolean confirmed = false;
	int selectedDay = 0;
	public byte step = 0;
	LinearLayout container = null;
	/**
	 * Scratch holder. Each child gets a freshly built params object stored here just before its
	 * addView, so no two children share one, and release() drops the last one.
	 */
	private AbsoluteLayout.LayoutParams layoutParams = null;
	int maxWidth = ViewDraw.screenWidth * 2 / 3;
	int maxHeight = ViewDraw.screenHeight * 2 / 3;
	/**
	 * One slot per login day. fillDailyContent stores the row for list index i in slot i, so
	 * World.mailArray must hold at most seven entries.
	 */
	LinearLayout[] rewardRows = new LinearLayout[7];
	private final byte stateHidden = 0;
	private final byte stateShowing = 1;
	private final byte stateDone = 2;
	public String G = "";
	public String H = "";
	/** Edit控件 */
	public EditText_MMO2 firstInput = null;
	public EditText_MMO2 secondInput = null;
	int buttonCount = 1;
	private boolean guideMode = false;
	private Object[] extraData = null;
	/**
	 * Built by every constructor and bound to this view. It is set on the reward rows, tabs, hit
	 * areas and most dialog buttons. The input dialogs give their OK, Cancel and Close buttons
	 * dedicated listeners instead.
	 */
	MessageViewClickListener clickHandler;
	/**
	 * The full-screen bottom layer: the clip bitmap in the three guide constructors, or the
	 * dialog_bg image added by addDimBackground in the dialog constructors.
	 */
	ImageView backgroundView;
	/**
	 * What the guide points at: the anchor passed in, or the transparent hit area when the
	 * constructor adds one. It stays null in the dialog constructors.
	 */
	public View targetView;
	public PointerData pointerData;
	ScrollView scrollView;
	/**
	 * Refers to the most recently built text view. The two-field dialog with t == 2 and the
	 * labeled dialog replace it, so afterwards it refers to the lower label rather than the
	 * message.
	 */
	TextView_MMO2 messageText;
	StateListDrawable closeButtonDrawable;
	MessageView self;
	/**
	 * Reused for several measurements with its text size changed between them, so each width taken
	 * from it depends on the size set just before. release() sets it to null.
	 */
	Paint measurePaint;
	TextView_MMO2 contentText;
	public Button_MMO2 rewardButton;
	StateListDrawable rewardButtonDrawable;
	public Button_MMO2 noticeButton;
	StateListDrawable noticeButtonDrawable;
	Button_MMO2 closeButton;
	StateListDrawable actionButtonDrawable;
	/**
	 * Assigned twice by the daily panel constructor; after construction it refers to the
	 * reward-claim button (id 5003), even on the notice tab where that button is not added.
	 */
	Button_MMO2 actionButton;
	TextView titleText;
	BorderTextView titleBorderText;

	/**
	 * Adds no children, so this layer stays empty apart from its click listener.
	 */
	public MessageView(Context context, final short buttonID) {
		super(context, buttonID);
		clickHandler = new MessageViewClickListener(this);
	}

	/** Dims the screen except for a circular hole. */
	public MessageView(Context context, final short buttonID, int centerX, int centerY, int radius,
			boolean showFinger) {
		super(context, buttonID);
		clickHandler = new MessageViewClickListener(this);
		// clipBitmap is wrapped right after this call, so the background takes the shared bitmap
		// as it stands once the circle mask has been drawn; keep the two steps in this order.
		ViewDraw.drawCircleMask(centerX, centerY, radius);
		backgroundView = new ImageView(context);
		backgroundView.setBackgroundDrawable(new BitmapDrawable(ViewDraw.clipBitmap));
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, ViewDraw.screenHeight, 0, 0);
		// Fades the dim layer from transparent to half opacity over 300 ms; setFillAfter keeps it
		// at 0.5 after the animation ends instead of snapping back to full opacity.
		Animation animation = new AlphaAnimation(0.0F, 0.5F);
		animation.setDuration(300L);
		backgroundView.setAnimation(animation);
		animation.setFillAfter(true);
		backgroundView.setOnClickListener(clickHandler);
		// A tap on the dimmed area reaches clickHandler with id 4005. The id-9999 view added later
		// sits on top inside the hole's square, so taps there reach the handler with that id
		// instead.
		backgroundView.setId(4005);
		// The animation is attached with setAnimation, not started here. It is passed, together
		// with this view, to the layout listener registered on the background's view tree.
		backgroundView.getViewTreeObserver().addOnGlobalLayoutListener(new CircleMaskLayoutListener(this, animation));
		addView(backgroundView, layoutParams);
		ImageView hitArea = new ImageView(context);
		hitArea.setOnClickListener(clickHandler);
		hitArea.setId(9999);
		hitArea.setBackgroundColor(0);
		// The hit area is the square bounding the circle. For example, center (160, 200) with
		// radius 40 gives an 80 by 80 square whose top-left corner is (120, 160).
		int left = centerX - radius;
		int top = centerY - radius;
		int size = radius * 2;
		layoutParams = new AbsoluteLayout.LayoutParams(size, size, left, top);
		addView(hitArea, layoutParams);
		// The finger and any later code aim at the transparent square rather than at a view
		// supplied by the caller.
		targetView = hitArea;
		if (showFinger) {
			addPointingFinger(context, targetView, left, top, size, size);
		}
	}

	public MessageView(Context context, final short buttonID, String text, int boxType, int boxX, int boxY,
			int boxWidth, int boxHeight, boolean guide, View anchor, PointerData pointer, int areaX, int areaY,
			int areaWidth, int areaHeight, boolean showFinger) {
		this(context, buttonID, text, boxType, boxX, boxY, boxWidth, boxHeight, guide, anchor, pointer, areaX, areaY,
				areaWidth, areaHeight, showFinger, false);
	}

	/** Dims the screen except for a rectangle taken from a view, a pointer or the given area. */
	public MessageView(Context context, final short buttonID, String text, int boxType, int boxX, int boxY,
			int boxWidth, int boxHeight, boolean guide, View anchor, PointerData pointer, int areaX, int areaY,
			int areaWidth, int areaHeight, boolean showFinger, boolean useGivenArea) {
		// The hole is taken from the first source present: the anchor view, then the pointer data,
		// then a non-negative area. If none applies, the area is zero-sized at the origin.
		super(context, buttonID);
		this.clickHandler = new MessageViewClickListener(this);
		targetView = anchor;
		pointerData = pointer;
		guideMode = guide;
		boolean addHitArea;
		if (anchor != null) {
			if (!useGivenArea) {
				// Only the anchor's size and on-screen location are used. Before layout its width
				// and height are 0, so the hole has no size. The on-screen coordinates are used
				// directly as positions inside this layer.
				anchor.getLeft();
				anchor.getTop();
				areaWidth = anchor.getWidth();
				areaHeight = anchor.getHeight();
				int[] location = {0, 0};
				anchor.getLocationOnScreen(location);
				areaX = location[0];
				areaY = location[1];
			}
			// With an anchor or a pointer, no hit area is added. The background also gets no
			// listener, because of the null checks further down.
			addHitArea = false;
		} else if (pointer != null) {
			areaX = pointer.x;
			areaY = pointer.y;
			areaWidth = pointer.width;
			areaHeight = pointer.height;
			addHitArea = false;
		} else if (areaX >= 0 && areaY >= 0) {
			// An explicit area with non-negative x and y asks for a transparent clickable view
			// over the hole, subject to the size check below.
			addHitArea = true;
		} else {
			// Fallback: every coordinate becomes 0. The later check for positive width and height
			// then skips the hit area, leaving only the clickable background.
			areaHeight = 0;
			areaWidth = 0;
			areaY = 0;
			areaX = 0;
			addHitArea = true;
		}
		// In guide mode no hit area is added whatever the source. isModal() later reports this
		// mode.
		if (guide) {
			addHitArea = false;
		}
		// The mask call takes corners, not a size. For example, area x 10, y 20, width 100, height
		// 40 becomes the rectangle from (10, 20) to (110, 60).
		ViewDraw.drawRoundRectMask(areaX, areaY, areaX + areaWidth, areaY + areaHeight);
		backgroundView = new ImageView(context);
		backgroundView.setBackgroundDrawable(new BitmapDrawable(ViewDraw.clipBitmap));
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, ViewDraw.screenHeight, 0, 0);
		addView(backgroundView, layoutParams);
		Animation animation = new AlphaAnimation(0.0F, 0.5F);
		animation.setDuration(300L);
		animation.setFillAfter(true);
		backgroundView.setAnimation(animation);
		backgroundView.getViewTreeObserver().addOnGlobalLayoutListener(new RectMaskLayoutListener(this, animation));
		// The background takes clicks, as id 4005, only when there is neither an anchor nor a
		// pointer.
		if (targetView == null && pointerData == null) {
			backgroundView.setId(4005);
			backgroundView.setOnClickListener(this.clickHandler);
		}
		// The negative-coordinate and zero-size cases both end here with no hit area. When a hit
		// area is added, targetView switches to it, so the finger aims at that view.
		if (addHitArea && areaX >= 0 && areaY >= 0 && areaWidth > 0 && areaHeight > 0) {
			ImageView hitArea = new ImageView(context);
			hitArea.setBackgroundColor(0);
			hitArea.setOnClickListener(this.clickHandler);
			hitArea.setId(9999);
			if (targetView != null) {
				hitArea.setTag(targetView);
			}
			layoutParams = new AbsoluteLayout.LayoutParams(areaWidth, areaHeight, areaX, areaY);
			addView(hitArea, layoutParams);
			targetView = hitArea;
		}
		// boxType 1 builds a box sized to the text. boxType 2 builds a fixed frame sized from the
		// bg_2_1 bitmap and needs non-empty text. Any other value adds no text box.
		if (boxType == 1) {
			addTextBox(context, text, guide, boxX, boxY, boxWidth, boxHeight);
		} else if (boxType == 2 && text != null && !"".equals(text)) {
			Resources resources = MainActivity.resources;
			Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.bg_2_1);
			int padding = ViewDraw.screenWidth * 16 / 320;
			// The bitmap's size is scaled from the 320-pixel design width to the current screen
			// width, like every other dimension here.
			int bitmapWidth = bitmap.getWidth() * ViewDraw.screenWidth / 320;
			int bitmapHeight = bitmap.getHeight() * ViewDraw.screenWidth / 320;
			// The width is at least the scaled bitmap plus padding and at most the screen minus a
			// small margin. On a 480-pixel screen with a 200-pixel bitmap, padding is 24 and the
			// cap is 465. A requested width of 250 becomes 324.
			int width = Math.min(Math.max(boxWidth, bitmapWidth + padding),
					ViewDraw.screenWidth - ViewDraw.screenWidth * 10 / 320);
			int height = Math.min(bitmapHeight + padding, ViewDraw.screenHeight - ViewDraw.screenWidth * 10 / 320);
			LinearLayout frame = new LinearLayout(context);
			frame.setBackgroundResource(R.drawable.ui_001_9);
			frame.setOrientation(1);
			// -1 for either coordinate centers the frame on that axis.
			if (boxX == -1) {
				boxX = (ViewDraw.screenWidth - width) / 2;
			}
			if (boxY == -1) {
				boxY = (ViewDraw.screenHeight - height) / 2;
			}
			// A frame that would reach the screen's bottom or right edge is moved back so it ends
			// 4/320 of the width before that edge.
			if (boxY + height >= ViewDraw.screenHeight) {
				boxY = ViewDraw.screenHeight - height - ViewDraw.screenWidth * 4 / 320;
			}
			if (boxX + width >= ViewDraw.screenWidth) {
				boxX = ViewDraw.screenWidth - width - ViewDraw.screenWidth * 4 / 320;
			}
			layoutParams = new AbsoluteLayout.LayoutParams(width, height, boxX, boxY);
			addView(frame, layoutParams);
			// The finger hint is 32 by 26 pixels, so subtracting those sizes from the frame's
			// right and bottom edges puts it flush in the frame's bottom-right corner.
			if (guide) {
				addFingerHint(context, width + boxX - 32, height + boxY - 26);
			}
			this.scrollView = new ScrollView(context);
			this.scrollView.setHorizontalScrollBarEnabled(false);
			this.scrollView.setVerticalScrollBarEnabled(false);
			this.scrollView.setBackgroundResource(R.drawable.bg_2_1);
			// fillViewport stretches the content to the scroll view's height when the text is
			// shorter than the frame.
			this.scrollView.setFillViewport(true);
			LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(-1, -1);
			frame.addView(this.scrollView, scrollParams);
			LinearLayout content = new LinearLayout(context);
			content.setOrientation(1);
			LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1, -1);
			this.scrollView.addView(content, contentParams);
			messageText = new TextView_MMO2(context);
			String formatted = TextView_MMO2.formatText(text);
			messageText.setContent(formatted);
			messageText.setTextSize(Common.normalTextSize);
			// In guide mode the text itself is clickable with the same id 9999 used for hit areas,
			// so tapping the explanation reaches the handler like tapping the target.
			if (guide) {
				messageText.setOnClickListener(this.clickHandler);
				messageText.setId(9999);
			}
			// -16777216 is 0xFF000000, opaque black.
			messageText.setTextColor(-16777216);
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-1, -1);
			textParams.setMargins(ViewDraw.screenWidth * 4 / 320, ViewDraw.screenWidth * 2 / 320,
					ViewDraw.screenWidth * 4 / 320, ViewDraw.screenWidth * 2 / 320);
			content.addView(messageText, textParams);
		}
		if (showFinger) {
			// The anchor is passed on so addPointingFinger can shift the finger for anchors with
			// special ids or tags. The area used is the final hole, after any fallback zeros.
			addPointingFinger(context, anchor, areaX, areaY, areaWidth, areaHeight);
		}
	}

	/** Dims the screen except for the given rectangles and shows a moving finger between them. */
	public MessageView(Context context, final short buttonID, String text, View anchor, int boxX, int boxY,
			int[] fromRect, int[] toRect, boolean showGesture) {
		super(context, buttonID);
		this.clickHandler = new MessageViewClickListener(this);
		// The mask path is built from up to two rectangles that stay clear. Each array holds left,
		// top, right and bottom in that order.
		Path path = new Path();
		int right = ViewDraw.screenWidth - 20;
		int bottom = ViewDraw.screenHeight - 20;
		// With no rectangles, a rounded rectangle inset 20 pixels from every edge with 14-pixel
		// corners is used instead.
		if (fromRect == null && toRect == null) {
			path.addRoundRect(new RectF(20.0F, 20.0F, right, bottom), 14.0F, 14.0F, Path.Direction.CW);
		}
		// An array that is non-null but not exactly four long is skipped. If the other array is
		// null, the rounded fallback is not added either, so the path stays empty.
		if (fromRect != null && fromRect.length == 4) {
			path.addRect(fromRect[0], fromRect[1], fromRect[2], fromRect[3], Path.Direction.CW);
		}
		if (toRect != null && toRect.length == 4) {
			path.addRect(toRect[0], toRect[1], toRect[2], toRect[3], Path.Direction.CW);
		}
		ViewDraw.drawPathMask(path);
		backgroundView = new ImageView(context);
		backgroundView.setBackgroundDrawable(new BitmapDrawable(ViewDraw.clipBitmap));
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, ViewDraw.screenHeight, 0, 0);
		Animation animation = new AlphaAnimation(0.0F, 0.5F);
		animation.setDuration(300L);
		backgroundView.setAnimation(animation);
		animation.setFillAfter(true);
		backgroundView.getViewTreeObserver().addOnGlobalLayoutListener(new PathMaskLayoutListener(this, animation));
		addView(backgroundView, layoutParams);
		// The text box is given three quarters of the screen width and ViewDraw.centerY as its
		// height budget. addTextBox may shrink that height to fit the text.
		addTextBox(context, text, false, boxX, boxY, ViewDraw.screenWidth * 3 / 4, ViewDraw.centerY);
		// Set after the text box so the anchor, not a hit area, is the target; this constructor
		// adds no hit area.
		targetView = anchor;
		if (showGesture) {
			short centerX = ViewDraw.centerX;
			short centerY = ViewDraw.centerY;
			int fingerX;
			int moveY;
			int moveX;
			int fingerY;
			// The finger starts at the center of fromRect, offset by (-6, -16), and moves to the
			// same point in toRect. For example, from (100,200,160,240) and to (200,300,260,340),
			// it starts at (124,204) and moves by (100,100).
			if (fromRect != null && toRect != null && fromRect.length == 4 && toRect.length == 4) {
				fingerX = fromRect[0] + (fromRect[2] - fromRect[0]) / 2 - 6;
				fingerY = fromRect[1] + (fromRect[3] - fromRect[1]) / 2 - 16;
				int targetX = toRect[0] + (toRect[2] - toRect[0]) / 2 - 6;
				moveY = toRect[1] + (toRect[3] - toRect[1]) / 2 - 16 - fingerY;
				moveX = targetX - fingerX;
			} else {
				// Without two valid rectangles the finger sits at the screen center and does not
				// move.
				fingerX = centerX;
				moveY = 0;
				moveX = 0;
				fingerY = centerY;
			}
			View finger = new View(context);
			// true makes the translation and the fade share one interpolator.
			AnimationSet set = new AnimationSet(true);
			// The frame animation plays finger01 for 500 ms, then finger02 for 500 and 1000 ms, a
			// 2000 ms cycle.
			int[] frames = new int[3];
			frames[0] = R.drawable.finger01;
			frames[1] = R.drawable.finger02;
			frames[2] = R.drawable.finger02;
			AnimationDrawable frameAnimation = GifView_MMO2.createAnimation(context, frames, new int[]{500, 500, 1000},
					true);
			finger.setBackgroundDrawable(frameAnimation);
			// These are absolute pixel deltas. The finger slides from a 1-pixel offset to (moveX,
			// moveY), starting 1000 ms in, lasting 1000 ms and repeating, since -1 means infinite.
			Animation move = new TranslateAnimation(1.0F, moveX, 1.0F, moveY);
			move.setStartOffset(1000L);
			move.setDuration(1000L);
			move.setRepeatCount(-1);
			set.addAnimation(move);
			// The fade from full to half opacity starts at 1500 ms and lasts 500 ms, so it covers
			// the second half of the slide.
			Animation fade = new AlphaAnimation(1.0F, 0.5F);
			fade.setStartOffset(1500L);
			fade.setDuration(500L);
			fade.setRepeatCount(-1);
			set.addAnimation(fade);
			finger.startAnimation(set);
			finger.getViewTreeObserver().addOnGlobalLayoutListener(new GuideFingerLayoutListener(this, frameAnimation));
			// The finger is 64 by 52 pixels regardless of screen width, unlike the scaled
			// dimensions elsewhere.
			layoutParams = new AbsoluteLayout.LayoutParams(64, 52, fingerX, fingerY);
			addView(finger, layoutParams);
		}
	}

	/** Daily panel with notice and login reward tabs. */
	public MessageView(Context context, final short buttonID, String text, String msg, String extra, int buttonNum,
			int tag, boolean enable, int extraValue, boolean gonggao, boolean showReward) {
		super(context, buttonID);
		this.clickHandler = new MessageViewClickListener(this);
		// The panel's own id is the tab it was built for: 5001 for notices, 5002 for login
		// rewards.
		setId(tag);
		buttonCount = buttonNum;
		this.closeButtonDrawable = new StateListDrawable();
		int margin = ViewDraw.screenWidth * 34 / 320;
		// The dim layer is added before the panel so every later child draws above it.
		addDimBackground(context);
		this.self = this;
		int panelWidth = ViewDraw.screenWidth - ViewDraw.screenWidth * 26 / 320;
		int marginX = ViewDraw.screenWidth * 6 / 320;
		int marginY = ViewDraw.screenWidth * 8 / 320;
		// The division runs first. A centerY of 403 gives 403 / 5 = 80, times 6 = 480, so the
		// remainder is lost before scaling.
		int scrollHeight = ViewDraw.centerY / 5 * 6;
		measurePaint = new Paint();
		measurePaint.setTextSize(Common.mediumTextSize);
		contentText = new TextView_MMO2(context);
		contentText.setTextSize(Common.normalTextSize);
		contentText.setTextColor(-16777216);
		String formatted = TextView_MMO2.formatText(msg);
		contentText.setText(Html.fromHtml(formatted));
		ViewDraw.getTextWidth(contentText.getText().toString(), measurePaint);
		Common.countOccurrences(formatted, "\n");
		contentText.getLineHeight();
		// Centers the panel horizontally on ViewDraw.centerX.
		int panelLeft = ViewDraw.centerX - panelWidth / 2;
		LinearLayout panel = new LinearLayout(context);
		panel.setBackgroundResource(R.drawable.bg_daily_1);
		panel.setOrientation(1);
		// The panel is taller than the screen by nothing only when margins fit. With screenWidth
		// 480, margin is 51, so height is screenHeight - 102 and the top sits 153 pixels above
		// centerY / 2.
		layoutParams = new AbsoluteLayout.LayoutParams(panelWidth, ViewDraw.screenHeight - margin * 2, panelLeft,
				ViewDraw.centerY / 2 - margin * 3);
		addView(panel, layoutParams);
		ScrollView scroller = new ScrollView(context);
		scroller.setHorizontalScrollBarEnabled(false);
		scroller.setVerticalScrollBarEnabled(false);
		scroller.setBackgroundResource(R.drawable.bg_daily_2);
		LinearLayout.LayoutParams scrollerLayoutParams = new LinearLayout.LayoutParams(-1, scrollHeight);
		// Both tabs use the same scroller margins; any other tag leaves the scroller without
		// margins.
		if (tag == 5001) {
			scrollerLayoutParams.setMargins(marginX * 2, marginY * 6, marginX * 2, marginY * 2);
		} else if (tag == 5002) {
			scrollerLayoutParams.setMargins(marginX * 2, marginY * 6, marginX * 2, marginY * 2);
		}
		panel.addView(scroller, scrollerLayoutParams);
		// selectedDay starts at today's column index before the rows are built. setSelection can
		// later change it.
		selectedDay = World.colIndex;
		// Fills the scroller for this tag before the tab buttons are added, so the tabs and close
		// button are drawn over the panel content.
		fillDailyContent(context, scroller, tag, formatted);

		// login reward tab
		String loginText = Common.getString(R.string.DENGLU);
		String title = loginText + Common.getString(R.string.REWARD);
		Paint rewardPaint = new Paint();
		rewardButton = new Button_MMO2(context);
		rewardPaint.setTextSize(Common.mediumTextSize);
		int rewardWidth = ViewDraw.getTextWidth(title, rewardPaint);
		int rewardHeight = ViewDraw.getTextHeight(title, rewardPaint);
		BitmapFactory.decodeResource(getResources(), R.drawable.button_02).getHeight();
		// Centers the measured title width within the 90/320-wide tab and places the vertical
		// value halfway between the text height and the 35/320 tab height.
		int btnLeft = (ViewDraw.screenWidth * 90 / 320 - rewardWidth) / 2;
		int btnTop = (rewardHeight + ViewDraw.screenWidth * 35 / 320) / 2;
		this.rewardButtonDrawable = new StateListDrawable();
		// The active tab gets lable2 and white text. The inactive one gets lable1 and orange text,
		// 0xFFAB58. The pressed state uses lable2 either way.
		if (showReward) {
			this.rewardButtonDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.lable2));
			rewardButton.setLabel(btnLeft, btnTop, title, 2, 0, 0xFFFFFF, ViewDraw.screenWidth * 16 / 320, true);
		} else {
			this.rewardButtonDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.lable1));
			rewardButton.setLabel(btnLeft, btnTop, title, 2, 0, 0xFFAB58, ViewDraw.screenWidth * 16 / 320, true);
		}
		this.rewardButtonDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.lable2));
		rewardButton.setId(5002);
		rewardButton.setOnClickListener(this.clickHandler);
		rewardButton.setBackgroundDrawable(this.rewardButtonDrawable);
		// The reward tab sits 108/320 of the width right of the panel's left edge and the notice
		// tab 20/320. Both are at y = centerY / 6 and sized 90 by 35 design pixels.
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 90 / 320,
				ViewDraw.screenWidth * 35 / 320, ViewDraw.screenWidth * 108 / 320 + panelLeft, ViewDraw.centerY / 6);
		addView(rewardButton, layoutParams);

		// notice tab
		String noticeTitle = Common.getString(R.string.AFFICHE);
		Paint paint = new Paint();
		noticeButton = new Button_MMO2(context);
		paint.setTextSize(Common.mediumTextSize);
		int width_r = ViewDraw.getTextWidth(noticeTitle, paint);
		int height_r = ViewDraw.getTextHeight(noticeTitle, paint);
		BitmapFactory.decodeResource(getResources(), R.drawable.button_02).getHeight();
		int Lbutton3 = (ViewDraw.screenWidth * 90 / 320 - width_r) / 2;
		int Ltop = (height_r + ViewDraw.screenWidth * 35 / 320) / 2;
		this.noticeButtonDrawable = new StateListDrawable();
		// gonggao selects the notice tab's active look, just as showReward does for the reward
		// tab.
		if (gonggao) {
			this.noticeButtonDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.lable2));
			noticeButton.setLabel(Lbutton3, Ltop, noticeTitle, 2, 0, 0xFFFFFF, ViewDraw.screenWidth * 16 / 320, true);
		} else {
			this.noticeButtonDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.lable1));
			noticeButton.setLabel(Lbutton3, Ltop, noticeTitle, 2, 0, 0xFFAB58, ViewDraw.screenWidth * 16 / 320, true);
		}
		this.noticeButtonDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.lable2));
		// The tabs carry the same ids as the tags, 5001 and 5002, so the handler receives the tab
		// matching the panel id used to build it.
		noticeButton.setId(5001);
		noticeButton.setOnClickListener(this.clickHandler);
		noticeButton.setBackgroundDrawable(this.noticeButtonDrawable);
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 90 / 320,
				ViewDraw.screenWidth * 35 / 320, ViewDraw.screenWidth * 20 / 320 + panelLeft, ViewDraw.centerY / 6);
		addView(noticeButton, layoutParams);

		Paint paint1 = new Paint();
		String closeTitle = Common.getString(R.string.CLOSE);
		closeButton = new Button_MMO2(context);
		paint1.setTextSize(Common.largeTextSize);
		int width_1 = ViewDraw.getTextWidth(closeTitle, paint1);
		int height_1 = ViewDraw.getTextHeight(closeTitle, paint1);
		Bitmap buttonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.button_02);
		buttonBitmap.getWidth();
		buttonBitmap.getHeight();
		// Centers the close label within a 265/320-wide span and vertically within the 36/320
		// height, then raises it by 2 pixels.
		int Lbutton = (ViewDraw.screenWidth * 265 / 320 - width_1) / 2;
		int Ltop2 = (height_1 + ViewDraw.screenWidth * 36 / 320) / 2;
		closeButton.setLabel(Lbutton, Ltop2 - 2, closeTitle, 2, 0, 0xFFFFFF, ViewDraw.screenWidth * 18 / 320, true);
		closeButton.setId(4001);
		closeButton.setOnClickListener(this.clickHandler);
		// The pressed state is added before the plain enabled state because a StateListDrawable
		// uses the first entry whose states all match.
		this.closeButtonDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.button_daily_2));
		this.closeButtonDrawable.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.button_daily_1));
		closeButton.setBackgroundDrawable(this.closeButtonDrawable);
		// The x position is panelWidth / 11 and is not offset by panelLeft. With panelWidth 441
		// this is 40. The y position is 87/320 of the width above the screen bottom.
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 270 / 320,
				ViewDraw.screenWidth * 36 / 320, panelWidth / 11 * 1,
				ViewDraw.screenHeight - ViewDraw.screenWidth * 87 / 320);
		addView(closeButton, layoutParams);

		// view button, shown on the notice tab
		this.actionButtonDrawable = new StateListDrawable();
		Paint paint_v = new Paint();
		actionButton = new Button_MMO2(context);
		paint_v.setTextSize(Common.largeTextSize);
		String viewTitle = Common.getString(R.string.VIEW) + AndroidText.viewSuffix;
		int width_v = ViewDraw.getTextWidth(viewTitle, paint_v);
		int height_v = ViewDraw.getTextHeight(viewTitle, paint_v);
		Bitmap buttonBitmap_v = BitmapFactory.decodeResource(getResources(), R.drawable.button_02);
		buttonBitmap_v.getWidth();
		buttonBitmap_v.getHeight();
		int Lbutton_v = (ViewDraw.screenWidth * 265 / 320 - width_v) / 2;
		int Ltop2_v = (height_v + ViewDraw.screenWidth * 36 / 320) / 2;
		actionButton.setLabel(Lbutton_v, Ltop2_v - 2, " " + viewTitle, 2, 0, 0xFFFFFF,
				ViewDraw.screenWidth * 18 / 320, true);
		actionButton.setId(4002);
		actionButton.setOnClickListener(this.clickHandler);
		this.actionButtonDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.button_daily_2));
		this.actionButtonDrawable.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.button_daily_1));
		actionButton.setBackgroundDrawable(this.actionButtonDrawable);
		// The view button sits 40/320 of the width above the close button, at 127/320 instead of
		// 87/320 from the bottom.
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 270 / 320,
				ViewDraw.screenWidth * 36 / 320, panelWidth / 11 * 1,
				ViewDraw.screenHeight - ViewDraw.screenWidth * 127 / 320);
		// The view button, id 4002, appears only on the notice tab.
		if (tag == 5001) {
			addView(actionButton, layoutParams);
		}

		// reward button, shown on the reward tab
		this.actionButtonDrawable = new StateListDrawable();
		Paint paint_v_reward = new Paint();
		actionButton = new Button_MMO2(context);
		paint_v_reward.setTextSize(Common.largeTextSize);
		String rewardText = Common.getString(R.string.GET_ACHIEVEMENT_REWARD);
		int width_v_reward = ViewDraw.getTextWidth(rewardText, paint_v_reward);
		int height_v_reward = ViewDraw.getTextHeight(rewardText, paint_v_reward);
		Bitmap buttonBitmap_v_reward = BitmapFactory.decodeResource(getResources(), R.drawable.button_02);
		buttonBitmap_v_reward.getWidth();
		buttonBitmap_v_reward.getHeight();
		int Lbutton_v_reward = (ViewDraw.screenWidth * 265 / 320 - width_v_reward) / 2;
		int Ltop2_v_reward = (height_v_reward + ViewDraw.screenWidth * 36 / 320) / 2;
		actionButton.setLabel(Lbutton_v_reward, Ltop2_v_reward - 2, rewardText, 2, 0, 0xFFFFFF,
				ViewDraw.screenWidth * 18 / 320, true);
		actionButton.setId(5003);
		actionButton.setOnClickListener(this.clickHandler);
		this.actionButtonDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.button_daily_2));
		this.actionButtonDrawable.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.button_daily_1));
		actionButton.setBackgroundDrawable(this.actionButtonDrawable);
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 270 / 320,
				ViewDraw.screenWidth * 36 / 320, panelWidth / 11 * 1,
				ViewDraw.screenHeight - ViewDraw.screenWidth * 127 / 320);
		// The claim button, id 5003, appears only on the reward tab, in the same slot the view
		// button uses on the notice tab.
		if (tag == 5002) {
			addView(actionButton, layoutParams);
		}
	}

	/** Dialog with one or two input fields. */
	public MessageView(Context context, final short buttonID, String text, String msg, String s, String back,
			String button, String button2, boolean enable, boolean b1, int t, int images, GameSprite sprite) {
		// t is the number of input rows (1 or 2). images == 2 restricts the first field to digits.
		// back and button2 are the two hints, and button is the second field's label. enable adds
		// OK and Cancel; b1 without enable adds Close.
		super(context, buttonID);
		this.clickHandler = new MessageViewClickListener(this);
		this.closeButtonDrawable = new StateListDrawable();
		int headerHeight = ViewDraw.screenWidth * 34 / 320;
		int bottomPadding = ViewDraw.screenWidth * 10 / 320;
		int buttonGap = ViewDraw.screenWidth * 11 / 320;
		int textPadding = ViewDraw.screenWidth * 6 / 320;
		int buttonRowHeight = ViewDraw.screenWidth * 41 / 320;
		int buttonTopMargin = ViewDraw.screenWidth * 5 / 320;
		int buttonBottomMargin = ViewDraw.screenWidth * 6 / 320;
		int panelWidth = ViewDraw.screenWidth - ViewDraw.screenWidth * 26 / 320;
		int inputHeight = ViewDraw.screenWidth * 27 / 320;
		int inputWidth = ViewDraw.screenWidth - ViewDraw.screenWidth * 90 / 320;
		int marginX = ViewDraw.screenWidth * 6 / 320;
		int marginY = ViewDraw.screenWidth * 7 / 320;
		int rowHeight = ViewDraw.screenWidth * 30 / 320;
		int inputLeft = ViewDraw.screenWidth * 13 / 320;
		short maxScrollHeight = ViewDraw.centerY;
		measurePaint = new Paint();
		measurePaint.setTextSize(Common.mediumTextSize);
		int fontSize = Common.normalTextSize;
		messageText = new TextView_MMO2(context);
		messageText.setTextSize(Common.normalTextSize);
		messageText.setTextColor(-16777216);
		String textContent = TextView_MMO2.formatText(msg);
		messageText.setContent(textContent);
		// Estimates the message's line count from its width at medium size. For example, on a
		// 480-pixel screen a 600-pixel text wraps at 390, giving 600 / 390 + 1 = 2 lines.
		int lines = ViewDraw.getTextWidth(messageText.getText().toString(), measurePaint)
				/ (ViewDraw.screenWidth - ViewDraw.screenWidth * 60 / 320) + 1;
		int breaks = Common.countOccurrences(textContent, "\n");
		// More than three breaks count one less. For example, 5 breaks give 4 - 1 = 3 extra lines,
		// so 2 becomes 5, and the increment below makes 6.
		int extraLines = (breaks > 3 ? breaks - 1 : breaks) - 1;
		if (extraLines > 0) {
			lines = extraLines + lines;
		}
		lines++;
		// The scroll height covers the estimated text lines, t input rows and padding, capped at
		// ViewDraw.centerY.
		int scrollHeight = textPadding * 2 + (lines * messageText.getLineHeight() + rowHeight * t + marginY * 2);
		if (scrollHeight > maxScrollHeight) {
			scrollHeight = maxScrollHeight;
		}
		// height taken by the buttons
		int buttonHeight = buttonTopMargin + fontSize + buttonBottomMargin;
		// A button row is never shorter than its font size plus its top and bottom margins.
		if (buttonHeight >= buttonRowHeight) {
			buttonRowHeight = buttonHeight;
		}
		int buttonsHeight = 0;
		// Budgets one row for b1 and two more for the OK and Cancel pair when enable is set.
		if (b1) {
			buttonsHeight = buttonRowHeight + 0;
		}
		if (enable) {
			buttonsHeight = buttonRowHeight * 2 + buttonsHeight;
		}
		boolean hasButtons = buttonsHeight != 0;
		addDimBackground(context);
		int panelLeft = ViewDraw.centerX - panelWidth / 2;
		int contentHeight = headerHeight + scrollHeight + (hasButtons ? buttonGap : 0) + buttonsHeight
				+ bottomPadding;
		// contentHeight only feeds spriteBottom, which places the sprite image. The panel itself
		// has a fixed size below.
		int spriteBottom = ViewDraw.centerY - contentHeight / 2 + PANEL_OFFSET;
		LinearLayout ll = new LinearLayout(context);
		ll.setBackgroundResource(R.drawable.bg_daily_1);
		ll.setOrientation(1);
		// The panel's height is centerY and its top is centerY / 2, whatever content it holds.
		short panelHeight = ViewDraw.centerY;
		int panelTop = ViewDraw.centerY / 2;
		layoutParams = new AbsoluteLayout.LayoutParams(panelWidth, panelHeight, panelLeft, panelTop);
		addView(ll, layoutParams);
		ImageView banner = new ImageView(context);
		banner.setBackgroundResource(R.drawable.money_banner_top);
		int bannerHeight = ViewDraw.screenWidth * 34 / 320;
		// The banner and the title share the same top, 3 marginY below the panel's top.
		int bannerTop = ViewDraw.centerY / 2 + marginY * 3;
		layoutParams = new AbsoluteLayout.LayoutParams(panelWidth - marginX * 4, bannerHeight,
				marginX * 2 + panelLeft, bannerTop);
		addView(banner, layoutParams);
		measurePaint.setTextSize(Common.largeTextSize);
		titleText = new TextView(context);
		// Unit 0 is pixels, so the size is used as given rather than as scaled points.
		titleText.setTextSize(0, Common.titleTextSize);
		titleText.setSingleLine(true);
		titleText.setTextColor(ViewDraw.toColor(0x291408));
		String title;
		if (text == null) {
			title = "";
		} else {
			title = text;
		}
		// The title is measured at largeTextSize but drawn at titleTextSize, so the centering uses
		// the measured width.
		int width = ViewDraw.getTextWidth(title, measurePaint);
		int height = ViewDraw.getTextHeight(title, measurePaint);
		String boldTitle = "<b>" + title + "</b>";
		titleText.getPaint().setFakeBoldText(true);
		titleText.setText(Html.fromHtml(boldTitle));
		int titleLeft = ViewDraw.centerX - width / 2;
		int titleBase = ViewDraw.centerY / 2 + marginY * 3;
		// Centers the measured title height within a 32/320-tall band starting at titleBase.
		int titleTop = (ViewDraw.screenWidth * 32 / 320 - height) / 2 + titleBase;
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, titleLeft, titleTop);
		addView(titleText, layoutParams);
		if (sprite != null) {
			ImageView addImage = new ImageView(context);
			Bitmap bitmap = ViewDraw.spriteToBitmap(sprite);
			if (bitmap != null) {
				addImage.setImageBitmap(bitmap);
				// The sprite is scaled like every other dimension and placed 16/320 in from the
				// panel's left. Its bottom sits 10/320 above spriteBottom.
				int addImageW = bitmap.getWidth() * ViewDraw.screenWidth / 320;
				int addImageH = bitmap.getHeight() * ViewDraw.screenWidth / 320;
				int imageLeft = panelLeft + ViewDraw.screenWidth * 16 / 320;
				int imageTop = spriteBottom - ViewDraw.screenWidth * 10 / 320 - addImageH;
				layoutParams = new AbsoluteLayout.LayoutParams(addImageW, addImageH, imageLeft, imageTop);
				addView(addImage, layoutParams);
			}
		}
		ScrollView scroller = new ScrollView(context);
		scroller.setHorizontalScrollBarEnabled(false);
		scroller.setVerticalScrollBarEnabled(false);
		scroller.setBackgroundResource(R.drawable.money_banner);
		Common.freeMemory();
		// The top padding of 34/320 matches the banner's height, so the rows start below it.
		scroller.setPadding(0, ViewDraw.screenWidth * 34 / 320, 0, 0);
		// Inside the scroller the rows are placed absolutely: the first field at marginY, the
		// message one row lower, then the optional second field and its label.
		AbsoluteLayout layout = new AbsoluteLayout(context);
		scroller.addView(layout);
		LinearLayout.LayoutParams scrollerLayoutParams = new LinearLayout.LayoutParams(-1, scrollHeight);
		scrollerLayoutParams.setMargins(marginX * 2, marginY * 3, marginX * 2, marginY);
		ll.addView(scroller, scrollerLayoutParams);
		firstInput = new EditText_MMO2(context);
		firstInput.setBackgroundResource(R.drawable.input_pw);
		firstInput.setSingleLine();
		firstInput.setFocusable(true);
		firstInput.setPadding(ViewDraw.screenWidth * 2 / 320, ViewDraw.screenWidth * 2 / 320,
				ViewDraw.screenWidth * 2 / 320, ViewDraw.screenWidth * 2 / 320);
		firstInput.setTextSize(0, Common.normalTextSize);
		firstInput.setHint("<" + back + ">");
		// 6 is the Done editor action, so the soft keyboard shows a Done key for a single-line
		// field.
		firstInput.setImeOptions(6);
		// images == 2 limits the first field to unsigned whole numbers.
		if (images == 2) {
			firstInput.setKeyListener(new DigitsKeyListener(false, false));
		}
		layoutParams = new AbsoluteLayout.LayoutParams(inputWidth, inputHeight, inputLeft, marginY);
		layout.addView(firstInput, layoutParams);
		layoutParams = new AbsoluteLayout.LayoutParams(inputWidth, -2, inputLeft, marginY + rowHeight);
		layout.addView(messageText, layoutParams);
		// Only t == 2 adds the second field and its label. Any other t keeps a single field.
		if (t == 2) {
			secondInput = new EditText_MMO2(context);
			secondInput.setBackgroundResource(R.drawable.input_pw);
			secondInput.setSingleLine();
			secondInput.setFocusable(true);
			secondInput.setPadding(ViewDraw.screenWidth * 2 / 320, ViewDraw.screenWidth * 2 / 320,
					ViewDraw.screenWidth * 2 / 320, ViewDraw.screenWidth * 2 / 320);
			secondInput.setTextSize(0, Common.normalTextSize);
			secondInput.setHint("<" + button2 + ">");
			secondInput.setImeOptions(6);
			layoutParams = new AbsoluteLayout.LayoutParams(inputWidth, inputHeight, inputLeft, rowHeight * 2 + marginY);
			layout.addView(secondInput, layoutParams);
			// The second label replaces messageText, so the field refers to it from here on.
			messageText = new TextView_MMO2(context);
			messageText.setTextSize(Common.normalTextSize);
			messageText.setTextColor(-16777216);
			String secondContent = TextView_MMO2.formatText(button);
			messageText.setContent(secondContent);
			layoutParams = new AbsoluteLayout.LayoutParams(inputWidth, -2, inputLeft, rowHeight * 3 + marginY);
			layout.addView(messageText, layoutParams);
		}
		// The OK and Cancel buttons are stacked full-width below the scroller, with 12/320 side
		// margins and an 8/320 top margin.
		if (enable) {
			StateListDrawable okDrawable = new StateListDrawable();
			okDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
			okDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
			Button okButton = new Button(context);
			okButton.setText(Common.getString(R.string.CMD_OK));
			okButton.setTextColor(-16777216);
			okButton.setTextSize(0, fontSize);
			okButton.setBackgroundDrawable(okDrawable);
			// OK and Cancel use their own listeners bound to this view, not clickHandler, so they
			// have no view ids.
			okButton.setOnClickListener(new InputOkClickListener(this));
			LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(-1, -2);
			okParams.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 8 / 320,
					ViewDraw.screenWidth * 12 / 320, 0);
			ll.addView(okButton, okParams);
			StateListDrawable cancelDrawable = new StateListDrawable();
			cancelDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.button_daily_2));
			cancelDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
			Button cancelButton = new Button(context);
			cancelButton.setText(Common.getString(R.string.CMD_CANCEL));
			cancelButton.setTextColor(-16777216);
			cancelButton.setTextSize(0, fontSize);
			cancelButton.setBackgroundDrawable(cancelDrawable);
			cancelButton.setOnClickListener(new InputCancelClickListener(this));
			LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(-1, -2);
			cancelParams.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 8 / 320,
					ViewDraw.screenWidth * 12 / 320, 0);
			ll.addView(cancelButton, cancelParams);
		}
		// Close appears only when b1 is set without enable, so a dialog never shows Close together
		// with OK and Cancel.
		if (!enable && b1) {
			StateListDrawable closeDrawable = new StateListDrawable();
			closeDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.button_daily_2));
			closeDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
			Button closeButton = new Button(context);
			closeButton.setText(Common.getString(R.string.CLOSE));
			closeButton.setTextColor(-16777216);
			closeButton.setTextSize(0, fontSize);
			closeButton.setBackgroundDrawable(closeDrawable);
			closeButton.setOnClickListener(new InputCloseClickListener(this));
			LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(-1, -2);
			closeParams.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 8 / 320,
					ViewDraw.screenWidth * 12 / 320, 0);
			ll.addView(closeButton, closeParams);
		}
	}

	/** Dialog with one input field and a label under it. */
	public MessageView(Context context, final short buttonID, String text, String msg, String button1,
			String button2, String button3, boolean enable, boolean b1, int t, int images, GameSprite sprite,
			boolean shortConfirm) {
		// Same sizing as the two-field dialog, but the message comes first. Below it are one field
		// hinted by button2 and a label from button3, pulled left by labelShift. shortConfirm adds
		// a lone OK, enable adds OK and Cancel, and b1 without enable adds Close.
		super(context, buttonID);
		this.clickHandler = new MessageViewClickListener(this);
		this.closeButtonDrawable = new StateListDrawable();
		int headerHeight = ViewDraw.screenWidth * 34 / 320;
		int bottomPadding = ViewDraw.screenWidth * 10 / 320;
		int buttonGap = ViewDraw.screenWidth * 11 / 320;
		int textPadding = ViewDraw.screenWidth * 6 / 320;
		int buttonRowHeight = ViewDraw.screenWidth * 41 / 320;
		int buttonTopMargin = ViewDraw.screenWidth * 5 / 320;
		int buttonBottomMargin = ViewDraw.screenWidth * 6 / 320;
		int panelWidth = ViewDraw.screenWidth - ViewDraw.screenWidth * 26 / 320;
		int inputHeight = ViewDraw.screenWidth * 27 / 320;
		int inputWidth = ViewDraw.screenWidth - ViewDraw.screenWidth * 90 / 320;
		int marginX = ViewDraw.screenWidth * 6 / 320;
		int marginY = ViewDraw.screenWidth * 7 / 320;
		int rowHeight = ViewDraw.screenWidth * 30 / 320;
		int inputLeft = ViewDraw.screenWidth * 13 / 320;
		short maxScrollHeight = ViewDraw.centerY;
		measurePaint = new Paint();
		measurePaint.setTextSize(Common.mediumTextSize);
		int fontSize = Common.normalTextSize;
		messageText = new TextView_MMO2(context);
		messageText.setTextSize(Common.normalTextSize);
		messageText.setTextColor(-16777216);
		String textContent = TextView_MMO2.formatText(msg);
		messageText.setContent(textContent);
		int lines = ViewDraw.getTextWidth(messageText.getText().toString(), measurePaint)
				/ (ViewDraw.screenWidth - ViewDraw.screenWidth * 60 / 320) + 1;
		int breaks = Common.countOccurrences(textContent, "\n");
		int extraLines = (breaks > 3 ? breaks - 1 : breaks) - 1;
		if (extraLines > 0) {
			lines = extraLines + lines;
		}
		lines++;
		// Like the other input dialog, t rows are budgeted here even though this dialog builds one
		// field.
		int scrollHeight = textPadding * 2 + (lines * messageText.getLineHeight() + rowHeight * t + marginY * 2);
		if (scrollHeight > maxScrollHeight) {
			scrollHeight = maxScrollHeight;
		}
		int buttonHeight = buttonTopMargin + fontSize + buttonBottomMargin;
		if (buttonHeight >= buttonRowHeight) {
			buttonRowHeight = buttonHeight;
		}
		int buttonsHeight = 0;
		if (b1) {
			buttonsHeight = buttonRowHeight + 0;
		}
		if (enable) {
			buttonsHeight = buttonRowHeight * 2 + buttonsHeight;
		}
		boolean hasButtons = buttonsHeight != 0;
		addDimBackground(context);
		int panelLeft = ViewDraw.centerX - panelWidth / 2;
		int contentHeight = headerHeight + scrollHeight + (hasButtons ? buttonGap : 0) + buttonsHeight
				+ bottomPadding;
		int spriteBottom = ViewDraw.centerY - contentHeight / 2 + PANEL_OFFSET;
		LinearLayout ll = new LinearLayout(context);
		ll.setBackgroundResource(R.drawable.bg_daily_1);
		ll.setOrientation(1);
		short panelHeight = ViewDraw.centerY;
		int panelTop = ViewDraw.centerY / 2;
		layoutParams = new AbsoluteLayout.LayoutParams(panelWidth, panelHeight, panelLeft, panelTop);
		addView(ll, layoutParams);
		measurePaint.setTextSize(Common.largeTextSize);
		titleText = new TextView(context);
		titleText.setTextSize(0, Common.titleTextSize);
		titleText.setSingleLine(true);
		titleText.setTextColor(ViewDraw.toColor(0x291408));
		String title;
		if (text == null) {
			title = "";
		} else {
			title = text;
		}
		int width = ViewDraw.getTextWidth(title, measurePaint);
		int height = ViewDraw.getTextHeight(title, measurePaint);
		String boldTitle = "<b>" + title + "</b>";
		titleText.getPaint().setFakeBoldText(true);
		titleText.setText(Html.fromHtml(boldTitle));
		int titleLeft = ViewDraw.centerX - width / 2;
		// The title top is centerY / 2 plus one and a half title heights, a different formula from
		// the two-field dialog. This layout has no banner.
		int titleBase = ViewDraw.centerY / 2;
		int titleTop = height * 3 / 2 + titleBase;
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, titleLeft, titleTop);
		addView(titleText, layoutParams);
		if (sprite != null) {
			ImageView addImage = new ImageView(context);
			Bitmap bitmap = ViewDraw.spriteToBitmap(sprite);
			if (bitmap != null) {
				addImage.setImageBitmap(bitmap);
				int addImageW = bitmap.getWidth() * ViewDraw.screenWidth / 320;
				int addImageH = bitmap.getHeight() * ViewDraw.screenWidth / 320;
				int imageLeft = panelLeft + ViewDraw.screenWidth * 16 / 320;
				int imageTop = spriteBottom - ViewDraw.screenWidth * 10 / 320 - addImageH;
				layoutParams = new AbsoluteLayout.LayoutParams(addImageW, addImageH, imageLeft, imageTop);
				addView(addImage, layoutParams);
			}
		}
		ScrollView scroller = new ScrollView(context);
		scroller.setHorizontalScrollBarEnabled(false);
		scroller.setVerticalScrollBarEnabled(false);
		scroller.setBackgroundResource(R.drawable.money_banner);
		Common.freeMemory();
		AbsoluteLayout layout = new AbsoluteLayout(context);
		scroller.addView(layout);
		LinearLayout.LayoutParams sameScrollerLayoutParams = new LinearLayout.LayoutParams(-1, scrollHeight);
		sameScrollerLayoutParams.setMargins(marginX * 2, marginY * 3, marginX * 2, marginY);
		ll.addView(scroller, sameScrollerLayoutParams);
		// The rows are: the message at marginY, the field one row lower, and the label two rows
		// lower.
		layoutParams = new AbsoluteLayout.LayoutParams(inputWidth, -2, inputLeft, marginY);
		layout.addView(messageText, layoutParams);
		firstInput = new EditText_MMO2(context);
		firstInput.setBackgroundResource(R.drawable.input_pw);
		firstInput.setSingleLine();
		firstInput.setFocusable(true);
		firstInput.setPadding(ViewDraw.screenWidth * 2 / 320, ViewDraw.screenWidth * 2 / 320,
				ViewDraw.screenWidth * 2 / 320, ViewDraw.screenWidth * 2 / 320);
		firstInput.setTextSize(0, Common.normalTextSize);
		firstInput.setHint("<" + button2 + ">");
		firstInput.setImeOptions(6);
		// The same digits-only rule applies to this dialog's single field.
		if (images == 2) {
			firstInput.setKeyListener(new DigitsKeyListener(false, false));
		}
		layoutParams = new AbsoluteLayout.LayoutParams(inputWidth, inputHeight, inputLeft, marginY + rowHeight);
		layout.addView(firstInput, layoutParams);
		messageText = new TextView_MMO2(context);
		messageText.setTextSize(Common.normalTextSize);
		messageText.setTextColor(-16777216);
		// The label is measured at mediumTextSize though drawn at normalTextSize. Its centering
		// depends on that measured width.
		measurePaint.setTextSize(Common.mediumTextSize);
		String label = TextView_MMO2.formatText(button3);
		messageText.setContent(label);
		int labelWidth = ViewDraw.getTextWidth(messageText.getText().toString(), measurePaint);
		// The label is centered under the field, then moved left by labelShift. With screenWidth
		// 480, inputWidth 345, inputLeft 19 and a 100-pixel label, a shift of 115 gives 172 + 19 -
		// 50 - 115 = 26.
		int labelLeft = inputWidth / 2 + inputLeft - labelWidth / 2 - labelShift;
		layoutParams = new AbsoluteLayout.LayoutParams(inputWidth, -2, labelLeft, rowHeight * 2 + marginY);
		layout.addView(messageText, layoutParams);
		// The lone OK uses the same listener as the input dialogs above, while the enable pair
		// below uses the labeled listeners.
		if (shortConfirm) {
			StateListDrawable okDrawable = new StateListDrawable();
			okDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
			okDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
			Button okButton = new Button(context);
			okButton.setText(Common.getString(R.string.CMD_OK));
			okButton.setTextColor(-16777216);
			okButton.setTextSize(0, fontSize);
			okButton.setBackgroundDrawable(okDrawable);
			okButton.setOnClickListener(new InputOkClickListener(this));
			LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(-1, -2);
			okParams.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 8 / 320,
					ViewDraw.screenWidth * 12 / 320, 0);
			ll.addView(okButton, okParams);
		}
		if (enable) {
			StateListDrawable okDrawable = new StateListDrawable();
			okDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
			okDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
			Button okButton = new Button(context);
			okButton.setText(Common.getString(R.string.CMD_OK));
			okButton.setTextColor(-16777216);
			okButton.setTextSize(0, fontSize);
			okButton.setBackgroundDrawable(okDrawable);
			// This OK and the Cancel and Close below use the labeled-input listeners, so their
			// results are handled apart from the two-field dialog's.
			okButton.setOnClickListener(new LabeledInputConfirmClickListener(this));
			LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(-1, -2);
			okParams.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 8 / 320,
					ViewDraw.screenWidth * 12 / 320, 0);
			ll.addView(okButton, okParams);
			StateListDrawable cancelDrawable = new StateListDrawable();
			cancelDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.button_daily_2));
			cancelDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
			Button cancelButton = new Button(context);
			cancelButton.setText(Common.getString(R.string.CMD_CANCEL));
			cancelButton.setTextColor(-16777216);
			cancelButton.setTextSize(0, fontSize);
			cancelButton.setBackgroundDrawable(cancelDrawable);
			cancelButton.setOnClickListener(new LabeledInputCancelClickListener(this));
			LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(-1, -2);
			cancelParams.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 8 / 320,
					ViewDraw.screenWidth * 12 / 320, 0);
			ll.addView(cancelButton, cancelParams);
		}
		if (!enable && b1) {
			StateListDrawable closeDrawable = new StateListDrawable();
			closeDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.button_daily_2));
			closeDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
			Button closeButton = new Button(context);
			closeButton.setText(Common.getString(R.string.CLOSE));
			closeButton.setTextColor(-16777216);
			closeButton.setTextSize(0, fontSize);
			closeButton.setBackgroundDrawable(closeDrawable);
			closeButton.setOnClickListener(new LabeledInputCloseClickListener(this));
			LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(-1, -2);
			closeParams.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 8 / 320,
					ViewDraw.screenWidth * 12 / 320, 0);
			ll.addView(closeButton, closeParams);
		}
	}

	/** Message dialog, optionally with a sprite and an item icon. */
	public MessageView(Context context, final short buttonID, String text, String msg, String buttonText,
			boolean enable, boolean b1, boolean showConfirm, int buttonNum, GameSprite sprite, Item item, int count) {
		// enable adds a button labeled buttonText, id 4002. showConfirm adds OK 4003 and Cancel
		// 4004. b1 without showConfirm adds 4001, labeled Close when enable is set and OK
		// otherwise. sprite and item add images.
		super(context, buttonID);
		this.clickHandler = new MessageViewClickListener(this);
		// Every message dialog has the same view id, 99999, unlike the daily panel, which takes
		// its tag.
		setId(99999);
		buttonCount = buttonNum;
		this.closeButtonDrawable = new StateListDrawable();
		int headerHeight = ViewDraw.screenWidth * 34 / 320;
		int bottomPadding = ViewDraw.screenWidth * 10 / 320;
		int buttonGap = ViewDraw.screenWidth * 11 / 320;
		int buttonRowHeight = ViewDraw.screenWidth * 41 / 320;
		int buttonTopMargin = ViewDraw.screenWidth * 5 / 320;
		int buttonBottomMargin = ViewDraw.screenWidth * 6 / 320;
		int panelWidth = ViewDraw.screenWidth - ViewDraw.screenWidth * 26 / 320;
		int marginX = ViewDraw.screenWidth * 6 / 320;
		int marginY = ViewDraw.screenWidth * 8 / 320;
		measurePaint = new Paint();
		measurePaint.setTextSize(Common.mediumTextSize);
		int fontSize = Common.normalTextSize;
		messageText = new TextView_MMO2(context);
		// A trailing space is appended to the message before formatting.
		String textContent = TextView_MMO2.formatText(msg + " ");
		messageText.setContent(textContent);
		messageText.setTextSize(Common.normalTextSize);
		messageText.setTextColor(-16777216);
		ViewDraw.getTextWidth(messageText.getText().toString(), measurePaint);
		Common.countOccurrences(textContent, "\n");
		messageText.getLineHeight();
		// The scroll area has a fixed height here, centerY / 5 * 6, instead of being estimated
		// from the text as in the input dialogs.
		int scrollHeight = ViewDraw.centerY / 5 * 6;
		int buttonHeight = buttonTopMargin + fontSize + buttonBottomMargin;
		if (buttonHeight >= buttonRowHeight) {
			buttonRowHeight = buttonHeight;
		}
		int buttonsHeight = 0;
		// One row is budgeted for enable or b1 and two more for the confirm pair.
		if (enable || b1) {
			buttonsHeight = buttonRowHeight + 0;
		}
		if (showConfirm) {
			buttonsHeight = buttonRowHeight * 2 + buttonsHeight;
		}
		boolean hasButtons = buttonsHeight != 0;
		addDimBackground(context);
		int panelLeft = ViewDraw.centerX - panelWidth / 2;
		int contentHeight = bottomPadding
				+ ((hasButtons ? buttonGap : 0) + (headerHeight + scrollHeight) + buttonsHeight);
		int spriteBottom = ViewDraw.centerY - contentHeight / 2 + PANEL_OFFSET;
		LinearLayout ll = new LinearLayout(context);
		ll.setBackgroundResource(R.drawable.bg_daily_1);
		ll.setOrientation(1);
		// The panel is the screen height minus two header heights, and its top is three headers
		// above centerY / 2. The title sits half a header above that top.
		layoutParams = new AbsoluteLayout.LayoutParams(panelWidth, ViewDraw.screenHeight - headerHeight * 2,
				panelLeft, ViewDraw.centerY / 2 - headerHeight * 3);
		addView(ll, layoutParams);
		measurePaint.setTextSize(Common.largeTextSize);
		titleBorderText = new BorderTextView(context, 3, 0, 0xFFFFFF);
		titleBorderText.setBorderTextSize(Common.largeTextSize);
		String title;
		if (text == null) {
			title = "";
		} else {
			title = text;
		}
		int width = ViewDraw.getTextWidth(title, measurePaint);
		ViewDraw.getTextHeight(title, measurePaint);
		titleBorderText.setBorderText(title);
		// The title is centered on the width measured at largeTextSize, the same size set on the
		// bordered text.
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.centerX - width / 2,
				ViewDraw.centerY / 2 - headerHeight * 5 / 2);
		addView(titleBorderText, layoutParams);
		if (sprite != null) {
			ImageView addImage = new ImageView(context);
			Bitmap bitmap = ViewDraw.spriteToBitmap(sprite);
			if (bitmap != null) {
				addImage.setImageBitmap(bitmap);
				// The size is scaled, but the top subtracts the bitmap's unscaled height from
				// spriteBottom minus 27/320.
				layoutParams = new AbsoluteLayout.LayoutParams(bitmap.getWidth() * ViewDraw.screenWidth / 320,
						bitmap.getHeight() * ViewDraw.screenWidth / 320, panelLeft + ViewDraw.screenWidth * 26 / 320,
						spriteBottom - ViewDraw.screenWidth * 27 / 320 - bitmap.getHeight());
				addView(addImage, layoutParams);
			}
		}
		// description frame
		LinearLayout ll_money = new LinearLayout(context);
		// With a sprite the text sits in nine_description_box; otherwise it sits in money_banner.
		if (sprite != null) {
			ll_money.setBackgroundResource(R.drawable.nine_description_box);
		} else {
			ll_money.setBackgroundResource(R.drawable.money_banner);
		}
		LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(-1, scrollHeight);
		frameParams.setMargins(marginX * 2, marginY * 5, marginX * 2, marginY);
		ll.addView(ll_money, frameParams);
		ScrollView money_Text = new ScrollView(context);
		money_Text.setHorizontalScrollBarEnabled(false);
		money_Text.setVerticalScrollBarEnabled(false);
		money_Text.setBackgroundResource(R.drawable.bg_daily_2);
		ll_money.addView(money_Text, new LinearLayout.LayoutParams(-1, -1));
		LinearLayout add_message = new LinearLayout(context);
		add_message.setOrientation(1);
		money_Text.addView(add_message);
		// The text wraps its width and fills the height, with a 10/320 top margin.
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -1);
		textParams.setMargins(ViewDraw.screenWidth * 4 / 320, ViewDraw.screenWidth * 10 / 320,
				ViewDraw.screenWidth * 4 / 320, ViewDraw.screenWidth * 4 / 320);
		add_message.addView(messageText, textParams);
		// The item row shows a 32/320 icon with the count, then name and count in yellow. An item
		// named Sword with count 3 reads SwordX3.
		if (item != null) {
			IconImageView_MMO2 icon = new IconImageView_MMO2(context, count, true, false);
			icon.setBackgroundResource(Common.getIconResource(item.sortOrder, item.grade));
			LinearLayout.LayoutParams goods_icon = new LinearLayout.LayoutParams(ViewDraw.screenWidth * 32 / 320,
					ViewDraw.screenWidth * 32 / 320);
			goods_icon.setMargins(ViewDraw.screenWidth * 15 / 320, ViewDraw.screenWidth * 20 / 320, 0, 0);
			add_message.addView(icon, goods_icon);
			String countText = item.name + "X" + count;
			TextView_MMO2 countView = new TextView_MMO2(context);
			countView.setTextColor(ViewDraw.toColor(0xFFC308));
			countView.setContent(countText);
			countView.setTextSize(Common.normalTextSize);
			LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(-1, -1);
			// The negative top margin of 30/320 lifts the count text up beside the icon. The
			// 55/320 left margin clears the icon.
			countParams.setMargins(ViewDraw.screenWidth * 55 / 320, ViewDraw.screenWidth * -30 / 320, 0, 0);
			add_message.addView(countView, countParams);
		}
		// Both branches make the same button, id 4002, with the same handler. They differ only in
		// label size and gap above the button.
		if (enable) {
			StateListDrawable buttonDrawable = new StateListDrawable();
			buttonDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.button_daily_2));
			buttonDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
			Button_MMO2 button = new Button_MMO2(context);
			Paint paint = new Paint();
			// When a Close button follows, the gap is 2/320 and the label 16/320; otherwise the
			// gap is 20/320 and the label 18/320.
			if (!showConfirm && b1) {
				paint.setTextSize(Common.mediumTextSize);
				int labelWidth = ViewDraw.getTextWidth(buttonText, paint);
				int labelHeight = ViewDraw.getTextHeight(buttonText, paint);
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.button_daily_2);
				bitmap.getWidth();
				bitmap.getHeight();
				button.setLabel((ViewDraw.screenWidth * 270 / 320 - labelWidth) / 2,
						(ViewDraw.screenWidth * 36 / 320 + labelHeight) / 2 - 2, buttonText, 2, 0, 0xFFFFFF,
						ViewDraw.screenWidth * 16 / 320, true);
				button.setId(4002);
				button.setBackgroundDrawable(buttonDrawable);
				button.setOnClickListener(this.clickHandler);
				LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
						ViewDraw.screenWidth * 270 / 320, ViewDraw.screenWidth * 36 / 320);
				buttonParams.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 2 / 320,
						ViewDraw.screenWidth * 10 / 320, 0);
				ll.addView(button, buttonParams);
			} else {
				paint.setTextSize(Common.mediumTextSize);
				int labelWidth = ViewDraw.getTextWidth(buttonText, paint);
				int labelHeight = ViewDraw.getTextHeight(buttonText, paint);
				BitmapFactory.decodeResource(getResources(), R.drawable.button_02).getHeight();
				button.setLabel((ViewDraw.screenWidth * 270 / 320 - labelWidth) / 2,
						(ViewDraw.screenWidth * 36 / 320 + labelHeight) / 2 - 2, buttonText, 2, 0, 0xFFFFFF,
						ViewDraw.screenWidth * 18 / 320, true);
				button.setId(4002);
				button.setBackgroundDrawable(buttonDrawable);
				button.setOnClickListener(this.clickHandler);
				LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
						ViewDraw.screenWidth * 270 / 320, ViewDraw.screenWidth * 36 / 320);
				buttonParams.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 20 / 320,
						ViewDraw.screenWidth * 10 / 320, 0);
				ll.addView(button, buttonParams);
			}
		}
		// The OK and Cancel pair both use clickHandler, told apart by ids 4003 and 4004.
		if (showConfirm) {
			StateListDrawable okDrawable = new StateListDrawable();
			okDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
			okDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
			Button_MMO2 okButton = new Button_MMO2(context);
			String okText = Common.getString(R.string.CMD_OK);
			Paint paint = new Paint();
			paint.setTextSize(Common.largeTextSize);
			int okWidth = ViewDraw.getTextWidth(okText, paint);
			int okHeight = ViewDraw.getTextHeight(okText, paint);
			BitmapFactory.decodeResource(getResources(), R.drawable.button_02).getHeight();
			okButton.setLabel((ViewDraw.screenWidth * 270 / 320 - okWidth) / 2,
					(ViewDraw.screenWidth * 36 / 320 + okHeight) / 2 - 2, okText, 2, 0, 0xFFFFFF,
					ViewDraw.screenWidth * 18 / 320, true);
			okButton.setId(4003);
			okButton.setBackgroundDrawable(okDrawable);
			okButton.setOnClickListener(this.clickHandler);
			LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(ViewDraw.screenWidth * 270 / 320,
					ViewDraw.screenWidth * 36 / 320);
			okParams.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 2 / 320,
					ViewDraw.screenWidth * 10 / 320, 0);
			ll.addView(okButton, okParams);
			StateListDrawable cancelDrawable = new StateListDrawable();
			cancelDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.button_daily_2));
			cancelDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
			String cancelText = Common.getString(R.string.CMD_CANCEL);
			Paint paint1 = new Paint();
			Button_MMO2 cancelButton = new Button_MMO2(context);
			paint1.setTextSize(Common.largeTextSize);
			int cancelWidth = ViewDraw.getTextWidth(cancelText, paint1);
			int cancelHeight = ViewDraw.getTextHeight(cancelText, paint1);
			BitmapFactory.decodeResource(getResources(), R.drawable.button_02).getHeight();
			cancelButton.setLabel((ViewDraw.screenWidth * 270 / 320 - cancelWidth) / 2,
					(ViewDraw.screenWidth * 36 / 320 + cancelHeight) / 2 - 2, cancelText, 2, 0, 0xFFFFFF,
					ViewDraw.screenWidth * 18 / 320, true);
			cancelButton.setId(4004);
			cancelButton.setBackgroundDrawable(cancelDrawable);
			cancelButton.setOnClickListener(this.clickHandler);
			LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewDraw.screenWidth * 270 / 320,
					ViewDraw.screenWidth * 36 / 320);
			cancelParams.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 8 / 320,
					ViewDraw.screenWidth * 10 / 320, 0);
			ll.addView(cancelButton, cancelParams);
		}
		if (!showConfirm && b1) {
			Button_MMO2 closeButton = new Button_MMO2(context);
			String closeText = Common.getString(R.string.CMD_OK);
			// With enable the extra 4001 button reads Close, below the 4002 button. Without enable
			// it is the only button and reads OK.
			if (enable) {
				closeText = Common.getString(R.string.CLOSE);
			}
			Paint paint = new Paint();
			paint.setTextSize(Common.mediumTextSize);
			int closeWidth = ViewDraw.getTextWidth(closeText, paint);
			int closeHeight = ViewDraw.getTextHeight(closeText, paint);
			BitmapFactory.decodeResource(getResources(), R.drawable.button_02).getHeight();
			closeButton.setLabel((ViewDraw.screenWidth * 270 / 320 - closeWidth) / 2,
					(ViewDraw.screenWidth * 36 / 320 + closeHeight) / 2, closeText, 2, 0, 0xFFFFFF,
					ViewDraw.screenWidth * 16 / 320, true);
			StateListDrawable closeDrawable = new StateListDrawable();
			closeDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.button_daily_2));
			closeDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
			closeButton.setId(4001);
			closeButton.setBackgroundDrawable(closeDrawable);
			closeButton.setOnClickListener(this.clickHandler);
			LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(ViewDraw.screenWidth * 270 / 320,
					ViewDraw.screenWidth * 36 / 320);
			closeParams.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 8 / 320,
					ViewDraw.screenWidth * 10 / 320, 0);
			ll.addView(closeButton, closeParams);
		}
	}

	/**
	 * Builds the daily panel with buttonID 37 and one button. tag picks the tab; count is
	 * forwarded as extraValue.
	 */
	public static MessageView createDailyPanel(Context context, String text, String msg, String extra, int tag,
			int count, boolean gonggao, boolean showReward) {
		return new MessageView(context, (short) 37, text, msg, extra, 1, tag, false, count, gonggao, showReward);
	}

	public static MessageView createLabeledInputDialog(Context context, String text, String msg, String hint,
			String label) {
		// labelShift is static, so this 115 stays in effect for every labeled dialog built
		// afterwards, including ones from createTwoButtonShort.
		labelShift = 115;
		// enable is true and shortConfirm false, so the dialog gets OK and Cancel wired to the
		// labeled-input listeners. hint becomes the field hint and label the text under it.
		return new MessageView(context, (short) 17, text, msg, null, hint, label, true, false, 2, 1, null, false);
	}

	/**
	 * One input field (firstInput) with a lone OK and a close button; button2 is the field's hint.
	 * button1 is the OK label the callers pass, which the dialog shows as CMD_OK.
	 */
	public static MessageView createTwoButtonShort(Context context, short buttonID, String text, String msg,
			String button1, String button2) {
		// With enable false, b1 true and shortConfirm true, the dialog gets an OK wired to
		// InputOkClickListener and a Close wired to LabeledInputCloseClickListener.
		return new MessageView(context, buttonID, text, msg, button1, button2, "", false, true, 1, 1, null, true);
	}

	/**
	 * Two fields (t = 2) with OK and Cancel. hint and secondHint are the field hints, and
	 * secondMsg is the label under the second field.
	 */
	public static MessageView createDoubleInputDialog(Context context, String text, String msg, String extra,
			String hint, String secondMsg, String secondHint) {
		return new MessageView(context, (short) 181, text, msg, extra, hint, secondMsg, secondHint, true, true, 2, 1,
				null);
	}

	/**
	 * showClose sets b1: true gives buttonText plus Close, false gives buttonText alone.
	 */
	public static MessageView createSpriteDialog(Context context, String text, String msg, String buttonText,
			boolean showClose, GameSprite sprite) {
		return new MessageView(context, (short) 9, text, msg, buttonText, true, showClose, false, 1, sprite, null, 0);
	}

	/**
	 * enable and b1 are both true, so the dialog shows buttonText (4002) above a Close button
	 * (4001).
	 */
	public static MessageView createButtonDialog(Context context, short buttonID, String text, String msg,
			String buttonText) {
		return new MessageView(context, buttonID, text, msg, buttonText, true, true, false, 2, null, null, 0);
	}

	/**
	 * images = 2 makes the single field accept unsigned whole numbers only.
	 */
	public static MessageView createNumberInputDialog(Context context, short buttonID, String text, String msg,
			String extra, String hint) {
		return new MessageView(context, buttonID, text, msg, extra, hint, null, null, true, true, 1, 2, null);
	}

	/**
	 * enable and b1 pass straight through and pick the buttons as described at the message dialog
	 * constructor.
	 */
	public static MessageView createDialog(Context context, short buttonID, String text, String msg,
			String buttonText, boolean enable, boolean b1) {
		return new MessageView(context, buttonID, text, msg, buttonText, enable, b1, false, 1, null, null, 0);
	}

	/**
	 * Only the confirm pair, OK 4003 and Cancel 4004, is shown; the item and count fill the icon
	 * row.
	 */
	public static MessageView createItemDialog(Context context, short buttonID, String text, String msg, Item item,
			int count) {
		return new MessageView(context, buttonID, text, msg, "", false, false, true, 2, null, item, count);
	}

	/**
	 * A null message yields null instead of a dialog. Otherwise the dialog uses MainView.context
	 * and shows a single OK button with id 4001.
	 */
	public static MessageView createInfoDialog(String text, String msg) {
		return msg == null ? null
				: new MessageView(MainView.context, (short) 12, text, msg, null, false, true, false, 2, null, null,
						0);
	}

	private void addDimBackground(Context context) {
		// Full-screen dialog_bg image with its own listener. Callers add it before their panel so
		// it lies beneath everything else.
		this.backgroundView = new ImageView(context);
		this.backgroundView.setImageResource(R.drawable.dialog_bg);
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, ViewDraw.screenHeight, 0, 0);
		this.backgroundView.setOnClickListener(new BackgroundClickListener(this));
		addView(this.backgroundView, layoutParams);
	}

	/** Small tapping finger at the corner of a text box. */
	private void addFingerHint(Context context, int x, int y) {
		// Three frames of 200, 200 and 500 ms, a 900 ms cycle. The 32 by 26 size is fixed in
		// pixels.
		int[] frames = new int[3];
		frames[0] = R.drawable.finger01;
		frames[1] = R.drawable.finger02;
		frames[2] = R.drawable.finger01;
		AnimationDrawable frameAnimation = GifView_MMO2.createAnimation(context, frames, new int[]{200, 200, 500}, true);
		View finger = new View(context);
		finger.setBackgroundDrawable(frameAnimation);
		finger.getViewTreeObserver().addOnGlobalLayoutListener(new PointingFingerLayoutListener(this, frameAnimation));
		layoutParams = new AbsoluteLayout.LayoutParams(32, 26, x, y);
		addView(finger, layoutParams);
	}

	/** Finger tapping the middle of the given area. */
	private void addPointingFinger(Context context, View view, int x, int y, int width, int height) {
		// Aims the finger's tip near the middle of the area. For example, a 100 by 40 area at (10,
		// 20) puts the finger at (54, 24).
		int fingerX = width / 2 + x - 6;
		int fingerY = height / 2 + y - 16;
		if (view != null) {
			// Id 55555 places the finger 10 pixels from the area's left edge instead of the
			// middle. A tag of 66666 moves it 20 pixels right. Any tag on the view must be an
			// Integer, since it is cast.
			if (view.getId() == 55555) {
				fingerX = x + 10;
			} else if (view.getTag() != null && ((Integer) view.getTag()).intValue() == 66666) {
				fingerX += 20;
			}
		}
		// Three taps of 400 ms each, then finger03 to finger05 at 50, 50 and 2000 ms, a 3300 ms
		// cycle.
		int[] frames = new int[9];
		frames[0] = R.drawable.finger01;
		frames[1] = R.drawable.finger02;
		frames[2] = R.drawable.finger01;
		frames[3] = R.drawable.finger02;
		frames[4] = R.drawable.finger01;
		frames[5] = R.drawable.finger02;
		frames[6] = R.drawable.finger03;
		frames[7] = R.drawable.finger04;
		frames[8] = R.drawable.finger05;
		AnimationDrawable frameAnimation = GifView_MMO2.createAnimation(context, frames,
				new int[]{200, 200, 200, 200, 200, 200, 50, 50, 2000}, true);
		View finger = new View(context);
		finger.setBackgroundDrawable(frameAnimation);
		finger.getViewTreeObserver().addOnGlobalLayoutListener(new PointingFingerLayoutListener(this, frameAnimation));
		layoutParams = new AbsoluteLayout.LayoutParams(64, 52, fingerX, fingerY);
		addView(finger, layoutParams);
	}

	/** Fills the daily panel with the login reward rows (5002) or the notice text (5001). */
	private void fillDailyContent(Context context, ScrollView scroller, int tag, String text) {
		// ScrollView is a FrameLayout, so the list takes FrameLayout params, with margins of
		// 18/320 on the sides and 8/320 top and bottom.
		LinearLayout list = new LinearLayout(context);
		if (tag == 5001) {
			list.setBackgroundResource(R.drawable.gonggao_banner);
		}
		FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(-1, -1);
		listParams.setMargins(ViewDraw.screenWidth * 18 / 320,
				ViewDraw.screenWidth * 8 / 320, ViewDraw.screenWidth * 18 / 320, ViewDraw.screenWidth * 8 / 320);
		list.setOrientation(1);
		scroller.addView(list, listParams);
		if (tag == 5002) {
			// Mail entries without an item produce no row and leave their rewardRows slot null.
			if (World.mailArray.length > 0) {
				for (int index = 0; index < World.mailArray.length; index++) {
					Item item = World.mailArray[index].item;
					if (item != null) {
						// selectedRewardDay takes the reward type of today's entry (index colIndex
						// - 1), and only when that entry has an item.
						if (index == World.colIndex - 1) {
							selectedRewardDay = World.mailArray[index].state;
						}
						String itemName = item.name;
						short itemCount = item.count;
						byte rewardType = World.mailArray[index].state;
						int day = index + 1;
						// Row slot and day are both derived from the list index. Index 2 is day 3
						// in slot 2.
						int row = day - 1;
						rewardRows[row] = new LinearLayout(context);
						rewardRows[row].setOrientation(0);
						LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
								ViewDraw.screenWidth * 260 / 320, ViewDraw.screenWidth * 94 / 320);
						rowParams.setMargins(ViewDraw.screenWidth * 4 / 320, ViewDraw.screenWidth * 8 / 320,
								ViewDraw.screenWidth * 4 / 320, 0);
						// Reward types 0, 1 and 2 select banner_1 to banner_3. Any other type
						// leaves the row without a background.
						switch (rewardType) {
							case 0:
								rewardRows[row].setBackgroundResource(R.drawable.banner_1);
								break;
							case 1:
								rewardRows[row].setBackgroundResource(R.drawable.banner_2);
								break;
							case 2:
								rewardRows[row].setBackgroundResource(R.drawable.banner_3);
								break;
							default:
								break;
						}
						// Row ids run from 5006 for day 1 upward: index 2 gives 3 + 5006 - 1 =
						// 5008. They reach the shared clickHandler.
						int rowId = day + 5006 - 1;
						rewardRows[row].setId(rowId);
						rewardRows[row].setOnClickListener(this.clickHandler);
						list.dispatchSetSelected(true);
						list.addView(rewardRows[row], rowParams);
						AbsoluteLayout rowContent = new AbsoluteLayout(context);
						rewardRows[row].addView(rowContent);
						BorderTextView dayText = new BorderTextView(context, 3, 0, 0xFFFFFF);
						dayText.setBorderText(Common.formatString(R.string.WITCH_DAY, new Object[]{Integer.valueOf(day)}));
						dayText.setBorderTextSize(Common.smallTextSize);
						// The day text and the item icon carry the Item as their tag.
						dayText.setTag(item);
						layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 30 / 320,
								ViewDraw.screenWidth * 10 / 320);
						rowContent.addView(dayText, layoutParams);
						ImageView rewardIcon = new ImageView(context);
						switch (rewardType) {
							case 0:
								rewardIcon.setBackgroundResource(R.drawable.reward_1);
								break;
							case 1:
								rewardIcon.setBackgroundResource(R.drawable.reward_2);
								break;
							case 2:
								rewardIcon.setBackgroundResource(R.drawable.reward_3);
								break;
							default:
								break;
						}
						// The reward badge is 53 by 21 design pixels at (190, 10). The icon sits
						// at (20, 42) and the name and count at (60, 46), all scaled.
						layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 53 / 320,
								ViewDraw.screenWidth * 21 / 320, ViewDraw.screenWidth * 190 / 320,
								ViewDraw.screenWidth * 10 / 320);
						rowContent.addView(rewardIcon, layoutParams);
						IconImageView_MMO2 icon = new IconImageView_MMO2(context, itemCount, true, false);
						icon.setBackgroundResource(Common.getIconResource(item.sortOrder, item.grade));
						icon.setTag(item);
						layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 32 / 320,
								ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth * 20 / 320,
								ViewDraw.screenWidth * 42 / 320);
						rowContent.addView(icon, layoutParams);
						String countText = itemName + "X" + (int) item.count;
						BorderTextView countView = new BorderTextView(context, 3, 0, 0xFFC300);
						countView.setBorderText(countText);
						countView.setBorderTextSize(Common.mediumTextSize);
						layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 60 / 320,
								ViewDraw.screenWidth * 46 / 320);
						rowContent.addView(countView, layoutParams);
					}
				}
			}
		} else if (tag == 5001) {
			TextView noticeText = new TextView(context);
			// The notice text is set as plain text, unlike the panel's contentText, which goes
			// through Html.fromHtml.
			noticeText.setText(text);
			noticeText.setTextSize(0, Common.normalTextSize);
			noticeText.setTextColor(-16777216);
			noticeText.getPaint();
			LinearLayout.LayoutParams noticeParams = new LinearLayout.LayoutParams(-1, -1);
			noticeParams.setMargins(ViewDraw.screenWidth * 8 / 320, ViewDraw.screenWidth * 8 / 320,
					ViewDraw.screenWidth * 8 / 320, ViewDraw.screenWidth * 8 / 320);
			list.addView(noticeText, noticeParams);
		}
	}

	/** Text box sized to its text and kept on screen. */
	private void addTextBox(Context context, String text, boolean guide, int x, int y, int width, int height) {
		// Null or empty text adds nothing, so callers get no frame and no finger hint.
		if (text != null && !"".equals(text)) {
			LinearLayout frame = new LinearLayout(context);
			frame.setBackgroundResource(R.drawable.ui_001_9);
			frame.setOrientation(1);
			scrollView = new ScrollView(context);
			scrollView.setHorizontalScrollBarEnabled(false);
			scrollView.setVerticalScrollBarEnabled(false);
			scrollView.setFillViewport(true);
			LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(-1, -1);
			frame.addView(scrollView, scrollParams);
			LinearLayout content = new LinearLayout(context);
			content.setOrientation(1);
			scrollView.addView(content);
			messageText = new TextView_MMO2(context);
			String formatted = TextView_MMO2.formatText(text);
			messageText.setContent(formatted);
			messageText.setTextSize(Common.normalTextSize);
			if (guide) {
				messageText.setOnClickListener(this.clickHandler);
				messageText.setId(9999);
			}
			messageText.setTextColor(-16777216);
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-1, -1);
			textParams.setMargins(4, 2, 4, 2);
			content.addView(messageText, textParams);
			int textWidth = ViewDraw.getTextWidth(messageText.getText().toString(), messageText.getPaint());
			int lineHeight = messageText.getLineHeight();
			// Width in lines, with any remainder counting two extra lines and at least one. For
			// example, a 700-pixel text in a 300-pixel width gives 2 + 2 = 4 lines.
			int fullLines = textWidth / width;
			int lineCount = Math.max(1, textWidth % width != 0 ? fullLines + 2 : fullLines);
			int maxLines = height / lineHeight;
			// The box shrinks to the text only when it needs fewer lines than the height holds,
			// rounded up. With 20-pixel lines and a height of 200 there are 10 slots, so 4 lines
			// give 80.
			if (lineCount < Math.max(1, height % lineHeight != 0 ? maxLines + 1 : maxLines)) {
				height = lineCount * lineHeight;
			}
			// The frame adds 24 pixels to the width and 20 to the height around the text. These
			// fixed pixels are not scaled. 80 becomes 100.
			int frameWidth = width + 24;
			height += 20;
			if (x == -1) {
				x = (ViewDraw.screenWidth - frameWidth) / 2;
			}
			if (y == -1) {
				y = (ViewDraw.screenHeight - height) / 2;
			} else if (y == -2) {
				y = ViewDraw.screenHeight - height;
			}
			if (y + height >= ViewDraw.screenHeight) {
				y = ViewDraw.screenHeight - height - 4;
			}
			if (x + frameWidth >= ViewDraw.screenWidth) {
				x = ViewDraw.screenWidth - frameWidth - 4;
			}
			layoutParams = new AbsoluteLayout.LayoutParams(frameWidth, height, x, y);
			addView(frame, layoutParams);
			if (guide) {
				// The finger hint goes in the frame's bottom-right corner, matching its 32 by 26
				// size.
				addFingerHint(context, x + frameWidth - 32, height + y - 26);
			}
		}
	}

	public static MessageView createInputDialog(Context context, String text, String msg, String extra,
			String hint) {
		// Single-field dialog with OK and Cancel and a fixed buttonID of 251. The overload below
		// takes buttonID from the caller.
		return new MessageView(context, (short) 251, text, msg, extra, hint, null, null, true, true, 1, 1, null);
	}

	public static MessageView createInputDialog(Context context, short buttonID, String text, String msg,
			String extra, String hint) {
		return new MessageView(context, buttonID, text, msg, extra, hint, null, null, true, true, 1, 1, null);
	}

	public final String getInputText() {
		return G;
	}

	public final void setSelection(int day, byte rewardType) {
		// Writes the instance's day but the static reward type, so the last call on any
		// MessageView sets selectedRewardDay for all.
		selectedDay = day;
		MessageView.selectedRewardDay = rewardType;
	}

	@Override
	public final void draw(Canvas canvas, int x, int y, Paint paint) {
	}

	public final void setUserData(Object object) {
		userObject = object;
	}

	public final void setExtraData(Object[] data) {
		extraData = data;
	}

	@Override
	public final void release() {
		layoutParams = null;
		measurePaint = null;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}

	public final String getSecondInputText() {
		return H;
	}

	/**
	 * Only the rectangle-mask constructor sets guideMode, from its guide argument. Every other
	 * layer reports false.
	 */
	public final boolean isModal() {
		return guideMode;
	}

	public final Object getUserData() {
		return userObject;
	}

	public final Object[] getExtraData() {
		return extraData;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns false, so a touch that no child consumes is not consumed by this layer and goes
		// back to its parent.
		return false;
	}
}
