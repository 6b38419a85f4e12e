/*
 * Offers a list with two entries: full screen sends "TELA INT" at once, and the second opens a
 * form for a view origin and zoom. The list and the form share this listener and the same back
 * command, so back from either one calls history.goBack. Sending stores zoom and origin in the
 * midlet before it builds the "TELA XY" message. Refresh copies the midlet's stored origin back
 * into the fields.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import jm2pc.client.JM2PCMIDlet;

public final class XyMenu extends List implements CommandListener {
	private JM2PCMIDlet midlet;
	private Form xyForm;
	private TextField xField, yField;
	private Gauge zoomGauge;

	private Command backCommand, refreshCommand, sendCommand;

	public XyMenu(JM2PCMIDlet midlet) {
		super(midlet.messages.getMessage("screen"), List.IMPLICIT);

		this.midlet = midlet;

		backCommand = new Command(midlet.messages.getMessage("back"), Command.BACK, 2);
		sendCommand = new Command(midlet.messages.getMessage("send"), Command.OK, 1);
		refreshCommand = new Command(midlet.messages.getMessage("refreshXY"), Command.SCREEN, 3);

		append(midlet.messages.getMessage("fullscreen"), null);
		append(midlet.messages.getMessage("xyScreen"), null);

		addCommand(backCommand);
		setCommandListener(this);

		// XY Form
		xyForm = new Form(midlet.messages.getMessage("xyScreen"));
		xField = new TextField("X:", null, 4, TextField.NUMERIC);
		yField = new TextField("Y:", null, 4, TextField.NUMERIC);
		// The gauge runs from 0 to 3 and starts at 2. Its value is turned the other way round
		// before it is used as a zoom.
		zoomGauge = new Gauge(midlet.messages.getMessage("zoom"), true, 3, 2);
		xyForm.append(xField);
		xyForm.append(yField);
		xyForm.append(zoomGauge);
		xyForm.addCommand(backCommand);
		xyForm.addCommand(sendCommand);
		xyForm.addCommand(refreshCommand);
		xyForm.setCommandListener(this);
	}

	private void sendTelaInt() {
		midlet.sendCommand("TELA", "INT");
	}

	public void commandAction(Command c, Displayable d) {
		// Only the list raises SELECT_COMMAND. The form raises only the back, send and refresh
		// commands added to it.
		if (c == SELECT_COMMAND) {
			switch (getSelectedIndex()) {
			case 0:
				sendTelaInt();
				break;
			case 1:
				midlet.history.navigate(xyForm);
				break;
			}
		} else if (c == backCommand) {
			midlet.history.goBack();
		} else if (c == sendCommand) {
			String xStr = xField.getString();
			String yStr = yField.getString();
			// A NUMERIC field may hold a lone minus sign, which Integer.parseInt would reject, so
			// that value and an empty field both become 0.
			if (xStr.length() == 0 || xStr.equals("-"))
				xStr = "0";
			if (yStr.length() == 0 || yStr.equals("-"))
				yStr = "0";
			// This reverses the gauge into a zoom factor: value 3 gives 1, 2 gives 2, 1 gives 3
			// and 0 gives 4.
			int zoom = Math.abs(zoomGauge.getValue() - zoomGauge.getMaxValue()) + 1;

			midlet.setZoom(zoom);
			midlet.setViewStart(Integer.parseInt(xStr), Integer.parseInt(yStr));

			// send message
			StringBuffer methodBuffer = new StringBuffer();
			// The position is read back from the midlet after setViewStart, so the message
			// carries whatever values it stored, not the raw field text.
			methodBuffer.append("XY").append(' ').append(midlet.viewX).append(' ').append(midlet.viewY).append(' ').append(zoom);
			midlet.sendCommand("TELA", methodBuffer.toString());
		} else if (c == refreshCommand) {
			// This shows the origin the midlet holds now, which can differ from what was last
			// typed.
			xField.setString(String.valueOf(midlet.viewX));
			yField.setString(String.valueOf(midlet.viewY));
		}
	}
}
