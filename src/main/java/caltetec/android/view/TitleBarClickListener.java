package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

/**
 * Click handler that only hides the soft keyboard.
 */
final class TitleBarClickListener implements View.OnClickListener {
    private ShopView owner;

    TitleBarClickListener(ShopView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        Common.clearInput();
    }
}
