/*
 * Shows a loading screen whose progress bar, background frame and percent text follow
 * GameView.lastSelectedIndex, read afresh on each draw call. The constructor decodes fourteen
 * background frames, a word image and a bottom strip, and adds a text label. draw chooses a frame
 * by percentage, draws the bar with a shared sprite effect at its end, then the percent text.
 * update counts calls to make the word image blink, and release drops the bitmaps and the shared
 * effect.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.game.GameView;
import caltetec.android.game.Screen;
import caltetec.android.sprite.SpriteAnim;

public final class LoadingView extends DialogBase {

	private android.widget.TextView label;
	private android.widget.AbsoluteLayout.LayoutParams layoutParams;
	private Bitmap[] frames;
	private Bitmap wordBitmap;
	private Bitmap bottomBitmap;

	
	// 动态加载画面的动画
	private static SpriteAnim sharedEffect = null;
	
	private int blinkState;
	private int bCT;
	private long lastTime;
	private boolean ready;
	
	
	public LoadingView(Context context, String text) {
		super(context, (short) 6);
		this.layoutParams = null;
		
	   
	    /*
	     * 加载时文本信息
	     */
		label = new TextView(context);
		label.setText(text);
		label.setTextSize(14);
		label.setTextColor(Color.WHITE);
		
		// AbsoluteLayout parameters are width 200, height 52, placed at x 62, y 47.
		layoutParams = new AbsoluteLayout.LayoutParams(200, 52, 62, 47);
		addView(this.label, layoutParams);
		frames = new Bitmap[14];
		frames[0] = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.loading_bg_0);
		frames[12] = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.loading_bg_12);
		frames[1] = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.loading_bg_1);
		frames[2] = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.loading_bg_2);
		frames[3] = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.loading_bg_3);
		frames[4] = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.loading_bg_4);
		frames[5] = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.loading_bg_5);
		frames[6] = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.loading_bg_6);
		frames[7] = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.loading_bg_7);
		frames[8] = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.loading_bg_8);
		frames[9] = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.loading_bg_9);
		frames[10] = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.loading_bg_10);
		frames[11] = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.loading_bg_11);
		frames[13] = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.loading_bg_13);
		this.wordBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.loading_word_1);
		this.bottomBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.loading_bg_14);
		
		//UI动画
		if (sharedEffect == null) {
			// The effect is static and built only when none exists, so every LoadingView shares
			// one looping animation.
			sharedEffect = SpriteAnim.create();
			if (sharedEffect != null) {
				sharedEffect.setAction(2, -1);
				sharedEffect.setLoop(true);
			}
		}
		this.blinkState = 0;
		this.bCT = 0;
		this.ready = false;
	}
	

	@Override
	public final void release() {
		this.label = null;
		this.layoutParams = null;
		this.frames = null;
		this.wordBitmap = null;
		this.bottomBitmap = null;
		
		// Clearing the shared effect makes the next LoadingView build a new one.
		sharedEffect = null;
	}

	
	/**
	 * 显示界面
	 */
	@Override
	public final void draw(Canvas canvas, int paramInt1, int paramInt2, Paint paint)
	{
		/**
		 * 0-100%的进度条
		 */
		int scale = GameView.lastSelectedIndex; // 进度条百分比
		// Steps one frame per 12 percent, offset by 2: 50 gives frame 6 and 100 gives frame 10.
		// The frame is picked before clamping, so 132 gives frame 13.
		int frame = scale / 12 + 2;
		
	    canvas.drawBitmap(frames[0], 0.0F, 0.0F, paint);
	    // Zero or negative progress shows frames[1] instead.
	    if (GameView.lastSelectedIndex <= 0){
	    	canvas.drawBitmap(frames[1], 0.0F, 90.0F, paint);
	    } else {
	    	canvas.drawBitmap(frames[frame], 0.0F, 90.0F, paint);
	    }
	    
	    if (scale > 100) {
	    	scale = 100;
	    }
	    // Full progress is 224 pixels wide; 50 percent gives 112, so the bar runs from x 48 to
	    // 160.
	    int barWidth = scale * 224 / 100;
	    paint.setColor(Screen.convertColor(15687446));
	    
	    int barEnd = 48+barWidth;
	    canvas.drawRect(48, 411, barEnd, 414, paint);
	    if (sharedEffect != null) {
	    	// The effect advances only while the bar is short of 100, so it stops once the bar is
	    	// full, yet it is still drawn at the bar's end.
	    	if (scale < 100) {
	    		sharedEffect.nextFrame();
	    	}
	    	sharedEffect.draw(canvas, barEnd, 409, paint);
	    }
	      
	    // Negative values draw no percent text.
	    if (scale >= 0) {
	      paint.setTextSize(10);
	      Screen.drawText(canvas, 0, 16777215, scale + "%", 150, 417, paint, 2);
	    }
	    
	    // blinkState is flipped by update, so the word image blinks.
	    if (this.blinkState == 0) {
        	canvas.drawBitmap(this.wordBitmap, 119.0F, 425.0F, null);
	    }
	      
	    // The bottom strip sits below y 480, so it is drawn only on screens taller than that.
	    if ((this.bottomBitmap != null) && (Screen.screenHeight > 480)) {
	        canvas.drawBitmap(this.bottomBitmap, 0.0F, 480.0F, null);
	    }
	}
	@Override
	public final void update() {
		  // On every eighth call blinkState flips between 0 and 1 and the counter resets, so the
		  // word shows for 8 updates, then hides for 8.
		  this.bCT = (1 + this.bCT);
		    if (this.bCT == 8)
		    {
		      this.blinkState = (1 - this.blinkState);
		      this.bCT = 0;
		    }
	}
}
