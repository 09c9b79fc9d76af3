/*
 * Shows the end-of-level result panel: it drops in from above the screen, bounces twice, then
 * saves the level's best score and shows buttons. The caller drives it each frame through Run and
 * Paint, and passes taps through PointPressed. Run moves state from READYLEV through READYLEV4 to
 * END, and bgY and bgSpeed carry over between phases. On reaching END it writes dsWorld.levScore
 * and, on a win, dsWorld.lev and dsWorld.levs, then calls GameStart.saveRms. Paint draws the
 * counts and the buttons only in END, and the buttons only take taps in END.
 */
package com.welbelix.games.egg;

import MG.Engin.J2ME.MGConfig;
import MG.Engin.J2ME.MGPaintEngin;

import javax.microedition.lcdui.Graphics;

public class GameRate {
	protected static final int READYLEV=0;
	protected static final int READYLEV1=READYLEV+1;
	protected static final int READYLEV2=READYLEV+2;
	protected static final int READYLEV3=READYLEV+3;
	protected static final int READYLEV4=READYLEV+4;
	protected static final int END=5;
	
	private int tx,ty;
	private int lev;
	private boolean isWin;
	
	protected int bgImage;
	private int numImage,scoreImage;
	
	private StartBotton[] sb;
	protected int state,bgSpeed,bgY;
	
	public GameRate(boolean isWin,int lev,dsWorld world){
		this.lev=lev;
		this.isWin=isWin;
		bgImage=MGPaintEngin.addImageToSource("bg4");
		numImage=MGPaintEngin.addImageToSource("lifenum");
		scoreImage=MGPaintEngin.addImageToSource("score");
		if(this.isWin){
			System.out.println("is wind................");
			// The check uses the static dsWorld.lev, not the lev argument. When it is 4, no
			// next-level button is made.
			if(dsWorld.lev==4){
				sb=new StartBotton[1];
				sb[0]=new StartBotton("back",0f,276f,false,1,new int[]{0},12,world);
				// Back sits one button width right of centre, and the other button one width left.
				// For example, with SW=480 and a button width of 100, back is at x=290 and the
				// other at x=90. y is placed below the panel's full height.
				sb[0].setPosition((MGConfig.SW-sb[0].getW())/2f+sb[0].getW(), MGPaintEngin.getImageFromSource(bgImage).getHeight()+sb[0].getH()+30);
			}else{
				sb=new StartBotton[2];
				sb[0]=new StartBotton("back",0f,276f,false,1,new int[]{0},12,world);
				sb[0].setPosition((MGConfig.SW-sb[0].getW())/2f+sb[0].getW(), MGPaintEngin.getImageFromSource(bgImage).getHeight()+sb[0].getH()+30);
				
				sb[1]=new StartBotton("nextlev",0f,276f,false,1,new int[]{0},111,world);
				sb[1].setPosition((MGConfig.SW-sb[1].getW())/2f-sb[1].getW(), MGPaintEngin.getImageFromSource(bgImage).getHeight()+sb[1].getH()+30);
			}
		}else{
			sb=new StartBotton[2];
			sb[0]=new StartBotton("restart",0f,276f,false,1,new int[]{0},11,world);
			sb[0].setPosition((MGConfig.SW-sb[0].getW())/2f-sb[0].getW(), MGPaintEngin.getImageFromSource(bgImage).getHeight()+sb[0].getH()+30);
			
			sb[1]=new StartBotton("back",0f,276f,false,1,new int[]{0},12,world);
			sb[1].setPosition((MGConfig.SW-sb[1].getW())/2f+sb[1].getW(), MGPaintEngin.getImageFromSource(bgImage).getHeight()+sb[1].getH()+30);
		}
		state=READYLEV;
		bgSpeed=1;
		// Starting at minus the panel height puts the panel fully above the screen.
		bgY=-MGPaintEngin.getImageFromSource(bgImage).getHeight();
	}
	
