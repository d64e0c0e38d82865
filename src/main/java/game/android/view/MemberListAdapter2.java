/*
 * Builds member rows for a list panel, reading each player by position from the host's items
 * field. Each row is an absolute layout with a face image, a name, caption/value text pairs and a
 * rank field; it is created once and reused through a RowHolder kept in the view tag. Online state
 * picks the face image and the colours, and every field turns gray for offline players. Job and
 * rank codes index label arrays that are filled from GameText when the adapter is constructed.
 * Each call hides the level, contribution and online-time pairs, then shows only the level pair
 * when Common.subStateCode is 0 or 1.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.List;

public final class MemberListAdapter2 extends ArrayAdapter
{
	private Context context;
	private ListPanel host;

	/**
	 * Index 0 holds an empty label, so codes that start at 1 map straight to their array slot.
	 */
	private String[] roleLabels = { "", caltetec.android.game.GameText.roleName1,
			caltetec.android.game.GameText.roleName2, caltetec.android.game.GameText.roleName3,
			caltetec.android.game.GameText.roleName4 };

	/**
	 * Indexed by player.job, so valid codes are 0 to 6; slot 5 holds jobName6 and slot 6 holds
	 * jobName5.
	 */
	private String[] stateLabels = { "", caltetec.android.game.GameText.jobName1,
			caltetec.android.game.GameText.jobName2, caltetec.android.game.GameText.jobName3,
			caltetec.android.game.GameText.jobName4, caltetec.android.game.GameText.jobName6,
			caltetec.android.game.GameText.jobName5 };

	/**
	 * Indexed by player.rank, so valid codes are 0 to 7.
	 */
	private String[] rankLabels = { "", caltetec.android.game.GameText.rankName1,
			caltetec.android.game.GameText.rankName2, caltetec.android.game.GameText.rankName3,
			caltetec.android.game.GameText.rankName4, caltetec.android.game.GameText.rankName5,
			caltetec.android.game.GameText.rankName6, caltetec.android.game.GameText.rankName7 };

	/**
	 * Constructor.
	 */
	public MemberListAdapter2(ListPanel host, Context context, List players)
	{
		// Resource id 0 is never inflated because getView builds rows itself; the players list
		// decides the row count the base class reports.
		super(context, 0, players);
		this.host = host;
		this.context = context;
	}

	/**
	 * Creates and returns a row view.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View row;
		RowHolder holder;

		// The position must lie inside host.items and the entry must be a Player, since there is
		// no range or null check here.
		final caltetec.android.game.Player player = (caltetec.android.game.Player) host.items.get(position);

		// reuse views
		if (convertView == null)
		{
			holder = new RowHolder();

			AbsoluteLayout layout = new AbsoluteLayout(this.context);
			row = layout;
			holder.layout = layout;

			ImageView face = new ImageView(this.context);
			layout.addView(face, new AbsoluteLayout.LayoutParams(-2, -2, 6, 8));
			holder.face = face;

			TextView name = new TextView(this.context);
			name.setTextSize(14f);
			name.setSingleLine(true);
			// The name starts at x 34, to the right of the face image placed at x 6.
			layout.addView(name, new AbsoluteLayout.LayoutParams(-2, -2, 34, 3));
			holder.name = name;

			TextView jobLabel = new TextView(this.context);
			jobLabel.setText(Html.fromHtml("<b>" + caltetec.android.game.GameText.jobCaption + "</b>"));
			jobLabel.setTextSize(12f);
			layout.addView(jobLabel, new AbsoluteLayout.LayoutParams(-2, -2, 34, 19));
			holder.jobLabel = jobLabel;

			TextView job = new TextView(this.context);
			job.setTextSize(12f);
			layout.addView(job, new AbsoluteLayout.LayoutParams(-2, -2, 65, 19));
			holder.job = job;

			TextView levelLabel = new TextView(this.context);
			levelLabel.setText(Html.fromHtml("<b>" + caltetec.android.game.GameText.levelCaption + ":</b>"));
			levelLabel.setTextSize(12f);
			// The level, contribution and online captions all sit at x 103, y 19, stacked on one
			// another; the visibility step near the end decides which of them show.
			layout.addView(levelLabel, new AbsoluteLayout.LayoutParams(-2, -2, 103, 19));
			holder.levelLabel = levelLabel;

			TextView level = new TextView(this.context);
			level.setTextSize(12f);
			layout.addView(level, new AbsoluteLayout.LayoutParams(-2, -2, 134, 19));
			holder.level = level;

			TextView contributeLabel = new TextView(this.context);
			contributeLabel.setText(Html.fromHtml("<b>" + caltetec.android.game.Common.getLocalizedString(R.string.COUNTRY_CONTRIBUTE) + ":</b>"));
			contributeLabel.setTextSize(12f);
			layout.addView(contributeLabel, new AbsoluteLayout.LayoutParams(-2, -2, 103, 19));
			holder.contributeLabel = contributeLabel;

			TextView contribute = new TextView(this.context);
			contribute.setTextSize(12f);
			layout.addView(contribute, new AbsoluteLayout.LayoutParams(-2, -2, 170, 19));
			holder.contribute = contribute;

			TextView valueLabel = new TextView(this.context);
			valueLabel.setText(Html.fromHtml("<b>" + caltetec.android.game.GameText.onlineCaption + ":</b>"));
			valueLabel.setTextSize(12f);
			layout.addView(valueLabel, new AbsoluteLayout.LayoutParams(-2, -2, 103, 19));
			holder.valueLabel = valueLabel;

			TextView value = new TextView(this.context);
			value.setTextSize(12f);
			layout.addView(value, new AbsoluteLayout.LayoutParams(-2, -2, 180, 19));
			holder.value = value;

			TextView state = new TextView(this.context);
			state.setTextSize(14f);
			state.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			// The rank field gets its own click listener built from this adapter.
			state.setOnClickListener(new NoOpClickListener3(this));
			// The rank text sits in a fixed 60 by 26 box at x 244, aligned right so it ends at the
			// box edge.
			layout.addView(state, new AbsoluteLayout.LayoutParams(60, 26, 244, 5));
			holder.state = state;

			row.setTag(holder);
		} else
		{
			row = convertView;
			holder = (RowHolder) row.getTag();
		}

		// The background is rebuilt on each call since a recycled row may come from a position of
		// the other parity; even rows use list_2_2 and odd rows list_2_1, with list_2_3 while
		// pressed.
		StateListDrawable background = new StateListDrawable();

		if (position % 2 == 0)
		{
			background.addState(ListPanel.PRESSED_ENABLED_STATE_SET,
					host.getResources().getDrawable(R.drawable.list_2_3));
			background.addState(ListPanel.ENABLED_STATE_SET,
					host.getResources().getDrawable(R.drawable.list_2_2));
		} else
		{
			background.addState(ListPanel.PRESSED_ENABLED_STATE_SET,
					host.getResources().getDrawable(R.drawable.list_2_3));
			background.addState(ListPanel.ENABLED_STATE_SET,
					host.getResources().getDrawable(R.drawable.list_2_1));
		}

		holder.layout.setBackgroundDrawable(background);

		// Online players get face_3_1 and offline players face_3_2.
		int faceId = (player.isOnline() ? R.drawable.face_3_1
				: R.drawable.face_3_2);
		holder.face.setImageResource(faceId);

		// The caption and value colours below are all set on every call, so a recycled row never
		// keeps the colours of the player it showed before.
		holder.name.setText(player.name);

		if (player.isOnline())
		{
			holder.name.setTextColor(Color.rgb(15, 46, 92));
		} else
		{
			holder.name.setTextColor(Color.GRAY);
		}

		if (player.isOnline())
		{
			holder.jobLabel.setTextColor(Color.rgb(62, 33, 24));
		} else
		{
			holder.jobLabel.setTextColor(Color.GRAY);
		}

		// The job code selects its label from stateLabels and is shown in bold.
		holder.job.setText(Html
				.fromHtml("<b>" + stateLabels[player.job] + "</b>"));

		if (player.isOnline())
		{
			holder.job.setTextColor(Color.RED);
		} else
		{
			holder.job.setTextColor(Color.GRAY);
		}

		if (player.isOnline())
		{
			holder.levelLabel.setTextColor(Color.rgb(62, 33, 24));
		} else
		{
			holder.levelLabel.setTextColor(Color.GRAY);
		}

		// The (int) cast drops any fractional part, e.g. 12.7 shows as 12.
		holder.level.setText(Html.fromHtml("<b>" + (int) player.level + "</b>"));

		if (player.isOnline())
		{
			holder.level.setTextColor(Color.RED);
		} else
		{
			holder.level.setTextColor(Color.GRAY);
		}

		if (player.isOnline())
		{
			holder.contributeLabel.setTextColor(Color.rgb(62, 33, 24));
		} else
		{
			holder.contributeLabel.setTextColor(Color.GRAY);
		}

		holder.contribute.setText(Html.fromHtml("<b>" + player.contribution
				+ "</b>"));

		if (player.isOnline())
		{
			holder.contribute.setTextColor(Color.RED);
		} else
		{
			holder.contribute.setTextColor(Color.GRAY);
		}

		if (player.isOnline())
		{
			holder.valueLabel.setTextColor(Color.rgb(62, 33, 24));
		} else
		{
			holder.valueLabel.setTextColor(Color.GRAY);
		}

		// Online players show the localized ON_LINE text. Offline players show "--" when
		// contribution is 0 or less, otherwise the contribution formatted as a duration plus a
		// fixed suffix; e.g. an offline player with contribution 0 shows "--".
		String state = caltetec.android.game.Common.getLocalizedString(R.string.ON_LINE);

		if (!player.isOnline())
		{
			if (player.contribution <= 0)
			{
				state = "--";
			} else
			{
				state = caltetec.android.game.Common.formatDuration(player.contribution)
						+ "\u524d";
			}
		}

		holder.value.setText(Html.fromHtml("<b>" + state + "</b>"));

		if (player.isOnline())
		{
			holder.value.setTextColor(Color.RED);
		} else
		{
			holder.value.setTextColor(Color.GRAY);
		}

		// The rank code selects its label from rankLabels.
		holder.state.setText(Html.fromHtml("<b>" + rankLabels[player.rank]
				+ "</b>"));

		if (player.isOnline())
		{
			holder.state.setTextColor(Color.RED);
		} else
		{
			holder.state.setTextColor(Color.GRAY);
		}

		// All six caption and value fields are hidden on every call so a recycled row does not
		// keep visibility from an earlier state; nothing in this method shows the contribution or
		// online-time pairs again.
		holder.levelLabel.setVisibility(View.INVISIBLE);
		holder.level.setVisibility(View.INVISIBLE);
		holder.contributeLabel.setVisibility(View.INVISIBLE);
		holder.contribute.setVisibility(View.INVISIBLE);
		holder.valueLabel.setVisibility(View.INVISIBLE);
		holder.value.setVisibility(View.INVISIBLE);

		// Only sub-states 0 and 1 bring back the level caption and value.
		if (caltetec.android.game.Common.subStateCode == 0
				|| caltetec.android.game.Common.subStateCode == 1)
		{
			holder.levelLabel.setVisibility(View.VISIBLE);
			holder.level.setVisibility(View.VISIBLE);

		}

		// The same row object is returned whether it was just built or recycled.
		return (row);
	}
}
