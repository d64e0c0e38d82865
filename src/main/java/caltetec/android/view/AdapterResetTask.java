package caltetec.android.view;

final class AdapterResetTask implements Runnable {
    private ExchangeListView panel;

    AdapterResetTask(ExchangeListView panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void run() {
        // The adapter is set first, then the scroll position saved by OnScrollListener2 is
        // restored.
        this.panel.listView.setAdapter(this.panel.adapter);
        this.panel.listView.setSelection(this.panel.pageIndex);
    }
}
