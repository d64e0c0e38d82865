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

// A team member slot of the HUD: opens the member menu (table 535) for that member.
final class MemberClickListener implements View.OnClickListener {
	private MainLayout owner;

	MemberClickListener(MainLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id < 0 || id >= MainLayout.nearbyModels.size()) {
			return;
		}
		Model model = (Model) MainLayout.nearbyModels.elementAt(id);
		if (model != null) {
			Vector options = new Vector();
			options.addElement(AndroidText.textKick);
			options.addElement(Common.getString(R.string.VIEW_INFO));
			String[] items = new String[options.size()];
			options.copyInto(items);
			TableView table = TableView.create(owner.context, (short) 535, items, true, model.name, null);
			if (table != null) {
				table.setTagObject(model);
				table.setCallback(MainActivity.mainView);
				Message message = MainView.uiHandler2.obtainMessage(50, table);
				MainView.uiHandler2.sendMessage(message);
			}
		}
	}
}
