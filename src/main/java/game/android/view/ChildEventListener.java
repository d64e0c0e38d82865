package game.android.view;

/**
 * Interface for child event handlers.
 */
public interface ChildEventListener {

	/**
	 * Called to issue an event from a child.
	 *
	 * @param _child The child view.
	 * @param _event The event.
	 */
	public void onChildEvent(HitTestLayout _child, int _event);

}
