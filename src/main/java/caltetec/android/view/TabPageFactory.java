package caltetec.android.view;

import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

final class TabPageFactory implements TabHost.TabContentFactory {
	private Tab_MMO2 tabBar;

	TabPageFactory(Tab_MMO2 paramTabBar) {
		this.tabBar = paramTabBar;
	}

	@Override
	public final View createTabContent(String paramString) {
		TextView localTextView = new TextView(this.tabBar.context);
		localTextView.setText(paramString);
		return localTextView;
	}

}
