/*
 * Notified by the strength minigame once a round ends and its summary dialog slides in.
 */
package com.welneria.minigames;

public interface GameFinishedCallback {
	public void gameFinished();
}
