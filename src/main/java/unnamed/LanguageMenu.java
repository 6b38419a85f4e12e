/*
 * Shows an implicit list of five languages, each with a flag icon from IconFactory. Picking an
 * entry passes a two-letter code to the midlet's setLanguage. The order of the append calls must
 * match the case numbers in commandAction, because the list index is the only link between an
 * entry and its code.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import jm2pc.client.JM2PCMIDlet;

public final class LanguageMenu extends List implements CommandListener {
	private JM2PCMIDlet midlet;
	private Command backCommand, okCommand;

	public LanguageMenu(JM2PCMIDlet midlet) {
		super(midlet.messages.getMessage("language"), List.IMPLICIT);

		this.midlet = midlet;

		// idiomas
		append("Deutsch", Image.createImage(IconFactory.flagGermany()));
		append("English", Image.createImage(IconFactory.flagUk()));
		append("Espa\u00f1ol", Image.createImage(IconFactory.flagSpain()));
		append("Italiano", Image.createImage(IconFactory.flagItaly()));
		append("Portugu\u00eas", Image.createImage(IconFactory.flagBrazil()));

		okCommand = new Command(midlet.messages.getMessage("ok"), Command.OK, 1);
		backCommand = new Command(midlet.messages.getMessage("back"), Command.BACK, 2);
		addCommand(okCommand);
		addCommand(backCommand);

		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		// Both the implicit select and the OK command pick the highlighted row.
		if (c == SELECT_COMMAND || c == okCommand) {
			switch (getSelectedIndex()) {
			case 0:
				midlet.setLanguage("de");
				break;
			case 1:
				midlet.setLanguage("en");
				break;
			case 2:
				midlet.setLanguage("es");
				break;
			case 3:
				midlet.setLanguage("it");
				break;
			case 4:
				midlet.setLanguage("pt");
				break;
			// Any other index, such as -1 when nothing is selected, shows a warning alert over
			// this list and changes no language.
			default:
				midlet.history.showAlert(midlet.messages.getMessage("noLanguage"), AlertType.WARNING, true, this);
			}
		} else if (c == backCommand) {
			// The back command returns through the midlet's history.
			midlet.history.goBack();
		}
	}
}
