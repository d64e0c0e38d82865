/*
 * Builds the skill screen: a sectioned skill list, a back button, a centered title and the
 * player's remaining points (stat 78) beside it, and acts as callback for the dialogs it opens.
 * Picking a list row with action 1 opens an info dialog with a learn button and, when a pending
 * version of the skill exists, a catalog button; both buttons go to SkillClickListener2. The learn
 * confirmation from showSkillTip returns through onChildEvent as view type 47 and runs
 * handleLearnAction. That method checks the skill can be learned, executes and queues a learn
 * control, fills a shortcut slot and deducts costs from the pending skill.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.R;
import com.lannerio.soc.hk.MainActivity;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.FastPay;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class SkillLayout extends MMO2LayOut implements ViewCallback {
	public MessageTableMix messageTable;
	public ListLayout skillList;
	
	/**
	 * Static, so shared by all instances; when true, handleLearnAction learns the pending skill
	 * found in World.pendingControls instead of the selected list skill, and does nothing if none
	 * exists.
	 */
	public static boolean useCatalogSkill = false;
	
	TextView pointsView;
	
	private AbsoluteLayout.LayoutParams layoutParams = null;
	
	/**
	 * One listener is attached to the back, learn and catalog buttons, which carry ids 3001, 3002
	 * and 3003.
	 */
	SkillClickListener2 clickListener = new SkillClickListener2(this);
	
	Context context;
	Player player;
	
	/**
	 * Lets dialogs built in showSkillTip register this layout as their callback.
	 */
	SkillLayout selfLayout;
	
	public SkillLayout(Context context, short layoutId, Skill[] skills, Player player) {
		super(context, layoutId);
		
		this.context = context;
		
		this.player = player;
		
		selfLayout = this;
		
		//--------------------------------------------------------------------
		// 生成ListLayout
		//--------------------------------------------------------------------
		byte totalSkillCount = Player.countSkills(skills, (byte)-1);
		byte passiveSkillCount = Player.countSkills(skills, (byte)1);
		byte continueSkillCount = Player.countSkills(skills, (byte)3);
		// 加入主动、被动、持续
		String[] topContent = new String[totalSkillCount + 3];
		String[] rightContent = new String[totalSkillCount + 3];
		// Three extra rows hold the headings for types 1, 3 and 2. With 2 type-1 and 3 type-3
		// skills the headings sit at rows 0, 3 and 7, leaving rows 1–2 and 4–6 for skills.
		int[] drawPageIndices = new int[] {0, passiveSkillCount + 1, passiveSkillCount + continueSkillCount + 2};
		Skill[] skillIndices = new Skill[totalSkillCount + 3];
		topContent[drawPageIndices[0]] = Skill.typeNames[1];
		topContent[drawPageIndices[1]] = Skill.typeNames[3];
		topContent[drawPageIndices[2]] = Skill.typeNames[2];
		String[] promptMessages = new String [totalSkillCount + 3];
		// Each fillSkillList call returns the next free row, so the groups are written one after
		// another in the order 1, 3, 2, matching the heading rows.
		int counter = Common.fillSkillList(0, (byte)1, topContent, player, skills, rightContent, promptMessages, layoutId, skillIndices);
		counter = Common.fillSkillList(counter, (byte)3, topContent, player, skills, rightContent, promptMessages, layoutId, skillIndices);
		Common.fillSkillList(counter, (byte)2, topContent, player, skills, rightContent, promptMessages, layoutId, skillIndices);
		
		skillList = new ListLayout(this.context, layoutId, null, drawPageIndices, rightContent, topContent, promptMessages, ViewDraw.screenWidth * 51 / 320);
		skillList.setItems(skillIndices);
		
		this.addView(skillList);
		skillList.setCallback(this);
		
		//--------------------------------------------------------------------
		// 返回按钮
		//--------------------------------------------------------------------
		ImageView backButton = new ImageView(this.context);
		StateListDrawable backButtonSelector = new StateListDrawable();  
		backButtonSelector.addState(ImageView.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.but_8_2));  
		backButtonSelector.addState(ImageView.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.but_8_1));  
		backButton.setBackgroundDrawable(backButtonSelector);
		backButton.setId(3001);
		backButton.setOnClickListener(clickListener);
		// Sizes scale from a 320-pixel-wide design: a 44 by 44 button placed 3/320 of the screen
		// width from the top.
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 44 / 320, ViewDraw.screenWidth * 44 / 320, 0, ViewDraw.screenWidth * 3 / 320);
		this.addView(backButton, layoutParams);
		
		//--------------------------------------------------------------------
		// 标题
		//--------------------------------------------------------------------
		Paint p = new Paint();
		TextView titleText = new TextView(this.context);
		p.setTextSize(Common.titleTextSize);
		// Measured with the same text size, so the title can be centered and the points label
		// placed just to its right.
		int titleWidth = ViewDraw.getTextWidth(AndroidText.skillTitle, p);
		titleText.setTextSize(0, Common.titleTextSize);
		titleText.setTextColor(Color.rgb(161, 0, 0));
		titleText.getPaint().setFakeBoldText(true);
		titleText.setText(AndroidText.skillTitle);
		layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, (ViewDraw.screenWidth - titleWidth) / 2, ViewDraw.screenWidth * 15 / 320);
		this.addView(titleText, layoutParams);
		
		//--------------------------------------------------------------------
		// 剩余点数
		//--------------------------------------------------------------------
		pointsView = new TextView(this.context);
		pointsView.setTextSize(0, Common.normalTextSize);
		pointsView.setTextColor(Color.rgb(161, 0, 0));
		pointsView.getPaint().setFakeBoldText(true);
		pointsView.setText(this.player.getStat((byte) 78) + "");
		pointsView.setId(3004);
		pointsView.setSingleLine();
		// Starts at the title's right edge, (screenWidth + titleWidth) / 2, plus a 5/320 gap.
		layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, (titleWidth + ViewDraw.screenWidth) / 2 + ViewDraw.screenWidth * 5 / 320, ViewDraw.screenWidth * 15 / 320);
		this.addView(pointsView, layoutParams);
	}
	
	//------------------------------------------------------------------------
	private final String describeSkill(Skill s, boolean learn) {
		// Builds the multi-line info text. A null skill gives an empty string, so a missing
		// pending skill adds nothing to the dialog; learn adds the pending tag after the level.
		String str;
		if (s == null) {
			str = "";
		}
		else {
			StringBuffer description = new StringBuffer();
			description.append(s.name);
			description.append(" (");
			description.append(s.level);
			description.append(Common.getString(R.string.LEVEL));
			if (learn) {
				description.append("-" + AndroidText.pendingTag + ")");
			}
			else {
				description.append(")");
			}
			description.append("\n");
			
			// 无法继续学习
			if (s.level <= 0) {
				// A level of zero or below counts as not learnable further, and no requirement,
				// cost or effect lines follow.
				description.append("\n");
				description.append(Common.getString(R.string.CAN_NOT_LEARN_MORE));
			}
			else {
				description.append(AndroidText.skillRequirementLabel);
				
				// requirementType indexes Common.skillRequirementNames, and zero means no
				// requirement name; the pet word is prefixed only when this layout's viewType is
				// 20.
				if (s.requirementType > 0) {
					if (viewType == 20) {
						description.append(Common.getString(R.string.PET));
					}
					
					description.append(Common.getString(Common.skillRequirementNames[s.requirementType]));
				}
				
				description.append("\n");
				
				// Type 1 skills get neither the MP cost line nor the weapon type line.
				if (s.type != 1) {
					description.append(Common.getString(R.string.MP_COST) + (int) (s.mpCost));
					description.append("\n");
				}
				
				if (s.type != 1) {
					description.append(Common.getString(R.string.TYPE));
					description.append(": ");
					description.append(Skill.getTypeName(s.weaponType));
					description.append("\n");
				}
				
				if ((s.type == 3) || (s.type == 2)) {
					description.append(Common.getString(R.string.TARGET_RANGE));
					description.append(": ");
					String rangeStr = Skill.getTargetRangeName(s.targetCode);
					
					// 判断是否多重攻击
					boolean multiAttack = false;
					// Multi-range wording applies only in viewType 2, when the last decimal digit
					// of targetCode is 1 to 4; e.g. targetCode 23 gives 3 and is shown as
					// multi-range.
					if (viewType == 2) {
						int range = s.targetCode % 10;
						if (range > 0 && range <= 4) {
							multiAttack = true;
						}
					}
					
					if (multiAttack) {
						description.append(AndroidText.multiRangePrefix + rangeStr + AndroidText.multiRangeSuffix);
					}
					else {
						description.append(rangeStr);
					}
					
					description.append("\n");
				}
				
				s.appendEffects(description);
				
				if (s.lastRound > 0) {
					description.append(Common.getString(R.string.LAST_ROUND));
					description.append(": ");
					description.append(s.lastRound);
					description.append("\n");
				}
			}
			
			str = description.toString();
		}
		return str;
	}
	
	//------------------------------------------------------------------------
	@Override
	public final void onChildEvent(MMO2LayOut control, int action) {
		// Dispatch is on the child's viewType: 20 and 45 are skill lists, 46 the info dialog
		// created below, and 47 the learn confirmation dialog from showSkillTip.
		switch (control.viewType) {
		case 20:
		case 45:{
			ListLayout listSkill = (ListLayout) control;
			if (action == 1) {
				Skill skill = (Skill)listSkill.getSelectedItem();
				// May be null when no pending version exists; describeSkill then adds an empty
				// string after the separator.
				Skill catalogSkill = World.findBestSkill(World.pendingControls, skill.id);
				String title = AndroidText.skillInfoTitle;
				Vector buttons = null;
				// A learn-disabled skill opens the dialog with no buttons, since buttons stays
				// null.
				if (!skill.learnDisabled) {
					// 学习按钮
					Button learnButton = new Button(this.context);
					learnButton.setTextColor(Color.BLACK);
					learnButton.setTextSize(16);
					learnButton.setText(AndroidText.learnButton);
					learnButton.setSingleLine();
					StateListDrawable learnSelector = new StateListDrawable();
					learnSelector.addState(ImageView.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.button_daily_2));
					learnSelector.addState(ImageView.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.button_daily_1));
					learnButton.setBackgroundDrawable(learnSelector);
					learnButton.setId(3002);
					learnButton.setOnClickListener(clickListener);
					
					buttons = new Vector();
					buttons.add(learnButton);
					
					// 该技能等级有变化
					if (World.findBestSkill(World.pendingControls, skill.id) != null) {
						// 第二个按钮
						Button catalogButton = new Button(this.context);
						// Reached only when the same lookup as catalogSkill finds a pending
						// version, so the second button appears only then.
						catalogButton.setTextColor(Color.BLACK);
						catalogButton.setTextSize(16);
						catalogButton.setSingleLine();
						catalogButton.setText(AndroidText.catalogSkillButton);
						StateListDrawable catalogSelector = new StateListDrawable();
						catalogSelector.addState(ImageView.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.button_daily_2));
						catalogSelector.addState(ImageView.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.button_daily_1));
						catalogButton.setBackgroundDrawable(catalogSelector);
						catalogButton.setId(3003);
						catalogButton.setOnClickListener(clickListener);
						buttons.add(catalogButton);
					}
				}
				
				messageTable = MessageTableMix.createWithVectorList(this.context, (short) 46, title, describeSkill(skill, false) + "\n" + describeSkill(catalogSkill, true), 0, buttons);
				
				if (messageTable != null) {
					// Shown through uiHandler2 with what 38; the callback is set before sending so
					// the table's events come back to case 46.
					Message m = MainView.uiHandler2.obtainMessage(38, messageTable);
					messageTable.setCallback(this);
					MainView.uiHandler2.sendMessage(m);
				}
			}
			break;
		}
		case 46: {
			MessageTableMix messageTableMix = (MessageTableMix) control;
			
			// 关闭左侧菜单
			Message m0 = MainView.messageHandler.obtainMessage(38, messageTableMix);
			// Posts the info table to messageHandler with the same what code 38 that was used to
			// show it.
			MainView.messageHandler.sendMessage(m0);
		}
		break;
		
		case 47: {
			MessageView messageView = (MessageView) control;
			handleLearnAction(messageView, action);
		}
		break;
		}
	}

	// 清除技能缓存
	@Override
	public final void onReset() {
		// Drops the pending skill collection that every findBestSkill lookup in this class reads.
		World.pendingControls = null;
	}
	
	@Override
	public final void draw(Canvas canvas, int scrWidth, int scrHeight, Paint p) {
		// Only the skill list is drawn by this method.
		skillList.draw(canvas, scrWidth, scrHeight, p);
	}
	
	@Override
	public final void onShow() {
		
	}
	
	@Override
	public final void release() {
		
	}
	
	//------------------------------------------------------------------------
	private void handleLearnAction(MessageView messageView, int action) {
		// Posts the dialog to messageHandler with what 27 before action is checked, so this
		// happens for every action, not only for confirmation.
		Message m = MainView.messageHandler.obtainMessage(27, messageView);
		MainView.messageHandler.sendMessage(m);
		
		if (action == 1) {
			Skill skillLeft = (Skill) skillList.getSelectedItem();
			int skill = skillLeft.id;
			
			Common.playSound(1);
			short iron = (short) skillLeft.ironCost;
			
			Skill catalogSkill = World.findBestSkill(World.pendingControls, skill);
			
			if (useCatalogSkill) {
				if (catalogSkill == null) {
					return;
				}
				
				skillLeft = catalogSkill;
			}
			
			// The skill's level is sent as the level in the learn control; zero or below ends here
			// with no effect.
			byte nextLevel = skillLeft.level;
			
			if (nextLevel > 0) {
				Player owner = World.player;
				
				// In viewType 20 the learner is the player's next model rather than the player,
				// and learning stops if there is none.
				if (viewType == 20) {
					if (!World.player.hasNext()) {
						return;
					}
					
					owner = (Player)World.player.nextModel;
				}
				
				// 可学习技能
				int errorCode = World.canLearnSkill(owner, skillLeft);
				
				// Negative codes are failures. -11 and -12 both open fast pay for the selected
				// list skill, not the pending one; any other code shows the error text for the
				// owner.
				if (errorCode < 0) {
					if (errorCode == -11) {
						FastPay.skill = (Skill) skillList.getSelectedItem();
						MainActivity.instance.openFastPay();
					}
					else {
						if (errorCode == -12) {
							FastPay.skill = (Skill) skillList.getSelectedItem();
							MainActivity.instance.openFastPay();
						}
						else {
							// 无法学习
							String errorDesc = World.getErrorMessage(errorCode, owner);
							MainView.createMessage(Common.getString(R.string.LEARN_SKILL_FAIN), errorDesc);
						}
					}
				}
				else {
					// Uses the id of the selected list skill and World.player's modelId.
					Control learnSkillControl = Control.newType15((byte) 3, nextLevel, World.battleMode, (short) World.selectedItemId, (short) skill, World.player.modelId);
					boolean found = false;
					byte temp = 0;
					temp = learnSkillControl.execute();
					
					// 加入快捷
					if (!skillLeft.excludedFromShortcut() && skillLeft.type == 3) {
						// Only type 3 skills that are not excluded go into the four shortcut
						// slots. A skill already present is skipped; otherwise it takes the first
						// empty (0) slot and the keys are saved. If all four slots are taken,
						// nothing changes.
						for (int j = 0; j < 4; j++) {
							if (World.skillShortcuts[j] == skillLeft.id) {
								found = true;
								break;
							}
						}
						
						if (!found) {
							for (int idx = 0; idx < 4; idx++) {
								if (World.skillShortcuts[idx] == 0) {
									World.skillShortcuts[idx] = skillLeft.id;
									MainView.saveShortcutKeys();
									break;
								}
							}
						}
					}
					
					// Only a non-negative execute result queues the control, sends the request and
					// moves to screen 15.
					if (temp >= 0) {
						Control.spareQueue.addElement(learnSkillControl);
						World.sendServerRequest(true, (byte) 3);
						MainView.setNextScreen(15);
					}
					
					MainActivity.mainView.lastSelectedId = skillList.getSelection();
					
					// When the list skill was learned, each of its positive costs is subtracted
					// from the pending skill; e.g. pending pointCost 5 minus learned pointCost 2
					// leaves 3.
					if (!useCatalogSkill) {
						if (catalogSkill != null) {
							if (skillLeft.pointCost > 0) {
								catalogSkill.pointCost -= skillLeft.pointCost;
							}
							
							if (skillLeft.moneyCost > 0) {
								catalogSkill.moneyCost -= skillLeft.moneyCost;
							}
							
							if (skillLeft.materialCost > 0) {
								catalogSkill.materialCost -= skillLeft.materialCost;
							}
							
							if (skillLeft.ironCost > 0) {
								catalogSkill.ironCost -= skillLeft.ironCost;
							}
						}
					}
				}
			}
		}
	}
	
	//------------------------------------------------------------------------
	public final void showSkillTip(Skill skill) {
		// Builds the learn confirmation text and opens it as a view type 47 dialog; its answer
		// comes back through onChildEvent to handleLearnAction.
		StringBuffer description = new StringBuffer();
		if (!skill.meetsRequirement(player)) {
			description.append(AndroidText.skillNotLearnable + "\n");
		}
		
		// costs[0] is the skill point cost, checked against stat 78; costs[1] to costs[3] are
		// checked against stats 15, 16 and 17.
		int[] costs = skill.getRequirements((Model) player);
		
		// 需要技能点数
		if (costs[0] > 0) {
			// Each amount is blue when the player has enough and red otherwise; e.g. a cost of 5
			// with 3 points left is shown red.
			String str = Common.colorText(costs[0] + "", (player.getStat((byte) 78) >= costs[0] ? "#3366FF" : "#ff0000"));
			description.append(Common.formatString(R.string.TEXT_INDEX_SKILL_POINT, str, Common.colorText(player.getStat((byte) 78) + "", "#3366FF")));
		}
		
		// 力量、敏捷、智力具体描述
		String attributeDescription = "";
		
		// 需要力量
		if (costs[1] > 0) {
			String str = Common.colorText(" " + costs[1], (player.getStat((byte) 15) >= costs[1] ? "#3366FF" : "#ff0000"));
			attributeDescription += str + Common.getString(R.string.ATTRIBUTE_745);
		}
		
		// 需要敏捷
		if (costs[2] > 0) {
			String str = Common.colorText(" " + costs[2], (player.getStat((byte) 16) >= costs[2] ? "#3366FF" : "#ff0000"));
			attributeDescription += str + Common.getString(R.string.ATTRIBUTE_746);
		}
		
		// 需要智力
		if (costs[3] > 0) {
			String str = Common.colorText(" " + costs[3], (player.getStat((byte) 17) >= costs[3] ? "#3366FF" : "#ff0000"));
			attributeDescription += str + Common.getString(R.string.ATTRIBUTE_747);
		}
		
		// The player's strength, agility and intellect point fields fill the format slots after
		// the colored requirement text.
		description.append(Common.formatString(R.string.TEXT_INDEX_ATTRIBUTE, attributeDescription, Common.colorText(World.player.strengthPoints + "", "#3366FF"), Common.colorText(World.player.agilityPoints + "", "#3366FF"), Common.colorText(World.player.intellectPoints + "", "#3366FF")));
		
		description.append(AndroidText.learnSkillConfirm);
		
		// 显示操作菜单
		MessageView messageView = MessageView.createItemDialog(MainView.context, (short) 47, AndroidText.learnSkillTitle, description.toString(), null, 0);
		
		// Posted to uiHandler2 with what 27 only when a dialog was created, with selfLayout as its
		// callback.
		if (messageView != null) {
			messageView.setCallback(selfLayout);
			Message m = MainView.uiHandler2.obtainMessage(27, messageView);
			MainView.uiHandler2.sendMessage(m);
		}
	}
}
