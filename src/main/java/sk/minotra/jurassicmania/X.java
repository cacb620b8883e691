package sk.minotra.jurassicmania;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The game's MIDlet: shows the main canvas.
 */
public class X extends MIDlet {

	public static X singleton;

	public X() {
		singleton = this;
	}

	public void startApp() {
		Display.getDisplay(this).setCurrent(new MainCanvas());
	}

	public static void quitApp() {
		singleton.notifyDestroyed();
	}
}
