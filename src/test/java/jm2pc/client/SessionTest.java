package jm2pc.client;

import static jm2pc.client.MidletDriver.*;
import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ConfigForm;
import unnamed.ControlMenu;
import unnamed.FileBrowserList;
import unnamed.ImageCanvas;
import unnamed.KeyShortcutForm;
import unnamed.KeyTextBox;
import unnamed.KeyboardMenu;
import unnamed.MainMenu;
import unnamed.MouseForm;
import unnamed.PluginForm;
import unnamed.RemoteCanvas;
import unnamed.RunBox;
import unnamed.ServerList;
import unnamed.ShellForm;
import unnamed.SplashCanvas;
import unnamed.TextViewer;
import unnamed.XyMenu;

/** The main menu's screens, each reached from a MIDlet connected to the stand-in. */
public class SessionTest {

	/**
	 * One stub for the class; each test's pc.connect starts a fresh MIDlet with cleared stores.
	 */
	static PcStub pc;

	@BeforeClass
	public static void startStub() throws Exception {
		pc = new PcStub(new String[0]);
	}

	@AfterClass
	public static void stopStub() {
		pc.stop();
	}

	static void field(int index, String value) {
		((TextField) ((Form) current()).get(index)).setString(value);
	}

	static int rowOf(String label) {
		List list = (List) current();
		for (int i = 0; i < list.size(); i++)
			if (list.getString(i).equals(label))
				return i;
		throw new AssertionError("no row " + label);
	}

	static FileBrowserList listing(String title) throws Exception {
		for (int i = 0; i < 200 && !(current() instanceof FileBrowserList && title.equals(current().getTitle())); i++)
			Thread.sleep(50);
		assertEquals(title, current().getTitle());
		return (FileBrowserList) current();
	}

	static String viewerText() throws Exception {
		return ((TextBox) waitFor(TextViewer.class)).getString();
	}

	/** The remote canvas once a new picture of the given input mode is on it. */
	static RemoteCanvas picture(int inputMode) throws Exception {
		RemoteCanvas canvas = (RemoteCanvas) waitFor(RemoteCanvas.class);
		for (int i = 0; i < 200 && (canvas.backdrop == null || canvas.inputMode != inputMode); i++)
			Thread.sleep(50);
		assertNotNull(canvas.backdrop);
		assertEquals(inputMode, canvas.inputMode);
		return canvas;
	}

	/** Waits until a picture's size and bytes are counted past the given count; returns the count. */
	static int received(int past) throws Exception {
		// More than four bytes past, so counting the size alone does not end the wait.
		for (int i = 0; i < 200 && midlet.bytesReceived <= past + 4; i++)
			Thread.sleep(50);
		return midlet.bytesReceived;
	}

	@Test
	public void aboutShowsTheSplashUntilAKey() throws Exception {
		pc.connect(false);
		// Main menu rows: 0 about, 1 run, 2 shell, 3 files, 4 message, 5 mouse, 6 keyboard, 7
		// screen, 8 plug-ins, 9 transferred.
		select(0);
		waitFor(SplashCanvas.class);
		key(Canvas.KEY_NUM3);
		waitFor(MainMenu.class);
	}

	@Test
	public void runSendsTheScriptAndABlankOneAlerts() throws Exception {
		pc.connect(false);
		select(1);
		((TextBox) waitFor(RunBox.class)).setString("notepad\nreadme.txt");
		press(text("run"));
		// The run box's newline reaches the server as '-'.
		pc.expect("> PROC EXEC notepad-readme.txt");
		alert();
		((TextBox) waitFor(RunBox.class)).setString("  ");
		press(text("run"));
		assertEquals(text("errorRun"), alert());
	}

	@Test
	public void shellShowsTheCommandsOutput() throws Exception {
		pc.connect(false);
		select(2);
		waitFor(ShellForm.class);
		// Three hundred lines check that a long answer is read to its end.
		field(0, "echo hello; seq 1 300");
		press(text("send"));
		String output = viewerText();
		assertTrue(output, output.startsWith("hello\n1\n2\n"));
		assertTrue(output, output.endsWith("\n299\n300\n"));
		pc.expect("> PROC SHELL echo hello; seq 1 300");
	}

	@Test
	public void fileSystemListsDirectoriesOpensFilesAndRefusesBelowTheRoot() throws Exception {
		File[] root = new File("/").listFiles();
		String file = null;
		for (int i = 0; i < root.length && file == null; i++)
			if (root[i].isFile())
				file = root[i].getName();
		Assume.assumeTrue("a file in /", file != null);

		pc.connect(false);
		select(3);
		waitFor(FileBrowserList.class);
		select(0);
		pc.expect("> FILE LS /");
		FileBrowserList list = listing("/");
		// Directories get an icon, files none.
		assertNotNull(list.getImage(rowOf("tmp")));
		assertNull(list.getImage(rowOf(file)));

		select(rowOf(file));
		// At the root the path is joined as "//name".
		pc.expect("> FILE O //" + file);
		alert();
		press(text("goTo"));
		((TextBox) waitFor(TextBox.class)).setString("/tmp/..");
		press(text("open"));
		// The typed path goes as it is; the listing's title is the path the server resolved.
		pc.expect("> FILE LS /tmp/..");
		listing("/");

		select(rowOf("tmp"));
		pc.expect("> FILE LS //tmp");
		listing("/tmp");
		select(0);
		// Row 0 in /tmp is refused while unregistered.
		assertTrue(alert().startsWith("The unregistered version don't support this function."));
	}

