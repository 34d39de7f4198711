/*
 * The density from the system display metrics, such as 2.0 on an xhdpi screen.
 */
package unnamed;

import android.content.res.Resources;

public final class ScreenScale
{
    public static float dpScale() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
