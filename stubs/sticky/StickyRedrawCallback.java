// Stand-in for StickyDecoration's group click listener (com.gavin.com.library, not served here), under the name and
// package the app's file imports it by: a tap on the header of the group that starts at position.
package sticky;

public interface StickyRedrawCallback {
    void onRedraw(int position, int viewId);
}
