/*
 * Stand-in for the J2ME-on-Android layer's Canvas, which no registry serves: an Android View
 * that paints through Graphics and hands touches and keys on, Back as the J2ME code -7.
 */
package javax.microedition.lcdui;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import inlogic.android.app.InlogicMidletActivity;

public abstract class Canvas {

	private static final int KEY_BACK = -7;

	final View view;

	protected Canvas() {
		view = new View(InlogicMidletActivity.DEFAULT_ACTIVITY) {
			@Override
			protected void onDraw(android.graphics.Canvas canvas) {
				int saveCount = canvas.getSaveCount();
				paint(new Graphics(canvas));
				canvas.restoreToCount(saveCount);
			}

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					pointerPressed(x, y);
					break;
				case MotionEvent.ACTION_MOVE:
					pointerDragged(x, y);
					break;
				case MotionEvent.ACTION_UP:
					pointerReleased(x, y);
					break;
				}
				return true;
			}

			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				keyPressed(toKeyCode(keyCode));
				return true;
			}

			@Override
			public boolean onKeyUp(int keyCode, KeyEvent event) {
				keyReleased(toKeyCode(keyCode));
				return true;
			}
		};
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
	}

	/**
	 * Only Back is translated. Other Android codes pass through unchanged, unlike MIDP, where
	 * number keys arrive as character codes (KEY_NUM5 is 53).
	 */
	private static int toKeyCode(int androidKeyCode) {
		return androidKeyCode == KeyEvent.KEYCODE_BACK ? KEY_BACK : androidKeyCode;
	}

	public void repaint() {
		view.invalidate();
	}

	protected abstract void paint(Graphics g);

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	public void showNotify() {
	}

	public void hideNotify() {
	}
}
