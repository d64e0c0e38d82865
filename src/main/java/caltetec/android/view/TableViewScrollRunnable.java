package caltetec.android.view;

// Scrolls the list by the given amount; run on the UI thread.
final class TableViewScrollRunnable implements Runnable {
	private TableView owner;
	private int dy;

	TableViewScrollRunnable(TableView owner, int dy) {
		this.owner = owner;
		this.dy = dy;
	}

	@Override
	public final void run() {
		owner.scrollView.scrollBy(0, dy);
	}
}
