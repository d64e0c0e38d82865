package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

/**
 * Scrollable list panel with optional title bar and column headers.
 * Uses AbsoluteLayout for positioning.
 */
public final class ListView_MMO2 extends MMO2LayOut {
	/**
	 * Layout of the header row and the list in screen pixels, scaled from a 320-wide design.
	 * Screens that draw a list of the same look use them too.
	 */
	public static int headerX = ViewDraw.screenWidth * 6 / 320;
	public static int headerY = ViewDraw.screenWidth * 51 / 320;
	public static int headerWidth = ViewDraw.screenWidth * 308 / 320;
	public static int headerHeight = ViewDraw.screenWidth * 36 / 320;
	public static int headerTextSize = ViewDraw.screenWidth * 15 / 320;
	public static int listLeft = ViewDraw.screenWidth * 6 / 320;
	public static int listTop = ViewDraw.screenWidth * 51 / 320;
	public static int rowLeft = ViewDraw.screenWidth * 2 / 320;
	public static int rowHeight = ViewDraw.screenWidth * 36 / 320;

	private Context context;

	private String title;
	private int[] columnWidths;
	private String[] columnTitles;
	private String[][] rows;

	private ImageView icon = null;
	private AbsoluteLayout.LayoutParams layoutParams = null;
	private BorderTextView titleLabel = null;
	private ImageView upButton = null;
	private ImageView downButton = null;
	private android.widget.ScrollView scrollView;
	private int listHeight = 0;
	private int columnCount = 0;

