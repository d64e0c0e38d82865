/*
 * Routes clicks in a MainMenuUI by view id. Nothing happens for a null view or when
 * ServerProtocol.handlePopupClick returns false. Ids 0 to 7 read the matching
 * ServerProtocol.counters entry, pass the id with slotIcons and -1 with actionIcons to
 * GameUtils.selectOnly, and send the value to useSkillAt for 0 to 3 or useItem for 4 to 7. Ids
 * 1001 to 1014 are single buttons for paging, cancelling, toggles, escape and commands, and any
 * other id is ignored.
 */
package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;

final class MainMenuClickListener implements View.OnClickListener {
	
	MainMenuClickListener(MainMenuUI owner) {
		this.owner = owner;
	}
	
	public final void onClick(View v) {
		if (v != null){
			int id = v.getId();
			// handlePopupClick gets the view and null; with no braces the switch is the body of
			// this if, so only a true result lets any id be handled.
			if (ServerProtocol.handlePopupClick(v, null))
			switch (id) {
                case 0:
                case 1:
                case 2:
                case 3:
                {
                	// counters is indexed by the view id itself: a click on id 2 passes
                	// counters[2] with battleTarget to useSkillAt.
                	int value = ServerProtocol.counters[id];
                	
                    GameUtils.playSound(1);
                    
                    GameUtils.selectOnly(id, this.owner.slotIcons);
                    GameUtils.selectOnly(-1, this.owner.actionIcons);
                    
                    this.owner.useSkillAt(this.owner.battleTarget, value);
                    break;
                }
                case 4:
                case 5:
                case 6:
                case 7:
                {
                	// Same flow as ids 0 to 3, but counters[4] to counters[7] go to useItem with
                	// no target.
                	int value = ServerProtocol.counters[id];
                	
                    GameUtils.playSound(1);
                    
                    GameUtils.selectOnly(id, this.owner.slotIcons);
                    GameUtils.selectOnly(-1, this.owner.actionIcons);
                    
                    this.owner.useItem(value);
                    break;
                }
                case 1001:
                {
                	// Unlike 1002, this branch and the other paging and help buttons play no
                	// sound.
                	this.owner.previousPage();
                    break;
                }
                case 1002:
                {
                    GameUtils.playSound(1);
                    this.owner.cancelAction();
                    break;
                }
                case 1003:
                {
                	this.owner.nextPage();
                    break;
                }
                case 1004:
                {
                	// toggleAutoBattle and showBattleHelp are static, so they do not depend on
                	// which MainMenuUI owns this listener.
                	MainMenuUI.toggleAutoBattle();
                	break;
                }
                case 1005:
                {
                	this.owner.escape();
                    break;
                }
                case 1006:
                {
                    GameUtils.playSound(1);
                    // Command buttons 1006 to 1010 pass fixed action-icon positions 1 to 5 to
                    // selectOnly and leave the slot icons as they are.
                    GameUtils.selectOnly(1, this.owner.actionIcons);
                    this.owner.useSkill(this.owner.battleTarget);
                    break;
                }
                case 1007:
                {
                    GameUtils.playSound(1);
                    GameUtils.selectOnly(2, this.owner.actionIcons);
                    this.owner.openItemMenu();
                    break;
                }
                case 1008:
                {
                    GameUtils.playSound(1);
                    GameUtils.selectOnly(3, this.owner.actionIcons);
                    this.owner.applyCommand(3);
                    break;
                }
                case 1009:
                {
                    GameUtils.playSound(1);
                    GameUtils.selectOnly(4, this.owner.actionIcons);
                    this.owner.applyCommand(4);
                    break;
                }
                case 1010:
                {
                    GameUtils.playSound(1);
                    GameUtils.selectOnly(5, this.owner.actionIcons);
                    // The controller's data is set to null and targetIndex set from
                    // GameView.findFreeIndex(0) before finishTurn is called.
                    this.owner.battleController.setData((byte[])null);
                    this.owner.playerState.targetIndex = GameView.findFreeIndex(0);
                    this.owner.finishTurn();
                    break;
                }
                case 1011:
                {
                	this.owner.previousItemPage();
                    break;
                }
                case 1012:
                {
                	this.owner.nextItemPage();
                    break;
                }
                case 1013:
                {
                	MainMenuUI.showBattleHelp();
                    break;
                }
                case 1014:
                {
                    GameUtils.playSound(1);
                    // chatVisible flips on each click, and skillButton's selected state and the
                    // children of skillLayout follow the new value, so two clicks restore the
                    // start.
                    this.owner.chatVisible = !this.owner.chatVisible;
                    this.owner.skillButton.setSelected(this.owner.chatVisible);
                    GameUtils.setChildrenVisible(this.owner.chatVisible, this.owner.skillLayout);
                    break;
                }
                // Ids 8 to 1000 and above 1014 end here with no effect, though handlePopupClick
                // has already been called for them.
                default:
                    break;
            }
		}
		
	}
	private MainMenuUI owner;
}
