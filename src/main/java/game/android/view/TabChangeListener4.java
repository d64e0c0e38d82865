/*
 * Reacts to a tab change on the EquipBagPanel's tab bar. The bar is always put back on the panel's
 * currentTab, and the chosen tab is acted on only when ServerProtocol.handlePopupClick returns
 * true.
 */
package game.android.view;

import android.widget.TabHost;

import caltetec.android.game.Board;
import caltetec.android.game.ServerProtocol;

final class TabChangeListener4 implements TabHost.OnTabChangeListener {
    private EquipBagPanel owner;

    TabChangeListener4(EquipBagPanel panel) {
        owner = panel;
    }

    @Override
    public final void onTabChanged(String tabId) {

        boolean handled = ServerProtocol.handlePopupClick(owner.tabBar, (HitRect) null);
        if (!handled) {
            owner.tabBar.setCurrentTab(owner.currentTab);
        } else {
            owner.tabBar.setCurrentTab(owner.currentTab);

            // Tab ids must be decimal integers, or parseInt throws NumberFormatException. For
            // example, id "3" calls onActionChosen with index 2, while "0" or a negative id sets
            // Board.emptyCode to -1 and calls switchTab(-1).
            int position = Integer.parseInt(tabId);
            if (position > 0) {
                owner.onActionChosen(owner.player.attributes, position - 1);
            } else {
                Board.emptyCode = -1;
                owner.switchTab(-1);
            }
        }
    }

}
