package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class ContributeConfirmListener implements View.OnClickListener {
    private EmpireContributionView panel;

    ContributeConfirmListener(EmpireContributionView panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        // Hides the keyboard before onAction(1).
        Common.clearInput();
        this.panel.sendEvent(1);
    }
}
