// Stand-in for the UC game SDK's login layout modes (cn.uc.gamesdk.UCLayoutMode).
package cn.uc.gamesdk;

public enum UCLayoutMode {
	FullSize
}
