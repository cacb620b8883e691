package sk.minotra.jurassicmania.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A bitmap font: glyph i of letters lies in one row of the image, at the sum of the widths
 * before it. Each letter is followed by space pixels; a character the font does not hold, such as
 * ' ', takes spaceWidth.
 */
public class GFont {

	private final Image image;
	private final char[] letters;
	private final short[] width;
	private final int[] offsetX;
	private final int space;
	private final int spaceWidth;

	public GFont(Image image, char[] letters, short[] width, short space, short spaceWidth) {
		this.image = image;
		this.letters = letters;
		this.width = width;
		this.space = space;
		this.spaceWidth = spaceWidth;
		offsetX = new int[letters.length];
		for (int i = 1; i < letters.length; i++) {
			offsetX[i] = offsetX[i - 1] + width[i - 1];
		}
	}

	public int getHeight() {
		return image.getHeight();
	}

	public int getSpaceWidth() {
		return spaceWidth;
	}

	private int indexOf(char c) {
		for (int i = 0; i < letters.length; i++) {
			if (letters[i] == c) {
				return i;
			}
		}
		return -1;
	}

	/** The width of the letter at index i, or of a space for a character the font lacks (-1). */
	private int charWidth(int i) {
		return i < 0 ? spaceWidth : width[i];
	}

	public int stringWidth(String s) {
		return stringWidth(s.toCharArray());
	}

	/**
	 * The letters' widths with space between each two of them.
	 */
	public int stringWidth(char[] cs) {
		int w = 0;
		for (char c : cs) {
			w += charWidth(indexOf(c)) + space;
		}
		return cs.length > 0 ? w - space : 0;
	}

	public void drawString(Graphics g, char[] cs, int x, int y, int anchor) {
		x = Graphics.anchorX(x, stringWidth(cs), anchor);
		for (char c : cs) {
			int i = indexOf(c);
			if (i >= 0) {
				g.drawRegion(image, offsetX[i], 0, width[i], getHeight(), Sprite.TRANS_NONE, x, y,
						Graphics.LEFT | Graphics.TOP);
			}
			x += charWidth(i) + space;
		}
	}
}
