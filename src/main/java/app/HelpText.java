package app;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text for HelpCanvas: '>' breaks a line, and each piece is wrapped at spaces to the width in
 * AppConfig.smallFont. The lines show from firstLine down, above the bottom line where HelpCanvas
 * draws "Back"; scrollOffset is firstLine in pixels.
 */
public final class HelpText {
    public static int scrollOffset;
    public static int firstLine;
    private Vector lines = new Vector();
    private int width;
    private int height;
    private int lineHeight = AppConfig.smallFont.getHeight();

    public HelpText(String text, int width, int height) {
        this.width = width;
        this.height = height;
        int start = 0;
        for (int end = text.indexOf('>'); end != -1; end = text.indexOf('>', start)) {
            wrap(text.substring(start, end));
            start = end + 1;
        }
        wrap(text.substring(start));
    }

    /**
     * Adds the piece as lines no wider than width, each broken at its last space that fits, or
     * within a word that alone is wider.
     */
    private void wrap(String piece) {
        Font font = AppConfig.smallFont;
        int start = 0;
        while (font.substringWidth(piece, start, piece.length() - start) > width) {
            int end = start + 1;
            while (font.substringWidth(piece, start, end + 1 - start) <= width) {
                ++end;
            }
            int space = piece.lastIndexOf(' ', end);
            if (space > start) {
                end = space;
            }
            lines.addElement(piece.substring(start, end));
            start = piece.charAt(end) == ' ' ? end + 1 : end;
        }
        // A break at the piece's last space leaves nothing over for a line of its own.
        if (start == 0 || start < piece.length()) {
            lines.addElement(piece.substring(start));
        }
    }

    public final void draw(Graphics g) {
        g.setColor(0xffffff);
        g.setFont(AppConfig.smallFont);
        g.setClip(0, 0, width, height - lineHeight);
        for (int i = firstLine; i < lines.size() && i * lineHeight - scrollOffset < height - lineHeight; ++i) {
            g.drawString((String) lines.elementAt(i), 0, i * lineHeight - scrollOffset, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Up (-1 or 2) and Down (-2 or 8) scroll a line, between the first line and the place where
     * the last line shows; other keys change nothing.
     */
    public final void handleKey(int keyCode) {
        int lastFirstLine = Math.max(0, lines.size() - (height - lineHeight) / lineHeight);
        if ((keyCode == -1 || keyCode == Canvas.KEY_NUM2) && firstLine > 0) {
            --firstLine;
        } else if ((keyCode == -2 || keyCode == Canvas.KEY_NUM8) && firstLine < lastFirstLine) {
            ++firstLine;
        }
        scrollOffset = firstLine * lineHeight;
    }
}
