/*
 * Runs the game's start menu: a short logo step, the main menu whose three side images appear one
 * after another, a level-selection panel that drops in with a bounce and slides away again, and
 * the about and get screens. It also loads and saves the player's progress in a record store. Run
 * advances a per-frame state machine held in state, Paint draws whatever state is current, and the
 * key, pointer and scroll handlers send input only to the buttons of that state. Buttons built
 * here receive this object and call back into it through methods such as startGame,
 * backMenuChoose, toAbout and exit. The constructor reads the saved record before it builds the
 * level buttons, because dsWorld.levs decides whether each level gets a map button or a lock
 * button. Progress is shared through static fields and dsWorld arrays, and saveRms writes them
 * back into the record that testAndCreateRms2 reads or creates.
 */
package com.welbelix.games.egg;

import MG.Engin.J2ME.ImageBotton;
import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGConfig;
import MG.Engin.J2ME.MGPaintEngin;
import MG.Engin.J2ME.MGTouchBotton;
import MG.Engin.J2ME.PlaySound;
import MG.Engin.J2ME.PointF;

import android.view.MotionEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * 总菜单
 */
public class GameStart {

	/**
	 * Starting state used when the sound player is first created; Run leaves it on the first tick.
	 * The other constants below are the values state can take, and some are also passed to buttons
	 * as the event they report.
	 */
	public static final int LOGO = 19;
	/**
	 * 选择界面 */
	public static final int CHOOSE = 0;
	/**
	 * 设置组件 */
	private static final int SETUP = 1;
	/**
	 * 帮助组
	 */
	private static final int HELP = 2;
	/**
	 * 关于
	 */
	private static final int ABOUT = 3;
	/**
	 * 退出
	 */
	private static final int EXIT = 4;
	/**
	 * 存储读取记录
	 */
	private static final int SAVELOAD = 5;
	/**
	 * 准备开始游戏
	 */
	public static final int READYLEV = 6;
	/**
	 * 关卡列表
	 */
	public static final int CHOOSELEV = 7;
	
	/**
	 * Slide-out of the level panel back to the main menu; also the event id given to the cancel
	 * button on the tip overlay.
	 */
	public static final int BACKCHOOSE = 8;
	
	/**
	 * Screen driven by the GetEgg helper in get. The 480 and 960 layouts pass the literal 20,
	 * equal to GET, to MGTouchBotton where the smaller layouts pass READYCHOOSE.
	 */
	public static final int GET = 20;
	
	/**
	 * READYCHOOSE, READYCHOOSE1 and READYCHOOSE2 each wait 10 Run ticks and then reveal one more
	 * of the three side images, so the full menu appears 30 ticks after the logo.
	 */
	public static final int READYCHOOSE = 15;
	private static final int READYCHOOSE1 = 16;
	private static final int READYCHOOSE2 = 17;
	/**
	 * Level panel with the tip image on top. Run has no case for it, so it changes only through
	 * the cancel button, which is the only control that gets presses.
	 */
	public static final int SHOWTIP = 18;
	/**
	 * Paint draws nothing in this state.
	 */
	public static final int WAITBUYGAME = 50;
	/**
	 * Set by exit(); the next Run turns it straight back into CHOOSE.
	 */
	private static final int READYEXIT = 10;
	private static final int READYLEV1 = 11;
	private static final int READYLEV2 = 12;
	private static final int READYLEV3 = 13;
	private static final int READYLEV4 = 14;

	
	private int maxLev = 4;
	/**
	 * Index of the selected level, used for dsWorld.levs and dsWorld.levScore. In CHOOSELEV it is
	 * copied from the touch list on every tick.
	 */
	public int lev;
	
	/**
	 * Current screen; Run, Paint and every input handler switch on it, and unknown values such as
	 * 999 fall to their default branches.
	 */
	public int state;
	
	private boolean isLeft;
	private int maxChoose = 5;
	private boolean isPress;
	
	/**
	 * Once true, Run returns at once and the menu stops advancing; set by toGames and by
	 * confirming a bought, unlocked level with a key.
	 */
	public boolean isBack;
	private GameHelp gh;
	private GameAbout ga;
	
	private  int bgImage;
	private int logoImage;
	private	 int bgImage2;
	private int tipImage;
	private int bgImage3;
	private int bgImage4;
	private int topImage;
	private int numImage;
	private int arrow1;
	private int arrow2;
	
	private int addX;
	private int totalX;
	/**
	 * Which arrow key is held in CHOOSE: 1 for left, 2 for right, 0 after release.
	 */
	private int showArrow2 = 0;
	
	
	/**
	 * Three side images of the main menu, revealed one at a time; each entry of chooseShow gates
	 * drawing of the same index in chooseImage at choosePosition.
	 */
	private int[] chooseImage = new int[3];
	private boolean[] chooseShow = new boolean[3];
	private PointF[] choosePosition = new PointF[3];
	private MGTouchBotton tb;
	public int choose;
	private ImageBotton[]	menuBotton;
	private ImageBotton[]	chooseLevBotton;
	private ImageBotton cancel;
	private GetEgg get;

	/**
	 * Name of the record store holding the progress record, always record id 1.
	 */
	private static final String rmsName = "gsd7";

	/**
	 * Top edge of the level panel image bgImage4; the panel animations move it and Paint draws the
	 * panel, top bar, score and list relative to it.
	 */
	private int bgY;
	private int time;
	private int bgSpeed;

	private GameSet gs;
	/**
	 * Date string read from the record and written back unchanged; testAndCreateRms2 compares it
	 * with dsWorld.getCurrentDate().
	 */
	private static String date = "";
	/**
	 * This field, isBuy, cancleBuy, saveEvent and saveLev are persisted in the record in a fixed
	 * order, so adding or reordering fields must be done in the reader and in both writers
	 * together.
	 */
	public static boolean needTip;
	private dsWorld world;
	public static boolean isBuy;
	public static boolean cancleBuy;
	
	/**
	 * -1 when nothing has been saved; on a LOGO start saveLev -1 becomes level 0.
	 */
	public static int saveEvent = -1;
	public static int saveLev = -1;
	/**
	 * Ticks spent in LOGO; with the threshold of 1 the logo state lasts a single Run call.
	 */
	private int logoTime;
	/**
	 * Stays 0 for the 240 and 320 layouts.
	 */
	private int topBarLift = 0;
	
