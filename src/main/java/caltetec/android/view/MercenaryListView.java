package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.main.ViewDraw;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Player;
import caltetec.android.main.World;

/**
 * Scrollable list of UnitStats rows: sprite, name, level/race/job status line, expiry time and
 * HP/MP bars. Every change rebuilds all rows from scratch.
 */
public final class MercenaryListView extends MMO2LayOut {

    private static final short LIST_WIDTH = 308;
    /**
     * The row pitch is OFFSET_Y * 24 = 120 px, and every row element is placed relative to i *
     * 120.
     */
    private static final short OFFSET_Y = 5;
    private static final int COLOR_FNT_NAME = 4664850;
    private static final int COLOR_FNT_BATTLE = 0xff0000;
    private ImageView headerView = null;
    private AbsoluteLayout.LayoutParams layoutParams = null;
    private BorderTextView detailPanel = null;
    private ImageView focusedIndex = null;
    private ImageView[] rowIcons = null;
    private ImageView noticeBar = null;
    private ScrollView scrollView = null;
    private AbsoluteLayout contentLayout = null;
    private TextView[] rowTitles = null;
    private Context context = null;
    private Paint paint = null;
    private Vector items = null;
    int selectedIndex = 0;

    public MercenaryListView(Context ctx, short type, Vector itemList) {
        super(ctx, type);
        context = ctx;
        paint = new Paint();
        items = itemList;
        ViewDraw.addBackgroundViewsOptional(context, this, false);
        scrollView = new ScrollView(context);
        // scrollView must exist before this call because rebuildLayout adds the new content to it.
        rebuildLayout();
        layoutParams = new AbsoluteLayout.LayoutParams(LIST_WIDTH, ViewDraw.screenHeight - 57, 6, 47);
        addView(scrollView, layoutParams);
    }

    public final Player getPlayer() {
        // Returns null when selectedIndex is out of range, e.g. -1 or past the current size.
        return ((selectedIndex < 0) || (selectedIndex >= items.size())) ? null : (Player) items.elementAt(selectedIndex);
    }

