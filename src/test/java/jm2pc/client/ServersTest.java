package jm2pc.client;

import static jm2pc.client.MidletDriver.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import unnamed.ServerForm;
import unnamed.ServerList;

public class ServersTest {

	/**
	 * Items 0 to 3 are description, host, port and password.
	 */
	static void fill(String description, String host, String port, String password) throws Exception {
		Form form = (Form) waitFor(ServerForm.class);
		((TextField) form.get(0)).setString(description);
		((TextField) form.get(1)).setString(host);
		((TextField) form.get(2)).setString(port);
		((TextField) form.get(3)).setString(password);
	}

	static String rows() {
		List list = (List) current();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.size(); i++)
			sb.append(i == 0 ? "" : ",").append(list.getString(i));
		return sb.toString();
	}

	/**
	 * Picks the shown screen's command as the host's own command menu does: with the menu shown,
	 * inside callSerially the screen is set current and its command runs at once. Returns once the
	 * changes queued by then have run.
	 */
	static void fromMenu(final String label) throws Exception {
		final Displayable screen = current();
		final Display display = Display.getDisplay(midlet);
		List menu = new List("Menu", List.IMPLICIT);
		// The menu is shown first so that setting the screen back is a real change, as with the
		// host's menu.
		display.setCurrent(menu);
		for (int i = 0; i < 200 && current() != menu; i++)
			Thread.sleep(50);
		final boolean[] done = new boolean[1];
		// The inner callSerially queues behind whatever the command queued, so done is set only
		// after those have run.
		display.callSerially(new Runnable() {
			public void run() {
				display.setCurrent(screen);
				try {
					press(screen, label);
				} catch (Exception e) {
					// Runnable.run cannot throw checked exceptions.
					throw new RuntimeException(e);
				}
				display.callSerially(new Runnable() {
					public void run() {
						done[0] = true;
					}
				});
			}
		});
		for (int i = 0; i < 200 && !done[0]; i++)
			Thread.sleep(50);
		// Fails if the queue did not drain within 10 s.
		assertTrue(done[0]);
	}

	@Test
	public void commandsFromTheHostsMenuGoBackToTheirScreenAndShowTheirAlerts() throws Exception {
		serverList();
		// With no server, delete alerts, and the alert returns to the list.
		fromMenu(text("delete"));
		assertEquals(text("noServerSelected"), alert());
		waitFor(ServerList.class);
		fromMenu(text("new"));
		fill("pc", "127.0.0.1", "4444", "secret");
		fromMenu(text("save"));
		waitFor(ServerList.class);
		assertEquals("pc", rows());
	}

	@Test
	public void serversAreCheckedSortedEditedDeletedAndKept() throws Exception {
		serverList();
		press(text("new"));
		// Host, then port, then password are checked in that order; a port of "-" and a password
		// of one space are refused too.
		fill("zeta", "", "", "");
		press(text("save"));
		assertEquals(text("noHost"), alert());
		fill("zeta", "pc", "", "");
		press(text("save"));
		assertEquals(text("noPort"), alert());
		fill("zeta", "pc", "-", "pw");
		press(text("save"));
		assertEquals(text("noPort"), alert());
		fill("zeta", "pc", "4000", " ");
		press(text("save"));
		assertEquals(text("noPassword"), alert());
		fill("zeta", "pc", "4000", "pw");
		press(text("save"));
		waitFor(ServerList.class);
		press(text("new"));
		// A blank description shows as the unknown label, and rows are sorted by label.
		fill(" ", "pc2", "4001", "pw");
		press(text("save"));
		waitFor(ServerList.class);
		assertEquals(text("unknown") + ",zeta", rows());

		// Row 1 is zeta, whose host is pc.
		highlight(1);
		press(text("edit"));
		Form form = (Form) waitFor(ServerForm.class);
		assertEquals("pc", ((TextField) form.get(1)).getString());
		((TextField) form.get(0)).setString("alpha");
		press(text("save"));
		waitFor(ServerList.class);
		assertEquals("alpha," + text("unknown"), rows());

		// A restart without clean must keep the edit.
		start(false);
		key(Canvas.KEY_NUM1);
		waitFor(ServerList.class);
		assertEquals("alpha," + text("unknown"), rows());
		highlight(0);
		// Each delete removes the highlighted row, so two empty the list.
		press(text("delete"));
		highlight(0);
		press(text("delete"));
		assertEquals("", rows());
		// With no rows, edit, delete and connect all alert.
		press(text("edit"));
		assertEquals(text("noServerSelected"), alert());
		press(text("delete"));
		assertEquals(text("noServerSelected"), alert());
		press(text("connect"));
		assertEquals(text("noServerSelected"), alert());
	}
}
