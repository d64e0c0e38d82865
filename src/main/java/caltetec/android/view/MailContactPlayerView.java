package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.Mail;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.AndroidText;

/**
 * Mail compose panel: an address line, one attachment with a quantity, two amount pairs (charge
 * and gift) and a body shown as a read-only preview. The body is typed in a separate overlay that
 * starts hidden.
 */
public final class MailContactPlayerView extends MMO2LayOut {
  Mail target;
  AbsoluteLayout mainLayout = null;
  EditText titleEdit = null;
  private ImageView actionButton = null;
  private TextView attachmentLabel = null;
  EditText quantityEdit = null;
  private EditText spareQuantityEdit = null;
  EditText chargeLeftEdit = null;
  EditText chargeRightEdit = null;
  private EditText spareChargeEdit = null;
  EditText giftLeftEdit = null;
  EditText giftRightEdit = null;
  AbsoluteLayout contentLayout = null;
  ScrollView contentScroll = null;
  EditText contentEdit = null;
  ScrollView bodyScroll = null;
  TextView bodyText = null;
  Item attachment = null;
  private String initialTitle = "";
  String mailTag = "";

  public MailContactPlayerView (Context context, short type) {
    super(context, type);
    initViews(context);
    return;
  }

  public MailContactPlayerView (Context context, short type, String newTitle) {
    super (context, type);
    this.initialTitle = newTitle;
    initViews(context);
    return;
  } // end of public MailContactPlayerView (Context context, String newTitle)

  private void initViews(Context context) {
    ImageView imageView = null;
    Paint paint = null;
    BorderTextView textView = null;
    Drawable drawable = null;
    ImageView img1 = null;
    ImageView img2 = null;
    ImageView img3 = null;
    ImageView img4 = null;
    ImageView img5 = null;
    ImageView img6 = null;
    ImageView img7 = null;

    paint = new Paint();

    // 背景
    imageView = new ImageView(context);
    imageView.setImageResource(R.drawable.bg);
    imageView.setOnClickListener(new PanelHideClickListener(this));
    // Added first so every later child draws on top of it. Taps that reach this full-screen image
    // go to PanelHideClickListener.
    addView(imageView, new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth,
      ViewDraw.screenHeight, 0, 0));

    ViewDraw.addBackgroundViews(context, this);

    // The pressed state must be added before the plain enabled state. StateListDrawable uses the
    // first matching set, and ENABLED_STATE_SET also matches a pressed button, so swapping them
    // would stop the pressed image from showing.
    drawable = new StateListDrawable();
    ((StateListDrawable)drawable).addState(
      View.PRESSED_ENABLED_STATE_SET,
      context.getResources().getDrawable(R.drawable.but_8_2));
    ((StateListDrawable)drawable).addState(
      View.ENABLED_STATE_SET,
      context.getResources().getDrawable(R.drawable.but_8_1));

    imageView = new ImageView(context);
    imageView.setImageDrawable(drawable);
    imageView.setOnClickListener(new PanelToggleClickListener(this));

