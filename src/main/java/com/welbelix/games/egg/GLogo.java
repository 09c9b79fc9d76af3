/*
 * Shows a yes/no prompt chosen by the state given to the constructor, on a black screen with "yes"
 * at bottom left and "no" at bottom right. The left soft key confirms and the right soft key sets
 * isBack for the caller to read. Confirming an exit only changes state, and the following Run call
 * ends the application.
 */
package com.welbelix.games.egg;

import MG.Engin.J2ME.MGConfig;

import javax.microedition.lcdui.Graphics;

public class GLogo {
	public boolean isReturn;
	private int state;
	private static final int EXIT = 3;
	public static final int ASKBACKMENU = 1;
	public static final int ASKEXIT = 0;
	public static final int TOWAP = 2;
	public static final int ASKDELSAVE = 4;
	public boolean isBack;
	public GLogo(int state, boolean isnew) {
		this.state=state;
	}

	/**
	 * Left soft confirms: ASKEXIT moves to EXIT for Run to handle, and ASKBACKMENU and ASKDELSAVE
	 * set isReturn. Right soft sets isBack in all three.
	 */
	public void keyPressed(int keyCode) {
		switch (state) {
		case ASKEXIT:
			if(keyCode == MGConfig.G_LEFT_SOFT) {
				state = EXIT;
			}else if(keyCode == MGConfig.G_RIGHT_SOFT) {
				isBack=true;
			}
			break;
		case ASKBACKMENU:
			if(keyCode == MGConfig.G_LEFT_SOFT) {
				state = 1010;
				isReturn=true;
			}else if(keyCode == MGConfig.G_RIGHT_SOFT) {
				isBack=true;
			}
			break;
		case ASKDELSAVE:
			if(keyCode == MGConfig.G_LEFT_SOFT) {
				isReturn=true;
			}else if(keyCode == MGConfig.G_RIGHT_SOFT) {
				isBack=true;
			}
			break;
		}
	}


	public void Run() {
		switch(state) {
		case EXIT:
			state = 1010;
			System.exit(0);
			break;
		case TOWAP:
			state = 1010;
			break;
		}
	}

	/**
	 * Only ASKEXIT and ASKBACKMENU draw text; the other states leave a plain black screen.
	 */
	public void Paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, MGConfig.SW, MGConfig.SH);
		switch(state) {
		case ASKEXIT:
			g.setColor(0xffffff);
			g.drawString("是否退出游戏",(MGConfig.SW-g.getFont().stringWidth("是否退出游戏"))/2,MGConfig.SH / 2,0);
			g.drawString("是",0, MGConfig.SH - g.getFont().getHeight(),0);
			g.drawString("否",MGConfig.SW - g.getFont().stringWidth("否"), MGConfig.SH - g.getFont().getHeight(),0);
			break;
		case ASKBACKMENU:
			g.setColor(0xffffff);
			g.drawString("是否返回菜单",(MGConfig.SW-g.getFont().stringWidth("是否返回菜单"))/2,MGConfig.SH / 2,0);
			g.drawString("是",0, MGConfig.SH - g.getFont().getHeight(),0);
			g.drawString("否",MGConfig.SW - g.getFont().stringWidth("否"), MGConfig.SH - g.getFont().getHeight(),0);
			break;
		}
	}
	
	
	public void DisposeImage(){
		
	}

}
