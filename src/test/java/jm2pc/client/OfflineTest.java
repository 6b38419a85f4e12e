package jm2pc.client;

import static jm2pc.client.MidletDriver.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.ConfigForm;
import unnamed.RecordStorage2;
import unnamed.SerialKeyBox;
import unnamed.ServerList;

/** Settings, Register and Exit from the server list. */
public class OfflineTest {

	@Test
	public void settingsAreKeptAndMaxBytesIsChecked() throws Exception {
		serverList();
		press(text("config"));
		Form form = (Form) waitFor(ConfigForm.class);
		ChoiceGroup options = (ChoiceGroup) form.get(0);
		// Only the second option is set, so the check below shows each flag is kept on its own.
		options.setSelectedFlags(new boolean[] { false, true, false });
		((TextField) form.get(1)).setString("1234");
		((ChoiceGroup) form.get(2)).setSelectedIndex(3, true);
		press(text("save"));
		waitFor(ServerList.class);

		press(text("config"));
		form = (Form) waitFor(ConfigForm.class);
		boolean[] flags = new boolean[3];
		((ChoiceGroup) form.get(0)).getSelectedFlags(flags);
		assertFalse(flags[0]);
		assertTrue(flags[1]);
		assertFalse(flags[2]);
		assertEquals("1234", ((TextField) form.get(1)).getString());
		assertEquals(3, ((ChoiceGroup) form.get(2)).getSelectedIndex());

		TextField maxBytes = (TextField) form.get(1);
		// An all-zero entry makes the form suggest a size from free memory: (free - 220436) / 2 /
		// 10, at most 999999. Example: free 4220436 gives 200000. Half the value either way is
		// allowed, as free memory moves.
		maxBytes.setString("000");
		((ConfigForm) form).itemStateChanged(maxBytes);
		long expected = Math.min((Runtime.getRuntime().freeMemory() - 220436) / 2 / 10, 999999);
		assertEquals(expected, Long.parseLong(maxBytes.getString()), expected / 2);

		// An empty or non-numeric size is refused with the same alert.
		maxBytes.setString("");
		press(text("save"));
		assertEquals(text("noMaxBytesDownload"), alert());
		maxBytes.setString("-");
		press(text("save"));
		assertEquals(text("noMaxBytesDownload"), alert());
	}

	@Test
	public void aWrongSerialIsRefusedAndTheReferenceNamesThisDevice() throws Exception {
		serverList();
		press(text("register"));
		TextBox box = (TextBox) waitFor(SerialKeyBox.class);
		// Any wrong key is refused; this alert's text is not from the message files.
		box.setString("a1b2c3-4d5e6f-7g8h9i-0j");
		press(text("ok"));
		assertEquals("Invalid Key!", alert());
		assertFalse(midlet.registered);

		waitFor(SerialKeyBox.class);
		press(text("reference"));
		Form reference = (Form) waitFor(Form.class);
		String info = ((StringItem) reference.get(0)).getText();
		assertTrue(info, info.startsWith("1.0v -- "));
		// The reference ends with the number RecordStorage2 keeps, followed by W.
		assertTrue(info, info.endsWith(" -- " + new RecordStorage2().readInt2() + "W"));
		press(text("back"));
		waitFor(SerialKeyBox.class);
		press(text("help"));
		Form help = (Form) waitFor(Form.class);
		// The help text names the registration address somewhere after its start.
		assertTrue(((StringItem) help.get(0)).getText().indexOf("register@vendor.example") > 0);
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		serverList();
		press(text("exit"));
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