    this.addView(imageView, new AbsoluteLayout.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT, 0, 3));

    // This measuring size must match the label's fontSize of 20 below, or the title is off centre.
    // For example, a width of 80 puts the label at centerX - 40.
    paint.setTextSize(20);
    int CONST_1 =
      ViewDraw.getTextWidth(AndroidText.contactPlayer, paint);

    // 标题
    textView = new BorderTextView(context, 4,
      0x000000, 0xffffff);
    textView.setBorderText(AndroidText.contactPlayer);
    textView.setBorderTextSize(20);
    this.addView(textView, new AbsoluteLayout.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewDraw.centerX - CONST_1/2, 13));

    // 在容器上串上按钮和编辑框
    this.mainLayout = new AbsoluteLayout(context);
    // Full screen at 0,0, so coordinates inside mainLayout equal panel coordinates.
    this.addView(this.mainLayout, new AbsoluteLayout.LayoutParams(
      ViewDraw.screenWidth, ViewDraw.screenHeight, 0, 0));

    // 充值背景
    img1 = new ImageView(context);
    img1.setBackgroundResource(R.drawable.windowbg_mail_charge);
    this.mainLayout.addView(img1, new AbsoluteLayout.LayoutParams(
      307, 78, 6, 90));

    // 充值金额背景
    img2 = new ImageView(context);
    img2.setBackgroundResource(R.drawable.money_mail);
    this.mainLayout.addView(img2, new AbsoluteLayout.LayoutParams(
      200, 27, 103, 136));

    // 赠送礼物背景
    img3 = new ImageView(context);
    img3.setBackgroundResource(R.drawable.windowbg_mail_gift);
    this.mainLayout.addView(img3, new AbsoluteLayout.LayoutParams(
      307, 37, 6, 173));

    // 赠送金额背景
    img4 = new ImageView(context);
    img4.setBackgroundResource(R.drawable.money_mail);
    this.mainLayout.addView(img4, new AbsoluteLayout.LayoutParams(
      200, 27, 103, 181));

    // 内容框背景1
    img5 = new ImageView(context);
    img5.setBackgroundResource(R.drawable.window_mailcontent_1);
    this.mainLayout.addView(img5, new AbsoluteLayout.LayoutParams(
      306, 2, 7, 215));

    // 内容框背景2
    img6 = new ImageView(context);
    img6.setBackgroundResource(R.drawable.window_mailcontent_2);
    // The middle piece fills from y=217 down to the bottom strip at Screen.height - 60. 217 +
    // (height - 277) = height - 60; with height 480 it is 203 px tall, ending at 420.
    this.mainLayout.addView(img6, new AbsoluteLayout.LayoutParams(
      306, ViewDraw.screenHeight - 277, 7, 217));

    // 内容框背景3
    img7 = new ImageView(context);
    img7.setBackgroundResource(R.drawable.window_mailcontent_3);
    this.mainLayout.addView(img7, new AbsoluteLayout.LayoutParams(
      306, 2, 7, ViewDraw.screenHeight - 60));

    imageView = new ImageView(context);
    imageView.setImageResource(R.drawable.but_15_1);
    imageView.setOnClickListener(new CancelClickListener4(this));

    this.mainLayout.addView(imageView, new AbsoluteLayout.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT, 11, 54));

    // 标题背景1
    imageView = new ImageView(context);
    imageView.setBackgroundResource(R.drawable.window_contents_1);

    // Frames are a 2 px left cap, a stretched middle and a 2 px right cap placed edge to edge:
    // 50+2=52 and 52+259=311. Widths and x values must stay in step.
    this.mainLayout.addView(imageView, new AbsoluteLayout.LayoutParams(
      2, 31, 50, 55));

    // 标题背景2
    imageView = new ImageView(context);
    imageView.setBackgroundResource(R.drawable.window_contents_2);

    this.mainLayout.addView(imageView, new AbsoluteLayout.LayoutParams(
      259, 31, 52, 55));

    // 标题背景3
    imageView = new ImageView(context);
    imageView.setBackgroundResource(R.drawable.window_contents_3);

    this.mainLayout.addView(imageView, new AbsoluteLayout.LayoutParams(
      2, 31, 311, 55));

    // 标题编辑框
    this.titleEdit = new EditText(context);
    this.titleEdit.setBackgroundColor(0);
    this.titleEdit.setTextSize(14);
    this.titleEdit.setSingleLine();
    this.titleEdit.setText(this.initialTitle);
    this.titleEdit.setPadding(8, 0, 8, 0);
    this.titleEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
    this.titleEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    this.titleEdit.setHint(AndroidText.addRecipientHint);

    // Sits 1 px inside the 31 px frame at y=55, so the frame's border stays visible.
    this.mainLayout.addView(this.titleEdit,
      new AbsoluteLayout.LayoutParams(256, 29, 51, 56));

    // "添加附件"小图标
    this.actionButton = new ImageView(context);
    this.actionButton.setImageResource(R.drawable.but_16_1);
    // This icon shows the attachment. setAttachment and clearFields swap its image between the
    // item icon and but_16_1.
    this.actionButton.setOnClickListener(new CloseClickListener7(this));
    this.mainLayout.addView(this.actionButton, new AbsoluteLayout.LayoutParams(
      31, 31, 11, 98));

    // 附件背景1
    imageView = new ImageView(context);
    imageView.setBackgroundResource(R.drawable.window_contents_1);

    this.mainLayout.addView(imageView, new AbsoluteLayout.LayoutParams(
      2, 31, 50, 99));

    // 附件背景2
    imageView = new ImageView(context);
    imageView.setBackgroundResource(R.drawable.window_contents_2);

    this.mainLayout.addView(imageView, new AbsoluteLayout.LayoutParams(
      179, 31, 52, 99));

    // 附件背景3
    imageView = new ImageView(context);
    imageView.setBackgroundResource(R.drawable.window_contents_3);

    this.mainLayout.addView(imageView, new AbsoluteLayout.LayoutParams(
      2, 31, 231, 99));

    // "×"
    textView = new BorderTextView(context, 2,
      0x694209, 0xfffde6);
    textView.setBorderTextSize(25);
    textView.setBorderText("×");

    this.mainLayout.addView(textView, new AbsoluteLayout.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT, 240, 103));

    // 数量背景1
    imageView = new ImageView(context);
    imageView.setBackgroundResource(R.drawable.window_contents_1);

    this.mainLayout.addView(imageView, new AbsoluteLayout.LayoutParams(
      2, 31, 264, 99));

    // 数量背景2
    imageView = new ImageView(context);
    imageView.setBackgroundResource(R.drawable.window_contents_2);

    this.mainLayout.addView(imageView, new AbsoluteLayout.LayoutParams(
      45, 31, 266, 99));

    // 数量背景3
    imageView = new ImageView(context);
    imageView.setBackgroundResource(R.drawable.window_contents_3);

    this.mainLayout.addView(imageView, new AbsoluteLayout.LayoutParams(
      2, 31, 311, 99));

    this.attachmentLabel = new TextView(context);
    this.attachmentLabel.setTextSize(14);
    this.attachmentLabel.setTextColor(Color.BLACK);
    this.attachmentLabel.setHint(AndroidText.addAttachmentHint);
    this.attachmentLabel.setPadding(4, 0, 4, 0);
    this.attachmentLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    this.attachmentLabel.setOnClickListener(new ReturnClickListener(this));

    // Display only, not editable. Taps go to ReturnClickListener.
    this.mainLayout.addView(this.attachmentLabel,
      new AbsoluteLayout.LayoutParams(182, 29, 51, 99));

    this.quantityEdit = new EditText(context);
    this.quantityEdit.setBackgroundColor(0);
    this.quantityEdit.setTextColor(Color.BLACK);
    this.quantityEdit.setTextSize(20);
    this.quantityEdit.setSingleLine();
    this.quantityEdit.setPadding(8, 0, 8, 0);
    // Unsigned digits only. Together with the 2-character limit, values run from "1" to "99".
    this.quantityEdit.setKeyListener(new DigitsKeyListener(false, false));
    this.quantityEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
    this.quantityEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
    this.quantityEdit.setFilters(new InputFilter [] {new InputFilter.LengthFilter(2)});

    this.mainLayout.addView(this.quantityEdit,
      new AbsoluteLayout.LayoutParams(42, 29, 265, 99));

    // "充值"文本
    textView = new BorderTextView(context, 2,
      0xf1cc7c, 0xa50000);
    textView.setBorderText(AndroidText.charge);
    textView.setBorderTextSize(14);

    this.mainLayout.addView(textView, new AbsoluteLayout.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT, 14, 140));

    // Each amount row has a left and a right field on the same 200 px money strip at x=135 and
    // x=238. All four fields share these settings.
    this.chargeLeftEdit = new EditText(context);
    this.chargeLeftEdit.setBackgroundColor(0);
    this.chargeLeftEdit.setTextColor(0xffffffff);
    this.chargeLeftEdit.setTextSize(12);
    this.chargeLeftEdit.setSingleLine();
    this.chargeLeftEdit.setPadding(4, 0, 4, 0);
    this.chargeLeftEdit.setKeyListener(new DigitsKeyListener(false, false));
    this.chargeLeftEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
    this.chargeLeftEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
    // At most 7 characters, e.g. "9999999".
    this.chargeLeftEdit.setFilters(new InputFilter [] {new InputFilter.LengthFilter(7)});

    this.mainLayout.addView(this.chargeLeftEdit,
      new AbsoluteLayout.LayoutParams(60, 17, 135, 140));

    this.chargeRightEdit = new EditText(context);
    this.chargeRightEdit.setBackgroundColor(0);
    this.chargeRightEdit.setTextColor(0xffffffff);
    this.chargeRightEdit.setTextSize(12);
    this.chargeRightEdit.setSingleLine();
    this.chargeRightEdit.setPadding(4, 0, 4, 0);
    this.chargeRightEdit.setKeyListener(new DigitsKeyListener(false, false));
    this.chargeRightEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
    this.chargeRightEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
    this.chargeRightEdit.setFilters(new InputFilter [] {new InputFilter.LengthFilter(7)});

    this.mainLayout.addView(this.chargeRightEdit,
      new AbsoluteLayout.LayoutParams(60, 17, 238, 140));

    // "赠送："文本
    textView = new BorderTextView(context, 2,
      0xf1cc7c, 0x3a7c);
    textView.setBorderText(AndroidText.give);
    textView.setBorderTextSize(14);

    this.mainLayout.addView(textView, new AbsoluteLayout.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT, 14, 183));

    this.giftLeftEdit = new EditText(context);
    this.giftLeftEdit.setBackgroundColor(0);
    this.giftLeftEdit.setTextColor(0xffffffff);
    this.giftLeftEdit.setTextSize(12);
    this.giftLeftEdit.setSingleLine();
    this.giftLeftEdit.setPadding(4, 0, 4, 0);
    this.giftLeftEdit.setKeyListener(new DigitsKeyListener(false, false));
    this.giftLeftEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
    this.giftLeftEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
    this.giftLeftEdit.setFilters(new InputFilter [] {new InputFilter.LengthFilter(7)});

    this.mainLayout.addView(this.giftLeftEdit,
      new AbsoluteLayout.LayoutParams(60, 17, 135, 185));

    this.giftRightEdit = new EditText(context);
    this.giftRightEdit.setBackgroundColor(0);
    this.giftRightEdit.setTextColor(0xffffffff);
    this.giftRightEdit.setTextSize(12);
    this.giftRightEdit.setSingleLine();
    this.giftRightEdit.setPadding(4, 0, 4, 0);
    this.giftRightEdit.setKeyListener(new DigitsKeyListener(false, false));
    this.giftRightEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
    this.giftRightEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
    this.giftRightEdit.setFilters(new InputFilter [] {new InputFilter.LengthFilter(7)});

    this.mainLayout.addView(this.giftRightEdit,
      new AbsoluteLayout.LayoutParams(60, 17, 238, 185));

    this.bodyText = new TextView(context);
    this.bodyText.setTextSize(16);
    // The minimum height equals the 150 px scroll height, so an empty preview still fills the area
    // and any tap on it reaches ShowPanelClickListener.
    this.bodyText.setMinHeight(150);
    this.bodyText.setTextColor(Color.BLACK);
    this.bodyText.setGravity(Gravity.TOP | Gravity.LEFT);
    this.bodyText.setPadding(5, 5, 5, 5);
    this.bodyText.setHint(AndroidText.contentHint);
    this.bodyText.setOnClickListener(new ShowPanelClickListener(this));

    this.bodyScroll = new ScrollView(context);
    this.bodyScroll.addView(this.bodyText);

    this.mainLayout.addView(this.bodyScroll, new AbsoluteLayout.LayoutParams(
      304, 150, 8, 215));

    // "发送"文本
    textView = new BorderTextView(context, 4,
      0x3e2118, 0xffffff);
    textView.setBorderText(AndroidText.sendMail);
    textView.setBorderTextSize(14);

    this.mainLayout.addView(textView, new AbsoluteLayout.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT, 206, ViewDraw.screenHeight - 42));

    // "发送"小图标
    drawable = new StateListDrawable();
    ((StateListDrawable)drawable).addState(
      View.PRESSED_ENABLED_STATE_SET,
      context.getResources().getDrawable(R.drawable.ok_4_2));
    ((StateListDrawable)drawable).addState(
      View.ENABLED_STATE_SET,
      context.getResources().getDrawable(R.drawable.ok_4_1));

    imageView = new ImageView(context);
    imageView.setImageDrawable(drawable);
    imageView.setOnClickListener(new SendMailClickListener(this));

    this.mainLayout.addView(imageView, new AbsoluteLayout.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT, 268, ViewDraw.screenHeight - 57));

    // 内容编辑容器
    this.contentLayout = new AbsoluteLayout(context);
    // Starts hidden. It is added to the panel after mainLayout, so once shown it draws over the
    // compose fields. It covers everything below y=48.
    this.contentLayout.setVisibility(View.INVISIBLE);

    img5 = new ImageView(context);
    img5.setBackgroundResource(R.drawable.contentbg1);
    this.contentLayout.addView(img5, new AbsoluteLayout.LayoutParams(
      307, 5, 6, 10));

    img6 = new ImageView(context);
    img6.setBackgroundResource(R.drawable.contentbg3);
    this.contentLayout.addView(img6, new AbsoluteLayout.LayoutParams(
      307, 5, 6, 191));

    img7 = new ImageView(context);
    img7.setBackgroundResource(R.drawable.contentbg2);
    this.contentLayout.addView(img7, new AbsoluteLayout.LayoutParams(
      307, 176, 6, 15));

    this.addView(this.contentLayout, new AbsoluteLayout.LayoutParams(
      320, ViewDraw.screenHeight - 48, 0, 48));

    this.contentScroll = new ScrollView(context);
    this.contentLayout.addView(this.contentScroll, new AbsoluteLayout.LayoutParams(
      304, 176, 4, 7));

    // "邮件内容"编辑框
    this.contentEdit = new EditText(context);

    this.contentEdit.setBackgroundColor(0);
    this.contentEdit.setTextSize(16);
    // Keeps an empty editor close to the 176 px scroll height, so tapping below the text still
    // lands in the editor.
    this.contentEdit.setMinHeight(170);
    this.contentEdit.setGravity(Gravity.TOP | Gravity.LEFT);
    this.contentEdit.setHint(AndroidText.contentHint);
    this.contentEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
    // Key events from the body editor go to BackKeyListener2.
    this.contentEdit.setOnKeyListener(new BackKeyListener2(this));
    this.contentScroll.addView(this.contentEdit);

    return;
  } // end of private void initViews(Context context)

  /**
   * Nothing extra is needed on open; the panel is made entirely of child views.
   */
  @Override
  public final void onShow() {
  } // end of public void onShow ()

  /**
   * Nothing to draw; all visuals are child views.
   */
  @Override
  public final void draw(Canvas canvas, int x, int y, Paint paint) {
  }

  /**
   * Replaces whatever the user typed in the top edit box, the one hinted with addRecipientHint.
   */
  public final void setRecipient (String newTitle) {
    this.titleEdit.setText(newTitle);
  } // end of public void setRecipient (String newTitle)

  /**
   * @功    能：设置附件物品，为空时清空附件信息
   * @参    数：attachment 附件物品
   * @返 回 值：无
   */
  public final void attachItem (Item attachment) {
    // Each call with an item resets the quantity to "1", overwriting any quantity the user
    // entered.
    this.attachment = attachment;
    if (attachment == null) {
      this.actionButton.setImageResource(R.drawable.but_16_1);
      this.attachmentLabel.setText("");
      this.quantityEdit.setText("");
    } else {
      int icon = Common.getIconResource(attachment.sortOrder, attachment.grade);
      this.actionButton.setImageResource(icon);
      this.attachmentLabel.setText(attachment.name);
      this.quantityEdit.setText("1");
    }
    return;
  } // end of public final void attachItem (Item attachment)

  /**
   * Back closes the kept form here: cleared as its close button clears it, so a later forward
   * shows no receiver left from a reply.
   */
  @Override
  public final void onHide() {
    clearInput();
  } // end of public void onHide ()

  /**
   * Sets only the read-only preview. contentEdit in the overlay is not changed.
   */
  public final void setContent (String bodyText) {
    this.bodyText.setText(bodyText);
  } // end of public void setContent (String bodyText)

  /**
   * This class never assigns target, so it is null unless set from elsewhere in the package.
   */
  public final Mail getMail() {
    return this.target;
  }

  /**
   * This class never assigns mailTag, so it stays "" unless set from elsewhere in the package.
   */
  public final String getPromptText() {
    return this.mailTag;
  } // end of public final String getPromptText()

  /**
   * @功    能：邮件信息清空
   * @参    数：
   * @返 回 值：无
   */
  public final void clearInput () {

    /*标题置空*/
    this.titleEdit.setText("");

    /*附件信息清空*/
    this.actionButton.setImageResource(R.drawable.but_16_1);
    // This is the same reset that setAttachment(null) performs.
    this.attachmentLabel.setText("");
    this.quantityEdit.setText("");

    /*正文清空*/
    this.bodyText.setText("");

    /*内容清空*/
    this.contentEdit.setText("");

    /*金额清空*/
    this.chargeRightEdit.setText("");

    this.giftRightEdit.setText("");

    this.chargeLeftEdit.setText("");

    this.giftLeftEdit.setText("");

    /*附件物品清空*/
    this.attachment = null;

    // target and mailTag are left unchanged, and the overlay's visibility is not touched.
    return;
  } // end of public final void clearInput ()

} // end of public final class MailContactPlayerView extends MMO2LayOut
