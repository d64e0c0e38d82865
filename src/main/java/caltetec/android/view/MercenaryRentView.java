/*
 * Builds a fixed-layout screen for renting mercenaries: a centered title, back and OK buttons, a
 * footer hint and a scrolling list of eight text rows for owner, attack, defense, cost, amount,
 * rent, duration and price. The constructor and applyData both go through initView, which builds
 * the row strings from the current fields and recreates every child view. applyData first copies
 * incoming values into amounts, percent, durationMinutes and price and picks the currency, then
 * rebuilds and pushes all texts with refreshRow(-1). Row strings in rows and widgets in rowTexts
 * share indices, so a change to rows only shows after refreshRow.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class MercenaryRentView extends MMO2LayOut 
{
//***** canvas ***************************************************************************************************** 

	private Context context = null;
	/**
	 * Used only to measure the title width at text size 20 so the title can be centered; nothing
	 * is painted with it.
	 */
	private Paint paint = null;
	/**
	 * Filled from element 0 of the vector given to applyData; this happens before the length and
	 * player checks, so it is updated even when the rest of the data is rejected.
	 */
	public Skill[] skills;

//***** icons *****************************************************************************************************
	
	
	private ImageView icon = null;
	private LayoutParams layoutParams = null;
	private BorderTextView titleView = null;	
	private ImageView backButton = null;
	/**
	 * Parallel to rows: index i holds the clickable background of row i and rowTexts[i] its
	 * marquee text; both arrays are recreated by buildRows on every initView.
	 */
	private ImageView[] rowIcons = null;
	public MarqueeTextView[] rowTexts = null;
	private ScrollView scrollView = null;

//***** const *****************************************************************************************************
	
	private String titleText = null;
	
//***** data *****************************************************************************************************
	
	public String[] rows = null;
    private String[] rowLabels = null;
	
	/**
	 * Colored labels for the three money kinds, each followed by two spaces; selectedRow indexes
	 * this array, so it must keep three entries to match amounts and rentedAmounts.
	 */
	public String[] moneyTexts = {
	        Common.colorText(
	                (Common.getString(R.string.MONEY1)+ "  "),16711680),
            Common.colorText(
	                (Common.getString(R.string.MONEY2)+ "  "),16711680),
            Common.colorText(
	                (Common.getString(R.string.MONEY3)+ "  "),16711680)
	};
    public String[] moneyLabels = { Common.getString(R.string.MONEY1),Common.getString(R.string.MONEY2), Common.getString(R.string.MONEY3) }; 
	
	public Vector items = null;
	
	// index no used
	int index = 0;
    public Skill selectedSkill = null;
    public Skill secondSkill = null;
	public String ownerName = "-----";
	/**
	 * attackValue and defenseValue are reset to these dashes by every initView, so values set
	 * earlier do not survive a rebuild.
	 */
	public String attackValue = "-----";
	public String defenseValue = "-----";
	int level;
	/**
	 * Money amounts for currencies 0..2, copied from the first three ints of applyData's array;
	 * the first positive one decides selectedRow.
	 */
	public int[] amounts = {0,0,0};
	public String cost = AndroidText.defaultCost;
	public int percent=0;
	/**
	 * Rent amount shown for the selected currency; initView zeroes the selected slot and applyData
	 * sets it to amounts[selectedRow] afterwards.
	 */
	public int[] rentedAmounts = { 0,0, 0};
	public int durationMinutes = 180;
	public int price = 62000;
	public Player player;
	/**
	 * Currency index 0..2 used with moneyTexts, amounts and rentedAmounts; it does not index rows.
	 */
	public int selectedRow = 0;
	