	/** Full constructor with optional title bar and custom height */
	public ListView_MMO2(Context context, short mode, String title, int[] columnWidths,
			String[] columnTitles, String[][] rows, boolean showTitle, int height) {
		super(context, mode);
		this.context = context;
		this.title = title;
		this.columnWidths = columnWidths;
		this.columnTitles = columnTitles;
		this.rows = rows;
		this.listHeight = height;
		// Zero means default height, the screen height minus 90 design pixels; on a 320 x 480
		// screen the list gets 390 px.
		if (this.listHeight == 0)
			this.listHeight = ViewDraw.screenHeight - ViewDraw.screenWidth * 90 / 320;
		if (showTitle) {
			ViewDraw.addBackgroundViewsOptional(this.context, this, true);

			Paint labelPaint = new Paint();
			// This size must match the label's textSize of 20 so the measured width centres the
			// title.
			labelPaint.setTextSize(20f);
			// Center the title text
			int titleWidth = ViewDraw.getTextWidth(this.title, labelPaint);
			titleLabel = new BorderTextView(this.context, 4, 0, 0xFFFFFF);
			titleLabel.setBorderText(this.title);
			titleLabel.setBorderTextSize(20);
			// The left edge is centerX minus half the title width; centerX 160 with a 80 px title
			// gives x = 80.
			layoutParams = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.centerX - (titleWidth >> 1), 13);
			addView(titleLabel, layoutParams);

			// Button at the top left
			upButton = new ImageView(this.context);
			// Pressed is added before enabled because the first matching state wins, and a pressed
			// button is also enabled.
			StateListDrawable btnDrawable = new StateListDrawable();
			btnDrawable.addState(PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.but_8_2));
			btnDrawable.addState(ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.but_8_1));
			upButton.setBackgroundDrawable(btnDrawable);
			upButton.setOnClickListener(
					new ActionListener2(this));

			layoutParams = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 3);
			addView(upButton, layoutParams);
		} else {
			ViewDraw.addBackgroundViewsOptional(this.context, this, false);
		}
		// With null rows no columns, headers or scroll list are built; only the frame and title
		// exist.
		if (this.rows != null)
			buildLayout();
	}

	/** Create a list panel with title, column headers, and data rows */
	public static ListView_MMO2 create(Context context, short mode, String title, int[] columnWidths,
			String[] columnHeaders, String[][] rowData) {
		// Always shows the title bar and uses the default list height (0).
		return new ListView_MMO2(context, mode, title, columnWidths,
				columnHeaders, rowData, true, 0);
	}

	/** Create a list without title bar or column headers, of the given height */
	public static ListView_MMO2 create(Context context, short mode, int[] columnWidths,
			String[][] rowData, int height) {
		return new ListView_MMO2(context, mode, null, columnWidths,
				null, rowData, false, height);
	}

	@Override
	public final void release() {
	}

	@Override
	public final void draw(Canvas canvas, int xOffset, int yOffset, Paint paint) {
	}

	@Override
	public final void update() {
	}

	/** Populate the scrollable row views with alternating backgrounds and cell text */
	private void populateRows(AbsoluteLayout parent) {
		// Needs columnCount and columnWidths set by buildLayout first; every row needs at least
		// columnCount cells, and extra cells are ignored.
		int rowCount = rows.length;
		for (int i = 0; i < rowCount; i++) {
			// Row background
			ImageView rowBg = new ImageView(context);
			// The row index becomes the view id, so a row view maps back to its position in rows.
			rowBg.setId(i);
			StateListDrawable rowDrawable = new StateListDrawable();
			// Even and odd rows alternate their normal image but share one pressed image.
			if (i % 2 == 0) {
				// Even rows
				rowDrawable.addState(PRESSED_ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.list_2_3));
				rowDrawable.addState(ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.list_2_1));
			} else {
				// Odd rows
				rowDrawable.addState(PRESSED_ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.list_2_3));
				rowDrawable.addState(ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.list_2_2));
			}
			rowBg.setBackgroundDrawable(rowDrawable);
			rowBg.setOnClickListener(new ViewSelectListener1(
					this));
			// Rows are rowHeight tall and stacked without gaps; row 3 starts at y = 3 * rowHeight.
			layoutParams = new AbsoluteLayout.LayoutParams(headerWidth, rowHeight, 0, 0 + i * rowHeight);
			parent.addView(rowBg, layoutParams);

			// Cell values
			int xPos = rowLeft;
			// Cells start at rowLeft and advance by each column width; they are 4 design pixels
			// shorter than the row.
			for (int col = 0; col < columnCount; col++) {
				MarqueeTextView cell = new MarqueeTextView(context);
				cell.setText(Html.fromHtml(Common.toHtml(rows[i][col])));
				cell.setTextColor(Color.BLACK);
				cell.setWidth(columnWidths[col]);
				cell.setTextSize(14f);
				cell.setTransformationMethod(SingleLineTransformationMethod.getInstance());
				cell.setSingleLine(true);
				// Marquee needs a single line, and the cell must be focusable before it can
				// scroll.
				cell.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				cell.setMarqueeRepeatLimit(20);
				cell.setFocusable(true);
				cell.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				layoutParams = new AbsoluteLayout.LayoutParams(
						columnWidths[col], rowHeight - ViewDraw.screenWidth * 4 / 320, xPos, 0 + i * rowHeight);
				parent.addView(cell, layoutParams);
				xPos += columnWidths[col];
			}
		}
	}

	/** Build header, column titles, and scrollable list */
	private void buildLayout() {
		// The list starts 2 design pixels below the frame top without a header row and one row
		// below with one.
		int yOffset = ViewDraw.screenWidth * 2 / 320;
		if (columnTitles != null) {
			// Column header background
			ImageView headerBg = new ImageView(context);
			headerBg.setImageResource(R.drawable.list_2_top);
			layoutParams = layoutParams = new AbsoluteLayout.LayoutParams(headerWidth, headerHeight, headerX, headerY);
			addView(headerBg, layoutParams);

			// When titles are present, the header count fixes columnCount even if rows are wider.
			columnCount = columnTitles.length;

			// Distribute column widths evenly if not specified
			if (columnWidths == null) {
				columnWidths = new int[columnCount];
				for (int col = 0; col < columnCount; col++)
					columnWidths[col] = ViewDraw.screenWidth * 312 / 320 / columnCount;
			}

			// Header text starts 10 design pixels right of the header's left edge.
			int xPos = headerX + ViewDraw.screenWidth * 10 / 320;
			for (int col = 0; col < columnCount; col++) {
				TextView headerText = new TextView(context);
				headerText.setText(Html.fromHtml(Common.toHtml(columnTitles[col])));
				headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextSize);
				headerText.setTextColor(Color.BLACK);
				headerText.getPaint().setFakeBoldText(true);
				headerText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				layoutParams = new AbsoluteLayout.LayoutParams(
						columnWidths[col], headerHeight - ViewDraw.screenWidth * 4 / 320, xPos, headerY + ViewDraw.screenWidth * 2 / 320);
				addView(headerText, layoutParams);
				xPos += columnWidths[col];
			}
			yOffset = headerHeight;
		}
		// Without headers the first row sets the column count, so rows must then hold at least one
		// row.
		if (rows != null && columnTitles == null) {
			columnCount = rows[0].length;
			if (columnWidths == null) {
				columnWidths = new int[columnCount];
				for (int col = 0; col < columnCount; col++)
					columnWidths[col] = ViewDraw.screenWidth * 312 / 320 / columnCount;
			}
		}
		scrollView = new android.widget.ScrollView(context);
		// Data rows
		AbsoluteLayout rowContainer = new AbsoluteLayout(context);
		populateRows(rowContainer);
		if (scrollView.getChildCount() > 0) {
			scrollView.removeAllViews();
		}
		scrollView.addView(rowContainer);
		// The list starts one row below listTop with a header row and 2 design pixels below without.
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 312 / 320, listHeight, listLeft, listTop + yOffset);
		addView(scrollView, layoutParams);
	}
	
	 public final int getSelectedIndex(){
			return this.selectedIndex;
		}
		
		/**
		 * Returns null when there are no items or selectedIndex is outside 0..items.length-1.
		 */
		public final Object getSelectedData(){
			if(this.data == null)
				return null;
			if(this.selectedIndex < 0 || this.selectedIndex >= this.data.length)
				return null;
			return this.data[this.selectedIndex];
		}

		public final void setItemData(Object itemData) {
			this.tag = itemData;
		}

		public final Object getItemData() {
			return this.tag;
		}
		
		int selectedIndex;
		Object tag;
public Object[] data;
}
