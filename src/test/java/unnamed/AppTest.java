/*
 * Plays the game end to end through Phone. Each test starts its own MIDlet, reaches screens by
 * menu index and command label, and sends key codes to the board canvas. It then checks the
 * GameController's board, cursor and level, and pixels read from the canvas back buffer. Helpers
 * find the first given or empty cell, fill open cells with their solution digits, and confirm that
 * given cells ignore keys. Puzzle text comes from the same resources the controller reads, so a
 * shown puzzle can be matched against its level's list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.Scanner;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The jobs of ../shared/JOBS.md, each played through VelneTro.App's own screens. */
public class AppTest {

    /**
     * Indices of the main menu's entries, in the order Phone.menu selects them; the save test
     * reaches Save and exit through the canvas command instead.
     */
    static final int HELP = 0, LEVEL = 1, BACKGROUND = 2, ABOUT = 3, INPUT_MODE = 4, RESTART = 5, SHOW_SOLUTION = 6, SKIP = 7;

    static String puzzles(int level) {
        InputStream in = AppTest.class.getResourceAsStream("/VelneTro/puzzles" + level + ".txt");
        // The delimiter \A matches only at the start of input, so next() returns the whole stream
        // as one token; a shown puzzle's 81 characters must occur somewhere in it.
        return new Scanner(in).useDelimiter("\\A").next();
    }

