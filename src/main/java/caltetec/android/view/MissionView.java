/*
 * Shows the player's active missions as a scrolling list, one row per non-null slot among the
 * first ten of Mission.activeMissions, each row with a completion icon, the name and a delete
 * icon. loadMissions fills three static vectors of names, statuses and id strings in matching
 * order and then builds the rows. The static handlers turn a clicked view id back into a row index
 * and read the mission id from missionIds. A row tap opens a detail dialog whose buttons depend on
 * the player's flag and the mission's rewards; a delete tap opens a confirmation, and both record
 * the id in MainView.missionId.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantenor.empireCn.R;
import com.lannerio.soc.hk.MainActivity;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Mission;
import caltetec.android.main.EventData;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class MissionView extends MMO2LayOut
{
	
//***** data *****************************************************************************************************
    
    public static Vector missionNames;
    /**
     * The three vectors are static and shared by every instance; index i in each refers to the
     * same list row, and each loadMissions call replaces all three.
     */
    public static Vector missionStatuses;
    public static Vector missionIds;
//***** size *******************************************************************************************************
    
    public final static int width = 312 * ViewDraw.screenWidth / 320;
    /**
     * Sizes are given for a 320-pixel-wide screen and scaled by screenWidth/320 with integer
     * division: on a 480-wide screen height is 425*480/320 = 637 and topOffset 47*480/320 = 70.
     */
    public final static int height= 425 * ViewDraw.screenWidth / 320;
    public final static int padding = 2 * ViewDraw.screenWidth / 320;
    public final static int topOffset = 47* ViewDraw.screenWidth / 320;
    public final static int textSize =  Common.normalTextSize;
//***** icons *****************************************************************************************************
	
	private LayoutParams layoutParams = null;
	private ImageView headerIcon = null;
	private ImageView listIcon = null;
	private ImageView titleIcon = null;
	private BorderTextView titleView = null;	
    /**
     * Row index of the last clicked row or delete icon, derived from the view id by the static
     * handlers.
     */
    int selectedIndex;

//***** scroll *****************************************************************************************************
	MissionClickListener clickListener = new MissionClickListener(this);
	private int itemCount;
	Context context;
    ScrollView scrollView ;
//***** constructor ***************************************************************************************************
	
    public MissionView(Context aContext, short state)
    {
        super(aContext, state);
        this.context=aContext;
        // The scroll view must exist before loadMissions, which places the built list inside it.
        scrollView = new ScrollView(context);
        loadMissions();
        layoutParams = new LayoutParams(width, height, padding, topOffset);
        addView(scrollView,layoutParams);
    }
	
//***** build view *****************************************************************************************************

	private void buildRows(AbsoluteLayout itemList) {
		
	    StateListDrawable d;
	    
	    // Each row takes 36 design units vertically, scaled like every other size: on a 480-wide
	    // screen row 2 starts at 72*480/320 = 108.
	    int count = missionNames.size();
		for(int i=0; i<count; i++) {
			
			// row background
			ImageView rowIcon = new ImageView(this.context);
			// Id 1000+i encodes the row index for showMissionInfo, which subtracts 1000.
			rowIcon.setId(1000+i);
			d = new StateListDrawable();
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
			
			rowIcon.setBackgroundDrawable(d);
			rowIcon.setOnClickListener(clickListener);
            layoutParams = new LayoutParams(312 * ViewDraw.screenWidth / 320, 36 * ViewDraw.screenWidth / 320
                                              , 4 * ViewDraw.screenWidth / 320, (0 + i*36) * ViewDraw.screenWidth / 320);
			itemList.addView(rowIcon,layoutParams);
			
			int textColor;
			// complete / not complete
			String status = (String) missionStatuses.elementAt(i);
			ImageView rowButton = new ImageView(this.context);
			if( Common.getString( R.string.COMPLETE ).equals(status)) {
			    rowButton.setImageResource(R.drawable.mission_checked);
			    textColor = Color.GREEN;
			} else {
			    rowButton.setImageResource(R.drawable.mission_unchecked);
			    textColor = Color.BLACK;
			}
            layoutParams = new LayoutParams(40 * ViewDraw.screenWidth / 320, 36 * ViewDraw.screenWidth / 320
                                              , 5 * ViewDraw.screenWidth / 320, (0 + i*36) * ViewDraw.screenWidth / 320);
			itemList.addView(rowButton ,layoutParams);
			// item text
			TextView rowText = new TextView(this.context);
			rowText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
			rowText.setTextColor(textColor);
            rowText.setText((String)missionNames.elementAt(i));
            layoutParams = new LayoutParams(230 * ViewDraw.screenWidth / 320, 20 * ViewDraw.screenWidth / 320
                                              , 50 * ViewDraw.screenWidth / 320, (10 + i*36) * ViewDraw.screenWidth / 320);
			itemList.addView(rowText ,layoutParams);

			// delete button
			ImageView boundaryIcon = new ImageView(this.context);
			// Id 2000+i lets confirmDeleteMission recover the row index by subtracting 2000.
			boundaryIcon.setId(2000+i);
			d = new StateListDrawable();
			int[] state1 = new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled };
	  		d.addState(state1, getResources().getDrawable(R.drawable.icon_delmail2));
	  		int[] state2 = new int[] { android.R.attr.state_enabled };
	  		d.addState(state2, getResources().getDrawable(R.drawable.icon_delmail1));
			boundaryIcon.setBackgroundDrawable(d);
            boundaryIcon.setOnClickListener(clickListener);
			layoutParams = new LayoutParams(36 * ViewDraw.screenWidth / 320, 25 * ViewDraw.screenWidth / 320
					  , 280 * ViewDraw.screenWidth / 320, (0 + (i*36)+3) * ViewDraw.screenWidth / 320);
			itemList.addView(boundaryIcon,layoutParams);
		} 
	}

