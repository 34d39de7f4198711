/*
 * Called by BaseKeyframeAnimation.setProgress after each progress change.
 */
package unnamed;

public interface ValueChangeListener
{
    void onValueChanged();
}
