package caltetec.android.view;

import android.widget.AbsoluteLayout;
import android.widget.TextView;

	/** 
	 * This is our "View Holder" object which is used to collect the handles to the
	 * widgets that we are using to represent the data in our rows.
	 */
	final class GameHelpRowHolder {
		/**
		 * label holds the row text; layout is the row container that takes the striped background.
		 */
		TextView label;
		AbsoluteLayout rowLayout;
	}