	// the panel drops in and bounces twice before the result is shown
	public void Run(){
		switch(state){
		case READYLEV:
			// The speed goes 1, 3, 5, ..., so after n frames the panel has fallen n*n pixels. With
			// a height of 300, frame 18 reaches 324, which is clamped to 0.
			bgY+=bgSpeed;
			bgSpeed+=2;
			if(bgY>=0){
				bgY=0;
				state=READYLEV1;
			}
			break;
		case READYLEV1:
			// The rise starts with the speed left from the fall and slows by 2 each frame. The
			// bounce limit is taken from the image width: 1/8 here and 1/9 on the second bounce.
			bgY-=bgSpeed;
			bgSpeed-=2;
			if(bgY<=-MGPaintEngin.getImageFromSource(bgImage).getWidth()/8){
				bgY=-MGPaintEngin.getImageFromSource(bgImage).getWidth()/8;
				state=READYLEV2;
			}
			break;
		case READYLEV2:
			bgY+=bgSpeed;
			bgSpeed+=2;
			if(bgY>=0){
				bgY=0;
				state=READYLEV3;
			}
			break;
		case READYLEV3:
			bgY-=bgSpeed;
			bgSpeed-=2;
			if(bgY<=-MGPaintEngin.getImageFromSource(bgImage).getWidth()/9){
				bgY=-MGPaintEngin.getImageFromSource(bgImage).getWidth()/9;
				state=READYLEV4;
			}
			break;
		case READYLEV4:
			bgY+=bgSpeed;
			bgSpeed+=2;
			if(bgY>=0){
				bgY=0;
				bgSpeed=1;
				
				// For example, lifeCount 5 and max 3 give 500+3000=3500. The score is stored only
				// if it beats the saved best for this level.
				int num=EggSprite.lifeCount*100+EggSprite.max*1000;
				if(num>dsWorld.levScore[lev]){
					dsWorld.levScore[lev]=num;
				}
				// Setting END here makes the save below run once per panel.
				state=END;
				if(isWin){
					dsWorld.lev++;
					// The level is capped at 4 so that levs[dsWorld.lev] stays within the indexes
					// this code uses.
					if(dsWorld.lev>4)dsWorld.lev=4;
					dsWorld.levs[dsWorld.lev]=true;
				}
				GameStart.saveRms();
			}
			break;
		case END:
			if(state==END){
				for(int i=0;i<sb.length;i++){
					sb[i].Run();
				}
			}
			break;
		}
	}
	
	public void dispose(){
		MGPaintEngin.disposeImageDataSource(bgImage);
		MGPaintEngin.disposeImageDataSource(numImage);
		MGPaintEngin.disposeImageDataSource(scoreImage);
		for(int i=0;i<sb.length;i++){
			sb[i].dispose();
		}
	}
	
	public void PointPressed(float x, float y) {
		// Taps during the drop animation are ignored.
		if(state==END){
			for(int i=0;i<sb.length;i++){
				sb[i].down(x, y);
			}
		}
	}
	
