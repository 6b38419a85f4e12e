/*
 * Shows the saved servers as an implicit list and drives connecting, editing, creating and
 * deleting them. refresh reloads entries from ServerStore into the servers vector and rebuilds the
 * list in the same order, so a list index selects the matching vector element; connect, edit and
 * delete all rely on that. Each action needing a selection catches the out-of-range index raised
 * when nothing is selected and shows a warning. The configuration and language screens are built
 * anew on each use, while the server editor and registration box are created once and reused.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;

import jm2pc.client.JM2PCMIDlet;

public final class ServerList extends List implements CommandListener {

    private JM2PCMIDlet midlet;

    public ServerStore store;

    private ServerForm editor;
    private SerialKeyBox registerForm;

    private Image serverIcon;
    private Image sslServerIcon;

    private Vector servers;

    private Command connectCommand;
    private Command configCommand;
    private Command registerCommand;
    private Command languageCommand;
    private Command editCommand;
    private Command deleteCommand;
    private Command newCommand;
    private Command exitCommand;

    public ServerList(JM2PCMIDlet midlet) {
        super(midlet.messages.getMessage("servers"), List.IMPLICIT);

        // Assigned before refresh runs, since refresh's error path reads midlet.
        this.midlet = midlet;

        serverIcon = Image.createImage(IconFactory.serverIcon());
        sslServerIcon = Image.createImage(IconFactory.sslServerIcon());

        store = new ServerStore();
        servers = new Vector();

        // Runs before any command exists, so this first load only fills the list entries.
        this.refresh();

        connectCommand = new Command(midlet.messages.getMessage("connect"), Command.OK, 1);
        configCommand = new Command(midlet.messages.getMessage("config"), Command.SCREEN, 2);
        registerCommand = new Command(midlet.messages.getMessage("register"),
            Command.SCREEN, 2);
        newCommand = new Command(midlet.messages.getMessage("new"), Command.SCREEN, 3);
        editCommand = new Command(midlet.messages.getMessage("edit"), Command.SCREEN, 4);
        deleteCommand = new Command(midlet.messages.getMessage("delete"), Command.SCREEN, 5);
        languageCommand = new Command(midlet.messages.getMessage("language"), Command.SCREEN, 6);
        exitCommand = new Command(midlet.messages.getMessage("exit"), Command.EXIT, 7);

        this.addCommand(connectCommand);
        this.addCommand(configCommand);
        this.addCommand(registerCommand);
        this.addCommand(newCommand);
        this.addCommand(editCommand);
        this.addCommand(deleteCommand);
        this.addCommand(languageCommand);
        this.addCommand(exitCommand);

        this.setCommandListener(this);

        editor = new ServerForm(midlet, this, null);
        registerForm = new SerialKeyBox(midlet, this);
        // The ticker is set only here, at construction, when the midlet reports no registration.
        if (!midlet.registered) {
            this.setTicker(new Ticker("Unregistered Version!"));
        }
    }

    private void clearList() {
        for (int i = this.size() - 1; i >= 0; --i) {
            this.delete(i);
        }
    }

    public void refresh() {
        try {
            // loadAll runs before clearList, so when it throws, both the vector and the displayed
            // list keep their previous contents and stay aligned.
            servers = store.loadAll();
            clearList();
            for (int i = 0; i < servers.size(); ++i) {
                ServerEntry server = (ServerEntry) servers.elementAt(i);
                if (server.ssl) {
                    this.append(server.name, sslServerIcon);
                } else {
                    this.append(server.name, serverIcon);
                }
            }
        } catch (Exception ex) {
            midlet.history.showAlert(midlet.messages.getMessage("errorServerListRefresh"),
                AlertType.ERROR, true, null);
        }
    }

    private void connectSelected() {
        try {
            // When nothing is selected, getSelectedIndex returns -1 and elementAt throws
            // ArrayIndexOutOfBoundsException, which becomes a noServerSelected warning.
            midlet.connect((ServerEntry) servers.elementAt(this.getSelectedIndex()));
        } catch (ArrayIndexOutOfBoundsException arie) {
            midlet.history.showAlert(midlet.messages.getMessage("noServerSelected"),
                AlertType.WARNING, false, this);
        }
    }

    private void deleteSelected() {
        StringBuffer errMsg;
        ServerEntry entry;
        try {
            entry = (ServerEntry) servers.elementAt(this.getSelectedIndex());
            // After deleting from the store the list is rebuilt, keeping list indices matched with
            // the vector.
            store.delete(entry);
            this.refresh();
        } catch (ArrayIndexOutOfBoundsException aiex) {
            midlet.history.showAlert(midlet.messages.getMessage("noServerSelected"),
                AlertType.WARNING, false, this);
        } catch (Exception ex) {
            // Reached for failures of store.delete, since refresh handles its own; the message
            // gets the exception text in brackets.
            errMsg = new StringBuffer(midlet.messages.getMessage("errorServerDelete"));
            errMsg.append(" [");
            errMsg.append(ex.toString());
            errMsg.append("]");

            midlet.history.showAlert(errMsg.toString(), AlertType.WARNING, false, this);
        }
    }

    private void editSelected() {
        try {
            ServerEntry server =
                (ServerEntry) servers.elementAt(this.getSelectedIndex());
            // The shared editor receives the selected entry here, while newCommand passes null
            // instead.
            editor.setServer(server);
            midlet.history.navigate(editor);
        } catch (ArrayIndexOutOfBoundsException ex) {
            midlet.history.showAlert(midlet.messages.getMessage("noServerSelected"),
                AlertType.WARNING, false, this);
        }
    }

    public void commandAction(Command c, Displayable d) {
        if (c == connectCommand) {
            this.connectSelected();
        } else if (c == List.SELECT_COMMAND) {
            // Choosing an item in the implicit list connects just like the connect command.
            this.connectSelected();
        } else if (c == configCommand) {
            // A new ConfigForm per press means settings are reloaded from storage each time the
            // form opens.
            midlet.history.navigate(new ConfigForm(midlet));
        } else if (c == registerCommand) {
            midlet.history.navigate(registerForm);
        } else if (c == editCommand) {
            this.editSelected();
        } else if (c == newCommand) {
            editor.setServer(null);
            midlet.history.navigate(editor);
        } else if (c == deleteCommand) {
            this.deleteSelected();
        } else if (c == languageCommand) {
            midlet.history.navigate(new LanguageMenu(midlet));
        } else if (c == exitCommand) {
            midlet.destroyApp(true);
        }
    }

}
