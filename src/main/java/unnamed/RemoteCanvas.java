/*
 * Shows an image of a remote screen on the phone and turns keypad presses into newline-ended text
 * commands that go to the computer through midlet.send. The control panel's selected row decides
 * what a key does. On row 0 the number keys move a local pointer through background threads, and
 * 0, # and * turn its position into MOUSE commands. On row 1 the same keys pan and zoom the remote
 * view with TELA commands. On higher rows the key's name is reported. The view start lives on the
 * midlet as viewX and viewY, and the zoom factor lives in the shared ZoomState. keyPressed,
 * keyReleased and the move threads share keyHeld, keyPresses and the pointer fields.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jm2pc.client.JM2PCMIDlet;

/**
 * Acts as the listener for its own five commands. Both command handling and key handling end in a
 * call to midlet.send or a screen change through midlet.history.
 */
public final class RemoteCanvas extends Canvas implements CommandListener {

    /**
     * commandAction compares these by identity, so each one must be the same instance that was
     * added in the constructor.
     */
    private Command backCommand, 
            controlCommand, 
            doubleClickCommand,
            keyTextCommand,
            shortcutsCommand;

    public ControlMenu controlPanel;
    /**
     * The same ZoomState object as midlet.zoomState, so setZoom here is seen by every reader of
     * either reference. Its zoom value multiplies canvas offsets into remote coordinates: remote x
     * = viewX + cursorX * zoom.
     */
    private ZoomState zoom;

    private JM2PCMIDlet midlet;

    /**
     * Read once in the constructor. paint and the pointer clamp use these values, while the
     * panning and scaling code calls getWidth and getHeight again on each press.
     */
    private int canvasWidth, canvasHeight;

    /**
     * Pointer position in canvas pixels. The move threads keep it within 0..canvasWidth-1 and
     * 0..canvasHeight-1, and it starts at the top-left corner.
     */
    private int cursorX, cursorY;

    /**
     * Drawn centred on the canvas when it is not null. While it is null, paint shows only the
     * black background and the overlay.
     */
    public Image backdrop;

    /* Two modes to interface the cellphone screen and the
       computer screen (virtual screen). */
    public int inputMode;

    /**
     * Set on every key press and cleared on release. The pointer move loops run only while it is
     * true and no other key has been pressed since theirs.
     */
    public boolean keyHeld;

    /** Counts key presses. A move loop runs only until the next press, so one loop moves at a time. */
    private int keyPresses;

    /**
     * midlet.zoomState and midlet.messages must already be set, because the constructor reads
     * both. The command labels are looked up by key in midlet.messages, and the priorities 1 to 5
     * set their order in the menu.
     */
    public RemoteCanvas(JM2PCMIDlet midlet) {
        this.midlet = midlet;
        zoom = midlet.zoomState;

        canvasWidth  = getWidth();
        canvasHeight = getHeight();
        
        backdrop = null;

        cursorX       = 0;
        cursorY       = 0;
        keyHeld       = false;
        controlPanel  = new ControlMenu(midlet);
        backCommand   = new Command(midlet.messages.getMessage("back"), Command.BACK, 1);
        controlCommand = new Command(midlet.messages.getMessage("control"), Command.SCREEN, 2);
        doubleClickCommand = new Command(midlet.messages.getMessage("doubleClick"), Command.SCREEN, 3);
        shortcutsCommand= new Command(midlet.messages.getMessage("shortcuts"),  Command.SCREEN, 4);
        keyTextCommand = new Command(midlet.messages.getMessage("keyText"), Command.SCREEN, 5);
        addCommand(backCommand);
        addCommand(controlCommand);
        addCommand(doubleClickCommand);
        addCommand(shortcutsCommand);
        addCommand(keyTextCommand);
        setCommandListener(this);
    }

