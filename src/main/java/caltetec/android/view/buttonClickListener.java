package caltetec.android.view;

import android.view.View;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.main.Common;

// A face tile of the face picker: the tile id is the face's image, which goes into the chat input.
final class buttonClickListener implements View.OnClickListener {
	private FaceView owner;

	buttonClickListener(FaceView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (owner.getParent() != null) {
			owner.editText.appendImage(v.getId());
			MainActivity.rootLayout.removeView(owner);
		}
		Common.clearInput();
	}
}
