package MG.Engin.J2ME;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the game's activity; instance is the running one (dialogs, resources, private files).
 */
public class MMORPGActivity extends Activity {
	public static MMORPGActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// PlaySound and RecordStore read instance, so it must be set before either is used.
		instance = this;
	}

	/**
	 * Leaving for the background stops the music; the surface made again on return starts it
	 * again (MGCanvas.isBack).
	 */
	@Override
	protected void onStop() {
		super.onStop();
		MGCanvas.isBack = true;
		// The activity can stop before any PlaySound is made.
		if (MGCanvas.ps != null) {
			MGCanvas.ps.stopBgMusic();
		}
	}
}
