/*
 * A SeekBar whose 0 to 100 progress maps to a float value in one of two modes. Mode 0, from the
 * single-limit constructor, maps progress linearly to 0 to max and always uses the centre thumb.
 * Mode 1, from the two-limit constructor, puts zero at progress 50, scales the lower half to -down
 * up to 0 and the upper half to 0 up to up, and picks the thumb drawable by the value's sign.
 * setValue turns progress into value, applyValue does the reverse and moves the bar, and both
 * place the thumb through applyThumb, which skips a null drawable.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.SeekBar;

public final class ValueSeekBar extends SeekBar {

    /**
     * With max 200 the value starts at 0; progress 25 would later mean 50.
     */
    public ValueSeekBar(Context context, int max) {
        super(context);
        this.mode = 0;
        this.iconBar = null;
        this.iconCenter = null;
        this.iconNegative = null;
        this.iconPositive = null;
        this.valueMax = 100.0F;
        this.distanceUp = 50.0F;
        this.distanceDown = 50.0F;
        this.value = 50.0F;
        this.mode = 0;
        this.valueMax = (float)max;
        this.value = 0.0F;
        this.setMax(100);
        this.setProgress(0);
        this.setPadding(10, 0, 10, 0);
    }

    /**
     * With up 10 and down 20, progress 0 means -20, progress 50 means 0 and progress 100 means 10;
     * the bar starts at 50.
     */
    public ValueSeekBar(Context context, int up, int down) {
        super(context);
        this.mode = 0;
        this.iconBar = null;
        this.iconCenter = null;
        this.iconNegative = null;
        this.iconPositive = null;
        this.valueMax = 100.0F;
        this.distanceUp = 50.0F;
        this.distanceDown = 50.0F;
        this.value = 50.0F;
        this.mode = 1;
        this.distanceUp = (float)up;
        this.distanceDown = (float)down;
        this.value = 0.0F;
        this.setMax(100);
        this.setProgress(50);
        this.setPadding(10, 0, 10, 0);
    }

    /**
     * Math.rint rounds ties to even: 2.5 gives 2 and 3.5 gives 4.
     */
    public final int getValue() {
        return (int)Math.rint((double)this.value);
    }

    /**
     * Reads a progress figure into value without calling setProgress, so the bar itself is left
     * unchanged; progress outside 0 to 100 is not clamped. In mode 0 with max 200, progress 30
     * gives 60.
     */
    public final void setValue(int progress) {
        if(this.mode == 0) {
            this.value = (float)progress * this.valueMax / 100.0F;
            this.applyThumb(this.iconCenter);
        }

        if(this.mode == 1) {
            // With down 20 and up 10, progress 25 gives 20 * -25 / 50 = -10 and progress 75 gives
            // 10 * 25 / 50 = 5.
            if(progress == 50) {
                this.value = 0.0F;
            } else if(progress < 50) {
                this.value = this.distanceDown * (float)(progress - 50) / 50.0F;
            } else if(progress > 50) {
                this.value = this.distanceUp * (float)(progress - 50) / 50.0F;
            }

            // Zero uses the centre thumb, below zero the negative one, above zero the positive
            // one; an unset drawable leaves the current thumb in place.
            if(this.value == 0.0F) {
                this.applyThumb(this.iconCenter);
            } else if(this.value < 0.0F) {
                this.applyThumb(this.iconNegative);
            } else if(this.value > 0.0F) {
                this.applyThumb(this.iconPositive);
            }
        }

    }

    /**
     * Sets value directly and moves the bar to match; a value past a limit is dropped with no
     * change rather than clamped.
     */
    public final void applyValue(int newValue) {
        if(this.mode == 0) {
            if((float)newValue > this.valueMax) {
                return;
            }

            this.value = (float)newValue;
            // With max 200, applyValue(50) sets progress rint(50 * 100 / 200) = 25.
            this.setProgress((int)Math.rint((double)(this.value * 100.0F / this.valueMax)));
            this.applyThumb(this.iconCenter);
        }

        if(this.mode == 1) {
            // Limits are inclusive: -distanceDown and distanceUp themselves are accepted.
            if((float)newValue < -this.distanceDown) {
                return;
            }

            if((float)newValue > this.distanceUp) {
                return;
            }

            this.value = (float)newValue;
            // Inverse of setValue: with down 20, value -10 gives (20 - 10) * 50 / 20 = 25; with up
            // 10, value 5 gives 5 * 50 / 10 + 50 = 75; zero gives 50.
            this.setProgress((int)Math.rint((double)(this.value == 0.0F?50.0F:(this.value < 0.0F?(this.distanceDown + this.value) * 50.0F / this.distanceDown:(this.value > 0.0F?this.value * 50.0F / this.distanceUp + 50.0F:0.0F)))));
            if(this.value == 0.0F) {
                this.applyThumb(this.iconCenter);
            } else if(this.value < 0.0F) {
                this.applyThumb(this.iconNegative);
            } else if(this.value > 0.0F) {
                this.applyThumb(this.iconPositive);
            }
        }

    }

    /**
     * Centres a non-null track drawable inside the current progress drawable's bounds, installs
     * it, and replaces the layout params with its intrinsic size plus padding. For bounds 0 to 200
     * and a 180 px wide drawable, left is (0 + 200 - 180) / 2 = 10.
     */
    public final void setTrackDrawable(Drawable drawable) {
        if(drawable != null) {
            this.iconBar = drawable;
            Rect bounds = this.getProgressDrawable().getBounds();
            int width = this.iconBar.getIntrinsicWidth();
            int height = this.iconBar.getIntrinsicHeight();
            int left = (bounds.left + bounds.right - width) / 2;
            int top = (bounds.top + bounds.bottom - height) / 2;
            Rect rect = new Rect();
            rect.left = left;
            rect.top = top;
            rect.right = left + width;
            rect.bottom = top + height;
            this.iconBar.setBounds(rect);
            this.setProgressDrawable(this.iconBar);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width + this.getPaddingLeft() + this.getPaddingRight(), height + this.getPaddingTop() + this.getPaddingBottom());
            this.setLayoutParams(params);
        }

    }

    /**
     * Places the thumb at progress / 100 of the track width, vertically centred: a 200 px track at
     * progress 25 puts the left edge at 50, and a 20 px thumb on a 30 px track gets top 5. It
     * reads getProgress(), so applyValue must set progress before calling it.
     */
    private void applyThumb(Drawable drawable) {
        if(drawable != null) {
            Rect bounds = this.getProgressDrawable().getBounds();
            int barWidth = bounds.width();
            int barHeight = bounds.height();
            int thumbWidth = drawable.getIntrinsicWidth();
            int thumbHeight = drawable.getIntrinsicHeight();
            // Integer division truncates: a 150 px track at progress 33 gives 4950 / 100 = 49.
            int left = barWidth * this.getProgress() / 100;
            int top = (barHeight - thumbHeight) / 2;
            drawable.setBounds(new Rect(left, top, left + thumbWidth, top + thumbHeight));
            this.setThumb(drawable);
        }

    }

    /**
     * The centre thumb is shown at once; the negative and positive setters only store theirs,
     * which appear on the next value of that sign.
     */
    public final void setCenterDrawable(Drawable drawable) {
        this.iconCenter = drawable;
        this.applyThumb(drawable);
    }

    public final void setNegativeDrawable(Drawable drawable) {
        this.iconNegative = drawable;
    }

    public final void setPositiveDrawable(Drawable drawable) {
        this.iconPositive = drawable;
    }

    /**
     * 0 for the single range, 1 for the two-sided range around zero; set only by the constructors.
     */
    private int mode;
    private Drawable iconCenter;
    private Drawable iconNegative;
    private Drawable iconPositive;
    /**
     * Upper limit in mode 0.
     */
    private float valueMax;
    /**
     * Mode 1 limits as magnitudes: the range runs from -distanceDown to distanceUp.
     */
    private float distanceUp;
    private float distanceDown;
    /**
     * Current value in user units, not in progress steps.
     */
    private float value;
    private Drawable iconBar;
}
