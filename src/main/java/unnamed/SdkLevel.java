/*
 * True on Android 12, API level 31, and later.
 */
package unnamed;

import android.os.Build;

public final class SdkLevel
{
    public static boolean isAtLeastS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }
}
