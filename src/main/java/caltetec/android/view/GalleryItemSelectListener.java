package caltetec.android.view;

import android.view.View;
import android.widget.AdapterView;

// Shows the number of the help picture in view with two digits, such as "01/27".
final class GalleryItemSelectListener implements AdapterView.OnItemSelectedListener {
	private MainMenuHelpView owner;

	GalleryItemSelectListener(MainMenuHelpView owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		String page = (position + 1) + "/" + owner.helpImages.length;
		if (position < 9) {
			page = "0" + page;
		}
		owner.pageLabel.setText(page);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
