package caltetec.android.view;

import android.view.View;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.main.Common;

final class ForgetPasswordSubmitListener implements View.OnClickListener {
    private ForgetPassword owner;

    ForgetPasswordSubmitListener(ForgetPassword listener) {
        owner = listener;
    }

    @Override
    public final void onClick(View v) {
        Common.playSound(1);
        // The keyboard is hidden before the form's owner takes the form off the view stack.
        Common.clearInput();

        MainActivity.mainView.onLayoutClosed(owner.owner);
    }

}
