package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A menu: a title at the top and a column of items centred in its area, each on a button image.
 * selectedIndex is the chosen item, or -1 after a touch beside the items.
 */
public final class GameState {
    public int selectedIndex;
    private String title;
    private String[] items;
    private Image itemImage;
    private Image selectedItemImage;
    private int left;
    private int width;
    private int top;
    private int height;

    public final void setMenu(String title, String[] items, Image itemImage, Image selectedItemImage, int left, int width, int top, int height) {
        this.title = title;
        this.items = items;
        this.itemImage = itemImage;
        this.selectedItemImage = selectedItemImage;
        this.left = left;
        this.width = width;
        this.top = top;
        this.height = height;
        selectedIndex = 0;
    }

    /**
     * Items are one button height plus a 6 px gap apart, the column centred in the area.
     */
    private int itemTop(int index) {
        int step = itemImage.getHeight() + 6;
        return top + (height - items.length * step) / 2 + index * step;
    }

    public final void draw(Graphics g) {
        int centre = left + width / 2;
        g.setColor(0xffffff);
        g.setFont(AppConfig.mediumBoldFont);
        g.drawString(title, centre, top + AppConfig.mediumBoldFont.getHeight(), Graphics.TOP | Graphics.HCENTER);
        g.setFont(AppConfig.smallBoldFont);
        for (int i = 0; i < items.length; ++i) {
            Image image = i == selectedIndex ? selectedItemImage : itemImage;
            g.drawImage(image, centre, itemTop(i), Graphics.TOP | Graphics.HCENTER);
            g.drawString(items[i], centre, itemTop(i) + (image.getHeight() - AppConfig.smallBoldFont.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
        }
    }

    public final void pointerPressed(int x, int y) {
        selectedIndex = itemAt(x, y);
    }

    public final void pointerReleased(int x, int y) {
        selectedIndex = itemAt(x, y);
    }

    private int itemAt(int x, int y) {
        for (int i = 0; i < items.length; ++i) {
            if (Math.abs(x - (left + width / 2)) < itemImage.getWidth() / 2 && y >= itemTop(i) && y < itemTop(i) + itemImage.getHeight()) {
                return i;
            }
        }
        return -1;
    }
}
