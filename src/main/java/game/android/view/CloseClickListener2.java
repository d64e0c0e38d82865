package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/**
 * Click handler that only hides the soft keyboard.
 */
final class CloseClickListener2 implements View.OnClickListener {
    private ShopView owner;

    CloseClickListener2(ShopView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        GameUtils.hideSoftInput();
    }
}
