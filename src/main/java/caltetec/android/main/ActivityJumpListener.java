package caltetec.android.main;

import android.view.View;

import com.lannerio.soc.hk.MainActivity;

/**
 * Jump button of the activity detail: closes the detail and moves the player to the activity's map.
 */
final class ActivityJumpListener implements View.OnClickListener {

	private final MainView view;

	ActivityJumpListener(MainView view) {
		this.view = view;
	}

	public final void onClick(View v) {
		MainActivity.rootLayout.removeView(view.activityMessageTable);
		view.jumpToMap(view.activityData.mapId);
	}
}
