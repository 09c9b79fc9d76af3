/*
 * Android activity that hosts the game canvas, built from a new dsWorld and dsEvent. Back ends the
 * whole process.
 */
package com.welbelix.games.egg;

import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MMORPGActivity;

import android.os.Bundle;

public class MainActivity extends MMORPGActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new MGCanvas(this, new dsWorld(this), new dsEvent()));
	}
	@Override
	public void onBackPressed() {
		System.out.println("exit");
		System.exit(0);
	}
}
