package VelneTro;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.BackgroundMenu;
import unnamed.BoardCanvas;
import unnamed.GameController;
import unnamed.InputMenu;
import unnamed.InputModeMenu;
import unnamed.MainMenu;
import unnamed.PuzzleStore;
import unnamed.Strings;

/**
 * Top-level controller for the VelneTro MIDlet.
 * Manages all displayable screens (board canvas, main menu, level/input/background submenus)
 * and routes commands to the appropriate handlers.
 */
public class App
    extends MIDlet
    implements CommandListener {

    private Display display;

    // Menu navigation commands
    private Command menuCommand;
    private Command okCommand;
    private Command exitCommand;

    // Reusable menu and alert objects (created on first use)
    private Alert alert = null;
    private BackgroundMenu backgroundMenu = null;
    private InputMenu inputMenu = null;
    private InputModeMenu levelMenu = null;
    private MainMenu mainMenu = null;

    private PuzzleStore settings;
    private BoardCanvas boardCanvas;
    private GameController controller;
    private String[] labels;

    /**
     * Constructs the application, creating the settings, the board canvas,
     * the game controller, and the menu commands.
     */
    public App() {

        this.settings = new PuzzleStore();
        this.boardCanvas = new BoardCanvas(this.settings.background);
        this.controller = new GameController(this, this.boardCanvas, this.settings);

        this.labels = Strings.menuLabels();
        // labels is read at indexes 0 and 9 here, 10 by the submenus and 1 to 8 by the main menu,
        // so it needs at least 11 entries.
        this.menuCommand = new Command(this.labels[0], Command.OK, 1);
        this.exitCommand = new Command(this.labels[9], Command.EXIT, 1);
        // This command is on the canvas only while the solution is shown, and it is the way back
        // to normal play.
        this.okCommand = new Command("OK", Command.OK, 1);

        this.boardCanvas.addCommand(this.menuCommand);
        this.boardCanvas.addCommand(this.exitCommand);
        this.boardCanvas.setCommandListener(this);
    }

    /** Called by the AMS to start the application. */
    public void startApp() {
        // display is set only here, so every screen switch below assumes startApp has already run.
        this.display = Display.getDisplay(this);
        this.display.setCurrent(this.boardCanvas);
    }

    /** Called by the AMS when the application is paused. */
    public void pauseApp() {
    }

    /** Called by the AMS when the application is destroyed; saves the game state. */
    public void destroyApp(boolean unconditional) {
        this.controller.saveState();
    }

    /** Handles OK (reset view), Menu (show main menu), and Exit commands. */
    public void commandAction(Command cmd, Displayable d) {
        if (cmd == this.menuCommand) {
            if (this.mainMenu == null) {
                this.mainMenu = new MainMenu(this, this.labels);
            }
            this.display.setCurrent(this.mainMenu);
        } else if (cmd == this.okCommand) {
            // Dismisses the solution view. Re-adding exitCommand is harmless because MIDP ignores
            // a command that is already on the Displayable.
            this.boardCanvas.removeCommand(this.okCommand);
            this.boardCanvas.addCommand(this.menuCommand);
            this.boardCanvas.addCommand(this.exitCommand);
            // resetView also clears solutionShown, so key input is accepted again after this.
            this.boardCanvas.resetView();
            this.boardCanvas.repaint();
        } else if (cmd == this.exitCommand) {
            exitRequested();
        }

    }

    /** Shows the "About" dialog. */
    public void showAbout() {
        showAlert(Strings.aboutText(), this.boardCanvas);
    }

    /** Shows the help / instructions dialog. */
    public void showHelp() {
        showAlert(Strings.helpText(), this.boardCanvas);
    }

    /** Switches the display back to the board canvas. */
    public void showBoard() {
        this.display.setCurrent(this.boardCanvas);
    }

    /** Displays the solved board with an OK button to dismiss. */
    public void showSolution() {
        // Menu is removed so OK becomes the way back; Exit stays on the canvas.
        this.boardCanvas.removeCommand(this.menuCommand);
        this.display.setCurrent(this.boardCanvas);
        this.boardCanvas.showSolution();
        this.boardCanvas.addCommand(this.okCommand);
    }

    /** Opens the difficulty-level selection menu. */
    public void showLevel() {
        if (this.levelMenu == null) {
            this.levelMenu = new InputModeMenu(this, Strings.difficultyLabels(), this.labels);
        }
        // The mark is refreshed on every visit because the level can change after the menu was
        // first built.
        this.levelMenu.setLevel(this.controller.level);
        this.display.setCurrent(this.levelMenu);
    }

    /** Opens the input-mode selection menu. */
    public void showInput() {
        if (this.inputMenu == null) {
            this.inputMenu = new InputMenu(this, Strings.inputModeLabels(), this.labels);
        }
        this.inputMenu.setInputMode(this.controller.inputMode);
        this.display.setCurrent(this.inputMenu);
    }

    /** Opens the background-image selection menu. */
    public void showBackground() {
        if (this.backgroundMenu == null) {
            this.backgroundMenu = new BackgroundMenu(this, Strings.backgroundLabels(), this.labels);
        }
        this.display.setCurrent(this.backgroundMenu);
    }

    /** Changes the board background to the selected index and returns to the board. */
    public void changeBackground(int index) {
        // Shifts the menu index down by one: entry 0 becomes -1, which BoardCanvas paints as a
        // solid color instead of an image.
        this.boardCanvas.setBackground((byte)(index - 1));
        this.display.setCurrent(this.boardCanvas);
    }


    /**
     * Restarts the game with a new board and the specified difficulty level.
     * If the level equals the current level, simply returns to the board without restarting.
     */
    public void restartRequested(byte level) {
        // Choosing the current level again keeps the game in progress.
        if (this.controller.level == level) {
            this.display.setCurrent(this.boardCanvas);
            return;
        }

        // The old canvas drops its full-screen buffers and the reference is cleared, so they can
        // be collected before the new canvas allocates its own.
        this.boardCanvas.releaseImages();
        byte bg = this.boardCanvas.backgroundIndex;
        this.boardCanvas = null;
        this.boardCanvas = new BoardCanvas(bg);
        this.controller.restartBoard(this.boardCanvas, level);

        // Commands and the listener belong to the Displayable, so each fresh canvas needs them
        // registered again.
        this.boardCanvas.addCommand(this.menuCommand);
        this.boardCanvas.addCommand(this.exitCommand);
        this.boardCanvas.setCommandListener(this);
        this.display.setCurrent(this.boardCanvas);
    }

    /** Changes the input mode and returns to the board. */
    public void changeInputMode(byte mode) {
        this.controller.setInputMode(mode);
        this.display.setCurrent(this.boardCanvas);
    }

    /**
     * Restarts the game on a fresh BoardCanvas, keeping the current background,
     * to reset all visual state.
     */
    public void restartRequested() {
        this.boardCanvas.releaseImages();
        byte bg = this.boardCanvas.backgroundIndex;
        this.boardCanvas = null;
        this.boardCanvas = new BoardCanvas(bg);
        // Unlike the level change, this keeps the current level and only rebinds the controller to
        // the new canvas.
        this.controller.bindBoard(this.boardCanvas);

        this.boardCanvas.addCommand(this.menuCommand);
        this.boardCanvas.addCommand(this.exitCommand);
        this.boardCanvas.setCommandListener(this);
        this.display.setCurrent(this.boardCanvas);
    }

    /**
     * Called when the player solves the puzzle. Creates a fresh BoardCanvas,
     * hands it to the controller, and shows a congratulations alert with elapsed time.
     */
    public void notifySolved(byte level, byte inputMode, byte timerVal, long elapsedMillis) {
        this.boardCanvas.releaseImages();
        byte bg = this.boardCanvas.backgroundIndex;
        this.boardCanvas = null;
        this.boardCanvas = new BoardCanvas(bg);
        this.boardCanvas.addCommand(this.menuCommand);
        this.boardCanvas.addCommand(this.exitCommand);
        this.boardCanvas.setCommandListener(this);
        // The alert below returns to this new canvas once dismissed.
        this.controller.resumeBoard(this.boardCanvas);

        showAlert(Strings.congratulationsText() + formatTime(elapsedMillis, Strings.timeUnitLabels()), this.boardCanvas);
    }

    /** Formats a duration as hours, minutes and seconds using the given unit labels. */
    public final String formatTime(long millis, String[] units) {
        // Sub-second time is truncated. Example: 3725000 ms gives 3725 s, shown as "1 h 2 min 5 s"
        // with units {h, min, s}; under 60 s only the seconds part appears.
        long seconds = millis / 1000L;
        String str = (seconds % 60L) + " " + units[2];
        if (seconds < 60L) return str;
        long minutes = seconds / 60L;
        str = (minutes % 60L) + " " + units[1] + " " + str;
        if (minutes < 60L) return str;
        long hours = minutes / 60L;
        return hours + " " + units[0] + " " + str;
    }

    /**
     * Skips the current puzzle and continues on a fresh BoardCanvas.
     * Used when the player wants to give up on the current puzzle.
     */
    public void skip() {
        this.boardCanvas.releaseImages();
        byte bg = this.boardCanvas.backgroundIndex;
        this.boardCanvas = null;
        this.boardCanvas = new BoardCanvas(bg);
        this.boardCanvas.addCommand(this.menuCommand);
        this.boardCanvas.addCommand(this.exitCommand);
        this.boardCanvas.setCommandListener(this);
        this.controller.resumeBoard(this.boardCanvas);
        this.display.setCurrent(this.boardCanvas);
    }

    /** Triggers app shutdown: destroys state and notifies the AMS. */
    public void exitRequested() {
        // notifyDestroyed does not make the AMS call destroyApp, so the state is saved here first.
        destroyApp(true);
        notifyDestroyed();
    }


    private void showAlert(String message, Displayable returnTo) {
        if (this.alert == null) {
            // One alert is built lazily and reused; only its text changes between uses.
            this.alert = new Alert("M-SuDoKu");
            this.alert.setTimeout(Alert.FOREVER);
            this.alert.setType(AlertType.INFO);
        }

        this.alert.setString(message);
        // After dismissal the display switches to returnTo.
        this.display.setCurrent(this.alert, returnTo);
    }
}
