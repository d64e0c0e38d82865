package caltetec.android.view;

import android.view.View;

final class ItemClickListener2 implements View.OnClickListener{
private PageListView owner;
private int position;

ItemClickListener2(PageListView.PageListAdapter adapter, int position){
	this.owner = adapter.view;
	this.position = position;
}

@Override
public final void onClick(View view)
{
	// The index is set before sendEvent(1) so the handler sees the clicked position.
	this.owner.index = this.position;
	this.owner.sendEvent(1);
}
}
