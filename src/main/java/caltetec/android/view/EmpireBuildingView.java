/*
 * Shows the player's empire buildings as a map picture above a scrolling list of 15 fixed building
 * slots, all placed in absolute positions scaled from a 320-unit-wide design. The constructor
 * creates the slots and all child views. setBuildings then fills the slots from rows of ints and
 * binds a fresh BuildingAdapter. The adapter's getView reads slot data straight from the outer
 * view's buildings array and builds or recycles one row per slot. Each row decides which buttons
 * to show from the slot's type, level and remaining time, and gives each one a listener bound to
 * the row position.
 */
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class EmpireBuildingView extends MMO2LayOut
{
	/**
	 * Kept so the adapter can load row drawables through the outer view.
	 */
	Context                     context;
	
	private ImageView           mapImageView      = null;
	private ListView            buildingList      = null;
	private BuildingAdapter adapter = null;
	           
	/**
	 * Fixed at 15 slots; the constructor and setBuildings loop over exactly 15, and the list shows
	 * one row per slot.
	 */
	Building[] buildings        = new Building[15];
	Building   selectedBuilding = null;
	
	/**
	 * Parallel to buildingNames: a type code found at index j shows buildingNames[j]. Index 0
	 * holds -1 and is never compared, so it serves as the "no building" entry.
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
	 * One image per slot, picked by list position rather than by building type.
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
		// Each slot gets its index once here; setBuildings later resets only the data fields,
		// never the slot.
		for(i = 0; i < 15; i++){
			buildings[i] = new Building(this);
			buildings[i].slot = i;
		}
		
		ViewDraw.addBackgroundViews(this.context, this);
		
		p.setTextSize(Common.titleTextSize);
		// The width is measured at the title's own text size so the title can be centred. With
		// centerX 240 and width 100, x is 240 - 50 = 190.
		int titleWidth = ViewDraw.getTextWidth(AndroidText.TEXT_EMPIRE_BUILDING, p);
		
		// Title
		BorderTextView title = new BorderTextView(this.context, 4, 0, 0xffffff);
		title.setBorderText(AndroidText.TEXT_EMPIRE_BUILDING);
		title.setBorderTextSize(Common.titleTextSize);
		// Vertical offsets scale with screen width; with a width of 480, y = 480 * 15 / 320 = 22.
		this.addView(title, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, (ViewDraw.centerX - titleWidth / 2), ViewDraw.screenWidth * 15 / 320));

		// button build
		StateListDrawable stateBuild = new StateListDrawable();	
		stateBuild.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_2));
		stateBuild.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_1));
		
		ImageView imageBuild = new ImageView(context);
		imageBuild.setImageDrawable(stateBuild);
		imageBuild.setOnClickListener(new AddBuildingClickListener(this));
		this.addView(imageBuild, new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 44 / 320, ViewDraw.screenWidth * 44 / 320, 0, ViewDraw.screenWidth * 2 / 320));

		// Map image
		mapImageView = new ImageView(context);
		this.addView(mapImageView, new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 320 / 320, ViewDraw.screenWidth * 134 / 320, 0, ViewDraw.screenWidth * 43 / 320));
		
		// The view starts on map 3 until a caller chooses another map.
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
		
		// The list takes the screen height left below the header. On a 480x800 screen its height
		// is 800 - 270 = 530, starting at y = 267.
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
	 * Only map numbers 1 to 4 change the picture; any other value leaves the current image in
	 * place.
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
	 * Each entry must be an int array of at least four values: slot, type code, level and
	 * remaining time. A null list leaves everything unchanged.
	 */
	public final void setBuildings(Vector list){
		if(list != null){
			int i = 0;
			
			// Every slot is cleared first, so a slot missing from the list shows as empty.
			for(i = 0; i < 15; i++){
				buildings[i].levelIndex    = 0;
				buildings[i].buildingType  = 0;
				buildings[i].level         = 0;
				buildings[i].remainingTime = 0;
			}

			for(i = 0; i < list.size(); i++){
				int[] value = (int[])list.get(i);
				// Entries whose slot is outside 0..14 are skipped instead of indexing past the
				// array.
				if((value[0] < 0) || (value[0] > 14)){
					continue;
				}
				
				// Index of the building type in buildingLevels, 0 when not found
				int j = buildingLevels.length - 1;
				// Scans from the end down to index 1. For type 62 it stops at j = 11; for an
				// unknown type such as 61 it runs out at j = 0.
				for(; j > 0; j--){
					if(buildingLevels[j] == value[1]) break;
				}
				
				buildings[value[0]].levelIndex    = j;
				buildings[value[0]].buildingType  = value[1];
				buildings[value[0]].level         = value[2];
				buildings[value[0]].remainingTime = value[3];
			}
			
			// A new adapter is set so the list rebinds every row from the updated slots.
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
 * Plain data for one slot. levelIndex indexes buildingNames, while buildingType holds the raw type
 * code.
 */
public static class Building
{
	final EmpireBuildingView view;
	public int levelIndex, level, buildingType, remainingTime, slot;

	public Building(EmpireBuildingView view){
	    this.view = view;
	}
}

public static class BuildingAdapter extends ArrayAdapter 
{
	final EmpireBuildingView view;
	private Context context;

	/**
	 * Resource id 0 is passed because getView builds every row itself instead of inflating a
	 * layout.
	 */
	public BuildingAdapter(EmpireBuildingView view, Context context, EmpireBuildingView.Building[] objects) 
	{
		super(context, 0, objects);
		this.view    = view;
		this.context = context;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup viewGroup)
	{
		BuildingViewHolder holder = null;
		View rowView = view;
		// The slot is read from the outer view's array by position; this is the same array the
		// adapter was built with.
		EmpireBuildingView.Building item = this.view.buildings[position];
		
		// With no recycled row, the whole row is built once and its parts are stored in a holder
		// kept in the row's tag.
		if (view == null) {
			holder = new BuildingViewHolder();
			AbsoluteLayout layout;
			
			layout = new AbsoluteLayout(context);
			rowView = layout;
			holder.layout = layout;
			
			ImageView        image;
			image = new ImageView(context);
			layout.addView(image, new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 25 / 320, ViewDraw.screenWidth * 25 / 320, 
					ViewDraw.screenWidth * 3 / 320,   ViewDraw.screenWidth * 5 / 320));
			holder.buildingImage = image;
			
			TextView buildingName;
			buildingName = new TextView(context);
			buildingName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
			layout.addView(buildingName, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
											         ViewDraw.screenWidth * 32   / 320,  ViewDraw.screenWidth * 8 / 320));
			holder.nameText = buildingName;
		    
			// Button - Upgrade
		    StateListDrawable stateUpgrade = new StateListDrawable();	
		    stateUpgrade.addState(EmpireBuildingView.PRESSED_ENABLED_STATE_SET, this.view.context.getResources().getDrawable(R.drawable.icon_lvup2));
		    stateUpgrade.addState(EmpireBuildingView.ENABLED_STATE_SET, this.view.context.getResources().getDrawable(R.drawable.icon_lvup1));
	        
		    ImageView imageUpgrade = new ImageView(context);
		    imageUpgrade.setImageDrawable(stateUpgrade);
		    layout.addView(imageUpgrade, new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 42   / 320, ViewDraw.screenWidth * 33 / 320, 
		    		   ViewDraw.screenWidth * 205  / 320, ViewDraw.screenWidth * 2 / 320));
			holder.upgradeButton = imageUpgrade;
			
			// Button - Upgrade #2
		    StateListDrawable stateUpgradea = new StateListDrawable();	
		    stateUpgradea.addState(EmpireBuildingView.PRESSED_ENABLED_STATE_SET, this.view.context.getResources().getDrawable(R.drawable.icon_lvupa2));
		    stateUpgradea.addState(EmpireBuildingView.ENABLED_STATE_SET, this.view.context.getResources().getDrawable(R.drawable.icon_lvupa1));
		    
		    ImageView imageUpgradea = new ImageView(context);
		    imageUpgradea.setImageDrawable(stateUpgradea);
		    layout.addView(imageUpgradea, new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 42   / 320, ViewDraw.screenWidth * 33 / 320, 
		    		   ViewDraw.screenWidth * 240  / 320, ViewDraw.screenWidth * 2 / 320));
			holder.upgradeAltButton = imageUpgradea;
			
			// Button - 删除
		    ImageView imageDelete = new ImageView(context);
		    layout.addView(imageDelete, new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 42   / 320, ViewDraw.screenWidth * 33 / 320, 
		    		   ViewDraw.screenWidth * 277  / 320, ViewDraw.screenWidth * 2 / 320));
		    holder.deleteButton = imageDelete;
			
			// Text - Level up message
			TextView textMessage = new TextView(context);
			textMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
			textMessage.setTextColor(Color.rgb(57, 33, 9));
			layout.addView(textMessage, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
							      ViewDraw.screenWidth * 156   / 320,   ViewDraw.screenWidth * 8 / 320));
			holder.messageText = textMessage;
			
			// Button - Detail
		    StateListDrawable stateBuild = new StateListDrawable();	
		    stateBuild.addState(EmpireBuildingView.PRESSED_ENABLED_STATE_SET, this.view.context.getResources().getDrawable(R.drawable.icon_build2));
		    stateBuild.addState(EmpireBuildingView.ENABLED_STATE_SET, this.view.context.getResources().getDrawable(R.drawable.icon_build1));
			
		    ImageView imageDetail = new ImageView(context);
		    imageDetail.setImageDrawable(stateBuild);
		    layout.addView(imageDetail, new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 47   / 320, ViewDraw.screenWidth * 35 / 320, 
					  ViewDraw.screenWidth * 270   / 320,  ViewDraw.screenWidth * 1 / 320));
			holder.detailButton = imageDetail;
			
			rowView.setTag(holder);
		}
		else {
			// A recycled row still carries its old texts, listeners and visibility, so everything
			// below is set again for this position.
			holder = (BuildingViewHolder) rowView.getTag();
		}

		// Background
		if((position % 2) == 0){
			holder.layout.setBackgroundResource(R.drawable.list_2_1);
		}
		else{
			holder.layout.setBackgroundResource(R.drawable.list_2_2);
		}
		
        // Image
		holder.buildingImage.setImageResource(this.view.buildingImages[position]);
		holder.buildingImage.setFocusable(false);
		// New listeners are made on each bind so a recycled row always acts on its current
		// position.
		holder.buildingImage.setOnClickListener(new BuildingClickListener(this, position));
		
		// Building Name
		if(item.levelIndex == 0){
			holder.nameText.setTextColor(Color.GRAY);
			holder.nameText.setText(this.view.buildingNames[0]);
		}
		else{
			holder.nameText.setTextColor(Color.rgb(57, 33, 9));
			holder.nameText.setText(this.view.buildingNames[item.levelIndex] + "(Lv" + item.level + ")");
		}
		
		holder.upgradeButton.setFocusable(false);
		holder.upgradeButton.setOnClickListener(new UpgradeClickListener(this, position));
		
		holder.upgradeAltButton.setFocusable(false);
		holder.upgradeAltButton.setOnClickListener(new UpgradeAltClickListener(this, position));
		
		// Delete button
		if(position == 0){
			holder.deleteButton.setImageResource(R.drawable.icon_deletebuilding2);
		}
		else{
			holder.deleteButton.setImageResource(R.drawable.icon_deletebuilding1);
		}
		holder.deleteButton.setFocusable(false);
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
		
		// Message
		String msg = Common.formatString(R.string.MESSAGE, new Object[]{item.remainingTime / 60, item.level + 1});
		if((item.level == 0) && (item.buildingType != 70)){
			msg = Common.getString(R.string.BUILDING_DOING) + "...";
		}
		holder.messageText.setText(msg);
		holder.detailButton.setOnClickListener(new DetailClickListener(this, position));

		// Visibility
		holder.upgradeButton.setVisibility(View.INVISIBLE);
		holder.upgradeAltButton.setVisibility(View.INVISIBLE);
		
		holder.deleteButton.setVisibility(View.INVISIBLE);
		
		holder.messageText.setVisibility(View.INVISIBLE);
		holder.detailButton.setVisibility(View.INVISIBLE);
		
		// Types below the first real code (51), including cleared slots with type 0, show only the
		// detail button. Built slots show delete, plus either the timer message while
		// remainingTime > 0 or both upgrade buttons once it reaches 0.
		if(item.buildingType < this.view.buildingLevels[1]){
			holder.detailButton.setVisibility(View.VISIBLE);
		}
		else{
			holder.deleteButton.setVisibility(View.VISIBLE);
			if(item.remainingTime > 0){
				holder.messageText.setVisibility(View.VISIBLE);
			}
			else{
				holder.upgradeButton.setVisibility(View.VISIBLE);
				holder.upgradeAltButton.setVisibility(View.VISIBLE);
			}
		}
		return rowView;
	}
}
}
