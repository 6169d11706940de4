package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;

import VelneTro.App;

/**
 * Game logic behind the board canvas: holds the Board, the cursor, the level, the input mode and
 * the timer, turns key events into cursor moves and entries, and paints the cells on the canvas.
 */
public final class GameController {

    // 0 "Difficult", 1 "Medium": the order of Strings.difficultyLabels.
    public byte level;
    // 0 "With numpad", 1 "Without numpad", 2 "Numpad+Joypad": the order of Strings.inputModeLabels.
    public byte inputMode = 0;

    public App app;
    public PuzzleStore store;
    public BoardCanvas canvas;
    public Board board;
    // The cursor cell.
    public byte row = 0;
    public byte col = 0;
    // True while the cursor cell is open for input, in modes 0 and 1.
    public boolean editing = false;
    public long startTime;
    public Random random = new Random();

    public GameController(App app, BoardCanvas canvas, PuzzleStore store) {
        this.app = app;
        this.store = store;
        this.level = store.level;
        this.bind(canvas);
        if (store.grid != null) {
            // The saved game comes back, and its time goes on counting.
            this.board = store.state == null ? Board.fromString(store.grid) : Board.fromPuzzleAndState(store.grid, store.state);
            this.row = store.cursor[0];
            this.col = store.cursor[1];
            this.startTime -= store.elapsedTime;
        } else {
            this.newPuzzle();
        }
        this.refreshView();
    }

    /** Makes canvas the one that is painted and sends its keys here; the timer starts again. */
    private void bind(BoardCanvas canvas) {
        this.canvas = canvas;
        canvas.controller = this;
        this.editing = false;
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Loads one of the current level's puzzles other than the one in play, from
     * "/VelneTro/puzzles" + level + ".txt": one puzzle a line in Board's format.
     */
    private void newPuzzle() {
        StringBuffer text = new StringBuffer();
        try {
            InputStream in = this.getClass().getResourceAsStream("/VelneTro/puzzles" + this.level + ".txt");
            for (int c = in.read(); c != -1; c = in.read()) {
                text.append((char) c);
            }
            in.close();
        } catch (IOException ioException) {
            throw new RuntimeException(ioException.toString());
        }

        // Each line is 81 characters and a line break.
        String puzzles = text.toString();
        int count = (puzzles.length() + 1) / 82;
        String puzzle;
        do {
            int index = (this.random.nextInt() >>> 1) % count;
            puzzle = puzzles.substring(index * 82, index * 82 + 81);
        } while (count > 1 && this.board != null && puzzle.equals(this.board.puzzle));
        this.board = Board.fromString(puzzle);
    }

    /** Starts a new puzzle of the current level on canvas (after a solve, and Skip). */
    public final void resumeBoard(BoardCanvas canvas) {
        this.bind(canvas);
        this.newPuzzle();
        this.refreshView();
    }

    /** Starts a new puzzle of the given level on canvas. */
    public final void restartBoard(BoardCanvas canvas, byte level) {
        this.level = level;
        this.resumeBoard(canvas);
    }

    /** Restart: the same grid on canvas, played again from its givens. */
    public final void bindBoard(BoardCanvas canvas) {
        this.bind(canvas);
        this.board.clearEntries();
        this.refreshView();
    }

    /** Writes the puzzle, the entries, the cursor, the level, the time and the background to the store. */
    public final void saveState() {
        this.store.save(this.store.gridType, new byte[] { this.row, this.col }, this.board.puzzle, this.board.serialize(), this.level, System.currentTimeMillis() - this.startTime, this.canvas.backgroundIndex);
    }

    public final void setInputMode(byte mode) {
        this.inputMode = mode;
        this.editing = false;
    }

    /** Paints the player's grid: all 81 cells, then one repaint. */
    public final void refreshView() {
        this.paintGrid(false);
    }

    /** Paints the solution over the grid; BoardCanvas.resetView brings the player's grid back. */
    public final void onSolutionShown() {
        this.paintGrid(true);
    }

    private void paintGrid(boolean solution) {
        for (byte r = 0; r < 9; r++) {
            for (byte c = 0; c < 9; c++) {
                this.canvas.paintCellWithRepaint(c, r, solution ? this.board.getSolution(r, c) : this.board.getValue(r, c), this.notation(r, c), false);
            }
        }
        this.canvas.repaint();
    }

    /** Bit 4 highlights the cursor cell; bit 8 draws a given cell's digit from the first set. */
    private byte notation(byte r, byte c) {
        return (byte) ((r == this.row && c == this.col ? 4 : 0) | (this.board.isFixed(r, c) ? 8 : 0));
    }

    private void paintCell(byte r, byte c) {
        this.canvas.paintCell(c, r, this.board.getValue(r, c), this.notation(r, c));
    }

    /** Turns a released (or held) key into a cursor move or an entry, as the input mode says. */
    public final void handleKey(int keyCode) {
        int action = this.canvas.getGameAction(keyCode);
        int digit = (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) ? keyCode - Canvas.KEY_NUM0 : -1;

        if (this.editing) {
            if (this.inputMode == 1) {
                // Up and down step the cell through 0 (empty) to 9; fire ends the input.
                if (action == Canvas.UP || action == Canvas.DOWN) {
                    this.enter((this.board.getValue(this.row, this.col) + (action == Canvas.UP ? 1 : 9)) % 10);
                } else if (action == Canvas.FIRE) {
                    this.editing = false;
                }
            } else {
                // Mode 0: a digit key writes the digit (0 clears); any key ends the input.
                this.editing = false;
                if (digit >= 0) {
                    this.enter(digit);
                }
            }
            return;
        }

        if (this.inputMode == 2 && digit >= 0) {
            this.enter(digit);
            return;
        }
        if (this.inputMode == 0) {
            // Keys 2/4/6/8 and 5 go by their codes, since not every phone maps them to game actions.
            switch (keyCode) {
                case Canvas.KEY_NUM2: action = Canvas.UP; break;
                case Canvas.KEY_NUM4: action = Canvas.LEFT; break;
                case Canvas.KEY_NUM6: action = Canvas.RIGHT; break;
                case Canvas.KEY_NUM8: action = Canvas.DOWN; break;
                case Canvas.KEY_NUM5: action = Canvas.FIRE; break;
            }
        }
        switch (action) {
            case Canvas.UP: this.moveCursor(8, 0); break;
            case Canvas.DOWN: this.moveCursor(1, 0); break;
            case Canvas.LEFT: this.moveCursor(0, 8); break;
            case Canvas.RIGHT: this.moveCursor(0, 1); break;
            case Canvas.FIRE: this.editing = this.inputMode != 2; break;
        }
    }

    /** Moves the cursor by the given steps, wrapping around the edges. */
    private void moveCursor(int rowStep, int colStep) {
        byte oldRow = this.row;
        byte oldCol = this.col;
        this.row = (byte) ((this.row + rowStep) % 9);
        this.col = (byte) ((this.col + colStep) % 9);
        this.paintCell(oldRow, oldCol);
        this.paintCell(this.row, this.col);
    }

    /** Writes digit into the cursor cell unless it is a given one, then checks for a solve. */
    private void enter(int digit) {
        if (this.board.isFixed(this.row, this.col)) {
            return;
        }
        this.board.setValue(this.row, this.col, (byte) digit);
        this.paintCell(this.row, this.col);
        if (this.board.isSolved()) {
            this.app.notifySolved(this.level, this.inputMode, (byte) 0, System.currentTimeMillis() - this.startTime);
        }
    }
}
