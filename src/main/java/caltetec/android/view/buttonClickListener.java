package caltetec.android.view;

import android.view.View;
import android.widget.ImageView;

import com.lannerio.soc.hk.MainActivity;

/** Close button click listener that dispatches to the correct panel's close handler. */
final class buttonClickListener implements View.OnClickListener
{
	private FaceView owner;

	buttonClickListener(FaceView owner)
	{
		this.owner = owner;
	}

	public final void onClick(View view)
	{
		// The listener must be attached to an ImageView, or this cast throws ClassCastException.
		ImageView iconView = (ImageView) view;

		// faceId 30, 31, 91 and 92 each close their own panel. Any other value only hides the
		// keyboard.
		switch (this.owner.faceType)
		{
			case 30:
			{
				if (caltetec.android.main.MainView.faceView != null
					&& caltetec.android.main.MainView.faceView.getParent() != null)
				{
					// The input box is closed with the icon's id before the panel is removed. A
					// missing or detached panel skips both steps.
					this.owner.editText.appendImage(iconView.getId());
					MainActivity.rootLayout
						.removeView(caltetec.android.main.MainView.faceView);
				}
				break;
			}
			case 31:
			{
				if (caltetec.android.main.MainView.faceView2 != null
					&& caltetec.android.main.MainView.faceView2.getParent() != null)
				{
					this.owner.editText.appendImage(iconView.getId());
					MainActivity.rootLayout
						.removeView(caltetec.android.main.MainView.faceView2);
				}
				break;
			}
			case 91:
			{
				if (caltetec.android.main.MainView.faceView3 != null
					&& caltetec.android.main.MainView.faceView3.getParent() != null)
				{
					this.owner.editText.appendImage(iconView
						.getId());
					MainActivity.rootLayout
						.removeView(caltetec.android.main.MainView.faceView3);
				}
				break;
			}
			case 92:
			{
				if (caltetec.android.main.MainView.faceView4 != null
					&& caltetec.android.main.MainView.faceView4.getParent() != null)
				{
					this.owner.editText.appendImage(iconView
						.getId());
					MainActivity.rootLayout
						.removeView(caltetec.android.main.MainView.faceView4);
				}
				break;
			}
		}

		// Dismiss the soft keyboard
		caltetec.android.main.Common.clearInput();
	}
}
