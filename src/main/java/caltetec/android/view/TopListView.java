/*
 * Shows a ranked list screen with three layouts, driven by the allPlayers, bandPlayers and bands
 * texts. The constructor lays out a title, three buttons, a bar heading, four column headings and
 * a ListView whose footer asks for more rows. refresh then swaps the titles, headings and drawn
 * figure for the chosen mode. setData appends one page of PlayerOnTopList results to items,
 * decides from the page size whether another page exists, and rebinds the list with a fresh
 * TopListAdapter. The adapter reads each row from the owner's items and fills its cells by its
 * mode and the owner's variant, while draw paints the background and an animated player sprite.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantenor.empireCn.R;
import com.lannerio.soc.hk.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.PlayerOnTopList;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class TopListView extends MMO2LayOut {
	
	Context context;

    private MarqueeTextView titleView;    
    private TextView infoView;    
    
    /**
     * Decoded once when the class is initialized, so MainActivity.resources must already be set
     * before TopListView is first touched; every instance shares it.
     */
    private static final Bitmap backgroundBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.bg_2_1);	
    
    /**
     * Starts at 1; refresh takes its mode as a parameter of the same name and does not assign this
     * field.
     */
    public int mode = 1;
    /**
     * 0 shows the numeric score column; any other value shows scoreText and, in mode 2, the
     * secondary column heading. Set by refresh and read by the adapter through its owner.
     */
    public int variant = 0;
    /**
     * True only when the last page passed to setData held exactly 20 results; decides whether the
     * load-more footer is attached.
     */
    public boolean hasMore = false;
    
    private AbsoluteLayout layout=null;
    private AbsoluteLayout.LayoutParams layoutParams=null;
    
    /**
     * Rows accumulated across pages, each a PlayerOnTopList. The adapter indexes it directly by
     * row position, so it must hold at least as many entries as the adapter's count.
     */
    ArrayList items = new ArrayList();
    private TopListAdapter adapter=null;
	private View footerView=null;    
    
    /**
     * setData passes this to setSelection after each rebind, so the list lands on this row.
     */
    int selectedIndex = 0;
    private ListView listView = null;
    
    private ImageView barView;
	private BorderTextView borderedTitle;
	private TextView labelView;
	private TextView linkView;
	private TextView columnView;
	private TextView columnView2;

	//used to calculate the textwidth
    private int textWidth = 0;
	/**
	 * Used only to measure text widths, never to draw; its text size is changed before some
	 * measurements, so each width depends on the last size set.
	 */
	private Paint paint = new Paint();
    /**
     * Figure animated by draw; null skips it. Mode 3 uses World.player.nextModel instead of
     * World.player.
     */
    public Player player;
	
	public TopListView(Context context, short t) {
		super(context, t);
		this.context = context;
		layout=new AbsoluteLayout(context);
		
		// All geometry is scaled from a 320-pixel-wide reference: on a 480 px screen this is
		// 465x180 at (6,72). AbsoluteLayout.LayoutParams takes width, height, x, y.
		layoutParams=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*310/320, ViewDraw.screenWidth*120/320, ViewDraw.screenWidth*4/320, ViewDraw.screenWidth*48/320);
		addView(layout);
		paint.setTextSize(ViewDraw.screenWidth*15/320);
		
		titleView = new MarqueeTextView(context);
		titleView.setText(AndroidText.allPlayersTitle);
		textWidth = ViewDraw.getTextWidth(AndroidText.allPlayersTitle, paint);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
		// Centres the title horizontally: x = half the width minus half the measured text width,
		// e.g. a 320 px screen and 100 px text give x = 160 - 50 = 110.
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 160 / 320 - textWidth / 2, ViewDraw.screenWidth * 80 / 320);
		addView(titleView, layoutParams);
		
		infoView = new TextView(context);

		// Each button gets its own StateListDrawable, since one Drawable instance tracks the
		// bounds and state of a single view; the pressed state is added first because the first
		// matching state set wins.
		final StateListDrawable statedrawable = new StateListDrawable();
		statedrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21_1));
		statedrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
		final Button button3 = new Button(context);
		button3.setTextColor(Color.BLACK);
		button3.setText(AndroidText.rankButtonText);
		button3.setPadding(0, 0, 0, 0);
		button3.setBackgroundDrawable(statedrawable);
		button3.setGravity(Gravity.CENTER);
		button3.setOnClickListener(new RankSortClickListener(this));
		button3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
		// The three buttons share x = 230/320 and width 78/320 and stack at y = 60, 95 and 130 of
		// 320, 35 units apart, leaving 3 units between 32-unit-high buttons.
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 78 / 320, ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth * 230 / 320, ViewDraw.screenWidth * 60 / 320);
		addView(button3, layoutParams);

		final StateListDrawable statedrawable2 = new StateListDrawable();
		statedrawable2.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21_1));
		statedrawable2.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
		final Button button4 = new Button(context);
		button4.setTextColor(Color.BLACK);
		button4.setText(AndroidText.scoreButtonText);
		button4.setPadding(0, 0, 0, 0);
		button4.setBackgroundDrawable(statedrawable2);
		button4.setGravity(Gravity.CENTER);
		button4.setOnClickListener(new ScoreSortClickListener(this));
		button4.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 78 / 320, ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth * 230 / 320, ViewDraw.screenWidth * 95 / 320);
		addView(button4, layoutParams);
		

		final StateListDrawable statedrawable3 = new StateListDrawable();
		statedrawable3.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21_1));
		statedrawable3.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
		final Button button5 = new Button(context);
		button5.setTextColor(Color.BLACK);
		button5.setText(AndroidText.levelButtonText);
		button5.setPadding(0, 0, 0, 0);
		button5.setBackgroundDrawable(statedrawable3);
		button5.setGravity(Gravity.CENTER);
		button5.setOnClickListener(new LevelSortClickListener(this));
		button5.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 78 / 320, ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth * 230 / 320, ViewDraw.screenWidth * 130 / 320);
		addView(button5, layoutParams);
		
    	barView=new ImageView(context);
    	barView.setBackgroundResource(R.drawable.bg_i_bar);
		layoutParams=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*310/320, ViewDraw.screenWidth*28/320, ViewDraw.screenWidth*5/320, ViewDraw.screenWidth*170/320);
    	addView(barView,layoutParams);
		
		
		paint.setTextSize(Common.titleTextSize);
		textWidth = ViewDraw.getTextWidth(AndroidText.allPlayersBarTitle, paint);
		borderedTitle = new BorderTextView(context, 2, 0x00000000, 0x00ffffff);
		borderedTitle.setBorderText(AndroidText.allPlayersBarTitle);
		borderedTitle.setBorderTextSize(Common.titleTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.centerX - textWidth / 2, ViewDraw.screenWidth * 173 / 320);
		addView(borderedTitle, layoutParams);
		
		labelView = new TextView(context);
		labelView.setText(AndroidText.rankColumnText);
		labelView.setTextColor(Color.BLACK);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
    	layoutParams=new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,ViewDraw.screenWidth*20/320,ViewDraw.screenWidth*203/320);
    	addView(labelView,layoutParams);

    	
    	linkView = new TextView(context);
    	linkView.setText(AndroidText.nameColumnText);
    	linkView.setSingleLine();
    	linkView.setTextColor(Color.BLACK);
    	linkView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
    	// Only the name heading gets a click listener; in mode 2 refresh turns its text into an
    	// underlined red link.
    	linkView.setOnClickListener(new PlayerLinkClickListener(this));
    	layoutParams=new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,ViewDraw.screenWidth*70/320,ViewDraw.screenWidth*203/320);
    	addView(linkView,layoutParams);
    	
    	columnView = new TextView(context);
    	columnView.setText(AndroidText.scoreColumnText);
    	columnView.setTextColor(Color.BLACK);
    	columnView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
    	layoutParams=new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,ViewDraw.screenWidth*167/320,ViewDraw.screenWidth*203/320);
    	addView(columnView,layoutParams);
    	
    	columnView2 = new TextView(context);
    	columnView2.setText(AndroidText.professionColumnText);
    	columnView2.setTextColor(Color.BLACK);
    	columnView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
    	layoutParams=new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,ViewDraw.screenWidth*266/320,ViewDraw.screenWidth*203/320);
    	addView(columnView2,layoutParams);
    	
    	player = World.player;
    	
		// Starts empty with mode 1; setData replaces this adapter on every load.
		adapter=new TopListAdapter(this, context,items,1);		  
		listView=new ListView(context);
		footerView = createFooterView();
		listView.setDividerHeight(0);
		listView.setCacheColorHint(Color.GRAY);
		// On older Android versions addFooterView is rejected after setAdapter, so the footer is
		// added first; it starts hidden because hasMore is still false.
		listView.addFooterView(footerView);
		if(!hasMore) (footerView).setVisibility(View.INVISIBLE);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new TopListScrollListener(this));
		// Height fills the screen below the headings, less 3 units: on 480x800 the list is 800 -
		// 345 = 455 high at y = 340.
		layoutParams=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*308/320, ViewDraw.screenHeight-ViewDraw.screenWidth*230/320, ViewDraw.screenWidth*6/320, ViewDraw.screenWidth*227/320);
		addView(listView, layoutParams);
		
        
	}		

	

	/**
	 * Builds the load-more footer. Its stripe follows the row rule in getView: the footer sits at
	 * position items.size(), so with 20 items it is even and gets list_2_2, continuing the
	 * alternation.
	 */
	private View createFooterView() {
		final StateListDrawable statedrawable = new StateListDrawable();

		if(items.size()%2==0){
            statedrawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
            statedrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_2));
		}else{
            statedrawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
            statedrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_1));
		}	
		    
	    TextView textview1 = new TextView(context);
        textview1.setBackgroundDrawable(statedrawable);
        textview1.setText(AndroidText.loadMoreText);
        textview1.setTextColor(Color.BLACK);
        textview1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.smallTextSize);
        textview1.setPadding(0, ViewDraw.screenWidth*4/320, 0, ViewDraw.screenWidth*4/320);
        textview1.setGravity(Gravity.CENTER);
        textview1.setOnClickListener(new LoadMoreClickListener2(this));

        return textview1;
	}


	/**
	 * Rebuilds titles and column headings for a mode, then the own-rank line. Each case removes
	 * titleView and re-adds it with new params, because addView throws when the child already has
	 * a parent; values other than 1, 2 and 3 only rebuild the rank line.
	 */
	public final void refresh(int mode, int variant, String bandName){
    	this.variant = variant;
    	// Removed up front and rebuilt by each of the three modes; in the default branch it stays
    	// off screen.
    	removeView(borderedTitle);
    	titleView.setSingleLine();
    	switch (mode) {
		case 1:
        	removeView(titleView);
        	paint.setTextSize(Common.titleTextSize);
    		titleView.setText(AndroidText.allPlayersTitle);
    		textWidth = ViewDraw.getTextWidth(AndroidText.allPlayersTitle, paint);
    		titleView.setTextColor(Color.BLACK);
    		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
    		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 160 / 320 - textWidth / 2, ViewDraw.screenWidth * 80 / 320);
    		addView(titleView, layoutParams);

    		paint.setTextSize(Common.titleTextSize);
    		textWidth = ViewDraw.getTextWidth(AndroidText.allPlayersBarTitle, paint);
    		borderedTitle = new BorderTextView(context, 2, 0x00000000, 0x00ffffff);
    		borderedTitle.setBorderText(AndroidText.allPlayersBarTitle);
    		borderedTitle.setBorderTextSize(Common.titleTextSize);
    		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.centerX - textWidth / 2, ViewDraw.screenWidth * 173 / 320);
    		addView(borderedTitle, layoutParams);    		
    		
	        linkView.setText(AndroidText.nameColumnText);
	        columnView.setText(AndroidText.scoreColumnText);
	        columnView2.setText(AndroidText.professionColumnText);
	        player = World.player;
		break;
		case 2:	        
        	removeView(titleView);

    		paint.setTextSize(Common.titleTextSize);
        	// Without a band name the title is centred as in mode 1; with one, the combined text
        	// can be long, so it gets a fixed 120/320-wide box at x = 100/320 and scrolls as a
        	// marquee instead of being centred.
        	if(bandName==null){
        		titleView.setText(AndroidText.bandPlayersTitle);
        		textWidth = ViewDraw.getTextWidth(AndroidText.bandPlayersTitle, paint);
        		titleView.setTextColor(Color.BLACK);
        		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
        		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 160 / 320 - textWidth / 2, ViewDraw.screenWidth * 80 / 320);
        		addView(titleView, layoutParams);

        		textWidth = ViewDraw.getTextWidth(AndroidText.bandPlayersBarTitle, paint);
        		borderedTitle = new BorderTextView(context, 2, 0x00000000, 0x00ffffff);
        		borderedTitle.setBorderText(AndroidText.bandPlayersBarTitle);
        		
        	}else{
        		String band = AndroidText.bandPlayersBarPrefix + bandName + AndroidText.bandPlayersBarSuffix;        		
        		titleView.setText(AndroidText.bandPlayersTitlePrefix + bandName + AndroidText.rankColumnText);
        		textWidth = ViewDraw.getTextWidth(AndroidText.bandPlayersTitlePrefix + bandName + AndroidText.rankColumnText, paint);
        		titleView.setTextColor(Color.BLACK);
        		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
        		// A marquee runs only while the TextView is selected or focused, so it is made
        		// focusable; a repeat limit of -1 scrolls forever.
        		titleView.setFocusable(true);
        		titleView.setSingleLine(true);
        		titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        		titleView.setMarqueeRepeatLimit(-1);
        		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 120 / 320, LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 100 / 320, ViewDraw.screenWidth * 80 / 320);
        		addView(titleView, layoutParams);
        		
        		textWidth = ViewDraw.getTextWidth(band, paint);
        		borderedTitle = new BorderTextView(context, 2, 0x00000000, 0x00ffffff);
        		borderedTitle.setBorderText(band);
        	}
    		
    		// Both branches share this size and centred placement, using the width just measured
    		// for whichever bar text was set.
    		borderedTitle.setBorderTextSize(Common.titleTextSize);
    		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.centerX - textWidth / 2, ViewDraw.screenWidth * 173 / 320);
    		addView(borderedTitle, layoutParams);


	        // Html.fromHtml turns the markup into styled text: after the plain name heading, the
	        // link text in parentheses is underlined and red.
	        linkView.setText(Html.fromHtml(AndroidText.nameColumnText+"<u><font color='#ff0000'>("+AndroidText.nameColumnLinkText+")</font></u>"));
	        linkView.setSingleLine();
	        // Matches the value the adapter shows: score for variant 0, scoreText otherwise.
	        if(this.variant == 0)
	            columnView.setText(AndroidText.scoreColumnText);
	        else
	            columnView.setText(AndroidText.secondaryColumnText);
	        columnView2.setText(AndroidText.professionColumnText);
	        player = World.player;
    	break;
		case 3:
        	removeView(titleView);
	        
	        titleView.setText(AndroidText.bandsTitle);
    		textWidth = ViewDraw.getTextWidth(AndroidText.bandsTitle, paint);
	        titleView.setTextColor(Color.BLACK);
	        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
	        layoutParams=new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,ViewDraw.screenWidth*160/320 - textWidth/2,ViewDraw.screenWidth*80/320);
	        addView(titleView,layoutParams);

	        paint.setTextSize(Common.titleTextSize);
    		textWidth = ViewDraw.getTextWidth(AndroidText.bandsBarTitle, paint);
    		borderedTitle = new BorderTextView(context, 2, 0x00000000, 0x00ffffff);
    		borderedTitle.setBorderText(AndroidText.bandsBarTitle);
    		borderedTitle.setBorderTextSize(Common.titleTextSize);
    		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.centerX - textWidth / 2, ViewDraw.screenWidth * 173 / 320);
    		addView(borderedTitle, layoutParams);     
    		
	        linkView.setText(AndroidText.bandNameColumnText);
	        columnView.setText(AndroidText.bandPlayerColumnText);
	        columnView2.setText(AndroidText.scoreColumnText);
	        // The cast throws ClassCastException if nextModel holds something other than a Player.
	        player = (Player) World.player.nextModel;	
	        
    	break;
		default:
		break;
		}
		
		// Own-rank line: MainView.dataD up to 1000 is shown as a rank, e.g. 37 gives prefix + "37"
		// + suffix; above 1000 the not-ranked text is used. The line is centred at y = 115/320.
		removeView(infoView);
		infoView.setSingleLine(true);
		if(MainView.dataD <= 1000){		
			infoView.setText(AndroidText.ownRankPrefix + MainView.dataD + AndroidText.ownRankSuffix);
			textWidth = ViewDraw.getTextWidth((AndroidText.ownRankPrefix + MainView.dataD + AndroidText.ownRankSuffix), paint);
		}else{
			infoView.setText(AndroidText.notRankedText);
			textWidth = ViewDraw.getTextWidth(AndroidText.notRankedText, paint);
		}
		infoView.setTextColor(Color.BLACK);
		infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 160 / 320 - textWidth / 2, ViewDraw.screenWidth * 115 / 320);
		addView(infoView, layoutParams);
    }	
	
	
	
	
	@Override
	public final void draw(Canvas canvas, int m, int n, Paint pt) {
        		
        // Scales the background into the band from y = 48/320 to 227/320 across the full width; on
        // a 320 px screen that is (0,48)-(320,227).
        if(backgroundBitmap != null){
        	canvas.drawBitmap(backgroundBitmap, null, new Rect(0,ViewDraw.screenWidth*48/320,ViewDraw.screenWidth*320/320,ViewDraw.screenWidth*227/320), pt);
        }
        
        // Each draw call sets stance 1 and advances the sprite one frame, so the animation speed
        // follows how often draw runs.
        if(player != null){
            player.applyStance((byte) 1);
            player.sprite.nextFrame();
            
            player.sprite.draw(canvas, ViewDraw.screenWidth*55/320, ViewDraw.screenWidth*140/320, pt);
        }

    }
	
	
	/**
	 * Adds one page of results. isrefresh true starts over, false appends to the rows already
	 * loaded. Every element must be a PlayerOnTopList or the cast throws.
	 */
	public final void setData(Vector results, int listMode, boolean isrefresh) {
		
		if(isrefresh) 
			items.clear();
		
		int resultNum=results.size();
		for(int i=0;i<resultNum;i++){
			items.add((PlayerOnTopList)results.get(i));
		}
		// A full page of 20 means another page may exist: 20 results set hasMore, while 13 or 0
		// clear it.
		if(resultNum==20){
			hasMore = true;
		}else{
			hasMore = false;
		}
		
        boolean temp = hasMore;

		// The footer is always detached and, when more remain, replaced by a new one so its stripe
		// matches the new item count; with no more pages the list ends without a footer.
		listView.removeFooterView(footerView);
		if(temp){
			footerView = createFooterView();
			listView.addFooterView(footerView);
		}

		// The adapter gets a shallow copy that fixes its count, while getView still reads rows
		// from items. A new adapter is set rather than notifying the old one, and setSelection
		// then moves the list to selectedIndex.
		List nlist = (List) items.clone();
		
		adapter = new TopListAdapter(this, context, nlist, listMode);
		listView.setAdapter(adapter);
		listView.setSelection(selectedIndex);
		

	}
	
	
	@Override
	public final void onShow() {
	}


	@Override
	public final void onHide() {
	}	
	
	
    @Override
    public final void release() {
    	
    }
	

