/*
 * Combines two float animations into one point animation. Setting progress advances both, reads
 * their current values into a single reused PointF and notifies every listener. getValue and
 * getValueAt both return that same PointF, so callers see later updates unless they copy it. The
 * constructor passes an empty keyframe list and calls setProgress with the inherited progress so
 * the point is filled from the start.
 */
package unnamed;

import android.graphics.PointF;

import java.util.Collections;

public final class PointFAnimation extends BaseKeyframeAnimation
{
    public final PointF point;
    public final BaseKeyframeAnimation xAnimation;
    public final BaseKeyframeAnimation yAnimation;
    
    public PointFAnimation(final FloatAnimation xAnimation, final FloatAnimation yAnimation) {
        super(Collections.emptyList());
        this.point = new PointF();
        this.xAnimation = xAnimation;
        this.yAnimation = yAnimation;
        this.setProgress(super.progress);
    }
    
    @Override
    public final Object getValue() {
        return this.point;
    }
    
    @Override
    public final Object getValueAt(final Keyframe keyframe, final float progress) {
        return this.point;
    }
    
    @Override
    public final void setProgress(final float progress) {
        this.xAnimation.setProgress(progress);
        this.yAnimation.setProgress(progress);
        final float x = (float)this.xAnimation.getValue();
        final float y = (float)this.yAnimation.getValue();
        this.point.set(x, y);
        for (int i = 0; i < super.listeners.size(); ++i) {
            super.listeners.get(i).onValueChanged();
        }
    }
}