    /**
     * The view start is stored on the midlet first, and the message then reads midlet.viewX and
     * viewY, so it carries the values that setViewStart stored. The line has the form "TELA XY
     * <viewX> <viewY> <zoom>\n".
     */
    private void sendView(int startX, int startY) {
        midlet.setViewStart(startX, startY);
        StringBuffer view = new StringBuffer();
        view.append("TELA").append(' ')
            .append("XY").append(' ')
            .append(midlet.viewX).append(' ')
            .append(midlet.viewY).append(' ')
            .append(zoom.zoom).append('\n');
        midlet.send(view.toString());
    }

    public void paint(Graphics gr) {
        // The canvas is filled black on every repaint, so any area the backdrop leaves uncovered,
        // or the whole canvas when there is no backdrop, is cleared.
        gr.setColor(0, 0, 0);
        gr.fillRect(0, 0, canvasWidth, canvasHeight);

        if (backdrop != null)
            gr.drawImage(backdrop, canvasWidth/2, canvasHeight/2, Graphics.HCENTER | Graphics.VCENTER);

        // Row 0 draws the arrow pointer and row 1 draws a cross-hair. Other rows show only the
        // image.
        if (controlPanel.getSelection() == 0) {
                // Mouse pointer at the cursor position
                gr.setColor(0, 0, 0);
                // The black outline is drawn relative to the cursor, so the arrow's tip sits
                // exactly on (cursorX, cursorY), the point that clicks and moves convert to remote
                // coordinates. The arrow is 14 px tall, with a tail reaching 22 px down.
                gr.drawLine(cursorX, cursorY, cursorX, cursorY + 14);
                gr.drawLine(cursorX, cursorY, cursorX + 10, cursorY + 10);
                gr.drawLine(cursorX, cursorY + 14, cursorX + 10, cursorY + 10);
                
                gr.drawLine(cursorX + 4, cursorY + 12, cursorX + 9, cursorY + 22);
                
                gr.drawLine(cursorX + 6, cursorY + 12, cursorX + 10, cursorY + 21);

                // White lines drawn over the outline fill the tail and the arrow body, one column
                // per line, narrowing from x+1 to x+8.
                gr.setColor(255, 255, 255);
                gr.drawLine(cursorX + 5, cursorY + 12, cursorX + 9, cursorY + 21);

                gr.drawLine(cursorX + 1, cursorY + 2, cursorX + 1, cursorY + 13);
                gr.drawLine(cursorX + 2, cursorY + 3, cursorX + 2, cursorY + 12);
                gr.drawLine(cursorX + 3, cursorY + 4, cursorX + 3, cursorY + 12);
                gr.drawLine(cursorX + 4, cursorY + 5, cursorX + 4, cursorY + 12);
                gr.drawLine(cursorX + 5, cursorY + 6, cursorX + 5, cursorY + 11);
                gr.drawLine(cursorX + 6, cursorY + 7, cursorX + 6, cursorY + 11);
                gr.drawLine(cursorX + 7, cursorY + 8, cursorX + 7, cursorY + 10);
                gr.drawLine(cursorX + 8, cursorY + 9, cursorX + 8, cursorY + 10);
        } else if (controlPanel.getSelection() == 1) {
                // Cross-hair in the centre of the canvas
                gr.setColor(0, 0, 0);
                // Black lines one pixel to either side of the centre lines frame the white cross
                // drawn after them. Each arm spans 11 px across the canvas centre.
                gr.drawLine(canvasWidth/2 - 1, canvasHeight/2 - 5, canvasWidth/2 - 1, canvasHeight/2 + 5);
                gr.drawLine(canvasWidth/2 + 1, canvasHeight/2 - 5, canvasWidth/2 + 1, canvasHeight/2 + 5);
                gr.drawLine(canvasWidth/2 - 5, canvasHeight/2 - 1, canvasWidth/2 + 5, canvasHeight/2 - 1);
                gr.drawLine(canvasWidth/2 - 5, canvasHeight/2 + 1, canvasWidth/2 + 5, canvasHeight/2 + 1);

                gr.setColor(255, 255, 255);
                gr.drawLine(canvasWidth/2, canvasHeight/2 - 5, canvasWidth/2, canvasHeight/2 + 5);
                gr.drawLine(canvasWidth/2 - 5, canvasHeight/2, canvasWidth/2 + 5, canvasHeight/2);
        }
    }

