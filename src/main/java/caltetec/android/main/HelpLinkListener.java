package caltetec.android.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lannerio.soc.hk.MainActivity;

/**
 * Link button of a help entry: closes the help and opens the entry's link in the browser.
 */
final class HelpLinkListener implements View.OnClickListener {

	private final MainView view;
	private final GameHelp help;

	HelpLinkListener(MainView view, GameHelp help) {
		this.view = view;
		this.help = help;
	}

	public final void onClick(View v) {
		MainActivity.rootLayout.removeView(view.helpMessageTable);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(help.linkUrl));
		view.getContext().startActivity(intent);
	}
}
