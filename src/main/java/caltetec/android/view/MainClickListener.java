package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;
import caltetec.android.main.World;

/**
 * Routes clicks to MainLayout actions by view id. Ids from 28 up are mission rows.
 */
final class MainClickListener implements View.OnClickListener {

	private MainLayout panel = null;

	MainClickListener(MainLayout panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View view) {
		if (view == null)
			return;

		int id = view.getId();

        // World.handleMessageTouch must accept the click first. When it returns false, the
        // click is dropped before any chat panel is hidden.
        if (!World.handleMessageTouch(view,null) )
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
              MainLayout.hideChatPanels();
        }

        switch(id)
        {

            case 14:
                MainLayout.toggleMoreMenu(this.panel);
                break;
            case 15:
                MainLayout.showChannelPicker(this.panel);
                break;
            case 16:
                 MainLayout.showChatInput();

                break;
            case 9:
                this.panel.sendEvent(10);
                break;
            case 7:
                // Menu 2 opens only when MainLayout.isLevelTooLow() returns false.
                if (!MainLayout.isLevelTooLow())
                {
                    this.panel.sendEvent(2);
                }
                break;
            case 8:
                this.panel.sendEvent(3);
                break;
            case 4:
                this.panel.sendEvent(19);
                break;
            case 11:
                this.panel.sendEvent(4);
                break;
            case 5:
                this.panel.sendEvent(1);
                break;
            case 6:
                this.panel.sendEvent(9);
                break;
            case 17:
                this.panel.sendEvent(8);
                break;
            case 21:
                // Menu 12 opens only when the player's level is at least
                // Common.noticeLevel.
                if (World.player.category >= Common.noticeLevel)
                {
                    this.panel.sendEvent(12);
                }
                break;
            case 20:
                this.panel.sendEvent(17);
                break;
            case 22:
                MainLayout.openView18(this.panel);
                break;
            case 23:
                MainLayout.openControlView(this.panel, view);
                break;
            case 12:
                this.panel.sendEvent(6);
                break;
            case 24:
            {
                this.panel.sendEvent(21);
                break;
            }
            case 25:
                {
                    // While loading, this opens menu 13 and hides the view. Otherwise it
                    // only makes the view unclickable, so later taps never reach here.
                    if (World.isLoading)
                    {
                        this.panel.sendEvent(13);
                        view.setVisibility(View.INVISIBLE);
                        break;
                    }
                    view.setClickable(false);
                    break;
                }
            case 26:
            {
               this.panel.sendEvent(22);
               break;
            }
            case 55555:
                this.panel.sendEvent(5);
                break;
            case 2:
                this.panel.sendEvent(15);
                break;
            case 3:
                this.panel.sendEvent(14);
                break;
            case 10:
                MainLayout.toggleMenu(this.panel);
                break;
            case 18:
                this.panel.sendEvent(13);
                break;
            case 19:
                this.panel.sendEvent(16);
                break;
            case 27:
                MainLayout.toggleMissionPanel(this.panel);
                break;
            default:
                // Mission titles carry ids from 28 up, one per row of the mission panel.
                if (id >= 28)
                {
                    MainLayout.gotoMission(id - 28);
                }
                break;

        }

	}
}
