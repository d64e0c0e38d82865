/*
 * Builds the help panel's list rows, one per TradeItem taken from the owner's items. Each row is
 * an absolute layout holding one HTML-formatted label. Recycled rows reuse the holder kept in the
 * view's tag.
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
import android.widget.TextView;

import com.lantenor.empireCn.R;

import caltetec.android.game.TradeItem;

import java.util.List;

	/**
	 * An array adapter that renders a row for each TradeItem entry
	 */
	public final class SlotListAdapter extends ArrayAdapter {
		/**
		 * The panel supplies the context, the resources and the item list, and it stores the
		 * layout params and background drawable.
		 */
		private HelpPanel2 owner;
		
		/**
		 * The resource id 0 is never inflated, because rows are built in code.
		 */
		public SlotListAdapter(HelpPanel2 owner, Context context, List objects) {
			super(context, 0, objects);
			this.owner = owner;
		}


		public final View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder2 holder = null;
			// There is no bounds check, so the position must be within the owner's items.
			TradeItem item = (TradeItem)this.owner.items.get(position);
			if (convertView == null) {
				holder = new ViewHolder2();
				AbsoluteLayout layout = new AbsoluteLayout(this.owner.context);
				view = layout;
				holder.layout = layout;
				TextView label = new TextView(this.owner.context);
				label.setTextSize(14);
				label.setTextColor(Color.BLACK);
				label.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				// The label is 36 pixels high at (3, 0) and sized to its content across. These
				// params are kept on the owner and replaced with each new row.
				this.owner.layoutParams = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					36,
					3,
					0);
				layout.addView(label, this.owner.layoutParams);
				holder.label = label;
	
				// Store the holder with the view
				view.setTag(holder);
			} else {
				holder = (ViewHolder2)convertView.getTag();
				view = convertView;
			}
			
			// A new background is made per bind and stored on the owner, so the owner's field
			// always holds the last row's drawable. Even rows use list_2_2, odd rows list_2_1, and
			// pressed rows list_2_3.
			this.owner.backDrawable = new StateListDrawable();
			if (position%2 == 0) {
				this.owner.backDrawable.addState(HelpPanel2.PRESSED_ENABLED_STATE_SET, this.owner.getResources().getDrawable(R.drawable.list_2_3));
				this.owner.backDrawable.addState(HelpPanel2.ENABLED_STATE_SET, this.owner.getResources().getDrawable(R.drawable.list_2_2));
			} else {
				this.owner.backDrawable.addState(HelpPanel2.PRESSED_ENABLED_STATE_SET, this.owner.getResources().getDrawable(R.drawable.list_2_3));
				this.owner.backDrawable.addState(HelpPanel2.ENABLED_STATE_SET, this.owner.getResources().getDrawable(R.drawable.list_2_1));
			}
			holder.layout.setBackgroundDrawable(this.owner.backDrawable);
	
			// Bind the data efficiently with the holder.
			holder.label.setText(Html.fromHtml(item.label));
			
			return view;
		}
	}
