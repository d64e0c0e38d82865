/*
 * Adapter that draws each trade item as an absolutely positioned row with a grade icon, a name
 * with a multiplier, and three stat numbers. Row content is read by position from the trade view's
 * items list, while the row count comes from the list handed to the base ArrayAdapter. Row views
 * are built once and cached in a holder kept as the view's tag. Every call, fresh or recycled,
 * rewrites the background, texts and icon from the current item.
 */
package game.android.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.List;

import caltetec.android.game.GameUtils;
import caltetec.android.game.ItemInfo2;

public final class ItemListAdapter2 extends ArrayAdapter
{
  private TradeView screen;

  public ItemListAdapter2(TradeView paramTradeView, Context paramContext, List paramList)
  {
    // Resource id 0 is passed because getView is overridden and builds its own views instead of
    // inflating one.
    super(paramContext, 0, paramList);
    this.screen = paramTradeView;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ItemInfo2 localItemInfo2;
    // Positions are checked against the screen's items, not the adapter's own list, so a position
    // at or past items.size() gets the placeholder instead of throwing.
    if (paramInt >= this.screen.items.size())
    {
      // Rows past the end of the list show a placeholder item
      localItemInfo2 = new ItemInfo2();
      localItemInfo2.name = GameUtils.getString(R.string.NOT_USE_ITME);
    }
    else
    {
      localItemInfo2 = (ItemInfo2)this.screen.items.get(paramInt);
    }
    SkillItemViews localSkillItemViews;
    // Views are built once per recycled row and kept in the holder. Every stat view is built,
    // and the updates below fill it for a positive stat and blank it otherwise.
    if (paramView == null)
    {
      localSkillItemViews = new SkillItemViews();
      AbsoluteLayout localAbsoluteLayout = new AbsoluteLayout(this.screen.context);
      paramView = localAbsoluteLayout;
      localSkillItemViews.layout = localAbsoluteLayout;
      TextView localTextView1 = new TextView(this.screen.context);
      localTextView1.setTextSize(10.0F);
      localTextView1.setTextColor(-1);
      // The cast truncates, so a growthValue of 2.7 shows as X2; this plain text is replaced with
      // the bold version below.
      localTextView1.setText(localItemInfo2.name + "X" + (int)localItemInfo2.growthValue);
      // AbsoluteLayout params are width, height, x, y; -2 is WRAP_CONTENT, so the name line is 236
      // wide at (56, 10), and color -1 is opaque white.
      AbsoluteLayout.LayoutParams localLayoutParams1 = new AbsoluteLayout.LayoutParams(236, -2, 56, 10);
      localAbsoluteLayout.addView(localTextView1, localLayoutParams1);
      localSkillItemViews.extraText = localTextView1;
      {
        TextView localTextView4 = new TextView(this.screen.context);
        localTextView4.setTextSize(10.0F);
        localTextView4.setTextColor(-1);
        localTextView4.setText("" + localItemInfo2.growthStatC);
        // The three stat texts share one line at y 34, at x 78, 158 and 242, and their first text
        // is replaced below.
        AbsoluteLayout.LayoutParams localLayoutParams4 = new AbsoluteLayout.LayoutParams(-2, -2, 78, 34);
        localAbsoluteLayout.addView(localTextView4, localLayoutParams4);
        localSkillItemViews.hintText = localTextView4;
      }
      {
        TextView localTextView3 = new TextView(this.screen.context);
        localTextView3.setTextSize(10.0F);
        localTextView3.setTextColor(-1);
        localTextView3.setText("" + localItemInfo2.growthStatB);
        AbsoluteLayout.LayoutParams localLayoutParams3 = new AbsoluteLayout.LayoutParams(-2, -2, 158, 34);
        localAbsoluteLayout.addView(localTextView3, localLayoutParams3);
        localSkillItemViews.valueText = localTextView3;
      }
      {
        TextView localTextView2 = new TextView(this.screen.context);
        localTextView2.setTextSize(10.0F);
        localTextView2.setTextColor(-1);
        localTextView2.setText("" + localItemInfo2.growthStatA);
        AbsoluteLayout.LayoutParams localLayoutParams2 = new AbsoluteLayout.LayoutParams(-2, -2, 242, 34);
        localAbsoluteLayout.addView(localTextView2, localLayoutParams2);
        localSkillItemViews.titleText = localTextView2;
      }
      int j = GameUtils.getGradeBackground(localItemInfo2.spareShortD, localItemInfo2.grade);
      ImageView localImageView = new ImageView(this.screen.context);
      localImageView.setBackgroundResource(j);
      // A 32x32 icon at (12, 15), left of the name.
      AbsoluteLayout.LayoutParams localLayoutParams5 = new AbsoluteLayout.LayoutParams(32, 32, 12, 15);
      localAbsoluteLayout.addView(localImageView, localLayoutParams5);
      localSkillItemViews.icon = localImageView;
      // Storing the holder as the tag lets a recycled view hand back the same child views without
      // rebuilding them.
      paramView.setTag(localSkillItemViews);
    }
    else
    {
      localSkillItemViews = (SkillItemViews)paramView.getTag();
    }
    // Order matters: the state list uses the first matching entry, and a pressed row also matches
    // the enabled set, so the pressed drawable is added first.
    StateListDrawable localStateListDrawable = new StateListDrawable();
    localStateListDrawable.addState(TradeView.PRESSED_ENABLED_STATE_SET, this.screen.getResources().getDrawable(R.drawable.bg_shop_prodbar_2));
    localStateListDrawable.addState(TradeView.ENABLED_STATE_SET, this.screen.getResources().getDrawable(R.drawable.bg_shop_prodbar_1));
    localSkillItemViews.layout.setBackgroundDrawable(localStateListDrawable);
    // Text and icon are rewritten on every call because a recycled row may still show another
    // item.
    localSkillItemViews.extraText.setText(Html.fromHtml("<b><u>" + localItemInfo2.name + "X" + (int)localItemInfo2.growthValue + "</u></b>"));
    int i = GameUtils.getGradeBackground(localItemInfo2.spareShortD, localItemInfo2.grade);
    localSkillItemViews.icon.setBackgroundResource(i);
    // A stat above zero shows bold and underlined, so a growthStatC of 5 shows a bold underlined
    // 5, while zero or negative leaves the field empty.
    if (localSkillItemViews.hintText != null)
      localSkillItemViews.hintText.setText(localItemInfo2.growthStatC > 0 ? (CharSequence)Html.fromHtml("<b><u>" + localItemInfo2.growthStatC + "</u></b>") : "");
    if (localSkillItemViews.valueText != null)
      localSkillItemViews.valueText.setText(localItemInfo2.growthStatB > 0 ? (CharSequence)Html.fromHtml("<b><u>" + localItemInfo2.growthStatB + "</u></b>") : "");
    if (localSkillItemViews.titleText != null)
      localSkillItemViews.titleText.setText(localItemInfo2.growthStatA > 0 ? (CharSequence)Html.fromHtml("<b><u>" + localItemInfo2.growthStatA + "</u></b>") : "");
    return paramView;
  }
}
