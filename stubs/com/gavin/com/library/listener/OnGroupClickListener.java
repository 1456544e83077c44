// Stand-in for StickyDecoration's OnGroupClickListener (com.gavin.com.library.listener, not served here): a tap on
// the header of the group that starts at position.
package com.gavin.com.library.listener;

public interface OnGroupClickListener {
    void onClick(int position, int id);
}
