/*
 * Abstract base for map actors: it loads an actor's record from a resource file, keeps its
 * position, animation and force state, and resolves movement against the tile map and other
 * actors. Animation rows in MGActData are indexed by state code, and the group order is stop 0–3,
 * move 4–7, action 8–11, danger 12–15 and death 16–19. Each visible tick, Run advances the frame
 * and applies queued forces to X and Y. It then re-walks that path step by step through moveMap
 * and checkNpc, runs a temporary or looping move rule when an animation loop ends, and hands over
 * to the subclass through runState. Action data must be set, through initSprite or setMGActData,
 * before Run, paint or any collision query, because every frame and box lookup reads it. The
 * overlap fields xx..hh and the step components mx/my are shared scratch state between the
 * collision helpers.
 */
package MG.Engin.J2ME;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Subclasses supply the state logic through changeState, runState, drawSprite, killHP,
 * procDeadEvent, setProperty and dispose, while this class drives frames, forces and collision.
 */
public abstract class MGSprite {

    public MGEventInfo deadEvent;
    public MGProperty property;

    /**
     * Move codes 4..7 double as the way value, and way - 4 indexes moveForce: UP gives 0 (angle
     * 0), DOWN gives 1 (180), LEFT gives 2 (270) and RIGHT gives 3 (90).
     */
    public static final byte DOWN = 5;
    public static final byte LEFT = 6;
    public static final byte RIGHT = 7;
    public static final byte UP = 4;

    /**
     * Entering a stop state in changeFrameList points way at the matching move code and clears
     * isMove, so no move force is restarted.
     */
    public static final byte STOP_L = 2;
    public static final byte STOP_R = 3;
    public static final byte STOP_U = 0;
    public static final byte STOP_D = 1;

    /**
     * Each group of four follows the same U, D, L, R order, offset from the stop codes by 8 here;
     * this class gives action codes no special handling.
     */
    public static final byte ACTION_L = 10;
    public static final byte ACTION_R = 11;
    public static final byte ACTION_U = 8;
    public static final byte ACTION_D = 9;

    /**
     * A death state sets readyDead, so procDead fires when the current animation next finishes a
     * loop in runFrame.
     */
    public static final byte DEATH_L = 18;
    public static final byte DEATH_R = 19;
    public static final byte DEATH_U = 16;
    public static final byte DEATH_D = 17;

    public static final byte DANGER_L = 14;
    public static final byte DANGER_R = 15;
    public static final byte DANGER_U = 12;
    public static final byte DANGER_D = 13;

    /**
     * World coordinates; getLogicX and getLogicY subtract the map origin to get screen positions
     * for drawing and on-screen tests.
     */
    public float X, Y;
    public float oldX, oldY;

    /**
     * Holds skill numbers stored as decimal strings; it stays null until setSkill supplies a
     * vector, and clone shares the same vector.
     */
    private Vector skills;
    /**
     * Current state code; it is also the row index into the action data's frame lists and frame
     * times.
     */
    public int state;
    /**
     * Position within the current state's frame list, while currentFrame holds the frame number
     * found at that position, which drives both drawing and collision boxes.
     */
    private int frameIndex;
    private int currentFrame = 0;
    /**
     * When true, runFrame plays the frame list backwards and wraps from index 0 to the last entry.
     */
    public boolean isTrun;
    public MGActData data;
    /**
     * Set to true by moveCollisions whenever a map tile stops the move; nothing in this class sets
     * it back to false.
     */
    public boolean botom;
    public boolean isByAction;
    public boolean isActionArea;

    public boolean isCrossScreen;
    public int actId;

    public boolean isAutoWay = true;
    public boolean isCheckNpc = true;
    public boolean isCheckMap = true;
	public boolean isCheckBulletMap = false;
    public boolean alwayShow;
    /**
     * Tick counter for waitFrame; a fresh state change sets it to -1, so the first frame of a new
     * state holds one tick longer.
     */
    private int waitTime;

    /**
     * Shared by reference with clones, so adding an event to one sprite's vector is seen by every
     * clone made from it.
     */
    public Vector events = new Vector();

    public boolean moveScreen;
    /**
     * Copies the vector into an array, returning null rather than an empty array when there are no
     * events.
     */
    public MGEventInfo[] getEventInfo() {
        if (this.events.size() == 0)
            return null;
        int size = this.events.size();
        MGEventInfo infos[] = new MGEventInfo[size];
        for (int i = 0; i < size; i++)
            infos[i] = ((MGEventInfo) this.events.elementAt(i));
        return infos;
    }

    /**
     * Movement direction in degrees, truncated to int before lookup; setAutoMove maps UP to 0,
     * RIGHT to 90, DOWN to 180 and LEFT to 270.
     */
    public float angle;
    public float moveSpeed;
    public float maxSpeed;
    public float addSpeed;
    public float mass;
    /**
     * Weight, equal to mass times world gravity; setMove ignores any force not above it, and
     * getFrameMoveSize subtracts it from the force.
     */
    public float G;
    public int offsetFrameTime = 0;
    /**
     * Four preset forces, one per move direction, indexed by way - 4; changeFrameList cancels all
     * of them and restarts only the one matching way.
     */
    public MGForce moveForce[];
    public MGForce otherForce;
    /**
     * Last sprite found overlapping during a move; checkCollisionByNpc clears it to null on every
     * miss.
     */
    public MGSprite collitionNpc = null;
    private boolean isDead;
    private boolean readyDead;
    public boolean isMove;

    public int type;
    /**
     * moveRule is a looping list of state codes that runNextMoveRule steps through, and tempRule
     * is a one-pass list played before moveRule resumes.
     */
    public byte moveRule[];
    public byte tempRule[];
    /**
     * Shared by both rule lists; setRunTempRule resets it to 0, and when the temp rule ends it is
     * reset to 0 again, so the move rule restarts from its first entry.
     */
    public int ruleIndex;
    public boolean isKillSelf;
    public short killID;
    /**
     * When non-zero, each fresh state change pins moveRule to that single state and records it in
     * MGCanvas.deadState at this index.
     */
    public short keepSelfState = 0;
    /**
     * Value 1 makes checkCollisionByNpc compare every pair of collision boxes from index 1 up,
     * instead of the one pair it is given.
     */
    public short isMulCol;
    public boolean isStopRole;
    public boolean isByStop;
    public String name;

    private boolean isShowFace;
    private MGSprite faceSprite;

    public short id;
    public byte way;
    public int width, height;
    public boolean visible = false;
    /**
     * An imgId of -1 means no image; readNpcInfo replaces the file's image number with the handle
     * from MGPaintEngin.addImageToSource, and an imgId2 of 0 means no second image.
     */
    public int imgId = -1, imgId2 = -1;

    public boolean stopRunFrame;
    public byte isPush;
    /**
     * The TRANS_ values match the MIDP Sprite transform constants; INVERTED_AXES shares the value
     * 4 with TRANS_MIRROR_ROT270.
     */
    public static final int INVERTED_AXES = 4;
    public static final int TRANS_NONE = 0;
	public static final int TRANS_ROT90 = 5;
    public static final int TRANS_ROT180 = 3;
    public static final int TRANS_ROT270 = 6;
    public static final int TRANS_MIRROR_ROT180 = 1;
 	public static final int TRANS_MIRROR = 2;
    public static final int TRANS_MIRROR_ROT270 = 4;
	public static final int TRANS_MIRROR_ROT90 = 7;
	/**
	 * Direction code chosen by setAutoMoveByNpc and turned into a fixed angle by setAutoMove.
	 */
	public int autoWay;
    public boolean isRunTemRule;
	public int selfCollistionIndex;
	public int checkCollistionIndex;
    /**
     * Cleared every time runFrame advances to a new frame.
     */
    public boolean alreadyAciont;
    // per-step movement along the current angle (sin / cos)
    private float mx;
    /**
     * Vertical counterpart of mx, taken from m_cos; it is subtracted from Y, so a positive my
     * moves the sprite toward smaller Y.
     */
    public float my;
    /**
     * Sprite types that getCheckNpcFromList skips, even when they overlap and block.
     */
    public int[] excepCheckType;

    /**
     * Active forces, applied in list order on each Run; addForce refuses an element already
     * present by equals.
     */
    public Vector forceList = new Vector();
    public byte eveyBottom;

    private float endX, endY;

    // overlap of the last two checked collision rectangles
    public float xx, yy, ww, hh;

    // start position of the last moveCollisions call
    float tempX = X, tempY = Y;

    // area swept by the last move, drawn in debug mode
    public float tx, ty, tw, th;

    public byte isSort = 0;

