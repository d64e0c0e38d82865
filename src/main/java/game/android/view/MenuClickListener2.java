package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;
import caltetec.android.game.ServerProtocol;

/**
 * Routes clicks to PetPanel actions by view id. Ids without a case do nothing.
 */
final class MenuClickListener2 implements View.OnClickListener {

	private PetPanel panel = null;

	MenuClickListener2(PetPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View view) {
		if (view == null)
			return;

		int id = view.getId();

        // ServerProtocol.handlePopupClick must accept the click first. When it returns false, the
        // click is dropped before any chat panel is hidden.
        if (!ServerProtocol.handlePopupClick(view,null) )
           {
           return;

           }

        // Ids 14, 15 and 16 leave the chat panels open. Every other id, including ones without a
        // case, hides them before acting.
        if ( id != 16 &&
             id != 15 &&
             id != 14
           )
        {
              PetPanel.hideChatPanels();
        }

        switch(id)
        {

            case 14:
                this.panel.chatPanael2();
                break;
            case 15:
                this.panel.networkingPanel();
                break;
            case 16:
                 PetPanel.exitForm();

                break;
            case 9:
                this.panel.openMenu(10);
                break;
            case 7:
                // Menu 2 opens only when PetPanel.login() returns false.
                if (!PetPanel.login())
                {
                    this.panel.openMenu(2);
                }
                break;
            case 8:
                this.panel.openMenu(3);
                break;
            case 4:
                this.panel.openMenu(19);
                break;
            case 11:
                this.panel.openMenu(4);
                break;
            case 5:
                this.panel.openMenu(1);
                break;
            case 6:
                this.panel.openMenu(9);
                break;
            case 17:
                this.panel.openMenu(8);
                break;
            case 21:
                // Menu 12 opens only when the player's battleCode is at least
                // GameUtils.lastStatus.
                if (ServerProtocol.player.battleCode >= GameUtils.lastStatus)
                {
                    this.panel.openMenu(12);
                }
                break;
            case 20:
                this.panel.openMenu(17);
                break;
            case 22:
                this.panel.changeNewbie(view);
                break;
            case 23:
                this.panel.changeChat(view);
                break;
            case 12:
                this.panel.openMenu(6);
                break;
            case 24:
            {
                this.panel.openMenu(21);
                break;
            }
            case 25:
                {
                    // With vibration enabled, this opens menu 13 and hides the view. Otherwise it
                    // only makes the view unclickable, so later taps never reach here.
                    if (ServerProtocol.vibrateEnabled)
                    {
                        this.panel.openMenu(13);
                        view.setVisibility(View.INVISIBLE);
                        break;
                    }
                    view.setClickable(false);
                    break;
                }
            case 26:
            {
               this.panel.openMenu(22);
               break;
            }
            case 55555:
                this.panel.openMenu(5);
                break;
            case 2:
                this.panel.openMenu(15);
                break;
            case 3:
                this.panel.openMenu(14);
                break;
            case 10:
                this.panel.openOptions();
                break;
            case 18:
                this.panel.openMenu(13);
                break;
            case 19:
                this.panel.openMenu(16);
                break;
            default:
                break;

        }

	}
}
