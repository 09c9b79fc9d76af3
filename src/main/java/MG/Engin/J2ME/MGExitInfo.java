/*
 * Immutable record of a map exit: entry and exit coordinates, a target map id and two direction
 * bytes, read back only through getters.
 */
package MG.Engin.J2ME;

public class MGExitInfo
{
    private byte way;           // 方向
    private byte mapID;
    private byte inX;
    private byte inY;
    private byte outX;
    private byte outY;

    private byte sWay;

    /**
     * Parameter order differs from field order: sway comes between the entry and exit coordinates,
     * and way comes last.
     */
    public MGExitInfo(byte inX_, byte inY_, byte sway_, byte outX_, byte outY_, byte newMapID, byte way_)
    {
        outX = outX_;
        outY = outY_;
        inX = inX_;
        inY = inY_;

        mapID = newMapID;
        way = way_;
        sWay = sway_;
    }

    public byte getSway()
    {
        return sWay;
    }

    public byte getWay()
    {
        return way;
    }

    public byte getOutX()
    {
        return outX;
    }

    public byte getOutY()
    {
        return outY;
    }

    public byte getInX()
    {
        return inX;
    }

    public byte getInY()
    {
        return inY;
    }

    public byte getMapID()
    {
        return mapID;
    }

}
