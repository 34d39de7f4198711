/*
 * Maps an absolute frame onto a 0 to 1 progress between startFrame and endFrame.
 */
package unnamed;

public final class AnimationComposition
{
    public final float startFrame;
    public final float endFrame;
    
    public AnimationComposition(final float startFrame, final float endFrame) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }
    
    /**
     * With start 10 and end 30, frame 20 gives 0.5. Frames outside the range give values below 0
     * or above 1.
     */
    public final float progressOf(final float frame) {
        return (frame - this.startFrame) / (this.endFrame - this.startFrame);
    }
}
