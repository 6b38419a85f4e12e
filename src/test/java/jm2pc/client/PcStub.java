package jm2pc.client;

import static jm2pc.client.MidletDriver.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import unnamed.MainMenu;
import unnamed.ServerList;

/** The stand-in PC server of stubs/, run as its README says, on a free loopback port. */
public final class PcStub {

	public final Process process;
	public final int port;
	public final Vector lines = new Vector();

	public PcStub(String[] extra) throws Exception {
		// The JDK runs the single source file; port 0 lets the system pick a free port, and
		// "secret" is the password.
		String[] command = new String[4 + extra.length];
		command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		command[1] = "stubs/PcServer.java";
		command[2] = "0";
		command[3] = "secret";
		System.arraycopy(extra, 0, command, 4, extra.length);
		// Errors are merged into the output so they land in lines too.
		process = new ProcessBuilder(command).redirectErrorStream(true).start();
		final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
		String first = out.readLine();
		if (first == null || !first.startsWith("listening on 127.0.0.1:"))
			throw new AssertionError("stand-in did not start: " + first);
		port = Integer.parseInt(first.substring(first.indexOf(':') + 1).split(" ")[0]);
		// Drains the output so the process never blocks on a full pipe; lines is a Vector, whose
		// methods are synchronized.
		new Thread() {
			public void run() {
				try {
					String line;
					while ((line = out.readLine()) != null)
						lines.addElement(line);
				} catch (Exception e) {
				}
			}
		}.start();
	}

	/** Waits up to 10 s for the stand-in to print the line. */
	public void expect(String line) throws InterruptedException {
		// Any line printed since the stub started counts, including those from earlier tests.
		for (int i = 0; i < 200 && !lines.contains(line); i++)
			Thread.sleep(50);
		if (!lines.contains(line))
			throw new AssertionError("stand-in did not print \"" + line + "\": " + lines);
	}

	public void stop() {
		process.destroy();
	}

	/** A new MIDlet with one saved server, connected through the server list's Connect. */
	public MainMenu connect(boolean ssl) throws Exception {
		serverList();
		return connectFromList(ssl);
	}

	public MainMenu connectFromList(boolean ssl) throws Exception {
		// highlight(0) picks the new server only while no saved server sorts before "pc".
		addServer("127.0.0.1", port, "secret", ssl);
		highlight(0);
		press(text("connect"));
		return (MainMenu) waitFor(MainMenu.class);
	}

	public static void addServer(String host, int port, String password, boolean ssl) throws Exception {
		press(text("new"));
		ServersTest.fill("pc", host, String.valueOf(port), password);
		((ChoiceGroup) ((Form) current()).get(4)).setSelectedIndex(0, ssl);
		press(text("save"));
		waitFor(ServerList.class);
	}
}
