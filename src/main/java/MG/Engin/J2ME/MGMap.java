/*
 * Holds a tile map's scroll position, layered tile index arrays and per-tile properties, and
 * answers collision queries by pixel coordinate. readMapArray fills the layers from a map file and
 * the property table from an image info file. It needs imageId and sourceImageIndex set first,
 * because the table's file name and size come from them. getMapTilde and getMapTildePro then
 * convert coordinates to clamped cells and look tile indices up in mapSetup. Run scrolls through
 * the abstract move methods, which a subclass such as MapCMK implements, and varib records effect
 * parameters in public fields.
 */
package MG.Engin.J2ME;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public abstract class MGMap
{
    public float X;
    public float Y;

    public int autoMoveSpeed;

    /**
     * Base layer tile indices as [row][col]; the bytes are treated as unsigned 0 to 255 when
     * looked up.
     */
    public byte[][] mapArray = null;
    public int imageId = -1;
    /**
     * One property byte per tile of the source image, indexed by unsigned tile index; the queries
     * below test for the values 1 and 3.
     */
    public byte[] mapSetup;
    /**
     * Tile edge in pixels, read from the image info file; coordinates are divided by it to find
     * cells.
     */
    public int tildeSize;
    public int rowImageCount;
    public int pl;

    public boolean isvarb;
    public int varbX, varbY;
    public int tcount, tcount2, varibCount, plCount;

    public int sourceImageIndex, thirdImageIndex, imageId2 = -1;
    public int mapEndX, mapEndY; // 到达地图的终点

    /**
     * 上层瓦片、顶层瓦片与瓦片角度
     */
    public byte[][] upArray;
    /**
     * Stays null unless the map file's head byte is 0; getMapTildePro skips it when it is null.
     */
    public byte[][] topArrayLayer;
    public byte[][] tiledAngle;

    /**
     * The id argument is not used; every call builds a MapCMK from the remaining arguments.
     */
    public static MGMap initMap(int id, int offx_, int offy_, byte off, short x_, short y_, int mapW, int mapH)
    {
        return new MapCMK(offx_, offy_, off, x_, y_, mapW, mapH);
    }

    public abstract void moveRD(float speed);

    public abstract void moveRU(float speed);

    public abstract void moveLD(float speed);

    public abstract void moveLU(float speed);

    public abstract void moveLeft(float speed);

    public abstract void moveRight(float speed);

    public abstract void moveUp(float speed);

    public abstract void moveDown(float speed);

    public abstract void drawMap(Graphics g);

    /**
     * Scrolls the map when the sprite crosses a screen limit moving UP, DOWN, LEFT or RIGHT, by at
     * most speed plus autoMoveSpeed. If the gap is smaller than the speed, only the gap is moved so
     * the sprite lands on the limit.
     */
    public void Run(MGSprite sprite)
    {
        // Only the four straight directions are handled; any other way value leaves the map
        // unmoved.
        switch (sprite.way)
        {
            case MGSprite.UP:
            {
                if (sprite.getLogicY() < MGConfig.mapUpLimit)
                {
                    // Example: mapUpLimit 40, logic Y 30, moveSpeed 4.7 and autoMoveSpeed 2 give
                    // toMove 10, which is above 4 + 2, so the map moves 6; a gap of 5 moves 4 and
                    // a gap of 3 moves exactly 3.
                    int toMove = MGConfig.mapUpLimit - sprite.getLogicY();
                    if (toMove < (int) sprite.moveSpeed)
                    {
                        moveUp(toMove);
                    } else
                    {
                        if (toMove > (int) sprite.moveSpeed + autoMoveSpeed)
                        {
                            moveUp((int) sprite.moveSpeed + autoMoveSpeed);
                        } else
                        {
                            moveUp((int) sprite.moveSpeed);
                        }
                    }
                }
                break;
            }
            case MGSprite.DOWN:
            {
                if (sprite.getLogicY() > MGConfig.mapDownLimit)
                {
                    int toMove = sprite.getLogicY() - MGConfig.mapDownLimit;
                    if (toMove < (int) sprite.moveSpeed)
                    {
                        moveDown(toMove);
                    } else
                    {
                        if (toMove > (int) sprite.moveSpeed + autoMoveSpeed)
                        {
                            moveDown((int) sprite.moveSpeed + autoMoveSpeed);
                        } else
                        {
                            moveDown((int) sprite.moveSpeed);
                        }
                    }
                }

                break;
            }
            case MGSprite.LEFT:
            {
                if (sprite.getLogicX() < MGConfig.mapLeftLimit)
                {
                    int toMove = MGConfig.mapLeftLimit - sprite.getLogicX();
                    if (toMove < (int) sprite.moveSpeed)
                    {
                        moveLeft(toMove);
                    } else
                    {
                        if (toMove > (int) sprite.moveSpeed + autoMoveSpeed)
                        {
                            moveLeft((int) sprite.moveSpeed + autoMoveSpeed);
                        } else
                        {
                            moveLeft((int) sprite.moveSpeed);
                        }
                    }
                }
                break;
            }
            case MGSprite.RIGHT:
            {
                if (sprite.getLogicX() > MGConfig.mapRightLimit)
                {
                    int toMove = sprite.getLogicX() - MGConfig.mapRightLimit;
                    if (toMove < (int) sprite.moveSpeed)
                    {
                        moveRight(toMove);
                    } else
                    {
                        if (toMove > (int) sprite.moveSpeed + autoMoveSpeed)
                        {
                            moveRight((int) sprite.moveSpeed + autoMoveSpeed);
                        } else
                        {
                            moveRight((int) sprite.moveSpeed);
                        }
                    }
                }
                break;
            }
        }

    }

    public void readMapArray(int index)
    {
        System.out.println("array id = " + index);
        DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream(MGConfig.packageName + "mapArray/map_" + index + ".map"));
        try
        {
            // Width and height are single bytes made unsigned, so each dimension ranges from 0 to
            // 255.
            int col = dis.readByte();
            System.out.println("coloum = " + col);
            if (col < 0)
            {
                col = col + 256;
            }
            int row = dis.readByte();
            System.out.println("row = " + row);
            if (row < 0)
            {
                row = row + 256;
            }
            mapArray = new byte[row][col];
            upArray = new byte[row][col];
            tiledAngle = new byte[row][col];

            // Cells are stored interleaved, with base, up and angle bytes for each cell in
            // row-major order, so the three arrays must be filled in this order.
            for (int a = 0; a < row; a++)
            {
                for (int b = 0; b < col; b++)
                {
                    mapArray[a][b] = dis.readByte();

                    upArray[a][b] = dis.readByte();

                    tiledAngle[a][b] = dis.readByte();
                }
            }

            // A head byte of 0 means a full top layer of row * col bytes follows.
            byte head = dis.readByte();
            if (head == 0)
            {
                topArrayLayer = new byte[row][col];
                for (int a = 0; a < row; a++)
                {
                    for (int b = 0; b < col; b++)
                    {
                        topArrayLayer[a][b] = dis.readByte();
                    }
                }
            }

            dis.close();
            // Uses the imageId field, not index, to pick the info file, and reads the tile size as
            // its first byte.
            dis = new DataInputStream(this.getClass().getResourceAsStream(MGConfig.packageName + "mapImageInfo/mapImageInfo_" + imageId + ".txt"));
            tildeSize = dis.readByte();

            MGPaintEngin.getImageFromSource(sourceImageIndex);

            System.out.println("tildeSize = " + tildeSize);
            // One byte per tile of the source image: a 256 by 128 image with tildeSize 16 needs 16
            // * 8 = 128 bytes.
            mapSetup = new byte[(MGPaintEngin.getImageFromSource(sourceImageIndex).getWidth() / tildeSize) * (MGPaintEngin.getImageFromSource(sourceImageIndex).getHeight() / tildeSize)];
            for (int i = 0; i < mapSetup.length; i++)
            {
                mapSetup[i] = dis.readByte();
            }

            dis.close();

        } catch (Exception e)
        {
            // Any failure is printed and leaves the fields as far as they were filled.
            System.out.println("111111111111111111111111111111111111111");
            e.printStackTrace();
        }
    }

    /**
     * 任一层瓦片属性为 3 时返回 3，否则返回 0
     */
    public byte getMapTildePro(int X, int Y)
    {
        // Integer division truncates toward zero, so with tildeSize 16 a Y of -5 gives row 0 and
        // an X of 40 gives column 2; out-of-range cells clamp to the nearest edge.
        int row = Y / tildeSize;
        int col = 0;
        if (row < 0)
        {
            row = 0;
        }
        if (row >= mapArray.length)
        {
            row = (mapArray.length - 1);
        }
        col = X / tildeSize;
        if (col < 0)
        {
            col = 0;
        }

        if (col >= mapArray[0].length)
        {
            col = mapArray[0].length - 1;
        }
        // Byte indices read as negative above 127, so 256 is added to get the unsigned tile
        // number, e.g. -1 becomes 255.
        int index = mapArray[row][col];
        if (index < 0)
        {
            index = index + 256;
        }
        if (mapSetup[index] == 3)
        {
            return 3;
        }

        int index2 = upArray[row][col];
        if (index2 < 0)
        {
            index2 = index2 + 256;
        }
        if (mapSetup[index2] == 3)
        {
            return 3;
        }

        // The top layer only blocks when it was loaded.
        if (topArrayLayer != null)
        {
            int index3 = topArrayLayer[row][col];
            if (index3 < 0)
            {
                index3 = index3 + 256;
            }
            if (mapSetup[index3] == 3)
            {
                return 3;
            }
        }

        return 0;
    }

    /**
     * 传进来的x,y是 地图上的相对位置
     */
    public byte getMapTilde(int X, int Y)
    {
        try
        {
            int row = Y / tildeSize ;
            int col = 0;
            if (row < 0)
            {
                row = 0;
            }
            if (row >= mapArray.length)
            {
                row = (mapArray.length - 1);
            }

            col = X / tildeSize;
            if (col < 0)
            {
                col = 0;
            }

            if (col >= mapArray[0].length)
            {
                col = mapArray[0].length - 1;
            }

            // The up layer is checked first: a property of 1 or 3 there returns 1; otherwise the
            // base tile's property is returned as is.
            int index2 = upArray[row][col];
            if (index2 < 0)
            {
                index2 = index2 + 256;
            }

            if (mapSetup[index2] == 1)
            {
                return 1;
            } else if (mapSetup[index2] == 3)
            {
                return 1;
            }

            int index = mapArray[row][col];
            if (index < 0)
            {
                index = index + 256;
            }

            return mapSetup[index];
        } catch (Exception e)
        {
            // Any exception, such as a tile index beyond mapSetup or layers not yet loaded, is
            // printed and answered as 1.
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Starts the effect by recording position, count and pl, resetting tcount to 0 and setting
     * isvarb.
     */
    public void varib(int x, int y, int count, int pl)
    {
        this.pl = pl;
        varbX = x;
        varbY = y;
        tcount = 0;
        varibCount = count;
        isvarb = true;

    }

    /**
     * Leaves isvarb set and only sets varibCount to 1.
     */
    public void stopVarib()
    {
        varibCount = 1;
    }

    public abstract void dispose();
}
