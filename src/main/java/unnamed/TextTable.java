package unnamed;

import java.util.Hashtable;

public final class TextTable {
    private static Hashtable texts = new Hashtable();
    
    public static boolean hasValue(String content) {
        if (texts.contains(content)) return true;
        else return false;
    }
    
    public static void putText(int index, String text) {
        Integer key = new Integer(index);
        texts.put(key, text);
    }
    
    public static String getText(int index) {
        Integer key = new Integer(index);
        return (String) texts.get(key);
    }
    
    public static void clear() {
        texts.clear();
    }
    
    public static int count() {
        return texts.size();
    }
}
