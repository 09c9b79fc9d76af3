/*
 * Binds an event loaded from its event_<id>.dat resource to a byte tile position; info is null
 * when loading fails.
 */
package MG.Engin.J2ME;

import java.io.DataInputStream;

public class MGEventOfMap
{
    public MGEventInfo info;        // 事件信息类
    public byte X;
    public byte Y;

    public MGEventOfMap(short eventID_, byte x, byte y)
    {
        info = MGEventInfo.getEventInfo(eventID_, (new DataInputStream(this.getClass().getResourceAsStream(MGConfig.packageName + "event/event_" + eventID_ + ".dat"))));
        X = x;
        Y = y;
    }
}
