/*
 * Lays out a building screen: a centered title, a top-left button wired to ConfirmClickListener4,
 * a map image, a caption and a list of fifteen slots drawn by BuildingListAdapter. The slots are
 * Bounds objects used as plain records: x holds the slot number, y an index into the parallel
 * buildingIds and buildingNames arrays, width the building id, and height and index two further
 * values from the row. setBuildings refills these records and installs a new adapter over the same
 * array, and showMap swaps the map picture.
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

import java.util.Vector;

import caltetec.android.game.GameUtils;
import caltetec.android.core.Language;
import caltetec.android.game.Screen;

public final class BuildingMapPanel extends HitTestLayout {
	private ImageView mapImage = null;
	private ListView buildingList = null;
	private BuildingListAdapter buildingAdapter = null;
	/**
	 * Created once in the constructor; setBuildings overwrites their fields but never replaces the
	 * objects, so each adapter sees the same fifteen instances.
	 */
	Bounds[] slots = new Bounds[15];
	Bounds selectedSlot = null;

	/**
	 * Parallel with buildingNames: position j pairs an id with its name, and position 0 (id -1) is
	 * the empty entry that unmatched ids fall back to.
	 */
	public int buildingIds[] = {-1, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 62, 64, 65, 66, 68, 70, 72 };
	public String buildingNames[] = {
			GameUtils.getString(R.string.NOBUILDING),
			GameUtils.getString(R.string.BULDING_NAME_51),
			GameUtils.getString(R.string.BULDING_NAME_52),
			GameUtils.getString(R.string.BULDING_NAME_53),
			GameUtils.getString(R.string.BULDING_NAME_54),
			GameUtils.getString(R.string.BULDING_NAME_55),
			GameUtils.getString(R.string.BULDING_NAME_56),
			GameUtils.getString(R.string.BULDING_NAME_57),
			GameUtils.getString(R.string.BULDING_NAME_58),
			GameUtils.getString(R.string.BULDING_NAME_59),
			GameUtils.getString(R.string.BULDING_NAME_60),
			GameUtils.getString(R.string.BULDING_NAME_62),
			GameUtils.getString(R.string.BULDING_NAME_64),
			GameUtils.getString(R.string.BULDING_NAME_65),
			GameUtils.getString(R.string.BULDING_NAME_66),
			GameUtils.getString(R.string.BULDING_NAME_68),
			GameUtils.getString(R.string.BULDING_NAME_70),
			GameUtils.getString(R.string.BULDING_NAME_72) };
	int[] buildingIcons = {
			R.drawable.build1, R.drawable.build2,
			R.drawable.build3, R.drawable.build4,
			R.drawable.build5, R.drawable.build6,
			R.drawable.build7, R.drawable.build8,
			R.drawable.build9, R.drawable.build10,
			R.drawable.build11, R.drawable.build12,
			R.drawable.build13, R.drawable.build14,
			R.drawable.build15 };
	Context context;

	public BuildingMapPanel(Context context) {
		super(context, (short) 144);
		this.context = context;

		int textWidth;
		OutlinedText view;
		Paint paint = new Paint();
		ImageView btn;
		TextView text2;

		// x is set only here and is not cleared by setBuildings, so each record keeps its slot
		// number.
		for (int i=0; i<15; i++) {
			slots[i] = new Bounds(this);
			slots[i].x = i;
		}

		// 标题
		{
			Screen.register(this.context, this);
			paint.setTextSize(20);
			textWidth = Screen.measureText(Language.empireBuilding, paint);
			view = new OutlinedText(this.context, 4, 0, 16777215);
			view.setText(Language.empireBuilding);
			view.baseline = 20;
			view.paint.setTextSize(view.baseline);
			// Centers the title: with a 320 px screen and text 80 px wide, x = 160 - 40 = 120.
			addView(view, new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					Screen.screenWidth/2-textWidth/2, 15));
		}

		{
			StateListDrawable bg = new StateListDrawable();
			bg.addState(View.PRESSED_ENABLED_STATE_SET,
					this.context.getResources().getDrawable(R.drawable.but_8_2));
			bg.addState(View.ENABLED_STATE_SET,
					this.context.getResources().getDrawable(R.drawable.but_8_1));

			btn = new ImageView(this.context);
			btn.setImageDrawable(bg);
			btn.setOnClickListener(new ConfirmClickListener4(this));

			addView(btn, new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					0, 2));
		}

		//---------- 地图(大背景)
		mapImage = new ImageView(this.context);
		// The map spans y 43 to 176, so the list placed at y 178 starts just below it.
		addView(mapImage, new AbsoluteLayout.LayoutParams(
				320, 134,
				0, 43));
		showMap(3);

		{
			text2 = new TextView(this.context);
			text2.setText(Language.empireBuildingOnMap);;
			text2.setTextColor(Color.rgb(112, 43, 10));
			text2.setTextSize(14);
			text2.getPaint().setFakeBoldText(true); //加粗

			addView(text2, new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					38, 51));
		}

		//---------- 建筑物列表
		buildingAdapter = new BuildingListAdapter(this, this.context, slots);
		buildingList = new ListView(this.context);
		buildingList.setDividerHeight(0);
		buildingList.setCacheColorHint(Color.GRAY);
		buildingList.setAdapter(buildingAdapter);
		buildingList.setClickable(false);

		// The list fills the rest of the screen from y 178; a 480 px screen gives it 300 px of
		// height.
		addView(buildingList, new AbsoluteLayout.LayoutParams(
				312,
				Screen.screenHeight-180,
				4, 178));
	}

	public final void setBuildings(Vector data) {
		if (data != null) {
			for (int i=0; i<15; i++) {
				// Clearing first makes every slot missing from data fall back to entry 0, the
				// no-building name.
				slots[i].y = 0;
				slots[i].width = 0;
				slots[i].height = 0;
				slots[i].index = 0;
			}

			for (int i=0; i<data.size(); i++) {
				int[] temp = (int[]) data.get(i);

				// Rows whose slot number is outside 0..14 are skipped, which keeps the array index
				// in range.
				if (temp[0] >= 0 && temp[0] <= 14) {
					int buldingType = -1;
					// Searches backwards and stops before position 0, so id -1 can never match; id
					// 62 stops at j = 11, while an unknown id leaves -1, which then becomes 0.
					for (int j=buildingIds.length-1; j>0; j--) {
						if (buildingIds[j] == temp[1]) {
							// 当前行所存放的建筑类型
							buldingType = j;
							break;
						}
					}
					if (buldingType == -1) buldingType = 0;

					slots[temp[0]].y = buldingType; //存储 "建筑序号"
					slots[temp[0]].width = temp[1]; //存储 "建筑类别", 也就是 "buildingId"
					slots[temp[0]].height = temp[2];
					slots[temp[0]].index = temp[3];
				}
			}

			// A fresh adapter makes the list redraw from the updated records; null data leaves the
			// list as it was.
			buildingAdapter = new BuildingListAdapter(this, context, slots);
			buildingList.setAdapter(buildingAdapter);
		}
	}

	public final void showMap(int mapStyle) {
		// Only styles 1 to 4 change the picture; any other value keeps the current map.
		if (mapStyle > 0 && mapStyle <= 4) {
			int res = 0;
			switch (mapStyle) {
			case 1:
				res = R.drawable.map_eastland; break;
			case 2:
				res = R.drawable.map_nodic; break;
			case 3:
				res = R.drawable.map_atlantis; break;
			case 4:
				res = R.drawable.map_maya; break;
			default:
				res = R.drawable.map_eastland;
			}
			mapImage.setImageResource(res);
		}
	}

	public final Bounds getSelectedSlot() {
		return selectedSlot;
	}

	@Override
	public final void refresh() {
		;
	}

	@Override
	public final void release() {
		;
	}

	@Override
	public final void drawPanel(Canvas canvas, int screenWidth, int screenHeight, Paint paint) {
		;
	}
}
