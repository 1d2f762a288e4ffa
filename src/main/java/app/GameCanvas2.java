/*
 * Runs a card-matching memory game over eight levels of growing grids. startLevel sets the grid
 * size and origin, loads that level's background and deals a Vector of face indices. Key and
 * pointer events move selectedIndex and pick two cells. drawCards, called from paint, settles each
 * pair a couple of paints later: it removes a matched pair by setting both cells to null, or turns
 * a mismatched pair back. When no card is left, paint shows a win dialog. The soft keys then start
 * the next level or return to the menu canvas, saving progress through its settings store. The
 * static level is shared by every instance.
 */
package app;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdManager;

public final class GameCanvas2 extends Canvas {
	private Timer timer;
	/**
	 * Face index for each cell in row-major order, stored as Integer; null marks a removed card.
	 * Its size is rows * columns.
	 */
	private Vector cards;
	private int rows;
	private int columns;
	/**
	 * Equals rows * columns once startLevel has run. It stays 0 before that, and allCleared then
	 * reports the board as empty.
	 */
	private int cardCount;
	private int maxLevel;
	/**
	 * Static, so the current level outlives any one canvas. startLevel and advanceLevel keep it in
	 * 1..maxLevel.
	 */
	private static int level;
	/**
	 * Top-left pixel of the grid, set through setOrigin. Card positions and pointer hit boxes are
	 * offsets from it.
	 */
	private int gridX;
	private int gridY;
	private boolean levelComplete;
	/**
	 * Set by drawMessage during paint and cleared by the soft keys. While it is true, pointer
	 * presses are ignored, taps on the board do not fire and ads are not drawn.
	 */
	private boolean dialogShown;
	public boolean backPrompt;
	private Random random;
	/**
	 * Counts the paints skipped after the board empties and before the win dialog is drawn.
	 */
	private int winFrames;
	private Image background;
	private int tickCount;
	/**
	 * Counts the paints since the second pick. drawCards settles the pair once it passes 1.
	 */
	private int matchDelay;
	/**
	 * Cell of the first face-up pick, or -1 when none is picked. secondPick works the same way for
	 * the second card.
	 */
	private int firstPick;
	private int secondPick;
	private static boolean sizeDirty;
	private boolean firstPicked;
	private boolean isMatch;
	/**
	 * True from the second pick until drawCards settles the pair. Fire picks nothing while it is
	 * set.
	 */
	private boolean checkPending;
	private int pointerX;
	private int pointerY;
	/**
	 * Cell under the cursor. A pointer press sets it to -1 until the next paint hit-tests the
	 * pointer position.
	 */
	public int selectedIndex;
	/**
	 * Menu canvas whose settings, timer and initialize are used when play returns to the menu.
	 */
	private GameCanvas menu;

	static {
		GameCanvas2.level = 1;
		GameCanvas2.sizeDirty = false;
	}

	/**
	 * Leaves cards null, so startLevel must build a board before fire can compare cards.
	 */
	public GameCanvas2(final GameCanvas menu) {
		this.maxLevel = 8;
		this.firstPick = -1;
		this.selectedIndex = 0;
		this.backPrompt = false;
		this.winFrames = 0;
		this.matchDelay = 0;
		this.secondPick = -1;
		this.firstPicked = false;
		this.isMatch = false;
		this.checkPending = false;
		this.tickCount = 0;
		this.menu = menu;
		this.setFullScreenMode(true);
		this.random = new Random();
	}

