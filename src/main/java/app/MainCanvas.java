package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Welcome page, shown first. MenuTickTask repaints it every 100 ms; after 20 paints, about two
 * seconds, it cancels that timer and hands over to the main menu.
 */
public final class MainCanvas extends Canvas {

    public StartMidlet midlet;
    private Timer timer;
    private int frames = 0;

    public MainCanvas(StartMidlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        timer = new Timer();
        timer.schedule(new MenuTickTask(this), 100, 100);
    }

    protected final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0xffffff);
        g.setFont(AppConfig.mediumBoldFont);
        g.drawString("Welcome", getWidth() / 2, getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
        if (++frames == 20) {
            timer.cancel();
            new GameCanvas(this).initialize();
        }
    }
}
