/*
 * Base for one script event: createMGEvent loads a type code, an order string and the world,
 * prepares a rectangle effect for the two screen-change types, then calls the subclass's
 * initEvent. Run is called per frame; for the built-in type codes it sets MGCanvas flags or starts
 * music, effects, map changes or roles from the order text, mostly moves the canvas on to its next
 * event, and then always calls runEvent. Paint draws the effect before drawEvent, and key and
 * pointer input go to the subclass. The order format depends on the type.
 */
package MG.Engin.J2ME;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class MGEvent {
	protected int type;		//事件type
	protected String order;
	protected MGWorld world;
	//特效Rect对象
	private RectSp rectEffect;
	/**
	 * Frame counter for STOP, reset by createMGEvent so a reused instance starts from 0.
	 */
	private int arg1;
	/**
	 * Type codes that Run and createMGEvent handle themselves; any other type reaches only the
	 * subclass methods.
	 */
	private static final int SHOWTIP=25;
	private static final int SET_EVENT_OVER=27;
	private static final int YESORNO_DAILOG=28;
	private static final int SET_EVENT_OPEN=29;
	private static final int SHOWIMAGE=5;
	private static final int SHOW_ROLE=11;
	private static final int MOVE_SCREEN=3;
	private static final int START_EFF=4;
	private static final int SET_ROLE_PROPERTY=12;
	private static final int CHANGE_MAP=9;
	private static final int START_BGMUSIC=44;
	private static final int STOP_BGMUSIC=10;
	private static final int CHANGESTATE=50;
	private static final int SCREENS=6;
	private static final int STOP=17;
	private static final int STOPSCREENS=7;
	private static final int ALLOW_KEY=40;
	private static final int UN_KEY=41;
	private static final int CANCELCG=46;
	private static final int SETUPCG=47;
	private static final int CHANGE_IN_SCREEN_1=15;
	private static final int CHANGE_OUT_SCREEN_1=16;
	private static final int RUN_OTHER_EVENT = 8; 
	private static final int SHOWCG=45;
	private static final int ALLOW_RUNLOGIC = 42;
	private static final int ALLOW_PAINT = 43;
	private static final int UN_RUNLOGIC = 37;
	private static final int ALLOW_SKIP = 38;
	private static final int UN_PAINT = 39; 
	private static final int DELETEITEM=31;
	private boolean showCg;

	public MGEvent createMGEvent(int type,String order,MGWorld world){
		arg1 = 0;
		this.world = world;
		this.order = order;
		this.type = type;
		switch (type) {
		case CHANGE_IN_SCREEN_1:
			// Logic stays off until this fade-in reports over in Run, which turns it back on.
			MGCanvas.allowRun = false;
			rectEffect = new RectSp(false, 5);
			arg1 = 255;
			break;
		case CHANGE_OUT_SCREEN_1:
			rectEffect = new RectSp(true, 5);
			arg1 = 0;
			break;
		}
		initEvent();
		// Returns itself so the call can be chained.
		return this;
	}
	
	public abstract void initEvent();
	
	public abstract void runEvent();
	
	public void Paint(Graphics g){
		switch(type){
		case CHANGE_IN_SCREEN_1:
		case CHANGE_OUT_SCREEN_1:
			// rectEffect is only created for these two types.
			rectEffect.Paint(g);
			break;
		}
		drawEvent(g);
	}
	/**
	 * 事件画面输出
	 * @param g
	 */
	
	public abstract void drawEvent(Graphics g);
	/**
	 * 事件按键
	 * @param keyCode
	 */
	public void procKey(int keyCode){
		KeyPressed(keyCode);
	}
	public void procKeyR(int keyCode){
		KeyReleased(keyCode);
	}
	public abstract void KeyPressed(int keyCode);
	public abstract void KeyReleased(int keyCode);
	public abstract void PointerMove(float x, float y);
	public abstract void pointerPressed(float x, float y);
	public abstract void PointerReleased(float x, float y);
	public abstract void dispos();
	
	public void DisposeImage() {
		// Drops the world reference before the subclass frees its own resources.
		world = null;
		dispos();
	}

	public void Run() {
		switch (type) {
		// Most cases act in one frame and then ask the canvas for the next event; STOP, the two
		// screen changes, CHANGE_MAP and RUN_OTHER_EVENT are the exceptions.
		case SHOWCG:
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			break;
		case UN_KEY:
			MGCanvas.allowKey = false;
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			break;
		case ALLOW_KEY:
			MGCanvas.allowKey = true;
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			break;
		case ALLOW_PAINT:
			MGCanvas.allowRun = true;
			MGCanvas.allowPaint = true;
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			break;
		case UN_PAINT:
			MGCanvas.allowRun = false;
			MGCanvas.allowPaint = false;
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			break;
		case ALLOW_SKIP:
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			break;
		case ALLOW_RUNLOGIC:
			MGCanvas.allowRun = true;
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			break;
		case UN_RUNLOGIC:
			MGCanvas.allowRun = false;
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			break;
		case CHANGESTATE:
			// order holds the new world state as a decimal number.
			world.changeState(Integer.parseInt(order));
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			break;
		case SET_EVENT_OPEN:
			// Writes 0 into the mission table at the index given by order.
			MGCanvas.allMission[Short.parseShort(order)]=0;
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			break;
		case SET_EVENT_OVER:
			world.setMissionIsOver(Short.parseShort(order));
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			break;
		case SHOW_ROLE:
			showRole(false);
			break;
		case SET_ROLE_PROPERTY:
			showRole(true);
			break;
		case RUN_OTHER_EVENT:
			System.out.println("other event............................. = "+order);
			// Hands control to another event by id instead of calling changeState.
			MGCanvas.startEventById(Short.parseShort(order));
			break;
		case CHANGE_MAP:
			// order carries five dot-separated numbers for eventChangeMap, the first read as an
			// int and the rest as shorts; the canvas then goes back to NOR rather than to the next
			// event.
			String[] infos = MGWorld.split(order, ".");
			world.eventChangeMap(Integer.parseInt(infos[0]), Short.parseShort(infos[1]),
					Short.parseShort(infos[2]),Short.parseShort(infos[3]), Short.parseShort(infos[4]));
			MGCanvas.changeState(MGCanvas.NOR);
			break;
		case STOP_BGMUSIC:
			MGCanvas.ps.stopBgMusic();
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			break;
		case START_BGMUSIC:
			try {
				// Expected form is "id.ext·flag", where flag 0 passes true. On a parse error no music
				// starts and the script goes on with the next event.
				String[] split = MGWorld.split(order,"\u00b7");
				boolean bol = false;
				bol = Integer.parseInt(split[1])==0?true:false;
				String[] splits4= MGWorld.split(split[0],".");
				MGCanvas.ps.startBgMusic(Integer.parseInt(splits4[0]), bol);
				MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			} catch (Exception e) {
				System.out.println("ex.message = "+order);
				System.out.println("ex.message = "+e.getMessage());
				MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			}
			break;
		case START_EFF:
			// Keeps the text before the first ・, then before the first dot, and uses the piece
			// after the first underscore as the effect id, so s_7.x gives 7.
			String[] substrings = MGWorld.split(order, "\u30fb");
			substrings = MGWorld.split(substrings[0], ".");
			substrings = MGWorld.split(substrings[0], "_");
			MGCanvas.ps.startEff(Integer.parseInt(substrings[1]));
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			break;
		case STOPSCREENS:
			MGWorld.getMap().stopVarib();
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			break;
		case STOP:
			arg1++;
			// Waits order frames: with order 30, the thirtieth Run moves on. order is parsed again
			// on every frame.
			if(arg1>=Integer.parseInt(order)){
				MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			}
			break;
		case CHANGE_IN_SCREEN_1:
			rectEffect.Run();
			if(rectEffect.over){
				MGCanvas.allowRun = true;
				MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			}
			break;
		case CHANGE_OUT_SCREEN_1:
			rectEffect.Run();
			if(rectEffect.over){
				MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			}
			break;
		}
		// Subclass logic runs every frame, after whatever the type code did above.
		runEvent();
	}
	/**
	 * SHOW_ROLE passes false and SET_ROLE_PROPERTY true; the flag goes straight to
	 * setAndShowPlayer.
	 */
	final void showRole(boolean bol) {
		try {
			String[] split = MGWorld.split(order, "-");
			System.out.println("order = " + order);
			// Only the part after the first dash is read; split on #, it gives role info, two
			// route lists, extra data and the player's x and y.
			String[] infos = MGWorld.split(split[1],"#");
			byte[] routes1 = null;
			byte[] routes2 = null;
			String[] temps = MGWorld.split(infos[1], "\u00b7");
			String[] temps2 = MGWorld.split(infos[2], "\u00b7");
			// Ten *-separated fields: id, x, y, direction, action, speed, a number only checked
			// for format, show flag, a text buffer and alpha.
			String[] info = MGWorld.split(infos[0],"*");
			String[] datas = MGWorld.split(infos[3],"\u00b7");
			short playerX = Short.parseShort(infos[4]);
			short playerY = Short.parseShort(infos[5]);
			int roleID=Integer.parseInt(info[0]);
			//获得x,y
			int x=Integer.parseInt(info[1]);
			int y=Integer.parseInt(info[2]);
			//获得方向
			int direct=Integer.parseInt(info[3]);
			//动作
			int action=Integer.parseInt(info[4]);
			//速度
			int speed=Integer.parseInt(info[5]);
			Integer.parseInt(info[6]);
			//是否显示
			int showHide = Integer.parseInt(info[7]);
			int total = 0;
			String buffer = info[8];
			int alpha = Integer.parseInt(info[9]);
			if(!temps[0].equals("")){
				Vector temp = new Vector();
				// Every piece but the last becomes a route byte, and an empty first piece leaves
				// the route null. A value outside the byte range throws and the role is skipped by
				// the catch below.
				for (int i = 0; i < temps.length-1; i++) {
					temp.addElement(temps[i]);
				}
				total = temp.size();
				routes1 = new byte[total];
				for (int i = 0; i < total; i++) {
					routes1[i] = Byte.parseByte(temp.elementAt(i)+"");
				}
			}
			if(!temps2[0].equals("")){
				Vector temp = new Vector();
				for (int i = 0; i < temps2.length-1; i++) {
					temp.addElement(temps2[i]);
				}
				total = temp.size();
				routes2 = new byte[total];
				for (int i = 0; i < total; i++) {
					routes2[i] = Byte.parseByte(temp.elementAt(i)+"");
				}
			}
			world.setAndShowPlayer(buffer,roleID, x, y, direct, action, speed,routes1,routes2, showHide, datas,playerX,playerY,alpha,bol);
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
		} catch (Exception e) {
			e.printStackTrace();
			// A role that cannot be shown is left out, and the script goes on.
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
		}
		
	}
	
}
