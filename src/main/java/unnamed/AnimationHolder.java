/*
 * Exactly one of the two forms is set and the other field stays null, so callers must check which
 * one is present.
 */
package unnamed;

import android.animation.Animator;
import android.view.animation.Animation;

/**
 * Holds either the Animation or the Animator picked for a fragment.
 */
public final class AnimationHolder
{
    public final int kind;
    public final Animation animation;
    public final Animator animator;
    
    /**
     * kind is whatever the caller passes, and animator stays null.
     */
    public AnimationHolder(final int kind, final Animation animation) {
        this.kind = kind;
        this.animation = animation;
        this.animator = null;
    }
    
    /**
     * The Animator form always has kind 0.
     */
    public AnimationHolder(final Animator animator) {
        this.kind = 0;
        this.animation = null;
        this.animator = animator;
    }
}
