/*
 * Shows a ten-row detail sheet for one FarmBuilding, with a label column and a value column, a
 * hint line and an OK button. setBuilding must run first: it stores the building and a mode number
 * and fills every row. It also decides whether the worker and tool rows show selector markers and
 * whether times are computed or read from stored values. setWorkerCount and setTool write the
 * player's choice into that same FarmBuilding, redraw their own rows, then call refreshDetails to
 * recompute the point and time rows. The click listeners for rows 0 to 4 and for OK and close each
 * receive this view.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.FarmBuilding;
import caltetec.android.main.Item;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class FarmProduceDetailView extends MMO2LayOut
{
	private TextView nameText = null;
	private ImageView[] rowBackgrounds = null;
	/**
	 * Ten value cells, with row i matching labels[i]. In order they are worker, tool 1 name and
	 * effect, tool 2 name and effect, produce cost, current amount, produce points, completion
	 * time and steal-defend time.
	 */
	TextView[] valueTexts = null;
	private TextView hintText = null;
	private ImageView okButton = null;
	/**
	 * These strings are static, so they are resolved once when the class initializes, and Common
	 * must already be able to supply them then. Their order must match the valueTexts rows.
	 */
	private static final String[] labels = {Common.getString(R.string.FARM_WORKER), 
		Common.getString(R.string.FARM_TOOLS) +"1", 
		Common.getString(R.string.FARM_TOOLS_EFEECT), 
		Common.getString(R.string.FARM_TOOLS) +"2",
		Common.getString(R.string.FARM_TOOLS_EFEECT),
		Common.getString(R.string.FARM_PRODUCE_REQ),
		Common.getString(R.string.FARM_CURRENT_POINT),
		Common.getString(R.string.FARM_PRODUCE_POINT),
		Common.getString(R.string.COMPLETE_TIME),
		Common.getString(R.string.FARM_STEAL_DEFEND_TIME)};
	public FarmBuilding building = null;
	/**
	 * Mode number set by setBuilding. Mode 1 is the editable setup form. Modes 2 and 3 are views.
	 * Mode 3 also shows "--" for the current amount. Mode 4 hides the OK button and the hint.
	 */
	public int type;
	
	public FarmProduceDetailView(Context context, short level)
	{
		super(context, level);
		Paint paint = new Paint();
		ViewDraw.addBackgroundViewsOptional(context, this, true);
		paint.setTextSize(20);
		int iStartX = ViewDraw.getTextWidth(AndroidText.farmProduceTitle, paint);
		BorderTextView tv_title = new BorderTextView(context, 4, 0, 16777215);
		tv_title.setBorderText(AndroidText.farmProduceTitle);
		tv_title.setBorderTextSize(20);
		addView(tv_title, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.centerX - iStartX / 2, 15));
		StateListDrawable imageBg = new StateListDrawable();
		imageBg.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_2));
		imageBg.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_1));
		ImageView iv_close = new ImageView(context);
		iv_close.setImageDrawable(imageBg);
		iv_close.setOnClickListener(new ProduceCloseListener(this));
		addView(iv_close, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 2));
		
		ImageView iv_pick_bg01 = new ImageView(context);
		iv_pick_bg01.setImageResource(R.drawable.list_2_top);
		addView(iv_pick_bg01, new AbsoluteLayout.LayoutParams(312, 36, 4, 47));
		
		nameText = new TextView(context);
		nameText.setTextColor(Color.rgb(62, 33, 25));
		nameText.setTextSize(15);
		nameText.setText(AndroidText.farmProduceName);
		addView(nameText, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 135, 55));
		
		// Rows are 36 px tall and spaced 35 px apart starting at y=82, so each one overlaps the
		// next by 1 px. Even rows use list_2_2 and odd rows list_2_1, which gives alternating
		// stripes.
		rowBackgrounds = new ImageView[10];
		for (int i = 0; i < 10; i++)
		{
			rowBackgrounds[i] = new ImageView(context);
			if (i % 2 == 0)
			{
				rowBackgrounds[i].setImageResource(R.drawable.list_2_2);
			}
			else
			{
				rowBackgrounds[i].setImageResource(R.drawable.list_2_1);
			}
			AbsoluteLayout.LayoutParams pa = new AbsoluteLayout.LayoutParams(312, 36, 4, 35 * i + 82);
			addView(rowBackgrounds[i], pa);
		}
		for (int i = 0; i < 10; i++)
		{
			TextView labelTextView = new TextView(context);
			labelTextView.setTextColor(Color.rgb(62, 33, 25));
			labelTextView.setTextSize(14);
			labelTextView.setText(labels[i]);
			addView(labelTextView, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 14, 35 * i + 90));
		}
		valueTexts = new TextView[10];
		for (int i = 0; i < 10; i++)
		{
			// The cells are single-line, 175 px wide and right-aligned. Rows 1 to 4 also get
			// marquee ellipsizing with a repeat limit of -1, which makes overlong tool names and
			// effects scroll without end.
			valueTexts[i] = new MarqueeTextView(context);
			valueTexts[i].setTextColor(Color.rgb(62, 33, 25));
			valueTexts[i].setTextSize(14);
			valueTexts[i].setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			valueTexts[i].setSingleLine(true);
			AbsoluteLayout.LayoutParams pa = new AbsoluteLayout.LayoutParams(175, 25, 130, 35 * i + 88);
			addView(valueTexts[i], pa);
			// Only rows 0 to 4 react to clicks: worker, then tool 1, tool 1 effect, tool 2 and
			// tool 2 effect.
			if(i==0) valueTexts[i].setOnClickListener(new WorkerClickListener(this));
			if(i==1) {
				 valueTexts[i].setEllipsize(TextUtils.TruncateAt.MARQUEE);
				 valueTexts[i].setMarqueeRepeatLimit(-1);
				valueTexts[i].setOnClickListener(new ToolClickListener(this));
			}
			if(i==2) {
				 valueTexts[i].setEllipsize(TextUtils.TruncateAt.MARQUEE);
				 valueTexts[i].setMarqueeRepeatLimit(-1);
				valueTexts[i].setOnClickListener(new ToolEffectClickListener(this));
			}
			
			if(i==3) {
				 valueTexts[i].setEllipsize(TextUtils.TruncateAt.MARQUEE);
				 valueTexts[i].setMarqueeRepeatLimit(-1);
				valueTexts[i].setOnClickListener(new Tool2ClickListener(this));
			}
			if(i==4) {
				 valueTexts[i].setEllipsize(TextUtils.TruncateAt.MARQUEE);
				 valueTexts[i].setMarqueeRepeatLimit(-1);
				valueTexts[i].setOnClickListener(new Tool2EffectClickListener(this));
			}
			
		}
		hintText = new TextView(context);
		hintText.setTextColor(Color.rgb(62, 33, 25));
		hintText.setTextSize(15);
		hintText.setText(AndroidText.farmProduceHint);
		addView(hintText, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 194, 444));
		
		StateListDrawable okBg = new StateListDrawable();
		okBg.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.ok_4_2));
		okBg.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.ok_4_1));
		okButton = new ImageView(context);
		okButton.setImageDrawable(okBg);
		okButton.setOnClickListener(new OkClickListener(this));
		addView(okButton, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 257, 432));
	}
	
	/**
	 * This requires setBuilding to have stored a building first. It writes the new level into that
	 * shared FarmBuilding and recomputes the cost from level, worker level and product type. For
	 * example, setWorkerCount(3) sets workerLevel to 3 before calcProduceCost runs. It then
	 * refreshes rows 7 to 9.
	 */
	public void setWorkerCount(int count) {
		building.workerLevel = count;
		String extra = "(" + Common.colorText(AndroidText.farmSelectWorker, 16711680) + ")";
		String workerInfo = building.workerLevel + AndroidText.workerLevelSuffix + extra; 
		valueTexts[0].setText(Html.fromHtml(workerInfo));
		int fValue = FarmBuilding.calcProduceCost(building.level, building.workerLevel, building.productType);
		String needMoneyInfo = fValue + Common.getString(R.string.MONEY4);
		valueTexts[5].setText(Html.fromHtml(needMoneyInfo));
		refreshDetails();
	}
	
	static final String AVAIL_TOOL = "选择道具";
	static final String NO_TOOL = "无道具";
	
	
	/**
	 * Slot 1 selects tool 1, and any other value selects tool 2. A null tool resets the id to 0
	 * but keeps the old name. Because the display checks id > 0, it then falls back to NO_TOOL.
	 * The tip is stored as the effect text either way.
	 */
	public void setTool(int slot, String tip, Item tool) {
		if(slot==1) {
			if(tool==null) {
				building.tool1Id = 0;
			} else {
				building.tool1Id = tool.itemId;
				building.tool1Name = tool.name;
			}
			building.tool1Effect = tip;
		} else {
			if(tool==null) {
				building.tool2Id = 0;
			} else {
				building.tool2Id = tool.itemId;
				building.tool2Name = tool.name;
			}
			building.tool2Effect = tip;
		}
		// Here the AVAIL_TOOL marker is always appended. setBuilding appends it only in mode 1.
		if(slot==1) {
			String name = NO_TOOL;
			if(building.tool1Id>0) {name = building.tool1Name;}
			name= name + "(" + Common.colorText(AVAIL_TOOL, 16711680) + ")";
			valueTexts[1].setText(Html.fromHtml(name));
			valueTexts[2].setText(Html.fromHtml(building.tool1Effect));
		} else {
			String name = NO_TOOL;
			if(building.tool2Id>0) {name = building.tool2Name;}
			name= name + "(" + Common.colorText(AVAIL_TOOL, 16711680) + ")";
			valueTexts[3].setText(Html.fromHtml(name));
			valueTexts[4].setText(Html.fromHtml(building.tool2Effect));
		}
		refreshDetails();
	}
	/**
	 * Only rows 7 to 9 are redrawn. In mode 1 the values come from the building's own
	 * calculations, with the points taken from World.farmInfo. Every other mode shows the stored
	 * points, the completion text and the defend time left.
	 */
	private void refreshDetails() {
		if(type==1)
		{
			valueTexts[7].setText(Html.fromHtml(building.calcProducePoint(World.farmInfo)+Common.getString(R.string.POINT)));
			valueTexts[8].setText(Html.fromHtml(BuildingPanel.formatDuration(building.getProduceDuration(), false)));
			valueTexts[9].setText(Html.fromHtml(BuildingPanel.formatDuration(building.getDefendDuration(), false)));
		} else {
			valueTexts[7].setText(Html.fromHtml(building.producePoint+Common.getString(R.string.POINT)));
			valueTexts[8].setText(Html.fromHtml(building.getCompleteTimeText()));
			valueTexts[9].setText(BuildingPanel.formatDuration(building.getDefendTimeLeft(), false));
		}
	}
	@Override
	public void draw(Canvas canvas, int x, int y, Paint paint)
	{

	}

	@Override
	public void update()
	{

	}

	@Override
	public void onShow()
	{

	}

	@Override
	public void release()
	{

	}
	
	/**
	 * A null building is ignored, so the sheet keeps showing the previous building and mode.
	 */
	public void setBuilding(FarmBuilding b, int type) {
		if(b!=null){
			this.building = b;
			this.type = type;
			String s = FarmBuilding.getTypeName(this.building.type)+ " " + this.building.level + Common.getString(R.string.LEVEL);
			nameText.setText(s);
			// In mode 1, workerLevel on the passed-in FarmBuilding object is reset to 1. So the
			// setup form always starts from a level-1 worker, and the caller's object is changed.
			boolean isEnable = (this.type==1);
			String extra = "";
			if(isEnable) {
				this.building.workerLevel = 1;
				extra = "(" + Common.colorText(AndroidText.farmSelectWorker, 16711680) + ")";
			}
			
			String workerInfo = this.building.workerLevel + "级工人" + extra; 
			valueTexts[0].setText(Html.fromHtml(workerInfo));
			
			String name = NO_TOOL;
			if(this.building.tool1Id>0) {name = this.building.tool1Name;}
			name= name + ((isEnable)? ("(" + Common.colorText(AVAIL_TOOL, 16711680) + ")"):"");
			valueTexts[1].setText(Html.fromHtml(name));
			
			valueTexts[2].setText(Html.fromHtml(this.building.tool1Effect));
			
			name = NO_TOOL;
			if(this.building.tool2Id>0) {name = this.building.tool2Name;}
			name= name + ((isEnable)? ("(" + Common.colorText(AVAIL_TOOL, 16711680) + ")"):"");
			valueTexts[3].setText(Html.fromHtml(name));
			
			valueTexts[4].setText(Html.fromHtml(this.building.tool2Effect));
			
			// The cost row is filled in every mode, using the worker level as it stands after the
			// mode 1 reset above.
			int fValue = FarmBuilding.calcProduceCost(this.building.level, this.building.workerLevel, this.building.productType);
			String needMoneyInfo = fValue + Common.getString(R.string.MONEY4);
			valueTexts[5].setText(Html.fromHtml(needMoneyInfo));
			
			// Modes other than 3 show player stat 109 followed by the MONEY4 text.
			String s1 = (this.type==3)? "--": (Common.colorText(World.player.getStat((byte) 109) + "", 255) + Common.getString(R.string.MONEY4));
			valueTexts[6].setText(Html.fromHtml(s1));
			
			String s5;
			if(isEnable) {
				s5 = building.calcProducePoint(World.farmInfo) +Common.getString(R.string.POINT);
			} else {
				s5 = building.producePoint +Common.getString(R.string.POINT);
			}
			valueTexts[7].setText(Html.fromHtml(s5));
			
			// Mode 1 shows how long production would take. Other modes show the building's
			// completion-time text.
			String s6 = (isEnable)? BuildingPanel.formatDuration(this.building.getProduceDuration(), false): this.building.getCompleteTimeText();
			
			valueTexts[8].setText(Html.fromHtml(s6));
			
			// Mode 1 shows the full defend duration. Other modes show the defend time still left.
			String s7 = (isEnable)? BuildingPanel.formatDuration(this.building.getDefendDuration(), false): BuildingPanel.formatDuration(this.building.getDefendTimeLeft(), false);
					
			valueTexts[9].setText(Html.fromHtml(s7));
			
			// The hint depends on the mode: mode 1 shows the produce hint, modes 2 and 3 the view
			// hint, and mode 4 nothing. Any other mode shows the defend-time text s7.
			String ss = (isEnable)? AndroidText.farmProduceHint: (this.type==2 || this.type==3)?AndroidText.farmProduceViewHint: (this.type==4?"":s7);
			hintText.setText(ss);
			
			// Mode 4 hides the OK button. INVISIBLE keeps its place in the absolute layout, and
			// any other mode shows the button again.
			if(this.type==4) {
				okButton.setVisibility(View.INVISIBLE);
			} else {
				okButton.setVisibility(View.VISIBLE);
			}
		}
	}
}
