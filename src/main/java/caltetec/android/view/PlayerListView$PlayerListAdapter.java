package caltetec.android.view;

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

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Model;
import caltetec.android.main.ViewDraw;

/**
 * Builds one row per player, with an icon, a name plus id, and a status column. Outside mode 3 it
 * also shows level, role and title fields.
 */
public class PlayerListView$PlayerListAdapter extends ArrayAdapter {
	// View's state sets are protected, so they are spelled out here
	private static final int[] PRESSED_ENABLED_STATE = { android.R.attr.state_pressed, android.R.attr.state_enabled };
	private static final int[] ENABLED_STATE = { android.R.attr.state_enabled };

	final PlayerListView owner;
	/**
	 * Index 0 is empty, so a value of 0 shows a blank field. Values past the end of either array
	 * throw when the row is bound.
	 */
	public String[] titleNames = { "", AndroidText.titleName1, AndroidText.titleName2, AndroidText.titleName3, AndroidText.titleName4 };
	public String[] roleNames = { "", AndroidText.jobName1, AndroidText.jobName2, AndroidText.jobName3, AndroidText.jobName4, AndroidText.jobName5,
			AndroidText.jobName6 };

	public PlayerListView$PlayerListAdapter(PlayerListView playerlistview, Context context, List players2) {
		// Resource id 0 is never used because getView builds its own rows.
		super(context, 0, players2);
		owner = playerlistview;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup voew) {
		final Model i;
		PlayerRowHolder2 holder = null;
		View view = null;
		// Rows are looked up in owner.players, not in the adapter's own list.
		i = (Model) owner.players.get(position);
		if (convertView == null) {
			holder = new PlayerRowHolder2();
			AbsoluteLayout layout = new AbsoluteLayout(owner.context);
			view = layout;
			holder.layout = layout;
			ImageView icou = new ImageView(owner.context);
			AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 21 / 320,
					ViewDraw.screenWidth * 20 / 320, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 8 / 320);
			((AbsoluteLayout) view).addView(icou, p);
			holder.iconView = icou;

			TextView name = new TextView(owner.context);
			name.setTextSize(0, Common.normalTextSize);
			name.setSingleLine(true);
			p = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 34 / 320, ViewDraw.screenWidth * 3 / 320);
			((AbsoluteLayout) view).addView(name, p);
			holder.nameView = name;
			// Mode 3 rows never create these holder fields, so they stay null. Binding touches
			// them only under the same mode test, and owner.mode is fixed per list, so recycled
			// rows always match.
			if (owner.mode != 3) {
				TextView label = new TextView(owner.context);
				label.setText(Html.fromHtml((new StringBuilder()).append("<b>").append(AndroidText.levelLabel)
						.append(":</b>").toString()));
				label.setTextSize(0, Common.smallTextSize);
				p = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 34 / 320, ViewDraw.screenWidth * 19 / 320);
				((AbsoluteLayout) view).addView(label, p);
				holder.levelLabel = label;
				TextView levelLabel = new TextView(owner.context);
				levelLabel.setTextSize(0, Common.smallTextSize);
				p = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 70 / 320, ViewDraw.screenWidth * 19 / 320);
				((AbsoluteLayout) view).addView(levelLabel, p);
				holder.levelValue = levelLabel;
				label = new TextView(owner.context);
				label.setText(Html.fromHtml((new StringBuilder()).append("<b>").append(AndroidText.roleLabel)
						.append("</b>").toString()));
				label.setTextSize(0, Common.smallTextSize);
				p = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 93 / 320, ViewDraw.screenWidth * 19 / 320);
				((AbsoluteLayout) view).addView(label, p);
				holder.roleLabel = label;
				levelLabel = new TextView(owner.context);
				levelLabel.setTextSize(0, Common.smallTextSize);
				p = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 129 / 320, ViewDraw.screenWidth * 19 / 320);
				((AbsoluteLayout) view).addView(levelLabel, p);
				holder.roleValue = levelLabel;
				label = new TextView(owner.context);
				label.setText(Html.fromHtml((new StringBuilder()).append("<b>").append(AndroidText.titleLabel).append(
						"</b>").toString()));
				label.setTextSize(0, Common.smallTextSize);
				p = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 167 / 320, ViewDraw.screenWidth * 19 / 320);
				((AbsoluteLayout) view).addView(label, p);
				holder.titleLabel = label;
				levelLabel = new TextView(owner.context);
				levelLabel.setTextSize(0, Common.smallTextSize);
				p = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 203 / 320, ViewDraw.screenWidth * 19 / 320);
				((AbsoluteLayout) view).addView(levelLabel, p);
				holder.titleValue = levelLabel;
			}
			TextView status = new TextView(owner.context);
			status.setTextSize(0, Common.listTextSize);
			AbsoluteLayout.LayoutParams p1 = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 270 / 320,
					ViewDraw.screenWidth * 8 / 320);
			// In mode 3 the status column starts further left, at 240/320, to leave room for the
			// longer status text.
			if (owner.mode == 3)
				p1 = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 240 / 320, ViewDraw.screenWidth * 8 / 320);
			p = p1;
			((AbsoluteLayout) view).addView(status, p);
			holder.statusView = status;
			view.setTag(holder);
		} else {
			holder = (PlayerRowHolder2) convertView.getTag();
			view = convertView;
		}
		// The background and click listener are set on every call, not only when the row is built.
		// A recycled row can come back at a position of the other parity or index.
		StateListDrawable drawable = new StateListDrawable();
		if (position % 2 == 0) {
			drawable.addState(PRESSED_ENABLED_STATE, owner.getResources().getDrawable(
					R.drawable.list_2_3));
			drawable.addState(ENABLED_STATE, owner.getResources().getDrawable(R.drawable.list_2_2));
		} else {
			drawable.addState(PRESSED_ENABLED_STATE, owner.getResources().getDrawable(
					R.drawable.list_2_3));
			drawable.addState(ENABLED_STATE, owner.getResources().getDrawable(R.drawable.list_2_1));
		}
		((PlayerRowHolder2) holder).layout.setBackgroundDrawable(drawable);
		int icon1 = 0;
		if (i.isFlagged()) {
			icon1 = R.drawable.face_3_1;
		} else {
			icon1 = R.drawable.face_3_2;
		}
		((PlayerRowHolder2) holder).iconView.setImageResource(icon1);
		((PlayerRowHolder2) holder).nameView.setSingleLine();
		// A flagged player's name is brown. Otherwise it is 0xFF888888 grey (-7829368).
		organizeme: {
			((PlayerRowHolder2) holder).nameView.setText(Html.fromHtml((new StringBuilder()).append(i.name).append(
					"\u3000\u3000id:").append(Common.colorText((new StringBuilder()).append("").append(i.modelId).toString(),
					0xff0000)).toString()));
			if (i.isFlagged()) {
				((PlayerRowHolder2) holder).nameView.setTextColor(Color.rgb(62, 33, 24));
				break organizeme;
			}
			((PlayerRowHolder2) holder).nameView.setTextColor(-7829368);
		}
		// Mode 3 always uses brown, overriding the colour set above.
		if (owner.mode == 3)
			((PlayerRowHolder2) holder).nameView.setTextColor(Color.rgb(62, 33, 24));
		// Here bodyVariant must be 0 to 4 and bodyPart 0 to 6 for the lookups below.
		if (owner.mode != 3) {
			organizeme2: {
				if (i.isFlagged()) {
					((PlayerRowHolder2) holder).levelLabel.setTextColor(Color.rgb(62, 33, 24));
					break organizeme2;
				}
				((PlayerRowHolder2) holder).levelLabel.setTextColor(-7829368);
			}
			((PlayerRowHolder2) holder).levelValue.setText(Html.fromHtml((new StringBuilder()).append("<b>").append(
					(int) i.category).append("</b>").toString()));
			// -65536 is 0xFFFF0000, opaque red.
			if (i.isFlagged()) {
				((PlayerRowHolder2) holder).levelValue.setTextColor(-65536);
			} else {
				((PlayerRowHolder2) holder).levelValue.setTextColor(-7829368);
			}
			if (i.isFlagged()) {
				((PlayerRowHolder2) holder).roleLabel.setTextColor(Color.rgb(62, 33, 24));
			} else {
				((PlayerRowHolder2) holder).roleLabel.setTextColor(-7829368);
			}
			((PlayerRowHolder2) holder).roleValue.setText(Html.fromHtml((new StringBuilder()).append("<b>").append(
					titleNames[i.bodyVariant]).append("</b>").toString()));
			if (i.isFlagged()) {
				((PlayerRowHolder2) holder).roleValue.setTextColor(-65536);
			} else {
				((PlayerRowHolder2) holder).roleValue.setTextColor(-7829368);
			}
			if (i.isFlagged()) {
				((PlayerRowHolder2) holder).titleLabel.setTextColor(Color.rgb(62, 33, 24));
			} else {
				((PlayerRowHolder2) holder).titleLabel.setTextColor(-7829368);
			}
			((PlayerRowHolder2) holder).titleValue.setText(Html.fromHtml((new StringBuilder()).append("<b>").append(
					roleNames[i.bodyPart]).append("</b>").toString()));
			if (i.isFlagged()) {
				((PlayerRowHolder2) holder).titleValue.setTextColor(-65536);
			} else {
				((PlayerRowHolder2) holder).titleValue.setTextColor(-7829368);
			}
		}
		if (i.isFlagged()) {
			((PlayerRowHolder2) holder).statusView.setText(Html.fromHtml((new StringBuilder()).append("<b>").append(
					AndroidText.flaggedStatusText).append("</b>").toString()));
			((PlayerRowHolder2) holder).statusView.setTextColor(-65536);
		} else {
			((PlayerRowHolder2) holder).statusView.setText(Html.fromHtml((new StringBuilder()).append("<b>").append(
					AndroidText.unflaggedStatusText).append("</b>").toString()));
			((PlayerRowHolder2) holder).statusView.setTextColor(-7829368);
		}
		// Mode 3 replaces the status text chosen above with a string plus statusSuffix.
		if (owner.mode == 3)
			if (i.isFlagged()) {
				((PlayerRowHolder2) holder).statusView.setText(Html.fromHtml((new StringBuilder()).append("<b>")
						.append(Common.getString(R.string.text0)).append(AndroidText.statusSuffix).append("</b>").toString()));
				((PlayerRowHolder2) holder).statusView.setTextColor(-65536);
			} else {
				((PlayerRowHolder2) holder).statusView.setText(Html.fromHtml((new StringBuilder()).append("<b>")
						.append(Common.getString(R.string.NONE)).append(AndroidText.statusSuffix).append("</b>").toString()));
				((PlayerRowHolder2) holder).statusView.setTextColor(-7829368);
			}
		((PlayerRowHolder2) holder).layout.setOnClickListener(new RowClickListener3(this, position));
		return view;
	}
}
