/*
 * Drives a falling apple through a timed cycle. It waits, plays a lead-in animation, waits again,
 * then drops with sound effect 5. It either hits the sprite held in dsWorld.ps or falls off
 * screen, and after a pause it returns to its saved position and starts over. setProperty supplies
 * the two waits, and a hit is reported by storing the apple in MGWorld.ps.collitionNpc.
 */
package com.welbelix.games.egg;

import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGConfig;
import MG.Engin.J2ME.MGPaintEngin;
import MG.Engin.J2ME.MGSprite;
import MG.Engin.J2ME.MGWorld;

import javax.microedition.lcdui.Graphics;

public class AppleSprite extends MGSprite {
	private int time;
	private int downTime = 50;

	private int groupTime = 50;

	/**
	 * States advance either when a timer passes its limit or when frameIndex arrives as -1 at the
	 * end of the current frame list.
	 */
	public void runState(int frameIndex) {
		switch (state) {
		case 0: {
			if (++time >= groupTime) {
				groupTime = 0;
				changeState(10, true);
			}
			break;
		}
		case 10: {
			if (frameIndex == -1) {
				changeState(1, true);
			}
			break;
		}
		case 1: {
			if (++time >= downTime) {
				time = 0;
				changeState(2, true);
			}
			break;
		}
		case 2: {
			if (frameIndex == -1) {
				changeState(5, true);
				MGCanvas.ps.startEff(5);
			}
			break;
		}
		case 5: {
			if (checkCollisionByNpc(dsWorld.ps, 0, 0)) {
				MGWorld.ps.collitionNpc = this;
				changeState(18, true);
				return;
			}
			// The apple counts as gone once it is two heights past the bottom, e.g. SH 800 and
			// height 40 give 880.
			if (getLogicY() >= MGConfig.SH + height * 2) {
				changeState(3, true);
			}
			break;
		}
		case 3: {
			if (++time >= 120) {
				time = 0;
				// Putting X and Y back at oldX and oldY lets the next cycle start from the same
				// spot.
				X = oldX;
				Y = oldY;
				changeState(0, true);
			}
			break;
		}
		case 18: {
			if (frameIndex == -1) {
				changeState(3, true);
			}
		}
		}
	}

	public void changeState(int id, boolean reset) {
		changeFrameList(id, reset);
	}

	/**
	 * Field 6 sets the wait in state 0 and field 7 the wait in state 1; a short array or
	 * non-numeric text throws here.
	 */
	public void setProperty(String na[]) {
		groupTime = Integer.parseInt(na[6]);
		downTime = Integer.parseInt(na[7]);
	}

	public AppleSprite() {
		isActionArea = true;
		isCrossScreen = true;
		alwayShow = true;

		isCheckNpc = false;
		isCheckMap = false;
	}

	public void drawSprite(Graphics g, boolean run) {
		paint(g, imgId, imgId2);
	}

	@Override
	public void killHP(int power, int mode, int frame, int ForceDir,
			int Blockdamage, int attackMode, boolean needboom) {

	}

	public void dispose() {
		MGPaintEngin.disposeImageDataSource(imgId);
		MGPaintEngin.disposeImageDataSource(imgId2);
	}

	public void procDeadEvent() {
	}
}
