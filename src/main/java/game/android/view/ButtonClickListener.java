package game.android.view;

import android.view.View;

import caltetec.android.game.ServerProtocol;

final class ButtonClickListener implements View.OnClickListener {
    private MailDetailView panel;

    ButtonClickListener(MailDetailView panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        if(view != null) {
            int id = view.getId();
            // Dispatch happens only when handlePopupClick returns true.
            if(ServerProtocol.handlePopupClick(view, null)) {
                // Ids 0–3 each have their own action; from 4 up, pairs of ids share a handler.
                // Unknown ids are ignored.
                switch(id) {
                    case 0:
                        this.panel.onAction(2);
                        break;
                    case 1:
                        // Id 1 does nothing for mailType 131.
                        if(this.panel.mailType != 131) {
                            this.panel.onAction(11);
                        }
                        break;
                    case 2:
                        this.panel.onAction(21);
                        break;
                    case 3:
                        this.panel.claimAttachment();
                        break;
                    case 4:
                    case 5:
                        this.panel.onReject();
                        break;
                    case 6:
                    case 7:
                        this.panel.onReply();
                        break;
                    case 8:
                    case 9:
                        this.panel.onAddFriend();
                        break;
                    case 10:
                    case 11:
                        this.panel.onDelete();
                        break;
                    case 12:
                    case 13:
                        this.panel.onForward();
                        break;
                    case 14:
                    case 15:
                        this.panel.onRequestAttachment();
                        break;
                    case 16:
                    case 17:
                        this.panel.onReceiveAttachment();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
