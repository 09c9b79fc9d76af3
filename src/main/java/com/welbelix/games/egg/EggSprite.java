/*
 * Drives the player egg across three lanes in turn: lane one left to right, lane two right to left
 * from the map's right edge, lane three left to right again, and then it moves on to the next
 * stage event. runState is the per-tick state machine over tstate. procKeyPressed starts jumps by
 * adding jumpForce, and landings counted in RUN build a combo that awards ranks. A hit in
 * collitionNpc plays a death animation through deads, costs a life and scrolls the map back before
 * the lane restarts. setProperty must supply the lane speeds before initShow runs.
 */
package com.welbelix.games.egg;

import MG.Engin.J2ME.MGActData;
import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGConfig;
import MG.Engin.J2ME.MGForce;
import MG.Engin.J2ME.MGPaintEngin;
import MG.Engin.J2ME.PlayerSprite;

import javax.microedition.lcdui.Graphics;

public class EggSprite extends PlayerSprite {
	/**
	 * Values for tstate, the egg's own phase; these are separate from the frame-list numbers
	 * compared with state.
	 */
	private static final int READY =0;
	private static final int RUN =1;
	private static final int BACKLEFT =2;
	private static final int BACKRIGHT =3;
	
	/**
	 * Net and B pose frame lists in right and left variants; checkIsAllowKey returns false while
	 * any of them is current.
	 */
	public static final int NET_R =20;
	public static final int NET_L =21;
	public static final int B_R =24;
	public static final int B_L =23;
	
	
	
	private static final int END =4;
	private static final int DEAD =5;
	
	/**
	 * Lane indexes, used for rstate and to index ey and allSpeed.
	 */
	private static  final int ONE =0;
	private static  final int TWO =1;
	private static  final int THREE =2;
	private int tstate;
	private int rstate;
	
	/**
	 * Landed jumps since the last death, which is the combo count that picks ranks and effects.
	 */
	private int maxJump;
	public int lv=1;
	private int[] allSpeed;
	public boolean isWin=false;
	public boolean getIsWin(){
		return isWin;
	}

