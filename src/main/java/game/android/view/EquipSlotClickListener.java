/*
 * Handles a click on an equipment slot by looking up the item whose id equals the clicked view's
 * id in the panel's player attributes. A found item becomes the panel's repairItem, then one of
 * three paths runs. In the panel's 205 view type it only shows the item info. Otherwise a kind 27
 * item stores its packed colour and selects menu 3, and any other item gets a confirmation dialog
 * posted through GameView.dialogHandler.
 */
package game.android.view;

import android.os.Message;
import android.view.View;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ItemInfo;

final class EquipSlotClickListener implements View.OnClickListener {

    private PlayerInfoView panel;

    EquipSlotClickListener( PlayerInfoView pinf ) {
        panel = pinf;
    }

    @Override
    public final void onClick( View v ) {
        GameUtils.playSound( 1 );
        short id = (short) v.getId();
        // The view id doubles as the item id; when no item matches, the click ends after the sound
        // with repairItem unchanged.
        ItemInfo item = panel.playerInfo.attributes.findItem( id );
        if ( item != null ) {
            panel.repairItem = item;
            boolean isRepair = panel.selfView.viewType == 205;
            if ( isRepair )
                panel.showItemInfo( item );
            else {
                boolean isSelect = item.kind == 27;

                if ( isSelect ) {
                    // Kind 27 items skip the dialog: the packed colour is put in the static
                    // targetIndex before onMenuSelected(3) runs, so it is already set when that
                    // menu is handled.
                    int packedColor = item.getPackedColor();
                    PlayerInfoView.targetIndex = packedColor;
                    panel.onMenuSelected( 3 );
                } else {
                    String desc = item.describe();
                    desc = GameUtils.convertChatMarkup( desc );

                    // The number passed is the dialog's icon, not a price: getIconRes over the
                    // item's baseValue and grade.
                    int repairPrice = GameUtils.getIconRes( item.baseValue, item.grade );

                    ConfirmDialog dialog = ConfirmDialog.createConfirmDialog( panel.context, (short) 39, item.name, desc,
                            repairPrice );
                    if ( dialog != null ) {
                        Message message = GameView.dialogHandler.obtainMessage( 38, dialog );
                        // The tag is set before the message is sent, so the dialog carries the
                        // panel's view when message 38 is handled.
                        dialog.setTag( panel.selfView );
                        GameView.dialogHandler.sendMessage( message );
                    }
                }
            }
        }

    }

}
