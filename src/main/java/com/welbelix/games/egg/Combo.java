/*
 * Shows the combo badge in the bottom-right corner. add sets the count and starts an entry
 * animation. Run steps through the chosen frame sequence once per call until it holds on the last
 * entry and switches to WAIT, and Paint draws the badge frame and the count. dead plays an exit
 * sequence that ends in NULL, where nothing is drawn. state starts at 0, which is NULL, so nothing
 * shows before the first add.
 */
package com.welbelix.games.egg;

import MG.Engin.J2ME.MGConfig;
import MG.Engin.J2ME.MGPaintEngin;

import javax.microedition.lcdui.Graphics;

public class Combo {
	private static final int INIT = 1;
	private static final int DEAD = 3;
	private static final int NULL = 0;
	private static final int WAIT = 2;
	private int comboImage;
	private int comboNumSamll;
	private int comboNumMid;
	private int comboNumBig;
	private int num;
	private int currentIndex;
	private int[] initFrames;
	private int state;

	public Combo() {
		comboImage = MGPaintEngin.addImageToSource("combo1");
		comboNumMid = MGPaintEngin.addImageToSource("combonumsmall");
		comboNumBig = MGPaintEngin.addImageToSource("combonummid");
		// For screen types 480 and 960 the number is shifted by 22 and 17 pixels; every other type
		// keeps offsets of 0.
		if (MGConfig.type == 480 || MGConfig.type == 960) {
			offsetX = 22;
			offsetY = 17;
		}
	}

	private int offsetX;
	private int offsetY;

	/**
	 * A count of 2 gets a longer seven-step entry; any other count gets the five-step one.
	 */
	public void add(int num) {
		this.num = num;
		if (num == 2) {
			initFrames = new int[] { 0, 0, 2, 2, 1, 1, 2 };
		} else {
			initFrames = new int[] { 1, 1, 1, 1, 2 };
		}
		currentIndex = 0;
		state = INIT;
	}

	public void dead() {
		// Only a count above 1 gets an exit. num is then zeroed, so a second dead call does
		// nothing.
		if (num>1) {
			initFrames = new int[] { 3, 3, 4, 4, 5, 5, 6, 6, 7, 7 };
			currentIndex = 0;
			state = DEAD;
			num = 0;
		}

	}

	public void Run() {
		switch (state) {
		case INIT:

		// INIT falls through into DEAD, so both advance the same way and differ only in their end
		// state. For a count of 2, the seven-entry sequence reaches index 6 on the sixth call and
		// then waits on frame 2.
		case DEAD:
			currentIndex++;
			if (currentIndex >= initFrames.length - 1) {
				currentIndex = initFrames.length - 1;
				if (state == DEAD) {
					state = NULL;
				} else {
					state = WAIT;
				}
			}
			break;

		default:
			break;
		}
	}

	public void Paint(Graphics g) {
		switch (state) {
		case INIT:

		case DEAD:
			// The badge sheet holds 8 equal frames, placed one frame width in from the right edge
			// and 80 pixels above the bottom.
			MGPaintEngin.drawFrame(comboImage, initFrames[currentIndex],
					MGConfig.SW - MGPaintEngin.getImageFromSource(comboImage)
							.getWidth() / 8, MGConfig.SH - 80,
					MGPaintEngin.getImageFromSource(comboImage).getWidth() / 8,
					MGPaintEngin.getImageFromSource(comboImage).getHeight(), 0,
					g);

			// Only sequence entries 1 and 2 carry a number, so exit frames 3 to 7 draw the badge
			// alone. Digits come from strips of ten equal glyphs.
			switch (initFrames[currentIndex]) {
			case 1:
				MGPaintEngin.drawHcenterNum2(g, comboNumBig,
						MGPaintEngin.getImageFromSource(comboNumBig).getWidth()/10,
						MGPaintEngin.getImageFromSource(comboNumBig).getHeight()
						, 0, num, MGConfig.SW - MGPaintEngin.getImageFromSource(comboImage)
								.getWidth() / 8+10+offsetX, MGConfig.SH - 80+10+offsetY);
				break;
			case 2:
				MGPaintEngin.drawNum(g, num, MGConfig.SW - MGPaintEngin
						.getImageFromSource(comboImage).getWidth() / 8+15+offsetX, MGConfig.SH - 80+15+offsetY,
						MGPaintEngin.getImageFromSource(comboNumMid).getWidth()/10,
						MGPaintEngin.getImageFromSource(comboNumMid).getHeight(),
						comboNumMid);
				break;

			default:
				break;
			}
			break;
		case WAIT:
			MGPaintEngin.drawFrame(comboImage, 2, MGConfig.SW - MGPaintEngin
					.getImageFromSource(comboImage).getWidth() / 8, MGConfig.SH - 80,
					MGPaintEngin.getImageFromSource(comboImage).getWidth() / 8,
					MGPaintEngin.getImageFromSource(comboImage).getHeight(), 0,
					g);
			
			MGPaintEngin.drawHcenterNum2(g, comboNumMid,
					MGPaintEngin.getImageFromSource(comboNumMid).getWidth()/10,
					MGPaintEngin.getImageFromSource(comboNumMid).getHeight()
					, 0, num, MGConfig.SW - MGPaintEngin.getImageFromSource(comboImage)
					.getWidth() / 8+22
					+offsetX,MGConfig.SH - 80+18+offsetY);
			
			break;
		default:
			break;
		}
	}
}
