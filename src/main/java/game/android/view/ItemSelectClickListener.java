package game.android.view;

import android.view.View;
import android.widget.TextView;

import com.lantenor.empireCn.R;

/** Click listener for skill selection rows; toggles the skill's slot assignment. */
final class ItemSelectClickListener implements View.OnClickListener
{
	private MenuPanel panel;

	ItemSelectClickListener(MenuPanel panel)
	{
		this.panel = panel;
	}

	public final void onClick(View view)
	{
		// Button ids are rowCount + 1 + index, so rowCount 5 and id 8 give index 2.
		int index = view.getId() - 0 - ItemListView.rowCount - 1;

		ItemListView root = (ItemListView) this.panel.content;
		caltetec.android.game.Skill[] skills = (caltetec.android.game.Skill[]) root.items;
		caltetec.android.game.UnitStats player = this.panel.player;
		int skillId = skills[index].skillId;
		boolean found = false;

		for (int i = 0; i < player.slots.length; i++)
		{
			if (player.slots[i] == skillId)
			{
				found = true;
				break;
			}
		}

		// A skill already in a slot sends sub-command 0, and a skill not in a slot sends 1.
		short subCommand = 1;
		if (found)
		{
			subCommand = 0;
		}

		// Determine command type based on current state
		byte commandType;
		// State 19 sends command type 92, and every other state sends 104.
		if (this.panel.content.currentState == 19)
		{
			commandType = 92;
		}
		else
		{
			commandType = 104;
		}

		caltetec.android.game.Command cmd = caltetec.android.game.Command.newCommand(commandType, subCommand,
			caltetec.android.game.ServerProtocol.player.typeId, skills[index].skillId);
		// The command is executed locally and queued in recentSent before sendCommand runs.
		cmd.execute();

		caltetec.android.game.Command.recentSent.addElement(cmd);
		caltetec.android.game.ServerProtocol.sendCommand(true, (byte) 3);

		caltetec.android.game.GameView.setPendingCommand(15);

		// Update the selection state from the new slot assignment
		caltetec.android.game.UnitStats p1 = this.panel.player;
		// The slots are scanned again after execute, so the selection reflects the assignment as
		// it now stands.
		int sid1 = skills[index].skillId;
		boolean isNowSelected = false;
		for (int i = 0; i < p1.slots.length; i++)
		{
			if (p1.slots[i] == sid1)
			{
				isNowSelected = true;
				break;
			}
		}
		view.setSelected(isNowSelected);

		// Refresh row labels to show updated slot numbers
		for (int row = this.panel.listEnd; row < this.panel.itemCount; row++)
		{
			// Each label in rows listEnd to itemCount - 1 shows its 1-based slot, so slot index 0
			// appears as "(1)".
			String displayName = skills[row].name;
			caltetec.android.game.UnitStats p2 = this.panel.player;
			int sid = skills[row].skillId;
			int slotIdx = -1;

			for (int i = 0; i < p2.slots.length; i++)
			{
				if (p2.slots[i] == sid)
				{
					slotIdx = i;
					break;
				}
			}

			if (slotIdx >= 0)
			{
				displayName = skills[row].name + "(" + (slotIdx + 1) + ")";
			}

			if (caltetec.android.game.UnitStats.sharedSlots != null
				&& this.panel.mode == 19
				&& caltetec.android.game.Actor.isInEquipRange(skills[row]))
			{
				displayName = "(" + caltetec.android.game.GameUtils.getString(R.string.SKILL_ITEM) + ")" + displayName;
			}

			if (root.rowLayouts != null && row >= 0 && row <= root.rowLayouts.length)
			{
				// The label is child 1, or child 2 when subtitles exist. It is updated only when
				// its id equals ItemListView.itemCount.
				int childIdx = 1;
				if (root.subtitles != null)
				{
					childIdx = 2;
				}

				TextView label = (TextView) root.rowLayouts[row].getChildAt(childIdx);
				if (label.getId() == ItemListView.itemCount)
				{
					label.setText(displayName);
				}
			}
		}
	}
}
