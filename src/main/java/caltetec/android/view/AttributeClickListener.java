package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

final class AttributeClickListener implements View.OnClickListener {
    private InfoBase owner;

    AttributeClickListener(InfoBase view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view's id is used directly as the tipTexts index, so ids must be valid
        // indices.
        MainView.createMessage(Common.getString(R.string.TIPS), owner.allocHints[v.getId()]);
    }
}
