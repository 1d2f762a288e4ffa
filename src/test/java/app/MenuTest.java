/*
 * Tests the main menu and the sub menu of the running game: their items, opening an item by tap,
 * fire or soft key, the More Apps link, and Exit.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class MenuTest {
    /**
     * Item strings as items() returns them, one to a line, after the title.
     */
    static final String MAIN_MENU = "Play\nMore Apps\nAbout\nHelp\nExit\n";
    static final String SUB_MENU = "Resume\nNew Game\nMainMenu\n";

    @Before
    public void onMainMenu() throws Exception {
        Phone.home();
    }

    /**
     * The menu's items, drawn below its title.
     */
    static String items() throws InterruptedException {
        String text = Phone.text();
        assertTrue(text, text.indexOf('\n') > 0);
        return text.substring(text.indexOf('\n') + 1);
    }

    /**
     * The y of the main menu's item i.
     */
    static int item(int i) {
        return item(5, i);
    }

    /**
     * The y of item i of a menu of count 30 px buttons, 36 px apart and centred in 320 px.
     */
    static int item(int count, int i) {
        // For the main menu, count 5: the column starts at (320 - 180) / 2 = 70, so item 0 is at
        // 85 and item 3 at 193.
        return (320 - 36 * count) / 2 + 15 + 36 * i;
    }

    @Test
    public void mainMenuShowsTitleAndItemsOnItsBackground() throws Exception {
        assertEquals(MAIN_MENU, items());
        assertEquals(0x1f3a5a, Phone.pixel(5, 300));
    }

    @Test
    public void tapOnItemOpensItAndTapBesideOpensNothing() throws Exception {
        // x = 5 is beside the buttons, so the press leaves no selection and fire then opens
        // nothing.
        Phone.tap(5, item(3));
        assertSame(Phone.menu, Phone.current());
        Phone.key(-5);
        assertSame(Phone.menu, Phone.current());
        Phone.tap(120, item(3));
        assertTrue(Phone.current() instanceof HelpCanvas);
    }

    @Test
    public void fireAndLeftSoftKeyOpenSelectedItem() throws Exception {
        // After home, Play is selected, so both the left soft key and fire open the board.
        Phone.key(-6);
        assertTrue(Phone.current() instanceof GameCanvas2);
        Phone.home();
        Phone.key(-5);
        assertTrue(Phone.current() instanceof GameCanvas2);
    }

    @Test
    public void moreAppsAsksThePhoneToOpenTheUrl() throws Exception {
        final StringBuffer messages = new StringBuffer();
        // The emulator reports the link request as a message, collected here.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                messages.append(text);
            }
        });
        Phone.tap(120, item(1));
        // Waits up to 100 times 50 ms, five seconds, for the first message.
        for (int i = 0; i < 100 && messages.length() == 0; ++i) {
            Thread.sleep(50);
        }
        assertTrue(messages.toString(), messages.toString().contains(AppConfig.url));
        assertSame(Phone.menu, Phone.current());
    }

    @Test
    public void rightSoftKeyLeavesSubMenuForMainMenu() throws Exception {
        Phone.menu.settings.save(true, 3);
        Phone.tap(120, item(0));
        assertEquals(SUB_MENU, items());
        Phone.key(-7);
        assertEquals(MAIN_MENU, items());
    }

    @Test
    public void exitEndsTheGame() throws Exception {
        StartMidlet midlet = Phone.midlet;
        // Press and release go as separate events; the release on Exit ends the game, and the loop
        // waits until the emulator's launcher is current.
        Phone.access().pointerPressed(120, item(4));
        Phone.settle();
        Phone.access().pointerReleased(120, item(4));
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; ++i) {
            Thread.sleep(50);
        }
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
        // start() sees a different current MIDlet and launches the game again.
        Phone.start();
        assertEquals(MAIN_MENU, items());
    }
}
