/*
 * Adapter that turns the market listings in the owner SupplyListView's items list into
 * three-column rows: a name, the remaining count, and the text from getPriceText. A new row builds
 * an AbsoluteLayout with three fixed-position TextViews and caches them in a RowViews tag, and a
 * recycled row reuses them. Every call, new or recycled, then sets the striped background and
 * rewrites all three texts, so a reused row never shows another listing's values.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.List;

import caltetec.android.game.MarketListing;

public final class RankingAdapter extends ArrayAdapter {
    private SupplyListView owner;

    public RankingAdapter(SupplyListView view, Context context, List objects) {
        super(context, 0, objects);
        owner = view;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        RowViews rowBits;

        // Rows read owner.items, not the list given to the constructor, so position must be a
        // valid index into owner.items.
        MarketListing item = (MarketListing) owner.items.get(position);

        if (convertView == null) {
            rowBits = new RowViews();
            AbsoluteLayout layout = new AbsoluteLayout(owner.context);
            rowView = layout;
            rowBits.layout = layout;

            {
                TextView priceView = new TextView(owner.context);
                priceView.setTextSize(13);
                priceView.setTextColor(Color.rgb(45, 39, 15));
                priceView.setGravity(Gravity.LEFT);
                // viewType 64 shows the buyer; any other value shows the item.
                if (owner.self.viewType == 64) {
                    priceView.setText(item.buyer);
                } else {
                    priceView.setText(item.item);
                }
                // The three columns sit at x offsets 0, 125 and 190 with widths 120, 60 and 120,
                // all 10 pixels down, so the last one ends at x 310.
                layout.addView(priceView, new AbsoluteLayout.LayoutParams(120, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        0, 10));
                rowBits.priceView = priceView;
            }

            {
                TextView priceView = new TextView(owner.context);
                priceView.setTextSize(13);
                priceView.setTextColor(Color.rgb(45, 39, 15));
                priceView.setGravity(Gravity.CENTER);
                priceView.setText("" + item.remain);
                layout.addView(priceView, new AbsoluteLayout.LayoutParams(60, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        125, 10));
                rowBits.nameView = priceView;
            }

            {
                TextView priceView = new TextView(owner.context);
                priceView.setTextSize(13);
                priceView.setTextColor(Color.rgb(45, 39, 15));
                priceView.setGravity(Gravity.RIGHT);
                priceView.setText(item.getPriceText());
                layout.addView(priceView, new AbsoluteLayout.LayoutParams(120,
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT, 190, 10));
                rowBits.levelView = priceView;
            }

            rowView.setTag(rowBits);
        } else {
            rowView = convertView;
            // The tag set when the row was built returns the three cached TextViews, so
            // convertView must be a row this adapter created.
            rowBits = (RowViews) convertView.getTag();
        }

        // A fresh drawable is built on every call, so a recycled row's stripe follows its current
        // position rather than its old one.
        StateListDrawable listFrame = new StateListDrawable();
        // Even positions use list_2_2 and odd ones list_2_1; for example, position 3 gets
        // list_2_1. Both use list_2_3 while pressed, and the pressed entry comes first because the
        // first matching state wins.
        if (position % 2 == 0) {
            listFrame.addState(SupplyListView.PRESSED_ENABLED_STATE_SET, owner.getResources().getDrawable(
                    R.drawable.list_2_3));
            listFrame.addState(SupplyListView.ENABLED_STATE_SET, owner.getResources().getDrawable(R.drawable.list_2_2));
        } else {
            listFrame.addState(SupplyListView.PRESSED_ENABLED_STATE_SET, owner.getResources().getDrawable(
                    R.drawable.list_2_3));
            listFrame.addState(SupplyListView.ENABLED_STATE_SET, owner.getResources().getDrawable(R.drawable.list_2_1));
        }
        rowBits.layout.setBackgroundDrawable(listFrame);

        // These texts overwrite the plain ones set at creation with bold, underlined HTML, and
        // they are the only texts a recycled row receives.
        rowBits.priceView.setText(Html.fromHtml("<b><u>"
                + (owner.self.viewType == 64 ? (item.buyer) : (item.item)) + "</u></b>"));
        rowBits.nameView.setText(Html.fromHtml("<b><u>" + item.remain + "</u></b>"));
        rowBits.levelView.setText(Html.fromHtml("<b><u>" + item.getPriceText() + "</u></b>"));

        return rowView;
    }
}
