/*
 * A list screen whose eight entries, labels 1 to 8, map by position to App actions: help, level,
 * background, about, input mode, restart, solution and skip. The back command, labeled by
 * labels[10], returns to the board.
 */
package unnamed;

import VelneTro.App;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class MainMenu
extends List
implements CommandListener {

	public App app;

	public String[] labels;
	public Command backCommand;

	public MainMenu(App app, String[] labels)
	{
		super("M-SuDoKu", List.IMPLICIT);

		this.app = app;
		this.labels = labels;

		// Entry order must match the switch cases in commandAction, since the choice is made only
		// by selected index.
		this.append(this.labels[1], null);
		this.append(this.labels[2], null);
		this.append(this.labels[3], null);
		this.append(this.labels[4], null);
		this.append(this.labels[5], null);
		this.append(this.labels[6], null);
		this.append(this.labels[7], null);
		this.append(this.labels[8], null);

		this.backCommand = new Command(this.labels[10], Command.OK, 1);
		this.addCommand(this.backCommand);

		this.setCommandListener(this);
	}

	public final void commandAction(Command cmd, Displayable d) {
		if (cmd == this.backCommand) {
			this.app.showBoard();
		}
		else {
			// Index -1, with no selection, does nothing.
			switch (this.getSelectedIndex()) {
				case -1:
					break;
				case 0:
					this.app.showHelp();
					break;
				case 1:
					this.app.showLevel();
					break;
				case 2:
					this.app.showBackground();
					break;
				case 3:
					this.app.showAbout();
					break;
				case 4:
					this.app.showInput();
					break;
				case 5:
					this.app.restartRequested();
					break;
				case 6:
					this.app.showSolution();
					break;
				case 7:
					this.app.skip();
					break;
				case 8:
					this.app.exitRequested();
					break;
			}
		}
	}

}
