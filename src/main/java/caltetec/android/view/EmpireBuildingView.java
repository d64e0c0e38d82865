package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

/**
 * Empire screen listing the 15 building slots under a map image. Slot data arrives through
 * setBuildings.
 */
public class EmpireBuildingView extends MMO2LayOut
{
	Context                     context;
	
	private ImageView           mapImageView      = null;
	private ListView            buildingList      = null;
	private BuildingAdapter adapter = null;
	           
	/**
	 * One entry per slot, indexed by slot number 0..14. The adapter reads this array directly, so
	 * its entries are updated in place.
	 */
	Building[] buildings        = new Building[15];
	Building   selectedBuilding = null;
	
	/**
	 * Building type codes, where index 0 (-1) means no building. A slot's levelIndex points into
	 * this array and into buildingNames, so both must keep the same length and order.
	 */
	public int[] buildingLevels = {-1, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 62, 64, 65, 66, 68, 70, 72};
	
	public String[] buildingNames = {
		Common.getString(R.string.NOBUILDING),
		Common.getString(R.string.BULDING_NAME_51),    Common.getString(R.string.BULDING_NAME_52),
		Common.getString(R.string.BULDING_NAME_53),    Common.getString(R.string.BULDING_NAME_54),
		Common.getString(R.string.BULDING_NAME_55),    Common.getString(R.string.BULDING_NAME_56),
		Common.getString(R.string.BULDING_NAME_57),    Common.getString(R.string.BULDING_NAME_58),
		Common.getString(R.string.BULDING_NAME_59),    Common.getString(R.string.BULDING_NAME_60),
		Common.getString(R.string.BULDING_NAME_62),    Common.getString(R.string.BULDING_NAME_64),
		Common.getString(R.string.BULDING_NAME_65),    Common.getString(R.string.BULDING_NAME_66),
		Common.getString(R.string.BULDING_NAME_68),    Common.getString(R.string.BULDING_NAME_70),
		Common.getString(R.string.BULDING_NAME_72)
	};
	                           	    
	/**
	 * Indexed by list position (slot), not by building type, so it needs at least 15 entries.
	 */
	int[] buildingImages = {
		R.drawable.build1,   R.drawable.build2,     R.drawable.build3,    R.drawable.build4,
		R.drawable.build5,   R.drawable.build6,     R.drawable.build7,    R.drawable.build8,
		R.drawable.build9,   R.drawable.build10,    R.drawable.build11,   R.drawable.build12,    
		R.drawable.build13,  R.drawable.build14,    R.drawable.build15  
	};
	
	public EmpireBuildingView(Context context, short flag) 
	{
		super(context, flag);
		this.context = context;
		
		Paint p = new Paint();
		
		int i = 0;
		// Slots must exist before the adapter is built below. Each slot number stays fixed for the
		// life of the view.
		for(i = 0; i < 15; i++){
			buildings[i] = new Building(this);
			buildings[i].slot = i;
		}
		
		ViewDraw.initBackground(this.context, this);
		
		p.setTextSize(Common.titleTextSize);
		int titleWidth = ViewDraw.getTextWidth(AndroidText.TEXT_EMPIRE_TITLE, p);
		
		// Title
		BorderTextView title = new BorderTextView(this.context, 4, 0, 0xffffff);
		title.setBorderText(AndroidText.TEXT_EMPIRE_BUILDING);
		title.setBorderTextSize(Common.titleTextSize);
		this.addView(title, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, (ViewDraw.screenCenterX - titleWidth / 2), ViewDraw.screenWidth * 15 / 320));

