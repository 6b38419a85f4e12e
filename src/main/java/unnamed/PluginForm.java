/*
 * Lets the user pick a plugin name and send it with a parameter as a command. The choice group
 * starts empty and is filled from TextTable only when refresh is called. On send, the selected
 * index is looked up in TextTable again to get the command name, so TextTable must keep the same
 * order between refresh and send.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import jm2pc.client.JM2PCMIDlet;

public final class PluginForm extends Form implements CommandListener {

    private JM2PCMIDlet midlet;

    private TextField paramField;
    private ChoiceGroup pluginChoice;

    private Command sendCommand;
    private Command backCommand;

    public PluginForm(JM2PCMIDlet midlet) {
        super(midlet.messages.getMessage("plugin"));

        this.midlet = midlet;

        paramField = new TextField(midlet.messages.getMessage("param"), "", 100, TextField.ANY);

        pluginChoice = new ChoiceGroup(midlet.messages.getMessage("plugin"), ChoiceGroup.EXCLUSIVE);

        sendCommand = new Command(midlet.messages.getMessage("send"), Command.OK, 1);
        backCommand = new Command(midlet.messages.getMessage("back"), Command.BACK, 1);

        this.append(paramField);
        this.append(pluginChoice);

        this.addCommand(sendCommand);
        this.addCommand(backCommand);
        this.setCommandListener(this);
    }

    private void clearPlugins() {
        // Deletes from the last index down so each removal never shifts the positions still to be
        // visited.
        for (int i = pluginChoice.size() - 1; i >= 0; --i) {
            pluginChoice.delete(i);
        }
    }

    private void loadPlugins() {
        for (int i = 0; i < TextTable.count(); ++i) {
            pluginChoice.append(TextTable.getText(i), null);
        }
    }

    /**
     * Clears before loading so repeated calls rebuild the choices instead of appending duplicates.
     */
    public void refresh() {
        clearPlugins();
        loadPlugins();
    }

    public void commandAction(Command c, Displayable d) {
        int index;
        if (c == sendCommand) {
            // With no plugin selected the send press is ignored, without an alert.
            if ((index = pluginChoice.getSelectedIndex()) != -1) {
                String param;
                // A blank or whitespace-only parameter triggers an error alert; otherwise the
                // untrimmed text is sent with newlines replaced by dashes.
                if ((param = paramField.getString()).trim().length() > 0) {
                    midlet.sendCommand(TextTable.getText(index), param.replace('\n', '-'));
                } else {
                    midlet.history.showAlert(midlet.messages.getMessage("errorNoParam"), AlertType.ERROR,
                        true, this);
                }
            }
        } else if (c == backCommand) {
            midlet.history.goBack();
        }
    }

}
