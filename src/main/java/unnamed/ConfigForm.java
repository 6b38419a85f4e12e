/*
 * Shows the stored client settings in an editable form and writes them back on save. The
 * constructor loads a Settings object from a SettingsStore and maps its fields onto three items: a
 * multiple-choice group of flags, a six-digit numeric byte limit and an exclusive colour-depth
 * group. On the save command, validateAndStore copies the item values back into that same Settings
 * object, and commandAction then persists it and returns to the previous screen only when saving
 * succeeds. Typing 000 in the byte limit field triggers itemStateChanged, which fills in a value
 * computed from free memory.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import jm2pc.client.JM2PCMIDlet;

public final class ConfigForm extends Form
    implements CommandListener, ItemStateListener {

    private JM2PCMIDlet midlet;

    /**
     * Loaded once in the constructor and changed in place by validateAndStore, so a save that
     * fails in the store still leaves the edited values in this object while the store keeps the
     * old ones.
     */
    private Settings settings;
    private SettingsStore store;

    private TextField maxBytesField;
    private ChoiceGroup colorsGroup;
    private ChoiceGroup optionsGroup;

    private Command cancelCommand;
    private Command saveCommand;

    public ConfigForm(JM2PCMIDlet midlet) {
        super(midlet.messages.getMessage("config"));

        this.midlet = midlet;

        store = new SettingsStore();
        settings = store.loadSettings();

        optionsGroup = new ChoiceGroup(midlet.messages.getMessage("options"),
            ChoiceGroup.MULTIPLE);

        // The order of these three entries fixes indices 0, 1 and 2, which the constructor and
        // validateAndStore both use for the alert, JPEG and plugin flags; reordering them means
        // changing both places.
        optionsGroup.append(midlet.messages.getMessage("alert"), null);
        optionsGroup.append("JPEG encoding", null);
        optionsGroup.append(midlet.messages.getMessage("plugin"), null);

        // Six characters with the NUMERIC constraint, so values up to 999999 fit; NUMERIC still
        // admits a leading minus sign, which validateAndStore checks for.
        maxBytesField = new TextField(midlet.messages.getMessage("maxBytesDownload"),
            String.valueOf(settings.maxBytes), 6, TextField.NUMERIC);

        colorsGroup = new ChoiceGroup(midlet.messages.getMessage("colors"),
            ChoiceGroup.EXCLUSIVE);
        colorsGroup.append(midlet.messages.getMessage("grayscale"), null);
        colorsGroup.append("4 bits", null);
        colorsGroup.append("8 bits", null);
        colorsGroup.append("16 bits", null);
        colorsGroup.append("24 bits", null);
        // Maps bits per pixel to an entry index: 0 to 0, 4 to 1, 8 to 2, 16 to 3 and 24 to 4. Any
        // other stored value falls back to the grayscale entry, so a stored depth of 12 shows as
        // grayscale and is saved back as 0.
        switch (settings.bitsPerPixel) {
            case 0:
                colorsGroup.setSelectedIndex(0, true);
                break;
            case 4:
                colorsGroup.setSelectedIndex(1, true);
                break;
            case 8:
                colorsGroup.setSelectedIndex(2, true);
                break;
            case 16:
                colorsGroup.setSelectedIndex(3, true);
                break;
            case 24:
                colorsGroup.setSelectedIndex(4, true);
                break;
            default:
                colorsGroup.setSelectedIndex(0, true);
                break;
        }

        optionsGroup.setSelectedIndex(0, settings.alertEnabled);
        optionsGroup.setSelectedIndex(1, settings.jpegEnabled);
        optionsGroup.setSelectedIndex(2, settings.pluginEnabled);

        saveCommand = new Command(midlet.messages.getMessage("save"), Command.OK, 1);
        cancelCommand = new Command(midlet.messages.getMessage("cancel"), Command.CANCEL, 2);

        this.append(optionsGroup);
        this.append(maxBytesField);
        this.append(colorsGroup);

        this.addCommand(saveCommand);
        this.addCommand(cancelCommand);
        this.setCommandListener(this);
        this.setItemStateListener(this);
    }

    // Ensure form inputs are valid and store them in the settings
    private boolean validateAndStore() {
        String value;
        int index;

        // Rejects a blank field and a lone minus sign, the one non-empty NUMERIC input without
        // digits; the text is parsed only after a colour depth is also confirmed as selected.
        if ((value = maxBytesField.getString()).trim().length() > 0 && !value.equals("-")) {
            // check bits per pixel
            if (colorsGroup.getSelectedIndex() != -1) {
                settings.maxBytes = Integer.parseInt(value);
                // Inverse of the constructor's mapping, so for example index 2 becomes 8 bits per
                // pixel.
                if ((index = colorsGroup.getSelectedIndex()) == 0) {
                    settings.bitsPerPixel = 0;
                } else if (index == 1) {
                    settings.bitsPerPixel = 4;
                } else if (index == 2) {
                    settings.bitsPerPixel = 8;
                } else if (index == 3) {
                    settings.bitsPerPixel = 16;
                } else if (index == 4) {
                    settings.bitsPerPixel = 24;
                }

                settings.alertEnabled = optionsGroup.isSelected(0);
                settings.jpegEnabled = optionsGroup.isSelected(1);
                settings.pluginEnabled = optionsGroup.isSelected(2);

                // Settings validated and stored in object
                return true;
            } else {
                midlet.history.showAlert(midlet.messages.getMessage("noBitsImage"),
                    AlertType.ERROR, true, this);
                return false;
            }
        } else {
            midlet.history.showAlert(midlet.messages.getMessage("noMaxBytesDownload"),
                AlertType.ERROR, true, this);
            return false;
        }
    }

    public void commandAction(Command c, Displayable d) {
        StringBuffer errMsg;
        if (c == saveCommand) {
            if (this.validateAndStore()) {
                try {
                    // Persisting happens only after validation passed; on any exception the form
                    // stays shown and the alert carries the localized message followed by the
                    // exception text in brackets.
                    store.saveSettings(settings);
                    midlet.history.goBack();
                } catch (Exception ex) {
                    errMsg = new StringBuffer(midlet.messages.getMessage("errorSaveConfig"));
                    errMsg.append(" [");
                    errMsg.append(ex.toString());
                    errMsg.append("]");

                    midlet.history.showAlert(errMsg.toString(), AlertType.ERROR, true, this);
                }
            }
        } else if (c == cancelCommand) {
            // Cancel leaves without calling the store.
            midlet.history.goBack();
        }
    }

    /**
     * Typing exactly "000" replaces it with (free memory - 220436) / 2 / 10. For example, 1220436
     * free bytes gives 500000 / 10 = 50000, and more than the six-character field holds gives 999999.
     * Free memory below 220436 gives a negative value.
     */
    public void itemStateChanged(Item item) {
        long maxBytesDownload;
        if (item == maxBytesField) {
            // entering 000 fills in a value derived from the free memory
            if (maxBytesField.getString().equals("000")) {
                maxBytesDownload =
                    (Runtime.getRuntime().freeMemory() - 220436) / 2;

                maxBytesField.setString(
                    String.valueOf(Math.min(maxBytesDownload / 10, 999999)));
            }
        }
    }

}
