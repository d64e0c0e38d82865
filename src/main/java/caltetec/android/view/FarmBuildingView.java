/*
 * Builds a fixed-layout panel of four farm-building slots, each with an image, an underlined
 * name-and-level label, a status line and an upgrade icon, plus close, delete, manage and enter
 * controls. The constructor creates every widget and one FarmBuildingData per slot.
 * updateBuildings then fills slot i from the i-th FarmBuilding's info array, caching type, level
 * and remaining upgrade seconds. Clicks go to listener objects that each receive this view. Row
 * views carry their slot index as their id.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.FarmBuilding;
import caltetec.android.main.ViewDraw;

public class FarmBuildingView extends MMO2LayOut
{
	/**
	 * Four parallel per-slot widget arrays, each of length 4. The constructor fills them, and
	 * updateBuildings writes into them using the same slot index.
	 */
	private ImageView[] m_arrBuildings = null;
	private TextView[] m_arrLevels = null;
	private TextView[] m_arrStatus = null;
	private ImageView[] m_arrUpgrades = null;
	
	/**
	 * Both tables are indexed by the building type from data[1], so valid types are 0 to 4. Entry
	 * 0 has an empty name and resource id 0. The names are resolved each time a view is
	 * constructed.
	 */
	private String[] m_arrBuildingNames = {"", Common.getString(R.string.FARM_BUILDING_POND), Common.getString(R.string.FARM_BUILDING_MINE), Common.getString(R.string.FARM_BUILDING_WOOD), AndroidText.farmBuildingOther};
	private int[] m_arrBuildingImages = {0, R.drawable.farm_3, R.drawable.farm_4, R.drawable.farm_2, R.drawable.farm_1};
	public int selectedSlot = -1;
	FarmBuildingData selectedData;
	
	public FarmBuildingData getSelectedData() {
		return selectedData;
	}
	public int getCurrentIndex() {
		return currentIndex;
	}
	int currentIndex;
	FarmBuildingData[] buildingData;
	
	public FarmBuildingView(Context context, short level)
	{
		super(context, level);
		Paint paint = new Paint();
		ViewDraw.addBackgroundViews(context, this);
		ImageView iv_bg = new ImageView(context);
		iv_bg.setBackgroundResource(R.drawable.bg_24_2_content);
		addView(iv_bg, new AbsoluteLayout.LayoutParams(311, 341, 4, 60));
		paint.setTextSize(20);
		// The title is measured at size 20 to match setBorderTextSize(20) below, so the centering
		// uses the real drawn width.
		int iStartX = ViewDraw.getTextWidth(AndroidText.farmBuildingTitle, paint);
		BorderTextView tv_title = new BorderTextView(context, 4, 0, 16777215);
		tv_title.setBorderText(AndroidText.farmBuildingTitle);
		tv_title.setBorderTextSize(20);
		// The title is centered by subtracting half its width from ViewDraw.centerX. For example,
		// a 100 px title starts at centerX - 50.
		addView(tv_title, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.centerX - iStartX / 2, 15));
		StateListDrawable imageBg = new StateListDrawable();
		// A StateListDrawable uses the first state set that matches. The pressed set is added
		// before the plain enabled set; otherwise the enabled image would also match while the
		// button is pressed.
		imageBg.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_2));
		imageBg.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_1));
		ImageView iv_close = new ImageView(context);
		iv_close.setImageDrawable(imageBg);
		iv_close.setOnClickListener(new FarmBuildingCloseListener(this));
		addView(iv_close, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 2));
		BorderTextView tv_farm_name = new BorderTextView(context, 3, 0, 16777215);
		tv_farm_name.setBorderText(Common.getString(R.string.FARM_BUILDING_MANAGE));
		tv_farm_name.setBorderTextSize(14);
		addView(tv_farm_name, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 13, 54));
		m_arrBuildings = new ImageView[4];
		// Slots sit 81 px apart vertically, and slot i's image top is at 81*i + 81. So slot 0 is
		// at y=81 and slot 3 at y=324.
		for (int i = 0; i < 4; i++)
		{
			m_arrBuildings[i] = new ImageView(context);
			AbsoluteLayout.LayoutParams pa = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 27, 81 * i + 81);
			addView(m_arrBuildings[i], pa);
			// The id equals the slot index, which ties each image, and the single listener type
			// shared across rows, to its slot.
			m_arrBuildings[i].setId(i);
			m_arrBuildings[i].setOnClickListener(new BuildingClickListener(this));
		}
		m_arrLevels = new TextView[4];
		for (int i = 0; i < 4; i++)
		{
			m_arrLevels[i] = new TextView(context);
			m_arrLevels[i].setTextColor(Color.rgb(62, 33, 25));
			m_arrLevels[i].setTextSize(14);
			// The level label sits 9 px below its slot's image top, at x=106.
			AbsoluteLayout.LayoutParams pa = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 106, 81 * i + 90);
			addView(m_arrLevels[i], pa);
		}
		m_arrStatus = new TextView[4];
		for (int i = 0; i < 4; i++)
		{
			m_arrStatus[i] = new TextView(context);
			m_arrStatus[i].setTextColor(Color.rgb(62, 33, 25));
			m_arrStatus[i].setTextSize(14);
			// The status line sits 46 px below its slot's image top, under the level label.
			AbsoluteLayout.LayoutParams pa = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 106, 81 * i + 127);
			addView(m_arrStatus[i], pa);
		}
		m_arrUpgrades = new ImageView[4];
		for (int i = 0; i < 4; i++)
		{
			StateListDrawable upgradeBg = new StateListDrawable();
			// The selected state comes first, so a slot that updateBuildings marks as upgrading
			// shows icon_lvup1_0 even while it is pressed. The pressed image shows only on slots
			// that are not selected.
			upgradeBg.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_lvup1_0));
			upgradeBg.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_lvup2));
			upgradeBg.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_lvup1));
			m_arrUpgrades[i] = new ImageView(context);
			m_arrUpgrades[i].setImageDrawable(upgradeBg);
			m_arrUpgrades[i].setId(i);
			m_arrUpgrades[i].setOnClickListener(new UpgradeClickListener(this));
			AbsoluteLayout.LayoutParams pa = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 266, 81 * i + 121);
			addView(m_arrUpgrades[i], pa);
		}
		// Three action buttons share y=420: delete at x=4, manage at x=150 and enter at x=232.
		StateListDrawable bg = new StateListDrawable();
		bg.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21_2));
		bg.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21_1));
        Button btn_buyRights = new Button(context);     
        btn_buyRights.setBackgroundDrawable(bg);
        btn_buyRights.setTextSize(14);
        btn_buyRights.setTextColor(Color.rgb(69, 45, 21));
        btn_buyRights.setPadding(0, 0, 0, 0);
        btn_buyRights.setGravity(Gravity.CENTER);
        btn_buyRights.setText(Common.getString(R.string.FARM_DELETE));
        btn_buyRights.setOnClickListener(new DeleteClickListener3(this));
        addView(btn_buyRights, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 4, 420));
        
        StateListDrawable bg1 = new StateListDrawable();
        bg1.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_2));
        bg1.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
        Button btn_ok1 = new Button(context);     
        btn_ok1.setBackgroundDrawable(bg1);
        btn_ok1.setTextSize(14);
        btn_ok1.setTextColor(Color.rgb(69, 45, 21));
        btn_ok1.setPadding(0, 0, 0, 0);
        btn_ok1.setGravity(Gravity.CENTER);
        btn_ok1.setText(AndroidText.farmManageText);
        btn_ok1.setOnClickListener(new ManageClickListener(this));
        addView(btn_ok1, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 150, 420));
        
        StateListDrawable bg2 = new StateListDrawable();
        bg2.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_2));
        bg2.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
        Button btn_ok2 = new Button(context);     
        btn_ok2.setBackgroundDrawable(bg2);
        btn_ok2.setTextSize(14);
        btn_ok2.setTextColor(Color.rgb(69, 45, 21));
        btn_ok2.setPadding(0, 0, 0, 0);
        btn_ok2.setGravity(Gravity.CENTER);
        btn_ok2.setText(Common.getString(R.string.FARM_ENTER));
        btn_ok2.setOnClickListener(new EnterClickListener(this));
        addView(btn_ok2, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 232, 420));
        
        // One data object is created per slot up front, so updateBuildings can assign fields
        // without null checks. Each object keeps a back-reference to this view.
        buildingData = new FarmBuildingData[4];
        for(int i=0;i<4;i++) {
			buildingData[i] = new FarmBuildingData(this);
        }
	}
	
	/**
	 * The panel's look comes entirely from child widgets added in the constructor, so these hooks
	 * have nothing to do.
	 */
	@Override
	public void draw(Canvas canvas, int x, int y, Paint paint) {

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
	 * Vector entry i is written to slot i, so the vector must hold at most four entries. A fifth
	 * entry would index past the length-4 arrays. A null entry or a null info array leaves that
	 * slot showing whatever it showed before.
	 */
	public void updateBuildings(Vector v) {
		if(v.size()>=0 ) {
			for (int i=0;i<v.size();i++){
				FarmBuilding building = (FarmBuilding) v.elementAt(i);
				if(building!=null) {
					// data[1]: building type, data[2]: level, data[3]: upgrade seconds left
					int[] data = building.getInfo();
					if(data!=null) {
						buildingData[i].imageIndex = data[1];
						buildingData[i].level = data[2];
						buildingData[i].upgradeTime = data[3];
						// data[1] indexes both lookup tables, so a type outside 0 to 4 throws.
						m_arrBuildings[i].setImageResource(m_arrBuildingImages[data[1]]);
						String s = m_arrBuildingNames[data[1]] + " Lv" + data[2];
						// The label is wrapped in u tags, so it renders underlined through
						// Html.fromHtml.
						m_arrLevels[i].setText(Html.fromHtml("<u>"+ s + "</u>"));
						String s1 = "";
						if(data[3]>0) {
							// Remaining seconds are split into whole hours and leftover minutes,
							// and seconds are dropped. For example, 5400 gives hour 1 and min 30.
							// A value of 59 still counts as upgrading but shows 0 hours 0 minutes.
							int hour = data[3]/3600;
							int min = data[3]/60%60;
							s1 = Common.getString(R.string.UPGRADING) + "(" + hour + Common.getString(R.string.HOUR)+ min + Common.getString(R.string.MIN)+")";
						}
						// This is set to the empty string when no upgrade is running, so status
						// text from an earlier call does not linger.
						m_arrStatus[i].setText(s1);
						// The flag is cleared and then set, so on every call the icon's selected
						// state exactly follows whether data[3] > 0.
						m_arrUpgrades[i].setSelected(false);
						if(data[3]>0) {
							m_arrUpgrades[i].setSelected(true);
						}
					}
				}
			}
		}
	}

/**
 * Per-slot cache of the last building type (imageIndex), level and remaining upgrade seconds
 * written by updateBuildings.
 */
public static class FarmBuildingData {
	public FarmBuildingData(FarmBuildingView v) {
		owner = v;
    }
	public int imageIndex;
	public int level;
	public int upgradeTime;
	final FarmBuildingView owner;
}
}
