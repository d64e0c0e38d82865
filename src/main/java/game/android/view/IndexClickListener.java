package game.android.view;

import android.view.View;

final class IndexClickListener implements View.OnClickListener {

  private BuildingListAdapter owner;
  private int index;

  IndexClickListener (BuildingListAdapter adapter, int index) {
    this.owner = adapter;
    this.index = index;
    return;
  }

  @Override
  public final void onClick (View view) {
    // The selection is stored before handleAction(12) so the handler sees it. The index is fixed
    // when the listener is created.
    this.owner.owner.selectedEntry = this.owner.owner.items[this.index];
    this.owner.owner.handleAction(12);
    return;
  }

} // end of final class IndexClickListener
