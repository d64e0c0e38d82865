package caltetec.android.view;

import android.view.View;

import caltetec.android.main.World;

/**
 * Maps a popup button's view id to an event code of the dialog; ids not listed here send no
 * event.
 */
final class MessageViewClickListener implements View.OnClickListener {

    private MessageView dialog;

    MessageViewClickListener(MessageView dlg) {
        dialog = dlg;
    }

    @Override
    public final void onClick(View view) {

        if (view != null) {
            int id = view.getId();

            // The event is sent only when handleMessageTouch accepts the click.
            if (World.handleMessageTouch(view, null)) {
                switch (id) {
                    case 4001:
                    case 4004:
                        dialog.sendEvent(2);
                        break;
                    case 4002:
                    case 4003:
                        dialog.sendEvent(1);
                        break;
                    case 5001:
                        dialog.sendEvent(10);
                        break;
                    case 5002:
                        dialog.sendEvent(9);
                        break;
                    case 5003:
                        // the reward of the day shown (World.parseUrlAction case 10)
                        MessageView.displayMode = dialog.selectedDay;
                        dialog.sendEvent(3);
                        break;
                }
            }
        }
    }
}
