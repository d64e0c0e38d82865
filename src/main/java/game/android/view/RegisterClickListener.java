package game.android.view;

import android.view.View;

import caltetec.android.game.Common;
import caltetec.android.game.RegisterMode;

final class RegisterClickListener implements View.OnClickListener {

	private TitleView titleView;

	RegisterClickListener(TitleView a) {
		this.titleView = a;
	}

	@Override
	public final void onClick(View paramView) {

		// The agreement popup appears only when isSoundOn is set and registerAction is
		// AFTER_PRESSING_REGISTER_BUTTON. In every other case the view navigates with 2.
		if ((Common.isSoundOn) && (Common.registerAction == RegisterMode.AFTER_PRESSING_REGISTER_BUTTON)) {
			TitleView.showPopup(this.titleView, AgreementType.ONE);
		} else {
			this.titleView.navigate(2);
		}


	}

}
