/*
 * Builds a selection dialog on an absolute layout: a full-screen background image, a framed
 * vertical panel, a bold centered title, an optional sprite icon, and a scrolling column of button
 * rows, one per label. Three building constructors differ in what else the panel holds: a
 * description box above the rows, an optional delete button at its corner, or a close button after
 * the rows. Each estimates a panel height from label widths to place the panel and title, while
 * buildRows creates the rows and returns their real total height, which sizes the scrolling list.
 * Row clicks go to LayoutSelectClickListener, and callers read the choice through selectedIndex
 * and the getSelected methods.
 */
package game.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.Screen;
import caltetec.android.sprite.SpriteAnim;

public class SelectionDialog extends HitTestLayout {
	/**
	 * Fixed 320 by 480 reference size; the half sizes, 160 and 240, are set in the static block
	 * below.
	 */
	private static short screenWidth = 320;

	private static short screenHeight = 480;

	private static short halfScreenWidth;
	private static short halfScreenHeight;
	private static int itemPadding = 16;
	private static int maxListHeight = 280;
	/**
	 * Shared by all instances: each building constructor stores the dialog id it passes up (11,
	 * the given id or 0); -1 until one has run.
	 */
	private static int lastDialogType = -1;
	/**
	 * Index of the chosen row; -1 means none, and getSelectedItem and getSelectedValue treat any
	 * out-of-range value as no selection.
	 */
	int selectedIndex = -1;
	private boolean unusedFlag = false;
	public int itemCount = 0;
	private int listHeight;
	private int buttonHeight = 41;
	private int[] iconIds;
	/**
	 * One flag per label; buildRows attaches a click listener only to rows flagged true.
	 * Constructors fill it with all true when no flags are given.
	 */
	private boolean[] clickable;
	private int paddingB = 6;
	private String[] labels;
	public Object[] items = null;
	public int[] intValues;
	private Object tag;
	private boolean touchDisabled = false;
	ScrollView scrollView;
	private TextView titleView;
	private LabelButton closeButton;
	private ImageView backgroundView;
	private StateListDrawable stateDrawable;
	private int separatorHeight = 5;
	private int margin = 6;
	private Paint paint;
	private int contentHeight = 0;
	/**
	 * Instance initializers run after the static block, so this is 160 + 80 = 240.
	 */
	private int defaultListX = halfScreenWidth + (screenWidth >> 2);
	private int extraCount = 0;
	private AbsoluteLayout.LayoutParams layoutParams = null;

	static {
		halfScreenWidth = (short) (screenWidth >> 1);
		halfScreenHeight = (short) (screenHeight >> 1);
	}

