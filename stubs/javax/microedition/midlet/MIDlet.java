/*
 * Stand-in for the J2ME-on-Android layer's MIDlet, which no registry serves: the application
 * properties come from the Android app (device locale, label, versionName).
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.content.pm.PackageManager;

import inlogic.android.app.InlogicMidletActivity;

public abstract class MIDlet {

	public static MIDlet DEFAULT_MIDLET;

	protected MIDlet() {
		DEFAULT_MIDLET = this;
	}

	public abstract void startApp();

	public String getAppProperty(String key) {
		Activity activity = InlogicMidletActivity.DEFAULT_ACTIVITY;
		switch (key) {
		case "locale":
			return activity.getResources().getConfiguration().getLocales().get(0).toString();
		case "MIDlet-Name":
			return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
		case "MIDlet-Version":
			try {
				return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				return null;
			}
		}
		return null;
	}

	public final void notifyDestroyed() {
		InlogicMidletActivity.DEFAULT_ACTIVITY.finish();
	}
}
