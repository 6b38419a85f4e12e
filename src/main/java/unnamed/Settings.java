/*
 * Holds client preferences with defaults: 90000 bytes maximum download, 8 bits per pixel, alerts
 * and plugins on, JPEG off.
 */
package unnamed;

public final class Settings {

    public int maxBytes;
    /**
     * ConfigForm offers 0, 4, 8, 16 or 24 here, with 0 shown as grayscale.
     */
    public int bitsPerPixel;

    public boolean alertEnabled;
    public boolean pluginEnabled;
    public boolean jpegEnabled;

    public Settings() {
        maxBytes = 90000;
        bitsPerPixel = 8;

        alertEnabled = true;
        pluginEnabled = true;
        jpegEnabled = false;
    }

}