    public void commandAction(Command c, Displayable d) {
        StringBuffer buff;

        if (c == backCommand)
            midlet.history.goBack();
        else if (c == controlCommand) {
            midlet.history.show(controlPanel, true);
            repaint();
        } else if (c == doubleClickCommand) {
            // Converts the pointer to remote coordinates whatever inputMode is. For example, viewX
            // 200, cursorX 30 and zoom 2 give x = 260, and the message becomes "MOUSE DCLICK 260
            // <y> 0\n".
            int xPos = midlet.viewX + (cursorX * zoom.zoom),
                yPos = midlet.viewY + (cursorY * zoom.zoom);

            buff = new StringBuffer();
            buff.append("MOUSE").append(' ')
                .append("DCLICK").append(' ')
                .append(xPos).append(' ')
                .append(yPos).append(' ')
                .append(0).append('\n');
            midlet.send(buff.toString());
        } else if (c == shortcutsCommand)
            midlet.history.show(new KeyShortcutForm(midlet), true);
        else if (c == keyTextCommand) {
            midlet.history.show(new KeyTextBox(midlet), true);
        }
    }

    /**
     * Reached only when keyPressed leaves its switch by break, which happens on rows above 1. Row
     * 2 reads TextTable entry 0, row 3 reads entry 1, and so on. getKeyName supplies the device's
     * own label for the key.
     */
    private void reportKeyName(int keyCode, int selection) {
        String group  = TextTable.getText(selection-2),
               keyText = getKeyName(keyCode);
        midlet.sendCommand(group, keyText);
    }

