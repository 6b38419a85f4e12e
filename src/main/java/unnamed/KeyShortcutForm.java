/*
 * Shows a form where the user picks special keys from a multiple-choice list and may type one
 * character, then sends them as one key-combination message through the midlet. populateKeys fills
 * a Vector of SpecialKey entries and appends their labels to the choice group in the same order,
 * so choice index i and Vector index i name the same key. commandAction depends on that match when
 * it turns the selected flags into codes. Send builds and sends the message, Clear resets both
 * inputs, and Back returns through the midlet's history.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import jm2pc.client.JM2PCMIDlet;

public final class KeyShortcutForm extends Form implements CommandListener {

	private JM2PCMIDlet midlet;
	private ChoiceGroup keyGroup;
	private TextField charField;
	
    /**
     * Holds each key's code in the same order as keyGroup's entries, so any new key must be added
     * here and to the group together, at the same position.
     */
    private Vector specialKeys;
    
    private Command sendCommand, backCommand, clearCommand;
	
	public KeyShortcutForm(JM2PCMIDlet midlet) {
		
		super(midlet.messages.getMessage("shortcuts"));
		this.midlet = midlet;
		
		this.keyGroup = new ChoiceGroup(midlet.messages.getMessage("specialKeys"), ChoiceGroup.MULTIPLE);
		// Must run after keyGroup exists, because it appends the labels to it, and after midlet is
		// set, because it reads a localized label.
		populateKeys();
		
		// A maximum size of 1 lets the user enter only a single character.
		this.charField = new TextField(midlet.messages.getMessage("char"), "", 1, TextField.ANY);
		
		this.append(this.charField);
        this.append(this.keyGroup);
        
        this.sendCommand = new Command(midlet.messages.getMessage("send"), Command.OK, 1);
        this.backCommand = new Command(midlet.messages.getMessage("back"), Command.BACK, 2);
        this.clearCommand = new Command(midlet.messages.getMessage("clear"), Command.SCREEN, 2);
        
        addCommand(sendCommand);
        addCommand(backCommand);
        addCommand(clearCommand);
        
        setCommandListener(this);
	}
	
	private void populateKeys() {
		
		SpecialKey specialKey;
		
		specialKeys = new Vector();
		specialKey = new SpecialKey();
		specialKey.label = "Shift";
		specialKey.code = "SHIFT";
		specialKeys.addElement(specialKey);
		
		specialKey = new SpecialKey();
		specialKey.label = "Alt";
		specialKey.code = "ALT";
		specialKeys.addElement(specialKey);
		
		specialKey = new SpecialKey();
		specialKey.label = "Ctrl";
		specialKey.code = "CTRL";
		specialKeys.addElement(specialKey);
		
		specialKey = new SpecialKey();
		specialKey.label = "Enter";
		specialKey.code = "ENTER";
		specialKeys.addElement(specialKey);
		
		specialKey = new SpecialKey();
		specialKey.label = "Backspace";
		specialKey.code = "BACK";
		specialKeys.addElement(specialKey);
		
		specialKey = new SpecialKey();
		specialKey.label = "Esc";
		specialKey.code = "ESC";
		specialKeys.addElement(specialKey);
		
		specialKey = new SpecialKey();
		specialKey.label = "Tab";
		specialKey.code = "TAB";
		specialKeys.addElement(specialKey);
		
		specialKey = new SpecialKey();
		// Only this label comes from the message bundle; the code sent stays "SPACE" in every
		// language.
		specialKey.label = midlet.messages.getMessage("space");
		specialKey.code = "SPACE";
		specialKeys.addElement(specialKey);
		
		specialKey = new SpecialKey();
		specialKey.label = "Caps Lock";
		specialKey.code = "CAPS";
		specialKeys.addElement(specialKey);
		
		specialKey = new SpecialKey();
		specialKey.label = "F1";
		specialKey.code = "F1";
		specialKeys.addElement(specialKey);
		
		specialKey = new SpecialKey();
		specialKey.label = "F2";
		specialKey.code = "F2";
		specialKeys.addElement(specialKey);
		
		specialKey = new SpecialKey();
		specialKey.label = "F3";
		specialKey.code = "F3";
		specialKeys.addElement(specialKey);
		
		specialKey = new SpecialKey();
		specialKey.label = "F4";
		specialKey.code = "F4";
		specialKeys.addElement(specialKey);
		
		specialKey = new SpecialKey();
		specialKey.label = "F5";
		specialKey.code = "F5";
		specialKeys.addElement(specialKey);
		
		specialKey = new SpecialKey();
		specialKey.label = "F6";
		specialKey.code = "F6";
		specialKeys.addElement(specialKey);
		
		specialKey = new SpecialKey();
		specialKey.label = "F7";
		specialKey.code = "F7";
		specialKeys.addElement(specialKey);
		
		specialKey = new SpecialKey();
		specialKey.label = "F8";
		specialKey.code = "F8";
		specialKeys.addElement(specialKey);
		
		specialKey = new SpecialKey();
		specialKey.label = "F9";
		specialKey.code = "F9";
		specialKeys.addElement(specialKey);
		
		specialKey = new SpecialKey();
		specialKey.label = "F10";
		specialKey.code = "F10";
		specialKeys.addElement(specialKey);
		
		specialKey = new SpecialKey();
		specialKey.label = "F11";
		specialKey.code = "F11";
		specialKeys.addElement(specialKey);
		
		specialKey = new SpecialKey();
		specialKey.label = "F12";
		specialKey.code = "F12";
		specialKeys.addElement(specialKey);
		
		specialKey = new SpecialKey();
		specialKey.label = "Insert";
		specialKey.code = "INSERT";
		specialKeys.addElement(specialKey);
		
		specialKey = new SpecialKey();
		specialKey.label = "Delete";
		specialKey.code = "DEL";
		specialKeys.addElement(specialKey);
		
		specialKey = new SpecialKey();
		specialKey.label = "Home";
		specialKey.code = "HOME";
		specialKeys.addElement(specialKey);
		
		specialKey = new SpecialKey();
		specialKey.label = "End";
		specialKey.code = "END";
		specialKeys.addElement(specialKey);
		
		specialKey = new SpecialKey();
		specialKey.label = "Page Up";
		specialKey.code = "PAGEUP";
		specialKeys.addElement(specialKey);
		
		specialKey = new SpecialKey();
		specialKey.label = "Page Down";
		specialKey.code = "PAGEDOWN";
		specialKeys.addElement(specialKey);
		
		// Appending labels in Vector order is what makes a choice index usable as a Vector index
		// in commandAction.
		for(int i = 0; i < specialKeys.size(); i++) {
			
			specialKey = (SpecialKey)specialKeys.elementAt(i);
			keyGroup.append(specialKey.label, null);
		}
	}

	public final void commandAction(Command command, Displayable displayable) {
		
		String key;
		int i;
		boolean[] flags;
		StringBuffer stringBuffer;
		SpecialKey specialKey;
		
		if(command == sendCommand) {
			
			// Returns before any input is read, so nothing is sent in this case.
			if (!midlet.registered) {
				
                midlet.history.showAlert("The unregistered version don't support this function. Contact Alex Sample at register@vendor.example", AlertType.ERROR, false, this);
                return;
            }
                

            // Counts the selected special keys plus the typed character, if there is one.
            int parts = 0;
            
			try {
				
				// The array is sized to the group so getSelectedFlags can fill one flag per
				// choice.
				flags = new boolean[keyGroup.size()];
				keyGroup.getSelectedFlags(flags);
				
				// Message format: "ESP <selected key codes...> <typed char>"
				stringBuffer = new StringBuffer();
				stringBuffer.append("ESP");
				stringBuffer.append(' ');
				// Codes are added in list order, not in the order they were ticked. For example,
				// ticking Ctrl and then Alt and typing "c" gives "ESP ALT CTRL c" with parts = 3.
				for(i = 0; i < flags.length; i++) {
					
					if(flags[i]) {
						
						parts++;
						specialKey = (SpecialKey)specialKeys.elementAt(i);
						stringBuffer.append(specialKey.code);
						stringBuffer.append(' ');
					}
				}
				
				key = charField.getString();
				// Input made only of whitespace counts as no character; otherwise only the first
				// character is sent. With no character, the message keeps the trailing space after
				// the last code.
				if(key.trim().length() > 0) {
				
				    parts++;
					stringBuffer.append(key.charAt(0));
				}
				
				// A message with no parts, or with more than three parts, is not sent. For
				// example, Shift, Alt and Ctrl plus a typed "a" gives 4 parts and shows the
				// warning.
				if(parts < 1 || parts > 3)
					midlet.history.showAlert(midlet.messages.getMessage("errorKey1to3"), AlertType.WARNING, false, this);
				else {

					// "KEY" is the command name, and the built string is its argument.
					midlet.sendCommand("KEY", stringBuffer.toString());
				}
			} catch (ArrayIndexOutOfBoundsException e) {

				// Vector.elementAt throws this exception when the index is past the end, so a flag
				// without a matching key ends here with a warning and nothing is sent.
				midlet.history.showAlert(midlet.messages.getMessage("invalidKey"), AlertType.WARNING, false, this); 
			}
		}else if(command == clearCommand) {
			
			// A fresh boolean array is all false, so this clears every selection; its length must
			// match the group size.
			keyGroup.setSelectedFlags(new boolean[keyGroup.size()]);
			charField.setString("");
			
		}else if(command == backCommand)
			midlet.history.goBack();
		
	}

}
