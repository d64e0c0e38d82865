/*
 * Click handler that hides the soft keyboard through GameUtils.hideSoftInput and reads nothing
 * from the clicked view.
 */
package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ClearCacheClickListener implements View.OnClickListener {
    private ConfirmClickListener2 owner;

    ClearCacheClickListener(ConfirmClickListener2 listener) {
        owner = listener;
    }

    @Override
    public final void onClick(View v) {
        GameUtils.hideSoftInput();
    }

}
