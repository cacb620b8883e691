/*
 * Checks the game's small rules on their own: how text wraps, how the bitmap font measures and
 * anchors, lookup of texts by id in a language file, what the saved profile keeps, how particles
 * move, the ranges of the random helpers and the rectangle's edges. Tests that use fonts, language
 * files or the profile call Game.launch() first. The particle, random and rectangle tests build
 * their objects directly. Drawing is checked by painting into ARGB bitmaps and reading single
 * pixels, with inkLeft and paint doing that work.
 */
package sk.minotra.jurassicmania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import sk.minotra.jurassicmania.graphics.GFont;
import sk.minotra.jurassicmania.text.PreparedText;
import sk.minotra.jurassicmania.text.ResourceBundle;
import sk.minotra.jurassicmania.util.Particles;
import sk.minotra.jurassicmania.util.RandomNum;
import sk.minotra.jurassicmania.util.Rectangle;

@RunWith(GameRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class RulesTest {

	@Test
	public void preparedTextWrapsWordsToTheWidthAndKeepsEachNewLine() throws Exception {
		Game.launch();
		GFont font = Resources.resGFonts[Resources.GFONT_MAIN];
		PreparedText text = new PreparedText(font);
		text.prepareText("AB CD", font.stringWidth("AB CD"));
		assertEquals(font.getHeight(), text.getTextHeight());
		// One pixel narrower than "AB CD" forces a break at the space, giving "AB" and "CD". The
		// second newline then leaves an empty line before "EF", so there are four lines and four
		// font heights.
		text.prepareText("AB CD\n\nEF", font.stringWidth("AB CD") - 1);
		assertEquals(4 * font.getHeight(), text.getTextHeight());
		assertEquals("AB", text.getText(0));
		assertEquals("CD", text.getText(1));
		assertEquals("", text.getText(2));
		assertEquals("EF", text.getText(3));
	}

	@Test
	public void gFontSpacesItsLettersAndReadsTheAnchors() throws Exception {
		Game.launch();
		GFont font = Resources.resGFonts[Resources.GFONT_MAIN];
		// The expected sums read as A 16 wide, B 12 and space 16, with 2 between letters and
		// nothing after the last.
		assertEquals(16 + 2 + 12, font.stringWidth("AB"));
		assertEquals(16 + 2 + 16 + 2 + 12, font.stringWidth("A B".toCharArray()));
		assertEquals(0, font.stringWidth(""));

		char[] ab = "AB".toCharArray();
		// "AB" is 16 + 2 + 12 = 30 wide.
		int left = inkLeft(font, ab, Graphics.LEFT | Graphics.TOP);
		// 80 is HCENTER | TOP (64 | 16), so the left edge moves back by 30 >> 1 = 15. 24 is TOP |
		// RIGHT (16 | 8), so it moves back by the whole 30.
		assertEquals(left - 15, inkLeft(font, ab, 80));
		assertEquals(left - 30, inkLeft(font, ab, 24));
	}

	/**
	 * Scans columns from the left and returns the first x holding any non-transparent pixel, or -1
	 * for an empty bitmap. Text is drawn at x 200, so right and centre anchors still land inside
	 * the 400-wide bitmap.
	 */
	private static int inkLeft(GFont font, char[] text, int anchor) {
		Bitmap bitmap = Bitmap.createBitmap(400, 40, Bitmap.Config.ARGB_8888);
		font.drawString(new Graphics(new Canvas(bitmap)), text, 200, 0, anchor);
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
					return x;
				}
			}
		}
		return -1;
	}

	@Test
	public void resourceBundleFindsTextsByIdInTheLanguageFile() throws Exception {
		Game.launch();
		ResourceBundle texts = new ResourceBundle(JurassicManiaMIDlet.singleton, "/lang/de/m.csr");
		assertEquals("SPIELEN", texts.getHashedString(Resources.TEXT_MAIN_PLAY));
		assertEquals("ÜBER", texts.getHashedString(Resources.TEXT_MAIN_ABOUT));
		// An id with no entry in this language file gives null rather than a fallback text.
		assertNull(texts.getHashedString(Resources.TEXT_MAIN_MORE_GAMES));
	}

	@Test
	public void profileStartsWithSoundOnAndKeepsWhatItSaves() throws Exception {
		Game.launch();
		// The first load is expected to leave music on.
		Profile.load();
		assertTrue(Profile.bMusic);
		Profile.bMusic = false;
		Profile.iEggs = 12;
		Profile.iBestScore = 34;
		Profile.save();
		Profile.bMusic = true;
		Profile.iEggs = 0;
		Profile.iBestScore = 0;
		// Fields are overwritten before this load, so the asserts only pass if the values come
		// back from what save stored. bFirstTime must also read false after a save.
		Profile.load();
		assertFalse(Profile.bMusic);
		assertFalse(Profile.bFirstTime);
		assertEquals(12, Profile.iEggs);
		assertEquals(34, Profile.iBestScore);
	}

	@Test
	public void particlesMoveSpeedUpVanishAndRestOnTheirEndLine() {
		Particles particles = new Particles();
		particles.createParticle(10, 10, 2, 3, 1, 1, 4, 0xFF0000, 3);
		particles.createParticle(100, 10, 5, 30, 0, 10, 4, 0x00FF00, 100, 60);
		particles.update();
		// Red starts at (10, 10) and after one update is drawn at (12, 13).
		assertEquals(Color.RED, paint(particles).getPixel(12, 13));
		particles.updateNew();
		Bitmap second = paint(particles);
		// It then moves by (3, 4), one more than its first move on each axis.
		assertEquals(Color.RED, second.getPixel(15, 17));
		// Green starts at (100, 10) and is at (110, 56) after two steps.
		assertEquals(Color.GREEN, second.getPixel(110, 56));
		particles.update();
		// Drawing is moved 10 pixels left, so the third green check expects x 100 instead of 110,
		// still at y 56 after another update. The red dot is gone by this step.
		particles.setShiftX(-10);
		Bitmap third = paint(particles);
		assertEquals(0, third.getPixel(15, 17));
		assertEquals(Color.GREEN, third.getPixel(100, 56));
		// After a reset, nothing is drawn where green was.
		particles.resetParticles();
		assertEquals(0, paint(particles).getPixel(100, 56));
	}

	private static Bitmap paint(Particles particles) {
		Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		particles.paint(new Graphics(new Canvas(bitmap)));
		return bitmap;
	}

	@Test
	public void randomNumbersStayInTheirRanges() {
		Set<Integer> unsigned = new HashSet<>();
		Set<Integer> signed = new HashSet<>();
		// A thousand draws are enough for every allowed value to appear, so the set checks catch
		// both missing and out-of-range results.
		for (int i = 0; i < 1000; i++) {
			unsigned.add(RandomNum.getRandomUInt(3));
			signed.add(RandomNum.getRandomInt(2));
		}
		assertEquals(Set.of(0, 1, 2), unsigned);
		assertEquals(Set.of(-2, -1, 0, 1, 2), signed);
		// A range of 0 can only give 0.
		assertEquals(0, RandomNum.getRandomInt(0));
	}

	@Test
	public void rectangleHoldsItsLeftAndTopEdgesButNotItsRightAndBottom() {
		// The rectangle covers x 10 to 39 and y 20 to 59: x + width and y + height lie outside it.
		Rectangle r = new Rectangle(10, 20, 30, 40);
		assertTrue(r.contains(10, 20));
		assertTrue(r.contains(39, 59));
		assertFalse(r.contains(40, 30));
		assertFalse(r.contains(20, 60));
		// Touching only the last pixel (39, 59) counts as an intersection. Starting at x 40 does
		// not, and neither does a box ending at y 4, above the top edge at 20.
		assertTrue(r.intersects(new Rectangle(39, 59, 5, 5)));
		assertFalse(r.intersects(new Rectangle(40, 20, 5, 5)));
		assertFalse(r.intersects(new Rectangle(-1, 0, 5, 5)));
	}
}
