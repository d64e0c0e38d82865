package caltetec.android.view;

import android.view.View;
import android.widget.AdapterView;

import caltetec.android.main.Control;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.World;

final class GemItemClickListener implements AdapterView.OnItemClickListener {
    private EquipView owner;

    GemItemClickListener(EquipView panel) {
        owner = panel;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Item referenceItem = owner.selectedItem;
        // The list tag must be the ItemInfo2 array behind the rows, indexed by the clicked
        // position; owner.selectedItem must be non-null.
        Item targetItem = ((Item[]) owner.gemList.getTag())[position];

        // These fields are stored on GameView before the popup check, so they change even when the
        // click is not handled.
        MainView.controlType = (byte) referenceItem.rankLevel;
        MainView.controlSubtype = (byte) targetItem.rankLevel;
        MainView.controlSlot = targetItem.skill2Id;

        short itemId = 0;
        String itemName = "";
        boolean selected;
        selected = World.handleMessageTouch(view, (PointerData) null);
        if (selected) {
            // Kinds 3 to 5, 6 to 9 and 10 to 14 each scan slots 20 to 49 for their own item id;
            // the last match in the scan wins.
            if (referenceItem.kind < 6 && referenceItem.kind > 2) {
                PlayerBag board = World.getBag();
                for (int i = 20; i <= 49; i++) {
                    Item item = board.getItem((short) i);
                    if (item != null && item.itemId == 53182) {
                        itemId = item.count;
                        itemName = item.name;
                    }
                }
            }

            if (referenceItem.kind > 5 && referenceItem.kind < 10) {
                PlayerBag board = World.getBag();
                for (int i = 20; i <= 49; i++) {
                    Item item = board.getItem((short) i);
                    if (item != null && item.itemId == 53183) {
                        itemId = item.count;
                        itemName = item.name;
                    }
                }
            }

            if (referenceItem.kind > 9 && referenceItem.kind < 15) {
                PlayerBag board = World.getBag();
                for (int i = 20; i <= 49; i++) {
                    Item item = board.getItem((short) i);
                    if (item != null && item.itemId == 53184) {
                        itemId = item.count;
                        itemName = item.name;
                    }
                }
            }

            // A found item is shown instead of sending the command; itemId 0 means no match.
            if (itemId != 0) {
                EquipView.showCountConfirm(owner, itemId, itemName);
            } else {
                // The command uses the same source and target fields stored above; nothing is
                // queued or sent if creation returns null.
                Control pendingRequest = Control.newType17((byte) referenceItem.rankLevel, (byte) targetItem.rankLevel,
                        targetItem.skill2Id, (short) targetItem.skill2Id, World.player.modelId, (byte) 0);
                if (pendingRequest != null) {
                    // The result is reset to -1 and the gem menu flagged before the command is
                    // queued and sent.
                    World.selectedItemId = -1;

                    EquipView.gemListActive = true;

                    Control.spareQueue.addElement(pendingRequest);

                    World.sendServerRequest(false, (byte) 4);
                    MainView.setNextScreen(15);
                }
            }
        }
    }

}
