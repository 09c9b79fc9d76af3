/*
 * Runs scripted events by their type code. runEvent switches on the inherited type and, for the
 * codes it handles, acts on the player through MGWorld.ps or on the world. It then sets the canvas
 * to PROCNEXTEVENT so that the script moves on. Arguments come from the inherited order string,
 * which holds either a single key index or a '#'-separated pair. For type codes with no case in
 * the switch, runEvent does nothing and leaves the canvas state unchanged.
 */
package com.welbelix.games.egg;

import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGConfig;
import MG.Engin.J2ME.MGEvent;
import MG.Engin.J2ME.MGForce;
import MG.Engin.J2ME.MGWorld;

import javax.microedition.lcdui.Graphics;

public class dsEvent extends MGEvent {
	private static final int SHOW_ROLE_DAILOG=1;//对话
	private static final int CLEARITEM=-3;//针对背包中的道具来进行的操作
	private static final int TIP=-2;//提示框操作

	private static final int CLEARBAGS=-1;
	private static final int ADDEXP=55;
	private static final int CHANGESPEED=57;
	private static final int RESETSPEED=58;
	private static final int SETPRO=52;
	private static final int TOBATTLE=59;
	private static final int ADDMONEY=53;
	private static final int CHECKMONEY=54;
	private static final int ADDMISSION=56;
	private static final int ADDFRIEND=51;
	private static final int ADDITEM=60;
	private static final int ADDSKILL=61;
	private static final int DELETESKILL=62;
	private static final int DELETEMISSION=63;
	private static final int DELETEMONEY=64;
	private static final int KEY=65;
	private static final int CHOOSEEVETN=67;
	
	public void initEvent() {

	}
	
	
	public void drawEvent(Graphics g){
	}
	
	//将序号转换为按键码
	final int getChangeKey(int key){
		// Indices 0 to 18 cover fire, the two soft keys, up, down, left, right, number keys 1 to
		// 9, then 0, star and pound; e.g. index 3 gives G_UP. Any other index returns 0.
		switch(key){
		case 0:return MGConfig.G_FIRE;
		case 1:return MGConfig.G_LEFT_SOFT;
		case 2:return MGConfig.G_RIGHT_SOFT;
		case 3:return MGConfig.G_UP;
		case 4:return MGConfig.G_DOWN;
		case 5:return MGConfig.G_LEFT;
		case 6:return MGConfig.G_RIGHT;
		case 7:return MGConfig.G_KEY_NUM1;
		case 8:return MGConfig.G_KEY_NUM2;
		case 9:return MGConfig.G_KEY_NUM3;
		case 10:return MGConfig.G_KEY_NUM4;
		case 11:return MGConfig.G_KEY_NUM5;
		case 12:return MGConfig.G_KEY_NUM6;
		case 13:return MGConfig.G_KEY_NUM7;
		case 14:return MGConfig.G_KEY_NUM8;
		case 15:return MGConfig.G_KEY_NUM9;
		case 16:return MGConfig.G_KEY_NUM0;
		case 17:return MGConfig.G_KEY_STAR;
		case 18:return MGConfig.G_KEY_POUND;
		}
		return 0;
	}
	
    public void runEvent() {
    	switch(type){
		    // Experience events, like the item and friend events below, only advance the script.
		    case  ADDEXP:{
			     MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
		     break;}
		    case ADDITEM:{
		    	MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
		    	break;
		    }
		    case ADDSKILL:{
		    	// order has the form 'skillId#flag', and the skill is added only when the flag is
		    	// 0; e.g. '12#0' adds skill 12, while '12#1' only advances. A non-numeric part
		    	// makes parseInt throw before the script advances.
		    	String[] temp = MGWorld.split(order, "#");
		    	int t2 = Integer.parseInt(temp[1]);
		        System.out.println("t2 === " + t2);
		    	if(t2==0)
		    	MGWorld.ps.addSkill(Integer.parseInt(temp[0]));
		    	 MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
		    	break;
		    }
		    case DELETESKILL:{
		    	// Uses the same 'skillId#flag' format as ADDSKILL, but removes the skill when the
		    	// flag is 0.
		    	String[] temp = MGWorld.split(order, "#");
		    	int t2 = Integer.parseInt(temp[1]);
		    	if(t2==0)
		    		MGWorld.ps.deleteSkill(Integer.parseInt(temp[0]));
		    	   MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
		    	break;
		    }
    		case ADDFRIEND:{
    			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
    			break;
    		}
    		case KEY:{
    			// order is a single index turned into a key code and passed to the world as a key
    			// press; an index outside 0 to 18 sends key code 0.
    			int key = getChangeKey(Integer.parseInt(order));
    			world.procKey(key);
    			 MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
    			break;
    		}
    	    case CHANGESPEED:{
    	    	    // Sets mass to 50 and replaces all four movement forces with a new array built
    	    	    // from 80 and 80. RESETSPEED rebuilds the same four slots, in the same order,
    	    	    // from 210 and 2000 and sets mass to 500.
    	    	    MGWorld.ps.setMass(50);
 			        MGWorld.ps.moveForce = new MGForce[4];        
 		            MGWorld.ps.moveForce[0] = new MGForce(80,80,0,MGWorld.ps.G,true);
 		            MGWorld.ps.moveForce[1] = new MGForce(80,80,180,MGWorld.ps.G,true);
 		            MGWorld.ps.moveForce[2] = new MGForce(80,80,270,MGWorld.ps.G,true);
 		            MGWorld.ps.moveForce[3] = new MGForce(80,80,90,MGWorld.ps.G,true);
    	    	    MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
    	    	break;
    	    }
    	    case RESETSPEED:{
    	    	MGWorld.ps.setMass(500);
			MGWorld.ps.moveForce = new MGForce[4];        
		    MGWorld.ps.moveForce[0] = new MGForce(210,2000,0,MGWorld.ps.G,true);
		    MGWorld.ps.moveForce[1] = new MGForce(210,2000,180,MGWorld.ps.G,true);
		    MGWorld.ps.moveForce[2] = new MGForce(210,2000,270,MGWorld.ps.G,true);
		    MGWorld.ps.moveForce[3] = new MGForce(210,2000,90,MGWorld.ps.G,true);
    	    	MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
    	    	break;
    	    }

   	    }
    }

	public void KeyPressed(int keyCode) {
	}

	public void KeyReleased(int keyCode) {

	}

	public void PointerMove(float px, float py) {

	}

	public void PointerReleased(float px, float py) {

	}

	public void dispos() {

	}

	public void pointerPressed(float px, float py) {
	}

}
