/*
 * Static wrappers for EdgeEffect methods added in API 31. Callers must check the SDK level first,
 * as SdkLevel.isAtLeastS does.
 */
package unnamed;

import android.widget.EdgeEffect;

public final class EdgeEffectApi31
{
    public static float onPullDistance(final EdgeEffect edgeEffect, final float deltaDistance, final float displacement) {
        return edgeEffect.onPullDistance(deltaDistance, displacement);
    }
    
    public static float getDistance(final EdgeEffect edgeEffect) {
        return edgeEffect.getDistance();
    }
}
