// Stand-in for the Mobit ad SDK (not served here), as the app names it: no ad ever loads.
package mobitad;

/** The size asked for a banner, in dp. */
public class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
