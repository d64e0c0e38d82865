// Stand-in for the UC game SDK's log levels (cn.uc.gamesdk.UCLogLevel).
package cn.uc.gamesdk;

public enum UCLogLevel {
	DEBUG
}
