/*
 * Presents the connected session's main menu as an implicit list of ten icon entries and routes
 * each selection to a screen through midlet.history. Most target screens are built once in the
 * constructor and reused, so their contents persist between visits, while the about screen is
 * created anew each time. The same listener also serves the message text box, whose back and send
 * commands are attached only there, and the disconnect command on the list itself.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import jm2pc.client.JM2PCMIDlet;

public final class MainMenu extends List implements CommandListener {

    private JM2PCMIDlet midlet;

    /**
     * Public so other code can reach these shared screen instances; this class creates them in the
     * constructor and never replaces them.
     */
    public PluginForm pluginForm;
    public Form shellForm;
    public FileBrowserList fileBrowser;

    private Form mouseForm;
    private TextBox runBox;
    private TextBox messageBox;
    private List keyboardForm;
    private List screenForm;

    private Command sendCommand;
    private Command backCommand;
    private Command disconnectCommand;

    public MainMenu(final JM2PCMIDlet midlet) {
        super(midlet.messages.getMessage("menu"), List.IMPLICIT);

        this.midlet = midlet;

        screenForm = new XyMenu(midlet);
        fileBrowser = new FileBrowserList(midlet);

        // The append order fixes indices 0 to 9 that the switch in commandAction relies on;
        // inserting or reordering entries requires updating both.
        this.append(midlet.messages.getMessage("about"), Image.createImage(IconFactory.personIcon()));
        this.append(midlet.messages.getMessage("run"), Image.createImage(IconFactory.checkIcon()));
        this.append(midlet.messages.getMessage("shell"), Image.createImage(IconFactory.boxIcon()));
        this.append(midlet.messages.getMessage("fileSystem"), Image.createImage(IconFactory.folderIcon()));
        this.append(midlet.messages.getMessage("message"), Image.createImage(IconFactory.messageIcon()));
        this.append(midlet.messages.getMessage("mouse"), Image.createImage(IconFactory.mouseIcon()));
        this.append(midlet.messages.getMessage("keyboard"), Image.createImage(IconFactory.keyboardIcon()));
        this.append(midlet.messages.getMessage("screen"), Image.createImage(IconFactory.barsIcon()));
        this.append(midlet.messages.getMessage("plugin"), Image.createImage(IconFactory.pluginIcon()));
        this.append(midlet.messages.getMessage("transferred"), Image.createImage(IconFactory.statusIcon()));

        disconnectCommand = new Command(midlet.messages.getMessage("disconnect"), Command.EXIT, 1);
        this.addCommand(disconnectCommand);
        this.setCommandListener(this);

        mouseForm = new MouseForm(midlet);
        pluginForm = new PluginForm(midlet);

        // These two commands are added only to messageBox, which is why the send branch can check
        // for that box and back simply returns.
        backCommand = new Command(midlet.messages.getMessage("back"), Command.BACK, 1);
        sendCommand = new Command(midlet.messages.getMessage("send"), Command.OK, 1);
        shellForm = new ShellForm(midlet);

        // Starts empty and accepts up to 800 characters; typed text stays between visits because
        // the same instance is reused.
        messageBox = new TextBox(midlet.messages.getMessage("message"), null, 800, TextField.ANY);
        runBox = new RunBox(midlet);

        messageBox.addCommand(backCommand);
        messageBox.addCommand(sendCommand);
        messageBox.setCommandListener(this);

        keyboardForm = new KeyboardMenu(midlet);
    }

    public void commandAction(Command c, Displayable d) {
        // SELECT_COMMAND arrives when an entry of the implicit list is chosen; an index outside 0
        // to 9, such as -1 with no selection, matches no case and does nothing.
        if (c == List.SELECT_COMMAND) {
            switch (this.getSelectedIndex()) {
                case 0:
                    // The splash screen is created fresh on each selection and is given this menu.
                    midlet.history.navigate(new SplashCanvas(midlet, this));
                    break;
                case 1:
                    midlet.history.navigate(runBox);
                    break;
                case 2:
                    midlet.history.navigate(shellForm);
                    break;
                case 3:
                    midlet.history.navigate(fileBrowser);
                    break;
                case 4:
                    midlet.history.navigate(messageBox);
                    break;
                case 5:
                    midlet.history.navigate(mouseForm);
                    break;
                case 6:
                    midlet.history.navigate(keyboardForm);
                    break;
                case 7:
                    midlet.history.navigate(screenForm);
                    break;
                case 8:
                    midlet.history.navigate(pluginForm);
                    break;
                case 9:
                    midlet.showTransferred();
                    break;
            }
        } else if (c == disconnectCommand) {
            midlet.disconnect();
        } else if (c == backCommand) {
            midlet.history.goBack();
        } else if (c == sendCommand) {
            // Newlines are replaced with a vertical bar, so a two-line message hi and there is
            // sent as hi|there under MSG.
            if (d == messageBox) {
                midlet.sendCommand("MSG",
                    messageBox.getString().replace('\n', '|'));
            }
        }
    }

}
