/*
 * Handles a tab tap in ChatPanel: it hides the keyboard, stores the tapped view's id as the
 * selected index, then sets mode 1.
 */
package game.android.view;

import android.view.View;

final class TabClickListener2 implements View.OnClickListener
{
	private ChatPanel chatIcons;
	
	TabClickListener2(ChatPanel chatIcons)
	{
		this.chatIcons = chatIcons;
	}
	
	@Override
	public final void onClick(View view)
	{
		ChatPanel.hideKeyboard();
		int slot = view.getId();
		chatIcons.selectedIndex = slot;
		chatIcons.setMode(1);
	}
}
