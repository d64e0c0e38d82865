package caltetec.android.view;

import android.os.Message;
import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

// Delete button of a fused pet slot (id 1-3): asks to drop that slot's fusion (dialog 53).
final class DeleteClickListener5 implements View.OnClickListener {
	private PetMixAtrr owner;

	DeleteClickListener5(PetMixAtrr owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		int id = v.getId();
		owner.selectedPos = id;
		if (owner.petIds[id - 1] != 0 || owner.petSkills[id - 1] != 0) {
			String attr = PetMixAtrr.formatAttr(owner.petIds[id - 1]);
			String skill = owner.describeSkill(owner.petSkills[id - 1], owner.petNames[id - 1]);
			StringBuffer sb = new StringBuffer();
			sb.append(Common.getString(R.string.DROP_MIX) + Common.getString(R.string.LET_PET_LOSE)).append("\n")
					.append(Common.colorText(Common.getString(R.string.TARGT_AFFECT) + ":" + attr, "#ff0000")).append("\n")
					.append(Common.colorText(Common.getString(R.string.SKILL) + ":" + skill, "#ff0000")).append("\n")
					.append(Common.getString(R.string.PET_RESUME))
					.append(Common.getString(R.string.CONFIRM) + Common.getString(R.string.CMD_CANCEL) + "?");
			MessageView dialog = MessageView.createItemDialog(MainView.context, (short) 53,
					Common.getString(R.string.PLEASE_CHOICE), sb.toString(), null, 0);
			if (dialog != null) {
				dialog.setCallback(owner.self);
				Message msg = MainView.uiHandler2.obtainMessage(27, dialog);
				MainView.uiHandler2.sendMessage(msg);
			}
		} else {
			MainView.createMessage(Common.getString(R.string.TIPS),
					Common.getString(R.string.NONE) + Common.getString(R.string.PET_MIX));
		}
	}
}
