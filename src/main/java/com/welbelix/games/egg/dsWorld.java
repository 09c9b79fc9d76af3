/*
 * Runs the game world as a state machine over its screens: loading, start screen, play, menu,
 * shop, tip screens, game over or win, rating and the egg reward screen. changeState builds the
 * target screen's object while the state is held at NOPAINT, but several paths set the shared
 * static state directly and skip that setup. Input callbacks and drawState pick a branch from the
 * current state, runState advances the non-play screens and moves between them, and runLogic2
 * checks the player sprite for end, win or tip during play. The static level index lev selects the
 * start event and the music track, and an ad reward comes back through onAdReward, which leads
 * runState to revive the player.
 */
package com.welbelix.games.egg;

import MG.Engin.J2ME.ImageBotton;
import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGConfig;
import MG.Engin.J2ME.MGPaintEngin;
import MG.Engin.J2ME.MGSprite;
import MG.Engin.J2ME.MGWorld;
import MG.Engin.J2ME.RectSp;

import android.app.Activity;
import android.view.MotionEvent;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class dsWorld extends MGWorld
{
    /**
     * Image handles from MGPaintEngin.addImageToSource for the loading screen; entering RUNLOGIC
     * disposes them and sets them back to 0.
     */
    private int loadingImage, loadingBg, loadingNum;

    /**
     * Created in AddImage, advanced each tick in runLogic2 and painted last in drawUI.
     */
    public Combo cb;

    /**
     * Static so that the static toMenu can reach it; initNewGame assigns it.
     */
    private static GameMenu2 gm;

    private Rank rk;

    /**
     * Sprite type codes; initSprite builds objects only for EMY1 through STONE (0 to 7) and
     * returns null for every other code.
     */
    public static final int EMY1 = 0, SNAIL = 1, SPIDER = 2, APPLE = 3, WIND = 4, BIRD = 5, CG1 = 6, STONE = 7, EMY7 = 8, EMY8 = 9, EMY9 = 10, EMY10 = 11, EMY11 = 12, BOY = 13, EMY12 = 14, EMY13 = 15, EMY14 = 16, EMY15 = 17, DAILOGNPC = 18, EMY16 = 19, EMY17 = 20, EMY18 = 21, EMY19 = 22;

    public static final int NUM = 6;

    /**
     * Screen state codes, held in the same int as the base class states LOADING, RUNLOGIC and
     * NOPAINT.
     */
    public static final int GAMESTART = 5;

    public static final int GAMEMENU = 21;

    public static final int GAMEOVER = 18;

    public static final int GAMERATE = 19;

    public static final int GAMESHOP = 50;

    public static final int GAMEWIN = 20;

    public static final int WAITTHREAD = 28;

    public static final int WAITBUYGAME = 29;
    public static final int TIPSHOP = 51;

    RectSp rs;

    public static int[] levScore = new int[5];

    public static boolean[] levs = new boolean[5];

    /**
     * Handles for the life icon and the digit strip; Image960 is loaded only when MGConfig.type is
     * 960.
     */
    private int lifeImage, lifeNumImage, Image960;

    /**
     * Zero-based level index; the HUD shows it as lev + 1, music track lev + 1 plays, and lev 4
     * maps to start event 5 instead of lev * 5 + 1.
     */
    public static int lev;

    /**
     * Passed to GameRate; set true on entering GAMEWIN and cleared when a new game starts from the
     * start screen or nextLev.
     */
    private boolean isWin;

    private OverOrWin oow;

    /**
     * Rank objects added by addRank; runLogic2 runs them and drops finished ones, and drawInLast
     * paints them.
     */
    private Vector allRk;

    private boolean inDark;

    private boolean isLight;

    /**
     * Overlay value for the fade, moved by 15 per frame between 0 and 155 in drawInLast.
     */
    private int endRGB;

    /**
     * Set per screen type in runState before a new game: 3/30 for 240, 4/30 for 320, 6/50
     * otherwise.
     */
    private int loadingBarStep, loadingBarHeight;

    private GameStart gstart;

    private GameShop gshop;

    private GetEgg get;

    private GameRate gr;
    public int afterBatEvent;

    public static final int TIPGET = 54, GET = 55, WAITRELIFE = 52, WAITRELIFE2 = 53;

    /**
     * Built and centred each time TIPGET is entered through changeState.
     */
    private ImageBotton tipGetButton;

    public static final boolean isDebug = false;

    private int tt;

    /**
     * Handle that runLogic2 loads before it switches to TIPSHOP; drawState draws it centred.
     */
    public int tipImage;

    public int startBgImage, startBgFontImage;

    /**
     * Writes state directly instead of calling changeState, so the reset happens here.
     */
    public static void toMenu()
    {
        // The menu opens only from play or the shop.
        if (state == RUNLOGIC || state == GAMESHOP)
        {
            gm.reset();
            state = GAMEMENU;
        }
    }

    public dsWorld(Activity act)
    {
        // Hands the array of tip strings to the base class through setTipString.
        setTipString(new String[]{"提示：长按5键可以连续攻击", "提示：战斗中生命降低到一定程度时候会自动使用恢复药品", "提示：关闭音乐提高效率", "提示：装备不同武器效果也不同", "提示：只有已装备的武器才能吸收敌人的魂魄", "提示：[破防]作用是削弱敌人的防御力，战中用蓝色数字表示.",
                "提示：[破防]作用是削弱敌人的防御力，战中用蓝色数字表示.", "提示：能量满了就应该按1、3、7、9释放技能.", "提示：使用范围攻击技能是快速提高等级的好方法。", "提示：打死的怪物也许会掉出很好的装备哦。",
                "提示：技能的威力会随着与怪物的距离而产生变化。"});

        // The world starts in NOPAINT; the ad manager gets this world so it can call back
        // onAdReward.
        this.changeState(NOPAINT);

        AdManager.getInstance().init(act, this);
    }

    @Override
    public void initLoadGame()
    {
    }

    /**
     * On screen types 480 and 960 the second argument shrinks by 120 (300 becomes 180); on every
     * other type it is used unchanged.
     */
    public void addRank(int index, int wh, int hi)
    {
        switch (MGConfig.type)
        {
            case 240:
            case 320:
                allRk.add(new Rank(index, wh, hi));
                break;
            case 480:
            case 960:
                allRk.add(new Rank(index, wh - 120, hi));
                break;
            default:
                allRk.add(new Rank(index, wh, hi));
                break;
        }

    }

    /**
     * Does not open a shop screen; it plays an ad, and a reward comes back through onAdReward.
     */
    public void toShop()
    {
        AdManager.getInstance().playAd();
    }

    /**
     * Writes WAITRELIFE2 straight into state; the next runState revives the player and resumes
     * play.
     */
    public void onAdReward()
    {
        dsWorld.state = WAITRELIFE2;
    }

    @Override
    public void AddImage()
    {
        // loadCount is the cap that the loading bar's loadProgress may reach, so each step lets
        // the bar advance further.
        loadCount = 20;
        rk = new Rank();

        loadCount = 30;
        lifeImage = MGPaintEngin.addImageToSource("life");
        lifeNumImage = MGPaintEngin.addImageToSource("lifenum");

        if (MGConfig.type == 960)
        {
            Image960 = MGPaintEngin.addImageToSource("botbg");
        }
        allRk = new Vector();
        // An exception from the Combo constructor is printed and loading continues.
        try
        {
            loadCount = 40;
            cb = new Combo();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Clears the first four MGCanvas.allMission entries and creates the player sprite and the menu
     * that toMenu and the input methods use.
     */
    @Override
    public void initNewGame()
    {
        for (int i = 0; i < 4; i++)
        {
            MGCanvas.allMission[i] = 0;
        }
        ps = new EggSprite(this);
        gm = new GameMenu2(this);
    }

    public void restart()
    {
        // restart keeps the current level, e.g. lev 1 starts at event 6 and music track 2; lev 4
        // starts at event 5, as from the start screen.
        MGCanvas.startEventId = (short) (lev == 4 ? 5 : lev * 5 + 1);
        // The second argument is true here, as in every level start in this class.
        MGCanvas.ps.startBgMusic(lev + 1, true);
        this.startNewGame();
    }

    /**
     * Steps lev back by one unless it is 4 before mapping it, so lev 2 becomes 1 and start event
     * 6; unlike restart it does not restart the music.
     */
    public void restart2()
    {

        if (lev != 4)
        {
            lev--;
        }
        MGCanvas.startEventId = (short) (lev == 4 ? 5 : lev * 5 + 1);
        this.startNewGame();
    }

    /**
     * Only the start screen and play react to keys; in play the left soft key opens the menu
     * through changeState, which resets it.
     */
    @Override
    public void KeyPressed(int m_iKeyCode)
    {
        switch (getState())
        {
            case GAMESTART:
                gstart.KeyPressed(m_iKeyCode);
                break;
            case RUNLOGIC:
                if (m_iKeyCode == MGConfig.G_LEFT_SOFT)
                {
                    changeState(GAMEMENU);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void KeyReleased(int key)
    {
        switch (getState())
        {
            case GAMESTART:
                gstart.KeyReleased(key);
                break;
            default:
                break;
        }
    }

    @Override
    public void showExit()
    {
        // The exit request is passed to MGCanvas.showAlert.
        MGCanvas.showAlert();
    }

    /**
     * Only the start screen receives drag movement.
     */
    @Override
    public void PointerMove(float x, float y)
    {
        switch (getState())
        {
            case GAMESTART:
                gstart.PointerMove(x, y);
                break;
        }
    }

    /**
     * Presses go to whichever object owns the current state; a press in WAITRELIFE becomes
     * WAITRELIFE2, which runState turns into a revive.
     */
    @Override
    public void PointerPressed(float x, float y)
    {
        switch (getState())
        {
            case RUNLOGIC:
                ps.PointPressed(x, y);
                break;

            case GAMESTART:
                gstart.PointerPressed(x, y);
                break;

            case WAITRELIFE:
                state = WAITRELIFE2;
                break;

            // A tap on the tip image plays an ad through toShop, and the state stays TIPSHOP until
            // onAdReward changes it.
            case TIPSHOP:
                System.out.println("point tip shop....");
                this.toShop();
                break;

            case GAMESHOP:
                gshop.keyDown(x, y);
                break;

            case GET:
                get.keyDown(x, y);

                break;

            case GAMERATE:
                gr.PointPressed(x, y);
                break;

            case TIPGET:
                // Play resumes only when the press lands inside the button.
                if (tipGetButton.down(x, y))
                {
                    changeState(RUNLOGIC);
                }
                break;

        }

    }

    /**
     * Height and width in pixels of the image behind a resource handle.
     */
    public static int getHeight(int src)
    {
        return MGPaintEngin.getImageFromSource(src).getHeight();
    }

    public static int getWidth(int src)
    {
        return MGPaintEngin.getImageFromSource(src).getWidth();
    }

    /**
     * The menu acts on release, not on press.
     */
    @Override
    public void PointerReleased(float x, float y)
    {
        switch (getState())
        {
            case GAMESTART:
                gstart.PointerReleased(x, y);
                break;
            case GAMEMENU:
                gm.PointPressed(x, y);
                break;
        }

    }

    @Override
    public void changeState(int nextState)
    {
        // The old state is read before setState(NOPAINT) so the loading branch can tell a
        // re-entry into LOADING from a fresh one.
        int oldState = dsWorld.state;
        // The state is held at NOPAINT while the new screen's objects are built, and the requested
        // state is set only after the switch.
        setState(NOPAINT);
        // A state without a case here gets no setup beyond the NOPAINT step.
        switch (nextState)
        {
            case LOADING:
                // the loading screen resources are only loaded when entering it anew
                if (nextState != oldState)
                {
                    loadingImage = MGPaintEngin.addImageToSource("loading");
                    if (MGConfig.type == 960)
                    {
                        loadingBg = MGPaintEngin.addImageToSource("bg11");
                    }
                    else
                    {
                        loadingBg = MGPaintEngin.addImageToSource("bg1");
                    }
                    loadingNum = MGPaintEngin.addImageToSource("num3");
                }
                break;
            // Entering play frees the three loading images and zeroes their handles, so the next
            // entry into LOADING must reload them.
            case RUNLOGIC:
                MGPaintEngin.disposeImageDataSource(loadingImage);
                loadingImage = 0;
                MGPaintEngin.disposeImageDataSource(loadingBg);
                loadingBg = 0;
                MGPaintEngin.disposeImageDataSource(loadingNum);
                loadingNum = 0;
                break;
            case GAMESTART:
                // A fresh start screen begins at its LOGO stage with level 0, while toBack reopens
                // it at READYCHOOSE with the current level.
                gstart = new GameStart(this, GameStart.LOGO, 0);
                break;
            case TIPGET:
                tipGetButton = new StartBotton("tipget", 0.0F, 0.0F, true, 1, new int[]{0}, 300, this);
                // Centres the button, e.g. SW 480 and button width 200 give x 140.
                tipGetButton.setPosition((MGConfig.SW - tipGetButton.getW()) / 2.0F,
                        (MGConfig.SH - tipGetButton.getH()) / 2.0F);
                break;
            case GET:
                System.out.println("change state to get.....");
                get = new GetEgg("4");
                break;
            case GAMEOVER:
                oow = new OverOrWin(false);
                // Game over plays track 7 and a win plays track 6, each with false where the level
                // music passes true.
                MGCanvas.ps.startBgMusic(7, false);
                break;
            case GAMERATE:
                gr = new GameRate(isWin, lev, this);
                break;
            case GAMEWIN:
                // isWin is set before the rating screen reads it in the GAMERATE branch.
                isWin = true;
                oow = new OverOrWin(true);
                MGCanvas.ps.startBgMusic(6, false);
                break;
            case GAMEMENU:
                gm.reset();
                break;
            default:
                break;
        }
        setState(nextState);
    }

    @Override
    public void drawState(Graphics g)
    {
        switch (getState())
        {
            // loadProgress counts frames and is capped at loadCount, which AddImage raises in steps
            // (20, 30, 40).
            case LOADING:
                // The bar width grows by loadingBarStep pixels per frame, e.g. with loadingBarStep 6
                // and loadProgress 40 it is 240 pixels wide.
                loadProgress++;
                // The counter stops at loadCount, so the bar freezes there until AddImage raises
                // the cap.
                if (loadProgress >= loadCount)
                {
                    loadProgress = loadCount;
                }
                MGPaintEngin.drawMGImage(loadingBg, 0.0F, 0.0F, g);
                g.setColor(0);
                // Black outline, yellow fill, then the orange progress bar drawn from x -15 with
                // rounded corners.
                g.drawRect(0, MGConfig.SH / 2 - loadingBarHeight / 2, MGConfig.SW, loadingBarHeight);
                g.setColor(251, 219, 76);
                g.fillRect(0, MGConfig.SH / 2 - loadingBarHeight / 2, MGConfig.SW, loadingBarHeight - 1);
                g.setColor(255, 181, 0);
                g.fillRoundRect(-15, MGConfig.SH / 2 - loadingBarHeight / 2, loadingBarStep * loadProgress, loadingBarHeight - 1, 25, 25);
                // The loading image is a two-frame strip: loadProgress % 2 alternates frames and half
                // the image width is one frame, drawn near the bar's leading edge.
                MGPaintEngin.drawFrame(loadingImage, loadProgress % 2,
                        loadProgress * loadingBarStep - MGPaintEngin.getImageFromSource(loadingImage).getWidth() / 2 - 20,
                        MGConfig.SH / 2 - MGPaintEngin.getImageFromSource(loadingImage).getHeight() / 2,
                        MGPaintEngin.getImageFromSource(loadingImage).getWidth() / 2,
                        MGPaintEngin.getImageFromSource(loadingImage).getHeight(), 0, g);
                // Draws the current loadProgress as digits centred just above the bar's middle.
                MGPaintEngin.drawHcenterNum2(g, loadingNum, 20, 24, 0, loadProgress, MGConfig.SW / 2, MGConfig.SH / 2 - 11);
                g.setColor(0);
                break;
            case GAMESTART:
                gstart.Paint(g);
                break;
            case GAMESHOP:
                // The shop, the egg reward, over, win, rating and menu screens are drawn over the
                // frozen play scene from drawLogic; only the shop adds the HUD.
                drawLogic(g);
                drawUI(g);
                gshop.Paint(g);
                break;
            case TIPSHOP:
                MGPaintEngin.drawMGImage(tipImage,
                        (MGConfig.SW - MGPaintEngin.getImageFromSource(tipImage).getWidth()) / 2,
                        (MGConfig.SH - MGPaintEngin.getImageFromSource(tipImage).getHeight()) / 2, g);
                break;
            case TIPGET:
                tipGetButton.Paint(g);
                break;
            case GET:
                drawLogic(g);
                get.Paint(g);
                break;
            case GAMEOVER:
                drawLogic(g);
                oow.Paint(g);
                break;
            case GAMERATE:
                drawLogic(g);
                gr.Paint(g);
                break;
            case GAMEWIN:
                drawLogic(g);
                oow.Paint(g);
                // The win screen's end is checked here while drawing, whereas the game-over
                // screen's end is checked in runState.
                if (oow.isOver)
                {
                    oow.dispose();
                    changeState(GAMERATE);
                }
                break;
            case GAMEMENU:
                drawLogic(g);
                gm.Paint(g);
                break;
            default:
                break;
        }
    }

    /**
     * The digit strip holds 12 equal frames, so numW is its width / 12 (240 gives 20); frame 10 is
     * drawn right after the life icon.
     */
    @Override
    public void drawUI(Graphics g)
    {
        MGPaintEngin.drawMGImage(lifeImage, 0.0F, 0.0F, g);
        int lifeW = MGPaintEngin.getImageFromSource(lifeImage).getWidth();
        int numW = MGPaintEngin.getImageFromSource(lifeNumImage).getWidth() / 12;
        int numH = MGPaintEngin.getImageFromSource(lifeNumImage).getHeight();
        MGPaintEngin.drawFrame(lifeNumImage, 10, lifeW, 6, numW, numH, 0, g);
        // A lifeCount of -1 suppresses the number.
        if (EggSprite.lifeCount != -1)
        {
            // Types 480 and 960 place the count 35 pixels past the icon, other types 15.
            int lifeX = (MGConfig.type != 480 && MGConfig.type != 960) ? lifeW + 15 : lifeW + 35;
            MGPaintEngin.drawNum(g, EggSprite.lifeCount, lifeX, 6, numW, numH, lifeNumImage);
        }
        // Draws the level number (lev + 1) and the sprite's lv along the bottom, with positions
        // chosen by screen type.
        if (MGConfig.type == 480)
        {
            MGPaintEngin.drawHcenterNum2(g, lifeNumImage, numW, numH, 0, lev + 1, MGConfig.SW / 2 - 40,
                    MGConfig.SH - numH - 5);
            MGPaintEngin.drawNum(g, ((EggSprite) ps).lv, MGConfig.SW / 2 + 17, MGConfig.SH - numH - 5,
                    numW, numH, lifeNumImage);
        }
        else if (MGConfig.type == 960)
        {
            MGPaintEngin.drawHcenterNum2(g, lifeNumImage, numW, numH, 0, lev + 1, 115,
                    MGConfig.SH - numH - 32);
            MGPaintEngin.drawNum(g, ((EggSprite) ps).lv, 170, MGConfig.SH - numH - 32,
                    numW, numH, lifeNumImage);
        }
        else
        {
            MGPaintEngin.drawHcenterNum2(g, lifeNumImage, numW, numH, 0, lev + 1, MGConfig.SW / 2 - 10,
                    MGConfig.SH - numH - 5);
            MGPaintEngin.drawNum(g, ((EggSprite) ps).lv, MGConfig.SW / 2 + 17, MGConfig.SH - numH - 5,
                    numW, numH, lifeNumImage);
        }
        cb.Paint(g);
    }

    /**
     * Advances the active screen object and moves to the next state when that screen reports it is
     * done.
     */
    @Override
    public void runState()
    {
        switch (state)
        {
            case GAMESTART:
                gstart.Run();
                if (gstart.isBack)
                {
                    // The chosen level is mapped to its start event (lev 2 gives 11, lev 4 gives
                    // 5) and saved with GameStart.saveRms before the music starts.
                    dsWorld.lev = gstart.lev;
                    if (lev == 4)
                    {
                        MGCanvas.startEventId = 5;
                    }
                    else
                    {
                        MGCanvas.startEventId = (short) (lev * 5 + 1);
                    }
                    GameStart.saveLev = lev;
                    GameStart.saveEvent = MGCanvas.startEventId;
                    GameStart.saveRms();
                    MGCanvas.ps.startBgMusic(lev + 1, true);
                    // NOPAINT is entered before the new game so no screen runs while the level is
                    // set up.
                    changeState(NOPAINT);
                    isWin = false;
                    gstart.dispose();
                    // loadingBarStep is the loading bar's growth per frame and loadingBarHeight its
                    // height, both scaled to the screen type.
                    if (MGConfig.type == 240)
                    {
                        loadingBarStep = 3;
                        loadingBarHeight = 30;

                    }
                    else if (MGConfig.type == 320)
                    {
                        loadingBarStep = 4;
                        loadingBarHeight = 30;
                    }
                    else
                    {
                        loadingBarStep = 6;
                        loadingBarHeight = 50;
                    }
                    startNewGame();
                }
                break;
            case GAMEMENU:
                gm.Run();
                break;
            case GAMERATE:
                gr.Run();
                break;
            case GET:
                get.Run();
                // A finished egg screen moves to rating first, then is disposed and dropped.
                if (get.state == GetEgg.OVER)
                {
                    this.changeState(GAMERATE);
                    get.dispose();
                    get = null;
                }
                break;
            case GAMEOVER:
                // Game over waits until the over screen reports isOver, then opens the rating
                // screen.
                if (oow.isOver)
                {
                    oow.dispose();
                    this.changeState(GAMERATE);
                }
                break;
            case WAITRELIFE2:
                ((EggSprite) ps).relife();
                GameStart.needTip = false;
                GameStart.saveRms();
                dsWorld.state = RUNLOGIC;
                break;
            case GAMESHOP:
                // The shop's OVER state closes the shop and resumes play.
                if (gshop.state == GameShop.OVER)
                {
                    dsWorld.state = RUNLOGIC;
                    gshop.dispose();
                }
                break;
        }
    }

    /**
     * Runs the combo and rank popups, then checks in order: the sprite's end state, then a win,
     * then the needTip flag.
     */
    @Override
    public void runLogic2()
    {

        cb.Run();
        for (int i = 0; i < allRk.size(); i++)
        {
            // The local variable shadows the rk field.
            Rank rk = ((Rank) allRk.get(i));
            rk.Run();
            if (rk.isOver)
            {
                allRk.remove(i);
            }
        }

        if (((EggSprite) ps).getIsEnd())
        {
            // Both branches load a tip image, picked by ad availability, and set TIPSHOP directly;
            // each pass through here loads the image again.
            if (AdManager.getInstance().hasAd()){
                tipImage = MGPaintEngin.addImageToSource("dvb");
                state = TIPSHOP;
            }else{
                System.out.println("get is end..");
                tipImage = MGPaintEngin.addImageToSource("dvb2");
                state = TIPSHOP;
            }
        }
        else if (((EggSprite) ps).getIsWin())
        {
            // A win goes through changeState so the win screen and its music are set up.
            changeState(GAMEWIN);
        }
        else if (GameStart.needTip){
            System.out.println("need tip..");
            if (AdManager.getInstance().hasAd()){
                tipImage = MGPaintEngin.addImageToSource("dvb");
                state = TIPSHOP;
            }else{
                tipImage = MGPaintEngin.addImageToSource("dvb2");
                state = TIPSHOP;
            }

        }

    }

    /**
     * Resets the overlay to 0; with true, drawInLast then darkens it by 15 per frame up to 155.
     */
    public void setDark(boolean dark)
    {
        endRGB = 0;
        inDark = dark;
    }

    /**
     * Stops darkening and fades the overlay down from its current value until it reaches 0.
     */
    public void setLight()
    {
        inDark = false;
        isLight = true;
    }

    public boolean getIsLight()
    {
        // Also true right after setDark, since setDark resets endRGB to 0.
        return endRGB == 0;
    }

    public boolean getIsDark()
    {
        // True once the darkening has reached its cap, e.g. 0, 15 … 150 then clamped to 155 after
        // 11 frames.
        return endRGB == 155;
    }

    @Override
    public void drawAfterSprite(Graphics g)
    {
        // Only screen type 960 has the bottom background strip, drawn aligned to the screen's
        // bottom edge.
        if (MGConfig.type == 960)
        {
            MGPaintEngin.drawMGImage(Image960, 0.0F, MGConfig.SH - MGPaintEngin.getImageFromSource(Image960).getHeight(), g);
        }
    }

    @Override
    public void drawInLast(Graphics g)
    {
        for (int i = 0; i < allRk.size(); i++)
        {
            ((Rank) allRk.get(i)).Paint(g);
        }
        // The overlay uses the value from before this frame's step, and the player sprite is drawn
        // again above it so it stays visible through the fade.
        if (inDark)
        {
            MGPaintEngin.drawAlpha(endRGB, MGConfig.SW, MGConfig.SH, g);
            endRGB += 15;
            if (endRGB > 155)
            {
                endRGB = 155;
            }

            ps.drawSprite(g, false);
        }
        if (isLight)
        {
            MGPaintEngin.drawAlpha(endRGB, MGConfig.SW, MGConfig.SH, g);
            endRGB -= 15;
            // The fade turns itself off once the value reaches 0 or below.
            if (endRGB <= 0)
            {
                isLight = false;
                endRGB = 0;
            }

            ps.drawSprite(g, false);
        }
    }

    /**
     * Reopens the start screen at level selection with the current lev and sets state directly,
     * skipping changeState's GAMESTART branch; toBack2 does the same.
     */
    public void toBack()
    {
        gstart = new GameStart(this, GameStart.READYCHOOSE, lev);
        state = GAMESTART;
    }

    public void toBack2()
    {
        gstart = new GameStart(this, GameStart.READYCHOOSE, lev);
        state = GAMESTART;
    }

    /**
     * Uses lev as it stands and does not increment it; the mapping, save and music steps match the
     * start screen's path in runState.
     */
    public void nextLev()
    {
        if (dsWorld.lev == 4)
        {
            MGCanvas.startEventId = 5;
        }
        else
        {
            MGCanvas.startEventId = (short) (dsWorld.lev * 5 + 1);
        }
        GameStart.saveLev = dsWorld.lev;
        GameStart.saveEvent = MGCanvas.startEventId;
        GameStart.saveRms();
        MGCanvas.ps.startBgMusic(dsWorld.lev + 1, true);
        changeState(NOPAINT);
        isWin = false;

        System.out.println("next level");
        startNewGame();
    }

    /**
     * Scroll gestures reach only the start screen; other states report them as unhandled.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        if (getState() != GAMESTART)
        {
            return false;
        }
        return gstart.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void loadMap(int type, MGSprite sp)
    {

    }

    /**
     * Maps a type code to a sprite class and writes the code into the sprite's type field; the id
     * argument is not read.
     */
    @Override
    public MGSprite initSprite(int type,short id)
    {
        MGSprite sprite = null;
        switch (type)
        {
            case EMY1:
                sprite = new RoundNpc();
                sprite.type = EMY1;
                break;

            case SNAIL:
                sprite = new SnailSprite();

                sprite.type = SNAIL;
                break;
            case SPIDER:
                sprite = new SpiderSprite();

                sprite.type = SPIDER;
                break;
            case APPLE:
                sprite = new AppleSprite();

                sprite.type = APPLE;
                break;
            case WIND:
                sprite = new WindSprite();

                sprite.type = WIND;
                break;
            case BIRD:
                sprite = new BirdSprite();

                sprite.type = BIRD;
                break;
            case CG1:
                sprite = new NumSprite();

                sprite.type = CG1;
                break;
            case STONE:
                sprite = new StoneSprite();
                sprite.type = STONE;
                break;

            default:
                break;
        }
        return sprite;
    }

}
