package caltetec.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lantenor.empireCn.R;

import caltetec.android.main.MMO2Player;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.AndroidText;

/** 音乐设置界面 */

public final class MainMenuSettingView extends MMO2LayOut {

	private AbsoluteLayout.LayoutParams layoutParams = null;
	private ImageView backImage = null;
	private BorderTextView titleLabel = null;
	private ImageView backButton = null;
	private BorderTextView musicLabel = null;
	private BorderTextView soundLabel = null;
	private ImageView soundOnIcon = null;
	private ImageView soundOffIcon = null;
	SeekBar_MMO2 volumeBar = null;
	ImageView soundToggle = null;
	private BorderTextView resetLabel = null;
	private ImageView resetButton = null;
	
	private StateListDrawable stateDrawable = null,
		buttonDrawable = null;
	/**
	 * Builds the whole panel once with fixed pixel positions; every y below is measured from the
	 * panel's top edge.
	 */
	public MainMenuSettingView(Context context, short type) {
		super(context, type);
		Resources res = context.getResources();
		ViewDraw.addBackgroundViewsOptional(context, this, true);
		Paint paint = new Paint();
		paint.setTextSize(20f);
		// The width is measured at size 20, the same size the title draws at, so x = centerX -
		// width/2 centers it. For example, centerX 160 and width 80 give x 120.
		int textWidth = ViewDraw.getTextWidth(AndroidText.systemSetting, paint);
		titleLabel = new BorderTextView(context, 4, 0, 16777215);
		titleLabel.setBorderText(AndroidText.systemSetting);
		titleLabel.setBorderTextSize(20);
		layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT, 
				ViewDraw.centerX - textWidth / 2, 
				13);
		addView(titleLabel, layoutParams);
		
