/*
 * Stand-in for the J2ME-on-Android layer's activity, which no registry serves: it makes the
 * MIDlet, starts it, hands the Activity's pause and resume to the current Canvas and tells the
 * screen size.
 */
package inlogic.android.app;

import android.app.Activity;
import android.os.Bundle;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public abstract class InlogicMidletActivity extends Activity {

	public static InlogicMidletActivity DEFAULT_ACTIVITY;

	private MIDlet midlet;

	protected abstract MIDlet createMIDlet();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DEFAULT_ACTIVITY = this;
		midlet = createMIDlet();
		midlet.startApp();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Display.getDisplay(midlet).getCurrent().showNotify();
	}

	@Override
	protected void onPause() {
		Display.getDisplay(midlet).getCurrent().hideNotify();
		super.onPause();
	}

	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}
}
