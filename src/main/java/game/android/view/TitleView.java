package game.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;
import com.lantenor.passport.LoginSdk;

import caltetec.android.game.ButtonMode;
import caltetec.android.game.GameUtils;
import caltetec.android.game.Screen;
import caltetec.android.game.UiText;

public final class TitleView extends DialogBase implements PanelListener 
{
	private AbsoluteLayout.LayoutParams layoutParams = null;
	private LabelButton      startButton;
	private LabelButton      exitButton;
	private LabelButton      continueButton;
	private LabelButton      optionButton;
	private final int        logoTop       = 24;
	private final int        logoHeight    = 48;
	private ImageView        logoView;
	private StateListDrawable startDrawable;
	private StateListDrawable exitDrawable;
	private StateListDrawable continueDrawable;
	private StateListDrawable optionDrawable;
	private String[]         countdownTexts =
	                                        GameUtils.getStringArrayFormatted(R.array.NO_ID_LOGIN_COUNTDOWN);
	/**
	 * Counts draws: drawShine increments it, as do the NO_BUTTONS and COUNTDOWN branches of
	 * drawPanel. It drives the alpha pulse and the countdown trigger at 48.
	 */
	private int              frameCounter   = 0;
	/**
	 * Running frame counters of the 8-frame and 26-frame shine loops; drawShine maps them onto
	 * array indices with a modulo.
	 */
	private int              shineIndex     = 0;
	private int              shineIndexLong = 0;
	/**
	 * Pause deadlines in epoch milliseconds. While now is not past them, that loop draws nothing;
	 * starting at 0 lets both loops play on the first draw.
	 */
	private long             nextShineTime     = 0;
	private long             nextShineTimeLong = 0;
	private int              textSize = 20 * 2;

	private Bitmap bgBitmap;
	private Bitmap skyBitmap;
	private Bitmap overlayBitmap;

	private Bitmap buttonBitmap;
	/**
	 * Static, so it is computed once when the class loads from Screen.height at that moment; with
	 * a height of 800 it is 656. It gives the y of both shine loops and of the 80x80 hit rect.
	 */
	private static int titleOffsetY = Screen.height - 144;
	
	private Bitmap[] shineFrames;
	private Bitmap[] shineFramesLong;
	private Paint paint;

