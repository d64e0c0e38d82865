package game.android.view;

import android.view.View;

import com.lantenor.empireCn.MainActivity;

import caltetec.android.game.GameUtils;

final class LogoutClickListener implements View.OnClickListener {
    private ConfirmClickListener2 owner;

    LogoutClickListener(ConfirmClickListener2 listener) {
        owner = listener;
    }

    @Override
    public final void onClick(View v) {
        GameUtils.playSound(1);
        // The keyboard is hidden before logout, which receives the owning listener's self.
        GameUtils.hideSoftInput();

        MainActivity.instance.logout(owner.self);
    }

}
