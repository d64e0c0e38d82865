package caltetec.android.view;

import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener {
	private AlchemistView itemDetailPanel;
	private EmpireHomePageView homePage;
	private EmpireMemberListView memberList;

	ListScrollListener(AlchemistView itemDetailPanel) {
		this.itemDetailPanel = itemDetailPanel;
	}

	ListScrollListener(EmpireHomePageView homePage) {
		this.homePage = homePage;
	}

	ListScrollListener(EmpireMemberListView memberList) {
		this.memberList = memberList;
	}

	/**
	 * The two list pages keep their first visible row, so a rebuilt list scrolls back to it. The
	 * alchemy list drops scroll events.
	 */
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (homePage != null) {
			homePage.selectedIndex = firstVisibleItem;
		} else if (memberList != null) {
			memberList.selectedIndex = firstVisibleItem;
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
