// Stand-in for StickyDecoration's PowerGroupListener (com.gavin.com.library.listener, not served here): the group name
// of a position and the header view drawn for its group (in the library, getGroupName comes from its parent
// GroupListener).
package com.gavin.com.library.listener;

import android.view.View;

public interface PowerGroupListener {
    String getGroupName(int position);

    View getGroupView(int position);
}
