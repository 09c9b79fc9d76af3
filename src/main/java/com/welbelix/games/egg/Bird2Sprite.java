/*
 * A dropped bird that descends to a given lane height, settles, and then waits for the sprite in
 * dsWorld.ps to touch it. The three-argument constructor builds a template with images, action
 * data and forces. BirdSprite clones that template into fresh instances and calls init on each. It
 * then runs them and removes any whose isOver is set.
 */
package com.welbelix.games.egg;

import MG.Engin.J2ME.MGActData;
import MG.Engin.J2ME.MGForce;
import MG.Engin.J2ME.MGPaintEngin;
import MG.Engin.J2ME.MGSprite;

import javax.microedition.lcdui.Graphics;

public class Bird2Sprite extends MGSprite {
	public Bird2Sprite() {
		alwayShow = true;
	}

	public void changeState(int id, boolean reset) {
		changeFrameList(id, reset);
	}

	public void setProperty(String na[]) {

	}

	/**
	 * id picks the action data and id1 the image sheet; an imageId2 of 0 leaves imgId2 at 0, so no
	 * second image is loaded. isOver starts true here and init clears it.
	 */
	public Bird2Sprite(int id, int id1, int imageId2) {
		alwayShow = true;
		isMulCol = 1;
		isOver = true;
		imgId = MGPaintEngin.addImageToSource("actImage_" + id1);
		data = new MGActData("act_" + id);
		imgId2 = imageId2;
		if (imgId2 != 0) {
			imgId2 = MGPaintEngin.addImageToSource("actImage_" + imageId2);
		}
		setMass(400f);
		// The four forces differ only in their third argument (0, 180, 270, 90). init replaces
		// them with weaker ones, 120 and 400 instead of 200 and 2000.
		moveForce = new MGForce[4];
		moveForce[0] = new MGForce(200, 2000, 0, G, true);
		moveForce[1] = new MGForce(200, 2000, 180, G, true);
		moveForce[2] = new MGForce(200, 2000, 270, G, true);
		moveForce[3] = new MGForce(200, 2000, 90, G, true);
		isCrossScreen = true;
		alwayShow = true;
		visible = true;
		isActionArea = true;
		changeState(0, true);
	}

	private int targetY;
	public int dailogImage;

	public void init(float x, float y, int targetY) {
		isOver = false;
		setMass(400f);
		moveForce = new MGForce[4];
		moveForce[0] = new MGForce(120, 400, 0, G, true);
		moveForce[1] = new MGForce(120, 400, 180, G, true);
		moveForce[2] = new MGForce(120, 400, 270, G, true);
		moveForce[3] = new MGForce(120, 400, 90, G, true);
		X = x;
		Y = y;
		this.targetY = targetY;
		changeState(5, true);
	}

	public void drawSprite(Graphics g, boolean run) {
		paint(g, imgId, imgId2);
	}

	public void runState(int frameIndex) {
		switch (state) {
		case 5: {
			// Y is truncated to int for the compare and then snapped exactly onto targetY, so a
			// step that overshoots the lane still stops on it.
			if ((int) Y >= targetY) {
				Y = targetY;
				clearForce();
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

			// A touch calls changeB on the world's egg and marks this bird finished so its owner
			// drops it.
			if (checkCollisionByNpc(dsWorld.ps, 0, 0)) {
				((EggSprite) dsWorld.ps).changeB();
				isOver = true;
			}
			break;
		}
		}
	}

	public boolean isOver;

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
