/*
 * Holds the game world: the current map, the player sprite `ps`, the map's events and exits, the
 * mission flags, and three drawing layers backed by a master sprite list, all kept in static
 * fields. Starting a new game, loading a game or changing maps sets `threadState` and starts a
 * thread, and `run` dispatches on it to rebuild the lists. Each of those paths goes through
 * `readMapInfo`, which parses a per-map binary file into the map, events, exits and sprites. Every
 * frame, `Run` either steps the world through `runLogic` or delegates to `runState`, and `Paint`
 * draws the map and layers. A subclass supplies sprite creation, drawing, input and the state
 * hooks.
 */
package MG.Engin.J2ME;

import android.view.MotionEvent;

import java.io.DataInputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 管理人物 地图 action
 */
public abstract class MGWorld implements Runnable{
    /**
     * Initial map offset passed to `MGMap.initMap`; it is set from the player's position or from
     * `eventChangeMap` arguments.
     */
    public short mapX;
    public short mapY;
	/**
	 * In `runLogic` these hold the player's collision centre in pixels. After `processChangeMap`
	 * they hold the target exit tile, which `changeMap` multiplies by the tile size.
	 */
	public short defX=-1;
	public short defY;
  	/**
  	 * Set by `newGame` so that the next `readMapInfo` skips its early progress writes and
  	 * `loadChangeMap` skips its progress reset. `readMapInfo` clears it after the exit section.
  	 */
  	private boolean isNew;
        /**
         * These flags are set while scanning one frame and consumed at the start of the next
         * `runLogic` call, so a trigger is acted on one frame after it is detected.
         */
        private boolean isChange; 		     //人物是否触碰到出口
        private boolean isEvent;				//人物是否触碰到事件
        /**
         * Set true by `checkIsEvent`. While it is true, `runLogic` never sets `isChange`, so exits
         * stay inactive.
         */
        public static boolean hasEvent;
        /**
         * Holds `MGExitInfo` entries; it is replaced on every `readMapInfo`.
         */
        private Vector allExit;				       //存贮所有maps 出口的数组
         /**
          * The single player sprite, reused across maps. `createSprite` returns it for type 100,
          * and `clearSprite` never disposes it.
          */
         public static PlayerSprite ps;
        /**
         * Holds `MGEventOfMap` entries, whose X and Y are tile coordinates compared against
         * `defX`/`defY` divided by the tile size.
         */
        private Vector allEventOfMap;				//存贮地图上事件
        /**
         * Loading progress written by `readMapInfo`: 2, 5, 40, then one step per sprite up to 99,
         * and 100 when the file is fully read.
         */
        public static int loadCount;

        /**
         * Shared labels for dialogs and menus; they are public static so any screen can read them.
         */
        public static String sureString = "确定";
        public static String buy = "购买";
        public static String cancelString = "取消";
        public static String backString = "返回";

         public static String noRecordString = "无记录";
        public static String saveString = "保存";
        public static String readString = "读取";
        public static String yesString = "是";
        public static String noString = "否";

	/** 当前地图ID */
	public int mapID=2;
        public String mapName = "";
	/** 地图背景图片ID */
	public int mapImageID=1;

	/** 第三层地图数据 */
	public byte thirdMapID;
        /**
         * Frame counter for the Y sort in `runLogic`. The sort runs when the incremented value
         * reaches 6, so about every sixth frame; setting it to 100 forces a sort on the next
         * frame.
         */
        private int orderTime = 6;
       /**
        * Current display/logic state shared by every instance. `Run` and `Paint` branch on it. It
        * uses `NOPAINT`, `LOADING`, `RUNLOGIC`, `CHANGEMAP`, `BLACKSCEEN` and `WITHERSCREEN`,
        * which form a different value set from the `threadState` codes.
        */
       public static int state;
    public static final int NOPAINT=0;
	/** 加载游戏状态 */
	public static final int LOADING=1;
	/**
	 * This is a `threadState` code, like `LOADMAPEVET` (0), `NEWGAME` (2) and `CHANGEMAP` (1) when
	 * used with `run`. It shares the number 3 with the display state `BLACKSCEEN`, so the two sets
	 * must not be mixed.
	 */
	private static final int LOADGAME = 3;
	/** 运行游戏逻辑状态 */
	public static final int RUNLOGIC=2;
	/** 切换地图事件加载游戏数据 */
	private static final int LOADMAPEVET=0;
	/** 切换地图状态 */
	public static final int CHANGEMAP=1;
	/** 过场 */
	public static final int BLACKSCEEN=3;
	/** 新游戏初始化 */
	private static final int NEWGAME=2;
	/** 渐显 */
	public static final int WITHERSCREEN = 4;
	/** 游戏加载进度 0~100*/
	public int loadProgress;
	/**
	 * `changeGameState` picks `tipIndex` from 0 to length-1 each time `LOADING` is entered, so
	 * this array needs at least one entry.
	 */
	private String[] tipString = {"提示：枪管长期射击变红无法射击。"};
	private int tipIndex;
	public boolean gameIsOver;

	private byte nextWay;

        //save all sprite
       	private static Vector sprite = new Vector();
	private static Vector forestSprite = new Vector();
	private static Vector bottomSprite = new Vector();
	private static Vector allSprite = new Vector();


	/**
	 * Shared gravity constant with a static setter and getter; the default is 9.8.
	 */
	private static float gravity =9.8f;

	/**
	 * The current map. It is replaced by each `readMapInfo` and read for its tile size and screen
	 * origin.
	 */
	private static MGMap gmap;
	private static Vector allMission=new Vector();

	/**
	 * Seeded with the current time, so tip choices and other random values differ between runs.
	 */
	static Random rnd=new Random(System.currentTimeMillis());

