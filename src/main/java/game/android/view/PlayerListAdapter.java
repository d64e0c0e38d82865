/*
 * Renders friend-list rows for FriendPanel. getView reads the Actor at the row index from the
 * host's items list, builds a row of absolutely placed views once per recycled view, and then
 * rebinds every field on each call. The host's mode sets the layout: mode 3 drops the level, race
 * and job pairs, moves the status text left and shows a marriage-invite text. isFlagged drives the
 * icon, the colors and the online or offline wording.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.List;

public final class PlayerListAdapter extends ArrayAdapter
{
	private FriendPanel host;

	/**
	 * Indexed by the actor's sideIndex. Slot 0 is empty and slots 1 to 4 hold the race strings, so
	 * a sideIndex outside 0..4 throws ArrayIndexOutOfBoundsException when the row binds.
	 */
	private String statusLabels[] =
	{
		"",
		caltetec.android.game.UiText.raceEast,
		caltetec.android.game.UiText.raceNordic,
		caltetec.android.game.UiText.raceAtlantis,
		caltetec.android.game.UiText.raceMaya
	};

	/**
	 * Indexed by subIndex. Slot 0 is empty and slots 1 to 6 hold the job strings, so valid values
	 * are 0..6.
	 */
	private String rankLabels[] =
	{
		"", caltetec.android.game.UiText.jobWarrior,
		caltetec.android.game.UiText.jobRanger,
		caltetec.android.game.UiText.jobWizard,
		caltetec.android.game.UiText.jobHunter,
		caltetec.android.game.UiText.jobShaman,
		caltetec.android.game.UiText.jobArtificer
	};

	public PlayerListAdapter(FriendPanel context, Context context2, List items)
	{
		// Resource id 0 is passed because getView below builds every row in code and never
		// inflates a layout.
		super(context2, 0, items);
		this.host = context;
	}

	public View getView(int index, View convertView, ViewGroup parent)
	{
		// The row reads host.items rather than the list given to the constructor, so the position
		// must exist in host.items.
		caltetec.android.game.Actor item = (caltetec.android.game.Actor)this.host.items.get(index);
		ItemViewHolder2 holder;

		// A null convertView means there is no row to recycle. The views are created, placed by
		// x,y pixel offsets in an AbsoluteLayout and stored in a holder kept as the view tag, so
		// later calls reach them through getTag.
		if (convertView == null)
		{
			holder = new ItemViewHolder2();
			AbsoluteLayout layout2 = new AbsoluteLayout(this.host.context);
			convertView = layout2;
			holder.layout = layout2;

			ImageView imgView = new ImageView(this.host.context);
			layout2.addView(imgView, new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 6, 8));
			holder.icon = imgView;

			TextView nameView = new TextView(this.host.context);
			nameView.setTextSize(14.0f);
			nameView.setSingleLine(true);
			layout2.addView(nameView, new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 34, 3));
			holder.nameText = nameView;

			// In mode 3 these six views are never created, which leaves zoneText, statusText,
			// leftText, rightText, infoText and extraText null in the holder. The binding below
			// touches them only when mode is not 3.
			if (this.host.mode != 3)
			{
				TextView keyView = new TextView(this.host.context);
				keyView.setText(Html.fromHtml("<b>" + caltetec.android.game.UiText.level + ":</b>"));
				keyView.setTextSize(12.0f);
				layout2.addView(keyView, new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 34, 19));
				holder.zoneText = keyView;

				TextView valView = new TextView(this.host.context);
				valView.setTextSize(12.0f);
				layout2.addView(valView, new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 70, 19));
				holder.statusText = valView;

				TextView keyView2 = new TextView(this.host.context);
				keyView2.setText(Html.fromHtml("<b>" + caltetec.android.game.UiText.race + "</b>"));
				keyView2.setTextSize(12.0f);
				layout2.addView(keyView2, new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 93, 19));
				holder.leftText = keyView2;

				TextView valView2 = new TextView(this.host.context);
				valView2.setTextSize(12.0f);
				layout2.addView(valView2, new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 129, 19));
				holder.rightText = valView2;

				TextView keyView3 = new TextView(this.host.context);
				keyView3.setText(Html.fromHtml("<b>" + caltetec.android.game.UiText.job + "</b>"));
				keyView3.setTextSize(12.0f);
				layout2.addView(keyView3, new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 167, 19));
				holder.infoText = keyView3;

				TextView valView3 = new TextView(this.host.context);
				valView3.setTextSize(12.0f);
				layout2.addView(valView3, new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 203, 19));
				holder.extraText = valView3;
			}

			TextView actionView = new TextView(this.host.context);
			actionView.setTextSize(16.0f);
			AbsoluteLayout.LayoutParams onlineParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 270, 8);
			// Mode 3 places the status text at x 240 instead of x 270.
			if (this.host.mode == 3)
			{
				onlineParams = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 240, 8);
			}
			layout2.addView(actionView, onlineParams);
			holder.actionText = actionView;

			convertView.setTag(holder);
		}
		else
		{
			holder = (ItemViewHolder2)convertView.getTag();
		}

		StateListDrawable bgDrawable = new StateListDrawable();
		// Even rows get list_2_2 and odd rows get list_2_1, both with list_2_3 when pressed. The
		// pressed set is added first because a StateListDrawable uses the first state set that
		// matches, and a pressed enabled view also matches the plain enabled set.
		if (index % 2 == 0)
		{
			bgDrawable.addState(FriendPanel.PRESSED_ENABLED_STATE_SET,
				this.host.getResources().getDrawable(R.drawable.list_2_3));
			bgDrawable.addState(FriendPanel.ENABLED_STATE_SET,
				this.host.getResources().getDrawable(R.drawable.list_2_2));
		}
		else
		{
			bgDrawable.addState(FriendPanel.PRESSED_ENABLED_STATE_SET,
				this.host.getResources().getDrawable(R.drawable.list_2_3));
			bgDrawable.addState(FriendPanel.ENABLED_STATE_SET,
				this.host.getResources().getDrawable(R.drawable.list_2_1));
		}
		holder.layout.setBackgroundDrawable(bgDrawable);

		int iconId;
		// Flagged actors get face_3_1 and others get face_3_2.
		if (item.isFlagged())
		{
			iconId = R.drawable.face_3_1;
		}
		else
		{
			iconId = R.drawable.face_3_2;
		}
		holder.icon.setImageResource(iconId);

		holder.nameText.setSingleLine();
		// The name is followed by two ideographic spaces, then "id:", then the typeId passed
		// through colorText with 0xff0000. The whole string is parsed as HTML.
		holder.nameText.setText(Html.fromHtml(item.nameKey
			+ "\u3000\u3000id:" + caltetec.android.game.GameUtils.colorText("" + item.typeId, 0xff0000)));

		if (item.isFlagged())
		{
			holder.nameText.setTextColor(Color.rgb(62, 33, 24));
		}
		else
		{
			holder.nameText.setTextColor(Color.GRAY);
		}

		// Mode 3 overrides the gray set just above, so every name in that mode is brown whatever
		// isFlagged returns.
		if (this.host.mode == 3)
		{
			holder.nameText.setTextColor(Color.rgb(62, 33, 24));
		}

		if (this.host.mode != 3)
		{
			if (item.isFlagged())
			{
				holder.zoneText.setTextColor(Color.rgb(62, 33, 24));
			}
			else
			{
				holder.zoneText.setTextColor(Color.GRAY);
			}

			// Shows tagByte as a bold decimal at x 70, beside the level label at x 34.
			holder.statusText.setText(Html.fromHtml("<b>" + (int) item.tagByte + "</b>"));

			if (item.isFlagged())
			{
				holder.statusText.setTextColor(Color.RED);
			}
			else
			{
				holder.statusText.setTextColor(Color.GRAY);
			}

			if (item.isFlagged())
			{
				holder.leftText.setTextColor(Color.rgb(62, 33, 24));
			}
			else
			{
				holder.leftText.setTextColor(Color.GRAY);
			}

			holder.rightText.setText(Html.fromHtml("<b>" + this.statusLabels[item.sideIndex] + "</b>"));

			if (item.isFlagged())
			{
				holder.rightText.setTextColor(Color.RED);
			}
			else
			{
				holder.rightText.setTextColor(Color.GRAY);
			}

			if (item.isFlagged())
			{
				holder.infoText.setTextColor(Color.rgb(62, 33, 24));
			}
			else
			{
				holder.infoText.setTextColor(Color.GRAY);
			}

			holder.extraText.setText(Html.fromHtml("<b>" + this.rankLabels[item.subIndex] + "</b>"));

			if (item.isFlagged())
			{
				holder.extraText.setTextColor(Color.RED);
			}
			else
			{
				holder.extraText.setTextColor(Color.GRAY);
			}
		}

		// Every row first gets the online or offline label, red when flagged and gray otherwise.
		if (item.isFlagged())
		{
			holder.actionText.setText(Html.fromHtml("<b>" + caltetec.android.game.UiText.online + "</b>"));
			holder.actionText.setTextColor(Color.RED);
		}
		else
		{
			holder.actionText.setText(Html.fromHtml("<b>" + caltetec.android.game.UiText.offline + "</b>"));
			holder.actionText.setTextColor(Color.GRAY);
		}

		// In mode 3 that label is replaced. Flagged rows show the text0 string followed by
		// friendMarryInvite in red, and others show the NONE string followed by it in gray.
		if (this.host.mode == 3)
		{
			if (item.isFlagged())
			{
				holder.actionText.setText(Html.fromHtml("<b>" + caltetec.android.game.GameUtils.getString(R.string.text0)
					+ caltetec.android.game.UiText.friendMarryInvite + "</b>"));
				holder.actionText.setTextColor(Color.RED);
			}
			else
			{
				holder.actionText.setText(Html.fromHtml("<b>" + caltetec.android.game.GameUtils.getString(R.string.NONE)
					+ caltetec.android.game.UiText.friendMarryInvite + "</b>"));
				holder.actionText.setTextColor(Color.GRAY);
			}
		}

		return convertView;
	}
}
