package sizing;

import android.view.View;

/**
 * The size an ad is asked for: the width of the container it goes into, in pixels (0 before layout).
 */
public class ContainerSize {

    public static int of(View container) {
        return container.getWidth();
    }
}
