/*
 * Builds a dialog that lists tappable text rows, with a title, an optional sprite icon and an
 * optional close or delete button, all placed by absolute coordinates scaled from a 320-pixel-wide
 * design. Each of the three full constructors computes its own geometry and then calls
 * initBackground first and buildLayout later, which adds one row per title and wires a click
 * listener only to rows marked valid. Row data lives in parallel arrays indexed by row position,
 * and selectedIndex picks the entry that getSelectedText, getSelectedExtra and getSelectedValue
 * return. The static sizes are copied from ViewDraw once, when the class loads, so every instance
 * shares them.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

/**
 * Every geometry value below scales a 320-pixel design width by screenWidth/320 with integer
 * division, so results truncate; at width 480, ITEM_SPACING is 35*480/320 = 52, not 52.5.
 */
public class TableView extends MMO2LayOut
{
	/**
	 * Copied from ViewDraw once, when the class is initialised; later changes to
	 * ViewDraw.screenWidth or screenHeight do not reach these fields or anything derived from
	 * them.
	 */
	public static short screenWidth = ViewDraw.screenWidth;
	public static short screenHeight = ViewDraw.screenHeight;
	public static short halfScreenWidth = (short) (TableView.screenWidth >> 1);
	public static short halfScreenHeight = (short) (TableView.screenHeight >> 1);
	public static final int CONTENT_WIDTH = ViewDraw.screenWidth * 294 / 320;
	public static final int TEXT_SIZE = Common.normalTextSize;
	public static final int ITEM_SPACING = ViewDraw.screenWidth * 35 / 320;
	public static int marginSmall = ViewDraw.screenWidth * 16 / 320;
	public static int maxListHeight = ViewDraw.screenWidth * 280 / 320;
	/**
	 * Static, so all instances share it: each full constructor overwrites it with its own type,
	 * and the last dialog built wins.
	 */
	public static int tableType = -1;
	public static final int BANNER_HEIGHT = ViewDraw.screenWidth * 39 / 320;
	public static final int GAP_SIZE = ViewDraw.screenWidth * 4 / 320;
	public static final int BUTTON_HEIGHT = ViewDraw.screenWidth * 29 / 320;
	public static final int ROW_WIDTH = ViewDraw.screenWidth * 224 / 320;
	public static final int TITLE_SIZE = Common.titleTextSize;

	// optional background DialogView
	ImageView backgroundView;
	// to refer to saved message and parameter
	public Object tagObject;
	/**
	 * Parallel to rowTitles and read at selectedIndex by getSelectedValue; nothing in this class
	 * fills it.
	 */
	public int[] rowValues;
	public int rowCount = 0;
	int touchPosition = 0;
	boolean isClosing = false;
	/**
	 * Three quarters of the screen width: at width 480 this is 240 + 120 = 360.
	 */
	int defaultX = TableView.halfScreenWidth + (TableView.screenWidth >> 2);

	// Layout parameters
	private AbsoluteLayout.LayoutParams layoutParams = null;
	/**
	 * -1 means no row is selected; each selection getter treats any index outside its array as "no
	 * selection".
	 */
	int selectedIndex = -1;
	final int spaceSize = ViewDraw.screenWidth * 6 / 320;
	final int itemHeight = ViewDraw.screenWidth * 41 / 320;
	final int spacingSmall = ViewDraw.screenWidth * 5 / 320;
	final int padSide = ViewDraw.screenWidth * 6 / 320;
	final int titleTopPad = ViewDraw.screenWidth * 34 / 320;
	/**
	 * Set by lockTouch and never cleared by any method here; while true, dispatchTouchEvent
	 * swallows move events.
	 */
	private boolean touchLocked = false;
	int contentHeight = 0;
	public Object[] extras = null;

	// Icon resource of each row
	int[] rowBackgrounds;
	String[] rowTitles;
	/**
	 * Parallel to rowTitles; a false entry still draws its row but leaves it without a click
	 * listener.
	 */
	boolean[] rowValid;
	// dialog text
	Paint paint;
	StateListDrawable stateDrawable;
	TextView titleView;
	ScrollView scrollView;
	Button_MMO2 closeButton;
	int listHeight;

