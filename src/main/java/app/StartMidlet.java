/*
 * MIDlet entry point. The constructor creates the first MainCanvas and makes it current. startApp
 * builds AdManager with fixed 240x320 bounds and asks for ads, printing any exception. showScreen
 * is the single path the canvases use to change the display.
 */
package app;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import unnamed.AdManager;

public class StartMidlet extends MIDlet {

    public StartMidlet() {
        System.gc();
        navigator = new MainCanvas(this);
        System.out.println("Welcome pageeeeeeeee=" + navigator);
        display = Display.getDisplay(this);

        showScreen(navigator);
    }

    public void startApp() {
        try {
            System.gc();
            new AdManager(this);
            // These fixed bounds hold only until GameCanvas.paint resets them from the real canvas
            // size.
            AdManager.setBounds(240, 320, 2, 300);
            AdManager.requestAds();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    public void pauseApp()
    {
    }

    /**
     * Any exception from notifyDestroyed is swallowed, so callers such as the menu's Exit item
     * never see one.
     */
    public void destroyApp(boolean unconditional)
    {
        try {
            System.gc();
            notifyDestroyed();
        } catch (Exception e) {
        }
    }

    public final void showScreen(Displayable d) {
        display.setCurrent(d);

    }
    private MainCanvas navigator;
    public Display display;
}
