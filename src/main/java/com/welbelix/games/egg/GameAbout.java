/*
 * Builds the about screen from a background (bg11 on type 960, bg1 otherwise), an info image
 * right-aligned at y 50 and a cancel button in the bottom-right corner. Touches go to the button,
 * and dispose releases both images and the button.
 */
package com.welbelix.games.egg;

import MG.Engin.J2ME.ImageBotton;
import MG.Engin.J2ME.MGConfig;
import MG.Engin.J2ME.MGPaintEngin;

import javax.microedition.lcdui.Graphics;

public class GameAbout {
	private int bgImage;
	private int b1Image;
	private ImageBotton cancel;
	public boolean isBack;

	public GameAbout() {
		if(MGConfig.type==960){
			bgImage=MGPaintEngin.addImageToSource("bg11");
		}else{
			bgImage=MGPaintEngin.addImageToSource("bg1");
		}
		// The button is moved to the bottom-right corner right after it is built, so its
		// constructor coordinates are replaced.
		cancel = new StartBotton("button2", 185, -15, false, 1, new int[]{0}, 50, this);
		cancel.setPosition(MGConfig.SW - cancel.getW(), MGConfig.SH - cancel.getH());
		b1Image=MGPaintEngin.addImageToSource("ab");
	}

	public void KeyPressed(float x,float y) {
		cancel.down(x,y);
	}


	public void Paint(Graphics g) {
		MGPaintEngin.drawMGImage(bgImage, 0, 0, g);
		cancel.Paint(g);
		MGPaintEngin.drawMGImage(b1Image, MGConfig.SW-MGPaintEngin.getImageFromSource(b1Image).getWidth(), 50, g);
	}

	public void Run() {
		
	}

	public void dispose() {
		MGPaintEngin.disposeImageDataSource(bgImage);
		cancel.dispose();
		MGPaintEngin.disposeImageDataSource(b1Image);
	}

}