	public boolean getIsEnd(){
		return tstate==END;
	}
	private RoundNpc deads;
	/**
	 * Highest maxJump reached; it is static and reset only when a new sprite is built.
	 */
	public static int max=0;
	private MGForce jumpForce;
	private MGForce downForce;
	private MGForce rightForce;
	/**
	 * Y of each lane's track; the constructor replaces it with the set matching MGConfig.type.
	 */
	public static int[] ey ={98,194,290};
	private int tempCount;
	private dsWorld world;
	public static boolean isNum;
	/**
	 * Remaining lives, static so one count is shared by every sprite.
	 */
	public static int lifeCount=30;
	public EggSprite(dsWorld world) {
		max=0;
		this.world=world;
		isStopRole = false;
		type = 100;
		visible = true;
		alwayShow = true;
		moveScreen = false;
		isCrossScreen = true;
		isMulCol = 1;
		name = "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7";
		imgId = MGPaintEngin.addImageToSource("actImage_6");
		imgId2 = -1;
		data = new MGActData("act_6");
		deads=new RoundNpc(6,6,0);
		moveForce=null;
		// Types 480 and 960 get a larger box, double mass and stronger forces; 320 and all other
		// types share the small values and differ only in lane Y.
		if(MGConfig.type==480||MGConfig.type==960){
			ey =new int[]{230,486,742};
			width = 60;
			height = 40;
			setMass(200);
			jumpForce=new MGForce(1100, 320, 0, G, true);
			downForce=new MGForce(450, 320, 180, G, true);
			downForce.setFull();
			downForce.startF();
		}else if(MGConfig.type==320){
			ey =new int[]{146,290,434};
			width = 20;
			height = 20;
			setMass(100);
			jumpForce=new MGForce(630, 100, 0, G, true);
			downForce=new MGForce(300, 100, 180, G, true);
			downForce.setFull();
			downForce.startF();
		}else{
			ey =new int[]{98,194,290};
			width = 20;
			height = 20;
			setMass(100);
			jumpForce=new MGForce(630, 100, 0, G, true);
			downForce=new MGForce(300, 100, 180, G, true);
			downForce.setFull();
			downForce.startF();
		}
		// downForce is attached once here and never removed in this class; jumpForce is added only
		// on a key press.
		addForce(downForce);
	}
	public void changeWind() {
		isWind=true;
		changeState(WIND, true);		
	}
	public boolean isWind;
	public static final int WIND =25;
	/**
	 * Derives lv first. With level 4 each lv spans five events, so startEventId 10 gives 10/5 = 2;
	 * otherwise lv cycles 1..5, so 10 gives 10%5 = 0, shown as 5. Then the egg is placed at the
	 * start of lane laneId with a new rightForce: lanes ONE and THREE use direction 90 and frame
	 * list 7, and lane TWO uses 270 and list 6, starting at the map's right screen edge.
	 */
	public void initShow(int laneId){
		if(dsWorld.lev==4){
    		lv = MGCanvas.startEventId / 5;
    	}else{
    		lv = MGCanvas.startEventId %5;
    		if(lv==0) lv=5;
    	}
    	isNum=false;
		// Cancels any jump left over from the previous lane.
		jumpForce.cancel();
		jumpForce.lostForce();
		visible=true;
		this.rstate=laneId;
		switch (laneId) {
		case ONE:
			// The old rightForce is removed first so that only one horizontal force stays
			// attached.
			removeForce(rightForce);
			rightForce=new MGForce(allSpeed[laneId], 80, 90, G, false);
			rightForce.setFull();		
			rightForce.startF();
			addForce(rightForce);
			changeState(7, true);
			X=0;
			Y=ey[laneId];
			break;
		case TWO:
			removeForce(rightForce);
			rightForce=new MGForce(allSpeed[laneId], 80, 270, G, true);
			rightForce.setFull();		
			rightForce.startF();
			addForce(rightForce);
			changeState(6, true);
			X=(int)dsWorld.getMap().X+MGConfig.SW;
			Y=ey[laneId];
			break;
		case THREE:
			removeForce(rightForce);
			rightForce=new MGForce(allSpeed[laneId], 80, 90, G, false);
			rightForce.setFull();		
			rightForce.startF();
			addForce(rightForce);
			changeState(7, true);
			// Starts one full width left of the screen.
			X=-width;
			Y=ey[laneId];
			break;

		}
		tstate=RUN;
	}
	
	

	public void changeState(int newState,boolean moveForward){
		changeFrameList(newState, moveForward);
	}
	public void drawSprite(Graphics g, boolean of) {
		if(tstate==DEAD){
			if(!deads.isOver){
				deads.drawSprite(g, of);
			}
		}else{
			super.paint(g,imgId,imgId2);
		}
	}
	/**
	 * Puts the egg in DEAD with 15 lives, so the life step and respawn run once deads reports it
	 * is over.
	 */
	public void relife(){
		tstate=DEAD;
		lifeCount=15;
	}
	/**
	 * Handles a hit recorded in collitionNpc and chooses the death animation: 25 after a wind
	 * change, otherwise 17, 18 or 19 by frame and facing. It plays effect 4 if the combo had
	 * reached 3, resets the combo, parks the egg at Y 1000 and stops horizontal movement. It
	 * returns true when a hit was handled so runState skips the rest of the RUN tick.
	 */
	private Boolean collision(int frameIndex) {
		if(collitionNpc!=null){
			if(isWind){
				isWind=false;
				deads.init(X, Y-15, 25);
			}else{
				if(maxJump>=3){
					MGCanvas.ps.startEff(4);
				}else{
					MGCanvas.ps.startEff(1);
				}
				
				// Before frame 6 the animation sits 7 lower, and also 15 further left when facing
				// list 7.
				if(frameIndex<6){
					if(state==7){
						deads.init(X-15, Y+7, 19);
					}else{
						deads.init(X, Y+7, 18);
					}
				}else{
					deads.init(X, Y, 17);
				}
			}
			maxJump=0;
			Y=1000;
			collitionNpc=null;
			rightForce.cancel();
			rightForce.lostForce();
			tstate=DEAD;
			world.cb.dead();
			return true;
		}
		return false;
	}

