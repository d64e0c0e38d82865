package caltetec.android.view;

import android.view.View;
import android.widget.AdapterView;

final class GalleryItemSelectListener implements AdapterView.OnItemSelectedListener {
	private MainMenuHelpView helpPanel;

	GalleryItemSelectListener(MainMenuHelpView helpPanel) {
		this.helpPanel = helpPanel;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {

		// The label shows a 1-based page over the image count. Pages below 10 get a leading zero,
		// e.g. position 2 of 12 shows "03/12"; the total is never padded.
		int pageNumber = position + 1;

		String maxPages = this.helpPanel.helpImages.length + "";

		String pagePosition = pageNumber + "/" + maxPages;
		if (position < 9) {
			pagePosition = "0" + pagePosition;
		}
		this.helpPanel.pageLabel.setText(pagePosition);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
