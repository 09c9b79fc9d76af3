/*
 * Loads one animation file, packageName + "action/" + name + ".act", from the classpath into
 * nested short arrays, and the getters return those arrays themselves. The stream is read strictly
 * in order: two tile tables, then the actions with their frames and rectangle lists, then the
 * sequence lists with one frame time each. The size of each block depends on the counts read
 * before it. Any exception is printed and swallowed, leaving the fields not yet reached null.
 */
package MG.Engin.J2ME;

import java.io.DataInputStream;

public class MGActData {
	private short[][][] allFrame;
	private short[][][] frameColls;
	private short[][] allTiled;
	private short[][] allTiled2;
	private short[][] allList;
	private byte[] frameTime;

	public byte[] getFt() {
		return frameTime;
	}
	public short[][] getL(){
		return allList;
	}
	public short[][][] getFc(){
		return frameColls;
	}
	public short[][] getT() {
		return allTiled;
	}
	public short[][] getT2(){
		return allTiled2;
	}
	public short[][][] getF(){
		return allFrame;
	}
	public MGActData(String name) {
		readAct(name);
	}

	final void readAct(String name) {
		try {
			DataInputStream input = new DataInputStream(getClass()
					.getResourceAsStream(
							MGConfig.packageName + "action/" + name + ".act"));
			// tiled
			byte[] b = new byte[2];
			input.readFully(b);
			// Each table entry is four 2-byte values decoded by MGWorld.byteToShort, and the
			// second table repeats the same count-then-entries pattern.
			short len = MGWorld.byteToShort(b);
			this.allTiled = new short[len][4];
			for (int i = 0; i < allTiled.length; i++) {
				for (int j = 0; j < 4; j++) {
					input.readFully(b);
					allTiled[i][j] = MGWorld.byteToShort(b);
				}
			}

			// tiled2
			input.readFully(b);
			len = MGWorld.byteToShort(b);
			this.allTiled2 = new short[len][4];
			for (int i = 0; i < allTiled2.length; i++) {
				for (int j = 0; j < 4; j++) {
					input.readFully(b);
					allTiled2[i][j] = MGWorld.byteToShort(b);
				}
			}
			// action
			input.readFully(b);
			len = MGWorld.byteToShort(b);
			allFrame = new short[len][][];
			frameColls = new short[allFrame.length][][];
			for (int i = 0; i < allFrame.length; i++) {
				// Per-action counts, like the list count further on, are single signed bytes, so
				// they hold at most 127. Each frame row is three 2-byte values followed by two
				// 1-byte values.
				len = input.readByte();
				allFrame[i] = new short[len][5];
				for (int j = 0; j < len; j++) {
					input.readFully(b);
					allFrame[i][j][0] = MGWorld.byteToShort(b);
					input.readFully(b);
					allFrame[i][j][1] = MGWorld.byteToShort(b);
					input.readFully(b);
					allFrame[i][j][2] = MGWorld.byteToShort(b);
					allFrame[i][j][3] = input.readByte();
					allFrame[i][j][4] = input.readByte();
				}
				// read frameCollData
				len = input.readByte();
				frameColls[i] = new short[len][4];
				for (int j = 0; j < len; j++) {
					input.readFully(b);
					frameColls[i][j][0] = MGWorld.byteToShort(b);
					input.readFully(b);
					frameColls[i][j][1] = MGWorld.byteToShort(b);
					input.readFully(b);
					frameColls[i][j][2] = MGWorld.byteToShort(b);
					input.readFully(b);
					frameColls[i][j][3] = MGWorld.byteToShort(b);
				}
			}
			len = input.readByte();
			allList = new short[len][];
			frameTime = new byte[len];
			for (int i = 0; i < allList.length; i++) {
				input.readFully(b);
				// A list row is a 2-byte length, then a 1-byte frame time kept in frameTime at the
				// same index, then that many 2-byte values.
				allList[i] = new short[MGWorld.byteToShort(b)];
				frameTime[i] = input.readByte();
				for (int j = 0; j < allList[i].length; j++) {
					input.readFully(b);
					allList[i][j] = MGWorld.byteToShort(b);
				}
			}
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
