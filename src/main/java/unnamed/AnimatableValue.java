/*
 * Pairs a parsed keyframe list with an int kind; both fields are final.
 */
package unnamed;

import java.util.List;

public final class AnimatableValue
{
    public final List<Keyframe> keyframes;
    public final int kind;
    
    public AnimatableValue(final List<Keyframe> keyframes, final int kind) {
        this.keyframes = keyframes;
        this.kind = kind;
    }
}
