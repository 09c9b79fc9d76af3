/*
 * MGSprite that only initialises itself by ID, draws its two image ids and switches frame lists;
 * its property, disposal, state, death and damage hooks do nothing.
 */
package MG.Engin.J2ME;

import javax.microedition.lcdui.Graphics;

public class MGFaceSprite extends MGSprite
{

    public MGFaceSprite(short ID)
    {
        super();
        initSprite(ID);
    }

    @Override
    public void setProperty(String[] pro)
    {

    }

    @Override
    public void drawSprite(Graphics g, boolean needDraw)
    {
        // needDraw is ignored, so every call paints.
        paint(g, imgId, imgId2);
    }

    @Override
    public void changeState(int statute, boolean needRead)
    {
        changeFrameList(statute, needRead);
    }

    @Override
    public void dispose()
    {
    }

    @Override
    public void runState(int frameIndex)
    {
    }

    @Override
    public void procDeadEvent()
    {
    }

    @Override
    public void killHP(int kill, int times, int killState, int type, int force, int way, boolean absSway)
    {

    }
}
