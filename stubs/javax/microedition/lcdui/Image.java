/*
 * Stand-in for the J2ME-on-Android layer's Image, which no registry serves: a Bitmap decoded
 * from the app's assets ("/480x800/x.png" is the asset "480x800/x.png").
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import inlogic.android.app.InlogicMidletActivity;

public class Image {

	private static Bitmap.Config config = Bitmap.Config.ARGB_8888;

	final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public static Image createImage(String name) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;
		options.inScaled = false;
		// Drops the first character whatever it is. MIDP reads the name as a class resource path
		// instead.
		try (InputStream in = InlogicMidletActivity.DEFAULT_ACTIVITY.getAssets().open(name.substring(1))) {
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			if (bitmap == null) {
				throw new IOException("not an image: " + name);
			}
			return new Image(bitmap);
		}
	}

	public static void setImageConfig(Bitmap.Config imageConfig) {
		config = imageConfig;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
