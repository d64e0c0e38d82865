/*
 * Builds the rows of a shop list, each showing an item icon, a bold underlined name with a level
 * suffix, and three numbers. Rows are read from the owning exchange panel's item list rather than
 * from the list passed to the adapter, and positions past its end show a placeholder item. A new
 * row creates its views once and keeps them in a holder stored as the view's tag. Every call,
 * whether the row is new or recycled, then rebinds each view from the item and from the costs
 * computed by Common.
 */
package caltetec.android.view;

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

import caltetec.android.main.Common;
import caltetec.android.main.Item;

/**
 * Raw ArrayAdapter with resource 0, so the base class never inflates a row and getView builds
 * every row by hand.
 */
public final class ShopItemAdapter2 extends ArrayAdapter {
    /**
     * Owning panel: it supplies the item list, the context, the resources and the current tab
     * index.
     */
    private ExchangeView panel;

    public ShopItemAdapter2(ExchangeView marketView, Context context, List objects) {
        super(context, 0, objects);
        this.panel = marketView;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Item info;
        View container;
        // The row count comes from the adapter's own objects, which may be longer than
        // panel.items. Each extra position gets a fresh placeholder item named from a string
        // resource, with the other fields at their defaults.
        if (position >= this.panel.items.size()) {
            info = new Item();
            info.name = Common.getString(R.string.NOT_USE_ITME);
        } else {
            info = (Item) this.panel.items.get(position);
        }
        ItemViewHolder itemViewHolder = null;
        // No recycled row, so the views are built at fixed pixel positions inside an
        // AbsoluteLayout. Colour -1 is opaque white and -2 is wrap-content. The texts set in this
        // branch are replaced by the binding below on every call.
        if (convertView == null) {
            itemViewHolder = new ItemViewHolder();
            AbsoluteLayout layout = new AbsoluteLayout(this.panel.context);
            container = layout;
            itemViewHolder.container = layout;
            TextView detailView = new TextView(this.panel.context);
            detailView.setTextSize(13.0f);
            detailView.setTextColor(-1);
            detailView.setText(info.name + "X" + (int) info.activeLevel);
            layout.addView(detailView, new AbsoluteLayout.LayoutParams(236, -2, 56, 10));
            itemViewHolder.detailView = detailView;
            TextView statusView = new TextView(this.panel.context);
            statusView.setTextSize(10.0f);
            statusView.setTextColor(-1);
            statusView.setText("" + info.activeParam3);
            layout.addView(statusView, new AbsoluteLayout.LayoutParams(-2, -2, 78, 34));
            itemViewHolder.statusView = statusView;
            TextView subtitleView = new TextView(this.panel.context);
            subtitleView.setTextSize(10.0f);
            subtitleView.setTextColor(-1);
            subtitleView.setText("" + info.activeParam2);
            layout.addView(subtitleView, new AbsoluteLayout.LayoutParams(-2, -2, 158, 34));
            itemViewHolder.subtitleView = subtitleView;
            TextView titleView = new TextView(this.panel.context);
            titleView.setTextSize(10.0f);
            titleView.setTextColor(-1);
            titleView.setText("" + info.activeParam1);
            layout.addView(titleView, new AbsoluteLayout.LayoutParams(-2, -2, 242, 34));
            itemViewHolder.titleView = titleView;
            // The icon is chosen from the item's sort order and grade, and it is set again below
            // so that recycled rows show the right one.
            int upgradeRank = Common.getIconResource(info.sortOrder, info.grade);
            ImageView icon = new ImageView(this.panel.context);
            icon.setBackgroundResource(upgradeRank);
            layout.addView(icon, new AbsoluteLayout.LayoutParams(32, 32, 12, 15));
            itemViewHolder.icon = icon;
            // The holder on the tag lets a recycled row reach its child views without searching
            // for them.
            container.setTag(itemViewHolder);
        } else {
            container = convertView;
            itemViewHolder = (ItemViewHolder) container.getTag();
        }
        // A new state drawable is made on each call: pressed and enabled shows one bar image, and
        // enabled alone shows the other.
        StateListDrawable backgroundDrawable = new StateListDrawable();
        backgroundDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, this.panel.getResources().getDrawable(R.drawable.bg_shop_prodbar_2));
        backgroundDrawable.addState(new int[] { android.R.attr.state_enabled }, this.panel.getResources().getDrawable(R.drawable.bg_shop_prodbar_1));
        itemViewHolder.container.setBackgroundDrawable(backgroundDrawable);
        itemViewHolder.detailView.setText(Html.fromHtml(new StringBuffer().append("<b><u>").append(info.name).append("X").append((int) info.activeLevel).append("</u></b>").toString()));
        // computeStats[1] is added to activeParam3 and computeStats[0] to activeParam2. For
        // example, params 5, 8 and 2 with a result of {3, 4} show 6 in the status view, 11 in the
        // subtitle view and 5 in the title view.
        int[] computeStats = Common.computeUpgradeCosts(info.activeParam1, info.activeParam2, info.activeParam3);
        int upgradeRank2 = Common.getIconResource(info.sortOrder, info.grade);
        itemViewHolder.icon.setBackgroundResource(upgradeRank2);
        itemViewHolder.statusView.setText(Html.fromHtml(new StringBuffer().append("<b><u>").append(info.activeParam3 + computeStats[1]).append("</u></b>").toString()));
        // On tab 2 the subtitle shows activeParam2 unchanged; on any other tab it adds
        // computeStats[0].
        if (this.panel.tabIndex == 2) {
            itemViewHolder.subtitleView.setText(Html.fromHtml(new StringBuffer().append("<b><u>").append(info.activeParam2).append("</u></b>").toString()));
        } else {
            TextView textView = itemViewHolder.subtitleView;
            int growthStatB = info.activeParam2;
            textView.setText(Html.fromHtml(new StringBuffer().append("<b><u>").append(computeStats[0] + growthStatB).append("</u></b>").toString()));
        }
        itemViewHolder.titleView.setText(Html.fromHtml(new StringBuffer().append("<b><u>").append(info.activeParam1).append("</u></b>").toString()));
        return container;
    }
}
