package com.lannerio.soc.hk;

import org.junit.Test;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

public class ProbeTmp extends JobTest {
	void go(String who) {
		long t = System.currentTimeMillis();
		host.enterWorld(who, "secret");
		System.out.println("in world after " + (System.currentTimeMillis() - t) + " ms, player " + World.player.name + " mem " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1000000 + "MB");
	}
	@Test public void one() { go("alice"); }
	@Test public void two() { go("bob"); }
	@Test public void three() { go("carol"); }
}
