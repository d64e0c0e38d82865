/*
 * Shows a loading screen whose progress comes from MainView.flagBits. The constructor adds a text
 * label, loads fourteen frame bitmaps plus a caption and a lower strip, and creates the shared
 * static sprite only when none exists. draw stretches frame 0 as the backdrop and picks one
 * progress picture. It paints an orange bar clamped at 100 with the sprite riding its tip, prints
 * the percentage, and shows the caption only while update's toggle is 0. release recycles the
 * frames and clears the static sprite, so the next instance builds a new one.
 */
package caltetec.android.view;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;

public class WaitingView extends MMO2LayOut
{
    private AbsoluteLayout.LayoutParams layoutParams;

    TextView label;

    public static GameSprite sprite = null;

    /**
     * Layout values are in a 320-wide design scaled by screenWidth / 320; on a 640-wide screen
     * barWidth is 448, barLeft 96 and barTop 822.
     */
    public static final int barWidth = 224 * ViewDraw.screenWidth / 320;
    /**
     * draw uses barMargin as the bar's thickness (barEndY = barTop + barMargin), about 6 pixels on
     * a 640-wide screen.
     */
    public static final int barMargin = 3 * ViewDraw.screenWidth / 320;
    public static final int barLeft = 48 * ViewDraw.screenWidth / 320;
    public static final int barTop = 411 * ViewDraw.screenWidth / 320;

    /**
     * Indexed by picture number: 0 is the backdrop, 1 the zero-progress picture, and 2 to 13 the
     * progress pictures chosen in draw.
     */
    Bitmap[] frames;
    Bitmap wordBitmap;
    Bitmap backgroundBitmap;
    
    /**
     * frameToggle flips between 0 and 1 on every eighth update call, and draw paints wordBitmap
     * only while it is 0.
     */
    int frameToggle;
    int frameCounter;
    long lastUpdateTime;
    boolean ready;

    public WaitingView(Context context, String str, short acType)
    {
        super(context, acType);
        frames = null;
        wordBitmap = null;
        backgroundBitmap = null;
        frameToggle = 0;
        frameCounter = 0;
        lastUpdateTime = 0;
        ready = false;  

        label = new TextView(context);
        label.setText(str);
        label.setTextSize(0, Common.labelTextSize);
        label.setTextColor(Color.WHITE);
        layoutParams = new AbsoluteLayout.LayoutParams(200 * ViewDraw.screenWidth / 320, 52 * ViewDraw.screenWidth / 320, 62 * ViewDraw.screenWidth / 320, 47 * ViewDraw.screenWidth / 320);
        addView(label, layoutParams);

        ActivityManager am = (ActivityManager) MainActivity.instance.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        String memInfo = String.valueOf((info.availMem / (1024 * 1024))) + "MB";
        // Memory is released before the fourteen frame bitmaps and the two other bitmaps below are
        // decoded.
        Common.freeMemory();

        // Every slot from 0 to 13 is filled, which release relies on when it recycles each entry.
        frames = new Bitmap[14];
        frames[0] = ViewDraw.loadRawBitmap(context, R.drawable.loading_bg_0);
        frames[12] = ViewDraw.loadRawBitmap(context, R.drawable.loading_bg_12);
        frames[1] = ViewDraw.loadRawBitmap(context, R.drawable.loading_bg_1);
        frames[2] = ViewDraw.loadRawBitmap(context, R.drawable.loading_bg_2);
        frames[3] = ViewDraw.loadRawBitmap(context, R.drawable.loading_bg_3);
        frames[4] = ViewDraw.loadRawBitmap(context, R.drawable.loading_bg_4);
        frames[5] = ViewDraw.loadRawBitmap(context, R.drawable.loading_bg_5);
        frames[6] = ViewDraw.loadRawBitmap(context, R.drawable.loading_bg_6);
        frames[7] = ViewDraw.loadRawBitmap(context, R.drawable.loading_bg_7);
        frames[8] = ViewDraw.loadRawBitmap(context, R.drawable.loading_bg_8);
        frames[9] = ViewDraw.loadRawBitmap(context, R.drawable.loading_bg_9);
        frames[10] = ViewDraw.loadRawBitmap(context, R.drawable.loading_bg_10);
        frames[11] = ViewDraw.loadRawBitmap(context, R.drawable.loading_bg_11);
        frames[13] = ViewDraw.loadRawBitmap(context, R.drawable.loading_bg_13);

        wordBitmap = ViewDraw.loadRawBitmap(context, R.drawable.loading_word_1);
        backgroundBitmap = ViewDraw.loadRawBitmap(context, R.drawable.loading_bg_14);
    
        // sprite is static, so one running animation is shared across instances; create may return
        // null, in which case draw skips it.
        if(sprite == null)
        {
        	sprite = GameSprite.create();
        	if (sprite != null)
        	{
        		sprite.playAction(2, -1);
        		sprite.play();
        	}
        }

        ready = false;
    }

