// Stand-in for MagicIndicator's IPagerIndicator (not served here): the same thing as navigator.PagerIndicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import navigator.PagerIndicator;

public interface IPagerIndicator extends PagerIndicator {
}
