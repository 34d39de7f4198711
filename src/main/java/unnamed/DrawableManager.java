/*
 * A process-wide singleton whose getDrawable forwards to Context.getDrawable, so the theme of the
 * given context applies.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class DrawableManager
{
    public static final DrawableManager instance = new DrawableManager();
    
    public static DrawableManager get() {
        return DrawableManager.instance;
    }
    
    public final Drawable getDrawable(final Context context, final int resId) {
        return context.getDrawable(resId);
    }
}
