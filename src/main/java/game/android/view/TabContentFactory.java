package game.android.view;

import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

final class TabContentFactory implements TabHost.TabContentFactory {
	private TabBar tabBar;

	TabContentFactory(TabBar paramTabBar) {
		this.tabBar = paramTabBar;
	}

	@Override
	public final View createTabContent(String paramString) {
		TextView localTextView = new TextView(this.tabBar.context);
		localTextView.setText(paramString);
		return localTextView;
	}

}
