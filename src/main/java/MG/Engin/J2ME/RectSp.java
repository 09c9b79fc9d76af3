package MG.Engin.J2ME;

import javax.microedition.lcdui.Graphics;

/**
 * Screen transition: a black layer over the whole screen that darkens it (out) or clears it
 * (in), speed * 10 alpha steps a frame; over once it is fully dark or clear.
 */
public class RectSp {
	public boolean over;
	private final boolean out;
	private final int speed;
	private int alpha;

	public RectSp(boolean out, int speed) {
		this.out = out;
		this.speed = speed;
		alpha = out ? 0 : 255;
	}

	public void Run() {
		if (out) {
			// Clamped so alpha reaches exactly 255 (or 0) and over turns true; speed 3 from 0
			// takes 9 frames.
			alpha = Math.min(255, alpha + speed * 10);
			over = alpha == 255;
		} else {
			alpha = Math.max(0, alpha - speed * 10);
			over = alpha == 0;
		}
	}

	public void Paint(Graphics g) {
		MGPaintEngin.drawAlpha(alpha, MGConfig.SW, MGConfig.SH, g);
	}
}
