/*
 * Holds a zoom level from 1 to 4, starting at 2, and setZoom maps any value out of range to 1; for
 * example, 5 becomes 1 and 0 becomes 1.
 */
package unnamed;

public final class ZoomState {
    public int zoom;
    
    public ZoomState() {
        zoom = 2;
    }
    
    public final void setZoom(int zoom) {
        if (zoom > 4) this.zoom = 1;
        else if (zoom < 1) this.zoom = 1;
        else this.zoom = zoom;
    }
}
