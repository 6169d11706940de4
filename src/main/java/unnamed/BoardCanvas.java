package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen Canvas that renders the entire Sudoku board, including:
 * <ul>
 *   <li>A tiled background image or a solid color</li>
 *   <li>Thin cell-grid lines and bold 3x3 block-border lines</li>
 *   <li>Color-coded cells based on 3x3 block parity and background theme</li>
 *   <li>Bitmap digits (1-9) drawn from a sprite sheet</li>
 *   <li>A highlight color for flagged cells</li>
 * </ul>
 * <p>Cell sizes are chosen from a predefined array to fit the available screen area.
 * The sprite sheet "digits3.png" holds the digits for every cell size.</p>
 */
public final class BoardCanvas
extends Canvas {
    /**
     * Indexed by backgroundIndex, where -1 means no image and a solid backgroundColor. cellColors
     * has one column more than this list, with column 0 serving -1.
     */
    public static final String[] backgroundImages = { "sfondo.PNG", "sfondo4_5.png", "sfondo00231_3.png", "Wood.png", "sfondo00177_2.png" };
    /**
     * Must stay ascending: chooseCellSize walks down from the end, and the sprite sheet stacks one
     * band per size in this order.
     */
    public static final byte[] cellSizes = { 8, 10, 12, 16, 26 };
    public Graphics bufferGraphics;
    public byte backgroundIndex;
    public GameController controller;
    public int highlightColor;
    public int backgroundColor;
    public Image backBuffer;
    public Image backgroundBuffer;
    public Image digitsImage;
    // Cell colors by block parity (row) and background theme + 1 (column).
    public static final int[][] cellColors = new int[][] {
            new int[]{ 0x8888FF, 0xB5ADD6, 0x8181FF, 0xEFD286, 0xD8BC68, 0xD0CAAE },
            new int[]{ 0xBBBBFF, 0xD0CAEE, 0x1919F0, 0xCBAE62, 0xC09C45, 0xB0A48F }
    };
    public int cellSize;
    public int gridSpan; // actually (9*cellSize)+1
    public int offsetX;
    public int offsetY;
    public int digitBaseOffset;
    public int digitFullOffset;
    public int height;
    public int width;
    public boolean solutionShown;
    public int lineColor;
    public int thickLineColor;
    
    public BoardCanvas(byte background) {
        this.digitBaseOffset = 0;
        this.digitFullOffset = 0;
        this.lineColor = 0x0;
        this.thickLineColor = 0x0;
        this.backgroundColor = 0xAAAAFF;
        this.highlightColor = 0xFFFFFF;

        // Must run first, because it sets width, height and the offsets that drawBoard uses below.
        this.computeLayout();

        // Set before drawBoard, which picks the background and cell colors by this index.
        this.backgroundIndex = background;
        this.solutionShown = false;
        // Use double buffering to prevent flicker.

        this.backgroundBuffer = Image.createImage(this.getWidth(), this.getHeight());
        // backgroundBuffer keeps the empty grid; backBuffer is that plus the digits and is what
        // paint shows. resetView copies the first over the second to erase all digits.
        this.backBuffer = Image.createImage(this.getWidth(), this.getHeight());
        this.bufferGraphics = this.backBuffer.getGraphics();
        this.drawBoard(this.backgroundBuffer.getGraphics());
        this.bufferGraphics.drawImage(this.backgroundBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

     /**
     * Release memory-intensive images and references.
     */
    public final void releaseImages() {
        // After this the canvas no longer paints (paint skips a null backBuffer) and has no
        // controller; App discards it right after.
        this.backgroundBuffer = null;
        this.backBuffer = null;
        this.digitsImage = null;
        this.bufferGraphics = null;
        this.controller = null;
        System.gc();
    }

	public final void computeLayout() {
		this.width = this.getWidth();
		this.height = this.getHeight();

		// How big a cell can we make?
		this.chooseCellSize(this.width, this.height);

		// Center the grid; the vertical offset never goes below zero.
		this.offsetX = (this.width - this.gridSpan) / 2;
		// offsetX is not clamped, so it goes negative when even the smallest grid is wider than
		// the screen.
		this.offsetY = Math.max(0, ((this.height - this.gridSpan) / 2) - 1);
	}

    /**
     * Selects the largest cell size from {@code cellSizes} that fits within
     * the given width and height. Also computes digit sprite offsets and
     * loads the digit sprite sheet.
     *
     * @return the selected cell size in pixels
     */
    public final byte chooseCellSize(int width, int height) {
        // Starts past the end and steps down to the largest size whose grid fits both sides; the
        // smallest size is kept even if it does not fit.
        byte sizeIdx = (byte) BoardCanvas.cellSizes.length;

        do {
            sizeIdx--;
            this.cellSize = BoardCanvas.cellSizes[sizeIdx];
            // The +1 is for the closing grid line. Example: a 176x208 screen rejects 26 (235 px)
            // and takes 16 (145 px).
            this.gridSpan = (BoardCanvas.cellSizes[sizeIdx] * 9) + 1;
        } while (((this.gridSpan > width) || (this.gridSpan > height)) && !(sizeIdx == 0));

        this.digitBaseOffset = 0;
        // The sum of the smaller sizes is the y of this size's band in the sprite sheet; for 16 it
        // is 8+10+12 = 30.
        for (int i = 0; i < sizeIdx; i++)
            this.digitBaseOffset += BoardCanvas.cellSizes[i];

        this.digitFullOffset = 0;
        // Height of one full set of bands, 8+10+12+16+26 = 72; the second set starts this far
        // below the first.
        for (int i = 0; i < BoardCanvas.cellSizes.length; i++)
            this.digitFullOffset += BoardCanvas.cellSizes[i];

        try {
            this.digitsImage = Image.createImage("/VelneTro/digits3.png");
        } catch (IOException ioException) {
            // digitsImage stays null on failure.
            System.out.println("Img not found: digits3.png");
        }

        return BoardCanvas.cellSizes[sizeIdx];
    }

    /**
     * Paints the background onto the given Graphics. If a theme image is
     * selected (backgroundIndex >= 0), tiles it across the screen.
     * Otherwise fills with a solid color.
     */
    public final void drawBackground(Graphics board) {
        if (this.backgroundIndex < 0) {
            int color = board.getColor();
            board.setColor(this.backgroundColor);
            board.fillRect(0, 0, this.width, this.height);
            board.setColor(color);
            return;
        }

        try {
            // The image is loaded again on every call rather than kept.
            Image background = Image.createImage("/VelneTro/" + BoardCanvas.backgroundImages[this.backgroundIndex]);
            int sizeX = background.getWidth();
            int sizeY = background.getHeight();

            // The <= adds a partial tile at the right and bottom edges; the byte counters cap each
            // axis at 127 tiles.
            for (byte j = 0; j * sizeY <= this.height; j++) {
                for (byte i = 0; i * sizeX <= this.width; i++)
                    board.drawImage(background, i * sizeX, j * sizeY, Graphics.TOP | Graphics.LEFT);
            }
        } catch (IOException ioException) {
            System.out.println("Img not found: " + BoardCanvas.backgroundImages[this.backgroundIndex]);

            int color = board.getColor();
            board.setColor(this.backgroundColor);
            board.fillRect(0, 0, this.width, this.height);
            board.setColor(color);
            return;
        }
    }

    /**
     * Draws the empty board (background, grid lines and cell colors) onto a Graphics.
     */
    public final void drawBoard(Graphics board) {
        this.drawBackground(board);

        int color = board.getColor();
        board.setColor(this.lineColor);

        // Thin lines 1 to 8 inside the grid; lines 0 and 9 come from the thick pass.
        for (int i = 1; i < 9; i++) {
            board.drawLine(this.offsetX + (i * this.cellSize), this.offsetY, this.offsetX + (i * this.cellSize), this.offsetY + this.gridSpan - 1);
            board.drawLine(this.offsetX, this.offsetY + (i * this.cellSize), this.offsetX + this.gridSpan - 1, this.offsetY + (i * this.cellSize));
        }

        board.setColor(this.thickLineColor);

        // The thick pass draws lines 0, 3, 6 and 9 over the thin ones, including the outer border.
        for (int i = 0; i <= 3; i++) {
            board.drawLine(this.offsetX + (3 * i * this.cellSize), this.offsetY, this.offsetX + (3 * i * this.cellSize), this.offsetY + this.gridSpan - 1);
            board.drawLine(this.offsetX, this.offsetY + (3 * i * this.cellSize), this.offsetX + this.gridSpan - 1, this.offsetY + (3 * i * this.cellSize));
        }

        // Cell color alternates with 3x3 block parity; the column of the
        // color table is selected by the background theme.
        for (int j = 0; j < 9; j++) {
            for (int i = 0; i < 9; i++) {
                board.setColor(BoardCanvas.cellColors[((j / 3) + (i / 3)) % 2][this.backgroundIndex + 1]);
                // The 1 px inset keeps the grid lines visible between cells.
                board.fillRect(this.offsetX + 1 + (i * this.cellSize), this.offsetY + 1 + (j * this.cellSize), this.cellSize - 1, this.cellSize - 1);
            }
        }

        board.setColor(color);
    }

    /**
     * Changes the board background theme and redraws everything, then
     * asks the controller to refresh the view so all cells get repainted with
     * colors appropriate for the new theme.
     *
     * @param newBackground index of the desired theme
     */
    public final void setBackground(byte newBackground) {
        if (newBackground == this.backgroundIndex) return; // Nothing to do.

        // An index past the image list leaves backgroundIndex unchanged, yet the board is still
        // redrawn.
        if (newBackground < BoardCanvas.backgroundImages.length) {
            this.backgroundIndex = newBackground;
        }

        this.drawBoard(this.backgroundBuffer.getGraphics());
        this.bufferGraphics.drawImage(this.backgroundBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Requires controller to be set; it repaints every cell onto the freshly restored buffer.
        this.controller.refreshView();
    }

    /**
     * Paints a single Sudoku cell with its value and background color
     * (highlight color when flag bit 4 is set, parity-based otherwise).
     * Optionally triggers an immediate repaint.
     */
    public final void paintCellWithRepaint(int col, int row, int value, byte notation, boolean repaint) {
        // Bit 4 of notation selects the highlight fill; bit 8 chooses the sprite band.
        if ((notation & 4) == 0) {
            int color = this.bufferGraphics.getColor();
            
            // Base color: determined by the cell's 3x3 block parity combined with the current background theme.
            this.bufferGraphics.setColor(BoardCanvas.cellColors[((col / 3) + (row / 3)) % 2][this.backgroundIndex + 1]);
            // cellX serves both axes since cells are square; cellInnerSize ignores its argument.
            this.bufferGraphics.fillRect(this.offsetX + this.cellX(col), this.offsetY + this.cellX(row), this.cellInnerSize(col), this.cellInnerSize(row));
            this.bufferGraphics.setColor(color);
        }
        else {
            int color = this.bufferGraphics.getColor();
            this.bufferGraphics.setColor(this.highlightColor);
            this.bufferGraphics.fillRect(this.offsetX + this.cellX(col), this.offsetY + this.cellX(row), this.cellInnerSize(col), this.cellInnerSize(row));
            this.bufferGraphics.setColor(color);
        }

        if (value > 0) {
            // Clip to the cell to prevent digit bleed into neighboring cells.
            this.bufferGraphics.setClip(this.offsetX + this.cellX(col), this.offsetY + this.cellX(row), this.cellInnerSize(col), this.cellInnerSize(row));

            // The whole sheet is shifted so the tile at x = (value-1)*cellSize in this size's band
            // lands on the cell, and the clip hides the rest. Example: size 16 and value 3 place
            // the sheet 32 px left of and 30 px above the cell corner.
            if ((notation & 8) > 0) {
                this.bufferGraphics.drawImage(this.digitsImage, this.offsetX + (col * this.cellSize) + 1 - ((value - 1) * this.cellSize) - 1, this.offsetY + (row * this.cellSize) + 1 - this.digitBaseOffset - 1, Graphics.TOP | Graphics.LEFT);
            } else {
                // Same tile, taken from the second set of bands, digitFullOffset further down.
                this.bufferGraphics.drawImage(this.digitsImage, this.offsetX + (col * this.cellSize) + 1 - ((value - 1) * this.cellSize) - 1, this.offsetY + (row * this.cellSize) + 1 - this.digitBaseOffset - this.digitFullOffset - 1, Graphics.TOP | Graphics.LEFT);
            }

            // Restored so later drawing on the buffer is not confined to this cell.
            this.bufferGraphics.setClip(0, 0, this.width, this.height);
        }

        if (repaint) {
            this.repaint(this.offsetX + this.cellX(col), this.offsetY + this.cellX(row), this.cellInnerSize(col), this.cellInnerSize(row));
            // Forces the pending repaint to finish before returning.
            this.serviceRepaints();
        }
    }

    /** Convenience wrapper: paints a cell and immediately repaints it. */
    public final void paintCell(int col, int row, int value, byte notation) {
        paintCellWithRepaint(col, row, value, notation, true);
    }

    /**
     * Restores the drawn board from the background buffer and asks the
     * GameController to repaint the cells. Also clears the solution flag.
     */
    public final void resetView() {
        // Overwrites all digits with the empty grid before the controller redraws the cells.
        this.bufferGraphics.drawImage(this.backgroundBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        this.controller.refreshView();
        this.solutionShown = false;
    }

    /**
     * Sets the solutionShown flag so keystrokes are ignored until the user
     * taps "OK", and notifies the GameController.
     */
    public final void showSolution() {
        this.solutionShown = true;
        this.controller.onSolutionShown();
    }
    
    /** Converts a cell column/row index to its pixel x/y position within the grid. */
    public final int cellX(int cell) {
        return (cell * this.cellSize) + 1;
    }
    
    /** Returns the fill size for a cell, accounting for the 1px inset on each side. */
    public final int cellInnerSize(int cell) {
        return this.cellSize - 1;
    }

    /** Copies the off-screen back buffer to the display. */
    public final void paint(Graphics g) {
        if (this.backBuffer != null) {
            g.drawImage(this.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }
    
    /**
     * Handles key-release events. Ignored while the solution is shown.
     * Key events are forwarded to the GameController.
     */
    public final void keyReleased(int keyCode) {
        // Input acts on key release, not on press.
        if (this.solutionShown) return;

        this.controller.handleKey(keyCode);
    }

    /**
     * Handles key-repeat (hold) events. Only keys that map to a game action
     * are forwarded, giving auto-repeat while a key is held down.
     */
    public final void keyRepeated(int keyCode) {
        if (this.solutionShown) return;

        // Only keys that map to a game action repeat while held; other keys act once per release.
        if (this.getGameAction(keyCode) != 0) {
            this.controller.handleKey(keyCode);
        }
    }
}
