package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ConfirmClickListener3 implements View.OnClickListener {
    private ContributePanel panel;

    ConfirmClickListener3(ContributePanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        // Hides the keyboard before onAction(1).
        GameUtils.hideSoftInput();
        this.panel.onAction(1);
    }
}