	@Test
	public void messageSendsTheTextWithNewlinesAsBars() throws Exception {
		pc.connect(false);
		select(4);
		((TextBox) waitFor(TextBox.class)).setString("hi\nthere");
		press(text("send"));
		// Newlines go as '|'.
		pc.expect("> MSG hi|there");
	}

	@Test
	public void mouseSendsTheActionPlaceAndButton() throws Exception {
		pc.connect(false);
		select(5);
		Form form = (Form) waitFor(MouseForm.class);
		((ChoiceGroup) form.get(0)).setSelectedIndex(1, true);
		((ChoiceGroup) form.get(1)).setSelectedIndex(2, true);
		field(2, "10");
		field(3, "20");
		press(text("send"));
		// Action row 1 is DCLICK; button row 2 is sent as 1.
		pc.expect("> MOUSE DCLICK 10 20 1");
	}

	@Test
	public void keyboardSendsKeyTextAndRefusesShortcutsUnregistered() throws Exception {
		pc.connect(false);
		select(6);
		waitFor(KeyboardMenu.class);
		select(0);
		((TextBox) waitFor(KeyTextBox.class)).setString("abc");
		press(text("send"));
		pc.expect("> KEY TXT abc");
		alert();
		press(text("back"));
		waitFor(KeyboardMenu.class);
		select(1);
		waitFor(KeyShortcutForm.class);
		((ChoiceGroup) ((Form) current()).get(1)).setSelectedIndex(2, true);
		field(0, "c");
		press(text("send"));
		assertTrue(alert().startsWith("The unregistered version don't support this function."));
	}

	@Test
	public void screenShowsTheWholeScreenAndAClampedPart() throws Exception {
		pc.connect(false);
		select(7);
		waitFor(XyMenu.class);
		select(0);
		pc.expect("> TELA INT");
		RemoteCanvas canvas = picture(0);
		// The stub's screen is 1024 wide and zoom starts at 2, so this is the largest view x.
		int lastX = 1024 - canvas.getWidth() * 2;

		press(text("back"));
		waitFor(XyMenu.class);
		select(1);
		waitFor(Form.class);
		// 5000 is clamped to lastX; later "-" goes as 0, and an emptied field is refilled with the
		// current x.
		field(0, "5000");
		field(1, "10");
		press(text("send"));
		pc.expect("> TELA XY " + lastX + " 10 2");
		picture(1);
		press(text("back"));
		waitFor(Form.class);
		field(0, "");
		press(text("refreshXY"));
		assertEquals(String.valueOf(lastX), ((TextField) ((Form) current()).get(0)).getString());
		field(0, "-");
		press(text("send"));
		pc.expect("> TELA XY 0 10 2");
	}

	@Test
	public void aPictureOverMaxBytesAlerts() throws Exception {
		serverList();
		press(text("config"));
		waitFor(ConfigForm.class);
		// A 100-byte limit is too small for any picture, so the server's error alerts and leads
		// back to the main menu.
		field(1, "100");
		press(text("save"));
		waitFor(ServerList.class);
		pc.connectFromList(false);
		select(7);
		waitFor(XyMenu.class);
		select(0);
		pc.expect("> TELA INT");
		assertEquals(text("errorServerImage"), alert());
		waitFor(MainMenu.class);
	}

