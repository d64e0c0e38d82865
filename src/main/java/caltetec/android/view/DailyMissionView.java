/*
 * Shows the daily mission screen: an expandable list of missions above a bottom bar that holds two
 * icon-and-label buttons. All of these share one click listener, which tells them apart by view
 * id. Server results reach the screen through updateMissions. Depending on the operation code, it
 * replaces the whole mission list, swaps in the missions of one phase, or applies a reward claim
 * and shows a message. After any update that does not return early, it rebuilds the list adapter
 * over this view and sends map request 274.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.ArrayList;
import java.util.Vector;

import caltetec.android.main.Common;
import caltetec.android.main.DailyMission;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class DailyMissionView extends MMO2LayOut {

	private ExpandableListView missionList = null;
	private DailyMissionAdapter adapter = null;	
	/**
	 * Every mission from the last full load plus later updates, stored untyped, so each read casts
	 * to DailyMission.
	 */
	ArrayList missions = new ArrayList();
	/**
	 * Phase-0 missions only, copied from missions by loadPendingMissions.
	 */
	ArrayList pendingMissions = new ArrayList();
	private DailyMissionClickListener clickListener;
	/**
	 * All five entries are reset to zero at the start of each updateMissions call.
	 */
	int[] counters = {0,0,0,0,0};
	Context context;

	public DailyMissionView(Context context, short id) {
		super(context, id);
		this.context = context;
		// One listener serves both buttons and both labels, and the view ids 1000 and 1001 tell it
		// which was tapped.
		clickListener = new DailyMissionClickListener(this);
		// missions is still empty here, so this adds nothing until updateMissions loads a list.
		loadPendingMissions();
		
		missionList = new ExpandableListView(context);
		adapter = new DailyMissionAdapter(this);
		missionList.setAdapter(adapter);			
		missionList.setGroupIndicator(null);		
		// Sizes use 320-unit design coordinates scaled by screen width. At width 640 the list is
		// 616 wide at x 12, y 100, and screenHeight minus 200 tall, leaving 50 units above it and
		// the 50-unit bar below.
		addView(missionList, new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 308 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth*100/320, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 50 / 320));		
		
		ImageView barView = new ImageView(context);
		barView.setBackgroundResource(R.drawable.bar_myshop);	
		addView(barView, new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, ViewDraw.screenWidth * 50 / 320, 0, ViewDraw.screenHeight - ViewDraw.screenWidth * 50 / 320));
		
		ImageView moreView = new ImageView(context);
		StateListDrawable moreDrawable = new StateListDrawable();
		moreDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_i_2));
		moreDrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_i_1));
		moreView.setBackgroundDrawable(moreDrawable);
		// The icon and its label share id 1000, so tapping either gives the same action.
		moreView.setId(1000);
		moreView.setOnClickListener(clickListener);			
		addView(moreView, new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 36 / 320, ViewDraw.screenWidth * 35 / 320, ViewDraw.screenWidth * 13 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 43 / 320));
		
		TextView moreTxv = new TextView(context);
		moreTxv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);		
		moreTxv.setTextColor(Color.WHITE);		
		moreTxv.setText(Common.getString(R.string.DAILY_MISSION_READ_EXPLAIN));
		moreTxv.setId(1000);
		moreTxv.setOnClickListener(clickListener);
		addView(moreTxv, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 56 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 38 / 320));
		
		ImageView todayView = new ImageView(context);
		StateListDrawable todayDrawable = new StateListDrawable();
		todayDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.i_1_4));
		// The same drawable is used for both states, so this button shows no pressed change.
		todayDrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.i_1_4));
		todayView.setBackgroundDrawable(todayDrawable);
		todayView.setId(1001);
		todayView.setOnClickListener(clickListener);
		addView(todayView, new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth/2, ViewDraw.screenHeight - ViewDraw.screenWidth * 41 / 320));
		
		TextView todayTxv = new TextView(context);
		todayTxv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);		
		todayTxv.setTextColor(Color.WHITE);		
		todayTxv.setText(Common.getString(R.string.DAILY_MISSION_TODAY_PRIZE));
		todayTxv.setId(1001);
		todayTxv.setOnClickListener(clickListener);
		// Placed 42 units right of the screen midpoint, beside the icon that starts at the
		// midpoint.
		addView(todayTxv, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,  ViewDraw.screenWidth * 42 / 320+ViewDraw.screenWidth/2, ViewDraw.screenHeight - ViewDraw.screenWidth * 38 / 320));
		
	}
	/**
	 * Copies only when pending is empty, so a repeat call cannot add duplicates. The DailyMission
	 * made for temp is replaced on the first pass.
	 */
	private void loadPendingMissions(){
		DailyMission temp = new DailyMission();		
		if (missions.size()!=0&&pendingMissions.size()==0){
			for (int i = 0; i < missions.size(); i++){
				temp = (DailyMission)missions.get(i);
				if (temp.phase == 0){					
					pendingMissions.add(temp);					
				}
			}
		}
	}
	/**
	 * A linear scan that returns the first mission with a matching id, or null when nothing
	 * matches or the list is empty.
	 */
	public final DailyMission findMission(int id){
		if (missions.size()!=0){
			DailyMission temp = null;
			for (int i = 0; i < missions.size(); i++){
				if (((DailyMission)missions.get(i)).id == id){
					temp = (DailyMission)missions.get(i);
					return temp==null? null:temp;
				}
			}
			return temp; 
		}
		return null;
	}
	/**
	 * Operation 1 reloads everything, 2 refreshes one phase and 3 applies a reward result. Any
	 * other value only resets counters, rebuilds the adapter and sends the request. An empty
	 * refresh or a failed reward returns early, skipping both the rebuild and the request.
	 */
	public final void updateMissions(Vector vor, int operation){
		for (int i = 0; i < counters.length; i++ ){
			counters[i] = 0;
		}
		if (operation == 1){
			missions.clear();
			// Clearing pending lets loadPendingMissions pass its empty check and recompute from
			// the new list.
			pendingMissions.clear();
			for (int i = 0; i < vor.size(); i++){				
				missions.add((DailyMission)vor.get(i));
			}	
			loadPendingMissions();
		}else if (operation == 2){
			if (vor.size() == 0) return;
			String s1 = Common.getString(R.string.TIPS);
			String s2 = Common.getString(R.string.DAILY_MISSION_REFRESH_SUCESS);
			MainView.createMessage(s1, s2);
			// The first new mission's phase is taken as the phase of the whole batch.
			DailyMission temp = (DailyMission)vor.get(0);
			DailyMission temp1;
			// Replace every mission of the refreshed phase with the new ones
			for (int i = 0; i < missions.size(); i++){
				temp1 = (DailyMission)missions.get(i);
				if (temp1.phase == temp.phase){
					missions.remove(i);
					// Removal shifts later items down. If index 2 is removed, the old index 3
					// becomes 2, and it must be checked on the next pass.
					i--;
				}				
			}
			for (int i = 0; i < vor.size(); i++){
				missions.add((DailyMission)vor.get(i));
			}
			for (int i = 0; i < missions.size(); i++){
			}
		}else if(operation == 3){
			if (vor.size() == 0){
				String s1 = Common.getString(R.string.TIPS);
				String s2 = Common.getString(R.string.DAILY_MISSION_REWARD_FAIL);
				MainView.createMessage(s1, s2);
				return;
			}
			DailyMission temp = (DailyMission)vor.get(0);
			// A rewardStatus of 0 means the claim failed: a message is shown and the list is left
			// unchanged.
			if (temp.rewardStatus == 0){				
				String s1 = Common.getString(R.string.TIPS);
				String s2 = Common.getString(R.string.DAILY_MISSION_REWARD_FAIL);
				MainView.createMessage(s1, s2);
				return;
			}else{				
				// The message lists only the non-zero parts. Exp 50 with an item count of 0 shows
				// the success text plus the exp line. When both are zero no message appears, but
				// the mission is still replaced.
				if (temp.rewardExp != 0 && temp.rewardItemCount != 0){
					String s1 = Common.getString(R.string.TIPS);
					String s2 = Common.getString(R.string.DAILY_MISSION_REWARD_SUCESS);
					MainView.createMessage(s1, s2 + "\n" + Common.getString(R.string.DAILY_MISSION_REWARD_EXP) + temp.rewardExp + "\n" +  Common.getString(R.string.DAILY_MISSION_REWARD_ITEM) + temp.rewardItem.name + " x " + temp.rewardItemCount);
				}else if(temp.rewardExp == 0 && temp.rewardItemCount != 0){
					String s1 = Common.getString(R.string.TIPS);
					String s2 = Common.getString(R.string.DAILY_MISSION_REWARD_SUCESS);
					MainView.createMessage(s1, s2 + "\n" + Common.getString(R.string.DAILY_MISSION_REWARD_ITEM) + temp.rewardItem.name + " x " + temp.rewardItemCount);
				}else if(temp.rewardExp != 0 && temp.rewardItemCount == 0){
					String s1 = Common.getString(R.string.TIPS);
					String s2 = Common.getString(R.string.DAILY_MISSION_REWARD_SUCESS);
					MainView.createMessage(s1, s2 + "\n" + Common.getString(R.string.DAILY_MISSION_REWARD_EXP) + temp.rewardExp);
				}
				// The first mission with the same id is removed and the result is appended, so the
				// updated mission moves to the end of the list.
				for (int i = 0; i < missions.size(); i++){
					if (((DailyMission)missions.get(i)).id == temp.id){
						missions.remove(i);
						break;
					}
				}
				missions.add(temp);
			}						
		}
		// A fresh adapter is set so the list re-reads missions.
		adapter = new DailyMissionAdapter(this);
		missionList.setAdapter(adapter);			
		missionList.setGroupIndicator(null);		
		World.sendUrl(World.buildMapRequest(274, null, false));
	}
	/**
	 * Drawing and the show, hide and release hooks do nothing here, because the child views draw
	 * themselves.
	 */
	@Override
	public final void draw(Canvas canvas, int pLeftX, int pTopY, Paint pPaint) {
		
	}

	@Override
	public final void onHide() {
		
	}

	@Override
	public final void release() {
		
	}

	@Override
	public final void onShow() {
		
	}

}
