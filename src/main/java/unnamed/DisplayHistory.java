package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Back stack of screens. When the stack is empty, going back shows root.
 */
public final class DisplayHistory extends Stack {
	
	private Display display;
	private Displayable root;
	
	public DisplayHistory(Display d, Displayable root) {
		this.display = d;
		this.root = root;
	}
	
	public final void show(Displayable d, boolean remember) {
		if (remember)
			push(display.getCurrent());
		display.setCurrent(d);
	}
	
	/**
	 * Canvas screens, such as the loading canvas, are never pushed, so going back skips over them.
	 */
	public final void navigate(Displayable d) {
		if (!(display.getCurrent() instanceof Canvas))
			push(display.getCurrent());
		display.setCurrent(d);
	}
	
	/**
	 * Keeps only the bottom entry on the stack and shows root.
	 */
	public final void goHome() {
		while (elementCount > 1) {
			pop();
		}
		display.setCurrent(root);
	}
	
	public final void goBack() {
		display.setCurrent(isEmpty() ? root : (Displayable) pop());
	}
	
	public final void showAlert(String message, AlertType type, boolean modal, Displayable next) {
		Alert alert = new Alert("Status", message, null, type);
		// Non-modal alerts close after 2000 ms.
		alert.setTimeout(modal ? Alert.FOREVER : 2000);
		if (next == null)
			display.setCurrent(alert);
		else
			display.setCurrent(alert, next);
	}
}
