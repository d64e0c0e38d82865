/*
 * Holds a FacePanel it never reads, and onClick has an empty body, so clicks have no effect.
 */
package game.android.view;

import android.view.View;

/** No-op click listener (ignores clicks). */
final class NoOpClickListener2 implements View.OnClickListener
{
	private FacePanel owner;

	NoOpClickListener2(FacePanel owner)
	{
		this.owner = owner;
	}

	public final void onClick(View view) {}
}
