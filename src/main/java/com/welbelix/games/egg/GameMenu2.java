/*
 * Drops a menu background in from above with two shrinking bounces, then shows and runs three
 * buttons (b1 centred at the top, restart and back side by side at mid height) that report to the
 * world under ids 10, 11 and 12. Run advances the animation one step per tick through READYLEV to
 * READYLEV4. Buttons are painted, pressed and run only in END, and reset restarts the drop.
 */
package com.welbelix.games.egg;

import MG.Engin.J2ME.MGConfig;
import MG.Engin.J2ME.MGPaintEngin;

import javax.microedition.lcdui.Graphics;

public class GameMenu2 {

	protected int bgImage;

	protected int state;
	protected static final int READYLEV = 0;
	protected static final int READYLEV1 = 1;
	protected static final int READYLEV2 = 2;
	protected static final int READYLEV3 = 3;
	protected static final int READYLEV4 = 4;
	protected static final int END = 5;

	protected int bgY;
	protected int bgSpeed;
	private dsWorld world;
	
	
	private StartBotton sb[];
	

	public GameMenu2(dsWorld world) {
		this.world=world;
		bgImage = MGPaintEngin.addImageToSource("bg4");
		sb=new StartBotton[3];
		sb[0]= new StartBotton("b1", 0, 276, false, 1, new int[]{0}, 10, this.world);
		sb[0].setPosition((MGConfig.SW - sb[0].getW()) / 2.0F,
				0);
		sb[1]= new StartBotton("restart", 0, 276, false, 1, new int[]{0}, 11, this.world);
		// Restart sits half a width left of centre and back half a width right, both 20 below the
		// background's vertical middle.
		sb[1].setPosition((MGConfig.SW - sb[1].getW()) / 2.0F-sb[1].getW()/2.0F,
				(MGPaintEngin.getImageFromSource(bgImage).getHeight() - sb[1].getH()) / 2.0F+20);
		sb[2]= new StartBotton("back", 0, 276, false, 1, new int[]{0}, 12, this.world);
		sb[2].setPosition((MGConfig.SW - sb[2].getW()) / 2.0F+sb[2].getW()/2.0F,
				(MGPaintEngin.getImageFromSource(bgImage).getHeight() - sb[2].getH()) / 2.0F+20);
		state = READYLEV;
		bgSpeed=1;
		bgY = -MGPaintEngin.getImageFromSource(bgImage).getHeight();
	}

	public void reset() {
		state = READYLEV;
		bgSpeed=1;
		bgY = -MGPaintEngin.getImageFromSource(bgImage).getHeight();
	}

	public void DisposeImage() {
		MGPaintEngin.disposeImageDataSource(bgImage);

		for(int i=0;i<sb.length;i++){
			sb[i].dispose();
		}
	}

	public void PointPressed(float x, float y) {
		if (state == END) {
			for(int i=0;i<sb.length;i++){
				sb[i].down(x, y);
			}
		}
	}


	public void Paint(Graphics g) {
		
		MGPaintEngin.drawMGImage(bgImage,
				(MGConfig.SW - MGPaintEngin.getImageFromSource(bgImage)
						.getWidth()) / 2, bgY, g);	
		
		if (state == END) {
			for(int i=0;i<sb.length;i++){
				sb[i].Paint(g);
			}
		}
	}

	/**
	 * Falling steps add bgSpeed and then grow it by 2, so after n ticks bgY = -height + n*n; a
	 * 320-high image passes 0 on tick 18 and is clamped there. Rising steps spend the leftover
	 * speed, shrinking by 2, and stop at one eighth, then one ninth, of the image width above 0.
	 */
	public void Run() {
		switch(state){
		case READYLEV:
			bgY =bgY +bgSpeed;
			bgSpeed=bgSpeed+2;
			if (bgY >= 0) {
				bgY = 0;
				state=READYLEV1;
			}
			break;
		case READYLEV1:
			bgY =bgY -bgSpeed;
			bgSpeed=bgSpeed-2;
			if (bgY <= -MGPaintEngin.getImageFromSource(bgImage).getWidth()/8) {
				bgY = -MGPaintEngin.getImageFromSource(bgImage).getWidth()/8;
				state=READYLEV2;
			}
			break;
		case READYLEV2:
			bgY =bgY +bgSpeed;
			bgSpeed=bgSpeed+2;
			if (bgY >= 0) {
				bgY = 0;
				state=READYLEV3;
			}
			break;
		case READYLEV3:
			bgY =bgY -bgSpeed;
			bgSpeed=bgSpeed-2;
			if (bgY <= -MGPaintEngin.getImageFromSource(bgImage).getWidth()/9) {
				bgY = -MGPaintEngin.getImageFromSource(bgImage).getWidth()/9;
				state=READYLEV4;
			}
			break;
		case READYLEV4:
			bgY =bgY +bgSpeed;
			bgSpeed=bgSpeed+2;
			if (bgY >= 0) {
				bgY = 0;
				// bgSpeed goes back to 1 only on landing from the last fall.
				bgSpeed = 1;
				state=END;
			}
			
			break;
		case END:
			if (state == END) {
				for(int i=0;i<sb.length;i++){
					sb[i].Run();
				}
			}
			break;
		}
	}

}