	/**
	 * Creates an empty dialog: no rows, scroll view or listeners, so scrollToRow does nothing and
	 * the row getters return null.
	 */
	public TableView(Context context, short type)
	{
		super(context, type);
	}

	/**
	 * Sizes the dialog from the measured text of each row, places it at fixed offsets, and when
	 * useStartCountdown is set appends a close button as the last entry inside the scrolling list;
	 * width and height are not read.
	 */
	public TableView(Context context, short type, int width, int height, String[] data, int[] background,
			String title, boolean[] rowValid, GameSprite object, boolean useStartCountdown)
	{
		super(context, type);
		tableType = type;
		setId(88888);

		this.rowBackgrounds = background;
		// background must have at least data.length entries, because the measuring loop and
		// buildLayout both index it by row.
		rowCount = data.length;
		rowTitles = data;
		this.rowValid = rowValid;
		// A missing validity array makes every row clickable.
		if(this.rowValid==null)
		{
			this.rowValid = new boolean[rowTitles.length];
			for(int i=0;i<rowTitles.length;i++)
				this.rowValid[i] = true;
		}

		int topOffset = titleTopPad;

		//calculate list height
		paint = new Paint();
		paint.setTextSize(Common.normalTextSize);
		int textHeightSum = 0;
		for(int i=0;i<rowCount;i++)
		{
			// Estimates each row's height: tags are stripped so that only visible characters are
			// measured, and text width times text size divided by row width approximates wrapped
			// lines times line height. At width 320, a 448-pixel title with text size 16 gives
			// 448*16/224 = 32, plus ITEM_SPACING 35, for 67.
			int textWidth = ViewDraw.getTextWidth(Common.removeBetween(rowTitles[i],"<",">"), paint);
			int rowWidth = ROW_WIDTH;
			// A row with an icon loses 20 scaled pixels of text width, which raises its estimate.
			if(rowBackgrounds[i]!=0)
				rowWidth = ROW_WIDTH - 20*ViewDraw.screenWidth/320;
			textHeightSum += textWidth*TEXT_SIZE/rowWidth + ITEM_SPACING;
		}
		// Adds one extra ITEM_SPACING when the close button will sit in the list, plus 4 scaled
		// pixels per row for the gaps between rows.
		int totalHeight = (useStartCountdown?ITEM_SPACING+textHeightSum:textHeightSum) + rowCount*4*ViewDraw.screenWidth/320;
		// The list part is capped at maxListHeight (280 at width 320), then 49 scaled pixels are
		// added for the title area; the result only positions the title and icon.
		int dialogHeight = (totalHeight>maxListHeight?maxListHeight:totalHeight) + 49*ViewDraw.screenWidth/320;

		initBackground(context);

		stateDrawable = new StateListDrawable();

		int x = ViewDraw.centerX - MessageView.PANEL_WIDTH/2;
		int y = ViewDraw.centerY - dialogHeight/2+MessageView.PANEL_OFFSET;
		int dialogWidth = ViewDraw.screenWidth - 26*ViewDraw.screenWidth/320;

		LinearLayout dialogLayout = new LinearLayout(context);
		dialogLayout.setBackgroundResource(R.drawable.bg_daily_1);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);

		// The panel spans the screen height minus twice titleTopPad and starts three titleTopPad
		// above a quarter of the screen height, independent of the dialogHeight computed above.
		layoutParams = new AbsoluteLayout.LayoutParams(dialogWidth, ViewDraw.screenHeight-topOffset*2, x, ViewDraw.centerY/2 - topOffset*3);
		addView(dialogLayout, layoutParams);

