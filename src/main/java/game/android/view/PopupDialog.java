/*
 * Builds full-screen overlay dialogs for the game out of absolutely positioned child views: a
 * dimming backdrop, a framed and scrollable text box, optional text inputs, and buttons whose
 * click listeners are given this dialog. Static factories each pick one of the private
 * constructors. Those constructors estimate the message's line count from its measured width and
 * newline count, and size the box to fit within Screen.usableHeight. The two public constructors
 * build guide overlays instead: they pass a highlighted region to Screen and place an animated
 * finger over it. In the sign-in, general and guide layouts the clickable views share clickHandler
 * and are told apart by the ids set on them. The layoutParams field is rebuilt before every
 * addView. The static offsetX is written by createInputDialog right before the footer constructor
 * reads it.
 */
package game.android.view;

import android.content.Context;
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
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.Screen;
import caltetec.android.game.UiText;
import caltetec.android.sprite.SpriteAnim;

/**
 * One view class covers several dialog shapes; which shape you get depends only on the constructor
 * chosen, and each constructor sets its own combination of the nullable view fields below.
 */
public final class PopupDialog extends DialogBase {

	private static int extraOffset = 0;

	private static int tagOffsetX = 210;

	/**
	 * Horizontal shift subtracted from the footer's x in the single-input constructor.
	 * createInputDialog sets it to 115, and nothing in this class resets it, so later dialogs
	 * built the same way keep that shift.
	 */
	private static int offsetX = 0;

	private static int offsetY = 83;

	/**
	 * Opaque payload stored for whoever handles the dialog's clicks; getPayload and setPayload
	 * read and write it unchanged.
	 */
	Object tag;

	private byte state = 0;

	/**
	 * Scratch parameters: a fresh instance is built before each addView, so reassigning the field
	 * does not move views that were already added. a() clears it.
	 */
	private AbsoluteLayout.LayoutParams layoutParams = null;

	public String primaryText = "";

	public String secondaryText = "";

	/**
	 * First editable field; only the two input constructors create it, so it is null for every
	 * other dialog shape.
	 */
	public ImageEditText input = null;

	/**
	 * Second editable field, created only when the input constructor gets fieldCount 2; null
	 * otherwise.
	 */
	public ImageEditText secondInput = null;

	private int mode = 1;

	/**
	 * Set only by the public guide constructor from withClick and exposed through isClosable.
	 */
	private boolean closable = false;

	private Object[] extras = null;

	/**
	 * One shared listener for the id-tagged views (4001 to 4005, 5001 to 5003, 9999); the handler
	 * receives this dialog and the clicked view.
	 */
	private ActionClickListener2 clickHandler = new ActionClickListener2(this);

	private StateListDrawable closeBackground;

	private Paint textPaint;

	private TextView_MMO2 messageView;

	private OutlinedText titleView;

	private StateListDrawable okBackground;

	private ImageView iconView;

	private StateListDrawable iconBackground;

	private OutlinedText hintView;

	private StateListDrawable achievementBackground;

	private LabelButton achievementButton;

	/**
	 * Highlighted view of a guide overlay; the first public constructor may replace it with the
	 * transparent mask it creates.
	 */
	public View anchor;

	public HitRect anchorBounds;

	private ImageView backdrop;

	private ScrollView scrollView;

	private TextView titleText;

	public final Object getPayload() {
		return tag;
	}

	public final void setPayload(Object tag) {
		this.tag = tag;
	}

	public final Object[] getExtras() {
		return extras;
	}

	public final void setExtras(Object[] extras) {
		this.extras = extras;
	}

	public final String getPrimaryText() {
		return primaryText;
	}

	public final String getSecondaryText() {
		return secondaryText;
	}

	public final boolean isClosable() {
		return closable;
	}

	/**
	 * Sign-in dialog; actionId becomes this view's id and also decides which of the optional
	 * title, icon, hint and achievement views are added.
	 */
	public static PopupDialog createWithId(final Context context, String message, final int actionId) {
		return new PopupDialog(context, message, actionId);
	}

	/**
	 * Single-input dialog with type 251 and no key restriction on the field.
	 */
	public static PopupDialog createInfoDialog(final Context context, String title, String message, String hint) {
		return new PopupDialog(context, (short) 251, title, message, hint, null, null, 1, 1);
	}

	/**
	 * offsetX must be set before the constructor runs, because the constructor reads it while
	 * placing the footer text.
	 */
	public static PopupDialog createInputDialog(final Context context, String title, String message, String hint, String footer) {
		offsetX = 115;
		return new PopupDialog(context, title, message, hint, footer);
	}

	/**
	 * fieldCount 2 adds the second input and the note; inputType 1 leaves the first field
	 * unrestricted.
	 */
	public static PopupDialog createTripleInputDialog(final Context context, String title, String message, String hint, String note, String secondHint) {
		return new PopupDialog(context, (short) 181, title, message, hint, note, secondHint, 2, 1);
	}

	public static PopupDialog createTypedDialog(final Context context, short type, String title, String message, String hint) {
		return new PopupDialog(context, type, title, message, hint, null, null, 1, 1);
	}

	/**
	 * Passes withAction true, so an action button labelled buttonText is always added, plus a
	 * close button when withClose is set; the icon is rendered above the text box.
	 */
	public static PopupDialog createImageDialog(final Context context, String title, String message, String buttonText, boolean withClose, SpriteAnim icon) {
		return new PopupDialog(context, (short) 9, title, message, buttonText, true, withClose, false, 1, icon);
	}

	/**
	 * withConfirm true gives an OK/Cancel pair, and that pair suppresses the close button. The
	 * empty button text is never shown because withAction is false.
	 */
	public static PopupDialog createShortDialog(final Context context, short type, String title, String message) {
		return new PopupDialog(context, type, title, message, "", false, false, true, 2, null);
	}

	/**
	 * inputType 2 makes the constructor install a DigitsKeyListener on the first field.
	 */
	public static PopupDialog createOptionDialog(final Context context, short type, String title, String message, String hint) {
		return new PopupDialog(context, type, title, message, hint, null, null, 1, 2);
	}

	public static PopupDialog createChoiceDialog(final Context context, short type, String title, String message, String buttonText, boolean withAction, boolean withClose) {
		return new PopupDialog(context, type, title, message, buttonText, withAction, withClose, false, 1, null);
	}

