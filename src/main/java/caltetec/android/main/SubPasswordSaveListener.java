package caltetec.android.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lannerio.soc.hk.MainActivity;

/**
 * Save button of the new sub-password: closes the dialog and opens a text message holding the
 * sub-password, so the player can keep it.
 */
final class SubPasswordSaveListener implements View.OnClickListener {

	private final MainView view;

	SubPasswordSaveListener(MainView view) {
		this.view = view;
	}

	public final void onClick(View v) {
		MainActivity.rootLayout.removeView(view.mainMessageTable);
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", World.savedSubPassword);
		view.getContext().startActivity(intent);
	}
}
