// Stand-in for MagicIndicator's IPagerTitleView (not served here): the same thing as navigator.PagerTitleView.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import navigator.PagerTitleView;

public interface IPagerTitleView extends PagerTitleView {
}
