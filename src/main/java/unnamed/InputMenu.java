/*
 * A three-entry list of input modes that marks the active one with a "[x]" prefix and passes the
 * picked index to App.changeInputMode; the back command returns to the board. The constructor
 * marks entry 0, so setInputMode must run before showing it.
 */
package unnamed;

import VelneTro.App;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class InputMenu
extends List
implements CommandListener {

	public App app;

	public String[] labels;
	public String[] inputModes;
	public Command backCommand;
	public byte inputMode = 0;

	public InputMenu(App app, String[] inputModes, String[] labels)
	{
		super("M-SuDoKu", List.IMPLICIT);

		this.app = app;

		this.inputModes = inputModes;
		this.labels = labels;

		this.append((this.inputMode == 0 ? "[x]" : "") + this.inputModes[0], null);
		this.append((this.inputMode == 1 ? "[x]" : "") + this.inputModes[1], null);
		this.append((this.inputMode == 2 ? "[x]" : "") + this.inputModes[2], null);

		this.backCommand = new Command(this.labels[10], Command.OK, 1);
		this.addCommand(this.backCommand);

		this.setCommandListener(this);
	}

	/**
	 * Rewrites all three entries in place so only the given mode carries the mark; a value outside
	 * 0 to 2 leaves none marked.
	 */
	public final void setInputMode(byte inputMode) {
		this.inputMode = inputMode;
		this.set(0, (this.inputMode == 0 ? "[x]" : "") + inputModes[0], null);
		this.set(1, (this.inputMode == 1 ? "[x]" : "") + inputModes[1], null);
		this.set(2, (this.inputMode == 2 ? "[x]" : "") + inputModes[2], null);
	}

	public final void commandAction(Command cmd, Displayable d) {
		if (cmd == this.backCommand) {
			this.app.showBoard();
		}
		else {
			// The list's implicit select lands here; index -1 means nothing is selected and is
			// ignored.
			switch (this.getSelectedIndex()) {
				case -1:
					break;
				case 0:
					this.app.changeInputMode((byte) 0);
					break;
				case 1:
					this.app.changeInputMode((byte) 1);
					break;
				case 2:
					this.app.changeInputMode((byte) 2);
					break;
			}

		}
	}

}
