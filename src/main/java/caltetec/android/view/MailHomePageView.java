package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lantenor.empireCn.R;

import caltetec.android.main.ViewDraw;
import caltetec.android.main.AndroidText;

/**
 * Mail and contact menu. Three fixed rows come first, followed by the caller's items, stacked 36
 * px apart starting at y = 52.
 */
public final class MailHomePageView extends MMO2LayOut
{
    private int []   selectableIndexes = new int [ 2 ];
    private GridClickListener itemClickListener  = new GridClickListener ( this );
    private int []   values;
    public String [] labels;

    public MailHomePageView ( Context context, String [] items, int [] selectable, int selectableCount, int [] values )
    {
        super ( context, (short) 128 );
        // Caller items are shifted by three, so items[i] becomes labels[i + 3].
        this.labels = new String [ items.length + 3 ];
        this.labels [ 0 ] = AndroidText.writeMail;
        this.labels [ 1 ] = AndroidText.contactPlayer;
        this.labels [ 2 ] = AndroidText.contactGmTitle;

        // Slot 0 is always 0. Slots 1 and up hold the label indexes of items flagged 1.
        // selectableCount must be at least the number of flags, or the write below runs past the
        // array. Example: selectable {1, 0, 1} with count 2 gives {0, 3, 5}.
        this.selectableIndexes = new int [ selectableCount + 1 ];
        this.selectableIndexes [ 0 ] = 0;
        this.values = values;

        int   index = 0;
        String str  = "";

        // selectable must have at least items.length entries.
        for ( int i = 0; i < items.length; i ++ )
        {
            // Both branches store the same label. Only selectableIndexes differs.
            if (selectable [ i ] == 1)
            {
                str = items [ i ];
                selectableIndexes [ ++ index ] = i + 3;
            }
            else
                str = items [ i ];

            this.labels [ i + 3 ] = str;
        }

        Paint paint = new Paint ( );

        ViewDraw.addBackgroundViews( context, this );

        int     w, y = 52;
        String str2 = null;
        ImageView iv = null;
        BorderTextView lv = null;

        StateListDrawable sd = new StateListDrawable ( );
        sd.addState ( View.PRESSED_ENABLED_STATE_SET, context.getResources ( ).getDrawable ( R.drawable.but_8_2 ));
        sd.addState ( View.ENABLED_STATE_SET, context.getResources ( ).getDrawable ( R.drawable.but_8_1 ));

        iv = new ImageView ( context );
        iv.setImageDrawable ( sd );
        // The header button shares itemClickListener with the rows. Its id 20000 stays well clear
        // of the row ids, which equal label indexes.
        iv.setId ( 20000 );
        iv.setOnClickListener ( this.itemClickListener );
        addView ( iv, new AbsoluteLayout.LayoutParams ( AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 3 ));

        paint.setTextSize ( 20 );
        str2 = AndroidText.mailSystem;
        w    = ViewDraw.getTextWidth ( str2, paint );

        lv = new BorderTextView ( context, 4, 0, 0x00FFFFFF );
        lv.setBorderText ( str2 );
        lv.setBorderTextSize(20);
        // Centres the title using its width measured at size 20, the same size the label is drawn
        // with.
        addView ( lv, new AbsoluteLayout.LayoutParams ( AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                                                  ViewDraw.centerX - w / 2, 13 ));

        // Always true, because the constructor allocates labels.
        if ( this.labels != null )
        {
            for ( int i = 0; i < this.labels.length; i ++ )
            {
                // rows 0, 3 and 8 are non-clickable section headers
                if (i == 0 || i == 3 || i == 8)
                {
                    iv = new ImageView ( context );
                    iv.setImageResource ( R.drawable.list_2_1 );
                    addView ( iv, new AbsoluteLayout.LayoutParams ( 306, 36, 7, y ));

                    iv = new ImageView ( context );
                    iv.setImageResource ( R.drawable.icon_7 );
                    addView ( iv, new AbsoluteLayout.LayoutParams ( AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 10, y + 10 ));

                    lv   = new BorderTextView ( context, 2, 0x00FFF8C8, 0x00A50000 );
                    // Only header rows replace a null label with an empty string. Row 3 is
                    // items[0] and row 8 is items[5].
                    if (this.labels [ i ] == null)
                        this.labels [ i ] = "";
                    str2 = this.labels [ i ];
                    lv.setBorderText ( str2 );
                    lv.setBorderTextSize(16);
                    addView ( lv, new AbsoluteLayout.LayoutParams ( AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 35, y + 8 ));
                }
                else
                {
                    sd = new StateListDrawable ( );
                    sd.addState ( View.PRESSED_ENABLED_STATE_SET, context.getResources ( ).getDrawable ( R.drawable.list_2_3 ));
                    sd.addState ( View.ENABLED_STATE_SET, context.getResources ( ).getDrawable ( R.drawable.list_2_2 ));

                    iv = new ImageView ( context );
                    iv.setImageDrawable ( sd );
                    // The view id is the label index i. Header rows get no id or listener.
                    iv.setId ( 0 + i );
                    iv.setOnClickListener ( this.itemClickListener );
                    addView ( iv, new AbsoluteLayout.LayoutParams ( 306, 36, 7, y ));

                    iv = new ImageView ( context );
                    iv.setImageResource ( R.drawable.icon_7 );
                    addView ( iv, new AbsoluteLayout.LayoutParams ( AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                                                              AbsoluteLayout.LayoutParams.WRAP_CONTENT, 18, y + 10 ));

                    str2 = this.labels [ i ];
                    lv   = new BorderTextView ( context, 2, 0x00FFF8C8, 0x003E2118 );
                    lv.setBorderText ( str2 );
                    lv.setBorderTextSize(16);
                    addView ( lv, new AbsoluteLayout.LayoutParams ( AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                                                              AbsoluteLayout.LayoutParams.WRAP_CONTENT, 43, y + 8 ));

                    iv = new ImageView ( context );
                    iv.setImageResource ( R.drawable.icon_9 );
                    addView ( iv, new AbsoluteLayout.LayoutParams ( AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                                                              AbsoluteLayout.LayoutParams.WRAP_CONTENT, 264, y + 8 ));
                }

                // Each step matches the 36 px row background. Row n sits at y = 52 + 36n, so row 8
                // is at 340.
                y += 36;
            }
        }
    }

    /**
     * Nothing is drawn here. All content is child views.
     */
    @Override
    public final void draw(Canvas canvas, int alpha, int offset, Paint paint ) { }

    @Override
    public final void onShow() { }

    @Override
    public final void onHide() { }
}
