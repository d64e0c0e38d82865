package caltetec.android.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.List;

import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

/**
 * Renders each row as one AbsoluteLayout holding one TextView per column, sized from the owning
 * view's column widths.
 */
public class PageListView$PageListAdapter extends ArrayAdapter {

	final PageListView view;
	
	public PageListView$PageListAdapter(PageListView view, Context context, List objects) {
		super(context, 0, objects);
		this.view = view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ItemHolder holder;
	    String[] row = (String[])view.list.get(position);
	    // Only new rows build their cells; recycled rows reuse the cells kept in the holder tag.
	    if (convertView == null) {
	        holder = new ItemHolder();
	        AbsoluteLayout row_ = new AbsoluteLayout(view.context);
	        convertView = row_;
	        holder.row = row_;
			// Cells start 1/320 of the screen width right of rowLeft and follow each other by
			// column width.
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

	    // The background is rebuilt on every bind because a recycled row may have had the other
	    // parity. Even rows use list_2_2, odd rows list_2_1, and both use list_2_3 when pressed.
	    StateListDrawable d = new StateListDrawable();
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
	    // Replaced on every bind so the listener's position always matches the row now shown.
	    holder.row.setOnClickListener(new ItemClickListener2(this, position));
	    return convertView;
	}
	
}
