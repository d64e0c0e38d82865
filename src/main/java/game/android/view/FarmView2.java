/*
 * Builds and swaps the content of a farm screen out of absolutely positioned Android views.
 * showPanel creates a new AbsoluteLayout, fills it with either the farm-type selection panel (type
 * 0) or the overview of an existing farm (type 1), and replaces all current children with it. On
 * the selection panel, selectedType indexes three lookup tables, and refreshSelection repaints the
 * buttons, markers, description and resource row from it; getFarmLevel turns the same index into a
 * level number. The overview panel reads owner, money, four building rows, guard and time from a
 * FarmPlot's parallel name and value arrays. Clicks are handed to listener objects that each
 * receive this view.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.R;
import caltetec.android.game.FarmPlot;
import caltetec.android.game.GameUtils;
import caltetec.android.game.Screen;
import caltetec.android.game.UiText;

/**
 * Keeps references to the child views it creates so that later calls can rewrite their contents.
 * These references are replaced only when their own panel is rebuilt, so after a switch the fields
 * of the other panel still point at views that are no longer attached.
 */
public final class FarmView2 extends HitTestLayout {
	
	/**
	 * Five type buttons and their selection markers, indexed the same way as selectedType. Only
	 * buildSelectPanel creates them, so they are null until the selection panel has been built
	 * once.
	 */
	private Button typeButtons[] = null;
	private ImageView typeMarkers[] = null;
	private TextView farmNameText = null;
	private TextView farmNoteText = null;
	/**
	 * The four resource slots of the selection panel; slot i shows column i of the resource tables
	 * below.
	 */
	private ImageView resourceIcons[] = null;
	private TextView resourceCounts[] = null;
	
	/**
	 * Index of the chosen farm type, 0 to 4 in button order (general, mine, fishery, forestry,
	 * agriculture). It is package-private, so code in this package can set it. refreshSelection
	 * indexes five-element arrays with it and would throw outside that range.
	 */
	int selectedType = 0;
	
	/**
	 * Labels of the farm overview panel, filled from a FarmPlot by buildFarmPanel.
	 */
	private TextView ownerText = null;
	private TextView moneyText = null;
	private TextView buildingNames[] = null;
	private ImageView buildingIcons[] = null;
	private TextView buildingDetails[] = null;
	private TextView guardText = null;
	private TextView timeText = null;
	
	/**
	 * Resource icons per farm type: one row per selectedType, four columns per row. Each icon is
	 * paired with the name in the same cell of resourceNames (farm_1 with field, farm_2 with
	 * woods, farm_3 with pool, farm_4 with mineShaft), so the two tables must be edited together.
	 */
	private int resourceIconIds[][] = {
			{R.drawable.farm_1, R.drawable.farm_2, R.drawable.farm_3, R.drawable.farm_4},
			{R.drawable.farm_4, R.drawable.farm_4, R.drawable.farm_4, R.drawable.farm_2},
			{R.drawable.farm_3, R.drawable.farm_3, R.drawable.farm_3, R.drawable.farm_1},
			{R.drawable.farm_2, R.drawable.farm_2, R.drawable.farm_2, R.drawable.farm_4},
			{R.drawable.farm_1, R.drawable.farm_1, R.drawable.farm_1, R.drawable.farm_3}
	}; 
	private String resourceNames[][] = {
			{UiText.field, UiText.woods, UiText.pool, UiText.mineShaft},
			{UiText.mineShaft, UiText.mineShaft, UiText.mineShaft, UiText.woods},
			{UiText.pool, UiText.pool, UiText.pool, UiText.field},
			{UiText.woods, UiText.woods, UiText.woods, UiText.mineShaft},
			{UiText.field, UiText.field, UiText.field, UiText.pool}
	}; 
	
	/**
	 * Per type, entry 0 is the title written to farmNameText and entry 1 is the description
	 * written to farmNoteText.
	 */
	private String typeDescriptions[][] = {
			{UiText.general + UiText.farm, UiText.generalDetail},
			{UiText.mine + UiText.farm, UiText.mineDetail},
			{UiText.fishery + UiText.farm, UiText.fisheryDetail},
			{UiText.forestry + UiText.farm, UiText.forestryDetail},
			{UiText.agriculture + UiText.farm, UiText.agricultureDetail}
	};
	
