/*
 * Sends chat when Enter or Back is released in the main chat input, then hides the input, its
 * toggle icon and avatar, and removes the menu overlays from the root layout.
 */
package caltetec.android.view;

import android.text.Html;
import android.view.KeyEvent;
import android.view.View;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

final class ChatKeyListener2 implements View.OnKeyListener {
    private MainLayout panel;

    ChatKeyListener2(MainLayout panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // 66 is KEYCODE_ENTER and 4 is KEYCODE_BACK; action 1 is ACTION_UP.
        if((keyCode == 66 || keyCode == 4) && (event.getAction() == 1)) {
            if(World.hasPendingTutorial()) {
                // While a tutorial is pending, Back is ignored and Enter first flushes the pending
                // message before sending.
                if(keyCode == 4) {
                    return false;
                }

                World.flushPendingMessage();
            }

            MainLayout.hideKeyboard();
            String message = Html.fromHtml(Common.convertEmotionTags(Html.toHtml(((EditText_MMO2)view).getText()))).toString();
            World.sendChat(message);
            MainLayout.chatInput.setText("");
            // 4 is View.INVISIBLE, so the widgets keep their layout space.
            MainLayout.chatInput.setVisibility(4);
            MainLayout.chatToggleIcon.setVisibility(4);
            MainLayout.chatAvatar.setVisibility(4);
            MainActivity.rootLayout.removeView(MainView.moreMenu);
            // The picker is removed only when it exists and is still attached to a parent.
            if(MainView.channelPicker != null && (MainView.channelPicker.getParent() != null)) {
                MainActivity.rootLayout.removeView(MainView.channelPicker);
            }
        }

        return false;
    }
}