	public SelectionDialog(Context context, String description,
			String[] labels, int[] iconIds, String title, SpriteAnim icon) {
		// Passes dialog id 11 up and records it as the last dialog type.
		super(context, (short) 11);
		lastDialogType = 11;
		setId(88888);

		this.iconIds = iconIds;
		this.itemCount = labels.length;
		this.labels = labels;
		this.clickable = null;

		// This form takes no flags, so every row is clickable.
		if (this.clickable == null) {
			this.clickable = new boolean[this.labels.length];
			for (int w = 0; w < this.labels.length; w++) {
				this.clickable[w] = true;
			}
		}

		String[] stringarray = this.labels;
		paint = new Paint();
		paint.setTextSize(15.0F);
		int k = 0;
		int m = 0;
		// Estimates the panel height: each label's width, with tags stripped, is scaled by 15 over
		// 204 with an icon or 224 without, and 35 is added per row. For example, a 300-pixel label
		// with no icon adds 300*15/224 = 20, plus 35, giving 55.
		for (int item = 0; item < itemCount; item++) {
			String stripped = GameUtils.stripTags(stringarray[item], "<", ">");
			int textWidth = Screen.textWidth(stripped, paint);
			if (iconIds[item] != 0) {
				k = 204;
			} else {
				k = 224;
			}
			m += textWidth * 15 / k + 35;
		}

		// Adds 4 per row, caps at maxListHeight (280) and adds 49; m only places the panel, the
		// title and the icon, not the rows.
		m += this.itemCount * 4;

		if (m > maxListHeight) {
			m = maxListHeight;
		}

		m += 49;

		setupBackground(context);
		stateDrawable = new StateListDrawable();

		// The panel's left edge is 147 left of center and it spans the screen width less 26; l1
		// lies 42 below the panel's top and anchors the icon.
		int k1 = Screen.centerX - 147;
		int l1 = Screen.centerY - m/2+ 42;
		int i2 = Screen.width - 26;
		LinearLayout linearlayout = new LinearLayout(
				context);
		linearlayout.setBackgroundResource(R.drawable.nine_window_3);
		linearlayout.setOrientation(LinearLayout.VERTICAL);

		layoutParams = new android.widget.AbsoluteLayout.LayoutParams(i2, -2, k1, Screen.centerY - m / 2);
		addView(linearlayout, layoutParams);

		paint.setTextSize(16.0F);
		titleView = new TextView(context);
		titleView.setTextSize(16.0F);
		titleView.setSingleLine(true);
		titleView.setTextColor(Screen.toColor(2692104));
		
		if (title == null) {
			title = "";
		}

		int width = Screen.textWidth(title, paint);

		int height = Screen.textHeight(title, paint);
		String title2 = "<b>"+title+"</b>";
		titleView.getPaint().setFakeBoldText(true);
		titleView.setText(Html.fromHtml(title2));
		layoutParams = new android.widget.AbsoluteLayout.LayoutParams(-2, -2, 
				Screen.centerX - width / 2, Screen.centerY - (m - height) / 2);
		addView(titleView, layoutParams);

		
		if ( icon!=null ) {
			ImageView imageview = new ImageView(context);
			Bitmap bitmap = Screen.getBitmap(icon);
			if (bitmap != null) {
				imageview.setImageBitmap(bitmap);
				// The icon is shifted 16 right of the panel's left edge, and its bottom sits 10
				// above l1.
				k1 = k1 + 16;
				layoutParams = new android.widget.AbsoluteLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight(), k1, l1-10 - bitmap.getHeight());
				addView(imageview, layoutParams);
			}
		}

		ScrollView descScrollView = new ScrollView(context);
		descScrollView.setHorizontalScrollBarEnabled(false);
		descScrollView.setVerticalScrollBarEnabled(false);
		descScrollView.setBackgroundResource(R.drawable.nine_description_box);
		paint.setTextSize(15F);

		// Estimates description rows as stripped width over the box width (screen width less 70),
		// plus one, plus extra rows for newlines. For example, 5 newlines give 5 - 1 - 1 = 3 extra
		// rows, 1 newline gives none, and none gives -1, which adds nothing; one more row is added
		// after.
		int textlen = Screen.textWidth(TextView_MMO2.stripMarkup(description), paint);
		int i3 = Screen.width - 70;
		int numRows = textlen / i3 + 1;
		int k3 = GameUtils.countOccurrences(description, "\n");
		if (k3 > 3) {
			k3 = k3 - 1;
		}
		k3 = k3 - 1;
		if (k3 > 0) {
			numRows += k3;
		}
		numRows++;

	    description = TextView_MMO2.toGameMarkup(description);
		TextView_MMO2 textview1 = new TextView_MMO2(context);
		textview1.setMarkupText(description);
		textview1.setTextColor(0xff000000);
		textview1.setTextSize(15F);
	
		
		int lineHeight = textview1.getLineHeight();
		int numRowsHeight = numRows * lineHeight;
		// Rows times line height plus 26 for padding, capped at 240 / 4 + 30 = 90; longer text
		// scrolls inside the box.
		int boxHeight = numRowsHeight + 12 + 14;
		int maxBoxHeight = halfScreenHeight / 4 + 30;

		if (boxHeight > maxBoxHeight) {
			boxHeight = maxBoxHeight;
		}

