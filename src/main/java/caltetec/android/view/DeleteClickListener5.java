package caltetec.android.view;

import android.os.Message;
import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

final class DeleteClickListener5 implements View.OnClickListener {

    private PetMixAtrr owner;

    DeleteClickListener5(PetMixAtrr screen) {
        owner = screen;
    }

    @Override
    public final void onClick(View view) {
        Common.playSound(1);
        // The view id is a 1-based row number, so id 1 reads entry 0 of petIds and petSkills.
        int id = view.getId();
        owner.selectedPos = id;
        // A row counts as filled when its pet or skill is non-zero. When both are zero, a tip
        // saying there is none is shown instead.
        boolean hasItem = ((owner.petIds[id - 1] != 0) || (owner.petSkills[id - 1] != 0)) ? true : false;

        if (hasItem) {
            String targetName = PetMixAtrr.formatAttr(owner.petIds[id - 1]);
            String skillName = owner.describeSkill(owner.petSkills[id - 1], owner.petNames[id - 1]);
            StringBuffer sb = new StringBuffer();
            // The target and skill lines are wrapped in red font tags.
            sb.append(Common.getString(R.string.DROP_MIX) + Common.getString(R.string.LET_PET_LOSE)).append("\n").append(Common.colorText(Common.getString(R.string.TARGT_AFFECT) + ":" + targetName, "#ff0000")).append("\n").append(Common.colorText(Common.getString(R.string.SKILL) + ":" + skillName, "#ff0000")).append("\n").append(Common.getString(R.string.PET_RESUME)).append(Common.getString(R.string.CONFIRM) + Common.getString(R.string.CMD_CANCEL) + "?");
            // The dialog reports to owner.self and is posted to uiHandler2 as message 27. A
            // null dialog is dropped.
            MessageView dialog = MessageView.createItemDialog(MainView.context, (short) 53, Common.getString(R.string.PLEASE_CHOICE), sb.toString(), null, 0);

            if (null != dialog) {
                dialog.setCallback(owner.self);
                Message msg2 = MainView.uiHandler2.obtainMessage(27, dialog);
                MainView.uiHandler2.sendMessage(msg2);
            }
        }
        else {
            MainView.createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.NONE) + Common.getString(R.string.PET_MIX));
        }
    }
}
