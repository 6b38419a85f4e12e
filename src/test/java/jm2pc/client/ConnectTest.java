package jm2pc.client;

import static jm2pc.client.MidletDriver.*;
import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Graphics;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.LoadingCanvas;
import unnamed.MainMenu;
import unnamed.ServerList;

/** Connect, and the ways a connection fails or is cancelled. */
public class ConnectTest {

	static PcStub pc;

	@BeforeClass
	public static void startStub() throws Exception {
		// One stub serves every test here; no extra arguments means plain sockets.
		pc = new PcStub(new String[0]);
	}

	@AfterClass
	public static void stopStub() {
		pc.stop();
	}

	@Test
	public void connectingShowsTheMainMenuWithTheServersPlugins() throws Exception {
		pc.connect(false);
		// Any canvas in this host has the size the remote canvas sends in the handshake.
		Canvas canvas = new Canvas() {
			protected void paint(Graphics g) {
			}
		};
		// 90000 and 8, with JPEG off and plug-ins on, are what a cleared record store gives.
		pc.expect("hello canvas " + canvas.getWidth() + "x" + canvas.getHeight()
				+ " jpeg false plugins true maxBytes 90000 bits 8");
		// Item 1 is the plug-in choice; the stub offers three, Echo first and Silent last.
		ChoiceGroup plugins = (ChoiceGroup) midlet.mainScreen.pluginForm.get(1);
		assertEquals(3, plugins.size());
		assertEquals("Echo", plugins.getString(0));
		assertEquals("Silent", plugins.getString(2));
	}

	@Test
	public void aWrongPasswordFromTheServerFormAlertsAndReturnsToTheList() throws Exception {
		serverList();
		press(text("new"));
		ServersTest.fill("pc", "127.0.0.1", String.valueOf(pc.port), "wrong");
		press(text("connect"));
		assertEquals(text("errorPassword"), alert());
		waitFor(ServerList.class);
		pc.expect("wrong password");
	}

	@Test
	public void anUnreachableHostAlertsAndReturnsToTheList() throws Exception {
		// Bound and closed at once, so nothing listens on the port and the connect is refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int port = closed.getLocalPort();
		closed.close();
		serverList();
		PcStub.addServer("127.0.0.1", port, "secret", false);
		select(0);
		assertTrue(alert().startsWith(text("errorConnect")));
		waitFor(ServerList.class);
	}

	@Test
	public void cancelWhileConnectingClosesTheConnection() throws Exception {
		// Accepts but never answers, so the handshake keeps waiting for the server's reply.
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		serverList();
		PcStub.addServer("127.0.0.1", silent.getLocalPort(), "secret", false);
		select(0);
		Socket accepted = silent.accept();
		LoadingCanvas wait = (LoadingCanvas) waitFor(LoadingCanvas.class);
		assertTrue(dotMoves(wait));
		press(text("cancel"));
		waitFor(ServerList.class);
		// Reading to the end shows the client closed the socket; the timeout fails the test
		// instead of hanging it.
		accepted.setSoTimeout(5000);
		InputStream in = accepted.getInputStream();
		while (in.read() != -1)
			;
		accepted.close();
		silent.close();
		// A late handshake failure must neither replace the list nor keep the wait screen
		// animating.
		Thread.sleep(300);
		assertTrue(current() instanceof ServerList);
		assertFalse(dotMoves(wait));
	}

	/** Whether the wait screen's dot moves within 300 ms. */
	static boolean dotMoves(LoadingCanvas wait) throws Exception {
		// position is private, so it is read by reflection; five looks, 60 ms apart.
		Field dot = LoadingCanvas.class.getDeclaredField("position");
		dot.setAccessible(true);
		int first = dot.getInt(wait);
		for (int i = 0; i < 5; i++) {
			Thread.sleep(60);
			if (dot.getInt(wait) != first)
				return true;
		}
		return false;
	}

	@Test
	public void theSslBoxConnectsOverTls() throws Exception {
		File store = File.createTempFile("stand-in", ".p12");
		// Deleted so keytool makes the store itself instead of finding an empty file.
		store.delete();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "pc", "-keyalg", "RSA", "-dname", "CN=localhost", "-validity", "2", "-storetype",
				"PKCS12", "-keystore", store.getPath(), "-storepass", "changeit").inheritIO().start();
		assertEquals(0, keytool.waitFor());
		// The store path and its password make the stub speak TLS.
		PcStub tls = new PcStub(new String[] { store.getPath(), "changeit" });
		try {
			assertTrue(tls.connect(true) instanceof MainMenu);
		} finally {
			tls.stop();
			store.delete();
		}
	}
}
