/*
 * Pairs a display label with an int value; toString returns only the label, so lists show the
 * label.
 */
package unnamed;

public final class NamedInt {

    public String label;
    public int value;

    public NamedInt() {

    }

    public NamedInt(String label, int value) {
        this.label = label;
        this.value = value;
    }

    public String toString() {
        return label;
    }

}
