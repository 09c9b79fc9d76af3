/*
 * Abstract image button drawn from a sprite sheet that MGPaintEngin loads and cuts into equal
 * cells. A press inside its rectangle sets isClick. Each later Run call then advances frameIndex
 * until the sequence ends and proc fires, while Paint draws the cell chosen by frames[frameIndex].
 */
package MG.Engin.J2ME;

import javax.microedition.lcdui.Graphics;

public abstract class ImageBotton {
	protected float X;
	protected float Y;

	protected float downX;
	protected float downY;
	protected float upX;
	protected float upY;

	protected int bimg;

	protected boolean isRow;
	protected int[] frames;
	protected int frameIndex;
	protected int W;
	protected int H;

	protected boolean isClick;
	protected boolean isP;

	protected int type;
	protected Object obj;

	public ImageBotton(String imgpath, float x, float y, boolean isRow,
			int segmentationNumber, int[] frames, int type, Object obj) {
		// An empty path makes an invisible button: no image is loaded, X, Y, W and H stay 0, and
		// Paint returns at once.
		if ("".equals(imgpath)) {
			this.bimg = -1;
			this.frames = new int[] { 0, 0 };
			frameIndex = 0;
			return;
		}
		this.bimg = MGPaintEngin.addImageToSource(imgpath);
		this.X = x;
		this.Y = y;
		this.isRow = isRow;

		// Cells split one axis only: a 300x60 sheet with isRow and segmentationNumber 3 gives
		// 100x60 cells, and a segmentationNumber of 0 throws ArithmeticException.
		if (isRow) {
			this.W = MGPaintEngin.getImageFromSource(bimg).getWidth()
					/ segmentationNumber;
			this.H = MGPaintEngin.getImageFromSource(bimg).getHeight();
		} else {
			this.W = MGPaintEngin.getImageFromSource(bimg).getWidth();
			this.H = MGPaintEngin.getImageFromSource(bimg).getHeight()
					/ segmentationNumber;
		}
		this.type = type;
		this.obj = obj;
		this.frames = frames;
		frameIndex = 0;
	}

	public boolean getIsDown() {
		return this.isClick;
	}

	public abstract void proc();

	public abstract void onDown();

	public abstract void onUp();

	public boolean down(float x, float y) {
		// Presses are ignored while a press sequence is running, and the point is stored even when
		// it misses.
		if (!isClick) {
			downX = x;
			downY = y;
			if (isCheck(x, y)) {
				isClick = true;
				onDown();
				return true;
			}
		}
		return false;
	}

	public void up(float x, float y) {
		this.upX = x;
		this.upY = y;
		// onUp fires for any release inside the rectangle, even if the press began elsewhere.
		if (isCheck(x, y)) {
			onUp();
		}
	}

	public void Run() {
		if (isClick) {
			frameIndex++;
			// With three frames, two Run calls reach index 2, which resets the state and calls
			// proc, so the last frame value is never painted.
			if (frameIndex >= frames.length - 1) {
				isClick = false;
				isP = false;
				frameIndex = 0;
				proc();
			}
		}
	}

	public void reSet() {
		this.frameIndex = 0;
		isP = false;
	}

	public void setPosition(float x, float y) {
		this.X = x;
		this.Y = y;
	}

	public float getW() {
		return W;
	}

	public float getH() {
		return H;
	}

	public void dispose() {
		MGPaintEngin.disposeImageDataSource(bimg);
	}

	/**
	 * Checks whether the point lies inside the button area.
	 */
	private boolean isCheck(float touchX, float touchY) {
		if (touchX >= X && touchX <= X + W && touchY >= Y && touchY <= Y + H) {
			return true;
		}
		return false;
	}

	public void Paint(Graphics g) {
		if (bimg == -1) {
			return;
		}
		if (isRow) {
			MGPaintEngin.drawFrame(bimg, frames[frameIndex], (int) X, (int) Y,
					W, H, 0, g);
		} else {
			MGPaintEngin.drawFrame(bimg, 0, (int) X, (int) Y, W, H,
					frames[frameIndex], g);
		}
	}

}
