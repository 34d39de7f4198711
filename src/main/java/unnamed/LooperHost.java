/*
 * Exposes a Looper from whatever implements it.
 */
package unnamed;

import android.os.Looper;

public interface LooperHost
{
    Looper getLooper();
}
