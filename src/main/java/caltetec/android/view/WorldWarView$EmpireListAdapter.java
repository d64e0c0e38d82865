package caltetec.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.lantenor.empire.utility.RClassReader;

import java.util.List;

import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.main.WorldWar;

/**
 * Rows come from owner.items, not from this adapter's list. Both must stay the same length and
 * order, or rows show the wrong war.
 */
public class WorldWarView$EmpireListAdapter extends ArrayAdapter {

	final WorldWarView owner ;

	public WorldWarView$EmpireListAdapter(WorldWarView owner, Context context, List objs) {
		super(context, 0, objs);
		this.owner = owner;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View view = null;
		  
	    // Returns null when items is missing, pos is out of range, or the entry is null.
	    if (this.owner.items == null)
	    	return null;
	    if (pos < 0 || pos >= this.owner.items.size())
	    	return null;
		WorldWar item = (WorldWar) this.owner.items.get(pos);
		if (item == null)
			return null;

		RowHolder3 holder;
		// A row's views are built once and kept in a holder in the tag. Recycled rows reuse them
		// and only rebind the data.
		if (convertView == null) {
			holder = new RowHolder3();
			// no convertView; create a new one
			 AbsoluteLayout al = new AbsoluteLayout(this.owner.context);
			 holder.rowLayout = al;	
				 
			 MarqueeTextView pname = new MarqueeTextView(this.owner.context);
			 pname.setTextColor(Color.rgb(0x3a, 0x2a, 0x10));
				 pname.setWidth(
							ViewDraw.screenWidth * 125/320
								);
					 pname.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);					 
					 pname.setTransformationMethod(SingleLineTransformationMethod.getInstance());
					 pname.setSingleLine(true);
					 pname.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					 pname.setMarqueeRepeatLimit(20);
					pname.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
					// Row columns: time at x 5 and zone at x 130, each 125 units wide. The join
					// image is 36x34 at x 260.
					al.addView(pname, 
							new AbsoluteLayout.LayoutParams(
									ViewDraw.screenWidth * 125/320,
									AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
									ViewDraw.screenWidth * 5/320, 
									ViewDraw.screenWidth * 10/320));
									
				 holder.timeText = pname;
				 
				 MarqueeTextView label = new MarqueeTextView(this.owner.context);
					 label.setTextColor (Color.rgb(0x70, 0x0e, 0x3d));
					 label.setWidth(
								ViewDraw.screenWidth * 125/320
									);
						 label.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);					 
						 label.setTransformationMethod(SingleLineTransformationMethod.getInstance());
						 label.setSingleLine(true);
						 label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
						 label.setMarqueeRepeatLimit(20);
						label.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
						al.addView(label, 
								new AbsoluteLayout.LayoutParams(
										ViewDraw.screenWidth*125/320,
										AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
										ViewDraw.screenWidth *130/ 320, 
										ViewDraw.screenWidth * 10/320));
				 holder.zoneText = label;		
		
				 ImageView statusImg = new ImageView(this.owner.context);
				 StateListDrawable bd = new StateListDrawable();
				 bd.addState (new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed},this.owner.getResources().getDrawable(RClassReader.drawables.ok_2_2));
				 bd.addState (new int[] {android.R.attr.state_enabled},this.owner.getResources().getDrawable(RClassReader.drawables.ok_2_1));
				 statusImg.setBackgroundDrawable(bd);
				 al.addView(statusImg, 
						 new AbsoluteLayout.LayoutParams(
										 ViewDraw.screenWidth * 36/320, 
										 ViewDraw.screenWidth * 34/320, 
										 ViewDraw.screenWidth * 260/320, 
										 ViewDraw.screenWidth * 5/320));
			holder.joinButton = statusImg;
			
			// save view holder 
			al.setTag(holder);
			view = al;
		} else {
			holder = (RowHolder3) convertView.getTag();
			view = convertView;
		}
		// The background is rebuilt on every bind because a recycled row may come from the other
		// parity. Even rows use list_2_2, odd rows use list_2_1, and both share the same pressed
		// image.
		StateListDrawable bd = new StateListDrawable();
		if   (pos%2 ==0 ){
			bd.addState (new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed},this.owner.getResources().getDrawable(RClassReader.drawables.list_2_3));
			bd.addState (new int[] {android.R.attr.state_enabled},this.owner.getResources().getDrawable(RClassReader.drawables.list_2_2));
		}else{
			bd.addState (new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed},this.owner.getResources().getDrawable(RClassReader.drawables.list_2_3));
			bd.addState (new int[] {android.R.attr.state_enabled},this.owner.getResources().getDrawable(RClassReader.drawables.list_2_1));
		}
		holder.rowLayout.setBackgroundDrawable(bd);
		holder.timeText.setText(item.time);
		holder.zoneText.setText(item.zoneName + Common.getString(RClassReader.strings.CONTEST)); 
		// highlight the pending target and wars in state 0 or 1
		if(item.warId == World.pendingTarget){
			holder.timeText.setTextColor(Color.RED);
			holder.zoneText.setTextColor(Color.RED);
		}
		if(item.state == 0 || item.state == 1){
			holder.timeText.setTextColor(Color.RED);
			holder.zoneText.setTextColor(Color.RED);
		}
		// Listeners are recreated on every bind so they carry this row's pos, not the pos the
		// recycled view was first built for.
		holder.joinButton.setOnClickListener(new JoinClickListener2(this, pos));
		holder.rowLayout.setOnClickListener(new RowClickListener5(this, pos));
	
		return view;
	}
}
