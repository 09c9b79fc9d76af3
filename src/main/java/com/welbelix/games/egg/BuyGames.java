/*
 * A Runnable that keeps a GameStart reference and a tick counter, with a run method that does
 * nothing.
 */
package com.welbelix.games.egg;

public class BuyGames implements Runnable {
	GameStart gstart;
	int tick;

	public BuyGames(GameStart gstart) {
		this.gstart = gstart;
		tick = 0;
	}

	@Override
	public void run() {
	}

}