	/**
	 * Used to create every child view and to load drawables.
	 */
	private Context context = null;
	
	public FarmView2(Context context)
	{
		super(context, (short) 151);
		this.context = context;
	}
	
	/**
	 * Left empty: everything visible here comes from the child views that showPanel adds.
	 */
	@Override
	public final void release() {}
	
	@Override
	public final void paint(Canvas canvas, int x, int y, Paint paint) {}
	
	@Override
	public final void update() {}
	
	/**
	 * Maps the selected type to a level number, and the mapping does not follow button order:
	 * general 1, mine 2, fishery 5, forestry 4, agriculture 3. An index outside 0 to 4 matches no
	 * case and keeps the initial 1.
	 */
	public final int getFarmLevel()
	{
		int level = 1;
		
		switch (selectedType)
		{
		case 0:
			level = 1;
			break;
		case 1:
			level = 2;
			break;
		case 2:
			level = 5;
			break;
		case 3:
			level = 4;
			break;
		case 4:
			level = 3;
			break;
		}
		
		return level;
	}
	
	/**
	 * Fills absLayout with the farm-type chooser: five type buttons with markers, a title and a
	 * description label, four resource slots, and create and back buttons. It ends with
	 * refreshSelection, which needs the arrays made here, so the current selectedType is shown at
	 * once.
	 */
	private void buildSelectPanel(AbsoluteLayout absLayout)
	{
		ImageView imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.bg_farm_1_bar);
		absLayout.addView(imageView, new AbsoluteLayout.LayoutParams(320, 98, 0, 75));
		
		// The baseline field is set first and then reused as the paint's text size, so both are
		// 14.
		OutlinedText label1 = new OutlinedText(context, 3, 0, 16777215);
		label1.setText(UiText.selectFarmType);
		label1.baseline = 14;
		label1.paint.setTextSize(label1.baseline);
		absLayout.addView(label1, new AbsoluteLayout.LayoutParams(-2, -2, 8, 60));
		
		// Both arrays have five slots, matching the rows of the three tables and the valid range
		// of selectedType.
		this.typeButtons = new Button[5];
		this.typeMarkers = new ImageView[5];
		
