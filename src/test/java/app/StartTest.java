package app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void welcomePageHandsOverToTheMainMenu() throws Exception {
        StartMidlet midlet = Phone.start();
        assertTrue(Phone.firstScreen instanceof MainCanvas);
        assertTrue(Phone.current() instanceof GameCanvas);
        assertSame(midlet, ((GameCanvas) Phone.current()).navigator.midlet);
    }
}