	/**
	 * A level above maxLevel restarts at 1. A level below 1 matches no case below, so rows and
	 * columns keep their previous values. Pick, prompt and dialog state are reset before the new
	 * board is dealt.
	 */
	public final void startLevel(final int level) {
		GameCanvas2.level = level;
		if (level > this.maxLevel) {
			GameCanvas2.level = 1;
		}
		this.secondPick = -1;
		this.firstPick = -1;
		this.selectedIndex = 0;
		this.firstPicked = false;
		this.backPrompt = false;
		this.dialogShown = false;
		this.levelComplete = false;
		// Grid size per level; the grid is centred on the screen
		switch (GameCanvas2.level) {
		case 1: {
			this.rows = 2;
			this.columns = 3;
			// Example: on a 240x320 screen with 40x50 covers and a 14-pixel font, gridX = 120 - 60
			// = 60 and gridY = 160 - 50 - 14 = 96. The grid therefore sits one font height above
			// true centre.
			this.setOrigin(this.getWidth() / 2 - (this.columns * Images.cardCover.getWidth() + 0) / 2, this.getHeight() / 2 - (this.rows * Images.cardCover.getHeight() + 0) / 2 - AppConfig.smallFont.getHeight());
			break;
		}
		case 2: {
			this.rows = 3;
			this.columns = 4;
			this.setOrigin(this.getWidth() / 2 - (this.columns * Images.cardCover.getWidth() + 0) / 2, this.getHeight() / 2 - (this.rows * Images.cardCover.getHeight() + 0) / 2 - AppConfig.smallFont.getHeight());
			break;
		}
		case 3: {
			this.rows = 4;
			this.columns = 4;
			this.setOrigin(this.getWidth() / 2 - (this.columns * Images.cardCover.getWidth() + 0) / 2, this.getHeight() / 2 - (this.rows * Images.cardCover.getHeight() + 0) / 2 - AppConfig.smallFont.getHeight());
			break;
		}
		case 4: {
			this.rows = 4;
			this.columns = 5;
			this.setOrigin(this.getWidth() / 2 - (this.columns * Images.cardCover.getWidth() + 0) / 2, this.getHeight() / 2 - (this.rows * Images.cardCover.getHeight() + 0) / 2 - AppConfig.smallFont.getHeight());
			break;
		}
		case 5: {
			this.rows = 4;
			this.columns = 6;
			this.setOrigin(this.getWidth() / 2 - (this.columns * Images.cardCover.getWidth() + 0) / 2, this.getHeight() / 2 - (this.rows * Images.cardCover.getHeight() + 0) / 2 - AppConfig.smallFont.getHeight());
			break;
		}
		case 6: {
			this.rows = 5;
			this.columns = 6;
			this.setOrigin(this.getWidth() / 2 - (this.columns * Images.cardCover.getWidth() + 0) / 2, this.getHeight() / 2 - (this.rows * Images.cardCover.getHeight() + 0) / 2 - AppConfig.smallFont.getHeight());
			break;
		}
		case 7: {
			this.rows = 6;
			this.columns = 6;
			this.setOrigin(this.getWidth() / 2 - (this.columns * Images.cardCover.getWidth() + 0) / 2, this.getHeight() / 2 - (this.rows * Images.cardCover.getHeight() + 0) / 2 - AppConfig.smallFont.getHeight());
			break;
		}
		case 8: {
			this.rows = 6;
			this.columns = 7;
			this.setOrigin(this.getWidth() / 2 - (this.columns * Images.cardCover.getWidth() + 0) / 2, this.getHeight() / 2 - (this.rows * Images.cardCover.getHeight() + 0) / 2 - AppConfig.smallFont.getHeight());
			break;
		}
		}
		// Cleared first so a failed load leaves no stale image; paint skips a null background.
		this.background = null;
		// Images are numbered from 0, so level 3 loads image 2. The index is clamped to
		// 0..maxLevel-1.
		int availableLevel = GameCanvas2.level - 1;
		if (availableLevel > this.maxLevel - 1) {
			availableLevel = 0;
		}
		if (availableLevel < 0) {
			availableLevel = 0;
		}
		try {
			this.background = Image.createImage("/gameBackgroundImages/" + availableLevel + ".jpg");
		} catch (IOException e) {
			// On failure the background stays null and paint shows only the black fill behind the
			// cards.
			e.printStackTrace();
			System.gc();
		}
		// Set before dealing because allCleared and the selection loops use it as their bound.
		this.cardCount = this.rows * this.columns;
		this.dealCards(this.rows, this.columns);
	}

