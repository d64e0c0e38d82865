package caltetec.android.view;

import android.graphics.Color;
import android.widget.SeekBar;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

/**
 * Applies pet stat slider changes; each SeekBar's id is used as the index into the owner's
 * per-stat arrays.
 */
final class AllotSeekListener implements SeekBar.OnSeekBarChangeListener {
    private InfoBase owner;

    AllotSeekListener(InfoBase view) {
        this.owner = view;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // When handlePopupClick refuses, the slider snaps back to its stored value.
        if (!World.handleMessageTouch(seekBar, null)) {
            owner.selectedIndex = seekBar.getId();
            owner.allocSliders[owner.selectedIndex].setRawOffset(owner.pendingPoints[owner.selectedIndex]);
        } else {
            owner.selectedIndex = seekBar.getId();
            // An accepted drag only moves the progress; the value is committed on release.
            owner.allocSliders[owner.selectedIndex].setProgress(progress);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (!World.handleMessageTouch(seekBar, null)) {
            owner.selectedIndex = seekBar.getId();
            owner.allocSliders[owner.selectedIndex].setRawOffset(owner.pendingPoints[owner.selectedIndex]);
        } else {
            owner.selectedIndex = seekBar.getId();
            int newValue = owner.allocSliders[owner.selectedIndex].getOffset();
            int delta = newValue;
            // mode only changes when canAdjust is true; a value of 0 keeps the previous mode.
            if (owner.isUnchanged()) {
                if (newValue > 0) {
                    owner.pendingMode = 0;
                } else if (newValue < 0) {
                    String errorText = AndroidText.resetPointsTip;
                    MainView.createMessage(Common.getString(R.string.TIPS), errorText);
                    owner.pendingMode = 1;
                }
            }
            byte stat = InfoBase.attrCode(owner.selectedIndex);
            int deltaValue;
            int change;
            if (owner.pendingMode == 0) {
                deltaValue = newValue < 0 ? 0 : newValue;
                // Example: totalLimit 10, used 6, newValue 7 gives -3, so the value is cut to 4.
                int remainingTmp = owner.initialFreePoints - owner.pendingExcept(owner.selectedIndex) - newValue;
                int deltaMax = deltaValue;
                // not enough points left: cut the value down to what remains
                if (remainingTmp < 0) {
                    deltaMax = newValue + remainingTmp;
                }
                delta = deltaMax;
                change = delta - owner.pendingPoints[owner.selectedIndex];
                owner.allocSliders[owner.selectedIndex].setRawOffset(delta);
                owner.pendingPoints[owner.selectedIndex] = delta;
                owner.bonusStats[owner.selectedIndex] = owner.equipBonus[owner.selectedIndex] + delta;
                owner.bonusViews[owner.selectedIndex].setText("" + owner.bonusStats[owner.selectedIndex]);
                owner.currentStats[owner.selectedIndex] = owner.bonusStats[owner.selectedIndex] + owner.baseStats[owner.selectedIndex];
                if (owner.pendingPoints[owner.selectedIndex] == 0) {
                    owner.currentValueViews[owner.selectedIndex].setTextColor(Color.rgb(65, 53, 37));
                } else {
                    // -16711936 is opaque green (0xFF00FF00), used for a raised stat; an unchanged
                    // stat keeps brown rgb(65, 53, 37).
                    owner.currentValueViews[owner.selectedIndex].setTextColor(-16711936);
                }
                owner.currentValueViews[owner.selectedIndex].setText("" + owner.currentStats[owner.selectedIndex]);
                owner.freePoints = owner.initialFreePoints - owner.pendingExcept(owner.selectedIndex) - delta;
                owner.freePointsView.setText("" + owner.freePoints);
                // Sends the stat's change, then the opposite change of the free points under
                // stat 79.
                owner.player.setAttribute(stat, change);
                owner.player.setAttribute((byte) 79, -change);
                owner.updateRadar();
            } else {
                delta = newValue;
            }
            // mode is not changed inside the add branch, so at most one of the two branches runs.
            if (owner.pendingMode == 1) {
                // Positive values count as no deduction, and the deduction is floored at
                // -maxValues, e.g. maxValues 3 and newValue -5 give -3.
                int maxDeduct = newValue > 0 ? 0 : newValue;
                if (newValue < (-owner.baseStats[owner.selectedIndex])) {
                    maxDeduct = -owner.baseStats[owner.selectedIndex];
                }
                // taking points back is only allowed if stat 15 can cover the reset price of each
                if (!World.meetsRequirement(new int[]{Common.resetCost[0], -maxDeduct * Common.resetCost[1]})) {
                    MainActivity.mainView.showNotEnoughMoney();
                    // If the check fails, the deduction drops to 0 and the slider resets.
                    maxDeduct = 0;
                }
                delta = maxDeduct;
                change = delta - owner.pendingPoints[owner.selectedIndex];
                owner.allocSliders[owner.selectedIndex].setRawOffset(delta);
                owner.pendingPoints[owner.selectedIndex] = delta;
                owner.currentStats[owner.selectedIndex] = owner.baseStats[owner.selectedIndex] + delta + owner.equipBonus[owner.selectedIndex];
                if (owner.pendingPoints[owner.selectedIndex] == 0) {
                    owner.currentValueViews[owner.selectedIndex].setTextColor(Color.rgb(65, 53, 37));
                } else {
                    // -0x10000 is opaque red (0xFFFF0000), marking a deducted stat.
                    owner.currentValueViews[owner.selectedIndex].setTextColor(-0x10000);
                }
                owner.currentValueViews[owner.selectedIndex].setText("" + owner.currentStats[owner.selectedIndex]);
                owner.freePoints = owner.initialFreePoints - owner.pendingExcept(owner.selectedIndex) - delta;
                owner.freePointsView.setText("" + owner.freePoints);
                owner.player.setAttribute(stat, change);
                owner.player.setAttribute((byte) 79, -change);
                owner.originalStats[owner.selectedIndex] = owner.currentStats[owner.selectedIndex] - owner.equipBonus[owner.selectedIndex];
                owner.baseValueViews[owner.selectedIndex].setText("" + owner.originalStats[owner.selectedIndex]);
                owner.updateRadar();
                // Every point taken back costs the reset price; a point given back returns it.
                for (int i = 0; i < -change; i++) {
                    owner.player.applyPositiveEffect(Common.resetCost);
                }
                for (int i = 0; i < change; i++) {
                    owner.player.applyNegativeEffect(Common.resetCost);
                }
            }
        }
    }
}