        /**
         * Empties the old vector before replacing it, so any caller still holding the old
         * reference sees it emptied.
         */
        public static void initMission(){
        allMission.removeAllElements();
        allMission=new Vector();
    }
     public static Vector getMission(){
       return allMission;
    }

    public String getMapName() {
		return mapName;
	}
public static MGMap getMap() {
		return gmap;
	}
	public void setTipString(String[] ss){
		tipString = ss;
	}

	/**
	 * Returns the tip chosen when the state last switched to `LOADING`.
	 */
	public String getTipString(){
		return tipString[tipIndex];
	}
    /**
	 * 获得当前地图ID
	 * @return 当前地图ID
	 */
	public int getId()
	{
	    return mapID;
	}

	/**
	 * 设置当前地图ID
	 * @param ID 地图ID
	 */
	public void setId(int ID)
	{
		mapID=ID;
	}

	/**
	 * 获得游戏状态
	 * @return 	状态标识
	 */
    public int getState()
    {
        return state;
    }

	/**
	 * 设置游戏状态
	 * @param s 状态标识
	 */
    public void setState(int s)
    {
        state=s;
    }


	/**
	 * Returns the layer vector itself, so additions or removals by the caller change what
	 * `drawLogic` draws.
	 */
	public static Vector getSpritesInScreen()
	{
            return sprite;
	}


//remove sprite from screen
	public static void removeSpriteFromScreen(Object op)
	{
	// Removes only the first occurrence, matched by `equals`.
	sprite.removeElement(op);
	}

	//add sprite to screen
    public static void addSpriteFromScreen(Object op)
	{
	// Appends without checking for duplicates; a sprite added twice is drawn twice.
	sprite.addElement(op);
	}


    public static Vector getSpriteInForest()
	{
	 return forestSprite;
	}

	public static void removeSpriteFromForest(Object op)
	{
	forestSprite.removeElement(op);
	}


	public static Vector getSpriteInBottom()
	{
	 return bottomSprite;
	}

        public static void removeSpriteInBottom(Object op)
	{
	bottomSprite.removeElement(op);
	}

        //释放精灵并从allSprite中移除
        public static void removeSprite(Object op)
	{
	((MGSprite)op).dispose();
	allSprite.removeElement(op);
	}


    public static void addSprite(Object op)
	{
	allSprite.addElement(op);
	}



	/**
	 * Copies the elements into a fresh vector in their original order, so later changes to `vic`
	 * do not affect the middle layer.
	 */
	public static void setSpriteIntScreen(Vector vic)
	{

		sprite.removeAllElements();

		sprite=new Vector();
		for(int i=0;i<vic.size();i++)
		sprite.addElement(vic.elementAt(i));

	}


        public static Vector getAllSprite()
	{
	 return allSprite;
	}


	public static void setGravity(float f)
	{
	gravity=f;
	}
	public static float getGravity()
	{
	return gravity ;
	}

	/**
	 * 初始化引擎
	 */
	public void startNewGame()
	{

            // Clears missions and the two 250-entry flag arrays, and sets `NOPAINT` so `Paint`
            // falls to `drawState`. `threadState` is written before the thread starts so that
            // `run` picks `newGame`.
            initMission();
            allMission = new Vector();
            MGCanvas.allMission = new byte[250];
            MGCanvas.deadState = new byte[250];
 state=NOPAINT;
 threadState = NEWGAME;
Thread t=new Thread(this);
t.start();

	}

	public void startLoadGame()
	{

            // Same reset as `startNewGame`, but here the flag arrays are left zeroed and the
            // thread runs `loadGame`.
            initMission();
            allMission = new Vector();
            MGCanvas.allMission = new byte[250];
            MGCanvas.deadState = new byte[250];

 state=NOPAINT;
 threadState = LOADGAME;
Thread t=new Thread(this);
t.start();
	}


	/**
	 * Marks the mission done, then removes the first event with this ID from the first sprite that
	 * holds it and returns. Other sprites holding the same ID keep their events. An ID outside 0
	 * to 249 throws, and the exception is caught and printed before anything is removed.
	 */
	final protected void setMissionIsOver(short id)
	{
           try {
		MGCanvas.allMission[id]=1;
		if(allSprite!=null)
		{
			for(int i=0;i<allSprite.size();i++)
			{
				MGSprite sp=(MGSprite)allSprite.elementAt(i);
				for(int j=0;j<sp.events.size();j++)
				{
					MGEventInfo ei=(MGEventInfo)sp.events.elementAt(j);
					if(ei.getEventId()==id)
					{
						sp.events.removeElementAt(j);
						return;
					}
				}

			}

		}
           } catch (Exception e) {
                e.printStackTrace();
           }
	}


	/*
	 * script mothoed
	 * 切换地图事件
	 * int nextMapID 下一张地图id
	 * short nextX,short nextY 人物在下一张地图的初始化位置
	 * short x,short y 地图偏移设置
	 */
	final protected void eventChangeMap(int nextMapID,short nextX,short nextY,short x,short y)
	{
		// Stores the target map, spawn tile and map offset, then starts a thread that runs
		// `loadChangeMap`. `loadChangeMap` does not move `ps` itself.
		changeGameState(CHANGEMAP);

		mapID=nextMapID;

		this.defX=nextX;
		this.defY=nextY;

		//player has no collition
			 ps.collitionNpc=null;
	 	this.mapX=x;
		this.mapY=y;
                threadState = LOADMAPEVET;
        Thread t=new Thread(this);
        t.start();

	}

        /**
         * Read once by `run` when the thread starts. Every starter writes it just before `start`,
         * so each thread dispatches on the value set for it.
         */
        public int threadState;
        public void run() {
// The numbers are `threadState` codes, not display states; `case CHANGEMAP` relies on `CHANGEMAP`
// also being 1.
switch (threadState) {
            case LOADMAPEVET:
                loadChangeMap();
                break;
            case CHANGEMAP:
                changeMap();
                break;
            case NEWGAME:
                newGame();
                break;
	case LOADGAME:
			loadGame();
		break;
        }
        }