	/**
	 * Returns null for a null message rather than building an empty box. Because withAction is
	 * false, the single close button is labelled OK.
	 */
	public static PopupDialog createMessage(String title, String message) {
		if (message == null) {
			return null;
		}
		PopupDialog box = new PopupDialog(GameView.appContext, (short) 12, title, message, null, false, true, false, 2, null);
		return box;
	}

	/**
	 * Guide overlay. The highlighted region comes from, in order of priority, anchor, bounds, or
	 * the explicit offset and size arguments. type 1 or 2 selects the message box style, and
	 * finger adds a pointing animation over the region. The offsetX and offsetY parameters shadow
	 * the static fields of the same names.
	 */
	public PopupDialog(final Context context, final String message, final int type, int top, final int boxWidth, final int boxHeight, final boolean withClick, final View anchor, final HitRect bounds, int offsetX, int offsetY,
			int width, int height, final boolean finger, final boolean exact) {
		super(context, (short) 538);
		this.anchor = anchor;
		this.anchorBounds = bounds;
		this.closable = withClick;
		// whether a transparent click area is placed over the highlighted region
		boolean addMask;
		// Unless exact is set, the caller's offsets and size are replaced by the anchor's size and
		// its on-screen position. The getLeft/getTop values are overwritten right after by
		// getLocationOnScreen, so only the screen location is used.
		if (anchor != null) {
			if (!exact) {
				offsetX = anchor.getLeft();
				offsetY = anchor.getTop();
				width = anchor.getWidth();
				height = anchor.getHeight();
				int[] pos = new int[] { 0, 0 };
				anchor.getLocationOnScreen(pos);
				offsetX = pos[0];
				offsetY = pos[1];
			}
			addMask = false;
		} else if (bounds != null) {
			offsetX = bounds.x;
			offsetY = bounds.y;
			width = bounds.width;
			height = bounds.height;
			addMask = false;
		} else if (offsetX >= 0 && offsetY >= 0) {
			addMask = true;
		} else {
			// Negative offsets collapse the region to zero size, which later fails the width > 0
			// test, so no mask is added even though addMask is true.
			offsetX = width = offsetY = height = 0;
			addMask = true;
		}
		// With withClick the message text takes the click (id 9999), so the transparent mask is
		// not needed.
		if (withClick) {
			addMask = false;
		}
		// In the collapsed case this passes a zero-size rectangle at the origin.
		Screen.setViewport(offsetX, offsetY, offsetX + width, offsetY + height);
		backdrop = new ImageView(context);
		backdrop.setBackgroundDrawable(new BitmapDrawable(Screen.backgroundBitmap));
		layoutParams = new AbsoluteLayout.LayoutParams(Screen.width, Screen.height, 0, 0);
		addView(backdrop, layoutParams);
		// The backdrop fades from transparent to half opacity over 300 ms, and fillAfter holds the
		// 0.5 alpha once the animation ends; the layout listener is given the animation to act on.
		Animation anim = new AlphaAnimation(0.0f, .5f);
		anim.setDuration(300);
		anim.setFillAfter(true);
		backdrop.setAnimation(anim);
		backdrop.getViewTreeObserver().addOnGlobalLayoutListener(new AnimationStartListener2(this, anim));
		// Only free-floating overlays with neither anchor nor bounds make the backdrop itself
		// clickable (id 4005).
		if (this.anchor == null && this.anchorBounds == null) {
			backdrop.setId(4005);
			backdrop.setOnClickListener(clickHandler);
		}
		// The mask is an invisible view laid exactly over the region with id 9999. It then becomes
		// this.anchor, so the click handler sees the mask rather than a view.
		if (addMask && offsetX >= 0 && offsetY >= 0 && width > 0 && height > 0) {
			ImageView mask = new ImageView(context);
			mask.setBackgroundColor(0);
			mask.setOnClickListener(clickHandler);
			mask.setId(9999);
			if (this.anchor != null) {
				mask.setTag(this.anchor);
			}
			layoutParams = new AbsoluteLayout.LayoutParams(width, height, offsetX, offsetY);
			addView(mask, layoutParams);
			this.anchor = mask;
		}
		if (type == 1) {
			addMessageBox(context, message, withClick, top, boxWidth, boxHeight);
		} else if (type == 2 && message != null && !"".equals(message)) {
			Bitmap bmp = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.bg_2_1);
			int bubbleWidth = bmp.getWidth();
			int bubbleHeight = bmp.getHeight();
			// Width is the larger of boxWidth and bubble width + 16, capped at screen width − 10.
			// Example: bubble 200, boxWidth 150, screen 480 gives max(150, 216) = 216, and
			// min(216, 470) = 216.
			int boxW = Math.min(Math.max(boxWidth, bubbleWidth + 2 * 8), Screen.width - 10);
			int boxH = Math.min(bubbleHeight + 2 * 8, Screen.height - 10);
			LinearLayout layout = new LinearLayout(context);
			layout.setBackgroundResource(R.drawable.ui_001_9);
			layout.setOrientation(LinearLayout.VERTICAL);
			// The box is centered horizontally, and top == -1 centers it vertically. Both edges
			// are then pulled back to 4 px inside the screen. Example: height 320, boxH 100, top
			// 250 gives 350 ≥ 320, so top = 216.
			int left = (Screen.width - boxW) / 2;
			if (top == -1) {
				top = (Screen.height - boxH) / 2;
			}
			if (top + boxH >= Screen.height) {
				top = Screen.height - boxH - 4;
			}
			if (left + boxW >= Screen.width) {
				left = Screen.width - boxW - 4;
			}
			layoutParams = new AbsoluteLayout.LayoutParams(boxW, boxH, left, top);
			addView(layout, layoutParams);
			if (withClick) {
				// Puts the 32×26 finger hint flush with the box's bottom-right corner.
				addFingerHint(context, boxW + left - 32, boxH + top - 26);
			}
			scrollView = new ScrollView(context);
			scrollView.setHorizontalScrollBarEnabled(false);
			scrollView.setVerticalScrollBarEnabled(false);
			scrollView.setBackgroundResource(R.drawable.bg_2_1);
			scrollView.setFillViewport(true);
			LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			layout.addView(scrollView, scrollParams);
			LinearLayout layout2 = new LinearLayout(context);
			layout2.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams scrollParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			scrollView.addView(layout2, scrollParams2);
			messageView = new TextView_MMO2(context);
			String markup = TextView_MMO2.toGameMarkup(message);
			messageView.setMarkupText(markup);
			if (withClick) {
				messageView.setOnClickListener(clickHandler);
				messageView.setId(9999);
			}
			messageView.setTextSize(16);
			messageView.setTextColor(0xff000000);
			LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			margin.setMargins(4, 2, 4, 2);
			layout2.addView(messageView, margin);
		}
		// The finger's top-left sits 6 px left of and 16 px above the region center. An anchor
		// with id 55555 moves it to 10 px right of the region's left edge instead. A non-null
		// anchor tag must be an Integer or the cast throws; tag 66666 shifts the finger 20 px
		// right.
		if (finger) {
			int w2 = width / 2 + offsetX - 6;
			int h2 = height / 2 + offsetY - 16;
			if (anchor != null) {
				if (anchor.getId() == 55555) {
					w2 = offsetX + 10;
				} else if (anchor.getTag() != null && ((Integer) anchor.getTag()).intValue() == 66666) {
					w2 += 20;
				}
			}
			// Nine frames: six alternating 200 ms frames, two 50 ms frames and a final 2000 ms
			// frame, 3300 ms in total.
			AnimationDrawable ad = AnimatedIconView.createAnimation(context, new int[] { R.drawable.finger01, R.drawable.finger02, R.drawable.finger01, R.drawable.finger02, R.drawable.finger01, R.drawable.finger02, R.drawable.finger03,
					R.drawable.finger04, R.drawable.finger05 }, new int[] { 200, 200, 200, 200, 200, 200, 50, 50, 2000 });
			View swag = new View(context);
			swag.setBackgroundDrawable(ad);
			// The drawable is not started here; it is handed to a layout listener together with
			// this dialog.
			swag.getViewTreeObserver().addOnGlobalLayoutListener(new StartAnimationListener(this, ad));
			layoutParams = new AbsoluteLayout.LayoutParams(64, 52, w2, h2);
			addView(swag, layoutParams);
		}

	}

	// Highlights up to two rectangles and animates a finger moving from the first to the second
	public PopupDialog(final Context context, String message, View anchor, int pt, int[] rect1, int[] rect2) {
		super(context, (short) 538);
		// With neither rectangle, the clip is a rounded rectangle inset 20 px from every screen
		// edge. Otherwise each array of exactly four values (left, top, right, bottom) adds a
		// rectangle, and arrays of any other length are ignored.
		Path clip = new Path();
		final int margin = 20;
		final int destW = Screen.width - margin;
		final int destH = Screen.height - margin;
		if (rect1 == null && rect2 == null) {
			clip.addRoundRect(new RectF(margin, margin, destW, destH), 14.0f, 14.0f, Path.Direction.CW);
		}
		if (rect1 != null && rect1.length == 4) {
			clip.addRect(rect1[0], rect1[1], rect1[2], rect1[3], Path.Direction.CW);
		}
		if (rect2 != null && rect2.length == 4) {
			clip.addRect(rect2[0], rect2[1], rect2[2], rect2[3], Path.Direction.CW);
		}
		Screen.setClipPath(clip);
		backdrop = new ImageView(context);
		backdrop.setBackgroundDrawable(new BitmapDrawable(Screen.backgroundBitmap));
		layoutParams = new AbsoluteLayout.LayoutParams(Screen.width, Screen.height, 0, 0);
		// Same half-opacity fade as the other guide constructor; here the backdrop is added only
		// after its animation and listener are attached.
		Animation anim = new AlphaAnimation(0.0f, .5f);
		anim.setDuration(300);
		backdrop.setAnimation(anim);
		anim.setFillAfter(true);
		backdrop.getViewTreeObserver().addOnGlobalLayoutListener(new AnimationStartListenerAlt(this, anim));
		addView(backdrop, layoutParams);
		// The message box is three quarters of the screen wide, may grow up to usableHeight before
		// shrinking to the text, and uses pt as its vertical position.
		addMessageBox(context, message, false, pt, Screen.width * 3 / 4, Screen.usableHeight);
		this.anchor = anchor;
		// Without both rectangles the finger starts at (centerX, usableHeight) and its move deltas
		// stay 0, so it does not travel.
		int x = Screen.centerX;
		int y = Screen.usableHeight;
		int w = 0;
		int h = 0;
		// x and y become the finger's position over rect1's center, and w and h become the offset
		// to rect2's center. Example: rect1 {100,100,200,140} gives a start of (144, 104); rect2
		// {300,200,340,260} gives (314, 214); so w = 170 and h = 110.
		if (rect1 != null && rect2 != null && rect1.length == 4 && rect2.length == 4) {
			w = rect1[0] + (rect1[2] - rect1[0]) / 2 - 6;
			h = rect1[1] + (rect1[3] - rect1[1]) / 2 - 16;
			int toX = rect2[0] + (rect2[2] - rect2[0]) / 2 - 6;
			int toY = rect2[1] + (rect2[3] - rect2[1]) / 2 - 16;
			y = h;
			x = w;
			w = toX - w;
			h = toY - h;
		}
		View swag = new View(context);
		AnimationSet as = new AnimationSet(true);
		AnimationDrawable ad = AnimatedIconView.createAnimation(context, new int[] { R.drawable.finger01, R.drawable.finger02, R.drawable.finger02, }, new int[] { 500, 500, 1000 });
		swag.setBackgroundDrawable(ad);
		// The arguments are pixel deltas from the view's laid-out position: the finger moves from
		// (+1, +1) to (+w, +h). The move starts after 1 s, lasts 1 s, and repeats without end.
		Animation move = new TranslateAnimation(1.0F, w, 1.0F, h);
		move.setStartOffset(1000);
		move.setDuration(1000);
		move.setRepeatCount(Animation.INFINITE);
		as.addAnimation(move);
		// The fade from full to half opacity starts 1.5 s in and lasts 0.5 s, so it ends at the
		// same time as the first move.
		Animation anim1 = new AlphaAnimation(1.0F, 0.5F);
		anim1.setStartOffset(1000 + 500);
		anim1.setDuration(500);
		anim1.setRepeatCount(Animation.INFINITE);
		as.addAnimation(anim1);
		swag.startAnimation(as);
		swag.getViewTreeObserver().addOnGlobalLayoutListener(new AnimationStartListener(this, ad));
		layoutParams = new AbsoluteLayout.LayoutParams(64, 52, x, y);
		addView(swag, layoutParams);
	}

	// Daily sign-in / announcement dialog
	private PopupDialog(final Context context, final String message, final int actionId) {
		// Type 37. The width leaves 13 px per side, and the height starts at the usableHeight
		// limit and may shrink to the text estimate.
		super(context, (short) 37);
		this.setId(actionId);
		mode = 1;

		closeBackground = new StateListDrawable();
		final int width = Screen.width - 26;
		int height = Screen.usableHeight;
		final int buttonHeight = 35;
		final int buttonStartX = 3;
		textPaint = new Paint();
		textPaint.setTextSize(16);
		messageView = new TextView_MMO2(context);
		String messageToDisplay = TextView_MMO2.toGameMarkup(message);
		messageView.setMarkupText(messageToDisplay);
		messageView.setTextSize(16);
		messageView.setTextColor(0xff000000);

		// Line estimate: measured text width divided by the usable text width, plus one. Newlines
		// add extra lines: a count above 3 is first reduced by one, then every count is reduced by
		// one, so 0 or 1 newlines add nothing. Example: width 900 on a 480 screen gives 900/410 +
		// 1 = 3; 5 newlines give 3 more lines, so 6, then 7 after the increment.
		int ly = Screen.measureTextWidth(messageView.getText().toString(), textPaint) / (Screen.width - 70) + 1;
		int l = GameUtils.countOccurrences(messageToDisplay, "\n");
		l = l > 3 ? l - 1 : l;
		l = l - 1;
		if (l > 0) {
			ly += l;
		}
		ly++;
		// At least two lines. Example: 7 lines at a line height of 20 give 7·20 + 28 = 168 px,
		// which replaces height only if it fits in usableHeight.
		ly = (ly < 2 ? 2 : ly) * messageView.getLineHeight() + 12 + 16;
		if (ly <= height) {
			height = ly;
		}

		// totalH adds 44 px to the text height. The box's top is half of totalH above
		// usableHeight, and its height runs from there to the bottom of the screen.
		int x = Screen.centerX - width / 2;
		int totalH = height + 34 + 0 + 10;
		int y = Screen.usableHeight - totalH / 2;
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundResource(R.drawable.bg_supply_list2);
		layout.setOrientation(LinearLayout.VERTICAL);
		layoutParams = new AbsoluteLayout.LayoutParams(width, Screen.height - totalH / 2, x, y);
		addView(layout, layoutParams);
		// The day number is the literal 1. The title view is added only for actionId 5002.
		String title = GameUtils.getLocalizedText(R.string.DAILY_SIGN_IN);
		String day = GameUtils.getLocalizedText(R.string.DAY);
		title = title + " " + 1 + " " + day;
		titleView = new OutlinedText(context, 3, 0, 0xffffff);
		titleView.setText(title);
		final float fontSize = 16;
		titleView.baseline = (int) fontSize;
		titleView.paint.setTextSize(titleView.baseline);
		layoutParams = new AbsoluteLayout.LayoutParams(Screen.width - 70, AbsoluteLayout.LayoutParams.WRAP_CONTENT, x + 30, y + 24);
		if (actionId == 5002) {
			addView(titleView, layoutParams);
		}
		ScrollView view = new ScrollView(context);
		view.setHorizontalScrollBarEnabled(false);
		view.setVerticalScrollBarEnabled(false);
		view.setBackgroundResource(R.drawable.nine_description_box);
		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
		// Ids other than 5001 and 5002 leave the scroll box with no margins.
		if (actionId == 5001) {
			scrollParams.setMargins(6, 24, 6, 40);
		} else if (actionId == 5002) {
			scrollParams.setMargins(6, 48, 6, 40);
		}
		layout.addView(view, scrollParams);

		layoutParams = new AbsoluteLayout.LayoutParams(Screen.width - 70, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 12, 14);
		view.addView(messageView, layoutParams);
		Button btn;
		// The reward button (id 5002, 100 px wide) sits just above the box's top edge, 75 px in
		// from its left.
		String text = GameUtils.getLocalizedText(R.string.DENGLU);
		text = text + GameUtils.getLocalizedText(R.string.REWARD);
		btn = new LabelButton(context);
		okBackground = new StateListDrawable();
		okBackground.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.select_9_1));
		okBackground.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.select_9_2));
		btn.setText(text);
		btn.setTextColor(0xff000000);
		btn.setTextSize(fontSize);
		btn.setId(5002);
		btn.setBackgroundDrawable(okBackground);
		btn.setOnClickListener(clickHandler);
		layoutParams = new AbsoluteLayout.LayoutParams(100, buttonHeight, x + 75, y - buttonHeight);
		addView(btn, layoutParams);
		// The close button (id 4001, 72 px) sits above the top edge, 75 px in from the right.
		text = GameUtils.getLocalizedText(R.string.CLOSE);
		btn = new LabelButton(context);
		closeBackground.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.select_9_1));
		closeBackground.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.select_9_2));
		btn.setText(text);
		btn.setTextColor(0xff000000);
		btn.setTextSize(fontSize);
		btn.setId(4001);
		btn.setBackgroundDrawable(closeBackground);
		btn.setOnClickListener(clickHandler);
		layoutParams = new AbsoluteLayout.LayoutParams(72, buttonHeight, x + width - 75, y - buttonHeight);
		addView(btn, layoutParams);
		text = GameUtils.getLocalizedText(R.string.AFFICHE);

		btn = new LabelButton(context);
		okBackground = new StateListDrawable();
		okBackground.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.select_9_1));
		okBackground.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.select_9_2));
		btn.setText(text);
		btn.setTextColor(0xff000000);
		btn.setTextSize(fontSize);
		btn.setId(5001);
		btn.setBackgroundDrawable(okBackground);
		btn.setOnClickListener(clickHandler);
		// x is advanced by 3 here, placing this button (id 5001) 3 px in from the box's left edge.
		layoutParams = new AbsoluteLayout.LayoutParams(72, buttonHeight, x += buttonStartX, y - buttonHeight);
		addView(btn, layoutParams);

		// The icon (id 4002) and the hint text are positioned relative to the screen bottom, not
		// the box, and both are added only for actionId 5001.
		iconView = new ImageView(context);
		iconBackground = new StateListDrawable();
		iconBackground.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_26_2));
		iconBackground.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_26_1));
		iconView.setBackgroundDrawable(iconBackground);
		iconView.setId(4002);
		iconView.setOnClickListener(clickHandler);
		layoutParams = new AbsoluteLayout.LayoutParams(40, 46, width / 2 - 10, Screen.height - 107);
		if (actionId == 5001) {
			addView(iconView, layoutParams);
		}

		hintView = new OutlinedText(context, 3, 0, 0xffffff);
		hintView.setText(" " + UiText.action);
		hintView.baseline = 13;
		hintView.paint.setTextSize(hintView.baseline);
		layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, width / 2 - 7, Screen.height - 69);
		if (actionId == 5001) {
			addView(hintView, layoutParams);
		}
		achievementBackground = new StateListDrawable();
		Paint paint = new Paint();
		achievementButton = new LabelButton(context);
		paint.setTextSize(18);
		// The label offset is derived from UiText.register measured at 18 px and from the pixel
		// size of the button_02 bitmap, which is decoded here only to read that size.
		int tx = Screen.measureTextWidth(UiText.register, paint);
		int ty = Screen.measureTextHeight(UiText.register, paint);
		Bitmap btnImg = BitmapFactory.decodeResource(getResources(), R.drawable.button_02);
		int bx = btnImg.getWidth();
		int by = btnImg.getHeight();
		achievementButton.addItem((bx - tx) / 2 - 2, (ty + by) / 2 - 2, GameUtils.getLocalizedText(R.string.GET_ACHIEVEMENT_REWARD), 2, 0, 0xFFFFFF, 18, true);
		achievementButton.setId(5003);
		achievementButton.setOnClickListener(clickHandler);
		achievementBackground.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_02_2));
		achievementBackground.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_02));
		achievementButton.setBackgroundDrawable(achievementBackground);
		// The button sits two fifths of the box width from the screen's left edge and 87 px above
		// the screen bottom; it is added only for actionId 5002.
		layoutParams = new AbsoluteLayout.LayoutParams(90, 32, width / 5 * 2, Screen.height - 87);
		if (actionId == 5002) {
			addView(achievementButton, layoutParams);
		}

	}

	// Single input dialog with a text line below the input
	private PopupDialog(final Context context, final String title, final String message, final String hint, final String footer) {
		// Type 17. Layout from top to bottom: title, scroll box (message, input, footer),
		// separator, then OK and Cancel.
		super(context, (short) 17);
		closeBackground = new StateListDrawable();
		final int width = Screen.width - 26;
		final int innerWidth = Screen.width - 90;
		int height = Screen.usableHeight;
		final float fontSize = 16;
		textPaint = new Paint();
		textPaint.setTextSize(16);
		textPaint.setTextSize(16);
		LinearLayout layout;
		messageView = new TextView_MMO2(context);
		messageView.setTextSize(16);
		messageView.setTextColor(0xff000000);
		String messageToDisplay = TextView_MMO2.toGameMarkup(message);
		messageView.setMarkupText(messageToDisplay);
		// Same line estimate as above but over width − 60 and with no two-line minimum. The 86 px
		// added cover the input and footer rows plus padding.
		int ly = Screen.measureTextWidth(messageView.getText().toString(), textPaint) / (Screen.width - 60) + 1;
		int l = GameUtils.countOccurrences(messageToDisplay, "\n");
		l = l > 3 ? l - 1 : l;
		l = l - 1;
		if (l > 0) {
			ly += l;
		}
		ly++;
		ly = ly * messageView.getLineHeight() + 60 + 14 + 12;
		if (ly <= height) {
			height = ly;
		}

		// The backdrop is added first so everything after it draws on top.
		addBackdrop(context);
		int x = Screen.centerX - width / 2;
		// A fixed 137 px is added to the text box height. The box's top sits totalH/2 above
		// usableHeight.
		int totalH = height + 34 + 11 + 82 + 10;
		layout = new LinearLayout(context);
		layout.setBackgroundResource(R.drawable.nine_window_3);
		layout.setOrientation(LinearLayout.VERTICAL);
		layoutParams = new AbsoluteLayout.LayoutParams(width, AbsoluteLayout.LayoutParams.WRAP_CONTENT, x, Screen.usableHeight - totalH / 2);
		addView(layout, layoutParams);
		textPaint.setTextSize(18);
		titleText = new TextView(context);
		titleText.setTextSize(18);
		titleText.setSingleLine(true);
		titleText.setTextColor(Screen.colorOf(0x291408));
		String titleToDisplay;
		if (title == null) {
			titleToDisplay = "";
		} else {
			titleToDisplay = title;
		}
		int titleW = Screen.measureTextWidth(titleToDisplay, textPaint);
		int titleH = Screen.measureTextHeight(titleToDisplay, textPaint);
		String boldTitle = "<b>" + titleToDisplay + "</b>";
		titleText.getPaint().setFakeBoldText(true);
		titleText.setText(Html.fromHtml(boldTitle));
		// The title is centered using its measured 18 px width, and its top lands titleH/2 below
		// the box's top. Example: totalH 300 and titleH 20 put the box top at usableHeight − 150
		// and the title at usableHeight − 140.
		layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, Screen.centerX - titleW / 2, Screen.usableHeight - (totalH - titleH) / 2);
		addView(titleText, layoutParams);
		ScrollView view = new ScrollView(context);
		view.setHorizontalScrollBarEnabled(false);
		view.setVerticalScrollBarEnabled(false);
		view.setBackgroundResource(R.drawable.nine_description_box);
		// An AbsoluteLayout inside the ScrollView lets the message, input and footer sit at fixed
		// offsets of y 7, 37 and 67.
		AbsoluteLayout scview = new AbsoluteLayout(context);
		view.addView(scview);
		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
		scrollParams.setMargins(6, 7, 7, 7);
		layout.addView(view, scrollParams);
		layoutParams = new AbsoluteLayout.LayoutParams(innerWidth, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 13, 7);
		scview.addView(messageView, layoutParams);

		input = new ImageEditText(context);
		input.setBackgroundResource(R.drawable.input_pw);
		input.setSingleLine();
		input.setFocusable(true);
		input.setPadding(2, 2, 2, 2);
		input.setTextSize(fontSize);
		input.setHint("<" + hint + ">");
		input.setImeOptions(EditorInfo.IME_ACTION_DONE);
		layoutParams = new AbsoluteLayout.LayoutParams(innerWidth, 27, 13, 37);
		scview.addView(input, layoutParams);

		// The messageView field now points at the footer; the message view created earlier stays
		// in the layout.
		messageView = new TextView_MMO2(context);
		messageView.setTextSize(16);
		messageView.setTextColor(0xff000000);
		textPaint.setTextSize(16);
		String content = TextView_MMO2.toGameMarkup(footer);
		messageView.setMarkupText(content);
		int footerWidth = Screen.measureTextWidth(messageView.getText().toString(), textPaint);
		// The footer is centered in innerWidth from its measured width, then shifted left by the
		// static offsetX. Example: innerWidth 390, footer 100 and offsetX 115 give 195 + 13 − 50 −
		// 115 = 43.
		layoutParams = new AbsoluteLayout.LayoutParams(innerWidth, AbsoluteLayout.LayoutParams.WRAP_CONTENT, innerWidth / 2 + 13 - footerWidth / 2 - offsetX, 67);
		scview.addView(messageView, layoutParams);

		View separator;
		Button btn;
		separator = new ImageView(context);
		separator.setBackgroundResource(R.drawable.nine_separator_1);
		layout.addView(separator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		StateListDrawable bd = new StateListDrawable();
		bd.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_2));
		bd.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_1));
		btn = new Button(context);
		btn.setText(GameUtils.getLocalizedText(R.string.CMD_OK));
		btn.setTextColor(0xff000000);
		btn.setTextSize(fontSize);
		btn.setBackgroundDrawable(bd);
		// These buttons carry no ids; OK and Cancel each get their own listener type instead of
		// clickHandler.
		btn.setOnClickListener(new ConfirmClickListener(this));
		layout.addView(btn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		bd = new StateListDrawable();
		bd.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_2));
		bd.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_1));
		btn = new Button(context);
		btn.setText(GameUtils.getLocalizedText(R.string.CMD_CANCEL));
		btn.setTextColor(0xff000000);
		btn.setTextSize(fontSize);
		btn.setBackgroundDrawable(bd);
		btn.setOnClickListener(new CancelClickListener(this));
		layout.addView(btn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * General message dialog: the view id is 99999 and the type is the caller's. The flags decide
	 * which buttons appear, and image adds an icon.
	 */
	private PopupDialog(Context context, short type, String title, String message, String buttonText, boolean withAction, boolean withClose, boolean withConfirm, int textMode, SpriteAnim image) {
		super(context, type);
		this.setId(99999);
		this.mode = textMode;

		closeBackground = new StateListDrawable();
		final int width = Screen.width - 26;
		int height = Screen.usableHeight;
		textPaint = new Paint();
		final float fontSize = 16;
		textPaint.setTextSize(fontSize);
		LinearLayout layout;
		messageView = new TextView_MMO2(context);
		String messageToDisplay = TextView_MMO2.toGameMarkup(message);
		messageView.setMarkupText(messageToDisplay);
		messageView.setTextSize(fontSize);
		messageView.setTextColor(0xff000000);

		// Same line estimate and two-line minimum as the sign-in dialog.
		int ly = Screen.measureTextWidth(messageView.getText().toString(), textPaint) / (Screen.width - 70) + 1;
		int l = GameUtils.countOccurrences(messageToDisplay, "\n");
		l = l > 3 ? l - 1 : l;
		l = l - 1;
		if (l > 0) {
			ly += l;
		}
		ly++;
		ly = (ly < 2 ? 2 : ly) * messageView.getLineHeight() + 12 + 16;
		if (ly <= height) {
			height = ly;
		}

		// Each button row counts as 41 px: one row for action or close, two for the OK/Cancel
		// pair. Example: withAction and withConfirm give 123. hasButtons also adds the 11 px
		// separator.
		int buttonsHeight = 0;
		if (withAction || withClose) {
			buttonsHeight = 41;
		}
		if (withConfirm) {
			buttonsHeight += 82;
		}
		boolean hasButtons = buttonsHeight != 0;
		addBackdrop(context);
		int x = Screen.centerX - width / 2;
		// Example: height 100 with one row gives totalH = 41 + 145 + 10 = 196, so the box's top is
		// usableHeight − 98.
		int totalH = buttonsHeight + (height + 34 + (hasButtons ? 11 : 0)) + 10;
		// y is 42 px below the box's top and is used only for the icon, whose bottom therefore
		// lands 32 px below that top and 16 px in from the left.
		int y = Screen.usableHeight - totalH / 2 + 42;
		layout = new LinearLayout(context);
		layout.setBackgroundResource(R.drawable.nine_window_3);
		layout.setOrientation(LinearLayout.VERTICAL);
		layoutParams = new AbsoluteLayout.LayoutParams(width, AbsoluteLayout.LayoutParams.WRAP_CONTENT, x, Screen.usableHeight - totalH / 2);
		addView(layout, layoutParams);
		textPaint.setTextSize(18);
		titleText = new TextView(context);
		titleText.setTextSize(18);
		titleText.setSingleLine(true);
		titleText.setTextColor(Screen.colorOf(0x291408));
		String titleToDisplay;
		if (title == null) {
			titleToDisplay = "";
		} else {
			titleToDisplay = title;
		}
		int titleW = Screen.measureTextWidth(titleToDisplay, textPaint);
		int titleH = Screen.measureTextHeight(titleToDisplay, textPaint);
		String boldTitle = "<b>" + titleToDisplay + "</b>";
		titleText.getPaint().setFakeBoldText(true);
		titleText.setText(Html.fromHtml(boldTitle));
		layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, Screen.centerX - titleW / 2, Screen.usableHeight - (totalH - titleH) / 2);
		addView(titleText, layoutParams);
		if (image != null) {
			ImageView imageIcon = new ImageView(context);
			// If Screen.renderAnim returns null, no icon is added and x is left unchanged.
			Bitmap bm = Screen.renderAnim(image);
			if (bm != null) {
				imageIcon.setImageBitmap(bm);
				x += 16;
				layoutParams = new AbsoluteLayout.LayoutParams(bm.getWidth(), bm.getHeight(), x, y - 10 - bm.getHeight());
				addView(imageIcon, layoutParams);
			}
		}
		ScrollView view = new ScrollView(context);
		view.setHorizontalScrollBarEnabled(false);
		view.setVerticalScrollBarEnabled(false);
		view.setBackgroundResource(R.drawable.nine_description_box);
		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
		scrollParams.setMargins(6, 8, 6, 8);
		layout.addView(view, scrollParams);
		layoutParams = new AbsoluteLayout.LayoutParams(Screen.width - 70, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 12, 14);
		view.addView(messageView, layoutParams);

		View separator;
		Button btn;
		if (hasButtons) {
			separator = new ImageView(context);
			separator.setBackgroundResource(R.drawable.nine_separator_1);
			layout.addView(separator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		// Buttons are stacked in this order: action (4002), then OK (4003) and Cancel (4004) when
		// withConfirm.
		if (withAction) {
			StateListDrawable bd = new StateListDrawable();
			bd.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_2));
			bd.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_1));
			btn = new Button(context);
			btn.setText(buttonText);
			btn.setTextColor(0xff000000);
			btn.setTextSize(fontSize);
			btn.setId(4002);
			btn.setBackgroundDrawable(bd);
			btn.setOnClickListener(clickHandler);
			layout.addView(btn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		if (withConfirm) {
			StateListDrawable bd = new StateListDrawable();
			bd.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_2));
			bd.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_1));
			btn = new Button(context);
			btn.setText(GameUtils.getLocalizedText(R.string.CMD_OK));
			btn.setTextColor(0xff000000);
			btn.setTextSize(fontSize);
			btn.setId(4003);
			btn.setBackgroundDrawable(bd);
			btn.setOnClickListener(clickHandler);
			layout.addView(btn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			bd = new StateListDrawable();
			bd.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_2));
			bd.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_1));
			btn = new Button(context);
			btn.setText(GameUtils.getLocalizedText(R.string.CMD_CANCEL));
			btn.setTextColor(0xff000000);
			btn.setTextSize(fontSize);
			btn.setId(4004);
			btn.setBackgroundDrawable(bd);
			btn.setOnClickListener(clickHandler);
			layout.addView(btn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		// withConfirm suppresses the close button even when withClose is set. The close button
		// (4001) reads CLOSE next to an action button, and OK otherwise.
		if (!withConfirm && withClose) {
			String text = GameUtils.getLocalizedText(R.string.CMD_OK);
			text = withAction ? GameUtils.getLocalizedText(R.string.CLOSE) : text;
			StateListDrawable bd = new StateListDrawable();
			bd.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_2));
			bd.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_1));
			btn = new Button(context);
			btn.setText(text);
			btn.setTextColor(0xff000000);
			btn.setTextSize(fontSize);
			btn.setId(4001);
			btn.setBackgroundDrawable(bd);
			btn.setOnClickListener(clickHandler);
			layout.addView(btn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	// Input dialog with one or two inputs; inputType 2 restricts the first input to signed integers
	private PopupDialog(final Context context, final short id, final String title, final String message, final String hint, final String note, final String secondHint, final int fieldCount, final int inputType) {
		// The type comes from the factory (181, 251 or the caller's). The first input sits above
		// the message, and the optional second input and note sit below it.
		super(context, id);
		closeBackground = new StateListDrawable();
		final int width = Screen.width - 26;
		final int innerWidth = Screen.width - 90;
		int height = Screen.usableHeight;
		final float fontSize = 16;
		textPaint = new Paint();
		textPaint.setTextSize(fontSize);
		textPaint.setTextSize(fontSize);
		LinearLayout layout;
		messageView = new TextView_MMO2(context);
		messageView.setTextSize(fontSize);
		messageView.setTextColor(0xff000000);
		String secondaryText2 = TextView_MMO2.toGameMarkup(message);
		messageView.setMarkupText(secondaryText2);

		// The estimate adds 30 px per input field plus 26 px, with no two-line minimum. Example: 3
		// lines at 20 px with two fields give 60 + 60 + 26 = 146 px.
		int ly = Screen.measureTextWidth(messageView.getText().toString(), textPaint) / (Screen.width - 60) + 1;
		int l = GameUtils.countOccurrences(secondaryText2, "\n");
		l = l > 3 ? l - 1 : l;
		l = l - 1;
		if (l > 0) {
			ly += l;
		}
		ly++;
		ly = ly * messageView.getLineHeight() + fieldCount * 30 + 14 + 12;
		if (ly <= height) {
			height = ly;
		}

		addBackdrop(context);
		int x = Screen.centerX - width / 2;
		// A fixed 178 px is added for the title, separator, buttons and margin around the text
		// box.
		int totalH = height + 34 + 11 + 123 + 10;
		layout = new LinearLayout(context);
		layout.setBackgroundResource(R.drawable.nine_window_3);
		layout.setOrientation(LinearLayout.VERTICAL);
		layoutParams = new AbsoluteLayout.LayoutParams(width, AbsoluteLayout.LayoutParams.WRAP_CONTENT, x, Screen.usableHeight - totalH / 2);
		addView(layout, layoutParams);
		textPaint.setTextSize(18);
		titleText = new TextView(context);
		titleText.setTextSize(18);
		titleText.setSingleLine(true);
		titleText.setTextColor(Screen.colorOf(0x291408));
		String titleToDisplay;
		if (title == null) {
			titleToDisplay = "";
		} else {
			titleToDisplay = title;
		}
		int titleW = Screen.measureTextWidth(titleToDisplay, textPaint);
		int titleH = Screen.measureTextHeight(titleToDisplay, textPaint);
		String boldTitle = "<b>" + titleToDisplay + "</b>";
		titleText.getPaint().setFakeBoldText(true);
		titleText.setText(Html.fromHtml(boldTitle));
		layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, Screen.centerX - titleW / 2, Screen.usableHeight - (totalH - titleH) / 2);
		addView(titleText, layoutParams);
		ScrollView view = new ScrollView(context);
		view.setHorizontalScrollBarEnabled(false);
		view.setVerticalScrollBarEnabled(false);
		view.setBackgroundResource(R.drawable.nine_description_box);
		AbsoluteLayout scview = new AbsoluteLayout(context);
		view.addView(scview);
		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
		scrollParams.setMargins(6, 7, 7, 7);
		layout.addView(view, scrollParams);
		input = new ImageEditText(context);
		input.setBackgroundResource(R.drawable.input_pw);
		input.setSingleLine();
		input.setFocusable(true);
		input.setPadding(2, 2, 2, 2);
		input.setTextSize(fontSize);
		input.setHint("<" + hint + ">");
		input.setImeOptions(EditorInfo.IME_ACTION_DONE);
		if (inputType == 2) {
			input.setKeyListener(new DigitsKeyListener(false, true));
		}
		// Fixed rows: first input at y 7, message at 37, second input at 67, note at 97.
		layoutParams = new AbsoluteLayout.LayoutParams(innerWidth, 27, 13, 7);
		scview.addView(input, layoutParams);
		layoutParams = new AbsoluteLayout.LayoutParams(innerWidth, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 13, 37);
		scview.addView(messageView, layoutParams);
		if (fieldCount == 2) {
			secondInput = new ImageEditText(context);
			secondInput.setBackgroundResource(R.drawable.input_pw);
			secondInput.setSingleLine();
			secondInput.setFocusable(true);
			secondInput.setPadding(2, 2, 2, 2);
			secondInput.setTextSize(fontSize);
			secondInput.setHint("<" + secondHint + ">");
			secondInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
			layoutParams = new AbsoluteLayout.LayoutParams(innerWidth, 27, 13, 67);
			scview.addView(secondInput, layoutParams);
			// When there are two fields, the messageView field is repointed at the note view, as
			// in the footer dialog.
			messageView = new TextView_MMO2(context);
			messageView.setTextSize(fontSize);
			messageView.setTextColor(0xff000000);
			String subjectText2 = TextView_MMO2.toGameMarkup(note);
			messageView.setMarkupText(subjectText2);
			layoutParams = new AbsoluteLayout.LayoutParams(innerWidth, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 13, 97);
			scview.addView(messageView, layoutParams);
		}

		View separator;
		Button btn;
		separator = new ImageView(context);
		separator.setBackgroundResource(R.drawable.nine_separator_1);
		layout.addView(separator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		StateListDrawable bd = new StateListDrawable();
		bd.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_2));
		bd.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_1));
		btn = new Button(context);
		btn.setText(GameUtils.getLocalizedText(R.string.CMD_OK));
		btn.setTextColor(0xff000000);
		btn.setTextSize(fontSize);
		btn.setBackgroundDrawable(bd);
		// OK goes to SubmitClickListener and Cancel to CloseClickListener, not to clickHandler.
		btn.setOnClickListener(new SubmitClickListener(this));
		layout.addView(btn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		bd = new StateListDrawable();
		bd.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_2));
		bd.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_1));
		btn = new Button(context);
		btn.setText(GameUtils.getLocalizedText(R.string.CMD_CANCEL));
		btn.setTextColor(0xff000000);
		btn.setTextSize(fontSize);
		btn.setBackgroundDrawable(bd);
		btn.setOnClickListener(new CloseClickListener(this));
		layout.addView(btn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent ev) {
		return false;
	}

	@Override
	public final void a(Canvas canvas, int a1, int a2, Paint paint) {

	}

	@Override
	public final void b() {

	}

	@Override
	public final void a() {
		layoutParams = null;
		textPaint = null;
	}

	/**
	 * A full-screen dialog_bg image with its own click listener, so taps that miss the box land on
	 * it.
	 */
	private void addBackdrop(Context context) {
		backdrop = new ImageView(context);
		backdrop.setImageResource(R.drawable.dialog_bg);
		layoutParams = new AbsoluteLayout.LayoutParams(Screen.width, Screen.height, 0, 0);
		backdrop.setOnClickListener(new EmptyClickListener(this));
		addView(backdrop, layoutParams);
	}

	/**
	 * A 32×26 finger loop of three frames (200, 200 and 500 ms) with its top-left corner at (x,
	 * y); it is started through a layout listener.
	 */
	private void addFingerHint(Context context, int x, int y) {
		int w = 32;
		int h = 26;
		AnimationDrawable ad = AnimatedIconView.createAnimation(context, new int[] { R.drawable.finger01, R.drawable.finger02, R.drawable.finger01 }, new int[] { 200, 200, 500 });
		View swag = new View(context);
		swag.setBackgroundDrawable(ad);
		swag.getViewTreeObserver().addOnGlobalLayoutListener(new StartAnimationLayoutListener(this, ad));
		layoutParams = new AbsoluteLayout.LayoutParams(w, h, x, y);
		addView(swag, layoutParams);
	}

	// y == -1 centers the box vertically, y == -2 aligns it to the bottom
	private void addMessageBox(Context context, String message, boolean withClick, int y, int width, int realHeight) {
		// For a null or empty message nothing is added, and scrollView and messageView keep their
		// previous values.
		if (message == null || "".equals(message)) {
			return;
		}

		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundResource(R.drawable.ui_001_9);
		layout.setOrientation(LinearLayout.VERTICAL);
		scrollView = new ScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setFillViewport(true);
		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		layout.addView(scrollView, scrollParams);

		LinearLayout layout2 = new LinearLayout(context);
		layout2.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(layout2);

		messageView = new TextView_MMO2(context);
		message = TextView_MMO2.toGameMarkup(message);
		messageView.setMarkupText(message);
		if (withClick) {
			messageView.setOnClickListener(clickHandler);
			messageView.setId(9999);
		}
		messageView.setTextSize(16);
		messageView.setTextColor(0xff000000);

		LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		margin.setMargins(4, 2, 4, 2);
		layout2.addView(messageView, margin);

		// multln is the number of lines the text needs (w/width, plus 2 when there is a
		// remainder); multih is the number of lines realHeight can hold, rounded up. When fewer
		// lines are needed, the box shrinks to them. Example: w 900, width 360, line height 20,
		// realHeight 300 give multln 4 and multih 15, so realHeight becomes 80.
		int w = Screen.measureTextWidth(messageView.getText().toString(), messageView.getPaint());
		int h = messageView.getLineHeight();
		int multln = Math.max(1, w / width + (w % width == 0 ? 0 : 2));
		int multih = Math.max(1, realHeight / h + (realHeight % h == 0 ? 0 : 1));
		if (multih > multln) {
			realHeight = multln * h;
		}

		// Adds padding around the text. The earlier example becomes 384×100. Text needing more
		// lines than fit keeps the given height and scrolls.
		width += 24;
		realHeight += 20;

		int realWidth = width;

		int x = (Screen.width - realWidth) / 2;
		// y == -2 places the bottom edge exactly on the screen's bottom, which then trips the
		// clamp below, so bottom-aligned boxes end 4 px above the screen's bottom.
		if (y == -1) {
			y = (Screen.height - realHeight) / 2;
		} else if (y == -2) {
			y = Screen.height - realHeight;
		}
		if (y + realHeight >= Screen.height) {
			y = Screen.height - realHeight - 4;
		}
		if (x + realWidth >= Screen.width) {
			x = Screen.width - realWidth - 4;
		}
		layoutParams = new AbsoluteLayout.LayoutParams(realWidth, realHeight, x, y);
		addView(layout, layoutParams);
		if (withClick) {
			// The finger hint sits flush with the box's bottom-right corner.
			addFingerHint(context, x + realWidth - 32, realHeight + y - 26);
		}
	}
}
