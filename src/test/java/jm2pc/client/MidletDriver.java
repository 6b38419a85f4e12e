package jm2pc.client;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

import unnamed.ServerList;

/**
 * Runs the MIDlet in MicroEmulator's headless host, in this JVM, and works its screens as a user
 * would: commands by label, list rows, keys.
 */
public final class MidletDriver {

	private static boolean hostStarted;

	public static JM2PCMIDlet midlet;

	/** Starts the MIDlet anew; clean deletes every record store first. */
	public static JM2PCMIDlet start(boolean clean) throws Exception {
		MIDlet old = MIDletBridge.getCurrentMIDlet();
		// The headless host starts once per JVM; later starts destroy the current MIDlet and have
		// the host make a new one.
		if (!hostStarted) {
			hostStarted = true;
			Headless.main(new String[] { "--usesystemclassloader", "--propertiesjad",
					"src/main/jad/JM2PC.jad", "jm2pc.client.JM2PCMIDlet" });
		} else {
			// Destroyed first so its connection is closed before the new instance runs.
			if (old instanceof JM2PCMIDlet)
				((JM2PCMIDlet) old).destroyApp(true);
			if (clean)
				MIDletBridge.getRecordStoreManager().deleteStores();
			((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		}
		for (int i = 0; i < 100; i++) {
			MIDlet m = MIDletBridge.getCurrentMIDlet();
			// Ready only once a new instance has a current screen, that is after its startApp; up
			// to 5 s.
			if (m instanceof JM2PCMIDlet && m != old && Display.getDisplay(m).getCurrent() != null) {
				midlet = (JM2PCMIDlet) m;
				return midlet;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("the MIDlet did not start");
	}

	/** A new MIDlet, every record store deleted, past the splash to the server list. */
	public static void serverList() throws Exception {
		start(true);
		// KEY_NUM1 leaves the splash.
		key(Canvas.KEY_NUM1);
		waitFor(ServerList.class);
	}

	public static Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	/** Waits up to 10 s for a screen of the given class and returns it. */
	public static Displayable waitFor(Class type) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			Displayable d = current();
			if (type.isInstance(d))
				return d;
			Thread.sleep(50);
		}
		throw new AssertionError("expected " + type.getName() + ", shown: " + current());
	}

	/** The text of the alert shown now; the alert is then dismissed. */
	public static String alert() throws Exception {
		Alert a = (Alert) waitFor(Alert.class);
		String text = a.getString();
		// Dismissed through the alert's own listener, then up to 2 s for the host to move on.
		listener(a).commandAction(Alert.DISMISS_COMMAND, a);
		for (int i = 0; i < 100 && current() == a; i++)
			Thread.sleep(20);
		return text;
	}

	public static void press(String label) throws Exception {
		press(current(), label);
	}

	public static void press(Displayable d, String label) throws Exception {
		// getCommands and getCommandListener are reached by reflection with access turned on.
		Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		Vector commands = (Vector) m.invoke(d);
		for (int i = 0; i < commands.size(); i++) {
			Command c = (Command) commands.elementAt(i);
			// The first command with the label wins.
			if (c.getLabel().equals(label)) {
				listener(d).commandAction(c, d);
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + d);
	}

	/** Moves the list's focus to the row, as the arrow keys do. */
	public static void highlight(int row) {
		((List) current()).setSelectedIndex(row, true);
	}

	/** Picks the row, as the fire key does. */
	public static void select(int row) throws Exception {
		highlight(row);
		// An IMPLICIT list reports the fire key as SELECT_COMMAND.
		listener(current()).commandAction(List.SELECT_COMMAND, current());
	}

	public static void key(int code) throws Exception {
		Displayable d = current();
		// getMethod finds only public methods, so the screen's class must declare keyPressed
		// public.
		d.getClass().getMethod("keyPressed", int.class).invoke(d, code);
	}

	private static CommandListener listener(Displayable d) throws Exception {
		Method m = Displayable.class.getDeclaredMethod("getCommandListener");
		m.setAccessible(true);
		return (CommandListener) m.invoke(d);
	}

	public static String text(String key) {
		// Labels come from the running MIDlet's messages, in its current language.
		return midlet.messages.getMessage(key);
	}
}
