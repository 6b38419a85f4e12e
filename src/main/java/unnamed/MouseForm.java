/*
 * Collects a mouse button, an action and an X/Y position, then sends them as one space-separated
 * argument string under the "MOUSE" command through the midlet. The string is action code, X, Y
 * and button code in that order. With the defaults (click, left button, empty fields) the text is
 * "CLICK 0 0 0". With no action the button code is empty, so the text becomes "MOVE 0 0 " with a
 * trailing space.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import jm2pc.client.JM2PCMIDlet;

public final class MouseForm extends Form implements CommandListener {
	private JM2PCMIDlet midlet;
	private ChoiceGroup buttonChoice;
	private ChoiceGroup actionChoice;
	private TextField xField, yField;
	private Command backCommand, sendCommand;

	public MouseForm(JM2PCMIDlet midlet) {
		super(midlet.messages.getMessage("mouse"));

		this.midlet = midlet;

		buttonChoice = new ChoiceGroup(midlet.messages.getMessage("button"), Choice.EXCLUSIVE);
		// The indices returned by append set the defaults, left button and click, so the selection
		// does not depend on how the list starts.
		int leftIndex = buttonChoice.append(midlet.messages.getMessage("left"), null);
		buttonChoice.append(midlet.messages.getMessage("right"), null);
		buttonChoice.setSelectedIndex(leftIndex, true);
		actionChoice = new ChoiceGroup(midlet.messages.getMessage("action"), Choice.EXCLUSIVE);
		actionChoice.append(midlet.messages.getMessage("noAction"), null);
		int clickIndex = actionChoice.append(midlet.messages.getMessage("click"), null);
		actionChoice.append(midlet.messages.getMessage("doubleClick"), null);
		actionChoice.setSelectedIndex(clickIndex, true);
		// NUMERIC fields of at most 4 characters. An empty field is sent as 0.
		xField = new TextField("X:", null, 4, TextField.NUMERIC);
		yField = new TextField("Y:", null, 4, TextField.NUMERIC);

		sendCommand = new Command(midlet.messages.getMessage("send"), Command.OK, 1);
		backCommand = new Command(midlet.messages.getMessage("back"), Command.BACK, 1);
		this.append(buttonChoice);
		this.append(actionChoice);
		this.append(xField);
		this.append(yField);
		this.addCommand(sendCommand);
		this.addCommand(backCommand);

		this.setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == backCommand) {
			midlet.history.goBack();
		} else if (c == sendCommand) {
			sendMouseMessage();
		}
	}

	private void sendMouseMessage() {
		StringBuffer methodBuffer = new StringBuffer();
		methodBuffer.append(getActionCode()).append(' ').append(getPosition()).append(' ').append(getButtonCode());

		midlet.sendCommand("MOUSE", methodBuffer.toString());
	}

	private String getActionCode() {
		// The case numbers follow the append order in the constructor: noAction, click, then
		// doubleClick. Any other index falls back to MOVE.
		switch (actionChoice.getSelectedIndex()) {
		case 0:
			return "MOVE";
		case 1:
			return "CLICK";
		case 2:
			return "DCLICK";
		}
		return "MOVE";
	}

	private String getPosition() {
		StringBuffer result = new StringBuffer("");
		String xStr = xField.getString();
		String yStr = yField.getString();
		// An empty field becomes "0". Any other text is passed on as it stands.
		if (xStr.length() == 0)
			xStr = "0";
		if (yStr.length() == 0)
			yStr = "0";
		result.append(xStr).append(" ").append(yStr);
		return result.toString();
	}

	private String getButtonCode() {
		// A move has no button, so the button part stays empty. Otherwise left is "0" and right is
		// "1".
		if (getActionCode().equals("MOVE"))
			return "";
		switch (buttonChoice.getSelectedIndex()) {
		case 0:
			return "0";
		case 1:
			return "1";
		}
		return "";
	}
}