		// button build
		StateListDrawable stateBuild = new StateListDrawable();	
		stateBuild.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_2));
		stateBuild.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_1));
		
		ImageView imageBuild = new ImageView(context);
		imageBuild.setImageDrawable(stateBuild);
		imageBuild.setOnClickListener(new AddBuildingClickListener(this));
		// Sizes are scaled from a 320-wide layout: on a 480-wide screen, 44/320 gives 66 px.
		this.addView(imageBuild, new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 44 / 320, ViewDraw.screenWidth * 44 / 320, 0, ViewDraw.screenWidth * 2 / 320));

		// Map image
		mapImageView = new ImageView(context);
		this.addView(mapImageView, new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 320 / 320, ViewDraw.screenWidth * 134 / 320, 0, ViewDraw.screenWidth * 43 / 320));
		
		// Must follow the creation of mapImageView. The screen opens on map 3.
		setMapImage(3);
		
		TextView planningName = new TextView(context);
    	planningName.setText(AndroidText.TEXT_PLANNING);
    	planningName.setTextColor(Color.rgb(112, 43, 10));
    	planningName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
    	planningName.getPaint().setFakeBoldText(true);
    	this.addView(planningName, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 38 / 320, ViewDraw.screenWidth * 51 / 320));
    	
    	// Building list
    	adapter = new BuildingAdapter(this, context, buildings);
		
		buildingList = new ListView(this.context);
		buildingList.setDividerHeight(0);
		buildingList.setCacheColorHint(Color.GRAY);
		buildingList.setAdapter(adapter);
		buildingList.setClickable(false);
		
		// The list fills the height left below the header. With screenWidth 480 and screenHeight
		// 800 it is 800 - 270 = 530 px tall, starting at y 267.
		this.addView(buildingList, new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 312 / 320, (ViewDraw.screenHeight - ViewDraw.screenWidth * 180 / 320),
				      					    ViewDraw.screenWidth * 4 / 320, ViewDraw.screenWidth * 178 / 320));
	}
	
	public final Building getSelectedBuilding(){
		return selectedBuilding;
	}
	
	@Override
	public final void draw(Canvas canvas, int w, int h, Paint paint){
		
	}
	
	/**
	 * Only 1..4 change the image. Any other value leaves the current image as it is.
	 */
	public final void setMapImage(int mapNo){
		if((mapNo > 0) && (mapNo <= 4)){
			int mapImageID = R.drawable.map_eastland;
			
			switch(mapNo){
				case 4:
					mapImageID = R.drawable.map_maya;
					
					break;
				case 1:
					mapImageID = R.drawable.map_eastland;
					break;
				case 3:
					mapImageID = R.drawable.map_atlantis;
					break;
				case 2:
					mapImageID = R.drawable.map_nodic;
					break;
			}
			
			mapImageView.setImageResource(mapImageID);
		}
	}
	

	/**
	 * Replaces all slot data. Each element is an int[] of at least four values: slot, building
	 * type, level, remaining time. A null list changes nothing, and slots absent from the list end
	 * up empty. Entries with a slot outside 0..14 are skipped, and a later entry for the same slot
	 * overwrites an earlier one.
	 */
	public final void setBuildings(Vector list){
		if(list != null){
			int i = 0;
			
			// Clears every slot first so slots missing from the list don't keep stale values.
			for(i = 0; i < 15; i++){
				buildings[i].levelIndex    = 0;
				buildings[i].buildingType  = 0;
				buildings[i].level         = 0;
				buildings[i].remainingTime = 0;
			}

			for(i = 0; i < list.size(); i++){
				int[] value = (int[])list.get(i);
				if((value[0] < 0) || (value[0] > 14)){
					continue;
				}
				
				// Index of the building type in buildingLevels, 0 when not found
				int j = buildingLevels.length - 1;
				// An unknown type code falls through to 0 and shows as no building, while
				// buildingType keeps the raw code.
				for(; j > 0; j--){
					if(buildingLevels[j] == value[1]) break;
				}
				
				buildings[value[0]].levelIndex    = j;
				buildings[value[0]].buildingType  = value[1];
				buildings[value[0]].level         = value[2];
				buildings[value[0]].remainingTime = value[3];
			}
			
			// A fresh adapter makes every row rebind from the updated slots.
			adapter = new BuildingAdapter(this, context, buildings);
			buildingList.setAdapter(adapter);
		}
	}

	@Override
	public final void onShow()
	{
		
	}

	@Override
	public final void onHide()
	{
		
	}
		
	@Override
	public final void release()
	{
		
	}

/**
 * Mutable data for one slot. The slot is set once, the other fields by setBuildings.
 */
public static class Building
{
	final EmpireBuildingView view;
	public int levelIndex, level, buildingType, remainingTime, slot;

	public Building(EmpireBuildingView view){
	    this.view = view;
	}
}
}
