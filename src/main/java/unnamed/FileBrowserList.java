package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import jm2pc.client.JM2PCMIDlet;

/**
 * Index 0 of this list is always the ".." entry. List index i maps to entries index i-1.
 */
public final class FileBrowserList extends List implements CommandListener {

	private JM2PCMIDlet midlet;

	private Vector entries;

	private DataInputStream input;

	private String path;

	private Command openCommand;

	private Command goToCommand;

	private LoadingCanvas loadingCanvas;

	private TextBox pathBox;

	private Command backCommand;

	public FileBrowserList(JM2PCMIDlet midlet) {
		super(midlet.messages.getMessage("fileSystem"), List.IMPLICIT);
		this.midlet = midlet;
		this.loadingCanvas = midlet.loadingCanvas;
		append("..", null);
		path = "/";
		pathBox = new TextBox(midlet.messages.getMessage("goTo"), path, 100, TextField.ANY);
		entries = new Vector();
		openCommand = new Command(midlet.messages.getMessage("open"), Command.OK, 1);
		goToCommand = new Command(midlet.messages.getMessage("goTo"), Command.SCREEN, 2);
		backCommand = new Command(midlet.messages.getMessage("back"), Command.BACK, 4);
		addCommand(openCommand);
		addCommand(goToCommand);
		addCommand(backCommand);
		setCommandListener(this);
		pathBox.addCommand(openCommand);
		pathBox.addCommand(backCommand);
		pathBox.setCommandListener(this);
	}

	/**
	 * Deletes from the end down to index 1 so ".." stays in place.
	 */
	private void clear() {
		for (int i = (size() - 1); i >= 1; i--)
			delete(i);
		while (entries.size() > 0)
			entries.removeElementAt(0);
	}

	/**
	 * Reads one listing from midlet.input in a fixed order: the path as UTF, then a count and that
	 * many directory names, then a count and that many file names. The sender must write in this
	 * same order.
	 */
	public final void load() throws IOException {
		clear();
		input = new DataInputStream(midlet.input);
		path = input.readUTF();
		loadingCanvas.setStatus(midlet.messages.getMessage("directory"));
		readEntries(0);
		loadingCanvas.setStatus(midlet.messages.getMessage("file"));
		readEntries(1);
		loadingCanvas.setStatus(midlet.messages.getMessage("mounting"));
		populate();
		setTitle(path);
	}

	private void readEntries(int type) throws IOException {
		int total = input.readInt();
		for (int i = 0; i < total; i++) {
			String name = input.readUTF();
			NamedInt ni = new NamedInt(name, type);
			entries.addElement(ni);

		}
	}

	private void populate() {
		for (int i = 0; i < entries.size(); i++) {
			NamedInt ni = (NamedInt) entries.elementAt(i);
			Image icon = null;
			// Value 0 marks a directory, since readEntries(0) reads directories. Files get no
			// icon.
			if (ni.value == 0)// directory
				icon = Image.createImage(IconFactory.folderIcon());
			append(ni.label, icon);
		}
	}

	/**
	 * Cuts path just after its last '/' or '\\', so "/home/user" becomes "/home/". A path with no
	 * separator, or one already ending in a separator, stays unchanged.
	 */
	private void goUp() {
		char[] data = path.toCharArray();
		int target = -1;
		for (int i = (data.length - 1); i >= 0; i--)
			if (data[i] == '/' || data[i] == '\\') {
				target = i;
				break;
			}
		if (target >= 0)
			path = path.substring(0, target + 1);
	}

	public final void commandAction(Command cmd, Displayable d) {
		if (cmd == List.SELECT_COMMAND || cmd == openCommand) {
			// Without registration, opening works only while path is at most two characters long.
			if (!midlet.registered && path.length() > 2) {
				midlet.history.showAlert("The unregistered version don't support this function. Contact Alex Morgan at " +
						"register@vendor.example", AlertType.ERROR , false, this);
				return;
			}
					
			StringBuffer sb = new StringBuffer();
			// Requests are "LS <path>" to list a directory and "O <path>" to open a file. An empty
			// or blank target becomes "/".
			if (d == pathBox) {
				String target = pathBox.getString();
				if (target.trim().length() == 0)
					target = "/";
				sb.append("LS");
				sb.append(' ');
				sb.append(target);
				// Leaves the path box before the request is sent.
				midlet.history.goBack();
			} else {
				int opt = getSelectedIndex();
				if (opt > 0) {
					opt--;
					NamedInt ni = (NamedInt) entries.elementAt(opt);
					if (ni.value != 0)
						sb.append("O");
					else
						sb.append("LS");
					sb.append(' ');
					sb.append(path);
					sb.append('/');
					sb.append(ni.label);
				} else {
					goUp();
					sb.append("LS");
					sb.append(' ');
					sb.append(path);
				}
			}

			midlet.sendCommand("FILE", sb.toString());
		} else if (cmd == goToCommand) {
			pathBox.setString(path);
			midlet.history.navigate(pathBox);
		} else if (cmd == backCommand) {
			midlet.history.goBack();
		}
	}
}
