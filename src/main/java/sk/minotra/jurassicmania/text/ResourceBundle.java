/*
 * Loads every id=text pair into a sparse array at construction, so later lookups need no file
 * access; an id not in the file gives null.
 */
package sk.minotra.jurassicmania.text;

import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import javax.microedition.midlet.MIDlet;

import inlogic.android.app.InlogicMidletActivity;

/**
 * The texts of one language, read from a UTF-8 asset that holds one "id=text" a line.
 */
public class ResourceBundle {

	private final SparseArray<String> texts = new SparseArray<>();

	public ResourceBundle(MIDlet midlet, String name) {
		// The first character of name is dropped before the asset is opened, so a name "/x" opens
		// the asset "x".
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				InlogicMidletActivity.DEFAULT_ACTIVITY.getAssets().open(name.substring(1)),
				StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				int separator = line.indexOf('=');
				// Skips a line with no '=' or with '=' first; a non-numeric id throws
				// NumberFormatException, and a repeated id keeps the last text.
				if (separator > 0) {
					texts.put(Integer.parseInt(line.substring(0, separator).trim()),
							line.substring(separator + 1));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(name, e);
		}
	}

	public String getHashedString(int id) {
		return texts.get(id);
	}
}
