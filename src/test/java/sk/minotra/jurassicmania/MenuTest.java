/*
 * Drives the main menu, its instructions, about and quit pages, the sound switch and the in-game
 * pause menu. It uses taps, the back key and the two bottom buttons. It then checks subscreens,
 * labels, scroll offsets, sound pool playback and screen pixels. Menu choices act after a delay,
 * so most taps are followed by run(300) before the result is checked.
 */
package sk.minotra.jurassicmania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import sk.minotra.jurassicmania.util.Rectangle;

@RunWith(GameRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class MenuTest {

	@Test
	public void menuButtonShowsItsSelectorFor250MsThenActs() throws Exception {
		Game game = Game.launch();
		Rectangle about = game.<Rectangle[]>get("rectMenuItems")[3];
		game.tap(about);
		// Right after the tap the button is drawn with its selector, so a pixel inside it no
		// longer has the plain sand colour.
		assertNotEquals(Game.BUTTON_SAND, game.screen().getPixel(about.x + 5, about.y + 5));
		assertEquals(Game.MENU_MAIN, game.subscreen());
		// With the tap's own 40 ms frame this makes 280 ms, past the 250 ms delay.
		game.run(240);
		assertEquals(Game.MENU_ABOUT, game.subscreen());
	}

	@Test
	public void instructionsScrollByArrowsAndByDraggingWithInertiaThenReturn() throws Exception {
		Game game = Game.launch();
		game.tap(game.<Rectangle[]>get("rectMenuItems")[1]);
		game.run(300);
		assertEquals(Game.MENU_INSTRUCTIONS, game.subscreen());
		Rectangle[] arrows = game.get("rectArrows");
		game.tap(arrows[1]);
		// One arrow step scrolls 32 pixels; two steps up from 32 stop at 0, not -32.
		assertEquals(32, (int) game.get("iInstructionsShiftY"));
		game.tap(arrows[0]);
		game.tap(arrows[0]);
		assertEquals(0, (int) game.get("iInstructionsShiftY"));

		game.touch(MotionEvent.ACTION_DOWN, 240, 500);
		game.touch(MotionEvent.ACTION_MOVE, 240, 460);
		game.touch(MotionEvent.ACTION_UP, 240, 460);
		game.run(40);
		// A 40-pixel drag upward scrolls the text by 40 at once.
		assertEquals(40, (int) game.get("iInstructionsShiftY"));
		game.run(1000);
		// After release the drag's speed carries on and fades, adding 28, 16 and 4 pixels, 88 in
		// all.
		assertEquals(40 + 28 + 16 + 4, (int) game.get("iInstructionsShiftY"));

		// Ten long drags push past the end, and the shift is held at iInstructionsMaxShiftY.
		for (int i = 0; i < 10; i++) {
			game.touch(MotionEvent.ACTION_DOWN, 240, 600);
			game.touch(MotionEvent.ACTION_MOVE, 240, 250);
			game.run(40);
		}
		assertEquals((int) game.get("iInstructionsMaxShiftY"), (int) game.get("iInstructionsShiftY"));
		game.touch(MotionEvent.ACTION_MOVE, 240, 260);
		game.touch(MotionEvent.ACTION_UP, 240, 260);
		game.run(40);
		// A 10-pixel drag back down from the limit moves the text back by 10.
		assertEquals((int) game.get("iInstructionsMaxShiftY") - 10, (int) game.get("iInstructionsShiftY"));

		game.rightButton();
		assertEquals(Game.MENU_MAIN, game.subscreen());
		game.tap(game.<Rectangle[]>get("rectMenuItems")[1]);
		game.run(300);
		game.back();
		assertEquals(Game.MENU_MAIN, game.subscreen());
	}

	@Test
	public void aboutShowsPublisherLogoAppNameAndVersion() throws Exception {
		Game game = Game.launch();
		game.tap(game.<Rectangle[]>get("rectMenuItems")[3]);
		game.run(300);
		String[] lines = game.get("sTextPom");
		assertEquals("JURASSIC MANIA", lines[0]);
		assertEquals("VERSION 1.0.0", lines[1]);
		// A pixel 60 above the about page's centre shows the publisher logo's orange.
		assertEquals(Game.LOGO_ORANGE, game.screen().getPixel(240, (int) game.get("iAboutCenterY") - 60));
		game.back();
		assertEquals(Game.MENU_MAIN, game.subscreen());
	}

	@Test
	public void soundOffSwitchesTheLabelStopsTheMusicAndIsRestoredAtTheNextStart() throws Exception {
		Game game = Game.launch();
		assertTrue(game.sounds().wasResourcePlayed(R.raw.music_menu));
		assertTrue(game.musicPlaying());
		Rectangle sound = game.<Rectangle[]>get("rectMenuItems")[2];
		game.tap(sound);
		game.run(300);
		assertEquals("SOUND OFF", game.<String[]>get("sMenuItems")[2]);
		assertFalse(game.musicPlaying());
		// Cleared so the next check sees only sounds played while the sound is off.
		game.sounds().clearPlayed();
		game.back();
		game.rightButton();
		// Opening and cancelling the quit question plays no cancel sound while the sound is off.
		assertFalse(game.sounds().wasResourcePlayed(R.raw.sfx_cancel));
		game.controller.pause().stop().destroy();

		// The sound setting is read back at the next launch.
		Game again = Game.launch();
		assertEquals("SOUND OFF", again.<String[]>get("sMenuItems")[2]);
		assertFalse(again.musicPlaying());
		again.tap(sound);
		again.run(300);
		assertEquals("SOUND ON", again.<String[]>get("sMenuItems")[2]);
		assertTrue(again.musicPlaying());
	}

	@Test
	public void quitAsksThenTheLeftButtonEndsTheApp() throws Exception {
		Game game = Game.launch();
		game.back();
		assertEquals(Game.MENU_QUIT, game.subscreen());
		game.rightButton();
		assertEquals(Game.MENU_MAIN, game.subscreen());
		game.rightButton();
		assertEquals(Game.MENU_QUIT, game.subscreen());
		// The left button confirms the quit and finishes the Activity.
		game.leftButton();
		assertTrue(game.activity.isFinishing());
	}

	@Test
	public void pauseMenuOffersSoundInstructionsAndQuitToMenuAndBackResumes() throws Exception {
		Game game = Game.launch();
		game.play();
		game.sounds().clearPlayed();
		// Back during play opens the pause menu and switches to menu music; back again resumes
		// play with game music.
		game.back();
		assertEquals(Game.GAME_PAUSE, game.subscreen());
		assertTrue(game.sounds().wasResourcePlayed(R.raw.music_menu));
		game.back();
		assertEquals(Game.GAME_MAIN, game.subscreen());
		assertTrue(game.sounds().wasResourcePlayed(R.raw.music_game));

		// The right button also opens the pause menu, whose items are sound, instructions and quit
		// to menu.
		game.rightButton();
		Rectangle[] items = game.get("rectPauseItems");
		game.tap(items[0]);
		game.run(300);
		assertEquals("SOUND OFF", game.<String[]>get("sPauseItems")[0]);
		game.tap(items[1]);
		game.run(300);
		assertEquals(Game.GAME_PAUSE_INSTRUCTIONS, game.subscreen());
		game.back();
		assertEquals(Game.GAME_PAUSE, game.subscreen());
		game.tap(items[2]);
		game.run(300);
		assertEquals(Game.GAME_PAUSE_QUIT_TO_MENU, game.subscreen());
		game.rightButton();
		assertEquals(Game.GAME_PAUSE, game.subscreen());
		game.tap(items[2]);
		game.run(300);
		game.leftButton();
		assertEquals(Game.SCREEN_MENU, game.screenId());
		assertEquals(Game.MENU_MAIN, game.subscreen());
	}

	@Test
	public void pausingTheActivityPausesPlayAndStopsMusicAndResumingPlaysMenuMusic() throws Exception {
		Game game = Game.launch();
		game.play();
		// Pausing the Activity puts the game in its pause menu and stops the music; resuming plays
		// the menu music, not the game music.
		game.controller.pause();
		assertEquals(Game.GAME_PAUSE, game.subscreen());
		assertFalse(game.musicPlaying());
		game.sounds().clearPlayed();
		game.controller.resume();
		game.run(40);
		assertTrue(game.sounds().wasResourcePlayed(R.raw.music_menu));
		assertTrue(game.musicPlaying());
	}
}
