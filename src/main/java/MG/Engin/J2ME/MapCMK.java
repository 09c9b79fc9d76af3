package MG.Engin.J2ME;

import javax.microedition.lcdui.Graphics;

/**
 * The tile map: tiles from the sheet "mapImage_N" (N the map image id), layers from
 * mapArray/map_N.map. X and Y scroll between 0 and mapEndX / mapEndY.
 */
public class MapCMK extends MGMap {

	public MapCMK(int mapID, int mapImageID, byte thirdMapID, short x, short y, int mapW, int mapH) {
		imageId = mapImageID;
		sourceImageIndex = MGPaintEngin.addImageToSource("mapImage_" + mapImageID);
		readMapArray(mapID);
		X = x;
		Y = y;
		// The last X that still fills the screen, or 0 for a narrower map; 30 tiles of 32 on 480
		// gives 960 - 480 = 480. Needs at least one row.
		mapEndX = Math.max(0, mapArray[0].length * tildeSize - MGConfig.SW);
		mapEndY = Math.max(0, mapArray.length * tildeSize - MGConfig.SH);
	}

	@Override
	public void moveLeft(float speed) {
		// Each move is clamped to 0..mapEndX or 0..mapEndY, so a large speed stops at the edge.
		X = Math.max(0, X - speed);
	}

	@Override
	public void moveRight(float speed) {
		X = Math.min(mapEndX, X + speed);
	}

	@Override
	public void moveUp(float speed) {
		Y = Math.max(0, Y - speed);
	}

	@Override
	public void moveDown(float speed) {
		Y = Math.min(mapEndY, Y + speed);
	}

	@Override
	public void moveRD(float speed) {
		moveRight(speed);
		moveDown(speed);
	}

	@Override
	public void moveRU(float speed) {
		moveRight(speed);
		moveUp(speed);
	}

	@Override
	public void moveLD(float speed) {
		moveLeft(speed);
		moveDown(speed);
	}

	@Override
	public void moveLU(float speed) {
		moveLeft(speed);
		moveUp(speed);
	}

	/**
	 * Draws the tiles on screen: every tile of the ground layer, then the tiles of the upper and
	 * top layers, where 0 is an empty cell.
	 */
	@Override
	public void drawMap(Graphics g) {
		drawLayer(g, mapArray, true);
		drawLayer(g, upArray, false);
		if (topArrayLayer != null) {
			drawLayer(g, topArrayLayer, false);
		}
	}

	private void drawLayer(Graphics g, byte[][] layer, boolean ground) {
		// Tiles are numbered row by row across the sheet: on a 256-pixel sheet of 32-pixel tiles,
		// tile 9 is column 1, row 1.
		int sheetCols = MGPaintEngin.getImageFromSource(sourceImageIndex).getWidth() / tildeSize;
		int firstRow = (int) Y / tildeSize;
		// Only rows touching the screen: Y 16, SH 800, tiles of 32 give rows 0 to 25, then clamped
		// to the layer.
		int lastRow = Math.min(layer.length - 1, ((int) Y + MGConfig.SH) / tildeSize);
		int firstCol = (int) X / tildeSize;
		int lastCol = Math.min(layer[0].length - 1, ((int) X + MGConfig.SW) / tildeSize);
		for (int row = firstRow; row <= lastRow; row++) {
			for (int col = firstCol; col <= lastCol; col++) {
				// & 0xff reads the byte unsigned, so tiles 128 to 255 index the sheet rather than
				// going negative.
				int tile = layer[row][col] & 0xff;
				// The ground draws tile 0 as well, covering every cell; upper layers skip 0 so the
				// ground shows through.
				if (tile != 0 || ground) {
					MGPaintEngin.drawRegion(g, sourceImageIndex, (tile % sheetCols) * tildeSize,
							(tile / sheetCols) * tildeSize, tildeSize, tildeSize, 0,
							col * tildeSize - (int) X, row * tildeSize - (int) Y, 0);
				}
			}
		}
	}

	@Override
	public void dispose() {
		MGPaintEngin.disposeImageDataSource(sourceImageIndex);
	}
}
