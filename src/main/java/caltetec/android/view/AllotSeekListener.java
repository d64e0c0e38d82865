package caltetec.android.view;

import android.graphics.Color;
import android.widget.SeekBar;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

// Attribute slider: adds free points (allocation mode) or takes points back (reset mode).
final class AllotSeekListener implements SeekBar.OnSeekBarChangeListener {
	private InfoBase owner;

	AllotSeekListener(InfoBase owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		owner.selectedIndex = bar.getId();
		if (!World.handleMessageTouch(bar, null)) {
			owner.allocSliders[owner.selectedIndex].setRawOffset(owner.pendingPoints[owner.selectedIndex]);
		} else {
			owner.allocSliders[owner.selectedIndex].setProgress(progress);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar bar) {
		int index = bar.getId();
		owner.selectedIndex = index;
		if (!World.handleMessageTouch(bar, null)) {
			owner.allocSliders[index].setRawOffset(owner.pendingPoints[index]);
			return;
		}
		int value = owner.allocSliders[index].getOffset();
		if (owner.isUnchanged()) {
			if (value > 0) {
				owner.pendingMode = 0;
			} else if (value < 0) {
				MainView.createMessage(Common.getString(R.string.TIPS), AndroidText.resetPointsTip);
				owner.pendingMode = 1;
			}
		}
		int points;
		if (owner.pendingMode == 0) {
			// Only free points can be added.
			points = value < 0 ? 0 : value;
			int left = owner.initialFreePoints - owner.pendingExcept(index) - points;
			if (left < 0) {
				points += left;
			}
		} else if (owner.pendingMode == 1) {
			// A stat is never reset below zero, and every point taken back costs the reset price.
			points = value > 0 ? 0 : value;
			if (points < -owner.baseStats[index]) {
				points = -owner.baseStats[index];
			}
			int[] cost = { Common.resetCost[0], Common.resetCost[1] * -points };
			if (!World.meetsRequirement(cost)) {
				MainActivity.mainView.showNotEnoughMoney();
				points = 0;
			}
		} else {
			points = 0;
		}
		int change = points - owner.pendingPoints[index];
		byte code = InfoBase.attrCode(index);
		owner.pendingPoints[index] = points;
		owner.allocSliders[index].setRawOffset(points);
		owner.currentStats[index] = owner.totalStats[index] + points;
		if (points == 0) {
			owner.currentValueViews[index].setTextColor(Color.rgb(65, 53, 37));
		} else if (owner.pendingMode == 0) {
			owner.currentValueViews[index].setTextColor(-16711936);
		} else {
			owner.currentValueViews[index].setTextColor(-65536);
		}
		owner.currentValueViews[index].setText("" + owner.currentStats[index]);
		if (owner.pendingMode == 0) {
			owner.bonusStats[index] = owner.equipBonus[index] + points;
			owner.bonusViews[index].setText("" + owner.bonusStats[index]);
		} else {
			owner.originalStats[index] = owner.baseStats[index] + points;
			owner.baseValueViews[index].setText("" + owner.originalStats[index]);
			for (int i = 0; i < -change; i++) {
				owner.player.applyCost(Common.resetCost);
			}
			for (int i = 0; i < change; i++) {
				owner.player.applyNegativeEffect(Common.resetCost);
			}
		}
		owner.freePoints = owner.initialFreePoints - owner.pendingExcept(index) - points;
		owner.freePointsView.setText("" + owner.freePoints);
		owner.player.setAttribute(code, change);
		owner.player.setAttribute((byte) 79, -change);
		owner.updateRadar();
	}
}
