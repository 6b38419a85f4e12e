package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * This class is designed to simulate some features the ResourceBundle has in J2SE
 * The files should always follow the order BASENAME_LOCALE , the class
 * will load the context based in the microedition.locale property and fall
 * back to the english file if the locale file is missing
 *
 */
public final class MessageBundle extends Hashtable {

	private InputStream in;

	private ByteArrayOutputStream out = new ByteArrayOutputStream();

	/**
	 * A null locale means use microedition.locale cut to its first two characters, so "pt-BR"
	 * gives "pt". A missing or empty property gives "en". A locale passed in is used as given. If
	 * /i18n/messages_<locale> is absent, messages_en is loaded instead.
	 */
	public final void load(String locale) {
		if (locale == null) {
			locale = System.getProperty("microedition.locale");
			if (locale == null || locale.length() == 0)
				locale = "en";
			else if (locale.length() > 2) {
				locale=locale.substring(0, 2);
			}
		}
		clear();
		StringBuffer sb = new StringBuffer("/i18n/messages_");
		sb.append(locale);
		in = getClass().getResourceAsStream(sb.toString());

		if (in == null)// locale dont found, load messages_en
			in = getClass().getResourceAsStream("/i18n/messages_en");
		try {
			parseAll();
		} catch (IOException e) {
			System.out.println(e.getMessage());
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	private void parseAll() throws IOException {
		String s;
		while ((s = readLine()) != null)
			parseLine(s);
	}

	private void parseLine(String line) {
		int index = line.indexOf("=");
		// Lines with no '=' or nothing after it are skipped. The key ends at the first '='.
		if (index == -1 || index >= line.length() - 1)
			return;
		String key = line.substring(0, index);
		String value = line.substring(index + 1);
		put(key, value);
	}
	
	/**
	 * A line ends at '\r', and the one character after it is read and dropped. A line shorter than
	 * 3 characters returns null, which ends parsing, so a blank line stops the load.
	 */
	private String readLine() throws IOException {
		int c;
		while ((c = in.read()) != -1 && c != '\r') {
			out.write(c);
		}
		// Skip the newline
		in.read();

		String line = out.toString();
		out.reset();
		if (line.length() < 3)
			return null;
		return line;
	}
	
	public final String getMessage(String s) {
		String message = (String) get(s);
		// A missing or empty message falls back to the key itself.
		return (message == null || message.length() == 0) ? s : message;
	}
}
