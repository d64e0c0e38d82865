/*
 * Builds the pet fusion screen as a fixed-coordinate layout: a main-pet column on the left, a
 * sub-pet column shifted 162 pixels right, a fusion button and a list of result rows below.
 * showPetPicker lists fusible pets from the board held in myPetList and opens a SelectionDialog.
 * onChildEvent takes the pick, stores the slot in upPetId or downPetId, records the side in isUp
 * and sends a pet-pair request. updatePetInfo takes an int array and fills one side's name, icon
 * and attributes plus the shared result rows. buildConfirmText composes a message naming both
 * pets, and a confirmed PopupDialog child sends the final fusion command.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.game.Board;
import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ItemInfo2;
import caltetec.android.game.Screen;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.UiText;

/**
 * Acts as the listener for the dialogs it opens. upPetId and downPetId are public and hold board
 * slot numbers, with -1 meaning no pet is chosen.
 */
public final class PetFusionPanel extends HitTestLayout implements ChildEventListener {
	Context context;
	/** 属性文字位置 */
	private static int[][] attrPositions = {{24,95},{95,95},{7,138},{111,138},{24,182},{95,182}};
	/** 物品栏 */
	private Board myPetList = null;

	/** 主宠物属性 */
	private TextView[] upAttrTexts;
	/** 副宠物属性 */
	private TextView[] downAttrTexts;
	/** 第一个宠物  */
	public int upPetId = -1;
	/** 第二个宠物  */
	public int downPetId = -1;
	/** 上方宠物ImageView  */
	private ImageView upPet;
	/** 上方宠物 名称 */
	private TextView upPetName;
	/** 选择宠物 */
	private TextView upSelectPet;
	private StateListDrawable upSelectPetSLD;
	/** 下方宠物ImageView  */
	private ImageView downPet;
	/** 下方宠物 名称 */
	private TextView downPetName;
	/** 选择宠物 */
	private TextView downSelectPet;
	/** 当前点击的是 上方宠物么 */
	private boolean isUp = false;
	/** 融合结果信息 */
	private TextView[] resultTexts;
	private AbsoluteLayout.LayoutParams layoutParams = null;
	public PetFusionPanel(Context context) {
		super(context, (short) 52);
		this.context = context;
		// The board is fetched once here, and the picker, the pair request, the info update and
		// the confirm text all read items from this same reference.
		myPetList = ServerProtocol.getTerritory();

		Screen.setup(context, this);
		/** 标题 :  宠物融合*/
		OutlinedText titleView = new OutlinedText(context,4,0,0xFFFFFF);
		titleView.setText(UiText.petMix);
		titleView.baseline = 20;
		titleView.paint.setTextSize(titleView.baseline);
		// Every child gets a fresh LayoutParams object, so the layoutParams field is only a
		// scratch variable that is reassigned before each addView.
		layoutParams = new AbsoluteLayout.LayoutParams	(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, Screen.centerX - 40, 13);
		addView(titleView,layoutParams);
		/** 返回  */
		ImageView backView = new ImageView(context);
		backView.setImageResource(R.drawable.but_8_1);
		backView.setOnClickListener(new MainMenuClickListener3(this));
		layoutParams = new AbsoluteLayout.LayoutParams	(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 3);
		addView(backView,layoutParams);
		/** 背景  */
		ImageView bgView = new ImageView(context);
		bgView.setBackgroundResource(R.drawable.bg_pet_fusion);
		layoutParams = new AbsoluteLayout.LayoutParams	(320, 194, 0, 44);
		addView(bgView,layoutParams);
		/////宠物/////
		TextView textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(14f);
		textView.setText(R.string.MAIN_PET_TITLE);
		layoutParams = new AbsoluteLayout.LayoutParams	(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 64, 48);
		addView(textView,layoutParams);

		TextView textView2 = new TextView(context);
		textView2.setTextColor(Color.WHITE);
		textView2.setTextSize(14f);
		textView2.setText(R.string.SUB_PET_TITLE);
		layoutParams = new AbsoluteLayout.LayoutParams	(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 226, 48);
		addView(textView2,layoutParams);

		//TextView 宠物名称  上
		upPetName = new TextView(context);
		upPetName.setTextSize(15f);
		upPetName.setTextColor(Color.rgb(39, 12, 5));
		upPetName.setText("");
		// Each name label is Screen.centerX - 10 wide. The left one starts at x 5 and the right
		// one at Screen.centerX + 5, so the two halves do not overlap.
		layoutParams = new AbsoluteLayout.LayoutParams(Screen.centerX - 10, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 5, 75);
		addView(upPetName,layoutParams);

		//TextView 宠物名称  下
		downPetName = new TextView(context);
		downPetName.setTextSize(15f);
		downPetName.setTextColor(Color.rgb(39, 12, 5));
		downPetName.setText("");
		layoutParams = new AbsoluteLayout.LayoutParams(Screen.centerX - 10, AbsoluteLayout.LayoutParams.WRAP_CONTENT, Screen.centerX + 5, 75);
		addView(downPetName,layoutParams);

		/////属性/////
		upAttrTexts = new TextView[6];
		for (int i = 0; i < upAttrTexts.length; i++) {
			upAttrTexts[i] = new TextView(context);
			upAttrTexts[i].setTextColor(Color.rgb(57, 29, 17));
			upAttrTexts[i].setTextSize(12f);
			upAttrTexts[i].setGravity(Gravity.CENTER);
			upAttrTexts[i].setText("");
			// attrPositions gives the top-left corner of each 45 by 20 attribute box in the main
			// column, in the order updatePetInfo fills them; for example, index 2 sits at 7,138.
			layoutParams = new AbsoluteLayout.LayoutParams	(45, 20, attrPositions[i][0], attrPositions[i][1]);
			addView(upAttrTexts[i],layoutParams);
		}
		//上方宠物ImageView  上
		upPet = new ImageView(context);
		upPet.setBackgroundResource(R.drawable.but_selectpeta_1);
		// The icon starts disabled, so its click listener cannot fire until updatePetInfo has
		// shown a pet in this slot and enabled it.
		upPet.setEnabled(false);
		upPet.setOnClickListener(new ResetClickListener2(this));
		layoutParams = new AbsoluteLayout.LayoutParams	(32, 32, 63, 131);
		addView(upPet,layoutParams);

		//TextView 宠物选择  上
		upSelectPet = new TextView(context);
		upSelectPetSLD =new StateListDrawable();
		// The pressed state is added before the plain enabled state because StateListDrawable uses
		// the first entry that matches, and a pressed enabled view also matches ENABLED_STATE_SET.
		upSelectPetSLD.addState(View.PRESSED_ENABLED_STATE_SET
				, getResources().getDrawable(R.drawable.but_selectpet_2));
		upSelectPetSLD.addState(View.ENABLED_STATE_SET
				, getResources().getDrawable(R.drawable.but_selectpet_1));
		upSelectPet.setBackgroundDrawable(upSelectPetSLD);

		upSelectPet.setTextColor(Color.WHITE);
		upSelectPet.setTextSize(14f);
		upSelectPet.setGravity(Gravity.CENTER);
		upSelectPet.setVisibility(View.VISIBLE);
		upSelectPet.setText(UiText.selectMainPet);
		upSelectPet.setOnClickListener(new ResetClickListener3(this));
		layoutParams = new AbsoluteLayout.LayoutParams	(92, 26, 32, 172);
		addView(upSelectPet,layoutParams);

		downAttrTexts = new TextView[6];
		for (int i = 0; i < downAttrTexts.length; i++) {
			downAttrTexts[i] = new TextView(context);
			downAttrTexts[i].setTextColor(Color.rgb(57, 29, 17));
			downAttrTexts[i].setTextSize(12f);
			downAttrTexts[i].setGravity(Gravity.CENTER);
			downAttrTexts[i].setText("");
			// These are the same boxes as the main column shifted 162 pixels right; for example,
			// index 0 lands at 186,95.
			layoutParams = new AbsoluteLayout.LayoutParams	(45, 20, attrPositions[i][0] + 162, attrPositions[i][1]);
			addView(downAttrTexts[i],layoutParams);
		}
		//下方宠物ImageView
		int info_pet_w = 32;
		downPet = new ImageView(context);
		downPet.setBackgroundResource(R.drawable.but_selectpeta_1);
		downPet.setEnabled(false);
		downPet.setOnClickListener(new ActionSwitchClickListener(this));
		layoutParams = new AbsoluteLayout.LayoutParams	(info_pet_w, info_pet_w, 226, 131);
		addView(downPet,layoutParams);
		//TextView 宠物选择  下
		downSelectPet = new TextView(context);
		StateListDrawable downSelectPetSLD =new StateListDrawable();
		downSelectPetSLD.addState(View.PRESSED_ENABLED_STATE_SET
				, getResources().getDrawable(R.drawable.but_selectpet_2));
		downSelectPetSLD.addState(View.ENABLED_STATE_SET
				, getResources().getDrawable(R.drawable.but_selectpet_1));
		downSelectPet.setBackgroundDrawable(downSelectPetSLD);

		downSelectPet.setTextColor(Color.WHITE);
		downSelectPet.setTextSize(14f);
		downSelectPet.setGravity(Gravity.CENTER);
		downSelectPet.setVisibility(View.VISIBLE);
		downSelectPet.setText(UiText.selectSubPet);
		downSelectPet.setOnClickListener(new ModeSwitchClickListener(this));
		layoutParams = new AbsoluteLayout.LayoutParams	(92, 26, 196, 172);
		addView(downSelectPet,layoutParams);

		ImageView zhiboView = new ImageView(context);
		StateListDrawable sld = new StateListDrawable();
		sld.addState(View.PRESSED_ENABLED_STATE_SET
				, getResources().getDrawable(R.drawable.but_fusion_2));
		sld.addState(View.ENABLED_STATE_SET
				, getResources().getDrawable(R.drawable.but_fusion_1));
		zhiboView.setBackgroundDrawable(sld);

		zhiboView.setOnClickListener(new SendRequestClickListener2(this));
		// The 87-pixel fusion button starts at Screen.centerX - 44, which centres it to within one
		// pixel.
		layoutParams = new AbsoluteLayout.LayoutParams	(87, 38, Screen.centerX - 44, 203);
		addView(zhiboView,layoutParams);

		OutlinedText mixView = new OutlinedText(context,3,0,0xFFFFFF);
		mixView.baseline = 14;
		mixView.paint.setTextSize(mixView.baseline);
		mixView.setText(UiText.mix);
		layoutParams = new AbsoluteLayout.LayoutParams(35, 20, Screen.centerX, 212);
		addView(mixView,layoutParams);
		//// 应有属性: /////////////////
		ImageView sxDiv = new ImageView(context);
		sxDiv.setBackgroundResource(R.drawable.bg_i_bar);
		layoutParams = new AbsoluteLayout.LayoutParams(312, 28, 4, 238);
		addView(sxDiv,layoutParams);

		ImageView petHeadView = new ImageView(context);
		petHeadView.setBackgroundResource(R.drawable.pet_head1);
		layoutParams = new AbsoluteLayout.LayoutParams(25, 25, 5, 240);
		addView(petHeadView,layoutParams);

		TextView xyxView = new TextView(context);
		xyxView.setTextColor(Color.WHITE);
		xyxView.setTextSize(14f);
		xyxView.setText(UiText.info1ResultPetMix);
		layoutParams = new AbsoluteLayout.LayoutParams	(280, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 35, 242);
		addView(xyxView,layoutParams);

		// There are five result rows: indices 0 to 2 take the bonus values, 3 the header line and
		// 4 the skill text, and updatePetInfo fills all of them.
		resultTexts = new TextView[5];
		ImageView object_1 = new ImageView(context);
		object_1.setBackgroundResource(R.drawable.list_2_2);
		int object_w = 36;
		// Rows are object_w (36) pixels tall and stacked without gaps at 266, 302 and 338, then
		// the 28-pixel bar sits at 374 and the last row at 402.
		int y = 242 + 24;
		layoutParams = new AbsoluteLayout.LayoutParams(312, object_w, 4, y);
		addView(object_1,layoutParams);

		ImageView petBgView = new ImageView(context);
		petBgView.setBackgroundResource(R.drawable.patterns_pet);
		layoutParams = new AbsoluteLayout.LayoutParams(28, 25, 5, y + 4);
		addView(petBgView,layoutParams);

		resultTexts[0] = new TextView(context);
		resultTexts[0].setTextColor(Color.rgb(57, 29, 17));
		resultTexts[0].setTextSize(14f);
		resultTexts[0].setText("--");
		resultTexts[0].setGravity(Gravity.LEFT);
		layoutParams = new AbsoluteLayout.LayoutParams	(280, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 35, y + 8);
		addView(resultTexts[0],layoutParams);

		ImageView object_2 = new ImageView(context);
		object_2.setBackgroundResource(R.drawable.list_2_1);
		y = 302;
		layoutParams = new AbsoluteLayout.LayoutParams(312, object_w, 4, y);
		addView(object_2,layoutParams);

		ImageView petBgView2 = new ImageView(context);
		petBgView2.setBackgroundResource(R.drawable.patterns_pet);
		layoutParams = new AbsoluteLayout.LayoutParams(28, 25, 5, y + 4);
		addView(petBgView2,layoutParams);

		resultTexts[1] = new TextView(context);
		resultTexts[1].setTextColor(Color.rgb(57, 29, 17));
		resultTexts[1].setTextSize(14f);
		resultTexts[1].setText("--");
		resultTexts[1].setGravity(Gravity.LEFT);
		layoutParams = new AbsoluteLayout.LayoutParams	(280, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 35, y + 8);
		addView(resultTexts[1],layoutParams);

		ImageView object_3 = new ImageView(context);
		object_3.setBackgroundResource(R.drawable.list_2_2);
		y = 338;
		layoutParams = new AbsoluteLayout.LayoutParams(312, object_w, 4, y);
		addView(object_3,layoutParams);

		ImageView petBgView3 = new ImageView(context);
		petBgView3.setBackgroundResource(R.drawable.patterns_pet);
		layoutParams = new AbsoluteLayout.LayoutParams(28, 25, 5, y + 4);
		addView(petBgView3,layoutParams);

		resultTexts[2] = new TextView(context);
		resultTexts[2].setTextColor(Color.rgb(57, 29, 17));
		resultTexts[2].setTextSize(14f);
		resultTexts[2].setText("--");
		resultTexts[2].setGravity(Gravity.LEFT);
		layoutParams = new AbsoluteLayout.LayoutParams	(280, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 35, y + 8);
		addView(resultTexts[2],layoutParams);



		ImageView sxDiv2 = new ImageView(context);
		sxDiv2.setBackgroundResource(R.drawable.bg_i_bar);
		layoutParams = new AbsoluteLayout.LayoutParams(312, 28, 4, 374);
		addView(sxDiv2,layoutParams);


		ImageView petHeadView2 = new ImageView(context);
		petHeadView2.setBackgroundResource(R.drawable.pet_head1);
		layoutParams = new AbsoluteLayout.LayoutParams(25, 25, 5, 376);
		addView(petHeadView2,layoutParams);

		resultTexts[3] = new TextView(context);
		resultTexts[3].setTextColor(Color.WHITE);
		resultTexts[3].setTextSize(14f);
		// The header shows the value "0" until updatePetInfo supplies values[10].
		resultTexts[3].setText(GameUtils.formatString(R.string.INFO2_RESULT_PET_MIX, new Object[]{"0"}));
		resultTexts[3].setGravity(Gravity.LEFT);
		layoutParams = new AbsoluteLayout.LayoutParams	(280, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 35, 378);
		addView(resultTexts[3],layoutParams);
		ImageView object_5 = new ImageView(context);
		object_5.setBackgroundResource(R.drawable.list_2_2);
		y = 402;
		layoutParams = new AbsoluteLayout.LayoutParams(312, object_w, 4, y);
		addView(object_5,layoutParams);

		ImageView petBgView4 = new ImageView(context);
		petBgView4.setBackgroundResource(R.drawable.patterns_pet);
		layoutParams = new AbsoluteLayout.LayoutParams(28, 25, 5, y + 4);
		addView(petBgView4,layoutParams);

		resultTexts[4] = new TextView(context);
		resultTexts[4].setTextColor(Color.rgb(57, 29, 17));
		resultTexts[4].setTextSize(14f);
		resultTexts[4].setText("--");
		resultTexts[4].setGravity(Gravity.LEFT);
		layoutParams = new AbsoluteLayout.LayoutParams	(280, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 35, y + 8);
		addView(resultTexts[4],layoutParams);

		ImageView shuoming = new ImageView(context);
		StateListDrawable shouqiSLD =new StateListDrawable();
		shouqiSLD.addState(View.PRESSED_ENABLED_STATE_SET
				, getResources().getDrawable(R.drawable.but_i_2));
		shouqiSLD.addState(View.ENABLED_STATE_SET
				, getResources().getDrawable(R.drawable.but_i_1));
		shuoming.setBackgroundDrawable(shouqiSLD);
		shuoming.setOnClickListener(new PetMixInfoClickListener(this));
		// The info button and tip text are placed from Screen.height rather than from the rows
		// above, so they stay at the bottom edge.
		layoutParams = new AbsoluteLayout.LayoutParams	(36, 35, 5, Screen.height - 43);
		addView(shuoming,layoutParams);

		TextView shuomingxinxi = new TextView(context);
		shuomingxinxi.setTextColor(Color.rgb(57, 29, 17));
		shuomingxinxi.setTextSize(15f);
		shuomingxinxi.setText(UiText.tipsPetMix);
		shuomingxinxi.setOnClickListener(new PetMixInfoButtonListener(this));
		layoutParams = new AbsoluteLayout.LayoutParams	(260, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 50, Screen.height - 35);
		addView(shuomingxinxi,layoutParams);
		//////////////结束//////////////////
	}

