/*
 * Full-screen text viewer for the about and help pages. setText lays the string out in a HelpText
 * sized to the canvas, and paint draws it on black with a Back label at bottom right. Keys go to
 * the HelpText for scrolling. Key -7, or a tap released on the Back area, returns to the parent
 * menu canvas.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class HelpCanvas extends Canvas {

    public HelpCanvas(GameCanvas view) {
        this.parent = view;
        setFullScreenMode(true);
    }

    /**
     * Strings of length 0 or 1 get a fallback message. setText must run before the first paint or
     * key press, because both use helpText.
     */
    public final void setText(String str) {
        if(str.length()>1)
        helpText = new HelpText(str,getWidth(), getHeight());
        else
            helpText=new HelpText("No Help file found",getWidth(),getHeight());
    }
    public final void paint(Graphics g) {
        g.setFont(AppConfig.smallFont);
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        helpText.draw(g);
        g.setColor(0xffffff);
        g.setFont(AppConfig.smallBoldFont);
        g.setClip(0, 0, getWidth(), getHeight());
        // Back turns red while a press rests in the right half of the bottom line, one small-font
        // height tall. That is the same area pointerReleased checks.
        if(pressX>(getWidth()/2)&& pressY>(getHeight()-AppConfig.smallFont.getHeight())){
            g.setColor(0xff0000);
        }
        g.drawString("Back", getWidth(),  getHeight(), Graphics.BOTTOM| Graphics.RIGHT);
        g.setFont(AppConfig.smallFont);
    }

    protected final void sizeChanged(int width, int height) {
        sizeDirty = false;
    }

    public final void keyPressed(int keyCode) {
        helpText.handleKey(keyCode);
        // right soft key goes back
        if(keyCode  == -7)
            parent.navigator.midlet.showScreen(parent);
        this.repaint();
    }

    protected final void pointerPressed(int pointerX, int pointerY) {
        pressX = pointerX;
        pressY = pointerY;
    }

    protected final void pointerReleased(int pointerX, int pointerY) {
        // Set to -10, outside the canvas, so the red Back highlight goes off once the finger
        // lifts.
        pressX = pressY  = -10;
        releaseX = pointerX;
        releaseY = pointerY;
        if(releaseX>(getWidth()/2)&& releaseY>(getHeight()-AppConfig.smallFont.getHeight())){
            parent.navigator.midlet.showScreen(parent);
        }
        repaint();
    }

    protected final void pointerDragged(int pointerX, int pointerY) {
        repaint();
    }

  private GameCanvas parent;
    private HelpText helpText;
    private static boolean sizeDirty = false;
    private int pressX, pressY;
    private int releaseX, releaseY;

}
