package caltetec.android.main;

import android.view.View;

import com.lannerio.soc.hk.MainActivity;

/**
 * Back button of the activity detail: closes the detail.
 */
final class BackClickListener implements View.OnClickListener {

	private final MainView view;

	BackClickListener(MainView view) {
		this.view = view;
	}

	public final void onClick(View v) {
		MainActivity.rootLayout.removeView(view.activityMessageTable);
	}
}
