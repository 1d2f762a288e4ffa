/*
 * Timer task whose only job is to ask the main canvas to repaint each time it runs.
 */
package app;

import java.util.TimerTask;

final class MenuTickTask extends TimerTask {
	private MainCanvas canvas;

	public MenuTickTask(final MainCanvas canvas) {
		this.canvas = canvas;
	}

	@Override
	public final void run() {
		this.canvas.repaint();
	}
}
