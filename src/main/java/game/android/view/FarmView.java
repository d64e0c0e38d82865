/*
 * Builds a fixed-position panel of four farm rows, each with an icon, a level label, an upgrade
 * timer and a level-up icon, plus three bottom buttons whose clicks go to separate listener
 * classes that receive this view. The constructor places every child at absolute coordinates, with
 * rows 81 pixels apart, and creates one ResourceStat per row. updateSlots later fills the rows
 * from a vector of FarmBuilding objects, copying each status into the matching ResourceStat and
 * refreshing that row's widgets. selectedIndex and selectedSlot are package-visible and are only
 * read here, through getters.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.game.FarmBuilding;
import caltetec.android.game.GameUtils;
import caltetec.android.game.Screen;
import caltetec.android.game.UiText;

public final class FarmView extends HitTestLayout {
	
	/**
	 * These four widget arrays hold one entry per row, indexed 0 to 3 like slots; updateSlots
	 * writes to them by the same index.
	 */
	private ImageView[] icons = null;
	private TextView[] levels = null;
	private TextView[] timers = null;
	private ImageView[] upgradeIcons = null;

	public int index = -1;
	/**
	 * One ResourceStat per row, filled by updateSlots from status entries 1 to 3.
	 */
	ResourceStat[] slots; 
	int selectedIndex;
	ResourceStat selectedSlot;
	
	/**
	 * Indexed by building type, status entry 1: type 0 gives an empty name, and types 1 to 4 give
	 * the pond, mine, wood and field strings.
	 */
	private String[] buildingNames = new String[]{"", GameUtils.getString(R.string.FARM_BUILDING_POND), GameUtils.getString(R.string.FARM_BUILDING_MINE), GameUtils.getString(R.string.FARM_BUILDING_WOOD), UiText.field};
	/**
	 * Parallel to buildingNames, so both arrays must keep the same order and length; type 0 maps
	 * to resource id 0.
	 */
	private int[] buildingIcons = new int[] {0, R.drawable.farm_3, R.drawable.farm_4, R.drawable.farm_2, R.drawable.farm_1};
	
	public FarmView(Context context) {
		super(context, (short) 184);
		
		// Used only to measure the title so it can be centered.
		Paint paint = new Paint();
		Screen.initLayout(context, this);
		
		{ 
			ImageView iconView = new ImageView(context);
			iconView.setBackgroundResource(R.drawable.bg_24_2_content);
			addView(iconView, new AbsoluteLayout.LayoutParams(311, 341, 4, 60));
		}
		
		{
			paint.setTextSize(20.0F);
			// Centers the title by measuring it at size 20 and placing its left edge half that
			// width left of Screen.centerX; e.g. a 100-pixel title with centerX 160 starts at x
			// 110.
			int width = Screen.getTextWidth(UiText.farmBuilding, paint);
			LabelView tview = new LabelView(context, 4, 0, 0xffffff);
			tview.setText(UiText.farmBuilding);
			tview.textSize = 20;
			tview.textPaint.setTextSize(tview.textSize);
			addView(tview, new AbsoluteLayout.LayoutParams(-2, -2, Screen.centerX - width/2, 15));
		}
		{
			StateListDrawable states = new StateListDrawable();
			// StateListDrawable uses the first state set that matches, so the pressed entry must
			// come before the plain enabled one or it would never show.
			states.addState(new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled}, context.getResources().getDrawable(R.drawable.but_8_2));
			states.addState(new int[] {android.R.attr.state_enabled}, context.getResources().getDrawable(R.drawable.but_8_1));

			ImageView iconView = new ImageView(context);
			iconView.setImageDrawable(states);
			iconView.setOnClickListener(new GuiPanelClickListener(this));

			addView(iconView, new AbsoluteLayout.LayoutParams(-2, -2, 0, 2));
		}
		{
			LabelView tview = new LabelView(context, 3, 0, 0xffffff);
			tview.setText(GameUtils.getString(R.string.FARM_BUILDING_MANAGE));
			tview.textSize = 14;
			tview.textPaint.setTextSize(tview.textSize);
			addView(tview, new AbsoluteLayout.LayoutParams(-2, -2, 13, 54));
		}
		
		{
			icons = new ImageView[4];
			for (int i = 0; i < icons.length; i++) {
				icons[i] = new ImageView(context);
				// Row i sits at y = 81 + 81*i, so the icons start at 81, 162, 243 and 324; the
				// view id is set to the row index.
				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(-2, -2, 27, i*81 + 81);
				addView(icons[i], params);
				icons[i].setId(i);
				icons[i].setOnClickListener(new ItemDetailClickListener(this));
			}
		}
		
		{
			levels = new TextView[4];
			for (int i = 0; i < levels.length; i++) {
				levels[i] = new TextView(context);
				levels[i].setTextColor(Color.rgb(62, 33, 25));
				levels[i].setTextSize(14);
				// The level text sits 9 pixels below its row's icon top, and the timer text 46
				// pixels below it.
				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(-2, -2, 106, i*81 + 90);
				addView(levels[i], params);
			}
		}

		{
			timers = new TextView[4];
			for (int i = 0; i < timers.length; i++) {
				timers[i] = new TextView(context);
				timers[i].setTextColor(Color.rgb(62, 33, 25));
				timers[i].setTextSize(14);
				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(-2, -2, 106, i*81 + 127);
				addView(timers[i], params);
			}
		}
		
		{
			upgradeIcons = new ImageView[4];
			for (int i = 0; i < upgradeIcons.length; i++) {
				StateListDrawable states = new StateListDrawable();
				// Selected is listed first, so a row that updateSlots marks as upgrading keeps
				// this image even while pressed.
				states.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_selected}, context.getResources().getDrawable(R.drawable.icon_lvup1_0));
				states.addState(new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled}, context.getResources().getDrawable(R.drawable.icon_lvup2));
				states.addState(new int[] {android.R.attr.state_enabled}, context.getResources().getDrawable(R.drawable.icon_lvup1));

				upgradeIcons[i] = new ImageView(context);
				upgradeIcons[i].setImageDrawable(states);
				upgradeIcons[i].setId(i);
				upgradeIcons[i].setOnClickListener(new ItemSelectClickListener2(this));
				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(-2, -2, 266, i*81 + 121);
				addView(upgradeIcons[i], params);
			}
		}
		
		{
			StateListDrawable states = new StateListDrawable();
			states.addState(new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled}, context.getResources().getDrawable(R.drawable.but_21_2));
			states.addState(new int[] {android.R.attr.state_enabled}, context.getResources().getDrawable(R.drawable.but_21_1));

			// The three bottom buttons share the same styling and differ only in images, text,
			// listener and x position (4, 150, 232).
			Button button = new Button(context);
			button.setBackgroundDrawable(states);

			button.setTextSize(14);
			button.setTextColor(Color.rgb(69, 45, 21));
			button.setPadding(0, 0, 0, 0);
			button.setGravity(Gravity.CENTER);
			button.setText(GameUtils.getString(R.string.FARM_DELETE));
			button.setOnClickListener(new CancelActionClickListener(this));
			addView(button, new AbsoluteLayout.LayoutParams(-2, -2, 4, 420));
		}
		{
			StateListDrawable states = new StateListDrawable();
			states.addState(new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled}, context.getResources().getDrawable(R.drawable.but_21a_2));
			states.addState(new int[] {android.R.attr.state_enabled}, context.getResources().getDrawable(R.drawable.but_21a_1));

			Button button = new Button(context);
			button.setBackgroundDrawable(states);

			button.setTextSize(14);
			button.setTextColor(Color.rgb(69, 45, 21));
			button.setPadding(0, 0, 0, 0);
			button.setGravity(Gravity.CENTER);
			button.setText(UiText.farmOverview);
			button.setOnClickListener(new ConfirmActionClickListener2(this));
			addView(button, new AbsoluteLayout.LayoutParams(-2, -2, 150, 420));
		}
		{
			StateListDrawable states = new StateListDrawable();
			states.addState(new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled}, context.getResources().getDrawable(R.drawable.but_21a_2));
			states.addState(new int[] {android.R.attr.state_enabled}, context.getResources().getDrawable(R.drawable.but_21a_1));

			Button button = new Button(context);
			button.setBackgroundDrawable(states);

			button.setTextSize(14);
			button.setTextColor(Color.rgb(69, 45, 21));
			button.setPadding(0, 0, 0, 0);
			button.setGravity(Gravity.CENTER);
			button.setText(GameUtils.getString(R.string.FARM_ENTER));
			button.setOnClickListener(new SendActionClickListener(this));
			addView(button, new AbsoluteLayout.LayoutParams(-2, -2, 232, 420));
		}
		
		{
			// updateSlots indexes these by vector position, so it expects no more than four
			// entries.
			slots = new ResourceStat[4];
			for (int i = 0; i < slots.length; i++) {
				slots[i] = new ResourceStat(this);
			}
		}
	}
	
	/**
	 * Walks the vector by position; a null entry or a null status leaves that row's widgets and
	 * stats unchanged.
	 */
	public final void updateSlots(Vector ps) {
		if(ps.size() >= 0){
			for (int i=0; i<ps.size(); i++) {
				int temp[] = null;
				FarmBuilding fb = (FarmBuilding) ps.elementAt(i);
				// Status entries read: 1 is the building type, which indexes the name and icon
				// tables, 2 is the level shown after "Lv", and 3 is the remaining upgrade seconds;
				// entry 0 is not read.
				if (fb != null && (temp=fb.getStatus()) != null) {
					slots[i].amount = temp[1];
					slots[i].capacity = temp[2];
					slots[i].value = temp[3];

					{
						icons[i].setImageResource(buildingIcons[temp[1]]);
						String text = buildingNames[temp[1]] + " Lv" + temp[2];
						// The label is wrapped in <u> and parsed by Html.fromHtml so it shows
						// underlined.
						levels[i].setText(Html.fromHtml("<u>"+text+"</u>"));
					}

					{
						String text = "";
						if(temp[3] > 0){
							// Splits the seconds into whole hours and leftover minutes and drops
							// the remaining seconds; e.g. 3725 gives 1 hour, and 3725/60 = 62, 62
							// % 60 = 2 minutes.
							int hours = temp[3]/3600;
							int mins =  temp[3]/60%60;
							text = GameUtils.getString(R.string.UPGRADING) + "(" + hours + GameUtils.getString(R.string.HOUR) + mins + GameUtils.getString(R.string.MIN) + ")";

						}
							// Set even when no upgrade is running, so a finished timer is cleared
							// to the empty string.
							timers[i].setText(text);
					}
					
					// Cleared first, then selected only while upgrade time remains, which switches
					// the icon to its selected image.
					upgradeIcons[i].setSelected(false);
					if (temp[3] > 0) {
						upgradeIcons[i].setSelected(true);
					}
				}
			}
		}
	}
	
	/**
	 * Neither selectedSlot nor selectedIndex is assigned in this class; until other package code
	 * sets them they hold null and 0.
	 */
	public final ResourceStat getSelectedSlot() {
		return selectedSlot;
	}
	
	public final int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Empty overrides: this panel draws no overlay and does nothing on open or close.
	 */
	@Override
	public final void drawOverlay(Canvas canvas, int viewWidth, int viewHeight, Paint paint) {
		
	}

	@Override
	public final void onOpen() {
		
	}

	@Override
	public final void onClose() {
		
	}

}
