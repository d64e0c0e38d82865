package caltetec.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lantenor.empireCn.R;

/**
 * TabHost built in code. setup() looks up its children by android.R.id.tabs and
 * android.R.id.tabcontent, so both must have those ids and be attached first.
 */
public final class Tab_MMO2 extends TabHost
{
  private FrameLayout contentFrame;
  private LinearLayout root;
  public HorizontalScrollView scroller;
  private TabWidget tabWidget;
  private TabHost.TabContentFactory contentFactory;
  private String[] titles;
  Context context;
  private LinearLayout.LayoutParams wrapParams;
  private LinearLayout.LayoutParams zeroParams;
  private LinearLayout.LayoutParams fillParams;
  /**
   * This array and stateColors are parallel, and the first matching set wins. Pressed, focused and
   * selected tabs get black text; all others get white.
   */
  private int[][] stateSets = { PRESSED_ENABLED_STATE_SET, ENABLED_FOCUSED_STATE_SET, ENABLED_SELECTED_STATE_SET, ENABLED_STATE_SET };
  private int[] stateColors = { -16777216, -16777216, -16777216, -1 };
  public TextView[] tabs;

  public Tab_MMO2(Context paramContext)
  {
    super(paramContext);
    this.context = paramContext;
    this.tabWidget = new TabWidget(this.context);
    this.tabWidget.setId(android.R.id.tabs);
    this.contentFrame = new FrameLayout(this.context);
    this.contentFrame.setId(android.R.id.tabcontent);
    this.wrapParams = new LinearLayout.LayoutParams(-2, -2);
    // A 0x0 content frame keeps tab content out of sight, so only the tab strip is visible.
    this.zeroParams = new LinearLayout.LayoutParams(0, 0);
    this.fillParams = new LinearLayout.LayoutParams(-1, -2);
    this.scroller = new HorizontalScrollView(paramContext);
    // The strip scrolls sideways when the tabs are wider than the view, with no scrollbars drawn.
    this.scroller.setHorizontalScrollBarEnabled(false);
    this.scroller.setVerticalScrollBarEnabled(false);
    this.scroller.addView(this.tabWidget, this.wrapParams);
    this.root = new LinearLayout(paramContext);
    this.root.setOrientation(1);
    this.root.addView(this.scroller, this.fillParams);
    this.root.addView(this.contentFrame, this.zeroParams);
    setId(android.R.id.tabhost);
    addView(this.root, this.fillParams);
    // Must come after the tab widget and content frame are attached, for the id lookup above.
    setup();
    this.contentFactory = new TabPageFactory(this);
  }

  /**
   * Null or empty input leaves the current tabs untouched. Other input builds a new tabViews array
   * but appends tabs without clearing the old ones.
   */
  public final void setTabTitles(String[] paramArrayOfString)
  {
    if ((paramArrayOfString == null) || (paramArrayOfString.length <= 0))
      return;
    this.titles = paramArrayOfString;
    this.tabs = new TextView[this.titles.length];
    for (int i = 0; ; i++)
    {
      if (i >= this.titles.length)
        return;
      // Each tab's tag is its title index as a string.
      TabHost.TabSpec localTabSpec = newTabSpec("" + i);
      String str = this.titles[i];
      Drawable localDrawable1 = this.getResources().getDrawable(R.drawable.select_9_1);
      Drawable localDrawable2 = this.getResources().getDrawable(R.drawable.select_9_2);
      StateListDrawable localStateListDrawable = new StateListDrawable();
      localStateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, localDrawable1);
      localStateListDrawable.addState(View.ENABLED_FOCUSED_STATE_SET, localDrawable2);
      localStateListDrawable.addState(View.ENABLED_SELECTED_STATE_SET, localDrawable2);
      localStateListDrawable.addState(View.ENABLED_STATE_SET, localDrawable1);
      ColorStateList localColorStateList = new ColorStateList(this.stateSets, this.stateColors);
      AbsoluteLayout localAbsoluteLayout = new AbsoluteLayout(this.context);
      localAbsoluteLayout.setBackgroundDrawable(localStateListDrawable);
      String localObject = "  " + str + "  ";
      this.tabs[i] = new TextView(this.context);
      this.tabs[i].setText(localObject);
      this.tabs[i].setTextColor(localColorStateList);
      // The view id equals the title index.
      this.tabs[i].setId(i);
      AbsoluteLayout.LayoutParams localLayoutParams = new AbsoluteLayout.LayoutParams(-1, -2, 0, 11);
      localAbsoluteLayout.addView(this.tabs[i], localLayoutParams);
      localTabSpec.setIndicator(localAbsoluteLayout);
      localTabSpec.setContent(this.contentFactory);
      addTab(localTabSpec);
    }
  }
}
