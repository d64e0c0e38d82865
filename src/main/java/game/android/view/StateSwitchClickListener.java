package game.android.view;

import android.view.View;

final class StateSwitchClickListener implements View.OnClickListener {
    private ChatView owner;

    StateSwitchClickListener(ChatView view) {
        owner = view;
    }

    @Override
    public final void onClick(View v) {
        // States 1, 2 and 3 map to actions 24, 25 and 26; any other state does nothing.
        if (owner.state == 1) {
            owner.performAction(24);
        } else if (owner.state == 2) {
            owner.performAction(25);
        } else if (owner.state == 3) {
            owner.performAction(26);
        }
    }

}
