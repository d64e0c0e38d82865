package com.lannerio.soc.hk;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.GameServer;

/**
 * Runs the program as a user does: the stand-in game server, MainActivity under Robolectric on the
 * host surface, and the user's steps (tap, type, key, wait, screenshot).
 */
public class GameHost {

	public GameServer server;
	public ActivityController<MainActivity> controller;
	public MainActivity activity;

	/** Starts the stand-in server on a free port, points the client's setting at it, starts the activity. */
	public GameHost start() {
		server = GameServer.start(0);
		System.setProperty("game.server", "127.0.0.1:" + server.port());
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		waitMs(300);
		return this;
	}

	/** Ends the program's loop thread (mode 99, as leaving the game does) and the server. */
	public void stop() {
		caltetec.android.main.MainView.viewMode = 99;
		waitMs(100);
		if (server != null) server.stop();
	}

	/** Lets the program run until the condition holds; false when timeoutMs passes first. */
	public boolean waitFor(java.util.function.BooleanSupplier condition, long timeoutMs) {
		for (long t = 0; t < timeoutMs; t += 30) {
			if (condition.getAsBoolean()) return true;
			waitMs(30);
		}
		return condition.getAsBoolean();
	}

	/** Lets the program run for ms: the main looper's clock moves with real time, 30 ms a step. */
	public void waitMs(long ms) {
		for (long t = 0; t < ms; t += 30) {
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				return;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		waitMs(60);
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, y, 0));
		waitMs(60);
	}

	/** Types text into the focused field. */
	public void type(String text) {
		View focus = activity.getCurrentFocus();
		if (focus instanceof EditText) ((EditText) focus).append(text);
		waitMs(30);
	}

	public void key(String name) {
		int code = name.equalsIgnoreCase("BACK") ? KeyEvent.KEYCODE_BACK
				: name.equalsIgnoreCase("VOLUME_UP") ? KeyEvent.KEYCODE_VOLUME_UP
				: name.equalsIgnoreCase("VOLUME_DOWN") ? KeyEvent.KEYCODE_VOLUME_DOWN
				: KeyEvent.keyCodeFromString(name.startsWith("KEYCODE_") ? name : "KEYCODE_" + name.toUpperCase());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		waitMs(60);
	}

	/** The whole screen: the last frame MainView posted to its surface, with the views over it. */
	public Bitmap screen() {
		View root = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		synchronized (HostSurface.class) {
			if (HostSurface.shown != null) canvas.drawBitmap(HostSurface.shown, 0, 0, null);
		}
		drawOver(canvas, MainActivity.rootLayout);
		return shot;
	}

	private static void drawOver(Canvas canvas, ViewGroup group) {
		int[] at = new int[2];
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child == MainActivity.mainView || child.getVisibility() != View.VISIBLE) continue;
			child.getLocationInWindow(at);
			canvas.save();
			canvas.translate(at[0], at[1]);
			child.draw(canvas);
			canvas.restore();
		}
	}

	public void screenshot(File file) throws IOException {
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Runs one step line; returns false for an unknown step. */
	public boolean step(String line, File shotDir) throws IOException {
		String[] w = line.trim().split("\\s+", 2);
		if (w[0].isEmpty() || w[0].startsWith("#")) return true;
		String arg = w.length > 1 ? w[1] : "";
		switch (w[0].toLowerCase()) {
			case "tap":
				String[] xy = arg.split("\\s+");
				tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
				return true;
			case "type":
				type(arg);
				return true;
			case "key":
				key(arg);
				return true;
			case "wait":
				waitMs(Long.parseLong(arg));
				return true;
			case "screenshot":
				screenshot(new File(shotDir, arg));
				return true;
			default:
				return false;
		}
	}
}
