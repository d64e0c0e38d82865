package game.android.view;

import android.view.View;

final class ModeTwoClickListener2 implements View.OnClickListener{
private PagedListPanel owner;

ModeTwoClickListener2(PagedListPanel owner){
	this.owner = owner;
}

@Override
public final void onClick(View view)
{
	// Every click becomes action 2, whichever view was pressed.
	this.owner.onAction(2);
}
}
