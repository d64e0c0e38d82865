/*
 * Builds the login screen as an absolute layout at fixed pixel positions: a full-screen
 * background, a title, account and password fields prefilled from ServerProtocol, a
 * remember-password toggle, a last-login line and three labelled buttons. Each interactive child
 * gets its own listener object constructed with this panel, so those listeners can reach back into
 * it. Callers read the entered values with getAccount, getPassword and isRemember, and can open a
 * server list with showServerDialog, which posts the dialog through GameView.dialogHandler.
 * release drops most widget references, after which the getters return empty strings.
 */
package game.android.view;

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
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empire.utility.DeviceInfo;
import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.Screen;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.UiText;

public final class LoginPanel extends HitTestLayout {

    public LoginPanel( Context context ) {
        super( context, (short) 2 );

        // displayName keeps its field-initializer default (the localized NONE string, already
        // assigned before this body runs) unless both name fields are non-empty. Then it becomes
        // playerName followed by rawPlayerName cut before its first '('. For example, "Hero(3)"
        // gives index 4, so "Hero" is appended. A '(' at index 0 or none at all (-1) keeps the
        // whole raw name.
        if ( GameUtils.playerName != null && !GameUtils.playerName.equals( "" )
             && GameUtils.rawPlayerName != null && !GameUtils.rawPlayerName.equals( "" ) ) {
            int l = GameUtils.rawPlayerName.indexOf( '(' );

            String s = l <= 0 || l >= GameUtils.rawPlayerName.length()
                            ? GameUtils.rawPlayerName
                            : GameUtils.rawPlayerName.substring( 0, GameUtils.rawPlayerName.indexOf( '(' ) );

            displayName = GameUtils.playerName + s;
        }

        // The remembered state starts from the auto-login setting. It also decides below whether
        // the saved password is filled in and whether the toggle starts selected.
        remember = GameUtils.isAutoLogin;

        // Built once here, so the last-login line shows displayName as it stands at construction.
        String loginLastLogin = UiText.loginLastLogin + displayName;
        Paint paint = new Paint();
        loginDrawable = new StateListDrawable();
        registerDrawable = new StateListDrawable();
        cancelDrawable = new StateListDrawable();
        checkDrawable = new StateListDrawable();
        ImageView bg = new ImageView( context );
        bg.setImageResource( R.drawable.bg );
        bg.setOnClickListener( new LoginCloseClickListener( this ) );
        // One layoutParams field is reassigned before every addView, and each child keeps the
        // object it was added with; the arguments are width, height, x, y.
        layoutParams = new AbsoluteLayout.LayoutParams( Screen.width, Screen.height, 0, 0 );
        addView( bg, layoutParams );

        Screen.attachTo( context, this, true );

        backgroundButtonImage = new ImageView( context );
        backgroundButtonImage.setImageResource( R.drawable.but_8_1 );
        backgroundButtonImage.setOnClickListener( new TabThreeClickListener( this ) );
        // -2 is wrap-content for width and height, so these images take their drawable's size.
        layoutParams = new AbsoluteLayout.LayoutParams( -2, -2, 0, 3 );
        addView( backgroundButtonImage, layoutParams );
        paint.setTextSize( 20F );

        int tagWidth = Screen.measureWidth( UiText.loginTitle, paint );
        int tagHeight = Screen.measureHeight( UiText.loginTitle, paint );
        serverLabel = new LabelView( context, 4, 0, 0xffffff );
        serverLabel.setText( UiText.loginTitle );
        serverLabel.textSize = 20;
        serverLabel.paint.setTextSize( serverLabel.textSize );

        // Centres the title horizontally: with the text measured at size 20 as 120 px and centerX
        // 160, x becomes 100. The label is set to the same size so its drawn width matches the
        // measured one.
        layoutParams = new AbsoluteLayout.LayoutParams( -2, -2, Screen.centerX - tagWidth / 2, 13 );
        addView( serverLabel, layoutParams );

        InputFilter inputFilter[] = new InputFilter[] { new InputFilter.LengthFilter( 20 ) };
        accountField = new EditText( context );
        accountField.setSingleLine();
        accountField.setBackgroundResource( R.drawable.inputbox_02 );
        accountField.setPadding( 95, 6, 8, 8 );

        accountField.setHint( UiText.accountId );
        // Prefilled with the stored account name. The field is 230x45 at (46,76), and the left
        // padding of 95 leaves room for accountLabel placed over it at (66,88).
        accountField.setText( ServerProtocol.accountName );
        layoutParams = new AbsoluteLayout.LayoutParams( 230, 45, 46, 76 );
        addView( accountField, layoutParams );

        accountLabel = new LabelView( context, 3, 0, 0xffffff );
        accountLabel.setText( UiText.accountId );
        accountLabel.textSize = 16;
        accountLabel.paint.setTextSize( accountLabel.textSize );
        layoutParams = new AbsoluteLayout.LayoutParams( -2, -2, 66, 88 );
        addView( accountLabel, layoutParams );

        passwordField = new EditText( context );
        passwordField.setBackgroundResource( R.drawable.inputbox_02 );

        passwordField.setPadding( 95, 6, 8, 8 );
        passwordField.setSingleLine();
        passwordField.setTransformationMethod( new PasswordTransformationMethod() );
        passwordField.setHint( UiText.password );
        // The stored password is restored only when remember is on; otherwise the field starts
        // empty with its hint.
        if ( remember )
            passwordField.setText( ServerProtocol.accountPassword );

        layoutParams = new AbsoluteLayout.LayoutParams( 230, 45, 46, 127 );
        addView( passwordField, layoutParams );

        passwordLabel = new LabelView( context, 3, 0, 0xffffff );
        passwordLabel.setText( UiText.password );
        passwordLabel.textSize = 16;
        passwordLabel.paint.setTextSize( passwordLabel.textSize );
        layoutParams = new AbsoluteLayout.LayoutParams( -2, -2, 66, 139 );
        addView( passwordLabel, layoutParams );

        mapButtonImage = new ImageView( context );
        mapButtonImage.setImageResource( R.drawable.map_down_1 );
        mapButtonImage.setOnClickListener( new TabFourClickListener( this ) );
        layoutParams = new AbsoluteLayout.LayoutParams( -2, -2, 250, 83 );

        // The map button is created with its listener in every case, but it is added only when
        // more than one server is selected and the device level is above 10; otherwise it never
        // appears.
        if ( GameUtils.selectedServer > 1 && DeviceInfo.level > 10 )
            addView( mapButtonImage, layoutParams );

        chainLeftImage = new ImageView( context );
        chainLeftImage.setImageResource( R.drawable.chain_1 );
        layoutParams = new AbsoluteLayout.LayoutParams( -2, -2, 50, 113 );
        addView( chainLeftImage, layoutParams );
        // chainLeftImage is reused for the second chain at x 266, so after construction the field
        // refers only to the right-hand image.
        chainLeftImage = new ImageView( context );
        chainLeftImage.setImageResource( R.drawable.chain_1 );
        layoutParams = new AbsoluteLayout.LayoutParams( -2, -2, 266, 113 );
        addView( chainLeftImage, layoutParams );

        rememberCheckBox = new LabelButton( context );
        // Selection mirrors remember, and checkDrawable swaps between the two choice images on the
        // selected state.
        rememberCheckBox.setSelected( remember );

        checkDrawable.addState( View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable( R.drawable.choice_s_1 ) );
        checkDrawable.addState( View.ENABLED_STATE_SET, getResources().getDrawable( R.drawable.choice_s_2 ) );
        rememberCheckBox.setBackgroundDrawable( checkDrawable );
        rememberCheckBox.setOnClickListener( new ToggleSelectedClickListener( this ) );
        layoutParams = new AbsoluteLayout.LayoutParams( 26, 24, 48, 185 );
        addView( rememberCheckBox, layoutParams );
        rememberText = new TextView( context );
        rememberText.setTextColor( Color.rgb( 52, 30, 40 ) );
        rememberText.setText( UiText.loginSave );
        layoutParams = new AbsoluteLayout.LayoutParams( -2, -2, 79, 188 );
        addView( rememberText, layoutParams );
        titleText = new TextView( context );
        titleText.setText( loginLastLogin );
        titleText.setTextSize( 15F );

        paint.setTextSize( 15F );
        int textWidth = Screen.measureWidth( loginLastLogin, paint );
        titleText.setTextColor( Color.rgb( 52, 30, 40 ) );
        titleText.setSingleLine();
        // Centres the last-login line while reserving 40 px: text 200 px wide on a 320 px screen
        // gives x = (320 - 200 - 40) / 2 = 40. The paint is set to 15 first to match the view's
        // text size.
        layoutParams = new AbsoluteLayout.LayoutParams( -2, -2, ( Screen.width - textWidth - 40 ) / 2, 320 );
        addView( titleText, layoutParams );
        decorImage = new ImageView( context );
        decorImage.setImageResource( R.drawable.bg_d );
        layoutParams = new AbsoluteLayout.LayoutParams( -2, -2, 58, 342 );
        addView( decorImage, layoutParams );
        loginButton = new LabelButton( context );
        paint.setTextSize( 18F );
        tagWidth = Screen.measureWidth( UiText.loginButton, paint );
        tagHeight = Screen.measureHeight( UiText.loginButton, paint );

        // The bitmap is decoded only to read its size for placing the caption. Caption x centres
        // the text, and y is the midpoint of bitmap height plus text height, used as a baseline
        // and raised 2 px. For a 218x32 bitmap with 72x18 text, the caption goes at (73, 23).
        Bitmap bitmap = BitmapFactory.decodeResource( getResources(), R.drawable.button_03_1 );

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int labelX = ( bitmapWidth - tagWidth ) / 2;
        int labelY = ( bitmapHeight + tagHeight ) / 2;
        loginButton.addItem( labelX, labelY - 2, UiText.loginButton, 3, 0, 0xffffff, 18, true );
        // Pressed is added before plain enabled because StateListDrawable picks the first matching
        // set; reversed, the pressed image would never show.
        loginDrawable.addState( View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable( R.drawable.button_03_1_2 ) );
        loginDrawable.addState( View.ENABLED_STATE_SET, getResources().getDrawable( R.drawable.button_03_1 ) );
        loginButton.setBackgroundDrawable( loginDrawable );
        loginButton.setOnClickListener( new TabZeroClickListener( this ) );
        layoutParams = new AbsoluteLayout.LayoutParams( 218, 32, 55, 219 );
        addView( loginButton, layoutParams );

        registerButton = new LabelButton( context );
        paint.setTextSize( 16F );
        tagWidth = Screen.measureWidth( UiText.loginChangeServer, paint );
        tagHeight = Screen.measureHeight( UiText.loginChangeServer, paint );
        bitmap = BitmapFactory.decodeResource( getResources(), R.drawable.button_02 );
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        labelX = ( bitmapWidth - tagWidth ) / 2;
        labelY = ( bitmapHeight + tagHeight ) / 2;
        registerButton.addItem( labelX, labelY - 2, UiText.loginChangeServer, 3, 0, 0xffffff, 16, true );
        registerButton.setOnClickListener( new TabOneClickListener( this ) );
        registerDrawable.addState( View.PRESSED_ENABLED_STATE_SET, getResources()
                .getDrawable( R.drawable.button_02_2 ) );
        registerDrawable.addState( View.ENABLED_STATE_SET, getResources().getDrawable( R.drawable.button_02 ) );
        registerButton.setBackgroundDrawable( registerDrawable );
        // The register and cancel buttons share one row at y 257, each 98 px wide, at x 55 and
        // 174. Both use the button_02 images and size-16 captions.
        layoutParams = new AbsoluteLayout.LayoutParams( 98, 32, 55, 257 );
        addView( registerButton, layoutParams );
        cancelButton = new LabelButton( context );
        paint.setTextSize( 16F );
        tagWidth = Screen.measureWidth( UiText.loginForgetPassword, paint );
        tagHeight = Screen.measureHeight( UiText.loginForgetPassword, paint );
        bitmap = BitmapFactory.decodeResource( getResources(), R.drawable.button_02 );
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        labelX = ( bitmapWidth - tagWidth ) / 2;
        labelY = ( bitmapHeight + tagHeight ) / 2;
        cancelButton.addItem( labelX, labelY - 2, UiText.loginForgetPassword, 3, 0, 0xffffff, 16, true );
        cancelButton.setOnClickListener( new BackClickListener( this ) );
        cancelDrawable.addState( View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable( R.drawable.button_02_2 ) );
        cancelDrawable.addState( View.ENABLED_STATE_SET, getResources().getDrawable( R.drawable.button_02 ) );
        cancelButton.setBackgroundDrawable( cancelDrawable );
        layoutParams = new AbsoluteLayout.LayoutParams( 98, 32, 174, 257 );
        addView( cancelButton, layoutParams );
    }

