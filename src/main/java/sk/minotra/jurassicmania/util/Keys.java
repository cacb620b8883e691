package sk.minotra.jurassicmania.util;

/**
 * Key codes of the soft keys.
 */
public class Keys {

	/** The right soft key; ScreenMain turns a released Back key into this code. */
	private static final int FK_RIGHT = 17;

	public static boolean isFKRightCode(int keyCode) {
		return keyCode == FK_RIGHT;
	}
}
