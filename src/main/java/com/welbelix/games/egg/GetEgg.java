/*
 * Lets the player tap one of three egg buttons to gain lives, then shows how many were gained.
 * State moves FREE to WAIT on a hit, then to SHOW after 10 Run frames and to OVER after 35 more.
 * Run must be called each frame to advance it. Every tap in FREE also spawns a BrokeSprite, which
 * Run updates and removes once it is over.
 */
package com.welbelix.games.egg;

import MG.Engin.J2ME.ImageBotton;
import MG.Engin.J2ME.MGConfig;
import MG.Engin.J2ME.MGPaintEngin;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GetEgg {
	public int state;
	private int getBorderImage,showGetImage;
	private int[] getCountImage;
	private int x,y;
	private int x2,y2;
	private int fontImage;
	private ImageBotton[] eggButton;
	private Vector allBroke;
	public int getCount;
	private int time;
	
	public static final int FREE=0;
	public static final int SHOW=FREE+1;
	public static final int OVER=FREE+2;
	public static final int WAIT=FREE+3;
	
	public GetEgg(String fontImage){
		getBorderImage=MGPaintEngin.addImageToSource("getBorder");
		showGetImage=MGPaintEngin.addImageToSource("showGet");
		this.fontImage=MGPaintEngin.addImageToSource(fontImage);
		allBroke=new Vector();
		getCountImage=new int[3];
		getCountImage[0]=MGPaintEngin.addImageToSource("get30");
		getCountImage[1]=MGPaintEngin.addImageToSource("get50");
		getCountImage[2]=MGPaintEngin.addImageToSource("get100");
		x=(MGConfig.SW-MGPaintEngin.getImageFromSource(getBorderImage).getWidth())/2;
		y=(MGConfig.SH-MGPaintEngin.getImageFromSource(getBorderImage).getHeight())/2;
		
		x2=(MGConfig.SW-MGPaintEngin.getImageFromSource(showGetImage).getWidth())/2;
		y2=(MGConfig.SH-MGPaintEngin.getImageFromSource(showGetImage).getHeight())/2;
		eggButton=new ImageBotton[3];
		for(int i=0;i<eggButton.length;i++){
			// The buttons are spaced 160 pixels apart. With x=40 they sit at 70, 230 and 390.
			eggButton[i]=new StartBotton("getEgg"+(i+1), x+30+i*160, y+150, true, 2, new int[]{0,1}, 100, this);
		}
	}
	
	public void dispose(){
		MGPaintEngin.disposeImageDataSource(getBorderImage);
		MGPaintEngin.disposeImageDataSource(showGetImage);
		for(int i=0;i<eggButton.length;i++){
			eggButton[i].dispose();
			// getCountImage also has three entries, so it is freed in the same loop.
			MGPaintEngin.disposeImageDataSource(getCountImage[i]);
		}
	}
	
	public void keyDown(float x, float y) {
		if(state==FREE){
			// The sprite is added for every tap in FREE, even one that misses all buttons. It is
			// offset 40 left and 100 up from the touch point.
			allBroke.addElement(new BrokeSprite((int)x-40, (int)y-100));
			for(int i=0;i<eggButton.length;i++){
				if(eggButton[i].down(x, y)){
					System.out.println("ok....");
					int chance=dsWorld.getRandomNumber(0, 101);
					// Below 20 gives 100, 20 to 59 gives 50, and anything else gives 30.
					if(chance<20){
						getCount=100;
					}else if(chance<60){
						getCount=50;
					}else{
						getCount=30;
					}
					// Without the purchase flag the roll is overridden to 100, and lives are then
					// capped at 100. For example, 40 lives become 140, which is clamped to 100.
					if(!GameStart.isBuy){
						getCount=100;
					}
					EggSprite.lifeCount+=getCount;
					if(!GameStart.isBuy){
						if(EggSprite.lifeCount>100){
							EggSprite.lifeCount=100;
						}
					}
					GameStart.needTip=false;
					GameStart.saveRms();
					// Leaving FREE stops further taps from awarding lives.
					state=WAIT;
				}
			}
		}
	}
	
	public void Run(){
		if(state==WAIT){
			time++;
			if(time>=10){
				time=0;
				state=SHOW;
			}
		}else if(state==SHOW){
			time++;
			if(time>=35){
				time=0;
				state=OVER;
			}
		}
		for(int i=0;i<allBroke.size();i++){
			BrokeSprite s=(BrokeSprite)allBroke.elementAt(i);
			s.Run();
			if(s.isOver){
				s.dispose();
				allBroke.removeElement(s);
			}
		}
	}
	
	public void Paint(Graphics g){
		MGPaintEngin.drawMGImage(getBorderImage, x, y, g);
		MGPaintEngin.drawMGImage(fontImage, (MGConfig.SW-MGPaintEngin.getImageFromSource(fontImage).getWidth())/2, y+40, g);
		for(int i=0;i<eggButton.length;i++){
			eggButton[i].Paint(g);
		}
		for(int i=0;i<allBroke.size();i++){
			((BrokeSprite)allBroke.elementAt(i)).Paint(g);
		}
		if(state==SHOW){
			MGPaintEngin.drawMGImage(showGetImage, x2, y2, g);
			// Only 30, 50 and 100 have images. Any other getCount draws nothing here.
			switch(getCount){
			case 30:
				MGPaintEngin.drawMGImage(getCountImage[0], x2+150, y2+120, g);
				break;
			case 50:
				MGPaintEngin.drawMGImage(getCountImage[1], x2+150, y2+120, g);
				break;
			case 100:
				MGPaintEngin.drawMGImage(getCountImage[2], x2+150, y2+120, g);
				break;
			}
		}
	}
}