	/**
	 * Builds images and buttons for the layout chosen by MGConfig.type. An exception inside the
	 * main try is only printed, and the music or logo step after it still runs.
	 */
	public GameStart(dsWorld world,int state,int lev){
		try {
			System.out.println(dsWorld.getCurrentDate());
			this.world = world;
			
			// Must run before the level buttons below, since it fills dsWorld.levs and
			// dsWorld.levScore from storage or resets them.
			testAndCreateRms2();
			this.state = state;
			this.lev = lev;
			
			// A LOGO start ignores the lev argument and resumes the saved level, using 0 when
			// saveLev is still -1.
			if(this.state ==LOGO){
				this.lev = saveLev;
				if(this.lev == -1){
					this.lev = 0;
				}
			}
			
			
			// The 960 layout uses the bg11 and bg22 backgrounds; the others use bg1 and bg2.
			if(MGConfig.type == 960){
				bgImage = MGPaintEngin.addImageToSource("bg11");
				bgImage2 = MGPaintEngin.addImageToSource("bg22");
			}else{
				bgImage = MGPaintEngin.addImageToSource("bg1");
				bgImage2 = MGPaintEngin.addImageToSource("bg2");
			}
			
			tipImage = MGPaintEngin.addImageToSource("tip");
			bgImage3 = MGPaintEngin.addImageToSource("bg3");
			bgImage4 = MGPaintEngin.addImageToSource("bg4");
			topImage = MGPaintEngin.addImageToSource("top");
			numImage = MGPaintEngin.addImageToSource("num3");
			chooseImage = new int[3];
			menuBotton = new ImageBotton[5];	
			chooseLevBotton = new ImageBotton[3];
			// Placed so it sits 20 pixels inside the right edge of the centred tip image and 20
			// pixels above mid-screen, which is where Paint draws the tip's top edge.
			cancel = new StartBotton("c", 185, -15, false, 1, new int[]{0,0}, BACKCHOOSE, this);
			cancel.setPosition((MGConfig.SW - MGPaintEngin.getImageFromSource(tipImage).getWidth())/2+MGPaintEngin.getImageFromSource(tipImage).getWidth()-20, MGConfig.SH/2-20);
			// Loads choose1, choose2 and choose3 into indexes 0 to 2.
			for(int i = 1;i<4;i++){
				chooseImage[i-1]=MGPaintEngin.addImageToSource("choose"+i);
				System.out.println("chose id = "+chooseImage[i-1]);
			}
			
			// Buttons exist only for types 240, 320, 480 and 960; each branch repeats the same
			// structure with its own coordinates.
			if(MGConfig.type == 240){
				menuBotton[0]=new StartBotton("startfont", 75, 250, false, 2, new int[]{0,0,1,1,1,0}, 0, this);
				menuBotton[1]=new StartBotton("aboutfont", 5, 175, false, 2, new int[]{0,0,1,1,1,0}, 1, this);
				menuBotton[2]=new StartBotton("exitfont", 145, 220, false, 2, new int[]{0,0,1,1,1,0}, 2, this);
				menuBotton[3]=new StartBotton("music", 0, 276, false, 2, new int[]{0}, 3, this);
				menuBotton[3].setPosition(0, MGConfig.SH-menuBotton[3].getH());
				menuBotton[4]=new StartBotton("sound", 200, 276, false, 2, new int[]{0}, 4, this);
				menuBotton[4].setPosition(MGConfig.SW-menuBotton[4].getW(), MGConfig.SH-menuBotton[4].getH());
				choosePosition[0] = new PointF(10,190);
				choosePosition[1] = new PointF(80,250);
				choosePosition[2] = new PointF(160,220);
				chooseLevBotton[0]=new StartBotton("music", 0, 276, false, 2, new int[]{0}, 3, this);
				chooseLevBotton[0].setPosition(0, MGConfig.SH-chooseLevBotton[0].getH());
				chooseLevBotton[1]=new StartBotton("sound", 200, 276, false, 2, new int[]{0}, 4, this);
				chooseLevBotton[1].setPosition(MGConfig.SW-chooseLevBotton[1].getW(), MGConfig.SH-chooseLevBotton[1].getH());
				chooseLevBotton[2]=new StartBotton("b1", 200, 280, false, 1, new int[]{0}, 5, this);
				chooseLevBotton[2].setPosition((MGConfig.SW-chooseLevBotton[2].getW())/2, 0);
				StartBotton[] bottons = new StartBotton[5];
				// The five level buttons form one row. Button k is placed k widths of button 0 to
				// the right of a centred button 0; for example, with SW 320 and width 200 the x
				// positions are 60, 260, 460, 660 and 860, so the later ones start off screen
				// until the list scrolls. Unlocked levels report READYLEV; locked ones report
				// CHOOSELEV.
				bottons[0] = new StartBotton("map1", 20, 20, false, 3, new int[]{1,1,0,0,0,1,1,1,2,2,2,1,1}, READYLEV, this);//0
				bottons[0].setPosition((MGConfig.SW-bottons[0].getW())/2,(MGPaintEngin.getImageFromSource(bgImage4).getHeight()-bottons[0].getH())/2+10);
				// Level 0 always gets a map button; levels 1 to 4 get a lock button while their
				// dsWorld.levs entry is false.
				if(dsWorld.levs[1]){
					bottons[1] = new StartBotton("map2", 20, 20, false, 3, new int[]{1,1,0,0,0,1,1,1,2,2,2,1,1}, READYLEV, this);//1
				}else{
					bottons[1] = new StartBotton("lock2", 20, 20, false, 3, new int[]{2,0,0,0,1,1,1,2,2}, CHOOSELEV, this);//1
				}
				bottons[1].setPosition((MGConfig.SW-bottons[0].getW())/2+bottons[0].getW(),(MGPaintEngin.getImageFromSource(bgImage4).getHeight()-bottons[1].getH())/2+10);
				if(dsWorld.levs[2]){
					bottons[2] = new StartBotton("map3", 20, 20, false, 3, new int[]{1,1,0,0,0,1,1,1,2,2,2,1,1}, READYLEV, this);//2
				}else{
					bottons[2] = new StartBotton("lock3", 20, 20, false, 3, new int[]{2,0,0,0,1,1,1,2,2}, CHOOSELEV, this);//2
				}
				bottons[2].setPosition((MGConfig.SW-bottons[0].getW())/2+bottons[0].getW()*2,(MGPaintEngin.getImageFromSource(bgImage4).getHeight()-bottons[2].getH())/2+10);
				if(dsWorld.levs[3]){
					bottons[3] = new StartBotton("map4", 20, 20, false, 3, new int[]{1,1,0,0,0,1,1,1,2,2,2,1,1}, READYLEV, this);
				}else{
					bottons[3] = new StartBotton("lock4", 20, 20, false, 3, new int[]{2,0,0,0,1,1,1,2,2}, CHOOSELEV, this);
				}
				bottons[3].setPosition((MGConfig.SW-bottons[0].getW())/2+bottons[0].getW()*3,(MGPaintEngin.getImageFromSource(bgImage4).getHeight()-bottons[3].getH())/2+10);
				if(dsWorld.levs[4]){
					bottons[4] = new StartBotton("map5", 20, 20, false, 3, new int[]{1,1,0,0,0,1,1,1,2,2,2,1,1}, READYLEV, this);
				}else{
					bottons[4] = new StartBotton("lock5", 20, 20, false, 3, new int[]{2,0,0,0,1,1,1,2,2}, CHOOSELEV, this);
				}
				bottons[4].setPosition((MGConfig.SW-bottons[0].getW())/2+bottons[0].getW()*4,(MGPaintEngin.getImageFromSource(bgImage4).getHeight()-bottons[3].getH())/2+10);
				// The list starts on the current lev.
				tb = new MGTouchBotton(bottons , this, READYCHOOSE,this.lev);
			}else if(MGConfig.type ==320)
			{
				menuBotton[0]=new StartBotton("startfont", 135, 380, false, 2, new int[]{0,0,1,1,1,0}, 0, this);
				menuBotton[1]=new StartBotton("aboutfont", 15, 330, false, 2, new int[]{0,0,1,1,1,0,0,0}, 1, this);
				menuBotton[2]=new StartBotton("exitfont", 200, 310, false, 2, new int[]{0,0,1,1,1,0,0,0,0}, 2, this);
				menuBotton[3]=new StartBotton("music", 0, 430, false, 2, new int[]{0}, 3, this);
				menuBotton[3].setPosition(0, MGConfig.SH-menuBotton[3].getH());
				menuBotton[4]=new StartBotton("sound", 276, 430, false, 2, new int[]{0}, 4, this);
				menuBotton[4].setPosition(MGConfig.SW-menuBotton[4].getW(), MGConfig.SH-menuBotton[4].getH());
				choosePosition[0] = new PointF(20,340);
				choosePosition[1] = new PointF(120,370);
				choosePosition[2] = new PointF(200,310);
				chooseLevBotton[0]=new StartBotton("music", 0, 430, false, 2, new int[]{0}, 3, 
						this);
				chooseLevBotton[0].setPosition(0, MGConfig.SH-chooseLevBotton[0].getH());
				chooseLevBotton[1]=new StartBotton("sound", 276, 430, false, 2, new int[]{0}, 4, this);
				chooseLevBotton[1].setPosition(MGConfig.SW-chooseLevBotton[1].getW(), MGConfig.SH-chooseLevBotton[1].getH());
				chooseLevBotton[2]=new StartBotton("b1", 185, -30, false, 1, new int[]{0}, 5, this);
				chooseLevBotton[2].setPosition((MGConfig.SW-chooseLevBotton[2].getW())/2, 0);
				StartBotton[] bottons = new StartBotton[5];
				bottons[0] = new StartBotton("map1", 20, 20, false, 3, new int[]{1,1,0,0,0,1,1,1,2,2,2,1,1}, READYLEV, this);//0
				bottons[0].setPosition((MGConfig.SW-bottons[0].getW())/2,(MGPaintEngin.getImageFromSource(bgImage4).getHeight()-bottons[0].getH())/2+30);
				if(dsWorld.levs[1]){
					bottons[1] = new StartBotton("map2", 20, 20, false, 3, new int[]{1,1,0,0,0,1,1,1,2,2,2,1,1}, READYLEV, this);//1
				}else{
					bottons[1] = new StartBotton("lock2", 20, 20, false, 3, new int[]{2,0,0,0,1,1,1,2,2}, CHOOSELEV, this);//1
				}
				bottons[1].setPosition((MGConfig.SW-bottons[0].getW())/2+bottons[0].getW(),(MGPaintEngin.getImageFromSource(bgImage4).getHeight()-bottons[1].getH())/2+30);
				if(dsWorld.levs[2]){
					bottons[2] = new StartBotton("map3", 20, 20, false, 3, new int[]{1,1,0,0,0,1,1,1,2,2,2,1,1}, READYLEV, this);//2
				}else{
					bottons[2] = new StartBotton("lock3", 20, 20, false, 3, new int[]{2,0,0,0,1,1,1,2,2}, CHOOSELEV, this);//2
				}
				bottons[2].setPosition((MGConfig.SW-bottons[0].getW())/2+bottons[0].getW()*2,(MGPaintEngin.getImageFromSource(bgImage4).getHeight()-bottons[2].getH())/2+30);
				if(dsWorld.levs[3]){
					bottons[3] = new StartBotton("map4", 20, 20, false, 3, new int[]{1,1,0,0,0,1,1,1,2,2,2,1,1}, READYLEV, this);
				}else{
					bottons[3] = new StartBotton("lock4", 20, 20, false, 3, new int[]{2,0,0,0,1,1,1,2,2}, CHOOSELEV, this);
				}
				bottons[3].setPosition((MGConfig.SW-bottons[0].getW())/2+bottons[0].getW()*3,(MGPaintEngin.getImageFromSource(bgImage4).getHeight()-bottons[3].getH())/2+30);
				if(dsWorld.levs[4]){
					bottons[4] = new StartBotton("map5", 20, 20, false, 3, new int[]{1,1,0,0,0,1,1,1,2,2,2,1,1}, READYLEV, this);
				}else{
					bottons[4] = new StartBotton("lock5", 20, 20, false, 3, new int[]{2,0,0,0,1,1,1,2,2}, CHOOSELEV, this);
				}
				bottons[4].setPosition((MGConfig.SW-bottons[0].getW())/2+bottons[0].getW()*4,(MGPaintEngin.getImageFromSource(bgImage4).getHeight()-bottons[3].getH())/2+30);
				tb = new MGTouchBotton(bottons , this, READYCHOOSE,this.lev);
			}else if(MGConfig.type ==480)
			{
				// topBarLift moves the top bar and score up by 10 pixels in Paint for the larger layouts.
				topBarLift = 10;
				menuBotton[0]=new StartBotton("startfont", 180, 640, false, 2, new int[]{0,0,1,1,1,0,0}, 0, this);
				menuBotton[1]=new StartBotton("", 15, 580, false, 2, new int[]{0,0,1,1,1,0,0}, -1, this);
				menuBotton[2]=new StartBotton("", 300, 570, false, 2, new int[]{0,0,1,1,1,0,0}, -1, this);
				menuBotton[3]=new StartBotton("music", 0, 750, false, 2, new int[]{0}, 3, this);
				menuBotton[3].setPosition(0, MGConfig.SH-menuBotton[3].getH());
				menuBotton[4]=new StartBotton("sound", 436, 750, false, 2, new int[]{0}, 4, this);
				choosePosition[0] = new PointF(20,600);
				choosePosition[1] = new PointF(170,630);
				choosePosition[2] = new PointF(300,560);
				chooseLevBotton[0]=new StartBotton("music", 0, 750, false, 2, new int[]{0}, 3, 
						this);
				chooseLevBotton[0].setPosition(0, MGConfig.SH-chooseLevBotton[0].getH());
				chooseLevBotton[1]=new StartBotton("sound", 436, 750, false, 2, new int[]{0}, 4, this);
				chooseLevBotton[1].setPosition(MGConfig.SW-chooseLevBotton[1].getW(), MGConfig.SH-chooseLevBotton[1].getH());
				chooseLevBotton[2]=new StartBotton("b1", 185, -15, false, 1, new int[]{0}, 5, this);
				chooseLevBotton[2].setPosition((MGConfig.SW-chooseLevBotton[2].getW())/2, 0);
				StartBotton[] bottons = new StartBotton[5];
				bottons[0] = new StartBotton("map1", 20, 50, false, 3, new int[]{1,1,0,0,0,1,1,1,2,2,2,1,1}, READYLEV, this);//0
				bottons[0].setPosition((MGConfig.SW-bottons[0].getW())/2,130);
				if(dsWorld.levs[1]){
					bottons[1] = new StartBotton("map2", 20, 50, false, 3, new int[]{1,1,0,0,0,1,1,1,2,2,2,1,1}, READYLEV, this);//1
					bottons[1].setPosition((MGConfig.SW-bottons[0].getW())/2+bottons[0].getW(),130);
				}else{
					bottons[1] = new StartBotton("lock2", 20, 50, false, 3, new int[]{2,0,0,0,1,1,1,2,2}, CHOOSELEV, this);//1
					bottons[1].setPosition((MGConfig.SW-bottons[0].getW())/2+bottons[0].getW(),135);
				}
				if(dsWorld.levs[2]){
					bottons[2] = new StartBotton("map3", 20, 50, false, 3, new int[]{1,1,0,0,0,1,1,1,2,2,2,1,1}, READYLEV, this);//2
					bottons[2].setPosition((MGConfig.SW-bottons[0].getW())/2+bottons[0].getW()*2,130);
				}else{
					bottons[2] = new StartBotton("lock3", 20, 20, false, 3, new int[]{2,0,0,0,1,1,1,2,2}, CHOOSELEV, this);//2
					bottons[2].setPosition((MGConfig.SW-bottons[0].getW())/2+bottons[0].getW()*2,135);
				}
				if(dsWorld.levs[3]){
					bottons[3] = new StartBotton("map4", 20, 20, false, 3, new int[]{1,1,0,0,0,1,1,1,2,2,2,1,1}, READYLEV, this);//3
					bottons[3].setPosition((MGConfig.SW-bottons[0].getW())/2+bottons[0].getW()*3,130);
				}else{
					bottons[3] = new StartBotton("lock4", 20, 20, false, 3, new int[]{2,0,0,0,1,1,1,2,2}, CHOOSELEV, this);//3
					bottons[3].setPosition((MGConfig.SW-bottons[0].getW())/2+bottons[0].getW()*3,135);
				}
				if(dsWorld.levs[4]){
					bottons[4] = new StartBotton("map5", 20, 20, false, 3, new int[]{1,1,0,0,0,1,1,1,2,2,2,1,1}, READYLEV, this);//4
					bottons[4].setPosition((MGConfig.SW-bottons[0].getW())/2+bottons[0].getW()*4,130);
				}else{
					bottons[4] = new StartBotton("lock5", 20, 20, false, 3, new int[]{2,0,0,0,1,1,1,2,2}, CHOOSELEV, this);//4
					bottons[4].setPosition((MGConfig.SW-bottons[0].getW())/2+bottons[0].getW()*4,135);
				}
				// The 480 and 960 layouts use a fixed y of 130 for unlocked buttons and 135 for
				// locked ones, not a position centred in bgImage4.
				tb = new MGTouchBotton(bottons , this, 20,this.lev);
			}else if(MGConfig.type ==960){
				topBarLift = 10;
				menuBotton[0]=new StartBotton("startfont", 180, 740, false, 2, new int[]{0,0,1,1,1,0,0}, 0, this);
				menuBotton[1]=new StartBotton("aboutfont", 15, 680, false, 2, new int[]{0,0,1,1,1,0,0}, 1, this);
				menuBotton[2]=new StartBotton("exitfont", 370, 670, false, 2, new int[]{0,0,1,1,1,0,0}, 2, this);
				menuBotton[3]=new StartBotton("music", 0, 750, false, 2, new int[]{0}, 3, this);
				menuBotton[3].setPosition(0, MGConfig.SH-menuBotton[3].getH());
				menuBotton[4]=new StartBotton("sound", 436, 750, false, 2, new int[]{0}, 4, this);
				menuBotton[4].setPosition(MGConfig.SW-menuBotton[4].getW(), MGConfig.SH-menuBotton[4].getH());
				choosePosition[0] = new PointF(20,700);
				choosePosition[1] = new PointF(170,730);
				choosePosition[2] = new PointF(370,660);
				chooseLevBotton[0]=new StartBotton("music", 0, 750, false, 2, new int[]{0}, 3, 
						this);
				chooseLevBotton[0].setPosition(0, MGConfig.SH-chooseLevBotton[0].getH());
				chooseLevBotton[1]=new StartBotton("sound", 436, 750, false, 2, new int[]{0}, 4, this);
				chooseLevBotton[1].setPosition(MGConfig.SW-chooseLevBotton[1].getW(), MGConfig.SH-chooseLevBotton[1].getH());
				chooseLevBotton[2]=new StartBotton("b1", 185, -15, false, 1, new int[]{0}, 5, this);
				chooseLevBotton[2].setPosition((MGConfig.SW-chooseLevBotton[2].getW())/2, 0);
				StartBotton[] bottons = new StartBotton[5];
				bottons[0] = new StartBotton("map1", 20, 50, false, 3, new int[]{1,1,0,0,0,1,1,1,2,2,2,1,1}, READYLEV, this);//0
				bottons[0].setPosition((MGConfig.SW-bottons[0].getW())/2,130);
				if(dsWorld.levs[1]){
					bottons[1] = new StartBotton("map2", 20, 50, false, 3, new int[]{1,1,0,0,0,1,1,1,2,2,2,1,1}, READYLEV, this);//1
					bottons[1].setPosition((MGConfig.SW-bottons[0].getW())/2+bottons[0].getW(),130);
				}else{
					bottons[1] = new StartBotton("lock2", 20, 50, false, 3, new int[]{2,0,0,0,1,1,1,2,2}, CHOOSELEV, this);//1
					bottons[1].setPosition((MGConfig.SW-bottons[0].getW())/2+bottons[0].getW(),135);
				}
				if(dsWorld.levs[2]){
					bottons[2] = new StartBotton("map3", 20, 50, false, 3, new int[]{1,1,0,0,0,1,1,1,2,2,2,1,1}, READYLEV, this);//2
					bottons[2].setPosition((MGConfig.SW-bottons[0].getW())/2+bottons[0].getW()*2,130);
				}else{
					bottons[2] = new StartBotton("lock3", 20, 20, false, 3, new int[]{2,0,0,0,1,1,1,2,2}, CHOOSELEV, this);//2
					bottons[2].setPosition((MGConfig.SW-bottons[0].getW())/2+bottons[0].getW()*2,135);
				}
				if(dsWorld.levs[3]){
					bottons[3] = new StartBotton("map4", 20, 20, false, 3, new int[]{1,1,0,0,0,1,1,1,2,2,2,1,1}, READYLEV, this);//3
					bottons[3].setPosition((MGConfig.SW-bottons[0].getW())/2+bottons[0].getW()*3,130);
				}else{
					bottons[3] = new StartBotton("lock4", 20, 20, false, 3, new int[]{2,0,0,0,1,1,1,2,2}, CHOOSELEV, this);//3
					bottons[3].setPosition((MGConfig.SW-bottons[0].getW())/2+bottons[0].getW()*3,135);
				}
				if(dsWorld.levs[4]){
					bottons[4] = new StartBotton("map5", 20, 20, false, 3, new int[]{1,1,0,0,0,1,1,1,2,2,2,1,1}, READYLEV, this);//4
					bottons[4].setPosition((MGConfig.SW-bottons[0].getW())/2+bottons[0].getW()*4,130);
				}else{
					bottons[4] = new StartBotton("lock5", 20, 20, false, 3, new int[]{2,0,0,0,1,1,1,2,2}, CHOOSELEV, this);//4
					bottons[4].setPosition((MGConfig.SW-bottons[0].getW())/2+bottons[0].getW()*4,135);
				}
				tb = new MGTouchBotton(bottons , this, 20,this.lev);
			}
			// bgY begins at bgImage4's height and bgSpeed is the step size. The READYLEV and
			// BACKCHOOSE animations change both.
			bgSpeed =1;
			// Starting one panel height below the top keeps the panel out of view until startGame
			// moves it.
			bgY=MGPaintEngin.getImageFromSource(bgImage4).getHeight();
			
			// Only a LOGO start creates the shared sound player; a later menu construction in
			// another state relies on MGCanvas.ps already being set.
			if(this.state == LOGO){
				MGCanvas.ps = 
				new PlaySound(new int[]{R.raw.jump,R.raw.ss,R.raw.ok,R.raw.ok2,R.raw.fd,R.raw.apple,
						R.raw.spider,R.raw.fly,R.raw.bird,R.raw.stone,R.raw.bom},
						new int[]{R.raw.start,R.raw.lv_one,R.raw.lv_two,R.raw.lv_thr,R.raw.lv_four,R.raw.lv_five,R.raw.clear,R.raw.over});
			}else{
				// Outside LOGO the reveal sequence is skipped, so all three side images show at
				// once.
				for(int i = 0;i<chooseShow.length;i++)
					chooseShow[i] = true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// In LOGO the music waits until Run leaves that state, and the logo image is loaded for
		// it.
		if(this.state != LOGO){
			MGCanvas.ps.startBgMusic(0, true);
		}else{
			logoImage = MGPaintEngin.addImageToSource("logo");
		}
		
	}
	/**
	 * arrow1 and arrow2 are never loaded here and stay 0, so disposing them passes id 0.
	 * logoImage is not released here.
	 */
	public void dispose(){
		MGPaintEngin.disposeImageDataSource(bgImage);
		MGPaintEngin.disposeImageDataSource(bgImage2);
		MGPaintEngin.disposeImageDataSource(bgImage3);
		MGPaintEngin.disposeImageDataSource(bgImage4);
		MGPaintEngin.disposeImageDataSource(tipImage);
		MGPaintEngin.disposeImageDataSource(arrow1);
		MGPaintEngin.disposeImageDataSource(arrow2);
		MGPaintEngin.disposeImageDataSource(topImage);
		MGPaintEngin.disposeImageDataSource(numImage);
		for(int i = 0;i<chooseImage.length;i++){
			MGPaintEngin.disposeImageDataSource(chooseImage[i]);
		}
		for (int i = 0; i < menuBotton.length; i++) {
			menuBotton[i].dispose();
		}
		for (int i = 0; i < chooseLevBotton.length; i++) {
			chooseLevBotton[i].dispose();
		}
		tb.dispose();
		cancel.dispose();
	}
	/**
	 * Calls checkSound2 on the music and sound buttons of both screens, since each screen has its
	 * own pair; backMenuChoose and startGame call this before switching screens.
	 */
	public void resetSound(){
		((StartBotton)chooseLevBotton[0]).checkSound2();
		((StartBotton)chooseLevBotton[1]).checkSound2();
		((StartBotton)menuBotton[3]).checkSound2();
		((StartBotton)menuBotton[4]).checkSound2();
	}

	
	/**
	 * Shared background of the main menu: two images at the origin, bgImage3 centred horizontally
	 * at y 50, then each revealed side image.
	 */
	final void drawChoose(Graphics g){
		MGPaintEngin.drawMGImage(bgImage,	0, 0	,g);
		MGPaintEngin.drawMGImage(bgImage2,	0, 0	,g);
		MGPaintEngin.drawMGImage(bgImage3,	(MGConfig.SW-MGPaintEngin.getImageFromSource(bgImage3).getWidth())/2, 50	,g);
		for(int i = 0;i<chooseShow.length;i++){
			if(chooseShow[i]){
				MGPaintEngin.drawMGImage(chooseImage[i],	choosePosition[i].x,choosePosition[i].y	,g);
			}
		}
		
	}
	
	/**
	 * Stops the menu: Run returns from now on while isBack stays true.
	 */
	public void toGames() {
		isBack = true;
	}
	
	/**
	 * Advances the current state by one step; Paint shows the result.
	 */
	public void Run() {
		
		if(isBack){
			return;
		}
		
		int i = 0;
		switch (state) {
		
		
		// Releases the logo image, moves to the side-image reveal and starts music track 0.
		case LOGO:
			logoTime++;
			if(logoTime>=1){
				logoTime = 0;
				state = READYCHOOSE;
				MGPaintEngin.disposeImageDataSource(logoImage);
				MGCanvas.ps.startBgMusic(0, true);
			}
			break;
		// Only the menu buttons run here; they act on touches through callbacks to this object.
		case CHOOSE:
			for (i = 0; i < menuBotton.length; i++) {
				menuBotton[i].Run();

			}
			break;
		// Each sub-screen runs until it raises its own isBack, which is cleared before returning
		// to CHOOSE and disposing it.
		case SETUP:
			gs.Run();
			if(gs.isBack){
				gs.isBack = false;
				state = CHOOSE;
				gs.dispose();
			}
			break;
		case HELP:
			gh.Run();
			if(gh.isBack){
				gh.isBack = false;
				state = CHOOSE;
				gh.dispose();
			}
			break;
		case ABOUT:
			ga.Run();
			if(ga.isBack){
				ga.isBack = false;
				state = CHOOSE;
				ga.dispose();
			}
			break;
		case EXIT:
			
			break;
		case SAVELOAD:

			break;
		// Bounce-in of the level panel. bgY climbs with a growing step until it reaches 0. It then
		// rebounds up to a width/8 offset, returns to 0, rebounds to width/9, and settles at 0.
		// bgSpeed grows by 2 on the way down and shrinks by 2 on the way up. For example, from bgY =
		// -300 with bgSpeed = 1, the positions go -299, -296, -291, and so on.
		case READYLEV:
			bgY+=bgSpeed;
			bgSpeed+=2;
			if(bgY>=0){
				bgY = 0;
				state = READYLEV1;
			}
			break;
		case READYLEV1:
			bgY-=bgSpeed;
			bgSpeed+=-2;
			if(bgY<=-MGPaintEngin.getImageFromSource(bgImage4).getWidth()/8){
				bgY = -MGPaintEngin.getImageFromSource(bgImage4).getWidth()/8;
				state = READYLEV2;
			}
			break;
		case READYLEV2:
			bgY+=bgSpeed;
			bgSpeed+=2;
			if(bgY>=0){
				bgY = 0;
				state = READYLEV3;
			}
			break;
		case READYLEV3:
			bgY-=bgSpeed;
			bgSpeed+=-2;
			if(bgY<=-MGPaintEngin.getImageFromSource(bgImage4).getWidth()/9){
				bgY =-MGPaintEngin.getImageFromSource(bgImage4).getWidth()/9;
				state = READYLEV4;
			}
			break;
		case READYLEV4:
			bgY+=bgSpeed;
			bgSpeed+=2;
			if(bgY>=0){
				bgY = 0;
				// Resetting the step to 1 lets the next slide begin slowly.
				bgSpeed =1;
				state = CHOOSELEV;
			}
			break;

		// lev follows the list's current choice every tick, which Paint uses to show that level's
		// best score.
		case CHOOSELEV:
			for (i = 0; i < chooseLevBotton.length; i++) {
				chooseLevBotton[i].Run();
			}
			tb.Run();
			lev = tb.getChoose();
			break;
		// Slides the panel upward with a step that grows by 2 each tick: from bgY 0 the positions
		// are -1, -4, -9, so after n ticks bgY is -n². Once fully above the top it is parked one
		// height below, as the constructor does.
		case BACKCHOOSE:
			bgY-=bgSpeed;
			bgSpeed+=2;
			if(bgY<=-MGPaintEngin.getImageFromSource(bgImage4).getHeight()){
				bgY =MGPaintEngin.getImageFromSource(bgImage4).getHeight();
				bgSpeed = 1;
				state = CHOOSE;
			}
			
			break;
		// Each reveal state counts 10 ticks, shows one image, clears the counter and moves on.
		case READYCHOOSE:
			time++;
			if(time>=10){
				chooseShow[0] = true;
				time =0;
				state = READYCHOOSE1;
			}
			break;
		case READYCHOOSE1:
			time++;
			if(time>=10){
				chooseShow[1] = true;
				time =0;
				state = READYCHOOSE2;
			}
			break;
		case READYCHOOSE2:
			time++;
			if(time>=10){
				chooseShow[2] = true;
				time =0;
				state = CHOOSE;
			}
			break;
		// An exit request only returns to the main menu on the next tick.
		case READYEXIT:
			state=CHOOSE;
			break;
		case GET:
			this.get.Run();
			// get.state OVER means the GET screen has finished. The helper is released and the menu
			// resumes.
			if(get.state==GetEgg.OVER){
				state = CHOOSE;
				get.dispose();
				get =null;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Called when leaving the level list; starts the slide-out.
	 */
	public void backMenuChoose() {
		resetSound();
		state = BACKCHOOSE;
		
	}


	/**
	 * Creates a fresh about screen each time; Run disposes it when it reports isBack.
	 */
	public void toAbout() {
		ga = new GameAbout();
		state = ABOUT;
	}

	/**
	 * Places the panel one full height above its resting position so READYLEV drops it down to bgY
	 * 0.
	 */
	public void startGame() {
		resetSound();
		bgY=-MGPaintEngin.getImageFromSource(bgImage4).getHeight();
		bgSpeed =1;
		state = READYLEV;
	}
	/**
	 * State 999 matches no case, so Run, Paint and the input handlers do nothing while BuyGames,
	 * which receives this menu, is active.
	 */
	public void buyGame(){
		state = 999;
		new BuyGames(this);
	}
	

	/**
	 * Goes through READYEXIT, which Run turns back into CHOOSE.
	 */
	public void exit() {
		state = READYEXIT;
	}


	/**
	 * Key input for devices with keys; touch input goes through the Pointer handlers.
	 */
	public void KeyPressed(int keyCode) {
		switch (state) {
		case CHOOSE:
		
			if (keyCode == MGConfig.G_LEFT) {
				showArrow2 = 1;
				// choose wraps over five entries 0 to 4: left from 0 gives 4, right from 4 gives
				// 0.
				choose--;
				if(choose<0){
					choose = 4;
				}
			}

			if (keyCode == MGConfig.G_RIGHT) {
				showArrow2 = 2;
				choose++;
				if(choose>4){
					choose = 0;
				}
				
			}

			// Fire opens the canvas alert; it does not act on choose.
			if (keyCode == MGConfig.G_FIRE) {
				 MGCanvas.showAlert();
			}
			break;
		case SETUP:
			gs.KeyPressed(keyCode);
			break;
		case HELP:
			gh.KeyPressed(keyCode);
			break;
		case ABOUT:
			
			break;
		case EXIT:
			// In EXIT the left soft key ends the process through System.exit and the right soft
			// key goes back to the menu.
			if(keyCode==MGConfig.G_LEFT_SOFT){
				System.exit(0);
			}
			else if(keyCode==MGConfig.G_RIGHT_SOFT)
			{
				state=CHOOSE;
			}
			break;
		case CHOOSELEV:
			
			// The right soft key is ignored; fire or the left soft key leaves the menu only if the
			// selected level is unlocked and isBuy is true, otherwise it just logs isBuy.
			if(keyCode!=MGConfig.G_RIGHT_SOFT){
				if( keyCode==MGConfig.G_FIRE ||keyCode==MGConfig.G_LEFT_SOFT){
					if(dsWorld.levs[lev]){
						System.out.println("isBuy = "+isBuy);
						if(isBuy){
							isBack=true;
						}
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Releasing either arrow clears the highlight set in KeyPressed.
	 */
	public void KeyReleased(int keyCode) {
		switch (state) {
		case CHOOSE:
			if (keyCode == MGConfig.G_LEFT) {
				
				showArrow2 = 0;
			
			}
			if (keyCode == MGConfig.G_RIGHT) {
				
				showArrow2 = 0;
				
			}
			break;
		default:
			break;
		}

	}
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		switch (state)
		{
		// Only the level list scrolls.
		case CHOOSELEV:
			return this.tb.onScroll(e1, e2, distanceX, distanceY);
		}
		
		// Returns false in any other state.
		return false;
	}
	/**
	 * Sends the release to the buttons of the current screen only; CHOOSELEV also passes it to the
	 * level list.
	 */
	public void PointerReleased(float x, float y) {
		int i=0;
		switch (state) {
		case CHOOSE:
			for (i = 0; i < menuBotton.length; i++) {
				menuBotton[i].up(x, y);
			}
			break;
		case CHOOSELEV:
			for (i = 0; i < chooseLevBotton.length; i++) {
				chooseLevBotton[i].up(x, y);
			}
			tb.PointerReleased(x, y);
			break;
		default:
			break;
		}
	}

	/**
	 * Presses reach the menu, the about screen, the level screen and list, the get screen or the
	 * tip's cancel button, depending on state.
	 */
	public void PointerPressed(float x, float y) {
		System.out.println("x = "+x+" y = "+y);
		int i=0;
		switch (state) {
		case CHOOSE:
			for (i = 0; i < menuBotton.length; i++) {
				menuBotton[i].down(x, y);
			}
			break;
		case SETUP:
			break;
		case HELP:
			break;
		case ABOUT:
			// The about screen takes touches through its KeyPressed(x, y) overload.
			ga.KeyPressed(x, y);
			break;
		case EXIT:
			
			break;
		case CHOOSELEV:
			for (i = 0; i < chooseLevBotton.length; i++) {
				chooseLevBotton[i].down(x, y);
			}
			tb.PointerPressed(x, y);
			break;
		case GET:
			get.keyDown(x, y);
			break;
		case SHOWTIP:
			cancel.down(x, y);
			break;
		default:
			break;
		}
	}
	

	/**
	 * Loads the progress record, or resets progress and creates one if reading fails. Any
	 * exception during open or read, including a missing store, sets isOK to false.
	 */
	public void testAndCreateRms2() {
		boolean isOK = true;
		RecordStore rs = null;
		try {
			DataInputStream dis = null;
			ByteArrayInputStream bais = null;
			try {
				// Opened without create, so a missing store throws and leads to the reset path.
				rs = RecordStore.openRecordStore(rmsName, false);
				byte[] rv = rs.getRecord(1);
				bais = new ByteArrayInputStream(rv);
				dis = new DataInputStream(bais);

				// Reads in the exact order the writers use: five pairs of score int and unlocked
				// boolean, then the date, isBuy, lifeCount, saveLev, saveEvent, needTip, cancleBuy
				// and a trailing play-count int.
				for (int i = 0; i < 5; i++) {
					dsWorld.levScore[i] = dis.readInt();
					dsWorld.levs[i] = dis.readBoolean();
				}
				date = dis.readUTF();
				isBuy = dis.readBoolean();
				EggSprite.lifeCount = dis.readInt();
				saveLev = dis.readInt();
				saveEvent = dis.readInt();
				needTip = dis.readBoolean();
				cancleBuy = dis.readBoolean();
				// The date only decides how a missing trailing play count is handled: on the same
				// date a failed read is caught here and only logged, otherwise it goes to the
				// outer handler and triggers the reset.
				if(!date.equals(dsWorld.getCurrentDate())){
					AdManager.getInstance().setPlayCount(dis.readInt());
					System.out.println("set playcount "+AdManager.getInstance().getPlayCount());
				}else{
					try{
						AdManager.getInstance().setPlayCount(dis.readInt());
						System.out.println("set playcount "+AdManager.getInstance().getPlayCount());
					}catch (Exception e) {
						System.out.println("first get playcount");
					}
					
				}

			
				dis.close();
				bais.close();
			}catch (Exception e) {
				isOK = false;
			}finally{
				try {
					// Runs after success and failure alike; if the open failed rs is null and the
					// resulting exception is ignored.
					rs.closeRecordStore();
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			
		}
		// The reset clears all five scores and locks every level except level 0, then writes the
		// record.
		if (!isOK) {
			try {
				for (int i = 0; i < 5; i++) {
					dsWorld.levScore[i] = 0;
					dsWorld.levs[i] = false;
				}
				dsWorld.levs[0] = true;
				// Opened with create set, so the store is made if it does not exist.
				RecordStore rs1 = RecordStore.openRecordStore(rmsName, true);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				for (int i = 0; i < 5; i++) {
					dos.writeInt(dsWorld.levScore[i]);
					dos.writeBoolean(dsWorld.levs[i]);
				}
				// Writes whatever the static fields hold at this point. The record ends after
				// cancleBuy, without the play-count int that saveRms adds.
				dos.writeUTF(date);
				dos.writeBoolean(isBuy);
				
				dos.writeInt(EggSprite.lifeCount);
				dos.writeInt(saveLev);
				dos.writeInt(saveEvent);
				dos.writeBoolean(needTip);
				dos.writeBoolean(cancleBuy);
				byte[] b = baos.toByteArray();
				
				// In a newly created store the first added record gets id 1, the id read above and
				// replaced by saveRms.
				rs1.addRecord(b, 0, b.length);
				baos.close();
				dos.close();
				rs1.closeRecordStore();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	/**
	 * Rewrites record 1 with the current progress in the same field order as the reader, plus the
	 * play count at the end. The store must already exist because it is opened without create,
	 * which testAndCreateRms2 ensures.
	 */
	public static void saveRms(){
		try {
			RecordStore rs = RecordStore.openRecordStore(rmsName, false);
				ByteArrayOutputStream baos =
	                new ByteArrayOutputStream();
				DataOutputStream dos =
					new DataOutputStream(baos);
				for(int i = 0;i<5;i++){
					dos.writeInt(dsWorld.levScore[i]);
					dos.writeBoolean(dsWorld.levs[i]);
	             }
	       		dos.writeUTF(date);	
	       		dos.writeBoolean(isBuy);
	       		dos.writeInt(EggSprite.lifeCount);
				dos.writeInt(saveLev);
				dos.writeInt(saveEvent);
				dos.writeBoolean(needTip);
				dos.writeBoolean(cancleBuy);
				dos.writeInt(AdManager.getInstance().getPlayCount());
	            byte[] b = baos.toByteArray();
	            
	           rs.setRecord(1, b, 0, b.length);
	           baos.close();
	           dos.close();
	           rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
			
		}
	}

	/**
	 * Draws the current state; the panel states all draw bgImage4 at bgY over the menu background.
	 */
	public void Paint(Graphics g) {

		int i = 0;
		switch (state) {
		case LOGO:
			// Passes 0xffffff to rushScreen; the loaded logo image is not drawn here.
			MGPaintEngin.rushScreen(0xffffff, g);
			break;
		case CHOOSE:
			drawChoose(g);
			for (i = 0; i < menuBotton.length; i++) {
				menuBotton[i].Paint(g);
			}
			break;
		case SETUP:
			gs.Paint(g);
			break;
		case HELP:
			gh.Paint(g);
			break;
		case ABOUT:
			ga.Paint(g);
			break;
		case EXIT:
			MGPaintEngin.rushScreen(0, g);
			g.setColor(0xffffff);
			break;
		case READYLEV1:
		case READYLEV2:
		case READYLEV3:
		case READYLEV4:
		case READYLEV:
		
			MGPaintEngin.drawMGImage(bgImage,	0, 0	,g);
			MGPaintEngin.drawMGImage(bgImage2,	0, 0	,g);
			MGPaintEngin.drawMGImage(bgImage3,	(MGConfig.SW-MGPaintEngin.getImageFromSource(bgImage3).getWidth())/2, 50	,g);
			MGPaintEngin.drawMGImage(bgImage4,	(MGConfig.SW-MGPaintEngin.getImageFromSource(bgImage4).getWidth())/2, bgY	,g);
			break;
		case CHOOSELEV:
		case SHOWTIP:
			MGPaintEngin.drawMGImage(bgImage,	0, 0	,g);
			MGPaintEngin.drawMGImage(bgImage2,	0, 0	,g);
			MGPaintEngin.drawMGImage(bgImage3,	(MGConfig.SW-MGPaintEngin.getImageFromSource(bgImage3).getWidth())/2, 50	,g);
			MGPaintEngin.drawMGImage(bgImage4,	(MGConfig.SW-MGPaintEngin.getImageFromSource(bgImage4).getWidth())/2, bgY	,g);
			// The top bar and score sit at the bottom edge of bgImage4 and move with bgY. topBarLift
			// shifts them up.
			MGPaintEngin.drawMGImage(topImage,	(MGConfig.SW-MGPaintEngin.getImageFromSource(topImage).getWidth())/2-50, 
					bgY-topBarLift+MGPaintEngin.getImageFromSource(bgImage4).getHeight()-MGPaintEngin.getImageFromSource(topImage).getHeight()-5	,g);
			// Each digit cell is one twelfth of the numImage width. The best score of the selected
			// level is drawn 100 pixels right of the top bar's centred x, at the bar's y.
			MGPaintEngin.drawHcenterNum(g,numImage, MGPaintEngin.getImageFromSource(numImage).getWidth()/12, MGPaintEngin.getImageFromSource(numImage).getHeight(), 0, dsWorld.levScore[lev], 
					(MGConfig.SW-MGPaintEngin.getImageFromSource(topImage).getWidth())/2+100, bgY-topBarLift+MGPaintEngin.getImageFromSource(bgImage4).getHeight()-MGPaintEngin.getImageFromSource(topImage).getHeight()-5);
			// Clips the list to the panel minus 4 pixels on each side, for example x 14 and width
			// 292 for a 300-wide panel on a 320-wide screen, so scrolled buttons never draw
			// outside it; restore removes the clip before the bottom buttons are drawn.
			g.save();
			g.setClip((MGConfig.SW - MGPaintEngin.getImageFromSource(bgImage4).getWidth())/2+4,bgY,
					MGPaintEngin.getImageFromSource(bgImage4).getWidth()-8,
					MGPaintEngin.getImageFromSource(bgImage4).getHeight());
			tb.Paint(g);
			g.restore();
			for (i = 0; i < chooseLevBotton.length; i++) {
				chooseLevBotton[i].Paint(g);

			}
			// The tip is drawn centred horizontally with its top at mid-screen, above the level
			// panel, and its cancel button on top of it.
			if(state == SHOWTIP){
				MGPaintEngin.drawMGImage(tipImage,(MGConfig.SW-MGPaintEngin.getImageFromSource(tipImage).getWidth())/2,MGConfig.SH/2,g);
				cancel.Paint(g);
			}
			break;
		case WAITBUYGAME:
			break;
		case READYCHOOSE:
		case READYCHOOSE1:
		case READYCHOOSE2:
			drawChoose(g);
			break;
		case BACKCHOOSE:
			MGPaintEngin.drawMGImage(bgImage,	0, 0	,g);
			MGPaintEngin.drawMGImage(bgImage2,	0, 0	,g);
			MGPaintEngin.drawMGImage(bgImage3,	(MGConfig.SW-MGPaintEngin.getImageFromSource(bgImage3).getWidth())/2, 50	,g);
			MGPaintEngin.drawMGImage(bgImage4,	(MGConfig.SW-MGPaintEngin.getImageFromSource(bgImage4).getWidth())/2, bgY	,g);
			
			break;
		// The get screen draws over the full main menu and its buttons.
		case GET:
			drawChoose(g);
			for (i = 0; i < menuBotton.length; i++) {
				menuBotton[i].Paint(g);
			}
			get.Paint(g);
			break;

		default:
			break;
		}
	}

	/**
	 * No state reacts to pointer movement.
	 */
	public void PointerMove(float x, float y) {
		switch (state) {
		
		default:
			break;
		}
	}

}
