/*
 * Click handler that plays sound 1 and then asks its PlayerInfoView to run repairItemAction, in
 * that order.
 */
package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class RefreshClickListener2 implements View.OnClickListener {

    private PlayerInfoView owner;

    RefreshClickListener2( PlayerInfoView dialog ) {
        owner = dialog;
    }

    @Override
    public final void onClick( View v ) {
        GameUtils.playSound( 1 );

        owner.repairItemAction();
    }
}
