package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.lantenor.empireCn.R;

import caltetec.android.main.ViewDraw;

/**
 * Image view that can draw a count in the bottom-right corner, a mark bitmap while checked, and,
 * in borderSet mode, a border segment running around the view.
 */
public final class IconImageView_MMO2 extends ImageView
{
    public static byte borderSet = 1;
    private static int borderWidth = 1;
    private static int[] frameIcons = {
            R.drawable.itemicon_0_0, R.drawable.itemicon_0_1
    };
    private static int[] frameSizes = {50, 50};
    private Bitmap badgeBitmap;
    private String text;
    private boolean selected;
    private byte mode;
    private int color;
    private int frameIndex;
    private int badgeWidth;
    private int badgeHeight;
    private int spacing;
    private int stepWidth;
    private int cycleLength;
    private AnimationDrawable animation;

    public IconImageView_MMO2(Context context)
    {
        super(context);
        badgeBitmap = null;
        text = null;
        mode = 0;
        color = 0;
        frameIndex = 0;
        badgeWidth = 32;
        badgeHeight = 10;
        spacing = 4;
        // With badgeWidth 32, stepWidth is 8 and cycleLength is 32. Both are recomputed when
        // badgeWidth later takes the view width.
        stepWidth = badgeWidth / 4;
        cycleLength = stepWidth * 4;
        badgeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.right_num);
    }

    public IconImageView_MMO2(Context context, int borderColor, byte newMode)
    {
        super(context);
        badgeBitmap = null;
        text = null;
        mode = 0;
        color = 0;
        frameIndex = 0;
        badgeWidth = 32;
        badgeHeight = 10;
        spacing = 4;
        stepWidth = badgeWidth / 4;
        cycleLength = stepWidth * 4;
        badgeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.right_num);
        color = borderColor;
        mode = newMode;
        animation = GifView_MMO2.createAnimation(context, frameIcons, frameSizes, true);
        setBackgroundDrawable(animation);
    }

    /**
     * Text is set for any positive count when showSingle is true, otherwise only for counts above
     * 1. For example, a count of 1 without showSingle draws no text.
     */
    public IconImageView_MMO2(Context context, int count, boolean showSingle, boolean withMark)
    {
        super(context);
        badgeBitmap = null;
        text = null;
        mode = 0;
        color = 0;
        frameIndex = 0;
        badgeWidth = 32;
        badgeHeight = 10;
        spacing = 4;
        stepWidth = badgeWidth / 4;
        cycleLength = stepWidth * 4;
        if (withMark)
            badgeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.right_num);
        if (showSingle && count > 0)
            text = (new StringBuilder()).append("").append(count).toString();
        else
        if (count > 1)
            text = (new StringBuilder()).append("").append(count).toString();
        else
            text = null;
    }

    public final void setHighlighted(boolean flag)
    {
        selected = flag;
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (text != null)
        {
            Paint paint = new Paint();
            int i = ViewDraw.getTextWidth(text, paint);
            ViewDraw.drawOutlinedTextSized(canvas, -16777216, -1, text, (getWidth() - i) - 2, getHeight() - 2, paint, 2);
        }
        if (badgeBitmap != null && selected)
        {
            // The mark is scaled into a 13x12 box at the bottom-left corner.
            Rect rect = new Rect(0, getHeight() - 12, 13, getHeight());
            canvas.drawBitmap(badgeBitmap, null, rect, null);
        }
        if (animation != null && mode == borderSet)
        {
            if (!animation.isRunning())
            {
                animation.start();
                // From the first animated frame on, badgeWidth is the view width. Vertical
                // positions below also use badgeWidth, so the border follows a square of that
                // side.
                badgeWidth = getWidth();
                stepWidth = Math.max(1, badgeWidth / 4);
                cycleLength = stepWidth * 4;
            }
            Paint paint1 = new Paint();
            // frameIndex advances once per onDraw call, so the animation speed follows the redraw
            // rate.
            frameIndex = 1 + frameIndex;
            if (frameIndex >= cycleLength)
                frameIndex = 0;
            // Worked example: frameIndex 13 gives step 5 (13 % 8) and progress 20.
            int step = frameIndex % stepWidth;
            int progress = step * 4;
            int visible = badgeWidth - progress;
            // Each edge segment is at most 10 px long. Near a corner, rest is the part that wraps
            // onto the next edge. With badgeWidth 32 and progress 28, visible is 4 and rest is 6.
            if (visible >= 10)
                visible = 10;
            int rest = 10 - visible;
            int j = borderWidth;
            // k is the line thickness, twice borderWidth, so 2 px.
            int k = j + j;
            paint1.setColor(color);
            Rect rect1 = new Rect();
            // Top edge, with the segment moving right.
            rect1.left = 0 + progress;
            rect1.top = 0;
            rect1.right = visible + rect1.left;
            rect1.bottom = k + rect1.top;
            canvas.drawRect(rect1, paint1);
            if (rest > 0)
            {
                // The piece that wraps from the top edge down the right edge.
                rect1.left = 0 + badgeWidth - k;
                rect1.top = 0;
                rect1.right = k + rect1.left;
                rect1.bottom = j + rest + rect1.top;
                canvas.drawRect(rect1, paint1);
            }
            // Right edge, with the segment moving down.
            rect1.left = 0 + badgeWidth - k;
            rect1.top = 0 + progress;
            rect1.right = k + rect1.left;
            rect1.bottom = visible + rect1.top;
            canvas.drawRect(rect1, paint1);
            if (rest > 0)
            {
                rect1.left = 0 + badgeWidth - rest;
                rect1.top = (0 + badgeWidth - k) + j;
                rect1.right = rest + rect1.left;
                rect1.bottom = k + rect1.top;
                canvas.drawRect(rect1, paint1);
            }
            // Bottom edge, with the segment moving left.
            rect1.left = (0 + badgeWidth - progress) - visible;
            rect1.top = (0 + badgeWidth - k) + j;
            rect1.right = visible + rect1.left;
            rect1.bottom = k + rect1.top;
            canvas.drawRect(rect1, paint1);
            if (rest > 0)
            {
                rect1.left = 0;
                rect1.top = 0 + badgeWidth - rest;
                rect1.right = k + rect1.left;
                rect1.bottom = rest + rect1.top;
                canvas.drawRect(rect1, paint1);
            }
            // Left edge, with the segment moving up.
            rect1.left = 0;
            rect1.top = (0 + badgeWidth - progress) - visible;
            rect1.right = k + rect1.left;
            rect1.bottom = visible + rect1.top;
            canvas.drawRect(rect1, paint1);
            if (rest > 0)
            {
                rect1.left = 0;
                rect1.top = 0;
                rect1.right = j + (rect1.left + rest);
                rect1.bottom = k + rect1.top;
                canvas.drawRect(rect1, paint1);
            }
        }
    }

}
