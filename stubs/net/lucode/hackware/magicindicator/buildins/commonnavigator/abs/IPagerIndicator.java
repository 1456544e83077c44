// Stand-in for MagicIndicator's pager indicator interface IPagerIndicator (not served here).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** the title views, in order, once they are in place */
    void onPositionDataProvide(List<View> titleViews);
}
