/*
 * Shows a paged market list: a fixed header made of a background, a title label and three column
 * captions, above a ListView with a "more" footer. Listings live in the items list. Each append,
 * removal or update changes that list first and then hands a shallow copy to a new adapter, so the
 * rows on screen stay fixed until the next refresh. List view changes are posted to the list, so
 * they run on the UI thread. Click, scroll and footer handlers are separate classes that receive
 * this view.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.game.MarketListing;
import caltetec.android.core.ScreenMetrics;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.UiText;

public final class SupplyListView extends HitTestLayout {
    Context context;
    public MarketListing focusedItem;
    private AbsoluteLayout.LayoutParams layoutParams = null;
    public int listType = 0;
    public short selectedIndex = -1;
    /**
     * Amount that updateItem subtracts from a listing's remaining count. It is reset to 0 only
     * after a listing is found in items and updated.
     */
    public int deductAmount = 0;
    SupplyListView self;

    RankingAdapter adapter = null;
    View footerView = null;
    ListView listView = null;
    /**
     * True when the last batch passed to addItems held 15 or more listings. It drives the footer
     * state.
     */
    private boolean hasMore = false;
    int count = 0;
    /**
     * The listings shown on screen. Adapters receive copies of this list, never the list itself.
     */
    ArrayList items = new ArrayList();

    public SupplyListView(Context context, short i, String str, int i2) {
        super(context, i);
        this.context = context;
        this.self = this;
        this.listType = i2;
        if (str == null) {
            str = "";
        }
        // The default background height is 247. View type 65 instead sizes it as the screen height
        // minus 74 (406 on a 480-pixel-high screen) and uses a different background.
        int i3 = 247;
        ImageView imageView = new ImageView(this.context);
        if (this.viewType == (short) 65) {
            i3 = ScreenMetrics.height - 74;
            imageView.setBackgroundResource(R.drawable.bg_supply_list2);
        } else {
            imageView.setBackgroundResource(R.drawable.bg_exchange_list);
        }
        this.layoutParams = new AbsoluteLayout.LayoutParams(320, i3, 0, 0);
        addView(imageView, this.layoutParams);
        LabelView labelView = new LabelView(this.context, 3, 0, 16777215);
        labelView.setText(str);
        labelView.baseline = 15;
        labelView.paint.setTextSize((float) labelView.baseline);
        this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 116, 3);
        addView(labelView, this.layoutParams);
        ImageView imageView2 = new ImageView(this.context);
        imageView2.setBackgroundResource(R.drawable.list_2_1);
        this.layoutParams = new AbsoluteLayout.LayoutParams(312, 36, 4, 25);
        addView(imageView2, this.layoutParams);
        TextView textView = new TextView(this.context);
        textView.setTextSize(13.0f);
        textView.setTextColor(Color.rgb(45, 39, 15));
        textView.setGravity(3);
        // The first caption shows the buyer text only for view type 64; every other type shows the
        // item text.
        if (this.self.viewType == 64) {
            textView.setText(UiText.buyerExchange);
        } else {
            textView.setText(UiText.itemExchange);
        }
        this.layoutParams = new AbsoluteLayout.LayoutParams(120, 36, 5, 35);
        addView(textView, this.layoutParams);
        TextView textView2 = new TextView(this.context);
        textView2.setTextSize(13.0f);
        textView2.setTextColor(Color.rgb(45, 39, 15));
        textView2.setGravity(17);
        textView2.setText(UiText.remainCountExchange);
        this.layoutParams = new AbsoluteLayout.LayoutParams(60, 36, 130, 25);
        addView(textView2, this.layoutParams);
        textView2 = new TextView(this.context);
        textView2.setTextSize(13.0f);
        textView2.setTextColor(Color.rgb(45, 39, 15));
        textView2.setGravity(5);
        textView2.setText(UiText.priceExchange);
        this.layoutParams = new AbsoluteLayout.LayoutParams(90, 36, 195, 35);
        addView(textView2, this.layoutParams);
        // An adapter over an empty copy of items is built first, then replaced by the
        // refreshAdapter call at the end of the constructor.
        this.adapter = new RankingAdapter(this, this.context, (List) this.items.clone());
        this.footerView = createFooter();
        this.listView = new ListView(this.context);
        this.listView.setDividerHeight(0);
        this.listView.setCacheColorHint(-7829368);
        // The footer is added before setAdapter. It starts invisible (visibility 4) because
        // hasMore stays false until addItems runs.
        this.listView.addFooterView(this.footerView);
        if (!this.hasMore) {
            this.footerView.setVisibility(4);
        }
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new ItemClickListener2(this));
        this.listView.setOnScrollListener(new ListScrollListener2(this));
        // For type 65 the list height follows the screen (height minus 137); otherwise it is a
        // fixed 181.
        if (this.viewType == (short) 65) {
            this.layoutParams = new AbsoluteLayout.LayoutParams(312, ScreenMetrics.height - 137, 4, 61);
        } else {
            this.layoutParams = new AbsoluteLayout.LayoutParams(312, 181, 4, 61);
        }
        addView(this.listView, this.layoutParams);
        // The initial contents come from ServerProtocol.chatMessages, passed without copying,
        // unlike the later refreshes.
        refreshAdapter(ServerProtocol.chatMessages);
    }

    /**
     * Replaces the adapter field at once; the posted runnable receives this view and runs later on
     * the UI thread.
     */
    private void refreshAdapter(List list) {
        this.adapter = new RankingAdapter(this, this.context, list);
        this.listView.post(new ListRefreshRunnable(this));
    }

    @Override
    public final void refresh() {
    }

    /**
     * The footer background alternates by the parity of items.size(). It is built in the
     * constructor while items is empty, so size 0 takes the even branch and the list_2_1 image.
     */
    final View createFooter() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        if (this.items.size() % 2 == 0) {
            stateListDrawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
            stateListDrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_1));
        } else {
            stateListDrawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
            stateListDrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_2));
        }
        TextView textView = new TextView(this.context);
        textView.setBackgroundDrawable(stateListDrawable);
        textView.setText(UiText.more);
        textView.setTextColor(-16777216);
        textView.setTextSize(16.0f);
        textView.setGravity(17);
        textView.setOnClickListener(new ActionClickListener(this));
        return textView;
    }

    @Override
    public final void drawContent(Canvas canvas, int i, int i2, Paint paint) {
    }

    /**
     * Appends one batch in order. A batch of 15 or more sets hasMore and a smaller one clears it:
     * 15 passes true to the footer task and 9 passes false.
     */
    public final void addItems(Vector vector) {
        int size = vector.size();
        for (int i = 0; i < size; i++) {
            this.items.add(vector.get(i));
        }
        if (size >= 15) {
            this.hasMore = true;
        } else {
            this.hasMore = false;
        }
        this.listView.post(new FooterRefreshTask(this, this.hasMore));
        refreshAdapter((List) this.items.clone());
    }

    @Override
    public final void release() {
    }

    /**
     * Removes the first element equal to the listing, then reposts the footer with the unchanged
     * hasMore flag and refreshes the adapter.
     */
    public final void removeItem(MarketListing marketListing) {
        if (this.items != null && marketListing != null) {
            this.items.remove(marketListing);
            this.listView.post(new FooterRefreshTask(this, this.hasMore));
            refreshAdapter((List) this.items.clone());
        }
    }

    /**
     * Subtracts deductAmount from remain, clamped at 0: remain 10 with a deduction of 3 gives 7,
     * and with 12 gives 0. The listing changes and the deduction is cleared only if the listing is
     * in items; the footer task is posted either way.
     */
    public final void updateItem(MarketListing marketListing) {
        if (this.items != null && marketListing != null) {
            int i = marketListing.remain - this.deductAmount;
            if (i < 0) {
                i = 0;
            }
            int indexOf = this.items.indexOf(marketListing);
            if (indexOf >= 0) {
                // Narrowed to short. The listing passed in is the one written back, so set keeps
                // it at the same index.
                marketListing.remain = (short) i;
                this.items.set(indexOf, marketListing);
                this.deductAmount = 0;
                refreshAdapter((List) this.items.clone());
            }
            this.listView.post(new FooterRefreshTask(this, this.hasMore));
        }
    }
}
