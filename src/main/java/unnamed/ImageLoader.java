/*
 * Reads one image reply from the midlet's input stream on a background thread. The reply is a
 * boolean flag, then a 4-byte length, then that many bytes. The bytes are decoded and passed to
 * showFullImage for type 2 or to showImage otherwise, while loadingCanvas shows status and
 * progress. Every failure ends in an alert that returns to mainScreen. The bytes counted go into
 * midlet.bytesReceived.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Image;

import jm2pc.client.JM2PCMIDlet;

public final class ImageLoader {
    private JM2PCMIDlet midlet;
    private LoadingCanvas loadingCanvas;
    
    public ImageLoader(JM2PCMIDlet midlet) {
        this.midlet = midlet;
        this.loadingCanvas = midlet.loadingCanvas;
    }
    
    /**
     * Returns as soon as the thread starts. When showLoading is false the current screen stays,
     * but the loading canvas status is still updated.
     */
    public final void loadImage(int type, boolean showLoading) {
        if (showLoading) midlet.history.navigate(loadingCanvas);
        loadingCanvas.setStatus(midlet.messages.getMessage("getStream"));
        
        try {
            // Collects garbage and pauses before the thread allocates the image buffer, leaving as
            // much free memory as possible for it.
            System.gc();
            Thread.sleep(200);
        }
        catch (InterruptedException e) {
        }
        
        Thread t = new Thread() {
            public final void run() {
                int size = 0;
                InputStream inp = midlet.input;
                try {
                    DataInputStream dataInp = new DataInputStream(inp);
                    // A false flag means the server sent no image; nothing more is read, and size
                    // stays 0.
                    if (dataInp.readBoolean()) {
                        loadingCanvas.setStatus(midlet.messages.getMessage("size"));
                        size = dataInp.readInt();
                        // Counts the 4 bytes of the length int; the image bytes are added in the
                        // finally block.
                        midlet.bytesReceived += 4;
                        loadingCanvas.setStatus(String.valueOf(size));
                        byte[] image = new byte[size];
                        for (int i=0; i<size; i++) {
                            image[i] = dataInp.readByte();
                            // Example: with size 2000, byte 1000 shows 50; the last byte shows 99,
                            // since i never reaches size.
                            loadingCanvas.setPercent(i*100/size);
                        }
                        
                        loadingCanvas.setStatus(midlet.messages.getMessage("render"));
                        Image img = Image.createImage(image, 0, size);
                        if (type == 2) {
                            midlet.showFullImage(img);
                        }
                        else {
                            midlet.showImage(img, type);
                        }
                    }
                    else {
                        midlet.history.showAlert(midlet.messages.getMessage("errorServerImage"), AlertType.WARNING, true, midlet.mainScreen);
                    }
                }
                catch (IOException e) {
                    midlet.history.goBack();
                    midlet.history.showAlert(midlet.messages.getMessage("errorIOImage"), AlertType.ERROR, true, midlet.mainScreen);
                }
                catch (OutOfMemoryError e) {
                    // Likely raised by the byte[size] allocation or by createImage. The stream is
                    // read until read() returns -1 or throws, which discards the image bytes not
                    // yet consumed.
                    loadingCanvas.setStatus(midlet.messages.getMessage("clear"));
                    
                    // discard the rest of the stream
                    int i = 0;
                    try {
                        while (i != -1) {
                            i = inp.read();
                        }
                    }
                    catch (Exception e2) {
                    }
                    
                    StringBuffer msg = new StringBuffer(midlet.messages.getMessage("outOfMemory"));
                    msg.append(" - ");
                    // Still 0 if the error came before the length was read.
                    msg.append(size);
                    midlet.history.goBack();
                    midlet.history.showAlert(msg.toString(), AlertType.ERROR, true, midlet.mainScreen);
                }
                catch (Exception e) {
                    StringBuffer msg = new StringBuffer(midlet.messages.getMessage("errorImage"));
                    msg.append(": ");
                    msg.append(e.toString());
                    midlet.history.showAlert(msg.toString(), AlertType.ERROR, true, midlet.mainScreen);
                }
                finally {
                    try {
                        System.gc();
                        Thread.sleep(200);
                    }
                    catch (InterruptedException e) {
                    }
                    // Runs on every outcome. A length of 5000 followed by an OutOfMemoryError
                    // still adds 5000, while a false flag adds 0.
                    midlet.bytesReceived += size;
                }
            }
        };
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();
    }
}
