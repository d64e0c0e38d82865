package game.android.view;

import android.view.View;
import android.widget.AdapterView;

final class ModeOneItemClickListener implements AdapterView.OnItemClickListener{
private PagedListPanel owner;

ModeOneItemClickListener(PagedListPanel owner){
	this.owner = owner;
}

@Override
public final void onItemClick(AdapterView parent, View view, int position, long id)
{
	// The index is set before onAction(1) so the handler sees the clicked position.
	this.owner.selectedIndex = position;
	this.owner.onAction(1);
}
}
