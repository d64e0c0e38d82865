package game.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.Screen;

/**
 * Scrollable list panel with optional title bar and column headers.
 * Uses AbsoluteLayout for positioning.
 */
public final class ScrollListPanel2 extends DialogBase {
	private Context context;

	private String title;
	private int[] columnWidths;
	private String[] columnTitles;
	private String[][] rows;

	private ImageView icon = null;
	private AbsoluteLayout.LayoutParams layoutParams = null;
	private LabelView titleLabel = null;
	private ImageView upButton = null;
	private ImageView downButton = null;
	private android.widget.ScrollView scrollView;
	private int listHeight = 0;
	private int columnCount = 0;

	/** Full constructor with optional title bar and custom height */
	public ScrollListPanel2(Context context, short mode, String title, int[] columnWidths,
			String[] columnTitles, String[][] rows, boolean showTitle, int height) {
		super(context, mode);
		this.context = context;
		this.title = title;
		this.columnWidths = columnWidths;
		this.columnTitles = columnTitles;
		this.rows = rows;
		this.listHeight = height;
		// Zero means default height, the screen height minus 90 (45 << 1); on a 480 px screen the
		// list gets 390 px.
		if (this.listHeight == 0)
			this.listHeight = Screen.screenHeight - (45 << 1);
		if (showTitle) {
			Screen.initTitledFrame(this.context, this);

			Paint labelPaint = new Paint();
			// This size must match the label's textSize of 20 so the measured width centres the
			// title.
			labelPaint.setTextSize(20f);
			// Center the title text
			int titleWidth = Screen.textWidth(this.title, labelPaint);
			titleLabel = new LabelView(this.context, 4, 0, 0xFFFFFF);
			titleLabel.setText(this.title);
			titleLabel.textSize = 20;
			titleLabel.paint.setTextSize(titleLabel.textSize);
			// The left edge is centerX minus half the title width; centerX 160 with a 80 px title
			// gives x = 80.
			layoutParams = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					Screen.centerX - (titleWidth >> 1), 13);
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
			Screen.initFrame(this.context, this, false);
		}
		// With null rows no columns, headers or scroll list are built; only the frame and title
		// exist.
		if (this.rows != null)
			buildLayout();
	}

	/** Create a list panel with title, column headers, and data rows */
	public static ScrollListPanel2 create(Context context, short mode, String title, int[] columnWidths,
			String[] columnHeaders, String[][] rowData) {
		// Always shows the title bar and uses the default list height (0).
		return new ScrollListPanel2(context, mode, title, columnWidths,
				columnHeaders, rowData, true, 0);
	}

	@Override
	public final void release() {
	}

	@Override
	public final void drawPanel(Canvas canvas, int xOffset, int yOffset, Paint paint) {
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
			// Rows are 36 px tall and stacked without gaps; row 3 starts at y = 108.
			layoutParams = new AbsoluteLayout.LayoutParams(308, 36, 0, 0 + i * 36);
			parent.addView(rowBg, layoutParams);

			// Cell values
			int xPos = 2;
			// Cells start at x = 2 and advance by each column width; they are 32 px tall inside
			// the 36 px row.
			for (int col = 0; col < columnCount; col++) {
				MarqueeTextView cell = new MarqueeTextView(context);
				cell.setText(Html.fromHtml(GameUtils.convertChatMarkup(rows[i][col])));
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
						columnWidths[col], 32, xPos, 0 + i * 36);
				parent.addView(cell, layoutParams);
				xPos += columnWidths[col];
			}
		}
	}

	/** Build header, column titles, and scrollable list */
	private void buildLayout() {
		// The list starts 2 px below the frame top without a header row and 36 px below with one.
		int yOffset = 2;
		if (columnTitles != null) {
			// Column header background
			ImageView headerBg = new ImageView(context);
			headerBg.setImageResource(R.drawable.list_2_top);
			layoutParams = layoutParams = new AbsoluteLayout.LayoutParams(308, 36, 6, 51);
			addView(headerBg, layoutParams);

			// When titles are present, the header count fixes columnCount even if rows are wider.
			columnCount = columnTitles.length;

			// Distribute column widths evenly if not specified
			if (columnWidths == null) {
				columnWidths = new int[columnCount];
				for (int col = 0; col < columnCount; col++)
					columnWidths[col] = 312 / columnCount;
			}

			// Header text starts at x = 16, so headers sit 14 px right of the cell text, which
			// starts at 2.
			int xPos = 16;
			for (int col = 0; col < columnCount; col++) {
				TextView headerText = new TextView(context);
				headerText.setText(Html.fromHtml(GameUtils.convertChatMarkup(columnTitles[col])));
				headerText.setTextSize(15f);
				headerText.setTextColor(Color.BLACK);
				headerText.getPaint().setFakeBoldText(true);
				headerText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				layoutParams = new AbsoluteLayout.LayoutParams(
						columnWidths[col], 32, xPos, 53);
				addView(headerText, layoutParams);
				xPos += columnWidths[col];
			}
			yOffset = 36;
		}
		// Without headers the first row sets the column count, so rows must then hold at least one
		// row.
		if (rows != null && columnTitles == null) {
			columnCount = rows[0].length;
			if (columnWidths == null) {
				columnWidths = new int[columnCount];
				for (int col = 0; col < columnCount; col++)
					columnWidths[col] = 312 / columnCount;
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
		// List top is 87 with a header row and 53 without.
		int listTop = yOffset + 51;
		layoutParams = new AbsoluteLayout.LayoutParams(312, listHeight, 6, listTop);
		addView(scrollView, layoutParams);
	}
	
	 public final int getSelectedIndex(){
			return this.selectedIndex;
		}
		
		/**
		 * Returns null when there are no items or selectedIndex is outside 0..items.length-1.
		 */
		public final Object getSelectedItem(){
			if(this.items == null)
				return null;
			if(this.selectedIndex < 0 || this.selectedIndex >= this.items.length)
				return null;
			return this.items[this.selectedIndex];
		}
		
		int selectedIndex;
		Object tag;
public Object[] items;
}
