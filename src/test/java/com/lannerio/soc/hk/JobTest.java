package com.lannerio.soc.hk;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * A user's job run from the start: the program under Robolectric with the stand-in server. Each
 * test gets a fresh program as a new process has it (the program keeps its state in statics, and
 * leaving it ends the process): the runner loads the program anew for every test method.
 */
@RunWith(JobTest.FreshProgram.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-mdpi", shadows = { HostSurface.class, HostTabs.class, HostTabs.Spec.class })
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

	/** Waits for the condition; failing, tells what was awaited, the mode, the top screen and the dialogs. */
	void await(String what, java.util.function.BooleanSupplier condition) {
		org.junit.Assert.assertTrue(what + "; mode " + caltetec.android.main.MainView.viewMode + ", top " + host.top() + ", dialogs ["
				+ host.dialogText() + "]", host.waitFor(condition, 15000));
	}

	/** Logs out by the HUD menu's Out (More shows it where hidden) and waits for the title. */
	void logOut() {
		if (!host.top().findViewById(5).isShown()) host.tap(host.top().findViewById(10));
		await("the menu's log-out", () -> host.top().findViewById(5).isShown());
		host.tap(host.top().findViewById(5));
		await("the title after logging out", () -> caltetec.android.main.MainView.viewMode == 1
				&& host.top() instanceof caltetec.android.view.MainMenuView);
	}

	/** Whether an NPC's figure (look 402, the purple placeholder) is drawn on the screen. */
	boolean npcShown() {
		android.graphics.Bitmap s = host.screen();
		int[] px = new int[s.getWidth() * s.getHeight()];
		s.getPixels(px, 0, s.getWidth(), 0, 0, s.getWidth(), s.getHeight());
		return java.util.Arrays.stream(px).anyMatch(p -> p == 0xFFA03CC8);
	}

	/** Robolectric's runner with one class loader (one set of statics) per test method. */
	public static class FreshProgram extends RobolectricTestRunner {

		public FreshProgram(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			// a class name of its own makes the sandbox key differ, so the sandbox is not shared
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquireClass("fresh.program." + method.getDeclaringClass().getName() + "." + method.getName()).build();
		}

		@Override
		protected void finallyAfterTest(FrameworkMethod method) {
			super.finallyAfterTest(method);
			// a used program is not run again: the runner's cache of them is emptied to free memory
			try {
				java.lang.reflect.Field manager = RobolectricTestRunner.class.getDeclaredField("sandboxManager");
				manager.setAccessible(true);
				Object sandboxes = manager.get(this);
				java.lang.reflect.Field cache = sandboxes.getClass().getDeclaredField("sandboxesByKey");
				cache.setAccessible(true);
				synchronized (sandboxes) {
					((java.util.Map<?, ?>) cache.get(sandboxes)).clear();
				}
			} catch (ReflectiveOperationException e) {
				// kept: only memory is lost
			}
		}
	}
}
