package caltetec.android.view;

import android.view.View;
import android.widget.ImageView;

import caltetec.android.main.Common;

// Marks agreement row id as refused and selects its "disagree" box.
final class DisagreeChoiceListener implements View.OnClickListener {
	private MessageTableMix owner;
	private int id;
	private ImageView agreeBox;
	private ImageView disagreeBox;

	DisagreeChoiceListener(MessageTableMix owner, int id, ImageView agreeBox, ImageView disagreeBox) {
		this.owner = owner;
		this.id = id;
		this.agreeBox = agreeBox;
		this.disagreeBox = disagreeBox;
	}

	@Override
	public final void onClick(View v) {
		MessageTableMix.choiceStates[id] = false;
		Common.playSound(1);
		agreeBox.setSelected(false);
		disagreeBox.setSelected(true);
	}
}
