/*
 * Resets character creation to subclass 1 after a click sound and hiding the keyboard. It then
 * updates the selection, the portrait and the character, in that order.
 */
package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ResetClickListener5 implements View.OnClickListener {
	private CharacterCreateView owner;
	

	ResetClickListener5(CharacterCreateView view) {
		this.owner = view;
	}
	

	public final void onClick(View v) {
		GameUtils.playSound(1);
		GameUtils.hideSoftInput();
		// The subclass index has to change before the updates that read it.
		this.owner.subclassIndex = 1;
		this.owner.updateSubclassSelection();
		this.owner.loadPortrait();
		this.owner.buildCharacter();
	}
}
