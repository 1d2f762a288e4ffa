package app;

import java.util.TimerTask;

/**
 * The menu's timer task: each run lets the menu canvas tick, which repaints it and asks for ads
 * now and then.
 */
final class RefreshTask extends TimerTask {
	private GameCanvas canvas;

	public RefreshTask(final GameCanvas canvas) {
		this.canvas = canvas;
	}

	@Override
	public final void run() {
		this.canvas.tick();
	}
}
