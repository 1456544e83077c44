// Stand-in for MagicIndicator's CommonNavigatorAdapter (not served here): the same thing as navigator.NavigatorAdapter,
// typed with the library's view interfaces.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

import navigator.NavigatorAdapter;

public abstract class CommonNavigatorAdapter extends NavigatorAdapter {

    @Override
    public abstract IPagerTitleView getTitleView(Context context, int index);

    @Override
    public abstract IPagerIndicator getIndicator(Context context);
}
