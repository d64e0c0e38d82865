package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantenor.empire.utility.RClassReader;

import java.util.ArrayList;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Model;
import caltetec.android.main.ViewDraw;

/**
 * Member list screen on an AbsoluteLayout. Positions and sizes are scaled from a 320-unit-wide
 * layout as screenWidth*n/320, so on a 480-pixel-wide screen the 44-unit close button is 66 pixels
 * square.
 */
public class EmpireMemberListView extends MMO2LayOut
{
   
    ArrayList members = new ArrayList();
    private EmpireMemberListView$MenberListAdapter adapter = null;
    private ListView listView = null;
    int selectedIndex = 0;
    private View footerView = null;
    private boolean hasMore = false;
    Model model = null;
    private Context context;
    
    public EmpireMemberListView(Context context,short viewID) {
    	super(context,viewID);
    	this.context = context;
		
    	Paint paint = new Paint();
		ViewDraw.attachLayout(context, this, true);
		paint.setTextSize(Common.normalTextSize);
		
		
		//表头
		int txtW_header = ViewDraw.measureText(AndroidText.memberListTitle, paint);
		BorderTextView headerView = new BorderTextView(context, 4, 0, 16777215);
		headerView.setBorderText(AndroidText.memberListTitle);
		headerView.setBorderTextSize(Common.normalTextSize);
		// Centres the title by shifting its x left by half its measured width at textSizeBase.
		this.addView(headerView, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.centerX - txtW_header / 2, ViewDraw.screenWidth*15/320));
		//关闭按钮
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.but_8_2));
		stateListDrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.but_8_1));
		ImageView closeView = new ImageView(context);
		closeView.setImageDrawable(stateListDrawable);
		closeView.setOnClickListener(new CloseClickListener(this));
		this.addView(closeView, new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*44/320, ViewDraw.screenWidth*44/320, 0, ViewDraw.screenWidth*2/320));

		//帮助
		TextView helpView = new TextView(context);
		helpView.setText(Html.fromHtml("<u>" + AndroidText.helpLinkText + "<font color='#ff0000'>" + AndroidText.helpLinkHighlight + "</font></u>"));
		helpView.setTextColor(Color.rgb(53,30,12));
		helpView.setTextSize(0, Common.mediumTextSize);
		helpView.setOnClickListener(new HelpClickListener(this));
		this.addView(helpView,new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth*11/320, ViewDraw.screenWidth*53/320));

		//进入联盟
		TextView inviteView = new TextView(context);
		inviteView.setText(AndroidText.inviteText);
		inviteView.setTextColor(Color.rgb(53,30,12));
		inviteView.setTextSize(0, Common.mediumTextSize);
		inviteView.setOnClickListener(new InviteClickListener(this));
		this.addView(inviteView,new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth*276/320, ViewDraw.screenWidth*53/320));

		// The adapter wraps this same members list, so changes to members show up once the adapter
		// is refreshed.
		adapter = new EmpireMemberListView$MenberListAdapter(this, context, this.members);
		listView = new ListView(context);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(Color.GRAY);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ListScrollListener(this));
		// The list starts 80 units down and is 85 units shorter than the screen, which leaves 5
		// units below it. With a width of 480 the top is at 120 and the height is screenHeight -
		// 127.
		this.addView(listView,new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*306/320, ViewDraw.screenHeight - ViewDraw.screenWidth*85/320, ViewDraw.screenWidth*7/320, ViewDraw.screenWidth*80/320));
	
	}
    

    @Override
    public final void draw(Canvas canvas, int x, int y, Paint paint) {}
      
    /**
     * Removes the old footer first, so the list never carries more than one load-more row.
     */
    private void updateFooter(boolean bHasMore)
    {
       listView.removeFooterView(footerView);
       if (bHasMore)
       {
    	   StateListDrawable stateListDrawable = new StateListDrawable();
    	   // The footer sits at position members.size(), so this parity check gives it the same
    	   // alternating stripe the adapter would give a row there (even uses list_2_2, odd uses
    	   // list_2_1).
    	   if(members.size() % 2 == 0){	    
    		   stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.list_2_3));
    		   stateListDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.list_2_2));
    	   }
    	   else{
    		   stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.list_2_3));
    		   stateListDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.list_2_1));   
    	   }
    	   TextView loadingMask = new TextView(context);
    	   loadingMask.setBackgroundDrawable(stateListDrawable);
           loadingMask.setText(AndroidText.loadMoreText + "...");
           loadingMask.setTextColor(Color.BLACK);
		   loadingMask.setTextSize(0, Common.mediumTextSize);
		   loadingMask.setPadding(ViewDraw.screenWidth*3/320, ViewDraw.screenWidth*3/320, ViewDraw.screenWidth*3/320, ViewDraw.screenWidth*3/320);
		   loadingMask.setGravity(android.view.Gravity.CENTER);
           loadingMask.setOnClickListener(new LoadMoreClickListener(this));
           footerView = loadingMask;
           listView.addFooterView(footerView);
       }
    }

    /**
     * Builds a fresh adapter on each call and then scrolls back to selectedIndex.
     */
    private void refreshAdapter()
    {
       adapter = new EmpireMemberListView$MenberListAdapter(this, context, members);
       listView.setAdapter(adapter);
       listView.setSelection(selectedIndex);
    }

    /**
     * Adds one page of members. When paramBoolean is true the existing rows are replaced rather
     * than extended.
     */
    public final void appendMembers(Vector paramVector, boolean paramBoolean){
       if (paramBoolean)
       {
          members.clear();
       }
       int i = paramVector.size();
       for (int j = 0; j < i; j++)
       {
          members.add(paramVector.get(j));
       }
       // Only a page of exactly 20 entries counts as "more available". A shorter page, or an empty
       // one, removes the load-more footer.
       if (i == 20)
       {
          hasMore = true;
       }
       else
          hasMore = false;

       // The footer is changed before the adapter is set again, so the ListView wraps the new
       // adapter with the current footer.
       updateFooter(hasMore);
       members.clone();
       refreshAdapter();
    }
      
    /**
     * Every entry whose modelId matches gets lastMoveTime stored in linkType. The adapter uses
     * that value to index allianceNames, so it must be between 0 and 7. A null model changes
     * nothing.
     */
    public final void updateMemberStatus(Model model, byte lastMoveTime){
           if (members == null)
            return;
           if (model == null)
            return;
           for (int i = 0; i < members.size(); i++)
           {
               Model model1 = (Model)members.get(i);
               if (model1 == null)
                   continue;
               if (model1.modelId == model.modelId)
               {
                   model1.linkType = lastMoveTime;
               }
           }
           refreshAdapter();
           updateFooter(hasMore);
     } 
    
    @Override
    public final void onHide(){   
    }
    @Override
    public final void onShow(){
    }
    @Override
    public final void release()
    {
    }
    
    public final Model getModel()
    {
       return model;
    }    
    
    /**
     * Clearing the adapter empties its backing list, which is members. hasMore and selectedIndex
     * keep their values.
     */
    public final void clearList()
    {
       if (adapter != null)
       {
    	   adapter.clear();
       }
       if (listView != null)
       {
           if (footerView != null)
           {
               listView.removeFooterView(footerView);
           }
       }
    }
}
