/*
 * Draws a static help page: a background, the button2 image at the bottom-right corner as the back
 * label, and the help image centred. Only the right soft key acts, by setting isBack; dispose
 * releases all three images.
 */
package com.welbelix.games.egg;

import MG.Engin.J2ME.MGConfig;
import MG.Engin.J2ME.MGPaintEngin;

import javax.microedition.lcdui.Graphics;

public class GameHelp {
	private int bgImage;
	private int b1Image;
	private int helpImage;
	public boolean isBack;

	public GameHelp() {
		bgImage=MGPaintEngin.addImageToSource("bg1");
		b1Image=MGPaintEngin.addImageToSource("button2");
		helpImage=MGPaintEngin.addImageToSource("help");
		
	}

	public void KeyPressed(int keyCode) {
		if(keyCode == MGConfig.G_RIGHT_SOFT) {
			isBack=true;
		}
	}


	/**
	 * Draw order places the help image above the background and label.
	 */
	public void Paint(Graphics g) {
		MGPaintEngin.drawMGImage(bgImage, 0, 0, g);
		MGPaintEngin.drawMGImage(b1Image, MGConfig.SW-MGPaintEngin.getImageFromSource(b1Image).getWidth(), MGConfig.SH-MGPaintEngin.getImageFromSource(b1Image).getHeight(), g);

		MGPaintEngin.drawMGImage(helpImage, (MGConfig.SW-MGPaintEngin.getImageFromSource(helpImage).getWidth())/2, (MGConfig.SH-MGPaintEngin.getImageFromSource(helpImage).getHeight())/2, g);

	}

	public void Run() {
		
	}

	public void dispose() {
		MGPaintEngin.disposeImageDataSource(bgImage);
		MGPaintEngin.disposeImageDataSource(b1Image);
		MGPaintEngin.disposeImageDataSource(helpImage);
	}

}
