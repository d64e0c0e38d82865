package caltetec.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import caltetec.android.main.AndroidText;
import caltetec.android.main.ArenaPlayer;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

/**
 * List adapter for player rows showing rank, name, job and level. It reuses row views through a
 * PlayerRowHolder stored as the row tag.
 */
public class ArenaView$PlayerListAdapter extends ArrayAdapter
{
	// View's state sets are protected, so they are spelled out here
	private static final int[] PRESSED_ENABLED_STATES = { android.R.attr.state_pressed, android.R.attr.state_enabled };
	private static final int[] ENABLED_STATES = { android.R.attr.state_enabled };

	final ArenaView owner;
	
	boolean showActions;
	int mode;

	public ArenaView$PlayerListAdapter(ArenaView arenaView, Context context, List list, boolean showActions, int mode)
	{
		super(context, 0, list);
		this.owner = arenaView;
		this.showActions = showActions;
		this.mode = mode;
	}

	/**
	 * Builds or reuses a row. The action icon is created only on a new row, only when showActions
	 * is set and the mode is 2 or 4. Its look depends on the player state at that moment.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ArenaPlayer arenaPlayer = (ArenaPlayer)this.owner.players.get(position);
		// A lower number means a higher place, so "rank < power" selects players above the local
		// player.
		int rank = arenaPlayer.power;
		PlayerRowHolder holder;
		View rowView;
		if (convertView == null)
		{
			holder = new PlayerRowHolder(); 
			AbsoluteLayout rowLayout = new AbsoluteLayout(owner.context);
			holder.layout = rowLayout;
			var textView = new TextView(owner.context);
			textView.setTextColor(Color.rgb(58, 42, 16));
			textView.setTextSize(0, Common.buttonTextSize);
			var rankParams = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 15 / 320, ViewDraw.screenWidth * 8 / 320);
			rowLayout.addView(textView, rankParams);
			holder.rankText = textView;
			var nameView = new MarqueeTextView(owner.context);
			nameView.setTextColor(Color.rgb(58, 42, 16));
			nameView.setTextSize(0, Common.buttonTextSize);
			nameView.setSingleLine(true);
			nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			nameView.setMarqueeRepeatLimit(-1);
			var nameParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 80 / 320, -2, ViewDraw.screenWidth * 50 / 320, ViewDraw.screenWidth * 8 / 320);
			rowLayout.addView(nameView, nameParams);
			holder.nameText = nameView;
			textView = new TextView(owner.context);
			textView.setTextColor(Color.rgb(58, 42, 16));
			textView.setTextSize(0, Common.buttonTextSize);
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			textView.setMarqueeRepeatLimit(-1);
			var jobParams = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 143 / 320, ViewDraw.screenWidth * 8 / 320);
			rowLayout.addView(textView, jobParams);
			holder.jobText = textView;
			textView = new TextView(owner.context);
			textView.setTextColor(Color.rgb(58, 42, 16));
			textView.setTextSize(0, Common.buttonTextSize);
			var levelParams = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 203 / 320, ViewDraw.screenWidth * 8 / 320);
			rowLayout.addView(textView, levelParams);
			holder.levelText = textView;
			// Mode 4 gets the plain button look. Mode 2 gets the challenge icon.
			if ((showActions) && ((mode == 2) || (mode == 4)))
			{
				StateListDrawable iconBackground = new StateListDrawable();
				ImageView actionIcon;
				if (mode == 4)
				{
					iconBackground.addState(PRESSED_ENABLED_STATES, owner.getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_12_2));
					iconBackground.addState(ENABLED_STATES, owner.getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_12_1));
				}
				else if (mode == 2)
				{
					// Only higher-ranked players can be challenged when no cooldown is running and tries remain
					if ((owner.myPlayer.lastLoginTime == 0L) && (owner.myPlayer.vipLevel > 0) && (rank < owner.myPlayer.power))
					{
						iconBackground.addState(PRESSED_ENABLED_STATES, owner.getResources().getDrawable(com.lantenor.empireCn.R.drawable.icon_chanllenge0));
						iconBackground.addState(ENABLED_STATES, owner.getResources().getDrawable(com.lantenor.empireCn.R.drawable.icon_chanllenge));	
					}
					else 
					{
						// Only the enabled state is given, so pressing shows no change.
						iconBackground.addState(ENABLED_STATES, owner.getResources().getDrawable(com.lantenor.empireCn.R.drawable.icon_chanllenge0));
					}
				}
				 
				actionIcon = new ImageView(owner.context);
				actionIcon.setBackgroundDrawable(iconBackground);
				// The view id holds the target's rank.
				actionIcon.setId(rank);
				if ((owner.myPlayer.lastLoginTime == 0L) || (owner.myPlayer.vipLevel != 0) || (rank <= owner.myPlayer.power)) {
					actionIcon.setClickable(true);
				} else {
					actionIcon.setClickable(false);
				}
			
				AbsoluteLayout.LayoutParams lp5 = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 36 / 320, ViewDraw.screenWidth * 36 / 320, ViewDraw.screenWidth * 270 / 320, 0);
				rowLayout.addView(actionIcon, lp5);
				holder.actionIcon = actionIcon;
			}

			rowLayout.setPadding(0, ViewDraw.screenWidth * 5 / 320, 0, ViewDraw.screenWidth * 5 / 320);
			rowLayout.setTag(holder);
			rowView = rowLayout;
		}
		else
		{
			holder = (PlayerRowHolder)convertView.getTag();
			rowView = convertView;
		}
		// Rebuilt on every bind because a reused row can change parity.
		StateListDrawable rowBackground = new StateListDrawable();
		// Alternate row backgrounds
		if (position % 2 == 0)
		{
			rowBackground.addState(PRESSED_ENABLED_STATES, owner.getResources().getDrawable(com.lantenor.empireCn.R.drawable.list_2_3));
			rowBackground.addState(ENABLED_STATES, owner.getResources().getDrawable(com.lantenor.empireCn.R.drawable.list_2_2));
		}
		else
		{
			rowBackground.addState(PRESSED_ENABLED_STATES, owner.getResources().getDrawable(com.lantenor.empireCn.R.drawable.list_2_3));
			rowBackground.addState(ENABLED_STATES, owner.getResources().getDrawable(com.lantenor.empireCn.R.drawable.list_2_1));
		}
		holder.layout.setBackgroundDrawable(rowBackground);
		holder.rankText.setText("" + arenaPlayer.power);
		holder.nameText.setText(arenaPlayer.playerName);
		// Factions 1 to 6 map to the six job names. Other values set no text.
		switch (arenaPlayer.faction) {
        case 1:
          holder.jobText.setText(AndroidText.jobName1);
          break;
        case 2:
          holder.jobText.setText(AndroidText.jobName2);
          break;
        case 3:
          holder.jobText.setText(AndroidText.jobName3);
          break;
        case 4:
          holder.jobText.setText(AndroidText.jobName4);
          break;
        case 5:
          holder.jobText.setText(AndroidText.jobName5);
          break;
        case 6:
          holder.jobText.setText(AndroidText.jobName6);
          break;
        default:
          break;
        }
		holder.levelText.setText("" + (int) arenaPlayer.level);
		if (showActions)
		{
			ImageView actionIcon = holder.actionIcon;
			// A new listener is made on every bind so that a reused row reports its current
			// position and mode.
			PlayerActionClickListener actionListener = new PlayerActionClickListener(owner, position, mode);
			actionIcon.setOnClickListener(actionListener);
		}
		// Same for the whole-row listener: a new one is made on every bind so a reused row carries
		// its current position.
		holder.layout.setOnClickListener(new PlayerRowClickListener(owner, position));
		return rowView;
	}
}
