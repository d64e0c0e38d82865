/*
 * Builds a dialog with two single-line text fields and an action button over a full-screen
 * background, each child placed at absolute pixel coordinates on an AbsoluteLayout. Clicks go to
 * three listener objects that each receive this panel, and they can read the field contents
 * through getName and getPassword. drawPanel, update and release are empty, so the panel shows
 * only its child views and holds nothing to free.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import caltetec.android.game.Screen;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.UiText;

public final class LoginPanel2 extends HitTestLayout
{
  /**
   * Reassigned to a fresh LayoutParams before every addView, because each child keeps the params
   * object it was added with.
   */
  private AbsoluteLayout.LayoutParams layoutParams;
  private EditText nameEdit;
  private EditText passwordEdit;
  LoginPanel2 self;

  @Override
  public final void release()
  {
  }

  public LoginPanel2(Context context)
  {
    super(context, (short) 76);
    this.layoutParams = null;
    this.nameEdit = null;
    this.passwordEdit = null;
    this.self = this;
    ImageView contentView = new ImageView(context);
    contentView.setImageResource(R.drawable.bg);
    contentView.setOnClickListener(new ClearCacheClickListener(this));
    // The background covers the whole screen and has its own click listener, so a tap on any area
    // not covered by another child reaches it.
    this.layoutParams = new AbsoluteLayout.LayoutParams(Screen.screenWidth, Screen.screenHeight, 0, 0);
    addView(contentView, this.layoutParams);
    Screen.layoutDialog(context, this, true);
    OutlinedText header = new OutlinedText(context, 4, 0, 16777215);
    header.setText(UiText.loginForgetPassword);
    header.baseline = 20;
    header.paint.setTextSize(header.baseline);
    // -2 is WRAP_CONTENT; the header starts 40 pixels left of the screen centre, 13 pixels from
    // the top.
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, Screen.halfScreenWidth - 40, 13);
    addView(header, this.layoutParams);
    ImageView close = new ImageView(context);
    close.setImageResource(R.drawable.but_8_1);
    close.setOnClickListener(new LogoutClickListener(this));
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 0, 3);
    addView(close, this.layoutParams);
    InputFilter[] filters = new InputFilter[1];
    // Only the name field gets this 20-character cap; the second field is given no length filter.
    filters[0] = new InputFilter.LengthFilter(20);
    this.nameEdit = new EditText(context);
    this.nameEdit.setSingleLine();
    this.nameEdit.setBackgroundResource(R.drawable.inputbox_02);
    // The 95-pixel left padding keeps typed text clear of the label drawn inside the box: the
    // label sits at x 66, which is 20 pixels into a field that starts at x 46.
    this.nameEdit.setPadding(95, 6, 8, 8);
    this.nameEdit.setFilters(filters);
    this.nameEdit.setHint(UiText.accountId);
    // Prefilled with the account name held by ServerProtocol, so a returning user sees it already
    // entered.
    this.nameEdit.setText(ServerProtocol.accountName);
    this.layoutParams = new AbsoluteLayout.LayoutParams(230, 45, 46, 76);
    addView(this.nameEdit, this.layoutParams);
    OutlinedText nameText = new OutlinedText(context, 3, 0, 16777215);
    nameText.setText(UiText.accountId);
    nameText.baseline = 16;
    nameText.paint.setTextSize(nameText.baseline);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 66, 88);
    addView(nameText, this.layoutParams);
    this.passwordEdit = new EditText(context);
    this.passwordEdit.setBackgroundResource(R.drawable.inputbox_02);
    // Same background and padding as the name field; its label is placed at y 139, 12 pixels below
    // this field's top at 127, matching the 76-to-88 offset used above.
    this.passwordEdit.setPadding(95, 6, 8, 8);
    this.passwordEdit.setSingleLine();
    this.passwordEdit.setHint(UiText.eMail);
    this.layoutParams = new AbsoluteLayout.LayoutParams(230, 45, 46, 127);
    addView(this.passwordEdit, this.layoutParams);
    OutlinedText pasText = new OutlinedText(context, 3, 0, 16777215);
    pasText.setText(UiText.eMail);
    pasText.baseline = 16;
    pasText.paint.setTextSize(pasText.baseline);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 66, 139);
    addView(pasText, this.layoutParams);
    ImageView leftChain = new ImageView(context);
    leftChain.setImageResource(R.drawable.chain_1);
    // Both chain images sit at y 113, between the field tops at 76 and 127, and at x 50 and 266,
    // inside the 46-to-276 span the 230-pixel-wide fields cover.
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 50, 113);
    addView(leftChain, this.layoutParams);
    ImageView rightChain = new ImageView(context);
    rightChain.setImageResource(R.drawable.chain_1);
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 266, 113);
    addView(rightChain, this.layoutParams);
    TextView ok = new TextView(context);
    // -16777216 is opaque black (0xFF000000), and gravity 17 is CENTER.
    ok.setTextColor(-16777216);
    ok.setTextSize(16.0F);
    ok.setText(UiText.getNewPassword);
    ok.setGravity(17);
    // The pressed image is added first because StateListDrawable uses the first state set that
    // matches, and the plain ENABLED set would also match a pressed button.
    StateListDrawable drawable = new StateListDrawable();
    drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_03_1_2));
    drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_03_1));
    ok.setBackgroundDrawable(drawable);
    ok.setOnClickListener(new ServerLoginClickListener(this));
    // The 218-by-32 button starts at x 55, leaving it 9 pixels narrower on each side than the
    // fields above.
    this.layoutParams = new AbsoluteLayout.LayoutParams(218, 32, 55, 200);
    addView(ok, this.layoutParams);
  }

  public final String getName()
  {
    // Returns the field's current text, or an empty string if the field was never created.
    if (this.nameEdit != null)
    {
      String str = this.nameEdit.getText().toString();
      return str;
    }
    return "";
  }

  public final String getPassword()
  {
    if (this.passwordEdit != null)
    {
      // Returns whatever is typed in the second field, whose hint and label are UiText.eMail; an
      // empty string if it does not exist.
      String str = this.passwordEdit.getText().toString();
      return str;
    }
    return "";
  }

  @Override
  public final void drawPanel(Canvas canvas, int offsetX, int offsetY, Paint paint)
  {
  }

  @Override
  public final void update()
  {
  }
}