/**
 * Binds one PlayerOnTopList per row into an AbsoluteLayout with four cells. mode is fixed per
 * instance: 1 and 2 show name, value and job, 3 shows group name, name and score.
 */
public static class TopListAdapter extends ArrayAdapter {
		
    final TopListView owner;
	int mode;

	public TopListAdapter(TopListView topListView, Context context, List list, int listMode)
	{
		// Resource id 0 is passed because getView builds its own views and never inflates one; the
		// list only supplies the count.
		super(context, 0, list);
		this.owner = topListView;
		mode = listMode;
	}

	@Override
	public View getView(int pos, View oldView, ViewGroup parent)
	{
		
        // Reads from the owner's items, not the list given to the constructor, so pos must be
        // below items.size().
        PlayerOnTopList playerOnTopList=(PlayerOnTopList)owner.items.get(pos);

		final RowHolder2 rowHolder;
		View view;
		// New rows build four cells and keep them in a RowHolder2 tag; recycled rows reuse those
		// cells, so every cell must be reset below or it keeps the previous row's text.
		if (oldView == null) {
		
			rowHolder = new RowHolder2();

			AbsoluteLayout absolutelayout = new AbsoluteLayout(owner.context);
			view = absolutelayout;
			rowHolder.rowLayout = absolutelayout;
			
			TextView textview = new TextView(owner.context);
	        textview.setTextColor(Color.rgb(58, 42, 16));
	        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.listTextSize);
			// Cells sit at x = 21, 64, 163 and 261 of 320, under the headings at 20, 70, 167 and
			// 266.
			AbsoluteLayout.LayoutParams layoutparams = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth*21/320, ViewDraw.screenWidth*0/320);
			absolutelayout.addView(textview,layoutparams);
	        rowHolder.rankView = textview;
	        	   
