package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.ViewDraw;

/**
 * Report dialog built from a Vector. Element 1 holds ids, 2 names, 3 values and 4 descriptions;
 * element 0 is not read.
 */
public final class MatchReportListView extends MMO2LayOut
{
    private ImageView			icon			= null;
    private AbsoluteLayout.LayoutParams  params = null;
    private BorderTextView titleLabel = null;
    private ImageView backButton= null;
    private ImageView         closeButton    = null;
    private ScrollView scrollView = null;
    private AbsoluteLayout    rowContainer = null;
    private int count;
  
    private ImageView[] rowIcons = null;
    private TextView rowText = null;
      
    private int[] ids;
    private String[] names;
    private int[] values;
    private String[] descs;
 
    private Vector data = null;

    private Context context = null;
 
    private String title = null;
    int selectedIndex = 0;

    /**
     * The layout is built during construction, so data must be non-null here.
     */
    public MatchReportListView(Context context,short type,Vector data,String title)
    {
        super(context, type);

        this.context = context;
        this.data = data;
        this.title = title;

        buildLayout();
    }
    private void buildLayout() 
    {
 	 // With fewer than five elements nothing is built, not even the background or back button, and
 	 // ids stays null.
 	 if (this.data.size() < 5)
	 {
           return;
        }

        ids = (int[])this.data.elementAt(1);
        names = (String[])this.data.elementAt(2);
        values = (int[])this.data.elementAt(3);
        descs = (String[])this.data.elementAt(4);

        // The row count comes from values. names and descs must be at least this long, or building
        // a row indexes past their end.
        count = values.length;

        ViewDraw.addBackgroundViews(this.context, this);

        Paint paint = new Paint();
        paint.setTextSize(20);
        int width = ViewDraw.getTextWidth(AndroidText.matchReport,
                               paint);

        titleLabel = new BorderTextView(this.context,
                         4,
			 Color.TRANSPARENT, 0x00FFFFFF);
        titleLabel.setBorderText(AndroidText.matchReport);
        titleLabel.setBorderTextSize(20);
        this.params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                          LayoutParams.WRAP_CONTENT,
                                          ViewDraw.centerX - width / 2, 13);
        this.addView(titleLabel, params);

        backButton = new ImageView(this.context);

        StateListDrawable stateDrawable = new StateListDrawable();
	stateDrawable.addState(PRESSED_ENABLED_STATE_SET,
           this.getResources().getDrawable(R.drawable.but_8_2) );
	stateDrawable.addState(ENABLED_STATE_SET,
           this.getResources().getDrawable(R.drawable.but_8_1));
	backButton.setBackgroundDrawable(stateDrawable);
        backButton.setOnClickListener(new TabOpenClickListener(this));

        this.params = new AbsoluteLayout.LayoutParams(-2,-2, 0,3);
	this.addView(backButton, params);

     buildRows();
    }
    private void buildRows()
    {
	  this.rowContainer = new AbsoluteLayout(this.context);

          TextView p = new TextView(this.context);
          p.setTextColor(ViewDraw.toColor(0x472E12));

          Paint paint = new Paint();
          int w = ViewDraw.getTextWidth(this.title, paint);
          p.setTextSize(17);
          p.setText(this.title);

          this.params = new AbsoluteLayout.LayoutParams(-2,-2,50,2);
          this.rowContainer.addView(p, this.params);

          // Each row's background view gets the row index as its id. Even rows idle on list_y, odd
          // rows on list_g, and both press to list_w.
          this.rowIcons = new ImageView[this.count];
	for(int i=0;i< this.count;i++)
          {
              this.rowIcons[i] = new ImageView(this.context);
              rowIcons[i].setId(i);
              StateListDrawable stateDrawable = new StateListDrawable();
              if (i % 2 == 0)
              {
                stateDrawable.addState(PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.list_w) );
  	        stateDrawable.addState(ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.list_y));
              }

	   else
           {
              stateDrawable.addState(PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.list_w) );
  	      stateDrawable.addState(ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.list_g));
           }

	   this.rowIcons[i].setBackgroundDrawable(stateDrawable);
           this.rowIcons[i].setOnClickListener(new TabButtonClickListener(this));

           // Rows are 30 px apart and start below the title at y = 30, so row i sits at i*30+30;
           // for example, row 2 is at y = 90. Text columns sit at x 5, 120 and 200.
           this.params = new AbsoluteLayout.LayoutParams(-1,30,0,i*30+30);
           this.rowContainer.addView(this.rowIcons[i], params);

           // rowText is reassigned for every cell, so it only holds the last cell added.
           rowText = new TextView(this.context);
           rowText.setText(this.names[i]);
           rowText.setTextSize(16);
           rowText.setTextColor(ViewDraw.toColor(0x472E12));
           this.params = new AbsoluteLayout.LayoutParams(-2,25,5,i*30+30);
           this.rowContainer.addView(rowText, params);

           rowText = new TextView(this.context);
           // The same fixed text fills the middle column of every row.
           rowText.setText("\u5bf9\u9635");
           rowText.setTextSize(16);
           rowText.setTextColor(ViewDraw.toColor(0x472E12));
           this.params = new AbsoluteLayout.LayoutParams(-2,25,120,i*30+30);
           this.rowContainer.addView(rowText, params);


           rowText = new TextView(this.context);
           rowText.setText(this.descs[i]);
           rowText.setTextSize(16);
           rowText.setTextColor(ViewDraw.toColor(0x472E12));
           this.params = new AbsoluteLayout.LayoutParams(-2,25,200,i*30+30);
           this.rowContainer.addView(rowText, params);

	}
	this.scrollView = new ScrollView(this.context);
        this.scrollView.addView(this.rowContainer);
        // Fixed 308x423 viewport at (6, 47). Rows below its bottom edge are reached by scrolling.
        this.params = new AbsoluteLayout.LayoutParams(308,423,6,47);
        this.addView(this.scrollView,params);

     }

    
    
    @Override
    public final void release()
    {

    }
    
    @Override
    public final void draw(Canvas g, int x, int y, Paint paint)
    {
    }
    
    @Override
    public final void update()
    {

    }

    /**
     * selectedIndex must fall within ids. If buildLayout returned early, ids is null.
     */
    public final int getReportId()
    {
        return this.ids[selectedIndex];
    }
}
