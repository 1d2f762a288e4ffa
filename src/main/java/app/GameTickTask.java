/*
 * Timer task that advances the game canvas by one tick and requests a repaint on each run.
 */
package app;

import java.util.TimerTask;

final class GameTickTask extends TimerTask {
	private GameCanvas2 canvas;

	public GameTickTask(final GameCanvas2 canvas) {
		this.canvas = canvas;
	}

	@Override
	public final void run() {
		this.canvas.tick();
		this.canvas.repaint();
	}
}
