package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class RememberClickListener implements View.OnClickListener {
    private LoginView owner;

    RememberClickListener(LoginView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        Common.playSound(1);
        // Flips remember and mirrors it in the view's selected state, so the two stay in step.
        owner.refreshFlag = !owner.refreshFlag;
        v.setSelected(owner.refreshFlag);
    }
}