    /**
     * Separate counter for waitFrame2, so other timing does not disturb the animation counter
     * waitTime.
     */
    private int waitTime2;

    public void setOldXY(float x, float y) {
        this.oldX = x;
        this.oldY = y;
    }

    /**
     * Copies this sprite's settings into rect. Arrays, vectors and objects such as skills, events,
     * data, moveRule and property are shared by reference, not copied, while death flags always
     * start false. rect keeps the current moveForce array and this sprite receives a fresh one.
     * The fresh forces are built from the base maxSpeed and addSpeed, so any extra set by
     * setMoveForce is not carried over to this sprite.
     */
    public void clone(MGSprite rect) {
        // current frame index
        rect.currentFrame = this.currentFrame;
        // position
        rect.X = this.X;
        rect.Y = this.Y;
        rect.oldX = this.oldX;
        rect.oldY = this.oldY;
        // npcID
        rect.id = this.id;
        // width
        rect.width = this.width;
        // height
        rect.height = this.height;
        // npcname
        rect.name = this.name;
        // isPush
        rect.isPush = this.isPush;
        // isCol
        rect.isMulCol = this.isMulCol;
        // isStopRole
        rect.isStopRole = this.isStopRole;
        // isClickAction
        rect.isByAction = this.isByAction;
        // isComeFromOut
        rect.isCrossScreen = this.isCrossScreen;
        // isAutoWay
        rect.isAutoWay = this.isAutoWay;
        // direction
        rect.autoWay = this.autoWay;
        // isCheckNpc
        rect.isCheckNpc = this.isCheckNpc;
        // isCheckMap
        rect.isCheckMap = this.isCheckMap;

        rect.isCheckBulletMap = this.isCheckBulletMap;
        // selfCollistionIndex
        rect.selfCollistionIndex = this.selfCollistionIndex;
        // checkCollistionIndex
        rect.checkCollistionIndex = this.checkCollistionIndex;
        // isNpcY-Sort
        rect.isSort = this.isSort;
        // on earth action
        rect.eveyBottom = this.eveyBottom;
        // death info
        rect.deadEvent = this.deadEvent;

        rect.keepSelfState = this.keepSelfState;

        rect.skills = this.skills;
        rect.moveScreen = this.moveScreen;
        rect.alwayShow = this.alwayShow;
        rect.way = this.way;
        rect.visible = this.visible;
        rect.excepCheckType = this.excepCheckType;

        rect.waitTime = this.waitTime;

        rect.state = this.state;

        rect.isTrun = this.isTrun;
        rect.frameIndex = this.frameIndex;
        rect.actId = this.actId;

        rect.angle = this.angle;
        rect.moveSpeed = this.moveSpeed;
        rect.maxSpeed = this.maxSpeed;
        rect.addSpeed = this.addSpeed;
        rect.mass = this.mass;
        rect.G = this.G;
        rect.offsetFrameTime = this.offsetFrameTime;
        rect.moveForce = this.moveForce;

        rect.isDead = false;
        rect.readyDead = false;
        rect.isMove = this.isMove;

        rect.type = this.type;
        rect.moveRule = this.moveRule;
        rect.tempRule = this.tempRule;
        rect.ruleIndex = this.ruleIndex;

        rect.isKillSelf = this.isKillSelf;
        rect.killID = this.killID;
        rect.data = this.data;
        rect.isByStop = this.isByStop;

        rect.imgId2 = this.imgId2;
        // Raises the engine's use count for each image handle above 0, since the clone draws with
        // the same images; the values 0 and -1 are left alone.
        if (rect.imgId2 > 0)
            MGPaintEngin.addImageCount(imgId2);
        rect.imgId = this.imgId;
        if (rect.imgId > 0)
            MGPaintEngin.addImageCount(imgId);

        rect.alreadyAciont = this.alreadyAciont;
        rect.stopRunFrame = this.stopRunFrame;
        rect.property = this.property;

        rect.faceSprite=faceSprite;
        rect.isShowFace=isShowFace;
        rect.events = this.events;
        rect.mx = mx;
        rect.my = my;
        // this sprite gets fresh move forces, the clone keeps the old ones
        this.moveForce = new MGForce[4];
        this.moveForce[0] = new MGForce(this.maxSpeed, this.addSpeed, 0,
                                        this.G, true);
        this.moveForce[1] = new MGForce(this.maxSpeed, this.addSpeed, 180,
                                        this.G, true);
        this.moveForce[2] = new MGForce(this.maxSpeed, this.addSpeed, 270,
                                        this.G, true);
        this.moveForce[3] = new MGForce(this.maxSpeed, this.addSpeed, 90,
                                        this.G, true);
    }

    public void setSkill(Vector skill) {
        this.skills = skill;
    }

    public Vector getSkill() {
        return this.skills;
    }

    /**
     * Appends every entry followed by the separator character, so the result ends with a
     * separator, and an empty vector gives "". setSkill must have supplied a vector first.
     */
    public String getAllSillToString() {
        String s = "";
        for (int i = 0; i < this.skills.size(); i++)
            s += this.skills.elementAt(i) +"\u30fb";
        return s;
    }

    /**
     * Stores the number as a decimal string, which is the form deleteSkill parses back.
     */
    public void addSkill(int index) {
        this.skills.addElement(String.valueOf(index));
    }

    /**
     * Removes only the first entry whose parsed value equals skillType; each entry must parse as
     * an int, otherwise parseInt throws.
     */
    public void deleteSkill(int skillType) {
        for (int i = 0; i < this.skills.size(); i++) {
            if (skillType == Integer.parseInt(skills.elementAt(i).toString())) {
                this.skills.removeElementAt(i);
                break;
            }
        }
    }

    /**
     * Death is deferred: runFrame calls procDead when the current animation finishes its loop.
     */
    public void setIsDead() {
        readyDead = true;
    }

    /**
     * Reads the actor record and then shares the action data of any sprite already in the world
     * with the same actId, so each action table is loaded once. Only when none is found does it
     * load "act_" plus actId, for example "act_12".
     */
    public void initSprite(short npcId) {
        readNpcInfo(npcId);
        boolean isFind = false;
        for (int i = 0; i < MGWorld.getAllSprite().size(); i++) {
            MGSprite rect = (MGSprite) MGWorld.getAllSprite().elementAt(i);
            if (rect.actId == this.actId) {
                this.setMGActData(rect.getMGActData());
                isFind = true;
                break;
            }
        }

        if (!isFind) {
            this.data = new MGActData("act_"+this.actId);
        }
    }

    public void readFace(short faceId) {
        this.faceSprite=new MGFaceSprite(faceId);
    }

    /**
     * Requires readFace first, because faceSprite is otherwise null; paint draws the face until
     * cancelFace is called.
     */
    public void setFace(final int state) {
        faceSprite.changeState(state, true);
        isShowFace=true;
    }

    public void cancelFace() {
        isShowFace=false;
    }

    /**
     * Caches the step components, so every unit step in moveMap, checkNpc and moveCollisions uses
     * this angle; a value such as 89.7 is truncated to 89.
     */
    private final void setAgnel(final float ang) {
        this.angle = ang;
        this.mx = MGMathEngin.m_sin((int) this.angle);
        this.my = MGMathEngin.m_cos((int) this.angle);
    }

    /**
     * G must be set before the move forces are built, because their constructors take it;
     * readNpcInfo calls this ahead of creating them.
     */
    public void setMass(final float mass) {
        this.mass = mass;
        this.G = this.mass * MGWorld.getGravity();
    }

    /**
     * Linear search by equals, so one force object is applied at most once per Run even if it is
     * added repeatedly.
     */
    public void addForce(final MGForce f) {
        boolean isExist = false;
        for (int i = 0; i < forceList.size(); i++) {
            if (f.equals(forceList.elementAt(i))) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            forceList.addElement(f);
        }
    }

    /**
     * Returns the opposite move code; a way that is not a move code gives 0.
     */
    public int getChangeWay() {
        int ways;
        switch (this.way) {

        case UP:
            ways = DOWN ;
            break;

        case DOWN:
            ways = UP ;
            break;

        case LEFT:
            ways = RIGHT ;
            break;

        case RIGHT:
            ways = LEFT ;
            break;

        default:
            ways = 0 ;
            break;
        }
        return ways;
    }

    /**
     * Cancels and drains each queued force before dropping the list; isMove is cleared only when
     * at least one force was queued.
     */
    public void clearForce() {
        for (int i = 0; i < forceList.size(); i++) {
            MGForce f = (MGForce) (forceList.elementAt(i));
            f.cancel();
            f.lostForce();
            this.isMove = false;
        }
        forceList.removeAllElements();
        forceList = new Vector();
    }

