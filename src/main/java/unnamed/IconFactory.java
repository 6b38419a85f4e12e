/*
 * Draws each icon at run time instead of loading it from a resource: every static method creates a
 * new mutable Image of fixed size, paints it with Graphics calls and returns it. No state is
 * shared, so each call returns a separate image. In these MIDP calls drawRect and drawArc cover
 * width+1 by height+1 pixels while fillRect covers width by height. So drawRect(0,0,19,39)
 * outlines a whole 20x40 image and fillRect(1,1,18,38) fills exactly inside that outline. Later
 * calls paint over earlier ones, so the order of steps within a method decides what stays visible.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IconFactory {

	/**
	 * Builds a 20x40 handset picture: black display on rows 2 to 21, a green and a red bar on row
	 * 24, then a 3x3 grid of keys.
	 */
	public static Image keypadIcon() {
		Image image = Image.createImage(20, 40);
		Graphics g = image.getGraphics();

		// background
		g.setColor(0, 0, 0);
		g.drawRect(0, 0, 19, 39);
		g.setColor(200, 200, 200);
		g.fillRect(1, 1, 18, 38);

		// display
		g.setColor(0, 0, 0);
		g.fillRect(2, 2, 16, 20);

		// quick buttons
		g.setColor(0, 200, 0);
		g.fillRect(2, 24, 5, 2);
		g.setColor(200, 0, 0);
		g.fillRect(12, 24, 5, 2);

		// keypad
		g.setColor(128, 128, 128);
		// Keys are 3x2 blocks placed at x 2, 8 and 14 (6 pixels apart) and y 28, 32 and 36 (4
		// pixels apart), leaving one grey pixel between rows.
		g.fillRect(2, 28, 3, 2);
		g.fillRect(8, 28, 3, 2);
		g.fillRect(14, 28, 3, 2);
		g.fillRect(2, 32, 3, 2);
		g.fillRect(8, 32, 3, 2);
		g.fillRect(14, 32, 3, 2);
		g.fillRect(2, 36, 3, 2);
		g.fillRect(8, 36, 3, 2);
		g.fillRect(14, 36, 3, 2);

		return image;
	}

	/**
	 * Builds a 40x60 desktop picture: the monitor and its stand take rows 0 to 38, and the case
	 * starts at row 39.
	 */
	public static Image computerIcon() {
		Image image = Image.createImage(40, 60);
		Graphics g = image.getGraphics();

		// monitor
		g.setColor(0, 0, 0);
		g.drawRect(0, 0, 39, 29);
		g.setColor(230, 230, 230);
		g.fillRect(1, 1, 38, 28);
		g.setColor(0, 0, 0);
		g.fillRect(5, 5, 30, 20);
		// Stand neck and foot: the neck covers rows 30 to 34 and the foot rows 35 to 38. The
		// colour stays black, so the case outline drawn next is black too.
		g.fillRect(18, 30, 4, 5);
		g.fillRect(15, 35, 10, 4);

		// case
		g.drawRect(0, 39, 39, 20);
		g.setColor(230, 230, 230);
		g.fillRect(1, 40, 38, 19);
		g.setColor(128, 128, 128);
		g.drawRect(3, 43, 15, 5);
		g.drawRect(3, 50, 15, 5);
		// fillArc with a 0 to 360 degree sweep gives a filled ellipse, here a 10x5 drive light.
		g.fillArc(20, 43, 10, 5, 0, 360);
		g.fillArc(20, 50, 10, 5, 0, 360);
		g.setColor(0, 200, 0);
		g.fillArc(32, 44, 4, 6, 0, 360);

		return image;
	}

	public static Image serverIcon() {
		Image image = Image.createImage(12, 14);
		Graphics g = image.getGraphics();

		// monitor
		g.setColor(0, 0, 0);
		// serverIcon and sslServerIcon draw the same base picture. Changing one without the other
		// makes them differ.
		g.drawRect(0, 0, 11, 8);
		g.setColor(230, 230, 230);
		g.fillRect(1, 1, 10, 7);
		g.setColor(0, 0, 0);
		g.fillRect(2, 2, 8, 5);
		g.fillRect(4, 8, 4, 1);

		// case
		g.drawRect(0, 9, 11, 4);
		g.setColor(230, 230, 230);
		g.fillRect(1, 10, 10, 3);
		g.setColor(128, 128, 128);
		// A width of 0 makes drawRect a 1x2 vertical stroke on rows 11 and 12. drawRect(8,11,1,1)
		// further down draws a 2x2 square.
		g.drawRect(2, 11, 0, 1);
		g.drawRect(5, 11, 0, 1);
		g.setColor(0, 200, 0);
		g.drawRect(8, 11, 1, 1);

		return image;
	}

	public static Image sslServerIcon() {
		Image image = Image.createImage(12, 14);
		Graphics g = image.getGraphics();

		// monitor
		g.setColor(0, 0, 0);
		g.drawRect(0, 0, 11, 8);
		g.setColor(230, 230, 230);
		g.fillRect(1, 1, 10, 7);
		g.setColor(0, 0, 0);
		g.fillRect(2, 2, 8, 5);
		g.fillRect(4, 8, 4, 1);

		// case
		g.drawRect(0, 9, 11, 4);
		g.setColor(230, 230, 230);
		g.fillRect(1, 10, 10, 3);
		g.setColor(128, 128, 128);
		g.drawRect(2, 11, 0, 1);
		g.drawRect(5, 11, 0, 1);
		g.setColor(0, 200, 0);
		g.drawRect(8, 11, 1, 1);

		// yellow padlock
		g.setColor(200, 200, 0);
		g.fillRect(3, 7, 6, 5);
		// Two nested upper half-ellipses form the shackle. Their lower ends reach into the body
		// filled from row 7 and merge with it in the same colour.
		g.drawArc(3, 3, 6, 12, 0, 180);
		g.drawArc(4, 4, 5, 11, 0, 180);

		return image;
	}

	/**
	 * The frame and dark area match boxIcon, with six one-pixel coloured columns added on top.
	 */
	public static Image barsIcon() {
		Image image = Image.createImage(11, 10);
		Graphics g = image.getGraphics();

		g.setColor(0, 0, 0);
		g.drawRect(0, 0, 10, 9);
		g.setColor(230, 230, 230);
		g.fillRect(1, 1, 9, 8);
		g.setColor(0, 0, 0);
		g.fillRect(2, 2, 7, 6);
		g.setColor(200, 0, 0);
		// fillRect(2,2,7,6) darkens columns 2 to 8, and these lines colour columns 2 to 7 over
		// rows 2 to 7, so column 8 stays black at the right.
		g.drawLine(2, 2, 2, 7);
		g.setColor(0, 200, 0);
		g.drawLine(3, 2, 3, 7);
		g.setColor(0, 0, 200);
		g.drawLine(4, 2, 4, 7);
		g.setColor(200, 200, 0);
		g.drawLine(5, 2, 5, 7);
		g.setColor(200, 0, 200);
		g.drawLine(6, 2, 6, 7);
		g.setColor(0, 200, 200);
		g.drawLine(7, 2, 7, 7);

		return image;
	}

	public static Image boxIcon() {
		Image image = Image.createImage(11, 10);
		Graphics g = image.getGraphics();

		g.setColor(0, 0, 0);
		g.drawRect(0, 0, 10, 9);
		g.setColor(230, 230, 230);
		g.fillRect(1, 1, 9, 8);
		g.setColor(0, 0, 0);
		g.fillRect(2, 2, 7, 6);

		return image;
	}

	public static Image checkIcon() {
		Image image = Image.createImage(11, 9);
		Graphics g = image.getGraphics();

		g.setColor(0, 0, 0);
		g.fillRect(0, 0, 11, 9);
		g.setColor(0, 255, 0);
		// The two strokes meet at (5,8) and form a check mark on the black square.
		g.drawLine(1, 4, 5, 8);
		g.drawLine(5, 8, 10, 1);

		return image;
	}

	public static Image messageIcon() {
		Image image = Image.createImage(11, 9);
		Graphics g = image.getGraphics();

		g.setColor(0, 0, 0);
		g.drawRect(0, 0, 10, 8);
		g.setColor(255, 255, 255);
		g.fillRect(1, 1, 8, 7);
		g.setColor(0, 0, 0);
		// Two lines from the top corners meet at (5,4) and draw the envelope flap.
		g.drawLine(0, 0, 5, 4);
		g.drawLine(5, 4, 11, 0);

		return image;
	}

	public static Image keyboardIcon() {
		Image image = Image.createImage(11, 11);
		Graphics g = image.getGraphics();

		// background
		g.setColor(0, 0, 0);
		g.drawRect(0, 0, 10, 10);
		g.setColor(230, 230, 230);
		g.fillRect(1, 1, 9, 9);

		// letter A
		g.setColor(0, 0, 0);
		g.drawLine(5, 3, 2, 8);
		g.drawLine(5, 3, 8, 8);
		g.drawLine(3, 6, 7, 6);

		return image;
	}

	public static Image mouseIcon() {
		Image image = Image.createImage(9, 11);
		Graphics g = image.getGraphics();

		// background
		g.setColor(0, 0, 0);
		g.drawRect(0, 0, 8, 10);
		g.setColor(230, 230, 230);
		g.fillRect(1, 1, 7, 9);

		// lines
		g.setColor(0, 0, 0);
		// The horizontal line at row 4 separates the buttons from the body. The vertical line from
		// (4,4) up to the top splits the left and right buttons.
		g.drawLine(0, 4, 9, 4);
		g.drawLine(4, 4, 4, 0);

		return image;
	}

	public static Image statusIcon() {
		Image image = Image.createImage(9, 9);
		Graphics g = image.getGraphics();

		g.setColor(200, 0, 0);
		// The red part covers columns 0 to 3, and the green fill begins at column 4.
		g.fillRect(0, 0, 4, 9);
		g.setColor(0, 200, 0);
		g.fillRect(4, 0, 9, 9);

		return image;
	}

	public static Image pluginIcon() {
		Image image = Image.createImage(11, 10);
		Graphics g = image.getGraphics();

		g.setColor(255, 255, 255);
		g.drawRect(0, 0, 11, 10);

		g.setColor(170, 170, 170);
		// Grey plug body: a stem at column 3, a block over columns 4 and 5, and a cord stub over
		// columns 6 to 9.
		g.drawLine(3, 1, 3, 8);
		g.fillRect(4, 2, 2, 6);
		g.fillRect(6, 4, 4, 2);

		g.setColor(200, 200, 0);
		// Yellow prongs stick out to the left at rows 3 and 6.
		g.drawLine(1, 3, 2, 3);
		g.drawLine(1, 6, 2, 6);

		return image;
	}

	public static Image personIcon() {
		Image image = Image.createImage(9, 10);
		Graphics g = image.getGraphics();

		g.setColor(0, 0, 0);
		g.drawRect(0, 0, 8, 9);

		g.setColor(255, 255, 255);
		g.fillRect(1, 1, 7, 8);

		g.setColor(9, 90, 150);
		// A 3x3 ring at the top is the head. Below it come arms on row 5, a trunk from row 4 to 6,
		// and legs from (4,6) to the bottom corners.
		g.drawArc(3, 1, 2, 2, 0, 360);
		g.drawLine(2, 5, 6, 5);
		g.drawLine(4, 4, 4, 6);
		g.drawLine(4, 6, 2, 9);
		g.drawLine(4, 6, 6, 9);

		return image;
	}

	public static Image folderIcon() {
		Image image = Image.createImage(10, 11);
		Graphics g = image.getGraphics();

		g.setColor(0, 0, 0);
		// The tab outline (0..4, 0..3) and the body outline (0..9, 3..10) share row 3. The yellow
		// fills below leave that row black, which keeps tab and body apart.
		g.drawRect(0, 3, 9, 7);
		g.drawRect(0, 0, 4, 3);

		g.setColor(255, 255, 0);
		g.fillRect(1, 4, 8, 6);
		g.fillRect(1, 1, 3, 2);

		return image;
	}

	public static Image flagGermany() {
		Image image = Image.createImage(10, 9);
		Graphics g = image.getGraphics();

		g.setColor(0, 0, 0);
		// Three horizontal stripes, each 3 rows tall, fill the 10x9 image exactly.
		g.fillRect(0, 0, 10, 3);
		g.setColor(221, 0, 0);
		g.fillRect(0, 3, 10, 3);
		g.setColor(255, 206, 0);
		g.fillRect(0, 6, 10, 3);

		return image;
	}

	public static Image flagItaly() {
		Image image = Image.createImage(9, 8);
		Graphics g = image.getGraphics();

		g.setColor(0, 141, 70);
		// Three vertical stripes, each 3 columns wide, fill the 9x8 image.
		g.fillRect(0, 0, 3, 8);
		g.setColor(255, 255, 255);
		g.fillRect(3, 0, 3, 8);
		g.setColor(210, 35, 44);
		g.fillRect(6, 0, 3, 8);

		return image;
	}

	public static Image flagUk() {
		Image image = Image.createImage(10, 8);
		Graphics g = image.getGraphics();

		g.setColor(0, 36, 125);
		g.fillRect(0, 0, 10, 8);
		g.setColor(255, 255, 255);
		// The white diagonals come first, then red diagonals offset by one pixel beside them. The
		// crosses come after and cover both at the centre.
		g.drawLine(0, 0, 10, 8);
		g.drawLine(0, 8, 10, 0);
		g.setColor(207, 20, 43);
		g.drawLine(0, 1, 10, 7);
		g.drawLine(1, 8, 9, 0);
		g.setColor(255, 255, 255);
		// A white cross 3 pixels wide and then a red cross 1 pixel wide on top give the bordered
		// centre cross.
		g.fillRect(4, 0, 3, 8);
		g.fillRect(0, 3, 10, 3);
		g.setColor(207, 20, 43);
		g.fillRect(5, 0, 1, 8);
		g.fillRect(0, 4, 10, 1);

		return image;
	}

	public static Image flagSpain() {
		Image image = Image.createImage(10, 8);
		Graphics g = image.getGraphics();

		g.setColor(219, 0, 13);
		// Stripes are 2, 4 and 2 rows, which matches the 8-pixel height.
		g.fillRect(0, 0, 10, 2);
		g.setColor(251, 234, 14);
		g.fillRect(0, 2, 10, 4);
		g.setColor(219, 0, 13);
		g.fillRect(0, 6, 10, 2);

		return image;
	}

	public static Image flagBrazil() {
		Image image = Image.createImage(10, 8);
		Graphics g = image.getGraphics();

		g.setColor(0, 153, 76);
		g.fillRect(0, 0, 10, 8);

		g.setColor(243, 231, 24);
		// Each group of four lines fans from one corner of the diamond, at (1,4), (5,1), (9,4) or
		// (5,7), in toward the centre (5,4), so the strokes together fill the yellow diamond.
		g.drawLine(1, 4, 5, 1);
		g.drawLine(2, 4, 5, 2);
		g.drawLine(3, 4, 5, 3);
		g.drawLine(4, 4, 5, 4);
		g.drawLine(5, 1, 9, 4);
		g.drawLine(5, 2, 8, 4);
		g.drawLine(5, 3, 7, 4);
		g.drawLine(5, 4, 6, 4);
		g.drawLine(1, 4, 5, 7);
		g.drawLine(2, 4, 5, 6);
		g.drawLine(3, 4, 5, 5);
		g.drawLine(4, 4, 5, 4);
		g.drawLine(5, 7, 9, 4);
		g.drawLine(5, 6, 8, 4);
		g.drawLine(5, 5, 7, 4);
		g.drawLine(5, 4, 6, 4);

		g.setColor(0, 37, 128);
		// Short blue strokes over rows 2 to 6 around (5,4) approximate the central disc.
		g.drawLine(3, 4, 7, 4);
		g.drawLine(4, 3, 6, 3);
		g.drawLine(4, 5, 6, 5);
		g.drawLine(5, 2, 5, 2);
		g.drawLine(5, 6, 5, 6);

		return image;
	}
}
