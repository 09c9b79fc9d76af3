package com.welbelix.games.egg;

import MG.Engin.J2ME.ImageBotton;

import javax.microedition.lcdui.Graphics;

/**
 * Shop states, from FREE to OVER. Only isOver and OVER use the state.
 */
public class GameShop {
	public static final int FREE=0;
	public static final int WAIT100=FREE+1;
	public static final int WAIT300=FREE+2;
	public static final int WAIT500=FREE+3;
	public static final int OVER=FREE+4;
	public int state;
	
	private ImageBotton[] allb;
	private int shopBorderImage;
	private int x,y;
	
	public boolean isOver(){
		return state==OVER;
	}
	public void OVER(){
		state=OVER;
	}

	public void Paint(Graphics g) {
	}

	public void dispose() {
	}

	public void keyDown(float x, float y) {
	}
}
