package caltetec.android.view;

import android.view.View;

import caltetec.android.main.World;

/**
 * The event handler for clicking event.
 */
final class ButtonClickListener
	implements View.OnClickListener
{
	/** The host instance. */
	private MailListView owner;

	/**
	 * Constructor.
	 * 
	 * @param owner The host instance.
	 */
	ButtonClickListener(MailListView owner)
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
		// A null view is ignored before getId would be called on it.
		if (view == null)
		{
			return;
		}
		
		int id = view.getId();
		
		// The id is acted on only when the popup manager accepts the click. Ids 10, 11, 13/14 and
		// 15/16 fire events 2, 12, 14 and 15; any other id does nothing.
		if (World.handleMessageTouch(view, null))
		{
			if (id == 10)
			{
				owner.sendEvent(2);
			} else if (id == 11)
			{
				owner.sendEvent(12);
			} else if (id == 13 || id == 14)
			{
				owner.sendEvent(14);
			} else if (id == 15 || id == 16)
			{
				owner.sendEvent(15);
			}
		}
	}
}
