/*
 * On click, the view id becomes the owner's selectedIndex and indexes owner.slots; that slot
 * becomes selectedSlot before the FarmView handles event 24, so view ids must be valid slot
 * indices.
 */
package game.android.view;

import android.view.View;

final class ItemDetailClickListener
  implements View.OnClickListener
{
  ItemDetailClickListener(FarmView owner)
  {
    this.owner = owner;
  }

  public final void onClick(View view) {
    this.owner.selectedIndex = view.getId();
    this.owner.selectedSlot = this.owner.slots[this.owner.selectedIndex];
    this.owner.handleEvent(24);
  }

  private FarmView owner;
}
