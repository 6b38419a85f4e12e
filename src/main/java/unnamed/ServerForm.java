package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import jm2pc.client.JM2PCMIDlet;

/**
 * Adds or edits one ServerEntry. Field values are copied into the entry only after validation
 * passes.
 */
public final class ServerForm extends Form implements CommandListener {

	private JM2PCMIDlet midlet;
	private ServerList manager;
	private ServerEntry server;

	private TextField descriptionField;
	private TextField hostField;
	private TextField portField;
	private TextField passwordField;
	private ChoiceGroup sslChoice;

	private Command connectCommand;
	private Command saveCommand;
	private Command cancelCommand;

	public ServerForm(JM2PCMIDlet midlet, ServerList serversManager,
			ServerEntry server) {
		super(midlet.messages.getMessage("server"));
		this.midlet = midlet;
		this.manager = serversManager;
		// create fields
		descriptionField = new TextField(midlet.messages.getMessage("description"),
				null, 80, TextField.ANY);
		hostField = new TextField(midlet.messages.getMessage("host"), null, 80,
				TextField.ANY);
		// Five digits are enough for any TCP port.
		portField = new TextField(midlet.messages.getMessage("port"), null, 5,
				TextField.NUMERIC);
		passwordField = new TextField(midlet.messages.getMessage("password"), null,
				30, TextField.ANY | TextField.PASSWORD);
		sslChoice = new ChoiceGroup("SSL", Choice.MULTIPLE);
		sslChoice.append("SSL", null);
		sslChoice.setSelectedIndex(0, false);
		setServer(server);
		append(descriptionField);
		append(hostField);
		append(portField);
		append(passwordField);
		append(sslChoice);
		// Register commands
		connectCommand = new Command(midlet.messages.getMessage("connect"),
				Command.OK, 1);
		saveCommand = new Command(midlet.messages.getMessage("save"), Command.SCREEN,
				2);
		cancelCommand = new Command(midlet.messages.getMessage("cancel"),
				Command.CANCEL, 3);
		addCommand(connectCommand);
		addCommand(saveCommand);
		addCommand(cancelCommand);
		setCommandListener(this);
	}

	/**
	 * Prepare the form to edit the server data to be changed
	 * 
	 * @param editServer
	 *            null to create new entry
	 */
	public final void setServer(ServerEntry editServer) {
		if (editServer != null) {
			server = editServer;
			descriptionField.setString(editServer.name);
			hostField.setString(editServer.host);
			portField.setString(String.valueOf(editServer.port));
			passwordField.setString(editServer.password);
			// The SSL checkbox is kept in the entry's ssl field.
			sslChoice.setSelectedIndex(0, editServer.ssl);

		} else {
			// ServerStore.save adds a new record when the entry's id is 0 and replaces the record
			// otherwise.
			server = new ServerEntry();
			clearFields();
		}
	}

	private void clearFields() {
		descriptionField.setString("");
		hostField.setString("");
		portField.setString("");
		passwordField.setString("");
		sslChoice.setSelectedIndex(0, false);
	}

	/**
	 * Host, port and password are required. A missing one shows a modal alert and returns false
	 * before server is touched. An empty description becomes the "unknown" message.
	 */
	private boolean validateFields() {
		String name = descriptionField.getString();
		String host = hostField.getString();
		String port = portField.getString();
		String password = passwordField.getString();
		if (host.trim().length() == 0) {
			midlet.history.showAlert(midlet.messages.getMessage("noHost"), AlertType.ERROR, true, this);
			return false;
		}
		if (port.trim().length() == 0 || port.equals("-")) {
			midlet.history.showAlert(midlet.messages.getMessage("noPort"), AlertType.ERROR, true, this);
			return false;
		}
		if (password.trim().length() == 0) {
			midlet.history.showAlert(midlet.messages.getMessage("noPassword"), AlertType.ERROR, true,
					this);
			return false;
		}
		if (name.trim().length() == 0)
			name = midlet.messages.getMessage("unknown");
		server.name = name;
		server.host = host;
		server.port = Integer.parseInt(port);
		server.password = password;
		server.ssl = sslChoice.isSelected(0);
		return true;
	}

	/**
	 * Saves the entry, refreshes the list, then goes back. Any exception leaves the form open and
	 * shows the exception text in an alert.
	 */
	private void saveServer() {
		if (validateFields())
			try {
				manager.store.save(server);
				manager.refresh();
				midlet.history.goBack();
			} catch (Exception ioe) {
				StringBuffer sb = new StringBuffer(midlet.messages
						.getMessage("errorSaveServer"));
				sb.append(" [");
				sb.append(ioe.toString());
				sb.append("]");
				midlet.history.showAlert(sb.toString(), AlertType.ERROR, true, this);
			}
	}

	/**
	 * Connection errors are only printed to the console. No alert is shown.
	 */
	private void connectServer() {
		if (validateFields())
			try {
				midlet.connect(server);
			} catch (Exception ioe) {
				System.out.println(ioe.toString());
			}
	}

	public final void commandAction(Command cmd, Displayable disp) {
		if (cmd == saveCommand)
			saveServer();
		else if (cmd == connectCommand)
			connectServer();
		else if (cmd == cancelCommand)
			midlet.history.goBack();
	}

}
