package caltetec.android.view;

import android.os.Message;
import android.view.View;

import caltetec.android.main.MainView;
import caltetec.android.main.Skill;
import caltetec.android.main.World;

// Shared listener of the skill screen: back (3001), learn (3002) and learn the pending level (3003).
final class SkillClickListener2 implements View.OnClickListener {
	private SkillLayout owner;

	SkillClickListener2(SkillLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (v == null || !World.handleMessageTouch(v, null)) {
			return;
		}
		switch (v.getId()) {
		case 3001:
			owner.sendEvent(2);
			break;
		case 3002: {
			// The skill dialog is closed before the learn dialog opens.
			Message msg = MainView.messageHandler.obtainMessage(38, owner.messageTable);
			MainView.messageHandler.sendMessage(msg);
			SkillLayout.useCatalogSkill = false;
			Skill skill = (Skill) owner.skillList.getSelectedItem();
			owner.showSkillTip(skill);
			break;
		}
		case 3003: {
			Message msg = MainView.messageHandler.obtainMessage(38, owner.messageTable);
			MainView.messageHandler.sendMessage(msg);
			SkillLayout.useCatalogSkill = true;
			Skill skill = (Skill) owner.skillList.getSelectedItem();
			skill = World.findBestSkill(World.pendingControls, skill.id);
			owner.showSkillTip(skill);
			break;
		}
		default:
			break;
		}
	}
}
