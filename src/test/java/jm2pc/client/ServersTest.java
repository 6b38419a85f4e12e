package jm2pc.client;

import static jm2pc.client.MidletDriver.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import unnamed.ServerForm;
import unnamed.ServerList;

public class ServersTest {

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

	@Test
	public void serversAreCheckedSortedEditedDeletedAndKept() throws Exception {
		serverList();
		press(text("new"));
		fill("zeta", "", "", "");
		press(text("save"));
		assertEquals(text("noHost"), alert());
		fill("zeta", "pc", "", "");
		press(text("save"));
		assertEquals(text("noPort"), alert());
		fill("zeta", "pc", "4000", " ");
		press(text("save"));
		assertEquals(text("noPassword"), alert());
		fill("zeta", "pc", "4000", "pw");
		press(text("save"));
		waitFor(ServerList.class);
		press(text("new"));
		fill(" ", "pc2", "4001", "pw");
		press(text("save"));
		waitFor(ServerList.class);
		assertEquals(text("unknown") + ",zeta", rows());

		highlight(1);
		press(text("edit"));
		Form form = (Form) waitFor(ServerForm.class);
		assertEquals("pc", ((TextField) form.get(1)).getString());
		((TextField) form.get(0)).setString("alpha");
		press(text("save"));
		waitFor(ServerList.class);
		assertEquals("alpha," + text("unknown"), rows());

		start(false);
		key(Canvas.KEY_NUM1);
		waitFor(ServerList.class);
		assertEquals("alpha," + text("unknown"), rows());
		highlight(0);
		press(text("delete"));
		highlight(0);
		press(text("delete"));
		assertEquals("", rows());
		press(text("edit"));
		assertEquals(text("noServerSelected"), alert());
		press(text("delete"));
		assertEquals(text("noServerSelected"), alert());
		press(text("connect"));
		assertEquals(text("noServerSelected"), alert());
	}
}
