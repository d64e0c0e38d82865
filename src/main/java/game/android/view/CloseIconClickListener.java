package game.android.view;

import android.view.View;
import android.widget.ImageView;

import com.lantenor.empireCn.MainActivity;

/** Close button click listener that dispatches to the correct panel's close handler. */
final class CloseIconClickListener implements View.OnClickListener
{
	private FacePanel owner;

	CloseIconClickListener(FacePanel owner)
	{
		this.owner = owner;
	}

	public final void onClick(View view)
	{
		// The listener must be attached to an ImageView, or this cast throws ClassCastException.
		ImageView iconView = (ImageView) view;

		// faceId 30, 31, 91 and 92 each close their own panel. Any other value only hides the
		// keyboard.
		switch (this.owner.faceId)
		{
			case 30:
			{
				if (caltetec.android.game.GameView.leftPanel != null
					&& caltetec.android.game.GameView.leftPanel.getParent() != null)
				{
					// The input box is closed with the icon's id before the panel is removed. A
					// missing or detached panel skips both steps.
					ChatPanel.inputBox.close(iconView.getId());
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
					MainMenuView.chatInput.close(iconView.getId());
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
					BattleMenuView.chatInput.close(iconView
						.getId());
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
					ChatBarPanel.chatInput.close(iconView
						.getId());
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
