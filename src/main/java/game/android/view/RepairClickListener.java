/*
 * Handles the repair-all click for the current player by comparing the total repair cost with the
 * player's money. With nothing repairable it shows a tips dialog. With too little money it shows a
 * tips dialog naming the cost and current money. Otherwise it plays sound 1 and posts a
 * confirmation popup through GameView.dialogHandler.
 */
package game.android.view;

import android.os.Message;
import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.game.Actor;
import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.UiText;

final class RepairClickListener implements View.OnClickListener {

    private PlayerInfoView owner;

    RepairClickListener( PlayerInfoView dialog ) {
        owner = dialog;
    }

    @Override
    public final void onClick( View v ) {
        int price = ServerProtocol.player.attributes.totalRepairCost();
        int money = ServerProtocol.player.money;
        boolean hasNoRepair = true;

        // The flag ends true only when repairableCount is above 0; at 0 or below, cost and money
        // are never compared.
        if ( ServerProtocol.player.attributes.repairableCount( (Actor) ServerProtocol.player ) <= 0 )
            hasNoRepair = false;
        if ( !hasNoRepair )
            GameView.showItemDialog( GameUtils.getLocalizedString( R.string.TIPS ),
                    GameUtils.getLocalizedString( R.string.EQUIP_HAS_NO_REPAIR ) );
        else {
            String comm = GameUtils.getLocalizedString( R.string.REPAIR_ALL_NEED ) + price
                                + GameUtils.getLocalizedString( R.string.MONEY3 );
            // For cost 500 and money 300, the text becomes the cost message, a comma, the money
            // label, "(300)" and the not-enough text.
            if ( money < price ) {
                String s1 = comm + "," + GameUtils.getLocalizedString( R.string.YOUR_MOENY_3 ) + "("
                                + ServerProtocol.player.money + ")" + GameUtils.getLocalizedString( R.string.NOT_ENOUGTH );

                GameView.showItemDialog( GameUtils.getLocalizedString( R.string.TIPS ), s1 );
            } else {
                GameUtils.playSound( 1 );

                PopupDialog dialog = PopupDialog.createShortDialog( GameView.appContext, (short) 206,
                        UiText.pleaseChoice, comm );
                if ( dialog != null ) {
                    // Tagged with the panel's view before message 27 is sent, so popup 206 carries
                    // it when handled.
                    dialog.setTag( owner.selfView );
                    Message message = GameView.dialogHandler.obtainMessage( 27, dialog );
                    GameView.dialogHandler.sendMessage( message );
                }
            }
        }
    }

}
