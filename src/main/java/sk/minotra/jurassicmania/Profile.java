/*
 * Mirrors four saved values in static fields. load copies them from the private "profile"
 * preferences and falls back to first time, music on and zero counts. save writes all four back
 * asynchronously through apply.
 */
package sk.minotra.jurassicmania;

import android.content.Context;
import android.content.SharedPreferences;

import inlogic.android.app.InlogicMidletActivity;

/**
 * The player's saved settings and records, kept in SharedPreferences.
 */
public class Profile {

	public static boolean bFirstTime = true;
	public static boolean bMusic = true;
	public static int iEggs;
	public static int iBestScore;

	private static SharedPreferences getPreferences() {
		return InlogicMidletActivity.DEFAULT_ACTIVITY.getSharedPreferences("profile", Context.MODE_PRIVATE);
	}

	public static void load() {
		SharedPreferences prefs = getPreferences();
		bFirstTime = prefs.getBoolean("firstTime", true);
		bMusic = prefs.getBoolean("music", true);
		iEggs = prefs.getInt("eggs", 0);
		iBestScore = prefs.getInt("bestScore", 0);
	}

	/**
	 * Writes every field each time, so a value changed in memory is kept across a restart only
	 * once save runs.
	 */
	public static void save() {
		getPreferences().edit()
				.putBoolean("firstTime", bFirstTime)
				.putBoolean("music", bMusic)
				.putInt("eggs", iEggs)
				.putInt("bestScore", iBestScore)
				.apply();
	}
}
