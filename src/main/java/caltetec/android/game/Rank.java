/*
 * Holds one rank entry read from a binary stream. It can check that its id lies in 0..10 and test
 * a value against the optional bounds slackA and slackB.
 */
package caltetec.android.game;

import java.io.DataInputStream;
import java.util.Vector;

public final class Rank {
    // 变量定义
    public static Vector notices = new Vector();
    public static short[][] levels;
    public int rankId = -1;
    public int minScore;
    public int maxScore;
    public byte slackA;
    public byte slackB;
    public String rankName;
    public String rankTag = "";
    private int minLevel = 10;
    private int maxLevel = 10;

    /**
     * Fields are read in a fixed order; if the stream fails partway, the remaining fields keep
     * their earlier values and no error is raised.
     */
    public final void load(DataInputStream dis) {
        try {
        	rankId = dis.readShort();
        	rankName = dis.readUTF();
        	minScore = dis.readShort();
        	maxScore = dis.readShort();
        	minLevel = dis.readByte();
        	maxLevel = dis.readByte();
        	slackA = dis.readByte();
        	slackB = dis.readByte();
        }
        catch (final Exception e) {
            return;
        }
    }

    public final boolean isValidRank() {
        return rankId >= 0 && rankId <= 10;
    }

    /**
     * A bound of zero or less is ignored: slackA 5 with slackB 0 accepts 7 but rejects 3, and with
     * both unset any value passes.
     */
    public final boolean isInRange(final int pointA) {
        return (slackA <= 0 && slackB <= 0) || (slackA <= 0 || pointA >= slackA) && (slackB <= 0 || pointA <= slackB);
    }
}
