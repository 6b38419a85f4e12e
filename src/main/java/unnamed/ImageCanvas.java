/*
 * A full-screen canvas that draws one image centred on a black background. setImage swaps the
 * image and asks for a repaint. Back drops the image and returns through history, and key 5
 * resends the midlet's last request.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jm2pc.client.JM2PCMIDlet;

public final class ImageCanvas extends Canvas implements CommandListener {
    private JM2PCMIDlet midlet;
    private Image image;
    private Command backCommand;
    
    public ImageCanvas(JM2PCMIDlet midlet) {
        this.midlet = midlet;
        image = null;
        
        backCommand = new Command(midlet.messages.getMessage("back"), Command.BACK, 1);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public final void paint(Graphics g) {
        // The whole canvas is cleared first, so an image smaller than the screen, or no image at
        // all, leaves no earlier pixels behind.
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (image != null) {
            g.drawImage(image, getWidth()/2, getHeight()/2, Graphics.HCENTER|Graphics.VCENTER);
        }
    }

    public final void setImage(Image image) {
        this.image = image;
        repaint();
    }

    public final void commandAction(Command c, Displayable s) {
        if (c == backCommand) {
            // Releases this canvas's reference before leaving, so the image does not stay held
            // here while the canvas is hidden.
            image = null;
            midlet.history.goBack();
        }
    }
    
    public final void keyPressed(int key) {
        // key 5 repeats the last request
        if (key == KEY_NUM5) {
            String request = midlet.lastRequest;
            // lastRequest is null until something has been sent, and then the key does nothing.
            if (request != null) midlet.send(request);
        }
    }
}
