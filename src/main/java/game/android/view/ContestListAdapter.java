/*
 * Builds the rows of a contest list for its owning panel, reading each entry by position from the
 * panel's items field. Each row is an absolute layout holding two marquee text fields and a
 * button. A row is created once and later reused through a holder stored as its view tag. Every
 * call gives the row an alternating background, its texts and reset colours, red text for the
 * selected contest or one with status 0 or 1, and a fresh click listener bound to this adapter and
 * the row position.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.lantenor.empireCn.R;

import java.util.List;

import caltetec.android.game.ContestInfo;
import caltetec.android.game.PopupManager;

/**
 * The adapter class.
 */
public final class ContestListAdapter
	extends ArrayAdapter
{
	/** The owning panel. */
	final WarListPanel owner;

	/**
	 * Constructor.
	 * 
	 * @param owner The owning panel.
	 * @param context The activity context.
	 * @param items The contest information.
	 */
	public ContestListAdapter(WarListPanel owner, Context context, List items)
	{
		// Resource id 0 is never inflated because getView is overridden; the list passed here
		// still decides the row count the base class reports.
		super(context, 0, items);
		this.owner = owner;
	}

	/**
	 * Creates and returns a row view.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// the parameters do not accept
		if (owner.items == null || position < 0
				|| position >= owner.items.size())
		{
			// Out-of-range requests get null instead of a row, e.g. position 5 when the panel
			// holds 5 entries.
			return (null);
		}
		
		// get the item from the list
		final ContestInfo item = (ContestInfo) owner.items
				.get(position);

		// the item is not available
		if (item == null)
		{
			// A null entry in the list also yields no row.
			return (null);
		}

		// the row object
		View row;

		// the row holder
		ContestRowHolder holder;

		// reuse views
		if (convertView == null)
		{
			holder = new ContestRowHolder();

			// Rows are built in code, and each child gets fixed pixel placement as (width, height,
			// x, y) in the absolute layout.
			AbsoluteLayout layout = new AbsoluteLayout(owner.context);
			row = layout;
			holder.layout = layout;

			// This local is named owner and hides the field, so inside this block the panel is
			// reached only through this.owner.
			MarqueeTextView owner = new MarqueeTextView(this.owner.context);
			owner.setTextColor(Color.rgb(0x3A, 0x2A, 0x10));
			owner.setWidth(125);
			owner.setTextSize(14f);
			owner.setTransformationMethod(SingleLineTransformationMethod
					.getInstance());
			owner.setSingleLine(true);
			owner.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			// Text wider than the 125-pixel field scrolls as a marquee up to 20 times; shorter
			// text stays still.
			owner.setMarqueeRepeatLimit(20);
			owner.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			// The name sits at x 5 and the stage field starts right after it at x 130 (5 + 125);
			// -2 is wrap-content height.
			layout.addView(owner, new AbsoluteLayout.LayoutParams(125, -2, 5, 10));
			holder.ownerName = owner;

			MarqueeTextView stage = new MarqueeTextView(this.owner.context);
			stage.setTextColor(Color.rgb(0x70, 0x0E, 0x3D));
			stage.setWidth(125);
			stage.setTextSize(14f);
			stage.setTransformationMethod(SingleLineTransformationMethod
					.getInstance());
			stage.setSingleLine(true);
			stage.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			stage.setMarqueeRepeatLimit(20);
			stage.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			layout.addView(stage, new AbsoluteLayout.LayoutParams(125, -2, 130, 10));
			holder.stage = stage;
		
			ImageView leaveButton = new ImageView(this.owner.context);
			StateListDrawable leaveBackground = new StateListDrawable();
			// The pressed set is added before the plain enabled set because the drawable uses the
			// first matching state, and a pressed enabled button also matches the enabled set.
			leaveBackground.addState(WarListPanel.PRESSED_ENABLED_STATE_SET, this.owner.getResources().getDrawable(R.drawable.ok_2_2));
			leaveBackground.addState(WarListPanel.ENABLED_STATE_SET, this.owner.getResources().getDrawable(R.drawable.ok_2_1));
			leaveButton.setBackgroundDrawable(leaveBackground);
			layout.addView(leaveButton, new AbsoluteLayout.LayoutParams(-2, -2, 260, 5));
			holder.button = leaveButton;

			// The holder is kept in the tag so a recycled row can reach its children without
			// searching its view tree.
			row.setTag(holder);
		} else
		{
			row = convertView;
			holder = (ContestRowHolder) row.getTag();
		}
		
		// The background is rebuilt on every call because a recycled row may come from a position
		// of the other parity; even rows use list_2_2 and odd rows list_2_1, with list_2_3 while
		// pressed.
		StateListDrawable background = new StateListDrawable();

		if (position % 2 == 0)
		{
			background.addState(WarListPanel.PRESSED_ENABLED_STATE_SET,
					owner.getResources().getDrawable(R.drawable.list_2_3));
			background.addState(WarListPanel.ENABLED_STATE_SET,
					owner.getResources().getDrawable(R.drawable.list_2_2));
		} else
		{
			background.addState(WarListPanel.PRESSED_ENABLED_STATE_SET,
					owner.getResources().getDrawable(R.drawable.list_2_3));
			background.addState(WarListPanel.ENABLED_STATE_SET, owner
					.getResources().getDrawable(R.drawable.list_2_1));
		}

		holder.layout.setBackgroundDrawable(background);

		holder.ownerName.setText(item.ownerName);
		// The stage line is the stage name followed by the localized CONTEST text.
		holder.stage.setText(item.stageName + caltetec.android.game.Common.getLocalizedString(R.string.CONTEST));

		// recycled rows may still carry the highlight colour
		holder.ownerName.setTextColor(Color.rgb(0x3A, 0x2A, 0x10));
		holder.stage.setTextColor(Color.rgb(0x70, 0x0E, 0x3D));
		
		// These checks run after the colour reset, so they override it; either condition alone
		// turns both texts red, e.g. an unselected contest with status 1 is still red.
		if (item.id == PopupManager.selectedSlot)
		{
			holder.ownerName.setTextColor(Color.RED);
			holder.stage.setTextColor(Color.RED);
		}
		
		if (item.status == 0 || item.status == 1)
		{
			holder.ownerName.setTextColor(Color.RED);
			holder.stage.setTextColor(Color.RED);
		}
		
		// A new listener is made on each call so a recycled button reports its current position
		// rather than the one it was built for.
		holder.button.setOnClickListener(new ItemSelectClickListener3(this, position));

		return (row);
	}
}
