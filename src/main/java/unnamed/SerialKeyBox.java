package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.rms.RecordStoreException;

import jm2pc.client.JM2PCMIDlet;

/**
 * Serial key entry screen with reference and help forms. key is a per-device id kept in keyStore,
 * and serials are checked against it.
 */
public final class SerialKeyBox extends TextBox implements CommandListener {
	private JM2PCMIDlet midlet;
	private List serverList;
	private Form referenceForm;
	private Form helpForm;
	private Ticker ticker;
	private Command okCommand;
	private Command backCommand;
	private Command referenceCommand;
	private Command helpCommand;
	private RecordStorage2 keyStore;
	private int key;

	public SerialKeyBox(JM2PCMIDlet midlet, List serverList) {
		super("Serial Key", "", 100, TextField.ANY);

		this.midlet = midlet;
		this.serverList = serverList;

		okCommand = new Command(midlet.messages.getMessage("ok"), Command.SCREEN, 1);
		referenceCommand = new Command(midlet.messages.getMessage("reference"), Command.SCREEN, 2);
		helpCommand = new Command(midlet.messages.getMessage("help"), Command.SCREEN, 3);
		backCommand = new Command(midlet.messages.getMessage("back"), Command.BACK, 4);

		addCommand(okCommand);
		addCommand(referenceCommand);
		addCommand(backCommand);
		addCommand(helpCommand);
		setCommandListener(this);

		keyStore = new RecordStorage2();
		setString(midlet.serialKey);

		ticker = midlet.registered ? new Ticker("Registered Version!") : new Ticker(
				"Unregistered Version!");
		setTicker(ticker);

		// -1 means no id is stored yet, so a random one is created and written. If the write
		// fails, the new id is still used for this session.
		this.key = keyStore.readInt2();
		
		if (this.key == -1) {
			this.key = RegistrationUtil.randomId();
			try {
				keyStore.writeInt2(this.key);
			} catch (Exception e) {
				midlet.history.showAlert(e.toString(), AlertType.ERROR, true , null);
			}
		}

		String version = midlet.getAppProperty("MIDlet-Version");
		referenceForm = new Form(midlet.messages.getMessage("reference"));
		// The reference text is built from MIDlet-Version and the same id that checkCode uses.
		referenceForm.append(RegistrationUtil.systemInfo(version, key));
		referenceForm.addCommand(backCommand);
		referenceForm.setCommandListener(this);

		StringBuffer sb = new StringBuffer();
		sb.append("Send the reference information to register@vendor.example and buy the key. \n\n");
		sb.append("Envie um e-mail com as informa\u00e7\u00f5es de refer\u00eancia para register@vendor.example ");
		sb.append("e solicite uma serial key para ter acesso a todas as funcionalidades do programa.");

		helpForm = new Form(midlet.messages.getMessage("help"));
		helpForm.append(sb.toString());
		helpForm.addCommand(referenceCommand);
		helpForm.addCommand(backCommand);
		helpForm.setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == okCommand) {
			String serial = getString();
			// The registered state is set before the store write, so a failed write still leaves
			// the midlet registered for this session.
			if (RegistrationUtil.checkCode(serial, key)) {
				try {
					midlet.registered = true;
					midlet.serialKey = serial;
					keyStore.writeString(serial);
					ticker.setString("Registered Version!");
					setTicker(ticker);
					// Clears the server list ticker.
					serverList.setTicker(null);
					midlet.history.showAlert("Registered!",
							AlertType.INFO, true, serverList);
				} catch (RecordStoreException ex) {
					midlet.history.showAlert(ex.toString(), AlertType.ERROR, true, this);
				}
			} else {
				midlet.history.showAlert("Invalid Key!",
						AlertType.ERROR, true, this);
			}
		} else if (c == referenceCommand) {
			midlet.history.navigate(referenceForm);
		} else if (c == helpCommand) {
			midlet.history.navigate(helpForm);
		} else if (c == backCommand){
			midlet.history.goBack();
		}
	}

}
