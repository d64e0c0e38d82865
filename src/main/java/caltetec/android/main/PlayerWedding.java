/*
 * Holds a wedding record and builds its texts: statusText gives a not-married message for status
 * 0, otherwise both names.
 */
package caltetec.android.main;

public class PlayerWedding {

	public String title;
	public int mapId;
	public int husbandId;
	public int wifeId;
	public byte status;
	public byte rank = 0;
	public String husbandName = "";
	public String wifeName = "";

	public static String statusText(PlayerWedding wedding) {
		return wedding.status == 0 ? AndroidText.notMarried : wedding.husbandName + " & "
				+ wedding.wifeName;
	}

	/**
	 * Mode 1 asks to confirm the wedding by title, with a kind chosen by map 1099; mode 0 gives
	 * the no-request text; other modes give an empty string.
	 */
	public static String buildNotice(PlayerWedding wedding, int mode) {
		StringBuffer buffer = new StringBuffer();
		if (mode == 1) {
			String kind = null;
			if (wedding.mapId == 1099) {
				kind = AndroidText.weddingTypeSpecial;
			} else {
				kind = AndroidText.weddingTypeNormal;
			}

			buffer.append(AndroidText.weddingAskStart + wedding.title + AndroidText.weddingAskMiddle + kind
					+ AndroidText.askEnd + "？");
			buffer.append("\n");
			buffer.append(AndroidText.weddingAskNote);
		} else if (mode == 0) {
			buffer.append(AndroidText.weddingNoRequest);
		}

		return buffer.toString();
	}
}
