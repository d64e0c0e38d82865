package caltetec.android.main;

import com.lantenor.empireCn.R;

/**
 * Texts that depend on the player.
 */
public class GameText {
	/**
	 * Tutorial tip for the add-point step. It names the attribute whose button the step points at,
	 * so jobs 2 and 4, jobs 3 and 5, and all other jobs each share one tip, as in World.
	 */
	public static String getJobTip(int job) {
		if (job == 2 || job == 4) {
			return Common.getString(R.string.JOB_TIP_2);
		} else if (job == 3 || job == 5) {
			return Common.getString(R.string.JOB_TIP_3);
		}
		return Common.getString(R.string.JOB_TIP_1);
	}
}