    @Override
    public final void draw(Canvas canvas, int offsetX, int offsetY, Paint paint)
    {
        // Example: flagBits 30 selects frame 2 + 30 / 12 = 4, and flagBits 100 selects frame 10.
        int progress = MainView.flagBits;
        // 进度每12%换一张加载图
        int frame = 2 + MainView.flagBits / 12;
        
        canvas.drawBitmap(frames[0], null, new Rect(0, 0, ViewDraw.screenWidth, ViewDraw.screenWidth * 480 / 320), paint);
        
        // Zero or negative progress shows frames[1] instead of computing an index.
        if(MainView.flagBits <= 0)
	        canvas.drawBitmap(frames[1], null, 
	        	new Rect(0, 
	        		ViewDraw.screenWidth * 90 / 320, 
	        		ViewDraw.screenWidth, 
	        		ViewDraw.screenWidth * 90 / 320 + ViewDraw.screenWidth), 
	        	paint);
        else
        {
        // The progress picture fills a screenWidth square starting 90 design units down.
        canvas.drawBitmap(frames[frame], null, 
        	new Rect(0, 
        		ViewDraw.screenWidth * 90 / 320, 
        		ViewDraw.screenWidth, 
        		ViewDraw.screenWidth * 90 / 320 + ViewDraw.screenWidth), 
        	paint);
        }

        if (progress > 100)
            progress = 100;
        
        // Example: on a 640-wide screen at 50% the bar is 448 * 50 / 100 = 224 pixels long.
        int barSize = barWidth * progress / 100;
        paint.setColor(ViewDraw.toColor(0xEF5F16));
        int barEndX = barLeft + barSize;
        int barEndY = barTop + barMargin;
        canvas.drawRect(barLeft, barTop, barEndX, barEndY, paint);
        
        if (sprite != null)
        {
            // Sprite frames advance only below 100%, so the animation stops once loading shows
            // full; it is drawn at barEndX to follow the bar's tip.
            if (progress < 100)
            {
                sprite.nextFrame();
            }
            sprite.draw(canvas, barEndX, barTop - 2, paint);
        }
        // Negative progress skips the percentage text.
        if (progress >= 0)
        {
        	paint.setTextSize(Common.normalTextSize);
            ViewDraw.drawOutlinedTextSized(canvas, 0, 0xFFFFFF, progress + "%", 150 * ViewDraw.screenWidth / 320, 417 * ViewDraw.screenWidth / 320, paint, 2);
        }
        if (frameToggle == 0)
        {
            // The caption rect is 82 design units wide and centred: left is (w - 82w/320) / 2 and
            // right is w/2 + 82w/640.
            canvas.drawBitmap(wordBitmap, null, new Rect((ViewDraw.screenWidth - 82 * ViewDraw.screenWidth / 320) / 2, 425 * ViewDraw.screenWidth / 320, ViewDraw.screenWidth / 2 + 82 * ViewDraw.screenWidth / 640, 448 * ViewDraw.screenWidth / 320), null);
        }
        // Covers the area below the 480-unit design on screens taller than 480 pixels.
        if (backgroundBitmap != null && ViewDraw.screenHeight > 480)
        {
            canvas.drawBitmap(backgroundBitmap, null, new Rect(0, 480 * ViewDraw.screenWidth / 320, ViewDraw.screenWidth, ViewDraw.screenHeight), null);
        }
    }

    @Override
    public final void onHide()
    {
    }

    @Override
    public final void update()
    {
        // Called once per tick; with the reset at 8, the caption alternates between 8 ticks shown
        // and 8 hidden.
        frameCounter = frameCounter + 1;
        if (frameCounter == 8)
        {
            frameToggle = 1 - frameToggle;
            frameCounter = 0;
        }
    }

    @Override
    public final void release()
    {
    	int framesLength = frames.length;
    	for (int i = 0; i < framesLength; i ++)
        {
    		frames[i].recycle();
        }
    	label = null;
    	layoutParams = null;
    	frames = null;
    	wordBitmap = null;
    	backgroundBitmap = null;
        // Clearing the static sprite makes the next constructor create a new one.
        sprite = null;
    	Common.freeMemory();
    }
}
