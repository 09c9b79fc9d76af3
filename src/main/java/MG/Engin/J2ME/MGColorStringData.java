package MG.Engin.J2ME;

/**
 * One coloured character of MGDrawString, with where it is printed; the colour text of the
 * mark-up is hexadecimal RGB, for example "ff0000".
 */
public class MGColorStringData {
	public int x;
	public int y;
	public String s;
	public int color;

	public MGColorStringData(int x, int y, String s, String color) {
		this.x = x;
		this.y = y;
		this.s = s;
		// Throws NumberFormatException unless color is hexadecimal text; "ff0000" gives 0xff0000.
		this.color = Integer.parseInt(color, 16);
	}
}
