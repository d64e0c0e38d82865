/*
 * Builds list rows for the achievement panel's QuestReward entries. Each row is an AbsoluteLayout
 * with a title label and a progress label, reused through a holder kept in the view tag. Unpressed
 * backgrounds alternate by row position, while every row shares the same pressed background.
 */
package game.android.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.List;

import caltetec.android.game.GameUtils;
import caltetec.android.game.QuestReward;

public final class MemberListAdapter extends ArrayAdapter {
	private AchievementPanel owner;

	public MemberListAdapter(AchievementPanel achievementpanel, Context context, List list) {
		super(context, 0, list);
		owner = achievementpanel;
	}

	@Override
	public final View getView(int index, View view, ViewGroup viewgroup) {
		View view1;
		PetSlotViews entryholder;
		// Content is read from owner.items, while the row count comes from the list given to the
		// superclass, so both must hold the same entries in the same order.
		Object obj = (QuestReward) owner.items.get(index);

		if (view == null) {
			entryholder = new PetSlotViews();
			AbsoluteLayout absolutelayout = new AbsoluteLayout(owner.context);
			view1 = absolutelayout;
			entryholder.layout = absolutelayout;
			android.widget.TextView textview = new android.widget.TextView(owner.context);
			textview.setTextSize(14F);
			textview.setTextColor(0xff000000);
			// Gravity 19 is CENTER_VERTICAL with LEFT; the name label spans 160 by 36 at x 3, the
			// level label 120 by 36 at x 180.
			textview.setGravity(19);
			android.widget.AbsoluteLayout.LayoutParams layoutparams = new android.widget.AbsoluteLayout.LayoutParams(160, 36, 3, 0);
			absolutelayout.addView(textview, layoutparams);
			
			entryholder.nameLabel = textview;
			TextView textview1 = new TextView(owner.context);
			textview1.setTextSize(14F);
			textview1.setTextColor(0xff000000);
			textview1.setGravity(19);
			android.widget.AbsoluteLayout.LayoutParams layoutparams1 = new android.widget.AbsoluteLayout.LayoutParams(120, 36, 180, 0);
			absolutelayout.addView(textview1, layoutparams1);
			
			entryholder.levelLabel = textview1;
			view1.setTag(entryholder);
		} else {
			entryholder = (PetSlotViews) view.getTag();
			view1 = view;
		}

		// A fresh background is built on every call, even for recycled rows, because a reused view
		// may land at a position of the other parity.
		StateListDrawable s = new StateListDrawable();
		
		// Even rows use list_2_2 and odd rows list_2_1 when not pressed.
		if( index%2==0 ){
			s.addState(AchievementPanel.PRESSED_ENABLED_STATE_SET, owner.getResources().getDrawable(R.drawable.list_2_3));
			s.addState(AchievementPanel.ENABLED_STATE_SET, owner.getResources().getDrawable(R.drawable.list_2_2));
		}else{
			s.addState(AchievementPanel.PRESSED_ENABLED_STATE_SET, owner.getResources().getDrawable(R.drawable.list_2_3));
			s.addState(AchievementPanel.ENABLED_STATE_SET, owner.getResources().getDrawable(R.drawable.list_2_1));
		}
		entryholder.layout.setBackgroundDrawable(s);

		// For example, title Hunt with status 3 gives Hunt(3, then the LEVEL string and a closing
		// bracket, parsed as HTML.
		entryholder.nameLabel.setText(Html.fromHtml(((QuestReward) (obj)).title + "(" + (int) ((QuestReward) (obj)).status + GameUtils.getString(R.string.LEVEL) + ")"));
		entryholder.levelLabel.setText(Html.fromHtml(((QuestReward) (obj)).getProgressText()));
		return view1;
	}
}
