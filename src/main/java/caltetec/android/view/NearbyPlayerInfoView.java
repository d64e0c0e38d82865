package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;

/**
 * Another player's info, read only: the player's name over the base info page of InfoBase, with a
 * back button that sends 2. The view type tells where it was opened from (54, 62, 205, 275, 282).
 */
public class NearbyPlayerInfoView extends MMO2LayOut {

	private AbsoluteLayout.LayoutParams layoutParams = null;
	private InfoBase infoPage = null;
	Context context;
	public Player player;

	public NearbyPlayerInfoView(Context context, short id, Player player) {
		super(context, id);
		this.context = context;
		this.player = player;
		// a player read from a reply has no figure yet (the info page draws it)
		if (player.sprite == null) {
			player.sprite = player.buildSpriteFromState(false);
		}

		// The info page goes first, so the title and the back button stay above it. It is the
		// player info page (29), as PlayerInfoView shows a player's.
		infoPage = new InfoBase(context, (short) 29, player);
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, ViewDraw.screenHeight, 0, 0);
		addView(infoPage, layoutParams);

		BorderTextView title = new BorderTextView(context, 4, 0, 0xFFFFFF);
		title.setBorderText(player.name);
		title.setBorderTextSize(Common.titleTextSize);
		Paint paint = new Paint();
		paint.setTextSize(Common.titleTextSize);
		int width = ViewDraw.getTextWidth(player.name, paint);
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				ViewDraw.centerX - width / 2, 13 * ViewDraw.screenWidth / 320);
		addView(title, layoutParams);

		ImageView backButton = new ImageView(context);
		StateListDrawable background = new StateListDrawable();
		background.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));
		background.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
		backButton.setBackgroundDrawable(background);
		backButton.setOnClickListener(new NearbyInfoBackListener(this));
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 44 / 320, ViewDraw.screenWidth * 44 / 320, 0,
				ViewDraw.screenWidth * 2 / 320);
		addView(backButton, layoutParams);
	}

	@Override
	public final void draw(Canvas canvas, int x, int y, Paint paint) {
		ViewDraw.drawBackground(canvas, paint);
		if (infoPage != null) {
			infoPage.draw(canvas, x, y, paint);
		}
	}

	@Override
	public final void release() {
		if (infoPage != null) {
			infoPage.release();
		}
	}
}
