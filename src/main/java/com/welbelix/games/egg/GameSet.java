/*
 * Sound settings screen: the up key turns background music on, the down key turns it off, and the
 * right soft key sets isBack. The flag MGCanvas.ps.isShowSound both guards each toggle and picks
 * where the selector is drawn.
 */
package com.welbelix.games.egg;

import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGConfig;
import MG.Engin.J2ME.MGPaintEngin;

import javax.microedition.lcdui.Graphics;

public class GameSet {
	private int bgImage,b1Image;
	private int helpImage,chooseImage;
	public boolean isBack;
	
	public GameSet(){
		bgImage=MGPaintEngin.addImageToSource("bg1");
		b1Image=MGPaintEngin.addImageToSource("button2");
		helpImage=MGPaintEngin.addImageToSource("set");
		chooseImage=MGPaintEngin.addImageToSource("life");
	}
	
	public void Run(){}
	
	public void dispose(){
		MGPaintEngin.disposeImageDataSource(bgImage);
		MGPaintEngin.disposeImageDataSource(b1Image);
		MGPaintEngin.disposeImageDataSource(helpImage);
		MGPaintEngin.disposeImageDataSource(chooseImage);
	}
	
	public void KeyPressed(int key){
		if(key==MGConfig.G_DOWN){
			// The guard stops repeated presses from calling stopBgMusic again.
			if(MGCanvas.ps.isShowSound){
				MGCanvas.ps.stopBgMusic();
				MGCanvas.ps.isShowSound=false;
			}
		}
		if(key==MGConfig.G_UP){
			if(!MGCanvas.ps.isShowSound){
				MGCanvas.ps.isShowSound=true;
				MGCanvas.ps.autoStartBgMusic();
			}
		}
		if(key==MGConfig.G_RIGHT_SOFT){
			// This only sets a flag. The owning screen must poll isBack and close this screen.
			isBack=true;
		}
	}
	
	public void Paint(Graphics g){
		MGPaintEngin.drawMGImage(bgImage, 0f, 0f, g);
		MGPaintEngin.drawMGImage(b1Image, MGConfig.SW-MGPaintEngin.getImageFromSource(b1Image).getWidth(),MGConfig.SH-MGPaintEngin.getImageFromSource(b1Image).getHeight(), g);
		MGPaintEngin.drawMGImage(helpImage, (MGConfig.SW-MGPaintEngin.getImageFromSource(helpImage).getWidth())/2, (MGConfig.SH-MGPaintEngin.getImageFromSource(helpImage).getHeight())/2, g);
		if(MGCanvas.ps.isShowSound){
			// The selector sits 28 pixels below the help image's top when sound is on, and 55 when
			// it is off. Both are left of the help image's left edge.
			MGPaintEngin.drawMGImage(chooseImage, (MGConfig.SW-MGPaintEngin.getImageFromSource(helpImage).getWidth())/2-15, (MGConfig.SH-MGPaintEngin.getImageFromSource(helpImage).getHeight())/2+28, g);
		}else{
			MGPaintEngin.drawMGImage(chooseImage, (MGConfig.SW-MGPaintEngin.getImageFromSource(helpImage).getWidth())/2-15, (MGConfig.SH-MGPaintEngin.getImageFromSource(helpImage).getHeight())/2+55, g);
		}
	}
	
}
