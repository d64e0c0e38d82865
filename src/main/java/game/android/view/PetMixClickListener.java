package game.android.view;

import android.os.Message;
import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.UiText;

final class PetMixClickListener implements View.OnClickListener {

    private PetCombineView owner;

    PetMixClickListener(PetCombineView screen) {
        owner = screen;
    }

    @Override
    public final void onClick(View view) {
        GameUtils.playSound(1);
        // The view id is a 1-based row number, so id 1 reads entry 0 of levels and costs.
        int id = view.getId();
        owner.selectedRow = id;
        // A row counts as filled when its level or cost is non-zero. When both are zero, a tip
        // saying there is none is shown instead.
        boolean hasItem = ((owner.levels[id - 1] != 0) || (owner.costs[id - 1] != 0)) ? true : false;

        if (hasItem) {
            String targetName = PetCombineView.formatPrice(owner.levels[id - 1]);
            String skillName = owner.formatLevelName(owner.costs[id - 1], null);
            StringBuffer sb = new StringBuffer();
            // The target and skill lines are wrapped in red font tags.
            sb.append(GameUtils.getString(R.string.DROP_MIX) + UiText.letPetLose).append("\n").append(GameUtils.wrapFontColor(GameUtils.getString(R.string.TARGT_AFFECT) + ":" + targetName, "#ff0000")).append("\n").append(GameUtils.wrapFontColor(GameUtils.getString(R.string.SKILL) + ":" + skillName, "#ff0000")).append("\n").append(UiText.petResume).append(GameUtils.getString(R.string.CONFIRM) + UiText.cmdCancel + "?");
            // The dialog is tagged with owner.self and posted to dialogHandler as message 27. A
            // null dialog is dropped.
            PopupDialog dialog = PopupDialog.createShortDialog(GameView.appContext, (short) 53, UiText.pleaseChoice, sb.toString());

            if (null != dialog) {
                dialog.setTag(owner.self);
                Message msg2 = GameView.dialogHandler.obtainMessage(27, dialog);
                GameView.dialogHandler.sendMessage(msg2);
            }
        }
        else {
            GameView.showItemDialog(GameUtils.getString(R.string.TIPS), GameUtils.getString(R.string.NONE) + GameUtils.getString(R.string.PET_MIX));
        }
    }
}