    /**
     * Removes only the first element equal to f; an absent force leaves the list unchanged.
     */
    public void removeForce(final MGForce f) {
        for (int i = 0; i < forceList.size(); i++) {
            if (((MGForce) (forceList.elementAt(i))).equals(f)) {
                forceList.removeElementAt(i);
                break;
            }
        }
    }

    /**
     * A sprite that is not visible becomes visible on the tick it comes on screen but does nothing
     * else that tick. A visible sprite that leaves the screen without alwayShow is marked not
     * visible and skips all movement, rules and hooks.
     */
    public void Run() {
        if (!this.visible) {
            if (this.hasShow())
                this.visible = true;
            return;
        }
        if (this.alwayShow || this.hasShow()) {
			// Local copy that hides the field; a value of -1 means the animation finished a loop
			// this tick, which drives the rule runners below.
			int frameIndex = this.runFrame();
				if(this.isShowFace){
					this.faceSprite.Run();
				}
            // Start point of this tick's motion; forces move X and Y first, and the move is then
            // re-walked from here with collision checks.
            float old_x = X, old_y = Y;
            if (forceList.size() > 0) {
                for (int i = 0; i < forceList.size(); i++) {
                    MGForce f = (MGForce) forceList.elementAt(i);
                    f.Run();
                    // Each force shifts X and Y directly through setMove, and a drained force is
                    // removed from the list at once.
                    this.setMove(f.getForce(), f.getAngle(), f.getAutoMove());
                    if (f.isEmpty()) {
                        forceList.removeElementAt(i);
                    }
                }
            }

            if (this.forceList.size() > 0) {
                // The angle is taken from the new point toward the old one. The swept box tx..th
                // covers the path plus the width and height of box 0, from the left end of the
                // path, and is used both for the NPC query and for the debug drawing.
                float moveAngle = MGMathEngin.computAng(X, Y, old_x, old_y);
                tw = Math.abs(old_x - X) + this.getCollW(0);
                th = Math.abs(old_y - Y) + this.getCollH(0);
                tx = Math.min(old_x, X);

                // The box top is old_y minus the height of box 0, whatever the direction of the
                // move.
                ty = old_y - getCollH(0);

                // lastX and lastY keep the point the forces reached, and the sprite is put back at
                // the start so the move can be re-walked in unit steps.
                float lastX = X, lastY = Y;
                X = old_x;
                Y = old_y;
                setAgnel(moveAngle);
                // On a map hit, moveMap leaves the sprite one step short of the tile. The
                // remaining motion is then recast as horizontal at that height, so checkNpc can
                // carry the sprite sideways toward lastX along a floor or wall.
                if (this.moveMap(MGWorld.getMap(), 0, lastX, lastY)) {
                    lastY = Y;
                    moveAngle = MGMathEngin.computAng(lastX, lastY, X, lastY);
                    setAgnel(moveAngle);
                } else {
                    // With no map hit, or with map checks off, the walk restarts from the start
                    // point so checkNpc covers the whole path.
                    X = old_x;
                    Y = old_y;
                }

                // Candidates are stop-role sprites whose box 0 meets the swept box.
                Vector vistSp = this.getCheckNpcs(
                        tx, ty,
                        tw, th);

                // Walks toward the target one step at a time and stops on the first step that
                // overlaps a candidate, leaving X and Y there with collitionNpc set.
                this.checkNpc(vistSp, lastX, lastY);

            }

            // The temporary rule takes precedence: a state from the move rule is picked only once
            // isRunTemRule is false.
            if (isRunTemRule && frameIndex == -1) {
                this.runNextTempRule();

            }

            // Looping rules pause inside an action area and once death is pending or done.
            if (!isRunTemRule && frameIndex == -1 && !isActionArea) {
                if (!isDead && !readyDead) {
                    this.runNextMoveRule(false);

                }
            }

            // Subclass logic sees -1 on a loop end, otherwise the current frame index; the key
            // hooks run after it.
            this.runState(frameIndex);
            procKey();
            procKeyR();
        }
        else {
            this.visible = false;
        }
    }

    public void setMGActData(final MGActData act) {
        this.data = act;
    }

    public MGActData getMGActData() {
        return this.data;
    }

    /**
     * Splits on the separator and drops the last piece, so pieces a, b and c give the array a, b;
     * if split returned an empty array, the array size would be -1 and creation would throw.
     */
    public static String[] parsePro(final String property) {
        final String str[] = MGWorld.split(property, "\u00b7");
        final String s[] = new String[str.length - 1];
        for (int i = 0; i < s.length; i++) {
            s[i] = str[i];
        }
        return s;
    }

    public void parseProperty(final String s) {
        System.out.println("parseProperty s = " + s);
        setProperty(parsePro(s));
    }

    public void readNpc(short npcId) {
        this.readNpcInfo(npcId);
    }