	/**
	 * Each half fills a contiguous block: the first rows * columns / 2 cells take firstHalf and
	 * the rest take secondHalf, so every face index appears exactly twice.
	 */
	private void dealCards(final int rows, final int columns) {
		// Two independently shuffled halves form the pairs
		final int[] firstHalf = this.generatePairs(rows, columns);
		final int[] secondHalf = this.generatePairs(rows, columns);
		final int[] shuffled = new int[rows * columns];
		for (int i = 0; i < firstHalf.length; ++i) {
			shuffled[i] = firstHalf[i];
		}
		int mirrored = 0;
		for (int j = firstHalf.length; j < firstHalf.length + secondHalf.length; ++j) {
			shuffled[j] = secondHalf[mirrored];
			++mirrored;
		}
		// A fresh Vector replaces the previous board, including its null cells.
		this.cards = new Vector();
		// All eight grids have an even cell count, so the two halves fill shuffled exactly.
		for (int k = 0; k < rows * columns; ++k) {
			this.cards.addElement(new Integer(shuffled[k]));
		}
		// Debug print of the dealt board to standard output, one grid row per line.
		System.out.println("Card elements");
		int x = 0;
		for (int p = 0; p < rows; ++p) {
			for (int q = 0; q < columns; ++q) {
				System.out.print(this.cards.elementAt(x) + "  ");
				++x;
			}
			System.out.println();
		}
	}

	/**
	 * Returns a permutation of 0..pairs-1, where pairs is half the cell count. Draws come only from
	 * 0..pairs-2. After a clash the scan restarts at index 1, so index 0's value may repeat exactly
	 * once, and the loop below turns that repeat into pairs-1. Example with pairs 3: [1,0,1] becomes
	 * [1,0,2]. pairs must be at least 2, since nextInt(0) throws.
	 */
	private int[] generatePairs(final int rows, final int columns) {
		// Integer division: a 2x3 grid gives 3 pairs, a 6x7 grid gives 21.
		final int pairs = rows * columns / 2;
		final int[] temp = new int[pairs];
		for (int i = 0; i < pairs; ++i) {
			int num = this.random.nextInt(pairs - 1);
			for (int j = 0; j < i; ++j) {
				if (num == temp[j]) {
					num = this.random.nextInt(pairs - 1);
					j = 0;
				}
			}
			temp[i] = num;
		}
		// Repeats of the first value take the highest face index
		for (int j = 0; j < pairs; ++j) {
			if (temp[j] == temp[0] && j != 0) {
				temp[j] = pairs - 1;
			}
		}
		return temp;
	}

	/**
	 * Steps to the next level, going from maxLevel back to 1.
	 */
	private void advanceLevel() {
		if (++GameCanvas2.level > this.maxLevel) {
			GameCanvas2.level = 1;
		}
	}