	@Override
	public final void onChildEvent(HitTestLayout child, int event) {
		// The child's viewType chooses the handling: 0 and 1 are cast to SelectionDialog (0 fills
		// the main slot, 1 the sub slot), 2 is cast to PopupDialog, and any other type is ignored.
		int type = (int)child.viewType;
		switch(type){
			case 0:
			case 1: {
				SelectionDialog dialogHandler = (SelectionDialog)child;
				// The dialog is hidden for every event, and only event 1 goes on to act on the
				// selection.
				Message message = GameView.dialogHideHandler.obtainMessage(50, dialogHandler);
				GameView.dialogHideHandler.sendMessage(message);
				if (event == 1) {
					if (myPetList != null) {
						if (candidateIds != null) {
							int selectedIndex = dialogHandler.selectedIndex;
							// selectedIndex must fall inside candidateIds, which showPetPicker
							// filled in the same order as the names it displayed; for example,
							// picking the third name gives candidateIds[2].
							if (selectedIndex >= 0 && selectedIndex <= candidateIds.length-1) {
								int petId = candidateIds[selectedIndex];
								if (dialogHandler.viewType == 0) {
									upPetId = petId;
									// isUp records which side changed last, and updatePetInfo and
									// clearSelection both branch on it.
									this.isUp = true;
								} else {
									downPetId = petId;
									this.isUp = false;
								}
								// Both slots are looked up even though only one just changed,
								// because the request carries the packed colors of both pets; a
								// slot that yields no item sends -1.
								ItemInfo2 it = myPetList.getItem((short)upPetId);
								int iteminfo1 = -1;
								if (it != null) {
									iteminfo1 = it.getPackedColor();
								}
								ItemInfo2 it2 = myPetList.getItem((short)downPetId);
								int iteminfo2 = -1;
								if (it2 != null) {
									iteminfo2 = it2.getPackedColor();
								}
								// params tells the request which side was picked: 1 for the main
								// pet and 0 for the sub pet.
								int params = 0;
								if (dialogHandler.viewType == 0) {
									params = 1;
								}
								String url = ServerProtocol.buildPetPairUrl(iteminfo1, iteminfo2, params);
								// The request is sent and command 44 is marked pending at once;
								// nothing here waits for the reply.
								ServerProtocol.sendRequest(url);
								GameView.setPendingCommand(44);
							}
						}
					}
				}
				break;
			}
			case 2: {
				PopupDialog dialogHandler2 = (PopupDialog)child;
				Message message = GameView.dialogHideHandler.obtainMessage(27, dialogHandler2);
				GameView.dialogHideHandler.sendMessage(message);
				if (event == 1) {
					int[] ids = (int[])dialogHandler2.getPayload();
					// The payload must be an int array with at least four entries. Otherwise the
					// dialog is only hidden and nothing is sent.
					if (ids != null && ids.length >= 4){
						int bkId = ids[0], petId = ids[1], skId = ids[2], itemId = ids[3];
						// The four ids are sent space-separated in payload order; for example, {3,
						// 21, 7, 40} becomes "xcombinepet 3 21 7 40".
						ServerProtocol.sendTextCommand("xcombinepet " + bkId + " " + petId + " " + skId + " " + itemId);
						GameView.setPendingCommand(15);
						MainActivity.instance.onRequestSent();
					}
				}
				break;
			}
			default:
				break;
		}
	}

