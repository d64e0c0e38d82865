package caltetec.android.view;

import android.widget.AbsListView;

final class ScrollListener
	implements AbsListView.OnScrollListener
{
	/** The parent panel. */
	private AchievementView owner;

	/**
	 * Constructor.
	 * 
	 * @param owner The parent panel.
	 */
	ScrollListener(AchievementView owner)
	{
		this.owner = owner;
	}

	/**
	 * The event handler of scrolling event.
	 * 
	 * @param view The view instance.
	 * @param firstIndex The first visible index.
	 * @param visibleCount The number of visible rows.
	 * @param total The total number of rows.
	 */
	@Override
	public final void onScroll(AbsListView view, int firstIndex,
			int visibleCount, int total)
	{
		// Stored on every scroll callback, so the panel always holds the index of the current top
		// row, even while a fling is still moving.
		owner.scrollPosition = firstIndex;
	}

	/**
	 * The event handler of state changed event.
	 * 
	 * @param view The view instance.
	 * @param state The view state.
	 */
	@Override
	public final void onScrollStateChanged(AbsListView view, int state)
	{
	}
}