		layoutParams = new android.widget.AbsoluteLayout.LayoutParams(i3, -2, 12, 13);
		descScrollView.addView(textview1, layoutParams);
		android.widget.LinearLayout.LayoutParams linearlayoutparams = new android.widget.LinearLayout.LayoutParams(
				-1, boxHeight);
		linearlayoutparams.setMargins(6, 7, 6, 7);
		linearlayout.addView(descScrollView, linearlayoutparams);
		scrollView = new ScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		
		LinearLayout linearlayout1 = new LinearLayout(context);
		linearlayout1.setOrientation(LinearLayout.VERTICAL);
		linearlayout1.setId(10001);
		ImageView imageview1 = new ImageView(context);
		imageview1.setBackgroundResource(R.drawable.nine_separator_1);
		// The separator goes into the panel between the description box and the row list.
		linearlayout.addView(imageview1, new LinearLayout.LayoutParams(-1, -2));
		
		// The list is as tall as its rows, capped at 240 - 30 = 210 so longer lists scroll; this
		// form leaves listHeight unset, so getListHeight returns 0.
		int k2 = buildRows(context, linearlayout1);
		int l2 = halfScreenHeight - 30;

		if (k2 > l2) {
			k2 = l2;
		}
		scrollView.addView(linearlayout1);
		android.widget.LinearLayout.LayoutParams linearlayoutparams1 = new android.widget.LinearLayout.LayoutParams(
				-1, k2);
		linearlayout.addView(scrollView, linearlayoutparams1);

	}

	/**
	 * Builds no children, so labels and scrollView stay null and the item lookups return null.
	 */
	public SelectionDialog(Context context, short dialogId) {
		super(context, dialogId);
	}
	
	public SelectionDialog(Context context, short dialogId,  
			String[] labels, 
			int[] iconIds, 
			boolean deletable, String title, boolean[] bools, SpriteAnim icon) {
		super(context, dialogId);
		
		lastDialogType = dialogId;
		setId(88888);
		
		// iconIds and, when given, bools are indexed per label, so each must be at least as long
		// as labels.
		this.iconIds = iconIds;
		itemCount = labels.length;
		this.labels = labels;
		clickable = bools;

		String[] stringarray = this.labels;

		if (this.clickable == null) {
			this.clickable = new boolean[this.labels.length];

			for (int i = 0; i < this.labels.length; i++) {
				this.clickable[i] = true;
			}
		}

		paint = new Paint();
		paint.setTextSize(15F);

		int k = 0;
		int l = 0;

		for (int w = 0; w < itemCount; w++) {
			String s = GameUtils.stripTags(stringarray[w], "<", ">");
			k = Screen.textWidth(s, paint);
			int dimheight;
			if (iconIds[w] != 0) {
				dimheight = 204;
			} else {
				dimheight = 224;
			}

			l += k * 15 / dimheight + 35;
		}

		// Same estimate as the description form; k only places the panel, title, icon and delete
		// button.
		k = l + itemCount * 4;

		if (k > maxListHeight) {
			k = maxListHeight;
		}
		k += 49;

		setupBackground(context);
		stateDrawable = new StateListDrawable();
		l = Screen.centerX - 147;
		int i1 = Screen.centerY - k / 2 + 42;
		int j1 = Screen.width - 26;
		LinearLayout linearlayout = new LinearLayout(context);
		linearlayout.setBackgroundResource(R.drawable.nine_window_3);
		linearlayout.setOrientation(1);
		layoutParams = new android.widget.AbsoluteLayout.LayoutParams(j1, -2, l,
				Screen.centerY - k / 2);
		addView(linearlayout, layoutParams);
		paint.setTextSize(16F);
		titleView = new TextView(context);
		titleView.setTextSize(16F);
		titleView.setSingleLine(true);
		titleView.setTextColor(Screen.toColor(2692104));
		String s1;
		if (title == null) {
			s1 = "";
		} else {
			s1 = title;
		}
		int titleWidth = Screen.textWidth(s1, paint);
		int k1 = Screen.textHeight(s1, paint);
		s1 = "<b>" + s1 + "</b>";
		titleView.getPaint().setFakeBoldText(true);
		titleView.setText(Html.fromHtml(s1));
		layoutParams = new android.widget.AbsoluteLayout.LayoutParams(-2, -2, Screen.centerX
				- titleWidth / 2, Screen.centerY - (k - k1) / 2);
		addView(titleView, layoutParams);
		
		if ( icon!=null ) {
			ImageView imageview = new ImageView(context);
			Bitmap bitmap = Screen.getBitmap(icon);
			if (bitmap != null) {
				imageview.setImageBitmap(bitmap);
				l = l + 16;
				layoutParams = new android.widget.AbsoluteLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight(), l, i1-10 - bitmap.getHeight());
				addView(imageview, layoutParams);
			}
		}
		
		
		// The delete button shows but_del_8 when pressed and but_del_7 otherwise, and sits at x
		// centerX + 103, 10 above the y of centerY - (k - 29) / 2.
		if (deletable) {
			closeButton = new LabelButton(context);
			StateListDrawable statelistdrawable1 = stateDrawable;
			Resources resources = getResources();
			int j3 = R.drawable.but_del_8;
			Drawable drawable = resources.getDrawable(j3);
			statelistdrawable1.addState(PRESSED_ENABLED_STATE_SET, drawable);
			
			StateListDrawable statelistdrawable2 = stateDrawable;
			int ai1[] = new int[1];
			// android.R.attr.state_enabled
			ai1[0] = 0x101009e;
			Resources resources1 = getResources();
			int k3 = R.drawable.but_del_7;
			Drawable drawable1 = resources1.getDrawable(k3);
			statelistdrawable2.addState(ai1, drawable1);
			closeButton.setBackgroundDrawable(stateDrawable);
			closeButton.setOnClickListener(new ValidateClickListener(this));
			int l3 = Screen.centerX;
			int i4 = l3 - 147 + 250;
			int j4 = Screen.centerY - (k - 29) / 2;
			byte byte0 = 10;
			int k4 = j4 - byte0;
			layoutParams = new android.widget.AbsoluteLayout.LayoutParams(35, 29, i4, k4);
			addView(closeButton, layoutParams);
		}
		scrollView = new ScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		LinearLayout linearlayout1 = new LinearLayout(context);
		linearlayout1.setOrientation(1);
		linearlayout1.setId(10001);
		// Only this form stores the row height in listHeight, capped at 240, for getListHeight.
		listHeight = buildRows(context, linearlayout1);

		if (listHeight > halfScreenHeight) {
			listHeight = halfScreenHeight;
		}
		scrollView.addView(linearlayout1);
		android.widget.LinearLayout.LayoutParams linearlayoutparams1 = new android.widget.LinearLayout.LayoutParams(
				-1, listHeight);
		linearlayout.addView(scrollView, linearlayoutparams1);

		
	}

	private SelectionDialog(Context context, 
			String[] strings, 
			int ai[], 
			String title) {
		super(context, (short) 0);

		lastDialogType = 0;
		setId(88888);

		// Called only through createWithCloseButton, whose icon array holds only zeros, so no row
		// gets an icon.
		this.iconIds = ai;
		itemCount = strings.length;
		this.labels = strings;
		clickable = null;

		String[] as = labels;

		if (clickable == null) {
			clickable = new boolean[as.length];
			for (int l = 0; l < as.length; l++) {
				clickable[l] = true;
			}

		}

		paint = new Paint();
		paint.setTextSize(15F);

		int i1 = 0;
		int j1 = 0;

		for (int w = 0; w < itemCount; w++) {
			String s = GameUtils.stripTags(as[w], "<", ">");
			i1 = Screen.textWidth(s, paint);
			int k1;
			if (iconIds[w] != 0) {
				k1 = 204;
			} else {
				k1 = 224;
			}

			j1 += i1 * 15 / k1 + 35;
		}

		// extra room for the close button row
		j1 += 35;

		i1 = j1 + itemCount * 4;

		if (i1 > maxListHeight) {
			i1 = maxListHeight;
		}
		i1 += 49;

		setupBackground(context);
		stateDrawable = new StateListDrawable();
		j1 = Screen.centerX - 147;
		int l1 = Screen.width - 26;
		LinearLayout linearlayout = new LinearLayout(context);
		linearlayout.setBackgroundResource(R.drawable.nine_window_3);
		linearlayout.setOrientation(LinearLayout.VERTICAL);
		layoutParams = new android.widget.AbsoluteLayout.LayoutParams(l1, -2, j1,
				Screen.centerY - i1 / 2);
		addView(linearlayout, layoutParams);

		paint.setTextSize(16F);

		titleView = new TextView(context);

		titleView.setTextSize(16F);
		titleView.setSingleLine(true);
		titleView.setTextColor(Screen.toColor(2692104));

		String s1;
		if (title == null) {
			s1 = "";
		} else {
			s1 = title;
		}
		l1 = Screen.textWidth(s1, paint);
		int i2 = Screen.textHeight(s1, paint);
		s1 = "<b>" + s1 + "</b>";
		titleView.getPaint().setFakeBoldText(true);
		titleView.setText(Html.fromHtml(s1));


		layoutParams = new android.widget.AbsoluteLayout.LayoutParams(-2, -2, Screen.centerX
				- l1 / 2, Screen.centerY - (i1 - i2) / 2);
		addView(titleView, layoutParams);
		
		scrollView = new ScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		LinearLayout linearlayout1 = new LinearLayout(context);
		linearlayout1.setOrientation(LinearLayout.VERTICAL);
		linearlayout1.setId(10001);
		
		
		// The close button is the last child of the row column, so it scrolls with the rows; its
		// 41 pixels are added to the list height before the 240 cap.
		int itemHeight = buildRows(context, linearlayout1);

		closeButton = new LabelButton(context);

		stateDrawable.addState(PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.nine_button_2_2));
		stateDrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.nine_button_2_1));
		closeButton.setBackgroundDrawable(stateDrawable);

		closeButton.setTextSize(15F);
		closeButton.setText(GameUtils.getString(R.string.CLOSE));
		closeButton.setOnClickListener(new ConfirmClickListener14(this));
		LinearLayout.LayoutParams linearlayoutparams1 = new LinearLayout.LayoutParams(
				-1, 41);
		linearlayout1.addView(closeButton, linearlayoutparams1);

		int listHeightPx = itemHeight + 41;

		if (listHeightPx > halfScreenHeight) {
			listHeightPx = (int) halfScreenHeight;
		}
		scrollView.addView(linearlayout1);

		LinearLayout.LayoutParams linearlayoutparams = new LinearLayout.LayoutParams(
				-1, listHeightPx);
		linearlayout.addView(scrollView, linearlayoutparams);
	}

	/**
	 * Builds the main form with a new int array, whose entries are all zero, so no row gets an
	 * icon, and with no sprite icon.
	 */
	public static SelectionDialog create(Context context, short dialogId,
			String[] strings, boolean flag, String s, boolean[] aflag) {

		int[] ai = new int[strings.length];
		return new SelectionDialog(context, dialogId, strings, ai, 
				flag, s, aflag, null);
	}

	public static SelectionDialog createWithCloseButton(Context context, String[] strings, String title) {
		int[] ai = new int[strings.length];
		return new SelectionDialog(context, strings, ai, title);
	}

	/**
	 * The dialog is made entirely of child views, so update, render and release do nothing.
	 */
	@Override
	public void update() {
	}

	@Override
	public void render(Canvas canvas, int i, int j, Paint paint) {
	}

	public final void setItems(Object aobj[]) {
		items = aobj;
	}

	@Override
	public void release() {
	}

	/**
	 * Hands a ScrollToItemTask for the index to the activity's UI thread; it does nothing until
	 * the row list has been built.
	 */
	public final void runOnUi(final int index) {
		if(scrollView == null){
			return;
		}
		MainActivity.instance.runOnUiThread(new ScrollToItemTask(this, index));
	}

	/**
	 * Rows carry their index as view id inside the column with id 10001, so an index outside
	 * labels, or a dialog without rows, gives null.
	 */
	public final View getItemView(int index) {
		View view;
		View view1;

		if (labels == null || scrollView == null) {
			return null;
		}
		int l = labels.length;

		if (index < 0 || index >= l) {
			return null;
		}

		view = scrollView.findViewById(10001);
		if (view == null) {
			return view;
		}
		view1 = view.findViewById(index);
		return view1;
	}

	public final int getListHeight() {
		return listHeight;
	}

	public final String getItemText(int index) {
		
		if (labels == null || scrollView == null) {
			return null;
		}

		int l = labels.length;
		if (index < 0 || index >= l) {
			return null;
		}
		return labels[index];
	}

	/**
	 * Each building constructor calls this before adding the panel, so the image is the first
	 * child and is drawn behind everything; setting a click listener makes it clickable, so it
	 * takes the touches that land on it.
	 */
	public void setupBackground(Context context) {
		backgroundView = new ImageView(context);
		backgroundView.setImageResource(R.drawable.dialog_bg);
		layoutParams = new android.widget.AbsoluteLayout.LayoutParams(320, 480, 0, 0);
		backgroundView.setOnClickListener(new NoopClickListener(this));
		addView(backgroundView, layoutParams);
	}

	/**
	 * Adds one row per label to layout and returns their summed height. Lines are stripped width,
	 * measured with paint at its current size, over screen width less 94 (204 with an icon), plus
	 * one; height is 18 per line plus 5 plus paddingB, at least buttonHeight. For example, one
	 * line gives 18 + 5 + 6 = 29, raised to 41; three lines give 65.
	 */
	private int buildRows(final Context ctx, LinearLayout layout) {
		contentHeight = 0;
		for (int iter = 0; iter < itemCount; iter++) {
			int width = Screen.textWidth(GameUtils.stripTags(labels[iter], "<", ">"), paint);
			int textWidth = Screen.width - 60 - 34;

			if (iconIds[iter] != 0) {
				textWidth = 204;
			}

			int lineCount = (width / textWidth) + 1;
			int lineHeight = (lineCount * 18) + 5;

			int rowHeight = lineHeight + paddingB;


			if (rowHeight < buttonHeight) {
				rowHeight = buttonHeight;
			}

			LinearLayout linearlayout3 = new LinearLayout(ctx);

			// The row id is its index, which getItemView uses to find it.
			linearlayout3.setId(iter);
			linearlayout3.setOrientation(LinearLayout.HORIZONTAL);

			StateListDrawable s = new StateListDrawable();
			s.addState(PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.nine_button_2_2));
			s.addState(ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.nine_button_2_1));

			linearlayout3.setBackgroundDrawable(s);

			// Rows flagged false keep the button background but get no listener.
			if (clickable[iter]) {
				linearlayout3
						.setOnClickListener(new LayoutSelectClickListener(this));
			}

			LinearLayout.LayoutParams linearlayoutparams = new LinearLayout.LayoutParams(
					-1, rowHeight);
			layout.addView(linearlayout3, linearlayoutparams);
			
			String label = labels[iter];

			if (label != null) {
				TextView textview = new TextView(ctx);
				label = GameUtils.formatMarkup(label);

				Spanned labelHtml = Html.fromHtml(label);
				textview.setText(labelHtml);

				textview.setTextSize(15F);
				textview.setTextColor(0xff000000);
				// Positive ids are drawn as a drawable to the left of the text.
				if (iconIds[iter] > 0) {
					textview.setCompoundDrawablesWithIntrinsicBounds(
							iconIds[iter], 0, 0, 0);
				}
				LinearLayout.LayoutParams linearlayoutparams2 = new android.widget.LinearLayout.LayoutParams(
						-1, -1);
				// Gravity 17 centers the text both ways.
				textview.setGravity(17);
				linearlayout3.addView(textview, linearlayoutparams2);
			}
			contentHeight = rowHeight + contentHeight;
		}

		return contentHeight;
	}

	public final Object getDialogTag() {
		return tag;
	}

	/**
	 * Returns null when items is unset or selectedIndex is out of range; getSelectedValue does the
	 * same on intValues but returns 0.
	 */
	public final Object getSelectedItem() {
		if (items == null) {
			return null;
		}
		if (selectedIndex < 0 || selectedIndex >= items.length) {
			return null;
		}
		return items[selectedIndex];
	}

	public final int getSelectedValue() {
		if (intValues == null) {
			return 0;
		}
		if (selectedIndex < 0 || selectedIndex >= intValues.length) {
			return 0;
		}
		return intValues[selectedIndex];
	}

	public String getSelectedText() {
		return labels[selectedIndex];
	}

	public final void setDialogTag(Object obj) {
		tag = obj;
	}

	/**
	 * Action 2 is ACTION_MOVE: after disableTouch, moves are consumed here and never reach the
	 * children, so the lists stop scrolling while down and up events still pass.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (touchDisabled && ev.getAction() == 2) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	public final void disableTouch() {
		touchDisabled = true;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

}
