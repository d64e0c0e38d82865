/*
 * Builds a paged, multi-column list screen from AbsoluteLayout children: an optional centred title
 * with an add button, a header row of up to five column labels, and a container that holds the
 * list. Each call to setItems appends a batch of String[] rows to the shared list and rebuilds the
 * ListView. A batch whose size equals pageSize adds a "more" footer. The nested adapter reads rows
 * from the outer view's list, columnCount and columnWidths, so it depends on the constructor
 * having set them first. The parallel titles and data arrays, read at index, give the selected
 * item's text and payload.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.ArrayList;
import java.util.Vector;

import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import java.util.List;

public class PageListView extends MMO2LayOut {

	/**
	 * Worked out once, when the class is initialised, from the screen width at that moment,
	 * multiplying before dividing so it scales from a 320-pixel design: a 480-pixel screen gives
	 * 480*308/320 = 462.
	 */
	public static final int listWidth = ViewDraw.screenWidth * 308/320;
	public String[] titles;
	public Object[] data;
	int index;
	/**
	 * Every row added by setItems, kept across calls; the adapter's getView casts each entry to
	 * String[] with at least columnCount cells.
	 */
	ArrayList list = new ArrayList();
	/**
	 * Set by setItems from the size of the latest batch and decides whether the "more" footer is
	 * attached.
	 */
	private boolean hasMore = false;
	private PageListAdapter adapter = null;
	private ListView listView = null;
	private View footerView = null;
	private AbsoluteLayout.LayoutParams params = null;
	private boolean showTitle = true;
	int pageSize = 0;
	private ImageView topImage = null;
	private BorderTextView titleView = null;
	private ImageView addButton = null;
	private ImageView bottomImage = null;
	private AbsoluteLayout container = null;
	int columnCount = 0;
	/**
	 * Passed to setSelection each time setItems rebuilds the list, so the scroll position carries
	 * across the rebuild.
	 */
	int scrollPos = 0;
	private String[] headers;
	int[] columnWidths;
	private String title;
	private String moreText;
	Context context;

	public PageListView(Context context, short id) {
		super(context, id);
	}
	
	public PageListView(Context context, short id, String[] headers, int[] columnWidths, String windowTitle, String moreText, boolean showTitle, int pageSize) {
		super(context, id);
		this.headers = headers;
		this.columnWidths = columnWidths;
		this.showTitle = showTitle;
		title = windowTitle;
		this.moreText = moreText;
		this.pageSize = pageSize;
		// A page size of zero falls back to 10; a full batch is matched against this value in
		// setItems.
		if(this.pageSize == 0) this.pageSize = 10;
		this.context = context;
		
		if (this.showTitle) {
			ViewDraw.addBackgroundViewsOptional(context, this, true);
			Paint p = new Paint();
			p.setTextSize(20);
			// The width is measured at the same 20px size as the title text, so the title's left
			// edge is centerX minus half of it.
			int width = ViewDraw.getTextWidth(title, p);
			titleView = new BorderTextView(this.context, 4, 0x000000, 0xffffff);
			titleView.setBorderText(title);
			titleView.setBorderTextSize(20);
			params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.centerX - (width/2), 13);
			addView(titleView, params);

			addButton = new ImageView(this.context);
			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));
			drawable.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
			addButton.setBackgroundDrawable(drawable);
			addButton.setOnClickListener(new ButtonClickListener2(this));
			params = new AbsoluteLayout.LayoutParams(-2, -2, 0, 3);
			addView(addButton, params);
		}
		else {
			ViewDraw.addBackgroundViewsOptional(context, this, false);	
		}
		topImage = new ImageView(this.context);
		topImage.setImageResource(R.drawable.list_2_top);
		
		params = new AbsoluteLayout.LayoutParams(listWidth, ListView_MMO2.rowHeight, ListView_MMO2.listLeft, ListView_MMO2.listTop);
		addView(topImage, params);
		// Only the first five headers get columns, and the adapter builds that many cells per row.
		columnCount = headers.length;
		if (columnCount > 5) {
			columnCount = 5;
		}
		// With no widths given, the list width is split evenly: a 308px list with 4 columns gives
		// 77px each, and the remainder of the integer division is left unused.
		if (columnWidths == null) {
			this.columnWidths = new int[columnCount];
			for (int i = 0; i < columnCount; i++) {
				this.columnWidths[i] = (listWidth)/columnCount;
			}
		}
		// Header labels start 10 design pixels to the right of the list edge and move right by
		// each column's width.
		int left = ListView_MMO2.listLeft + (ViewDraw.screenWidth * 10/320);
		if (headers != null) {
			for (int i = 0; i < columnCount; i++) {
				TextView t = new TextView(this.context);
				t.setText(Html.fromHtml(Common.toHtml(headers[i])));
				t.setTextSize(TypedValue.COMPLEX_UNIT_PX , ListView_MMO2.headerTextSize);
				t.setTextColor(0xff000000);
				t.getPaint().setFakeBoldText(true);
				t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				params = new AbsoluteLayout.LayoutParams(this.columnWidths[i], ListView_MMO2.rowHeight - (ViewDraw.screenWidth * 4/320), left, ListView_MMO2.listTop + (ViewDraw.screenWidth * 2/320));
				addView(t, params);
				left += this.columnWidths[i];
			}
		}
		container = new AbsoluteLayout(this.context);
		// The container sits just below the header row and is 90 design pixels shorter than the
		// screen; setItems sizes the ListView to the same height.
		params = new AbsoluteLayout.LayoutParams(listWidth, ViewDraw.screenHeight - (ViewDraw.screenWidth * 90/320), ListView_MMO2.listLeft, ListView_MMO2.listTop + ListView_MMO2.rowHeight);
		addView(container, params);

	}

	/**
	 * Titled variant with a fixed page size of 20 rows.
	 */
	public static PageListView create(Context context, short id, String[] headers, String title, String moreText, int[] columnWidths) {
		return new PageListView(context, id, headers, columnWidths, title, moreText, true, 20);
	}
	
	public static PageListView createSimple(Context context, String[] headers, String moreText) {
		// Untitled variant with view id 88, no column widths (so they are split evenly) and a page
		// size of 10.
		return new PageListView(context, (short) 88, headers, null, "", moreText, false, 10);
	}
	
	public final int getIndex() {
		return this.index;
	}
	
	@Override
	public final void draw(Canvas canvas, int x, int y, Paint p) {
	}

	public final void setItems(Vector rows, boolean clear) {
		if (clear) {
			// Without clear, the new rows go after the existing ones, so the list grows page by
			// page.
			list.clear();
		}
		int s = rows.size();
		for (int i = 0; i < s; i++) {
			list.add(rows.get(i));
		}
		// a full page means more rows may follow
		if (s == pageSize) {
			hasMore = true;
		}
		else {
			hasMore = false;
		}
		// The adapter gets a shallow copy, yet getView reads rows from the outer list itself.
		ArrayList tmp = (ArrayList)list.clone();
		adapter = new PageListAdapter(this, context, tmp);
		// A new ListView is built on every call and replaces the old one in the container.
		listView = new ListView(context);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(0xff888888);
        if (hasMore) {
    		StateListDrawable drawable = new StateListDrawable();
    		drawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
    		drawable.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_1));
        	TextView textView = new TextView(context);
        	textView.setBackgroundDrawable(drawable);
        	textView.setText(moreText + "...");
        	textView.setTextColor(0xff000000);
        	textView.setTextSize(TypedValue.COMPLEX_UNIT_PX , Common.buttonTextSize);
        	textView.setPadding((ViewDraw.screenWidth * 4/320),(ViewDraw.screenWidth * 4/320),(ViewDraw.screenWidth * 4/320),(ViewDraw.screenWidth * 4/320));
        	textView.setGravity(Gravity.CENTER);
	    	textView.setOnClickListener(new MoreClickListener2(this));
	    	footerView = textView;
        	// The footer is added before setAdapter is called.
        	listView.addFooterView(footerView);
        }
        listView.setAdapter(adapter);
        listView.setSelection(scrollPos);
    	listView.setOnScrollListener(new ScrollListener4(this));

    	// Drops the previous ListView so only the rebuilt one is shown.
    	container.removeAllViews();
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(listWidth, ViewDraw.screenHeight - (ViewDraw.screenWidth *90/320), 0, 0);
    	container.addView(listView, params);
	}

	/**
	 * Joins newData after data into a new array, but only when both are non-null and non-empty; if
	 * data is still null or empty, nothing is stored.
	 */
	public final void appendData(Object[] newData) {
		if ((data != null) && (data.length > 0) && newData != null
				&& newData.length > 0) {
			Object[] res = new Object[data.length + newData.length];
			for (int i = 0; i < data.length; i++) {
				res[i] = data[i];
			}
			for (int i = 0; i < newData.length; i++) {
				res[data.length + i] = newData[i];
			}
			data = res;
		}
	}

	/**
	 * Same joining rule as appendData but for titles, so both arrays grow together only once each
	 * has a first value.
	 */
	public final void appendTexts(String[] newTexts) {
		if ((titles != null) && (titles.length > 0) && newTexts != null
				&& newTexts.length > 0) {
			String[] res = new String[titles.length + newTexts.length];
			for (int i = 0; i < titles.length; i++) {
				res[i] = titles[i];
			}
			for (int i = 0; i < newTexts.length; i++) {
				res[titles.length + i] = newTexts[i];
			}
			titles = res;
		}
	}
	
	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}

	@Override
	public final void release() {
	}

	/**
	 * Gives "" when no titles exist, and null when index falls outside the array.
	 */
	public final String getSelectedText() {
		if (titles == null) {
			return "";
		}
		if ((index >= 0) && (index < titles.length)) {
			return titles[index];
		}
		return null;
	}
    
    /**
     * Gives null both when there is no data and when index is out of range.
     */
    public final Object getSelectedData() {
        if (data == null) {
            return null;
        } 
    	if ((index >= 0) && (index < data.length)) {
            return data[index];
        }
        return null;
    }         
    