	/**
	 * Draw order matters: the black fill, background and overlay come first. After that, either
	 * the win dialog is drawn and the method returns, or the level header, cards, buttons and ads
	 * are drawn.
	 */
	public final void paint(final Graphics g) {
		g.setFont(AppConfig.smallFont);
		g.setColor(0);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		if (this.background != null) {
			g.drawImage(this.background, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
		if (Images.overlay != null && !this.allCleared()) {
			g.drawImage(Images.overlay, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
		// On an empty board, the first two paints return after the background. The third sets
		// levelComplete, which turns fire into "next level", and draws the dialog. Once
		// dialogShown is set, later paints skip the wait.
		if (this.allCleared()) {
			if (this.winFrames < 2 && !this.dialogShown) {
				++this.winFrames;
				return;
			}
			this.winFrames = 0;
			this.levelComplete = true;
			this.drawMessage(g, "Congratulation!!!");
			return;
		}
		if ("   ".length() > 0) {
			g.setFont(AppConfig.smallBoldFont);
			g.setColor(6710886);
			g.setColor(255, 255, 255);
			g.setFont(AppConfig.mediumFont);
			g.setColor(0);
			final String message = "Level: " + GameCanvas2.level;
			// The level header is centred horizontally, two pixels below the top ad's height.
			g.drawString(message, this.getWidth() / 2 - AppConfig.mediumFont.stringWidth(message) / 2, AdManager.getTopAdHeight() + 2, Graphics.TOP | Graphics.LEFT);
			g.setFont(AppConfig.smallFont);
		}
		this.drawCards(g);
		// With the back prompt up, both labels show. Otherwise the empty left label is skipped by
		// drawButtons, so only "Back" appears.
		if (this.backPrompt) {
			this.drawMessage(g, "Do you want to go back?");
			this.drawButtons(g, " Yes", "No");
		} else {
			this.drawButtons(g, "", "Back");
		}
		g.setClip(0, 0, this.getWidth(), this.getHeight());
		AdManager.setBounds(this.getWidth(), this.getHeight(), 2, this.getHeight() - 2 - Images.buttonBar.getHeight());
		AdManager.setBackgroundColor(6710886);
		// drawMessage sets dialogShown earlier in the same paint, so ads are hidden while the back
		// prompt is up.
		if (!this.dialogShown) {
			AdManager.drawTopAd(g);
			AdManager.drawBottomAd(g);
			g.setFont(AppConfig.smallBoldFont);
		}
	}

	/**
	 * Returns true only when every cell below cardCount is null, which includes the case cardCount
	 * == 0.
	 */
	private boolean allCleared() {
		boolean check = true;
		for (int i = 0; i < this.cardCount; ++i) {
			if (this.cards.elementAt(i) != null) {
				check = false;
				break;
			}
		}
		return check;
	}

	/**
	 * Draws a full-width rounded box three bold-font lines tall, starting one line above centre,
	 * and then the text.
	 */
	private void drawMessage(final Graphics g, final String text) {
		g.setColor(6710886);
		g.fillRoundRect(0, this.getHeight() / 2 - AppConfig.smallBoldFont.getHeight(), this.getWidth(), AppConfig.smallBoldFont.getHeight() * 3, 20, 20);
		g.setColor(9742632);
		g.drawRoundRect(0, this.getHeight() / 2 - AppConfig.smallBoldFont.getHeight(), this.getWidth(), AppConfig.smallBoldFont.getHeight() * 3, 20, 20);
		g.setColor(16777215);
		g.setFont(AppConfig.smallBoldFont);
		// On an empty board the dialog adds a second line and its own button labels. Below the
		// last level it shows "Play Next"; at the last level it shows "You won!" and "Play Again".
		// With the back prompt set below the last level, only the text line is drawn.
		if (this.allCleared()) {
			if (this.backPrompt) {
				g.drawString(text, this.getWidth() / 2 - AppConfig.smallBoldFont.stringWidth(text) / 2, this.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawString(text, this.getWidth() / 2 - AppConfig.smallBoldFont.stringWidth(text) / 2, this.getHeight() / 2 - AppConfig.smallBoldFont.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
			}
			if (GameCanvas2.level < this.maxLevel && !this.backPrompt) {
				g.drawString("You have completed level: " + GameCanvas2.level, this.getWidth() / 2 - AppConfig.smallBoldFont.stringWidth("You have completed level: " + GameCanvas2.level) / 2, this.getHeight() / 2 + AppConfig.smallBoldFont.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
				this.drawButtons(g, "Play Next", "Main Menu");
			} else if (GameCanvas2.level >= this.maxLevel) {
				g.drawString("You won!", this.getWidth() / 2 - AppConfig.smallBoldFont.stringWidth("You won!") / 2, this.getHeight() / 2 + AppConfig.smallBoldFont.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
				this.drawButtons(g, "Play Again", "Main Menu");
			}
		} else {
			g.drawString(text, this.getWidth() / 2 - AppConfig.smallBoldFont.stringWidth(text) / 2, this.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
		}
		g.setColor(255, 0, 0);
		g.setColor(16777215);
		// Marks the dialog as up; paint, pointerPressed and pointerReleased all read this flag.
		this.dialogShown = true;
	}

	private void setOrigin(final int x, final int y) {
		this.gridX = x;
		this.gridY = y;
	}

	private void drawCards(final Graphics g) {
		int count = 0;
		// A pointer press sets selectedIndex to -1, and the next paint selects the face-down card
		// the pointer lies strictly inside, if any; fire does nothing at -1. Keys move the
		// selection, and paints keep it. The hit box uses the cursorImage size, so it matches the
		// cards only when both images are the same size.
		for (int row = 0; row < this.rows; ++row) {
			for (int column = 0; column < this.columns; ++column) {
				if (this.cards.elementAt(count) != null) {
					// The face is drawn first, and the cover is laid on top unless the cell is one
					// of the current picks, so only the picks show their faces.
					g.drawImage(Images.cardFaces[Integer.parseInt(this.cards.elementAt(count).toString())], this.gridX + column * Images.cardFaces[Integer.parseInt(this.cards.elementAt(count).toString())].getWidth(), this.gridY + row * Images.cardFaces[Integer.parseInt(this.cards.elementAt(count).toString())].getHeight(), Graphics.TOP | Graphics.LEFT);
					if (count != this.firstPick && count != this.secondPick) {
						g.drawImage(Images.cardCover, this.gridX + column * Images.cardCover.getWidth(), this.gridY + row * Images.cardCover.getHeight(), Graphics.TOP | Graphics.LEFT);
					}
					// A face-down card under the last pointer position becomes the selection
					if (this.selectedIndex == -1 && count != this.firstPick && count != this.secondPick && this.pointerX > this.gridX + column * Images.cursorImage.getWidth() && this.pointerX < this.gridX + column * Images.cursorImage.getWidth() + Images.cursorImage.getWidth() && this.pointerY > this.gridY + row * Images.cursorImage.getHeight() && this.pointerY < this.gridY + row * Images.cursorImage.getHeight() + Images.cursorImage.getHeight()) {
						this.selectedIndex = count;
					}
				}
				++count;
			}
		}
		// After a short delay, remove a matched pair or turn both cards back
		if (this.checkPending) {
			++this.matchDelay;
			// matchDelay reaches 2 on the second paint after the second pick. The pair is settled
			// after the cards have been drawn, so the faces stay visible through that paint and
			// change on the next.
			if (this.matchDelay > 1) {
				if (this.isMatch) {
					if (this.cards.elementAt(this.secondPick) != null) {
						this.cards.setElementAt(null, this.secondPick);
					}
					if (this.cards.elementAt(this.firstPick) != null) {
						this.cards.setElementAt(null, this.firstPick);
					}
					this.isMatch = false;
					this.checkPending = false;
					this.firstPick = -1;
					this.secondPick = -1;
					this.matchDelay = 0;
					this.firstPicked = false;
					// A selection on a removed card jumps to the first card still on the board, if any.
					// A card a pointer press has just selected keeps it.
					for (int i = 0; i < this.cardCount && this.selectedIndex != -1 && this.cards.elementAt(this.selectedIndex) == null; ++i) {
						if (this.cards.elementAt(i) != null) {
							this.selectedIndex = i;
							break;
						}
					}
				} else {
					// On a mismatch no cell is cleared; with both picks reset to -1, the next
					// paint covers both cards again.
					this.isMatch = false;
					this.checkPending = false;
					this.firstPick = -1;
					this.secondPick = -1;
					this.matchDelay = 0;
					this.firstPicked = false;
					for (int i = 0; i < this.cardCount && this.selectedIndex != -1 && this.cards.elementAt(this.selectedIndex) == null; ++i) {
						if (this.cards.elementAt(i) != null) {
							this.selectedIndex = i;
							break;
						}
					}
				}
			}
		}
	}

	protected final void sizeChanged(final int w, final int h) {
		// Only resets the flag; the grid origin is recomputed only in startLevel.
		GameCanvas2.sizeDirty = false;
	}

	/**
	 * Draws the bar image at both bottom corners, with the labels centred on them.
	 */
	private void drawButtons(final Graphics g, final String text, final String text2) {
		g.drawImage(Images.buttonBar, 0, this.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
		g.drawImage(Images.buttonBar, this.getWidth(), this.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
		g.setColor(16777215);
		// Labels of length 0 or 1 are skipped, which is how "" hides a button label.
		if (text2.length() > 1) {
			g.drawString(text2, this.getWidth() / 2 + Images.buttonBar.getWidth() / 2, this.getHeight() - (Images.buttonBar.getHeight() / 2 + AppConfig.smallFont.getHeight() / 2), Graphics.TOP | Graphics.HCENTER);
		}
		if (text.length() > 1) {
			g.drawString(text, Images.buttonBar.getWidth() / 2, this.getHeight() - (Images.buttonBar.getHeight() / 2 + AppConfig.smallFont.getHeight() / 2), Graphics.TOP | Graphics.HCENTER);
		}
		g.setFont(AppConfig.smallFont);
	}

	/**
	 * A level above 1 is saved with the flag set. Level 1 or below is saved as no saved game at
	 * level 1. Callers pass the current level when backing out and level + 1 after clearing one.
	 */
	private void saveProgress(final int level) {
		if (level > 1) {
			this.menu.settings.save(true, level);
		} else {
			this.menu.settings.save(false, 1);
		}
	}

	/**
	 * Left and right step one cell and wrap across the whole board. Up (also 2) and down (also
	 * 8) step a full row and wrap to the same column, or go on to the next column when this one
	 * has no card left. Every move skips removed cells.
	 */
	protected final void keyPressed(final int keyCode) {
		// Handles raw device codes. pointerReleased sends -5 for board taps and -6 and -7 for the
		// left and right bar, and the code treats them as fire and the two soft keys.
		switch (keyCode) {
		case -3: {
			// Example on a 2x3 board: left from cell 0 wraps to cell 5.
			--this.selectedIndex;
			if (this.selectedIndex < 0) {
				this.selectedIndex = this.rows * this.columns - 1;
			}
			// The skip loop runs only when some card is left; on an empty board it would never
			// find one. The null check on cards also covers key presses before startLevel.
			if (this.cards != null && !this.allCleared() && this.cards.elementAt(this.selectedIndex) == null) {
				while (this.cards != null && this.cards.elementAt(this.selectedIndex) == null) {
					--this.selectedIndex;
					if (this.selectedIndex < 0) {
						this.selectedIndex = this.rows * this.columns - 1;
					}
					if (this.cards.elementAt(this.selectedIndex) != null) {
						break;
					}
				}
				break;
			}
			break;
		}
		case -4: {
			++this.selectedIndex;
			if (this.selectedIndex > this.rows * this.columns - 1) {
				this.selectedIndex = 0;
			}
			if (this.cards != null && !this.allCleared() && this.cards.elementAt(this.selectedIndex) == null) {
				while (this.cards != null && this.cards.elementAt(this.selectedIndex) == null) {
					++this.selectedIndex;
					if (this.selectedIndex > this.rows * this.columns - 1) {
						this.selectedIndex = 0;
					}
					if (this.cards.elementAt(this.selectedIndex) != null) {
						break;
					}
				}
				break;
			}
			break;
		}
		case -1:
		case Canvas.KEY_NUM2: {
			// Example on a 3x4 board: up from cell 1 gives 1 - 4 = -3, then adds 12 to reach cell
			// 9, the bottom cell of the same column.
			this.selectedIndex -= this.columns;
			if (this.selectedIndex < 0) {
				this.selectedIndex += this.columns * this.rows;
			}
			if (this.cards != null && !this.allCleared() && this.cards.elementAt(this.selectedIndex) == null) {
				int start = this.selectedIndex;
				while (this.cards != null && this.cards.elementAt(this.selectedIndex) == null) {
					this.selectedIndex -= this.columns;
					if (this.selectedIndex < 0) {
						this.selectedIndex += this.columns * this.rows;
					}
					// Back at the start, the column holds no card: go on in the next column
					if (this.selectedIndex == start) {
						// The modulo wraps the last cell to 0 when moving on to the next column.
						start = this.selectedIndex = (this.selectedIndex + 1) % (this.columns * this.rows);
					}
					if (this.cards.elementAt(this.selectedIndex) != null) {
						break;
					}
				}
				break;
			}
			break;
		}
		case Canvas.KEY_NUM8:
		case -2: {
			this.selectedIndex += this.columns;
			if (this.selectedIndex > this.columns * this.rows - 1) {
				this.selectedIndex -= this.columns * this.rows;
			}
			if (this.cards != null && !this.allCleared() && this.cards.elementAt(this.selectedIndex) == null) {
				int start = this.selectedIndex;
				while (this.cards != null && this.cards.elementAt(this.selectedIndex) == null) {
					this.selectedIndex += this.columns;
					if (this.selectedIndex > this.columns * this.rows - 1) {
						this.selectedIndex -= this.columns * this.rows;
					}
					// Back at the start, the column holds no card: go on in the next column
					if (this.selectedIndex == start) {
						start = this.selectedIndex = (this.selectedIndex + 1) % (this.columns * this.rows);
					}
					if (this.cards.elementAt(this.selectedIndex) != null) {
						break;
					}
				}
				break;
			}
			break;
		}
		// During play fire picks cards. Once paint has set levelComplete through the win dialog,
		// fire starts the next level instead.
		case -5: {
			if (!this.levelComplete) {
				// No pick while a pair is waiting to be settled, or while a pointer press has not
				// yet been hit-tested.
				if (!this.checkPending && this.selectedIndex != -1) {
					// The first pick only records the cell; comparison waits for the second fire.
					if (!this.firstPicked) {
						this.firstPick = this.selectedIndex;
						this.isMatch = false;
						this.checkPending = false;
						this.firstPicked = true;
						break;
					}
					// Any second fire starts the settling delay. It counts as a match only for two
					// different cells with equal faces, such as face 2 at cells 0 and 5. Picking
					// the same cell twice counts as a mismatch.
					this.checkPending = true;
					this.isMatch = false;
					if (this.firstPick != this.selectedIndex && this.cards.elementAt(this.selectedIndex) != null && this.cards.elementAt(this.firstPick) != null && Integer.parseInt(this.cards.elementAt(this.firstPick).toString()) == Integer.parseInt(this.cards.elementAt(this.selectedIndex).toString())) {
						this.isMatch = true;
						this.secondPick = this.selectedIndex;
						break;
					}
					this.isMatch = false;
					this.secondPick = this.selectedIndex;
					break;
				}
				break;
			}
			this.levelComplete = false;
			this.advanceLevel();
			this.startLevel(GameCanvas2.level);
			break;
		}
		// Left soft key. With the back prompt up on an unfinished board it means Yes: it saves the
		// current level, swaps this timer for the menu's and reinitialises the menu. On an empty
		// board it starts the next level.
		case -6: {
			this.dialogShown = false;
			if (this.backPrompt && !this.allCleared()) {
				this.backPrompt = false;
				this.stopTimer();
				this.saveProgress(GameCanvas2.level);
				this.levelComplete = false;
				this.backPrompt = false;
				this.dialogShown = false;
				this.stopTimer();
				this.menu.startTimer();
				this.menu.initialize();
				break;
			}
			if (this.allCleared()) {
				this.levelComplete = false;
				this.advanceLevel();
				this.startLevel(GameCanvas2.level);
				break;
			}
			break;
		}
		// Right soft key. During play it toggles the back prompt ("Back" and "No"). On an empty
		// board it is "Main Menu" and saves the next level.
		case -7: {
			this.dialogShown = false;
			if (!this.allCleared()) {
				if (!this.backPrompt) {
					this.backPrompt = true;
					break;
				}
				if (this.backPrompt) {
					this.backPrompt = false;
					break;
				}
				break;
			} else {
				this.backPrompt = false;
				this.stopTimer();
				this.saveProgress(GameCanvas2.level + 1);
				this.levelComplete = false;
				this.backPrompt = false;
				this.stopTimer();
				this.menu.startTimer();
				this.menu.initialize();
				break;
			}
		}
		}
		this.repaint();
	}

	/**
	 * Ignored while a dialog is up or the board is empty. The strip up to getTopAdHeight() + 2 selects
	 * the top ad, and the strip just above the button bar selects the bottom ad. The stored
	 * position is hit-tested by the following paint, which sets the selectedIndex used by fire on
	 * release.
	 */
	protected final void pointerPressed(final int x, final int y) {
		if (!this.dialogShown && !this.allCleared()) {
			this.pointerX = x;
			this.pointerY = y;
			this.selectedIndex = -1;
			// The press only marks an ad as selected; pointerReleased opens it.
			if (y > 0 && y < AdManager.getTopAdHeight() + 2) {
				if (AdManager.hasTopAd()) {
					AdManager.setTopAdSelected(true);
					AdManager.setBottomAdSelected(false);
				}
			} else if (y > this.getHeight() - AdManager.getBottomAdHeight() - 3 - Images.buttonBar.getHeight() && y < this.getHeight() - Images.buttonBar.getHeight() - 3 && AdManager.hasBottomAd()) {
				AdManager.setBottomAdSelected(true);
				AdManager.setTopAdSelected(false);
			}
		}
		this.repaint();
	}

	protected final void pointerReleased(final int x, final int y) {
		this.pointerX = x;
		this.pointerY = y;
		// An ad opens only if the release lands in the same strip that the press selected.
		if (!this.dialogShown && !this.allCleared() && y > 0 && y < AdManager.getTopAdHeight() + 2) {
			if (AdManager.topAdSelected) {
				AdManager.openTopAd();
				AdManager.setTopAdSelected(false);
			}
		} else if (!this.dialogShown && !this.allCleared() && y > this.getHeight() - AdManager.getBottomAdHeight() - 3 - Images.buttonBar.getHeight() && y < this.getHeight() - Images.buttonBar.getHeight() - 3 && AdManager.bottomAdSelected) {
			AdManager.openBottomAd();
			AdManager.setBottomAdSelected(false);
		}
		// Taps on the bottom bar act as the soft keys, anywhere else as fire
		if (x > this.getWidth() / 2 && y > this.getHeight() - Images.buttonBar.getHeight()) {
			this.keyPressed(-7);
			this.dialogShown = false;
		} else if (x < this.getWidth() / 2 && y > this.getHeight() - Images.buttonBar.getHeight()) {
			this.keyPressed(-6);
			this.dialogShown = false;
		} else {
			AdManager.setBottomAdSelected(false);
			AdManager.setTopAdSelected(false);
			// Taps off the bar fire only when no dialog is up, so during the win dialog only the
			// bar buttons act.
			if (!this.dialogShown) {
				this.keyPressed(-5);
			}
		}
		this.repaint();
	}

	/**
	 * Runs once a second after a five-second delay. From tick 51 on, every 45th tick (90, 135,
	 * ...) requests new ads.
	 */
	public final void tick() {
		++this.tickCount;
		if (this.tickCount > 50 && this.tickCount % 45 == 0) {
			System.out.println("---In Mainmenu Requesting for updated Ads----");
			AdManager.requestAds();
		}
		this.repaint();
	}

	/**
	 * At most one timer runs. stopTimer cancels it and sets it to null so a later call can start a
	 * new one. java.util.Timer runs tasks on its own thread, apart from the event callbacks.
	 */
	protected final void startTimer() {
		if (this.timer == null) {
			this.timer = new Timer();
			this.timer.schedule(new GameTickTask(this), 5000L, 1000L);
			System.out.println("timer startin gameCanvas");
		}
	}

	protected final void stopTimer() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
			System.out.println("timer stoped in gameCanvas");
		}
	}
}
