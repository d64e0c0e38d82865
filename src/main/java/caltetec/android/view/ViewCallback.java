package caltetec.android.view;

/**
 * Interface for child event handlers.
 */
public interface ViewCallback {

	/**
	 * Called to issue an event from a child.
	 *
	 * @param _child The child view.
	 * @param _event The event.
	 */
	public void onChildEvent(MMO2LayOut _child, int _event);

}