	@Test
	public void remoteCanvasKeysMoveClickPanZoomAndReportToPlugins() throws Exception {
		pc.connect(false);
		select(7);
		waitFor(XyMenu.class);
		select(0);
		RemoteCanvas canvas = picture(0);
		press(text("doubleClick"));
		pc.expect("> MOUSE DCLICK 0 0 0");
		alert();
		// Holding 9 moves the cursor down and right alike, so cursorX serves for both axes; the
		// sleep after release lets the moves stop.
		key(Canvas.KEY_NUM9);
		Thread.sleep(350);
		canvas.keyReleased(Canvas.KEY_NUM9);
		Thread.sleep(200);
		Field tip = RemoteCanvas.class.getDeclaredField("cursorX");
		tip.setAccessible(true);
		int cursor = tip.getInt(canvas);
		assertTrue(cursor > 0);
		key(Canvas.KEY_NUM0);
		// The cursor is scaled to the PC screen: with cursor 40 and a 176-wide canvas, 1024 * 40 /
		// 176 gives 232.
		pc.expect("> MOUSE MOVE " + midlet.screenWidth * cursor / canvas.getWidth() + " "
				+ midlet.screenHeight * cursor / canvas.getHeight());
		alert();
		key(Canvas.KEY_NUM8);
		Thread.sleep(350);
		canvas.keyReleased(Canvas.KEY_NUM8);
		Field tipY = RemoteCanvas.class.getDeclaredField("cursorY");
		tipY.setAccessible(true);
		int down = tipY.getInt(canvas);
		key(Canvas.KEY_NUM6);
		Thread.sleep(350);
		canvas.keyReleased(Canvas.KEY_NUM6);
		Thread.sleep(200);
		// After 8, holding 6 must not move the cursor down by more than 3.
		assertTrue(tipY.getInt(canvas) <= down + 3);

		press(text("control"));
		waitFor(ControlMenu.class);
		// Control row 1 turns keys to panning: 6 moves the view one canvas width at zoom 2, and #
		// sets zoom 3 with x back by one width.
		highlight(1);
		press(text("ok"));
		waitFor(RemoteCanvas.class);
		int width = canvas.getWidth();
		key(Canvas.KEY_NUM6);
		pc.expect("> TELA XY " + (width * 2) + " 0 2");
		picture(1);
		// The count after the first picture, so the next wait needs the zoomed picture's bytes.
		int received = received(0);
		key(Canvas.KEY_POUND);
		pc.expect("> TELA XY " + (width * 2 - width) + " 0 3");
		received(received);
		waitFor(RemoteCanvas.class);

		press(text("control"));
		waitFor(ControlMenu.class);
		// Control row 2 sends keys to the first plug-in, Echo, which answers with the key.
		highlight(2);
		press(text("ok"));
		waitFor(RemoteCanvas.class);
		key(Canvas.KEY_NUM1);
		assertEquals("1", viewerText());
		pc.expect("> Echo 1");
	}

	@Test
	public void pluginAnswersTextPictureOrNothingAndABlankParamAlerts() throws Exception {
		pc.connect(false);
		select(8);
		Form form = (Form) waitFor(PluginForm.class);
		field(0, "hello");
		press(text("send"));
		// Echo answers text; row 1, Draw, a picture; row 2, Silent, nothing, so the form stays
		// shown.
		assertEquals("hello", viewerText());
		press(text("back"));
		waitFor(PluginForm.class);

		((ChoiceGroup) form.get(1)).setSelectedIndex(1, true);
		press(text("send"));
		waitFor(ImageCanvas.class);
		int received = received(0);
		// 5 on the picture asks again, so "Draw hello" is logged twice.
		key(Canvas.KEY_NUM5);
		received(received);
		assertTrue(pc.lines.indexOf("> Draw hello") < pc.lines.lastIndexOf("> Draw hello"));
		waitFor(ImageCanvas.class);
		press(text("back"));
		waitFor(PluginForm.class);

		((ChoiceGroup) form.get(1)).setSelectedIndex(2, true);
		press(text("send"));
		pc.expect("> Silent hello");
		Thread.sleep(300);
		assertSame(form, current());
		field(0, " ");
		press(text("send"));
		assertEquals(text("errorNoParam"), alert());
	}

	@Test
	public void transferredCountsThePictureBytes() throws Exception {
		pc.connect(false);
		select(7);
		waitFor(XyMenu.class);
		select(0);
		picture(0);
		int received = received(0);
		press(text("back"));
		waitFor(XyMenu.class);
		press(text("back"));
		waitFor(MainMenu.class);
		select(9);
		assertTrue(received > 100);
		assertEquals(text("transferred") + ": " + midlet.bytesReceived + " " + text("bytes"), alert());
	}

	@Test
	public void disconnectSendsQuitAndShowsTheServerList() throws Exception {
		pc.connect(false);
		// Closes from earlier tests are left out of the count.
		int closed = pc.lines.lastIndexOf("client closed");
		press(text("disconnect"));
		pc.expect("> QUIT");
		waitFor(ServerList.class);
		for (int i = 0; i < 100 && pc.lines.lastIndexOf("client closed") == closed; i++)
			Thread.sleep(50);
		assertTrue(pc.lines.lastIndexOf("client closed") > closed);
	}

	@Test
	public void commandsWithoutAnAnswerAreConfirmedOnlyWithTheAlertOption() throws Exception {
		pc.connect(false);
		select(4);
		((TextBox) waitFor(TextBox.class)).setString("one");
		press(text("send"));
		assertEquals(text("sent"), alert());

		serverList();
		press(text("config"));
		((ChoiceGroup) ((Form) waitFor(ConfigForm.class)).get(0)).setSelectedIndex(0, false);
		press(text("save"));
		waitFor(ServerList.class);
		pc.connectFromList(false);
		select(4);
		TextBox box = (TextBox) waitFor(TextBox.class);
		box.setString("two");
		press(text("send"));
		pc.expect("> MSG two");
		Thread.sleep(300);
		assertSame(box, current());
	}
}
