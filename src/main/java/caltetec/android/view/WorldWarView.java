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

import com.lantenor.empire.utility.RClassReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.WorldWar;

/**
 * Screen listing world wars. Every position and size is scaled from a 320-unit-wide design as
 * screenWidth * n / 320, so a 640 px wide screen doubles each value.
 */
public class WorldWarView extends MMO2LayOut {

	ArrayList items = new ArrayList();
	private WorldWarView$EmpireListAdapter adapter = null;

	private ListView listView = null;
	int selectedIndex = 0;

	private TextView warZoneText = null;

	private ImageView backButton = null;
	private ImageView headerImage = null;
	private BorderTextView titleText = null;
	
	private ScrollView infoScroll = null;
	private TextView infoText = null;
	
	WorldWar world = null;
		
	Context context ;
	
	
	public final WorldWar getWorld() {
		return this.world;
	}
	
	/**
	 * Builds a fixed layout, top to bottom: info text box, title and back button, a header bar
	 * with column labels, then the war list.
	 */
	public WorldWarView(Context context, short viewId) {
		super(context, viewId);
		int infoH = 120 ;
		this.context = context ;
		
		ViewDraw.initView(context, this);
		Paint myPaint =new Paint ();
		
		infoScroll = new ScrollView(context);
		infoScroll.setHorizontalScrollBarEnabled(false);
		infoScroll.setVerticalScrollBarEnabled(false);
		// Info box is 310x120 design units at (4, 48). On a 640 px wide screen that is 620x240 px
		// at (8, 96).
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
		// The title is centred using its width measured at titleTextSize. The size set on the view
		// below must stay the same for the centring to hold.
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
		bd.addState (PRESSED_ENABLED_STATE_SET,getResources().getDrawable(RClassReader.drawables.but_8_2));
		bd.addState (ENABLED_STATE_SET,getResources().getDrawable(RClassReader.drawables.but_8_1));
		backButton.setBackgroundDrawable(bd);
		backButton.setOnClickListener(new BackButtonListener2(this));
		AbsoluteLayout.LayoutParams lp5 = new AbsoluteLayout.LayoutParams(
				(ViewDraw.screenWidth* 44 /320), 
				(ViewDraw.screenWidth * 44/320), 				
				0, (ViewDraw.screenWidth * 3/320));
		this.addView(backButton, lp5);
		ImageView headerBar = new ImageView(context);
		headerBar.setBackgroundResource(RClassReader.drawables.bg_i_bar);
		// Header bar sits at design y 170. The column labels below are at y 200, and their x
		// values (15, 142, 270) line up with the row columns in the adapter.
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams((ViewDraw.screenWidth * 310 /320), (ViewDraw.screenWidth * 28/320), (ViewDraw.screenWidth * 5/320), (ViewDraw.screenWidth * 170/320));
		this.addView(headerBar, lp);
		myPaint.setTextSize(Common.titleTextSize);
		String worldStr = Common.getString(RClassReader.strings.WORLD_WAR_LIST);
		int fw1 = ViewDraw.getTextWidth(worldStr,myPaint);

		BorderTextView title = new BorderTextView(context,2, 0x000000, 0xFFFFFF);
		
		title.setBorderText(worldStr);
		title.setBorderTextSize(Common.titleTextSize);
		this.addView(title,
				new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.centerX - fw1/2 ,ViewDraw.screenWidth * 173 / 320));

		TextView tim = new TextView(context);
		tim.setText(Common.getString(RClassReader.strings.TIME));
		tim.setTextColor(Color.BLACK);
		tim.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);			
		addView(tim, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, (ViewDraw.screenWidth * 15 / 320), (ViewDraw.screenWidth * 200 / 320)));
		
		warZoneText = new TextView(context);
		warZoneText.setText(Common.getString(RClassReader.strings.WAR_ZONE));
		warZoneText.setTextColor(Color.BLACK);
		warZoneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);	
		addView(warZoneText, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, (ViewDraw.screenWidth * 142 / 320), (ViewDraw.screenWidth * 200 / 320)));	
		
		TextView btnJoin = new TextView(context);
		btnJoin.setText(Common.getString(RClassReader.strings.JOIN_WORLD_WAR));
		btnJoin.setTextColor(Color.BLACK);
		btnJoin.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
		
		addView(btnJoin, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, (ViewDraw.screenWidth * 270 / 320), (ViewDraw.screenWidth * 200 / 320)));
		
		// This first adapter wraps items directly. setWars later swaps in an adapter over a copy.
		adapter = new WorldWarView$EmpireListAdapter(this, context, items);
		listView = new ListView(context);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(Color.GRAY);
		listView.setAdapter(adapter); 
		listView.setOnScrollListener(new ListScrollListener3(this));
		// The list starts at design y 227 and its height is screenHeight minus 230 design units,
		// so it runs to about 3 units above the bottom. On a 480x800 screen: top 341, height 455.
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
		if(adapter != null)
			adapter.clear();
	}
	/**
	 * Does nothing unless both infoText and world are set. Shows the world's info text, with msg
	 * appended when msg is non-empty. The text is rebuilt each call, so earlier msgs are not kept.
	 */
	public final void setInfoText(String msg)	{
		if  (infoText !=null && this.world !=null ){
			String tempStr = this.world.getInfoText()  ;
			if  (msg !=null && !("".equals(msg)) )
				tempStr +=msg;
			tempStr =Common.toHtml(tempStr);
			infoText.setText(Html.fromHtml(tempStr));
		}
	}
	/**
	 * wars must not be null. Copies the wars into items, then binds a new adapter to a clone. Rows
	 * read owner.items by position, so the clone only decides the row count.
	 */
	public final void setWars(Vector wars) {
		items.clear();
		int size = wars.size();
		for (int i = 0; i < size; i++) {
			items.add(wars.get(i));
		}
		// The clone keeps adapter.clear() in clearList from emptying items.
		List localList = (List)items.clone();
		adapter = new WorldWarView$EmpireListAdapter(this, context, localList);
		listView.setAdapter(adapter);
		
		// Rebinding the adapter resets the scroll position, so selectedIndex is reapplied here.
		listView.setSelection(selectedIndex);
		
	}	

	

}
