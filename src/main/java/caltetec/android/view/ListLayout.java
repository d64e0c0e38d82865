package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;

/**
 * Scrollable list panel with an optional title, optional section header rows, and a pinned header
 * strip that shows the current section.
 */
public final class ListLayout extends MMO2LayOut
{
    private Context context;
    ScrollView scrollView;
    AbsoluteLayout rowLayouts[];
    private String title;
    private int headerRows[];
    private String itemNames[];
    private String itemValues[];
    String subtitles[];
    int selectedIndex;
    private int firstRow;
    private AbsoluteLayout.LayoutParams layoutParams;
    private int bgRes;
    private int evenRowRes;
    private int oddRowRes;
    private int pressedRowRes;
    private int contentTop;
    private int titleHeight;
    private int headerHeight;
    private int rowHeight;
    private int sectionOffsets[];
    private Bitmap scrollIcon;
    int selectedRow;
    public Object items[];
    public static int itemCount;
    public static int rowCount;

    /**
     * Rows are built only when names and values are both non-null and of equal length; icons is
     * indexed like names. Otherwise only the title is shown.
     */
    public ListLayout(Context ctx, short panelId, String titleText, int headerIndexes[], String icons[], String names[], String values[], int top)
    {
        super(ctx, panelId);
        title = null;
        headerRows = null;
        itemNames = null;
        itemValues = null;
        subtitles = null;
        selectedIndex = 0;
        layoutParams = null;
        bgRes = R.drawable.bg_i_bar308;
        evenRowRes = R.drawable.list_2_1;
        oddRowRes = R.drawable.list_2_2;
        pressedRowRes = R.drawable.list_2_3;
        titleHeight = ViewDraw.screenWidth * 40 / 320;
        headerHeight = ViewDraw.screenWidth * 28 / 320;
        rowHeight = ViewDraw.screenWidth * 36 / 320;
        selectedRow = -1;
        items = null;
        context = ctx;
        contentTop = top;
        if(titleText != null)
        {
            title = titleText;
            TextView textview = new TextView(context);
            textview.setTextSize(16F);
            textview.setTextColor(ViewDraw.toColor(12993336));
            // The title is wrapped in bold tags and parsed as HTML, so any markup inside titleText
            // takes effect.
            title = (new StringBuilder()).append("<b>").append(title).append("</b>").toString();
            textview.getPaint().setFakeBoldText(true);
            textview.setText(Html.fromHtml(title));
            textview.setGravity(17);
            layoutParams = new android.widget.AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 308 / 320, ViewDraw.screenWidth * 30 / 320, ViewDraw.screenWidth * 3 / 320, contentTop + ViewDraw.screenWidth * 10 / 320);
            addView(textview, layoutParams);
            contentTop += titleHeight;
        }
        if(names != null && values != null && names.length == values.length)
        {
            subtitles = icons;
            itemNames = names;
            // itemCount and rowCount are static and are overwritten by every new list. They also
            // serve as the ids of each row's name and value views.
            itemCount = names.length;
            itemValues = values;
            rowCount = names.length + 1;
            if(headerIndexes != null)
            {
                scrollIcon = BitmapFactory.decodeResource(MainActivity.resources, bgRes);
                headerRows = headerIndexes;
                // headerIndexes must hold at least one entry; an empty array makes this size -1.
                sectionOffsets = new int[headerRows.length - 1];
                // Row 0 is not built into the scroll content. The pinned header strip shows
                // section titles instead.
                firstRow = 1;
                contentTop += headerHeight;
                for(int j = 0; j < sectionOffsets.length; j++)
                    sectionOffsets[j] = (headerRows[j + 1] - headerRows[j]) * rowHeight + (j > 0 ? headerHeight : 0);

            } else
            {
                firstRow = 0;
            }
            scrollView = new ScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setVerticalScrollBarEnabled(false);
            // The scroll view spans from contentTop to 4 design pixels above the bottom of the screen.
            layoutParams = new android.widget.AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 308 / 320, (ViewDraw.screenHeight - contentTop) - ViewDraw.screenWidth * 4 / 320, ViewDraw.screenWidth * 6 / 320, contentTop);
            addView(scrollView, layoutParams);
            rowLayouts = new AbsoluteLayout[names.length];
            buildRows();
        }
    }

    public ListLayout(Context ctx, short panelId, String titleText, int headerIndexes[], String names[], String values[], int top)
    {
        this(ctx, panelId, titleText, headerIndexes, null, names, values, top);
    }

    /**
     * Rebuilds the whole scroll content. Rows are stacked by adding up their heights: headerHeight
     * for a header row, rowHeight for an item row.
     */
    private void buildRows()
    {
        if(scrollView.getChildCount() > 0)
            scrollView.removeAllViews();
        AbsoluteLayout absolutelayout = new AbsoluteLayout(context);
        int i = firstRow;
        int j = 0;
        do
        {
            if(i >= itemNames.length)
                break;
            rowLayouts[i] = new AbsoluteLayout(context);
            int k;
            if(isHeaderRow(i))
            {
                k = headerHeight;
                if(rowLayouts[i].getChildCount() > 0)
                    rowLayouts[i].removeAllViews();
                Button_MMO2 labelbutton1 = new Button_MMO2(context);
                labelbutton1.setBackgroundResource(bgRes);
                labelbutton1.setLabel(ViewDraw.screenWidth * 135 / 320, ViewDraw.screenWidth * 20 / 320, itemNames[i], 3, 0, 0xffffff, 14, true);
                layoutParams = new android.widget.AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 308 / 320, headerHeight, 0, 0);
                rowLayouts[i].addView(labelbutton1, layoutParams);
            } else
            {
                if(rowLayouts[i].getChildCount() > 0)
                    rowLayouts[i].removeAllViews();
                // Row backgrounds alternate by index parity; all rows share one pressed drawable.
                int l = i % 2 != 0 ? oddRowRes : evenRowRes;
                int i1 = pressedRowRes;
                Button_MMO2 labelbutton = new Button_MMO2(context);
                labelbutton.setId(i);
                StateListDrawable statelistdrawable = new StateListDrawable();
                statelistdrawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(i1));
                statelistdrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(l));
                labelbutton.setBackgroundDrawable(statelistdrawable);
                labelbutton.setOnClickListener(new TargetClickListener2(this));
                layoutParams = new android.widget.AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 308 / 320, rowHeight, 0, 0);
                rowLayouts[i].addView(labelbutton, layoutParams);
                k = rowHeight;
                int j1 = ViewDraw.screenWidth * 10 / 320;
                if(subtitles != null)
                {
                    // With icons, the name moves from x 10 to x 35 to clear the 28x28 icon (design
                    // pixels). An unknown icon name (negative id) falls back to a default drawable.
                    j1 = ViewDraw.screenWidth * 35 / 320;
                    int k2 = Common.getDrawableId(subtitles[i]);
                    ImageView imageview = new ImageView(context);
                    if(k2 < 0)
                        imageview.setBackgroundResource(R.drawable.battle_icon_12_2);
                    else
                        imageview.setBackgroundResource(k2);
                    layoutParams = new android.widget.AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 28 / 320, ViewDraw.screenWidth * 28 / 320, ViewDraw.screenWidth * 4 / 320, ViewDraw.screenWidth * 4 / 320);
                    rowLayouts[i].addView(imageview, layoutParams);
                }
                String s = itemNames[i];
                TextView textview2 = new TextView(context);
                textview2.setTextSize(14F);
                textview2.setTextColor(Color.rgb(87, 41, 23));
                s = (new StringBuilder()).append("<b>").append(s).append("</b>").toString();
                textview2.getPaint().setFakeBoldText(true);
                textview2.setText(Html.fromHtml(s));
                textview2.setGravity(3);
                textview2.setId(itemCount);
                layoutParams = new android.widget.AbsoluteLayout.LayoutParams(-2, rowHeight - ViewDraw.screenWidth * 10 / 320, j1, ViewDraw.screenWidth * 10 / 320);
                rowLayouts[i].addView(textview2, layoutParams);
                s = itemValues[i];
                TextView textview1 = new TextView(context);
                textview1.setTextSize(14F);
                textview1.setTextColor(Color.rgb(161, 0, 0));
                s = (new StringBuilder()).append("<b>").append(s).append("</b>").toString();
                textview1.getPaint().setFakeBoldText(true);
                textview1.setText(Html.fromHtml(s));
                textview1.setGravity(5);
                textview1.setId(rowCount);
                layoutParams = new android.widget.AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 100 / 320, rowHeight - ViewDraw.screenWidth * 10 / 320, ViewDraw.screenWidth * 198 / 320, ViewDraw.screenWidth * 10 / 320);
                rowLayouts[i].addView(textview1, layoutParams);
            }
            layoutParams = new android.widget.AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 308 / 320, k, 0, j);
            absolutelayout.addView(rowLayouts[i], layoutParams);
            j += k;
            i++;
        } while(true);
        scrollView.addView(absolutelayout);
    }

    private boolean isHeaderRow(int i)
    {
        if(headerRows != null)
        {
            for(int j = 0; j < headerRows.length; j++)
                if(i == headerRows[j])
                    return true;

            return false;
        } else
        {
            return false;
        }
    }

    @Override
    public final void onShow()
    {
    }

    public final void addRowView(int i, int y, int j, int width, int height, View view)
    {
label0:
        {
            // Header rows and negative indexes are skipped. The id j + rowCount + 1 avoids the row
            // ids: with 5 names, the text ids are 5 and 6 and attached ids start at 7.
            if(!isHeaderRow(j) && j >= 0)
            {
                if(j > itemNames.length)
                    break label0;
                view.setId(0 + j + (rowCount + 1));
                layoutParams = new android.widget.AbsoluteLayout.LayoutParams(width, height, i, y);
                rowLayouts[j].addView(view, layoutParams);
            }
        }
    }

    @Override
    public final void draw(Canvas canvas, int i, int j, Paint paint)
    {
        ViewDraw.drawBackground(canvas, paint);
        // k is the top of the pinned header strip, directly above the scroll view.
        int k = contentTop - headerHeight;
        if(headerRows != null && scrollIcon != null)
        {
            canvas.drawBitmap(scrollIcon, ViewDraw.screenWidth * 6 / 320, k, null);
            int i1 = scrollView.getScrollY();
            int k1;
            if(sectionOffsets == null)
            {
                k1 = 0;
            } else
            {
                // find the section that the scroll position falls into
                int l1 = 0;
                int l = 0;
                // Worked example: offsets {108,100}. scrollY 50 stops with l 108 and gives section
                // 0; scrollY 150 ends with l 208 and gives section 1.
                for(; l1 < sectionOffsets.length && i1 >= l; l1++)
                    l += sectionOffsets[l1];

                k1 = (i1 > l ? l1 + 1 : l1) - 1;
            }

            paint.setTextSize(14F);
            ViewDraw.drawOutlinedTextSized(canvas, 0, 0xffffff, itemNames[headerRows[k1]], ViewDraw.screenWidth * 141 / 320, k + ViewDraw.screenWidth * 20 / 320, paint, 3);
        }
    }

    @Override
    public final void onHide()
    {
    }

    public final void setSelection(int i)
    {
        selectedIndex = i;
        // Posted so that it runs after the pending layout pass.
        scrollView.post(new ScrollRunnable(this));
    }

    /**
     * The scroll position in pixels, to be handed back to setSelection.
     */
    public final int getSelection()
    {
        return scrollView.getScrollY();
    }

    public final void setItems(Object list[])
    {
        items = list;
    }

    public final View getRowView(int i)
    {
label0:
        {
            // Only a Skill[] is searched; any other items array gives null.
            if(items != null && (items instanceof Skill[]))
            {
                int j = -1;
                int k = items.length;
                int l = 0;
                do
                {
                    if(l >= k)
                        break;
                    if(items[l] == null || ((Skill)items[l]).id != i)
                    {
                        l++;
                    } else
                    {
                        j = l;
                        break;
                    }
                } while(true);
                if(rowLayouts != null && j >= 0 && j < rowLayouts.length)
                {
                    if(rowLayouts[j] == null)
                        return null;
                    else
                        return rowLayouts[j].findViewById(j);
                }
            }
            break label0;
        }
        return null;
    }

    public final Object getSelectedItem()
    {
        if(items == null)
            return null;
        // Returns null while nothing is focused (-1) or when focusIndex is out of range.
        if(selectedRow < 0 || selectedRow >= items.length)
            return null;
        else
            return ((Object) (items[selectedRow]));
    }

    /**
     * Returns the name of the first Skill with this id, or null.
     */
    public final String getRowText(int i)
    {
        String s = null;
        if(items != null && (items instanceof Skill[]))
        {
            int j = 0;
            int k = items.length;
            do
            {
                if(j >= k)
                    break;
                if(items[j] != null)
                {
                    Skill skill = (Skill)items[j];
                    if(skill.id == i)
                    {
                        s = skill.name;
                        break;
                    }
                }
                j++;
            } while(true);
        }
        return s;
    }
}
