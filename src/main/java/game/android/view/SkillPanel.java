/*
 * Shows a skill dialog. The constructor groups the given skills into three headed sections of an
 * ItemListView and adds a 44-pixel image button and a label showing stat 78 of the player. The
 * panel listens to its list and to the dialogs it opens, so row picks and dialog answers come back
 * through onChildEvent, which switches on the source's view type. Tapping a row (types 20 and 45)
 * posts a type 46 settings dialog with the skill's description and, for unlearned skills, learn
 * and upgrade buttons. showSkillTip posts a type 47 confirmation, and confirming it checks
 * requirements and sends a type 3 learn command.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.game.Actor;
import caltetec.android.game.Command;
import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.Skill;
import caltetec.android.game.UiText;
import caltetec.android.game.UnitStats;

/**
 * 技能对话框
 */
public final class SkillPanel extends DialogBase implements PanelListener {
	private Context				context;
	public ItemListView	skillList;
	/**
	 * Always equals this; set in the constructor and passed as the confirmation dialog's listener.
	 */
	private SkillPanel	self;
	private TextView	pointsText;
	private UnitStats	player;
	/**
	 * Last settings dialog built for a tapped row; replaced on each row tap.
	 */
	public SettingsScreen confirmDialog; 
	private AbsoluteLayout.LayoutParams layoutParams = null;
	private ModeSwitchListener	clickHandler;
	/**
	 * When true, case 47 works on the copy in ServerProtocol.skills instead of the list item and
	 * skips subtracting stats from that copy; nothing in this class sets it.
	 */
	boolean				useGlobalSkills = false;

