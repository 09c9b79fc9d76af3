/*
 * Wraps an LCDUI Image with its resource name and a use count that starts at 1, and offers static
 * helpers to load PNGs and to read or rewrite pixel data. addCount and deleteCount only change the
 * number; releasing the image is left to dispose.
 */
package MG.Engin.J2ME;

import javax.microedition.lcdui.Image;

public class MGImage
{
    private String name;
    private Image img;
    private int count;

    public MGImage(String name_)
    {
        name = name_;
        img = loadImage(name);
        count = 1;
    }

    public void setImage(Image image_)
    {
        img = image_;
    }

    public int getCount()
    {
        return count;
    }

    public void deleteCount()
    {
        count--;
    }

    public void addCount()
    {
        count++;
    }

    /**
     * 构造函数重载
     */
    public MGImage(String name_, Image img_)
    {
        img = img_;
        name = name_;
        count = 1;
    }

    /**
     * 销毁指定的Image对象
     */
    public void dispose()
    {
        img = null;
        name = null;
    }

    /**
     * The path is MGConfig.imagePath + "Image/" + name + ".png"; a load failure is printed and
     * returns null, so the name constructor can leave img null.
     */
    public static Image loadImage(String src)
    {
        try
        {
            return Image.createImage(MGConfig.imagePath + "Image/" + src + ".png");
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public static int[] getData(Image im)
    {
        int[] rgb = new int[im.getWidth() * im.getHeight()];
        im.getRGB(rgb, 0, im.getWidth(), 0, 0, im.getWidth(), im.getHeight());
        return rgb;
    }

    public static Image getRGBImage(Image img_)
    {
        int[] rgb = new int[img_.getWidth() * img_.getHeight()];
        img_.getRGB(rgb, 0, img_.getWidth(), 0, 0, img_.getWidth(), img_.getHeight());
        for (int i = 0; i < rgb.length; i++)
        {
            // Pure white pixels keep their RGB but lose their alpha, e.g. 0xFFFFFFFF becomes
            // 0x00FFFFFF, and the final true makes that transparency take effect.
            int tc = (rgb[i] & 0x00ffffff);
            if (tc == 0x00ffffff)
            {
                rgb[i] = rgb[i] & 0x00ffffff;
            }
        }
        return Image.createRGBImage(rgb, img_.getWidth(), img_.getHeight(), true);
    }

    public Image getImg()
    {
        return img;
    }

    public String getName()
    {
        return name;
    }
}
