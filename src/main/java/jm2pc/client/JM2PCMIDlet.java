package jm2pc.client;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.DisplayHistory;
import unnamed.ImageCanvas;
import unnamed.ImageLoader;
import unnamed.LoadingCanvas;
import unnamed.MainMenu;
import unnamed.MessageBundle;
import unnamed.RecordStorage;
import unnamed.RecordStorage2;
import unnamed.RegistrationUtil;
import unnamed.RemoteCanvas;
import unnamed.ServerEntry;
import unnamed.ServerList;
import unnamed.Settings;
import unnamed.SettingsStore;
import unnamed.SplashCanvas;
import unnamed.TextTable;
import unnamed.TextViewer;
import unnamed.ZoomState;

/**
 * Starts the client: loads the messages and the registration state, builds the screens, and keeps
 * the connection to the PC server, sending one command line at a time and showing its answer.
 */
public class JM2PCMIDlet extends MIDlet {

	public MessageBundle messages;
	public DisplayHistory history;
	public boolean registered;
	public String serialKey;
	public InputStream input;
	public int bytesReceived;
	public LoadingCanvas loadingCanvas;
	public MainMenu mainScreen;
	public String lastRequest;
	public ZoomState zoomState = new ZoomState();
	public int viewX, viewY, screenWidth, screenHeight;

	private Display display;
	private ServerList serverList;
	private RemoteCanvas remoteCanvas;
	private ImageCanvas imageCanvas;
	private TextViewer textViewer;
	private ImageLoader imageLoader;
	private StreamConnection connection;
	private DataOutputStream output;
	private boolean connected;
	private boolean cancelled;
	private boolean alertEnabled;

	public void startApp() {
		// startApp runs again after pauseApp; the screens are built once.
		if (display != null)
			return;
		display = Display.getDisplay(this);
		messages = new MessageBundle();
		messages.load(new RecordStorage().loadString());
		RecordStorage2 keyStore = new RecordStorage2();
		serialKey = keyStore.readString();
		// registered is worked out only from the key and the number kept in the record store; the
		// server is not asked.
		registered = RegistrationUtil.checkCode(serialKey, keyStore.readInt2());
		buildScreens();
		display.setCurrent(new SplashCanvas(this, serverList));
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		// Closes without sending QUIT, so the server just sees the socket end.
		closeConnection();
		notifyDestroyed();
	}

	private void buildScreens() {
		loadingCanvas = new LoadingCanvas(this);
		serverList = new ServerList(this);
		history = new DisplayHistory(display, serverList);
		mainScreen = new MainMenu(this);
		remoteCanvas = new RemoteCanvas(this);
		imageCanvas = new ImageCanvas(this);
		textViewer = new TextViewer(this);
		imageLoader = new ImageLoader(this);
	}

	/**
	 * The new language is used even when saving it fails; the error then shows over the server
	 * list, and only a restart loses the choice.
	 */
	public void setLanguage(String code) {
		String error = null;
		try {
			new RecordStorage().saveString(code);
		} catch (Exception e) {
			error = e.toString();
		}
		messages.load(code);
		// Screens read their labels when built, so all are made anew; this also replaces history,
		// dropping the old back stack.
		buildScreens();
		if (error == null)
			display.setCurrent(serverList);
		else
			history.showAlert(error, AlertType.ERROR, true, serverList);
	}

	public void connect(final ServerEntry server) {
		cancelled = false;
		loadingCanvas.setStatus(messages.getMessage("connecting"));
		history.navigate(loadingCanvas);
		new Thread() {
			public void run() {
				handshake(server);
			}
		}.start();
	}