	/**
	 * Per-tick update that does nothing once isWin is set. READY waits 11 ticks before restarting
	 * lane ONE.
	 */
	public void runState(int frameIndex) {
		isCrossScreen=true;
		if(isWin) {
			return;
		}
		switch (tstate) {
		case READY:
			tempCount++;
			if(tempCount>10){
				tempCount=0;
				initShow(ONE);
			}
			break;
		case RUN:
			if(collision(frameIndex)){
				break;
			}
			// State 10 with frameIndex -1 is read as a finished jump; isNum keeps a single landing from
			// scoring twice.
			if(state==10&&frameIndex==-1){
				if(isNum){
					isNum=false;
					// Combo rewards: 2, 3 and 4 landings give ranks 0, 1 and 2. From 5 on, each
					// landing gives rank 3, with effect 3 on odd counts and 2 on even ones. The
					// marker is placed two heights above the egg.
					maxJump++;
					if(maxJump>max){
						max=maxJump;
					}
					switch (maxJump) {
					case 0:
						break;
					case 1:
						break;
					case 2:
						MGCanvas.ps.startEff(2);
						world.addRank(0, (int)X, (int)Y-height*2);
						break;
					case 3:
						MGCanvas.ps.startEff(3);
						world.addRank(1, (int)X, (int)Y-height*2);
						break;
					case 4:
						MGCanvas.ps.startEff(2);
						world.addRank(2, (int)X, (int)Y-height*2);
						break;
					default:
						if(maxJump%2==1){															
							MGCanvas.ps.startEff(3);
						}else{
							MGCanvas.ps.startEff(2);
						}
						world.addRank(3, (int)X, (int)Y-height*2);
						break;
					}
					// A single landing is not reported to world.cb; from two on, the running total
					// is.
					if(maxJump>1){
						world.cb.add(maxJump);
					}
				}
				// Returns to the lane's running list, which procKeyPressed requires before it
				// allows the next jump.
				if(rstate==TWO){
					changeState(6, true);
				}else{
					changeState(7, true);
				}
			}
			// Lane hand-off: ONE ends past the right screen edge, TWO once fully past the left
			// edge (X <= -width-1), and THREE past the right edge, which ends the event.
			switch (rstate) {
			case ONE:
				if(getLogicX()>MGConfig.SW){
					initShow(TWO);
				}
				break;
			case TWO:
				if(getLogicX()<=-width-1){
					initShow(THREE);
				}
				break;
			case THREE:
				if(getLogicX()>MGConfig.SW){
					tstate=READY;
					rstate=ONE;
					removeForce(rightForce);
					changeState(7, true);
					// Level 4 steps event ids by 5 to match the lv = id / 5 mapping in initShow.
					if(dsWorld.lev==4){
						MGCanvas.startEventId+=5;
					}else{
						MGCanvas.startEventId++;
					}
					System.out.println("next   ==== "+(int)MGCanvas.startEventId);
					short eventId=MGCanvas.startEventId;
					// 关卡的最后一个事件之后不再加载, 直接胜利.
					if(eventId!=6&&eventId!=11&&eventId!=16&&eventId!=21&&eventId!=30){
						GameStart.saveLev=dsWorld.lev;
						GameStart.saveEvent=MGCanvas.startEventId;
						GameStart.saveRms();
						MGCanvas.startEventById(MGCanvas.startEventId);
					}else{
						isWin=true;
					}
				}
				break;
			}
			
			
			break;

		case END:
			break;
		case DEAD:
			// After the death animation ends, a life is taken and saved. Without GameStart.isBuy,
			// dropping below zero refills the count to 100, so the END branch that sets needTip is
			// reached only when isBuy is true.
			if(!deads.isOver){
				deads.Run();
			}else{
				lifeCount--;
				if(!GameStart.isBuy&&lifeCount<0){
					lifeCount=100;
				}
				GameStart.saveRms();
				if(lifeCount<0){
					lifeCount=0;
					GameStart.needTip=true;
					GameStart.saveRms();
					tstate=END;
					break;
				}
				// Respawn needs map X at 0 for lanes ONE and THREE, or at mapEndX for lane TWO;
				// until then the egg stays hidden at Y 1000 while BACKLEFT or BACKRIGHT scrolls.
				if(rstate!=TWO){
					if(dsWorld.getMap().X>0){
						Y=1000;
						tstate=BACKLEFT;
					}else{
						initShow(rstate);
					}
				}else{
					if(dsWorld.getMap().X<dsWorld.getMap().mapEndX){
						Y=1000;
						tstate=BACKRIGHT;
					}else{
						initShow(rstate);
					}
				}
			}
			break;
		case BACKLEFT:
			// On type 480 the map scrolls 64 per tick instead of 32; initShow runs only when X
			// equals 0 exactly.
			if(MGConfig.type==480){
				dsWorld.getMap().moveLeft(32);	
			}
			dsWorld.getMap().moveLeft(32);
			if(dsWorld.getMap().X==0){
				initShow(rstate);
			}
			break;
		case BACKRIGHT:
			if(MGConfig.type==480){
				dsWorld.getMap().moveRight(32);
			}
			dsWorld.getMap().moveRight(32);
			if(dsWorld.getMap().X==dsWorld.getMap().mapEndX){
				initShow(rstate);
			}
			break;
		}
	

	}

