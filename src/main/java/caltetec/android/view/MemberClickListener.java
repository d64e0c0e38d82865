package caltetec.android.view;

import android.os.Message;
import android.view.View;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;

final class MemberClickListener implements View.OnClickListener {
    private MainLayout panel;

    MemberClickListener(MainLayout panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // The view id indexes nearbyPlayers; ids out of range are ignored.
        if(id < 0 || id >= MainLayout.nearbyModels.size()) {
            return;
        }

        Model actor = ((Model)MainLayout.nearbyModels.elementAt(view.getId()));
        if(actor != null) {
            Vector options = new Vector();
            // The first option is always kick.
            options.addElement(AndroidText.textKick);

            // VIEW_INFO is always the second option.
            options.addElement(Common.getString(R.string.VIEW_INFO));
            String[] items = new String[options.size()];
            options.copyInto(((Object[])items));
            // The panel gets the actor as its target and is posted through the dialog handler.
            TableView listPanel = TableView.create(this.panel.context, ((short)535), items, true, actor.name, null);
            if(listPanel != null) {
                listPanel.setTagObject(actor);
                listPanel.setCallback(MainActivity.mainView);
                Message message = MainView.uiHandler2.obtainMessage(50, ((Object)listPanel));
                MainView.uiHandler2.sendMessage(message);
            }
        }
    }
}
