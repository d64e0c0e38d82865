/*
 * Builds a mission list screen: a centered title, a close button and a scrolling list with one row
 * per occupied troop slot. loadMissions reads the first 10 entries of Troop.slots into three
 * parallel static vectors (ids, names, status text) and rebuilds the scroll content from them. Row
 * backgrounds get ids 1000+i and delete icons 2000+i, so the shared click listener's static
 * helpers can turn a view id back into a vector index. showMissionDetail opens an info dialog with
 * one to three action buttons; confirmDeleteMission records the mission id and posts a
 * confirmation dialog to the game handler.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.game.GameText;
import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.MissionFormatter;
import caltetec.android.game.ScreenMetrics;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.Troop;

public final class MissionListView extends HitTestLayout {
	
	/**
	 * Localized complete or not-complete text per row, same index as missionNames; rows later
	 * compare it by string equality.
	 */
	private static Vector missionStatuses;
	/**
	 * Row labels in slot order; "--" is used when a troop has no name.
	 */
	public static Vector missionNames;
	/**
	 * Row index of the last tapped row or delete icon, taken from that view's id.
	 */
	int selectedIndex;
	/**
	 * Troop ids as decimal strings, same index as missionNames; parsed back with Integer.parseInt
	 * when a row or delete icon is tapped.
	 */
	static Vector missionIds;
	
	Context context;
	MenuClickListener clickListener;
	private ScrollView missionScroll;
	private ImageView missionIcon;
	private ImageView closeButton;
	private AbsoluteLayout.LayoutParams layoutParams;
	private ImageView headerImage;
	private OutlinedText titleView;
	/**
	 * Number of rows built by the last loadMissions call.
	 */
	private int missionCount;

	public MissionListView(Context ctx) {
		super(ctx, (short) 71);
		
		layoutParams = null;
		missionIcon = null;
		closeButton = null;
		headerImage = null;
		titleView = null;
		clickListener = new MenuClickListener(this);
		
		context = ctx;
		ScreenMetrics.attach(context, this);
		
		Paint paint = new Paint();
		paint.setTextSize(20.0F);
		String s = GameUtils.getString(R.string.MISSION_LIST);
		// The title width at text size 20 is measured so it can be centered: with a screen width
		// of 320 and a title 100 wide, x = 160 - 50 = 110.
		int i = ScreenMetrics.measureText(s, paint);		
		ScreenMetrics.applyTextPaint(s, paint);
		
		titleView = new OutlinedText(context, 4, 0, 0xffffff);
		titleView.setText(s);
		titleView.baseline = 20;
		titleView.paint.setTextSize(titleView.baseline);
		layoutParams = new android.widget.AbsoluteLayout.LayoutParams(-2, -2,
				ScreenMetrics.width / 2 - i / 2, 13);
		addView(titleView, layoutParams);
		
		closeButton = new ImageView(context);
		android.graphics.drawable.StateListDrawable sateListDrawable = new android.graphics.drawable.StateListDrawable();
		// Pressed is added before plain enabled because StateListDrawable uses the first matching
		// state set; the other way round the pressed image would never appear.
		sateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));
		sateListDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
		closeButton.setBackgroundDrawable(sateListDrawable);
		// Id 101 differs from the row ids (1000+) and delete ids (2000+) that share this click
		// listener.
		closeButton.setId(101);
		closeButton.setOnClickListener(clickListener);
		layoutParams = new android.widget.AbsoluteLayout.LayoutParams(-2, -2, 0, 3);
		addView(closeButton, layoutParams);
		
		missionScroll = new ScrollView(context);
		// The scroll view has to exist before loadMissions, which fills it.
		loadMissions();
		// Fixed 312x425 area at (2, 47), below the title and close button.
		layoutParams = new android.widget.AbsoluteLayout.LayoutParams(312, 425, 2, 47);
		addView(missionScroll, layoutParams);
	}

	@Override
	public final void a() {
	}

	@Override
	public final void a(Canvas canvas, int i, int j, Paint paint) {
	}

	@Override
	public final void b() {
	}

	/**
	 * Rebuilds all three vectors from scratch and then replaces the scroll content. Empty slots
	 * are skipped, so a row index is not a slot number: with troops only in slots 0 and 3, slot 3
	 * becomes row 1.
	 */
	public final void loadMissions() {
		missionNames = new Vector();
		missionStatuses = new Vector();
		missionIds = new Vector();
		for (int i = 0; i < 10; i++) {
			Troop troop = Troop.slots[i];
			if (troop != null) {
				// The id is cast to int and stored as text, matching the parseInt calls in the tap
				// helpers.
				missionIds.addElement("" + (int) troop.id);
				if (troop.name == null) {
					missionNames.addElement("--");
				} else {
					missionNames.addElement(troop.name);
				}
				// Completion is decided here against the current player, so the list reflects
				// state at load time until loadMissions runs again.
				if (Troop.allRequirementsMet(troop, ServerProtocol.player))
					missionStatuses.addElement(GameUtils
							.getString(R.string.COMPLETE));
				else
					missionStatuses.addElement(GameUtils
							.getString(R.string.NOT_COMPLETE));
			}
		}

		
		missionCount = missionNames.size();
		AbsoluteLayout layout = new AbsoluteLayout(context);
		addMissionRows(layout);
		
		// A ScrollView accepts only one direct child, so the old list has to be removed before the
		// new one is added.
		if(missionScroll.getChildCount()>0) 
			missionScroll.removeAllViews();
		
		missionScroll.addView(layout);
		
		
	}
	/**
	 * Lays out one 36-pixel row per mission inside the given layout, each piece offset by i*36:
	 * for row 2 the background starts at y 72, the name at 82 and the delete icon at 75.
	 */
	private void addMissionRows(AbsoluteLayout layout) {
		int mapsize = missionNames.size();
		for(int i = 0; i < mapsize; i++) {
			
			// row background ids start at 1000, delete button ids at 2000
			ImageView bgImage = new ImageView(context);
			bgImage.setId(i + 1000);
			StateListDrawable bgsld = new StateListDrawable();
			// Even rows rest on list_2_1 and odd rows on list_2_2, giving alternating stripes;
			// both show list_2_3 while pressed.
			if(i % 2 == 0) {
				bgsld.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
				bgsld.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_1));
			} else {
				bgsld.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
				bgsld.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_2));
			}
			bgImage.setBackgroundDrawable(bgsld);
			bgImage.setOnClickListener(clickListener);
			layoutParams = new android.widget.AbsoluteLayout.LayoutParams(312, 36, 4, 0 + i * 36);
			layout.addView(bgImage, layoutParams);
			
			String statusString = (String)missionStatuses.elementAt(i);
			int statusImageColor;
			
			
			ImageView checkBoxImage = new ImageView(context);
			// Completed missions get a checked icon and green name text (0xff00ff00); all others
			// an unchecked icon and black text.
			if(GameUtils.getString(R.string.COMPLETE).equals(statusString)) {
				checkBoxImage.setImageResource(R.drawable.mission_checked);
				statusImageColor = 0xff00ff00;
			} else {
				checkBoxImage.setImageResource(R.drawable.mission_unchecked);
				statusImageColor = 0xff000000;
			}
			layoutParams = new android.widget.AbsoluteLayout.LayoutParams(40, 36, 5, 0 + i * 36);
			layout.addView(checkBoxImage, layoutParams);
			
			TextView titleText = new TextView(context);
			titleText.setTextSize(15.0F);
			titleText.setTextColor(statusImageColor);
			titleText.setText((String)missionNames.elementAt(i));
			layoutParams = new android.widget.AbsoluteLayout.LayoutParams(230, 20, 50, 10 + i * 36);
			layout.addView(titleText, layoutParams);
			
			ImageView trashImage = new ImageView(context);
			trashImage.setId(i + 2000);
			StateListDrawable sateListDrawable = new StateListDrawable();
			sateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.icon_delmail2));
			sateListDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.icon_delmail1));
			trashImage.setBackgroundDrawable(sateListDrawable);
			trashImage.setOnClickListener(clickListener);
			layoutParams = new android.widget.AbsoluteLayout.LayoutParams(36, 25, 280, 3 + i * 36);
			layout.addView(trashImage, layoutParams);
			
			
			
		}
		
		
	}
	
	// Shows the detail dialog of the mission whose row was tapped
	static void showMissionDetail(MissionListView owner, View view) {
		GameUtils.playSound(1);
		// Row backgrounds carry id 1000+i, so id 1003 gives row 3, which then indexes missionIds.
		owner.selectedIndex = view.getId() - 1000;
		// The parsed id is stored in GameView.currentMissionId before the lookup; when findById
		// returns null no dialog is built.
		Troop mission = Troop.findById(GameView.currentMissionId = Integer.parseInt((String) missionIds.elementAt(owner.selectedIndex)));
		if (mission != null) {
			Button firstButton = new Button(owner.context);
			firstButton.setTextColor(0xff000000);
			firstButton.setTextSize(16.0F);
			firstButton.setText(GameText.primaryAction);
			StateListDrawable firstDrawable = new StateListDrawable();
			firstDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
					owner.getResources().getDrawable(R.drawable.nine_button_2_2));
			firstDrawable.addState(View.ENABLED_STATE_SET, owner.getResources().getDrawable(R.drawable.nine_button_2_1));
			firstButton.setBackgroundDrawable(firstDrawable);
			// Action button ids 100, 102 and 103 go to the same click listener as the list rows.
			firstButton.setId(100);
			firstButton.setWidth(110);
			firstButton.setOnClickListener(owner.clickListener);
			Button secondButton = new Button(owner.context);
			Button thirdButton = new Button(owner.context);
			boolean thirdAvailable;
			// The third button is prepared only when the player's option flag is non-zero, the
			// second only when the mission has extra actions.
			if (ServerProtocol.player.optionFlag != 0) {
				StateListDrawable thirdDrawable = new StateListDrawable();
				thirdDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
						owner.getResources().getDrawable(R.drawable.nine_button_2_2));
				thirdDrawable.addState(View.ENABLED_STATE_SET, owner.getResources().getDrawable(R.drawable.nine_button_2_1));
				thirdButton.setTextColor(0xff000000);
				thirdButton.setTextSize(16.0F);
				thirdButton.setText(GameText.tertiaryAction);
				thirdButton.setBackgroundDrawable(thirdDrawable);
				thirdButton.setId(103);
				thirdButton.setWidth(110);
				thirdButton.setOnClickListener(owner.clickListener);
				thirdAvailable = true;
			} else {
				thirdAvailable = false;
			}
			boolean secondAvailable;
			if (mission.extraActionCount > 0) {
				StateListDrawable secondDrawable = new StateListDrawable();
				secondDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
						owner.getResources().getDrawable(R.drawable.nine_button_2_2));
				secondDrawable.addState(View.ENABLED_STATE_SET, owner.getResources().getDrawable(R.drawable.nine_button_2_1));
				secondButton.setTextColor(0xff000000);
				secondButton.setTextSize(16.0F);
				secondButton.setText(GameText.secondaryAction);
				secondButton.setBackgroundDrawable(secondDrawable);
				secondButton.setId(102);
				secondButton.setOnClickListener(owner.clickListener);
				secondAvailable = true;
			} else {
				secondAvailable = false;
			}
			// The first button always leads, the second follows when available, and the third is
			// added only when available and missionType exceeds 100. Example: flag set, no extra
			// actions, type 150 gives first and third.
			Vector buttons = new Vector();
			if (thirdAvailable) {
				if (secondAvailable) {
					buttons.add(firstButton);
					buttons.add(secondButton);
					if (mission.missionType > 100) {
						buttons.add(thirdButton);
					}
				} else {
					buttons.add(firstButton);
					if (mission.missionType > 100) {
						buttons.add(thirdButton);
					}
				}
			} else if (secondAvailable) {
				buttons.add(firstButton);
				buttons.add(secondButton);
			} else {
				buttons.add(firstButton);
			}
			Context context = owner.context;
			String title = mission.name;
			String text = mission.description + "<br>";
			// The red target heading and block are added only when at least one of the three
			// target types is non-zero; the three descriptions are appended in order.
			if (mission.target1Type != 0 || mission.target2Type != 0 || mission.target3Type != 0) {
				text = text + GameUtils.colorize(GameUtils.getString(R.string.TARGET), "ff0000") + ":<br>";
				text = text + Troop.describeTarget(mission.target1Type, mission.target1Value, mission.target1Extra, mission.target1Amount, ServerProtocol.player);
				text = text + Troop.describeTarget(mission.target2Type, mission.target2Value, mission.target2Extra, mission.target2Amount, ServerProtocol.player);
				text = text + Troop.describeTarget(mission.target3Type, mission.target3Value, mission.target3Extra, mission.target3Amount, ServerProtocol.player);
				text = text + "\n";
			}
			// Dialog body is the description, the optional target block and the formatter's text
			// for the mission.
			InfoDialog dialog = InfoDialog.create(context, (short) 73, title, text + MissionFormatter.describe(mission), 0, buttons);
			// create may return null, in which case nothing is shown.
			if (dialog != null) {
				dialog.setOwner(MainActivity.instance);
				MainActivity.rootLayout.addView(dialog, MainActivity.rootParams);
			}
		}
	}

	// Asks for confirmation before deleting the mission whose delete icon was tapped
	static void confirmDeleteMission(MissionListView owner, View view) {
		GameUtils.playSound(1);
		// Delete icons carry id 2000+i, so id 2001 selects row 1.
		owner.selectedIndex = view.getId() - 2000;
		// Only the id is stored here; unlike the detail path, no lookup checks that the mission
		// exists.
		GameView.currentMissionId = Integer.parseInt((String) missionIds.elementAt(owner.selectedIndex));
		ConfirmDialog dialog = ConfirmDialog.create(GameView.appContext, (short) 72, GameText.deleteMissionTitle,
				GameUtils.getString(R.string.SUER_DELETE_MISSION));
		if (dialog != null) {
			dialog.setOwner(MainActivity.instance);
			// Unlike the detail dialog, this one is not added to the root layout here but posted
			// to GameView.handler as message 27 with the dialog as payload.
			Message message = GameView.handler.obtainMessage(27, dialog);
			GameView.handler.sendMessage(message);
		}
	}

}
