/*
 * Every image the game draws sits in a public static field, filled once by the class's static
 * initializer from the /images resources when the class is first used; other classes read the
 * fields directly.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The game's art, loaded once from the resources when the menu first reads it.
 */
public final class Images {
    public static Image background;
    public static Image menuItem;
    public static Image menuItemSelected;
    public static Image cardCover;
    public static Image cursorImage;
    /**
     * 21 faces, enough for the 6x7 grid of level 8.
     */
    public static Image[] cardFaces = new Image[21];
    public static Image overlay;
    public static Image buttonBar;

    static {
        // One try covers every load, so an IOException leaves the failing image and every image
        // loaded after it null.
        try {
            background = Image.createImage("/images/background.png");
            menuItem = Image.createImage("/images/menuItem.png");
            menuItemSelected = Image.createImage("/images/menuItemSelected.png");
            cardCover = Image.createImage("/images/cardCover.png");
            cursorImage = Image.createImage("/images/cursor.png");
            overlay = Image.createImage("/images/overlay.png");
            buttonBar = Image.createImage("/images/buttonBar.png");
            // Card face i comes from /images/cards/i.png, for i from 0 to 20.
            for (int i = 0; i < cardFaces.length; ++i) {
                cardFaces[i] = Image.createImage("/images/cards/" + i + ".png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
