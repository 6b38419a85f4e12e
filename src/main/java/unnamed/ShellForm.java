package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import jm2pc.client.JM2PCMIDlet;

/**
 * Sends "PROC SHELL command". The midlet shows the command's output in the text viewer.
 */
public final class ShellForm extends Form implements CommandListener {
	private JM2PCMIDlet midlet;
	private TextField commandField;
	private Command sendCommand, backCommand;

	public ShellForm(JM2PCMIDlet midlet) {
		super(midlet.messages.getMessage("shell"));

		this.midlet = midlet;
		// Commands are limited to 200 characters.
		commandField = new TextField(midlet.messages.getMessage("command"), "", 200, TextField.ANY);
		append(commandField);

		sendCommand = new Command(midlet.messages.getMessage("send"), Command.OK, 1);
		backCommand = new Command(midlet.messages.getMessage("back"), Command.BACK, 2);
		addCommand(sendCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == sendCommand) {
			String command = commandField.getString();
			// A command of only spaces is refused; any other goes untrimmed, with newlines turned
			// to spaces because a newline would end the command line.
			if (command.trim().length() == 0)
				midlet.history.showAlert(midlet.messages.getMessage("errorRun"), AlertType.ERROR, false, this);
			else
				midlet.sendCommand("PROC", "SHELL " + command.replace('\n', ' '));
		} else if (c == backCommand) {
			midlet.history.goBack();
		}
	}
}
