/*
 * Stand-in for the PC server that the phone client remote-controls. It is not that server: it
 * speaks the client's protocol, prints every command line it receives, and answers the commands
 * that need an answer from real data (a desktop picture it draws itself, a real directory listing,
 * the output of a shell command). It moves no mouse, types no key and opens no file.
 *
 * Run: java stubs/PcServer.java PORT PASSWORD [PKCS12_KEYSTORE STOREPASS]
 * It listens on 127.0.0.1 (-Dhost=ADDRESS to change) and serves one client at a time; with a
 * keystore it speaks TLS, for the client's SSL box. Port 0 takes a free port; the first line
 * printed says which.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PcServer {

    static final int SCREEN_WIDTH = 1024, SCREEN_HEIGHT = 768;
    static final String[] PLUGINS = { "Echo", "Draw", "Silent" };

    final String password;
    int canvasWidth, canvasHeight, maxBytes, bitsPerPixel;
    boolean jpeg;
    DataInputStream in;
    DataOutputStream out;

    PcServer(String password) {
        this.password = password;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2 && args.length != 4) {
            System.err.println("usage: java stubs/PcServer.java PORT PASSWORD [PKCS12_KEYSTORE STOREPASS]");
            System.exit(2);
        }
        System.setProperty("java.awt.headless", "true");
        InetAddress host = InetAddress.getByName(System.getProperty("host", "127.0.0.1"));
        int port = Integer.parseInt(args[0]);
        ServerSocket server;
        if (args.length == 4) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream keyFile = new FileInputStream(args[2])) {
                keys.load(keyFile, args[3].toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, args[3].toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            server = tls.getServerSocketFactory().createServerSocket(port, 1, host);
        } else {
            server = new ServerSocket(port, 1, host);
        }
        System.out.println("listening on " + host.getHostAddress() + ":" + server.getLocalPort()
                + (args.length == 4 ? " (TLS)" : ""));
        PcServer pc = new PcServer(args[1]);
        while (true) {
            try (Socket client = server.accept()) {
                System.out.println("client " + client.getRemoteSocketAddress());
                pc.serve(client);
            } catch (IOException e) {
                System.out.println("client lost: " + e);
            }
            System.out.println("client closed");
        }
    }

    void serve(Socket client) throws IOException {
        in = new DataInputStream(client.getInputStream());
        out = new DataOutputStream(client.getOutputStream());
        String key = in.readUTF();
        canvasWidth = in.readInt();
        canvasHeight = in.readInt();
        jpeg = in.readBoolean();
        boolean plugins = in.readBoolean();
        maxBytes = in.readInt();
        bitsPerPixel = in.readInt();
        System.out.println("hello canvas " + canvasWidth + "x" + canvasHeight + " jpeg " + jpeg
                + " plugins " + plugins + " maxBytes " + maxBytes + " bits " + bitsPerPixel);
        if (!key.equals(password)) {
            System.out.println("wrong password");
            out.writeBoolean(false);
            out.flush();
            return;
        }
        out.writeBoolean(true);
        out.writeInt(SCREEN_WIDTH);
        out.writeInt(SCREEN_HEIGHT);
        out.writeInt(plugins ? PLUGINS.length : 0);
        for (int i = 0; plugins && i < PLUGINS.length; i++)
            out.writeUTF(PLUGINS[i]);
        out.flush();

        String line;
        while ((line = readLine()) != null) {
            System.out.println("> " + line);
            if (line.equals("QUIT"))
                return;
            answer(line);
            out.flush();
        }
    }

    String readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != '\n') {
            if (c == -1)
                return null;
            line.write(c);
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    void answer(String line) throws IOException {
        String[] words = line.split(" ", 2);
        String param = words.length > 1 ? words[1] : "";
        if (line.equals("TELA INT")) {
            sendImage(scale(desktop(), 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT));
        } else if (line.startsWith("TELA XY ")) {
            String[] xyz = param.split(" ");
            int x = Integer.parseInt(xyz[1]), y = Integer.parseInt(xyz[2]), zoom = Integer.parseInt(xyz[3]);
            sendImage(scale(desktop(), x, y, canvasWidth * zoom, canvasHeight * zoom));
        } else if (line.startsWith("FILE LS ")) {
            list(new File(param.substring(3)).getCanonicalFile());
        } else if (line.startsWith("PROC SHELL ")) {
            sendText(shell(param.substring(6)));
        } else if (words[0].equals(PLUGINS[0])) {
            out.writeInt(1);
            sendText(param);
        } else if (words[0].equals(PLUGINS[1])) {
            out.writeInt(2);
            BufferedImage picture = blank(canvasWidth, canvasHeight);
            Graphics2D g = picture.createGraphics();
            g.setColor(Color.BLACK);
            g.drawString(param, 4, canvasHeight / 2);
            g.dispose();
            sendImage(picture);
        } else if (words[0].equals(PLUGINS[2])) {
            out.writeInt(0);
        }
    }

    static BufferedImage blank(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.dispose();
        return image;
    }

    /** The PC screen: a blue desktop with a grid line every 100 pixels, each crossing labelled. */
    static BufferedImage desktop() {
        BufferedImage image = new BufferedImage(SCREEN_WIDTH, SCREEN_HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(30, 90, 160));
        g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 14));
        for (int x = 0; x < SCREEN_WIDTH; x += 100) {
            for (int y = 0; y < SCREEN_HEIGHT; y += 100) {
                g.setColor(Color.WHITE);
                g.drawLine(x, 0, x, SCREEN_HEIGHT);
                g.drawLine(0, y, SCREEN_WIDTH, y);
                g.setColor(Color.YELLOW);
                g.drawString(x + "," + y, x + 3, y + 16);
            }
        }
        g.dispose();
        return image;
    }

    /** The part at x, y of width by height, scaled to the canvas. */
    BufferedImage scale(BufferedImage source, int x, int y, int width, int height) {
        BufferedImage image = blank(canvasWidth, canvasHeight);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(source, 0, 0, canvasWidth, canvasHeight, x, y, x + width, y + height, null);
        g.dispose();
        return image;
    }

    /** true, the size and the PNG (JPEG when asked) bytes; false when it would pass maxBytes. */
    void sendImage(BufferedImage image) throws IOException {
        if (bitsPerPixel == 0) {
            BufferedImage grey = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
            grey.getGraphics().drawImage(image, 0, 0, null);
            image = grey;
        }
        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        ImageIO.write(image, jpeg ? "jpg" : "png", encoded);
        if (encoded.size() > maxBytes) {
            System.out.println("picture of " + encoded.size() + " bytes is over maxBytes");
            out.writeBoolean(false);
            return;
        }
        out.writeBoolean(true);
        out.writeInt(encoded.size());
        encoded.writeTo(out);
    }

    void sendText(String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    void list(File dir) throws IOException {
        List<String> dirs = new ArrayList<>(), files = new ArrayList<>();
        String[] names = dir.list();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names)
                (new File(dir, name).isDirectory() ? dirs : files).add(name);
        }
        out.writeUTF(dir.getPath());
        out.writeInt(dirs.size());
        for (String name : dirs)
            out.writeUTF(name);
        out.writeInt(files.size());
        for (String name : files)
            out.writeUTF(name);
    }

    /** The output of sh -c command, stderr included; a command still running after 10 s is ended. */
    static String shell(String command) throws IOException {
        Process process = new ProcessBuilder("sh", "-c", command).redirectErrorStream(true).start();
        process.getOutputStream().close();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            try {
                process.getInputStream().transferTo(output);
            } catch (IOException e) {
            }
        });
        reader.start();
        try {
            if (!process.waitFor(10, TimeUnit.SECONDS)) {
                process.destroyForcibly();
                output.write("\n[ended after 10 s]".getBytes(StandardCharsets.UTF_8));
            }
            reader.join(1000);
        } catch (InterruptedException e) {
            process.destroyForcibly();
        }
        synchronized (output) {
            return output.toString(StandardCharsets.UTF_8);
        }
    }
}
