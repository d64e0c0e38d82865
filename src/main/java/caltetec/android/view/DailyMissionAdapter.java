package caltetec.android.view;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.DailyMission;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;

/**
 * The daily missions of a DailyMissionView, read from its missions list: a group row per mission
 * with its title, and one child row with the text and the reward. Opening a mission selects it
 * (MainView.lastSelected) for the refresh and reward requests.
 */
public class DailyMissionAdapter extends BaseExpandableListAdapter {
	final DailyMissionView owner;

	public DailyMissionAdapter(DailyMissionView owner) {
		this.owner = owner;
	}

	public int getGroupCount() {
		return owner.missions.size();
	}

	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	public Object getGroup(int groupPosition) {
		return owner.missions.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return owner.missions.get(groupPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		MainView.lastSelected = ((DailyMission) getGroup(groupPosition)).id;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView titleText = convertView instanceof TextView ? (TextView) convertView : newText();
		DailyMission mission = (DailyMission) getGroup(groupPosition);
		// Rows alternate their background like the other lists.
		titleText.setBackgroundResource(groupPosition % 2 == 0 ? R.drawable.list_2_2 : R.drawable.list_2_1);
		titleText.setText(Html.fromHtml("<b>" + Common.toHtml(mission.title) + "</b>"));
		return titleText;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		TextView detailText = convertView instanceof TextView ? (TextView) convertView : newText();
		DailyMission mission = (DailyMission) getChild(groupPosition, childPosition);
		StringBuffer text = new StringBuffer(Common.toHtml(mission.text));
		if (mission.extra.length() > 0) {
			text.append("<br>").append(Common.toHtml(mission.extra));
		}
		if (mission.rewardExp != 0) {
			text.append("<br>").append(Common.getString(R.string.DAILY_MISSION_REWARD_EXP)).append(mission.rewardExp);
		}
		if (mission.rewardItemCount != 0 && mission.rewardItem != null) {
			text.append("<br>").append(Common.getString(R.string.DAILY_MISSION_REWARD_ITEM))
					.append(mission.rewardItem.name).append(" x ").append(mission.rewardItemCount);
		}
		detailText.setBackgroundColor(Color.TRANSPARENT);
		detailText.setText(Html.fromHtml(text.toString()));
		return detailText;
	}

	private TextView newText() {
		TextView textView = new TextView(owner.context);
		textView.setTextSize(0, Common.listTextSize);
		textView.setTextColor(Color.BLACK);
		textView.setMinHeight(ViewDraw.screenWidth * 36 / 320);
		textView.setPadding(ViewDraw.screenWidth * 8 / 320, 0, ViewDraw.screenWidth * 8 / 320, 0);
		// 19 is vertically centered and left-aligned.
		textView.setGravity(19);
		return textView;
	}
}
