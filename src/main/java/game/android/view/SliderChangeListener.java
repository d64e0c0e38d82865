package game.android.view;

import android.graphics.Color;
import android.widget.SeekBar;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.UiText;

/**
 * Applies pet stat slider changes; each SeekBar's id is used as the index into the owner's
 * per-stat arrays.
 */
final class SliderChangeListener implements SeekBar.OnSeekBarChangeListener {
    private PetGrowthView owner;

    SliderChangeListener(PetGrowthView view) {
        this.owner = view;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // When handlePopupClick refuses, the slider snaps back to its stored value.
        if (!ServerProtocol.handlePopupClick(seekBar, null)) {
            owner.selectedIndex = seekBar.getId();
            owner.sliders[owner.selectedIndex].setValue(owner.sliderValues[owner.selectedIndex]);
        } else {
            owner.selectedIndex = seekBar.getId();
            // An accepted drag only moves the progress; the value is committed on release.
            owner.sliders[owner.selectedIndex].setProgress(progress);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (!ServerProtocol.handlePopupClick(seekBar, null)) {
            owner.selectedIndex = seekBar.getId();
            owner.sliders[owner.selectedIndex].setValue(owner.sliderValues[owner.selectedIndex]);
        } else {
            int newValue = owner.sliders[owner.selectedIndex].getProgress();
            int delta = newValue;
            // mode only changes when canAdjust is true; a value of 0 keeps the previous mode.
            if (owner.canAdjust()) {
                if (newValue > 0) {
                    owner.mode = 0;
                } else if (newValue < 0) {
                    String errorText = UiText.deductPointPrompt;
                    GameView.showItemDialog(GameUtils.getText(R.string.TIPS), errorText);
                    owner.mode = 1;
                }
            }
            byte stat = PetGrowthView.getStatType(owner.selectedIndex);
            int deltaValue;
            if (owner.mode == 0) {
                deltaValue = newValue < 0 ? 0 : newValue;
                // Example: totalLimit 10, used 6, newValue 7 gives -3, so the value is cut to 4.
                int remainingTmp = owner.totalLimit - owner.getUsed(owner.selectedIndex) - newValue;
                int deltaMax = deltaValue;
                // not enough points left: cut the value down to what remains
                if (remainingTmp < 0) {
                    deltaMax = newValue + remainingTmp;
                }
                delta = deltaMax;
                owner.sliders[owner.selectedIndex].setValue(delta);
                owner.sliderValues[owner.selectedIndex] = delta;
                owner.displayValues[owner.selectedIndex] = owner.baseValues[owner.selectedIndex] + delta;
                owner.labelViews[owner.selectedIndex].setText("" + owner.displayValues[owner.selectedIndex]);
                owner.totalValues[owner.selectedIndex] = owner.displayValues[owner.selectedIndex] + owner.maxValues[owner.selectedIndex];
                if (owner.sliderValues[owner.selectedIndex] == 0) {
                    owner.totalViews[owner.selectedIndex].setTextColor(Color.rgb(65, 53, 37));
                } else {
                    // -16711936 is opaque green (0xFF00FF00), used for a raised stat; an unchanged
                    // stat keeps brown rgb(65, 53, 37).
                    owner.totalViews[owner.selectedIndex].setTextColor(-16711936);
                }
                owner.totalViews[owner.selectedIndex].setText("" + owner.totalValues[owner.selectedIndex]);
                owner.remaining = owner.totalLimit - owner.getUsed(owner.selectedIndex) - delta;
                owner.remainingView.setText("" + owner.remaining);
                // Sends the stat's offset from its base value, then the remaining points under
                // stat 79.
                owner.controller.sendStat(stat, owner.totalValues[owner.selectedIndex] - owner.baseValues[owner.selectedIndex]);
                owner.controller.sendStat((byte) 79, owner.remaining);
                owner.refresh();
            } else {
                delta = newValue;
            }
            // mode is not changed inside the add branch, so at most one of the two branches runs.
            if (owner.mode == 1) {
                // Positive values count as no deduction, and the deduction is floored at
                // -maxValues, e.g. maxValues 3 and newValue -5 give -3.
                int maxDeduct = newValue > 0 ? 0 : newValue;
                if (newValue < (-owner.maxValues[owner.selectedIndex])) {
                    maxDeduct = -owner.maxValues[owner.selectedIndex];
                }
                // taking points back is only allowed if stat 15 can cover twice the amount
                if (!ServerProtocol.canUseCounter(new int[]{15, -maxDeduct * 2})) {
                    MainActivity.gameView.showNotEnoughMoney();
                    // If the check fails, the deduction drops to 0 and the slider resets.
                    maxDeduct = 0;
                }
                delta = maxDeduct;
                owner.sliders[owner.selectedIndex].setValue(delta);
                owner.sliderValues[owner.selectedIndex] = delta;
                owner.totalValues[owner.selectedIndex] = owner.maxValues[owner.selectedIndex] + delta + owner.baseValues[owner.selectedIndex];
                if (owner.sliderValues[owner.selectedIndex] == 0) {
                    owner.totalViews[owner.selectedIndex].setTextColor(Color.rgb(65, 53, 37));
                } else {
                    // -0x10000 is opaque red (0xFFFF0000), marking a deducted stat.
                    owner.totalViews[owner.selectedIndex].setTextColor(-0x10000);
                }
                owner.totalViews[owner.selectedIndex].setText("" + owner.totalValues[owner.selectedIndex]);
                owner.remaining = owner.totalLimit - owner.getUsed(owner.selectedIndex) - delta;
                owner.remainingView.setText("" + owner.remaining);
                owner.controller.sendStat(stat, owner.totalValues[owner.selectedIndex] - owner.baseValues[owner.selectedIndex]);
                owner.controller.sendStat((byte) 79, owner.remaining);
                owner.deltas[owner.selectedIndex] = owner.totalValues[owner.selectedIndex] - owner.baseValues[owner.selectedIndex];
                owner.deltaViews[owner.selectedIndex].setText("" + owner.deltas[owner.selectedIndex]);
                owner.refresh();
                // adjust is totalLimit minus remaining, e.g. totalLimit 10 and remaining 7 give 3,
                // so stat 15 gets 6 plus baseOffset.
                int adjust = -(owner.remaining - owner.totalLimit);
                owner.controller.sendStat((byte) 15, (adjust * 2) + owner.baseOffset);
            }
        }
    }
}
