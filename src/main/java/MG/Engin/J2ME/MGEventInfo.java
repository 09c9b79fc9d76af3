/*
 * Loads one event's requirements from a binary resource stream and exposes them as integers parsed
 * from a string property list. getEventInfo reads a header of two shorts, a 4-byte length and that
 * many UTF-8 bytes, splits the text with MGSprite.parsePro and builds the object. getEventList
 * reopens the event's own resource, skips the same header and reads the action records that follow
 * it. The getters index into the parsed list, so they depend on the order of values in that text.
 */
package MG.Engin.J2ME;

import java.io.DataInputStream;
import java.util.Vector;

public class MGEventInfo
{
    private short eventId;               // 事件 id
    private short needTask;              // 需要任务id
    private short needItem;            // 需要道具id
    /**
     * Parsed property strings; indices 0 to 2 are named by the constants below and index 3 is read
     * by gettemp.
     */
    private String[] pro;

    public MGEventInfo(short eventId_, short needTask_, short needItem_, String[] pro_)
    {
        eventId = eventId_;
        needTask = needTask_;
        needItem = needItem_;
        pro = pro_;
    }

    public final static int NEEDMISSION = 0;
    public final static int NEEDITEMID = 1;
    public final static int NEEDITEMCOUNT = 2;

    /**
     * Each getter throws if pro has too few entries or the entry is not a decimal integer, since
     * neither the array access nor Integer.parseInt is guarded.
     */
    public int getNeedMission()
    {
        return Integer.parseInt(pro[NEEDMISSION]);
    }

    public int getNeedItem()
    {
        return Integer.parseInt(pro[NEEDITEMID]);
    }

    public int getNeedItemCount()
    {
        return Integer.parseInt(pro[NEEDITEMCOUNT]);
    }

    public int gettemp()
    {
        return Integer.parseInt(pro[3]);
    }

    /**
     * Takes ownership of dis and closes it on success; any read or parse failure is printed and
     * yields null instead of an exception.
     */
    public static MGEventInfo getEventInfo(short ID, DataInputStream dis)
    {
        try
        {
            byte[] buf = new byte[2];
            dis.readFully(buf);
            short needTask = MGWorld.byteToShort(buf);
            dis.readFully(buf);
            short needItem = MGWorld.byteToShort(buf);

            byte[] buf2 = new byte[4];
            dis.readFully(buf2);
            int length = MGWorld.byteToInt2(buf2);
            byte[] buf3 = new byte[length];
            dis.readFully(buf3, 0, length);
            String ts = new String(buf3, "UTF-8");
            System.out.println("ts = " + ts);
            System.out.println("event " + ID + " = " + ts);
            String[] pro = MGSprite.parsePro(ts);
            MGEventInfo eventInfo = new MGEventInfo(ID, needTask, needItem, pro);
            dis.close();
            return eventInfo;
        } catch (Exception e)
        {
            System.out.println("读取事件错误， ID " + ID);
            e.printStackTrace();
            return null;
        }
    }

    final short getEventId() {
        return eventId;
    }

    final Vector getEventList()
    {
        DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream(MGConfig.packageName + "event/event_" + eventId + ".dat"));
        try
        {
            byte[] buf = new byte[2];
            dis.readFully(buf);
            short needTask = MGWorld.byteToShort(buf);
            dis.readFully(buf);
            short needItem = MGWorld.byteToShort(buf);

            byte[] buf2 = new byte[4];
            dis.readFully(buf2);
            int length = MGWorld.byteToInt2(buf2);
            byte[] buf3 = new byte[length];
            dis.readFully(buf3, 0, length);
            String ts = new String(buf3, "UTF-8");
            System.out.println("event = " + ts);

            // Count is a signed byte, so a zero or negative value leaves the Vector empty.
            byte count = dis.readByte();
            Vector v = new Vector();
            // Each record is a type byte, a 4-byte length converted with byteToInt2 and that many
            // UTF-8 bytes, wrapped into an MGEventData.
            for (int a = 0; a < count; a++)
            {
                byte type = dis.readByte();
                byte[] bu = new byte[4];
                dis.readFully(bu);
                byte[] bu2 = new byte[MGWorld.byteToInt2(bu)];
                dis.readFully(bu2);
                String acs = new String(bu2, "UTF-8");

                v.addElement(new MGEventData(type, acs));
            }

            dis.close();
            return v;

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }
}
