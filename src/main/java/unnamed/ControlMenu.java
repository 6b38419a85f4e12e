/*
 * An exclusive-choice list with two fixed entries, mouse and zoom, followed by every text held in
 * TextTable. getSelection reports the chosen index, and refresh rebuilds the entries after the
 * first two. The OK command only returns to the previous screen through the midlet's history.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import jm2pc.client.JM2PCMIDlet;

public final class ControlMenu extends List implements CommandListener {
    private JM2PCMIDlet midlet;
    private Command okCommand;
    
    public ControlMenu(JM2PCMIDlet midlet) {
        super(midlet.messages.getMessage("control"), List.EXCLUSIVE);
        
        this.midlet = midlet;
        this.okCommand = new Command(midlet.messages.getMessage("ok"), Command.OK, 1);
        
        append(midlet.messages.getMessage("mouse"), null);
        append(midlet.messages.getMessage("zoom"), null);
        setSelectedIndex(0, true);
        
        addCommand(okCommand);
        setCommandListener(this);
    }
    
    public final int getSelection() {
        return getSelectedIndex();
    }
    
    private void removeExtraItems() {
        // Walks from the last index down to 2, so each delete never shifts an index still to be
        // visited, and the two fixed entries stay.
        for (int i=size()-1; i>=2; i--) {
            delete(i);
        }
    }
    
    private void appendTexts() {
        // Reads keys 0 to count()-1, so it relies on the texts being stored under consecutive
        // indices starting at 0.
        for (int i=0; i<TextTable.count(); i++) {
            append(TextTable.getText(i), null);
        }
    }
    
    public final void refresh() {
        // Removing before appending keeps repeated refreshes from piling up duplicate copies of
        // the texts.
        removeExtraItems();
        appendTexts();
    }

    public final void commandAction(Command c, Displayable s) {
        if (c == okCommand) {
            midlet.history.goBack();
        }
    }
}
