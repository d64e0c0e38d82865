/*
 * Shows a farm-building dialog with a fixed grid of ten label/value rows. bindWorker fills the
 * rows from a FarmBuilding and a mode number kept in state. setTool and setWorkerLevel change the
 * bound worker in place and redraw only the rows they affect. refreshStats recomputes rows 7 to 9,
 * which depend on those choices. bindWorker must run before the other methods, because they read
 * worker without a null check.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.R;
import caltetec.android.game.FarmBuilding;
import caltetec.android.game.GameUtils;
import caltetec.android.game.ItemInfo2;
import caltetec.android.game.Screen;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.UiText;

public final class ChatView
  extends DialogBase
{
  /**
   * Resolved once, when the class loads, so the string resources must be readable by then. There
   * are exactly ten entries, one per row; index k labels valueViews[k]. The two tool entries get a
   * "1" or "2" suffix so the slots can be told apart.
   */
  private static final String[] labels = { GameUtils.getText(R.string.FARM_WORKER), GameUtils.getText(R.string.FARM_TOOLS) + "1", GameUtils.getText(R.string.FARM_TOOLS_EFEECT), GameUtils.getText(R.string.FARM_TOOLS) + "2", GameUtils.getText(R.string.FARM_TOOLS_EFEECT), GameUtils.getText(R.string.FARM_PRODUCE_REQ), GameUtils.getText(R.string.FARM_CURRENT_POINT), GameUtils.getText(R.string.FARM_PRODUCE_POINT), GameUtils.getText(R.string.COMPLETE_TIME), GameUtils.getText(R.string.FARM_STEAL_DEFEND_TIME) };
  /**
   * Mode set by bindWorker. 1 means the worker and tools are still to be chosen. 2 and 3 show the
   * harvest confirmation, 3 also blanks the money row, and 4 hides the confirm button.
   */
  public int state;
  private TextView titleView = null;
  private ImageView[] rowBackgrounds = null;
  /**
   * Ten value cells, indexed like labels. Only cells 0 to 4 take clicks, and their listeners
   * receive this dialog.
   */
  TextView[] valueViews = null;
  private TextView descView = null;
  private ImageView confirmButton = null;
  /**
   * Edited in place by setTool and setWorkerLevel, so changes show up in the caller's FarmBuilding
   * object.
   */
  public FarmBuilding worker = null;
  
  public ChatView(Context context)
  {
    super(context, (short)187);
    Paint paint = new Paint();
    Screen.setupDialog(context, this, true);
    paint.setTextSize(20.0F);
    // Measured at the same 20px size as the outlined title, so the title can be centred. For
    // example, a width of 120 with centerX 240 places it at x 180.
    int i = Screen.textWidth(UiText.farmProduceAndHarvest, paint);
    OutlinedText outlinedText = new OutlinedText(context, 4, 0, 16777215);
    outlinedText.setText(UiText.farmProduceAndHarvest);
    outlinedText.textSize = 20;
    outlinedText.paint.setTextSize(outlinedText.textSize);
    addView(outlinedText, new AbsoluteLayout.LayoutParams(-2, -2, Screen.centerX - i / 2, 15));
    StateListDrawable localStateListDrawable1 = new StateListDrawable();
    localStateListDrawable1.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_2));
    localStateListDrawable1.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_1));
    ImageView localImageView = new ImageView(context);
    localImageView.setImageDrawable(localStateListDrawable1);
    localImageView.setOnClickListener(new ClickListener2(this));
    addView(localImageView, new AbsoluteLayout.LayoutParams(-2, -2, 0, 2));
    ImageView localImageView2 = new ImageView(context);
    localImageView2.setImageResource(R.drawable.list_2_top);
    addView(localImageView2, new AbsoluteLayout.LayoutParams(312, 36, 4, 47));
    this.titleView = new TextView(context);
    this.titleView.setTextColor(Color.rgb(62, 33, 25));
    this.titleView.setTextSize(15.0F);
    this.titleView.setText(UiText.farmBuildingTitle);
    addView(this.titleView, new AbsoluteLayout.LayoutParams(-2, -2, 135, 55));
    this.rowBackgrounds = new ImageView[10];
    // Backgrounds alternate by parity, starting with list_2_2 at row 0. They sit 35px apart from y
    // 82, so the last row starts at y 397.
    for (int j = 0; j < 10; j++)
    {
      this.rowBackgrounds[j] = new ImageView(context);
      if (j % 2 == 0) {
        this.rowBackgrounds[j].setImageResource(R.drawable.list_2_2);
      } else {
        this.rowBackgrounds[j].setImageResource(R.drawable.list_2_1);
      }
      AbsoluteLayout.LayoutParams localLayoutParams = new AbsoluteLayout.LayoutParams(312, 36, 4, j * 35 + 82);
      addView(this.rowBackgrounds[j], localLayoutParams);
    }
    for (int k = 0; k < 10; k++)
    {
      TextView localTextView = new TextView(context);
      localTextView.setTextColor(Color.rgb(62, 33, 25));
      localTextView.setTextSize(14.0F);
      localTextView.setText(labels[k]);
      // Labels sit 8px below their row background, and value cells 6px below it, so both line up
      // inside the 36px row.
      addView(localTextView, new AbsoluteLayout.LayoutParams(-2, -2, 14, k * 35 + 90));
    }
    this.valueViews = new TextView[10];
    for (int n = 0; n < 10; n++)
    {
      this.valueViews[n] = new MarqueeTextView(context);
      this.valueViews[n].setTextColor(Color.rgb(62, 33, 25));
      this.valueViews[n].setTextSize(14.0F);
      // 21 is Gravity.RIGHT | CENTER_VERTICAL, so values are right-aligned in their 175px cell.
      this.valueViews[n].setGravity(21);
      this.valueViews[n].setSingleLine(true);
      addView(this.valueViews[n], new AbsoluteLayout.LayoutParams(175, 25, 130, n * 35 + 88));
    }
    this.valueViews[0].setOnClickListener(new UiTypeClickListener(this));
    // The tool name and effect cells scroll forever (-1 is the marquee repeat limit for
    // "forever"), because tool text can overflow the single-line cell.
    this.valueViews[1].setEllipsize(TextUtils.TruncateAt.MARQUEE);
    this.valueViews[1].setMarqueeRepeatLimit(-1);
    this.valueViews[1].setOnClickListener(new ClickListener22(this));
    this.valueViews[2].setEllipsize(TextUtils.TruncateAt.MARQUEE);
    this.valueViews[2].setMarqueeRepeatLimit(-1);
    this.valueViews[2].setOnClickListener(new InfoClickListener2(this));
    this.valueViews[3].setEllipsize(TextUtils.TruncateAt.MARQUEE);
    this.valueViews[3].setMarqueeRepeatLimit(-1);
    this.valueViews[3].setOnClickListener(new OpenMenuClickListener(this));
    this.valueViews[4].setEllipsize(TextUtils.TruncateAt.MARQUEE);
    this.valueViews[4].setMarqueeRepeatLimit(-1);
    this.valueViews[4].setOnClickListener(new InfoSendClickListener(this));
    this.descView = new TextView(context);
    this.descView.setTextColor(Color.rgb(62, 33, 25));
    this.descView.setTextSize(15.0F);
    this.descView.setText(UiText.farmConfirmProduce);
    addView(this.descView, new AbsoluteLayout.LayoutParams(-2, -2, 194, 444));
    StateListDrawable localStateListDrawable2 = new StateListDrawable();
    localStateListDrawable2.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.ok_4_2));
    localStateListDrawable2.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.ok_4_1));
    this.confirmButton = new ImageView(context);
    this.confirmButton.setImageDrawable(localStateListDrawable2);
    this.confirmButton.setOnClickListener(new StateSwitchClickListener(this));
    addView(this.confirmButton, new AbsoluteLayout.LayoutParams(-2, -2, 257, 432));
  }
  
  /**
   * Repeats the row 7 to 9 logic of bindWorker, so the rows stay right after a tool or
   * worker-level change. In state 1 it shows the points and times for ServerProtocol.defaultMode.
   * In every other state it shows the worker's current point, produce text and idle time.
   */
  private void refreshStats()
  {
    if (this.state == 1)
    {
      this.valueViews[7].setText(Html.fromHtml(this.worker.getPointsFor(ServerProtocol.defaultMode) + GameUtils.getText(R.string.POINT)));
      this.valueViews[8].setText(Html.fromHtml(BuildingData.formatDuration(this.worker.getHarvestPoints(), false)));
      this.valueViews[9].setText(Html.fromHtml(BuildingData.formatDuration(this.worker.getHarvestText(), false)));
      return;
    }
    this.valueViews[7].setText(Html.fromHtml(this.worker.currentPoint + GameUtils.getText(R.string.POINT)));
    this.valueViews[8].setText(Html.fromHtml(this.worker.getProduceText()));
    this.valueViews[9].setText(BuildingData.formatDuration(this.worker.getIdleText(), false));
  }
  
  @Override
  public final void onShow() {}
  
  /**
   * paramInt 1 selects tool slot 1, and any other value selects slot 2. A null item only zeroes
   * the id and keeps the old name. Display checks id > 0, so the placeholder text is shown instead
   * of the stale name. The effect text is stored even when the item is null.
   */
  public final void setTool(int paramInt, String paramString, ItemInfo2 paramItemInfo2)
  {
    if (paramInt == 1)
    {
      if (paramItemInfo2 == null)
      {
        this.worker.tool1Id = 0;
      }
      else
      {
        this.worker.tool1Id = paramItemInfo2.itemId;
        this.worker.tool1Name = paramItemInfo2.name;
      }
      this.worker.tool1Effect = paramString;
    }
    else
    {
      if (paramItemInfo2 == null)
      {
        this.worker.tool2Id = 0;
      }
      else
      {
        this.worker.tool2Id = paramItemInfo2.itemId;
        this.worker.tool2Name = paramItemInfo2.name;
      }
      this.worker.tool2Effect = paramString;
    }
    // Unlike bindWorker, this always adds the red select-tool hint, whatever the current state.
    if (paramInt == 1)
    {
      String str1 = (this.worker.tool1Id > 0 ? this.worker.tool1Name : "无道具") + "(" + GameUtils.colorText("选择道具", 16711680) + ")";
      this.valueViews[1].setText(Html.fromHtml(str1));
      this.valueViews[2].setText(Html.fromHtml(this.worker.tool1Effect));
    }
    else
    {
      String str2 = (this.worker.tool2Id > 0 ? this.worker.tool2Name : "无道具") + "(" + GameUtils.colorText("选择道具", 16711680) + ")";
      this.valueViews[3].setText(Html.fromHtml(str2));
      this.valueViews[4].setText(Html.fromHtml(this.worker.tool2Effect));
    }
    // A tool change can alter the derived points and times, so rows 7 to 9 are recomputed after
    // the slot rows.
    refreshStats();
  }
  
  @Override
  public final void drawContent(Canvas paramCanvas, int paramInt1, int paramInt2, Paint paramPaint) {}
  
  /**
   * A null building returns at once, leaving the previous worker, state and every row unchanged.
   * All ten rows, the title, the description and the button visibility are rewritten from the new
   * worker. No text is left over from an earlier binding.
   */
  public final void bindWorker(FarmBuilding paramFarmBuilding, int paramInt)
  {
    if (paramFarmBuilding == null) {
      return;
    }
    this.worker = paramFarmBuilding;
    this.state = paramInt;
    String str1 = FarmBuilding.buildingName(this.worker.type) + " " + this.worker.level + GameUtils.getText(R.string.LEVEL);
    this.titleView.setText(str1);
    // In state 1 the worker and tools are still to be chosen
    boolean bool = this.state == 1;
    String str2;
    if (bool)
    {
      // Choosing mode resets the worker level to 1 on the shared object, before row 0 and the
      // yield in row 5 are built from it.
      this.worker.workerLevel = 1;
      str2 = "(" + GameUtils.colorText(UiText.chooseWorker, 16711680) + ")";
    }
    else
    {
      str2 = "";
    }
    String str3 = this.worker.workerLevel + "级工人" + str2;
    this.valueViews[0].setText(Html.fromHtml(str3));
    String str4 = this.worker.tool1Id > 0 ? this.worker.tool1Name : "无道具";
    // The red select-tool hint is added only in state 1, when the tool cells are meant to be
    // tapped.
    String str5 = str4 + (bool ? "(" + GameUtils.colorText("选择道具", 16711680) + ")" : "");
    this.valueViews[1].setText(Html.fromHtml(str5));
    this.valueViews[2].setText(Html.fromHtml(this.worker.tool1Effect));
    String str6 = this.worker.tool2Id > 0 ? this.worker.tool2Name : "无道具";
    String str7 = str6 + (bool ? "(" + GameUtils.colorText("选择道具", 16711680) + ")" : "");
    this.valueViews[3].setText(Html.fromHtml(str7));
    this.valueViews[4].setText(Html.fromHtml(this.worker.tool2Effect));
    // Row 5 depends on the building level, the worker level and growth. setWorkerLevel recomputes
    // it with the same call.
    String str8 = FarmBuilding.formatYield(this.worker.level, this.worker.workerLevel, this.worker.growth) + GameUtils.getText(R.string.MONEY4);
    this.valueViews[5].setText(Html.fromHtml(str8));
    // Row 6 reads player value 109 and shows it in colour. State 3 shows "--" instead.
    String str9 = this.state == 3 ? "--" : GameUtils.colorText("" + ServerProtocol.player.getValue((byte)109), 255) + GameUtils.getText(R.string.MONEY4);
    this.valueViews[6].setText(Html.fromHtml(str9));
    String str10 = bool ? this.worker.getPointsFor(ServerProtocol.defaultMode) + GameUtils.getText(R.string.POINT) : this.worker.currentPoint + GameUtils.getText(R.string.POINT);
    this.valueViews[7].setText(Html.fromHtml(str10));
    // Rows 7 to 9 use the same choice as refreshStats. State 1 shows figures for the default mode,
    // and other states show the worker's current progress.
    String str11 = bool ? BuildingData.formatDuration(this.worker.getHarvestPoints(), false) : this.worker.getProduceText();
    this.valueViews[8].setText(Html.fromHtml(str11));
    String str12;
    if (bool) {
      str12 = BuildingData.formatDuration(this.worker.getHarvestText(), false);
    } else {
      str12 = BuildingData.formatDuration(this.worker.getIdleText(), false);
    }
    this.valueViews[9].setText(Html.fromHtml(str12));
    // The description is the produce prompt in state 1 and the harvest prompt in states 2 and 3.
    // State 4 leaves it empty. Any other state reuses the row 9 duration text.
    String str13 = bool ? UiText.farmConfirmProduce : (this.state != 2 && this.state != 3 ? (this.state == 4 ? "" : str12) : UiText.farmConfirmHarvest);
    this.descView.setText(str13);
    if (this.state == 4) {
      // 4 is View.INVISIBLE, so the button stays laid out but cannot be seen. 0 (VISIBLE) restores
      // it in every other state.
      this.confirmButton.setVisibility(4);
    } else {
      this.confirmButton.setVisibility(0);
    }
  }
  
  @Override
  public final void onHide() {}
  
  /**
   * Needs a bound worker. Always adds the choose-worker hint, so it fits the choosing mode.
   * Updates row 0 with UiText.workerLevelSuffix, recomputes the row 5 yield, then refreshes rows 7
   * to 9.
   */
  public final void setWorkerLevel(int paramInt)
  {
    this.worker.workerLevel = paramInt;
    String str1 = "(" + GameUtils.colorText(UiText.chooseWorker, 16711680) + ")";
    String str2 = this.worker.workerLevel + UiText.workerLevelSuffix + str1;
    this.valueViews[0].setText(Html.fromHtml(str2));
    TextView[] arrayOfTextView = this.valueViews;
    int i = this.worker.level;
    int j = this.worker.workerLevel;
    int k = this.worker.growth;
    String str3 = GameUtils.getText(R.string.MONEY4);
    String str4 = FarmBuilding.formatYield(i, j, k) + str3;
    arrayOfTextView[5].setText(Html.fromHtml(str4));
    refreshStats();
  }
}
