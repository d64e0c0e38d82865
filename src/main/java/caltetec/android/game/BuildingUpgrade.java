/*
 * Holds one building upgrade step and turns it into dialog text. upgradeText uses the warehouse
 * wording when kind is 1 and the spring wording otherwise. It then shows either the running
 * upgrade with its remaining time, or the cost sheet for starting it. toString gives a one-line
 * dump of the fields.
 */
package caltetec.android.game;

import com.lantenor.empireCn.R;

/**
 * 建筑升级信息
 */
public final class BuildingUpgrade {
    public byte id;

    /**
     * Target level of this step; the text shows level - 1 as the current level.
     */
    public byte level;              // 等级
    /**
     * Upgrade duration in minutes: the cost sheet appends the minute unit, and toString labels it
     * in minutes.
     */
    public int reqTime;             // 建建时间
    /**
     * Shown as the name of the required item, paired with reqItemCount in the cost sheet.
     */
    public String label;            // 道具描述
    public int reqMoney1;           // 建建花费金钱1
    public int reqItemId;
    public int reqItemCount;
    public int reqMoney2;           // 建建花费金钱2
    public int reqMoney3;           // 建建花费金钱3
    public int kind;
    private int buffDuration;
    /**
     * Remaining upgrade time; any positive value switches upgradeText to the in-progress view.
     */
    public int buffInterval;        // 升级剩余时间

    /**
     * Example with level 3 and buffInterval 90: the header reads level 2, then "2->3" with the
     * level unit, the upgrading note and the remaining time from GameUtils.formatTimeSpan(90).
     * With buffInterval 0 it instead lists the three money costs, the item count, reqTime in
     * minutes and the confirm prompt.
     */
    public final String upgradeText() {
        final StringBuffer sb = new StringBuffer();
        if (this.kind == 1) {
            if (buffInterval > 0) {
                sb.append(UiText.homeStore + "(" + (this.level - 1) + UiText.buildingLevel + ")\n");
            } else {
                sb.append(UiText.homeStore + "(" + (this.level - 1) + UiText.buildingLevel + ")\n");
            }
            sb.append(UiText.warehouseTips);
        } else {
            if (buffInterval > 0) {
                sb.append(UiText.homeSpring + "(" + (this.level - 1) + UiText.buildingLevel + ")\n");
            } else {
                sb.append(UiText.homeSpring + "(" + (this.level - 1) + UiText.buildingLevel + ")\n");
            }
            sb.append(UiText.springTips);
        }
        // Zero or less means no upgrade is running, so the cost sheet for the next level is built.
        if (buffInterval > 0) {
            sb.append((this.level - 1) + UiText.buildingLevel + "->" + this.level + UiText.buildingLevel + "\n");

            if (this.kind == 1) {
                sb.append(UiText.warehouseUpgrading);
            } else {
                sb.append(UiText.springUpgrading);
            }
            sb.append(UiText.upgradingRemaining + "(" + GameUtils.formatTimeSpan(buffInterval) + ")");
        } else {
            sb.append(GameUtils.getText(R.string.UPGRADE_INFO) + "(" + this.level + UiText.buildingLevel + ")");

            sb.append(GameUtils.getText(R.string.BUILDCOST) + ":\n");
            sb.append(GameUtils.getText(R.string.MONEY1) + ":" + this.reqMoney1 + "\n");
            sb.append(GameUtils.getText(R.string.MONEY2) + ":" + this.reqMoney2 + "\n");
            sb.append(GameUtils.getText(R.string.MONEY3) + ":" + this.reqMoney3 + "\n");
            sb.append(label + ":" + reqItemCount + "\n");

            sb.append(UiText.upgradeTime + this.reqTime + GameUtils.getText(R.string.MIN) + "\n");
            sb.append(UiText.wetherUpgrade);
        }
        return sb.toString();
    }

    @Override
	public final String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("id=" + this.id);
        sb.append(" level=" + this.level);
        sb.append(" reqTime(min)=" + this.reqTime);
        sb.append(" reqItemID=" + this.reqItemId);
        sb.append(" reqItemCount=" + this.reqItemCount);
        sb.append(" reqMoney1=" + this.reqMoney1);
        sb.append(" reqMoney2=" + this.reqMoney2);
        sb.append(" reqMoney3=" + this.reqMoney3);
        sb.append(" buffInterval=" + this.buffInterval);

        return sb.toString();
    }
}
