/*
 * Main menu screen: it fills a GameState menu with either the main items or the resume sub menu,
 * and turns soft keys and taps into actions. Those actions start the game board, open the app
 * link, show about or help text, or exit. A java.util.Timer with a RefreshTask runs only while
 * this canvas is visible. Each tick repaints and now and then asks AdManager for new ads. Top and
 * bottom ad strips take taps before the menu does. The inSubMenu flag decides what a selectedIndex
 * means.
 */
package app;

import java.util.Timer;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import unnamed.AdManager;

public final class GameCanvas extends Canvas {

    /**
     * Gives access to the midlet, used for every screen switch and for exiting.
     */
    public MainCanvas navigator;
    private GameState gameState;
    private GameCanvas2 board;
    /**
     * True while the Resume/New Game/MainMenu list is shown, so the confirm key reads
     * selectedIndex against AppConfig.subMenuItems.
     */
    private boolean inSubMenu = false;
    private HelpCanvas helpScreen;
    public SettingsStore settings;

    private static boolean sizeDirty = false;
    /**
     * Builds the board, help screen and settings store, each given this canvas so it can call back
     * here.
     */
    public GameCanvas(MainCanvas view) {
        this.navigator = view;
        setFullScreenMode(true);
        gameState = new GameState();
        board = new GameCanvas2(this);
        helpScreen = new HelpCanvas(this);
        settings = new SettingsStore(this);

    }

    /**
     * Resets to the main menu over the full canvas and clears any ad highlight. It stops the
     * board's timer before starting its own, so one refresh loop runs, then shows this canvas. The
     * -7 key and the MainMenu item in the sub menu also come here.
     */
    public final void initialize() {
        gameState.setMenu("Fruits Lag", AppConfig.mainMenuItems, Images.menuItem, Images.menuItemSelected, 0, getWidth(), 0, getHeight());

        AdManager.setBottomAdSelected(false);
        AdManager.setTopAdSelected(false);
        board.stopTimer();
        startTimer();
        navigator.midlet.showScreen(this);
    }

