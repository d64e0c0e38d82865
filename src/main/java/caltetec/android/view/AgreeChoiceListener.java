package caltetec.android.view;

import android.view.View;
import android.widget.ImageView;

final class AgreeChoiceListener
	implements View.OnClickListener
{
	/** The host instance. */
	private MessageTableMix owner;
	
	/** The item index. */
	private int index;
	
	/** Those images represent the states. */
	private ImageView selectedIcon;
	
	/** Those images represent the states. */
	private ImageView normalIcon;
	
	/**
	 * Constructor.
	 * 
	 * @param owner The host instance.
	 * @param index The item index.
	 * @param selectedIcon The icon to select.
	 * @param normalIcon The icon to deselect.
	 */
	AgreeChoiceListener(MessageTableMix owner, int index, ImageView selectedIcon, ImageView normalIcon)
	{
		this.owner = owner;
		this.index = index;
		this.selectedIcon = selectedIcon;
		this.normalIcon = normalIcon;
	}

	@Override
	public final void onClick(View view)
	{
		// Static flag shared by all dialogs; the index must lie within checkedFlags.
		MessageTableMix.choiceStates[index] = true;

		caltetec.android.main.Common.playSound(1);
		
		// Selects the on icon and clears the other, the exact reverse of the off-listener on the
		// same pair.
		selectedIcon.setSelected(true);
		
		normalIcon.setSelected(false);
	}
}
