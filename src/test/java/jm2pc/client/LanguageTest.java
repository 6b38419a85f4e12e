package jm2pc.client;

import static jm2pc.client.MidletDriver.*;
import static org.junit.Assert.*;

import java.io.InputStream;
import java.util.Properties;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.LanguageMenu;
import unnamed.RecordStorage;
import unnamed.ServerList;

public class LanguageTest {

	@Test
	public void portugueseIsKeptAndComesBackAfterARestart() throws Exception {
		serverList();
		press("Language");
		waitFor(LanguageMenu.class);
		// Row 4 is Portuguese.
		select(4);
		ServerList list = (ServerList) waitFor(ServerList.class);
		assertEquals("Servidores", list.getTitle());
		assertEquals("pt", new RecordStorage().loadString());

		// Restarting without clean keeps the record stores, so the choice must come back.
		start(false);
		key(Canvas.KEY_NUM1);
		list = (ServerList) waitFor(ServerList.class);
		assertEquals("Servidores", list.getTitle());
		// press fails when no command has this label, so the settings command must be translated
		// too.
		press("Configurações");
	}

	static Properties load(String code) throws Exception {
		Properties p = new Properties();
		try (InputStream in = LanguageTest.class.getResourceAsStream("/i18n/messages_" + code)) {
			// Read as UTF-8; Properties.load on a bare stream would take ISO-8859-1.
			p.load(new InputStreamReader(in, "UTF-8"));
		}
		return p;
	}

	@Test
	public void everyMessageFileHoldsTheEnglishKeys() throws Exception {
		Properties english = load("en");
		String[] codes = { "de", "es", "it", "pt" };
		for (int i = 0; i < codes.length; i++) {
			Properties other = load(codes[i]);
			// Every file needs exactly the English keys, and no value may be blank.
			assertEquals(codes[i], english.keySet(), other.keySet());
			for (Object key : other.keySet())
				assertTrue(codes[i] + " " + key, other.getProperty((String) key).trim().length() > 0);
		}
	}
}
