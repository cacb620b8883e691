package sk.minotra.jurassicmania.text;

import java.util.ArrayList;

import sk.minotra.jurassicmania.graphics.GFont;

/**
 * A text broken into lines that fit a width: words wrap at spaces and each "\n" starts a new
 * line. A word wider than the width keeps a line of its own.
 */
public class PreparedText {

	private final GFont font;
	private final ArrayList<String> lines = new ArrayList<>();

	public PreparedText(GFont font) {
		this.font = font;
	}

	public void prepareText(String text, int maxWidth) {
		lines.clear();
		for (String paragraph : text.split("\n", -1)) {
			String line = "";
			for (String word : paragraph.split(" ")) {
				if (word.isEmpty()) {
					continue;
				}
				String longer = line.isEmpty() ? word : line + " " + word;
				if (!line.isEmpty() && font.stringWidth(longer) > maxWidth) {
					lines.add(line);
					line = word;
				} else {
					line = longer;
				}
			}
			lines.add(line);
		}
	}

	public int getTextHeight() {
		return lines.size() * font.getHeight();
	}

	public String getText(int line) {
		return lines.get(line);
	}
}
