/*
 * Builds and paints the game's title menu. A centred logo, four labelled image buttons, a version
 * string and a footer line are added as child views, placed from a 320-pixel-wide design scaled to
 * the screen. draw paints the background layers, the title text and two looping frame animations
 * in a square bubble area, and registers that square as touch area 1 in the inherited hitAreas
 * map. onTouch turns a flag-3 touch on area 1 into an event through sendEvent, chosen from
 * Common's login mode, the stored password state and the battery level. Because onTouch clears
 * hitAreas after sending, area 1 only responds again after the next draw has registered it.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lantenor.empire.utility.BtteryInfo;
import com.lantenor.empireCn.R;
import com.lannerio.soc.hk.MainActivity;
import com.lantenor.passport.LoginSdk;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class MainMenuView extends MMO2LayOut implements ViewCallback {

	StateListDrawable buttonBg1;

	StateListDrawable buttonBg2;

	StateListDrawable buttonBg3;

	StateListDrawable buttonBg4;

	ImageView imageView;

	Button_MMO2 button;

	Button_MMO2 button2;

	private final short typeFirst = 1;

	private final short typeSecond = 2;

	Bitmap titleBgBitmap;

	Bitmap skyBitmap;

	Bitmap overlayBitmap;

	Bitmap buttonBgBitmap;

	Paint bitmapPaint;

	Button_MMO2 button3;

	Button_MMO2 button4;

	Bitmap[] glowFrames;

	Bitmap[] shineFrames;

	/**
	 * Reassigned to a new instance before each addView, so every child keeps its own parameters.
	 */
	private AbsoluteLayout.LayoutParams layoutParams = null;

	// Position and size of the animated area on the title screen
	public static final int bubbleX = 119 * ViewDraw.screenWidth / 320;

	/**
	 * These static finals are computed once, when the class is initialised, so
	 * ViewDraw.screenWidth and screenHeight must already hold the real screen size by then; for a
	 * 480x800 screen bubbleX is 119*480/320 = 178, bubbleY is 800 - 216 = 584 and bubbleSize is
	 * 120.
	 */
	public static final int bubbleY = ViewDraw.screenHeight - 144 * ViewDraw.screenWidth / 320;

	public static final int bubbleSize = 80 * ViewDraw.screenWidth / 320;

	int selectedIndex = 0;

	int animationStep = 4;

	private final int glowBase = 24;

	private final int shineBase = glowBase + 24;

	String[] labels = Common
			.getStringArray(R.array.NO_ID_LOGIN_COUNTDOWN);

	int frameCounter = 0;

	int glowIndex = 0;

	int shineIndex = 0;

	/**
	 * Time in milliseconds before which the glow animation is neither advanced nor drawn; 0 lets
	 * it start on the first draw.
	 */
	long glowNextTime = 0;

	long shineNextTime = 0;

	int defaultHeight = 40;

	int extraOffset = 0;

	/**
	 * Children use AbsoluteLayout parameters in the order width, height, x, y; sizes and x are
	 * scaled by screenWidth/320, and y is measured up from the bottom of the screen with the same
	 * scale.
	 */
	public MainMenuView(Context context, short width) {
		super(context, width);
		setBackgroundColor(0);
		buttonBg1 = new StateListDrawable();
		buttonBg2 = new StateListDrawable();
		buttonBg3 = new StateListDrawable();
		buttonBg4 = new StateListDrawable();

		imageView = new ImageView(context);

		imageView.setBackgroundResource(R.drawable.logo);
		// On a 320-wide screen the logo is 201x138 at x = (320-201)/2 = 59, with its top at 10/480
		// of the screen height.
		AbsoluteLayout.LayoutParams lp1 = new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth * 201 / 320, ViewDraw.screenWidth * 138 / 320, (ViewDraw.screenWidth -  ViewDraw.screenWidth * 201 / 320) / 2, ViewDraw.screenHeight * 10 / 480);
		layoutParams = lp1;
		addView(imageView, layoutParams);

		button = new Button_MMO2(context);
		buttonBg1.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_title_2_1));
		buttonBg1.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_title_1_2));
		button.setBackgroundDrawable(buttonBg1);
		Paint p2 = new Paint();
		p2.setTextSize(Common.normalTextSize);
		// The label's x offset centres the text in the 103/320-wide button: a 60-pixel label on a
		// 320-wide screen gives (103-60)/2 = 21.
		int xxx = ViewDraw.getTextWidth(AndroidText.menuTopLeft, p2);
		button.setLabel((ViewDraw.screenWidth * 103 / 320 - xxx) / 2,
				ViewDraw.screenWidth * 25 / 320, AndroidText.menuTopLeft, 4, 0,
				0xffffff, Common.normalTextSize, true);
		button.setOnClickListener(new FirstButtonClickListener(this));
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 103 / 320, ViewDraw.screenWidth * 37 / 320,  ViewDraw.screenWidth * 5 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 130 / 320);
		// Every branch adds the button with the same parameters, so it is shown whether or not the
		// login SDK is in use or an account id is set.
		if (Common.useLoginSdk)
			if (Common.accountId == null || Common.accountId.equals("")) {
				addView(button, layoutParams);
			} else
				addView(button, layoutParams);
		else
			addView(button, layoutParams);

		button2 = new Button_MMO2(context);
		buttonBg2.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_title_2_2));
		buttonBg2.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_title_1_1));
		button2.setBackgroundDrawable(buttonBg2);
		int xxx2 = ViewDraw.getTextWidth(AndroidText.menuTopRight, p2);
		button2.setLabel((ViewDraw.screenWidth * 103 / 320 - xxx2) / 2,
				ViewDraw.screenWidth * 25 / 320, AndroidText.menuTopRight, 4, 0,
				0xffffff, Common.normalTextSize, true);
		button2.setOnClickListener(new SecondButtonClickListener(this));
		// The top row sits 130/320 of the width above the bottom, with this button at x 212/320,
		// so its right edge lands at 315 on a 320-wide screen.
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 103 / 320, ViewDraw.screenWidth * 37 / 320, ViewDraw.screenWidth * 212 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 130 / 320);
		if (Common.useLoginSdk)
			if (Common.accountId == null || Common.accountId.equals("")) {
				addView(button2, layoutParams);
			} else
				addView(button2, layoutParams);
		else
			addView(button2, layoutParams);

		button3 = new Button_MMO2(context);
		buttonBg3.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_title_2_1));
		buttonBg3.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_title_1_2));
		button3.setBackgroundDrawable(buttonBg3);
		int xxx3 = ViewDraw.getTextWidth(AndroidText.menuBottomLeft, p2);
		button3.setLabel((ViewDraw.screenWidth * 103 / 320 - xxx3) / 2,
				ViewDraw.screenWidth * 25 / 320, AndroidText.menuBottomLeft, 4, 0,
				0xffffff, Common.normalTextSize, true);
		button3.setOnClickListener(new ThirdButtonClickListener(this));
		// The bottom row sits 88/320 of the width above the bottom, offset inwards from the top
		// row (x 20 and 197 instead of 5 and 212).
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 103 / 320, ViewDraw.screenWidth * 37 / 320,  ViewDraw.screenWidth * 20 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 88 / 320);
		if (Common.useLoginSdk)
			if (Common.accountId == null || Common.accountId.equals("")) {
				addView(button3, layoutParams);
			} else
				addView(button3, layoutParams);
		else
			addView(button3, layoutParams);

		button4 = new Button_MMO2(context);
		buttonBg4.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_title_2_2));
		buttonBg4.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_title_1_1));
		button4.setBackgroundDrawable(buttonBg4);
		int xxx4 = ViewDraw.getTextWidth(AndroidText.menuBottomRight, p2);
		button4.setLabel((ViewDraw.screenWidth * 103 / 320 - xxx4) / 2,
				ViewDraw.screenWidth * 25 / 320, AndroidText.menuBottomRight, 4, 0,
				0xffffff, Common.normalTextSize, true);
		button4.setOnClickListener(new FourthButtonClickListener(this));
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 103 / 320, ViewDraw.screenWidth * 37 / 320, ViewDraw.screenWidth * 197 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 88 / 320);
		if (Common.useLoginSdk)
			if (Common.accountId == null || Common.accountId.equals("")) {
				addView(button4, layoutParams);
			} else
				addView(button4, layoutParams);
		else
			addView(button4, layoutParams);

		BorderTextView versionTextView = new BorderTextView(context, 3,
				0, 0xffffff);
		versionTextView.setBorderTextSize(15);
		// Starting with a string makes the version parts join as text, e.g. 1 and 2 give " 1.2".
		String str = " " + Common.versionMajor;
		str += "." + Common.versionMinor;
		versionTextView.setBorderText(str);
		// Fixed pixel size and position, not scaled: the 120-wide box starts 99 pixels left of the
		// right edge and 10 pixels from the top.
		layoutParams = new AbsoluteLayout.LayoutParams(120, 20, ViewDraw.screenWidth - 99, 10);
		addView(versionTextView, layoutParams);

		BorderTextView userNameTextView = new BorderTextView(context, 3,
				0, 0xffffff);
		userNameTextView.setBorderTextSize(18);
		userNameTextView.setBorderText(AndroidText.footerText);
		int textWidth = userNameTextView.getTextWidth();
		// A text 400 pixels wide on a 320-wide screen gets size 18*320/400 = 14; integer division
		// rounds down.
		if (textWidth > MainActivity.screenWidth) {
			// Shrink the text so it fits the screen width
			userNameTextView.setBorderTextSize(18 * MainActivity.screenWidth / textWidth);
		}
		// The width is measured again after any shrink, so the box fits the text and is centred
		// horizontally 30 pixels above the bottom.
		layoutParams = new AbsoluteLayout.LayoutParams(userNameTextView.getTextWidth(),
				LayoutParams.WRAP_CONTENT, (MainActivity.screenWidth - userNameTextView
						.getTextWidth()) / 2, ViewDraw.screenHeight - 30);

		addView(userNameTextView, layoutParams);

		// Bitmaps are decoded after the children are added; draw and drawAnimations check them for
		// null before use.
		loadBitmaps();
	}

	/**
	 * Decodes the background layers and both frame sequences. Array index i holds the frame whose
	 * resource suffix is i+1, so array order is playback order.
	 */
	private void loadBitmaps() {
		frameCounter = 0;

		bitmapPaint = new Paint();
		titleBgBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.bg_title_bg);
		skyBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.bg_title_sky);
		
		buttonBgBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.bg_title_button);
		glowFrames = new Bitmap[8];
		shineFrames = new Bitmap[26];
		for (int i = 0; i < glowFrames.length; i++) {
			int resId = -1;
			switch (i) {
			case 0:
				resId = R.drawable.e10001;
				break;
			case 1:
				resId = R.drawable.e10002;
				break;
			case 2:
				resId = R.drawable.e10003;
				break;
			case 3:
				resId = R.drawable.e10004;
				break;
			case 4:
				resId = R.drawable.e10005;
				break;
			case 5:
				resId = R.drawable.e10006;
				break;
			case 6:
				resId = R.drawable.e10007;
				break;
			case 7:
				resId = R.drawable.e10008;
				break;
			}
			glowFrames[i] = BitmapFactory.decodeResource(MainActivity.resources, resId);
		}
		for (int i = 0; i < shineFrames.length; i++) {
			int resId = -1;
			// Switching on i + 1 makes each case number match the resource suffix.
			switch (i + 1) {
			case 1:
				resId = R.drawable.shine10001;
				break;
			case 2:
				resId = R.drawable.shine10002;
				break;
			case 3:
				resId = R.drawable.shine10003;
				break;
			case 4:
				resId = R.drawable.shine10004;
				break;
			case 5:
				resId = R.drawable.shine10005;
				break;
			case 6:
				resId = R.drawable.shine10006;
				break;
			case 7:
				resId = R.drawable.shine10007;
				break;
			case 8:
				resId = R.drawable.shine10008;
				break;
			case 9:
				resId = R.drawable.shine10009;
				break;
			case 10:
				resId = R.drawable.shine10010;
				break;
			case 11:
				resId = R.drawable.shine10011;
				break;
			case 12:
				resId = R.drawable.shine10012;
				break;
			case 13:
				resId = R.drawable.shine10013;
				break;
			case 14:
				resId = R.drawable.shine10014;
				break;
			case 15:
				resId = R.drawable.shine10015;
				break;
			case 16:
				resId = R.drawable.shine10016;
				break;
			case 17:
				resId = R.drawable.shine10017;
				break;
			case 18:
				resId = R.drawable.shine10018;
				break;
			case 19:
				resId = R.drawable.shine10019;
				break;
			case 20:
				resId = R.drawable.shine10020;
				break;
			case 21:
				resId = R.drawable.shine10021;
				break;
			case 22:
				resId = R.drawable.shine10022;
				break;
			case 23:
				resId = R.drawable.shine10023;
				break;
			case 24:
				resId = R.drawable.shine10024;
				break;
			case 25:
				resId = R.drawable.shine10025;
				break;
			case 26:
				resId = R.drawable.shine10026;
				break;
			}
			shineFrames[i] = BitmapFactory.decodeResource(MainActivity.resources, resId);
		}


	}

	/**
	 * Each animation advances one frame per call, so its speed follows the draw rate, and it
	 * pauses between loops by its own next-time stamp. Both draw into the same bubbleSize square,
	 * with the shine over the glow.
	 */
	private void drawAnimations(Canvas canvas, Paint bitmapPaint) {
		int willDrawFrameIndex;

		frameCounter++;

		willDrawFrameIndex = frameCounter ;

		long timeNow = System.currentTimeMillis();
		// While the pause runs, the index does not move and no frame is drawn, so the glow is
		// absent for that second.
		if (glowFrames != null && timeNow > glowNextTime) {
			glowIndex++;

			// Mapping a remainder of 0 to the length and subtracting 1 gives a 0-based frame:
			// glowIndex 1 draws frame 0, 8 draws frame 7, and 9 wraps to frame 0.
			int index = glowIndex % glowFrames.length;
			if (index == 0)
				index = glowFrames.length;

			index = index - 1;
			int rectX = bubbleX;
			int rectY = bubbleY;
			canvas.drawBitmap(glowFrames[index], null, new Rect(rectX, rectY,  80 * ViewDraw.screenWidth / 320 + rectX,  80 * ViewDraw.screenWidth / 320 + rectY), bitmapPaint);
			// Pause one second after the last frame
			if(index ==7){
				glowNextTime = System.currentTimeMillis() + 1 * 1000;
			}
			
		}
		if (shineFrames != null && timeNow > shineNextTime) {
			shineIndex++;

			// Same mapping over 26 frames: shineIndex 26 draws frame 25, which starts the
			// two-second pause, and 27 wraps to frame 0.
			int index = shineIndex % shineFrames.length;
			if (index == 0)
				index = shineFrames.length;
			index = index - 1;
			int rectX = bubbleX;
			int rectY = bubbleY;
			canvas.drawBitmap(shineFrames[index], null, new Rect(rectX, rectY, 80 * ViewDraw.screenWidth / 320 + rectX, 80 * ViewDraw.screenWidth / 320 + rectY), bitmapPaint);
			// Pause two seconds after the last frame
			if(index ==25){
				shineNextTime = System.currentTimeMillis() + 2 * 1000;
			}
			
		}

	}

	@Override
	public final void onTouch(float x, float y, byte flag) {

		if (flag == 0)
			return;
		if (x < 0 || y < 0)
			return;
		Object obj = this.findTouchArea(x, y);
		int i;
		if (obj != null) {
			i = ((Integer) obj).intValue();
		} else {
			i = -1;
		}
		switch (flag) {
		case 3:
			switch (i) {
			case 1: {
				// A pending popup takes precedence: the maintenance message is shown once, the
				// flag is cleared, and the next tap goes on to login.
				if (MainView.hasPendingPopup) {
					MainView.createMessage(
							Common.getString(R.string.ERROR),
							Common.getString(R.string.SERVER_MAINTAIN));
					MainView.hasPendingPopup = false;
					return;
				}

				if (Common.useLoginSdk ) {
					// androidInfo is rebuilt on every tap before it is passed to the auto-login
					// loader with the fixed locale zh_CN.
					World.androidInfo = World.buildAndroidInfo();
					
					// Only a result code of 0 sends an event. Any other code sends none and leaves
					// hitAreas as it is, so area 1 stays tappable.
					if (LoginSdk.loadAutoLoginData("zh_CN", World.androidInfo,
							MainView.context).getCode() == 0) {
						// Battery level must exceed 10 for the no-ID and one-ID paths; at 10 or
						// below, as with any other login mode, control falls through to event 1.
						if((Common.loginMode == Common.loginTypeNoId) && BtteryInfo.level > 10){
							//NO ID NO PASSWORD
							Common.loginMode = Common.loginModeNoPassword;
							sendEvent(7);
							// Clearing hitAreas after sending stops further taps from sending
							// again until draw re-registers area 1.
							hitAreas.clear();
							System.out.println("NOID,NOPASSWORD LOGIN");
							return;
						} else if((Common.loginMode == Common.loginTypeOneId) && BtteryInfo.level > 10){
							if(Common.passwordState == 1) {
								//HAS ID HAS PASSWORD
								sendEvent(1);
								hitAreas.clear();
								System.out.println("HAS ID,HAS PASSWORD LOGIN");
								return;
							} else {
								// A one-ID account whose passwordState is not 1 is switched to
								// no-password mode and sends event 0 instead of 1.
								Common.loginMode = Common.loginModeNoPassword;
								sendEvent(0);
								hitAreas.clear();
								System.out.println("ONE ID,NOPASSWORD LOGIN");
								return;
							}
								
						} else {
							sendEvent(1);
							hitAreas.clear();
							System.out.println("MORE ID LOGIN");
						}
					}
					
				} else {
					// Without the login SDK, every flag-3 tap on area 1 sends event 1 directly.
					sendEvent(1);
					hitAreas.clear();
				}

			}
				break;
			}

			break;
		case 0:
			switch (i) {
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void draw(Canvas canvas, int l, int t, Paint paint) {
		// The sky fills a band screenWidth*480/320 tall at the bottom; on a 480x800 screen that
		// band is 720 pixels, so this background fills the 0..80 strip above it.
		if (titleBgBitmap != null && ViewDraw.screenHeight > 480) {
			canvas.drawBitmap(titleBgBitmap, null, new Rect(0, 0,
					ViewDraw.screenWidth,  ViewDraw.screenHeight - ViewDraw.screenWidth * 480 / 320), bitmapPaint);
		}
		if(skyBitmap != null) {
			
			canvas.drawBitmap(skyBitmap, null, new Rect(0,
					ViewDraw.screenHeight - ViewDraw.screenWidth * 480 / 320,  ViewDraw.screenWidth, ViewDraw.screenHeight), bitmapPaint);
		}

		if (overlayBitmap != null) {
			canvas
					.drawBitmap(overlayBitmap, l, ViewDraw.screenHeight - 480,
							bitmapPaint);
		}
		String str = AndroidText.titleText;
		// Title text size scales with width: 18 on a 320-wide screen, 27 on a 480-wide one.
		int fontSize = 18 * ViewDraw.screenWidth / 320;
		if(!Common.useLoginSdk) {
			if (buttonBgBitmap != null ) {
				canvas.drawBitmap(buttonBgBitmap, null, new Rect(0,
						ViewDraw.screenHeight - ViewDraw.screenWidth * 480 / 320, ViewDraw.screenWidth, ViewDraw.screenHeight), bitmapPaint);
				// Like the other branches, this area is built with bubbleSize.
				PointerData data = new PointerData(bubbleX, bubbleY, bubbleSize, bubbleSize);
				hitAreas.put(1, data); 

			}
			
		} else {
			if(Common.accountId != null) {
				if(!Common.accountId.equals("")) {
					if(Common.loginPending) {
						if (buttonBgBitmap != null) {
							canvas.drawBitmap(buttonBgBitmap, null, new Rect(0,
									ViewDraw.screenHeight - ViewDraw.screenWidth * 480 / 320, ViewDraw.screenWidth, ViewDraw.screenHeight), bitmapPaint);
							PointerData data = new PointerData(bubbleX, bubbleY, bubbleSize, bubbleSize);
							hitAreas.put(1, data); 

						}
						
					} else {
						if (buttonBgBitmap != null) {
							canvas.drawBitmap(buttonBgBitmap, null, new Rect(0,
									ViewDraw.screenHeight - ViewDraw.screenWidth * 480 / 320, ViewDraw.screenWidth, ViewDraw.screenHeight), bitmapPaint);
							PointerData data = new PointerData(bubbleX, bubbleY, bubbleSize, bubbleSize);
							hitAreas.put(1, data); 

						}
					}
					
				} else {
					if (buttonBgBitmap != null) {
						canvas.drawBitmap(buttonBgBitmap, null, new Rect(0,
								ViewDraw.screenHeight - ViewDraw.screenWidth * 480 / 320, ViewDraw.screenWidth, ViewDraw.screenHeight), bitmapPaint);
						PointerData data = new PointerData(bubbleX, bubbleY, bubbleSize, bubbleSize);
						hitAreas.put(1, data); 

					}

				}
				
				if(Common.accountId != null && !Common.accountId.equals("")) {
					if(!Common.loginPending)
						fontSize = 18 * ViewDraw.screenWidth / 320;
				} 

			}
			
		}

		bitmapPaint.setTextSize(fontSize);
		int width = ViewDraw.getTextWidth(str, bitmapPaint);
		int height = ViewDraw.getTextHeight(str, bitmapPaint);
		int x = (ViewDraw.screenWidth - width) / 2;
		// The title baseline sits 100/320 of the width above the bottom, e.g. 150 pixels up on a
		// 480-wide screen.
		int y = ViewDraw.screenHeight - 100 * ViewDraw.screenWidth / 320;
		if (Common.accountId != null && !Common.accountId.equals("") ) {
			if (!Common.loginPending)
				y = ViewDraw.screenHeight - 100 * ViewDraw.screenWidth / 320;
		} else {
			// For a null or empty account id, the button background is drawn and area 1 registered
			// here. This also covers the SDK case with a null id, where the earlier block is
			// skipped.
			if (buttonBgBitmap != null) {
				canvas.drawBitmap(buttonBgBitmap, null, new Rect(0,
						ViewDraw.screenHeight - ViewDraw.screenWidth * 480 / 320, ViewDraw.screenWidth, ViewDraw.screenHeight), bitmapPaint);
				PointerData data = new PointerData(bubbleX, bubbleY, bubbleSize, bubbleSize);
				hitAreas.put(1, data); 

			}
		}
		// The text is drawn after the button background so it stays on top of it.
		ViewDraw.drawShadowText(canvas, str, x, y, bitmapPaint);

		// Animations run unless the login SDK is on and a login is pending. In that case area 1
		// stays registered from the button-background step when buttonBgBitmap is present, but no
		// animation is shown.
		if (!Common.useLoginSdk) {
			drawAnimations(canvas, bitmapPaint);

		} else {
			if (Common.accountId != null) {
				if (!Common.accountId.equals("")) {
					if (!Common.loginPending) {
						drawAnimations(canvas, bitmapPaint);
						PointerData data = new PointerData(bubbleX, bubbleY, bubbleSize, bubbleSize);
						hitAreas.put(1, data);
					}
				} else {
					if (!Common.loginPending) {
						drawAnimations(canvas, bitmapPaint);
						PointerData data = new PointerData(bubbleX, bubbleY, bubbleSize, bubbleSize);
						hitAreas.put(1, data);
					}
				}
				
			} else {
				if (!Common.loginPending) {
					drawAnimations(canvas, bitmapPaint);
					PointerData data = new PointerData(bubbleX, bubbleY, bubbleSize, bubbleSize);
					hitAreas.put(1, data);
				}
			}

		}

	}

	@Override
	public final void onChildEvent(MMO2LayOut layout, int index) {

	}

	@Override
	public final void release() {
		imageView = null;
		glowFrames = null;
		shineFrames = null;
		button = null;
		buttonBg1 = null;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}
}
