package caltetec.android.view;

final class TableViewScrollRunnable implements Runnable {
	private TableView owner;
	private int dx;
	private int dy;
	

	/**
	 * Scrolls the dialog's scroll view by dy pixels; the horizontal offset is always 0.
	 */
	TableViewScrollRunnable(TableView dialog, int dy) {
		this.owner = dialog;
		this.dx = 0;
		this.dy = dy;
	}
	

	public final void run() {
		this.owner.scrollView.scrollBy(this.dx, this.dy);
	}
}
