package sk.minotra.jurassicmania;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * Starts the game on a 480x800 screen, runs it to the main menu and writes what the screen
 * shows to target/screen.png: mvn -B test -Dtest=Start
 */
@RunWith(GameRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class Start {

	@Test
	public void showMainMenu() throws Exception {
		Game game = Game.launch();
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			game.screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