	public void loadGame()
	{
            // Enters `LOADING`, resets the four sprite lists and calls `AddImage`. `initLoadGame`
            // runs before `ps` is read, and the map offset is then taken from the player's
            // position.
            changeGameState(LOADING);
        	loadCount = 0;
		//add to allSprite
		forestSprite = new Vector();
		bottomSprite = new Vector();
		sprite = new Vector();
		allSprite = new Vector();

                AddImage();
		loadCount = 0;

          	// Entering `LOADING` again picks a new tip before `initLoadGame`.
          	changeGameState(LOADING);
                initLoadGame();

			ps.collitionNpc=null;
		 	mapX=(short)ps.X;
		 	mapY=(short)ps.Y;
		//player had change another maps
		readMapInfo();

                 //add playerPlane to allSprite
	addToAllSprite(ps);

			sprite.addElement(ps);

			changeGameState(RUNLOGIC);
            
	}



        public void newGame()
        {
            // Every mission flag is set to 1, so `readMapInfo` skips any file sprite whose kill-ID
            // flag is still 1, including kill ID 0. `checkMissionIsOver` also returns true for
            // every ID. A `deadState` of 100 means no saved state overrides a sprite.
            loadProgress = 0;
            changeGameState(LOADING);
        	loadCount = 0;
            MGCanvas.allMission = new byte[250];
            //set full for no npc
            for(int i=0;i<MGCanvas.allMission.length;i++){
                MGCanvas.allMission[i]=1;
            }
            MGCanvas.deadState = new byte[250];
            for(int i=0;i<MGCanvas.deadState.length;i++){
                MGCanvas.deadState[i]=(byte)100;
            }
		AddImage();

		 isNew = true;
		//add to allSprite
		forestSprite = new Vector();
		bottomSprite = new Vector();
		sprite = new Vector();
		allSprite = new Vector();

                // Unlike the other paths, this method neither reads a map nor enters `RUNLOGIC`.
                // It ends by starting the canvas's opening event.
                initNewGame();


		MGCanvas.startEventById(MGCanvas.startEventId);

	}
        /**
         * `clearSprite` skips type-100 sprites, so the player is disposed separately here; the map
         * is disposed only if one exists.
         */
        public void Dispose()
        {
        	clearSprite();
            ps.dispose();
            if(gmap!=null)
        	gmap.dispose();
        }

        /**
         * Empties the three layers, disposes every master-list sprite except type 100 (the
         * player), then empties the master list. Any caller must re-add the player afterwards.
         */
        public void clearSprite()
        {

       forestSprite.removeAllElements();
	bottomSprite.removeAllElements();
        sprite.removeAllElements();
        for(int i=0;i<allSprite.size();i++){
        MGSprite ms=	(MGSprite)allSprite.elementAt(i);

        if(ms.type==100)
            continue;
        ms.dispose();
        }
        allSprite.removeAllElements();



        }


	/**
	 * 改变地图
	 */
	public void changeMap()
	{
		// `defX`/`defY` here are tile coordinates from the exit. For example, with tile 5, 7 and a
		// tile size of 16, the player goes to 80, 102; Y is lifted 10 pixels. The tile size comes
		// from `gmap` before `readMapInfo` replaces it.
		changeGameState(CHANGEMAP);

	if(gmap!=null)
	 gmap.dispose();

                //免费版地图都是重复使用的。需要把人物重置到出口处
    ps.X = (short)(defX* gmap.tildeSize);
    ps.Y = (short)(defY* gmap.tildeSize - 10);
    ps.releasKey();
    ps.collitionNpc=null;

		mapX=(short)ps.X;
		mapY=(short)ps.Y;

		// The player is cleared with everything else, then re-added and made visible, because
		// `createSprite` hides it whenever a map file lists type 100.
		clearSprite();

		addToAllSprite(ps);
                sprite.addElement(ps) ;
                ps.visible = true;
		//player had change another maps
		readMapInfo();
		changeGameState(RUNLOGIC);

		}

        


        
/**
 * Disposes the old map, clears sprites and reads the new map. It then polls `loadProgress` every
 * 10 ms until it equals 100, pauses 500 ms, tells the canvas to continue its event queue, and only
 * then enters `RUNLOGIC`. The player is back in `allSprite` only if the map file lists a type-100
 * sprite.
 */
final void loadChangeMap()
{
try {
if(!isNew) loadProgress = 0;

			if(gmap!=null)
			 gmap.dispose();

			clearSprite();

			readMapInfo();
					
					//等待加载进度完成
					while(loadProgress != 100) {
	try {
		Thread.sleep(10);
	}catch (Exception e) {
	}
					}
					try {
		Thread.sleep(500);
	}catch (Exception e) {
	}
		// The canvas is advanced before the world resumes logic, so the next event sees the new
		// map already loaded.
		MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
				
			changeGameState(RUNLOGIC);
		} catch (Exception e) {
                e.printStackTrace();
		}
	}

	/*
	 * 读取地图信息
	 */
	public void readMap()
	{
		if(thirdMapID !=0)
		{

		gmap=MGMap.initMap(0,mapID,mapImageID,thirdMapID,mapX,mapY,8,6);
		}
		else
		gmap=MGMap.initMap(1,mapID,mapImageID,thirdMapID,mapX,mapY,8,6);
	}

