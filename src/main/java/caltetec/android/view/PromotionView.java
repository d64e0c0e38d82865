package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.World;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.AndroidText;

/**
 * Promotion-code dialog. The promotion-code button and the code input with its send button share
 * the spot at (110,70). Their battleCode tests (> 5 against < 6) never both hold, so at most one
 * of them is shown.
 */
public final class PromotionView extends MMO2LayOut
{
  /**
   * Static so getPassword can read it without an instance. Each new MenuController replaces it, so
   * only the latest dialog's field is read.
   */
  private static EditText passwordField = null;
  private static String savedText = null;
  /**
   * Must be set before buildEntryRows runs, because refresh reads its length with no null
   * check.
   */
  public static String[] promotionItems = null;
  public static String code = null;
  private static byte flags = 0;
  public static boolean redeemed = false;
  private StateListDrawable firstBackground = null;
  private Button_MMO2 firstButton = null;
  private StateListDrawable secondBackground = null;
  private Button_MMO2 secondButton = null;
  private AbsoluteLayout layout = null;
  private MMO2LayOut overlay = null;
  private AbsoluteLayout.LayoutParams params = null;
  private AbsoluteLayout rootLayout = null;
  private Context context;
  private CheckClickListener listener3;

  public PromotionView(Context paramContext, short type)
  {
    super(paramContext, type);
    this.context = paramContext;
    this.layout = new AbsoluteLayout(this.context);
    // MATCH_PARENT on both axes at (0,0), so the inner layout covers the whole dialog.
    this.params = new AbsoluteLayout.LayoutParams(-1, -1, 0, 0);
    this.addView(this.layout, this.params);
    this.listener3 = new CheckClickListener(this);
    Paint localPaint = new Paint();
    this.firstBackground = new StateListDrawable();
    this.firstButton = new Button_MMO2(this.context);
    localPaint.setTextSize(18.0F);
    int i = ViewDraw.getTextWidth(AndroidText.registerText, localPaint);
    int j = ViewDraw.getTextHeight(AndroidText.registerText, localPaint);
    // The bitmap is decoded only to measure it, so the label can be placed inside the button art.
    Bitmap localBitmap1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.button_02);
    int k = localBitmap1.getWidth();
    int m = localBitmap1.getHeight();
    // The label offset comes from the width of UiText.register and the bitmap size. For example, a
    // 108 px bitmap and 60 px text give (108-60)/2-2 = 22.
    this.firstButton.setLabel((k - i) / 2 - 2, (j + m) / 2 - 2, AndroidText.getPromotionCode, 2, 0, 16777215, 18, true);
    this.firstButton.setOnClickListener(new CommandClickListener39(this));
    // The pressed state must be added before the plain enabled state. StateListDrawable uses the
    // first state set that matches, and ENABLED also matches a pressed view.
    this.firstBackground.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.button_02_2));
    this.firstBackground.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.button_02));
    this.firstButton.setBackgroundDrawable(this.firstBackground);
    this.params = new AbsoluteLayout.LayoutParams(108, 32, 110, 70);
    if (World.player.category > 5)
      this.layout.addView(this.firstButton, this.params);
    TextView localTextView1 = new TextView(this.context);
    localTextView1.setText(AndroidText.promotionCode);
    localTextView1.setTextColor(-16777216);
    localTextView1.setTextSize(14.0F);
    // Both captions are added to the dialog itself, not to the inner layout, so they always show
    // whatever the battleCode is.
    this.params = new AbsoluteLayout.LayoutParams(-2, -2, 16, 110);
    this.addView(localTextView1, this.params);
    TextView localTextView2 = new TextView(this.context);
    localTextView2.setText(AndroidText.state);
    localTextView2.setTextColor(-16777216);
    localTextView2.setTextSize(14.0F);
    this.params = new AbsoluteLayout.LayoutParams(-2, -2, 265, 110);
    this.addView(localTextView2, this.params);
    passwordField = new EditText(this.context);
    passwordField.setBackgroundResource(R.drawable.input_pw);
    passwordField.setPadding(5, 6, 8, 8);
    passwordField.setSingleLine();
    passwordField.setHint(AndroidText.enterPromotionCode);
    // 3 is Gravity.LEFT.
    passwordField.setGravity(3);
    this.params = new AbsoluteLayout.LayoutParams(110, 35, 110, 70);
    // The code input and send button are only offered below level 6 and before a code is redeemed
    if ((World.player.category < 6) && (!redeemed))
      this.layout.addView(passwordField, this.params);
    this.secondBackground = new StateListDrawable();
    this.secondButton = new Button_MMO2(this.context);
    localPaint.setTextSize(18.0F);
    int i2 = ViewDraw.getTextWidth(AndroidText.registerText, localPaint);
    int i3 = ViewDraw.getTextHeight(AndroidText.registerText, localPaint);
    Bitmap localBitmap2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.button_02);
    int i4 = localBitmap2.getWidth();
    int i5 = localBitmap2.getHeight();
    this.secondButton.setLabel((i4 - i2) / 2 + 22, (i3 + i5) / 2 - 2, Common.getString(R.string.CMD_SEND), 2, 0, 16777215, 18, true);
    this.secondButton.setOnClickListener(new CommandClickListener41(this));
    this.secondBackground.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.button_02_2));
    this.secondBackground.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.button_02));
    this.secondButton.setBackgroundDrawable(this.secondBackground);
    // The send button sits 50 px below the input field, in the same column.
    this.params = new AbsoluteLayout.LayoutParams(108, 32, 110, 120);
    if ((World.player.category < 6) && (!redeemed))
      this.layout.addView(this.secondButton, this.params);
  }

  /**
   * Returns an empty string until some MenuController has been built.
   */
  public static String getText()
  {
    if (passwordField == null)
      return "";
    return passwordField.getText().toString();
  }

  @Override
  public final void update()
  {
  }

  /**
   * Draws nothing; everything visible is a child view.
   */
  @Override
  public final void draw(Canvas paramCanvas, int paramInt1, int paramInt2, Paint paramPaint)
  {
  }

  @Override
  public final void release()
  {
  }

  /**
   * Adds one row per entry on a 30 px pitch starting at y=135, with the status label 5 px lower.
   * For example, entry 2 goes at y=195 and its label at y=200. Even rows use list_2_2 and odd rows
   * use list_2_1. Each call adds new views without removing earlier ones. An empty array adds
   * nothing.
   */
  public final void refresh()
  {
    int i = promotionItems.length;
    for (int j = 0; j < i; j++)
    {
      StateListDrawable localStateListDrawable = new StateListDrawable();
      if (j % 2 == 0)
      {
        localStateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.list_2_3));
        localStateListDrawable.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.list_2_2));
      }
      else
      {
        localStateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.list_2_3));
        localStateListDrawable.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.list_2_1));
      }
      TextView localTextView1 = new TextView(this.context);
      localTextView1.setText(promotionItems[j]);
      localTextView1.setTextColor(-16777216);
      localTextView1.setTextSize(14.0F);
      localTextView1.setBackgroundDrawable(localStateListDrawable);
      localTextView1.setPadding(10, 5, -5, 0);
      this.params = new AbsoluteLayout.LayoutParams(308, -2, 6, j * 30 + 135);
      this.addView(localTextView1, this.params);
      TextView localTextView2 = new TextView(this.context);
      localTextView2.setText(AndroidText.notUse);
      localTextView2.setTextColor(-16777216);
      localTextView2.setTextSize(14.0F);
      this.params = new AbsoluteLayout.LayoutParams(-2, -2, 259, j * 30 + 140);
      this.addView(localTextView2, this.params);
    }
  }
}
