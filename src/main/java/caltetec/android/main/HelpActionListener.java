package caltetec.android.main;

import android.view.View;

import com.lannerio.soc.hk.MainActivity;

/**
 * Action button of a help entry: closes the help and runs the entry's menu command.
 */
final class HelpActionListener implements View.OnClickListener {

	private final MainView view;
	private final GameHelp help;

	HelpActionListener(MainView view, GameHelp help) {
		this.view = view;
		this.help = help;
	}

	public final void onClick(View v) {
		MainActivity.rootLayout.removeView(view.helpMessageTable);
		view.handleMenuCommand((short) help.actionId);
	}
}