    /**
     * Draws white, then the centred background, then the menu, then the ads on top. The clip is
     * reset to the whole canvas first, so whatever clip gameState.draw leaves cannot cut off the
     * ad strips.
     */
    protected final void paint(Graphics g) {

        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(Images.background, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        gameState.draw(g);
        g.setClip(0, 0, getWidth(), getHeight());
        // Ad bounds are taken from the current canvas size on every paint, which replaces the
        // fixed 240x320 set at startup.
        AdManager.setBounds(getWidth(), getHeight(), 2, getHeight() - 2);
        AdManager.setBackgroundColor(0x666666);
        AdManager.drawTopAd(g);
        AdManager.drawBottomAd(g);
    }

    protected final void sizeChanged(int width, int height) {
        sizeDirty = false;
    }

    protected final void keyPressed(int keyCode) {
        switch (keyCode) {
            // -7 leaves the sub menu for the main menu; -6 and -5 both confirm the highlighted item.
            case -7:
                if (inSubMenu) {
                    inSubMenu = false;
                    this.initialize();
                }
                break;
            case -6:
            case -5:
                if (!inSubMenu) {
                    if (gameState.selectedIndex == 0) {
                        // Loading settings fills SettingsStore.hasSavedGame and
                        // SettingsStore.savedLevel, which the branches below and the Resume item
                        // read.
                        settings.load();
                        // when set, the sub menu is shown instead of starting a new game
                        inSubMenu = SettingsStore.hasSavedGame;
                        if (!inSubMenu) {
                            board.startLevel(1);
                            board.startTimer();
                            board.backPrompt = false;
                            board.selectedIndex = 0;
                            // The menu's timer is stopped before the board is shown, so the menu's
                            // ticks and ad requests do not run behind the game.
                            stopTimer();
                            board.startTimer();
                            navigator.midlet.showScreen(board);
                        } else {
                            // Swaps the same GameState to the sub menu labels. From here on
                            // selectedIndex means Resume, New Game or MainMenu.
                            gameState.setMenu("Fruits Lag", AppConfig.subMenuItems, Images.menuItem, Images.menuItemSelected, 0, getWidth(), 0, getHeight());
                            navigator.midlet.showScreen(this);
                            navigator.midlet.showScreen(this);
                        }
                    } else if (gameState.selectedIndex == 1) {
                        try {
                            try {
                                System.out.println(AppConfig.url);
                                // By the MIDP contract, a true result from platformRequest means
                                // the MIDlet must exit before the request is handled, so the app
                                // destroys itself. On false it stays on the menu.
                                if (navigator.midlet.platformRequest(AppConfig.url)) {
                                    navigator.midlet.destroyApp(true);
                                }
                            } catch (ConnectionNotFoundException cnfe) {
                                // Each failure shows the same alert for 2000 ms instead of leaving
                                // the menu.
                                Alert alert = new Alert("Error Found");
                                alert.setString("Please check your GPRS connection settings...");
                                alert.setTimeout(2000);
                                navigator.midlet.showScreen(alert);
                            } catch (SecurityException s) {
                                Alert alert = new Alert("Error Found");
                                alert.setString("Please check your GPRS connection settings...");
                                alert.setTimeout(2000);
                                navigator.midlet.showScreen(alert);
                            } catch (Exception e) {
                                Alert alert = new Alert("Error Found");
                                alert.setString("Please check your GPRS connection settings...");
                                alert.setTimeout(2000);
                                navigator.midlet.showScreen(alert);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (gameState.selectedIndex == 2) {
                        // Resets HelpText's static scroll position, so the about text opens at its
                        // top rather than where earlier text was left.
                        HelpText.scrollOffset = 0;
                        HelpText.firstLine = 0;
                        helpScreen.setText(" >     "+ "Fruits Lag"+ ""
                                + " >     Licence Version 2.0 >     Powered by Sample Apps"
                                + " >      >     Email: info@sampleapps.example >     Support: support@sampleapps.example >     Sales: sales@sampleapps.example"
                                + " >      >     Copyright(c)2010-2012 >     All Rights Reserved"
                                + " >     www.sampleapps.example >      >      >        ");
                        navigator.midlet.showScreen(helpScreen);
                    } else if (gameState.selectedIndex == 3) {
                        // The same reset as for the about text, so the help text also opens at its
                        // top.
                        HelpText.scrollOffset = 0;
                        HelpText.firstLine = 0;
                        helpScreen.setText("  >        In this game the puzzles are as such where you need to match two same images to solve the boxes.Once all the puzzles are done ,you will be able to view the background images and enter the next level. >        "
                                + ">      Control: >      Tap on the boxes or images and remember the images which will match with the others.");
                        navigator.midlet.showScreen(helpScreen);
                    } else if (gameState.selectedIndex == 4) {
                        navigator.midlet.destroyApp(true);
                    }
                } else {
                    if (gameState.selectedIndex == 0) {//resume
                        // Resume restarts the board at the saved level. New Game below starts at
                        // level 1. Both call settings.save(false, 1) and clear inSubMenu before
                        // switching screens.
                        board.startLevel(SettingsStore.savedLevel);
                        board.backPrompt = false;
                        inSubMenu = false;
                        settings.save(false, 1);
                        stopTimer();
                        board.startTimer();
                        navigator.midlet.showScreen(board);
                    } else if (gameState.selectedIndex == 1) {//new
                        board.startLevel(1);
                        board.backPrompt = false;
                        settings.save(false, 1);
                        inSubMenu = false;
                        stopTimer();
                        board.startTimer();
                        navigator.midlet.showScreen(board);
                    } else if (gameState.selectedIndex == 2) {//mainmenu
                        inSubMenu = false;
                        this.initialize();
                    }
                }
                break;
        }
        // Runs for every key, including codes not handled above.
        repaint();
    }

    /**
     * Lets code that holds this canvas ask for a repaint.
     */
    public final void refresh(){
        repaint();
    }

     /**
      * The press goes to the menu first, so its highlight follows the touch. A y from 1 to
      * topAdHeight+1 counts as the top ad strip. A y from height-bottomAdHeight-2 to height-1
      * counts as the bottom strip: with height 320 and a 50 pixel ad, that is 268 to 319.
      * Selecting one strip clears the other, and a press outside both clears both.
      */
     protected final void pointerPressed(int pointerX, int pointerY) {
        gameState.pointerPressed(pointerX, pointerY);
        if ((pointerY > 0) && (pointerY < AdManager.getTopAdHeight()+2)) {
            if (AdManager.hasTopAd()) {
                AdManager.setTopAdSelected(true);
                AdManager.setBottomAdSelected(false);
            }
        } else if ((pointerY > (getHeight() - AdManager.getBottomAdHeight()-3)) && (pointerY < getHeight())) {
            if (AdManager.hasBottomAd()) {
                AdManager.setBottomAdSelected(true);
                AdManager.setTopAdSelected(false);
            }
        } else {
            AdManager.setBottomAdSelected(false);
            AdManager.setTopAdSelected(false);
        }
        repaint();
    }

    /**
     * The same strip bands as pointerPressed. An ad opens only if the press also selected it. A
     * release outside both strips acts as the -5 confirm key on whatever item gameState now has
     * selected, so a single tap picks a menu item. Both ad flags are always cleared at the end.
     */
    protected final void pointerReleased(int pointerX, int pointerY) {
        gameState.pointerReleased(pointerX, pointerY);
        if ((pointerY > 0) && (pointerY < AdManager.getTopAdHeight()+2)) {
            if (AdManager.topAdSelected) {
                AdManager.openTopAd();
                AdManager.setTopAdSelected(false);
            }
        } else if ((pointerY > (getHeight() - AdManager.getBottomAdHeight()-3)) && (pointerY < getHeight())) {
            if (AdManager.bottomAdSelected) {
                AdManager.openBottomAd();
                AdManager.setBottomAdSelected(false);
            }
        } else {
            keyPressed(-5);
        }
        AdManager.setBottomAdSelected(false);
        AdManager.setTopAdSelected(false);
        repaint();
    }
    /**
     * The null check keeps repeated calls from starting a second timer. The first run comes after
     * 5000 ms, then one every 1000 ms.
     */
    public void startTimer() {
        if (refreshTimer== null) {
            System.out.println("timer started in main");
            refreshTimer= new Timer();
            RefreshTask refreshTask = new RefreshTask(GameCanvas.this);
            refreshTimer.schedule(refreshTask, 5000, 1000);
        }
    }

    /**
     * Stopping here and starting again in showNotify means the refresh loop runs only while this
     * canvas is on screen.
     */
    protected final void hideNotify() {
        stopTimer();
        super.hideNotify();
    }

    protected final void showNotify() {
        startTimer();
        super.showNotify();
    }

    /**
     * The counter is never reset, so ads are first requested at count 90 and then at every further
     * multiple of 45 (135, 180 and so on). A repaint follows each tick.
     */
    public void tick() {
        frameCounter++;
        if (frameCounter > 50) {
            if (frameCounter % 45 == 0) {
                System.out.println("---In Mainmenu Requesting for updated Ads----");
                AdManager.requestAds();
            }
        }
        repaint();
    }
    /**
     * The field is set to null because a cancelled java.util.Timer cannot be scheduled again. This
     * lets startTimer create a new one.
     */
    private void stopTimer() {
        if (refreshTimer!= null) {
            System.out.println("timer stoped in main");
            refreshTimer.cancel();
            refreshTimer= null;
        }
    }
    private Timer refreshTimer;
    /**
     * Keeps counting across timer stops and restarts, so the ad request schedule carries on
     * instead of starting over.
     */
    private int frameCounter = 0;

}
