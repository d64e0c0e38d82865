package caltetec.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

/**
 * Builds one row per slot. Rows read EmpireBuildingView.buildings by position rather than the
 * adapter's item list.
 */
public class EmpireBuildingView$BuildingAdapter extends ArrayAdapter 
{
	final EmpireBuildingView view;
	private Context context;

	public EmpireBuildingView$BuildingAdapter(EmpireBuildingView view, Context context, EmpireBuildingView.Building[] objects) 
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
		EmpireBuildingView.Building item = this.view.buildings[position];
		
		// Child views are created only for a new row. Recycled rows reuse them through the holder
		// tag, so everything set below must be reset on every call.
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
		    // The detail button overlaps the delete button's area. The visibility rules below
		    // never show both at once.
		    layout.addView(imageDetail, new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 47   / 320, ViewDraw.screenWidth * 35 / 320, 
					  ViewDraw.screenWidth * 270   / 320,  ViewDraw.screenWidth * 1 / 320));
			holder.detailButton = imageDetail;
			
			// The holder is stored on the row so later calls can reuse its child views.
			rowView.setTag(holder);
		}
		else {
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
		// Listeners are replaced on every bind because a recycled row may now show a different
		// position.
		holder.buildingImage.setOnClickListener(new BuildingClickListener(this, position));
		
		// Building Name
		if(item.levelIndex == 0){
			// levelIndex 0 covers both an empty slot and an unknown type code. Either one shows
			// the gray no-building name without a level.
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
			// Slot 0 uses a different delete icon from all other slots.
			holder.deleteButton.setImageResource(R.drawable.icon_deletebuilding2);
		}
		else{
			holder.deleteButton.setImageResource(R.drawable.icon_deletebuilding1);
		}
		holder.deleteButton.setFocusable(false);
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
		
		// Message
		String msg = Common.formatString(R.string.MESSAGE, new Object[]{item.remainingTime / 60, item.level + 1});
		// remainingTime / 60 is integer division, so 125 becomes 2 and anything under 60 becomes
		// 0. A level 0 building of any type other than 70 shows the in-progress text instead.
		if((item.level == 0) && (item.buildingType != 70)){
			msg = Common.getString(R.string.BUILDING_DOING) + "...";
		}
		holder.messageText.setText(msg);
		holder.detailButton.setOnClickListener(new DetailClickListener(this, position));

		// Visibility
		holder.upgradeButton.setVisibility(View.INVISIBLE);
		// All action views are hidden first so a recycled row never keeps the buttons of its
		// previous slot.
		holder.upgradeAltButton.setVisibility(View.INVISIBLE);
		
		holder.deleteButton.setVisibility(View.INVISIBLE);
		
		holder.messageText.setVisibility(View.INVISIBLE);
		holder.detailButton.setVisibility(View.INVISIBLE);
		
		// Types below 51, including an empty slot's 0, show only the detail button. Built slots
		// show delete, plus either the timer message while remainingTime is positive or the two
		// upgrade buttons.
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
