package game.android.view;

import android.view.View;
import android.widget.AdapterView;

import caltetec.android.game.ListEntry;

final class ListItemSelectListener implements AdapterView.OnItemClickListener {
    private ListPanel owner;

    ListItemSelectListener(ListPanel panel) {
        owner = panel;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position must index owner.items; the entry is stored before action 21 runs.
        owner.selectedItem = (ListEntry) owner.items.get(position);

        owner.performAction(21);
    }

}
