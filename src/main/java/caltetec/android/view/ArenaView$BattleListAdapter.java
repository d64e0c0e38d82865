package caltetec.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import caltetec.android.main.ArenaPlayer;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * List adapter for battle records. It reuses row views through a BattleRowHolder stored as the row
 * tag.
 */
public class ArenaView$BattleListAdapter extends ArrayAdapter
{
	// View's state sets are protected, so they are spelled out here
	private static final int[] PRESSED_ENABLED_STATES = { android.R.attr.state_pressed, android.R.attr.state_enabled };
	private static final int[] ENABLED_STATES = { android.R.attr.state_enabled };

	final ArenaView owner;

	public ArenaView$BattleListAdapter(final ArenaView arenaView, Context context, List list)
	{
		super(context, 0, list);
		owner = arenaView;
	}

	/**
	 * Builds or reuses a row and fills it with "<time><attacker> vs <defender>, <result>", where
	 * the player's own name is replaced by the "you" string.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Rows index owner.players directly. It is the same list handed to super, so the row count
		// and the data agree.
		var record = (ArenaPlayer)owner.players.get(position);
		var battleId = record.chatColor;
		var now = System.currentTimeMillis();
		BattleRowHolder holder;
		View rowView;
		if (convertView == null)
		{
			holder = new BattleRowHolder();
			AbsoluteLayout rowLayout = new AbsoluteLayout(owner.context);
			holder.layout = rowLayout;
			var messageText = new TextView(owner.context);
			messageText.setTextColor(Color.rgb(58, 42, 16));
			messageText.setTextSize(0, Common.listTextSize);
			var messageParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 260 / 320, -2, ViewDraw.screenWidth * 7 / 320, ViewDraw.screenWidth * 8 / 320);
			rowLayout.addView(messageText, messageParams);
			holder.messageText = messageText;
			var buttonBackground = new StateListDrawable();
			Resources pressedResources = owner.getResources();
			Drawable pressedDrawable = pressedResources.getDrawable(com.lantenor.empireCn.R.drawable.but_12_2);
			buttonBackground.addState(PRESSED_ENABLED_STATES, pressedDrawable);
			Resources enabledResources = owner.getResources();
			Drawable enabledDrawable = enabledResources.getDrawable(com.lantenor.empireCn.R.drawable.but_12_1);
			buttonBackground.addState(ENABLED_STATES, enabledDrawable);
			ImageView replayButton = new ImageView(owner.context);
			replayButton.setBackgroundDrawable(buttonBackground);
			replayButton.setOnClickListener(new BattleRecordClickListener(this, battleId));
			AbsoluteLayout.LayoutParams lp2 = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 36 / 320, ViewDraw.screenWidth * 36 / 320, ViewDraw.screenWidth * 270 / 320, 0);
			rowLayout.addView(replayButton, lp2);
			
			// The 5-unit top and bottom padding gives each row its gap, since the list divider
			// height is 0.
			rowLayout.setPadding(0, ViewDraw.screenWidth * 5 / 320, 0, ViewDraw.screenWidth * 5 / 320);
			
			rowLayout.setTag(holder);
			rowView = rowLayout;
		}
		else
		{
			holder = (BattleRowHolder)convertView.getTag();
			rowView = convertView;
		}
		// Rebuilt on every bind because a reused row can move between even and odd positions.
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
		// Age buckets: up to 60 seconds shows seconds, up to 60 minutes shows minutes, up to 24
		// hours shows hours, and anything older shows days. For example, 172,800,000 ms is 2880
		// minutes, or 48 hours, so it shows 2 days.
		long elapsed = now - record.joinTime;
		long minutes = elapsed / 60000L;
		String timeText;
		if (elapsed / 1000L <= 60L)
		{
			// A negative age, from a record time ahead of the device clock, shows 1 second.
			if (elapsed < 0L)
			{
				timeText = "1" + Common.getString(com.lantenor.empireCn.R.string.ARENA_SECOND);
			}
			else
			{
				timeText = Long.toString(elapsed / 1000L) + Common.getString(com.lantenor.empireCn.R.string.ARENA_SECOND);
			}
		}
		else if (minutes <= 60L)
		{
			timeText = Long.toString(minutes) + Common.getString(com.lantenor.empireCn.R.string.ARENA_MINUTE);
		}
		else if (minutes / 60L <= 24L)
		{
			timeText = Long.toString(minutes / 60L) + Common.getString(com.lantenor.empireCn.R.string.ARENA_HOUR);
		}
		else
		{
			timeText = Long.toString(minutes / 60L / 24L) + Common.getString(com.lantenor.empireCn.R.string.ARENA_DAY);
		}
	    var attackerName = record.playerName;
	    var defenderName = record.guildName2;
	    // Whichever side is not the local player by name is taken to be them.
	    if (attackerName.equals(World.player.name))
	      attackerName = Common.getString(com.lantenor.empireCn.R.string.ARENA_YOU);
	    else
	    	defenderName = Common.getString(com.lantenor.empireCn.R.string.ARENA_YOU);
	    	
	    // Result 1 appends the win text, 2 to 5 append the lose text, and any other value appends
	    // nothing.
	    var result = record.region;
	  var message = timeText + attackerName + Common.getString(com.lantenor.empireCn.R.string.ARENA_C_TO) + defenderName + "，";
    switch (result)
    {
    case 1:
      message = message + Common.getString(com.lantenor.empireCn.R.string.ARENA_WIN);
      break;
    case 2:
      message = message + Common.getString(com.lantenor.empireCn.R.string.ARENA_LOSE);
      break;
    case 3:
      message = message + Common.getString(com.lantenor.empireCn.R.string.ARENA_LOSE);
      break;
    case 4:
      message = message + Common.getString(com.lantenor.empireCn.R.string.ARENA_LOSE);
      break;
    case 5:
      message = message + Common.getString(com.lantenor.empireCn.R.string.ARENA_LOSE);
      break;
    default:
      break;
    }
	    holder.messageText.setText(message);
	    return rowView;
	}
}
