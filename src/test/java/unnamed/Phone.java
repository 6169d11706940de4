package unnamed;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts VelneTro.App in MicroEmulator's Headless host, as the phone does, and plays it through
 * its screens: keys on the board canvas, commands by their labels, entries of the lists.
 */
final class Phone {

    final MIDlet midlet;
    final Display display;
    final DisplayAccess access;

    /** Starts the MIDlet with the host's options; Headless keeps the record store in memory by default. */
    Phone(String... hostArgs) throws Exception {
        System.setProperty("java.awt.headless", "true");
        String[] args = new String[hostArgs.length + 1];
        System.arraycopy(hostArgs, 0, args, 0, hostArgs.length);
        args[hostArgs.length] = "VelneTro.App";
        Headless.main(args);
        midlet = MIDletBridge.getCurrentMIDlet();
        display = Display.getDisplay(midlet);
        access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        for (int i = 0; i < 500 && display.getCurrent() == null; i++) {
            Thread.sleep(10);
        }
    }

    /** "--appclassloader system" shares the MIDlet's classes with the test. */
    Phone() throws Exception {
        this("--rms", "memory", "--appclassloader", "system");
    }

    /** The screen shown once the events queued so far have run. */
    Displayable current() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        display.callSerially(done::countDown);
        done.await(5, TimeUnit.SECONDS);
        return display.getCurrent();
    }

    BoardCanvas canvas() throws InterruptedException {
        return (BoardCanvas) current();
    }

    GameController game() throws InterruptedException {
        return canvas().controller;
    }

    void keys(int... keyCodes) throws InterruptedException {
        BoardCanvas canvas = canvas();
        for (int keyCode : keyCodes) {
            canvas.keyReleased(keyCode);
        }
    }

    /** Key code of a joypad game action such as Canvas.UP. */
    int joypad(int gameAction) throws InterruptedException {
        return canvas().getKeyCode(gameAction);
    }

    /** Labels of the commands on the current screen. */
    String commands() throws InterruptedException {
        current();
        Vector commands = access.getCurrentUI().getCommandsUI();
        String labels = "";
        for (int i = 0; i < commands.size(); i++) {
            labels += "[" + ((CommandUI) commands.elementAt(i)).getCommand().getLabel() + "]";
        }
        return labels;
    }

    /** Fires the current screen's command that has this label, as its soft key does. */
    void command(String label) throws InterruptedException {
        Displayable screen = current();
        Vector commands = access.getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command command = ((CommandUI) commands.elementAt(i)).getCommand();
            if (command.getLabel().equals(label)) {
                access.commandAction(command, screen);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + screen);
    }

    /** Chooses entry index of the list on screen. */
    void select(int index) throws InterruptedException {
        List list = (List) current();
        list.setSelectedIndex(index, true);
        access.commandAction(List.SELECT_COMMAND, list);
    }

    /** Menu, then the main menu's entry index (0 Help, 1 Level, ... 7 Skip, 8 Save and exit). */
    void menu(int index) throws InterruptedException {
        command("Menu");
        select(index);
    }

    /** The entries of the list on screen, one a line. */
    String entries() throws InterruptedException {
        List list = (List) current();
        String text = "";
        for (int i = 0; i < list.size(); i++) {
            text += list.getString(i) + "\n";
        }
        return text;
    }
}
