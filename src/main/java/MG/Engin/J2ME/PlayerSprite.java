package MG.Engin.J2ME;

/**
 * The sprite the player steers: the world hands keys and touches to it, and keys reach
 * procKeyPressed / procKeyReleased only while checkIsAllowKey says so.
 */
public abstract class PlayerSprite extends MGSprite {

	/**
	 * Keys that arrive while checkIsAllowKey is false are dropped, not queued.
	 */
	public void KeyPressed(int keyCode) {
		if (checkIsAllowKey()) {
			procKeyPressed(keyCode);
		}
	}

	public void KeyReleased(int keyCode) {
		if (checkIsAllowKey()) {
			procKeyReleased(keyCode);
		}
	}

	public abstract boolean checkIsAllowKey();

	public abstract void procKeyPressed(int keyCode);

	public abstract void procKeyReleased(int keyCode);

	public abstract void PointPressed(float x, float y);

	/** Lets go of any key held, as when the map changes. */
	public abstract void releasKey();
}
