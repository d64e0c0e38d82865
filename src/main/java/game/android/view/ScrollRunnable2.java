/*
 * When run, scrolls the tab bar's scroller fully in the direction passed at construction.
 */
package game.android.view;

final class ScrollRunnable2 implements Runnable {

	private TabBar tabBar;
	private int direction;

	ScrollRunnable2(TabBar paramTabBar, int paramInt) {
		this.tabBar = paramTabBar;
		this.direction = paramInt;
	}

	@Override
	public final void run() {
		this.tabBar.scroller.fullScroll(this.direction);
	}
}
