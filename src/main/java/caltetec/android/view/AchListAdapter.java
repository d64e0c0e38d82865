/*
 * Builds the rows of the achievement list: each row is an absolute layout with a name column and a
 * progress column, sized in units of a 320-wide screen. The two text views are cached in a
 * ViewHolder through the row's tag so that recycled rows skip construction. Rows read their
 * Achievement from the owning view's items list, alternate their background by position and get a
 * click listener carrying their position.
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

import caltetec.android.main.Achievement;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

public class AchListAdapter extends ArrayAdapter {
	// View's state sets are protected, so they are spelled out here
	private static final int[] PRESSED_ENABLED_STATES = { android.R.attr.state_pressed, android.R.attr.state_enabled };
	private static final int[] ENABLED_STATES = { android.R.attr.state_enabled };

	final AchievementView owner;

	public AchListAdapter(AchievementView achievementView, Context context, List items) {
		super(context, 0, items);
		this.owner = achievementView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView;
		ViewHolder viewHolder;

		// Reads the owner's live items list rather than the list given to the adapter, so position
		// must stay valid in owner.items.
		Achievement achievement = (Achievement) owner.items.get(position);

		if (convertView == null) {
			viewHolder = new ViewHolder();

			AbsoluteLayout rowLayout = new AbsoluteLayout(owner.context);
			rowView = rowLayout;
			viewHolder.row = rowLayout;

			TextView nameText = new TextView(owner.context);
			nameText.setTextSize(0, Common.listTextSize);
			nameText.setTextColor(Color.BLACK);
			// Gravity 19 is LEFT (3) with CENTER_VERTICAL (16).
			nameText.setGravity(19);
			// On a 480-pixel-wide screen the name box is 240 by 54 pixels at x 4, and the rate box
			// below is 180 wide at x 270.
			AbsoluteLayout.LayoutParams nameParams =
				new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 160 / 320, ViewDraw.screenWidth * 36 / 320,
						3 * ViewDraw.screenWidth / 320, 0);
			rowLayout.addView(nameText, nameParams);
			viewHolder.name = nameText;

			TextView rateText = new TextView(owner.context);
			rateText.setTextSize(0, Common.listTextSize);
			rateText.setTextColor(Color.BLACK);
			rateText.setGravity(19);
			AbsoluteLayout.LayoutParams rateParams =
				new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 120 / 320, ViewDraw.screenWidth * 36 / 320,
						ViewDraw.screenWidth * 180 / 320, 0);
			rowLayout.addView(rateText, rateParams);
			viewHolder.rate = rateText;

			rowView.setTag(viewHolder);
		} else {
			rowView = convertView;
			viewHolder = (ViewHolder) rowView.getTag();
		}

		// The background is rebuilt on every bind, because a recycled row may now sit at a
		// position of the other parity.
		StateListDrawable bg = new StateListDrawable();

		if (position % 2 == 0) {
			bg.addState(PRESSED_ENABLED_STATES, owner.getResources().getDrawable(R.drawable.list_2_3));
			bg.addState(ENABLED_STATES, owner.getResources().getDrawable(R.drawable.list_2_2));
		} else {
			bg.addState(PRESSED_ENABLED_STATES, owner.getResources().getDrawable(R.drawable.list_2_3));
			bg.addState(ENABLED_STATES, owner.getResources().getDrawable(R.drawable.list_2_1));
		}

		viewHolder.row.setBackgroundDrawable(bg);

		viewHolder.name.setText(Html.fromHtml(achievement.name
				+ "(" + achievement.category + Common.getString(R.string.LEVEL) + ")"));
		viewHolder.rate.setText(Html.fromHtml(achievement.getProgressText()));
		// The listener is replaced on each bind so that a recycled row reports its current
		// position, not its old one.
		viewHolder.row.setOnClickListener(new ItemClickListener(this, position));

		return rowView;
	}
}
