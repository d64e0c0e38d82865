/*
 * Closes a panel chosen by the owner FacePanel's faceId: each of four ids maps to one static panel
 * in GameView, which is removed from MainActivity.rootLayout, and the keyboard is hidden
 * afterwards whatever the id.
 */
package game.android.view;

import android.view.View;

import com.lantenor.empireCn.MainActivity;

/** Removes the owner's panel from the root layout and hides the keyboard. */
final class CloseClickListener3 implements View.OnClickListener
{
	private FacePanel owner;

	CloseClickListener3(FacePanel owner)
	{
		this.owner = owner;
	}

	public final void onClick(View view)
	{
		// Any faceId other than 30, 31, 91 or 92 removes nothing but still reaches the keyboard
		// call below.
		switch (this.owner.faceId)
		{
			case 30:
			{
				// Removal needs the panel to exist and to have a parent, so a second click on an
				// already closed panel does nothing.
				if (caltetec.android.game.GameView.leftPanel != null
					&& caltetec.android.game.GameView.leftPanel.getParent() != null)
				{
					MainActivity.rootLayout
						.removeView(caltetec.android.game.GameView.leftPanel);
				}
				break;
			}
			case 31:
			{
				if (caltetec.android.game.GameView.mainMenu != null
					&& caltetec.android.game.GameView.mainMenu.getParent() != null)
				{
					MainActivity.rootLayout
						.removeView(caltetec.android.game.GameView.mainMenu);
				}
				break;
			}
			case 91:
			{
				if (caltetec.android.game.GameView.bottomPanel != null
					&& caltetec.android.game.GameView.bottomPanel.getParent() != null)
				{
					MainActivity.rootLayout
						.removeView(caltetec.android.game.GameView.bottomPanel);
				}
				break;
			}
			case 92:
			{
				if (caltetec.android.game.GameView.menuLayerKeep != null
					&& caltetec.android.game.GameView.menuLayerKeep.getParent() != null)
				{
					MainActivity.rootLayout
						.removeView(caltetec.android.game.GameView.menuLayerKeep);
				}
				break;
			}
		}

		// Dismiss the soft keyboard
		caltetec.android.game.GameUtils.hideKeyboard();
	}
}
