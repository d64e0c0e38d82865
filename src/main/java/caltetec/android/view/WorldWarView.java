/*
 * Builds a world-war list screen: a scrollable info box at the top, a back button and title,
 * column labels, and a ListView with one row per war showing its time, its zone and a join image.
 * Sizes and positions are computed as screenWidth * n / 320, so the layout scales from a
 * 320-unit-wide design. setWars copies the given Vector into items and installs a fresh adapter,
 * while the adapter's getView reads each row from the owner's items list by position. setInfoText
 * joins the world's info text with an optional message and only works once world is set; draw,
 * onShow, onHide and update do nothing.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.WorldWar;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import caltetec.android.main.World;

public class WorldWarView extends MMO2LayOut {

	/**
	 * Shared with the adapter: getView looks rows up here by position, so it must be filled (via
	 * setWars) before rows can show.
	 */
	ArrayList items = new ArrayList();
	private EmpireListAdapter adapter = null;

	private ListView listView = null;
	/**
	 * Starts at 0, so unless changed elsewhere each setWars call leaves the list at its first row.
	 */
	int selectedIndex = 0;

	private TextView warZoneText = null;

	private ImageView backButton = null;
	private ImageView headerImage = null;
	private BorderTextView titleText = null;
	
	private ScrollView infoScroll = null;
	private TextView infoText = null;
	
	/**
	 * Supplies the base text for setInfoText; while it is null, setInfoText does nothing.
	 */
	WorldWar world = null;
		
	/**
	 * Kept so the nested adapter can build row views through owner.context.
	 */
	Context context ;
	
	
	public final WorldWar getWorld() {
		return this.world;
	}
	
	public WorldWarView(Context context, short viewId) {
		super(context, viewId);
		// Info box height in design units; at screenWidth 480 it becomes 480*120/320 = 180 px.
		int infoH = 120 ;
		this.context = context ;
		
		// Added first so that views added later draw above the background.
		ViewDraw.addBackgroundViews(context, this);
		Paint myPaint =new Paint ();
		
		infoScroll = new ScrollView(context);
		infoScroll.setHorizontalScrollBarEnabled(false);
		infoScroll.setVerticalScrollBarEnabled(false);
		// LayoutParams order is width, height, x, y; integer division truncates, e.g. at width 480
		// the x of 4 units is 1920/320 = 6 px and 3 units is 1440/320 = 4 px.
		this.addView(infoScroll, new android.widget.AbsoluteLayout.LayoutParams((ViewDraw.screenWidth * 310 / 320), (ViewDraw.screenWidth * infoH / 320), (ViewDraw.screenWidth * 4 / 320), (ViewDraw.screenWidth * 48 / 320)) );
		if (infoScroll != null) {
			
			infoText = new TextView(context);
			infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
			infoText.setTextColor(Color.BLACK);	
			infoText.setPadding( ViewDraw.screenWidth * 3 / 320, ViewDraw.screenWidth * 3 / 320,  ViewDraw.screenWidth * 3 / 320, ViewDraw.screenWidth * 3 / 320) ;
			infoText.setText("");
			infoScroll.addView(infoText);				
		}	
		
		// 標題文字
		myPaint.setTextSize(Common.titleTextSize);
		String titleStr = AndroidText.farmBuildingView;
		// Measured at the same size the BorderTextView is given, so x = centerX - textW/2 centres
		// the title.
		int textW = ViewDraw.getTextWidth(titleStr,myPaint);
		titleText = new BorderTextView(context,4, 0x000000, 0xFFFFFF);		
		titleText.setBorderText(titleStr);
		titleText.setBorderTextSize(Common.titleTextSize);
		this.addView(titleText,
				new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.centerX - textW/2 ,ViewDraw.screenWidth * 13 / 320));
		backButton = new ImageView(context);
		StateListDrawable bd = new StateListDrawable();
		// The pressed entry must come first: StateListDrawable uses the first matching state set,
		// and a pressed button also matches ENABLED_STATE_SET.
		bd.addState (PRESSED_ENABLED_STATE_SET,getResources().getDrawable(R.drawable.but_8_2));
		bd.addState (ENABLED_STATE_SET,getResources().getDrawable(R.drawable.but_8_1));
		backButton.setBackgroundDrawable(bd);
		backButton.setOnClickListener(new BackButtonListener2(this));
		AbsoluteLayout.LayoutParams lp5 = new AbsoluteLayout.LayoutParams(
				(ViewDraw.screenWidth* 44 /320), 
				(ViewDraw.screenWidth * 44/320), 				
				0, (ViewDraw.screenWidth * 3/320));
		this.addView(backButton, lp5);
		ImageView headerBar = new ImageView(context);
		headerBar.setBackgroundResource(R.drawable.bg_i_bar);
		// The bar's top at 170 units sits just below the info box, which spans 48 to 168 units (48
		// + 120).
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams((ViewDraw.screenWidth * 310 /320), (ViewDraw.screenWidth * 28/320), (ViewDraw.screenWidth * 5/320), (ViewDraw.screenWidth * 170/320));
		this.addView(headerBar, lp);
		myPaint.setTextSize(Common.titleTextSize);
		String worldStr = Common.getString(R.string.WORLD_WAR_LIST);
		int fw1 = ViewDraw.getTextWidth(worldStr,myPaint);

		BorderTextView title = new BorderTextView(context,2, 0x000000, 0xFFFFFF);
		
		title.setBorderText(worldStr);
		title.setBorderTextSize(Common.titleTextSize);
		this.addView(title,
				new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.centerX - fw1/2 ,ViewDraw.screenWidth * 173 / 320));

		TextView tim = new TextView(context);
		tim.setText(Common.getString(R.string.TIME));
		tim.setTextColor(Color.BLACK);
		tim.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);			
		// Column labels share y = 200 units; x values 15, 142 and 270 roughly line up with the row
		// fields at 5, 130 and 260.
		addView(tim, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, (ViewDraw.screenWidth * 15 / 320), (ViewDraw.screenWidth * 200 / 320)));
		
		warZoneText = new TextView(context);
		warZoneText.setText(Common.getString(R.string.WAR_ZONE));
		warZoneText.setTextColor(Color.BLACK);
		warZoneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);	
		addView(warZoneText, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, (ViewDraw.screenWidth * 142 / 320), (ViewDraw.screenWidth * 200 / 320)));	
		
		TextView btnJoin = new TextView(context);
		btnJoin.setText(Common.getString(R.string.JOIN_WORLD_WAR));
		btnJoin.setTextColor(Color.BLACK);
		btnJoin.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
		
		addView(btnJoin, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, (ViewDraw.screenWidth * 270 / 320), (ViewDraw.screenWidth * 200 / 320)));
		
		// This first adapter is backed by items itself; setWars later replaces it with one backed
		// by a copy.
		adapter = new EmpireListAdapter(this, context, items);
		listView = new ListView(context);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(Color.GRAY);
		listView.setAdapter(adapter); 
		listView.setOnScrollListener(new ListScrollListener3(this));
		// Height fills the screen below the list top: on 480x800, 800 - 480*230/320 = 455 px, with
		// the top at 340 px.
		addView(listView, new AbsoluteLayout.LayoutParams((ViewDraw.screenWidth * 308 / 320), (ViewDraw.screenHeight - ViewDraw.screenWidth * 230/320), (ViewDraw.screenWidth * 6 / 320), (ViewDraw.screenWidth * 227 / 320)));
		
		
	}

	@Override
	public final void draw(Canvas cv, int cvW, int cvH, Paint myPaint) {

	}

	@Override
	public final void onShow() {

	}

	@Override
	public final void onHide() {

	}

	@Override
	public final void update() {

	}

	public final void clearList()
	{
		// Empties whichever list the current adapter holds: items before any setWars call, or the
		// copy made by setWars afterwards.
		if(adapter != null)
			adapter.clear();
	}
	public final void setInfoText(String msg)	{
		// Both the text view and world must exist; otherwise the call is ignored.
		if  (infoText !=null && this.world !=null ){
			String tempStr = this.world.getInfoText()  ;
			// A null or empty msg leaves the base text alone; any other msg is appended with no
			// separator.
			if  (msg !=null && !("".equals(msg)) )
				tempStr +=msg;
			// Html.fromHtml turns the markup from Common.toHtml into styled text for the TextView.
			tempStr =Common.toHtml(tempStr);
			infoText.setText(Html.fromHtml(tempStr));
		}
	}
	public final void setWars(Vector wars) {
		// Replaces the old entries rather than merging; duplicates stay as given, and an empty
		// Vector yields an empty list.
		items.clear();
		int size = wars.size();
		for (int i = 0; i < size; i++) {
			items.add(wars.get(i));
		}
		// ArrayList.clone is shallow, so the adapter's list and items hold the same WorldWar
		// objects right after this call.
		List localList = (List)items.clone();
		// A new adapter is installed on each call instead of notifying the old one, so the
		// ListView rebuilds from scratch.
		adapter = new EmpireListAdapter(this, context, localList);
		listView.setAdapter(adapter);
		
		// Called after setAdapter so the selection applies to the new data.
		listView.setSelection(selectedIndex);
		
	}	

	

