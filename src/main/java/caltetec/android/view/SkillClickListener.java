package caltetec.android.view;

import android.view.View;
import android.widget.TextView;

import com.lantenor.empireCn.R;

/** Click listener for skill selection rows; toggles the skill's slot assignment. */
final class SkillClickListener implements View.OnClickListener
{
	private PlayerInfoView panel;

	SkillClickListener(PlayerInfoView panel)
	{
		this.panel = panel;
	}

	public final void onClick(View view)
	{
		// Button ids are rowCount + 1 + index, so rowCount 5 and id 8 give index 2.
		int index = view.getId() - 0 - ListLayout.rowCount - 1;

		ListLayout root = (ListLayout) this.panel.currentView;
		caltetec.android.main.Skill[] skills = (caltetec.android.main.Skill[]) root.items;
		caltetec.android.main.Player player = this.panel.player;
		int skillId = skills[index].id;
		boolean found = false;

		for (int i = 0; i < player.skillSlots2.length; i++)
		{
			if (player.skillSlots2[i] == skillId)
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
		if (this.panel.currentView.viewType == 19)
		{
			commandType = 92;
		}
		else
		{
			commandType = 104;
		}

		caltetec.android.main.Control cmd = caltetec.android.main.Control.newType12(commandType, subCommand,
			caltetec.android.main.World.player.modelId, skills[index].id);
		// The command is executed locally and queued in spareQueue before sendServerRequest runs.
		cmd.execute();

		caltetec.android.main.Control.spareQueue.addElement(cmd);
		caltetec.android.main.World.sendServerRequest(true, (byte) 3);

		caltetec.android.main.MainView.setNextScreen(15);

		// Update the selection state from the new slot assignment
		caltetec.android.main.Player p1 = this.panel.player;
		// The slots are scanned again after execute, so the selection reflects the assignment as
		// it now stands.
		int sid1 = skills[index].id;
		boolean isNowSelected = false;
		for (int i = 0; i < p1.skillSlots2.length; i++)
		{
			if (p1.skillSlots2[i] == sid1)
			{
				isNowSelected = true;
				break;
			}
		}
		view.setSelected(isNowSelected);

		// Refresh row labels to show updated slot numbers
		for (int row = this.panel.dividerIndex; row < this.panel.itemCount; row++)
		{
			// Each label in rows dividerIndex to itemCount - 1 shows its 1-based slot, so slot index 0
			// appears as "(1)".
			String displayName = skills[row].name;
			caltetec.android.main.Player p2 = this.panel.player;
			int sid = skills[row].id;
			int slotIdx = -1;

			for (int i = 0; i < p2.skillSlots2.length; i++)
			{
				if (p2.skillSlots2[i] == sid)
				{
					slotIdx = i;
					break;
				}
			}

			if (slotIdx >= 0)
			{
				displayName = skills[row].name + "(" + (slotIdx + 1) + ")";
			}

			if (root.rowLayouts != null && row >= 0 && row < root.rowLayouts.length)
			{
				// The label is child 1, or child 2 when subtitles exist. It is updated only when
				// its id equals ListLayout.itemCount.
				int childIdx = 1;
				if (root.subtitles != null)
				{
					childIdx = 2;
				}

				TextView label = (TextView) root.rowLayouts[row].getChildAt(childIdx);
				if (label.getId() == ListLayout.itemCount)
				{
					label.setText(displayName);
				}
			}
		}
	}
}
