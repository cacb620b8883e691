/*
 * Stand-in for the J2ME-on-Android layer's Display, which no registry serves: the current
 * Canvas becomes the Activity's content view and takes the key focus.
 */
package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

import inlogic.android.app.InlogicMidletActivity;

public class Display {

	private static final Display DISPLAY = new Display();

	private Canvas current;

	public static Display getDisplay(MIDlet midlet) {
		return DISPLAY;
	}

	public Canvas getCurrent() {
		return current;
	}

	public void setCurrent(Canvas canvas) {
		current = canvas;
		InlogicMidletActivity.DEFAULT_ACTIVITY.setContentView(canvas.view);
		canvas.view.requestFocus();
	}
}
