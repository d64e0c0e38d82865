package caltetec.android.view;

import android.os.Message;
import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;

final class FuseListener implements View.OnClickListener {
    private MixPetView owner;

    FuseListener(MixPetView view) {
        owner = view;
    }

    @Override
    public final void onClick(View v) {
        Common.playSound(1);

        MessageView dialog = MessageView.createDialog(owner.context, (short) 2, Common.getString(R.string.PET_MIX), owner
                .buildConfirmMessage(), Common.getString(R.string.OK), true, true);
        if (dialog != null) {
            // Layout is [firstPetId, color, secondPetId, color]; a color of -1 means no item
            // exists for that id.
            int[] petInfo = new int[4];

            // The ids are cast to short for the lookup, so values beyond the short range wrap.
            Item item = owner.playerBag.getItem((short) owner.leftIndex);
            int randomColor = (item != null ? item.getColorCode() : -1);
            petInfo[0] = owner.leftIndex;
            petInfo[1] = randomColor;
            item = owner.playerBag.getItem((short) owner.rightIndex);
            randomColor = (item != null ? item.getColorCode() : -1);
            petInfo[2] = owner.rightIndex;
            petInfo[3] = randomColor;
            dialog.setUserData(petInfo);

            dialog.setCallback(owner);
            // The pet data is attached before posting as message 27, reporting to the panel.
            Message msg = MainView.uiHandler2.obtainMessage(27, dialog);
            MainView.uiHandler2.sendMessage(msg);
        }
    }

}
