/*
 * Stand-in for the phone's ad SDK, which can't be had here. It serves no ads: there is never a
 * banner, the heights are 0 and the draw and open calls do nothing. Only the members the game
 * calls are here.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class AdManager {
    public static boolean topAdSelected;
    public static boolean bottomAdSelected;

    public AdManager(MIDlet midlet) {
    }

    public static void setBounds(int width, int height, int top, int bottom) {
    }

    public static void requestAds() {
    }

    public static void setBackgroundColor(int color) {
    }

    public static void drawTopAd(Graphics g) {
    }

    public static void drawBottomAd(Graphics g) {
    }

    public static int getTopAdHeight() {
        return 0;
    }

    public static int getBottomAdHeight() {
        return 0;
    }

    public static boolean hasTopAd() {
        return false;
    }

    public static boolean hasBottomAd() {
        return false;
    }

    public static void setTopAdSelected(boolean selected) {
        topAdSelected = selected;
    }

    public static void setBottomAdSelected(boolean selected) {
        bottomAdSelected = selected;
    }

    public static void openTopAd() {
    }

    public static void openBottomAd() {
    }
}
