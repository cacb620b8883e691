package sk.minotra.jurassicmania;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

import javax.microedition.lcdui.Display;

import sk.minotra.jurassicmania.util.RandomNum;
import sk.minotra.jurassicmania.util.Rectangle;

/**
 * Drives the game as a player does: the launcher Activity of the manifest, touches and keys on
 * its view, and the game's clock.
 */
final class Game {

	static final int SCREEN_MENU = 1;
	static final int MENU_MAIN = 0, MENU_INSTRUCTIONS = 1, MENU_ABOUT = 2, MENU_QUIT = 3;
	static final int GAME_MAIN = 0, GAME_OVER = 1, GAME_PAUSE = 2, GAME_PAUSE_INSTRUCTIONS = 3,
			GAME_PAUSE_QUIT_TO_MENU = 4;

	static final int LOGO_ORANGE = Color.rgb(240, 140, 30), SPLASH_GREEN = Color.rgb(30, 80, 40),
			BUTTON_SAND = Color.rgb(225, 200, 140);

	final ActivityController<? extends Activity> controller;
	final Activity activity;

	private Game(ActivityController<? extends Activity> controller) {
		this.controller = controller;
		this.activity = controller.get();
	}

	/** Starts the manifest's launcher Activity and runs the clock through the intro to the menu. */
	static Game launch() throws ReflectiveOperationException {
		Game game = start();
		game.run(6500);
		return game;
	}

	static Game start() throws ReflectiveOperationException {
		Field random = RandomNum.class.getDeclaredField("random");
		random.setAccessible(true);
		((Random) random.get(null)).setSeed(7);
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("sk.minotra.jurassicmania");
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return new Game(Robolectric.buildActivity(launcher, intent).setup());
	}

	/** Starts the launcher Activity with eggs saved in the profile, and runs it to the menu. */
	static Game launchWithEggs(int eggs) throws ReflectiveOperationException {
		RuntimeEnvironment.getApplication().getSharedPreferences("profile", 0).edit()
				.putInt("eggs", eggs).commit();
		return launch();
	}

	/** Plays from the main menu: Play, then both tutorial pages, until a stick can grow. */
	void play() throws ReflectiveOperationException {
		tap(this.<Rectangle[]>get("rectMenuItems")[0]);
		run(300);
		tap(240, 400);
		tap(240, 400);
		waitForState(0);
	}

	/** Runs the clock until the game is in the state with the hero at the start. */
	void waitForState(int state) throws ReflectiveOperationException {
		for (int i = 0; i < 500; i++) {
			if ((int) get("iGameState") == state
					&& (state != 0 || this.<Rectangle>get("rectHero").x == (int) get("iHeroStartX"))) {
				return;
			}
			run(40);
		}
		throw new AssertionError("the game never reached state " + state);
	}

	/** Holds the screen until the stick is at least length long, then releases it. */
	void growStick(int length) throws ReflectiveOperationException {
		touch(MotionEvent.ACTION_DOWN, 240, 400);
		for (int i = 0; (int) get("iStickLength") < length; i++) {
			if (i == 50) {
				throw new AssertionError("the stick never grew to " + length);
			}
			run(40);
		}
		touch(MotionEvent.ACTION_UP, 240, 400);
	}

	/** The shortest stick, grown step by step, whose tip lands from x0 to x1 from rock 2's left. */
	int stickTo(int x0, int x1) throws ReflectiveOperationException {
		int step = get("iStickStep");
		int from = this.<Rectangle[]>get("rectRock")[1].x + x0 - (int) get("iStickStartX");
		int length = (from + step - 1) / step * step;
		return length <= from + x1 - x0 ? length : -1;
	}

	/** Grows a stick whose tip lands on rock 2's walkable top. */
	void growStickOntoRock() throws ReflectiveOperationException {
		growStick(stickTo(leftInset(), this.<Rectangle[]>get("rectRock")[1].width - rightInset()));
	}

	/** Grows a stick onto rock 2 and waits for the next stick. */
	void hitRock() throws ReflectiveOperationException {
		growStickOntoRock();
		waitForState(0);
	}

	/** Taps until the running hero turns over. */
	void flipHero() throws ReflectiveOperationException {
		boolean onTop = get("bHeroOnTop");
		for (int i = 0; (boolean) get("bHeroOnTop") == onTop; i++) {
			if (i == 50) {
				throw new AssertionError("the hero never turned over");
			}
			tap(240, 400);
		}
	}

	int leftInset() throws ReflectiveOperationException {
		return this.<int[]>get("iRockShiftLeft")[this.<int[]>get("iRockType")[1]];
	}

	int rightInset() throws ReflectiveOperationException {
		return this.<int[]>get("iRockShiftRight")[this.<int[]>get("iRockType")[1]];
	}

	void run(long ms) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	View view() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view().dispatchTouchEvent(event);
		event.recycle();
	}

	/** A tap, then the clock runs one frame. */
	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		run(40);
	}

	void tap(Rectangle r) {
		tap(r.getCenterX(), r.getCenterY());
	}

	void rightButton() {
		tap(450, 770);
	}

	void leftButton() {
		tap(30, 770);
	}

	void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		run(40);
	}

	Bitmap screen() {
		View view = view();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	ShadowSoundPool sounds() throws ReflectiveOperationException {
		return shadowOf((SoundPool) read(MainCanvas.soundManager, "soundPool"));
	}

	boolean musicPlaying() throws ReflectiveOperationException {
		return (int) read(MainCanvas.soundManager, "musicStreamId") != 0;
	}

	/** A field of the running screen. */
	@SuppressWarnings("unchecked")
	<T> T get(String name) throws ReflectiveOperationException {
		Object screen = read(Display.getDisplay(null).getCurrent(), "screen");
		return (T) read(screen, name);
	}

	int screenId() throws ReflectiveOperationException {
		return (int) get("iScreen");
	}

	int subscreen() throws ReflectiveOperationException {
		return (int) get("iSubscreen");
	}

	static Object read(Object target, String name) throws ReflectiveOperationException {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}
}
