/*
 * The same pairing of kind and keyframes as AnimatableValue, with the constructor arguments in the
 * other order.
 */
package unnamed;

import java.util.List;

public final class ScaledAnimatableValue
{
    public final int kind;
    public final List<Keyframe> keyframes;
    
    public ScaledAnimatableValue(final int kind, final List<Keyframe> keyframes) {
        this.kind = kind;
        this.keyframes = keyframes;
    }
}
