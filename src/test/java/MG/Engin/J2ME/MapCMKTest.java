package MG.Engin.J2ME;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The tile map: scrolling and drawing. */
@RunWith(EngineTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapCMKTest {
	@Before
	public void setUp() {
		MGConfig.initMGConfig(480, 800);
		MGPaintEngin.initImageDataSource();
	}

	@Test
	public void scrollingStopsExactlyAtBothEnds() {
		MGMap map = MGMap.initMap(1, 1, 1, (byte) 0, (short) 0, (short) 0, 8, 2); // 30 x 25 tiles of 32
		// 30 tiles of 32 make 960, less the 480 screen.
		assertEquals(960 - 480, map.mapEndX);
		// 25 rows of 32 make 800, the whole screen height, so nothing scrolls vertically.
		assertEquals(0, map.mapEndY);
		map.moveRight(300);
		assertEquals(300, map.X, 0);
		map.moveRight(300);
		assertEquals(map.mapEndX, map.X, 0);
		// This leaves 10; the next 32 stops at 0, not at -22.
		map.moveLeft(470);
		map.moveLeft(32);
		assertEquals(0, map.X, 0);
		// Down is held at mapEndY 0 while right moves the full 40.
		map.moveRD(40);
		assertEquals(40, map.X, 0);
		assertEquals(0, map.Y, 0);
	}

	@Test
	public void drawsTheTilesOfTheMapFileWhereTheyAre() {
		// map_99 (test data): 20 x 2 tiles, 0 and 1 in turn, on level 1's sheet of 32-pixel tiles
		MGMap map = MGMap.initMap(1, 99, 1, (byte) 0, (short) 16, (short) 0, 8, 2);
		Image sheet = MGPaintEngin.getImageFromSource(map.sourceImageIndex);
		int[] tile = new int[2];
		// Pixel 0, 0 of tile 0 and of tile 1 on the sheet.
		sheet.getRGB(tile, 0, 2, 0, 0, 1, 1);
		sheet.getRGB(tile, 1, 2, 32, 0, 1, 1);
		Image screen = Image.createImage(480, 800);
		map.drawMap(screen.getGraphics());
		int[] row = new int[480];
		screen.getRGB(row, 0, 480, 0, 0, 480, 1);
		assertEquals(tile[0], row[0]); // column 0, half of it scrolled off
		assertEquals(tile[0], row[15]);
		assertEquals(tile[1], row[16]); // column 1
		assertEquals(tile[0], row[48]); // column 2
		screen.getRGB(row, 0, 480, 0, 32, 480, 1);
		assertEquals(tile[1], row[15]); // second row starts with tile 1
		screen.getRGB(row, 0, 480, 0, 64, 480, 1);
		assertEquals(0xffffffff, row[15]); // below the map
	}
}