		// The pressed state must be added before the plain enabled state. StateListDrawable uses
		// the first state that matches, and a pressed button also matches ENABLED_STATE_SET.
		buttonDrawable = new StateListDrawable();
		buttonDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.but_8_2));
		buttonDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.but_8_1));
		backButton = new ImageView(context);
		backButton.setImageDrawable(buttonDrawable);
		backButton.setOnClickListener(new HideClickListener(this));
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 3);
		addView(backButton, layoutParams);
		
		ImageView bar1 = new ImageView(context);
		bar1.setBackgroundResource(R.drawable.contentbg1);
		// Each group is a 5 px top strip, a 60 px body and a 5 px bottom strip. Here that is 60,
		// then 65 to 125, then 125. The second group repeats it at 135, 140 to 200, and 200.
		layoutParams = new AbsoluteLayout.LayoutParams(307, 5, 6, 60);
		addView(bar1, layoutParams);
		ImageView bar2 = new ImageView(context);
		bar2.setBackgroundResource(R.drawable.contentbg3);
		layoutParams = new AbsoluteLayout.LayoutParams(307, 5, 6, 125);
		addView(bar2, layoutParams);
		ImageView bar3 = new ImageView(context);
		bar3.setBackgroundResource(R.drawable.contentbg2);
		layoutParams = new AbsoluteLayout.LayoutParams(307, 60, 6, 65);
		addView(bar3, layoutParams);
		
		ImageView b1 = new ImageView(context);
		b1.setBackgroundResource(R.drawable.contentbg1);
		layoutParams = new AbsoluteLayout.LayoutParams(307, 5, 6, 135);
		addView(b1, layoutParams);
		ImageView b2 = new ImageView(context);
		b2.setBackgroundResource(R.drawable.contentbg3);
		layoutParams = new AbsoluteLayout.LayoutParams(307, 5, 6, 200);
		addView(b2, layoutParams);
		ImageView b3 = new ImageView(context);
		b3.setBackgroundResource(R.drawable.contentbg2);
		layoutParams = new AbsoluteLayout.LayoutParams(307, 60, 6, 140);
		addView(b3, layoutParams);
		
		musicLabel = new BorderTextView(context, 3, 0, 15914317);
		musicLabel.setBorderText(AndroidText.musicSetting);
		musicLabel.setBorderTextSize(16);
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 15, 54);
		addView(musicLabel, layoutParams);
		
		// musicLabel now points at this second label. The first label stays in the layout because
		// addView holds it.
		musicLabel = new BorderTextView(context, 3, 0, 15914317);
		musicLabel.setBorderText(Common.getString(R.string.MUSIC_CONTROL));
		musicLabel.setBorderTextSize(16);
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 15, 128);
		addView(musicLabel, layoutParams);
		
		soundLabel = new BorderTextView(context, 3, 0, 16777215);
		soundLabel.setBorderText(AndroidText.soundEffect);
		soundLabel.setBorderTextSize(14);
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 20, 88);
		addView(soundLabel, layoutParams);

		soundOnIcon = new ImageView(context);
		soundOnIcon.setImageResource(R.drawable.setting_sound1_icon);
		// The slider spans x 115 to 245 (115 + 130). The icon at x 96 on its left is wired to the
		// volume-down listener.
		soundOnIcon.setOnClickListener(new VolumeDownClickListener2(this));
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 96, 88);
		addView(soundOnIcon, layoutParams);
		
		soundOffIcon = new ImageView(context);
		soundOffIcon.setImageResource(R.drawable.setting_sound2_icon);
		// The icon at x 245, at the slider's right edge, is wired to the volume-up listener.
		soundOffIcon.setOnClickListener(new VolumeUpClickListener2(this));
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 245, 88);
		addView(soundOffIcon, layoutParams);
		
		volumeBar = new SeekBar_MMO2(context, Common.getVolumeMax());
		volumeBar.setBarDrawable(getResources().getDrawable(R.drawable.slider_2_1));
		volumeBar.setCenterDrawable(getResources().getDrawable(R.drawable.slider_5_4));
		// The bar starts at the current GameView.limit. The range is set by getSliderMax(), so
		// limit must lie within it to show correctly.
		volumeBar.setProgress(MainView.maxItemCount);
		volumeBar.setOnSeekBarChangeListener(new VolumeSeekBarListener2(this));
		layoutParams = new AbsoluteLayout.LayoutParams(130, 18, 115, 89);
		addView(volumeBar, layoutParams);
		
		
		//reset
		resetLabel = new BorderTextView(context, 3, 0, 15914317);
		resetLabel.setBorderText(AndroidText.initSetting);
		resetLabel.setBorderTextSize(20);
		resetLabel.setOnClickListener(new PanelCloseListener(this));
		// This is tied to Screen.height, so the reset row stays 75 px above the bottom on any
		// screen height. The reset button sits 10 px higher.
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 183, ViewDraw.screenHeight - 75); 
		addView(resetLabel, layoutParams);
		
		
		// 音效开关
		soundLabel = new BorderTextView(context, 3, 0, 16777215);
		soundLabel.setBorderText(Common.getString(R.string.SOUND_ON));
		soundLabel.setBorderTextSize(14);
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 20, 163);
		addView(soundLabel, layoutParams);
		
		soundToggle = new ImageView(context);
		StateListDrawable drawable = new StateListDrawable();
		// The selected state is listed before the plain enabled state for the same first-match
		// reason as the back button.
		drawable.addState(View.ENABLED_SELECTED_STATE_SET,getResources().getDrawable(R.drawable.choice_s_1));
		drawable.addState(View.ENABLED_STATE_SET,getResources().getDrawable(R.drawable.choice_s_2));
		soundToggle.setBackgroundDrawable(drawable);
		// A soundState of 0 shows the toggle unselected; any other value shows it selected.
		soundToggle.setSelected(MMO2Player.soundFlag == 0 ? false : true);
		soundToggle.setOnClickListener(new ToggleClickListener2(this));
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 180, 162);
		addView(soundToggle, layoutParams);
		
		resetButton = new ImageView(context);
		resetButton.setImageResource(R.drawable.but_reset_1_2);
		resetButton.setOnClickListener(new ReloadClickListener2(this));
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 264, ViewDraw.screenHeight - 85);
		addView(resetButton, layoutParams);
	}
	// 恢复默认音量
	static void resetVolume(MainMenuSettingView panel) {
		MainView.maxItemCount = 100;
		panel.volumeBar.setProgress(MainView.maxItemCount);
		Common.setVolume(MainView.maxItemCount / 10);
	}
	@Override
	public final void draw(Canvas canvas, int x, int y, Paint paint) {
		
	}
	@Override
	public final void release() {
		// Only these references are dropped. volumeBar, soundToggle and the labels stay, so
		// setVolume and resetVolume still work after release.
		layoutParams = null;
		backImage = null;
		titleLabel = null;
		backButton = null;
		resetLabel = null;
		resetButton = null;
		
		stateDrawable = null;
	}
	@Override
	public final void update() {
		
	}
	public final void setVolumeProgress(int value) {
		// If the bar is missing, the call does nothing.
		if (volumeBar != null) volumeBar.setProgress(value);
	}
}
