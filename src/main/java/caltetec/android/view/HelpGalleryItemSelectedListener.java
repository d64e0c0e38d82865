package caltetec.android.view;

import android.view.View;
import android.widget.AdapterView;

// Shows the number of the battle help picture in view, such as "1/2".
final class HelpGalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
	private FightHelpView owner;

	HelpGalleryItemSelectedListener(FightHelpView owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		owner.pageText.setText((position + 1) + "/" + owner.imageIds.length);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
