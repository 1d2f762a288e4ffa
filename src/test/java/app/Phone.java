package app;

import java.awt.Graphics2D;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * The host for the tests: starts the game once per JVM in MicroEmulator's headless emulator, and
 * sends keys and taps through the emulator's event queue, as the phone does.
 */
final class Phone {
    static StartMidlet midlet;
    static Displayable firstScreen;
    static GameCanvas menu;

    /**
     * The running game on its main menu; started again only after Exit ended it.
     */
    static synchronized StartMidlet start() throws Exception {
        if (midlet == null || MIDletBridge.getCurrentMIDlet() != midlet) {
            Headless.main(new String[] {"--resizableDevice", "240", "320", "--rms", "memory", "--appclassloader", "system", "app.StartMidlet"});
            midlet = (StartMidlet) MIDletBridge.getCurrentMIDlet();
            for (int i = 0; i < 200 && !(current() instanceof GameCanvas); ++i) {
                if (firstScreen == null) {
                    firstScreen = current();
                }
                Thread.sleep(50);
            }
            menu = (GameCanvas) current();
        }
        return midlet;
    }

    /**
     * The main menu with no saved progress, as at a first start.
     */
    static void home() throws Exception {
        start();
        menu.settings.save(false, 1);
        onEventThread(new Runnable() {
            public void run() {
                menu.initialize();
            }
        });
        key(-7);
    }

    static Displayable current() {
        return midlet.display.getCurrent();
    }

    static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /**
     * Runs the action on the emulator's event thread and waits for it.
     */
    static void onEventThread(final Runnable action) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        midlet.display.callSerially(new Runnable() {
            public void run() {
                action.run();
                done.countDown();
            }
        });
        if (!done.await(5, TimeUnit.SECONDS)) {
            throw new AssertionError("the event thread did not answer");
        }
    }

    /**
     * Waits until the events sent so far, the screen changes and the paints they ask for are done.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 3; ++i) {
            onEventThread(new Runnable() {
                public void run() {
                }
            });
        }
    }

    static void key(int keyCode) throws InterruptedException {
        access().keyPressed(keyCode);
        settle();
    }

    /**
     * A tap: the press, the paint it asks for, then the release and its paint.
     */
    static void tap(int x, int y) throws InterruptedException {
        access().pointerPressed(x, y);
        settle();
        access().pointerReleased(x, y);
        settle();
    }

    /**
     * One more paint of the current screen by the emulator.
     */
    static void repaint() throws InterruptedException {
        access().repaint();
        settle();
    }

    /**
     * The colour the emulator's screen shows at a point.
     */
    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage().getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /**
     * The strings the current screen draws when painted once more, one a line.
     */
    static String text() throws InterruptedException {
        final StringBuffer text = new StringBuffer();
        final J2SEMutableImage image = new J2SEMutableImage(240, 320);
        final Graphics2D awt = (Graphics2D) image.getImage().getGraphics();
        awt.setClip(0, 0, 240, 320);
        final J2SEDisplayGraphics g = new J2SEDisplayGraphics(awt, image) {
            public void drawString(String str, int x, int y, int anchor) {
                text.append(str).append('\n');
                super.drawString(str, x, y, anchor);
            }
        };
        onEventThread(new Runnable() {
            public void run() {
                access().paint(g);
            }
        });
        return text.toString();
    }

    /**
     * A private field of the game's, read to find the cards without playing blind.
     */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
