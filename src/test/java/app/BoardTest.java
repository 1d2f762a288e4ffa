/*
 * Tests the memory board, GameCanvas2, by driving the running game through Phone with keys, taps
 * and single paints, then checking the screen's pixels and drawn strings. Helpers read the board's
 * private fields by reflection to locate each card and its partner, so a test can match or
 * mismatch pairs on purpose. Settings are checked by loading a new SettingsStore, whose static
 * fields then show what was stored.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class BoardTest {
    /**
     * Screen colour the tests expect at the centre of a face-down card; OVERLAY is the one
     * expected where a removed pair was.
     */
    static final int COVER = 0x8b4513;
    static final int OVERLAY = 0xc8d8e8;
    GameCanvas2 board;

    @Before
    public void onTheBoard() throws Exception {
        // Home is the main menu with no saved game and its first item, Play, selected, so fire
        // opens level 1.
        Phone.home();
        Phone.key(-5);
        board = (GameCanvas2) Phone.current();
        // Paints come only from the test's own events, not from the board's one-second timer.
        board.stopTimer();
    }

    /**
     * Card faces in grid order, row by row; a removed card's element is null.
     */
    Vector cards() throws Exception {
        return (Vector) Phone.field(board, "cards");
    }

    int columns() throws Exception {
        return ((Integer) Phone.field(board, "columns")).intValue();
    }

    int rows() throws Exception {
        return ((Integer) Phone.field(board, "rows")).intValue();
    }

    /**
     * Cells are 30 px square and +15 reaches the centre: with 3 columns, card 4 is in column 1, at
     * gridX + 45.
     */
    int x(int card) throws Exception {
        return ((Integer) Phone.field(board, "gridX")).intValue() + card % columns() * 30 + 15;
    }

    int y(int card) throws Exception {
        return ((Integer) Phone.field(board, "gridY")).intValue() + card / columns() * 30 + 15;
    }

    void tapCard(int card) throws Exception {
        Phone.tap(x(card), y(card));
    }

    /**
     * The other index holding an equal face, or -1; the card passed in must still be on the board,
     * since its element is dereferenced.
     */
    int pairOf(int card) throws Exception {
        for (int i = 0; i < cards().size(); ++i) {
            if (i != card && cards().elementAt(card).equals(cards().elementAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes every pair as a player with a perfect memory does, up to the paint that empties the
     * board.
     */
    void clearBoard() throws Exception {
        // Null elements were removed together with an earlier partner and are skipped.
        for (int i = 0; i < cards().size(); ++i) {
            if (cards().elementAt(i) != null) {
                tapCard(i);
                tapCard(pairOf(i));
                // The paint that takes the matched pair off.
                Phone.repaint();
            }
        }
    }

    /**
     * Clears the board, and paints the level's picture twice before the dialog.
     */
    String clearLevel() throws Exception {
        clearBoard();
        Phone.repaint();
        Phone.repaint();
        return Phone.text();
    }

    /**
     * A new store loads the saved record into the static hasSavedGame and savedLevel that the
     * tests read.
     */
    static void load() {
        new SettingsStore(Phone.menu).load();
    }

    @Test
    public void playWithNoSavedProgressStartsLevelOne() throws Exception {
        // text() lists only the level label and Back, as the cards draw no strings; level 1 is 2
        // rows of 3.
        assertEquals("Level: 1\nBack\n", Phone.text());
        assertEquals(2, rows());
        assertEquals(3, columns());
    }

    @Test
    public void equalFacesGoAndOthersTurnBackTwoPaintsLater() throws Exception {
        // A card that is not card 0's partner: if card 1 matches it, card 2 is taken instead.
        int other = pairOf(0) == 1 ? 2 : 1;
        tapCard(0);
        tapCard(other);
        assertNotEquals(COVER, Phone.pixel(x(0), y(0)));
        assertNotEquals(COVER, Phone.pixel(x(other), y(other)));
        // The second paint turns them back, and the next one shows it.
        Phone.repaint();
        Phone.repaint();
        assertEquals(COVER, Phone.pixel(x(0), y(0)));
        assertEquals(COVER, Phone.pixel(x(other), y(other)));
        // Fire twice before a paint picks the same card twice, which turns it back.
        Phone.access().pointerPressed(x(0), y(0));
        // The press must be handled before the two fires are sent.
        Phone.settle();
        Phone.onEventThread(new Runnable() {
            public void run() {
                Phone.access().keyPressed(-5);
                Phone.access().keyPressed(-5);
            }
        });
        Phone.settle();
        assertNotEquals(COVER, Phone.pixel(x(0), y(0)));
        Phone.repaint();
        Phone.repaint();
        assertEquals(COVER, Phone.pixel(x(0), y(0)));
        // A matched pair stays in cards until the next paint, which sets both elements null; the
        // paint after that shows the overlay in their place.
        int pair = pairOf(0);
        tapCard(0);
        tapCard(pair);
        assertNotNull(cards().elementAt(0));
        Phone.repaint();
        assertNull(cards().elementAt(0));
        assertNull(cards().elementAt(pair));
        Phone.repaint();
        assertEquals(OVERLAY, Phone.pixel(x(pair), y(pair)));
    }

    @Test
    public void aTapRightAfterAPairPicksTheTappedCard() throws Exception {
        // third is whichever of cards 1 and 2 other is not.
        int other = pairOf(0) == 1 ? 2 : 1;
        int third = other == 1 ? 2 : 1;
        tapCard(0);
        tapCard(other);
        // The press's paint turns the pair back; the tap still picks the card under it.
        tapCard(third);
        assertEquals(COVER, Phone.pixel(x(0), y(0)));
        assertNotEquals(COVER, Phone.pixel(x(third), y(third)));
    }

    @Test
    public void keysMoveTheSelectionAndFirePicksIt() throws Exception {
        // Fire picks the selected card 0, -4 moves the selection to card 1, and the second fire
        // picks it.
        Phone.key(-5);
        Phone.key(-4);
        Phone.key(-5);
        assertNotEquals(COVER, Phone.pixel(x(0), y(0)));
        assertNotEquals(COVER, Phone.pixel(x(1), y(1)));
    }

    @Test
    public void movesPassOverAnEmptyColumnAndAnEmptyBoard() throws Exception {
        // Empty the last column, then start from no selection, which up and down take there.
        for (int card = 2; card < 6; card += 3) {
            if (cards().elementAt(card) != null) {
                tapCard(card);
                tapCard(pairOf(card));
                Phone.repaint();
            }
        }
        for (int key = -2; key <= -1; ++key) {
            // A tap away from any card leaves no selection; Down (-2) and then Up (-1) must each
            // land on a card still present.
            Phone.tap(120, 250);
            assertEquals(-1, board.selectedIndex);
            Phone.key(key);
            assertNotNull(cards().elementAt(board.selectedIndex));
        }
        clearLevel();
        // All four direction keys on the emptied board must leave the dialog showing.
        for (int key = -4; key <= -1; ++key) {
            Phone.key(key);
        }
        assertTrue(Phone.text().startsWith("Congratulation!!!"));
    }

    @Test
    public void clearedLevelShowsItsPictureThenTheDialog() throws Exception {
        clearBoard();
        Phone.repaint();
        int[] picture = new int[1];
        // The expected colour is read from level 1's picture at the same point, without its alpha
        // byte.
        Image.createImage("/gameBackgroundImages/0.jpg").getRGB(picture, 0, 1, 5, 160, 1, 1);
        assertEquals(picture[0] & 0xffffff, Phone.pixel(5, 160));
        Phone.repaint();
        assertEquals("Congratulation!!!\nYou have completed level: 1\nMain Menu\nPlay Next\n", Phone.text());
    }

    @Test
    public void nextLevelsDealLargerGridsWithEveryFaceTwice() throws Exception {
        // Rows and columns of levels 1 to 8; each has an even card count, up to 42 cards of 21
        // faces in the last.
        int[][] grids = {{2, 3}, {3, 4}, {4, 4}, {4, 5}, {4, 6}, {5, 6}, {6, 6}, {6, 7}};
        for (int level = 0; level < grids.length; ++level) {
            assertEquals(grids[level][0], rows());
            assertEquals(grids[level][1], columns());
            // A third card of a face would break the partners' symmetry.
            for (int i = 0; i < cards().size(); ++i) {
                int pair = pairOf(i);
                assertTrue(pair != -1 && pairOf(pair) == i);
            }
            String dialog = clearLevel();
            // Levels 1 to 7 name the level cleared; the last one says the game is won.
            assertTrue(dialog, dialog.contains(level < 7 ? "You have completed level: " + (level + 1) : "You won!\nMain Menu\nPlay Again"));
            // Three ways to take the dialog's left button: fire, the left soft key (-6) and a tap
            // at its place; after the last level each of them starts level 1 again.
            if (level % 3 == 0) {
                Phone.key(-5);
            } else if (level % 3 == 1) {
                Phone.key(-6);
            } else {
                Phone.tap(60, 310);
            }
        }
        assertTrue(Phone.text().startsWith("Level: 1\n"));
    }

    @Test
    public void backAsksFirstAndYesSavesTheLevel() throws Exception {
        // Yes on level 1 saves no progress, so Play starts level 1 again.
        Phone.key(-7);
        // Back (-7) asks, and the left soft key answers Yes, returning to the menu.
        Phone.key(-6);
        load();
        assertEquals(false, SettingsStore.hasSavedGame);
        // Play opens the same board object again, so its timer is stopped again before painting by
        // hand.
        Phone.key(-5);
        assertSame(board, Phone.current());
        board.stopTimer();
        clearLevel();
        // Fire takes Play Next, and a tap at 180,310 on level 2 asks the back question.
        Phone.key(-5);
        Phone.tap(180, 310);
        assertTrue(Phone.text().contains("Do you want to go back?\nNo\n Yes\n"));
        // A second tap at that point closes the question and keeps level 2.
        Phone.tap(180, 310);
        assertEquals("Level: 2\nBack\n", Phone.text());
        Phone.key(-7);
        Phone.key(-7);
        tapCard(0);
        assertNotEquals(COVER, Phone.pixel(x(0), y(0)));
        Phone.key(-7);
        Phone.key(-6);
        assertSame(Phone.menu, Phone.current());
        load();
        assertTrue(SettingsStore.hasSavedGame);
        assertEquals(2, SettingsStore.savedLevel);
    }

    @Test
    public void mainMenuAfterAClearedLevelSavesTheNextLevel() throws Exception {
        clearLevel();
        // On the cleared level's dialog, a tap at the right button chooses Main Menu, which saves
        // level 2.
        Phone.tap(180, 310);
        assertSame(Phone.menu, Phone.current());
        load();
        assertTrue(SettingsStore.hasSavedGame);
        assertEquals(2, SettingsStore.savedLevel);
    }

    /**
     * The sub menu, shown by Play with the level saved; then a tap on one of its three items.
     */
    static void subMenu(int level, int item) throws Exception {
        Phone.home();
        // Stores a saved game at the given level, so Play shows the sub menu.
        Phone.menu.settings.save(true, level);
        Phone.tap(120, MenuTest.item(0));
        assertEquals(MenuTest.SUB_MENU, MenuTest.items());
        Phone.tap(120, MenuTest.item(3, item));
    }

    @Test
    public void savedProgressOffersResumeNewGameAndMainMenu() throws Exception {
        // Resume starts the saved level and clears the saved game; New Game starts level 1;
        // MainMenu goes back.
        subMenu(3, 0);
        assertTrue(Phone.text().startsWith("Level: 3\n"));
        load();
        assertEquals(false, SettingsStore.hasSavedGame);
        subMenu(3, 1);
        assertTrue(Phone.text().startsWith("Level: 1\n"));
        subMenu(3, 2);
        assertEquals(MenuTest.MAIN_MENU, MenuTest.items());
    }

    @Test
    public void resumeAfterTheLastLevelWonStartsLevelOne() throws Exception {
        clearLevel();
        Phone.key(-5);
        // A saved level of 9, past the eighth and last, resumes at level 1 with its 6 cards.
        subMenu(9, 0);
        assertTrue(Phone.text().startsWith("Level: 1\n"));
        assertEquals(2, rows());
        assertEquals(3, columns());
        assertEquals(6, cards().size());
    }

    @Test
    public void settingsOutliveTheScreenThatSavedThem() throws Exception {
        Phone.menu.settings.save(true, 4);
        // A new store, as the next start builds, keeps the record rather than seeding level 1.
        load();
        assertTrue(SettingsStore.hasSavedGame);
        assertEquals(4, SettingsStore.savedLevel);
    }
}
