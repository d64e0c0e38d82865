package game.android.view;

import android.view.View;

final class ModeSixClickListener implements View.OnClickListener{
private PagedListPanel owner;

ModeSixClickListener(PagedListPanel owner){
	this.owner = owner;
}

@Override
public final void onClick(View view)
{
	// Every click becomes action 6, whichever view was pressed.
	this.owner.onAction(6);
}
}
