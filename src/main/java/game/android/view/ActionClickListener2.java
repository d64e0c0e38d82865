package game.android.view;

import android.view.View;

import caltetec.android.game.ServerProtocol;

/**
 * Maps a popup button's view id to a result code on the dialog; ids not listed here leave the
 * result unchanged.
 */
final class ActionClickListener2 implements View.OnClickListener {

    private PopupDialog dialog;

    ActionClickListener2(PopupDialog dlg) {
        dialog = dlg;
    }

    @Override
    public final void onClick(View view) {

        if (view != null) {
            int id = view.getId();

            // The result is set only when handlePopupClick accepts the click.
            if (ServerProtocol.handlePopupClick(view, null)) {
                switch (id) {
                    case 4001:
                    case 4004:
                        dialog.setResult(2);
                        break;
                    case 4002:
                    case 4003:
                        dialog.setResult(1);
                        break;
                    case 5001:
                        dialog.setResult(10);
                        break;
                    case 5002:
                        dialog.setResult(9);
                        break;
                }
            }
        }
    }
}
