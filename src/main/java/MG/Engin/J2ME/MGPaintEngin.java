/*
 * Keeps a shared table of named images addressed by integer handles, and draws from it with
 * clipping, frame-sheet, number, dialog and transparency helpers. Slot 0 of imageDataSource holds
 * a 1×1 placeholder made by initImageDataSource. Every name search and handle release starts at
 * index 1, so initImageDataSource must run before the first add. Otherwise the first image lands
 * at index 0, where name lookups and disposeImageDataSource(int) never reach it. addImageToSource
 * returns a handle and bumps a shared count on repeated names; disposeImageDataSource(int) drops
 * the count or disposes the image.
 */
package MG.Engin.J2ME;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class MGPaintEngin {


    /**
     * Finds the first entry from index 1 whose name equals name and replaces its Image with one
     * loaded from name2 through MGImage.loadImage. A null name2 clears the Image instead. The
     * handle and the entry's count stay unchanged.
     */
    public static void updateImageDataSource(String name, String name2) {
        for (int i = 1; i < imageDataSource.size(); i++) {
            MGImage image = (MGImage) imageDataSource.elementAt(i);
            if (image.getName() != null && image.getName().equals(name)) {
                if (name2 == null) {
                    image.setImage(null);
                } else {
                    image.setImage(MGImage.loadImage(name2));
                }
                break;
            }
        }
    }

    /**
     * Same name search as updateImageDataSource, but stores the given Image directly; only the
     * first matching entry is changed.
     */
    public static void updateImageDataSource2(String name, Image img2) {
        for (int i = 1; i < imageDataSource.size(); i++) {
            MGImage image = (MGImage) imageDataSource.elementAt(i);
            if (image.getName() != null && image.getName().equals(name)) {
                image.setImage(img2);
                break;
            }
        }
    }

    /**
     * Wraps str into lines of colNum characters each and draws them downward from (startX,
     * startY), one font height apart.
     */
    public static void printText(Graphics g, String str, int startX, int startY) {
        // Width is measured with a wide CJK glyph, so every character is budgeted at full width.
        // Example: SW 240, startX 0, glyph width 12 gives 240/12 - 1 = 19 characters per line.
        // colNum must be positive: with zero, the division below throws ArithmeticException.
        int colNum = (MGConfig.SW - startX) / g.getFont().charWidth('科') - 1;
        int i = 0;
        for (; i < str.length() / colNum; i++) {
            g.drawString(str.substring(i * colNum, (i + 1) * colNum), startX, (i * g.getFont().getHeight()) + startY, 0);
        }
        // With 19 per line and a 45-character string, the loop draws [0,19) and [19,38), and this
        // draws the leftover [38,45) as a third line.
        if (str.length() % colNum != 0) {
            g.drawString(str.substring((str.length() / colNum) * colNum, str.length()), startX, startY + ((str.length() / colNum) * g.getFont().getHeight()), 0);
        }
    }
    /**
     * Handle table: a handle is an index into this vector, and each element is an MGImage or null.
     */
    public static Vector imageDataSource = new Vector();

    /**
     * Releases one reference to a handle: with a count of 1 or less the image is disposed,
     * otherwise the count is lowered. Any exception, such as an index past the end, is printed and
     * swallowed.
     */
    public static void disposeImageDataSource(int handle) {
        try {
            // Handle 0 is the placeholder slot, and negative values are ignored, so neither is
            // ever disposed here.
            if (handle > 0) {
                MGImage image = (MGImage) imageDataSource.elementAt(handle);
                if (image != null) {
                    if (image.getCount() <= 1) {
                        image.dispose();
                    } else {
                        image.deleteCount();
                    }

                }
            }

        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Fills the whole MGConfig.SW × MGConfig.SH area with color; it leaves color as the current
     * drawing color.
     */
    public static void rushScreen(int color, Graphics g) {
        g.setColor(color);
        g.fillRect(0, 0, MGConfig.SW, MGConfig.SH);
    }

    /**
     * Replaces the table with a fresh vector whose only element is the placeholder. Any handle
     * obtained earlier no longer refers to its entry afterwards.
     */
    public static void initImageDataSource() {
        imageDataSource = new Vector();
        try {
            // Occupies index 0 so that real handles start at 1 and searches that start at 1 never
            // touch it.
            MGImage backEntityImage = new MGImage("MGEnginBackImage654321", Image.createImage(1, 1));
            imageDataSource.addElement(backEntityImage);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Disposes every entry, the placeholder included, regardless of counts, then rebuilds the
     * table through initImageDataSource.
     */
    public static void disposeImageDataSource() {
        for (int i = 0; i < imageDataSource.size(); i++) {
            MGImage image = (MGImage) imageDataSource.elementAt(i);
            if (image != null) {
                image.dispose();
            }
        }
        imageDataSource.removeAllElements();
        imageDataSource = new Vector();
        initImageDataSource();
    }

    /**
     * Draws the handle's Image with its top-left at the truncated (x, y); a null Image draws
     * nothing.
     */
    public static void drawMGImage(int handle, float x, float y, Graphics g) {
        if (getImageFromSource(handle) != null) {
            g.drawImage(getImageFromSource(handle), (int) x, (int) y, 0);
        }
    }

    /**
     * Draws a copy of the handle's Image in which every pixel whose RGB is 0xFFFFFF becomes fully
     * transparent. All other pixels keep their own alpha. The copy is rebuilt from getRGB on every
     * call.
     */
    public static void drawMGImage2(int handle, float x, float y, Graphics g) {
        Image tmg = getImageFromSource(handle);
        if (tmg != null) {
            int len = tmg.getWidth() * tmg.getHeight();
            int[] rgb = new int[len];
            tmg.getRGB(rgb, 0, tmg.getWidth(), 0, 0, tmg.getWidth(), tmg.getHeight());
            for (int i = 0; i < rgb.length; i++) {
                int k = rgb[i];
                // pure white pixels become fully transparent
                if ((k & 0xffffff) == 0xffffff) {
                    // These three steps always leave k as 0x00FFFFFF: white with alpha 0. For
                    // example, 0xFFFFFFFF becomes 0x00FFFFFF.
                    k = 0;
                    k = k | 0xffffff;
                    k = k & 0xffffff;
                    rgb[i] = k;
                }

            }
            // processAlpha is true, so the zero-alpha pixels made above are not drawn.
            g.drawRGB(rgb, 0, tmg.getWidth(), (int) x, (int) y, tmg.getWidth(), tmg.getHeight(), true);
        }
    }

    /**
     * Returns the Image stored in the handle's entry. Vector.elementAt throws
     * ArrayIndexOutOfBoundsException for a handle outside the table.
     */
    public static Image getImageFromSource(int handle) {
        return ((MGImage) imageDataSource.elementAt(handle)).getImg();
    }

    /**
     * Counts entries from index 1 whose Image is non-null, so the placeholder is never counted.
     */
    public static int getImageSize() {
        int count = 0;
        for (int i = 1; i < imageDataSource.size(); i++) {
            if (((MGImage) imageDataSource.elementAt(i)).getImg() != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Swaps the Image in an existing entry without changing its name or count.
     */
    public static void setImageInSource(int handle, Image img) {
        ((MGImage) imageDataSource.elementAt(handle)).setImage(img);
    }

    /**
     * Reports whether any entry from index 1 carries this name, without changing counts.
     */
    public static boolean testAddImageToSource(String name) {
        for (int i = 1; i < imageDataSource.size(); i++) {
            MGImage image = (MGImage) imageDataSource.elementAt(i);
            if (image.getName() != null && image.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a handle for name. An existing entry with that name has its count raised and is
     * reused. Otherwise the first slot from index 1 that is null or nameless is filled, and only
     * then is a new element appended. Example: with [placeholder, A, B], adding A returns 1, and
     * adding C appends and returns 3.
     */
    public static int addImageToSource(String name, Image img) {
        for (int i = 1; i < imageDataSource.size(); i++) {
            MGImage image = (MGImage) imageDataSource.elementAt(i);
            if (image != null && image.getName() != null && image.getName().equals(name)) {
                // On a name match, img is not stored; the entry keeps the Image it already had.
                image.addCount();
                return i;
            }
        }
        // Reuses a freed slot so that handles stay small and the vector does not grow after
        // releases.
        for (int i = 1; i < imageDataSource.size(); i++) {
            MGImage image = (MGImage) imageDataSource.elementAt(i);
            if (image == null || image.getName() == null) {
                MGImage image2 = new MGImage(name, img);
                imageDataSource.setElementAt(image2, i);
                return i;
            }
        }
        // The new entry is at the end, so its handle is size() - 1.
        MGImage image = new MGImage(name, img);
        imageDataSource.addElement(image);
        return imageDataSource.size() - 1;
    }

    public static void addImageCount(int handle) {
        MGImage image = (MGImage) imageDataSource.elementAt(handle);
        if (image != null) {
            image.addCount();
        }
    }

    /**
     * Same three-step lookup as the other addImageToSource, but a new entry is built from the name
     * alone through MGImage(String).
     */
    public static int addImageToSource(String name) {
        for (int i = 1; i < imageDataSource.size(); i++) {
            MGImage image = (MGImage) imageDataSource.elementAt(i);
            if (image != null && image.getName() != null && image.getName().equals(name)) {
                image.addCount();
                return i;
            }
        }
        for (int i = 1; i < imageDataSource.size(); i++) {
            MGImage image = (MGImage) imageDataSource.elementAt(i);
            if (image == null || image.getName() == null) {
                MGImage image2 = new MGImage(name);
                imageDataSource.setElementAt(image2, i);
                return i;
            }
        }
        MGImage image = new MGImage(name);
        imageDataSource.addElement(image);
        return imageDataSource.size() - 1;
    }

    /**
     * Returns the w×h ARGB pixels of the handle's Image starting at (x, y), row by row. It returns
     * null after printing the error if the lookup or getRGB throws, for example when the region
     * leaves the image.
     */
    public static int[] getImageData(int handle, int x, int y, int w, int h) {
        try {
            Image img = getImageFromSource(handle);
            int[] argb = new int[w * h];
            // Scan length equals w, so row r of the region starts at argb[r * w].
            img.getRGB(argb, 0, w, x, y, w, h);
            return argb;
        } catch (Exception err) {
            err.printStackTrace();
            return null;
        }
    }

    /**
     * Shows one w×h cell of a sheet image: column frame and row offset, drawn at (x, y). The clip
     * is set to the cell and the sheet is shifted left by frame*w and up by offset*h. Example:
     * frame 2, w 16, x 100 draws the sheet at x 68, so sheet columns 32–47 fall in the clip.
     */
    public static void drawFrame(int handle, int frame, int x, int y, int w, int h, int offset, Graphics g) {
        g.save();
        g.setClip(x, y, w, h);
        g.drawImage(getImageFromSource(handle), x - frame * w, y - offset * h, 0);
        g.restore();

    }

    /**
     * Same arithmetic and calls as drawFrame.
     */
    public static void drawFrameBack(int handle, int frame, int x, int y, int w, int h, int offset, Graphics g) {
        g.save();
        g.setClip(x, y, w, h);
        g.drawImage(getImageFromSource(handle), x - frame * w, y - offset * h, 0);
        g.restore();

    }

    /**
     * Draws a w×h box from a 32×32 skin sheet. The four 16×16 corners are the sheet quadrants.
     * Edges use the 8-pixel strips at sheet x 8–15 (top and bottom) and y 8–15 (sides). The body
     * fill is the 8×8 cell at sheet (8, 8).
     */
    public static void drawDialog(Graphics g, int x, int y, int w, int h, int handle) {
        // Sizes under 32 are raised to 32, the room the two 16-pixel corners need; at 32 no edge
        // or fill tiles are drawn.
        if (w < 32) {
            w = 32;
        }
        if (h < 32) {
            h = 32;
        }
        int AreaX, AreaY;
        // Example: w 64 gives AreaX 8, so tiles at x+16, 24, 32, 40 cover up to x+47 and meet the
        // right corner at x+48. Widths and heights that are multiples of 8 tile without gaps.
        AreaX = w / 8;
        AreaY = h / 8;
        drawFrame(handle, 0, x, y, 16, 16, 0, g);
        drawFrame(handle, 1, x + w - 16, y, 16, 16, 0, g);
        // Top edge: with w 8 and frame 1, each tile shows sheet columns 8–15 of the top 16 rows.
        for (int j = 2; j < AreaX - 2; j++) {
            drawFrame(handle, 1, x + j * 8, y, 8, 16, 0, g);
        }
        // For each body row, the left and right 16-pixel edges are drawn once, beside the 8-pixel
        // fill tiles.
        for (int i = 2; i < AreaY - 2; i++) {
            drawFrame(handle, 0, x, y + i * 8, 16, 8, 1, g);
            drawFrame(handle, 1, x + w - 16, y + i * 8, 16, 8, 1, g);
            for (int j = 2; j < AreaX - 2; j++) {
                drawFrame(handle, 1, x + j * 8, y + i * 8, 8, 8, 1, g);
            }
        }
        // Bottom edge: row offset 1 with h 16 takes sheet rows 16–31, the same rows as the bottom
        // corners.
        for (int j = 2; j < AreaX - 2; j++) {
            drawFrame(handle, 1, x + j * 8, y + h - 16, 8, 16, 1, g);
        }
        drawFrame(handle, 0, x, y + h - 16, 16, 16, 1, g);
        drawFrame(handle, 1, x + w - 16, y + h - 16, 16, 16, 1, g);
    }

    /**
     * Draws num left to right, one digit per w-wide cell, using the digit as the frame index in
     * row 0 of the sheet. Example: 352 draws frames 3, 5 and 2 at x, x+w and x+2w. Only 0 to
     * 999999 are covered by the digit branches; larger values draw nothing.
     */
    public static void drawNum(Graphics g, int num, int x, int y, int w, int h, int handle) {
        if (num < 10) {
            drawFrame(handle, num, x, y, w, h, 0, g);
        } else if (num >= 10 && num < 100) {
            drawFrame(handle, num / 10, x, y, w, h, 0, g);
            drawFrame(handle, num % 10, x + w, y, w, h, 0, g);
        } else if (num >= 100 && num < 1000) {
            drawFrame(handle, num / 100, x, y, w, h, 0, g);
            drawFrame(handle, (num % 100) / 10, x + w, y, w, h, 0, g);
            drawFrame(handle, (num % 100) % 10, x + w * 2, y, w, h, 0, g);

        } else if (num >= 1000 && num < 10000) {
            drawFrame(handle, num / 1000, x, y, w, h, 0, g);
            drawFrame(handle, (num % 1000) / 100, x + w, y, w, h, 0, g);
            drawFrame(handle, (num % 1000) % 100 / 10, x + w * 2, y, w, h, 0, g);
            drawFrame(handle, (num % 1000) % 100 % 10, x + w * 3, y, w, h, 0, g);
        } else if (num >= 10000 && num < 100000) {
            drawFrame(handle, num / 10000, x, y, w, h, 0, g);
            drawFrame(handle, (num % 10000) / 1000, x + w, y, w, h, 0, g);
            // (num % 1000) / 100 is the hundreds digit, the same value as ((num % 10000) % 1000) /
            // 100.
            drawFrame(handle, (num % 1000) / 100, x + w * 2, y, w, h, 0, g);
            drawFrame(handle, (num % 100) / 10, x + w * 3, y, w, h, 0, g);
            drawFrame(handle, (num % 10000) % 1000 % 100 % 10, x + w * 4, y, w, h, 0, g);
        } else if (num >= 100000 && num < 1000000) {
            drawFrame(handle, num / 100000, x, y, w, h, 0, g);
            drawFrame(handle, (num % 100000) / 10000, x + w, y, w, h, 0, g);
            drawFrame(handle, (num % 10000) / 1000, x + w * 2, y, w, h, 0, g);
            drawFrame(handle, (num % 1000) / 100, x + w * 3, y, w, h, 0, g);
            drawFrame(handle, (num % 100) / 10, x + w * 4, y, w, h, 0, g);
            drawFrame(handle, (num % 100000) % 10000 % 1000 % 100 % 10, x + w * 5, y, w, h, 0, g);
        }
    }

    /**
     * Draws num, then frame 10 of the same sheet as a separator, then nowNum through drawNum. The
     * separator sits 2 pixels past num's last digit, and nowNum starts 2 pixels past the
     * separator. Example: num 25 puts digits at x and x+w, the separator at x+2w+2, and nowNum
     * from x+3w+4.
     */
    public static void drawMaxOrMinNum(Graphics g, int num, int x, int y, int w, int h, int numHandle, int nowNum) {
        if (num < 10) {
            drawFrame(numHandle, num, x, y, w, h, 0, g);
            drawFrame(numHandle, 10, x + w + 2, y, w, h, 0, g);
            drawNum(g, nowNum, x + w * 2 + 4, y, w, h, numHandle);
        } else if (num >= 10 && num < 100) {
            drawFrame(numHandle, num / 10, x, y, w, h, 0, g);
            drawFrame(numHandle, num % 10, x + w, y, w, h, 0, g);
            drawFrame(numHandle, 10, x + w * 2 + 2, y, w, h, 0, g);
            drawNum(g, nowNum, x + w * 3 + 4, y, w, h, numHandle);
        } else if (num >= 100 && num < 1000) {
            drawFrame(numHandle, num / 100, x, y, w, h, 0, g);
            drawFrame(numHandle, (num % 100) / 10, x + w, y, w, h, 0, g);
            drawFrame(numHandle, (num % 100) % 10, x + w * 2, y, w, h, 0, g);
            drawFrame(numHandle, 10, x + w * 3 + 2, y, w, h, 0, g);
            drawNum(g, nowNum, x + w * 4 + 4, y, w, h, numHandle);
        } else if (num >= 1000 && num < 10000) {
            drawFrame(numHandle, num / 1000, x, y, w, h, 0, g);
            drawFrame(numHandle, (num % 1000) / 100, x + w, y, w, h, 0, g);
            drawFrame(numHandle, (num % 1000) % 100 / 10, x + w * 2, y, w, h, 0, g);
            drawFrame(numHandle, (num % 1000) % 100 % 10, x + w * 3, y, w, h, 0, g);
            drawFrame(numHandle, 10, x + w * 4 + 2, y, w, h, 0, g);

            drawNum(g, nowNum, x + w * 5 + 4, y, w, h, numHandle);
        } else if (num >= 10000 && num < 100000) {
            drawFrame(numHandle, num / 10000, x, y, w, h, 0, g);
            drawFrame(numHandle, (num % 10000) / 1000, x + w, y, w, h, 0, g);
            drawFrame(numHandle, (num % 1000) / 100, x + w * 2, y, w, h, 0, g);
            drawFrame(numHandle, (num % 100) / 10, x + w * 3, y, w, h, 0, g);
            drawFrame(numHandle, (num % 10000) % 1000 % 100 % 10, x + w * 4, y, w, h, 0, g);
            drawFrame(numHandle, 10, x + w * 5 + 2, y, w, h, 0, g);
            drawNum(g, nowNum, x + w * 6 + 4, y, w, h, numHandle);
        } else if (num >= 100000 && num < 1000000) {
            drawFrame(numHandle, num / 100000, x, y, w, h, 0, g);
            drawFrame(numHandle, (num % 100000) / 10000, x + w, y, w, h, 0, g);
            drawFrame(numHandle, (num % 10000) / 1000, x + w * 2, y, w, h, 0, g);
            drawFrame(numHandle, (num % 1000) / 100, x + w * 3, y, w, h, 0, g);
            drawFrame(numHandle, (num % 100) / 10, x + w * 4, y, w, h, 0, g);
            drawFrame(numHandle, (num % 100000) % 10000 % 1000 % 100 % 10, x + w * 5, y, w, h, 0, g);
            drawFrame(numHandle, 10, x + w * 6 + 2, y, w, h, 0, g);
            drawNum(g, nowNum, x + w * 7 + 4, y, w, h, numHandle);
        }
    }

    /**
     * Same layout as the other drawMaxOrMinNum, but only num's digits come from numHandle. The
     * separator frame 10 and all of nowNum's digits come from handle.
     */
    public static void drawMaxOrMinNum(Graphics g, int num, int x, int y, int w, int h, int numHandle, int nowNum, int handle) {
        if (num < 10) {
            drawFrame(numHandle, num, x, y, w, h, 0, g);
            drawFrame(handle, 10, x + w + 2, y, w, h, 0, g);
            drawNum(g, nowNum, x + w * 2 + 4, y, w, h, handle);
        } else if (num >= 10 && num < 100) {
            drawFrame(numHandle, num / 10, x, y, w, h, 0, g);
            drawFrame(numHandle, num % 10, x + w, y, w, h, 0, g);
            drawFrame(handle, 10, x + w * 2 + 2, y, w, h, 0, g);
            drawNum(g, nowNum, x + w * 3 + 4, y, w, h, handle);
        } else if (num >= 100 && num < 1000) {
            drawFrame(numHandle, num / 100, x, y, w, h, 0, g);
            drawFrame(numHandle, (num % 100) / 10, x + w, y, w, h, 0, g);
            drawFrame(numHandle, (num % 100) % 10, x + w * 2, y, w, h, 0, g);
            drawFrame(handle, 10, x + w * 3 + 2, y, w, h, 0, g);
            drawNum(g, nowNum, x + w * 4 + 4, y, w, h, handle);
        } else if (num >= 1000 && num < 10000) {
            drawFrame(numHandle, num / 1000, x, y, w, h, 0, g);
            drawFrame(numHandle, (num % 1000) / 100, x + w, y, w, h, 0, g);
            drawFrame(numHandle, (num % 1000) % 100 / 10, x + w * 2, y, w, h, 0, g);
            drawFrame(numHandle, (num % 1000) % 100 % 10, x + w * 3, y, w, h, 0, g);
            drawFrame(handle, 10, x + w * 4 + 2, y, w, h, 0, g);

            drawNum(g, nowNum, x + w * 5 + 4, y, w, h, handle);
        } else if (num >= 10000 && num < 100000) {
            drawFrame(numHandle, num / 10000, x, y, w, h, 0, g);
            drawFrame(numHandle, (num % 10000) / 1000, x + w, y, w, h, 0, g);
            drawFrame(numHandle, (num % 1000) / 100, x + w * 2, y, w, h, 0, g);
            drawFrame(numHandle, (num % 100) / 10, x + w * 3, y, w, h, 0, g);
            drawFrame(numHandle, (num % 10000) % 1000 % 100 % 10, x + w * 4, y, w, h, 0, g);
            drawFrame(handle, 10, x + w * 5 + 2, y, w, h, 0, g);
            drawNum(g, nowNum, x + w * 6 + 4, y, w, h, handle);
        } else if (num >= 100000 && num < 1000000) {
            drawFrame(numHandle, num / 100000, x, y, w, h, 0, g);
            drawFrame(numHandle, (num % 100000) / 10000, x + w, y, w, h, 0, g);
            drawFrame(numHandle, (num % 10000) / 1000, x + w * 2, y, w, h, 0, g);
            drawFrame(numHandle, (num % 1000) / 100, x + w * 3, y, w, h, 0, g);
            drawFrame(numHandle, (num % 100) / 10, x + w * 4, y, w, h, 0, g);
            drawFrame(numHandle, (num % 100000) % 10000 % 1000 % 100 % 10, x + w * 5, y, w, h, 0, g);
            drawFrame(handle, 10, x + w * 6 + 2, y, w, h, 0, g);
            drawNum(g, nowNum, x + w * 7 + 4, y, w, h, handle);
        }
    }

    /**
     * Covers the w×h area at (0, 0) with black whose alpha is the low 8 bits of alf. Example: alf
     * 128 fills with 0x80000000, half-transparent black.
     */
    public static void drawAlpha(int alf, int w, int h, Graphics g) {
        int len = w * h;
        int[] target = new int[len];
        for (int i = 0; i < len; i++) {
            // target is freshly zeroed, so the RGB part is always 0 and only the alpha varies.
            target[i] = (alf << 24) | (target[i] & 0xffffff);
        }
        g.drawRGB(target, 0, w, 0, 0, w, h, true);
    }

    /**
     * Returns a new alpha-enabled image in which alf is read on a 0–10 scale. Opaque pixels get
     * alpha (alf*255)/10; alf 10 leaves every pixel unchanged.
     */
    public static final Image alfImage(Image img, int alf) {
        int w = img.getWidth();
        int h = img.getHeight();
        int len = w * h;
        int[] rgb = new int[len];
        img.getRGB(rgb, 0, w, 0, 0, w, h);
        // Example: alf 5 gives 1275/10 = 127, so a is 0x7F000000 and the mask m is 0x7FFFFFFF.
        int a = ((alf * 255) / 10) << 24;
        int m = a | 0xffffff;
        for (int i = 0; i < len; i++) {
            // The alpha is combined by bitwise AND, not by multiplication. An opaque 0xFF pixel
            // becomes 0x7F, while a 0x80 pixel becomes 0x00.
            rgb[i] = rgb[i] & m;
        }
        return Image.createRGBImage(rgb, w, h, true);
    }

    /**
     * Transform codes passed as the transform argument of drawRegion.
     */
    public static final int TRANS_MIRROR_ROT180 = 1;
    public static final int TRANS_MIRROR_ROT270 = 4;
    public static final int TRANS_MIRROR = 2;
    public static final int TRANS_NONE = 0;
    public static final int TRANS_ROT180 = 3;
    public static final int TRANS_ROT270 = 6;
    public static final int TRANS_ROT90 = 5;
    public static final int TRANS_MIRROR_ROT90 = 7;
    /**
     * Bit 4 is set in exactly the four codes that turn by 90 or 270 degrees (4, 5, 6, 7), and in
     * none of 0–3. Testing it therefore tells whether width and height swap.
     */
    public final static int INVERTED_AXES = 4;

    /**
     * Like drawFrame, but the cell is chosen by pixel offsets: sheet point (offx, offy) lands at
     * (x, y) inside a w×h clip.
     */
    public static void clipDrawFrame(int handle, int offx, int offy, int x, int y, int w, int h, Graphics g) {
        g.save();
        g.setClip(x, y, w, h);
        g.drawImage(getImageFromSource(handle), x - offx, y - offy, 0);
        g.restore();
    }

    /**
     * Same arithmetic and calls as clipDrawFrame.
     */
    public static void clipDrawFrame2(int handle, int offx, int offy, int x, int y, int w, int h, Graphics g) {
        g.save();
        g.setClip(x, y, w, h);
        g.drawImage(getImageFromSource(handle), x - offx, y - offy, 0);
        g.restore();
    }

    /**
     * Draws numStr with cell-sheet digits centred on hcenterX; vcenterY is used as the top edge of
     * every cell. Digit d is the w×h cell at sheet (d*w, offy).
     */
    public static void drawHcenterNum(Graphics g, int handle, int w, int h, int offy, int numStr, int hcenterX, int vcenterY) {
        if (numStr < 0) {//小于零，画负号
            // The minus sign is cell 10 of sheet row 0 whatever offy is, drawn one cell left of
            // hcenterX.
            clipDrawFrame(handle, w * 10, 0, hcenterX - w, vcenterY, w, h, g);
        }
        String a = Math.abs(numStr) + "";
        int len = a.length();
        for (int m = len; m > 0; m--) {
            // Digit m (from 1) goes to hcenterX - len*w/2 + (m-1)*w. Example: "352", w 10,
            // hcenterX 100 places digits at 85, 95 and 105, spanning 85–115 around 100.
            clipDrawFrame(handle, Integer.parseInt(a.substring(m - 1, m)) * w, offy, hcenterX - (len * w) / 2 - w + w * m, vcenterY, w, h, g);
        }
    }

    /**
     * Same centred digits as drawHcenterNum, plus cell 11 of row offy drawn right after the last
     * digit.
     */
    public static void drawHcenterNum2(Graphics g, int handle, int w, int h, int offy, int numStr, int hcenterX, int vcenterY) {
        if (numStr < 0) {//小于零，画负号
            clipDrawFrame(handle, w * 10, 0, hcenterX - w, vcenterY, w, h, g);
        }
        String a = Math.abs(numStr) + "";
        int len = a.length();
        int tempX = hcenterX - (len * w) / 2 - w;
        // tempX + (len+1)*w is one cell past the last digit. Example: "352", w 10, hcenterX 100
        // gives tempX 75 and places this cell at 115.
        clipDrawFrame(handle, w * 11, offy, tempX + (len + 1) * w, vcenterY, w, h, g);
        for (int m = len; m > 0; m--) {
            clipDrawFrame(handle, Integer.parseInt(a.substring(m - 1, m)) * w, offy, tempX + w * m, vcenterY, w, h, g);
        }
    }

    /**
     * Same centred digits as drawHcenterNum, plus cell 10 of row offy drawn one cell before the
     * first digit.
     */
    public static void drawHcenterNum3(Graphics g, int handle, int w, int h, int offy, int numStr, int hcenterX, int vcenterY) {
        if (numStr < 0) {//小于零，画负号
            clipDrawFrame(handle, w * 10, 0, hcenterX - w, vcenterY, w, h, g);
        }
        String a = Math.abs(numStr) + "";
        int len = a.length();
        int tempX = hcenterX - (len * w) / 2 - w;
        // tempX is exactly one cell left of the first digit. Example: "352", w 10, hcenterX 100
        // places this cell at 75 and the digits from 85.
        clipDrawFrame(handle, w * 10, offy, tempX, vcenterY, w, h, g);
        for (int m = len; m > 0; m--) {
            clipDrawFrame(handle, Integer.parseInt(a.substring(m - 1, m)) * w, offy, tempX + w * m, vcenterY, w, h, g);
        }
    }

    /**
     * 画字符串
     */
    public static void drawEffString(Graphics g, String string, int x, int y,
            int mainColor, int secondColor, int anchor) {
        // The string is drawn 25 times in secondColor at every offset from -2 to 2 on both axes,
        // then once in mainColor on top. This leaves a 2-pixel outline of secondColor around the
        // text.
        g.setColor(secondColor);
        for (int i = -2; i <= 2; i++) {
            for (int j = -2; j <= 2; j++) {
                g.drawString(string, x + i, y + j, anchor);
            }
        }
        g.setColor(mainColor);
        g.drawString(string, x, y, anchor);
    }

    /**
     * Looks up the handle's Image and passes the region, transform and float destination to
     * g.drawRegion. Any exception, such as a bad handle or region, is swallowed and nothing is
     * drawn.
     */
    public static void drawRegion(Graphics g, int src, int x_src, int y_src, int width, int height, int transform, float x_dest, float y_dest, int anchor) {
        try {
            g.drawRegion(getImageFromSource(src), x_src, y_src, width, height, transform, x_dest, y_dest, anchor);
        } catch (Exception err) {
        }
    }
}
