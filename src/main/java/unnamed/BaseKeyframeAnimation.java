/*
 * Holds a keyframe list and a progress, and notifies listeners each time the progress is set.
 * getValue finds the keyframe that covers the progress and asks the subclass to interpolate within
 * it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseKeyframeAnimation
{
    public final List<Keyframe> keyframes;
    public final List<ValueChangeListener> listeners = new ArrayList<>();
    public float progress;
    
    public BaseKeyframeAnimation(final List<Keyframe> keyframes) {
        this.keyframes = keyframes;
    }
    
    /**
     * Listeners run synchronously in registration order, after the field is updated, so they read
     * the new value.
     */
    public void setProgress(final float progress) {
        this.progress = progress;
        for (final ValueChangeListener listener : this.listeners) {
            listener.onValueChanged();
        }
    }
    
    /**
     * Uses the first keyframe whose end is not before the progress, or the last one.
     */
    public Object getValue() {
        Keyframe keyframe = null;
        for (final Keyframe candidate : this.keyframes) {
            keyframe = candidate;
            if (this.progress <= candidate.endProgress) {
                break;
            }
        }
        // A keyframe spanning 0.2 to 0.6 at progress 0.5 gives within 0.75. A zero-length keyframe
        // gives 0 and avoids a division by zero. Clamping holds any progress past the chosen
        // keyframe at its end value.
        final float span = keyframe.endProgress - keyframe.startProgress;
        final float within = (span == 0.0f) ? 0.0f : (this.progress - keyframe.startProgress) / span;
        return this.getValueAt(keyframe, Math.max(0.0f, Math.min(1.0f, within)));
    }
    
    public abstract Object getValueAt(final Keyframe keyframe, final float progress);
}
