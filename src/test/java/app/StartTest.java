package app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void welcomePageHandsOverToTheMainMenu() throws Exception {
        StartMidlet midlet = Phone.start();
        assertTrue(Phone.firstScreen instanceof MainCanvas);
        // start() waits for the main menu to become the current screen, and keeps it.
        assertSame(midlet, Phone.menu.navigator.midlet);
    }
}
