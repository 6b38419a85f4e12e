/*
 * Paints a splash screen: red rings, two drawn icons, title text and, when midlet.registered is
 * false, a warning band. Any key press sends the midlet's history to the screen passed in, so this
 * canvas holds no state beyond that target and the two icons it builds once.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jm2pc.client.JM2PCMIDlet;

public final class SplashCanvas extends Canvas {

	private JM2PCMIDlet midlet;
	private Displayable returnScreen;
	private Image leftIcon, rightIcon;

	public SplashCanvas(JM2PCMIDlet midlet, Displayable returnScreen) {
		this.midlet = midlet;
		this.returnScreen = returnScreen;

		leftIcon = IconFactory.keypadIcon();
		rightIcon = IconFactory.computerIcon();
	}

	public void paint(Graphics g) {
		int mx = getWidth();
		int my = getHeight();

		// background
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, mx, my);

		// background circles
		g.setColor(200, 10, 15);
		// Each ring is inset i pixels on every side. Subtracting 1 makes drawArc cover exactly
		// mx-2i pixels. With my = 200, i takes 0, 7, 14, 21, 28 and 35, which gives six rings.
		for (int i = 0; i < my / 5; i += 7) {
			g.drawArc(i, i, mx - i * 2 - 1, my - i * 2 - 1, 0, 360);
		}

		// icons
		g.drawImage(rightIcon, mx / 2 + leftIcon.getWidth(), my / 2, Graphics.RIGHT | Graphics.VCENTER);
		g.drawImage(leftIcon, mx / 2 - leftIcon.getWidth() - 6, my / 2 + 8, Graphics.LEFT | Graphics.VCENTER);

		// logo
		g.setColor(9, 90, 150);
		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE));
		// The text lines sit just above and below the 60-pixel computer icon, measured from its
		// height.
		g.drawString("JM2PC", mx / 2, my / 2 - rightIcon.getHeight() / 2 - 2, Graphics.BOTTOM | Graphics.HCENTER);
		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
		g.drawString("www.remote-control.example", mx / 2, my / 2 + rightIcon.getHeight() / 2 + 2, Graphics.TOP | Graphics.HCENTER);
		g.setColor(0, 0, 0);
		g.drawString("Jordan Sample", mx / 2, my / 2 + rightIcon.getHeight() / 2 + 16, Graphics.TOP | Graphics.HCENTER);

		// unregistered warning
		if (!midlet.registered) {
			// The colour is still black from the line above, so this draws a 20-row black band
			// across the icons with red text on it.
			g.fillRect(0, my / 2 - 8, mx, 20);
			g.setColor(255, 0, 0);
			g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			g.drawString(midlet.messages.getMessage("UNREGISTERED"), mx / 2, my / 2 - 7, Graphics.TOP | Graphics.HCENTER);
		}
	}

	public void keyPressed(int keyCode) {
		midlet.history.navigate(returnScreen);
	}
}
