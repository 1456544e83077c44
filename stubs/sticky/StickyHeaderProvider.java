// Stand-in for StickyDecoration's group listener (com.gavin.com.library, not served here), under the name and
// package the app's file imports it by: the group tag of a position and the header view drawn for its group.
package sticky;

import android.view.View;

public interface StickyHeaderProvider {
    String getHeaderTag(int position);

    View getHeaderView(int position);
}
