/*
 * An implicit list with two entries, each opening a sub-screen that the constructor builds.
 * Choosing an entry navigates there through history, and Back returns to the previous screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import jm2pc.client.JM2PCMIDlet;

public final class KeyboardMenu extends List implements CommandListener {
    private JM2PCMIDlet midlet;
    private TextBox keyTextBox;
    private Form shortcutForm;
    private Command backCommand;
    
    public KeyboardMenu(JM2PCMIDlet midlet) {
        super(midlet.messages.getMessage("keyboard"), List.IMPLICIT);

        this.midlet = midlet;
        // Both sub-screens are built once here and reused on every selection, not created per
        // visit.
        this.keyTextBox = new KeyTextBox(midlet);
        this.shortcutForm = new KeyShortcutForm(midlet);
        
        append(midlet.messages.getMessage("keyText"), null);
        append(midlet.messages.getMessage("shortcuts"), null);
        
        backCommand = new Command(midlet.messages.getMessage("back"), Command.BACK, 1);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable s) {
        // In an IMPLICIT list, choosing an item fires SELECT_COMMAND. The index follows the append
        // order, 0 for the key text box and 1 for the shortcut form; any other index does nothing.
        if (c == SELECT_COMMAND) {
            switch (getSelectedIndex()) {
                case 0:
                    midlet.history.navigate(keyTextBox);
                    break;
                case 1:
                    midlet.history.navigate(shortcutForm);
                    break;
            }
        }
        else if (c == backCommand) {
            midlet.history.goBack();
        }
    }
}
