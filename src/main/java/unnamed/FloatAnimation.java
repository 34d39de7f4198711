/*
 * Interpolates Float keyframes linearly. For example, start 2 and end 6 at progress 0.25 give 3.
 * Values that are not Float throw ClassCastException.
 */
package unnamed;

import java.util.List;

public final class FloatAnimation extends BaseKeyframeAnimation
{
    public FloatAnimation(final List<Keyframe> keyframes) {
        super(keyframes);
    }
    
    @Override
    public final Object getValueAt(final Keyframe keyframe, final float progress) {
        final float start = (Float)keyframe.startValue;
        return start + ((Float)keyframe.endValue - start) * progress;
    }
}