	/**
	 * The order here is the wire format. The client sends the password as UTF, the canvas width
	 * and height, the JPEG and plug-in flags, maxBytes and bitsPerPixel. The server answers a
	 * boolean, its screen size and the plug-in names. Runs off the UI thread so the loading canvas
	 * keeps drawing.
	 */
	private void handshake(ServerEntry server) {
		try {
			StringBuffer url = new StringBuffer(server.ssl ? "ssl://" : "socket://");
			url.append(server.host).append(':').append(server.port);
			// connection is set before the cancel check, so any cancel from here on finds
			// something to close.
			connection = (StreamConnection) Connector.open(url.toString());
			// A cancel that came while the connection was being opened found nothing to close.
			if (cancelled)
				throw new IOException("cancelled");
			input = connection.openInputStream();
			output = connection.openDataOutputStream();

			Settings settings = new SettingsStore().loadSettings();
			alertEnabled = settings.alertEnabled;
			output.writeUTF(server.password);
			output.writeInt(remoteCanvas.getWidth());
			output.writeInt(remoteCanvas.getHeight());
			output.writeBoolean(settings.jpegEnabled);
			output.writeBoolean(settings.pluginEnabled);
			output.writeInt(settings.maxBytes);
			output.writeInt(settings.bitsPerPixel);
			output.flush();

			loadingCanvas.setStatus(messages.getMessage("authenticating"));
			DataInputStream in = new DataInputStream(input);
			if (!in.readBoolean()) {
				closeConnection();
				showConnectError(messages.getMessage("errorPassword"));
				return;
			}
			screenWidth = in.readInt();
			screenHeight = in.readInt();
			// Names from an earlier server are dropped; each name's index is its row in the
			// plug-in screens refreshed below.
			TextTable.clear();
			int plugins = in.readInt();
			for (int i = 0; i < plugins; i++)
				TextTable.putText(i, in.readUTF());
			mainScreen.pluginForm.refresh();
			remoteCanvas.controlPanel.refresh();
			// A new server's screen may be smaller, so the view starts again at the corner.
			viewX = 0;
			viewY = 0;
			// Once connected is true, cancelOperation no longer closes, so a cancel that came
			// during the reads is handled here.
			connected = true;
			if (cancelled)
				closeConnection();
			else
				history.navigate(mainScreen);
		} catch (Exception e) {
			closeConnection();
			// A cancelled connect has already left the wait screen, so its failure is not shown.
			if (!cancelled) {
				StringBuffer msg = new StringBuffer(messages.getMessage("errorConnect"));
				msg.append(" [").append(e.getMessage()).append(']');
				showConnectError(msg.toString());
			}
		}
	}

	/**
	 * The host may show a new screen later than setCurrent returns, so the alert is queued after
	 * the server list rather than given it as the screen that follows.
	 */
	private void showConnectError(String message) {
		history.goHome();
		history.showAlert(message, AlertType.ERROR, true, null);
	}

	/**
	 * Leaves the loading canvas. During the handshake the connection is closed; an answer being
	 * read is still read to its end, so the next command finds the stream in step, but not shown.
	 */
	public void cancelOperation() {
		cancelled = true;
		if (!connected)
			closeConnection();
	}

	private void closeConnection() {
		connected = false;
		try {
			if (connection != null)
				connection.close();
		} catch (IOException e) {
		}
		connection = null;
	}

	/**
	 * A failed QUIT is ignored; the connection is closed and the list shown either way.
	 */
	public void disconnect() {
		try {
			write("QUIT\n");
		} catch (IOException e) {
		}
		closeConnection();
		history.goHome();
	}

	/**
	 * Commands go as raw UTF-8 bytes, not writeUTF; the line carries its own '\n'.
	 */
	private void write(String line) throws IOException {
		output.write(line.getBytes("UTF-8"));
		output.flush();
	}

	/**
	 * Example: ("PROC", "SHELL ls") sends "PROC SHELL ls\n". A newline inside param would end the
	 * command early.
	 */
	public void sendCommand(String name, String param) {
		StringBuffer line = new StringBuffer(name);
		line.append(' ').append(param).append('\n');
		send(line.toString());
	}

