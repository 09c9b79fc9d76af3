package MG.Engin.J2ME;

import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;

/**
 * A row of buttons, one button width apart, that a swipe moves sideways; on release the row
 * settles, step pixels a frame, with the button nearest the middle of the screen in the middle.
 * A tap (no swipe between press and release) reaches the button under it.
 */
public class MGTouchBotton {
	private final ImageBotton[] bottons;
	private final int step;
	private final float w;
	private final float middle;
	/** x of the first button */
	private float offset;
	private int choose;
	private boolean pressed;
	private boolean moved;

	/** owner is the screen the buttons act on; they hold it themselves. */
	public MGTouchBotton(ImageBotton[] bottons, Object owner, int step, int lev) {
		this.bottons = bottons;
		this.step = step;
		w = bottons[0].getW();
		// The x that centres one button: with SW 480 and w 100 it is 190.
		middle = (MGConfig.SW - w) / 2;
		choose = lev;
		// Puts button lev in the middle, since its x, offset + lev * w, then equals middle.
		offset = middle - lev * w;
		layout();
	}

	public int getChoose() {
		return choose;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		moved = true;
		// distanceX is the last x minus the new x, so subtracting moves the row with the finger.
		offset -= distanceX / MGCanvas.scaleX;
		layout();
		return true;
	}

	public void PointerPressed(float x, float y) {
		pressed = true;
		moved = false;
		for (int i = 0; i < bottons.length; i++) {
			bottons[i].down(x, y);
		}
	}

	public void PointerReleased(float x, float y) {
		pressed = false;
		// A swipe since the press is no tap, so no button hears this release.
		if (!moved) {
			for (int i = 0; i < bottons.length; i++) {
				bottons[i].up(x, y);
			}
		}
	}

	public void Run() {
		// The button nearest the middle, kept within the row; middle 190, w 100, offset -60 gives
		// round(2.5) = 3.
		choose = Math.max(0, Math.min(bottons.length - 1, Math.round((middle - offset) / w)));
		if (!pressed) {
			float target = middle - choose * w;
			// Snaps once within one step, so the row stops exactly on target instead of swinging
			// past it.
			if (Math.abs(target - offset) <= step) {
				offset = target;
			} else {
				offset += target > offset ? step : -step;
			}
			layout();
		}
		for (int i = 0; i < bottons.length; i++) {
			bottons[i].Run();
		}
	}

	private void layout() {
		for (int i = 0; i < bottons.length; i++) {
			bottons[i].setPosition(offset + i * w, bottons[i].Y);
		}
	}

	public void Paint(Graphics g) {
		for (int i = 0; i < bottons.length; i++) {
			bottons[i].Paint(g);
		}
	}

	public void dispose() {
		for (int i = 0; i < bottons.length; i++) {
			bottons[i].dispose();
		}
	}
}
