package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jm2pc.client.JM2PCMIDlet;

/**
 * Wait screen where a dot bounces between the keypad and computer icons. While it is shown, a
 * timer repaints it every 75 ms.
 */
public final class LoadingCanvas extends Canvas implements CommandListener {

	private JM2PCMIDlet midlet;
	private String status;
	private int position;
	private int speed;
	private boolean forward;

	private int barStart;
	private int barEnd;
	private int width;
	private int height;
	private Image keypadImage;
	private Image computerImage;
	private Timer timer;
	private TimerTask task;
	private Command cancelCommand;
	private String title;

	public LoadingCanvas(JM2PCMIDlet midlet) {
		this.midlet = midlet;
		this.keypadImage = IconFactory.keypadIcon();
		this.computerImage = IconFactory.computerIcon();

		forward = true;
		width = getWidth();
		height = getHeight();
		position = 0;
		speed = 2;
		// The track starts at half the left icon's width plus 3 and stops short of the right icon.
		// For example, width 176 and icons 24 wide give barStart 15 and barEnd 176-24-15=137.
		barStart = (keypadImage.getWidth() / 2) + 3;
		barEnd = width - computerImage.getWidth() - barStart;
		status = midlet.messages.getMessage("pleaseWait");

		StringBuffer sb = new StringBuffer(midlet.messages.getMessage("pleaseWait"));
		sb.append("...");
		this.title = sb.toString();

		task = new TimerTask() {
			public final void run() {
				// Runs on the timer thread. The dot moves speed pixels per tick and turns back
				// once the next step would reach barEnd, or once it is at or below 0.
				position = forward ? position + speed : position - speed;
				if (position <= 0)
					forward = true;
				if (position + speed >= barEnd)
					forward = false;
				repaint();
			}
		};

		cancelCommand = new Command(midlet.messages.getMessage("cancel"), Command.BACK, 1);
		addCommand(cancelCommand);
		setCommandListener(this);
	}

	/** Each time the screen is shown, a new timer runs the task; it stops when the screen is hidden. */
	protected final void showNotify() {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public final void run() {
				task.run();
			}
		}, 0, 75);
	}

	protected final void hideNotify() {
		timer.cancel();
	}

	public final void commandAction(Command cmd, Displayable d) {
		if (cmd == cancelCommand) {
			midlet.history.goBack();
			midlet.cancelOperation();
		}
	}

	public final void setStatus(String label) {
		// label must not be null, because it is concatenated at once.
		status = label.concat("...");
	}

	public final void setPercent(int p) {
		StringBuffer sb = new StringBuffer(String.valueOf(p));
		sb.append("%");
		status = sb.toString();
	}

	public final void paint(Graphics g) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, width, height);
		g.setStrokeStyle(Graphics.DOTTED);
		g.setColor(0, 0, 200);
		g.drawLine(barStart, height / 2 + 12, width - (computerImage.getWidth() + 3),
				height / 2 + 12);
		// The dot is red while moving right and green while moving back.
		if (forward)
			g.setColor(200, 0, 0);
		else
			g.setColor(0, 200, 0);
		g.fillArc(barStart + position, height / 2 + 10, 10, 7, 0, 360);
		g.drawImage(keypadImage, 3, height / 2 + 8, Graphics.LEFT | Graphics.VCENTER);
		g.drawImage(computerImage, width - 3, height / 2, Graphics.RIGHT | Graphics.VCENTER);
		g.setColor(0, 0, 0);
		g.drawString(title, width / 2, 2, Graphics.HCENTER | Graphics.TOP);
		g.drawString(status, width / 2, height - 3, Graphics.HCENTER | Graphics.BOTTOM);
	}
}
