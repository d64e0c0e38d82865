package game.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.UiText;

final class SubmitClickListener2 implements View.OnClickListener {
    private SettingsView panel;

    SubmitClickListener2(SettingsView panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        GameUtils.hideSoftInput();
        String text = SettingsView.accountInput.getText().toString().trim();
        // Same check as BindClickListener; onAction(12) runs only for valid, non-empty input.
        if(GameUtils.isValidUrl(text) && !text.equals("")) {
            this.panel.onAction(12);
        }
        else {
            GameView.showItemDialog(GameUtils.getString(R.string.TIPS), UiText.registerError3);
        }
    }
}
