/*
 * Groups one pet's container layout with its name and level text views.
 */
package game.android.view;

import android.widget.AbsoluteLayout;
import android.widget.TextView;

final class PetSlotViews {
		AbsoluteLayout container;
		TextView nameText;
		TextView levelText;
		}
