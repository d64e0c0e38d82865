package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.R;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.AndroidText;

/**
 * 搜索条件对话框视图
 */
public final class PlayerSearchView extends MMO2LayOut {
	/**
	 * 格子
	 */
	ImageView[][] cells = null;

	/**
	 * The chosen option of each row, 0 meaning "all"; kept between openings of the view.
	 */
	static byte[] choices = new byte[7];

	/** Options per row, "all" included. */
	private static final int[] optionCounts = { 2, 3, 3, 5, 7, 3, 5 };

	/**
	 * The search filter sent with the player list request: the choice of row i in bits 4i to
	 * 4i + 3.
	 */
	static int getFilter() {
		int filter = 0;
		for (int i = 0; i < choices.length; i++) {
			filter |= choices[i] << (i * 4);
		}
		return filter;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            应用程序上下文
	 */
	public PlayerSearchView(Context context, short type) {
		// Every child below is placed with AbsoluteLayout at fixed pixel coordinates. Only the
		// confirm text and the search button at the bottom depend on Screen.height.
		super(context, type);
		
		{		//标题
			TextView textView = new TextView(context);
			textView.setTextSize(14);
			textView.setTextColor(Color.rgb(120, 48, 0));
			textView.setText(AndroidText.playerInfoHighLevel + AndroidText.search);
			addView(textView, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 142, 52));
			}
		{		//状态:
			BorderTextView lb = new BorderTextView(context, (byte) 3, 0, 0xFFFFFF);
			// setBorderTextSize sets the size and the baseline together. The same pattern repeats
			// for every label below.
			lb.setBorderTextSize(16);
			lb.setBorderText(AndroidText.state + ":");
			addView(lb, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 10, 80));
			}
		{		//照片:
			BorderTextView lb = new BorderTextView(context, (byte) 3, 0, 0xFFFFFF);
			lb.setBorderTextSize(16);
			lb.setBorderText(AndroidText.photo + ":");
			addView(lb, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 10, 113));
			}
		{		//性别:
			BorderTextView lb = new BorderTextView(context, (byte) 3, 0, 0xFFFFFF);
			lb.setBorderTextSize(16);
			lb.setBorderText(AndroidText.sex + ":");
			addView(lb, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 10, 146));
			}
		{		//等级:
			BorderTextView lb = new BorderTextView(context, (byte) 3, 0, 0xFFFFFF);
			lb.setBorderTextSize(16);
			lb.setBorderText(AndroidText.level + ":");
			// The heading rows are 33 px apart (80, 113, 146, 179). The job heading skips to 245
			// because the level options wrap onto a second line at 212.
			addView(lb, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 10, 179));
			}
		{		//职业
			BorderTextView lb = new BorderTextView(context, (byte) 3, 0, 0xFFFFFF);
			lb.setBorderTextSize(16);
			lb.setBorderText(AndroidText.jobLabel);
			addView(lb, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 10, 245));
			}
		{		//种族
			BorderTextView lb = new BorderTextView(context, (byte) 3, 0, 0xFFFFFF);
			lb.setBorderTextSize(16);
			lb.setBorderText(AndroidText.race);
			// The race heading is at 344 because the job options fill three lines: 245, 278 and
			// 311.
			addView(lb, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 10, 344));
			}
		{		//国籍:
			BorderTextView lb = new BorderTextView(context, (byte) 3, 0, 0xFFFFFF);
			lb.setBorderTextSize(16);
			lb.setBorderText(AndroidText.nationality + ":");
			// The nationality heading is at 410 because the race options fill two lines: 344 and
			// 377.
			addView(lb, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 10, 410));
			}
		// There is one row per filter, and the row index matches the index into
		// choices. Each row is sized to its number of options, and index 0 in every
		// row is the "all" choice. Rows are filled in screen order, not index order, so row 6 is
		// built before row 5.
		cells = new ImageView[7][];
		{		//选项0
			{			//名称0:全部
				BorderTextView text = new BorderTextView(context, (byte) 3, 0, 0xFFD88B);
				text.setBorderTextSize(16);
				text.setBorderText(AndroidText.all);
				addView(text, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 80, 80));
				}
			cells[0] = new ImageView[2];
			{			// checkBox
				StateListDrawable drawable = new StateListDrawable();
				// StateListDrawable uses the first state set that matches. ENABLED_STATE_SET also
				// matches a selected view, so the selected image must be added first. If the order
				// is swapped, the box never shows as checked.
				drawable.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
				drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
				cells[0][0] = new ImageView(context);
				cells[0][0].setImageDrawable(drawable);
				cells[0][0].setOnClickListener(new BagAction0Listener(this)); //BagAction0Listener为slot0,index0的点击监听器
				// Each checkbox sits 28 px left of its label and 3 px above it. For example, the
				// label is at (80, 80) and its box is at (52, 77). Keep this offset when moving
				// either one.
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 52, 77);
				addView(cells[0][0], layoutParams);
				}
		
			{			//名称1:在线
				BorderTextView text = new BorderTextView(context, (byte) 3, 0, 0xFFD88B);
				text.setBorderTextSize(16);
				text.setBorderText(AndroidText.online);
				addView(text, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 148, 80));
				}
			{			// checkBox
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
				drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
				cells[0][1] = new ImageView(context);
				cells[0][1].setImageDrawable(drawable);
				cells[0][1].setOnClickListener(new BagAction1Listener(this)); //BagAction1Listener为slot0,index1的点击监听器
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 120, 77);
				addView(cells[0][1], layoutParams);
				}
			// This runs only after every cell of the row has been assigned, because it receives
			// the whole row array. Calling it earlier would pass a row that still holds null
			// entries. It is also the only place in this class that reflects the stored choice
			// into the checkboxes.
			Common.selectChoice(choices[0], cells[0]);
		}
		{		//选项1
			cells[1] = new ImageView[3];
			{			//名称0:全部
				BorderTextView text = new BorderTextView(context, (byte) 3, 0, 0xFFD88B);
				text.setBorderTextSize(16);
				text.setBorderText(AndroidText.all);
				addView(text, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 80, 113));
				}
			{			// checkBox
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
				drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
				cells[1][0] = new ImageView(context);
				cells[1][0].setImageDrawable(drawable);
				cells[1][0].setOnClickListener(new BagSlot1Action0Listener(this)); //BagSlot1Action0Listener为slot1,index0的点击监听器
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 52, 110);
				addView(cells[1][0], layoutParams);
				}
		
			{			//名称1:无
				BorderTextView text = new BorderTextView(context, (byte) 3, 0, 0xFFD88B);
				text.setBorderTextSize(16);
				text.setBorderText(AndroidText.haveNot);
				addView(text, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 148, 113));
				}
			{			// checkBox
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
				drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
				cells[1][1] = new ImageView(context);
				cells[1][1].setImageDrawable(drawable);
				cells[1][1].setOnClickListener(new BagSlot1Action1Listener(this)); //BagSlot1Action1Listener为slot1,index1的点击监听器
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 120, 110);
				addView(cells[1][1], layoutParams);
				}
		
			{			//名称2:有
				BorderTextView text = new BorderTextView(context, (byte) 3, 0, 0xFFD88B);
				text.setBorderTextSize(16);
				text.setBorderText(AndroidText.have);
				addView(text, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 208, 113));
				}
			{			// checkBox
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
				drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
				cells[1][2] = new ImageView(context);
				cells[1][2].setImageDrawable(drawable);
				cells[1][2].setOnClickListener(new BagSlot1Action2Listener(this)); //BagSlot1Action2Listener为slot1,index2的点击监听器
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 180, 110);
				addView(cells[1][2], layoutParams);
				}
			// As in row 0, this runs after all three cells of row 1 exist.
			Common.selectChoice(choices[1], cells[1]);
		}
		{		//选项2
			cells[2] = new ImageView[3];
			{			//名称0:全部
				BorderTextView text = new BorderTextView(context, (byte) 3, 0, 0xFFD88B);
				text.setBorderTextSize(16);
				text.setBorderText(AndroidText.all);
				addView(text, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 80, 146));
				}
			{			// checkBox
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
				drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
				cells[2][0] = new ImageView(context);
				cells[2][0].setImageDrawable(drawable);
				cells[2][0].setOnClickListener(new BagSlot2Action0Listener(this)); //BagSlot2Action0Listener为slot2,index0的点击监听器
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 52, 143);
				addView(cells[2][0], layoutParams);
				}
		
			{			//名称1:女性
				BorderTextView text = new BorderTextView(context, (byte) 3, 0, 0xFFD88B);
				text.setBorderTextSize(16);
				text.setBorderText(AndroidText.sexFemale);
				addView(text, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 148, 146));
				}
			{			// checkBox
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
				drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
				cells[2][1] = new ImageView(context);
				cells[2][1].setImageDrawable(drawable);
				cells[2][1].setOnClickListener(new BagSlot2Action1Listener(this)); //BagSlot2Action1Listener为slot2,index1的点击监听器
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 120, 143);
				addView(cells[2][1], layoutParams);
				}
		
			{			//名称2:男性
				BorderTextView text = new BorderTextView(context, (byte) 3, 0, 0xFFD88B);
				text.setBorderTextSize(16);
				text.setBorderText(AndroidText.sexMale);
				addView(text, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 208, 146));
				}
			{			// checkBox
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
				drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
				cells[2][2] = new ImageView(context);
				cells[2][2].setImageDrawable(drawable);
				cells[2][2].setOnClickListener(new BagSlot2Action2Listener(this)); //BagSlot2Action2Listener为slot2,index2的点击监听器
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 180, 143);
				addView(cells[2][2], layoutParams);
				}
			Common.selectChoice(choices[2], cells[2]);
		}
		{		//选项3
			// Row 3 has five options, so they wrap. Three go on the line at y=179 and two on the
			// line at y=212.
			cells[3] = new ImageView[5];
			{			//名称0:全部
				BorderTextView text = new BorderTextView(context, (byte) 3, 0, 0xFFD88B);
				text.setBorderTextSize(16);
				text.setBorderText(AndroidText.all);
				addView(text, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 80, 179));
				}
			{			// checkBox
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
				drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
				cells[3][0] = new ImageView(context);
				cells[3][0].setImageDrawable(drawable);
				cells[3][0].setOnClickListener(new BagSlot3Action0Listener(this)); //BagSlot3Action0Listener为slot3,index0的点击监听器
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 52, 176);
				addView(cells[3][0], layoutParams);
				}
		
			{			//名称1:1-9
				BorderTextView text = new BorderTextView(context, (byte) 3, 0, 0xFFD88B);
				text.setBorderTextSize(16);
				text.setBorderText(AndroidText.levelLessThan10);
				addView(text, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 148, 179));
				}
			{			// checkBox
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
				drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
				cells[3][1] = new ImageView(context);
				cells[3][1].setImageDrawable(drawable);
				cells[3][1].setOnClickListener(new Slot3Value1Listener(this)); //Slot3Value1Listener为slot3,index1的点击监听器
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 120, 176);
				addView(cells[3][1], layoutParams);
				}
		
			{			//名称2:10-20
				BorderTextView text = new BorderTextView(context, (byte) 3, 0, 0xFFD88B);
				text.setBorderTextSize(16);
				text.setBorderText(AndroidText.level10To20);
				// This label starts at x=248 instead of the 208 used in other rows. Its box
				// follows at 220, which keeps the 28 px gap.
				addView(text, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 248, 179));
				}
			{			// checkBox
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
				drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
				cells[3][2] = new ImageView(context);
				cells[3][2].setImageDrawable(drawable);
				cells[3][2].setOnClickListener(new Slot3Value2Listener(this)); //Slot3Value2Listener为slot3,index2的点击监听器
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 220, 176);
				addView(cells[3][2], layoutParams);
				}
		
			{			//名称3:21-30
				BorderTextView text = new BorderTextView(context, (byte) 3, 0, 0xFFD88B);
				text.setBorderTextSize(16);
				text.setBorderText(AndroidText.level20To30);
				addView(text, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 80, 212));
				}
			{			// checkBox
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
				drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
				cells[3][3] = new ImageView(context);
				cells[3][3].setImageDrawable(drawable);
				cells[3][3].setOnClickListener(new Slot3Value3Listener(this)); //Slot3Value3Listener为slot3,index3的点击监听器
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 52, 209);
				addView(cells[3][3], layoutParams);
				}
		
			{			//名称4:30以上
				BorderTextView text = new BorderTextView(context, (byte) 3, 0, 0xFFD88B);
				text.setBorderTextSize(16);
				text.setBorderText(AndroidText.levelGreaterThan30);
				addView(text, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 208, 212));
				}
			{			// checkBox
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
				drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
				cells[3][4] = new ImageView(context);
				cells[3][4].setImageDrawable(drawable);
				cells[3][4].setOnClickListener(new Slot3Value4Listener(this)); //Slot3Value4Listener为slot3,index4的点击监听器
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 180, 209);
				addView(cells[3][4], layoutParams);
				}
			Common.selectChoice(choices[3], cells[3]);
		}
		{		//选项4
			// Row 4 holds seven options over three lines (245, 278, 311). On screen they do not
			// appear in index order.
			cells[4] = new ImageView[7];
			{			//名称0:全部
				BorderTextView text = new BorderTextView(context, (byte) 3, 0, 0xFFD88B);
				text.setBorderTextSize(16);
				text.setBorderText(AndroidText.all);
				addView(text, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 80, 245));
				}
			{			// checkBox
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
				drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
				cells[4][0] = new ImageView(context);
				cells[4][0].setImageDrawable(drawable);
				cells[4][0].setOnClickListener(new Slot4Value0Listener(this)); //Slot4Value0Listener为slot4,index0的点击监听器
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 52, 242);
				addView(cells[4][0], layoutParams);
				}
		
			{			//名称1:战士
				BorderTextView text = new BorderTextView(context, (byte) 3, 0, 0xFFD88B);
				text.setBorderTextSize(16);
				text.setBorderText(AndroidText.jobName1);
				addView(text, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 148, 245));
				}
			{			// checkBox
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
				drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
				cells[4][1] = new ImageView(context);
				cells[4][1].setImageDrawable(drawable);
				cells[4][1].setOnClickListener(new Slot4Value1Listener(this)); //Slot4Value1Listener为slot4,index1的点击监听器
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 120, 242);
				addView(cells[4][1], layoutParams);
				}
		
			{			//名称3:游侠
				BorderTextView text = new BorderTextView(context, (byte) 3, 0, 0xFFD88B);
				text.setBorderTextSize(16);
				text.setBorderText(AndroidText.jobName3);
				addView(text, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 208, 245));
				}
			{			// checkBox
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
				drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
				// Index 3 (ranger) takes the third screen position and index 2 (wizard) takes the
				// fourth. Each listener class is tied to its row and index, and selectOnly sees
				// array indices, not screen positions. Changing an index here means changing the
				// listener to match.
				cells[4][3] = new ImageView(context);
				cells[4][3].setImageDrawable(drawable);
				cells[4][3].setOnClickListener(new Slot4Value3Listener(this)); //Slot4Value3Listener为slot4,index3的点击监听器
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 180, 242);
				addView(cells[4][3], layoutParams);
				}
		
			{			//名称2:法师
				BorderTextView text = new BorderTextView(context, (byte) 3, 0, 0xFFD88B);
				text.setBorderTextSize(16);
				text.setBorderText(AndroidText.jobName2);
				addView(text, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 80, 278));
				}
			{			// checkBox
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
				drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
				cells[4][2] = new ImageView(context);
				cells[4][2].setImageDrawable(drawable);
				cells[4][2].setOnClickListener(new Slot4Value2Listener(this)); //Slot4Value2Listener为slot4,index2的点击监听器
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 52, 275);
				addView(cells[4][2], layoutParams);
				}
		
			{			//名称4:猎人
				BorderTextView text = new BorderTextView(context, (byte) 3, 0, 0xFFD88B);
				text.setBorderTextSize(16);
				text.setBorderText(AndroidText.jobName4);
				addView(text, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 148, 278));
				}
			{			// checkBox
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
				drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
				cells[4][4] = new ImageView(context);
				cells[4][4].setImageDrawable(drawable);
				cells[4][4].setOnClickListener(new Slot4Value4Listener(this)); //Slot4Value4Listener为slot4,index4的点击监听器
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 120, 275);
				addView(cells[4][4], layoutParams);
				}
		
			{			//名称5:萨满
				BorderTextView text = new BorderTextView(context, (byte) 3, 0, 0xFFD88B);
				text.setBorderTextSize(16);
				text.setBorderText(AndroidText.jobName5);
				addView(text, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 208, 278));
				}
			{			// checkBox
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
				drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
				cells[4][5] = new ImageView(context);
				cells[4][5].setImageDrawable(drawable);
				cells[4][5].setOnClickListener(new Slot4Value5Listener(this)); //Slot4Value5Listener为slot4,index5的点击监听器
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 180, 275);
				addView(cells[4][5], layoutParams);
				}
		
			{			//名称6:工匠
				BorderTextView text = new BorderTextView(context, (byte) 3, 0, 0xFFD88B);
				text.setBorderTextSize(16);
				text.setBorderText(AndroidText.jobName6);
				addView(text, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 80, 311));
				}
			{			// checkBox
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
				drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
				cells[4][6] = new ImageView(context);
				cells[4][6].setImageDrawable(drawable);
				// This is the last cell of row 4. selectOnly below needs all seven entries, 0 to
				// 6, to be assigned.
				cells[4][6].setOnClickListener(new ItemSlotFourSixClickListener(this)); //ItemSlotFourSixClickListener为slot4,index6的点击监听器
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 52, 308);
				addView(cells[4][6], layoutParams);
				}
			Common.selectChoice(choices[4], cells[4]);
		}
		{		//选项6
			// Row 6 is built here, before row 5, because the race heading (y=344) sits above the
			// nationality heading (y=410). The build order has no effect on which slotTypes entry
			// a row uses.
			cells[6] = new ImageView[5];
			{			//名称0:全部
				BorderTextView text = new BorderTextView(context, (byte) 3, 0, 0xFFD88B);
				text.setBorderTextSize(16);
				text.setBorderText(AndroidText.all);
				addView(text, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 80, 344));
				}
			{			// checkBox
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
				drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
				cells[6][0] = new ImageView(context);
				cells[6][0].setImageDrawable(drawable);
				cells[6][0].setOnClickListener(new ItemSlotSixZeroClickListener(this)); //ItemSlotSixZeroClickListener为slot6,index0的点击监听器
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 52, 341);
				addView(cells[6][0], layoutParams);
				}
		
			{			//名称1:东方
				BorderTextView text = new BorderTextView(context, (byte) 3, 0, 0xFFD88B);
				text.setBorderTextSize(16);
				text.setBorderText(AndroidText.raceEast);
				addView(text, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 148, 344));
				}
			{			// checkBox
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
				drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
				cells[6][1] = new ImageView(context);
				cells[6][1].setImageDrawable(drawable);
				cells[6][1].setOnClickListener(new ItemSlotSixOneClickListener(this)); //ItemSlotSixOneClickListener为slot6,index1的点击监听器
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 120, 341);
				addView(cells[6][1], layoutParams);
				}
		
			{			//名称2:北欧
				BorderTextView text = new BorderTextView(context, (byte) 3, 0, 0xFFD88B);
				text.setBorderTextSize(16);
				text.setBorderText(AndroidText.raceNordic);
				addView(text, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 208, 344));
				}
			{			// checkBox
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
				drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
				cells[6][2] = new ImageView(context);
				cells[6][2].setImageDrawable(drawable);
				cells[6][2].setOnClickListener(new ItemSlotSixTwoClickListener(this)); //ItemSlotSixTwoClickListener为slot6,index2的点击监听器
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 180, 341);
				addView(cells[6][2], layoutParams);
				}
		
			{			//名称3:亚特兰蒂斯
				BorderTextView text = new BorderTextView(context, (byte) 3, 0, 0xFFD88B);
				text.setBorderTextSize(16);
				text.setBorderText(AndroidText.raceAtlantis);
				addView(text, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 80, 377));
				}
			{			// checkBox
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
				drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
				cells[6][3] = new ImageView(context);
				cells[6][3].setImageDrawable(drawable);
				cells[6][3].setOnClickListener(new ItemSlotSixThreeClickListener(this)); //ItemSlotSixThreeClickListener为slot6,index3的点击监听器
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 52, 374);
				addView(cells[6][3], layoutParams);
				}
		
			{			//名称4:玛雅
				BorderTextView text = new BorderTextView(context, (byte) 3, 0, 0xFFD88B);
				text.setBorderTextSize(16);
				text.setBorderText(AndroidText.raceMaya);
				addView(text, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 148, 377));
				}
			{			// checkBox
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
				drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
				cells[6][4] = new ImageView(context);
				cells[6][4].setImageDrawable(drawable);
				cells[6][4].setOnClickListener(new ItemSlotSixFourClickListener(this)); //ItemSlotSixFourClickListener为slot6,index4的点击监听器
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 120, 374);
				addView(cells[6][4], layoutParams);
				}
			// This uses slotTypes[6], matching the row index rather than the block's position in
			// the constructor.
			Common.selectChoice(choices[6], cells[6]);
		}
		{		//选项5
			// Row 5 has three options on a single line at y=410.
			cells[5] = new ImageView[3];
			{			//名称0:全部
				BorderTextView text = new BorderTextView(context, (byte) 3, 0, 0xFFD88B);
				text.setBorderTextSize(16);
				text.setBorderText(AndroidText.all);
				addView(text, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 80, 410));
				}
			{			// checkBox
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
				drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
				cells[5][0] = new ImageView(context);
				cells[5][0].setImageDrawable(drawable);
				cells[5][0].setOnClickListener(new ItemSlotFiveZeroClickListener(this)); //ItemSlotFiveZeroClickListener为slot5,index0的点击监听器
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 52, 407);
				addView(cells[5][0], layoutParams);
				}
		
			{			//名称1:无
				BorderTextView text = new BorderTextView(context, (byte) 3, 0, 0xFFD88B);
				text.setBorderTextSize(16);
				text.setBorderText(AndroidText.haveNot);
				addView(text, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 148, 410));
				}
			{			// checkBox
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
				drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
				cells[5][1] = new ImageView(context);
				cells[5][1].setImageDrawable(drawable);
				cells[5][1].setOnClickListener(new ItemSlotFiveOneClickListener(this)); //ItemSlotFiveOneClickListener为slot5,index1的点击监听器
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 120, 407);
				addView(cells[5][1], layoutParams);
				}
		
			{			//名称2:有
				BorderTextView text = new BorderTextView(context, (byte) 3, 0, 0xFFD88B);
				text.setBorderTextSize(16);
				text.setBorderText(AndroidText.have);
				addView(text, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 208, 410));
				}
			{			// checkBox
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2_1));
				drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.choice_2));
				cells[5][2] = new ImageView(context);
				cells[5][2].setImageDrawable(drawable);
				cells[5][2].setOnClickListener(new ItemSlotFiveTwoClickListener(this)); //ItemSlotFiveTwoClickListener为slot5,index2的点击监听器
				AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 180, 407);
				addView(cells[5][2], layoutParams);
				}
			// After this call all seven rows of cells are populated. Row 5 is the last one filled.
			Common.selectChoice(choices[5], cells[5]);
		}
		{		//确认查找：
			BorderTextView text = new BorderTextView(context, (byte) 3, 0, 0xFFFFFF);
			text.setBorderTextSize(16);
			text.setBorderText(AndroidText.confirmTitle + AndroidText.search);
			// This label is anchored to the bottom edge. On a 480 px tall screen it sits at y=438.
			addView(text, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 198, ViewDraw.screenHeight - 42));
			}
		{			// 查找按钮
			StateListDrawable drawable = new StateListDrawable();
			// The pressed image is listed first for the same reason as the checkboxes.
			// ENABLED_STATE_SET would otherwise also match while the button is pressed.
			drawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_exchangesearch_2));
			drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_exchangesearch_1));
			ImageView addButton = new ImageView(context);
			addButton.setImageDrawable(drawable);
			// The search listener receives this view, so it is the one place that acts on the
			// finished set of choices.
			addButton.setOnClickListener(new SendRequestClickListener(this));
			// The button is 11 px higher than the confirm text and starts at x=264, to the right
			// of the text's x=198. On a 480 px tall screen it sits at y=427.
			AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 264, ViewDraw.screenHeight - 53);
			addView(addButton, lp);
			}
	}
	
	/**
	 * Adds no drawing of its own. Every visible element is a child view added in the constructor.
	 */
	@Override
	public final void draw(Canvas canvas, int offX, int offY, Paint paint) {
		
	}
	
	/**
	 * Does nothing for this view.
	 */
	@Override
	public final void update() {
	}
	
	/**
	 * Only drops the reference to the checkbox grid. It does not remove the child views or their
	 * listeners. Anything that reads cells after this must handle null.
	 */
	@Override
	public final void release() {
		cells = null;
	}

	/**
	 * Static, and it writes only the shared choices. It does not touch any view's
	 * cells. A dialog that is already built keeps showing its old selection, because the stored
	 * choice is read into the checkboxes only in the constructor.
	 */
	public static void setChoice(int slot, byte c) {
		// An out-of-range slot is ignored without error, and the stored value stays unchanged.
		if (slot >= 0 && slot < choices.length) {
			// c is a signed byte, so negative values are rejected here. The accepted range runs
			// from 0 up to the row's last option. Any other value is dropped silently.
			if (c >= 0 && c < optionCounts[slot]) {
				choices[slot] = c;
			}
		}
	}
}
