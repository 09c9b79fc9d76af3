package MG.Engin.J2ME;

/** A point with float x and y. */
public class PointF extends android.graphics.PointF {
	/**
	 * Only a constructor; x and y are the public fields of android.graphics.PointF.
	 */
	public PointF(float x, float y) {
		super(x, y);
	}
}
