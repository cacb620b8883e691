package sk.minotra.jurassicmania.util;

import java.util.Random;

/**
 * Random whole numbers.
 */
public class RandomNum {

	private static final Random random = new Random();

	/** A number from 0 to n - 1. */
	public static int getRandomUInt(int n) {
		return random.nextInt(n);
	}

	/** A number from -n to n. */
	public static int getRandomInt(int n) {
		return random.nextInt((n << 1) + 1) - n;
	}
}
