package unnamed;

/**
 * One special key of KeyShortcutForm: the label shown in the list and the code sent to the server.
 */
public final class SpecialKey {

	/**
	 * Both fields stay null until whoever builds the list sets them.
	 */
	public String label;
	public String code;

}
