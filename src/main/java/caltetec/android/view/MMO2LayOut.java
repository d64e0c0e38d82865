package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.AbsoluteLayout;

import java.util.Enumeration;
import java.util.Hashtable;

import caltetec.android.main.World;

/*
 * A layout with named areas that can be hit tested.
 */
public abstract class MMO2LayOut extends AbsoluteLayout {

	/**
	 * The type of the instance.
	 */
	public short viewType = 0;

	/**
	 * Input flag returned by isInputEnabled().
	 */
	private boolean group = false;

	/**
	 * The event handling object.
	 */
	private ViewCallback callback = null;

	/**
	 * The hit tested areas.
	 */
	public Hashtable hitAreas = new Hashtable();

	/**
	 * Creates a new instance.
	 *
	 * @param context The context.
	 * @param type The type of the instance.
	 */
	public MMO2LayOut(Context context, short type) {
		super(context);
		viewType = type;
	}

	/**
	 * Returns the key of the first hit area that contains the point.
	 *
	 * @param _x The x coordinate.
	 * @param _y The y coordinate.
	 * @return The key, or null if nothing was hit or the hit was not accepted.
	 */
	public final Object findTouchArea(float _x, float _y) {
		// Hashtable key order is unspecified, so when areas overlap, which one is tested first is
		// not defined.
		Enumeration enumeration = hitAreas.keys();
		while (enumeration.hasMoreElements()) {

			Object key = enumeration.nextElement();
			PointerData hitRect = (PointerData) hitAreas.get(key);
			if (hitRect != null) {
				if (hitRect.contains(_x, _y)) {

					// Only the first area containing the point counts. If the popup check rejects
					// it, null is returned and no other area is tried.
					if (World.handleMessageTouch(null, hitRect)) {
						return key;
					}
					return null;
				}
			}
		}

		return null;
	}

	/**
	 * Empty by default, so touches are ignored unless this is overridden.
	 */
	public void onTouch(float _x, float _y, byte event) {
	}

	/**
	 * Fires an event to the listener, if one is set.
	 *
	 * @param _event The event identifier.
	 */
	protected final void sendEvent(int _event) {
		// Events fired while no listener is set are dropped without notice.
		if (callback != null) {
			callback.onChildEvent(this, _event);
		}
	}

	/**
	 * The lifecycle hooks below are empty by default; each screen overrides the ones it uses.
	 */
	public void onShow() {
	}

	public void onHide() {
	}

	public void update() {
	}

	public void onReset() {
	}

	/**
	 * Draws this instance.
	 *
	 * @param canvas The canvas upon which drawing will occur.
	 * @param x The x-coordinate of this instance.
	 * @param y The y-coordinate of this instance.
	 * @param paint The Paint used for drawing.
	 */
	public abstract void draw(Canvas canvas, int x, int y, Paint paint);

	/**
	 * Sets the event handler for this instance.
	 *
	 * @param obj The event handler for this instance.
	 */
	public final void setCallback(ViewCallback obj) {
		callback = obj;
	}

	public void release() {
	}

	/**
	 * @return The input flag of this instance.
	 */
	public final boolean isGroup() {
		return group;
	}

}
