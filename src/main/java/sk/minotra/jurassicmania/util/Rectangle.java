package sk.minotra.jurassicmania.util;

/**
 * An area of the screen; it holds the points from x, y up to but not including its right and
 * bottom edges.
 */
public class Rectangle {

	public int x, y, width, height;

	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getRight() {
		return x + width;
	}

	public int getBottom() {
		return y + height;
	}

	public int getCenterX() {
		return x + (width >> 1);
	}

	public int getCenterY() {
		return y + (height >> 1);
	}

	public boolean contains(int px, int py) {
		return px >= x && px < getRight() && py >= y && py < getBottom();
	}

	public boolean intersects(Rectangle r) {
		return x < r.getRight() && r.x < getRight() && y < r.getBottom() && r.y < getBottom();
	}

	public void copyFrom(Rectangle r) {
		x = r.x;
		y = r.y;
		width = r.width;
		height = r.height;
	}
}
