/*
 * Lets the user type up to 100 characters and sends them as a KEY command with a TXT argument; the
 * other two commands open a new shortcut form or return to the previous screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import jm2pc.client.JM2PCMIDlet;

public final class KeyTextBox extends TextBox implements CommandListener {

    private JM2PCMIDlet midlet;

    private Command sendCommand;
    private Command shortcutsCommand;
    private Command backCommand;

    public KeyTextBox(JM2PCMIDlet midlet) {
        super(midlet.messages.getMessage("keyText"), "", 100, TextField.ANY);

        this.midlet = midlet;

        sendCommand = new Command(midlet.messages.getMessage("send"), Command.OK, 1);
        shortcutsCommand = new Command(midlet.messages.getMessage("shortcuts"),
            Command.OK, 2);
        backCommand = new Command(midlet.messages.getMessage("back"), Command.BACK, 3);

        this.addCommand(sendCommand);
        this.addCommand(shortcutsCommand);
        this.addCommand(backCommand);

        this.setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        StringBuffer command;
        if (c == sendCommand) {
            // Newlines become dashes before sending, so ab, newline, cd is sent as TXT ab-cd under
            // the KEY command name.
            String value = this.getString().replace('\n', '-');

            command = new StringBuffer();
            command.append("TXT");
            command.append(' ');
            command.append(value);

            midlet.sendCommand("KEY", command.toString());
        } else if (c == shortcutsCommand) {
            // A fresh shortcut form is built on every press rather than reused.
            midlet.history.navigate(new KeyShortcutForm(midlet));
        } else if (c == backCommand) {
            midlet.history.goBack();
        }
    }

}
