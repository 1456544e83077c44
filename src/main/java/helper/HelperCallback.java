package helper;

import com.easyder.wrapper.base.adapter.ViewHelper;

/**
 * Fills the views of a layout inflated by getHelperView (a list header, an empty view, a dialog body).
 */
public interface HelperCallback {
    void help(ViewHelper helper);
}
