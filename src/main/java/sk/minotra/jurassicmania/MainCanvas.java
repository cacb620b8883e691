/*
 * Sets the screen size, graphics directories, sound manager and main screen once, in the
 * constructor. It then runs a frame loop that reposts itself on the main looper. showNotify resets
 * the frame clock and posts the first frame, and hideNotify removes the pending frame so nothing
 * updates while hidden. Each frame hands the screen the milliseconds since the last frame, and
 * input and painting go straight to the same screen.
 */
package sk.minotra.jurassicmania;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import inlogic.android.app.InlogicMidletActivity;
import sk.minotra.jurassicmania.fx.SoundManager;
import sk.minotra.jurassicmania.screen.IScreen;
import sk.minotra.jurassicmania.screen.ScreenMain;

/**
 * The game's canvas. It runs the frame loop on the main thread while it is shown, so update and
 * paint never overlap, and hands painting and input on to the screen.
 */
public class MainCanvas extends Canvas implements Runnable {

	/**
	 * Delay in ms between frames; the screen still gets the real elapsed time, which can be
	 * longer.
	 */
	private static final int FRAME_TIME = 40;

	public static int WIDTH, HEIGHT;
	public static int lastPointerPressedY;
	public static SoundManager soundManager;

	private final IScreen screen;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean bInterrupted;
	private long lLastFrame;

	public MainCanvas() {
		WIDTH = InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenWidth();
		HEIGHT = InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenHeight();
		Resources.initGraphicsDirs(WIDTH, HEIGHT);
		soundManager = new SoundManager(InlogicMidletActivity.DEFAULT_ACTIVITY);
		screen = new ScreenMain(this);
		screen.beforeShow();
	}

	public void run() {
		long now = SystemClock.uptimeMillis();
		// lLastFrame is set in showNotify before the first post, so the first tick is close to
		// zero rather than the whole uptime.
		screen.update(now - lLastFrame);
		lLastFrame = now;
		handler.postDelayed(this, FRAME_TIME);
	}

	public boolean isInterrupted() {
		return bInterrupted;
	}

	protected void paint(Graphics g) {
		screen.paint(g);
	}

	protected void keyPressed(int keyCode) {
		screen.keyPressed(keyCode);
	}

	protected void keyReleased(int keyCode) {
		screen.keyReleased(keyCode);
	}

	protected void pointerPressed(int x, int y) {
		lastPointerPressedY = y;
		screen.pointerPressed(x, y);
	}

	protected void pointerDragged(int x, int y) {
		screen.pointerDragged(x, y);
	}

	protected void pointerReleased(int x, int y) {
		screen.pointerReleased(x, y);
	}

	public void hideNotify() {
		bInterrupted = true;
		// Removing the queued callback is what stops the loop; without it run would keep reposting
		// itself while hidden.
		handler.removeCallbacks(this);
		screen.beforeInteruption();
	}

	public void showNotify() {
		bInterrupted = false;
		screen.afterInteruption();
		lLastFrame = SystemClock.uptimeMillis();
		handler.post(this);
	}
}
