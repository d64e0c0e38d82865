package caltetec.android.view;

import android.view.View;

/**
 * 简单的OnClickListener封装
 */
final class DeleteClickListener4 implements View.OnClickListener {
    private FarmHomePageView owner;

    DeleteClickListener4(FarmHomePageView view) {
        owner = view;
    }

    @Override
    public final void onClick(View v) {
        // Sends event 22 (delete the farm).
        owner.sendEvent(22);
    }

}
