package caltetec.android.main;

import android.view.View;

import com.lannerio.soc.hk.MainActivity;

/**
 * Do-not-save button of the new sub-password: closes the dialog.
 */
final class SubPasswordSkipListener implements View.OnClickListener {

	private final MainView view;

	SubPasswordSkipListener(MainView view) {
		this.view = view;
	}

	public final void onClick(View v) {
		MainActivity.rootLayout.removeView(view.mainMessageTable);
	}
}
