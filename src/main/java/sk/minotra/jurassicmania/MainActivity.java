package sk.minotra.jurassicmania;

import javax.microedition.midlet.MIDlet;

import inlogic.android.app.InlogicMidletActivity;

/**
 * Launcher activity: starts the game's MIDlet.
 */
public class MainActivity extends InlogicMidletActivity {

	@Override
	protected MIDlet createMIDlet() {
		return new JurassicManiaMIDlet();
	}
}
