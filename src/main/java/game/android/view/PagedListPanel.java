/*
 * Builds a dialog that shows rows in a scrolling list under a bar of at most five column titles,
 * and loads the rows one page at a time. The constructor lays out the optional centred header and
 * its button, the title bar, the column labels and an empty container. Each setItems call then
 * adds a page to the accumulated rows and rebuilds the list inside that container. A "more" footer
 * appears only when the last page came back full, and the getSelected methods read texts and
 * values through selectedIndex.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.ArrayList;
import java.util.Vector;

import caltetec.android.game.GameUtils;
import caltetec.android.game.Screen;

public final class PagedListPanel extends DialogBase {

	/**
	 * Every row received so far across pages; setItems appends to it unless told to replace it.
	 */
	ArrayList items = new ArrayList();
	private boolean hasMore = false;
	private MailListAdapter2 adapter = null;
	private ListView listView = null;
	private View footerView = null;
	private AbsoluteLayout.LayoutParams layoutParams = null;
	private boolean showHeader = true;
	private int pageSize = 0;
	private ImageView iconView = null;
	private LabelView headerLabel = null;
	private ImageView headerButton = null;
	private ImageView hintIcon = null;
	private AbsoluteLayout container = null;
	/**
	 * count is the number of columns actually laid out, at most five; listPosition is the row
	 * restored on each rebuild; selectedIndex starts at 0 and indexes texts and values.
	 */
	int count = 0, listPosition = 0, selectedIndex;
	private String columnTitles[] = null,
			header = null,
			moreText = null;
	int columnWidths[] = null;
	
	/** 选中的TEXT */
	public String texts[] = null;
	
	/** 选中的值 */
	public Object values[] = null;
	
	public static PagedListPanel create(Context context, short type, String columns[],
			String header, String more, int columnWidths[]) { 
		return new PagedListPanel(context, type, columns, columnWidths, header, more, true, 20);
	}
	
	Context context = null;
	
	/**
	 * 
	 * @param context 上下文
	 * @param type 类型
	 * @param columnTitles 列表标题
	 * @param columnWidths 列表标题长度
	 * @param header 标题
	 * @param moreText [查看更多]文本
	 * @param showHeader 是否显示主标题
	 * @param pageSize 一次取多少条记录
	 */
	public PagedListPanel(Context context, 
			short type, 
			String columnTitles[], 
			int columnWidths[], 
			String header, 
			String moreText, 
			boolean showHeader,
			int pageSize) {
		super(context, type);
		this.columnTitles = columnTitles;
		this.columnWidths = columnWidths;
		this.showHeader = showHeader;
		this.header = header;
		this.moreText = moreText;
		this.pageSize = pageSize;
		// A page size of 0 falls back to 10, and the page size decides when the more footer is
		// shown.
		if (this.pageSize == 0) this.pageSize = 10;	
		this.context = context;
		if (this.showHeader) {
			Screen.initBackground(context, this, true);
			Paint paint = new Paint();
			paint.setTextSize(20f);
			int defaultWidth = Screen.measureText(this.header, paint);
			headerLabel = new LabelView(this.context, 4, 0, 16777215);
			headerLabel.setText(this.header);
			headerLabel.textSize = 20;
			headerLabel.paint.setTextSize(headerLabel.textSize);
			layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 13);
			// Centres the header by shifting it left by half its width, measured at the same 20px
			// size the label uses.
			layoutParams.x = Screen.centerX - defaultWidth / 2;
			addView(headerLabel, layoutParams);
			headerButton = new ImageView(this.context);
			StateListDrawable stateDrawable = new StateListDrawable();
			stateDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.but_8_2));
			stateDrawable.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.but_8_1));
			headerButton.setBackgroundDrawable(stateDrawable);
			headerButton.setOnClickListener(new ModeTwoClickListener2(this));
			layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 3);
			addView(headerButton, layoutParams);
		} else {
			Screen.initBackground(context, this, false);
		}
		
		ImageView tblTitle = new ImageView(this.context);
		tblTitle.setImageResource(R.drawable.list_2_top);
		layoutParams = layoutParams = new AbsoluteLayout.LayoutParams(308, 36, 6, 51);
		addView(tblTitle, layoutParams);
		
		// 列表头标题
		count = columnTitles.length;
		// Only the first five titles get a column, even if more are passed.
		if (count > 5) {
			count = 5;
		}
		// Without explicit widths the 308px bar is split evenly, so three columns get 308 / 3 =
		// 102px each; with zero titles the loop never runs, so there is no division by zero.
		if (this.columnWidths == null) {
			this.columnWidths = new int[count];
			// 均分
			for (int i = 0;i < count;i ++) this.columnWidths[i] = 308 / count;
		}
		TextView titleLabel = null;
		if (this.columnTitles != null) {
			// Titles start 16px in, and each one is placed right after the previous one, so widths
			// {100, 120} put them at x 16 and 116.
			int left = 16;
			for (int i = 0;i < count;i ++) {
				titleLabel = new TextView(this.context);
				titleLabel.setText(Html.fromHtml(GameUtils.formatHtml(columnTitles[i])));
				titleLabel.setTextSize(15f);
				titleLabel.setTextColor(Color.BLACK);
				titleLabel.getPaint().setFakeBoldText(true);
				titleLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				layoutParams = new AbsoluteLayout.LayoutParams(this.columnWidths[i], 32, left, 53);
				addView(titleLabel, layoutParams);
				left += this.columnWidths[i];
			}
		}
		
		// 列表容器
		container = new AbsoluteLayout(this.context);
		// The container starts just below the title bar, and its bottom lands at Screen.height -
		// 3; setItems replaces its contents.
		layoutParams = new AbsoluteLayout.LayoutParams(308, Screen.height - 90, 6, 87);
		addView(container, layoutParams);
	}
	@Override
	public final void release() {
		
	}
	@Override
	public final void drawPanel(Canvas canvas, int x, int y, Paint paint) {
		
	}
	
	/**
	 * 设置列表
	 */
	public final void setItems(Vector items, boolean replaceAll) {
		
		// With replaceAll the earlier pages are dropped; otherwise the new page is added after
		// them.
		if (replaceAll) this.items.clear();
		
		final int size = items.size();
		for (int i = 0;i < size;i ++) {
			this.items.add(items.get(i));
		}
		// A full page suggests more rows may follow. With pageSize 20, a page of 20 rows shows the
		// footer, while a page of 15 or 0 rows does not.
		hasMore = (size == pageSize) ? true : false;
		// The adapter gets a shallow copy, so later changes to items reach the list only on the
		// next setItems call.
		ArrayList lst = (ArrayList) this.items.clone();
		adapter = new MailListAdapter2(this, context, lst);
		
		listView = new ListView(context);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(Color.GRAY);
		
		if (hasMore) {
			StateListDrawable stateDrawable = new StateListDrawable();
			stateDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.list_2_3));
			stateDrawable.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.list_2_1));
			TextView moreLabel = new TextView(context);
			moreLabel.setBackgroundDrawable(stateDrawable);
			moreLabel.setText(moreText + "...");
			moreLabel.setTextColor(Color.BLACK);
			moreLabel.setTextSize(16f);
			moreLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
			moreLabel.setOnClickListener(new ModeSixClickListener(this));
			footerView = moreLabel;
			// The footer is added before setAdapter because ListView on older platform levels
			// rejects footers added afterwards.
			listView.addFooterView(footerView);
		}
		
		listView.setAdapter(adapter);
		// Restores the row kept in listPosition so the rebuilt list does not jump back to the top.
		listView.setSelection(listPosition);

		listView.setOnItemClickListener(new ModeOneItemClickListener(this));
		listView.setOnScrollListener(new ScrollStateListener(this));
		
		container.removeAllViews();
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
				308, 
				Screen.height - 90, 
				0, 
				0);
		container.addView(listView, lp);
	}
	
	/** 追加数据集 */
	public final void appendValues(Object array[]) {
		// Appends only when both arrays are non-empty. While values is null or empty the call does
		// nothing, so the first set must be assigned to values directly. For example, values of
		// length 3 plus an array of length 2 give a new array of 5, with the new items at indices
		// 3 and 4.
		if (values != null && values.length > 0) {
			if (array != null && array.length > 0) {
				final Object temp[] = new Object[values.length + array.length];
				// 复制上一次的数据集
				for (int i = 0;i < values.length;i ++) {
					temp[i] = values[i];
				}
				// 追加数据集
				for (int i = 0;i < array.length;i ++) {
					temp[values.length + i] = array[i];
				}
				// 重新指定值
				values = temp;
			}
		}
	}
	
	@Override
	public final void refresh() {
		
	}
	
	public final int getSelectedIndex() {
		return selectedIndex;
	}
	
	public final String getSelectedText() {
		// Returns an empty string when no texts were set, but null when selectedIndex is out of
		// range, so callers must handle both.
		if (texts == null) return "";
		if (selectedIndex >= 0 && selectedIndex < texts.length) {
			return texts[selectedIndex];
		}
		return null;
	}
	
	public final Object getSelectedValue() {
		// Returns null both when no values were set and when selectedIndex falls outside them.
		if (values == null) return null;
		if (selectedIndex >= 0 && selectedIndex < values.length) {
			return values[selectedIndex];
		}
		return null;
	}
}
