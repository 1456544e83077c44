// Stand-in for MagicIndicator's pager indicator interface (IPagerIndicator; not served here), under the name and
// package most of the app's files import it by.
package navigator;

import android.view.View;

import java.util.List;

public interface PagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** the title views, in order, once they are in place */
    void onPositionDataProvide(List<View> titleViews);
}
