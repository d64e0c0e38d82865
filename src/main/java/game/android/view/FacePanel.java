/*
 * Builds a centered popup in absolute pixel positions: a full-screen background, a frame assembled
 * from a top edge, repeated 11-pixel strips and a footer, a 6x6 grid of face icons, and a delete
 * button in the top-right corner. Each face cell hands its drawable id to a shared click listener
 * built with this panel. The panel draws nothing itself; everything shown is a child view, so
 * release, drawPanel and update are empty.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lantenor.empireCn.R;

import caltetec.android.game.Screen;

/**
 * Face selector popup panel.
 * Displays a grid of face icons on a dialog frame.
 */
public final class FacePanel extends DialogBase {
	private Context context;

	private ImageEditText listener2;

	private AbsoluteLayout.LayoutParams layoutParams = null;

	/**
	 * Set from the panel mode in the constructor, not from any selected face.
	 */
	public int faceId = 0;

	private StateListDrawable buttonBackground;
	private ImageView background;
	private ImageView frame;
	private LabelButton deleteButton;
	private ImageView footer;

	/**
	 * Initializes the face selection panel with a 6x6 grid of faces
	 * @param context          parent context
	 * @param mode             panel code
	 * @param textField        associated text field
	 */
	public FacePanel(Context context, short mode, ImageEditText textField) {
		super(context, mode);
		this.context = context;
		listener2 = textField;
		faceId = mode;
		buttonBackground = new StateListDrawable();

		// Full-screen dialog background
		background = new ImageView(this.context);
		background.setImageResource(R.drawable.dialog_bg);
		// The background covers 320x480 from the origin, behind everything added later, and gets
		// its own click listener.
		layoutParams = new AbsoluteLayout.LayoutParams(320, 480, 0, 0);
		background.setOnClickListener(new NoOpClickListener2(this));
		addView(background, layoutParams);

		// Top frame edge
		frame = new ImageView(this.context);
		frame.setImageResource(R.drawable.window_2_1);
		// Centered horizontally: 294 >> 1 is 147, so x is centerX - 147 and the top edge sits at
		// centerY - 142.
		layoutParams = new AbsoluteLayout.LayoutParams(294, 42,
				Screen.centerX - (294 >> 1), Screen.centerY - 92
						- 50);
		addView(frame, layoutParams);

		// 21 strips of 11 pixels give a body 231 pixels tall, which is why the footer below is
		// offset by 42 + 231.
		for (int row = 0; row < 21; ++row) {
			ImageView innerBorder = new ImageView(this.context);
			innerBorder.setImageResource(R.drawable.window_2_2);
			layoutParams = new AbsoluteLayout.LayoutParams(294, 11,
					Screen.centerX - (294 >> 1),
					(Screen.centerY - 92)
							+ 42 + row * 11 - 50);
			addView(innerBorder, layoutParams);
		}

		footer = new ImageView(this.context);
		footer.setImageResource(R.drawable.window_5_4);
		// The footer's top lands at centerY + 131, just under the last strip.
		layoutParams = new AbsoluteLayout.LayoutParams(294, 22,
				Screen.centerX - (294 >> 1),
				(Screen.centerY - 92) + 42 + 231
						- 50);
		addView(footer, layoutParams);

		// Added after the frame pieces so the cells are laid above them.
		buildFaceGrid();

		deleteButton = new LabelButton(this.context);
		buttonBackground.addState(PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_del_8));
		buttonBackground.addState(ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_del_7));
		deleteButton.setBackgroundDrawable(buttonBackground);
		deleteButton.setOnClickListener(new CloseClickListener3(this));
		// x works out to centerX + 103, so the 35-pixel button ends at centerX + 138, inside the
		// 294-wide frame.
		layoutParams = new AbsoluteLayout.LayoutParams(35, 29,
				Screen.centerX - (294 >> 1) + (250),
				Screen.centerY - 78 - 10 - 50);
		addView(deleteButton, layoutParams);
	}

	/** Build the 6x6 grid of face icons with click listeners */
	private void buildFaceGrid() {
		// Cells are 32 pixels on a 38-pixel pitch starting at centerX - 111; column 5 starts at
		// centerX + 79 and ends at centerX + 111, so the grid is centered. Row 5 ends at centerY +
		// 126, above the footer at centerY + 131.
		for (int col = 0; col < 6; col++) {
			for (int row = 0; row < 6; row++) {
				// Face background cell
				ImageView emojiBg = new ImageView(context);
				emojiBg.setImageResource(R.drawable.face_bg);
				// The cell's id carries the face's drawable resource id, so the one listener type
				// can tell which face was clicked from the view.
				emojiBg.setId(Screen.faceDrawables[col][row]);
				emojiBg.setOnClickListener(new CloseIconClickListener(this));
				layoutParams = new AbsoluteLayout.LayoutParams(
						32,
						32,
						Screen.centerX
								- 111
								+ (col * 38),
						Screen.centerY - 92
								+ 42 + 4 + row * 38 - 50);
				addView(emojiBg, layoutParams);

				// Actual face icon
				ImageView emojiIcon = new ImageView(context);
				// The 19-pixel icon is inset 6 pixels into its 32-pixel cell and has no listener
				// of its own.
				emojiIcon.setImageResource(Screen.faceDrawables[col][row]);
				layoutParams = new AbsoluteLayout.LayoutParams(19,
						19, Screen.centerX - 111 + 6 + col * 38, Screen.centerY - 92 + 42 + 6 + 4 + row *
								38 - 50);
				addView(emojiIcon, layoutParams);
			}
		}
	}

	/**
	 * Nothing to free, draw or advance beyond the child views.
	 */
	@Override
	public final void release() {
	}

	@Override
	public final void drawPanel(Canvas canvas, int transX, int transY, Paint paint) {
	}

	@Override
	public final void update() {
	}
}