//***** click handling *****************************************************************************************************

	// row background ids start at 1000: shows the mission details with its action buttons
	static void showMissionInfo(MissionView view, View clicked) {
		Common.playSound(1);
		// Id 1003, for example, selects the fourth row of the static vectors.
		view.selectedIndex = clicked.getId() - 1000;
		// MainView.missionId is assigned from the stored id string before the lookup, so it
		// changes even when Mission.find returns null and no dialog appears.
		Mission mission = Mission.find(MainView.missionId = Integer.parseInt((String) missionIds.elementAt(view.selectedIndex)));
		if (mission == null)
			return;

		StateListDrawable d;
		int[] state1 = new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled };
		int[] state2 = new int[] { android.R.attr.state_enabled };

		// id 100: always shown
		Button okButton = new Button(view.context);
		okButton.setTextColor(Color.BLACK);
		okButton.setTextSize(16);
		okButton.setText(AndroidText.missionButtonText);
		d = new StateListDrawable();
		d.addState(state1, view.getResources().getDrawable(R.drawable.button_daily_2));
		d.addState(state2, view.getResources().getDrawable(R.drawable.button_daily_1));
		okButton.setBackgroundDrawable(d);
		okButton.setId(100);
		okButton.setOnClickListener(view.clickListener);

		// Both buttons are always created but only styled and given ids when their condition below
		// holds.
		Button optionButton = new Button(view.context);
		Button extraButton = new Button(view.context);

		// id 103: needs the player's flag
		boolean hasExtra = World.player.premiumFlag != 0;
		if (hasExtra) {
			d = new StateListDrawable();
			d.addState(state1, view.getResources().getDrawable(R.drawable.button_daily_2));
			d.addState(state2, view.getResources().getDrawable(R.drawable.button_daily_1));
			extraButton.setTextColor(Color.BLACK);
			extraButton.setTextSize(16);
			extraButton.setText(AndroidText.missionExtraText);
			extraButton.setBackgroundDrawable(d);
			extraButton.setId(103);
			extraButton.setOnClickListener(view.clickListener);
		}

		// id 102: only for missions with a bonus
		boolean hasOption = mission.rewardItemCount > 0;
		if (hasOption) {
			d = new StateListDrawable();
			d.addState(state1, view.getResources().getDrawable(R.drawable.button_daily_2));
			d.addState(state2, view.getResources().getDrawable(R.drawable.button_daily_1));
			optionButton.setTextColor(Color.BLACK);
			optionButton.setTextSize(16);
			optionButton.setText(AndroidText.missionOptionText);
			optionButton.setBackgroundDrawable(d);
			optionButton.setId(102);
			optionButton.setOnClickListener(view.clickListener);
		}

		// Buttons are listed in the order OK, option, extra, and the extra button also needs
		// missionId above 100. With the flag set, rewards present and mission 120 the dialog gets
		// all three; with the flag set, no rewards and mission 50 it gets only OK.
		Vector buttons = new Vector();
		if (hasExtra) {
			if (hasOption) {
				buttons.add(okButton);
				buttons.add(optionButton);
				if (mission.missionId > 100)
					buttons.add(extraButton);
			} else {
				buttons.add(okButton);
				if (mission.missionId > 100)
					buttons.add(extraButton);
			}
		} else if (hasOption) {
			buttons.add(okButton);
			buttons.add(optionButton);
		} else {
			buttons.add(okButton);
		}

		String title = mission.name;
		String text = mission.description + "<br>";
		// The target section is added only when at least one of the three branches has a nonzero
		// flag; each branch is rendered by Mission.targetText against World.player.
		if (mission.branch1Flag != 0 || mission.branch2Flag != 0 || mission.branch3Flag != 0) {
			text = text + Common.colorText(Common.getString(R.string.TARGET), "ff0000") + ":<br>";
			text = text + Mission.targetText(mission.branch1Flag, mission.branch1Id, mission.branch1Kind, mission.branch1Value, World.player);
			text = text + Mission.targetText(mission.branch2Flag, mission.branch2Id, mission.branch2Kind, mission.branch2Value, World.player);
			text = text + Mission.targetText(mission.branch3Flag, mission.branch3Id, mission.branch3Kind, mission.branch3Value, World.player);
			text = text + "\n";
		}
		// Dialog state 73 gets the title, the description with targets and reward text, and the
		// chosen buttons; it is attached to the activity's root layout only when creation
		// succeeds.
		MessageTableMix mix = MessageTableMix.createWithVectorList(view.context, (short) 73, title, text + EventData.describeReward(mission), 0, buttons);
		if (mix != null) {
			mix.setCallback(MainActivity.mainView);
			MainActivity.rootLayout.addView(mix, MainActivity.rootParams);
		}
	}

	// delete button ids start at 2000: asks before deleting the mission
	static void confirmDeleteMission(MissionView view, View clicked) {
		Common.playSound(1);
		// Delete icon ids are 2000+i, so id 2001 selects row 1.
		view.selectedIndex = clicked.getId() - 2000;
		MainView.missionId = Integer.parseInt((String) missionIds.elementAt(view.selectedIndex));
		MessageView dialog = MessageView.createItemDialog(MainView.context, (short) 72, AndroidText.deleteMissionTitle,
				Common.getString(R.string.SUER_DELETE_MISSION), null, 0);
		if (dialog != null) {
			dialog.setCallback(MainActivity.mainView);
			// The dialog is handed to MainView.uiHandler2 as message 27 instead of being added to
			// a layout here.
			Message message = MainView.uiHandler2.obtainMessage(27, dialog);
			MainView.uiHandler2.sendMessage(message);
		}
	}

	public final void loadMissions()
    {

        // The vectors are replaced rather than cleared, so a second call starts from an empty
        // list.
        missionNames = new Vector();
        missionStatuses = new Vector();
        missionIds      = new Vector();   // add field for reference
        
        Mission mission;
        // Only the first ten slots are scanned and null slots are skipped, so row numbers can
        // differ from slot numbers: missions in slots 0 and 3 become rows 0 and 1.
        for (int i = 0 ; i <10;i++)
        {
        	mission        = Mission.activeMissions[i];
        	if(mission==null)
        		continue;
        	// The id is stored as a decimal string; both click handlers parse it back with
        	// Integer.parseInt.
        	missionIds.addElement((int) mission.missionId + "");
        	if(mission.name == null)
        		missionNames.addElement("--");
            else
            	missionNames.addElement(mission.name);
        	// every mission gets a status, so row i's status stays beside row i's name
        	if(Mission.isReady(mission,World.player))
        		missionStatuses.addElement(Common.getString( R.string.COMPLETE ));
        	else
        		missionStatuses.addElement(Common.getString( R.string.NOT_COMPLETE  ));
        }
        itemCount =missionNames.size();
        // A fresh layout replaces any previous scroll content, so calling loadMissions again
        // rebuilds the visible list.
        AbsoluteLayout itemList = new AbsoluteLayout(this.context);
        buildRows(itemList);
        if (scrollView.getChildCount() > 0) { 
            scrollView.removeAllViews();
        }
        scrollView.addView(itemList);
    }

	/**
	 * Empty because the list is made only of child views, so nothing is painted on the canvas
	 * here.
	 */
	@Override
	public final void draw(Canvas canvas, int deltaTime, int remainedGameBankKits, Paint painter) {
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
}
