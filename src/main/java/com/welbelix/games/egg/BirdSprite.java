/*
 * An enemy that patrols back and forth across the map, spawning dropped birds into random lanes
 * and owning the list of sprites it spawns. Each runState first runs every child and removes
 * finished ones, then advances its own state. drawSprite paints the children before the bird
 * itself. Children are copies of one Bird2Sprite template built from action 21.
 */
package com.welbelix.games.egg;

import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGConfig;
import MG.Engin.J2ME.MGPaintEngin;
import MG.Engin.J2ME.MGSprite;
import MG.Engin.J2ME.MGWorld;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class BirdSprite extends MGSprite {
	private int time;
	private int hoverY;
	private int downTime = 50;
	private int hoverX;
	private boolean fastFall;
	private int time2;
	private Vector children;
	private Bird2Sprite childTemplate;
	private int maxY = 0;
	private int maxY2 = 0;

	/**
	 * Children run before the state switch, so a child spawned on this tick first runs on the next
	 * one.
	 */
	public void runState(int frameIndex) {
		for (int i = 0; i < children.size(); i++) {
			Bird2Sprite spi = (Bird2Sprite) children.elementAt(i);
			spi.Run();
			if (spi.isOver) {
				children.removeElementAt(i);
			}
		}
		switch (state) {
		case 1: {
			time2++;
			// State 1 replays its animation each time it ends. Once time2 has counted 20 ticks and
			// an animation end is reached, a SpiderNet is spawned at the bird's position and the
			// bird moves to state 4.
			if (frameIndex == -1) {
				changeState(1, false);
				if (time2 >= 20) {
					time2 = 0;
					SpiderNet spi = new SpiderNet();
					childTemplate.clone(spi);
					spi.init(X, Y);

					children.addElement(spi);
					changeState(4, true);
				}
			}
			break;

		}
		case 4: {
			if (Y <= hoverY) {
				Y = hoverY;
				// On reaching hoverY the bird picks at random which of the two patrol states to
				// enter.
				if (dsWorld.getRandomNumber(0, 4) > 1) {
					changeState(7, true);
				} else {
					changeState(6, true);
				}
			}
			break;
		}
		case 5: {
			if (fastFall) {
				if (Y > maxY) {
					changeState(1, true);
				}
			} else {
				if (Y > maxY2) {
					changeState(1, true);
				}
			}

			break;
		}

		// States 6 and 7 bounce between the edges: 6 flips to 7 once X drops below 0, and 7 flips
		// to 6 once the right edge passes mapEndX plus one screen width.
		case 6: {
			if (X < 0) {
				changeState(7, true);
			}
			// Every downTime ticks a child is sent toward one of the lane heights in EggSprite.ey;
			// only this direction also starts effect 8.
			if (++time >= downTime) {
				time = 0;
				MGCanvas.ps.startEff(8);
				Bird2Sprite spi = new Bird2Sprite();
				childTemplate.clone(spi);
				int lane = MGWorld.getRandomNumber(0, 3);
				spi.init(X, Y, EggSprite.ey[lane]);

				children.addElement(spi);
			}

			break;

		}
		case 7: {
			if (X + width > dsWorld.getMap().mapEndX + MGConfig.SW) {
				changeState(6, true);
			}
			if (++time >= downTime) {
				time = 0;
				Bird2Sprite spi = new Bird2Sprite();
				childTemplate.clone(spi);
				int lane = MGWorld.getRandomNumber(0, 3);
				spi.init(X, Y, EggSprite.ey[lane]);

				children.addElement(spi);
			}
			break;

		}
		}
	}

	public void changeState(int id, boolean reset) {
		changeFrameList(id, reset);
	}

	/**
	 * Field 11 sets the spawn interval shared by both patrol states.
	 */
	public void setProperty(String na[]) {
		downTime = Integer.parseInt(na[11]);
	}

	public BirdSprite() {
		alwayShow = true;
		isActionArea = true;
		children = new Vector();
		childTemplate = new Bird2Sprite(21, 21, 0);
	}

	public void drawSprite(Graphics g, boolean run) {
		for (int i = 0; i < children.size(); i++) {
			MGSprite spi = (MGSprite) children.elementAt(i);
			spi.drawSprite(g, run);
		}
		paint(g, imgId, imgId2);
	}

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