	/**
	 * Sends one line ending in '\n' and reads its answer, if the command has one: a picture for
	 * TELA, a listing for FILE LS, a text for PROC SHELL and an answer kind for a plug-in.
	 */
	public void send(String line) {
		lastRequest = line;
		try {
			write(line);
		} catch (Exception e) {
			history.showAlert(messages.getMessage("errorSend"), AlertType.ERROR, true, null);
			return;
		}
		// Cleared here so a cancel of an earlier wait does not hide this answer.
		cancelled = false;
		int space = line.indexOf(' ');
		// The first word names the command: "TELA XY 10 20 2\n" gives TELA; a line without a
		// space, such as "QUIT\n", is trimmed instead.
		String name = space == -1 ? line.trim() : line.substring(0, space);
		// loadImage gets 1 for a part asked by TELA XY and 0 for any other TELA; plug-in pictures
		// use 2.
		if (name.equals("TELA"))
			imageLoader.loadImage(line.startsWith("TELA XY") ? 1 : 0, true);
		else if (line.startsWith("FILE LS") || line.startsWith("PROC SHELL") || TextTable.hasValue(name))
			receive(name);
		else if (alertEnabled)
			history.showAlert(messages.getMessage("sent"), AlertType.INFO, false, null);
	}

	private void receive(final String name) {
		final boolean plugin = TextTable.hasValue(name);
		// A plug-in's answer may be nothing, so the wait screen comes only once its kind is read.
		if (!plugin)
			showLoading();
		new Thread() {
			public void run() {
				try {
					// A plug-in first sends an int: 2 for a picture, 1 for text, anything else for
					// no answer. FILE is tested before kind 1 so its listing goes to the file
					// browser.
					int kind = plugin ? new DataInputStream(input).readInt() : 1;
					if (kind == 2) {
						imageLoader.loadImage(2, true);
					} else if (name.equals("FILE")) {
						mainScreen.fileBrowser.load();
						showResult(mainScreen.fileBrowser);
					} else if (kind == 1) {
						if (plugin)
							showLoading();
						textViewer.loadText();
						showResult(textViewer);
					}
				} catch (IOException e) {
					// Only an IOException is alerted, and the alert leads back to the main screen.
					history.showAlert(messages.getMessage("errorReceive"), AlertType.ERROR, true, mainScreen);
				}
			}
		}.start();
	}

	private void showLoading() {
		loadingCanvas.setStatus(messages.getMessage("pleaseWait"));
		history.navigate(loadingCanvas);
	}

	/**
	 * Shows the answer's screen, unless the wait was cancelled. A screen that asked for its own
	 * refresh, such as the file list, is taken off the back stack instead of being pushed again.
	 */
	private void showResult(Displayable result) {
		if (cancelled)
			return;
		// peek is only reached on a non-empty history.
		if (!history.isEmpty() && history.peek() == result)
			history.goBack();
		else
			history.navigate(result);
	}

	public void showImage(Image image, int type) {
		remoteCanvas.backdrop = image;
		remoteCanvas.inputMode = type;
		// The new backdrop and mode are set before the canvas is shown and repainted.
		showResult(remoteCanvas);
		remoteCanvas.repaint();
	}

	public void showFullImage(Image image) {
		imageCanvas.setImage(image);
		showResult(imageCanvas);
	}

	public void showTransferred() {
		StringBuffer msg = new StringBuffer(messages.getMessage("transferred"));
		msg.append(": ").append(bytesReceived).append(' ').append(messages.getMessage("bytes"));
		history.showAlert(msg.toString(), AlertType.INFO, false, null);
	}

	public void setZoom(int zoom) {
		zoomState.setZoom(zoom);
	}

	/**
	 * Keeps the view inside the PC screen: 0 <= viewX <= max(0, screenWidth - canvas width * zoom),
	 * and the same for viewY.
	 */
	public void setViewStart(int x, int y) {
		// Example: screenWidth 1024, canvas width 176, zoom 2: x 5000 becomes 672 and -5 becomes
		// 0. If canvas width times zoom exceeds the screen, the bound is negative and x is 0.
		viewX = Math.max(0, Math.min(x, screenWidth - remoteCanvas.getWidth() * zoomState.zoom));
		viewY = Math.max(0, Math.min(y, screenHeight - remoteCanvas.getHeight() * zoomState.zoom));
	}
}
