package game.android.view;

final class ScrollRunnable implements Runnable {

	ScrollRunnable(ItemListView itemlistview) {
		owner = itemlistview;
	}

	public final void run() {
		// scrollBy is relative, so selectedIndex is added to the current offset in pixels.
		owner.scrollView.scrollBy(0, owner.selectedIndex);
	}

	private ItemListView owner;
}
