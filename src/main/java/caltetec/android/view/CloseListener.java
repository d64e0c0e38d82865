package caltetec.android.view;

import android.view.View;

import caltetec.android.main.World;

final class CloseListener
	implements View.OnClickListener
{
	/** The host instance. */
	private MessageTableMix owner;

	/**
	 * Constructor.
	 * 
	 * @param owner The host instance.
	 */
	CloseListener(MessageTableMix owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View view)
	{
		// Event 2 fires only when World.handleMessageTouch accepts the click.
		if (World.handleMessageTouch(view, null))
		{
			owner.sendEvent(2);
		}
	}
}
