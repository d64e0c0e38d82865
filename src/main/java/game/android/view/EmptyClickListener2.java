package game.android.view;

import android.view.View;

/**
 * Clicks are swallowed with no effect; the stored panel is never read.
 */
final class EmptyClickListener2 implements View.OnClickListener {
    private EquipBagPanel owner;

    EmptyClickListener2(EquipBagPanel panel) {
        owner = panel;
    }

    @Override
    public final void onClick(View v) {
        // Clicks are consumed without any action.
    }

}
