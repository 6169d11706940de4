package unnamed;

import VelneTro.App;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Two-entry list of the levels that marks the current level with "[x]" and restarts the game at the selected one.
 */
public final class InputModeMenu extends List implements CommandListener {

    public App app;

    /**
     * This is 0 when the constructor runs, so the first entry always starts marked.
     */
    public byte level = 0;
    public String[] labels;
    public String[] localizedLabels;
    public Command okCommand;

    /**
     * Fills the list with both entries and adds the return command.
     */
    public InputModeMenu(App appParam, String[] labelsParam, String[] localizedLabelsParam) {
	super("M-SuDoKu", List.IMPLICIT);
	app = appParam;
	labels = labelsParam;
	localizedLabels = localizedLabelsParam;

	// Only labels[0] and labels[1] are used. Extra labels are ignored.
	append((level == 0 ? "[x]" : "") + labels[0], null);
	append((level == 1 ? "[x]" : "") + labels[1], null);

	okCommand = new Command(localizedLabels[10], Command.OK, 1);
	addCommand(okCommand);
	setCommandListener(this);
    }

    public final void setLevel(byte levelParam) {
	// The entries are rewritten in place, so the marker follows the level without rebuilding the
	// list. Any level other than 0 or 1 leaves both entries unmarked.
	level = levelParam;
	set(0, (level == 0 ? "[x]" : "") + labels[0], null);
	set(1, (level == 1 ? "[x]" : "") + labels[1], null);
    }

    public final void commandAction(Command c, Displayable d) {
	if (c == okCommand) {
	    app.showBoard();
	} else {
	    // Selecting an entry only asks the app to restart. The "[x]" marker changes only when
	    // setLevel is called.
	    switch (getSelectedIndex()) {
	    case -1:
		break;
	    case 0:
		app.restartRequested((byte) 0);
		break;
	    case 1:
		app.restartRequested((byte) 1);
		break;
	    }
	}
    }
}