	public SkillPanel(Context context, short viewType,
			Skill[] serverSkills, UnitStats player) {
		super(context, viewType);
		clickHandler = new ModeSwitchListener(this);
		this.context = context;
		this.player = player;
		this.self = this;
		byte count2 = UnitStats.countSkillsByRank(serverSkills,(byte) -1);
		byte count3 = UnitStats.countSkillsByRank(serverSkills,(byte) 1);
		byte count4 = UnitStats.countSkillsByRank(serverSkills,(byte) 3);
		String[] voices = new String[count2 + 3];
		String[] labels = new String[count2 + 3];
		// Rows are count2 skills plus three header rows. Headers sit at 0, after the count3 rank-1
		// skills, and after the count4 rank-3 skills; e.g. count3 = 2 and count4 = 1 put headers
		// at 0, 3 and 5, with the rank-2 skills from 6 on.
		int[] dividers = new int[] { 0, count3 + 1, count3 + count4 + 2 };
		Skill[] itemList = new Skill[count2 + 3];
		// Header order 1, 3, 2 must match the order of the fillSkillRows calls below, or rows land
		// under the wrong heading.
		labels[dividers[0]] = Skill.TYPE_NAMES[1];
		labels[dividers[1]] = Skill.TYPE_NAMES[3];
		labels[dividers[2]] = Skill.TYPE_NAMES[2];
		String[] valueTexts = new String[voices.length];

		int pos = 0;
		// Each call starts at the position the previous one returned and fills the shared arrays
		// for one skill type.
		pos = GameUtils.fillSkillRows(pos, (byte) 1, labels, this.player, serverSkills, valueTexts, voices, viewType, itemList);
		pos = GameUtils.fillSkillRows(pos, (byte) 3, labels, this.player, serverSkills, valueTexts, voices, viewType, itemList);
		pos = GameUtils.fillSkillRows(pos, (byte) 2, labels, this.player, serverSkills, valueTexts, voices, viewType, itemList);
		  
		skillList = new ItemListView(this.context, viewType, null, dividers, valueTexts, labels, voices, 51);
		// The list shares itemList, so the casts to Skill in onChildEvent rely on its entries
		// being Skill objects.
		this.skillList.items = itemList;
		addView(skillList);
		// Row picks reach onChildEvent through this listener.
		skillList.setListener(this);
		ImageView friendsButton = new ImageView(this.context);
		   
		 StateListDrawable but = new StateListDrawable();
	        // 按下状态
	        but.addState(View.PRESSED_ENABLED_STATE_SET,this.getResources().getDrawable(R.drawable.but_8_2));  
	        // 正常状态
	        but.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.but_8_1));  
		 
		friendsButton.setBackgroundDrawable(but);
		// All buttons share clickHandler, so the id is the only thing that tells this button apart
		// from the learn (3002) and upgrade (3003) buttons.
		friendsButton.setId(3001);
		friendsButton.setOnClickListener(clickHandler);
		
		layoutParams = new AbsoluteLayout.LayoutParams(
				44,
				44, 0,
				2);  
		addView(friendsButton, layoutParams);

		TextView wordView = new TextView(this.context);
		wordView.setTextSize(18);
		wordView.setTextColor(Color.rgb(0xa1, 0x00, 0x00));
		wordView.getPaint().setFakeBoldText(true);
		wordView.setText(UiText.remainderSkillPoint);
		layoutParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 55+60,
				15); 
		addView(wordView,layoutParams);
		
		pointsText = new TextView(this.context);
		pointsText.setTextSize(18);
		pointsText.setTextColor(Color.rgb(0xa1, 0x00, 0x00));
		pointsText.getPaint().setFakeBoldText(true);
		// Text is set only here, from stat 78, at construction.
		pointsText.setText("" + this.player.getStat((byte) 78));
		pointsText.setId(3004);
		layoutParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 215,
				15); 
		this.addView(pointsText,layoutParams); 
	}

	@Override
	public final void refresh() {

	}

	@Override
	public final void release() {
		// Drops the shared skill array that the row-tap and confirm handlers look up by skill id.
		ServerProtocol.skills = null;
	}

	@Override
	public final void drawPanel(Canvas canvas, int x, int y, Paint g) {
		// Drawing is delegated entirely to the skill list at the same origin.
		skillList.drawPanel(canvas, x, y, g);
		
	}

	/**
	 * Builds a rich-text prompt for the given skill and posts it as a type 47 confirmation; the
	 * answer arrives in onChildEvent case 47.
	 */
	public final void showSkillTip(Skill selected) {
		String message = "";
		StringBuffer sb = new StringBuffer();
		// Each requirement below is shown in blue when the player meets it and in red otherwise.
		if (!selected.isClassMatch(player))
			sb.append(UiText.jobNotMatch).append("\n");
		// requires holds four thresholds: index 0 is checked against hpBonus, indexes 1 to 3
		// against stats 15, 16 and 17.
		int requires[] = selected.getStats((Actor) player);
		// For example, requires[0] = 5 with hpBonus 3 shows 5 in red, beside stat 78 in blue.
		if (requires[0] > 0)
			sb
					.append(
							GameUtils
									.formatString(
											R.string.TEXT_INDEX_SKILL_POINT,
											new Object[] {
											GameUtils
													.wrapFontColor(
															requires[0] + "",
															player.hpBonus >= requires[0] ? "#3366FF"
																	: "#ff0000"),
											GameUtils
													.wrapFontColor(
															player
																	.getStat((byte) 78)
																	+ "",
															"#3366FF") }));
		// message gathers up to three colored attribute needs; e.g. requires[1] = 10 with stat 15
		// at 8 adds a red " 10" and its label, while zero entries add nothing.
		if (requires[1] > 0)
			message += GameUtils
					.wrapFontColor(
							" " + requires[1],
							player.getStat((byte) 15) >= requires[1] ? "#3366FF"
									: "#ff0000")
					+ GameUtils.getString(R.string.ATTRIBUTE_745);
		if (requires[2] > 0)
			message += GameUtils
					.wrapFontColor(
							" " + requires[2],
							player.getStat((byte) 16) >= requires[2] ? "#3366FF"
									: "#ff0000")
					+ GameUtils.getString(R.string.ATTRIBUTE_746);
		if (requires[3] > 0)
			message += GameUtils
					.wrapFontColor(
							" " + requires[3],
							player.getStat((byte) 17) >= requires[3] ? "#3366FF"
									: "#ff0000")
					+ GameUtils.getString(R.string.ATTRIBUTE_747);
		// The attribute line always appears, even with an empty message, and also shows the global
		// player's attack, defense and hit power.
		sb
				.append(
						GameUtils
								.formatString(
										R.string.TEXT_INDEX_ATTRIBUTE,
										new Object[] {
										message,
										GameUtils
												.wrapFontColor(
														ServerProtocol.player.attackPower
																+ "",
														"#3366FF"),
										GameUtils
												.wrapFontColor(
														ServerProtocol.player.defensePower
																+ "",
														"#3366FF"),
										GameUtils
												.wrapFontColor(
														ServerProtocol.player.hitPower
																+ "",
														"#3366FF") }))
				.append(UiText.isAgree);
		// message is reused here to hold the whole prompt.
		message = sb.toString();

		PopupDialog confirmDialog = PopupDialog.createShortDialog(
				GameView.appContext, (short) 47, UiText.pleaseChoice,
				message);
		// A null dialog means nothing is shown and no answer will come back.
		if (confirmDialog != null) {
			confirmDialog.setListener(self);
			Message msg = GameView.dialogHandler.obtainMessage(
					27, confirmDialog);
			GameView.dialogHandler.sendMessage(msg);
		}
	}

	@Override
	public final void onChildEvent(DialogBase source, int result) {
		// Dispatch on the source's own view type: list rows, settings dialog, confirmation dialog.
		switch (source.viewType) {
		case 20:
		case 45: {
			ItemListView listView = (ItemListView) source;
			// Only result 1 is handled as a row pick; other results are ignored.
			if (result == 1) {
				final Skill selected = (Skill) listView.getSelectedItem();
				// The same label is passed for every skill, learned or not.
				String buttonLabel = UiText.clickAbandonSkillTitle;
				 
				 
				// vRef stays null for learned skills, so their dialog gets a null button list.
				Vector vRef = null;
				if (!selected.learned) {

					Button learnButton = new Button(context);
					learnButton.setTextColor(Color.BLACK);
					learnButton.setTextSize(16);
					learnButton.setText(UiText.learnUpSkill);
					learnButton.setSingleLine();
					StateListDrawable but = new StateListDrawable();
			        // 按下状态
			        but.addState(View.PRESSED_ENABLED_STATE_SET,this.getResources().getDrawable(R.drawable.nine_button_2_2));  
			        // 正常状态
			        but.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.nine_button_2_1));  
				
					learnButton.setBackgroundDrawable(but);
					learnButton.setId(3002);
					learnButton
							.setOnClickListener(clickHandler);
					if (vRef == null)
						vRef = new Vector();
					vRef.add(learnButton);

					// The upgrade button is added only when ServerProtocol.skills has a skill with
					// the same id.
					Skill highest = ServerProtocol.findValueById(ServerProtocol.skills,
							selected.skillId);
					if (highest != null) {
						Button upgradeButton = new Button(context);
						upgradeButton.setTextColor(Color.BLACK);
						upgradeButton.setTextSize(16);
						upgradeButton.setSingleLine();
						upgradeButton.setText(UiText.learnUpTopSkill);
						StateListDrawable but2 = new StateListDrawable();
				        // 按下状态
				        but2.addState(View.PRESSED_ENABLED_STATE_SET,this.getResources().getDrawable(R.drawable.nine_button_2_2));  
				        // 正常状态
				        but2.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.nine_button_2_1));  
					 
				        upgradeButton.setBackgroundDrawable(but2);
						upgradeButton.setId(3003);
						upgradeButton
								.setOnClickListener(clickHandler);
						
						vRef.add(upgradeButton);
					}
				}

				// 技能说明文字
				String description;
				if (selected == null) {
					description = "";
				} else {
					StringBuffer sb = new StringBuffer();
					sb.append(selected.name);
					sb.append(" (");
					sb.append(selected.level);
					sb.append(GameUtils.getString(R.string.LEVEL));
					sb.append(")");
					sb.append("\n");
					// A level of zero or less ends the text with the cannot-learn line and skips
					// all other details.
					if (selected.level <= 0) {
						sb.append("\n");
						sb.append(GameUtils.getString(R.string.CAN_NOT_LEARN_MORE));
					} else {
						sb.append(UiText.requiredJobLabel);
						if (selected.jobIndex > 0) {
							// For view type 20 the job name gets the pet prefix.
							if (viewType == 20)
								sb.append(GameUtils.getString(R.string.PET));
							sb.append(GameUtils.getString(GameUtils.JOB_NAME_IDS[selected.jobIndex]));
						}
						sb.append("\n");
						// MP cost and weapon type are shown for every kind except 1; target range
						// only for kinds 2 and 3.
						if (selected.kind != 1) {
							sb.append(GameUtils.getString(R.string.MP_COST) + (int) selected.mpCost);
							sb.append("\n");
						}
						if (selected.kind != 1) {
							sb.append(GameUtils.getString(R.string.TYPE));
							sb.append(": ");
							sb.append(Skill.typeName(selected.weaponType));
							sb.append("\n");
						}
						if (selected.kind == 3 || selected.kind == 2) {
							sb.append(GameUtils.getString(R.string.TARGET_RANGE));
							sb.append(": ");
							String rangeText = Skill.rangeName(selected.targetRange);
							// Only the last digit decides highlighting: targetRange 23 gives 3,
							// highlighted when this panel's view type is 2, while 25 or 20 are
							// not.
							int rangeDigit = selected.targetRange % 10;
							boolean highlight = viewType == 2 && rangeDigit > 0 && rangeDigit <= 4;
							if (highlight)
								sb.append(UiText.rangeHighlightStart + rangeText + UiText.rangeHighlightEnd);
							else
								sb.append(rangeText);
							sb.append("\n");
						}
						selected.appendDetails(sb);
						// The duration line is shown only for a positive lastRound.
						if (selected.lastRound > 0) {
							sb.append(GameUtils.getString(R.string.LAST_ROUND));
							sb.append(": ");
							sb.append(selected.lastRound);
							sb.append("\n");
						}
					}
					description = sb.toString();
				}

				// Type 46 events from this dialog come back to case 46 below.
				confirmDialog = SettingsScreen.createSettingsDialog(context,
						(short) 46, buttonLabel, description, 0,
						vRef);
				if (confirmDialog != null) {
					Message msg = GameView.dialogHandler.obtainMessage(
							38, confirmDialog);
					// The listener is set before the message is sent, so it is in place when the
					// handler processes the dialog.
					confirmDialog.setListener(this);
					GameView.dialogHandler.sendMessage(msg);
				}
			}
			break;
		}
		case 46: {
			SettingsScreen sp = (SettingsScreen) source;
			// A type 46 event hands the dialog to the second handler with the same code 38 used to
			// show it.
			Message msg2 = GameView.dialogHandler2.obtainMessage(
					38, sp);
			GameView.dialogHandler2.sendMessage(msg2);
			break;
		}
		case 47:
			PopupDialog cf = (PopupDialog) source;
			// The confirmation is handed to the second handler with code 27 whatever the answer.
			Message msg4 = GameView.dialogHandler2.obtainMessage(
					27, cf);
			GameView.dialogHandler2.sendMessage(msg4);
			if (result == 1) {
				// Acts on the list's current selection, not on the skill passed to showSkillTip.
				Skill selected = (Skill) skillList.getSelectedItem();
				int skillId = selected.skillId;
			    Skill found = ServerProtocol.findValueById(
						ServerProtocol.skills,
						skillId);
				
				// With useGlobalSkills the global copy replaces the list item, and a missing copy
				// aborts.
				if (useGlobalSkills) {
					if (found == null)
						break;

					selected = found;
				}

				byte currentLevel = selected.level;
				// Level zero or below cannot be learned, so nothing is sent.
				if (currentLevel <= 0)
					return;
					
				UnitStats actor = ServerProtocol.player;
				// View type 20 applies the skill to the player's next linked actor; without one,
				// nothing happens.
				if (viewType == 20) {
					if (ServerProtocol.player.hasNext())
						actor = (UnitStats) ServerProtocol.player.next;
					else
						return;
				}
				// A negative code means a requirement failed; it is turned into the text of the
				// failure dialog.
				int err = ServerProtocol.checkRequirements(actor, selected);
				if (err < 0) {
					String msg = ServerProtocol.errorMessage(err, actor);
					GameView.showItemDialog(GameUtils.getString(R.string.LEARN_SKILL_FAIN),
							msg);
				} else {
					Command command = Command.newCommand2(
							(byte) 3, (byte) currentLevel,
							ServerProtocol.battleState2,
							(short) ServerProtocol.lastResult, (short) skillId,
							ServerProtocol.player.typeId);
					// The command is kept in recentSent and sent only when execute returns zero or
					// more.
					if (command.execute() >= 0) {
						Command.recentSent.addElement(command);
						ServerProtocol.sendCommand(true, (byte) 3);
						GameView.setPendingCommand(15);
					}
					// The scroll offset is saved whether or not the command ran.
					MainActivity.instance.skillScrollY = skillList.scrollView.getScrollY();
					// Without useGlobalSkills, the learned skill's positive stat values are taken
					// off the global copy; agility 2 against a copy holding 5 leaves 3.
					if (!useGlobalSkills && found != null) {
						if (selected.agility > 0)
							found.agility -= selected.agility;
						if (selected.intellect > 0)
							found.intellect -= selected.intellect;
						if (selected.luck > 0)
							found.luck -= selected.luck;
						if (selected.basePower > 0)
							found.basePower -= selected.basePower;

					}
				}
				break;
			}
		}

	}
}
