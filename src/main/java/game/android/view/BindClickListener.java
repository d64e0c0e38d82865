/*
 * Checks the account text on the settings panel and either shows an error tip or has the dialog
 * handler display a confirmation popup carrying the bind tips.
 */
package game.android.view;

import android.os.Message;
import android.view.View;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.UiText;

final class BindClickListener implements View.OnClickListener {
    private SettingsView panel;

    BindClickListener(SettingsView panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        GameUtils.hideSoftInput();
        String text = SettingsView.accountInput.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces counts as empty and gets the
        // error.
        if(!GameUtils.isValidUrl(text) || (text.equals(""))) {
            GameView.showItemDialog(GameUtils.getString(R.string.TIPS), UiText.registerError3);
        }
        else {
            text = GameUtils.convertChatMarkup(GameUtils.getString(R.string.BIND_TIPS));
            PopupDialog dialog = PopupDialog.createShortDialog(GameView.appContext, ((short)267), UiText.pleaseChoice, text);
            // The popup is shown by posting message 27 to the dialog handler rather than directly;
            // a null dialog shows nothing.
            if(dialog != null) {
                dialog.addBackdrop(MainActivity.dialogLayer);
                Message message = GameView.dialogHandler.obtainMessage(27, ((Object)dialog));
                GameView.dialogHandler.sendMessage(message);
            }
        }
    }
}
