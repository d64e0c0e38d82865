package com.lannerio.soc.hk;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A user's job run from the start: the program under Robolectric with the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-mdpi", shadows = HostSurface.class)
public abstract class JobTest {

	protected GameHost host;

	@Before
	public void startProgram() {
		host = new GameHost().start();
	}

	@After
	public void stopProgram() {
		host.stop();
	}
}
