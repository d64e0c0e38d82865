package caltetec.android.view;

import android.view.View;
import android.widget.TextView;

import caltetec.android.main.Control;
import caltetec.android.main.MainView;
import caltetec.android.main.Skill;
import caltetec.android.main.World;

// The on/off box of a skill row: switches the skill and shows its shortcut slot in the names.
final class SkillClickListener implements View.OnClickListener {
	private PlayerInfoView owner;

	SkillClickListener(PlayerInfoView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		ListLayout list = (ListLayout) owner.currentView;
		// Views added to a row get the id row + rowCount + 1.
		int index = v.getId() - ListLayout.rowCount - 1;
		Skill skill = (Skill) list.items[index];
		short on = owner.player.hasSkillId(skill.id) ? (short) 0 : (short) 1;
		byte kind = list.viewType == 19 ? (byte) 92 : (byte) 104;
		Control control = Control.newType12(kind, on, World.player.modelId, skill.id);
		control.execute();
		Control.spareQueue.addElement(control);
		World.sendServerRequest(true, (byte) 3);
		MainView.setNextScreen(15);
		v.setSelected(owner.player.hasSkillId(skill.id));
		for (int row = owner.dividerIndex; row < owner.itemCount; row++) {
			Skill rowSkill = (Skill) list.items[row];
			String name = rowSkill.name;
			for (int i = 0; i < owner.player.skillSlots2.length; i++) {
				if (owner.player.skillSlots2[i] == rowSkill.id) {
					name = name + "(" + (i + 1) + ")";
					break;
				}
			}
			if (list.rowLayouts != null && row < list.rowLayouts.length) {
				TextView label = (TextView) list.rowLayouts[row].findViewById(ListLayout.itemCount);
				if (label != null) {
					label.setText(name);
				}
			}
		}
	}
}