    /**
     * Package-visible so classes in this package can read or change it; isRemember returns it
     * unchanged.
     */
    boolean remember;

    /**
     * Nulls widget and drawable references, but the views stay attached to the layout. Afterwards
     * getAccount and getPassword return "" because they check for null.
     */
    @Override
    public final void release() {
        layoutParams = null;
        accountField = null;
        passwordField = null;
        chainLeftImage = null;
        titleText = null;
        loginButton = null;
        registerButton = null;
        cancelButton = null;
        serverLabel = null;
        accountLabel = null;
        passwordLabel = null;
        loginDrawable = null;
        registerDrawable = null;
        cancelDrawable = null;
        checkDrawable = null;
    }

    /**
     * Takes the first selectedServer entries of serverPorts as the choices; for example,
     * selectedServer 3 lists serverPorts[0..2]. A value above the array length throws
     * ArrayIndexOutOfBoundsException, a negative one throws NegativeArraySizeException, and 0
     * gives an empty list. The dialog, tagged with MainActivity.mainView, is shown by posting
     * message 50 to GameView.dialogHandler and is kept in serverDialog.
     */
    public final void showServerDialog( Context context ) {
        Vector vector = new Vector();
        int i = GameUtils.selectedServer;
        String as[] = new String[i];
        for ( int j = 0; j < i; j++ ) {
            as[j] = GameUtils.serverPorts[j];
            vector.addElement( as[j] );
        }

        as = new String[vector.size()];
        // The values pass through the Vector into a new array with the same length and order.
        vector.copyInto( as );
        serverDialog = SelectionDialog.createSelectionDialog( context, (short) 11, as, true, UiText.accountId, null );
        if ( serverDialog != null ) {
            serverDialog.setTag( MainActivity.mainView );
            Message message = GameView.dialogHandler.obtainMessage( 50, serverDialog );
            GameView.dialogHandler.sendMessage( message );
            // Items are set after the message is queued, using the same array given at creation.
            serverDialog.setItems( as );
        }
    }

