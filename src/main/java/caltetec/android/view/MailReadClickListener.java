package caltetec.android.view;

import android.view.View;

import caltetec.android.main.World;

final class MailReadClickListener implements View.OnClickListener {
    private MailReadView panel;

    MailReadClickListener(MailReadView panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        if(view != null) {
            int id = view.getId();
            // Dispatch happens only when handlePopupClick returns true.
            if(World.handleMessageTouch(view, null)) {
                // Ids 0–3 each have their own action; from 4 up, pairs of ids share a handler.
                // Unknown ids are ignored.
                switch(id) {
                    case 0:
                        this.panel.sendEvent(2);
                        break;
                    case 1:
                        // Id 1 does nothing for mailType 131.
                        if(this.panel.mailType != 131) {
                            this.panel.sendEvent(11);
                        }
                        break;
                    case 2:
                        this.panel.sendEvent(21);
                        break;
                    case 3:
                        this.panel.onPayClick();
                        break;
                    case 4:
                    case 5:
                        // Receive: the prompt about the sender (17), whose OK takes the mail
                        this.panel.onAttachClick();
                        break;
                    case 7:
                        // Fw: the forward (18), as the icon's ForwardClickListener
                        this.panel.onRejectClick();
                        break;
                    case 8:
                    case 9:
                        // Delete: this one mail (23)
                        this.panel.sendEvent(23);
                        break;
                    case 10:
                    case 11:
                        this.panel.sendEvent(19);
                        break;
                    case 14:
                    case 15:
                        // Reject mail (15), refused for system mails
                        this.panel.onReceiveClick();
                        break;
                    case 16:
                    case 17:
                        // Reply to the sender (16), refused for system mails
                        this.panel.onAcceptClick();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