			MarqueeTextView scrollForeverTextView = new MarqueeTextView(owner.context);
			scrollForeverTextView.setTextColor(Color.rgb(58, 42, 16));
			scrollForeverTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.listTextSize);
	        scrollForeverTextView.setSingleLine(true);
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

		// The background is rebuilt on every bind because a recycled view may change position
		// parity: even rows get list_2_2, odd rows list_2_1, and both use list_2_3 when pressed.
		final StateListDrawable statedrawable = new StateListDrawable();
		if(pos%2==0){
            statedrawable.addState(TopListView.PRESSED_ENABLED_STATE_SET, owner.getResources().getDrawable(R.drawable.list_2_3));
            statedrawable.addState(TopListView.ENABLED_STATE_SET, owner.getResources().getDrawable(R.drawable.list_2_2));
		}else{
            statedrawable.addState(TopListView.PRESSED_ENABLED_STATE_SET, owner.getResources().getDrawable(R.drawable.list_2_3));
            statedrawable.addState(TopListView.ENABLED_STATE_SET, owner.getResources().getDrawable(R.drawable.list_2_1));
		}
        rowHolder.rowLayout.setBackgroundDrawable(statedrawable);        
	    
        // The first cell shows the level field as text, not the row's position.
        rowHolder.rankView.setText(playerOnTopList.level + "");
		
        
		// Modes other than 1, 2 and 3 set only the first cell, leaving a recycled row's other
		// cells unchanged.
		switch (mode) {
			case 1:
			case 2:		
				rowHolder.nameView.setText(playerOnTopList.name);
				// Reads the owner's current variant at bind time, so rows bound after a refresh
				// follow the new variant.
				if(owner.variant == 0){
				    rowHolder.valueView.setText(playerOnTopList.score + "");
				}else{
				    rowHolder.valueView.setText(playerOnTopList.scoreText);
				}
				// kind 1 to 6 picks a job name; any other value clears the cell, so a recycled row
				// does not keep an old name.
				switch (playerOnTopList.kind) {
				case 1: rowHolder.extraView.setText(AndroidText.jobName1); break;
				case 2: rowHolder.extraView.setText(AndroidText.jobName2); break;
				case 3: rowHolder.extraView.setText(AndroidText.jobName3); break;
				case 4: rowHolder.extraView.setText(AndroidText.jobName4); break;
				case 5: rowHolder.extraView.setText(AndroidText.jobName5); break;
				case 6: rowHolder.extraView.setText(AndroidText.jobName6); break;
				default: rowHolder.extraView.setText(""); break;
				}
			break;
			case 3:
				rowHolder.nameView.setText(playerOnTopList.groupName);
				rowHolder.valueView.setText(playerOnTopList.name);
				rowHolder.extraView.setText(playerOnTopList.score + "");
			break;			
		}            
		
		// A new listener is made on each bind so it carries this row's position; keeping the old
		// one would report the position the view was first bound to.
		rowHolder.rowLayout.setOnClickListener(new RowClickListener4(this, pos));

		return view;
	}
    
}
}
