package caltetec.android.main;

import android.view.View;

import com.lannerio.soc.hk.MainActivity;

/**
 * Later button of the new sub-password: closes the dialog.
 */
final class SubPasswordLaterListener implements View.OnClickListener {

	private final MainView view;

	SubPasswordLaterListener(MainView view) {
		this.view = view;
	}

	public final void onClick(View v) {
		MainActivity.rootLayout.removeView(view.mainMessageTable);
	}
}
