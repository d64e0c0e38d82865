/*
 * Shows a scrollable, paged list of member rows with a title, a close button, a help link and an
 * invite text, all placed at fixed positions scaled from a 320-pixel-wide design. Batches of Model
 * entries arrive through appendMembers, which fills the shared members list, decides from the
 * batch size whether a load-more footer row is needed, and rebuilds the adapter.
 * updateMemberStatus rewrites one member's alliance value and redraws. The nested adapter reads
 * the same members list the view owns and binds each Model into a recycled row, coloring it by
 * isFlagged and picking label text by using Model fields as array indices.
 */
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

import com.lantenor.empireCn.R;

import java.util.ArrayList;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Model;
import caltetec.android.main.ViewDraw;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import java.util.List;

public class EmpireMemberListView extends MMO2LayOut
{
   
    /**
     * Raw list of Model objects, shared by reference with every adapter built over it. Whatever is
     * added, cleared or edited here is what the rows show after the next refresh, and clearList
     * empties it through the adapter.
     */
    ArrayList members = new ArrayList();
    private MenberListAdapter adapter = null;
    private ListView listView = null;
    /**
     * Row the list scrolls back to each time refreshAdapter swaps in a new adapter.
     */
    public int selectedIndex = 0;
    private View footerView = null;
    /**
     * Kept between calls so updateMemberStatus can rebuild the same footer that the last
     * appendMembers decided on.
     */
    private boolean hasMore = false;
    Model model = null;
    private Context context;
    
    public EmpireMemberListView(Context context,short viewID) {
    	super(context,viewID);
    	this.context = context;
		
    	Paint paint = new Paint();
		ViewDraw.addBackgroundViewsOptional(context, this, true);
		paint.setTextSize(Common.normalTextSize);
		
		
		//表头
		int txtW_header = ViewDraw.getTextWidth(AndroidText.memberListTitle, paint);
		BorderTextView headerView = new BorderTextView(context, 4, 0, 16777215);
		headerView.setBorderText(AndroidText.memberListTitle);
		headerView.setBorderTextSize(Common.normalTextSize);
		// Centers the title by shifting it left by half its measured width at the normal text
		// size; the paint is used only for this measurement.
		this.addView(headerView, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.centerX - txtW_header / 2, ViewDraw.screenWidth*15/320));
		//关闭按钮
		StateListDrawable stateListDrawable = new StateListDrawable();
		// The pressed state is added before the plain enabled state because a StateListDrawable
		// picks the first matching entry, and a pressed view also matches ENABLED_STATE_SET.
		stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_2));
		stateListDrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_1));
		ImageView closeView = new ImageView(context);
		closeView.setImageDrawable(stateListDrawable);
		closeView.setOnClickListener(new CloseClickListener(this));
		// Sizes and offsets scale from a 320-pixel-wide design using integer math: on a
		// 480-pixel-wide screen the button is 44*480/320 = 66 pixels square and sits 2*480/320 = 3
		// pixels from the top.
		this.addView(closeView, new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*44/320, ViewDraw.screenWidth*44/320, 0, ViewDraw.screenWidth*2/320));

		//帮助
		TextView helpView = new TextView(context);
		helpView.setText(Html.fromHtml("<u>" + AndroidText.helpLinkText + "<font color='#ff0000'>" + AndroidText.helpLinkHighlight + "</font></u>"));
		helpView.setTextColor(Color.rgb(53,30,12));
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the shared text sizes are applied as raw
		// pixels, not scaled sp.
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

		adapter = new MenberListAdapter(this, context, this.members);
		listView = new ListView(context);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(Color.GRAY);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ListScrollListener(this));
		// The list starts 80/320 of the width down and is as tall as the screen height minus
		// 85/320 of the width, which leaves a 5/320 margin at the bottom; for 480x800 that gives a
		// top of 120 and a height of 800 - 127 = 673.
		this.addView(listView,new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*306/320, ViewDraw.screenHeight - ViewDraw.screenWidth*85/320, ViewDraw.screenWidth*7/320, ViewDraw.screenWidth*80/320));
	
	}
    

    /**
     * Nothing is painted on the canvas here; everything shown comes from the child views added in
     * the constructor.
     */
    @Override
    public final void draw(Canvas canvas, int x, int y, Paint paint) {}
      
    /**
     * Drops any old footer and, when more pages exist, adds a new tappable load-more row. The
     * footer sits right after the last member, at index members.size(), so its background follows
     * the same parity rule as getView: with 20 members it lands on even index 20 and gets
     * list_2_2, which keeps the stripe pattern unbroken.
     */
    private void updateFooter(boolean bHasMore)
    {
       listView.removeFooterView(footerView);
       if (bHasMore)
       {
    	   StateListDrawable stateListDrawable = new StateListDrawable();
    	   if(members.size() % 2 == 0){	    
    		   stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
    		   stateListDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_2));
    	   }
    	   else{
    		   stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
    		   stateListDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_1));   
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
     * Replaces the adapter instead of notifying the old one, so every visible row is bound again,
     * and then scrolls back to selectedIndex.
     */
    private void refreshAdapter()
    {
       adapter = new MenberListAdapter(this, context, members);
       listView.setAdapter(adapter);
       listView.setSelection(selectedIndex);
    }

    /**
     * Appends one batch of Models, first emptying the list when the flag is true. A batch of
     * exactly 20 is taken to mean another page may follow: 20 entries show the load-more footer,
     * while 13 or 0 remove it. The footer is rebuilt after the new members are counted, so its
     * stripe color matches the new length, and before the adapter is replaced.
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
       if (i == 20)
       {
          hasMore = true;
       }
       else
          hasMore = false;

       updateFooter(hasMore);
       members.clone();
       refreshAdapter();
    }
      
    /**
     * Finds every row whose modelId matches the given Model and stores the byte in its linkType.
     * getView uses linkType as an index into allianceNames, so only 0 to 7 are in range. Either
     * null guard returns without redrawing.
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
           // Rows are bound again first, then the footer is rebuilt from the stored hasMore; the
           // list length has not changed, so the footer's stripe parity stays the same.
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
     * ArrayAdapter.clear removes the entries from the list the adapter was built on, which is
     * members itself, so the view's list is emptied too. hasMore keeps its value until the next
     * append.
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

/**
 * Binds members to rows using the holder pattern: the first time a row is requested, it builds an
 * AbsoluteLayout of icon and text cells and keeps them in a MemberRowHolder stored as the view's
 * tag. Later calls reuse that row and only reset its contents.
 */
