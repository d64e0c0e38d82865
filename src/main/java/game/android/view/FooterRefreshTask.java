package game.android.view;

final class FooterRefreshTask implements Runnable
{
	private SupplyListView view;
	private boolean noDataLeft;
	
	FooterRefreshTask(SupplyListView view, boolean noDataLeft)
	{
		this.view = view;
		this.noDataLeft = noDataLeft;
	}

	@Override
	public final void run()
	{
		// The footer is always removed first, so at most one is attached. A new one is added back
		// only when noDataLeft is set.
		view.listView.removeFooterView(view.footerView);
		if (noDataLeft)
		{
			view.footerView = view.createFooter();
			view.listView.addFooterView(view.footerView);
		}
	}
}
