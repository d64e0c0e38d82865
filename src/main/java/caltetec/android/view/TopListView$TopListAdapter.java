package caltetec.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lantenor.empire.utility.RClassReader;

import java.util.List;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.PlayerOnTopList;
import caltetec.android.main.ViewDraw;

/**
 * Binds PlayerOnTopList rows of the owning TopListView into four columns. Mode 1 and mode 2 show
 * player rows, and mode 3 shows band rows.
 */
public class TopListView$TopListAdapter extends ArrayAdapter {
		
    final TopListView owner;
	int mode;

	public TopListView$TopListAdapter(TopListView topListView, Context context, List list, int listMode)
	{
		// The resource id 0 is never inflated, because getView builds every row itself and never
		// calls super.
		super(context, 0, list);
		this.owner = topListView;
		mode = listMode;
	}

	@Override
	public View getView(int pos, View oldView, ViewGroup parent)
	{
		
        // Rows come from owner.items, which setData keeps in step with this adapter's count.
        PlayerOnTopList playerOnTopList=(PlayerOnTopList)owner.items.get(pos);

		final RowHolder2 rowHolder;
		View view;
		// A row is built once and its views are kept in a RowHolder2 tag. Recycled rows reuse it
		// and only rebind the text.
		if (oldView == null) {
		
			rowHolder = new RowHolder2();

			AbsoluteLayout absolutelayout = new AbsoluteLayout(owner.context);
			view = absolutelayout;
			rowHolder.rowLayout = absolutelayout;
			
			TextView textview = new TextView(owner.context);
	        textview.setTextColor(Color.rgb(58, 42, 16));
	        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.listTextSize);
			// Cell x positions 21, 64, 163 and 261 (320 scale) line up under the header labels at
			// 20, 70, 167 and 266.
			AbsoluteLayout.LayoutParams layoutparams = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth*21/320, ViewDraw.screenWidth*0/320);
			absolutelayout.addView(textview,layoutparams);
	        rowHolder.rankView = textview;
	        	   
			MarqueeTextView scrollForeverTextView = new MarqueeTextView(owner.context);
			scrollForeverTextView.setTextColor(Color.rgb(58, 42, 16));
			scrollForeverTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.listTextSize);
	        scrollForeverTextView.setSingleLine(true);
	        // Long names scroll inside the fixed 80/320 width instead of widening the row.
	        scrollForeverTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);  
	        scrollForeverTextView.setMarqueeRepeatLimit(-1);
	        layoutparams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*80/320, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth*64/320, ViewDraw.screenWidth*0/320);
	        absolutelayout.addView(scrollForeverTextView,layoutparams);
	        rowHolder.nameView = scrollForeverTextView;
	        
			MarqueeTextView scrollForeverTextView2 = new MarqueeTextView(owner.context);
			scrollForeverTextView2.setTextColor(Color.rgb(58, 42, 16));
			scrollForeverTextView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.listTextSize);
	        scrollForeverTextView2.setSingleLine(true);
	        scrollForeverTextView2.setEllipsize(TextUtils.TruncateAt.MARQUEE);  
	        scrollForeverTextView2.setMarqueeRepeatLimit(-1);
	        layoutparams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*80/320, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth*163/320, ViewDraw.screenWidth*0/320);
	        absolutelayout.addView(scrollForeverTextView2,layoutparams);
	        rowHolder.valueView = scrollForeverTextView2;
	        
	        	        		
			TextView textview3 = new TextView(owner.context);
	        textview3.setTextColor(Color.rgb(58, 42, 16));
	        textview3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.listTextSize);
	        layoutparams = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth*261/320, ViewDraw.screenWidth*8/320);
	        absolutelayout.addView(textview3,layoutparams);
	        rowHolder.extraView = textview3;		        		        	
			
			absolutelayout.setPadding(0, ViewDraw.screenWidth*5/320, 0, ViewDraw.screenWidth*5/320);
			view.setTag(rowHolder);
			
		}else{
			view = oldView;
			rowHolder = (RowHolder2)view.getTag();
		}

		// The background is rebuilt on every bind because a recycled view can land at a position
		// of the other parity. Even rows use list_2_2, odd rows use list_2_1, and the footer
		// follows the same rule.
		final StateListDrawable statedrawable = new StateListDrawable();
		if(pos%2==0){
            statedrawable.addState(TopListView.PRESSED_ENABLED_STATE_SET, owner.getResources().getDrawable(RClassReader.drawable.list_2_3));
            statedrawable.addState(TopListView.ENABLED_STATE_SET, owner.getResources().getDrawable(RClassReader.drawable.list_2_2));
		}else{
            statedrawable.addState(TopListView.PRESSED_ENABLED_STATE_SET, owner.getResources().getDrawable(RClassReader.drawable.list_2_3));
            statedrawable.addState(TopListView.ENABLED_STATE_SET, owner.getResources().getDrawable(RClassReader.drawable.list_2_1));
		}
        rowHolder.rowLayout.setBackgroundDrawable(statedrawable);        
	    
        // Appending "" passes a CharSequence, because setText(int) would look the number up as a
        // string resource id.
        rowHolder.rankView.setText(playerOnTopList.rank + "");
		
        
		// Modes 1 and 2 fill the player columns. Mode 3 fills band name, player name and score,
		// matching the mode-3 headers.
		switch (mode) {
			case 1:
			case 2:		
				rowHolder.nameView.setText(playerOnTopList.name);
				if(owner.variant == 0){
				    rowHolder.valueView.setText(playerOnTopList.score + "");
				}else{
				    rowHolder.valueView.setText(playerOnTopList.secondaryValue);
				}
				// Only profession codes 1 to 6 map to a name.
				switch (playerOnTopList.profession) {
				case 1: rowHolder.extraView.setText(AndroidText.jobName1); break;
				case 2: rowHolder.extraView.setText(AndroidText.jobName2); break;
				case 3: rowHolder.extraView.setText(AndroidText.jobName3); break;
				case 4: rowHolder.extraView.setText(AndroidText.jobName4); break;
				case 5: rowHolder.extraView.setText(AndroidText.jobName5); break;
				case 6: rowHolder.extraView.setText(AndroidText.jobName6); break;
				}
			break;
			case 3:
				rowHolder.nameView.setText(playerOnTopList.bandName);
				rowHolder.valueView.setText(playerOnTopList.name);
				rowHolder.extraView.setText(playerOnTopList.score + "");
			break;			
		}            
		
		// A new listener is created on every bind so that it carries this row's current position,
		// not the position the recycled view had before.
		rowHolder.rowLayout.setOnClickListener(new RowClickListener4(this, pos));

		return view;
	}
    
}