    /**
     * selection is the control panel's row. inputMode is the separate mapping mode, where 1 uses
     * view and zoom coordinates and 0 scales the canvas to the whole remote screen.
     */
    public void keyPressed(int keyCode) {
        // Both updates come before anything else. Any move thread started by an earlier press sees
        // the changed count and ends its loop, and a thread started below captures the new count.
        keyHeld = true;
        keyPresses++;

        // The row is read once per press, so changing rows while a move thread runs does not stop
        // that thread.
        int selection = controlPanel.getSelection();

        switch (keyCode) {
            case KEY_NUM1:
                if (selection == 0) {
                    // Each press starts a thread that steps the pointer by 3 px every 100 ms,
                    // about 30 px per second, until keyReleased clears keyHeld or another key is pressed.
                    new Thread() {   
                        // Field initializers run before the instance initializer that calls
                        // start(), so dx, dy and press are set before run begins. press equals
                        // keyPresses as it stands after this press's increment.
                        private int dx = -3, dy = -3, press = keyPresses;

                        {
                            // The thread starts from its own initializer, so the new expression
                            // alone launches it and the object is not kept anywhere.
                            setPriority(Thread.NORM_PRIORITY);
                            start();
                        }

                        public void run() {
                            // Each pass moves the pointer one step, requests a repaint and sleeps
                            // 100 ms. The loop ends at the first check after keyReleased or after
                            // another key press.
                            while (keyHeld && press == keyPresses) {
                                moveCursor(dx, dy);

                                repaint();

                                try {
                                    Thread.sleep(100);
                                }
                                catch (InterruptedException ie) {}
                            }
                        }
                    
                        // Clamps each axis after the step. With cursorX 1 and dx -3 the result is
                        // -2, clamped to 0. With canvasWidth 176 and cursorX 174, adding 3 gives
                        // 177, clamped to 175.
                        private void moveCursor(int dx, int dy) {
                            cursorX += dx;
                            cursorY += dy;

                            if (cursorX < 0)
                                cursorX = 0;
                            else if (cursorX > canvasWidth - 1)
                                cursorX = canvasWidth - 1;

                            if (cursorY < 0)
                                cursorY = 0;
                            else if (cursorY > canvasHeight - 1)
                                cursorY = canvasHeight - 1;
                        }
                    };
                } else if (selection == 1) {
                    // Pans the view by one whole canvas diagonally up-left, in remote pixels. With
                    // width 176, zoom 2 and viewX 400, the new start x is 400 - 352 = 48. No lower
                    // limit is applied here before setViewStart.
                    sendView(midlet.viewX - (getWidth()*zoom.zoom), 
                             midlet.viewY - (getHeight()*zoom.zoom)); 
                } else break;
                // The return keeps rows 0 and 1 from reaching reportKeyName. Every number case
                // below uses the same pattern.
                return;
            case KEY_NUM2:
                if (selection == 0) {
                    new Thread() {   
                        // This is the same move loop as key 1, but each step moves the pointer 3
                        // px straight up.
                        private int dx = 0, dy = -3, press = keyPresses;

                        {
                            setPriority(Thread.NORM_PRIORITY);
                            start();
                        }

                        public void run() {
                            while (keyHeld && press == keyPresses) {
                                moveCursor(dx, dy);

                                repaint();

                                try {
                                    Thread.sleep(100);
                                }
                                catch (InterruptedException ie) {}
                            }
                        }
                    
                        private void moveCursor(int dx, int dy) {
                            cursorX += dx;
                            cursorY += dy;

                            if (cursorX < 0)
                                cursorX = 0;
                            else if (cursorX > canvasWidth - 1)
                                cursorX = canvasWidth - 1;

                            if (cursorY < 0)
                                cursorY = 0;
                            else if (cursorY > canvasHeight - 1)
                                cursorY = canvasHeight - 1;
                        }
                    };
                } else if (selection == 1) {
                    // Moves the view up by the canvas height times zoom and leaves x unchanged.
                    sendView(midlet.viewX,
                             midlet.viewY - (getHeight()*zoom.zoom));
                } else break;
                return;
            case KEY_NUM3:
                if (selection == 0) {
                    new Thread() {   
                        // This loop moves the pointer 3 px up and 3 px right per step.
                        private int dx = 3, dy = -3, press = keyPresses;

                        {
                            setPriority(Thread.NORM_PRIORITY);
                            start();
                        }

                        public void run() {
                            while (keyHeld && press == keyPresses) {
                                moveCursor(dx, dy);

                                repaint();

                                try {
                                    Thread.sleep(100);
                                }
                                catch (InterruptedException ie) {}
                            }
                        }
                    
                        private void moveCursor(int dx, int dy) {
                            cursorX += dx;
                            cursorY += dy;

                            if (cursorX < 0)
                                cursorX = 0;
                            else if (cursorX > canvasWidth - 1)
                                cursorX = canvasWidth - 1;

                            if (cursorY < 0)
                                cursorY = 0;
                            else if (cursorY > canvasHeight - 1)
                                cursorY = canvasHeight - 1;
                        }
                    };
                } else if (selection == 1) {
                    // Moves the view up-right by one canvas width and height, each scaled by zoom.
                    sendView(midlet.viewX + (getWidth()*zoom.zoom),
                             midlet.viewY - (getHeight()*zoom.zoom));
                } else break;
                return;
            case KEY_NUM4:
                if (selection == 0) {
                    new Thread() {   
                        // This loop moves the pointer 3 px left per step.
                        private int dx = -3, dy = 0, press = keyPresses;

                        {
                            setPriority(Thread.NORM_PRIORITY);
                            start();
                        }

                        public void run() {
                            while (keyHeld && press == keyPresses) {
                                moveCursor(dx, dy);

                                repaint();

                                try {
                                    Thread.sleep(100);
                                }
                                catch (InterruptedException ie) {}
                            }
                        }
                    
                        private void moveCursor(int dx, int dy) {
                            cursorX += dx;
                            cursorY += dy;

                            if (cursorX < 0)
                                cursorX = 0;
                            else if (cursorX > canvasWidth - 1)
                                cursorX = canvasWidth - 1;

                            if (cursorY < 0)
                                cursorY = 0;
                            else if (cursorY > canvasHeight - 1)
                                cursorY = canvasHeight - 1;
                        }
                    };
                } else if (selection == 1) {
                    // Moves the view left by the canvas width times zoom.
                    sendView(midlet.viewX - (getWidth()*zoom.zoom), 
                             midlet.viewY);
                } else break;
                return;
            case KEY_NUM6:
                if (selection == 0) {
                    new Thread() {   
                        // This loop moves the pointer 3 px right per step.
                        private int dx = 3, dy = 0, press = keyPresses;

                        {
                            setPriority(Thread.NORM_PRIORITY);
                            start();
                        }

                        public void run() {
                            while (keyHeld && press == keyPresses) {
                                moveCursor(dx, dy);

                                repaint();

                                try {
                                    Thread.sleep(100);
                                }
                                catch (InterruptedException ie) {}
                            }
                        }
                    
                        private void moveCursor(int dx, int dy) {
                            cursorX += dx;
                            cursorY += dy;

                            if (cursorX < 0)
                                cursorX = 0;
                            else if (cursorX > canvasWidth - 1)
                                cursorX = canvasWidth - 1;

                            if (cursorY < 0)
                                cursorY = 0;
                            else if (cursorY > canvasHeight - 1)
                                cursorY = canvasHeight - 1;
                        }
                    };
                } else if (selection == 1) {
                    // Moves the view right by the canvas width times zoom.
                    sendView(midlet.viewX + (getWidth()*zoom.zoom),
                             midlet.viewY);
                } else break;
                return;
            case KEY_NUM7:
                if (selection == 0) {
                    new Thread() {   
                        // This loop moves the pointer 3 px left and 3 px down per step.
                        private int dx = -3, dy = 3, press = keyPresses;

                        {
                            setPriority(Thread.NORM_PRIORITY);
                            start();
                        }

                        public void run() {
                            while (keyHeld && press == keyPresses) {
                                moveCursor(dx, dy);

                                repaint();

                                try {
                                    Thread.sleep(100);
                                }
                                catch (InterruptedException ie) {}
                            }
                        }
                    
                        private void moveCursor(int dx, int dy) {
                            cursorX += dx;
                            cursorY += dy;

                            if (cursorX < 0)
                                cursorX = 0;
                            else if (cursorX > canvasWidth - 1)
                                cursorX = canvasWidth - 1;

                            if (cursorY < 0)
                                cursorY = 0;
                            else if (cursorY > canvasHeight - 1)
                                cursorY = canvasHeight - 1;
                        }
                    };
                } else if (selection == 1) {
                    // Moves the view down-left by one canvas width and height, each scaled by
                    // zoom.
                    sendView(midlet.viewX - (getWidth()*zoom.zoom), 
                             midlet.viewY + (getHeight()*zoom.zoom));
                } else break;
                return;
            case KEY_NUM8:
                if (selection == 0) {
                    new Thread() {   
                        // This loop moves the pointer 3 px straight down per step.
                        private int dx = 0, dy = 3, press = keyPresses;

                        {
                            setPriority(Thread.NORM_PRIORITY);
                            start();
                        }

                        public void run() {
                            while (keyHeld && press == keyPresses) {
                                moveCursor(dx, dy);

                                repaint();

                                try {
                                    Thread.sleep(100);
                                }
                                catch (InterruptedException ie) {}
                            }
                        }
                    
                        private void moveCursor(int dx, int dy) {
                            cursorX += dx;
                            cursorY += dy;

                            if (cursorX < 0)
                                cursorX = 0;
                            else if (cursorX > canvasWidth - 1)
                                cursorX = canvasWidth - 1;

                            if (cursorY < 0)
                                cursorY = 0;
                            else if (cursorY > canvasHeight - 1)
                                cursorY = canvasHeight - 1;
                        }
                    };
                } else if (selection == 1) {
                    // Moves the view down by the canvas height times zoom.
                    sendView(midlet.viewX, 
                             midlet.viewY + (getHeight()*zoom.zoom));
                } else break;
                return;
            case KEY_NUM9:
                if (selection == 0) {
                    new Thread() {   
                        // This loop moves the pointer 3 px right and 3 px down per step, the
                        // mirror of key 1.
                        private int dx = 3, dy = 3, press = keyPresses;

                        {
                            setPriority(Thread.NORM_PRIORITY);
                            start();
                        }

                        public void run() {
                            while (keyHeld && press == keyPresses) {
                                moveCursor(dx, dy);

                                repaint();

                                try {
                                    Thread.sleep(100);
                                }
                                catch (InterruptedException ie) {}
                            }
                        }
                    
                        private void moveCursor(int dx, int dy) {
                            cursorX += dx;
                            cursorY += dy;

                            if (cursorX < 0)
                                cursorX = 0;
                            else if (cursorX > canvasWidth - 1)
                                cursorX = canvasWidth - 1;

                            if (cursorY < 0)
                                cursorY = 0;
                            else if (cursorY > canvasHeight - 1)
                                cursorY = canvasHeight - 1;
                        }
                    };
                } else if (selection == 1) {
                    // Moves the view down-right by one canvas width and height, each scaled by
                    // zoom.
                    sendView(midlet.viewX + (getWidth()*zoom.zoom),
                             midlet.viewY + (getHeight()*zoom.zoom));
                } else break;
                return;
            // On rows above 1, key 0 leaves the block by the break after it and reaches
            // reportKeyName.
            case KEY_NUM0: {
                if (selection == 0) {
                    int xMove = 0, yMove = 0;
                    if (this.inputMode == 1) {
                        // Mode 1 converts the pointer the same way a click does. For example,
                        // viewX 100, cursorX 20 and zoom 3 give x = 160.
                        int xPos = midlet.viewX + (cursorX * midlet.zoomState.zoom),
                            yPos = midlet.viewY + (cursorY * midlet.zoomState.zoom);
                        xMove = xPos;
                        yMove = yPos;
                    } else if (this.inputMode == 0) {
                        // The pointer is scaled from the canvas to the whole remote screen.
                        xMove = midlet.screenWidth * cursorX / getWidth();
                        // Multiplying before dividing keeps the integer ratio from dropping to
                        // zero. With screenWidth 1024, cursorX 88 and width 176, x = 90112 / 176 =
                        // 512.
                        yMove = midlet.screenHeight * cursorY / getHeight();
                    }
                    
                    // The move message has no trailing button field: "MOUSE MOVE <x> <y>\n". If
                    // inputMode is neither 0 nor 1, it sends 0 0.
                    StringBuffer buff = new StringBuffer();
                    buff.append("MOUSE").append(' ');
                    buff.append("MOVE").append(' ');
                    buff.append(xMove).append(' ');
                    buff.append(yMove);
                    buff.append('\n');
                    midlet.send(buff.toString());
                    return;
                } else if (selection == 1) {
                    // Sends "TELA INT\n" with no coordinates.
                    StringBuffer buff = new StringBuffer();
                    buff.append("TELA").append(' ');
                    buff.append("INT");
                    buff.append('\n');
                    midlet.send(buff.toString());
                    return;
                }
                 } break;
            case KEY_POUND: 
                // Rows above 1 report the key name. On rows 0 and 1, # acts only when inputMode is
                // 1 and otherwise returns without sending anything.
                if (selection != 0 && selection != 1) break;
                if (this.inputMode == 1) {
                    if (selection == 0) {
                        int xPos = midlet.viewX + (cursorX * zoom.zoom),
                            yPos = midlet.viewY + (cursorY * zoom.zoom);
                        StringBuffer buff = new StringBuffer();
                        // Same CLICK format as the * key, but # ends the line with 1 where * ends
                        // it with 0.
                        buff.append("MOUSE").append(' ')
                            .append("CLICK").append(' ')
                            .append(xPos).append(' ')
                            .append(yPos).append(' ')
                            .append(1).append('\n');
                        midlet.send(buff.toString());
                    } else if (selection == 1) {                        
                        // Zoom is capped at 4, so at that value # changes nothing and sends
                        // nothing.
                        if (zoom.zoom >= 4) return;
                        // The start is computed with the old zoom before setZoom raises it, so it
                        // moves back by half a canvas at the old scale. With width 176, zoom 1 and
                        // viewX 300, the start x becomes 212 and the zoom becomes 2.
                        int startX = midlet.viewX - ((getWidth() / 2) * zoom.zoom),
                            startY = midlet.viewY - ((getHeight() / 2) * zoom.zoom);

                        zoom.setZoom(zoom.zoom + 1);

                        sendView(startX, startY);
                    }
                }
                return;
            case KEY_STAR: 
                if (selection != 0 && selection != 1) break;
                if (this.inputMode == 1) {
                    if (selection == 0) {
                        int xPos = midlet.viewX + (cursorX * zoom.zoom),
                            yPos = midlet.viewY + (cursorY * zoom.zoom);
                        StringBuffer buff = new StringBuffer();
                        buff.append("MOUSE").append(' ')
                            .append("CLICK").append(' ')
                            .append(xPos).append(' ')
                            .append(yPos).append(' ')
                            .append(0).append('\n');
                        midlet.send(buff.toString());
                    } else if (selection == 1) {
                        // Zoom does not go below 1, so at that value * does nothing.
                        if (zoom.zoom <= 1) return;

                        // setZoom runs before the start is computed, so the offset uses the new,
                        // smaller zoom. With width 176, viewX 212 and zoom 2 going to 1, the start
                        // x becomes 212 + 88 = 300, which undoes the # example.
                        zoom.setZoom(zoom.zoom - 1);

                        int startX = midlet.viewX + ((getWidth()  / 2) * zoom.zoom),
                            startY = midlet.viewY + ((getHeight() / 2) * zoom.zoom);

                        sendView(startX, startY);
                    }
                } else if (this.inputMode == 0) {
                    // In mapping mode 0, the view starts at the pointer scaled to the remote
                    // screen, as in KEY_NUM0.
                    sendView(midlet.screenWidth * cursorX / getWidth(),
                             midlet.screenHeight * cursorY / getHeight());
                }
                return;
            // Key 5 acts on every row and never reaches reportKeyName. In mode 1 it resends the
            // current view as "TELA XY <viewX> <viewY> <zoom>"; in any other mode it sends "TELA
            // INT".
            case KEY_NUM5:
                // Screen update
                StringBuffer buff = new StringBuffer();
                buff.append("TELA").append(' ');
                if (this.inputMode == 1) {
                    buff.append("XY").append(' ');
                    buff.append(midlet.viewX).append(' ').append(midlet.viewY).append(' ');
                    buff.append(midlet.zoomState.zoom);
                } else {
                    buff.append("INT");
                }
                buff.append('\n');
                midlet.send(buff.toString());
                return;
            // Keys not listed here, such as game or soft keys, send nothing, so reportKeyName runs
            // only for 0–4, 6–9, # and * on rows above 1.
            default:
                return;
        }

        // Reached only through a break above; every other path has already returned.
        reportKeyName(keyCode, selection);
    }

    /**
     * Clearing the flag ends a running move loop at its next check, at most one 100 ms sleep
     * later. keyPresses is left unchanged.
     */
    public void keyReleased(int keyCode) {
        keyHeld = false;
    }
}
