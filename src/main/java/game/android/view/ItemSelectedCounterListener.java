package game.android.view;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectedCounterListener implements
		AdapterView.OnItemSelectedListener {

	private HelpGalleryView owner;

	ItemSelectedCounterListener(HelpGalleryView context) {
		owner = context;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// Position is zero-based but shown one-based; e.g. position 0 of 5 images reads "1/5". The
		// total comes from imageIds.
		String counterText = (position + 1) + "/" + owner.imageIds.length;
		owner.pageLabel.setText(counterText);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