    /**
     * Draws nothing itself; every visual comes from the child views.
     */
    @Override
    public final void paintContent( Canvas canvas, int i, int j, Paint paint ) {
    }

    /**
     * Must run before release, since accountField is dereferenced without a null check.
     */
    public final void setAccount( String s ) {
        accountField.setText( s );
    }

    @Override
    public final void update() {
    }

    /**
     * Must run before release, since passwordField is dereferenced without a null check.
     */
    public final void setPassword( String s ) {
        passwordField.setText( s );
    }

    /**
     * With auto-login on, returns ServerProtocol.cityName instead of the typed text. With the
     * field released, returns an empty string.
     */
    public final String getAccount() {
        return accountField != null ? ( ServerProtocol.autoLogin ? ServerProtocol.cityName : accountField.getText()
                .toString() ) : "";
    }

    public final String getPassword() {
        return passwordField != null ? passwordField.getText().toString() : "";

    }

    public final boolean isRemember() {
        return remember;
    }

    private AbsoluteLayout.LayoutParams layoutParams;
    private EditText accountField;
    private EditText passwordField;
    private ImageView chainLeftImage; // 铁索桥
    private TextView titleText; // 上次登陆的用户名
    private LabelButton loginButton; // 登陆按钮
    private LabelButton registerButton; // 切换服务器按钮
    private LabelButton cancelButton; // 忘记密码按钮
    private LabelView serverLabel;
    private LabelView accountLabel; // 用户名标签
    private LabelView passwordLabel; // 密码标签
    private ImageView mapButtonImage;
    private ImageView backgroundButtonImage;
    private LabelButton rememberCheckBox;
    private TextView rememberText; // 记住密码复选框
    private ImageView decorImage; // 靠近文字的背景装饰

    /**
     * Assigned before the constructor body, so it is what the last-login line shows when either
     * stored name is null or empty.
     */
    private String displayName = GameUtils.getLocalizedString( R.string.NONE );

    private StateListDrawable loginDrawable; // 登陆按钮状态
    private StateListDrawable registerDrawable; // 切换服务器按钮状态
    private StateListDrawable cancelDrawable; // 忘记密码按钮状态
    private StateListDrawable checkDrawable; // 记住密码复选框状态
    /**
     * Last list built by showServerDialog; null until the first call and replaced on each one.
     */
    private SelectionDialog serverDialog;
    private static String accountNames[] = { "user01", "user02", "user03", "user04", "user05",
            "user06", "user07", "user08", "user09", "user10", "user11", "user12", "user13",
            "user14", "user15", "user16", "user17", "user18", "user19",
            "user20", "user21", "user22", "user23", "user24", "user25", "user26", "user27", "user28" };

}
