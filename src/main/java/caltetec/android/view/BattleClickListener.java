package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;
import caltetec.android.main.World;

// Shared listener of the battle screen's buttons; the button id picks the action.
final class BattleClickListener implements View.OnClickListener {
	private BattleLayout owner;

	BattleClickListener(BattleLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (v == null || !World.handleMessageTouch(v, null)) {
			return;
		}
		int id = v.getId();
		switch (id) {
		case 1001:
			BattleLayout.openFightHelp(owner);
			break;
		case 1002:
			Common.playSound(1);
			owner.cancelAction();
			break;
		case 1003:
			BattleLayout.toggleNewerOption(owner);
			break;
		case 1015:
			BattleLayout.requestExit();
			break;
		case 1016:
			owner.toggleBagOption();
			break;
		case 1005:
			BattleLayout.resetAttackSelection(owner);
			break;
		case 1006:
			Common.playSound(1);
			Common.selectChoice(1, owner.actionIcons);
			owner.showSkillList(owner.activePlayer);
			break;
		case 1007:
			Common.playSound(1);
			Common.selectChoice(2, owner.actionIcons);
			owner.showItemList();
			break;
		case 1008:
			Common.playSound(1);
			owner.executeAction(3);
			break;
		case 1009:
			Common.playSound(1);
			owner.executeAction(4);
			break;
		case 1004:
			BattleLayout.showChatInputWithChannel();
			break;
		case 1013:
			BattleLayout.showChatInput();
			break;
		case 1011:
			BattleLayout.toggleSystemMenu(owner);
			break;
		case 1012:
			BattleLayout.toggleChatChannels(owner);
			break;
		case 1010:
			// the top-right toggle: a picked fighter's state shows (update's state 8, aniEngine.fastForward) until a second tap
			Common.playSound(1);
			if (owner.state == 8) owner.cancelAction();
			else owner.setState((byte) 8);
			break;
		case 1014:
			// The phrase menu sits right above this button.
			Common.playSound(1);
			owner.menuVisible = !owner.menuVisible;
			Common.setShown(owner.menuVisible, owner.menuPanel);
			owner.chatSendButton.setSelected(owner.menuVisible);
			break;
		default:
			// Quick slots 0-3 hold skills and 4-7 items.
			if (id >= 0 && id < 8 && owner.slotButtons[id] != null) {
				Common.playSound(1);
				for (int i = 0; i < 8; i++) {
					if (owner.slotButtons[i] != null) {
						owner.slotButtons[i].setSelected(false);
					}
				}
				owner.slotButtons[id].setSelected(true);
				Common.selectChoice(-1, owner.actionIcons);
				owner.activeSlot = id;
				owner.focusedSlot = id;
				if (id < 4) {
					owner.useQuickSkill(owner.activePlayer, World.skillShortcuts[id]);
				} else {
					owner.useQuickItem(World.skillShortcuts[id]);
				}
			}
			break;
		}
	}
}
