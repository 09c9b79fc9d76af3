/*
 * Holds the game's static settings: logical screen size, resource path prefixes, key codes and map
 * scroll limits. initMGConfig picks one fixed profile from a screen size. Until it runs, readers
 * such as getSoundPath see the defaults.
 */
package MG.Engin.J2ME;

/**
 * 游戏系统参数
 */
public class MGConfig {
	/**
	 * 最大任务数量
	 */
	public static final int MAXMISSION = 250;
	/**
	 * 面死状态最大数量
	 */
	public static final int DEADSTATE = 150;
	
	/**
	 * Defaults match the 240 profile, while imagePath and packageName start at "/".
	 */
	public static int SW = 240;
	public static int SH = 320;
	public static int SW2 = 240;
	public static int SH2 = 320;
	/**
	 * 类型
	 */
	public static int type;
	public static final int MAPSHOWSPRITE = 50;
	/**
	 * 资源包路径
	 */
	public static String packageName = "/";
	/**
	 * 图片路径
	 */
	public static String imagePath="/";
	
	public static String getSoundPath(){
		return packageName+"sfx/";
	}
	
	public static boolean useMatrixFont=true;

	/**
	 * 是否使用双缓存
	 */
	public static boolean doubleBuffer;

	public static int G_LEFT = -3;
	public static int G_RIGHT = -4;
	public static int G_UP = -1;
	public static int G_DOWN =-2;
	public static int G_LEFT_SOFT = -6;
	public static int G_RIGHT_SOFT = -7;
	public static int G_FIRE = -5;
	// 0~9
		public static int G_KEY_NUM0 = 48;
		public static int G_KEY_NUM1 = 49;
		public static int G_KEY_NUM2 = 50;
		public static int G_KEY_NUM3 = 51;
		public static int G_KEY_NUM4 = 52;
		public static int G_KEY_NUM5 = 53;
		public static int G_KEY_NUM6 = 54;
		public static int G_KEY_NUM7 = 55;
		public static int G_KEY_NUM8 = 56;
		public static int G_KEY_NUM9 = 57;
		public static int G_KEY_STAR = 42;
		public static int G_KEY_POUND = 35;

	/**
	 * 左边移动最大界限
	 */
	public static int mapLeftLimit;
	/**
	 * 最右边移动最大界限
	 */
	public static int mapRightLimit;

	public static int mapUpLimit;

	public static int mapDownLimit;

	/**
	 * Each profile overwrites the shared fields. This one leaves imagePath and packageName as they
	 * were, so they stay "/" only if no other profile ran before.
	 */
	private static void init240() {
		type = 240;
		SW = 240;
		SH = 320;
		SW2 = 240;
		SH2 = 320;
		mapUpLimit = 220;
		mapDownLimit = 100;

		mapLeftLimit = 150;
		mapRightLimit = 60;
	}

	private static void init320() {
		type = 320;
		SW = 320;
		SH = 480;
		SW2 = 320;
		SH2 = 480;
		mapUpLimit = 220;
		mapDownLimit = 100;

		mapLeftLimit = 150;
		mapRightLimit = 60;
		imagePath ="/mid/";
		packageName="/mid/";
	}

	private static void init480() {
		type = 480;
		SW = 480;
		SH = 800;
		SW2 = 480;
		SH2 = 800;
		mapUpLimit = 220;
		mapDownLimit = 100;

		mapLeftLimit = 400;
		mapRightLimit = 30;
		imagePath ="/large/";
		packageName="/large/";
	}

	/**
	 * Sets type 480 just like init480, so type alone cannot tell 854-high screens from 800-high
	 * ones; only SH and SH2 differ.
	 */
	private static void init482() {
		type = 480;
		SW = 480;
		SH = 854;
		SW2 = 480;
		SH2 = 854;
		mapUpLimit = 220;
		mapDownLimit = 100;
		mapLeftLimit = 400;
		mapRightLimit = 30;
		imagePath ="/large/";
		packageName="/large/";
	}

	private static void init960() {
		type = 960;
		SW = 540;
		SH = 960;
		SW2 = 540;
		SH2 = 960;
		
		mapUpLimit = 220;
		mapDownLimit = 100;
		mapLeftLimit = 460;
		mapRightLimit = 30;
		imagePath ="/large/";
		packageName="/large/";
	}
	
	public static void initMGConfig(int screenW,int screenH ){
		System.out.println("w = "+screenW+" h "+screenH);
		// Either orientation selects the same profile, and any size not listed falls through to
		// init960; a 720x1280 screen gets SW 540 and SH 960.
		if ((screenW==240&&screenH==320)||(screenW==320&&screenH==240)) {
			init240();
		}else if((screenW==320&&screenH==480)||(screenW==480&&screenH==320)){
			init320();
		}else if((screenW==480&&screenH==800)||(screenW==800&&screenH==480)){
			init480();
		}
		else if((screenW==480&&screenH==854)||(screenW==854&&screenH==480)){
			init482();
		}else if((screenW==540&&screenH==960)||(screenW==960&&screenH==540)){
			init960();
		}else {
			init960();
		}
	}

}
