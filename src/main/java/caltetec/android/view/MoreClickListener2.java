package caltetec.android.view;

import android.view.View;

final class MoreClickListener2 implements View.OnClickListener{
private PageListView owner;

MoreClickListener2(PageListView owner){
	this.owner = owner;
}

@Override
public final void onClick(View view)
{
	// Every click becomes event 6, whichever view was pressed.
	this.owner.sendEvent(6);
}
}