	/** 可选宠物Id  */
	private Integer[] candidateIds;
	/**
	 * Scans board slots 20 to 49 for items of kind 27 and offers them as "name level" entries in a
	 * SelectionDialog, with i handed to SelectionDialog.create. candidateIds keeps the matching
	 * slot numbers so that onChildEvent can map the chosen index back to a slot.
	 */
	public final void showPetPicker(short i) {
		Vector ets= new Vector();// 宠物名称 + 等级
		Vector etsIds= new Vector();// 对应的物品位置

		ItemInfo2 it = null;
		Board itemStore = myPetList;
		if (itemStore != null) {
			for (short itemId = 20; itemId <= 49; itemId++) {
				it = itemStore.getItem(itemId);
				if (it != null && (it.kind == 27)) {
					// A pet already in the other slot is left out: with i 0 the sub pet is skipped
					// and with i 1 the main pet. For example, downPetId 23 with i 0 drops slot 23.
					// Any other i skips nothing.
					if ((i != 0 || itemId != downPetId) && (i != 1 || itemId != upPetId)) {
						ets.addElement(it.name + " " + (int) it.levelRequirement + GameUtils.getString(R.string.LEVEL));
						etsIds.addElement(new Integer(itemId));
					}
				}
			}
			// When nothing qualifies, a tip dialog is shown instead and candidateIds keeps its
			// previous contents.
			if (ets.size() == 0) {
				GameView.showItemDialog(GameUtils.getString(R.string.TIPS), UiText.noPet);
			} else {
				String[] names = new String[ets.size()];
				candidateIds = new Integer[etsIds.size()];
				etsIds.copyInto(candidateIds);
				ets.copyInto(names);
				// If create returns null, no dialog is shown and no listener is set.
				SelectionDialog selectionDialog = SelectionDialog.create(context, i, names, true, UiText.pleaseChoice, null);
				if (selectionDialog != null) {
					selectionDialog.setListener(this);
					Message message = GameView.dialogShowHandler.obtainMessage(50, selectionDialog);
					GameView.dialogShowHandler.sendMessage(message);
				}
			}
		}
	}
	@Override
	public final void onShow() {}
	@Override
	public final void drawContent(Canvas canvas, int x, int y, Paint paint) {}

