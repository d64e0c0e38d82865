package com.lantenor.empire.utility;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

/**
 * Device facts sent with the login: the CPU from /proc/cpuinfo, the locale, and the battery from
 * the sticky ACTION_BATTERY_CHANGED intent, read once when MainActivity starts. Without that
 * intent every battery value stays 0, so level is 0.
 */
public class BtteryInfo {
	/** Battery charge in percent. */
	public static int level = 0;
	public static String processor;
	public static String bogoMips;
	public static String country;
	public static String language;
	public static int batHealth;
	public static int batStatus;
	public static int batLevel;
	public static int batScale;
	public static boolean batPresent;
	public static int batPlugged;
	public static int batVolt;
	public static int batTemp;
	public static String batTechnology;

	public BtteryInfo(Context context) {
		Locale locale = Locale.getDefault();
		country = locale.getCountry();
		language = locale.getLanguage();
		readCpuInfo();

		Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (intent != null) {
			batHealth = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
			batStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
			batLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			batScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
			batPresent = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
			batPlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			batVolt = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
			batTemp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
			batTechnology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
			if (batScale > 0) {
				level = batLevel * 100 / batScale;
			}
		}
	}

	// "Processor" and "BogoMIPS" lines; the first of each counts
	private static void readCpuInfo() {
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			while ((line = reader.readLine()) != null) {
				int colon = line.indexOf(':');
				if (colon < 0) {
					continue;
				}
				String key = line.substring(0, colon).trim();
				String value = line.substring(colon + 1).trim();
				if (processor == null && key.equalsIgnoreCase("Processor")) {
					processor = value;
				} else if (bogoMips == null && key.equalsIgnoreCase("BogoMIPS")) {
					bogoMips = value;
				}
			}
			reader.close();
		} catch (Exception e) {
			// no cpuinfo: both stay null
		}
	}
}
