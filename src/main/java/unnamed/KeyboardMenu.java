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
        super(midlet.messages.get("keyboard"), List.IMPLICIT);

        this.midlet = midlet;
        this.keyTextBox = new KeyTextBox(midlet);
        this.shortcutForm = new KeyShortcutForm(midlet);
        
        append(midlet.messages.get("keyText"), null);
        append(midlet.messages.get("shortcuts"), null);
        
        backCommand = new Command(midlet.messages.get("back"), Command.BACK, 1);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable s) {
        if (c == SELECT_COMMAND) {
            switch (getSelectedIndex()) {
                case 0:
                    midlet.navigator.show(keyTextBox);
                    break;
                case 1:
                    midlet.navigator.show(shortcutForm);
                    break;
            }
        }
        else if (c == backCommand) {
            midlet.navigator.back();
        }
    }
}