	/**
	 * values needs at least 12 entries, otherwise nothing changes. [0] picks the attribute column
	 * (1 for main, anything else for sub), [1] to [6] are six attributes, [7] to [9] the bonus
	 * rows, [10] the header number and [11] an index into attackTypeTextIds.
	 */
	public final void updatePetInfo(int[] values) {
		if (values != null && values.length >= 12) {
			boolean b = false;
			if (values[0] != 1) {
				b = true;
			}
			if (myPetList != null) {
				Board itemStore = myPetList;
				ItemInfo2 it = null;
				// The name and icon side follows isUp from the last selection, while the attribute
				// side follows values[0]; the two are chosen separately.
				if (this.isUp) {
					if (upPetId >= 0) {
						it = itemStore.getItem((short)upPetId);
						if (it != null) {
							upPetName.setText(it.name + (int) it.levelRequirement + GameUtils.getString(R.string.LEVEL));
							// Hiding the select prompt and enabling the icon hands taps for this
							// slot over to the icon's listener.
							upSelectPet.setVisibility(View.INVISIBLE);
							upPet.setEnabled(true);
							int upgradeRank = GameUtils.getUpgradeRank(it.spareShortD, it.grade);
							upPet.setImageResource(upgradeRank);
						}
					}
				} else {
					if (downPetId >= 0) {
						it = itemStore.getItem((short)downPetId);
						if (it != null) {
							downPetName.setText(it.name + (int) it.levelRequirement + GameUtils.getString(R.string.LEVEL));
							downSelectPet.setVisibility(View.INVISIBLE);
							downPet.setEnabled(true);
							int upgradeRank = GameUtils.getUpgradeRank(it.spareShortD, it.grade);
							downPet.setImageResource(upgradeRank);
						}
					}
				}
			}
			int info = values[1];
			int attack = values[2];
			int physicalDefence = values[3];
			int spiritDefence = values[4];
			int crit = values[5];
			int parry = values[6];
			// hp is only a running index into the six attribute boxes. It advances from 0 to 5
			// while the labels use ids 4, 5, 9, 8, 7, 6 in that order.
			int hp = 0;
			if (!b) {
				if (upAttrTexts != null) {
					upAttrTexts[hp++].setText(GameUtils.getAttributeLabel(4)+info);
					upAttrTexts[hp++].setText(GameUtils.getAttributeLabel(5) + attack);
					upAttrTexts[hp++].setText(GameUtils.getAttributeLabel(9) + physicalDefence);
					upAttrTexts[hp++].setText(GameUtils.getAttributeLabel(8) + spiritDefence);
					upAttrTexts[hp++].setText(GameUtils.getAttributeLabel(7) + crit);
					upAttrTexts[hp++].setText(GameUtils.getAttributeLabel(6) + parry);
				}
			} else {
				if (downAttrTexts != null) {
					downAttrTexts[hp++].setText(GameUtils.getAttributeLabel(4) + info);
					downAttrTexts[hp++].setText(GameUtils.getAttributeLabel(5) + attack);
					downAttrTexts[hp++].setText(GameUtils.getAttributeLabel(9) + physicalDefence);
					downAttrTexts[hp++].setText(GameUtils.getAttributeLabel(8) + spiritDefence);
					downAttrTexts[hp++].setText(GameUtils.getAttributeLabel(7) + crit);
					downAttrTexts[hp++].setText(GameUtils.getAttributeLabel(6) + parry);
				}
			}
			// 效果加成
			resultTexts[0].setText(Html.fromHtml(MenuPanel.formatBonus(values[7])));
			resultTexts[1].setText(Html.fromHtml(MenuPanel.formatBonus(values[8])));
			resultTexts[2].setText(Html.fromHtml(MenuPanel.formatBonus(values[9])));
 
			resultTexts[3].setText(GameUtils.formatString(R.string.INFO2_RESULT_PET_MIX, new Object[]{values[10]+""}));
			int classIndex = values[11];
			// An out-of-range classIndex leaves the previous skill text, or the initial "--", in
			// place.
			if (classIndex >= 0 && classIndex < GameUtils.attackTypeTextIds.length) {
				// The skill text joins three resources: the attack-type name, then TALENT, then
				// SKILL.
				String skillString = GameUtils.getString(GameUtils.attackTypeTextIds[classIndex]) + GameUtils.getString( R.string.TALENT)  + GameUtils.getString( R.string.SKILL);
				resultTexts[4].setText(skillString);
			}
		}
	}
	@Override
	public final void onHide() {}

	/**
	 * Resets only the slot chosen last, as recorded in isUp. The views keep showing that pet until
	 * they are updated again.
	 */
	public final void clearSelection() {
		if (isUp) {
			upPetId = -1;
		} else {
			downPetId = -1;
		}
	}

	/**
	 * Builds a multi-line message naming both pets, showing "--" for a slot that yields no item,
	 * and ends with the confirm question. It reads myPetList directly, so the board must be
	 * present.
	 */
	public final String buildConfirmText() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(UiText.petMixMessage).append("\n");
		ItemInfo2 it = myPetList.getItem((short)upPetId);
		String text = "--";
		if (it != null) {
			text = it.name;
		}
		buffer.append(UiText.mainPet+text).append("\n");
		it = myPetList.getItem((short)downPetId);
		text = "--";
		if (it != null) {
			text = it.name;
		}
		buffer.append(UiText.subPet+text).append("\n");
		buffer.append(UiText.petMessage).append("\n");
		buffer.append(GameUtils.getString(R.string.CONFIRM) + GameUtils.getString(R.string.PET_MIX)+"?");

		return buffer.toString();
	}
}
