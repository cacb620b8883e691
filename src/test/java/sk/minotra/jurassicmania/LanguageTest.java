/*
 * Launches the game once for each locale qualifier and checks the first main-menu label; Japanese
 * is expected to show the English text.
 */
package sk.minotra.jurassicmania;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(GameRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class LanguageTest {

	@Test
	public void deviceLocalePicksTheMenuLanguageAndAnyOtherFallsBackToEnglish() throws Exception {
		String[][] expected = { { "en", "PLAY" }, { "de", "SPIELEN" }, { "fr", "JOUER" },
				{ "it", "GIOCA" }, { "es", "JUGAR" }, { "pt", "JOGAR" }, { "ja", "PLAY" } };
		for (String[] language : expected) {
			// The "+" adds the language to the current qualifiers, keeping the 480x800 screen from
			// @Config.
			RuntimeEnvironment.setQualifiers("+" + language[0]);
			Game game = Game.launch();
			assertEquals(language[0], language[1], game.<String[]>get("sMenuItems")[0]);
			game.controller.pause().stop().destroy();
		}
	}
}
