/*
 * When run, scrolls the owner's scroll view vertically by its selectedIndex, in pixels.
 */
package caltetec.android.view;

final class ScrollRunnable implements Runnable {

	ScrollRunnable(ListLayout itemlistview) {
		owner = itemlistview;
	}

	public final void run() {
		owner.scrollView.scrollBy(0, owner.selectedIndex);
	}

	private ListLayout owner;
}
