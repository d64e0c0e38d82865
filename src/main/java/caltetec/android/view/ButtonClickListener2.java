/*
 * Forwards every click on its view to the owning list panel as event code 2.
 */
package caltetec.android.view;

import android.view.View;

final class ButtonClickListener2 implements View.OnClickListener{
private PageListView owner;

ButtonClickListener2(PageListView owner){
	this.owner = owner;
}

@Override
public final void onClick(View view)
{
	this.owner.sendEvent(2);
}
}
