/*
 * Builds the login screen. The constructor lays out a background, a title, account and password
 * fields, a remember toggle, a server label, and login, register and cancel buttons as absolutely
 * positioned children. Each size and offset is scaled from a 320-pixel-wide design as
 * ViewDraw.screenWidth * n / 320. Initial values come from shared globals in Common and World.
 * Each button hands this view to its own listener class, so handlers can read the fields back
 * through getAccount and getPassword. loadServerList builds a server table and posts it to
 * MainView.uiHandler2, and release drops the field references.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empire.utility.BtteryInfo;
import com.lantenor.empireCn.R;
import com.lannerio.soc.hk.MainActivity;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * 登陆界面实现，提供账号密码等输入
 */
public class LoginView extends MMO2LayOut {

	public static final String accountNames[] = { "sampleuser01", "sampleuser02", "sampleuser03",
			"sampleuser04", "sampleuser05", "sampleuser06", "sampleuser07",
			"sampleuser08", "sampleuser09", "sampleuser10", "sampleuser11", "sampleuser12",
			"sampleuser13", "sampleuser14", "sampleuser15", "sampleuser16",
			"sampleuser17", "sampleuser18", "sampleuser19", "sampleuser20",
			"sampleuser21", "sampleuser22", "sampleuser23", "sampleuser24", "sampleuser25", "sampleuser26",
			"sampleuser27", "sampleuser28" };

	/**
	 * Reused for every child in turn; each addView call receives a fresh instance, so reassigning
	 * the field never moves views already added.
	 */
	private AbsoluteLayout.LayoutParams layoutParams = null;
	private EditText accountInput = null;
	private EditText passwordInput = null;
	/**
	 * After construction this holds only the second of the two chain images; the first stays
	 * reachable only through the view hierarchy.
	 */
	private ImageView chainView = null;
	private TextView serverLabel = null;
	private Button_MMO2 loginButton = null;
	private Button_MMO2 registerButton = null;
	private Button_MMO2 cancelButton = null;
	private BorderTextView serverTitle = null;
	private BorderTextView accountTitle = null;
	private BorderTextView passwordTitle = null;
	private ImageView mapButton = null;
	private ImageView infoButton = null;
	private Button_MMO2 rememberButton = null;
	private TextView textLabel = null;
	private ImageView dividerImage = null;
	/**
	 * Text shown after AndroidText.serverPrefix in serverLabel; stays the R.string.NONE text
	 * unless both a server area and a selected server name are set.
	 */
	String serverName;
	/**
	 * Copied from Common.savePassword at construction; it decides whether the password box is
	 * prefilled and whether the remember toggle starts selected.
	 */
	boolean refreshFlag;
	/**
	 * Server table from the last loadServerList call; null before that call or when
	 * TableView.create returns null.
	 */
	TableView table;

	/**
	 * 定制登陆按钮 StateListDrawable
	 */
	StateListDrawable stateDrawableA = null;
	/**
	 * 定制注册按钮 StateListDrawable
	 */
	StateListDrawable stateDrawableB = null;
	/**
	 * 定制取消按钮 StateListDrawable
	 */
	StateListDrawable stateDrawableC = null;
	/**
	 * 定制记住按钮 StateListDrawable
	 */
	StateListDrawable stateDrawableD = null;

	/**
	 * When World.enableFlag is set, World.boundAccount wins over whatever was typed; the null
	 * check covers the released state, where an empty string comes back.
	 */
	public final String getAccount() {

		if (accountInput != null) {
			if (World.enableFlag)
				return World.boundAccount;
			else
				return accountInput.getText().toString();
		}
		return "";
	}
	
	/**
	 * Only valid before release, since release nulls accountInput and setText would then throw a
	 * NullPointerException.
	 */
	public final void setAccount(String account) {
		accountInput.setText(account);
	}

	/**
	 * Returns the typed characters, not the masked dots shown on screen; gives an empty string
	 * once released.
	 */
	public final String getPassword() {
		if (passwordInput != null) {

			return passwordInput.getText().toString();

		}
		return "";
	}
	
	/**
	 * Like setAccount, this throws a NullPointerException if called after release.
	 */
	public final void setPassword(String password) {
		passwordInput.setText(password);
	}

	/**
	 * Only clears references held by this class; the child views themselves stay attached to the
	 * layout, and the getters fall back to empty strings afterwards.
	 */
	@Override
	public final void release() {
		layoutParams = null;
		accountInput = null;
		passwordInput = null;
		chainView = null;
		serverLabel = null;
		loginButton = null;
		registerButton = null;
		cancelButton = null;
		serverTitle = null;
		accountTitle = null;
		passwordTitle = null;
		stateDrawableA = null;
		stateDrawableB = null;
		stateDrawableC = null;
		stateDrawableD = null;

	}

