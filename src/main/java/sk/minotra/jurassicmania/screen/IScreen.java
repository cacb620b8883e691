package sk.minotra.jurassicmania.screen;

import javax.microedition.lcdui.Graphics;

/**
 * A screen that the main canvas runs: it gets the frame ticks, the painting and the input.
 */
public interface IScreen {

	void beforeShow();

	void update(long lTick);

	void paint(Graphics g);

	void keyPressed(int keyCode);

	void keyReleased(int keyCode);

	void pointerPressed(int x, int y);

	void pointerDragged(int x, int y);

	void pointerReleased(int x, int y);

	void beforeInteruption();

	void afterInteruption();
}
