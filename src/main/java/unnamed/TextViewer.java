/*
 * A text box that shows text read from the midlet's input stream: a 4-byte length followed by that
 * many bytes. The text is decoded with the platform's default encoding. Back clears the text and
 * returns through history.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import jm2pc.client.JM2PCMIDlet;

public final class TextViewer extends TextBox implements CommandListener {
    private JM2PCMIDlet midlet;
    private Command backCommand;

    public TextViewer(JM2PCMIDlet midlet) {
        super(midlet.messages.getMessage("text"), "", 500, TextField.ANY);
        
        this.midlet = midlet;
        backCommand = new Command(midlet.messages.getMessage("back"), Command.BACK, 1);
        addCommand(backCommand);
        setCommandListener(this);
    }
    
    public final void loadText() throws IOException {
        DataInputStream dataInp = new DataInputStream(midlet.input);
        int n = dataInp.readInt();
        // A negative length is rejected before any buffer is sized from it.
        if (n < 0) throw new IOException("Invalid text length: " + n);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The chunk is at most 1024 bytes. For n = 2500, the loop reads 1024, 1024 and then 452.
        // For n = 0, the loop is skipped and the text becomes empty.
        byte[] chunk = new byte[Math.min(n, 1024)];
        int remaining = n;
        while (remaining > 0) {
            int len = Math.min(remaining, chunk.length);
            // readFully either fills len bytes or throws, so a cut-off stream ends with an
            // IOException and a partial text is never shown.
            dataInp.readFully(chunk, 0, len);
            out.write(chunk, 0, len);
            remaining -= len;
        }
        String text = new String(out.toByteArray());
        // The box starts at 500 characters and refuses a longer text, so it grows to fit.
        if (text.length() > getMaxSize())
            setMaxSize(text.length());
        setString(text);
    }

    public final void commandAction(Command c, Displayable s) {
        if (c == backCommand) {
            // Clearing on Back means a later visit does not show the old text before loadText
            // fills the box again.
            setString("");
            midlet.history.goBack();
        }
    }
}