public static class MenberListAdapter extends ArrayAdapter
{
	final EmpireMemberListView memberListView;
    public String[] rankNames = { "", AndroidText.rankName1, AndroidText.rankName2, AndroidText.rankName3, AndroidText.rankName4 };
    /**
     * Index 0 of each lookup array is blank, so a field value of 0 shows no text. bodyPart must be
     * 0 to 6 to index jobNames, and linkType must be 0 to 7 to index allianceNames.
     */
    public String[] jobNames = { "", AndroidText.jobName1, AndroidText.jobName2, AndroidText.jobName3, AndroidText.jobName4, AndroidText.jobName5, AndroidText.jobName6 };
    public String[] allianceNames = { "", AndroidText.allianceName1, AndroidText.allianceName2, AndroidText.allianceName3, AndroidText.allianceName4, AndroidText.allianceName5, AndroidText.allianceName6, AndroidText.allianceName7 };
    private Context context;
    public MenberListAdapter(EmpireMemberListView view, Context apContext, List objects)
    {
        super(apContext, 0, objects);
        memberListView = view;
        context = apContext;
    }

    @Override
    public View getView(final int index, View v, ViewGroup parent)
    {
        // Reads from the view's members list, which is the same list the adapter was built on, so
        // index matches adapter position.
        Model model = (Model)memberListView.members.get(index);
        final MemberRowHolder holder;
        if (v == null)
        {
        	holder = new MemberRowHolder();
            AbsoluteLayout l = new AbsoluteLayout(context);
            v = l;
            holder.layout = l;
            ImageView iconView = new ImageView(context);
            holder.layout.addView(iconView,new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*21/320, ViewDraw.screenWidth*20/320, ViewDraw.screenWidth*6/320, ViewDraw.screenWidth*8/320));
            holder.iconView = iconView;
            TextView nameView = new TextView(context);
            nameView.setTextSize(0, Common.smallTextSize);
            nameView.setSingleLine(true);
            holder.layout.addView(nameView,new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth*34/320, ViewDraw.screenWidth*3/320));
            holder.nameView = nameView;
            TextView statusView = new TextView(context);
            statusView.setText(Html.fromHtml("<b>" + AndroidText.jobLabel + "</b>"));
            statusView.setTextSize(0, Common.tinyTextSize);
            holder.layout.addView(statusView,new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth*34/320, ViewDraw.screenWidth*19/320));
            holder.statusView = statusView;
            TextView jobView = new TextView(context);
            jobView.setTextSize(0, Common.tinyTextSize);
            holder.layout.addView(jobView,new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth*65/320, ViewDraw.screenWidth*19/320));
            holder.jobView = jobView;
            TextView rankTextView = new TextView(context);
            rankTextView.setText(Html.fromHtml("<b>" +  AndroidText.rankLabel+":" + "</b>"));
            rankTextView.setTextSize(0, Common.tinyTextSize);
            holder.layout.addView(rankTextView,new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth*103/320, ViewDraw.screenWidth*19/320));
            holder.rankTextView = rankTextView;
            TextView rankView = new TextView(context);
            rankView.setTextSize(0, Common.tinyTextSize);
            holder.layout.addView(rankView,new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth*134/320, ViewDraw.screenWidth*19/320));
            holder.rankView = rankView;
            TextView nCountrView = new TextView(context);
            int id = R.string.COUNTRY_CONTRIBUTE;
            nCountrView.setText(Html.fromHtml("<b>" +Common.getString(id)+":"+"</b>"));
            nCountrView.setTextSize(0, Common.tinyTextSize);
            // The rank, contribution and last-online label pairs all share x 103/320, so only one
            // pair should be visible at a time; their visibility is set on every bind further
            // down.
            holder.layout.addView(nCountrView,new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth*103/320, ViewDraw.screenWidth*19/320));
            holder.contributeTextView=nCountrView;
            TextView nCountrViewV = new TextView(context);
            nCountrViewV.setTextSize(0, Common.tinyTextSize);
            holder.layout.addView(nCountrViewV,new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth*170/320, ViewDraw.screenWidth*19/320));
            holder.contributeView=nCountrViewV;
            TextView lastView = new TextView(context);
            lastView.setText(Html.fromHtml("<b>"+AndroidText.lastOnlineLabel+":" + "</b>"));
            lastView.setTextSize(0, Common.tinyTextSize);
            holder.layout.addView(lastView,new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth*103/320, ViewDraw.screenWidth*19/320));
            holder.lastTextView = lastView;
            TextView lastDateView = new TextView(context);
            lastDateView.setTextSize(0, Common.tinyTextSize);
            holder.layout.addView(lastDateView,new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth*180/320, ViewDraw.screenWidth*19/320));
            holder.lastDateView = lastDateView;
            TextView allianceView = new TextView(context);
            allianceView.setTextSize(0, Common.smallTextSize);
            allianceView.setGravity(android.view.Gravity.RIGHT | android.view.Gravity.CENTER_VERTICAL);
            // This listener is created once per row and given the adapter rather than an index, so
            // it stays the same when the row is reused for another member.
            allianceView.setOnClickListener(new KickClickListener(this));
            holder.layout.addView(allianceView,new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*60/320, ViewDraw.screenWidth*26/320, ViewDraw.screenWidth*244/320, ViewDraw.screenWidth*5/320));
            holder.allianceView = allianceView;
            v.setTag(holder);
        } 
        else
        {
            holder = (MemberRowHolder)v.getTag();
        }
        // Stripes by index parity: even rows use list_2_2, odd rows use list_2_1, and both use
        // list_2_3 when pressed. A new drawable is built on each bind, so a recycled row never
        // keeps its previous stripe.
        StateListDrawable stateListDrawable = new StateListDrawable();
        if ((index % 2) == 0)
        {
            stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, memberListView.getResources().getDrawable(R.drawable.list_2_3));
            stateListDrawable.addState(View.ENABLED_STATE_SET, memberListView.getResources().getDrawable(R.drawable.list_2_2));
        }
        else
        {
            stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, memberListView.getResources().getDrawable(R.drawable.list_2_3));
            stateListDrawable.addState(View.ENABLED_STATE_SET, memberListView.getResources().getDrawable(R.drawable.list_2_1));
        }

        holder.layout.setBackgroundDrawable(stateListDrawable);
        int nDrawId = R.drawable.face_3_2;
       
        // Flagged members get the face_3_1 icon and colored text, while all others get face_3_2
        // and gray. Every cell below sets both branches, so a reused row never keeps the other
        // style.
        if(model.isFlagged())
        	nDrawId=R.drawable.face_3_1;
     
        holder.iconView.setImageResource(nDrawId);
      
        holder.nameView.setText(model.name);
        if(model.isFlagged())
        	holder.nameView.setTextColor(Color.rgb(15,46,92)); 
        else
        	holder.nameView.setTextColor(Color.GRAY);
      
        if(model.isFlagged())
        	holder.statusView.setTextColor(Color.rgb(62,33,24));
        else
        	holder.statusView.setTextColor(Color.GRAY);
       
        holder.jobView.setText(Html.fromHtml("<b>" + jobNames[model.bodyPart] + "</b>"));
        if(model.isFlagged())
           holder.jobView.setTextColor(Color.RED);
        else
        	holder.jobView.setTextColor(Color.GRAY);
        
        if(model.isFlagged())
        	holder.rankTextView.setTextColor(Color.rgb(62,33,24));
        else
        	holder.rankTextView.setTextColor(Color.GRAY);
       
        holder.rankView.setText(Html.fromHtml("<b>" + (int) model.category + "</b>"));
        if(model.isFlagged())
            holder.rankView.setTextColor(Color.RED);
        else
        	holder.rankView.setTextColor(Color.GRAY);
        
        if(model.isFlagged())
        	holder.contributeTextView.setTextColor(Color.rgb(62,33,24));
        else holder.contributeTextView.setTextColor(Color.GRAY);
        
        holder.contributeView.setText(Html.fromHtml("<b>" + model.equipBitsLow + "</b>")); 
        if(model.isFlagged())
           holder.contributeView.setTextColor(Color.RED);
        else holder.contributeView.setTextColor(Color.GRAY);
        
        if(model.isFlagged())
        	holder.lastTextView.setTextColor(Color.rgb(62,33,24));
        else holder.lastTextView.setTextColor(Color.GRAY);
        
        String onlineText = Common.getString(R.string.ON_LINE);
        // Flagged members show the ON_LINE string. Others show "--" when equipBitsLow is 0 or
        // less, and otherwise Common.formatTime of that value followed by the 前 suffix. The same
        // equipBitsLow field also fills the contribution cell above.
        String lastText = !model.isFlagged() ? model.equipBitsLow <= 0 ? "--" : Common.formatTime(model.equipBitsLow) + "前" : onlineText;
        holder.lastDateView.setText(Html.fromHtml("<b>" + lastText + "</b>"));
        if (model.isFlagged())
            holder.lastDateView.setTextColor(Color.RED);
        else
            holder.lastDateView.setTextColor(Color.GRAY);
   
        holder.allianceView.setText(Html.fromHtml("<b>" + allianceNames[model.linkType] + "</b>"));
        if (model.isFlagged())
        	holder.allianceView.setTextColor(Color.RED);
        else
        	holder.allianceView.setTextColor(Color.GRAY);
       
        // All three optional pairs are hidden on every bind before the popupHandler check, so a
        // recycled row does not carry over visibility from its last member. When popupHandler is 0
        // or 1, only the rank pair is shown again.
        holder.rankTextView.setVisibility(View.INVISIBLE);
        holder.rankView.setVisibility(View.INVISIBLE);
        
        holder.contributeTextView.setVisibility(View.INVISIBLE);
        holder.contributeView.setVisibility(View.INVISIBLE);
        
        holder.lastTextView.setVisibility(View.INVISIBLE);
        holder.lastDateView.setVisibility(View.INVISIBLE);
        
        if ((Common.popupHandler == 0) ||
                (Common.popupHandler == 1))
        {
        	holder.rankTextView.setVisibility(View.VISIBLE);
        	holder.rankView.setVisibility(View.VISIBLE);
        }
        else if (Common.popupHandler == 3)
        {
        	
        }
        // A new listener is created on each bind to carry the current index, because the same row
        // view may now stand for a different member.
        holder.layout.setOnClickListener(new RowClickListener(this, index));
        return v;
    }
}
}
