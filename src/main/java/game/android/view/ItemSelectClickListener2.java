/*
 * On click, the view id is stored as selectedIndex; only when that slot's state is 0 or below does
 * it also become index and selectedSlot and event 25 go to the FarmView. A higher state changes
 * selectedIndex alone.
 */
package game.android.view;

import android.view.View;

final class ItemSelectClickListener2
  implements View.OnClickListener
{
  ItemSelectClickListener2(FarmView owner)
  {
    this.owner = owner;
  }

  public final void onClick(View view) {
    this.owner.selectedIndex = view.getId();
    if (this.owner.slots[this.owner.selectedIndex].state <= 0) {
      this.owner.index = this.owner.selectedIndex;
      this.owner.selectedSlot = this.owner.slots[this.owner.selectedIndex];
      this.owner.handleEvent(25);
    }
  }

  private FarmView owner;
}