	/**
	 * Each AbsoluteLayout.LayoutParams is (width, height, x, y), and the one field is reused for
	 * every child. The button rows sit at Screen.height - 130 and Screen.height - 88, so they
	 * follow the screen's bottom edge.
	 */
	public TitleView(Context context) {
		super(context, (short) 5);
		setBackgroundColor(Color.TRANSPARENT); 
		

		startDrawable = new StateListDrawable();
		exitDrawable = new StateListDrawable();
		continueDrawable = new StateListDrawable();
		optionDrawable = new StateListDrawable();
		
		logoView = new ImageView(context);
		logoView.setBackgroundResource(R.drawable.logo);
		layoutParams = new AbsoluteLayout.LayoutParams(217, 127, 52, 10);
		addView(logoView, layoutParams);
		
		startButton = new LabelButton(context);
		startDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_title_2_1));
		startDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_title_1_2));
		startButton.setBackgroundDrawable(startDrawable);
		startButton.addItem(28, 25, UiText.mainMenuRegister, 4, 0x0, 0xffffff,
				18,true);
		startButton.setOnClickListener(new ActionOneListener(this));
		layoutParams = new AbsoluteLayout.LayoutParams(103, 37, 5, Screen.height - 130);
		// The four buttons are always built and given listeners, but they are added to the layout
		// only when isDebug is false.
		if (!GameUtils.isDebug)
			addView(startButton, layoutParams);
		
		exitButton = new LabelButton(context);
		exitDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_title_2_2));
		exitDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_title_1_1));
		exitButton.setBackgroundDrawable(exitDrawable);
		exitButton.addItem(35, 25, UiText.mainMenuSet, 4, 0x0, 0xffffff, 18,true);
		exitButton.setOnClickListener(new ExitListener(this));
		layoutParams = new AbsoluteLayout.LayoutParams(103, 37, 212, Screen.height - 130);
		if (!GameUtils.isDebug)
			addView(exitButton, layoutParams);
		
		continueButton = new LabelButton(context);
		continueDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_title_2_1));
		continueDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_title_1_2));
		continueButton.setBackgroundDrawable(continueDrawable);
		continueButton.addItem(28, 25, UiText.mainMenuOffice, 4, 0x0, 0xffffff,
				18,true);
		continueButton.setOnClickListener(new ContinueListener(this));
		layoutParams = new AbsoluteLayout.LayoutParams(103, 37, 20, Screen.height - 88);
		if (!GameUtils.isDebug)
			addView(continueButton, layoutParams);
		
		optionButton = new LabelButton(context);
		optionDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_title_2_2));
		optionDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_title_1_1));
		optionButton.setBackgroundDrawable(optionDrawable);
		optionButton.addItem(35, 25, UiText.mainMenuHelp, 4, 0x0, 0xffffff, 18,true);
		optionButton.setOnClickListener(new OptionListener(this));
		layoutParams = new AbsoluteLayout.LayoutParams(103, 37, 197, Screen.height - 88);
		if (!GameUtils.isDebug)
			addView(optionButton, layoutParams);
		
		LabelView versionLabel = new LabelView(context, 3, Color.TRANSPARENT, 0xffffff);
        versionLabel.baseline = 15;
        versionLabel.paint.setTextSize(versionLabel.baseline);
        // With versionName and appVersionCode this yields " name.code", with a leading space.
        String versionText = " " + GameUtils.versionName ;
        versionText = versionText + '.' + GameUtils.appVersionCode;
        versionLabel.setText(versionText);
        layoutParams = new AbsoluteLayout.LayoutParams(120, 20, Screen.width - 79, 10);
		addView(versionLabel, layoutParams);

		LabelView copyrightLabel = new LabelView(context, 3, Color.TRANSPARENT, 0xffffff);
		copyrightLabel.baseline = 18;
		int width = 0;
		copyrightLabel.paint.setTextSize(copyrightLabel.baseline);
		copyrightLabel.setText(UiText.copyrightText);
		// Text wider than the screen gets a font size scaled by screenWidth/width; a width of 400
		// on a 320 screen gives 320*18/400 = 14 after integer division. The measured width is then
		// used to center the label, and -2 is WRAP_CONTENT for its height.
		if ((width = copyrightLabel.getTextWidth()) > MainActivity.screenWidth) {
			copyrightLabel.baseline = MainActivity.screenWidth * 18 / width;
			copyrightLabel.paint.setTextSize(copyrightLabel.baseline);
		}
		layoutParams = new AbsoluteLayout.LayoutParams(copyrightLabel.getTextWidth(), -2,
				(MainActivity.screenWidth - copyrightLabel.getTextWidth())/2, Screen.height - 30);
		addView(copyrightLabel, layoutParams);
				
		// This must run last and before any draw, because it creates the paint that drawPanel uses
		// without a null check.
		loadBitmaps();
	}
	
	/**
	 * Two independent loops, each advancing one frame per call rather than by time. The index is
	 * shifted into 0..7: for shineIndex 8, 8 % 8 = 0 becomes 8 and then 7, the last frame, which
	 * starts a 1000 ms pause. The 26-frame loop works the same way with a 2000 ms pause after
	 * frame 25.
	 */
	private void drawShine(Canvas g, Paint p) {
		frameCounter++;
		long now = System.currentTimeMillis();
		
			if (shineFrames != null && now > nextShineTime) {
				shineIndex++;
				int frameIndex = shineIndex % 8;
				if (frameIndex == 0)
					frameIndex = 8;
				frameIndex --;
				g.drawBitmap(shineFrames[frameIndex], 119, titleOffsetY, p);
				
				if (frameIndex == 7)
					nextShineTime = System.currentTimeMillis() + 1000;
			}
			if (shineFramesLong != null && now > nextShineTimeLong) {
				shineIndexLong++;
				int frameIndex = shineIndexLong % 26;
				if (frameIndex == 0)
					frameIndex = 26;
				frameIndex --;
				g.drawBitmap(shineFramesLong[frameIndex], 119, titleOffsetY, p);
			
				if (frameIndex == 25)
					nextShineTimeLong = System.currentTimeMillis() + 2000;
			}
	}

	/**
	 * Maps the agreement to dialog type 1 or 2, and onChildEvent later reads that value back as
	 * sender.viewType. A null dialog from create ends the call with nothing shown.
	 */
	private void showPopup(AgreementType type) {
		int popupType = -1;
		switch (type) {
			case ONE:	popupType =  1;
				break;
			case TWO:	popupType =  2;
				break;
		}

		ConfirmDialog v = ConfirmDialog.create(MainActivity.context, (short) popupType, type);
		if (v == null)
			return ;

		// The listener is set before the dialog goes on top of mainLayout, and onChildEvent later
		// removes the last child of mainLayout on the assumption that it is this dialog.
		Message msg = caltetec.android.game.GameView.dialogHandler.obtainMessage(38, v);
		v.setListener(this);
		caltetec.android.game.GameView.dialogHandler.sendMessage(msg);
		MainActivity.mainLayout.addView(v, MainActivity.mainLayoutParams);
	}
	
	/**
	 * Nulling the shine arrays makes drawShine's null checks skip both animations from then on.
	 */
	@Override
	public void release() {

		logoView = null;
		shineFrames = null;
		shineFramesLong = null;
		startButton = null;
		startDrawable = null;
	}
	
	/**
	 * Only action 3 on hit area 1 does anything; hitTest yields the Integer key of the area hit,
	 * or null, which becomes -1.
	 */
	@Override
	@SuppressWarnings("incomplete-switch")
	public void onTouchAt(float x, float y, byte action) {
		if (action == 0)
			return;
		
		if(x<0 || y<0) return;
		
		Object obj = hitTest(x, y);
		int item = (obj != null ? ((Integer) obj).intValue() : -1);
		
		switch (action) {
		case 3: 
			if (item == 1) {
				// While GameView.busy4 is set, the tap shows the maintenance error instead of
				// proceeding.
				if(caltetec.android.game.GameView.busy4){
					caltetec.android.game.GameView.showItemDialog(GameUtils.getText(R.string.ERROR), GameUtils.getText(R.string.SERVER_MAINTAIN));
				}else{
					if (!GameUtils.isDebug) {
						fireEvent(1);
						// Clearing drops area 1 until the next drawPanel call puts it back.
						hitAreas.clear();
					} else {
						caltetec.android.game.ServerProtocol.deviceInfo = caltetec.android.game.ServerProtocol.getDeviceInfo();
						LoginSdk.LoginData data = LoginSdk.loadAutoLoginData(
								"zh_CN", caltetec.android.game.ServerProtocol.deviceInfo,
								caltetec.android.game.GameView.appContext);
						// At loginLevel 10 or below this tap does nothing, unlike the countdown
						// path in drawPanel, which fires event 1 there. Login data code 0 fills
						// retryCount from maxRetry before event 7 fires.
						if (com.lantenor.empire.utility.Config.loginLevel > 10) {
							if (data.getCode() == 0) {
								caltetec.android.game.GameUtils.retryCount = caltetec.android.game.GameUtils.maxRetry;
								fireEvent(7);
								hitAreas.clear();
							} else {
								caltetec.android.game.GameView.showItemDialog(GameUtils.getText(R.string.ERROR), GameUtils.getText(R.string.SERVER_MAINTAIN));								
							}
						}
					}
				}
			}
			break;
		}
	}
	
	/**
	 * Layers are drawn bottom-up: the background strip, then the sky, then the overlay, then the
	 * button art and the caption. Each layer is skipped when its bitmap is null.
	 */
	@Override
	public void drawPanel(Canvas canvas, int x, int y, Paint p) {
		int i = 0;
		String text = UiText.mainMenuLogin;
		int fontColor = 0xfd6d20;
		int alpha = 255;
		int textSize = 18;


		// Only screens taller than 480 need this. At a height of 800, the bottom 320 rows of
		// bgBitmap fill the area above the 480-pixel band where the other layers start.
		if (bgBitmap != null && Screen.height > 480) {
			Screen.drawBitmapRegion(canvas, x, y, bgBitmap,
					0, bgBitmap.getHeight() - (Screen.height - 480),
					Screen.width, Screen.height - 480);

		}
		if (skyBitmap != null) {
			canvas.drawBitmap(skyBitmap, x, Screen.height - 480, paint);
		}
		if (overlayBitmap != null)
			canvas.drawBitmap(overlayBitmap, x, Screen.height - 480, paint);


		if (!GameUtils.isDebug && buttonBitmap != null) {
			canvas.drawBitmap(buttonBitmap, x, Screen.height - 480, paint);
			// Hit area 1 matches the shine's position (119, titleOffsetY) with an 80x80 size, and
			// onTouchAt tests against it.
			hitAreas.put(1, new HitRect(119, titleOffsetY, 80, 80));
		}
		
 		if (GameUtils.isDebug) {
			textSize = 22;
			fontColor = 0xffffff;
			switch (GameUtils.defaultLanguage) {
			case NO_BUTTONS:
				frameCounter++;
				text = "Tap to Play";
				break;
				
			case COUNTDOWN:
				frameCounter++;
				// The equality fires only on the 48th draw, so the auto-login runs once. The early
				// returns skip the caption for that draw.
				if (frameCounter == 48) {
					if(caltetec.android.game.GameView.busy4){
						caltetec.android.game.GameView.showItemDialog(GameUtils.getText(R.string.ERROR), GameUtils.getText(R.string.SERVER_MAINTAIN));
						return;
					}else{
						caltetec.android.game.ServerProtocol.deviceInfo = caltetec.android.game.ServerProtocol.buildDeviceInfo();
						LoginSdk.LoginData data = LoginSdk.loadAutoLoginData(
								"zh_CN", caltetec.android.game.ServerProtocol.deviceInfo,
								caltetec.android.game.GameView.appContext);
						if (com.lantenor.empire.utility.Config.loginLevel > 10) {
							if (data.getCode() == 0) {
								caltetec.android.game.GameUtils.retryCount = caltetec.android.game.GameUtils.maxRetry;
								fireEvent(7);
							} else {
								caltetec.android.game.GameView.showItemDialog(GameUtils.getText(R.string.ERROR), GameUtils.getText(R.string.SERVER_MAINTAIN));
								return;
							}
						}else{
							// At loginLevel 10 or below the countdown falls back to event 1.
							fireEvent(1);
						}
					}
				}
				break;
				
			case ORIGINAL:
				if (buttonBitmap != null) {
					canvas.drawBitmap(buttonBitmap, x, Screen.height - 480, paint);
					hitAreas.put(1, new HitRect(119, titleOffsetY, 80, 80));
				}
				break;
			}
			// Pulses the caption's alpha between 35 and 255, starting at 145 when frameCounter is
			// 0, with a period of about 19 draws (6π).
			alpha = (int) (145 + 110 * Math.sin(frameCounter / 3d));
		}

		paint.setTextSize(textSize);
		i = Screen.measureTextWidth(text, paint);
		// textSize now holds the measured text height, not the font size.
		textSize = Screen.measureTextHeight(text, paint);
		// The caption is centered, so text 100 wide on a 480-wide screen starts at x 190.
		int xPos = (Screen.width - i) / 2;
		int yPos = Screen.height - 100;
		// Outside ORIGINAL the caption moves 20 lower and replaces hit area 1 with a rect that
		// starts at the text's top and is three text heights tall.
		if (GameUtils.defaultLanguage != ButtonMode.ORIGINAL) {
			yPos += 20;
			hitAreas.put(1, new HitRect(xPos, yPos - textSize, i, textSize * 3));
		} else {
			// In ORIGINAL mode the shine is drawn before the caption, so the caption sits on top;
			// the call at the end draws it over the caption instead.
			drawShine(canvas, paint);
		}

		
		Screen.drawTextLine(canvas, fontColor, alpha, text, xPos, yPos, paint);

		if (!GameUtils.isDebug && GameUtils.defaultLanguage != ButtonMode.ORIGINAL)
			drawShine(canvas, paint);
	}

	/**
	 * Resets frameCounter, creates the paint and decodes every bitmap. The switches map a loop
	 * index to its frame resource, and their default is never reached within the loop bounds.
	 */
	private void loadBitmaps() {
		frameCounter = 0;
		paint = new Paint();

			bgBitmap = BitmapFactory.decodeResource(MainActivity.resources ,
					R.drawable.bg_title_bg);
			skyBitmap = BitmapFactory.decodeResource(MainActivity.resources ,
					R.drawable.bg_title_sky);
			buttonBitmap = BitmapFactory.decodeResource(MainActivity.resources ,
					R.drawable.bg_title_button);

			shineFrames = new Bitmap[8];
			shineFramesLong = new Bitmap[26];
			for (int i = 0; i < 8; i++) {
				int alias;
				switch (i) {
				case 0:
					alias = R.drawable.e10001; break;
				case 1:
					alias = R.drawable.e10002; break;
				case 2:
					alias = R.drawable.e10003; break;
				case 3:
					alias = R.drawable.e10004; break;
				case 4:
					alias = R.drawable.e10005; break;
				case 5:
					alias = R.drawable.e10006; break;
				case 6:
					alias = R.drawable.e10007; break;
				case 7:
					alias = R.drawable.e10008; break;
				default:
					alias = -1;
				}
				shineFrames[i] = BitmapFactory.decodeResource(MainActivity.resources , alias);
			}
			// This switch tests i + 1 while the first one tests i, but both map index 0 to frame
			// 10001.
			for (int i = 0; i < 26; i++) {
				int alias;
				switch (i + 1) {
				case 1:
					alias = R.drawable.shine10001; break;
				case 2:
					alias = R.drawable.shine10002; break;
				case 3:
					alias = R.drawable.shine10003; break;
				case 4:
					alias = R.drawable.shine10004; break;
				case 5:
					alias = R.drawable.shine10005; break;
				case 6:
					alias = R.drawable.shine10006; break;
				case 7:
					alias = R.drawable.shine10007; break;
				case 8:
					alias = R.drawable.shine10008; break;
				case 9:
					alias = R.drawable.shine10009; break;
				case 10:
					alias = R.drawable.shine10010; break;
				case 11:
					alias = R.drawable.shine10011; break;
				case 12:
					alias = R.drawable.shine10012; break;
				case 13:
					alias = R.drawable.shine10013; break;
				case 14:
					alias = R.drawable.shine10014; break;
				case 15:
					alias = R.drawable.shine10015; break;
				case 16:
					alias = R.drawable.shine10016; break;
				case 17:
					alias = R.drawable.shine10017; break;
				case 18:
					alias = R.drawable.shine10018; break;
				case 19:
					alias = R.drawable.shine10019; break;
				case 20:
					alias = R.drawable.shine10020; break;
				case 21:
					alias = R.drawable.shine10021; break;
				case 22:
					alias = R.drawable.shine10022; break;
				case 23:
					alias = R.drawable.shine10023; break;
				case 24:
					alias = R.drawable.shine10024; break;
				case 25:
					alias = R.drawable.shine10025; break;
				case 26:
					alias = R.drawable.shine10026; break;
				default:
					alias = -1;
				}
				shineFramesLong[i] = BitmapFactory.decodeResource(MainActivity.resources , alias);
			}
	}
	
	@Override
	public void onChildEvent(DialogBase sender, int actionId) {
		// Type 1 is the first agreement and type 2 the second, as set in showPopup. A refusal of
		// either shows the not-accepted message and leaves the chain there.
		switch (sender.viewType) {
		case 1:
				MainActivity.mainLayout.removeViewAt(MainActivity.mainLayout.getChildCount() - 1);
				if (ConfirmDialog.isFirstAgreed())
					showPopup(AgreementType.TWO);
				else {
					caltetec.android.game.GameView.showItemDialog(GameUtils.getText(R.string.NEXON_AGREEMENT_NOT_ACCEPTED_POPUP_HEADER),
							GameUtils.getText(R.string.NEXON_AGREEMENT_NOT_ACCEPTED_POPUP_CONTENT));
				}
			break;
		
		case 2:
				MainActivity.mainLayout.removeViewAt(MainActivity.mainLayout.getChildCount() - 1);
				if (ConfirmDialog.isSecondAgreed()) {
					// The account from the agreed dialog is stored before event 2 fires, so that
					// event's handler can read GameUtils.accountName.
					GameUtils.accountName = ConfirmDialog.getAgreedAccount();
					fireEvent(2);
				}
				else {
					caltetec.android.game.GameView.showItemDialog(GameUtils.getText(R.string.NEXON_AGREEMENT_NOT_ACCEPTED_POPUP_HEADER),
							GameUtils.getText(R.string.NEXON_AGREEMENT_NOT_ACCEPTED_POPUP_CONTENT));
				}
			break;
		}
	}
	
	/**
	 * No cached state to rebuild, since drawPanel recomputes everything on each draw.
	 */
	@Override
	public void refresh() {
	}
}
