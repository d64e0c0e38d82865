package game.android.view;

import android.view.View;

import caltetec.android.game.PopupManager;

/**
 * The event handler for clicking event.
 */
final class ButtonClickListener2
	implements View.OnClickListener
{
	/** The host instance. */
	private MailListPanel owner;

	/**
	 * Constructor.
	 * 
	 * @param owner The host instance.
	 */
	ButtonClickListener2(MailListPanel owner)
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
		if (PopupManager.handlePopupClick(view, null))
		{
			if (id == 10)
			{
				owner.fireEvent(2);
			} else if (id == 11)
			{
				owner.fireEvent(12);
			} else if (id == 13 || id == 14)
			{
				owner.fireEvent(14);
			} else if (id == 15 || id == 16)
			{
				owner.fireEvent(15);
			}
		}
	}
}
