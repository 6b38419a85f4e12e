/*
 * A text box of up to 100 characters where a script is typed. Run sends it through
 * midlet.sendCommand as command "PROC" with the payload "EXEC <script>". Blank input shows an
 * error alert with this box passed as its last argument, and Back returns through history.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import jm2pc.client.JM2PCMIDlet;

public final class RunBox extends TextBox implements CommandListener {
    private JM2PCMIDlet midlet;
    private Command runCommand;
    private Command backCommand;
    
    public RunBox(JM2PCMIDlet midlet) {
        super(midlet.messages.getMessage("run"), null, 100, TextField.ANY);
        
        this.midlet = midlet;
        this.runCommand = new Command(midlet.messages.getMessage("run"), Command.OK, 1);
        this.backCommand = new Command(midlet.messages.getMessage("back"), Command.BACK, 2);
        
        addCommand(runCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }
    
    private void runScript() {
        String script = getString();
        // Whitespace-only input counts as blank, so nothing is sent for it.
        if (script.trim().length() == 0) {
            midlet.history.showAlert(midlet.messages.getMessage("errorRun"), AlertType.ERROR, false, this);
        }
        else {
            // Newlines become dashes, so the payload carries no line breaks. For example, "a\nb"
            // is sent as "EXEC a-b".
            script = script.replace('\n', '-');
            StringBuffer msg = new StringBuffer();
            msg.append("EXEC");
            msg.append(' ');
            msg.append(script);
            midlet.sendCommand("PROC", msg.toString());
        }
    }

    public final void commandAction(Command c, Displayable s) {
        if (c == runCommand) {
            runScript();
        }
        else if (c == backCommand) {
            midlet.history.goBack();
        }
    }
}
