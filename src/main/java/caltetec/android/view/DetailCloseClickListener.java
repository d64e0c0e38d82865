/*
 * Closes the stall's item detail view and then reloads the shop panel from the bag.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.World;

final class DetailCloseClickListener implements View.OnClickListener {
    private StallView panel;

    DetailCloseClickListener(StallView panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        if(this.panel.detailLayout.getChildCount() > 0) {
            this.panel.detailLayout.removeAllViews();
        }

        // Refills the shared World.itemList from the bag; the shop panel is rebuilt only when that
        // list is non-empty.
        World.getBag().collectBagItems(World.itemList);
        if(World.itemList.size() > 0) {
            this.panel.buildShopPanel();
        }
    }
}
