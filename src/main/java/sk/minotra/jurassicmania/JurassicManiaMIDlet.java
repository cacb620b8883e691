/*
 * Keeps the running MIDlet in a static field and shows a new main canvas on every start.
 */
package sk.minotra.jurassicmania;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The game's MIDlet: shows the main canvas.
 */
public class JurassicManiaMIDlet extends MIDlet {

	public static JurassicManiaMIDlet singleton;

	public JurassicManiaMIDlet() {
		singleton = this;
	}

	public void startApp() {
		Display.getDisplay(this).setCurrent(new MainCanvas());
	}

	/**
	 * Needs a MIDlet to have been constructed first, as singleton is null until then.
	 */
	public static void quitApp() {
		singleton.notifyDestroyed();
	}
}
