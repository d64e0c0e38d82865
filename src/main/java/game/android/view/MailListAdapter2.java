/*
 * Array adapter that draws each row of a PagedListPanel as an absolute layout of side-by-side text
 * cells. getView reads the row's string array from listPanel.items rather than from the adapter's
 * own list, builds or reuses the row through a ViewHolder tag, then sets an alternating background
 * and HTML-formatted cell texts. The panel's count and columnWidths set how many cells a row has
 * and how wide each one is.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.List;

import caltetec.android.game.Common;

public final class MailListAdapter2 extends ArrayAdapter {

	private PagedListPanel listPanel;

	public MailListAdapter2(PagedListPanel paramPagedListPanel,
			Context paramContext, List paramList) {
		// Resource id 0 is passed because getView builds every row itself and never inflates a
		// layout.
		super(paramContext, 0, paramList);
		this.listPanel = paramPagedListPanel;
	}

	@Override
	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
	  String[] paramString = (String[])this.listPanel.items.get(paramInt);
	  ViewHolder localViewHolder;
	  View rowView;
	  if (paramView == null)
	  {
		localViewHolder = new ViewHolder();
		AbsoluteLayout localAbsoluteLayout = new AbsoluteLayout(this.listPanel.context);
		rowView = localAbsoluteLayout;
		localViewHolder.rowLayout = localAbsoluteLayout;

		// cells are placed side by side, starting 3 pixels from the left
		int x = 3;
		for (int i = 0; i < this.listPanel.count; i++)
		{
		  TextView virTextView = new TextView(this.listPanel.context);
		  virTextView.setTextColor(Color.BLACK);
		  virTextView.setWidth(this.listPanel.columnWidths[i]);
		  virTextView.setTextSize(14.0F);
		  virTextView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		  // Each cell is 32 pixels high at y 0; with widths 100 and 80 the cells start at x 3 and
		  // 103.
		  localAbsoluteLayout.addView(virTextView, new AbsoluteLayout.LayoutParams(this.listPanel.columnWidths[i], 32, x, 0));
		  x += this.listPanel.columnWidths[i];
		  localViewHolder.cells[i] = virTextView;
		}
		rowView.setTag(localViewHolder);
	  }
	  else
	  {
		// A recycled row keeps the cells it was built with, so this relies on count not changing
		// between calls.
		localViewHolder = (ViewHolder) paramView.getTag();
		rowView = paramView;
	  }
	  
	  // The background is rebuilt on every call because a recycled row may move between even and
	  // odd positions; both use list_2_3 when pressed, while even rows use list_2_2 and odd rows
	  // list_2_1.
	  StateListDrawable localStateListDrawable = new StateListDrawable();
	  if (paramInt % 2 == 0)
	  {
		  localStateListDrawable.addState(PagedListPanel.PRESSED_ENABLED_STATE_SET, 
				  this.listPanel.getResources().getDrawable(R.drawable.list_2_3));
		  localStateListDrawable.addState(PagedListPanel.ENABLED_STATE_SET, 
				  this.listPanel.getResources().getDrawable(R.drawable.list_2_2));
	  }
	  else
	  {
		  localStateListDrawable.addState(PagedListPanel.PRESSED_ENABLED_STATE_SET, 
				  this.listPanel.getResources().getDrawable(R.drawable.list_2_3));
		  localStateListDrawable.addState(PagedListPanel.ENABLED_STATE_SET, 
				  this.listPanel.getResources().getDrawable(R.drawable.list_2_1));
	  }
	  localViewHolder.rowLayout.setBackgroundDrawable(localStateListDrawable);
	  
	  for (int i = 0; i < this.listPanel.count; i++)
	  {
	    localViewHolder.cells[i].setText(Html.fromHtml(Common.formatHtml(paramString[i])));
	  }
	  
	  return rowView;
	}
}