    public final Vector getPlayers() {
        return items;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public final void release() {
    }

    /**
     * Rewrites only the status line of one row. target must index both items and a built rowTitles
     * entry. flag picks the in-battle or not-in-battle suffix in place of isInBattleList.
     */
    public final void setMemberState(int target, boolean flag) {
        String text;
        Player mn = (Player) items.get(target);
        text = flag ? "  " + Common.colorText(AndroidText.mercenaryBattle, COLOR_FNT_BATTLE) : "  " + AndroidText.mercenaryNoBattle;
        // Reads like "LV.12  race  job  status"; experience is truncated to int.
        text = "LV." + (int) mn.category + "  " + Common.nationNames[mn.bodyVariant] + "  " + Common.jobNames[mn.classType] + "  " + text;
        rowTitles[target].setTextSize(15.0F);
        rowTitles[target].getPaint().setFakeBoldText(true);
        rowTitles[target].setTextColor(ViewDraw.toColor(COLOR_FNT_NAME));
        rowTitles[target].setText(Html.fromHtml(text));
    }


    /**
     * Rebuilds every row, so later rows shift down one index and selectedIndex is not adjusted.
     */
    public final void removeItem(int target) {
        items.remove(target);
        rebuildLayout();
    }

    public final void update() {
        rebuildLayout();
    }

    @Override
    public final void draw(Canvas canvas, int i, int j, Paint paint2) {
    }

    /**
     * The new layout is filled before the swap. A ScrollView takes a single child, so the old one
     * is removed first.
     */
    private void rebuildLayout() {
        contentLayout = new AbsoluteLayout(context);
        populateList();

        if (scrollView.getChildCount() > 0) {
            scrollView.removeAllViews();
        }

        scrollView.addView(contentLayout);
    }

    /**
     * True when the players who joined the party hold one with the same modelId. A null list
     * counts as not in battle.
     */
    private static boolean isInBattleList(Player mn) {
        if (World.nearbyPlayers == null) {
            return false;
        }
        else {
            int iCount = World.nearbyPlayers.size();

            for (int i = 0; i < iCount; i++) {
                Player pp = (Player) World.nearbyPlayers.elementAt(i);

                if ((pp != null) && (pp.modelId == mn.modelId)) {
                    return true;
                }
            }

            return false;
        }
    }

    private void populateList() {
        if (contentLayout == null) {
            return;
        }

        int size = items.size();
        // Both arrays are replaced on each rebuild and sized to items.size(). Null items leave
        // null slots.
        rowIcons = new ImageView[size];
        rowTitles = new TextView[size];

        for (int i = 0; i < size; i++) {
            Player infoMerc = (Player) items.get(i);

            if (null != infoMerc) {
                rowIcons[i] = new ImageView(context);
                rowIcons[i].setId(i);
                StateListDrawable stlDrawable = new StateListDrawable();

                // Even rows use list_y and odd rows list_g when idle; both show list_w when
                // pressed.
                if (i % 2 == 0) {
                    stlDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_w));
                    stlDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_y));
                }
                else {
                    stlDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_w));
                    stlDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_g));
                }

                rowIcons[i].setBackgroundDrawable(stlDrawable);
                rowIcons[i].setOnClickListener(new TabClickListener5(this));
                // Row background is 116 high at y = i*120 + 4, e.g. row 2 starts at 244.
                layoutParams = new AbsoluteLayout.LayoutParams(-1, 116, 0, i * OFFSET_Y * 24 + 4);
                contentLayout.addView(rowIcons[i], layoutParams);

                if (infoMerc.sprite == null) {
                    // The sprite is created once and cached on the item, so later rebuilds reuse
                    // it.
                    infoMerc.sprite = infoMerc.buildIconSprite(false);
                }

                if (infoMerc.sprite != null) {
                    Bitmap bmp = ViewDraw.spriteToBitmap(infoMerc.sprite);

                    // Without a bitmap the rest of the row is skipped: no text, bars or separator,
                    // and rowTitles[i] stays null.
                    if (bmp == null) {
                        continue;
                    }

                    ImageView iconView = new ImageView(context);
                    iconView.setImageBitmap(bmp);
                    layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 0, i * OFFSET_Y * 24 + 0);
                    contentLayout.addView(iconView, layoutParams);
                }

                TextView titleView = new TextView(context);
                titleView.setTextSize(15.0F);
                titleView.getPaint().setFakeBoldText(true);
                titleView.setTextColor(ViewDraw.toColor(COLOR_FNT_NAME));
                titleView.setText(infoMerc.name);
                // Text lines sit at x 110, at row offsets 10, 35 and 50 (OFFSET_Y * 2, 7 and 10).
                layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 110, i * OFFSET_Y * 24 + OFFSET_Y * 2);
                contentLayout.addView(titleView, layoutParams);
                String text = isInBattleList(infoMerc) ? "  " + Common.colorText(AndroidText.mercenaryBattle, COLOR_FNT_BATTLE) : "  " + AndroidText.mercenaryNoBattle;
                text = "LV." + (int) infoMerc.category + "  " + Common.nationNames[infoMerc.bodyVariant] + "  " + Common.jobNames[infoMerc.classType] + "  " + text;
                rowTitles[i] = new TextView(context);
                rowTitles[i].setTextSize(15.0F);
                rowTitles[i].getPaint().setFakeBoldText(true);
                rowTitles[i].setTextColor(ViewDraw.toColor(COLOR_FNT_NAME));
                rowTitles[i].setSingleLine(true);
                rowTitles[i].setText(Html.fromHtml(text));
                layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 110, i * OFFSET_Y * 24 + OFFSET_Y * 7);
                contentLayout.addView(rowTitles[i], layoutParams);
                text = Common.colorText(AndroidText.mercenaryExpireTime + ":  ", COLOR_FNT_BATTLE) + infoMerc.minutes + Common.getString(R.string.MIN);
                TextView controlView = new TextView(context);
                controlView.setTextSize(15.0F);
                controlView.getPaint().setFakeBoldText(true);
                controlView.setTextColor(ViewDraw.toColor(COLOR_FNT_NAME));
                controlView.setText(Html.fromHtml(text));
                controlView.setSingleLine(true);
                layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 110, i * OFFSET_Y * 24 + OFFSET_Y * 10);
                contentLayout.addView(controlView, layoutParams);
                // stat 0/2: HP and max HP, stat 1/3: MP and max MP
                int ic = infoMerc.getStat((byte) 0);
                int id = infoMerc.getStat((byte) 2);
                // Integer percentages, e.g. 45 of 120 HP gives 37.
                int ihc = ic * 100 / id;
                int im = infoMerc.getStat((byte) 1);
                int imd = infoMerc.getStat((byte) 3);
                int imc = im * 100 / imd;
                // A full bar is 90 px wide, so 37 percent gives 90*37/100 = 33 px. ihcw is the HP
                // width and ihcx the MP width.
                int ihcw = 90 * ihc / 100;
                int ihcx = 90 * imc / 100;
                TextView statView = new TextView(context);
                statView.setTextSize(14.0F);
                statView.getPaint().setFakeBoldText(true);
                statView.setTextColor(ViewDraw.toColor(COLOR_FNT_NAME));
                statView.setText("HP");
                layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 110, i * OFFSET_Y * 24 + OFFSET_Y * 14);
                contentLayout.addView(statView, layoutParams);
                ImageView barView = new ImageView(context);
                int resId = R.drawable.bar_hp_1;
                barView.setImageResource(resId);
                // HP frame at x 135, row y + 77 (75 + 5/2 = 2). The fill sits 1 px right and
                // below, at x 136.
                layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 25 + 110, i * OFFSET_Y * 24 + OFFSET_Y * 15 + OFFSET_Y / 2);
                contentLayout.addView(barView, layoutParams);
                ImageView imgView = new ImageView(context);
                resId = R.drawable.hp_1;
                imgView.setImageResource(resId);
                imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                layoutParams = new AbsoluteLayout.LayoutParams(ihcw, 6, 26 + 110, i * OFFSET_Y * 24 + OFFSET_Y * 15 + OFFSET_Y / 2 + 1);
                contentLayout.addView(imgView, layoutParams);
                text = infoMerc.getStat((byte) 0) + "/" + infoMerc.getStat((byte) 2);
                TextView hpText = new TextView(context);
                hpText.setTextSize(10.0F);
                hpText.getPaint().setFakeBoldText(true);
                hpText.setTextColor(ViewDraw.toColor(COLOR_FNT_NAME));
                hpText.setText(text);
                layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 240, i * OFFSET_Y * 24 + OFFSET_Y * 14 + 4);
                contentLayout.addView(hpText, layoutParams);
                statView = new TextView(context);
                statView.setTextSize(14.0F);
                statView.getPaint().setFakeBoldText(true);
                statView.setTextColor(ViewDraw.toColor(COLOR_FNT_NAME));
                statView.setText("MP");
                layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 115, i * OFFSET_Y * 24 + OFFSET_Y * 17);
                contentLayout.addView(statView, layoutParams);
                barView = new ImageView(context);
                resId = R.drawable.bar_mp_1;
                barView.setImageResource(resId);
                // MP frame at x 140, row y + 92; its fill is at x 141, row y + 93.
                layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 30 + 110, i * OFFSET_Y * 24 + OFFSET_Y * 18 + OFFSET_Y / 2);
                contentLayout.addView(barView, layoutParams);
                imgView = new ImageView(context);
                resId = R.drawable.mp_1;
                imgView.setImageResource(resId);
                imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                layoutParams = new AbsoluteLayout.LayoutParams(ihcx, 6, 31 + 110, i * OFFSET_Y * 24 + OFFSET_Y * 18 + OFFSET_Y / 2 + 1);
                contentLayout.addView(imgView, layoutParams);
                text = infoMerc.getStat((byte) 1) + "/" + infoMerc.getStat((byte) 3);
                TextView mpText = new TextView(context);
                mpText.setTextSize(10.0F);
                mpText.getPaint().setFakeBoldText(true);
                mpText.setTextColor(ViewDraw.toColor(COLOR_FNT_NAME));
                mpText.setText(text);
                layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 240, i * OFFSET_Y * 24 + OFFSET_Y * 17 + 4);
                contentLayout.addView(mpText, layoutParams);
                // noticeBar keeps only the last row's separator.
                noticeBar = new ImageView(context);
                noticeBar.setBackgroundResource(R.drawable.bar_notice_0);
                // 4 px separator at y = (i+1)*120, filling the gap before the next row's
                // background starts at +4.
                layoutParams = new AbsoluteLayout.LayoutParams(-1, 4, 0, (i + 1) * OFFSET_Y * 24);
                contentLayout.addView(noticeBar, layoutParams);
            }
        }
    }

}
