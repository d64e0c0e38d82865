/*
 * Horizontal slider that turns its 0–100 progress into a float offset and swaps the thumb image to
 * match. In mode 0, progress maps linearly onto 0..maxValue. In mode 1, progress 50 means zero,
 * the lower half maps onto -leftRange..0 and the upper half onto 0..rightRange, and the left,
 * center or right thumb is shown by the offset's sign. Thumb and bar placement both read the
 * progress drawable's current bounds, so results depend on which bar is installed at that moment.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.SeekBar;

/**
 * 控件功能：可显示水平移动滑块。支持左右模式和中间模式
 */
public class SeekBar_MMO2 extends SeekBar {
	/**
	 * 0 selects the linear mode and 1 the split left/right mode; each constructor sets one.
	 */
	public int mode = 0;
	//------------------------------------------------------------------------
	private Drawable barDrawable = null;
	private Drawable centerDrawable = null;
	private Drawable leftDrawable = null;
	private Drawable rightDrawable = null;
	
	/**
	 * Upper end of the offset in mode 0; leftRange and rightRange bound the negative and positive
	 * sides in mode 1.
	 */
	private float maxValue = 100;
	private float rightRange = 50;
	private float leftRange = 50;
	/**
	 * Kept as a float so scaled values such as 37.5 survive until getOffset rounds them.
	 */
	private float offset = 50;
	//------------------------------------------------------------------------
	// 中间模式
	public SeekBar_MMO2(Context context, int maxValue) {
		super(context);
		mode = 0;
		this.maxValue = maxValue;
		offset = 0;
		
		setMax(100);
		setProgress(0);
		setPadding(10, 0, 10, 0);
	}

	// 左右模式
	public SeekBar_MMO2(Context context, int rightRange, int leftRange) {
		super(context);
		mode = 1;
		this.rightRange = rightRange;
		this.leftRange = leftRange;
		offset = 0;
		
		setMax(100);
		// Progress 50 is the midpoint that mode 1 treats as zero offset.
		setProgress(50);
		setPadding(10, 0, 10, 0);
	}
	//------------------------------------------------------------------------
	private void placeThumb(Drawable thumb) {
		if (thumb != null) {
			Rect bounds = getProgressDrawable().getBounds();
			int width = bounds.width();
			int height = bounds.height();
			
			int thumbWidth = thumb.getIntrinsicWidth();
			int thumbHeight = thumb.getIntrinsicHeight();
			
			// Thumb x is the progress share of the bar width, e.g. width 200 at progress 25 gives
			// left 50; top centers the thumb vertically.
			int left = width * getProgress() / 100;
			int top = (height - thumbHeight) / 2;
			thumb.setBounds(new Rect(left, top, left + thumbWidth, top + thumbHeight));
			setThumb(thumb);
		}
	}
	
	// 得到偏移量，范围是-offsetRange~offsetRange(左右) or 0~offsetRange(中间)
	public final int getOffset() {
		// Math.rint rounds halves to the even neighbour, so 2.5 reads as 2 and 3.5 as 4.
		return (int)Math.rint(offset);
	}
	
	// 参数value的范围是0~100
	public final void setOffset(int value) {
		if (mode == 0) {
			// Example: maxValue 200 and value 50 give offset 100; only the offset and thumb change
			// here, not the progress.
			offset = value * maxValue / 100;
			placeThumb(centerDrawable);
		}
		
		if (mode == 1) {
			if (value == 50) {
				offset = 0;
			}
			else {
				if (value < 50) {
					// Example: leftRange 20 and value 25 give 20 * -25 / 50 = -10, and value 0
					// reaches -leftRange.
					offset = leftRange * (value - 50) / 50;
				}
				else {
					if (value > 50) {
						offset = rightRange * (value - 50) / 50;
					}
				}
			}
			
			if (offset == 0) {
				placeThumb(centerDrawable);
			}
			else {
				if (offset < 0) {
					placeThumb(leftDrawable);
				}
				else {
					if (offset > 0) {
						placeThumb(rightDrawable);
					}
				}
			}
		}
	}
	
	// 参数value的范围是0~offsetRange(中间模式) or -offsetRange~offsetRange(左右模式)
	public final void setRawOffset(int value) {
		if (mode == 0) {
			if (value > maxValue) {
				return;
			}
			offset = value;
			// Inverse of the mode 0 mapping: maxValue 200 and offset 50 give progress 25.
			setProgress((int)Math.rint(offset * 100 / maxValue));
			placeThumb(centerDrawable);
		}
		
		if (mode == 1) {
			// Values outside -leftRange..rightRange are ignored, leaving offset and progress
			// unchanged.
			if ((value < (-leftRange)) || (value > rightRange)) {
				return;
			}
			
			offset = value;
			// Negative offsets map into 0..50 and positive ones into 50..100; with leftRange 20,
			// offset -10 gives (20 - 10) * 50 / 20 = 25.
			setProgress((int)Math.rint(offset == 0 ? 50
					: offset < 0 ? (leftRange + offset) * 50 / leftRange
					: offset > 0 ? offset * 50 / rightRange + 50
					: 0));
			
			if (offset == 0) {
				placeThumb(centerDrawable);
			}
			else {
				if (offset < 0) {
					placeThumb(leftDrawable);
				}
				else {
					if (offset > 0) {
						placeThumb(rightDrawable);
					}
				}
			}
		}
	}
	
	public final void setBarDrawable(Drawable barDrawable) {
		if (barDrawable != null) {
			this.barDrawable = barDrawable;
			
			Rect bounds = getProgressDrawable().getBounds();
			
			int width = this.barDrawable.getIntrinsicWidth();
			int height = this.barDrawable.getIntrinsicHeight();
			
			// Centers the bar at its intrinsic size inside the current progress drawable bounds.
			int left = (bounds.left + bounds.right - width) / 2;
			int top = (bounds.top + bounds.bottom - height) / 2;
			
			Rect rect = new Rect(left, top, left + width, top + height);
			this.barDrawable.setBounds(rect);
			setProgressDrawable(this.barDrawable);
			// Sizes the view to the bar plus padding; with the constructors' 10 px side padding, a
			// 180 px bar gives a 200 px wide view.
			setLayoutParams(new ViewGroup.LayoutParams(width + getPaddingLeft() + getPaddingRight(), height + getPaddingTop() + getPaddingBottom()));
		}
	}
	
	public final void setCenterDrawable(Drawable centerDrawable) {
		this.centerDrawable = centerDrawable;
		// Only the center thumb is placed at once; the left and right ones are applied when a
		// later offset change selects them.
		placeThumb(centerDrawable);
	}
	
	public final void setLeftDrawable(Drawable leftDrawable) {
		this.leftDrawable = leftDrawable;
	}
	
	public final void setRightDrawable(Drawable rightDrawable) {
		this.rightDrawable = rightDrawable;
	}
}
