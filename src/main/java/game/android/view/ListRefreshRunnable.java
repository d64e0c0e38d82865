package game.android.view;

final class ListRefreshRunnable implements Runnable {
    private SupplyListView panel;

    ListRefreshRunnable(SupplyListView panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void run() {
        // The adapter is set first, then the scroll position saved by ListScrollListener2 is
        // restored.
        this.panel.listView.setAdapter(this.panel.listAdapter);
        this.panel.listView.setSelection(this.panel.firstVisibleItem);
    }
}
