package caltetec.android.view;

import android.view.View;
import android.widget.ImageView;

final class DisagreeChoiceListener
	implements View.OnClickListener
{
	/** The host instance. */
	private MessageTableMix owner;
	
	/** The item index. */
	private int index;
	
	/** Those images represent the states. */
	private ImageView normalIcon;
	
	/** Those images represent the states. */
	private ImageView selectedIcon;
	
	/**
	 * Constructor.
	 * 
	 * @param owner The host instance.
	 * @param index The item index.
	 * @param normalIcon The icon to deselect.
	 * @param selectedIcon The icon to select.
	 */
	DisagreeChoiceListener(MessageTableMix owner, int index, ImageView normalIcon, ImageView selectedIcon)
	{
		this.owner = owner;
		this.index = index;
		this.normalIcon = normalIcon;
		this.selectedIcon = selectedIcon;
	}

	@Override
	public final void onClick(View view)
	{
		// checkedFlags is static, so this flag is shared by every ConfirmDialog. The index must
		// lie within its length.
		MessageTableMix.choiceStates[index] = false;

		caltetec.android.main.Common.playSound(1);
		
		// Selection on the two icons flips to show the off state. The same pair must be passed to
		// the matching on-listener so the two stay mirror images.
		normalIcon.setSelected(false);
		
		selectedIcon.setSelected(true);
	}
}