	public void gotoWin() {
		rstate=TWO;
		X=10000;
	}
	
	/**
	 * Reads the three lane speeds, in lane order, used by initShow; property needs at least three
	 * numeric entries or parsing throws.
	 */
	public void setProperty(String[] property) {
		allSpeed=new	int[3];
		for(int i=0;i<allSpeed.length;i++){
			allSpeed[i]=Integer.parseInt(property[i]);
		}
		System.out.println("string = "+property.length+
				" 1 = "+property[0]+" 2 = "+property[1]+" 3= "+property[2]);
	}

	public boolean checkIsAllowKey() {		
		if(state==NET_R){
			return false;
		}
		if(state==NET_L){
			return false;
		}
		if(state==B_R){
			return false;
		}
		if(state==B_L){
			return false;
		}
		return true;
	}

	/**
	 * A jump can start only from running lists 6 and 7. Switching to list 10 blocks a second jump
	 * and is also what RUN watches for the landing. NUM1 subtracts 25 from MGCanvas.frameClock,
	 * and NUM0 does nothing.
	 */
	public void procKeyPressed(int keyCode) {
		if((state==6 ||state==7)){	
			if(keyCode == MGConfig.G_FIRE){
				jumpForce.setFull();
				addForce(jumpForce);
				changeState(10, true);
				MGCanvas.ps.startEff(0);
			}			
		} 
		
		if (keyCode == MGConfig.G_KEY_NUM0) {
			
		} else if (keyCode == MGConfig.G_KEY_NUM1) {
			MGCanvas.frameClock -= 25 ;
				
		} else if (keyCode == MGConfig.G_KEY_NUM3) {
			// 切换调试信息.
			MGCanvas.showDebugInfo=!MGCanvas.showDebugInfo;
		}	
	}
	/**
	 * Swaps a running list for the net pose of the same facing; in any other state, a jump
	 * included, nothing changes.
	 */
	public void changeNet(){
		if(state==6){
			changeState(NET_R, true);
		}else if(state==7){
			changeState(NET_L, true);
		}
	}
	public void changeB(){
		if(state==6){
			changeState(B_R, true);
		}else if(state==7){
			changeState(B_L, true);
		}
	}
	/**
	 * Any touch acts as the fire key.
	 */
	public void PointPressed(float x,float y){
		procKeyPressed(MGConfig.G_FIRE);
	}
	public void procDeadEvent() {

	}

	public void procKeyReleased(int keyCode) {

	}

	public void releasKey() {

	}

	public void getItemTip(int itemId, int itemCount) {

	}

	public void killHP(int deadType, int dieSliceId, int srcId, 
			int srcType, int hurt,int hp, boolean isCriticalStrike) {

	}
	public void dispose(){
		
	}
}
