/*
 * Builds the list rows for the country panel: one row per CityInfo, drawn from the owner's items
 * rather than the adapter's own list. A new row is an absolute layout holding a name label, two
 * centered 60 by 18 value labels and an icon. Recycled rows reuse the holder kept in the view's
 * tag. Every bind then sets the alternating background, the texts and a fresh icon listener.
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

import caltetec.android.game.CityInfo;

import java.util.List;

	/**
	 * An array adapter that renders a row for each CityInfo entry
	 */
	public final class ItemListAdapter3 extends ArrayAdapter {
		/**
		 * The panel supplies the context, the resources, the item list and the label table.
		 */
		final CountryPanel owner;
		
		public ItemListAdapter3(CountryPanel owner, Context context, List objects) {
			// The resource id 0 is not used to inflate anything, because getView builds each row
			// in code.
			super(context, 0, objects);
			this.owner = owner;
		}
		

		public final View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ListRowHolder holder = null;
			CityInfo city = null;
			// A null item list or an out-of-range position returns null and builds no row.
			if (this.owner.items != null &&
				position >= 0 &&
				position < this.owner.items.size()) {
				city = (CityInfo)this.owner.items.get(position);
			} else {
				return view;
			}
			if (convertView == null) {
				holder = new ListRowHolder();
				AbsoluteLayout layout = new AbsoluteLayout(this.owner.context);
				view = layout;
				holder.container = layout;
				TextView label = new TextView(this.owner.context);
				label.setTextSize(14);
				label.setTextColor(Color.rgb(58,42,16));
				// Name label at (5, 8), sized to its content.
				AbsoluteLayout.LayoutParams infoParams = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
					5,
					8);
				layout.addView(label, infoParams);
				holder.titleView = label;

				TextView label2 = new TextView(this.owner.context);
				label2.setTextSize(14);
				label2.setTextColor(Color.rgb(112,14,61));
				label2.setPadding(0,0,0,0);
				label2.setGravity(Gravity.CENTER);
				// This label shows the label-table text and sits at x=181, right of the value
				// label at x=108.
				AbsoluteLayout.LayoutParams infoParams2 = new AbsoluteLayout.LayoutParams(
					60, 
					18, 
					181,
					9);
				layout.addView(label2, infoParams2);
				holder.subtitleView = label2;

				TextView label3 = new TextView(this.owner.context);
				label3.setTextSize(14);
				label3.setTextColor(Color.rgb(112,14,61));
				label3.setPadding(0,0,0,0);
				label3.setGravity(Gravity.CENTER);
				AbsoluteLayout.LayoutParams infoParams3 = new AbsoluteLayout.LayoutParams(
					60, 
					18, 
					108,
					9);
				layout.addView(label3, infoParams3);
				holder.valueView = label3;

				// Icon at (264, 8), which receives a per-row click listener below.
				ImageView image = new ImageView(this.owner.context);
				image.setImageResource(R.drawable.icon_9);
				AbsoluteLayout.LayoutParams buttonParams = new AbsoluteLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT, 
					264,
					8);
				layout.addView(image, buttonParams);
				holder.icon = image;

			   // Store the holder with the view
				view.setTag(holder);
			} else {
				holder = (ListRowHolder)convertView.getTag();
				view = convertView;
			}
			
			// A new drawable is built on every bind. Even rows use list_2_2, odd rows use
			// list_2_1, and both use list_2_3 when pressed: row 0 gets list_2_2, row 1 list_2_1.
			StateListDrawable backDrawable = new StateListDrawable();
			if (position%2 == 0) {
				backDrawable.addState(CountryPanel.PRESSED_ENABLED_STATE_SET, this.owner.getResources().getDrawable(R.drawable.list_2_3));
				backDrawable.addState(CountryPanel.ENABLED_STATE_SET, this.owner.getResources().getDrawable(R.drawable.list_2_2));
			} else {
				backDrawable.addState(CountryPanel.PRESSED_ENABLED_STATE_SET, this.owner.getResources().getDrawable(R.drawable.list_2_3));
				backDrawable.addState(CountryPanel.ENABLED_STATE_SET, this.owner.getResources().getDrawable(R.drawable.list_2_1));
			}
			holder.container.setBackgroundDrawable(backDrawable);

	   // Bind the data efficiently with the holder.
			holder.titleView.setText(city.name);
			System.out.println(city.name+","+city.name.length());
			// Names over 15 characters shrink to size 9; a 16-character name uses 9 and a
			// 15-character name uses 14. Size 14 is set again in the else branch, because a
			// recycled row may still carry 9.
			if (city.name.length() > 15) {
				holder.titleView.setTextSize(9);
			} else {
				holder.titleView.setTextSize(14);
			}
			// labelIndex must be a valid index into the owner's labels, or this throws.
			holder.subtitleView.setText(this.owner.labels[city.labelIndex]);
			holder.valueView.setText(Html.fromHtml("<b>" + city.value + "</b>"));

			// A new listener is made on each bind, so a recycled icon reports its current
			// position.
			holder.icon.setOnClickListener(new ListItemClickListener2(this, position));
	   
			return view;
		}
	}
