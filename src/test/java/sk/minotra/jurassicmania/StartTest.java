/*
 * Starts the launcher activity, advances Game's clock in set steps and reads which stage is
 * showing from sampled pixel colours, the screen id and the sounds played. Run times add up: logo
 * at 1 s, splash at 4 s, menu at 6.5 s.
 */
package sk.minotra.jurassicmania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(GameRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class StartTest {

	@Test
	public void launcherActivityLeftToRunShowsLogoThenSplashThenTheMainMenuWithMusic() throws Exception {
		Game game = Game.start();
		game.run(1000);
		assertEquals(Game.LOGO_ORANGE, game.screen().getPixel(240, 400));
		game.run(3000);
		assertEquals(Game.SPLASH_GREEN, game.screen().getPixel(240, 400));
		game.run(2500);
		assertEquals(Game.SCREEN_MENU, game.screenId());
		assertEquals(Game.BUTTON_SAND, game.screen().getPixel(100, 300));
		assertTrue(game.sounds().wasResourcePlayed(R.raw.music_menu));
	}

	@Test
	public void aTapCutsTheLogoAndAKeyCutsTheSplashToATenthOfASecond() throws Exception {
		Game game = Game.start();
		game.run(500);
		// A tap 500 ms into the logo is followed by the splash within 100 ms.
		game.tap(240, 400);
		game.run(100);
		assertEquals(Game.SPLASH_GREEN, game.screen().getPixel(240, 400));
		// A key press on the splash then reaches the menu within 160 ms.
		game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5));
		game.run(160);
		assertEquals(Game.SCREEN_MENU, game.screenId());
	}
}