//***** constructor ***************************************************************************************************
	
	public MercenaryRentView(Context context, short state, Vector items) {
		super(context, state);
		this.items = items;
		this.context = context;
		paint = new Paint();
		titleText = AndroidText.mercenaryRentTitle;
		// initView needs context, paint and titleText already set, so it runs last.
		initView();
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
	
//***** init & build view *****************************************************************************************************
	
	private void buildRows(AbsoluteLayout layout) {
		
		// Rows are stacked at y = i*36 inside the scrolling layout, so row 0 is at 0 and row 3 at
		// 108; the full-width background is added first and the 32-high text at x 2 is added after
		// it so it draws on top.
		int rowCount = rows.length;
		rowIcons = new ImageView[rowCount];
		rowTexts = new MarqueeTextView[rowCount];
		for(int i=0; i<rowCount; i++) {
			rowIcons[i] = new ImageView(context);
			// The view id equals the row index, so the row can be read back from the clicked view.
			rowIcons[i].setId(i);
			StateListDrawable d = new StateListDrawable();
			// Even and odd rows alternate between two normal backgrounds and share one pressed
			// image; the pressed-and-enabled set is added before the enabled set because
			// StateListDrawable uses the first state set that matches.
			if(i%2 == 0) {
				int[] state1 = new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled };
		  		d.addState(state1, getResources().getDrawable(R.drawable.list_2_3));
		  		int[] state2 = new int[] { android.R.attr.state_enabled };
		  		d.addState(state2, getResources().getDrawable(R.drawable.list_2_1));
			} else {
				int[] state1 = new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled };
		  		d.addState(state1, getResources().getDrawable(R.drawable.list_2_3));
		  		int[] state2 = new int[] { android.R.attr.state_enabled };
		  		d.addState(state2, getResources().getDrawable(R.drawable.list_2_2));
			}
			
			rowIcons[i].setBackgroundDrawable(d);
			rowIcons[i].setOnClickListener(new RowClickListener(this));
			layoutParams = new LayoutParams(LayoutParams.FILL_PARENT
											, LayoutParams.WRAP_CONTENT
											, (0)
											, (0 + i*36));
			layout.addView(rowIcons[i],layoutParams);

			// item text
			rowTexts[i] = new MarqueeTextView(context);
    		// Row strings carry markup from colorText, so they pass through Common.toHtml and
    		// Html.fromHtml rather than being set as plain text.
    		rowTexts[i].setText(Html.fromHtml(Common.toHtml(rows[i])));
    		rowTexts[i].setTextColor(Color.BLACK);
    		rowTexts[i].setTextSize(16);
    		rowTexts[i].setTransformationMethod(SingleLineTransformationMethod.getInstance());
    		rowTexts[i].setSingleLine(true);
    		// Android scrolls a marquee only for a selected or focused view, which is why the text
    		// is made focusable below; the scroll repeats 20 times.
    		rowTexts[i].setEllipsize(TextUtils.TruncateAt.MARQUEE);
    		rowTexts[i].setMarqueeRepeatLimit(20);
    		rowTexts[i].setFocusable(true);
    		rowTexts[i].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT
					  						, 32
					  						, 2
					  						, (0 + i*36));
			layout.addView(rowTexts[i] ,layoutParams);
		}
	}
	
	private void initView() {
		
		// Reset on each rebuild, so attack and defense show dashes again after applyData.
		attackValue = "-----";
		defenseValue = "-----";
		// The selected rent amount is zeroed here; applyData restores it after this call and
		// rewrites rows[5], because the rent row built below still shows 0.
		rentedAmounts[selectedRow] = 0;
		
		// The order is fixed: refreshRow and applyData address rows by index, rows[5] being the
		// rent row. Example: amounts {0,500,30}, selectedRow 1 and percent 10 give an amount row
		// with 500, moneyTexts[1] and 10%. The price row takes the balance from World.player, not
		// from the player field.
		String[] rows = {
				AndroidText.ownerLabel + ":" + ownerName + "  " + Common.colorText(AndroidText.rowSuffix,16711680),
				getAttackText(),
				getDefenseText(),
				getCostText(),
				(AndroidText.amountLabel + ":") + amounts[selectedRow] + "  " + moneyTexts[selectedRow] + " " +AndroidText.percentLabel + percent + "%",
				getRentText(),
				AndroidText.durationLabel + ":" + durationMinutes + "  " + Common.colorText((Common.getString( R.string.MIN ) + "  "), 16711680),
				AndroidText.priceLabel + ":" + price + "  " + Common.colorText((Common.getString( R.string.MONEY3 ) + "  "), 16711680) + "    " + AndroidText.balanceLabel + World.player.intellectPoints + Common.colorText((Common.getString( R.string.MONEY3 ) + "  "), 16711680),
		};
		this.rows = rows;
		
		// Background views are added before every other child so the later children draw above
		// them.
		ViewDraw.addBackgroundViews(this.context, this);
		
		// title
		paint.setTextSize(20);
		// The title is centered from its measured width at size 20: with centerX 160 and a width
		// of 80 it starts at x 120.
		int width = ViewDraw.getTextWidth(this.titleText, paint) ;
		titleView = new BorderTextView(this.context , 4 , Color.TRANSPARENT, 16777215);
		titleView.setBorderText(this.titleText);
		titleView.setBorderTextSize(20);
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT
								, LayoutParams.WRAP_CONTENT
								, ViewDraw.centerX - (width / 2)
								, 13);
		addView(titleView, layoutParams);
		
		// back button
		backButton = new ImageView(this.context);
		StateListDrawable d = new StateListDrawable();
		int[] state1 = new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled };
  		d.addState(state1, getResources().getDrawable(R.drawable.but_8_2));
  		int[] state2 = new int[] { android.R.attr.state_enabled };
  		d.addState(state2, getResources().getDrawable(R.drawable.but_8_1));
		backButton.setBackgroundDrawable(d);
		backButton.setOnClickListener(new BackClickListener(this));
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT
				, LayoutParams.WRAP_CONTENT
				, 0
				, 3);
		addView(backButton,layoutParams);
		
		// information label
		BorderTextView countLabel = new BorderTextView(this.context , 4 , 4071704, 16777215);
		countLabel.setBorderText(AndroidText.footerHint);
		countLabel.setBorderTextSize(14);
		// The footer hint and the OK button below are placed relative to the screen bottom, 42 and
		// 57 pixels up, so they follow the screen height.
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT
										, LayoutParams.WRAP_CONTENT
										, 206
										, ViewDraw.screenHeight - 42);
		addView(countLabel, layoutParams);

		// OK button
		 ImageView okIcon = null;
		 StateListDrawable okDrawable = new StateListDrawable();
		 int[] okState1 = new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled };
		  okDrawable.addState(okState1, context.getResources().getDrawable(R.drawable.ok_4_2));
		  int[] okState2 = new int[] { android.R.attr.state_enabled };
		  okDrawable.addState(okState2, context.getResources().getDrawable(R.drawable.ok_4_1));
	    okIcon = new ImageView(this.context);
	    okIcon.setImageDrawable(okDrawable);
	    okIcon.setOnClickListener(new OkClickListener(this));
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT
										, LayoutParams.WRAP_CONTENT
										, 268
										, ViewDraw.screenHeight - 57);
		addView(okIcon, layoutParams);
		
		// rows
		AbsoluteLayout l2 = new AbsoluteLayout(this.context);
		buildRows(l2);
		scrollView =    new ScrollView(this.context);
		// A ScrollView holds only one direct child, so any existing child is removed before the
		// row layout is added.
		if (scrollView.getChildCount() > 0) { 
		    scrollView.removeAllViews();
		}
		scrollView.addView(l2);
		// The list is 308 wide at x 6, starts at y 52 under the title bar and leaves 100 pixels of
		// the screen height for the areas above and below it.
		layoutParams = new LayoutParams(308
				, ViewDraw.screenHeight - 100
				, 6
				, 52);
		addView(scrollView, layoutParams);
		
	}
	
	public final int getLevel() {
		return this.level;
	}

	// row -1 refreshes every row
	public final void refreshRow(int row) {
		
		// This only redraws: callers change rows[...] first and then call it. Values below 0 other
		// than -1, or above 8, return without touching any view.
		int count = rows.length;
		if(row == -1) {
			for(int i=0; i<count; i++) {
				rowTexts[i].setText(Html.fromHtml(Common.toHtml(rows[i])));
			}
		}  else if (row <0 || row >8) {
		    return;
		}else {
    		String text = rows[row];
    		rowTexts[row].setText(Html.fromHtml(Common.toHtml(text)));
		}
	}

	/**
	 * Empty because this screen consists only of child views, so nothing is painted on the canvas
	 * here.
	 */
	@Override
	public final void draw(Canvas canvas, int deltaTime, int remainedGameBankKits, Paint painter) {
	}
	
	/**
	 * Must be called before applyData, which returns early while player is null, and before
	 * buildDescription, which reads player.name.
	 */
	public final void setPlayer (Player player)
	{
		this.player=player;
	}
	
    /**
     * Expects a Skill[] at 0, an int[] at 1 and Integer values at 2 and 3 for the team id and
     * state byte. A vector under four elements, an int array under six entries or a missing player
     * leaves everything but skills unchanged.
     */
    public final void applyData(Vector data)
	{
        if (data == null || data.size() < 4)
        {
            return;
        }
		skills = (Skill[]) data.elementAt(0);
		// three money amounts, percent, duration and price
		if (((int[]) data.elementAt(1)).length < 6)
		{
		    return;
		}
		if (player == null)
		{
		    return;
		}
        amounts[0] = (( int[]) data.elementAt(1))[0];
        amounts[1] = (( int[]) data.elementAt(1))[1];
        amounts[2] = (( int[]) data.elementAt(1))[2];
        percent    = (( int[]) data.elementAt(1))[3];
        durationMinutes = (( int[]) data.elementAt(1))[4];
        price      = (( int[]) data.elementAt(1))[5];
        // The first currency with a positive amount is selected, falling back to 2: amounts
        // {0,500,30} select 1 and {0,0,0} select 2.
        if(amounts[0]>0) {
            selectedRow = 0;
        } else if(amounts[1]>0) {
            selectedRow = 1;
        } else {
            selectedRow = 2;
        }
        
        player.teamId = (Integer) data.elementAt(2);
        // Element 3 is unboxed to int and narrowed to a byte, so values outside -128..127 wrap
        // around.
        player.stateByteA = (byte) (int) (Integer) data.elementAt(3);
		// All children are dropped and rebuilt so the rows reflect the new amounts, percent,
		// duration and price.
		removeAllViews();
		initView();
		// These steps must follow initView, which zeroes rentedAmounts[selectedRow] and builds
		// rows[5] from that zero.
		this.rentedAmounts[selectedRow] = amounts[selectedRow];
		rows[5] = getRentText();
		refreshRow(-1);
	}
	
	
	//utility
	public final String getAttackText(){
        return AndroidText.attackLabel + ":" + attackValue + "      " + Common.colorText(AndroidText.rowSuffix,16711680);
	}
	
	public final String getDefenseText(){
        return AndroidText.defenseLabel + ":" + defenseValue + "      " + Common.colorText(AndroidText.rowSuffix,16711680);
	}
	
	public final String getCostText(){
        return AndroidText.costLabel + cost + "  " + Common.colorText(AndroidText.rowSuffix,16711680);
	}
	
	/**
	 * Depends on selectedRow, so call it only after the currency is chosen; selectedRow 2 with 30
	 * rented shows 30 followed by moneyTexts[2].
	 */
	public final String getRentText(){
        return AndroidText.rentLabel + ":" + rentedAmounts[selectedRow] + "  " + moneyTexts[selectedRow] + Common.colorText(AndroidText.rowSuffix,16711680);
	}
	
	/**
	 * Plain multi-line confirmation text that uses the uncolored minute unit; both the duration
	 * and remaining lines print durationMinutes, and player must already be set.
	 */
	public final String buildDescription ()
	{
		return AndroidText.descriptionTitle + "\n" + (AndroidText.rentAction + AndroidText.nameLabel +":"+ player.name) +"\n"+ 
		(AndroidText.rentLabel + ":" + rentedAmounts[selectedRow] + "  " + moneyTexts[selectedRow]) +"\n"+
		(AndroidText.durationLabel + ":" + durationMinutes + " " + Common.getString( R.string.MIN )) +"\n"+
		(AndroidText.remainingLabel + ":" + durationMinutes + Common.getString( R.string.MIN )) +"\n" + 
		AndroidText.percentPrefix + percent + "%" + AndroidText.percentSuffix + ",\n" + AndroidText.noticeText + ",\n" +
		AndroidText.confirmPrefix + (Common.getString( R.string.CONFIRM ) + AndroidText.rentAction + "?");
	}

}
