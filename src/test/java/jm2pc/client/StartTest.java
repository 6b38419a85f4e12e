package jm2pc.client;

import static jm2pc.client.MidletDriver.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.ServerList;
import unnamed.SplashCanvas;

public class StartTest {

	@Test
	public void splashThenAnyKeyShowsTheServerList() throws Exception {
		start(true);
		assertTrue(current() instanceof SplashCanvas);
		assertFalse(midlet.registered);
		key(Canvas.KEY_NUM7);
		ServerList list = (ServerList) waitFor(ServerList.class);
		assertEquals("Servers", list.getTitle());
		assertEquals("Unregistered Version!", list.getTicker().getString());
	}
}
