package sk.minotra.jurassicmania;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(GameRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class StartTest {

	@Test
	public void launcherActivityShowsLogoThenSplashThenMainMenu() throws Exception {
		Game game = Game.start();
		game.run(1000);
		assertEquals(Game.LOGO_ORANGE, game.screen().getPixel(240, 400));
		game.run(3000);
		assertEquals(Game.SPLASH_GREEN, game.screen().getPixel(240, 400));
		game.tap(240, 400);
		game.run(200);
		assertEquals(1, (int) game.get("iScreen"));
		assertEquals(Game.BUTTON_SAND, game.screen().getPixel(100, 300));
	}
}
