package app;

import java.util.TimerTask;

final class GameTickTask extends TimerTask {
	private GameCanvas2 canvas;

	/**
	 * Only the second argument is kept.
	 */
	public GameTickTask(final GameCanvas2 canvas, final GameCanvas2 gameCanvas) {
		this.canvas = gameCanvas;
	}

	@Override
	public final void run() {
		this.canvas.tick();
		this.canvas.repaint();
	}
}