    /**
     * Reads the record in this order: name length byte and UTF-8 name, type, push flag, two-byte
     * isMulCol, image byte, second image byte, action id, stop flag, sort byte, bottom byte and
     * action flag. Then come a four-byte mass, two-byte width, height, maxSpeed and addSpeed, and
     * a four-byte notice length with that many bytes. Any exception is printed and swallowed,
     * leaving the fields read so far set.
     */
    private void readNpcInfo(short npcId) {
        try {
            DataInputStream dis = new DataInputStream(getClass().
                    getResourceAsStream( MGConfig.packageName + "npcInfo/npcInfo_"+npcId+".dat"));
            int len = dis.readByte();
            byte bname[] = new byte[len];
            dis.readFully(bname, 0, len);
            this.name = new String(bname, "UTF-8");
            this.type = dis.readByte();
            this.isPush = dis.readByte();

            byte b[] = new byte[2];
            dis.readFully(b);
            this.isMulCol = MGWorld.byteToShort(b);

            // readByte is signed, so ids above 127 are restored to 128..255; for example, -56
            // becomes 200 and loads "actImage_200".
            this.imgId = dis.readByte();
            if (this.imgId < 0)
                this.imgId += 256;
            this.imgId = MGPaintEngin.addImageToSource("actImage_" + this.imgId);
            // A second image byte of 0 means none; it stays 0 and is not registered with the paint
            // engine.
            this.imgId2 = dis.readByte();
            if (this.imgId2 != 0) {
                if (this.imgId2 < 0)
                    this.imgId2 += 256;
				this.imgId2 = MGPaintEngin.addImageToSource("actImage_" + this.imgId2);
			}
					
            // The same unsigned fix applies to the action id, which initSprite uses to find or
            // load the action table.
            this.actId = dis.readByte();
            if (this.actId < 0)
                this.actId += 256;
            byte isStop = dis.readByte();
            if (isStop == 0)
                this.isStopRole = false;
            else
                this.isStopRole = true;
            
            this.isSort = dis.readByte();
            this.eveyBottom = dis.readByte();
            byte isByAction = dis.readByte();
            if (isByAction == 0)
                this.isByAction = false;
            else
                this.isByAction = true;
            byte b4[] = new byte[4];
            dis.readFully(b4);
            // setMass also recomputes G, which the four forces built below depend on.
            this.setMass(MGWorld.byteToInt2(b4));

            dis.readFully(b);
            this.width = MGWorld.byteToShort(b);
            dis.readFully(b);
            this.height = MGWorld.byteToShort(b);
            dis.readFully(b);
            this.maxSpeed = MGWorld.byteToShort(b);
            dis.readFully(b);
            this.addSpeed = MGWorld.byteToShort(b);
            // initial speed
            this.moveForce = new MGForce[4];
            // Angles follow the way - 4 order used by changeFrameList: index 0 is UP at 0 degrees,
            // 1 is DOWN at 180, 2 is LEFT at 270 and 3 is RIGHT at 90.
            this.moveForce[0] = new MGForce(
                    this.maxSpeed, this.addSpeed, 0, this.G, true);
            this.moveForce[1] = new MGForce(
                    this.maxSpeed, this.addSpeed, 180, this.G, true);
            this.moveForce[2] = new MGForce(
                    this.maxSpeed, this.addSpeed, 270, this.G, true);
            this.moveForce[3] = new MGForce(
                    this.maxSpeed, this.addSpeed, 90, this.G, true);
            // notice
            dis.readFully(b4);
            // Consumes the variable-length notice block that closes the record.
            int noticeLen = MGWorld.byteToInt2(b4);
            byte notice[] = new byte[noticeLen];
            dis.readFully(notice, 0, noticeLen);
            new String(notice, "UTF-8");
            dis.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds the arguments to the base values read from the file, so calls do not accumulate. With a
     * base maxSpeed of 6, a call with 2 gives 8 and a later call with 3 gives 9, not 11.
     */
    public void setMoveForce(final int maxSpeed, final int addSpeed) {
        this.moveForce[0].setF(this.maxSpeed + maxSpeed,
                               this.addSpeed + addSpeed, 0, this.G, true);
        this.moveForce[1].setF(this.maxSpeed + maxSpeed,
                               this.addSpeed + addSpeed, 180, this.G, true);
        this.moveForce[2].setF(this.maxSpeed + maxSpeed,
                               this.addSpeed + addSpeed, 270, this.G, true);
        this.moveForce[3].setF(this.maxSpeed + maxSpeed,
                               this.addSpeed + addSpeed, 90, this.G, true);
    }

    /**
     * Run then plays one tempRule state per finished animation loop, and the move rule resumes
     * after the list is used up.
     */
    public void setRunTempRule(final byte tempRule[]) {
        this.tempRule = tempRule;

        ruleIndex = 0;
        this.isRunTemRule = true;

    }

    /**
     * After the last entry, one more loop end only clears the flag and resets the index without
     * changing state, so a list of n states takes n + 1 loop ends to finish.
     */
    public void runNextTempRule() {
        if (this.tempRule == null) {
            return;
        }
        if (ruleIndex >= tempRule.length) {
            this.isRunTemRule = false;
            ruleIndex = 0;
        }
        else {
            final byte s = tempRule[ruleIndex];
            this.changeState(s, true);
            ruleIndex++;
        }
    }

    /**
     * With isRandom, the index is drawn from MGWorld.getRandomNumber over the rule length;
     * otherwise the rule cycles and wraps to 0 after its last entry.
     */
    public void runNextMoveRule(final boolean isRandom) {
        if (isRandom) {
            ruleIndex = MGWorld.getRandomNumber(0, this.moveRule.length);

        }
        if (this.moveRule == null) {
            return;
        }
        if (ruleIndex >= moveRule.length) {
            ruleIndex = 0;
        }
        byte s = this.moveRule[ruleIndex];
        this.changeState(s, true);
        ruleIndex++;
    }

    /**
     * Per-tick distance is the force minus weight, divided by MGCanvas.fps2. With a force of 30, G
     * of 6 and fps2 of 12, that is 24 / 12 = 2 units; zero or less gives 0. The result is also
     * stored in moveSpeed.
     */
    private float getFrameMoveSize(final float moveSize) {
        final float s = moveSize - this.G;
        if (s <= 0) {
            moveSpeed = 0;
        }
        else {
            moveSpeed = s / MGCanvas.fps2;
        }
        return moveSpeed;
    }

    /**
     * Screen x relative to the map origin; the cast to short drops any fraction.
     */
    public short getLogicX() {
        return (short) (X-MGWorld.getMap().X);
    }

    /**
     * Turns autoWay into a fixed angle; it returns setMove's result, false, for a move code, and
     * true when autoWay is not one.
     */
    final boolean setAutoMove(float actMoveSpeed,float angletemp) {
        switch (this.autoWay) {
        case UP:
            return (this.setMove(actMoveSpeed, 0, false));
        case DOWN:
            return (this.setMove(actMoveSpeed,180, false));
        case LEFT:
            return (this.setMove(actMoveSpeed, 270, false));
        case RIGHT:
            return (this.setMove(actMoveSpeed, 90, false));
        default:
            return true;
        }
    }

    /**
     * Moves only when the force exceeds G, and steps X and Y by the cached components times the
     * per-tick distance; isByStop is cleared on every call.
     */
    private final boolean setMove(float actMoveSpeed, float agnel,
                               boolean isMustMove) {

        if (actMoveSpeed > this.G) {
            actMoveSpeed = this.getFrameMoveSize(actMoveSpeed);
            this.setAgnel(agnel);
            X += this.mx * actMoveSpeed;
            Y -= this.my * actMoveSpeed;
        }
        this.isByStop = false;
        return false;
    }


    /**
     * Tests only the four exact angles against the screen bounds SW2 and SH2, using box 0 and the
     * absolute offsets from getOrgCollX and getOrgCollY; any other angle returns false.
     */
    final boolean checkCrossScreen() {
        switch ((int) angle) {
        case 0: {
            if (this.getLogicY() - this.getOrgCollY(0) < 0) {
                return true;
            }
            break;
        }
        case 90: {
            if (this.getLogicX() + this.getOrgCollX(0) + this.getCollW(0) >
                MGConfig.SW2) {
                return true;
            }
            break;
        }
        case 180: {
            if (this.getLogicY() - this.getOrgCollY(0) + this.getCollH(0) >
                MGConfig.SH2) {
                return true;
            }
            break;
        }
        case 270: {
            if (this.getLogicX() + this.getOrgCollX(0) < 0) {
                return true;
            }
            break;
        }
        }
        return false;
    }

    public boolean getIsDead() {
        return this.isDead;
    }

    /**
     * Guarded so procDeadEvent runs once even if several death loops finish.
     */
    private void procDead() {
        if (!isDead) {
            isDead = true;
            procDeadEvent();
        }

    }

    public void setIsMove() {
        this.isMove = true;
    }

    /**
     * Sets state, and with it way and isMove for stop, move and death codes; other codes leave way
     * and isMove as they were. All move forces are cancelled and only the force for way is
     * restarted while moving, so an action code set mid-walk restarts the current direction's
     * force. Exceptions are printed and swallowed.
     */
    public void changeFrameList(final int s, final boolean fresh) {
        try {
            this.state = s;
            
            if (state == STOP_U || state == STOP_D || state == STOP_L ||
                state == STOP_R) {
                switch (this.state) {
                case STOP_U:
                    this.way = UP ;
                    break;
                case STOP_D:
                    this.way = DOWN ;
                    break;
                case STOP_L:
                    this.way = LEFT ;
                    break;
                case STOP_R:
                    this.way = RIGHT ;
                    break;
                }
                this.isMove = false;
            }
            
            
            if (state == DEATH_U || state == DEATH_D || state == DEATH_L ||
                state == DEATH_R) {

                 this.isMove = false;
                this.readyDead = true;
            }
            
            
            if (state == UP || state == DOWN || state == LEFT || state == RIGHT) {
                this.way =(byte) s;
                collitionNpc = null;
                this.isMove = true;
            }
            
            // Cancelling first makes sure a direction change never leaves the old direction's
            // force running alongside the new one.
            if(this.moveForce!=null){
                for(int i=0;i<moveForce.length;i++){
                    moveForce[i].cancel();
                }
            }
            // way - 4 assumes way holds a move code 4..7; readNpcInfo and clone are the places
            // that fill moveForce.
            if (this.isMove&&moveForce!=null) {   
               this.moveForce[way - 4].startF(); 
              addForce(this.moveForce[way - 4]);
            }
           

            // A fresh change restarts at frame 0 with waitTime at -1, so with a frame time of 2
            // the first frame holds 3 ticks and later frames hold 2.
            if (fresh) {
                this.frameIndex = 0;
                waitTime=-1;
                currentFrame = data.getL()[state][frameIndex];
                if (keepSelfState != 0) {
                    this.moveRule = new byte[] {
                                      (byte) this.state};
                    MGCanvas.deadState[keepSelfState] = (byte) state;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    /**
     * Builds both rectangles from the given collision box indices and defers to collision.
     */
    public boolean collisionWith(MGSprite e, int mySubIndex,
                                 int eSubIndex,final int ctype,final boolean ispiexl,
                                 final int imageId,final int imageId2) {
        return collision(getCollX(mySubIndex), getCollY(mySubIndex),
                         getCollW(mySubIndex), getCollH(mySubIndex),
                         e.getCollX(eSubIndex),
                         e.getCollY(eSubIndex),
                         e.getCollW(eSubIndex),
                         e.getCollH(eSubIndex), ctype,ispiexl ,imageId   ,imageId2);
    }



    /**
     * Type 0 uses the rectangle test and any other type uses the circle test. The pixel test runs
     * only after a box hit and can only turn it into a miss. The box result stands when the
     * overlap has no positive width or height, or when reading pixels throws.
     */
    public boolean collision(float x1, float y1, float w1, float h1, float x2,
                             float y2, float w2, float h2, int type,final boolean ispiexl,final int imageId,final int imageId2) {

        boolean b = false;
        b = type == 0 ? rectCollision(x1, y1, w1, h1, x2, y2, w2, h2) :
            roundCollision(x1, y1, w1, h1, x2, y2, w2, h2);

        if (ispiexl&&b) {
        	try {
        			this.getCollisionBounds(x1, y1, w1, h1, x2, y2, w2, h2);
        			if (!(ww > 0) && !(hh > 0)) {
        				return b;
        			}
        			b = pixCollision(this.getCollisionData(imageId, x1, y1),
        					this.getCollisionData(imageId2, x2, y2));
			}catch(Exception ea){
				return b;
			}
			try{
					System.out.println("b = " + b);
			}catch(Exception ea){
				
			}

        }
        return b;
    }

    /**
     * Writes the overlap of the two boxes into xx, yy, ww and hh, with the left and top taken as
     * the larger coordinates. For boxes (0,0,10,10) and (6,4,10,10), this gives xx = 6, yy = 4, ww
     * = 10 - 6 = 4 and hh = 10 - 4 = 6.
     */
    final void getCollisionBounds(float x1, float y1, float w1, float h1,
                                  float x2, float y2, float w2, float h2) {
        if (x1 > x2) {
            xx = x1;
        }
        else {
            xx = x2;
        }
        if (y1 > y2) {
            yy = y1;
        }
        else {
            yy = y2;
        }
        if (yy == y1) {
            if ( (y1 + h1) > y2 + h2) {
                hh = (y2 + h2) - y1;
            }
            else {
                hh = h1;
            }
        }
        else {
            if ((y1 + h1) > y2 + h2)
            {
                hh = h2;
            }
            else
            {

                hh = (y1 + h1) - y2;
            }

        }
        if (xx == x1) {
            if (x1 + w1 < x2 + w2) {
                ww = w1;
            }
            else {
                ww = x2 + w2 - x1;
            }
        }
        else {
            if (x1 + w1 < x2 + w2) {
                ww = (x1 + w1) - x2;
            }
            else {
                ww = w2;
            }
        }
    }

    /**
     * Reports a hit at the first index where neither pixel equals the skipped transparent-white
     * value; data2 must be at least as long as data1, since both are read by the same index.
     */
    final boolean pixCollision(int[] data1, int[] data2)
    {
        boolean b = false;
        for (int i = 0; i < data1.length; i++)
        {
            int tempData1 = data1[i];
            int tempData2 = data2[i];
            // pixel from the first picture
            int a1 = (tempData1 & 0xff000000) >> 24;
            int r1 = (tempData1 & 0x00ff0000) >> 16;
            int g1 = (tempData1 & 0x0000ff00) >> 8;
            int b1 = (tempData1 & 0x000000ff);
            // pixel from the second picture
            int a2 = (tempData2 & 0xff000000) >> 24;
            int r2 = (tempData2 & 0x00ff0000) >> 16;
            int g2 = (tempData2 & 0x0000ff00) >> 8;
            int b2 = (tempData2 & 0x000000ff);
            // If either is transparent white, then continue to next pixel.
            if ( (a1 == 0 && r1 == 255 && g1 == 255 && b1 == 255) ||
                (a2 == 0 && r2 == 255 && g2 == 255 && b2 == 255))
            {
                continue;
            }
            b = true;
            break;
        }
        return b;
    }

    /**
     * Reads the overlap region from an image, offset by the distance from the box origin to the
     * overlap corner. An overlap narrower or shorter than one unit is widened to 1, which also
     * changes the shared ww and hh.
     */
    final int[] getCollisionData(final int imgId, final float img1_X,
                                 final float img1_Y)
    {
        final float start_x = Math.abs(xx - img1_X);
        final float start_y = Math.abs(yy - img1_Y);
        if ((int) ww == 0) {
            ww = 1;
        }
        if ((int) hh == 0) {
            hh = 1;
        }
        return MGPaintEngin.getImageData(imgId, (int) start_x, (int) start_y,
                                (int) ww, (int) hh);
    }

    /**
     * Number of collision boxes in the current frame, or 0 if the data or frame is missing.
     */
    public int getCollCount() {
        try {
            return this.data.getFc()[currentFrame].length;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Compares the query box with box 0 of every other stop-role sprite in the world, and returns
     * an empty vector when isCheckNpc is false.
     */
    final Vector getCheckNpcs(final float x, final float y, final float w,
                              final float h) {

        final Vector v = new Vector();
        if (!isCheckNpc) {
            return v;
        }
        for (int i = 0; i < MGWorld.getAllSprite().size(); i++) {
            final MGSprite rs = (MGSprite) MGWorld.getAllSprite().
                                       elementAt(i);
            if (!rs.equals(this) &&
                rs.isStopRole &&
                rectCollision(x, y, w, h,
                              rs.getCollX(0), rs.getCollY(0),
                              rs.getCollW(0), rs.getCollH(0))) {
                v.addElement(rs);
            }
        }
        return v;
    }

    /**
     * Box 0 is used on both sides whatever sub-indices are passed. Types listed in excepCheckType
     * are skipped, and an exception yields null instead of a vector.
     */
    final Vector getCheckNpcFromList(final Vector list,
                                     final int mySubIndex, final int eSubIndex,
                                     final float ang) {
        try {
            final Vector v = new Vector();

            for (int i = 0; i < list.size(); i++) {
                final MGSprite e = (MGSprite) list.elementAt(i);
                boolean except = false;
                if (this.excepCheckType != null) {
                    for (int j = 0; j < excepCheckType.length; j++) {
                        if (excepCheckType[j] == e.type) {
                            except = true;
                            break;
                        }
                    }
                }
                if (!e.equals(this) &&
                    !except &&
                    e.isStopRole &&
                    rectCollision(getCollX(0), getCollY(0), getCollW(0),
                                  getCollH(0),
                                  e.getCollX(0), e.getCollY(0),
                                  e.getCollW(0), e.getCollH(0))) {
                    v.addElement(e);
                }
            }
            return v;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Takes a step before each check, so on a hit the sprite stays at the first overlapping
     * position. An axis with a zero component counts as reached at once, and the walk ends once
     * both axes have passed the target, which can be slightly past it.
     */
    final boolean checkNpc(final Vector v,
                           final float targetX, final float targetY)
    {
        while (true) {

            X =   X +  this.mx;
            Y =   Y+  -this.my;
            boolean isToGoTargetPointX = false;
            boolean isToGoTargetPointY = false;
            for (int i = 0; i < v.size(); i++) {
                final MGSprite e = (MGSprite) v.elementAt(i);
                if (checkCollisionByNpc(e, 0, 0)) {
                    collitionNpc = e;
                    return true;
                }
            }

            if (mx > 0 ) {
                if (X >= targetX)
                {
                    isToGoTargetPointX = true;
                }
            }
            else if (mx == 0) {
                isToGoTargetPointX = true;
            }
            else {
                if (X <= targetX) {
                    isToGoTargetPointX = true;
                }
            }
            if (my > 0 ) {
                if (Y <= targetY) {
                    isToGoTargetPointY = true;
                }
            }
            else if (my == 0) {
                isToGoTargetPointY = true;
            }
            else {
                if (Y >= targetY) {
                    isToGoTargetPointY = true;
                }
            }

            if (isToGoTargetPointX && isToGoTargetPointY) {
                break;
            }
        }
        return false;
    }

    /**
     * With map checks off, it returns false without moving. Otherwise it steps until a tile
     * blocks, backing off one step and returning true, or until both axes have passed the target.
     * Once an axis flag is set, it stays set for the rest of the walk.
     */
    final boolean moveMap(final MGMap map, final int index
                          , final float targetX,
                          final float targetY
            ) {
        if (!isCheckMap)
            return false;
        boolean isToGoTargetPointY = false, isToGoTargetPointX = false;
        while (true) {
            X = X + this.mx;
            Y = Y + -this.my;
            if (checkCollsionByMap(map, index)) {
                X = X - this.mx;
                Y = Y + this.my;
                return true;
            }
            if (mx > 0) {
                if (X >= targetX)
                {
                    isToGoTargetPointX = true;
                }
            }
            else if (mx == 0) {
                isToGoTargetPointX = true;
            }
            else {
                if (X <= targetX) {
                    isToGoTargetPointX = true;
                }
            }
            if (my > 0) {
                if (Y <= targetY) {
                    isToGoTargetPointY = true;
                }
            }
            else if (my == 0) {
                isToGoTargetPointY = true;
            }
            else {
                if (Y >= targetY) {
                    isToGoTargetPointY = true;
                }
            }
            if (isToGoTargetPointX && isToGoTargetPointY) {
                return false;
            }
        }
    }

    /**
     * Splits the move into whole unit steps plus a fraction: a step of 3.5 gives three unit steps
     * and a final 0.5. Each check happens before its step, so a hit at the start position leaves
     * the sprite unmoved. A later hit undoes the step that reached the blocked spot, and a hit on
     * the fraction undoes the fraction.
     */
    final boolean moveCollisions(final MGMap map, final Vector list,
                                 final int mySubIndex, final int eSubIndex,
                                 final boolean stopRole, final boolean stopMap,
                                 final float moveAngle, float moveStep) {
        final float startX = X, startY = Y;
        tempX = startX;
        tempY = startY;
        endX = startX + mx * moveStep;
        endY = startY + -my * moveStep;

        Vector vist = new Vector();
        // Sprites are checked only when stopRole is set; otherwise the list stays empty and only
        // map and screen edges can stop the move.
        if (stopRole) {
            vist = getCheckNpcFromList(list, mySubIndex,
                                       eSubIndex, moveAngle);
        }
        boolean m;
        if (vist.size() == 0) {
            int count = (int) moveStep;
            float minLen = moveStep - count;
            m = false;
            for (int i = 0; i < count; i++) {
                if (stopMap) {
                    m = checkCollsionByMap(map, mySubIndex);
                    if (m) {
                        botom = true;
                    }
                }
                // The bullet map test, which looks for tile value 3, replaces the plain tile test
                // when map stopping is off and isCheckBulletMap is on.
                if (!stopMap && isCheckBulletMap) {
                    m = checkCollsionByMap2(map, mySubIndex, moveAngle);
                }
                // Sprites allowed to cross the screen skip the edge test.
                if (!isCrossScreen) {
                    if (!m) {
                        m = checkCrossScreen();
                    }
                }
                if (m) {
                    if (i != 0) {
                        X = X + -mx;
                        Y = Y + my;
                    }
                    return m;
                }
                // Each whole step is taken after its check; the fractional step below finishes
                // the move, so the sprite covers count + minLen in total.
                X = X + mx;
                Y = Y + -my;
            }
            if (!m) {
                // remaining fraction of the step
                X = X + mx * minLen;
                Y = Y + -my * minLen;
                if (stopMap) {
                    m = this.checkCollsionByMap(map, mySubIndex);
                }
                if(!stopMap&&isCheckBulletMap){
                    m = this.checkCollsionByMap2(map,mySubIndex,moveAngle);
                }
                if (!isCrossScreen) {
                    if (!m) {
                        m = checkCrossScreen();
                    }
                }
                if (m)   {

                    X = X + -mx * minLen;
                    Y = Y + my * minLen;
                }
            }
            if (m) {
                botom = true;
            }

        }
        else {
            m = false;
            MGSprite e;

            for (int i = 0; i < vist.size(); i++) {
                e = (MGSprite) vist.elementAt(i);
                X = tempX;
                Y = tempY;
                int count = (int) moveStep;
                float minLen = moveStep - count;

                for (int j = 0; j < count; j++)
                {

                    if (stopMap) {
                        m = checkCollsionByMap(map, mySubIndex);
                        if (m) {
                            botom = true;
                        }
                    }
					if (!stopMap && isCheckBulletMap) {
						m = checkCollsionByMap2(map,mySubIndex,moveAngle);
					}
                    if (!m) {
                        m = checkCollisionByNpc(e, mySubIndex,
                                                eSubIndex);
                    }

                    if (!isCrossScreen) {
                        if (!m) {
                            m = checkCrossScreen();
                        }
                    }

                    if (m) {
                        collitionNpc = e;
                        return m;
                    }

                    X = X + mx;
                    Y = Y + -my;

                }
                if (!m) {

                    X = X + mx * minLen;
                    Y = Y + -my * minLen;

                    if (stopMap) {

                        m = this.checkCollsionByMap(map, mySubIndex);
                        if (m) {
                            botom = true;
                        }

                    }
                    if (!m) {
                        m = checkCollisionByNpc(e, mySubIndex,
                                                eSubIndex);
                        if (m) {
                            collitionNpc = e;
                            return m;
                        }
                    }
                }

            }
        }

        return m;
    }

    /**
     * For a vertical move (0 or 180), it picks a sideways way away from the other sprite's center;
     * for a horizontal move (90 or 270), it picks DOWN when this center is lower and UP otherwise.
     * Other angles leave autoWay unchanged.
     */
    final void setAutoMoveByNpc(final int mySubIndex, final int eSubIndex,
                             final MGSprite e, final float moveAngle)
    {
        switch ((int) moveAngle)
        {

        case 0:

        case 180: {
            if (getCenterCollX(mySubIndex) > e.getCenterCollX(eSubIndex))
            {

                this.autoWay = RIGHT;
            }
            else {
                this.autoWay = LEFT;
            }
            break;
        }
        case 90:

        case 270: {
            if (this.getCenterCollY(mySubIndex) > e.getCenterCollY(eSubIndex))
            {

                this.autoWay = DOWN;
            }
            else {
                this.autoWay = UP;
            }
            break;
        }

        }
    }

    /**
     * Samples three points on the leading edge of the chosen box, the two corners and the
     * midpoint, and blocks when any of them is tile 3. Only the four exact angles are tested.
     */
    final boolean checkCollsionByMap2(final MGMap map, final int index,float ang) {
           if(ang == 0){
			    byte b1 =  map.getMapTilde( (int) getCollX( index ) ,
                     (int) getCollY( index ) ) ;
			    byte b2 =  map.getMapTilde( (int) getCollX( index ) + getCollW( index ),
                    (int) getCollY( index ) ) ;
			    byte b3 =  map.getMapTilde( (int) getCollX( index ) + getCollW( index )/2,
                    (int) getCollY( index ) ) ;
			   if(b1==(byte)3 ||b2== (byte)3 || b3==(byte)3){
				   
				   return true;
			   }
			   
		   }else if(ang == 180){
			   byte b1 =  map.getMapTilde( (int) getCollX( index ) ,
					  (int) getCollY( index ) + getCollH( index )) ;
			   byte b2 =  map.getMapTilde( (int) getCollX( index ) + getCollW( index ),
                  (int) getCollY( index )  + getCollH( index )) ;
			   byte b3 =  map.getMapTilde( (int) getCollX( index ) + getCollW( index )/2 ,
                  (int) getCollY( index )  + getCollH( index )) ;
			   if(b1==(byte)3 ||b2==(byte)3 || b3==(byte)3){
				   
				   return true;
			   }
			   
		   }else if(ang == 270){
			   byte b1 = map.getMapTilde( (int) getCollX( index ) ,
					  (int) getCollY( index ) ) ;
			   byte b2 = map.getMapTilde( (int) getCollX( index ) ,
					  (int) getCollY( index )+getCollH( index ) ) ;
			   byte b3 = map.getMapTilde( (int) getCollX( index ) ,
					  (int) getCollY( index )+getCollH( index )/2 ) ;
			   if(b1==(byte)3 ||b2==(byte)3 || b3==(byte)3){
				   
				   return true;
			   }
			   
		   }else if(ang == 90){
			   byte b1 = map.getMapTilde( (int) getCollX( index ) +getCollW( index ),
					  (int) getCollY( index ) ) ;
			   byte b2 = map.getMapTilde( (int) getCollX( index ) +getCollW( index ),
					  (int) getCollY( index )+getCollH( index ) ) ;
			   byte b3 = map.getMapTilde( (int) getCollX( index ) + getCollW( index ),
					  (int) getCollY( index )+getCollH( index )/2 ) ;
			   if(b1==(byte)3 ||b2== (byte)3|| b3==(byte)3){
				   
				   return true;
			   }
		   }

		return false;
	}
	
    /**
     * Samples one point, the bottom centre of the box, and any non-zero tile blocks; a box at
     * 100,50 of size 20 by 30 samples tile 110,80.
     */
    public boolean checkCollsionByMap(final MGMap map, final int index) {
            byte rs = map.getMapTilde( (int) getCollX( index ) + getCollW( index ) / 2 ,
                                      (int) getCollY( index ) + getCollH( index )) ;

            return rs != 0 ;
    }

    /**
     * In multi-box mode, every pair of boxes from index 1 up is compared, so box 0 is left out,
     * and the other sprite's box count bounds the outer loop. Both modes use the rectangle test
     * without pixels, and every miss resets collitionNpc.
     */
    public boolean checkCollisionByNpc(final MGSprite e, final int mySubIndex,
                                    final int eSubIndex)
    {
        if (e.isMulCol == 1) {
            for (int i = 1; i < e.getCollCount(); i++)
            {
                for (int j = 1; j < this.getCollCount(); j++)
                {
                    if (collisionWith(e, j, i, 0, false, this.imgId, e.imgId)) {
                        collitionNpc = e;
                        return true;
                    }
                }
            }
        }
        else {
            if (collisionWith(e, mySubIndex, eSubIndex, 0, false, this.imgId, e.imgId))
            {
                collitionNpc = e;
                return true;
            }
        }

        collitionNpc=null ;
        return false;

    }

    public short getLogicY() {
        return (short) (Y - MGWorld.getMap().Y);
    }

    /**
     * Returns true on every s-th call and restarts the count; with s of 1 or less, it fires on
     * every call once the counter is not negative.
     */
    private boolean waitFrame(final int s) {
        waitTime++;
        if (waitTime >= s) {
            waitTime = 0;
            return true;
        }
        else
            return false;
    }
    public boolean waitFrame2(final int s) {
        waitTime2++;
        if (waitTime2 >= s) {
            waitTime2 = 0;
            return true;
        }
        else
            return false;
    }

    /**
     * No bounds check: i must be a valid index into the current state's frame list.
     */
    public void setFrameIndex(final int i) {
        this.frameIndex = i;
        this.currentFrame = this.data.getL()[this.state][this.frameIndex];
    }

    public void setLastFrameIndex() {
        this.frameIndex = this.data.getL()[this.state].length - 1;
        this.currentFrame = this.data.getL()[this.state][this.frameIndex];
    }

    /**
     * Only frameIndex changes; currentFrame catches up on the next runFrame call, which always
     * rewrites it.
     */
    public void randomSetFrameIndex() {
        this.frameIndex = MGWorld.getRandomNumber(0, this.data.getL()[
                this.state].length);
    }

    /**
     * While stopped or waiting, it refreshes currentFrame and returns the index. On a wrap,
     * forward past the end or backward below 0, it returns -1 and fires any pending death. For a
     * three-frame state playing forward, it returns 1, 2 and then -1 with the index back at 0.
     */
    public int runFrame() {
        if (this.stopRunFrame ||
                !this.waitFrame(this.data.getFt()[state] + this.offsetFrameTime)
                ) {
            this.currentFrame = this.data.getL()[this.state][this.frameIndex];
            return this.frameIndex;
        }

        if (this.isTrun) {
            this.frameIndex--;
            this.alreadyAciont = false;
            if (this.frameIndex < 0) {
                this.frameIndex = this.data.getL()[this.state].length - 1;
                this.currentFrame = this.data.getL()[this.state][this.
                        frameIndex];
                if (readyDead) {
                    readyDead = false;
                    this.procDead();
                }
                return -1;
            }
        }
        else {
            this.frameIndex++;
            this.alreadyAciont = false;
            if (this.frameIndex >= this.data.getL()[this.state].length) {
                this.frameIndex = 0;
                this.currentFrame = this.data.getL()[this.state][this.
                        frameIndex];
                if (readyDead) {
                    readyDead = false;
                    this.procDead();
                }
                return -1;
            }
        }
        this.currentFrame = this.data.getL()[this.state][this.frameIndex];

        return this.frameIndex;

    }

    /**
     * Tests the sprite's width and height against the screen size; the vertical test subtracts
     * height, with Y treated as the sprite's bottom edge.
     */
    public boolean hasShow() {
        return getLogicX() + width > 0 &&
                getLogicX() < MGConfig.SW &&
                getLogicY() + height > 0 &&
                getLogicY() - height < MGConfig.SH;
    }

    /**
     * Column 2 of a collision box row is its width; an index beyond the frame's box count gives 0.
     */
    public int getCollW(final int index) {
        try {
            if (index < this.data.getFc()[this.currentFrame].length) {
                return this.data.getFc()[this.currentFrame][index][2];
            }
            else {
                return 0;
            }

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Each part row gives x and y offsets in columns 0 and 1, a region index in column 2 and a
     * transform in column 3. Column 4 chooses between the first image with getT regions (0) and
     * the second image with getT2 regions. Anchor 20 is the MIDP TOP|LEFT combination.
     */
    public void paint(final Graphics g, final int imageId, final int imageId2)
    {
        for (int i = 0; i < this.data.getF()[this.currentFrame].length; i++) {
            if (this.data.getF()[this.currentFrame][i][4] == 0) {

                // When the map's isvarb flag is set, every part is shifted by varbX and varbY,
                // subtracted when tcount2 is 0 and added otherwise.
                if (MGWorld.getMap().isvarb) {

                	if(MGWorld.getMap().tcount2==0){
						MGPaintEngin.drawRegion
								(g, imageId,
								 this.data.getT()[this.data.getF()[this.currentFrame][
								 i][2]][0],
								 this.data.getT()[this.data.getF()[this.currentFrame][
								 i][2]][1],
								 this.data.getT()[this.data.getF()[this.currentFrame][
								 i][2]][2],
								 this.data.getT()[this.data.getF()[this.currentFrame][
								 i][2]][3],
								 this.data.getF()[this.currentFrame][
								 i][3],
								 this.getLogicX() +
								 this.data.getF()[this.currentFrame][
								 i][0] - MGWorld.getMap().varbX,
								 (this.getLogicY() + this.data.getF()[this.currentFrame][
										i][1] - MGWorld.getMap().varbY),
								 20);
					}else{
						MGPaintEngin.drawRegion
								(g, imageId,
								 this.data.getT()[this.data.getF()[this.currentFrame][
								 i][2]][0],
								 this.data.getT()[this.data.getF()[this.currentFrame][
								 i][2]][1],
								 this.data.getT()[this.data.getF()[this.currentFrame][
								 i][2]][2],
								 this.data.getT()[this.data.getF()[this.currentFrame][
								 i][2]][3],
								 this.data.getF()[this.currentFrame][
								 i][3],
								 this.getLogicX() +
								 this.data.getF()[this.currentFrame][
								 i][0] + MGWorld.getMap().varbX,
								 (this.getLogicY() + this.data.getF()[this.currentFrame][
										i][1] + MGWorld.getMap().varbY),
								 20);
					}

                }
                else {

                    MGPaintEngin.drawRegion
                			(g, imageId, this.data.getT()[this.data.getF()[this.currentFrame][
                            i][2]][0],
                             this.data.getT()[this.data.getF()[this.currentFrame][
                            i][2]][1],
                             this.data.getT()[this.data.getF()[this.currentFrame][
                            i][2]][2],
                             this.data.getT()[this.data.getF()[this.currentFrame][
                            i][2]][3],
                             this.data.getF()[this.currentFrame][
                            i][3],
                             this.getLogicX() +
                             this.data.getF()[this.currentFrame][
                            i][0],
                             (this.getLogicY() + this.data.getF()[this.currentFrame][
						   					i][1]),
                             20);

                }

            }
            else {

                if (MGWorld.getMap().isvarb) {
					if(MGWorld.getMap().tcount2==0){
                    MGPaintEngin.drawRegion
                            (g, imageId2, this.data.getT2()[this.data.getF()[this.currentFrame][
                             i][2]][0],
                             this.data.getT2()[this.data.getF()[this.currentFrame][
                             i][2]][1],
                             this.data.getT2()[this.data.getF()[this.currentFrame][
                             i][2]][2],
                             this.data.getT2()[this.data.getF()[this.currentFrame][
                             i][2]][3],
                             this.data.getF()[this.currentFrame][
                             i][3],
                             this.getLogicX() +
                             this.data.getF()[this.currentFrame][
                             i][0] - MGWorld.getMap().varbX,
							 (this.getLogicY() + this.data.getF()[this.currentFrame][
									i][1] - MGWorld.getMap().varbY),
                             20);
					}else{
						MGPaintEngin.drawRegion
								(g, imageId2, this.data.getT2()[this.data.getF()[this.currentFrame][
								 i][2]][0],
								 this.data.getT2()[this.data.getF()[this.currentFrame][
								 i][2]][1],
								 this.data.getT2()[this.data.getF()[this.currentFrame][
								 i][2]][2],
								 this.data.getT2()[this.data.getF()[this.currentFrame][
								 i][2]][3],
								 this.data.getF()[this.currentFrame][
								 i][3],
								 this.getLogicX() +
								 this.data.getF()[this.currentFrame][
								 i][0] + MGWorld.getMap().varbX,
								 (this.getLogicY() + this.data.getF()[this.currentFrame][
										i][1] + MGWorld.getMap().varbY),
								 20);

					}

                }
                else {

                
                    MGPaintEngin.drawRegion
                			(g, imageId2, this.data.getT2()[this.data.getF()[this.currentFrame][
                            i][2]][0],
                             this.data.getT2()[this.data.getF()[this.currentFrame][
                            i][2]][1],
                             this.data.getT2()[this.data.getF()[this.currentFrame][
                            i][2]][2],
                             this.data.getT2()[this.data.getF()[this.currentFrame][
                            i][2]][3],
                             this.data.getF()[this.currentFrame][
                            i][3],
                             this.getLogicX() +
                             this.data.getF()[this.currentFrame][
                            i][0],
							 (this.getLogicY() + this.data.getF()[this.currentFrame][
										i][1]),
                             20);
					
                }
            }

        }
        // Centres the face horizontally over the sprite: with a width of 32 and a face width of
        // 16, the face sits at X + 8. It is drawn above the sprite, based on Y minus height.
        if(isShowFace){
                    int w=width;
            if(w>=faceSprite.width){
                faceSprite.X=X+(w-faceSprite.width)/2;
            }else{
                faceSprite.X=X-(faceSprite.width-w)/2;
            }
            faceSprite.Y=Y-height+faceSprite.height-6;
            faceSprite.drawSprite(g,true);
        }
        // The swept box tx..th is drawn unshifted in world coordinates, while boxes 0 to 4 are
        // shifted by the map origin; a missing box sits at -1000 with zero size.
        if (MGCanvas.showDebugInfo) {
            g.setColor(0x0FF00000);
            g.fillRect( (int) X, (int) Y, 2, 2);
            g.setColor(0xffffff);
            g.drawRect( (int) (tx), (int) (ty),
                      (int) (tw), (int) (th)
                      );

            g.setColor(0xff0000);
            g.drawRect( (int) getCollX(0) - (int) MGWorld.getMap().X,
                       (int) getCollY(0) - (int) MGWorld.getMap().Y,
                       this.getCollW(0),
                        this.getCollH(0));

            g.setColor(0x00ff00);
            g.drawRect( (int) getCollX(1) - (int) MGWorld.getMap().X,
                       (int) getCollY(1) - (int) MGWorld.getMap().Y,
                       this.getCollW(1),
                       this.getCollH(1));

            g.setColor(0x0000ff);
            g.drawRect( (int) getCollX(2) - (int) MGWorld.getMap().X,
                       (int) getCollY(2) - (int) MGWorld.getMap().Y,
                       this.getCollW(2),
                       this.getCollH(2));
            g.setColor(0xFfff00);
            g.drawRect( (int) getCollX(3) - (int) MGWorld.getMap().X,
                       (int) getCollY(3) - (int) MGWorld.getMap().Y,
                       this.getCollW(3),
                       this.getCollH(3));

            g.setColor(0xffffff);
            g.drawRect( (int) getCollX(4) - (int) MGWorld.getMap().X,
                       (int) getCollY(4) - (int) MGWorld.getMap().Y,
                       this.getCollW(4),
                       this.getCollH(4));

        }

    }

    /**
     * Draws at raw X and Y, without the map origin, the varb shift or the face, so the coordinates
     * passed must already be screen positions; debug draws boxes 0 to 2 in the same space.
     */
    public void paint2(final Graphics g, final int imageId, final int imageId2) {

        for (int i = 0; i < this.data.getF()[this.currentFrame].length; i++) {
            if (this.data.getF()[this.currentFrame][i][4] == 0) {


                MGPaintEngin.drawRegion
                        (g, imageId, this.data.getT()[this.data.getF()[this.currentFrame][
                         i][2]][0],
                         this.data.getT()[this.data.getF()[this.currentFrame][
                         i][2]][1],
                         this.data.getT()[this.data.getF()[this.currentFrame][
                         i][2]][2],
                         this.data.getT()[this.data.getF()[this.currentFrame][
                         i][2]][3],
                         this.data.getF()[this.currentFrame][
                         i][3],
                        (int) this.X +
                         this.data.getF()[this.currentFrame][i][0],
                        (int) this.Y + this.data.getF()[this.currentFrame][
                               i][1],
                         20);
            }
            else {


                MGPaintEngin.drawRegion
					(g, imageId2, this.data.getT2()[this.data.getF()[this.currentFrame][
 						i][2]][0],
					this.data.getT2()[this.data.getF()[this.currentFrame][
                     i][2]][1],
					this.data.getT2()[this.data.getF()[this.currentFrame][
                     i][2]][2],
					this.data.getT2()[this.data.getF()[this.currentFrame][
                     i][2]][3],
					this.data.getF()[this.currentFrame][
                     i][3],
					(int) this.X +
                     this.data.getF()[this.currentFrame][i][0],
					(int) this.Y + this.data.getF()[this.currentFrame][
                            i][1],
					20);


            }

        }

        if (MGCanvas.showDebugInfo) {
            g.setColor(0xff0000);
            g.drawRect((int) getCollX(0), (int) getCollY(0),
                       this.getCollW(0), this.getCollH(0));

            g.setColor(0x00ff00);
            g.drawRect((int) getCollX(1), (int) getCollY(1),
                       this.getCollW(1),
                       this.getCollH(1));

            g.setColor(0x0000ff);
            g.drawRect((int) getCollX(2), (int) getCollY(2),
                       this.getCollW(2), this.getCollH(2));
        }

    }

    /**
     * Column 3 is the box height; 0 when the index is out of range.
     */
    public int getCollH(final int index) {
        try {
            if (index < this.data.getFc()[this.currentFrame].length) {
                return this.data.getFc()[this.currentFrame][index][3];
            }
            else {
                return 0;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * The width is halved with integer division before it is added, so a width of 15 adds 7.
     */
    public float getCenterCollX(int index) {
        try {
            return getCollX(index) +
                        getCollW(index) / 2;
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
        return 0;
    }

    public float getCenterCollY(int index) {
        try {
            return getCollY(index) +
                        getCollH(index) / 2;
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * World x of the box, X plus the frame's offset, or -1000 when the frame has fewer boxes than
     * index.
     */
    public float getCollX(int index) {
        try {
            if ( index < this.data.getFc()[this.currentFrame].length ) {
                return this.X + data.getFc()[this.currentFrame][index][0];
            }
            else {
                return -1000;
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
        return 0;
    }

    public float getCollY(int index) {
        try {
            if (index < data.getFc()[this.currentFrame].length) {
                return
                        this.Y + data.getFc()[this.currentFrame][index][1];
            }
            else {
                return -1000;
            }

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Absolute offsets are used by checkCrossScreen; -1000 signals a missing box.
     */
    public float getOrgCollX(int index) {
        try {
            if (index < data.getFc()[this.currentFrame].length) {
                return Math.abs(data.getFc()[this.currentFrame][index][0]);

            }
            else {
                return -1000;
            }

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public float getOrgCollY(int index) {
        try {
            if (index < data.getFc()[this.currentFrame].length) {
                return Math.abs(data.getFc()[this.currentFrame][index][1]);
            }
            else {
                return -1000;
            }

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Called with fresh set to true by both rule runners, once per finished animation loop.
     */
    public abstract void changeState(int s1, boolean b1);

    public abstract void dispose();

    /**
     * Hooks called at the end of every visible Run, after runState.
     */
    public void procKey() {

    }

    public void procKeyR() {

    }

    public abstract void runState(int frameIndex);

    public abstract void drawSprite(Graphics g
                                    , boolean isTra
            );

    public abstract void killHP(int hp, int effectType, int direction,
                                int attrType,int hitnum, int level, boolean guangshu);

    /**
     * Called at most once per sprite, from procDead.
     */
    public abstract void procDeadEvent();

    public abstract void setProperty(String[] property);

    final boolean checkMapCollision() {
        return true;
    }

    /**
     * Edges that touch count as a hit: boxes (0,0,10,10) and (10,0,10,10) collide, because 0 + 10
     * < 10 is false.
     */
    final boolean rectCollision(float a_x, float a_y, float a_w, float a_h,
                                 float b_x, float b_y,
                                 float b_w, float b_h)
    {
        return !(a_y < b_y - a_h) && !(a_y - b_h > b_y) &&
               !(a_x + a_w < b_x) && !(a_x > b_x + b_w);
    }

    /**
     * Treats each box's top-left corner as a circle centre, with a radius sum of half of each
     * width; heights are ignored. Two width-10 boxes 6 and 8 apart give 36 + 64 = 100, which is
     * not below 100, so they miss.
     */
    final boolean roundCollision(float x1, float y1, float w1, float h1,
                                  float x2, float y2, float w2, float h2) {
        float r1 = w1 / 2 + w2 / 2;
        float xx = x1 - x2, yy = y1 - y2;
        if (xx * xx + yy * yy < r1 * r1) {
            return true;
        }
        return false;
    }


}
