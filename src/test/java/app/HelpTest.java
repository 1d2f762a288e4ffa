/*
 * Tests the About and Help screens, opened from the main menu: where their text breaks and wraps,
 * scrolling with the keys, the message for a text too short, and the ways back to the menu.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class HelpTest {

    @Before
    public void onMainMenu() throws Exception {
        Phone.home();
    }

    static HelpCanvas open(int item) throws Exception {
        Phone.tap(120, MenuTest.item(item));
        return (HelpCanvas) Phone.current();
    }

    /**
     * The text is swapped on the event thread, and the call waits until that is done.
     */
    static void setText(final HelpCanvas help, final String text) throws Exception {
        Phone.onEventThread(new Runnable() {
            public void run() {
                help.setText(text);
            }
        });
    }

    @Test
    public void aboutBreaksItsLinesAtTheMarks() throws Exception {
        open(2);
        String[] lines = Phone.text().split("\n");
        assertEquals("     Licence Version 2.0 ", lines[2]);
        assertEquals("     Support: support@sampleapps.example", lines[6]);
        assertEquals("     Sales: sales@sampleapps.example ", lines[7]);
        assertEquals("Back", lines[lines.length - 1]);
    }

    @Test
    public void helpWrapsItsLongLinesToTheScreen() throws Exception {
        open(3);
        String[] lines = Phone.text().split("\n");
        assertEquals("        In this game the puzzles are as", lines[1]);
        assertEquals("such where you need to match two same", lines[2]);
        for (int i = 0; i < lines.length; ++i) {
            // Every drawn line fits the 240 px screen width.
            assertTrue(lines[i], AppConfig.smallFont.stringWidth(lines[i]) <= 240);
        }
        // The line before the last, as the last one is Back.
        assertEquals("with the others.", lines[lines.length - 2]);
    }

    @Test
    public void upAndDownScrollWithinTheText() throws Exception {
        HelpCanvas help = open(3);
        Phone.key(-2);
        assertEquals(0, HelpText.firstLine);
        StringBuffer text = new StringBuffer("top");
        for (int i = 1; i < 30; ++i) {
            text.append(">line ").append(i);
        }
        setText(help, text.toString());
        Phone.key(-1);
        assertTrue(Phone.text().startsWith("top\n"));
        Phone.key(-2);
        Phone.key(56);
        assertTrue(Phone.text().startsWith("line 2\n"));
        for (int i = 0; i < 20; ++i) {
            Phone.key(-2);
        }
        // 30 lines, as many as fit above the Back line show, the last at the bottom.
        int shown = (320 - AppConfig.smallFont.getHeight()) / AppConfig.smallFont.getHeight();
        // Twenty Downs stop where the last line shows, 30 - shown lines in.
        assertTrue(Phone.text().startsWith("line " + (30 - shown) + "\n"));
        assertTrue(Phone.text().endsWith("\nline 29\nBack\n"));
        // Key 50, the digit 2, moves one line back up.
        Phone.key(50);
        assertTrue(Phone.text().startsWith("line " + (29 - shown) + "\n"));
    }

    @Test
    public void tooShortTextShowsNoHelpFile() throws Exception {
        HelpCanvas help = open(3);
        // A text of one mark only makes HelpCanvas draw its no-file message.
        setText(help, ">");
        assertEquals("No Help file found\nBack\n", Phone.text());
    }

    @Test
    public void rightSoftKeyOrBackReturnsToTheMenu() throws Exception {
        open(2);
        Phone.key(-7);
        assertSame(Phone.menu, Phone.current());
        open(3);
        // A tap at the bottom right, where Back is drawn.
        Phone.tap(230, 315);
        assertSame(Phone.menu, Phone.current());
    }
}
