/*
 * One segment of an animation, holding its start and end values and both ends as 0 to 1 progress.
 * The values stay untyped Object and are cast by the animation subclass.
 */
package unnamed;

public final class Keyframe
{
    public final Object startValue;
    public final Object endValue;
    public final float startProgress;
    public final float endProgress;
    
    public Keyframe(final Object startValue, final Object endValue, final float startProgress, final float endProgress) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.startProgress = startProgress;
        this.endProgress = endProgress;
    }
}