	//read map info
	final void readMapInfo()
	{
		System.out.println("mapid====================================================" + mapID);
                // The path is `packageName` plus `mapInfo/mapInfo_<id>.dat`. A missing or short
                // file raises an exception inside the `try`, which is printed, and `loadCount`
                // then stays below 100.
                DataInputStream in = new DataInputStream(this.getClass().getResourceAsStream(MGConfig.packageName + "mapInfo/mapInfo_"+ mapID + ".dat"));
		try
		{
			// The header is an image-ID byte, a map-type byte, a ground-layer byte, then a
			// name-length byte followed by that many UTF-8 bytes.
			mapImageID = in.readByte();
                        System.out.println("mpaImage id "+mapImageID);
                        if(!isNew) loadCount = 2;

			int mapMapType = in.readByte();//地图类型
			// Any non-zero map type forces image ID 0, whatever the first byte held.
			if(mapMapType != 0) mapImageID = 0;//如果是地图类型是 其他  mapImageID = 0
			byte thirdMap =  in.readByte();//是否有地表图层
                        if(!isNew) loadCount = 5;

			// `readByte` is signed, so a length byte of 128 or more gives a negative array size
			// and ends the read through the catch.
			int nameLen = in.readByte();
			byte[] tm = new byte[nameLen];
			in.readFully(tm);
			mapName  = new String(tm,"UTF-8");
                    System.out.println("name = "+mapName);

			if(thirdMap != 0)//有地表图层
			{
				gmap=MGMap.initMap(0,mapID,mapImageID,thirdMap,mapX,mapY,8,2);
			}
			else//无地表图层
			{
				gmap=MGMap.initMap(1,mapID,mapImageID,thirdMap,mapX,mapY,8,2);
			}



//read event
		int len = in.readByte();//事件长度
		allEventOfMap = new Vector(len);
		for(int i =0 ; i < len;i++){//每一个事件
			byte[] event = new byte[2];
			in.readFully(event);
			short eId = byteToShort(event);//事件ID
			byte x = in.readByte();//事件X
			byte y = in.readByte();//时间Y
			allEventOfMap.addElement(new MGEventOfMap(eId,x,y));//事件信息存入容器
		}

//exit
		len = in.readByte();//出口长度
		allExit = new Vector(len);
		for(int i =0 ; i < len;i++){//每一个出口
			byte 	nextMap_ID = in.readByte();//出口ID
			byte 	myX = in.readByte();//自己的X
			byte 	myY = in.readByte();//自己的Y
			byte	sWay = in.readByte();//方向 0上 1下 2左 3右
			byte nextMap_dir = in.readByte();//下一个场景的方向
			byte 	nextMap_MyX = in.readByte();//下一个场景出生X
			byte 	nextMap_MyY = in.readByte();//下一个场景出生Y
                        allExit.addElement(new MGExitInfo(nextMap_ID, myX, myY, sWay,
                                                                                                       nextMap_dir, nextMap_MyX, nextMap_MyY));
		}
		// When `isNew` is set, progress is left alone and the flag is cleared here, so only the
		// first map read after `newGame` is affected.
		if(!isNew) loadCount = 40;
                else {
                  isNew = false;
                }
			//read NPC
                        len = (int) in.readByte();//精灵数量
                        System.out.println("npccount = "+len);
			for(int i = 0; i < len; i ++){//每个精灵
                                // Progress runs from 40 upward with the sprite index and is capped
                                // at 99, so 100 is reached only after the whole file is read.
                                // loadChangeMap waits for loadProgress to become 100, so the final
                                // value is what ends that wait.
                                if((loadCount = i + 40) >= 99) loadCount = 99;//进度限制
				byte[] spid = new byte[2];
				in.readFully(spid);
                                // A kill ID of 0 marks the sprite as not self-killing; any other
                                // value sets `isKillSelf` and is also the index checked in
                                // `allMission` below.
                                short npc_killID = byteToShort(spid);//击杀任务ID
				int npc_type = (int) in.readByte();
				// The direction byte is treated as unsigned: a stored 0xC8 reads as -56, and
				// adding 256 gives 200.
				int upNpc_beginWay =(short) in.readByte();
                                if (upNpc_beginWay < 0) {
                                        upNpc_beginWay += 256;
                                        upNpc_beginWay = (short)upNpc_beginWay;
                                    }
				// The sprite is created before the mission check, so a skipped record still
				// creates and then disposes a sprite.
				MGSprite tmpMG = createSprite(npc_type,(short)upNpc_beginWay);
                                                                if(npc_killID == 0){
                                            tmpMG.isKillSelf = false;
                                        }else tmpMG.isKillSelf = true;

    tmpMG.killID = npc_killID;
			in.readFully(spid);
				// Spawn X and Y are each 2-byte little-endian values in pixels.
				tmpMG.X = byteToShort(spid);//精灵出生X
			in.readFully(spid);
				tmpMG.Y = byteToShort(spid);//精灵出生Y

					// A value of 1 marks the sprite as always shown; any other value leaves the
					// default.
					if(in.readByte()==1){//总是显示
					tmpMG.alwayShow=true;
				}


			in.readFully(spid);
				tmpMG.id = byteToShort(spid);//精灵ID

                                //取得精灵属性
				byte[] property = new byte[4];
				in.readFully(property);
				// The property block has a four-byte little-endian length followed by that many
				// UTF-8 bytes.
				int pLen = byteToInt2(property);
				property = new byte[pLen];
				in.readFully(property, 0, pLen);
				String pty = new String(property,"UTF-8");//精灵属性

			//取得精灵行走路线
				int rLen = in.readByte();
				byte[] nextRule = new byte[rLen];

				for(int j = 0; j < rLen; j ++){
				nextRule[j] = in.readByte();
				}

				if(rLen == 0) tmpMG.moveRule =  null;
				else tmpMG.moveRule =  nextRule;

	//加载精灵死亡事件
					in.readFully(spid);
					short deadEvent = byteToShort(spid);//死亡事件ID
					if(deadEvent != 0)
					{
                DataInputStream inm=new DataInputStream(getClass().getResourceAsStream(MGConfig.packageName+"event/event_"+deadEvent+".dat"));
                tmpMG.deadEvent=MGEventInfo.getEventInfo(deadEvent,inm);
                try {
                  inm.close();

						} catch (Exception e) {
                        e.printStackTrace();
			}
			}

			//取得精灵事件ID
                    int eLen = in.readByte();
                    short eCode[] = new short[eLen];
			for(int k = 0; k < eLen ; k++){
				byte[] eCodeID = new byte[2];
				in.readFully(eCodeID);
					eCode[k] = byteToShort(eCodeID);//精灵事件ID
			}

				//load event
			MGEventInfo mei[] =new MGEventInfo[eLen];
                    Vector child = new Vector();
            for(int k=0;k<eLen;k++){
                mei[k]= MGEventInfo.getEventInfo(eCode[k],new DataInputStream(this.getClass().getResourceAsStream(MGConfig.packageName+"event/event_"+eCode[k]+ ".dat")));
                child.addElement(mei[k]);
            }
		    tmpMG.events=child;



							// A non-zero `keepSelfState` indexes `deadState`; the value found
							// there decides below whether a saved state is restored.
							in.readFully(spid);
                    byte isReborn = 0;
							tmpMG.keepSelfState=byteToShort(spid);
                if(tmpMG.keepSelfState!=0){
                    isReborn = MGCanvas.deadState[tmpMG.keepSelfState];
                }
	// The skip check comes after the whole record has been read, so `continue` keeps the stream
	// aligned. A finished kill mission means the sprite is disposed and never added.
	if(MGCanvas.allMission[npc_killID] != 0) {
                tmpMG.dispose();
         continue;
      }
     // The properties are applied after `initSprite`. When a saved state other than 100 exists,
     // the route is replaced by that single state. For example, `deadState[12]` = 3 gives
     // `moveRule` {3} and an immediate `changeState(3, true)`.
     tmpMG.initSprite((short)upNpc_beginWay);
                    tmpMG.parseProperty(pty);
                    //判断精灵状态
                    if(tmpMG.keepSelfState!=0&&isReborn!=100){
                        tmpMG.moveRule = new byte[]{isReborn};
                        tmpMG.changeState(isReborn, true);
                    }
				// The sprite goes only into `allSprite`; `runLogic` puts it into a layer the first
				// frame its `visible` turns true.
				addToAllSprite(tmpMG);
				tmpMG.runNextMoveRule(false);
        // Per-sprite subclass hook, called after the sprite is in the master list.
        loadMap(npc_type,tmpMG);
                              }

            // Previous positions are set only after all sprites are placed, so every sprite starts
            // with zero movement.
            for(int i = 0; i < allSprite.size(); i ++){//每个精灵
                                MGSprite sp=(MGSprite)allSprite.elementAt(i);
                                sp.setOldXY(sp.X, sp.Y);
                            }
         loadCount = 100;
			in.close();
		}

		catch (Exception e){

                    e.printStackTrace();
                    try {
                        in.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
	}
        /**
         * Type 100 always returns the shared player, hidden until a caller shows it. Every other
         * type is built by the subclass's `initSprite`, which receives the direction as
         * `keepState`.
         */
        public MGSprite createSprite(int type,short keepState)
	{
MGSprite tmp=null;

		switch(type)
		{

		case 100 : //主角只允许有一个
          tmp=ps;
            tmp.visible =false;
		break;
		default :
                                    tmp =initSprite(type,keepState);
                            break;
		}

        return tmp;
	}
public abstract void loadMap(int type,MGSprite sp);
public abstract MGSprite initSprite(int type,short keepState);


	/**
	 * True only when the flag is exactly 1; the ID indexes the 250-entry array.
	 */
	final boolean checkMissionIsOver(short eventID)
	{
		return MGCanvas.allMission[eventID]== 1? true:false;
	}



	/**
	 * 脚本方法
	 * player npc 设置剧情精灵
	 * @param pData string 属性
	 * @param type 精灵类型
	 * @param dir 精灵朝向
	 * @param x ,y 精灵坐标
	 * @param showType 精灵出现位置
	 * @param pMoveScreenType 精灵是否移动地图
	 * @param tmpRule 临时移动规则
	 * @param moveRule 移动规则
	 * @param alwayShow 精灵是否常驻
	 * @param event 精灵事件
	 * @param deadEvent int 精灵死亡事件
	 * @param sId 精灵状态ID（死亡任务）
	 * @param id 精灵ID
	 * @param isNpc 为true时使用已存在的精灵
	 */
	final void setAndShowPlayer(String pData, int type,int dir,int x,int y,int showType
								,int pMoveScreenType,  byte[] tmpRule, byte[] moveRule, int alwayShow,String[] event,
								short deadEvent,short sId,int id,boolean isNpc)
	{
            	// With `isNpc` set, the method reuses an existing sprite found by ID, or the
            	// player for type 100. If no sprite has that ID, `tmpMG` stays null and the first
            	// use throws, which is caught and printed. Otherwise a new sprite is created, and
            	// only new non-player sprites get `initSprite`.
            	MGSprite tmpMG = null;
		try{

			if(isNpc)
			{
				if(type!=100)
				{
					//按ID查找已存在的精灵
					for(int i=0;i<allSprite.size();i++)
					{
						MGSprite ms=(MGSprite)allSprite.elementAt(i);
						if(ms.id==id)
						{
							tmpMG=ms;
							break;
						}
					}
				}
				else
				{
					tmpMG=ps;
				}
			}
			else
			{
                tmpMG=createSprite(type,(short)dir);
                if(type!=100)
                tmpMG.initSprite((short)dir);
			}


                            // The ID is overwritten even for reused sprites, so passing a
                            // different `id` with `isNpc` renames nothing else but this field.
                            tmpMG.parseProperty(pData);
                            tmpMG.id = (short) id;
			// An empty first entry leaves the sprite's events unchanged. Otherwise empty entries
			// are skipped, events whose mission is finished are dropped, and a non-numeric ID
			// throws and ends the setup at this point.
			if(!event[0].equals("")){
				MGEventInfo[] en=null;
                Vector vc = new Vector();

			for(int i=0;i<event.length;i++)
			{
				if(!event[i].equals("")){

					en=new MGEventInfo[event.length];
					en[i]=MGEventInfo.getEventInfo(Short.parseShort(event[i]),new DataInputStream(this.getClass().getResourceAsStream(MGConfig.packageName+"event/event_"+Short.parseShort(event[i])+".dat")));
                                        if(!checkMissionIsOver(en[i].getEventId())) vc.addElement(en[i]);
				}
			}
                        tmpMG.events=vc;

			}


			// A zero death-event ID keeps the sprite's previous death event.
			if(deadEvent!=0)
			{
                tmpMG.deadEvent=MGEventInfo.getEventInfo(deadEvent,new DataInputStream(this.getClass().getResourceAsStream(MGConfig.packageName+"event/event_"+deadEvent+".dat")));
			}


			tmpMG.keepSelfState=sId;


			if(pMoveScreenType==0)
			{
				tmpMG.moveScreen=false;
			}
			else tmpMG.moveScreen=true;


			if(alwayShow==1){
				tmpMG.alwayShow=true;
			}
			// Values 1 to 4 place the sprite just outside the top, bottom, left or right screen
			// edge and mark it as always shown and screen-crossing. For example, value 3 with
			// `gmap.X` = 320 and a width of 32 gives x = 288. Other values keep the given
			// coordinates.
			switch(showType)
			{
				case 1:  //上
				tmpMG.alwayShow=true;
				tmpMG.isCrossScreen=true;
				y = (int)gmap.Y - 10;
				break;
				case 2:  //下
				tmpMG.alwayShow=true;
				tmpMG.isCrossScreen=true;
				y= (int)gmap.Y+MGConfig.SH+tmpMG.height;
				break;
				case 3:  //左
				tmpMG.alwayShow=true;
				tmpMG.isCrossScreen=true;
				x= (int)gmap.X-tmpMG.width;
				break;
				case 4:  //右
				tmpMG.alwayShow=true;
				tmpMG.isCrossScreen=true;
				x = (int)gmap.X+MGConfig.SW;
				break;
			}

                        tmpMG.type = type;
                        // Coordinates are applied only to newly created sprites; reused sprites
                        // keep their current position.
                        if(!isNpc){
			tmpMG.X=x;
			tmpMG.Y=y;
                        }
                        // When a temporary rule is given it runs first; otherwise the normal route
                        // starts at once.
                        if(tmpRule != null){
			tmpMG.setRunTempRule(tmpRule);
                        }
                        tmpMG.moveRule = moveRule;
                        if(tmpMG.isRunTemRule)
                                tmpMG.runNextTempRule();
                        else
                        tmpMG.runNextMoveRule(false);
                        // Only new sprites are added. When `showType` > 0 they are made visible
                        // and put straight into the middle layer, since `runLogic` would not see a
                        // false-to-true change for them.
                        if(!isNpc){
                                     addToAllSprite(tmpMG);
                                     if(type != 100)
                                     loadMap(tmpMG.type, tmpMG);

                                     if(showType > 0){
                                         tmpMG.visible = true;
                                         addSpriteFromScreen(tmpMG);
                                     }

}


} catch (Exception e) {
                e.printStackTrace();
		}

}
/**
 * Appends without checking for duplicates; the same sprite added twice runs twice per frame.
 */
public void addToAllSprite(MGSprite sp){
        allSprite.addElement(sp);
    }

	/**
	 * Uses the tile from the previous frame's `defX`/`defY` and starts only the first unfinished
	 * event on that tile; it does not check whether the mission is open.
	 */
	final void procMapEvent()
	{
		MGEventOfMap select = null;
		for(int i =0 ; i < allEventOfMap.size();i++){
			MGEventOfMap tmp = (MGEventOfMap)allEventOfMap.elementAt(i);
			if(tmp.X == defX / gmap.tildeSize
			   && tmp.Y == defY / gmap.tildeSize
			   && !checkMissionIsOver(tmp.info.getEventId())) {
			   	select = tmp;
			   	break;

			}
		}
		if(select == null) return;
		System.out.println("start map event.........");
		   	MGCanvas.startEvent(select.info);
	}

	/**
	 * Enters `LOADING`, then takes the first exit on the player's tile and sets the target map and
	 * spawn tile. It does not compare direction, which `checkIsChange` already did. It then starts
	 * the thread that runs `changeMap`.
	 */
	final void processChangeMap()
	{
loadCount = 0;

changeGameState(LOADING);
ps.releasKey();
for(int i =0; i < allExit.size();i++){
	MGExitInfo mExit = (MGExitInfo)allExit.elementAt(i);
	if(mExit.getInX() == defX / gmap.tildeSize
	   && mExit.getInY() == defY / gmap.tildeSize){
	   	mapID = mExit.getMapID();
		nextWay = mExit.getWay();
		defX =(short) mExit.getOutX();
		defY =(short)mExit.getOutY();

		break;
	}
}
			threadState = CHANGEMAP;
			Thread t = new Thread(this);
			t.start();

	}

	/*
	 * 检测是否触发事件
	 */
	final boolean checkIsEvent(int defX,int defY,int orientation)
	{
		for(int i =0 ; i < allEventOfMap.size();i++){
			MGEventOfMap tmp = (MGEventOfMap)allEventOfMap.elementAt(i);
                        if(tmp.X == defX / gmap.tildeSize
			   && tmp.Y == defY / gmap.tildeSize
			   && !checkMissionIsOver(tmp.info.getEventId())
                           && MGCanvas.checkMissioinIsOpen(tmp.info)) {
			   hasEvent = true;
			   return true;
			}
			}
			return false;
	}
	/*
	 * 检测是否触发出口
	 */
	final boolean checkIsChange(int defX,int defY,int orientation)
	{
		for(int i =0 ; i < allExit.size();i++){
			MGExitInfo tmp = (MGExitInfo)allExit.elementAt(i);
			if(tmp.getInX() == defX / gmap.tildeSize
			   && tmp.getInY() == defY / gmap.tildeSize
			   && tmp.getSway() == orientation
			   ) return true;
			}
			return false;
	}


	public void runLogic()
	 {
           try {


            // Pending triggers from the previous frame are handled first and end the frame, so
            // nothing else runs during the frame that starts an event or map change.
            if(isEvent ){
                    isEvent = false;
                    ps.releasKey();
			procMapEvent();
                    return;
            }
	   if(isChange){
                   isChange = false;
                   processChangeMap();
                   return;
           }
	    defX = (short)ps.getCenterCollX(0);
	   defY = (short)ps.getCenterCollY(0);

            //人物方向4~7对应出口方向1~4
            byte nextDef = ps.way;
            switch (nextDef) {
              case 4:
                  // An event on the tile takes priority over an exit; an exit is checked only when
                  // no event has been flagged yet.
                  if(checkIsEvent(defX, defY, 1)){
                          isEvent = true;
                  }
                  else if(!hasEvent && checkIsChange(defX, defY, 1)) isChange = true;
                  break;
              case 5:
                  if(checkIsEvent(defX,defY,2)){
                          isEvent = true;

                  }
                  else if(!hasEvent && checkIsChange(defX,defY,2)) isChange = true;
                  break;
              case 6:
                  if(checkIsEvent(defX,defY,3)){
                          isEvent = true;

                  }
                  else if(!hasEvent && checkIsChange(defX,defY,3)) isChange = true;
                  break;
              case 7:
                  if(checkIsEvent(defX,defY,4)){
                          isEvent = true;

                  }
                  else if(!hasEvent && checkIsChange(defX,defY,4)) isChange = true;
                  break;
            }
	   
		if(gmap==null) System.out.println("gmap is null");

                                // After each sprite's `Run`, a visibility change moves it into or
                                // out of a layer: the forest layer if `isSort` is 1, else the
                                // bottom layer if `eveyBottom` is 1, else the middle layer. Any
                                // change forces a re-sort.
                                for(int i=0; i<allSprite.size(); i++){
                                MGSprite ms = (MGSprite)allSprite.elementAt(i);
				boolean visable = ms.visible;
                            ms.Run();
                            if(ms.moveScreen) gmap.Run(ms);

                            if(ms.visible && !visable){

                                if(ms.isSort==1)
                                            addSpriteToForest(ms);
                                else
                                     if(ms.eveyBottom==1) addSpriteToButtom(ms);
                                     else
                                sprite.addElement(ms);
                                orderTime = 100;
                                }
                            if( visable && !ms.visible){
                                
                                if(ms.isSort==1)
                                                forestSprite.removeElement(ms);
                                    else
                                       if(ms.eveyBottom==1) bottomSprite.removeElement(ms);
                                       else
                                    sprite.removeElement(ms);
                                orderTime = 100;
                            }
                            }



            //按Y坐标排序屏幕内精灵
            if(++orderTime >= 6){
                orderTime = 0;
                for(int i = 0; i < sprite.size(); i++){
                    MGSprite  ms1 = (MGSprite)sprite.elementAt(i);
                    for(int j = i + 1; j < sprite.size();j++){
                        MGSprite  ms2 = (MGSprite)sprite.elementAt(j);
                        if(ms1.Y > ms2.Y){
                            sprite.setElementAt(ms2,i);
                            sprite.setElementAt(ms1,j);
                            ms1 = ms2;
                        }
                    }

                }
            }
            // The subclass logic hook runs last. Any exception in this frame is swallowed without
            // output.
            runLogic2();
           } catch (Exception e) {
               
           }
	}

        public void Run(){
            // Any state other than `RUNLOGIC`, including loading, hands the frame to the subclass.
            if(state == RUNLOGIC)
            runLogic();
            else runState();
        }
/**
	 * 绘制图像
	 */
	public void Paint(Graphics g)
	{
            // Logic screens draw the world, with UI only when the canvas is in `NOR`. The two
            // transition states fill the screen with black or white. All other states are drawn by
            // the subclass.
            switch (state) {
              case RUNLOGIC:
                  drawLogic(g);
                  if(MGCanvas.state == MGCanvas.NOR)
                drawUI(g);
                  break;
              case BLACKSCEEN:
                  MGPaintEngin.rushScreen(0,g);
                  break;
              case WITHERSCREEN:
                  MGPaintEngin.rushScreen(0xffffff,g);
                  break;
              default:
                drawState(g);
            }


	}

    public abstract void drawUI(Graphics pg);

    public static void addSpriteToForest(MGSprite mh)
	{
	// The flag is set so that `runLogic` later removes the sprite from this same layer when it
	// becomes invisible.
	mh.isSort=1;
        forestSprite.addElement(mh);
	}

	public static void addSpriteToButtom(MGSprite mh)
	{
	mh.eveyBottom=1;
        bottomSprite.addElement(mh);
	}

    /**
     * Draw order is map, bottom layer, middle layer, `drawAfterSprite`, forest layer, then
     * `drawInLast`. The sprite the player is colliding with is drawn with the flag true.
     */
    public void drawLogic(Graphics pg){
        gmap.drawMap(pg);

 			MGSprite sp2=null;

 			for(int j=0;j<bottomSprite.size();j++)
                            {
				sp2=(MGSprite)bottomSprite.elementAt(j);
                             if(ps.collitionNpc!=null&&sp2.equals(ps.collitionNpc)){//collition
				sp2.drawSprite(pg,true);
			}
			else
			{
			sp2.drawSprite(pg,false);
			}
                    }
                for(int j=0;j<sprite.size();j++)
                            {
				sp2=(MGSprite)sprite.elementAt(j);
				if(ps.collitionNpc!=null&&sp2.equals(ps.collitionNpc)){//collition
				sp2.drawSprite(pg,true);
			}
			else
			{
			sp2.drawSprite(pg,false);
			}
                    }

                drawAfterSprite(pg);
        for(int j=0;j<forestSprite.size();j++)
                            {
				sp2=(MGSprite)forestSprite.elementAt(j);
				if(ps.collitionNpc!=null&&sp2.equals(ps.collitionNpc)){//collition
				sp2.drawSprite(pg,true);
			}
			else
			{
			sp2.drawSprite(pg,false);
			}
                    }
        drawInLast(pg);

    }

        public abstract void drawAfterSprite(Graphics g);
    public abstract void drawInLast(Graphics pg);


    public abstract void  changeState(int nextState);

    /**
     * The player receives keys only in `RUNLOGIC`, but the subclass handler is always called.
     */
    public void procKey(int keyCode){
if(state == RUNLOGIC)
        ps.KeyPressed(keyCode);
    KeyPressed(keyCode);
}
        /**
         * Maps numeric keys 2, 8, 4, 6 and 5 to up, down, left, right and fire; any other code is
         * returned unchanged.
         */
        public static int changeKey(int keycode){
            if(keycode == MGConfig.G_KEY_NUM2)
                return MGConfig.G_UP;
            if(keycode == MGConfig.G_KEY_NUM8)
                return MGConfig.G_DOWN;
            if(keycode == MGConfig.G_KEY_NUM4)
                return MGConfig.G_LEFT;
            if(keycode == MGConfig.G_KEY_NUM6)
                return MGConfig.G_RIGHT;
            if(keycode == MGConfig.G_KEY_NUM5)
                return MGConfig.G_FIRE;
            return keycode;
        }
    public void procKeyR(int keycode){
            if(state == RUNLOGIC)
        ps.KeyReleased(keycode);
    KeyReleased(keycode);
        }
    public abstract void KeyPressed(int keyCode);
    public abstract void KeyReleased(int keyCode);

    //切换到加载状态时随机选一条提示
    private void changeGameState(int nextState){
        if(nextState == LOADING)
            tipIndex = getRandomNumber(0, tipString.length);
        changeState(nextState);
    }

 /**
  * Returns a value from `min` up to `max` - 1.
  */
 public static int getRandomNumber(int min,int max) {
	return min + (Math.abs(rnd.nextInt() ) % (max - min));
 }

    	/**
	 * 字节数组转int
	 * @param a byte[] 存储字节的数组
	 * @return	int 转换后的int数字
	 */
	public static int byteToInt2(byte[] a)
	{
	       return ((a[3]&0xff)<< 24) |
	               ((a[2]&0xff)<< 16) |
	               ((a[1]&0xff)<< 8) |
	               (a[0]&0xff);
	}

    	/**
    	 * Little-endian: {0x2C, 0x01} gives 300; values with the high bit set come out negative.
    	 */
    	public static short byteToShort(byte[] a)
	{
	return (short) ( ((a[1]&0xff)<< 8) |
	               ((a[0]&0xff)<< 0) );
	}


    /**
     * Collects each piece between separators, then adds the tail. For "a,b" with ",", the loop
     * adds "a", and the tail `substring(2)` gives "b". A string without the separator returns one
     * element, the whole string.
     */
    public static String[] split(String original, String separator) {
                Vector nodes = new Vector();
                int index = original.indexOf(separator);
                int indextemp = 0;
                while (index < original.length() && index != -1) {

                    nodes.addElement(original.substring(indextemp, index));
                    indextemp = index + separator.length();
                    index = original.indexOf(separator, index + separator.length());
                }
                nodes.addElement(original.substring(indextemp + 1 - separator.length()));
// Create split string array
                String[] result = new String[nodes.size()];
                if (nodes.size() > 0) {
                    for (index = 0; index < nodes.size(); index++) {
                        result[index] = (String) nodes.elementAt(index);
                    }
                }
                return result;
            }


   /**
    * `Calendar` months start at 0, hence the +1. Parts are not zero-padded, so single-digit months
    * and days have one digit.
    */
   public static String getCurrentDate(){
    Calendar   calendar   =   Calendar.getInstance();
    String currentDate=String.valueOf(calendar.get(Calendar.YEAR))+"-"+String.valueOf(
            calendar.get(Calendar.MONTH)+1)+"-"+String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

    return currentDate;
  }

   /**
     * 滑动屏幕事件
     * @param MotionEvent e1,MotionEvent e2
     */
    public abstract boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY);

    public abstract void PointerMove(float x, float y);
    public abstract void PointerPressed(float x, float y);
    public abstract void PointerReleased(float x, float y);
public abstract void showExit();

/**
 * `initLoadGame` is called by `loadGame` before `ps` is read; `initNewGame` is called by `newGame`
 * after the sprite lists are reset.
 */
public abstract void initLoadGame();
public abstract void initNewGame();
    public abstract void drawState(Graphics g);
    /**
     * `AddImage` is called at the start of both `newGame` and `loadGame`. `runState` takes every
     * frame outside `RUNLOGIC`, and `runLogic2` ends each logic frame.
     */
    public abstract void AddImage();
    public abstract void runState();
    public abstract void runLogic2();
}
