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
	/**
	 * The screen this history last showed. The host may apply setCurrent later and report its own
	 * command menu as current meanwhile, so this is pushed rather than display.getCurrent().
	 */
	private Displayable shown;
	
	public DisplayHistory(Display d, Displayable root) {
		this.display = d;
		this.root = root;
		this.shown = root;
	}
	
	public final void show(Displayable d, boolean remember) {
		if (remember)
			push(shown);
		display.setCurrent(shown = d);
	}
	
	/**
	 * Canvas screens, such as the loading canvas, are never pushed, so going back skips over them.
	 */
	public final void navigate(Displayable d) {
		if (!(shown instanceof Canvas))
			push(shown);
		display.setCurrent(shown = d);
	}
	
	/**
	 * Keeps only the bottom entry on the stack and shows root.
	 */
	public final void goHome() {
		while (elementCount > 1) {
			pop();
		}
		display.setCurrent(shown = root);
	}
	
	public final void goBack() {
		display.setCurrent(shown = isEmpty() ? root : (Displayable) pop());
	}
	
	/**
	 * An alert with a following screen is queued with callSerially, so that it comes after the
	 * screen changes already queued instead of being covered by them.
	 */
	public final void showAlert(String message, AlertType type, boolean modal, final Displayable next) {
		final Alert alert = new Alert("Status", message, null, type);
		// Non-modal alerts close after 2000 ms.
		alert.setTimeout(modal ? Alert.FOREVER : 2000);
		if (next == null)
			display.setCurrent(alert);
		else {
			shown = next;
			display.callSerially(new Runnable() {
				public void run() {
					display.setCurrent(alert, next);
				}
			});
		}
	}
}