/**
 * Builds each row from the owner's items list and reuses row views by keeping a RowHolder3 in the
 * row layout's tag.
 */
public static class EmpireListAdapter extends ArrayAdapter {

	final WorldWarView owner ;

	/**
	 * Resource id 0 is passed because getView builds its views in code instead of inflating a
	 * layout.
	 */
	public EmpireListAdapter(WorldWarView owner, Context context, List objs) {
		super(context, 0, objs);
		this.owner = owner;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View view = null;
		  
	    // Null items, an out-of-range position or a null entry make getView return null instead of
	    // a row.
	    if (this.owner.items == null)
	    	return null;
	    if (pos < 0 || pos >= this.owner.items.size())
	    	return null;
		// Entries must be WorldWar; anything else throws ClassCastException here.
		WorldWar item = (WorldWar) this.owner.items.get(pos);
		if (item == null)
			return null;

		RowHolder3 holder;
		// Views are built only for a new row; a recycled row keeps its views and is refreshed
		// below.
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
					 // The marquee scrolls long text at most 20 times.
					 pname.setMarqueeRepeatLimit(20);
					pname.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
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
				 // Pressed entry first, for the same first-match rule as the header button.
				 bd.addState (new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed},this.owner.getResources().getDrawable(R.drawable.ok_2_2));
				 bd.addState (new int[] {android.R.attr.state_enabled},this.owner.getResources().getDrawable(R.drawable.ok_2_1));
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
		// Rebuilt on every call because a recycled row may have had the other parity: even rows
		// use list_2_2, odd rows list_2_1, and both use list_2_3 when pressed.
		StateListDrawable bd = new StateListDrawable();
		if   (pos%2 ==0 ){
			bd.addState (new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed},this.owner.getResources().getDrawable(R.drawable.list_2_3));
			bd.addState (new int[] {android.R.attr.state_enabled},this.owner.getResources().getDrawable(R.drawable.list_2_2));
		}else{
			bd.addState (new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed},this.owner.getResources().getDrawable(R.drawable.list_2_3));
			bd.addState (new int[] {android.R.attr.state_enabled},this.owner.getResources().getDrawable(R.drawable.list_2_1));
		}
		holder.rowLayout.setBackgroundDrawable(bd);
		holder.timeText.setText(item.time);
		holder.zoneText.setText(item.name + Common.getString(R.string.CONTEST)); 
		// Colours are reset first because a recycled row may still be red from an earlier item.
		holder.timeText.setTextColor(Color.rgb(0x3a, 0x2a, 0x10));
		holder.zoneText.setTextColor(Color.rgb(0x70, 0x0e, 0x3d));
		// highlight the pending target and wars in state 0 or 1
		if(item.id == World.pendingTarget){
			holder.timeText.setTextColor(Color.RED);
			holder.zoneText.setTextColor(Color.RED);
		}
		// Both checks set the same red, so either condition alone marks the row.
		if(item.state == 0 || item.state == 1){
			holder.timeText.setTextColor(Color.RED);
			holder.zoneText.setTextColor(Color.RED);
		}
		// New listeners carry the current pos, so a recycled row reports its present position
		// rather than an old one.
		holder.joinButton.setOnClickListener(new JoinClickListener2(this, pos));
		holder.rowLayout.setOnClickListener(new RowClickListener5(this, pos));
	
		return view;
	}
}
}
