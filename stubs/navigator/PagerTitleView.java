// Stand-in for MagicIndicator's pager title view interface (IPagerTitleView; not served here), under the name and
// package most of the app's files import it by.
package navigator;

public interface PagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