    /** Colour of the pixel at (x, y) of what the canvas shows. */
    static int pixel(BoardCanvas canvas, int x, int y) {
        // A 1x1 region with scan length 1 fills the single slot; the mask drops the alpha byte so
        // results compare with 0xRRGGBB constants.
        int[] rgb = new int[1];
        canvas.backBuffer.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** Colour in the middle of the cell at (row, col). */
    static int cellPixel(BoardCanvas canvas, int row, int col) {
        // Columns run along x and rows along y; e.g. with offsets 0 and cellSize 20, row 1, col 2
        // reads pixel (42, 22), two pixels in from the cell's corner.
        return pixel(canvas, canvas.offsetX + col * canvas.cellSize + 2, canvas.offsetY + row * canvas.cellSize + 2);
    }

    /** Moves the cursor with the joypad to the first given cell, or to the first empty one. */
    static void moveToCell(Phone phone, boolean given) throws InterruptedException {
        GameController game = phone.game();
        // cell counts in row order, with row = cell / 9 and col = cell % 9, so cell 20 is row 2,
        // col 2; the loop has no bound and needs at least one cell of the sought kind.
        int cell = 0;
        while (given ? !game.board.isFixed(cell / 9, cell % 9) : game.board.values[cell / 9][cell % 9] != 0) {
            cell++;
        }
        // Only DOWN and RIGHT are pressed, and the cursor wraps by adding 1 mod 9, so any row is
        // reachable: from row 7 to row 2 takes 4 presses (8, 0, 1, 2).
        while (game.row != cell / 9) {
            phone.keys(phone.joypad(Canvas.DOWN));
        }
        while (game.col != cell % 9) {
            phone.keys(phone.joypad(Canvas.RIGHT));
        }
    }

    /** Writes the solution into every open cell but the first left ones. */
    static void fillOpenCells(Board board, int left) {
        // left counts down only on open cells; the first left open cells in row order stay
        // untouched and every later one gets its solution digit, e.g. left 1 leaves just the first
        // open cell.
        for (byte r = 0; r < 9; r++) {
            for (byte c = 0; c < 9; c++) {
                if (!board.isFixed(r, c) && left-- <= 0) {
                    board.setValue(r, c, board.getSolution(r, c));
                }
            }
        }
    }

    /** Moves to a given cell and plays keys that would change an open one there. */
    static void assertGivenCellStays(Phone phone, int... keys) throws InterruptedException {
        // The given's digit is read before the keys and compared after, since enter returns early
        // on a fixed cell in every mode.
        moveToCell(phone, true);
        GameController game = phone.game();
        byte given = cursorValue(game);
        phone.keys(keys);
        assertEquals(given, cursorValue(game));
    }

    static byte cursorValue(GameController game) {
        return game.board.getValue(game.row, game.col);
    }

    @Test
    public void startShowsAPuzzleOfLevelZeroWithTheCursorHighlighted() throws Exception {
        Phone phone = new Phone();
        BoardCanvas canvas = phone.canvas();
        GameController game = canvas.controller;

        assertEquals("[Menu][Save and exit]", phone.commands());
        assertEquals(0, game.level);
        assertTrue(puzzles(0).contains(game.board.puzzle));
        assertEquals(0xFFFFFF, cellPixel(canvas, game.row, game.col));
        // The cell below the start cursor sits in the top-left box, parity 0; column
        // backgroundIndex + 1 of cellColors holds the colour for the current background.
        assertEquals(BoardCanvas.cellColors[0][canvas.backgroundIndex + 1], cellPixel(canvas, game.row + 1, game.col));
    }

    @Test
    public void withNumpadKeysMoveOpenAndWriteTheCell() throws Exception {
        Phone phone = new Phone();
        GameController game = phone.game();
        // 6 adds 1 to the column and 8 adds 1 to the row, so from (0, 0) the cursor reaches (1,
        // 1).
        phone.keys(Canvas.KEY_NUM6, Canvas.KEY_NUM8);
        assertEquals(1, game.row);
        assertEquals(1, game.col);
        // 4 and 2 add 8 mod 9, stepping back to (0, 0).
        phone.keys(Canvas.KEY_NUM4, Canvas.KEY_NUM2);
        assertEquals(0, game.row);
        assertEquals(0, game.col);

        moveToCell(phone, false);
        // 5 maps to FIRE in mode 0 and opens the cell; 7 writes the digit and also closes it.
        phone.keys(Canvas.KEY_NUM5, Canvas.KEY_NUM7);
        assertEquals(7, cursorValue(game));
        // The joypad fire opens the cell too; 0 writes 0, which is the empty value.
        phone.keys(phone.joypad(Canvas.FIRE), Canvas.KEY_NUM0);
        assertEquals(0, cursorValue(game));
        // A digit key without opening the cell first writes nothing.
        phone.keys(Canvas.KEY_NUM7);
        assertEquals(0, cursorValue(game));

        assertGivenCellStays(phone, Canvas.KEY_NUM5, Canvas.KEY_NUM0);
    }

    @Test
    public void withoutNumpadTheJoypadStepsTheDigit() throws Exception {
        Phone phone = new Phone();
        phone.menu(INPUT_MODE);
        phone.select(1);
        GameController game = phone.game();

        moveToCell(phone, false);
        int row = game.row;
        // Fire opens the cell; each UP adds 1 mod 10, so an empty cell goes 0, 1, 2.
        phone.keys(phone.joypad(Canvas.FIRE), phone.joypad(Canvas.UP), phone.joypad(Canvas.UP));
        assertEquals(2, cursorValue(game));
        // DOWN adds 9 mod 10, one step back: 2, 1, 0, then wraps to 9.
        phone.keys(phone.joypad(Canvas.DOWN), phone.joypad(Canvas.DOWN), phone.joypad(Canvas.DOWN));
        assertEquals(9, cursorValue(game));
        // Fire ends the input: up moves the cursor again and the digit stays.
        phone.keys(phone.joypad(Canvas.FIRE), phone.joypad(Canvas.UP));
        assertEquals(9, game.board.getValue((byte) row, game.col));
        // With the cell closed, UP moves the cursor by adding 8 mod 9, e.g. row 0 goes to row 8.
        assertEquals((row + 8) % 9, game.row);

        assertGivenCellStays(phone, phone.joypad(Canvas.FIRE), phone.joypad(Canvas.UP));
    }

    @Test
    public void numpadAndJoypadWritesDigitsDirectly() throws Exception {
        Phone phone = new Phone();
        phone.menu(INPUT_MODE);
        phone.select(2);
        GameController game = phone.game();

        moveToCell(phone, false);
        int row = game.row;
        // In mode 2 the digit check runs before the key-code mapping, so 2 writes a digit instead
        // of moving up.
        phone.keys(Canvas.KEY_NUM2);
        assertEquals(row, game.row);
        assertEquals(2, cursorValue(game));
        phone.keys(Canvas.KEY_NUM0);
        assertEquals(0, cursorValue(game));

        assertGivenCellStays(phone, Canvas.KEY_NUM0);
    }

    @Test
    public void theLastRightCellSolvesThePuzzleAndANewOneFollows() throws Exception {
        Phone phone = new Phone();
        GameController game = phone.game();
        Board board = game.board;
        // Leaves exactly one open cell, which moveToCell then finds as the first empty.
        fillOpenCells(board, 1);
        moveToCell(phone, false);
        BoardCanvas canvas = phone.canvas();
        byte right = board.getSolution(game.row, game.col);
        // A full grid with a digit twice in a row is not solved.
        phone.keys(Canvas.KEY_NUM5, Canvas.KEY_NUM0 + right % 9 + 1);
        assertSame(canvas, phone.current());
        // The wrong digit closed the cell, so 5 opens it again before the right digit.
        phone.keys(Canvas.KEY_NUM5, Canvas.KEY_NUM0 + right);

        String text = ((Alert) phone.current()).getString();
        assertTrue(text, text.matches("CONGRATULATIONS!!!\nPuzzle solved!!!\nTime: \\d+ second\\(s\\)"));
        // OK must lead to another canvas with another level-0 puzzle; newPuzzle retries while its
        // pick equals the board's puzzle.
        phone.command("OK");
        GameController next = phone.game();
        assertNotSame(canvas, phone.current());
        assertEquals(0, next.level);
        assertNotEquals(board.puzzle, next.board.puzzle);
        assertTrue(puzzles(0).contains(next.board.puzzle));
    }

    @Test
    public void helpShowsTheHelpTextAndReturnsToTheBoard() throws Exception {
        Phone phone = new Phone();
        BoardCanvas canvas = phone.canvas();
        phone.menu(HELP);
        assertEquals(Strings.helpText(), ((Alert) phone.current()).getString());
        phone.command("OK");
        assertSame(canvas, phone.current());
    }

    @Test
    public void levelMarksTheCurrentOneAndAnotherStartsItsPuzzle() throws Exception {
        Phone phone = new Phone();
        BoardCanvas canvas = phone.canvas();
        String puzzle = canvas.controller.board.puzzle;
        phone.menu(LEVEL);
        // [x] marks the level in play; choosing it again keeps the canvas, and Cancel keeps the
        // puzzle.
        assertEquals("[x]Difficult\nMedium\n", phone.entries());
        phone.select(0);
        assertSame(canvas, phone.current());
        phone.menu(LEVEL);
        phone.command("Cancel");
        assertSame(canvas, phone.current());
        assertEquals(puzzle, phone.game().board.puzzle);

        phone.menu(LEVEL);
        // Choosing the other level must bring a new canvas with a puzzle from level 1's list.
        phone.select(1);
        GameController game = phone.game();
        assertNotSame(canvas, phone.current());
        assertEquals(1, game.level);
        assertTrue(puzzles(1).contains(game.board.puzzle));
        phone.menu(LEVEL);
        assertEquals("Difficult\n[x]Medium\n", phone.entries());
    }

    @Test
    public void backgroundNoneIsSolidAndTheOthersTileTheirImage() throws Exception {
        Phone phone = new Phone();
        BoardCanvas canvas = phone.canvas();
        GameController game = canvas.controller;
        moveToCell(phone, false);
        phone.keys(Canvas.KEY_NUM5, Canvas.KEY_NUM3);
        String entries = game.board.serialize();
        // next is the cell right of the cursor, wrapping to column 0; parity alternates the 3x3
        // boxes, e.g. row 4, column 6 gives (1 + 2) % 2 = 1.
        int next = (game.col + 1) % 9;
        int parity = (game.row / 3 + next / 3) % 2;

        phone.menu(BACKGROUND);
        assertEquals(6, phone.entries().split("\n").length);
        phone.select(0);
        assertSame(canvas, phone.current());
        // Entry 0 sets backgroundIndex to -1, which picks column 0 of cellColors and a solid
        // backgroundColor.
        assertEquals(-1, canvas.backgroundIndex);
        assertEquals(canvas.backgroundColor, pixel(canvas, 0, 0));
        assertEquals(BoardCanvas.cellColors[parity][0], cellPixel(canvas, game.row, next));
        assertEquals(0xFFFFFF, cellPixel(canvas, game.row, game.col));

        phone.menu(BACKGROUND);
        // Entry n gives backgroundIndex n - 1 and colour column n, here entry 4, index 3, column
        // 4.
        phone.select(4);
        assertEquals(3, canvas.backgroundIndex);
        // The placeholder tiles are plain white.
        assertEquals(0xFFFFFF, pixel(canvas, 0, 0));
        assertEquals(BoardCanvas.cellColors[parity][4], cellPixel(canvas, game.row, next));
        // A background change repaints only; the entries written before must survive.
        assertEquals(entries, game.board.serialize());
    }

    @Test
    public void aboutShowsTheAboutText() throws Exception {
        Phone phone = new Phone();
        phone.menu(ABOUT);
        assertEquals(Strings.aboutText(), ((Alert) phone.current()).getString());
    }

    @Test
    public void inputModeMarksTheCurrentModeAndChangesIt() throws Exception {
        Phone phone = new Phone();
        BoardCanvas canvas = phone.canvas();
        phone.menu(INPUT_MODE);
        // The list marks the current mode; choosing one keeps the same canvas.
        assertEquals("[x]With numpad\nWithout numpad\nNumpad+Joypad\n", phone.entries());
        phone.select(2);
        assertSame(canvas, phone.current());
        assertEquals(2, canvas.controller.inputMode);
        phone.menu(INPUT_MODE);
        assertEquals("With numpad\nWithout numpad\n[x]Numpad+Joypad\n", phone.entries());
        phone.command("Cancel");
        assertSame(canvas, phone.current());
    }

    @Test
    public void restartClearsTheEntriesAndKeepsTheGivens() throws Exception {
        Phone phone = new Phone();
        BoardCanvas canvas = phone.canvas();
        Board board = canvas.controller.board;
        // Serialized before any entry, the board holds only its givens; the restarted board must
        // serialize the same.
        String givens = board.serialize();
        moveToCell(phone, false);
        phone.keys(Canvas.KEY_NUM5, Canvas.KEY_NUM1);
        phone.menu(RESTART);
        GameController game = phone.game();
        assertNotSame(canvas, phone.current());
        assertEquals(0, game.level);
        assertEquals(board.puzzle, game.board.puzzle);
        assertEquals(givens, game.board.serialize());
    }

    @Test
    public void afterRestartTheGridIsNotSolvedWhileACellIsEmpty() throws Exception {
        Phone phone = new Phone();
        moveToCell(phone, false);
        phone.keys(Canvas.KEY_NUM5, Canvas.KEY_NUM1);
        phone.menu(RESTART);
        GameController game = phone.game();
        // Two open cells stay empty; the loop fills them one at a time, and only the second write
        // may bring the Alert.
        fillOpenCells(game.board, 2);
        for (int left = 2; left > 0; left--) {
            assertTrue(phone.current() instanceof BoardCanvas);
            moveToCell(phone, false);
            phone.keys(Canvas.KEY_NUM5, Canvas.KEY_NUM0 + game.board.getSolution(game.row, game.col));
        }
        assertTrue(phone.current() instanceof Alert);
    }

    @Test
    public void showSolutionIgnoresKeysUntilOk() throws Exception {
        Phone phone = new Phone();
        BoardCanvas canvas = phone.canvas();
        GameController game = canvas.controller;
        // An opaque sheet in place of the blank placeholder makes a drawn digit a white cell.
        canvas.digitsImage = Image.createImage(canvas.digitsImage.getWidth(), canvas.digitsImage.getHeight());
        // Starts at cell 1 because the cursor's cell 0 is painted white anyway, which would hide
        // the change.
        int cell = 1;
        while (game.board.isFixed(cell / 9, cell % 9)) {
            cell++;
        }
        int colour = cellPixel(canvas, cell / 9, cell % 9);
        phone.menu(SHOW_SOLUTION);
        assertTrue(canvas.solutionShown);
        assertEquals(0xFFFFFF, cellPixel(canvas, cell / 9, cell % 9));
        assertFalse(phone.commands().contains("[Menu]"));
        // In mode 0, 6 would move right; the column must stay 0 while the solution is shown.
        phone.keys(Canvas.KEY_NUM6);
        assertEquals(0, game.col);

        phone.command("OK");
        assertFalse(canvas.solutionShown);
        assertEquals(colour, cellPixel(canvas, cell / 9, cell % 9));
        assertTrue(phone.commands().contains("[Menu]"));
        phone.keys(Canvas.KEY_NUM6);
        // After OK the same key moves the cursor again, to column 1.
        assertEquals(1, game.col);
    }

    @Test
    public void skipStartsAnotherPuzzleOfTheSameLevel() throws Exception {
        Phone phone = new Phone();
        BoardCanvas canvas = phone.canvas();
        String puzzle = canvas.controller.board.puzzle;
        phone.menu(SKIP);
        GameController game = phone.game();
        assertNotSame(canvas, phone.current());
        assertEquals(0, game.level);
        // newPuzzle rejects a pick equal to the current puzzle when the level has more than one.
        assertNotEquals(puzzle, game.board.puzzle);
        assertTrue(puzzles(0).contains(game.board.puzzle));
    }

    @Test
    public void saveAndExitBringsTheGameBackOnTheNextStart() throws Exception {
        // The emulator's record store on disk, under the user.home that pom.xml gives the tests.
        String[] host = { "--rms", "file", "--appclassloader", "system" };
        Phone phone = new Phone(host);
        phone.menu(LEVEL);
        phone.select(1);
        phone.menu(BACKGROUND);
        phone.select(0);
        moveToCell(phone, false);
        // 5 opens the cell, 4 writes and closes it, and 8 then moves the cursor down, so the saved
        // cursor differs from the written cell.
        phone.keys(Canvas.KEY_NUM5, Canvas.KEY_NUM4, Canvas.KEY_NUM8);
        GameController game = phone.game();
        // Moving startTime back an hour makes elapsed at least 3600000 ms, so a restore that lost
        // the saved time fails the check below.
        game.startTime -= 3600000L;
        long elapsed = System.currentTimeMillis() - game.startTime;
        phone.command("Save and exit");

        // A second Phone on the same disk store restores the game; its constructor subtracts the
        // saved elapsed time from startTime.
        GameController again = new Phone(host).game();
        assertEquals(game.board.puzzle, again.board.puzzle);
        assertEquals(game.board.serialize(), again.board.serialize());
        assertEquals(game.row, again.row);
        assertEquals(game.col, again.col);
        assertEquals(1, again.level);
        assertEquals(-1, again.canvas.backgroundIndex);
        // counted is the restored timer minus the saved time, the gap between save and restore, so
        // it must be non-negative and under a minute.
        long counted = System.currentTimeMillis() - again.startTime - elapsed;
        assertTrue(counted >= 0 && counted < 60000L);
    }
}
