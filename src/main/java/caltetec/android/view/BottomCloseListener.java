package caltetec.android.view;

import android.view.View;

import caltetec.android.main.World;

/**
 * The event handler of clicking event.
 */
final class BottomCloseListener
	implements View.OnClickListener
{
	/** The host instance. */
	private MessageTableMix owner;

	/**
	 * Constructor.
	 * 
	 * @param owner The host instance.
	 */
	BottomCloseListener(MessageTableMix owner)
	{
		this.owner = owner;
	}

	/**
	 * The event handler for clicking event.
	 * 
	 * @param view The current view instance.
	 */
	@Override
	public final void onClick(View view)
	{
		// Event 2 fires only when World.handleMessageTouch accepts the click; any other click is dropped.
		if (World.handleMessageTouch(view, null))
		{
			owner.sendEvent(2);
		}
	}
}
