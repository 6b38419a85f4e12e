/*
 * A static map from an int index to a text, shared by the whole application through class methods.
 * Indices are stored as Integer keys, and count is the number of entries.
 */
package unnamed;

import java.util.Hashtable;

public final class TextTable {
    private static Hashtable texts = new Hashtable();
    
    public static boolean hasValue(String content) {
        // Hashtable.contains searches the values, not the keys, so this tells whether any index
        // already holds this text.
        return texts.contains(content);
    }
    
    public static void putText(int index, String text) {
        texts.put(new Integer(index), text);
    }
    
    public static String getText(int index) {
        return (String) texts.get(new Integer(index));
    }
    
    public static void clear() {
        texts.clear();
    }
    
    public static int count() {
        return texts.size();
    }
}
