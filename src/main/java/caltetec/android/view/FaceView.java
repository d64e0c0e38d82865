/*
 * Shows a modal picker for faces. A full-screen background image takes taps through
 * BackgroundClickListener, and a panel is stacked from a title strip, 21 row strips and a bottom
 * strip. A 6-by-6 grid of face cells and a delete button sit on top of the panel. Each cell's view
 * id is set to its face resource id, so the shared click listener can tell which face was tapped.
 * Children are added from back to front, so later views draw over earlier ones.
 */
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

public class FaceView extends MMO2LayOut {

	ImageView backgroundImage;
	ImageView topImage;
	ImageView bottomImage;
	EditText_MMO2 editText;
	Button_MMO2 deleteButton;
	StateListDrawable buttonBackground;
	Context context;
	// config
	public static final int panelWidth = 294 * ViewDraw.screenWidth / 320;
	public static final int titleHeight = 42 * ViewDraw.screenWidth / 320;
	public static final int bottomHeight = 22 * ViewDraw.screenWidth / 320;
	public static final int rowHeight = 11 * ViewDraw.screenWidth / 320;
	public static final int gridWidth = 222 * ViewDraw.screenWidth / 320;

	private AbsoluteLayout.LayoutParams layoutParams = null;
	public int faceType = 0;

	public FaceView(Context context, short id, EditText_MMO2 editText) {
		super(context, id);
		this.context = context;
		this.editText = editText;
		// The view id is also stored as the face type, widened from short to int.
		faceType = id;

		buttonBackground = new StateListDrawable();

		// ---background
		context = this.context;
		backgroundImage = new ImageView(context);
		backgroundImage.setImageResource(R.drawable.dialog_bg);
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth,
				ViewDraw.screenHeight, 0, 0);
		backgroundImage.setOnClickListener(new BackgroundClickListener(this));
		addView(backgroundImage, layoutParams);

		// ---panel
		int panelHeight = titleHeight + bottomHeight + 11 * rowHeight;
		topImage = new ImageView(this.context);
		topImage.setImageResource(R.drawable.window_2_1);
		layoutParams = new AbsoluteLayout.LayoutParams(
				panelWidth, titleHeight, ViewDraw.centerX
						- panelWidth / 2, ViewDraw.centerY - panelHeight
						/ 2 - ViewDraw.screenWidth * 50
						/ 320);
		addView(topImage, layoutParams);

		// Stacks 21 rows of rowHeight under the title; the bottom strip is placed right after the
		// last row, at titleHeight + 21*rowHeight.
		for (int i = 0; i < 21; ++i) {
			ImageView iv = new ImageView(this.context);
			iv.setImageResource(R.drawable.window_2_2);
			layoutParams = new AbsoluteLayout.LayoutParams(
					panelWidth, rowHeight, ViewDraw.centerX
							- panelWidth / 2, ViewDraw.centerY - panelHeight
							/ 2 + titleHeight + i * rowHeight
							- ViewDraw.screenWidth * 50 / 320);
			addView(iv, layoutParams);
		}

		bottomImage = new ImageView(this.context);
		bottomImage.setImageResource(R.drawable.window_5_4);
		layoutParams = new AbsoluteLayout.LayoutParams(
				panelWidth, bottomHeight, ViewDraw.centerX
						- panelWidth / 2, ViewDraw.centerY - panelHeight
						/ 2 + titleHeight + 21 * rowHeight - ViewDraw.screenWidth * 50
						/ 320);
		addView(bottomImage, layoutParams);

		// ---Grid
		addFaceGrid(panelHeight);

		deleteButton = new Button_MMO2(this.context);
		buttonBackground.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_8));
		buttonBackground.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_7));
		deleteButton.setBackgroundDrawable(buttonBackground);
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		layoutParams = new AbsoluteLayout.LayoutParams(
				35 * ViewDraw.screenWidth / 320, 29 * ViewDraw.screenWidth / 320,
				ViewDraw.centerX - panelWidth / 2 + 250 * ViewDraw.screenWidth
						/ 320, ViewDraw.centerY
						- (panelHeight - 29 * ViewDraw.screenWidth / 320) / 2
						- 60 * ViewDraw.screenWidth / 320);
		addView(deleteButton, layoutParams);

	}

	/**
	 * add the face in the gridView
	 * 
	 * @param panelHeight
	 *            the panelView height
	 */
	private void addFaceGrid(int panelHeight) {
		
		// `i` sets the column (x) and `j` the row (y). Cells are 32 units wide on a 38-unit pitch,
		// so six of them span 5*38 + 32 = 222, which equals gridWidth.
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 6; j++) {

				//face background
				ImageView iv_face = new ImageView(this.context);
				iv_face.setImageResource(R.drawable.face_bg);
				iv_face.setId(ViewDraw.faceResourceIds[i][j]);
				iv_face.setOnClickListener(new buttonClickListener(this));
				layoutParams = new AbsoluteLayout.LayoutParams(32*ViewDraw.screenWidth/320, 32*ViewDraw.screenWidth/320,
						ViewDraw.centerX - gridWidth / 2+ 38*i*ViewDraw.screenWidth/320,
						ViewDraw.centerY 
							- panelHeight/2 + titleHeight + (rowHeight*21-222*ViewDraw.screenWidth/320)/2
	                        + 38 * j * ViewDraw.screenWidth /320
	                        -50 * ViewDraw.screenWidth / 320);
				addView(iv_face, layoutParams);
				
				//imageView
				ImageView iv_bg = new ImageView(this.context);
				iv_bg.setImageResource(ViewDraw.faceResourceIds[i][j]);
				layoutParams = new AbsoluteLayout.LayoutParams(
						19 * ViewDraw.screenWidth / 320, 19 * ViewDraw.screenWidth/320,
						ViewDraw.centerX - gridWidth / 2 + 6 * ViewDraw.screenWidth / 320+ 38*i*ViewDraw.screenWidth/320,
						ViewDraw.centerY 
							- panelHeight/2 + titleHeight + 6 * ViewDraw.screenWidth / 320 + (rowHeight*21-222*ViewDraw.screenWidth/320)/2
	                        + 38 * j * ViewDraw.screenWidth /320
	                        -50 * ViewDraw.screenWidth / 320);
				addView(iv_bg, layoutParams);
				
			}
		}

	}

	@Override
	public final void draw(Canvas canvas, int i, int i2, Paint paint) {

	}

	@Override
	public final void onShow() {

	}

	@Override
	public final void onHide() {

	}

	@Override
	public final void release() {

	}

}
