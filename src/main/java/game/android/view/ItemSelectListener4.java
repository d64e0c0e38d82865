package game.android.view;

import android.view.View;
import android.widget.AdapterView;

import caltetec.android.game.Board;
import caltetec.android.game.Command;
import caltetec.android.game.GameView;
import caltetec.android.game.ItemInfo2;
import caltetec.android.game.ServerProtocol;

final class ItemSelectListener4 implements AdapterView.OnItemClickListener {
    private EquipBagPanel owner;

    ItemSelectListener4(EquipBagPanel panel) {
        owner = panel;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ItemInfo2 referenceItem = owner.selectedItem;
        // The list tag must be the ItemInfo2 array behind the rows, indexed by the clicked
        // position; owner.selectedItem must be non-null.
        ItemInfo2 targetItem = ((ItemInfo2[]) owner.itemList.getTag())[position];

        // These fields are stored on GameView before the popup check, so they change even when the
        // click is not handled.
        GameView.sourceX = (byte) referenceItem.spareShortW;
        GameView.sourceY = (byte) targetItem.spareShortW;
        GameView.hasLogin = targetItem.effect2Type;
        GameView.sourceEffect = targetItem.effect2Value;

        short itemId = 0;
        String itemName = "";
        boolean selected;
        selected = ServerProtocol.handlePopupClick(view, (HitRect) null);
        if (selected) {
            // Kinds 3 to 5, 6 to 9 and 10 to 14 each scan slots 20 to 49 for their own item id;
            // the last match in the scan wins.
            if (referenceItem.kind < 6 && referenceItem.kind > 2) {
                Board board = ServerProtocol.getTerritory();
                for (int i = 20; i <= 49; i++) {
                    ItemInfo2 item = board.getItem((short) i);
                    if (item != null && item.itemId == 53182) {
                        itemId = item.spareShortO;
                        itemName = item.name;
                    }
                }
            }

            if (referenceItem.kind > 5 && referenceItem.kind < 10) {
                Board board = ServerProtocol.getTerritory();
                for (int i = 20; i <= 49; i++) {
                    ItemInfo2 item = board.getItem((short) i);
                    if (item != null && item.itemId == 53183) {
                        itemId = item.spareShortO;
                        itemName = item.name;
                    }
                }
            }

            if (referenceItem.kind > 9 && referenceItem.kind < 15) {
                Board board = ServerProtocol.getTerritory();
                for (int i = 20; i <= 49; i++) {
                    ItemInfo2 item = board.getItem((short) i);
                    if (item != null && item.itemId == 53184) {
                        itemId = item.spareShortO;
                        itemName = item.name;
                    }
                }
            }

            // A found item is shown instead of sending the command; itemId 0 means no match.
            if (itemId != 0) {
                EquipBagPanel.showItemInfo(owner, itemId, itemName);
            } else {
                // The command uses the same source and target fields stored above; nothing is
                // queued or sent if creation returns null.
                owner.pendingRequest = Command.newCommand((byte) referenceItem.spareShortW, (byte) targetItem.spareShortW,
                        targetItem.effect2Type, targetItem.effect2Value, ServerProtocol.player.pageId, (byte) 0);
                if (owner.pendingRequest != null) {
                    // The result is reset to -1 and the gem menu flagged before the command is
                    // queued and sent.
                    ServerProtocol.lastResult = -1;

                    EquipBagPanel.gemMenuOpen = true;

                    Command.recentSent.addElement(owner.pendingRequest);

                    ServerProtocol.sendCommand(false, (byte) 4);
                    GameView.setPendingCommand(15);
                }
            }
        }
    }

}
