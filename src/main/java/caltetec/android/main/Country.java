package caltetec.android.main;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import com.lantenor.empireCn.R;

public final class Country {
	public int id;
	public String name;
	public String countryName;
	public String provinceName;
	public String allianceName;
	public short rankLevel;
	public String rankName;
	public String ownerName;
	public int population;
	public int tax;
	public int food;
	public byte mood;
	public int soldiers;
	public int gold;
	public int hitRate;
	public int dodgeRate;
	public int critRate;
	public int speed;
	public byte stage;
	private boolean[] filled;
	public String[] texts;
	public int prestige;
	public byte flag;
	public String mapName;
	public byte warStatus;
	public byte acceptStatus;
	public int targetId;
	public String target;
	public int warRemainingMinutes;
	public String remark;
	public String summary;
	public int farmLevel;
	public int mineLevel;
	public int defense;
	/** The buildings' level table of the country reply (int[11]: type, level, costs, ...). */
	public Vector memberList;
	public Vector applicants;
	public int population2;
	public int gold2;
	public int score;
	public int rank;
	public long timestamp;
	private String emptyText;
	// Fields the empire replies fill in (see World's country readers).
	public short level;
	public int memberCount;
	public byte flagId;
	public int power;
	public int wealth;
	public int wood;
	public int stone;
	public int iron;
	public int soldierCount;
	public int attack;
	public byte taxRate;
	public byte policy;
	public int experience;
	public long createTime;
	public String leaderName = "";
	public String deputyName = "";
	public String generalName = "";
	public String ministerName = "";
	public String treasurerName = "";
	public String judgeName = "";
	public String envoyName = "";
	public int capitalId;
	public byte state;
	public byte warState;
	public int allyId;
	public String allyName = "";
	public int enemyId;
	public String enemyName = "";
	public int warScore;
	public int warEndTime;
	/** The country's building slots (int[4]: slot, type, level, time left). */
	public Vector relationList;
	public int firstCount;
	public int secondCount;
	public int thirdCount;
	public int type;
	public int value;
	public int reqStrength;
	public int reqAgility;
	public int reqIntellect;
	public int countryId;
	/**
	 * Built when the class first loads, so GameUtils.getString must already work at that point.
	 */
	private static String[] afficheTitles = {
		Common.getString(R.string.QUANMIN) + Common.getString(R.string.AFFICHE),
		Common.getString(R.string.RANK_KNIGHT) + Common.getString(R.string.AFFICHE),
		Common.getString(R.string.RANK_CIVILIAN) + Common.getString(R.string.AFFICHE), 
		Common.getString(R.string.SOLDIER) + Common.getString(R.string.AFFICHE),
		Common.getString(R.string.MERCENARY) + Common.getString(R.string.AFFICHE)};
	
	public Country() {
		this.id = -1;
		this.name = "";
		this.stage = 0;
		// The five slots match the five affiche titles. A slot is marked filled once it gets
		// non-empty text.
		this.filled = new boolean[] {false, false, false, false, false};
		this.texts = new String[5];
		// A warEndTime of -1 makes isAtWar false until a positive value is set.
		this.warEndTime = -1;
		this.warStatus = 0;
		this.acceptStatus = 0;
		this.targetId = -1;
		this.target = "";
		this.remark = "";
		this.score = 0;
		this.rank = 0;
		this.timestamp = 0L;
		this.emptyText = "--";
	}
	
	public final String getWarTimeText() {
		String result;
		if (this.warRemainingMinutes <= 0) {
			result = Common.colorText(Common.getString(R.string.WAR_FIGHTING), 16711680); // 正在打架
		} else {
			// Hours use integer division: 45 shows "45" with AFTER_MIN, 90 shows "1" with
			// AFTER_HOUR. Zero or less shows the red fighting text.
			result = (this.warRemainingMinutes < 60) ? (this.warRemainingMinutes + Common.getString(R.string.AFTER_MIN)) : (this.warRemainingMinutes / 60 + Common.getString(R.string.AFTER_HOUR)); // 开始时间
		}
		return result;
	}
	
	// 设置对应的文字信息
	public final void setText(int index, String text) {
		// Out-of-range indexes are ignored. Null or empty text is stored, but it never clears a
		// filled flag.
		if (this.texts != null && index >= 0 && index < this.texts.length) {
			this.texts[index] = text;
			if (text != null && !text.equals("")) {
				if (this.filled != null && index >= 0 && index < this.filled.length) {
					this.filled[index] = true;
				}
			}
			return;
		}
		return;
	}
	
	public final boolean canDeclareWar() {
		boolean notDeclared;
		if (this.warStatus == 0) {
			notDeclared = true;
		} else {
			notDeclared = false;
		}
		return notDeclared;
	}
	
	public final boolean isWarAccepted() {
		boolean accepted;
		if (acceptStatus == 1) {
			accepted = true;
		} else {
			accepted = false;
		}
		return accepted;
	}
	
	public final boolean isAtWar() {
		boolean atWar;
		if (this.warEndTime > 0) {
			atWar = true;
		} else {
			atWar = false;
		}
		return atWar;
	}
	
	public final String getWarStatusText() {
		String text;
		boolean atWar;
		if (this.warEndTime > 0) {
			atWar = true;
		} else {
			atWar = false;
		}
		// Only a positive warEndTime gives a war text. Then warStatus 0 means declared; otherwise
		// acceptStatus 1 means accepted.
		if (!atWar) {
			text = Common.getString(R.string.NO_WAR);
		} else {
			String viewDetail = Common.colorText("(" + Common.getString(R.string.VIEW_DETAIL) + ")", "#ff0000");
			boolean declared;
			if (this.warStatus == 0) {
				declared = true;
			} else {
				declared = false;
			}
			if (declared) {
				text = Common.colorText(Common.getString(R.string.DECLARE_WAR), "#ff0000") + viewDetail; // 宣战
			} else {
				boolean accepted = acceptStatus == 1;
				if (accepted) {
					text = Common.colorText(Common.getString(R.string.ACCEPT_WAR), "#ff0000") + viewDetail; // 接受宣战
				} else {
					text = Common.colorText(Common.getString(R.string.NOT_ACCEPT_WAR), "#ff0000") + viewDetail; // 不接受宣战的消息
				}
			}
		}
		return text;
	}
	
	public final String getTimeText() {
		String formatted;
		// The timestamp is in milliseconds, and zero or less prints "--". Minutes are not
		// zero-padded, so 9:05 prints as 9:5.
		if (this.timestamp <= 0L) {
			formatted = this.emptyText;
		} else {
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date(this.timestamp));
			// The Calendar fields are YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY and MINUTE, in the
			// default time zone.
			int year = cal.get(1); // 年
			int month1 = cal.get(2); // 月, 从0开始
			int month = month1 + 1;
			int day = cal.get(5); // 日
			int hour = cal.get(11);
			int minute = cal.get(12);
			formatted = year + AndroidText.indexYear + month + Common.getString(R.string.MON)  + day + Common.getString(R.string.DAILY) + " " + hour + ":" + minute;
		}
		return formatted;
	}

}