	public void Paint(Graphics g){
		// The panel is centred horizontally and follows bgY. The score image and counts are placed
		// relative to the panel, so they move with it.
		MGPaintEngin.drawMGImage(bgImage, (MGConfig.SW-MGPaintEngin.getImageFromSource(bgImage).getWidth())/2, bgY, g);
		// MGConfig.type==480 selects a separate layout with larger offsets. Any other value uses
		// the smaller one.
		if(MGConfig.type==480){
			MGPaintEngin.drawMGImage(scoreImage, (MGConfig.SW-MGPaintEngin.getImageFromSource(scoreImage).getWidth())/2-60, (MGPaintEngin.getImageFromSource(bgImage).getHeight()-MGPaintEngin.getImageFromSource(scoreImage).getHeight())/2+bgY+40, g);
		}else{
			MGPaintEngin.drawMGImage(scoreImage, (MGConfig.SW-MGPaintEngin.getImageFromSource(scoreImage).getWidth())/2-30, (MGPaintEngin.getImageFromSource(bgImage).getHeight()-MGPaintEngin.getImageFromSource(scoreImage).getHeight())/2+bgY+10, g);
		}
		if(state==END){
			if(MGConfig.type==480){
				// numImage is cut into 12 frames of width/12. drawFrame draws frame 10 before each
				// of the first two numbers.
				MGPaintEngin.drawFrame(numImage, 10, (MGConfig.SW-MGPaintEngin.getImageFromSource(scoreImage).getWidth())/2-60+MGPaintEngin.getImageFromSource(scoreImage).getWidth()+15, (MGPaintEngin.getImageFromSource(bgImage).getHeight()-MGPaintEngin.getImageFromSource(scoreImage).getHeight())/2+bgY+40, MGPaintEngin.getImageFromSource(numImage).getWidth()/12, MGPaintEngin.getImageFromSource(numImage).getHeight(), 0, g);
				MGPaintEngin.drawNum(g, EggSprite.lifeCount, (MGConfig.SW-MGPaintEngin.getImageFromSource(scoreImage).getWidth())/2-30+MGPaintEngin.getImageFromSource(scoreImage).getWidth()+40, (MGPaintEngin.getImageFromSource(bgImage).getHeight()-MGPaintEngin.getImageFromSource(scoreImage).getHeight())/2+bgY+40, MGPaintEngin.getImageFromSource(numImage).getWidth()/12, MGPaintEngin.getImageFromSource(numImage).getHeight(), numImage);
				
				MGPaintEngin.drawFrame(numImage, 10, (MGConfig.SW-MGPaintEngin.getImageFromSource(scoreImage).getWidth())/2-60+MGPaintEngin.getImageFromSource(scoreImage).getWidth()+15, (MGPaintEngin.getImageFromSource(bgImage).getHeight()-MGPaintEngin.getImageFromSource(scoreImage).getHeight())/2+bgY+83, MGPaintEngin.getImageFromSource(numImage).getWidth()/12, MGPaintEngin.getImageFromSource(numImage).getHeight(), 0, g);
				MGPaintEngin.drawNum(g, EggSprite.max, (MGConfig.SW-MGPaintEngin.getImageFromSource(scoreImage).getWidth())/2-30+MGPaintEngin.getImageFromSource(scoreImage).getWidth()+40, (MGPaintEngin.getImageFromSource(bgImage).getHeight()-MGPaintEngin.getImageFromSource(scoreImage).getHeight())/2+bgY+83, MGPaintEngin.getImageFromSource(numImage).getWidth()/12, MGPaintEngin.getImageFromSource(numImage).getHeight(), numImage);
			
				// This row shows the stored best for lev, not the score just computed, so it can
				// be higher than this run's total.
				MGPaintEngin.drawNum(g, dsWorld.levScore[lev], (MGConfig.SW-MGPaintEngin.getImageFromSource(scoreImage).getWidth())/2-80+MGPaintEngin.getImageFromSource(scoreImage).getWidth()-30, (MGPaintEngin.getImageFromSource(bgImage).getHeight()-MGPaintEngin.getImageFromSource(scoreImage).getHeight())/2+bgY+120, MGPaintEngin.getImageFromSource(numImage).getWidth()/12, MGPaintEngin.getImageFromSource(numImage).getHeight(), numImage);
			}else{
				MGPaintEngin.drawFrame(numImage, 10, (MGConfig.SW-MGPaintEngin.getImageFromSource(scoreImage).getWidth())/2-30+MGPaintEngin.getImageFromSource(scoreImage).getWidth()+15, (MGPaintEngin.getImageFromSource(bgImage).getHeight()-MGPaintEngin.getImageFromSource(scoreImage).getHeight())/2+bgY+15, MGPaintEngin.getImageFromSource(numImage).getWidth()/12, MGPaintEngin.getImageFromSource(numImage).getHeight(), 0, g);
				MGPaintEngin.drawNum(g, EggSprite.lifeCount, (MGConfig.SW-MGPaintEngin.getImageFromSource(scoreImage).getWidth())/2-30+MGPaintEngin.getImageFromSource(scoreImage).getWidth()+40, (MGPaintEngin.getImageFromSource(bgImage).getHeight()-MGPaintEngin.getImageFromSource(scoreImage).getHeight())/2+bgY+15, MGPaintEngin.getImageFromSource(numImage).getWidth()/12, MGPaintEngin.getImageFromSource(numImage).getHeight(), numImage);
				
				MGPaintEngin.drawFrame(numImage, 10, (MGConfig.SW-MGPaintEngin.getImageFromSource(scoreImage).getWidth())/2-30+MGPaintEngin.getImageFromSource(scoreImage).getWidth()+15, (MGPaintEngin.getImageFromSource(bgImage).getHeight()-MGPaintEngin.getImageFromSource(scoreImage).getHeight())/2+bgY+37, MGPaintEngin.getImageFromSource(numImage).getWidth()/12, MGPaintEngin.getImageFromSource(numImage).getHeight(), 0, g);
				MGPaintEngin.drawNum(g, EggSprite.max, (MGConfig.SW-MGPaintEngin.getImageFromSource(scoreImage).getWidth())/2-30+MGPaintEngin.getImageFromSource(scoreImage).getWidth()+40, (MGPaintEngin.getImageFromSource(bgImage).getHeight()-MGPaintEngin.getImageFromSource(scoreImage).getHeight())/2+bgY+37, MGPaintEngin.getImageFromSource(numImage).getWidth()/12, MGPaintEngin.getImageFromSource(numImage).getHeight(), numImage);
				
				MGPaintEngin.drawNum(g, dsWorld.levScore[lev], (MGConfig.SW-MGPaintEngin.getImageFromSource(scoreImage).getWidth())/2-30+MGPaintEngin.getImageFromSource(scoreImage).getWidth()-30, (MGPaintEngin.getImageFromSource(bgImage).getHeight()-MGPaintEngin.getImageFromSource(scoreImage).getHeight())/2+bgY+61, MGPaintEngin.getImageFromSource(numImage).getWidth()/12, MGPaintEngin.getImageFromSource(numImage).getHeight(), numImage);
			}

			for(int i=0;i<sb.length;i++){
				sb[i].Paint(g);
			}			
		}
	}
}
