package com.lannerio.soc.hk;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (see README): the program under Robolectric with the stand-in server, driven by
 * a file of user steps given as -Dsteps=FILE; screenshots go to -Dshots=DIR; -Dlog=true prints the
 * program's log. With no steps file it goes to the title screen (once loaded, the program opens
 * the server list by itself; its top-left button leads to the login screen, whose top-left button
 * leads to the title) and writes one screenshot. Not part of the test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-mdpi", shadows = { HostSurface.class, HostTabs.class, HostTabs.Spec.class })
public class StartSteps {

	@Test
	public void run() throws Exception {
		String steps = System.getProperty("steps", "");
		File shots = new File(System.getProperty("shots", "shots"));
		List<String> lines = steps.isEmpty()
				? Arrays.asList("wait 6000", "tap 22 25", "wait 600", "tap 22 25", "wait 600", "screenshot title.png")
				: Files.readAllLines(new File(steps).toPath());
		if (Boolean.getBoolean("log")) ShadowLog.stream = System.out;
		GameHost host = new GameHost().start();
		try {
			for (String line : lines) {
				if (host.ended) break;
				System.out.println("step: " + line);
				if (!host.step(line, shots)) System.out.println("unknown step: " + line);
			}
		} finally {
			host.stop();
		}
	}
}
