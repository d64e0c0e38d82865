package caltetec.android.view;

final class ListRefreshTask implements Runnable
{
	private ExchangeListView view;
	private boolean noDataLeft;
	
	ListRefreshTask(ExchangeListView view, boolean noDataLeft)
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
			view.footerView = view.createFooterView();
			view.listView.addFooterView(view.footerView);
		}
	}
}
