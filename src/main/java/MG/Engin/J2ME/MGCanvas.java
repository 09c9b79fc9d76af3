/*
 * Runs the game on an Android SurfaceView. A loop thread updates the world and the current event,
 * paints both into an offscreen Image of the design size, and draws that image scaled onto the
 * surface. A static state machine (NOR, READYEVENT, PROCEVENT, PROCNEXTEVENT) decides what gets
 * updates, painting and touch. startEvent or startEventById loads an event list and enters
 * PROCEVENT, and procNextEvent steps through the list and returns to NOR. Most state is static and
 * shared between the UI thread, which delivers touch and surface callbacks, and the loop thread.
 */
package MG.Engin.J2ME;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MGCanvas extends SurfaceView implements SurfaceHolder.Callback,
		Runnable, View.OnTouchListener, GestureDetector.OnGestureListener {

	public static boolean GAMESTART;
	public static Resources rs;
	public static PlaySound ps;
	public static byte[] allMission;// 任务表
	public static byte[] deadState;// 死亡状态表
	public static Vector procEventList;// 事件列表
	public static int currentProcEventIndex;// 当前事件索引

	/**
	 * Holds NOR, READYEVENT, PROCEVENT or PROCNEXTEVENT. READYEVENT has no branch in run, paint or
	 * onTouchEvent, so while it is set nothing is updated, drawn into the buffer or given touch.
	 */
	public static int state;
	public static int NOR = 0;

	public static int READYEVENT = 1;
	public static int PROCEVENT = 2;
	public static int PROCNEXTEVENT = 3;

	private static MGEvent currentEvent;// 当前事件
	public static MGWorld world;
	public static short startEventId;// 初始化事件的id
	/**
	 * These three gate the world while an event runs: allowKey passes touch to it, allowRun keeps
	 * it updating, and allowPaint keeps drawing it under the event.
	 */
	public static boolean allowKey = true;
	public static boolean allowRun = true;
	public static boolean allowPaint = true;

	private SurfaceHolder surfaceHolder; // 定义SurfaceHolder对象
	private Canvas canvas;
	public Image b;
	private Graphics graphics;

	public static boolean pause;
	public static boolean isBack;
	private static boolean gameIsStart;
	public static long needSleepTime;// 线程需要休眠时间
	public static boolean showDebugInfo;// 是否显示调试信息

	public static int allSpriteCount;// 总精灵数
	public static int forestSpriteCount;// 总森林中的精灵数

	public static int butomSpirteCount;
	public static int screenSpriteCount;
	public static boolean isRun;
	public static float scaleX = 1;
	public static float scaleY = 1;

	public static int frameClock = 33;
	public static int fps2 = 23;
	private long tempTime = System.currentTimeMillis();
	private int checkFrameCount;
	private int slowFrameCount;
	private boolean showSp = true;
	private Thread loop;// 绘图线程
	public static MGCanvas instance;

	public MGCanvas(Context context, MGWorld world, MGEvent e) {
		super(context);
		System.out.println("new canvas..............");

		allMission = new byte[MGConfig.MAXMISSION];
		deadState = new byte[MGConfig.DEADSTATE];

		currentEvent = e;
		MGCanvas.world = world;

		MGPaintEngin.initImageDataSource();
		rs = getResources();
		setKeepScreenOn(true); // 保持屏幕常亮

		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);
		this.setFocusableInTouchMode(true);
		this.setFocusable(true);
		this.setOnTouchListener(this);
		gestureDetector = new GestureDetector(this);

		this.graphics = new Graphics(null);
		this.setKeepScreenOn(true); // 屏幕不锁屏

		instance = this;
	}

	public void paint() {
		try {
			// lockCanvas can return null, which throws on the next line. The catch then returns,
			// and finally posts only a canvas that was actually locked.
			canvas = surfaceHolder.lockCanvas();
			if (showSp) {
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
						Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			}
			// Scaling before drawing stretches the SW x SH buffer over the whole view; with SW 480
			// and a 720-pixel-wide view, scaleX is 1.5.
			canvas.scale(scaleX, scaleY);
			graphics.setCanvas(canvas);
			Graphics g = b.getGraphics();
			// Outside NOR and PROCEVENT nothing new is drawn into b, so the buffer's last contents
			// are posted again.
			if (state == NOR) {
				world.Paint(g);
			} else if (state == PROCEVENT) {
				if (allowPaint) {
					world.Paint(g);
				}
				currentEvent.Paint(g);
			}
			graphics.drawImage(b, 0f, 0f, 0);

		} catch (Exception ex) {
			// 捕捉异常信息
			Log.i("exception ", ex.getMessage());
			return;
		} finally {
			if (canvas != null) {
				// 往界面上绘制Bitmap
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}

	}

	/**
	 * 绘图线程
	 */
	@Override
	public void run() {
		while (isRun) {
			try {
				lastTime = System.currentTimeMillis();
				if (!pause) {
					if (state == NOR) {
						if (allowRun) {
							world.Run();
						}
					} else if (state == PROCEVENT) {
						currentEvent.Run();
						if (allowRun) {
							world.Run();
						}
					} else if (state == PROCNEXTEVENT) {
						procNextEvent();
					}
				}
				paint();
				needSleepTime = System.currentTimeMillis() - lastTime;
				// The first 20 frames are sampled: if 5 or more of them take at least frameClock,
				// showSp turns off the anti-alias and bitmap filter, and nothing here turns it
				// back on.
				if (checkFrameCount < 25) {
					checkFrameCount++;
					if (needSleepTime >= frameClock) {
						slowFrameCount++;
					}
					if (checkFrameCount == 20 && slowFrameCount >= 5) {
						showSp = false;
					}

				}
				// Sleeps for the rest of the frame: a 20 ms frame sleeps 13 ms, while a frame of
				// 33 ms or more still sleeps 1 ms.
				if (needSleepTime < frameClock) {
					needSleepTime = frameClock - needSleepTime;

				} else {
					needSleepTime = 0;
				}
				if (needSleepTime > 0) {
					Thread.sleep(needSleepTime);
				} else {
					Thread.sleep(1);
				}
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Touches reach here only when onTouch did not consume them. In READYEVENT or PROCNEXTEVENT
	 * they are dropped. In PROCEVENT the event gets each one before the world, and the world gets
	 * it only when allowKey is set.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Coordinates are divided by the scale, so the event and the world get the 480x800 design
		// coordinates in every state.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (state == NOR) {
				world.PointerPressed(event.getX() / scaleX, event.getY()
						/ scaleY);
			} else if (state == PROCEVENT) {
				currentEvent.pointerPressed(event.getX() / scaleX, event.getY() / scaleY);
				if (allowKey) {
					world.PointerPressed(event.getX() / scaleX, event.getY() / scaleY);
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (state == NOR) {
				world.PointerReleased(event.getX() / scaleX, event.getY()
						/ scaleY);
			} else if (state == PROCEVENT) {
				currentEvent.PointerReleased(event.getX() / scaleX, event.getY() / scaleY);
				if (allowKey) {
					world.PointerReleased(event.getX() / scaleX, event.getY() / scaleY);
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (state == NOR) {
				world.PointerMove(event.getX() / scaleX, event.getY() / scaleY);
			} else if (state == PROCEVENT) {
				currentEvent.PointerMove(event.getX() / scaleX, event.getY() / scaleY);
				if (allowKey) {
					world.PointerMove(event.getX() / scaleX, event.getY() / scaleY);
				}
			}
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("onkeyDown == " + keyCode);
		// The back key ends the process at once without the confirm dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("back....");
			System.exit(0);
			return true;

		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sets pause so the loop stops updating, though run keeps painting. The positive button stops
	 * the loop and exits the process, and the negative one clears pause so updates resume.
	 */
	public static void showAlert() {
		pause = true;
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MMORPGActivity.instance);
		builder.setMessage("是否退出游戏").setCancelable(false)
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						isRun = false;
						System.exit(0);
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						pause = false;
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();

		alert.show();
		System.out.println("22222222222");

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Runs once per process; later surface creations skip the config read and only rebuild the
		// buffer and the loop thread.
		if (!gameIsStart) {
			gameIsStart = true;
			try {
				getClass().getResourceAsStream("");
				DataInputStream input = new DataInputStream(getClass()
						.getResourceAsStream("/mgConfig.dat"));
				System.out.println("=================");
				// mgConfig.dat starts with two 2-byte values: the first becomes startEventId, and
				// the second is read and discarded.
				byte[] b = new byte[2];
				input.readFully(b);
				startEventId = MGWorld.byteToShort(b);
				input.readFully(b);
				MGWorld.byteToShort(b);
				input.close();
				// The design size is fixed at 480x800 whatever the screen, so initMGConfig always
				// takes its 480 profile and the scale maps the view onto it; a 720x1280 view gives
				// 1.5 on both axes. If the read fails, these lines are skipped, but
				// world.changeState(5) still runs with scale and MGConfig at their defaults.
				scaleX = getWidth() / 480f;
				scaleY = getHeight() / 800f;
				MGConfig.initMGConfig(480, 800);
				MGMathEngin.initTab();

			} catch (Exception e) {
				e.printStackTrace();
			}
			world.changeState(5);

		}

		b = Image.createImage(MGConfig.SW, MGConfig.SH);
		if (isBack) {
			isBack = false;
			ps.autoStartBgMusic();
		}

		// A new loop thread starts on every surface creation; surfaceDestroyed stops the old one
		// by clearing isRun and waits for it to end.
		isRun = true;
		loop = new Thread(this);
		loop.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// join blocks the UI thread until the loop finishes its current frame and sleep.
		isRun = false;
		try {
			loop.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	static long lastTime;// 记录时间

	/**
	 * 处理下一个事件
	 */
	final void procNextEvent() {
		// Called from the loop in PROCNEXTEVENT. The index is advanced before the bounds check, so
		// a three-event list ends when the third event finishes and the index reaches 3. On both
		// paths the old event's images are disposed first.
		if (++currentProcEventIndex >= procEventList.size()) {
			currentEvent.DisposeImage();
			// 事件列表结束

			if (MGWorld.ps != null) {
				MGWorld.ps.collitionNpc = null;
				MGWorld.hasEvent = false;
				MGWorld.ps.moveScreen = true;
				MGWorld.ps.isCrossScreen = false;
			}
			changeState(NOR);
		} else {
			currentEvent.DisposeImage();
			MGEventData ed = (MGEventData) procEventList
					.elementAt(currentProcEventIndex);
			// The next event is built by the current event's createMGEvent from the entry's type
			// and order, so currentEvent must not be null here.
			currentEvent = currentEvent.createMGEvent(ed.getType(),
					ed.getOrder(), world);
			changeState(PROCEVENT);// 处理事件

		}
	}

	/**
	 * Returns false once the event's own mission slot is 1, or when it needs an item and the item
	 * count is nonzero. Otherwise it is open when no mission is required or that mission's slot is
	 * 1; for example, needItem 3, needItemCount 0, needMission 7 and allMission[7] 1 give true.
	 * Ids must be below MAXMISSION (250), or the array access throws.
	 */
	public static boolean checkMissioinIsOpen(MGEventInfo ei) {
		if (allMission[ei.getEventId()] == 1) {
			// 该事件已经执行
			return false;
		}
		if (ei.getNeedItem() > 0) {
			// 需要道具判断
			if (ei.getNeedItemCount() > 0) {
				return false;
			} else {
				if (ei.getNeedMission() > 0) {
					// 需要任务判断
					return allMission[ei.getNeedMission()] == 1;
				}
			}
		}
		if (ei.getNeedMission() > 0) {
			// 需要任务判断
			return allMission[ei.getNeedMission()] == 1;
		}

		return true;
	}

	/**
	 * 启动事件
	 * 
	 * @param ei
	 */
	public static void startEvent(MGEventInfo ei) {
		if (world.gameIsOver) {
			state = NOR;
			return;
		}
		// READYEVENT is set before the list is loaded, so the loop and touch handling skip both
		// world and event while currentEvent is replaced. Afterwards the world keeps running and
		// drawing but gets no touch.
		state = READYEVENT;
		allowPaint = true;
		allowKey = false;
		allowRun = true;

		MGWorld.ps.moveScreen = false;
		// The list must hold at least one MGEventData, since element 0 is read at once.
		procEventList = ei.getEventList();
		currentProcEventIndex = 0;
		MGEventData ed = (MGEventData) procEventList
				.elementAt(currentProcEventIndex);
		currentEvent = currentEvent.createMGEvent(ed.getType(),
				ed.getOrder(), world);

		changeState(PROCEVENT);// 处理事件

	}

	/**
	 * Same setup as startEvent, but the MGEventInfo is read from packageName + "event/event_" + id
	 * + ".dat", so the path depends on MGConfig being initialised. The stream is closed before the
	 * list is used.
	 */
	public static void startEventById(short eventId) {
		if (world.gameIsOver) {
			state = NOR;
			return;
		}

		state = READYEVENT;
		allowPaint = true;
		allowKey = false;
		allowRun = true;

		MGWorld.ps.moveScreen = false;

		DataInputStream in = new DataInputStream(MMORPGActivity.instance
				.getClass().getResourceAsStream(MGConfig.packageName + "event/event_" + eventId + ".dat"));
		MGEventInfo ei = MGEventInfo.getEventInfo(eventId, in);
		try {
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		procEventList = ei.getEventList();
		currentProcEventIndex = 0;
		MGEventData ed = (MGEventData) procEventList
				.elementAt(currentProcEventIndex);
		currentEvent = currentEvent.createMGEvent(ed.getType(),
				ed.getOrder(), world);

		changeState(PROCEVENT);// 处理事件

	}

	public static void changeState(int s) {
		state = s;
	}

	GestureDetector gestureDetector;

	/**
	 * Every touch passes through the gesture detector first. When world.onScroll returns true the
	 * move is consumed and onTouchEvent never sees it, so world.PointerMove is skipped for that
	 * move.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return world.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public void onStop() {

	}

}