		paint.setTextSize(Common.normalTextSize);
		// build message title
		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.titleTextSize);
		titleView.setSingleLine(true);
		titleView.setTextColor(ViewDraw.toColor(0x291408));
		if(title == null)
			title = "";
		// Measured before the bold tags are added, so the markup does not count toward the width
		// used for centring.
		int textWidth = ViewDraw.getTextWidth(title, paint);
		int textHeight = ViewDraw.getTextHeight(title, paint);
		title = "<b>"+title+"</b>";
		TextPaint textP = titleView.getPaint();
		textP.setFakeBoldText(true);
		titleView.setText(Html.fromHtml(title));
		// Centres the title horizontally by its measured width and vertically near the top edge of
		// a dialogHeight-tall box around centerY.
		layoutParams = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.centerX - textWidth/2, ViewDraw.centerY-(dialogHeight-textHeight)/2);
		addView(titleView, layoutParams);

		// build dialog icon
		if(object != null)
		{
			ImageView icon = new ImageView(context);
			Bitmap bitMap = ViewDraw.spriteToBitmap(object);
			if(bitMap!=null)
			{
				icon.setImageBitmap(bitMap);
				// The icon's size is scaled, but it is lifted above y by its unscaled bitmap
				// height plus 10 scaled pixels.
				layoutParams = new AbsoluteLayout.LayoutParams(bitMap.getWidth()*ViewDraw.screenWidth/320, bitMap.getHeight()*ViewDraw.screenWidth/320, x+16*ViewDraw.screenWidth/320, y- 10*ViewDraw.screenWidth/320 - bitMap.getHeight());
				addView(icon, layoutParams);
			}
		}

		// Scroll View
		scrollView = new ScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);

		// Contain all the elements
		LinearLayout rowContainer = new LinearLayout(context);
		rowContainer.setOrientation(LinearLayout.VERTICAL);
		rowContainer.setId(10001);

		// Must run after rowTitles, rowValid, rowBackgrounds and paint are set, since buildLayout
		// reads all of them; it returns 36 scaled pixels per row.
		int scrollHeight = buildLayout(context, rowContainer);

		if(useStartCountdown)
		{
			// Close button below the rows
			closeButton = new Button_MMO2(context);
			// The pressed state is added before the plain enabled state because a
			// StateListDrawable uses the first state that matches; in the reverse order, an
			// enabled, pressed button would never show its pressed image.
			stateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
			stateDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
			closeButton.setBackgroundDrawable(stateDrawable);
			closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
			closeButton.setText(Common.getString(R.string.CLOSE));
			closeButton.setOnClickListener(new TableViewCloseClickListener(this));
			// The close button fills the row width at itemHeight, unlike the fixed-width rows from
			// buildLayout.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, itemHeight);
			params.setMargins(12*ViewDraw.screenWidth/320, 5*ViewDraw.screenWidth/320, 10*ViewDraw.screenWidth/320, 0);
			rowContainer.addView(closeButton, params);
			// Counts the close button so that the scroll height cap below includes it.
			scrollHeight += itemHeight;
		}

		// Caps the visible list at half the screen height; longer content scrolls. With screen
		// height 800, a 520-pixel list shows as 400.
		int listAreaHeight = scrollHeight > halfScreenHeight ? (int) halfScreenHeight : scrollHeight;
		scrollView.addView(rowContainer);
		LinearLayout.LayoutParams res =
			new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, listAreaHeight);
		// The bottom margin keeps the list off the panel's lower edge.
		res.setMargins(0, 0, 0, 10*ViewDraw.screenWidth/320);
		dialogLayout.addView(scrollView, res);
	}

	/**
	 * Builds a panel whose top edge moves down when there are fewer than four rows, with an
	 * optional delete button at its top right; x and y are not read.
	 */
	public TableView(Context context, short type, int x, int y, String[] rows, int[] images, boolean use_default, String title, boolean[] rowValid, GameSprite object)
	{
		super(context, type);

		tableType = type;
		setId(88888);

		rowBackgrounds = images;
		rowCount = rows.length;
		rowTitles = rows;
		this.rowValid = rowValid;
		if(this.rowValid==null)
		{
			this.rowValid = new boolean[rowTitles.length];
			for(int i=0;i<rowTitles.length;i++)
				this.rowValid[i] = true;
		}

		// Calculate layout constraint
		paint = new Paint();
		paint.setTextSize(Common.normalTextSize);
		// Used only for the downward shift: 41 scaled pixels per missing row.
		int rowSpacing = ViewDraw.screenWidth * 41/320;
		int textHeightSum = 0;
		for(int i=0;i<rowCount;i++)
		{
			int textWidth = ViewDraw.getTextWidth(Common.removeBetween(rowTitles[i],"<",">"), paint);
			int rowWidth = ROW_WIDTH;
			if(rowBackgrounds[i]!=0)
				rowWidth = ROW_WIDTH - 20*ViewDraw.screenWidth/320;
			textHeightSum += textWidth*TEXT_SIZE/rowWidth + ITEM_SPACING;
		}

		// Shift the dialog down when there are few rows
		int index;
		// With rowCount below 4, the panel moves down by (5 - rowCount) row spacings; at width
		// 320, two rows give 41*3 = 123. With four or more rows, index is 0 and the panel stays
		// put.
		if(rowCount<4)
			index = rowSpacing*(5-rowCount);
		else
			index = 0;

		initBackground(context);

		stateDrawable = new StateListDrawable();

		int left = ViewDraw.centerX - MessageView.PANEL_WIDTH/2;
		int width = ViewDraw.screenWidth - 26*ViewDraw.screenWidth/320;

		LinearLayout dialogLayout = new LinearLayout(context);
		dialogLayout.setBackgroundResource(R.drawable.bg_daily_1);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		// The height shrinks by the same index that pushes the top down, so the bottom edge stays
		// at centerY/2 + halfScreenHeight whatever the row count.
		int dialogHeight = halfScreenHeight - index;
		int top = ViewDraw.centerY/2 + index;
		layoutParams = new AbsoluteLayout.LayoutParams(width, dialogHeight, left, top);
		addView(dialogLayout, layoutParams);

		paint.setTextSize(Common.normalTextSize);
		// build message title
		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.titleTextSize);
		titleView.setSingleLine(true);
		titleView.setTextColor(ViewDraw.toColor(0x291408));
		if(title == null)
			title = "";
		int textWidth = ViewDraw.getTextWidth(title, paint);
		int textHeight = ViewDraw.getTextHeight(title, paint);
		title = "<b>"+title+"</b>";
		TextPaint textP = titleView.getPaint();
		textP.setFakeBoldText(true);
		titleView.setText(Html.fromHtml(title));
		// Centres the title horizontally and tracks the shifted top edge, offset by half the
		// title's text height.
		layoutParams = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.centerX - textWidth/2, textHeight/2 + ViewDraw.centerY/2 + index);
		addView(titleView, layoutParams);

		// build dialog icon
		if(object != null)
		{
			ImageView icon = new ImageView(context);
			Bitmap bitMap = ViewDraw.spriteToBitmap(object);
			if(bitMap!=null)
			{
				icon.setImageBitmap(bitMap);
				// The icon is centred vertically on the panel's top edge by subtracting half the
				// unscaled bitmap height.
				layoutParams = new AbsoluteLayout.LayoutParams(bitMap.getWidth() *ViewDraw.screenWidth/320,bitMap.getHeight() *ViewDraw.screenWidth/320, left+16*ViewDraw.screenWidth/320, ViewDraw.centerY/2 + index - bitMap.getHeight()/2);
				addView(icon, layoutParams);
			}
		}

		if(use_default)
		{
			// Cancel button
			closeButton = new Button_MMO2(context);
			stateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_8));
			stateDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_7));
			closeButton.setBackgroundDrawable(stateDrawable);
			closeButton.setOnClickListener(new TableViewDeleteClickListener(this));
			// A 35 by 29 scaled button placed 250 scaled pixels from the panel's left and 9 below
			// its shifted top.
			layoutParams = new AbsoluteLayout.LayoutParams(35*ViewDraw.screenWidth/320, 29*ViewDraw.screenWidth/320, ViewDraw.centerX - MessageView.PANEL_WIDTH/2 + 250*ViewDraw.screenWidth/320, ViewDraw.centerY/2 + index + 9*ViewDraw.screenWidth/320);
			addView(closeButton, layoutParams);
		}

		scrollView = new ScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);

		// Contain all the elements
		LinearLayout rowContainer = new LinearLayout(context);
		rowContainer.setOrientation(LinearLayout.VERTICAL);
		rowContainer.setId(10001);

		// Add content from bar to list
		listHeight = buildLayout(context, rowContainer);
		// The threshold (index - 5) * 4 is negative when index is 0, so with four or more rows
		// this branch always runs and the list gets a fixed 80 percent of half the screen height
		// (800 tall: 400/10*8 = 320). With two rows at width 320, the threshold is 472; 72 pixels
		// of rows fall below it and gain 5 scaled pixels per row, giving 82.
		if(listHeight>(index-5)*4)
		{
			// Divides before multiplying, so the remainder of halfScreenHeight/10 is dropped.
			listHeight = halfScreenHeight/10*8;
		}
		else
			listHeight += rowCount*5*ViewDraw.screenWidth/320;

		scrollView.addView(rowContainer);
		LinearLayout.LayoutParams res =
			new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, listHeight);
		res.setMargins(0, 30*ViewDraw.screenWidth/320, 0, 30*ViewDraw.screenWidth/320);
		dialogLayout.addView(scrollView, res);
	}

	/**
	 * Builds a taller panel with a scrolling body text above a fixed-height row list: texts is
	 * drawn as the bold heading and title as the body, and x and y are not read.
	 */
	public TableView(Context context, short type, String title, int x, int y, String[] rows, int[] images, boolean use_default, String texts, boolean[] rowValid, GameSprite object)
	{
		super(context, type);

		tableType = type;
		setId(88888);

		int topGap = 6*ViewDraw.screenWidth/320;
		int spacing = 7*ViewDraw.screenWidth/320;
		int titleOffset = titleTopPad;

		rowBackgrounds = images;
		rowCount = rows.length;
		rowTitles = rows;
		this.rowValid = rowValid;
		if(this.rowValid==null)
		{
			this.rowValid = new boolean[rowTitles.length];
			for(int i=0;i<rowTitles.length;i++)
				this.rowValid[i] = true;
		}

		// Calculate layout constraint
		paint = new Paint();
		// Measures with TEXT_SIZE, which equals Common.normalTextSize, so these estimates match
		// the other constructors.
		paint.setTextSize(TEXT_SIZE);
		int textHeightSum = 0;
		for(int i=0;i<rowCount;i++)
		{
			int textWidth = ViewDraw.getTextWidth(Common.removeBetween(rowTitles[i],"<",">"), paint);
			int rowWidth = ROW_WIDTH;
			if(rowBackgrounds[i]!=0)
				rowWidth = ROW_WIDTH - 20*ViewDraw.screenWidth/320;
			textHeightSum += textWidth*TEXT_SIZE/rowWidth + ITEM_SPACING;
		}
		// Same row estimate as the first constructor but with no close-button spacing; after
		// capping, the resulting dialogHeight only positions the close button.
		int listTotal = rowCount*4*ViewDraw.screenWidth/320 + textHeightSum;
		int dialogHeight = (listTotal>maxListHeight?maxListHeight:listTotal) + 49*ViewDraw.screenWidth/320;
		// Three and a bit row heights for the row list: the integer 41*width/320 is computed
		// first, then scaled by 3.6 and truncated, so width 320 gives 147.
		int height = (int)(ViewDraw.screenWidth*41/320*3.6);

		initBackground(context);

		stateDrawable = new StateListDrawable();

		int left = ViewDraw.centerX - MessageView.PANEL_WIDTH/2;
		int width = ViewDraw.screenWidth - 26*ViewDraw.screenWidth/320;

		LinearLayout dialogLayout = new LinearLayout(context);
		dialogLayout.setBackgroundResource(R.drawable.bg_daily_1);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);

		// The panel has a fixed size and position: the screen height minus 100 scaled pixels, with
		// its top 55 scaled pixels down.
		layoutParams = new AbsoluteLayout.LayoutParams(width, ViewDraw.screenHeight - 100*ViewDraw.screenWidth/320, left, 55*ViewDraw.screenWidth/320);
		addView(dialogLayout, layoutParams);

		// Banner on top of the money rule text
		ImageView bannerTop = new ImageView(context);
		bannerTop.setBackgroundResource(R.drawable.money_banner_top);
		// A banner inset by two topGap on each side, drawn over the panel at 86 scaled pixels
		// down.
		layoutParams = new AbsoluteLayout.LayoutParams(width - topGap*4, 34*ViewDraw.screenWidth/320, topGap*2 + left, 86*ViewDraw.screenWidth/320);
		addView(bannerTop, layoutParams);

		paint.setTextSize(Common.normalTextSize);
		// build message title
		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.titleTextSize);
		titleView.setSingleLine(true);
		titleView.setTextColor(ViewDraw.toColor(0x291408));
		if(texts == null)
			texts = "";
		// Width of the unmarked heading, used to centre it at a fixed 92 scaled pixels down.
		int textWidth = ViewDraw.getTextWidth(texts, paint);
		ViewDraw.getTextHeight(texts, paint);
		String boldTitle = "<b>"+texts+"</b>";
		TextPaint textP = titleView.getPaint();
		textP.setFakeBoldText(true);
		titleView.setText(Html.fromHtml(boldTitle));
		layoutParams = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.centerX - textWidth/2, 92*ViewDraw.screenWidth/320);
		addView(titleView, layoutParams);

		// build dialog icon
		if(object != null)
		{
			ImageView icon = new ImageView(context);
			Bitmap bitMap = ViewDraw.spriteToBitmap(object);
			if(bitMap!=null)
			{
				icon.setImageBitmap(bitMap);
				// The icon sits 26 scaled pixels into the panel, three titleTopPad above a quarter
				// of the screen height.
				layoutParams = new AbsoluteLayout.LayoutParams(bitMap.getWidth() *ViewDraw.screenWidth/320,bitMap.getHeight() *ViewDraw.screenWidth/320, 26*ViewDraw.screenWidth/320 + left, ViewDraw.centerY/2 - titleOffset*3);
				addView(icon, layoutParams);
			}
		}

		if(use_default)
		{
			// Cancel button
			closeButton = new Button_MMO2(context);
			stateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
			stateDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
			closeButton.setBackgroundDrawable(stateDrawable);
			closeButton.setOnClickListener(new TableViewBannerCloseClickListener(this));
			// The button is placed relative to dialogHeight around centerY, so its vertical
			// position depends on the row count, while the panel itself does not move.
			layoutParams = new AbsoluteLayout.LayoutParams(35*ViewDraw.screenWidth/320, 29*ViewDraw.screenWidth/320,
					ViewDraw.centerX - MessageView.PANEL_WIDTH/2 + 250*ViewDraw.screenWidth/320,
					ViewDraw.centerY - (dialogHeight - 29*ViewDraw.screenWidth/320)/2 - 10*ViewDraw.screenWidth/320);
			addView(closeButton, layoutParams);
		}

		// Text for money rule
		ScrollView messageScroll = new ScrollView(context);
		messageScroll.setHorizontalScrollBarEnabled(false);
		messageScroll.setVerticalScrollBarEnabled(false);
		// The banner image backs the scroll area, and the top padding of 34 scaled pixels keeps
		// the text below its top part.
		messageScroll.setBackgroundResource(R.drawable.money_banner);
		paint.setTextSize(Common.normalTextSize);
		ViewDraw.getTextWidth(TextView_MMO2.plainText(title), paint);
		Common.split(title, "\n");
		String message = TextView_MMO2.formatText(title);
		TextView_MMO2 messageView = new TextView_MMO2(context);
		messageView.setContent(message);
		messageView.setTextColor(0xFF000000);
		messageView.setTextSize(Common.normalTextSize);
		messageView.getLineHeight();
		// Inside a ScrollView these absolute-layout parameters act only as plain layout parameters
		// for the single child.
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth - 50*ViewDraw.screenWidth/320 - left*2, ViewGroup.LayoutParams.WRAP_CONTENT, spaceSize+topGap, spacing+spaceSize);
		messageScroll.setPadding(5*ViewDraw.screenWidth/320, 34*ViewDraw.screenWidth/320, 5*ViewDraw.screenWidth/320, 13*ViewDraw.screenWidth/320);
		messageScroll.addView(messageView, layoutParams);
		LinearLayout.LayoutParams res =
			new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewDraw.screenHeight - 100*ViewDraw.screenWidth/320 - topGap*4 - height - 13*ViewDraw.screenWidth/320);
		// Side margins match the banner's two-topGap inset, so body and banner line up.
		res.setMargins(topGap*2, ViewDraw.screenWidth * 31/320, topGap*2, 0);
		dialogLayout.addView(messageScroll, res);

		scrollView = new ScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(true);
		scrollView.setVerticalScrollBarEnabled(false);

		// Contain all the elements
		LinearLayout rowContainer = new LinearLayout(context);
		rowContainer.setOrientation(LinearLayout.VERTICAL);
		rowContainer.setId(10001);

		// Add content from bar to list
		buildLayout(context, rowContainer);

		scrollView.addView(rowContainer);
		res =
			new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height);
		dialogLayout.addView(scrollView, res);

		ImageView wp = new ImageView(context);
		wp.setBackgroundResource(R.drawable.wp3);
	}

	// Adds one clickable row per title and returns the total row height
	private int buildLayout(Context context, LinearLayout container)
	{
		// Reset so that repeated calls do not accumulate; the total is also kept in the field.
		contentHeight = 0;
		// Each row gets this fixed height whatever its text length; long titles scroll as a
		// marquee instead of wrapping.
		int rowHeight = 36*ViewDraw.screenWidth/320;
		for(int i=0;i<rowCount;i++)
		{
			ViewDraw.getTextWidth(Common.removeBetween(rowTitles[i],"<",">"), paint);
			LinearLayout row = new LinearLayout(context);
			// The row's id is its index, which getRowView uses to find the row inside the
			// container with id 10001.
			row.setId(i);
			row.setOrientation(LinearLayout.HORIZONTAL);
			StateListDrawable rowDrawable = new StateListDrawable();
			rowDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
			rowDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
			row.setBackgroundDrawable(rowDrawable);
			// Invalid rows keep the pressed-state background but get no listener.
			if(rowValid[i])
				row.setOnClickListener(new TableViewRowClickListener(this));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(270*ViewDraw.screenWidth/320, rowHeight);
			params.setMargins(12*ViewDraw.screenWidth/320, 5*ViewDraw.screenWidth/320, 10*ViewDraw.screenWidth/320, 0);
			container.addView(row, params);
			// A null title still adds an empty row and still counts toward the returned height.
			if(rowTitles[i] != null)
			{
				MarqueeTextView rowText = new MarqueeTextView(context);
				rowText.setText(Html.fromHtml(Common.toHtml(rowTitles[i])));
				rowText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
				rowText.setTextColor(0xFF000000);
				rowText.setFocusable(true);
				rowText.setSingleLine(true);
				rowText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				// A repeat limit of -1 makes the marquee repeat without end.
				rowText.setMarqueeRepeatLimit(-1);
				rowText.setGravity(Gravity.CENTER);
				rowText.setPadding(20*ViewDraw.screenWidth/320, 0, 20*ViewDraw.screenWidth/320, 0);
				// Only positive entries are used as a left-side drawable resource id; 0 means no
				// icon.
				if(rowBackgrounds[i] > 0)
					rowText.setCompoundDrawablesWithIntrinsicBounds(rowBackgrounds[i], 0, 0, 0);
				row.addView(rowText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			}
			// The height added per row excludes the 5-pixel top margin, so the returned total is
			// slightly smaller than the laid-out rows.
			contentHeight += rowHeight;
		}
		return contentHeight;
	}

	public static TableView create(Context context, short type, String[] rows, boolean use_default, String title, boolean[] rowValid)
	{
		// A fresh int array is all zeros, so no row gets an icon and every row keeps the full
		// ROW_WIDTH in the estimate.
		int[] images = new int[rows.length];
		return new TableView(context, type, -1, -1, rows, images, use_default, title, rowValid, null);
	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	/**
	 * The scroll runs through MainActivity.instance on the UI thread, so it is callable from other
	 * threads; it does nothing while scrollView is null.
	 */
	public final void scrollToRow(int row)
	{
		if(scrollView != null)
			MainActivity.instance.runOnUiThread(new TableViewScrollRunnable(this, row));
	}

	// Full screen background that catches touches outside the dialog
	public void initBackground(Context context)
	{
		// The first child added, so every later view is drawn above it; its listener receives taps
		// that miss the dialog's children.
		backgroundView = new ImageView(context);
		backgroundView.setImageResource(R.drawable.dialog_bg);
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, ViewDraw.screenHeight, 0, 0);
		backgroundView.setOnClickListener(new TableViewBackgroundClickListener(this));
		addView(backgroundView, layoutParams);
	}

	@Override
	public void draw(Canvas canvas, int x, int y, Paint paint)
	{
	}

	public final void setTagObject(Object obj)
	{
		tagObject = obj;
	}

	public final void setExtras(Object[] obj)
	{
		extras = obj;
	}

	/**
	 * Returns null until a full constructor has built the list, and for any index outside the
	 * titles.
	 */
	public final View getRowView(int index)
	{
		if(rowTitles == null || scrollView == null)
			return null;
		if(index < 0 || index >= rowTitles.length)
			return null;
		// Finds the row container by id 10001, then the row by its index id within that subtree.
		View container = scrollView.findViewById(10001);
		return container == null ? null : container.findViewById(index);
	}

	@Override
	public void onShow() {
	}

	/**
	 * Requires the list to exist even though the text comes straight from rowTitles.
	 */
	public final String getRowText(int index)
	{
		if(rowTitles == null || scrollView == null)
			return null;
		return index >= 0 && index < rowTitles.length ? rowTitles[index] : null;
	}

	@Override
	public void onHide() {
	}

	@Override
	public void release() {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)  {
		// Only move events are dropped once locked; down and up still pass through, so taps keep
		// working while drags cannot scroll.
		if(touchLocked && event.getAction()==MotionEvent.ACTION_MOVE)
			return true;
		else
			return super.dispatchTouchEvent(event);
	}

	public String getSelectedText()
	{
		// null when no titles are set or when the index is out of range.
		if(rowTitles == null || selectedIndex < 0 || selectedIndex >= rowTitles.length)
			return null;
		return rowTitles[selectedIndex];
	}

	public final int getListHeight()
	{
		return listHeight;
	}

	public final void lockTouch()
	{
		touchLocked = true;
	}

	public final Object getTagObject()
	{
		return tagObject;
	}

	/**
	 * Null when no extras are set or the selection falls outside the extras array, which may be
	 * shorter than the row list.
	 */
	public final Object getSelectedExtra()
	{
		if(extras == null)
			return null;

		if(selectedIndex < 0 || selectedIndex >= extras.length)
			return null;

		return extras[selectedIndex];
	}

	/**
	 * Returns 0 both when nothing is selected and when the stored value is 0, so a caller cannot
	 * tell these cases apart from the result alone.
	 */
	public final int getSelectedValue()
	{
		if(rowValues == null)
			return 0;

		if(selectedIndex < 0 || selectedIndex >= rowValues.length)
			return 0;

		return rowValues[selectedIndex];
	}
}
