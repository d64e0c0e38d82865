/*
 * Builds a bar panel on an absolute layout with a shop button, a toggle button at the right edge,
 * a chat input that starts hidden with two overlaid icon buttons, a chat launcher, and notice and
 * watching labels. The chat input, its two icon buttons and both labels sit in static fields, so
 * each new panel overwrites them. When a scene is active, drawPanel paints the bar background,
 * passes on the stored touch, resets touch state, advances the scene, pushes the toggle state into
 * it and then draws either the pressed or the normal button image where the toggle button sits.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.Screen;

public final class ChatBarPanel extends HitTestLayout
{
	AbsoluteLayout.LayoutParams layoutParams;
	Context context;
	public static ImageEditText chatInput = null;
	public static ImageView chatIconButton = null;
	public static ImageView emojiButton = null;
	public static TextView watchingLabel;
	public static TextView noticeLabel;
	/**
	 * Starts false and is passed to the active scene's setPressed on every drawPanel call; that
	 * call decides which of the two button bitmaps is painted.
	 */
	boolean selected = false;
	/**
	 * All three bitmaps are decoded once in the constructor; drawPanel skips any that is null.
	 */
	private Bitmap backgroundBitmap = null;
	private Bitmap normalBitmap = null;
	private Bitmap pressedBitmap = null;
	
	@Override
	public final void refresh()
	{
	}
	
	@Override
	public final void release()
	{
	}
	
	public ChatBarPanel(Context context)
	{
		super(context, (short)58);
		this.layoutParams = null;
		this.context = context;
		this.backgroundBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.bg_bar);
		this.normalBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.but_12_1);
		this.pressedBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.but_12_2);
		setBackgroundColor(0);
		ImageView shopButton = new ImageView(this.context);
		// StateListDrawable uses the first state set that matches, so the pressed state must be
		// added before the plain enabled state, or the enabled image would always win.
		StateListDrawable straggle =  new StateListDrawable();
		straggle.addState(PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.but_8_2));
		straggle.addState(ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.but_8_1));
		shopButton.setBackgroundDrawable(straggle);
		shopButton.setOnClickListener(new ShopOpenListener(this));
		this.layoutParams = new AbsoluteLayout.LayoutParams(44, 44, 2, 3);
		addView(shopButton, this.layoutParams);
		ImageView mapButton = new ImageView(this.context);
		StateListDrawable straggle2 =  new StateListDrawable();
		// Both states use the same drawable, so the pressed or normal look is painted by drawPanel
		// at this same spot, (Screen.width - 44, 3).
		straggle2.addState(SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.mainlayout_button_bg));
		straggle2.addState(ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.mainlayout_button_bg));
		mapButton.setBackgroundDrawable(straggle2);
		this.selected = false;
		mapButton.setSelected(this.selected);
		mapButton.setOnClickListener(new ToggleSelectListener(this));
		// A 44-wide view at Screen.width - 44 sits flush with the right edge; with a width of 320
		// it starts at x=276.
		this.layoutParams = new AbsoluteLayout.LayoutParams(44, 44, Screen.width - 44, 3);
		addView(mapButton, this.layoutParams);
		ImageView chatBarImage = new ImageView(this.context);
		chatBarImage.setImageResource(R.drawable.bg_bar_3);
		this.layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 0, Screen.height - 26);
		addView(chatBarImage, this.layoutParams);
		
		InputFilter[] filters = new InputFilter[1];
		// Limits typed text to 40 characters.
		filters[0] = new InputFilter.LengthFilter(40);
		chatInput = new ImageEditText(this.context);
		chatInput.setSingleLine();
		chatInput.setBackgroundResource(R.drawable.chat_bar_1);
		// The side padding keeps text clear of the icons laid over the field: emojiButton spans x
		// 6 to 35 and chatIconButton spans x 278 to 300 on the 320-wide field.
		chatInput.setPadding(48, 5, 42, 5);
		chatInput.setFilters(filters);
		chatInput.setTextSize(15.0F);
		// For screen code 109 the hint is "<channel>" plus the chat target; otherwise it is
		// "<channel" plus the chat word and ">".
		if (GameView.screenCode == 109) {
			chatInput.setHint("<"
					+ ChatPanel.getChannelName(GameView.screenCode)
					+ ">"
					+ GameView.chatTarget2);
		} else {
			chatInput.setHint("<"
					+ ChatPanel.getChannelName(GameView.screenCode) + 
					GameUtils.getText(R.string.CHAT) + ">");
		}
		// 4 is EditorInfo.IME_ACTION_SEND, so the keyboard shows a send action.
		chatInput.setImeOptions(4);
		chatInput.setOnKeyListener(new ChatSubmitKeyListener(this));
		this.layoutParams = new AbsoluteLayout.LayoutParams(320, 41, 0, 44);
		addView(chatInput, this.layoutParams);
		// The input and its two overlaid buttons all start invisible.
		chatInput.setVisibility(View.INVISIBLE);
		
		chatIconButton = new ImageView(this.context);
		chatIconButton.setImageResource(R.drawable.icon_sys_07_1);
		chatIconButton.setOnClickListener(new ChannelMenuListener(this));
		this.layoutParams = new AbsoluteLayout.LayoutParams(22, 22, 278, 54);
		addView(chatIconButton, this.layoutParams);
		chatIconButton.setVisibility(View.INVISIBLE);
		emojiButton = new ImageView(this.context);
		ChatPanel.setChannelIcon(GameView.screenCode, emojiButton);
		emojiButton.setOnClickListener(new ChatEmojiToggleListener(this));
		this.layoutParams = new AbsoluteLayout.LayoutParams(29, 35, 6, 49);
		addView(emojiButton, this.layoutParams);
		emojiButton.setVisibility(View.INVISIBLE);
		
		
		LabelButton chatImageButton = new LabelButton(this.context);
		StateListDrawable straggle3 =  new StateListDrawable();
		straggle3.addState(PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.battle_icon_17_2));
		straggle3.addState(ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.battle_icon_17_1));
		chatImageButton.setBackgroundDrawable(straggle3);
		chatImageButton.setOnClickListener(new ChatFocusClickListener(this));
		// At 46 tall, a y of Screen.height - 49 leaves a 3-pixel gap under the button.
		this.layoutParams = new AbsoluteLayout.LayoutParams(40, 46, 7, Screen.height - 49);
		addView(chatImageButton, this.layoutParams);
		TextView chatText = new TextView(this.context);
		chatText.setTextColor(-1);
		chatText.setText(GameUtils.getText(R.string.CHAT));

		chatText.setOnClickListener(new ChatShowClickListener(this));


		// The label sits inside the button's bounds (x 17 to 45 within 7 to 47), with its own
		// click listener.
		this.layoutParams = new AbsoluteLayout.LayoutParams(28, 20, 17, Screen.height - 20);
		addView(chatText, this.layoutParams);
		
		

		    
		noticeLabel = new TextView(context);
		noticeLabel.setTextSize(14);
		noticeLabel.setTextColor(Color.WHITE);
		// Alpha 0 makes the label's background fully transparent.
		noticeLabel.setBackgroundColor(Color.argb(0, 0, 0, 0));
		noticeLabel.setGravity(Gravity.CENTER);
		// Starts empty; the image getter lets later HTML text carry inline images.
		noticeLabel.setText(Html.fromHtml("", MessageTicker.imageGetter, null));

		// Works out to Screen.height - 70, above the bottom bar.
		layoutParams = new AbsoluteLayout.LayoutParams(290, LayoutParams.WRAP_CONTENT, 15, Screen.height - 80+10);
		addView(noticeLabel, layoutParams);
		
		ImageView imageView_bg= new ImageView(context);
		imageView_bg.setBackgroundResource(R.drawable.watchinging);
		this.layoutParams = new AbsoluteLayout.LayoutParams(84, 26, Screen.width - 84, Screen.height - 26);
		addView(imageView_bg, this.layoutParams);
		
		watchingLabel = new TextView(context);
		watchingLabel.setTextSize(13);
		watchingLabel.setTextColor(Color.WHITE);
		watchingLabel.setBackgroundColor(Color.argb(0,0,0,0));
		watchingLabel.setText(Html.fromHtml("", MessageTicker.imageGetter, null));

		// Unlike its backdrop in the bottom-right corner, this label sits at a fixed y of 83 from
		// the top.
		layoutParams = new AbsoluteLayout.LayoutParams(290, LayoutParams.WRAP_CONTENT, 15, 83);
		addView(watchingLabel, layoutParams);
	}

	@Override
	public final void drawPanel(Canvas canvas, int x, int y, Paint paint)
	{
		// With no active scene nothing is drawn, not even the background.
		if (GameView.activeScene != null)
		{
			if (this.backgroundBitmap != null) {
				canvas.drawBitmap(this.backgroundBitmap, 0.0F, 0.0F, null);
			}

			// The stored touch is dispatched before the reset, so the reset comes after the
			// coordinates are used.
			MainActivity.gameView.dispatchPlayerAction(GameView.touchX, GameView.touchY);
			MainActivity.gameView.resetTouchState();
			GameView.activeScene.handleRequest(MainActivity.gameView.animationStep);
			// The panel's toggle state is pushed into the scene before its pressed field is read.
			GameView.activeScene.setPressed(this.selected);
			if (GameView.activeScene.pressed)
			{
				// The scene is drawn and released only when the pressed bitmap decoded; otherwise
				// the pressed branch draws nothing.
				if (this.pressedBitmap != null)
				{
					canvas.drawBitmap(this.pressedBitmap, 
							(Screen.width - 44), 3.0F, null);
					GameView.activeScene.draw(canvas, paint);
					GameView.activeScene.release();
				}
			}
			else if (this.normalBitmap != null)
			{
				// Drawn at the same spot as the toggle button.
				canvas.drawBitmap(this.normalBitmap, 
						(Screen.width - 44), 3.0F, null);
			}
		}
	}
}