	/**
	 * Paints nothing itself; everything visible comes from the child views added in the
	 * constructor.
	 */
	@Override
	public final void draw(Canvas canvas, int deltaX, int deltaY, Paint paint) {

	}

	@Override
	public final void onHide() {

	}

	@Override
	public final void onShow() {

	}



	/**
	 * Children are added back to front, so later ones overlap earlier ones; the full-screen
	 * background image therefore goes first.
	 */
	public LoginView(Context context, short screenId) {
		super(context, screenId);
		serverName = Common.getString(R.string.NONE);
		MainView.enabled = true;
		// The server name is rebuilt only when both area and name are non-empty; for example, area
		// "A" and server "East(New)" give "AEast".
		if (Common.serverArea != null && !Common.serverArea.equals("") && Common.selectedServerName != null
				&& !Common.selectedServerName.equals("")) {
			int wl = 0;
			String strtmp = "";
			// drop the part of the server name starting at '('
			wl = Common.selectedServerName.indexOf('(');
			strtmp = Common.selectedServerName;
			// wl > 0 leaves alone a name that begins with '(' (trimming would empty it) as well as
			// a name with no bracket at all (wl is -1).
			if (wl > 0 && wl < Common.selectedServerName.length())
				strtmp = Common.selectedServerName.substring(0, Common.selectedServerName.indexOf('('));
			serverName = Common.serverArea + strtmp;

		}
		refreshFlag = Common.savePassword;

		String serverText = AndroidText.serverPrefix + serverName;
		Paint paint = new Paint();
		stateDrawableA = new StateListDrawable();
		stateDrawableB = new StateListDrawable();

		stateDrawableC = new StateListDrawable();

		stateDrawableD = new StateListDrawable();

		// The background covers the whole screen from the origin and is clickable too, routed to
		// BackgroundClickListener.
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.bg);
		imageView.setOnClickListener(new BackgroundClickListener(this));
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, ViewDraw.screenHeight,
				0, 0);
		addView(imageView, layoutParams);

		ViewDraw.addBackgroundViewsOptional(context, this, true);
		infoButton = new ImageView(context);
		infoButton.setImageResource(R.drawable.but_8_1);
		infoButton.setOnClickListener(new InfoClickListener(this));
		// Square info button, 44/320 of the width per side (66 px on a 480-px-wide screen), at the
		// left edge.
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 44 / 320,
				ViewDraw.screenWidth * 44 / 320, 0, ViewDraw.screenWidth * 3 / 320);
		addView(infoButton, layoutParams);

		paint.setTextSize(Common.titleTextSize);
		// The title is centred by taking half its measured width from ViewDraw.centerX, so the
		// paint must hold the title size before it is measured.
		int twl = ViewDraw.getTextWidth(AndroidText.loginTitle, paint);
		int thl = ViewDraw.getTextHeight(AndroidText.loginTitle, paint);
		serverTitle = new BorderTextView(context, (short) 4, 0, 0x00ffffff);

		serverTitle.setBorderText(AndroidText.loginTitle);
		serverTitle.setBorderTextSize(Common.titleTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.centerX - twl / 2,
				ViewDraw.screenWidth * 13 / 320);
		addView(serverTitle, layoutParams);

		InputFilter[] accountLengthFilter = new InputFilter[1];
		accountLengthFilter[0] = new InputFilter.LengthFilter(20);

		accountInput = new EditText(context);
		accountInput.setSingleLine();
		accountInput
				.setBackgroundResource(R.drawable.inputbox_02);
		// The 95-unit left padding pushes typed text past accountTitle: the label starts at x 66
		// and the box at 46, so text begins at 141 design units.
		accountInput.setPadding(ViewDraw.screenWidth * 95 / 320, ViewDraw.screenWidth * 6 / 320,
				ViewDraw.screenWidth * 8 / 320, ViewDraw.screenWidth * 8 / 320);
		accountInput.setHint(AndroidText.accountHint);

		// Prefilled from World.accountName; the password box is filled only when refreshFlag is
		// set, a few steps below.
		accountInput.setText(World.accountName);
		accountInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.inputTextSize);
		// On a 480-px-wide screen the box is 345 by 67 px (67.5 truncated by integer division) and
		// sits at (69, 114).
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 230 / 320,
				ViewDraw.screenWidth * 45 / 320, ViewDraw.screenWidth * 46 / 320,
				ViewDraw.screenWidth * 76 / 320);
		addView(accountInput, layoutParams);

		accountTitle = new BorderTextView(context, (short) 3, 0,
				0xffffff);

		accountTitle.setBorderText(AndroidText.accountHint);

		accountTitle.setBorderTextSize(Common.labelTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 66 / 320,
				ViewDraw.screenWidth * 88 / 320);
		addView(accountTitle, layoutParams);

		passwordInput = new EditText(context);
		passwordInput
				.setBackgroundResource(R.drawable.inputbox_02);
		passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.inputTextSize);
		passwordInput.setPadding(ViewDraw.screenWidth * 95 / 320, ViewDraw.screenWidth * 6 / 320,
				ViewDraw.screenWidth * 8 / 320, ViewDraw.screenWidth * 8 / 320);
		passwordInput.setSingleLine();
		passwordInput.setTransformationMethod(new PasswordTransformationMethod());
		passwordInput.setHint(AndroidText.passwordHint);
		// The saved password comes from World.accountTag and is loaded only when password saving
		// was enabled.
		if (refreshFlag) {
			passwordInput.setText(World.accountTag);
		}
		// Same size as the account box, 51 design units lower (y 127 against 76).
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 230 / 320,
				ViewDraw.screenWidth * 45 / 320, ViewDraw.screenWidth * 46 / 320,
				ViewDraw.screenWidth * 127 / 320);

		addView(passwordInput, layoutParams);

		passwordTitle = new BorderTextView(context, (short) 3, 0,
				0xffffff);
		passwordTitle.setBorderText(AndroidText.passwordHint);

		passwordTitle.setBorderTextSize(Common.labelTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 66 / 320,
				ViewDraw.screenWidth * 139 / 320);
		addView(passwordTitle, layoutParams);

		// This view is created every time but added to the layout only when Common.serverCount
		// exceeds 1 and BtteryInfo.level exceeds 10.
		mapButton = new ImageView(context);
		mapButton.setImageResource(R.drawable.map_down_1);
		mapButton.setOnClickListener(new MapClickListener(this));
		layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 250 / 320,
				ViewDraw.screenWidth * 83 / 320);
		// only offered when there is more than one server
		if (Common.serverCount > 1 && BtteryInfo.level > 10)
			addView(mapButton, layoutParams);

		// Two chain images at x 50 and x 266 span y 113 to 133, bridging the gap between the
		// account box (ends at 121) and the password box (starts at 127).
		chainView = new ImageView(context);
		chainView.setImageResource(R.drawable.chain_1);
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 7 / 320,
				ViewDraw.screenWidth * 20 / 320, ViewDraw.screenWidth * 50 / 320,
				ViewDraw.screenWidth * 113 / 320);
		addView(chainView, layoutParams);

		chainView = new ImageView(context);
		chainView.setImageResource(R.drawable.chain_1);
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 7 / 320,
				ViewDraw.screenWidth * 20 / 320, ViewDraw.screenWidth * 266 / 320,
				ViewDraw.screenWidth * 113 / 320);
		addView(chainView, layoutParams);

		// The toggle starts selected when refreshFlag is set. The selected state is added before
		// the plain enabled state because StateListDrawable uses the first entry that matches.
		rememberButton = new Button_MMO2(context);
		rememberButton.setSelected(refreshFlag);
		stateDrawableD.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));

		stateDrawableD.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.choice_s_2));
		rememberButton.setBackgroundDrawable(stateDrawableD);
		rememberButton.setOnClickListener(new RememberClickListener(this));
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 26 / 320,
				ViewDraw.screenWidth * 24 / 320, ViewDraw.screenWidth * 48 / 320,
				ViewDraw.screenWidth * 185 / 320);
		addView(rememberButton, layoutParams);
		textLabel = new TextView(context);
		textLabel.setTextColor(Color.rgb(52, 30, 40));
		textLabel.setText(AndroidText.rememberText);
		textLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.smallTextSize);

		layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 79 / 320,
				ViewDraw.screenWidth * 188 / 320);
		addView(textLabel, layoutParams);

		serverLabel = new TextView(context);
		serverLabel.setText(serverText);
		serverLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.smallTextSize);

		paint.setTextSize(Common.smallTextSize);

		// The server label is centred like the title, using its width measured at the small text
		// size set just above.
		int re = ViewDraw.getTextWidth(serverText, paint);

		serverLabel.setTextColor(Color.rgb(52, 30, 40));
		serverLabel.setSingleLine();
		// Its top sits one full screen width down (320 of 320 design units).
		layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.centerX - re / 2,
				ViewDraw.screenWidth * 320 / 320);

		addView(serverLabel, layoutParams);
		dividerImage = new ImageView(context);
		dividerImage.setImageResource(R.drawable.bg_d);
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 216 / 320,
				ViewDraw.screenWidth * 18 / 320, ViewDraw.screenWidth * 58 / 320,
				ViewDraw.screenWidth * 342 / 320);
		addView(dividerImage, layoutParams);

		loginButton = new Button_MMO2(context);
		paint.setTextSize(Common.buttonTextSize);
		int lgl = ViewDraw.getTextWidth(AndroidText.loginText, paint);
		int lg2 = ViewDraw.getTextHeight(AndroidText.loginText, paint);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.button_03_1);
		bitmap.getWidth();
		bitmap.getHeight();
		// wl and hl centre the measured text in the 218-by-32-unit button. On a 480-px-wide screen
		// with text 60 px wide and 20 px high: wl = (327 - 60) / 2 = 133 and hl = (48 + 20) / 2 =
		// 34.
		int wl = (ViewDraw.screenWidth * 218 / 320 - lgl) / 2;
		int hl = (ViewDraw.screenWidth * 32 / 320 + lg2) / 2;
		loginButton.setLabel(wl, hl - 2, AndroidText.loginText, 3, 0, 0xffffff, Common.buttonTextSize, true);
		// The pressed entry comes before the plain enabled one, so the pressed image shows while
		// the button is touched.
		stateDrawableA.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.button_03_1_2));

		stateDrawableA.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.button_03_1));
		loginButton.setBackgroundDrawable(stateDrawableA);
		loginButton.setOnClickListener(new LoginClickListener(this));
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 218 / 320,
				ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth * 55 / 320,
				ViewDraw.screenWidth * 219 / 320);
		addView(loginButton, layoutParams);

		// Register and cancel share the 98-unit button_02 art and sit on one row at y 257, at x 55
		// and 174. Together they span about the same 55 to 273 range as the login button.
		registerButton = new Button_MMO2(context);
		paint.setTextSize(Common.labelTextSize);
		twl = ViewDraw.getTextWidth(AndroidText.registerText, paint);
		thl = ViewDraw.getTextHeight(AndroidText.registerText, paint);
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.button_02);
		bitmap.getWidth();
		bitmap.getHeight();
		// Same centring as the login label, but with the label text size, in a 98-unit-wide
		// button.
		wl = (ViewDraw.screenWidth * 98 / 320 - twl) / 2;
		hl = (ViewDraw.screenWidth * 32 / 320 + thl) / 2;
		registerButton.setLabel(wl, hl - 2, AndroidText.registerText, 3, 0, 0xffffff, Common.labelTextSize, true);
		registerButton.setOnClickListener(new RegisterClickListener(this));
		stateDrawableB.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.button_02_2));

		stateDrawableB.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.button_02));
		registerButton.setBackgroundDrawable(stateDrawableB);

		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 98 / 320,
				ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth * 55 / 320,
				ViewDraw.screenWidth * 257 / 320);
		addView(registerButton, layoutParams);

		cancelButton = new Button_MMO2(context);
		paint.setTextSize(Common.labelTextSize);
		twl = ViewDraw.getTextWidth(AndroidText.cancelText, paint);
		thl = ViewDraw.getTextHeight(AndroidText.cancelText, paint);
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.button_02);
		bitmap.getWidth();
		bitmap.getHeight();

		wl = (ViewDraw.screenWidth * 98 / 320 - twl) / 2;
		hl = (ViewDraw.screenWidth * 32 / 320 + thl) / 2;
		cancelButton.setLabel(wl, hl - 2, AndroidText.cancelText, 3, 0, 0xffffff, Common.labelTextSize, true);
		cancelButton.setOnClickListener(new CancelClickListener(this));

		stateDrawableC.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.button_02_2));
		stateDrawableC.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.button_02));
		cancelButton.setBackgroundDrawable(stateDrawableC);

		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 98 / 320,
				ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth * 174 / 320,
				ViewDraw.screenWidth * 257 / 320);
		addView(cancelButton, layoutParams);

	}

	/**
	 * Reports the flag copied from Common.savePassword when the view was built.
	 */
	public final boolean isRefresh() {
		return refreshFlag;
	}

	/**
	 * Copies the first Common.serverCount entries of Common.serverNames, which must hold at least
	 * that many or the loop throws; a count of zero still builds a table with an empty list.
	 */
	public final void loadServerList(Context context) {

		Vector vList = new Vector();
		int serverNum = Common.serverCount;
		if (serverNum >= 0) {

			String[] severNames = new String[serverNum];
			for (int i = 0; i < serverNum; i++) {
				severNames[i] = Common.serverNames[i];
				vList.addElement(severNames[i]);
			}

			String[] severTemp = new String[vList.size()];
			vList.copyInto(severTemp);
			table = TableView.create(context, (short) 11, severTemp, true,
					AndroidText.accountHint, null);
			if (table != null) {

				// Row callbacks go to MainActivity.mainView. The table is passed to
				// MainView.uiHandler2 as message 50, so it is shown later, when that handler's
				// looper processes the message.
				table.setCallback(MainActivity.mainView);
				Message message = MainView.uiHandler2.obtainMessage(50, table);
				MainView.uiHandler2.sendMessage(message);
				// The extras receive the same name array used for the rows.
				table.setExtras(severTemp);

			}

		}
	}

}
