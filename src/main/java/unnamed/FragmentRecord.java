/*
 * Carries a fragment's view and its animation info.
 */
package unnamed;

import android.view.ViewGroup;

public final class FragmentRecord
{
    public ViewGroup view;
    public FragmentAnimationInfo animationInfo;
    
    public final void setAnimations(final int enter, final int exit, final int popEnter, final int popExit) {
        // Without animation info the call does nothing, so the ids are dropped rather than stored.
        if (this.animationInfo == null) {
            return;
        }
        this.animationInfo.enterAnim = enter;
        this.animationInfo.exitAnim = exit;
        this.animationInfo.popEnterAnim = popEnter;
        this.animationInfo.popExitAnim = popExit;
    }
}
