package game.android.view;

import android.os.Message;
import android.view.View;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ItemInfo2;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.UiText;

final class SendRequestClickListener2 implements View.OnClickListener {
    private PetFusionPanel owner;

    SendRequestClickListener2(PetFusionPanel view) {
        owner = view;
    }

    @Override
    public final void onClick(View v) {
        GameUtils.playSound(1);

        PopupDialog dialog = PopupDialog.createChoiceDialog(owner.context, (short) 2, UiText.mix, owner
                .buildConfirmText(), UiText.ok, true, true);
        if (dialog != null) {
            // Layout is [firstPetId, color, secondPetId, color]; a color of -1 means no item
            // exists for that id.
            int[] petInfo = new int[4];

            // The ids are cast to short for the lookup, so values beyond the short range wrap.
            ItemInfo2 item = ServerProtocol.getTerritory().getItem((short) owner.firstPetId);
            int randomColor = (item != null ? item.getPackedColor() : -1);
            petInfo[0] = owner.firstPetId;
            petInfo[1] = randomColor;
            item = ServerProtocol.getTerritory().getItem((short) owner.secondPetId);
            randomColor = (item != null ? item.getPackedColor() : -1);
            petInfo[2] = owner.secondPetId;
            petInfo[3] = randomColor;
            dialog.setData(petInfo);

            dialog.setTag(owner);
            // The pet data is attached before posting as message 27, tagged with the panel.
            Message msg = GameView.dialogHandler.obtainMessage(27, dialog);
            GameView.dialogHandler.sendMessage(msg);
        }
    }

}
