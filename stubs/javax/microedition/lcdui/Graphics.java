/*
 * Stand-in for the J2ME-on-Android layer's Graphics, which no registry serves: draws on an
 * android.graphics.Canvas. This layer's horizontal centre flag is 64, so callers pass 80 for
 * HCENTER | TOP and 24 for TOP | RIGHT.
 */
package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import javax.microedition.lcdui.game.Sprite;

public class Graphics {

	public static final int LEFT = 4, RIGHT = 8, TOP = 16, HCENTER = 64;

	private final Canvas canvas;
	private final Paint paint = new Paint();

	public Graphics(Canvas canvas) {
		this.canvas = canvas;
		canvas.save();
	}

	/** The left edge of something width wide that is anchored at x. */
	public static int anchorX(int x, int width, int anchor) {
		if ((anchor & RIGHT) != 0) {
			return x - width;
		}
		if ((anchor & HCENTER) != 0) {
			return x - (width >> 1);
		}
		return x;
	}

	public void setColor(int rgb) {
		paint.setColor(0xFF000000 | rgb);
	}

	public void setClip(int x, int y, int width, int height) {
		canvas.restore();
		canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
	}

	public void fillRect(int x, int y, int width, int height) {
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		path.close();
		canvas.drawPath(path, paint);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		canvas.drawBitmap(img.bitmap, anchorX(x, img.getWidth(), anchor), y, null);
	}

	public void drawRegion(Image src, int xSrc, int ySrc, int width, int height, int transform,
			int xDest, int yDest, int anchor) {
		canvas.save();
		canvas.translate(anchorX(xDest, width, anchor), yDest);
		if (transform == Sprite.TRANS_MIRROR) {
			canvas.scale(-1, 1, width / 2f, 0);
		} else if (transform == Sprite.TRANS_MIRROR_ROT180) {
			canvas.scale(1, -1, 0, height / 2f);
		}
		canvas.drawBitmap(src.bitmap, new Rect(xSrc, ySrc, xSrc + width, ySrc + height),
				new Rect(0, 0, width, height), null);
		canvas.restore();
	}
}