		// StateListDrawable uses the first state set that matches, and ENABLED_STATE_SET matches
		// any enabled button, so it is added last. The selected and pressed states both show the
		// highlighted image, which is how setSelected in refreshSelection marks the chosen type.
		StateListDrawable stateList = new StateListDrawable();
		stateList.addState(View.SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_farmgenera2));
		stateList.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_farmgenera2));
		stateList.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_farmgenera1));
		this.typeButtons[0] = new Button(context);
		this.typeButtons[0].setBackgroundDrawable(stateList);
		this.typeButtons[0].setTextSize(16);
		this.typeButtons[0].setPadding(20, 0, 0, 0);
		this.typeButtons[0].setGravity(17);  // 17是居中
		this.typeButtons[0].setTextColor(Color.rgb(231, 225, 203));
		this.typeButtons[0].setText(UiText.general);
		// LayoutParams here are (width, height, x, y). The first row of buttons sits at y 84 with
		// x 16, 113 and 210, a step of 97.
		AbsoluteLayout.LayoutParams param = new AbsoluteLayout.LayoutParams(91, 39, 16, 84);
		absLayout.addView(this.typeButtons[0], param);
		
		this.typeMarkers[0] = new ImageView(context);
		this.typeMarkers[0].setImageResource(R.drawable.choice_0);
		// Each marker sits 60 to the right of its button and 16 below it: 16 + 60 = 76 and 84 + 16
		// = 100.
		param = new AbsoluteLayout.LayoutParams(26, 20, 76, 100);
		absLayout.addView(this.typeMarkers[0], param);
		// The listener receives this view; what it changes is defined in the listener class.
		this.typeButtons[0].setOnClickListener(new GeneralTypeClickListener(this));
		
		stateList = new StateListDrawable();
		stateList.addState(View.SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_mine2));
		stateList.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_mine2));
		stateList.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_mine1));
		this.typeButtons[1] = new Button(context);
		this.typeButtons[1].setBackgroundDrawable(stateList);
		this.typeButtons[1].setTextSize(16);
		this.typeButtons[1].setPadding(20, 0, 0, 0);
		this.typeButtons[1].setGravity(17);
		this.typeButtons[1].setTextColor(Color.rgb(231, 225, 203));
		this.typeButtons[1].setText(UiText.mine);
		param = new AbsoluteLayout.LayoutParams(91, 39, 113, 84);
		absLayout.addView(this.typeButtons[1], param);
		
		this.typeMarkers[1] = new ImageView(context);
		this.typeMarkers[1].setImageResource(R.drawable.choice_0);
		param = new AbsoluteLayout.LayoutParams(26, 20, 173, 100);
		absLayout.addView(this.typeMarkers[1], param);
		this.typeButtons[1].setOnClickListener(new MineTypeClickListener(this));
		
		stateList = new StateListDrawable();
		stateList.addState(View.SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_fish2));
		stateList.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_fish2));
		stateList.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_fish1));
		this.typeButtons[2] = new Button(context);
		this.typeButtons[2].setBackgroundDrawable(stateList);
		this.typeButtons[2].setTextSize(16);
		this.typeButtons[2].setPadding(20, 0, 0, 0);
		this.typeButtons[2].setGravity(17);
		this.typeButtons[2].setTextColor(Color.rgb(231, 225, 203));
		this.typeButtons[2].setText(UiText.fishery);
		param = new AbsoluteLayout.LayoutParams(91, 39, 210, 84);
		absLayout.addView(this.typeButtons[2], param);
		
		this.typeMarkers[2] = new ImageView(context);
		this.typeMarkers[2].setImageResource(R.drawable.choice_0);
		param = new AbsoluteLayout.LayoutParams(26, 20, 270, 100);
		absLayout.addView(this.typeMarkers[2], param);
		this.typeButtons[2].setOnClickListener(new FisheryTypeClickListener(this));
		
		stateList = new StateListDrawable();
		stateList.addState(View.SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_wood2));
		stateList.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_wood2));
		stateList.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_wood1));
		this.typeButtons[3] = new Button(context);
		this.typeButtons[3].setBackgroundDrawable(stateList);
		this.typeButtons[3].setTextSize(16);
		this.typeButtons[3].setPadding(20, 0, 0, 0);
		this.typeButtons[3].setGravity(17);
		this.typeButtons[3].setTextColor(Color.rgb(231, 225, 203));
		this.typeButtons[3].setText(UiText.forestry);
		// The second row, at y 125, holds the last two buttons at x 68 and 175. Their markers use
		// the same +60, +16 offset.
		param = new AbsoluteLayout.LayoutParams(91, 39, 68, 125);
		absLayout.addView(this.typeButtons[3], param);
		
		this.typeMarkers[3] = new ImageView(context);
		this.typeMarkers[3].setImageResource(R.drawable.choice_0);
		param = new AbsoluteLayout.LayoutParams(26, 20, 128, 141);
		absLayout.addView(this.typeMarkers[3], param);
		this.typeButtons[3].setOnClickListener(new ForestryTypeClickListener(this));
		
		stateList = new StateListDrawable();
		stateList.addState(View.SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_tin2));
		stateList.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_tin2));
		stateList.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_tin1));
		this.typeButtons[4] = new Button(context);
		this.typeButtons[4].setBackgroundDrawable(stateList);
		this.typeButtons[4].setTextSize(16);
		this.typeButtons[4].setPadding(20, 0, 0, 0);
		this.typeButtons[4].setGravity(17);
		this.typeButtons[4].setTextColor(Color.rgb(231, 225, 203));
		this.typeButtons[4].setText(UiText.agriculture);
		param = new AbsoluteLayout.LayoutParams(91, 39, 175, 125);
		absLayout.addView(this.typeButtons[4], param);
		
		this.typeMarkers[4] = new ImageView(context);
		this.typeMarkers[4].setImageResource(R.drawable.choice_0);
		param = new AbsoluteLayout.LayoutParams(26, 20, 235, 141);
		absLayout.addView(this.typeMarkers[4], param);
		this.typeButtons[4].setOnClickListener(new AgricultureTypeClickListener(this));
		
		// Two drawables that AnimatedFrameView alternates, each given a frameTimes entry of 200.
		int[] frameIds = {R.drawable.map_down_1, R.drawable.map_down_2};
		int[] frameTimes = {200, 200};
		AnimatedFrameView animatedFrameView = new AnimatedFrameView(context, frameIds, frameTimes);
		param = new AbsoluteLayout.LayoutParams(26, 27, 154, 160);
		absLayout.addView(animatedFrameView, param);
		
		farmNameText = new TextView(context);
		farmNameText.setTextSize(16);
		farmNameText.setTextColor(Color.rgb(66, 40, 27));
		// -2 is WRAP_CONTENT, so this label sizes to its text. farmNoteText below has a fixed
		// width of 294 instead, so a long description wraps.
		param = new AbsoluteLayout.LayoutParams(-2, -2, 14, 197);
		absLayout.addView(farmNameText, param);
		
		farmNoteText = new TextView(context);
		farmNoteText.setTextSize(14);
		farmNoteText.setTextColor(Color.rgb(66, 40, 27));
		param = new AbsoluteLayout.LayoutParams(294, -2, 17, 217);
		absLayout.addView(farmNoteText, param);
		
		TextView textView = new TextView(context);
		textView.setTextSize(14);
		textView.setTextColor(Color.RED);
		textView.setText(UiText.farmRecreateTips);
		param = new AbsoluteLayout.LayoutParams(-2, -2, 12, 270);
		absLayout.addView(textView, param);
		
		textView = new TextView(context);
		textView.setTextSize(16);
		textView.setTextColor(Color.rgb(66, 40, 27));
		textView.setText(UiText.initFarm);
		param = new AbsoluteLayout.LayoutParams(-2, -2, 12, 292);
		absLayout.addView(textView, param);
		
		this.resourceIcons = new ImageView[4];
		for (int i = 0; i < 4; i++)
		{
			this.resourceIcons[i] = new ImageView(context);
			this.resourceIcons[i].setImageResource(this.resourceIconIds[0][i]);
			// Slots step 74 across from x 13 (13, 87, 161, 235). They start with row 0 and are
			// switched to the actual type by refreshSelection.
			param = new AbsoluteLayout.LayoutParams(-2, -2, i * 74 + 13, 314);
			absLayout.addView(this.resourceIcons[i], param);
		}
		
		this.resourceCounts = new TextView[4];
		for (int i = 0; i < 4; i++)
		{
			this.resourceCounts[i] = new TextView(context);
			this.resourceCounts[i].setTextSize(14);
			this.resourceCounts[i].setTextColor(Color.rgb(66, 40, 27));
			// This "x1" text is replaced at the end of this method, when refreshSelection writes
			// "name  x1" for the selected row.
			this.resourceCounts[i].setText(this.resourceNames[0][i] + "x1");
			param = new AbsoluteLayout.LayoutParams(-2, -2, i * 73 + 25, 392);
			absLayout.addView(this.resourceCounts[i], param);
		}
		
		stateList = new StateListDrawable();
		stateList.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_2));
		stateList.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
		Button button = new Button(context);
		button.setBackgroundDrawable(stateList);
		button.setText(UiText.create);
		button.setTextColor(Color.rgb(66, 40, 27));
		button.setPadding(0, 0, 0, 0);
		button.setGravity(17);
		button.setOnClickListener(new CreateFarmClickListener(this));
		// Both bottom buttons are placed from the screen size. With a width of 320, this one is at
		// 320 / 2 - 30 = 130, and the back button is at 320 / 4 + 320 / 2 - 30 = 80 + 160 - 30 =
		// 210. Both sit 52 above the bottom edge.
		param = new AbsoluteLayout.LayoutParams(-2, -2, Screen.width / 2 - 30, Screen.height - 52);
		absLayout.addView(button, param);

		stateList = new StateListDrawable();
		stateList.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_2));
		stateList.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
		button = new Button(context);
		button.setBackgroundDrawable(stateList);
		button.setText(UiText.backHome);
		button.setTextColor(Color.rgb(66, 40, 27));
		button.setPadding(0, 0, 0, 0);
		button.setGravity(17);
		button.setOnClickListener(new SelectBackClickListener(this));
		param = new AbsoluteLayout.LayoutParams(-2, -2, Screen.width / 4 + Screen.width / 2 - 30, Screen.height - 52);
		absLayout.addView(button, param);
		
		this.refreshSelection();
	}
	
	/**
	 * 选择类型发生变化时刷新显示。
	 */
	final void refreshSelection()
	{
		// Resets all five buttons to the unselected colour and state and hides every marker, then
		// highlights only the selected one, so exactly one type is marked whatever was chosen
		// before. Requires buildSelectPanel to have run, because the arrays are null before that.
		for (int i = 0; i < 5; i++)
		{
			this.typeButtons[i].setTextColor(Color.rgb(231, 225, 203));
			this.typeButtons[i].setSelected(false);
			this.typeMarkers[i].setVisibility(View.INVISIBLE);
		}
		
		this.typeButtons[this.selectedType].setTextColor(Color.rgb(66, 40, 27));
		this.typeButtons[this.selectedType].setSelected(true);
		this.typeMarkers[this.selectedType].setVisibility(View.VISIBLE);
		// The title and description come from typeDescriptions, and the icons and names come from
		// the matching row of the two resource tables.
		this.farmNameText.setText(this.typeDescriptions[this.selectedType][0]);
		this.farmNoteText.setText(this.typeDescriptions[this.selectedType][1]);
		
		for (int i = 0; i < 4; i++)
		{
			this.resourceIcons[i].setImageResource(this.resourceIconIds[this.selectedType][i]);
		}
		
		for (int i = 0; i < 4; i++)
		{
			this.resourceCounts[i].setText(this.resourceNames[this.selectedType][i] + "  x1");
		}
	}
	
	/**
	 * Fills absLayout with the overview of an existing farm. names and values are read as parallel
	 * arrays: index 0 owner, 1 money, 2 to 5 the four buildings, 6 guard and 7 time. If either
	 * array has fewer than eight entries, it returns before adding anything and showPanel shows an
	 * empty layout. farmData must not be null, since getNames is called on it.
	 */
	private void buildFarmPanel(AbsoluteLayout absLayout, FarmPlot farmData)
	{
		String names[] = farmData.getNames();
		String values[] = farmData.getValues();
		if (names.length < 8 || values.length < 8) return;
		
		ImageView imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.bg_24_1_content);
		absLayout.addView(imageView, new AbsoluteLayout.LayoutParams(309, 335, 5, 60));
		
		OutlinedText label1 = new OutlinedText(context, 3, 0, 16777215);
		label1.setText(UiText.farm + UiText.overview);
		label1.baseline = 14;
		label1.paint.setTextSize(label1.baseline);
		absLayout.addView(label1, new AbsoluteLayout.LayoutParams(-2, -2, 13, 54));
		
		TextView textView = new TextView(context);
		textView.setTextSize(14);
		textView.setTextColor(Color.rgb(62, 34, 23));
		textView.setText(GameUtils.getString(R.string.FARM_OWNER));
		absLayout.addView(textView, new AbsoluteLayout.LayoutParams(-2, -2, 20, 82));
		
		textView = new TextView(context);
		textView.setTextSize(14);
		textView.setTextColor(Color.rgb(62, 34, 23));
		textView.setText(GameUtils.getString(R.string.MONEY4));
		absLayout.addView(textView, new AbsoluteLayout.LayoutParams(-2, -2, 20, 128));
		
		textView = new TextView(context);
		textView.setTextSize(14);
		textView.setTextColor(Color.rgb(62, 34, 23));
		textView.setText(GameUtils.getString(R.string.FARM_GUARD));
		absLayout.addView(textView, new AbsoluteLayout.LayoutParams(-2, -2, 20, 326));
		
		textView = new TextView(context);
		textView.setTextSize(14);
		textView.setTextColor(Color.rgb(62, 34, 23));
		textView.setText(UiText.guardTime);
		absLayout.addView(textView, new AbsoluteLayout.LayoutParams(-2, -2, 20, 367));
		
		ImageView iconView1 = new ImageView(context);
		iconView1.setImageResource(R.drawable.icon_farmpt);
		absLayout.addView(iconView1, new AbsoluteLayout.LayoutParams(-2, -2, 80, 120));

		ImageView iconView2 = new ImageView(context);
		iconView2.setImageResource(R.drawable.icon_prote0);
		absLayout.addView(iconView2, new AbsoluteLayout.LayoutParams(-2, -2, 80, 320));
		
		ImageView iconView3 = new ImageView(context);
		iconView3.setImageResource(R.drawable.icon_time0);
		absLayout.addView(iconView3, new AbsoluteLayout.LayoutParams(-2, -2, 80, 360));
		
		// ownerText and moneyText show values[0] and values[1] on the same rows as the FARM_OWNER
		// and MONEY4 labels (y 82 and 128).
		this.ownerText = new TextView(context);
		this.ownerText.setTextColor(Color.rgb(62, 33, 25));
		this.ownerText.setTextSize(14);
		// Gravity 5 is Gravity.RIGHT, so values line up at the right edge of the 180-wide column
		// that starts at x 120.
		this.ownerText.setGravity(5);
		this.ownerText.setText(values[0]);
		AbsoluteLayout.LayoutParams param = new AbsoluteLayout.LayoutParams(180, -2, 120, 82);
		absLayout.addView(this.ownerText, param);
		
		this.moneyText = new TextView(context);
		this.moneyText.setTextColor(Color.rgb(62, 33, 25));
		this.moneyText.setTextSize(14);
		this.moneyText.setGravity(5);
		this.moneyText.setText(values[1]);
		param = new AbsoluteLayout.LayoutParams(180, -2, 120, 128);
		absLayout.addView(this.moneyText, param);
		
		// 建筑名称
		this.buildingNames = new TextView[4];
		for (int i = 0; i < 4; i++)
		{
			this.buildingNames[i] = new TextView(context);
			this.buildingNames[i].setTextSize(14);
			this.buildingNames[i].setTextColor(Color.rgb(62, 34, 23));
			// Building names drop their first two characters, and a name shorter than two
			// characters makes substring throw. The rows start at y 165 and step 40: 165, 205,
			// 245, 285.
			this.buildingNames[i].setText(names[i+2].substring(2));  // 去掉前两个字符
			
			param = new AbsoluteLayout.LayoutParams(-2, -2, 20, i * 40 + 165);
			absLayout.addView(this.buildingNames[i], param);
		}
		
		// 建筑图标
		this.buildingIcons = new ImageView[4];
		for (int i = 0; i < 4; i++)
		{
			this.buildingIcons[i] = new ImageView(context);
			String name = names[i+2];
			int iconId = R.drawable.icon_farmpt;
			// The first matching keyword wins, checked in the order mine, field, wood, pond. A
			// name containing none of them keeps the icon_farmpt default. Icons sit 5 above their
			// text rows (160, 200, 240, 280).
			if (name.contains(GameUtils.getString(R.string.FARM_BUILDING_MINE)))
			{
				iconId = R.drawable.icon_mine0;
			} else if (name.contains(GameUtils.getString(R.string.FARM_BUILDING_FIELD)))
			{
				iconId = R.drawable.icon_tin0;
			} else if (name.contains(GameUtils.getString(R.string.FARM_BUILDING_WOOD)))
			{
				iconId = R.drawable.icon_wood0;
			} else if (name.contains(GameUtils.getString(R.string.FARM_BUILDING_POND)))
			{
				iconId = R.drawable.icon_fish0;
			}
			
			this.buildingIcons[i].setImageResource(iconId);
			param = new AbsoluteLayout.LayoutParams(-2, -2, 80, i * 40 + 160);
			absLayout.addView(this.buildingIcons[i], param);
		}
		
		// 建筑状态
		this.buildingDetails = new TextView[4];
		for (int i = 0; i < 4; i++)
		{
			this.buildingDetails[i] = new TextView(context);
			this.buildingDetails[i].setTextColor(Color.rgb(62, 33, 25));
			this.buildingDetails[i].setTextSize(14);
			this.buildingDetails[i].setGravity(5);
			// Values are parsed with Html.fromHtml, so they may carry markup. When a value does
			// not contain the FREE_NOW string, the text is set again with UiText.complete
			// appended, replacing the text set just before.
			this.buildingDetails[i].setText(Html.fromHtml(values[i+2]));
			if (!values[i+2].contains(GameUtils.getString(R.string.FREE_NOW))) {
				this.buildingDetails[i].setText(Html.fromHtml(values[i+2] + UiText.complete));
			}
			
			param = new AbsoluteLayout.LayoutParams(180, -2, 120, i * 40 + 165);
			absLayout.addView(this.buildingDetails[i], param);
		}
		
		this.guardText = new TextView(context);
		this.guardText.setTextColor(Color.rgb(62, 33, 25));
		this.guardText.setTextSize(14);
		this.guardText.setGravity(5);
		// Indices 6 and 7 are read here, which is why the check at the top requires eight entries.
		this.guardText.setText(values[6]);
		param = new AbsoluteLayout.LayoutParams(180, -2, 120, 326);
		absLayout.addView(this.guardText, param);
		
		this.timeText = new TextView(context);
		this.timeText.setTextColor(Color.rgb(62, 33, 25));
		this.timeText.setTextSize(14);
		this.timeText.setGravity(5);
		this.timeText.setText(values[7]);
		param = new AbsoluteLayout.LayoutParams(180, -2, 120, 367);
		absLayout.addView(this.timeText, param);
		
		// 删除
		StateListDrawable statelistdrawable = new StateListDrawable();
		// The delete button uses the but_21 images, while the other three bottom buttons share
		// but_21a. All four sit 60 above the bottom edge at x 4, 80, 156 and 232.
		statelistdrawable.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21_2));
		statelistdrawable.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21_1));
		Button button = new Button(context);
		button.setBackgroundDrawable(statelistdrawable);
		button.setTextSize(14);
		button.setTextColor(Color.rgb(69, 45, 21));
		button.setPadding(0, 0, 0, 0);
		button.setGravity(17);
		button.setText(GameUtils.getString(R.string.FARM_DELETE));
		button.setOnClickListener(new DeleteFarmClickListener(this));
		param = new AbsoluteLayout.LayoutParams(-2, -2, 4, Screen.height - 60);
		absLayout.addView(button, param);
		
		// 管理
		statelistdrawable = new StateListDrawable();
		statelistdrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_2));
		statelistdrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
		button = new Button(context);
		button.setBackgroundDrawable(statelistdrawable);
		button.setTextSize(14);
		button.setTextColor(Color.rgb(69, 45, 21));
		button.setPadding(0, 0, 0, 0);
		button.setGravity(17);
		button.setText(GameUtils.getString(R.string.FARM_BUILDING_MANAGE));
		button.setOnClickListener(new ManageFarmClickListener(this));
		param = new AbsoluteLayout.LayoutParams(-2, -2, 80, Screen.height - 60);
		absLayout.addView(button, param);
		
		// 进入
		statelistdrawable = new StateListDrawable();
		statelistdrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_2));
		statelistdrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
		button = new Button(context);
		button.setBackgroundDrawable(statelistdrawable);
		button.setTextSize(14);
		button.setTextColor(Color.rgb(69, 45, 21));
		button.setPadding(0, 0, 0, 0);
		button.setGravity(17);
		button.setText(GameUtils.getString(R.string.FARM_ENTER));
		button.setOnClickListener(new EnterFarmClickListener(this));
		param = new AbsoluteLayout.LayoutParams(-2, -2, 156, Screen.height - 60);
		absLayout.addView(button, param);
		
		statelistdrawable = new StateListDrawable();
		statelistdrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_2));
		statelistdrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
		button = new Button(context);
		button.setBackgroundDrawable(statelistdrawable);
		button.setText(UiText.backHome);
		button.setTextColor(Color.rgb(66, 40, 27));
		button.setPadding(0, 0, 0, 0);
		button.setGravity(17);
		button.setOnClickListener(new FarmBackClickListener(this));
		param = new AbsoluteLayout.LayoutParams(-2, -2, 232, Screen.height - 60);
		absLayout.addView(button, param);
	}
	
	/**
	 * Builds a fresh layout for panelType 0 (selection) or 1 (farm overview), and any other value
	 * leaves it empty. farmData is read only for type 1.
	 */
	public final void showPanel(int panelType, FarmPlot farmData)
	{
		AbsoluteLayout absLayout = new AbsoluteLayout(context);
		switch (panelType)
		{
		case 0:
			this.buildSelectPanel(absLayout);
			break;
		case 1:
			this.buildFarmPanel(absLayout, farmData);
			break;
		}
		
		// The new panel is fully built before the old children are removed, so the swap happens in
		// one step and every call discards the previous panel's views.
		this.removeAllViews();
		this.addView(absLayout);
	}
}
