package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ToggleSelectedClickListener implements View.OnClickListener {
    private LoginPanel owner;

    ToggleSelectedClickListener(LoginPanel view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        GameUtils.playSound(1);
        // Flips remember and mirrors it in the view's selected state, so the two stay in step.
        owner.remember = !owner.remember;
        v.setSelected(owner.remember);
    }
}
