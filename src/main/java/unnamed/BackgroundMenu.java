/*
 * Shows the background labels as an implicit list, one entry per label in array order, so a list
 * position equals the label index. Picking an entry passes that index to the app's
 * changeBackground, while the OK command returns to the board.
 */
package unnamed;

import VelneTro.App;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * List for choosing the grid background.
 */
public final class BackgroundMenu extends List implements CommandListener {

    public App app;

    public String[] labels;
    public String[] localizedLabels;
    public Command okCommand;

    /**
     * Fills the list with the background labels and adds the return command.
     */
    public BackgroundMenu(App appParam, String[] labelsParam, String[] localizedLabelsParam) {
	super("M-SuDoKu", List.IMPLICIT);
	app = appParam;
	labels = labelsParam;
	localizedLabels = localizedLabelsParam;

	for (byte b = 0; b < labels.length; b++) {
	    append(labels[b], null);
	}

	// The command text comes from index 10 of the localized labels, so that array needs at least
	// eleven entries or the constructor throws.
	okCommand = new Command(localizedLabels[10], Command.OK, 1);
	addCommand(okCommand);
	setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
	if (c == okCommand) {
	    app.showBoard();
	} else if (getSelectedIndex() >= 0) {
	    app.changeBackground(getSelectedIndex());
	}
    }
}
