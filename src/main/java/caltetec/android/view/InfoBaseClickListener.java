package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

/**
 * Routes clicks on the pet growth panel by view id: five fixed ids, then three ranges of six ids
 * each.
 */
final class InfoBaseClickListener implements View.OnClickListener {
    private InfoBase owner;

    InfoBaseClickListener(InfoBase view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            // Nothing is handled unless handlePopupClick accepts the view.
            if (World.handleMessageTouch(v, null)) {
                if (id == 2102) {
                    String tips = owner.getSkillTimeText(1);
                    MainView.createMessage(Common.getString(R.string.TIPS), tips);
                } else if (id == 2103) {
                    String tips = owner.getSkillTimeText(2);
                    MainView.createMessage(Common.getString(R.string.TIPS), tips);
                } else if (id == 2104) {
                    InfoBase.showAllotConfirm(owner);
                } else if (id == 2105) {
                    InfoBase.showPetRenameDialog();
                } else if (id == 2106) {
                    InfoBase.showResetItemDialog();
                } else if (id == 2107) {
                    InfoBase.autoAssignPoints(owner);
                } else if (id >= 1000 && id < 1006) {
                    InfoBase.showAttributeHint(owner, v, id);
                } else if (id >= 1100 && id < 1106) {
                    InfoBase.onDecreaseClick(owner, v);
                } else if (id >= 1200 && id < 1206) {
                    InfoBase.onIncreaseClick(owner, v);
                }
            }
        }
    }
}
