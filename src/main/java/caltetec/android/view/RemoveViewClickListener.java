package caltetec.android.view;

import android.view.View;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.main.MainView;

final class RemoveViewClickListener implements View.OnClickListener {

	private ShowPopupMenuClickListener owner;

	RemoveViewClickListener(ShowPopupMenuClickListener listener) {
		owner = listener;
	}

	@Override
	public final void onClick(View v) {
		// Detaches the top layer first, then hands the clicked view's id, 30 and the shared input
		// box to MainView.openMenu.
		int i = v.getId();
		MainActivity.rootLayout.removeView(ChatView.insertMenu);
		MainView.openMenu(i, (short) 30, ChatView.chatInput, owner.owner.context);
	}
}
