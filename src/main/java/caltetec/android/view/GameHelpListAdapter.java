/*
 * Supplies the rows of the help list. Each row is an AbsoluteLayout holding one TextView that
 * shows a GameHelp title parsed as HTML, on a background that alternates by row parity and changes
 * when pressed. Rows are recycled through a GameHelpRowHolder kept in the row's tag, and item
 * data, context and layout params are taken from the owning GameHelpView.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.List;

import caltetec.android.main.Common;
import caltetec.android.main.GameHelp;
import caltetec.android.main.ViewDraw;

public class GameHelpListAdapter extends ArrayAdapter {
	// View's state sets are protected, so they are spelled out here
	private static final int[] PRESSED_ENABLED_STATES = { android.R.attr.state_pressed, android.R.attr.state_enabled };
	private static final int[] ENABLED_STATES = { android.R.attr.state_enabled };

	final GameHelpView helpView;

	public GameHelpListAdapter(GameHelpView helpView, 
			Context context,List helpItems) {
		// Resource id 0 works because getView builds every row in code instead of inflating a
		// layout.
		super(context, 0, helpItems);
		this.helpView = helpView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads from helpView.helpItems rather than the adapter's own list, so the two must hold
		// the same items in the same order for positions to match.
		GameHelp gameHelp = (GameHelp) helpView.helpItems.get(position);
		GameHelpRowHolder rowHolder;
		View row;
		if (null == convertView) {
			rowHolder = new GameHelpRowHolder();
			row = rowHolder.rowLayout = new AbsoluteLayout(helpView.context);
			rowHolder.label = new TextView(helpView.context);
			rowHolder.label.setTextSize(0, Common.normalTextSize);
			rowHolder.label.setTextColor(Color.BLACK);
			// 19 is Gravity.CENTER_VERTICAL (16) combined with Gravity.LEFT (3).
			rowHolder.label.setGravity(19);
			helpView.layoutParams = 
					new AbsoluteLayout.LayoutParams(
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							36*ViewDraw.screenWidth/320,
							3*ViewDraw.screenWidth/320, 0);
			rowHolder.rowLayout.addView(rowHolder.label, helpView.layoutParams);
			row.setTag(rowHolder);
		} else {
			rowHolder = (GameHelpRowHolder) convertView.getTag();
			row = convertView;
		}			
		// A new background is built on every call, not only for new rows, because a recycled row
		// can come back at a position of the other parity; for example, a row first shown at
		// position 1 (list_2_1) and reused for position 4 must switch to list_2_2.
		helpView.buttonBackground = new  StateListDrawable();   
		if (position % 2 == 0) {
			helpView.buttonBackground.addState(
					PRESSED_ENABLED_STATES,
					helpView.getResources().getDrawable(
							R.drawable.list_2_3));
			helpView.buttonBackground.addState(
					ENABLED_STATES,
					helpView.getResources().getDrawable(
							R.drawable.list_2_2));
		} else {
			helpView.buttonBackground.addState(
					PRESSED_ENABLED_STATES, 
					helpView.getResources().getDrawable(
							R.drawable.list_2_3));
			helpView.buttonBackground.addState(
					ENABLED_STATES, 
					helpView.getResources().getDrawable(
							R.drawable.list_2_1));
		}
		rowHolder.rowLayout.setBackgroundDrawable(helpView.buttonBackground);
		rowHolder.label.setText(Html.fromHtml(gameHelp.title));
		return row;
	}
}