/**
 * Adapter that lays out one AbsoluteLayout per row, with one TextView cell per column.
 */
public static class PageListAdapter extends ArrayAdapter {

	final PageListView view;
	
	public PageListAdapter(PageListView view, Context context, List objects) {
		super(context, 0, objects);
		this.view = view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ItemHolder holder;
	    // The row is taken from the outer view's list at the same position, not from the adapter's
	    // copy.
	    String[] row = (String[])view.list.get(position);
	    // Cells are built only for new row views; recycled ones keep their cells through the
	    // ItemHolder tag and only get new text and a new background.
	    if (convertView == null) {
	        holder = new ItemHolder();
	        AbsoluteLayout row_ = new AbsoluteLayout(view.context);
	        convertView = row_;
	        holder.row = row_;
			// Cells start one design pixel right of rowLeft and sit side by side, each as wide as
			// its column.
			int left = ListView_MMO2.rowLeft + (ViewDraw.screenWidth * 1/320);
	        for (int i = 0; i < view.columnCount; i++) {
		    	TextView t = new TextView(view.context);
		    	t.setTextColor(0xff000000);
		    	t.setWidth(view.columnWidths[i]);
		    	t.setTextSize(TypedValue.COMPLEX_UNIT_PX , Common.listTextSize);
		    	t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		    	AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(view.columnWidths[i], ListView_MMO2.rowHeight - (ViewDraw.screenWidth * 4/320), left, 0);
		    	row_.addView(t, lp);
				left += view.columnWidths[i];
		    	holder.cells[i] = t;
	        }
	        convertView.setTag(holder);
	    } else {
	        holder = (ItemHolder)convertView.getTag();
	    }	

	    StateListDrawable d = new StateListDrawable();
	    // Even positions use list_2_2 and odd ones list_2_1, which gives alternating row shading;
	    // both share list_2_3 when pressed.
	    if (position%2 == 0) {
		    d.addState(PageListView.PRESSED_ENABLED_STATE_SET, view.getResources().getDrawable(R.drawable.list_2_3));
		    d.addState(PageListView.ENABLED_STATE_SET, view.getResources().getDrawable(R.drawable.list_2_2));
	    }
	    else {
		    d.addState(PageListView.PRESSED_ENABLED_STATE_SET, view.getResources().getDrawable(R.drawable.list_2_3));
		    d.addState(PageListView.ENABLED_STATE_SET, view.getResources().getDrawable(R.drawable.list_2_1));
	    }
	    holder.row.setBackgroundDrawable(d);
	    for (int i = 0; i < view.columnCount; i++) {
	    	holder.cells[i].setText(Html.fromHtml(Common.toHtml(row[i])));
	    }
	    // A new listener is set on each bind so a recycled row reports its current position.
	    holder.row.setOnClickListener(new ItemClickListener2(this, position));
	    return convertView;
	}
	
}
}
