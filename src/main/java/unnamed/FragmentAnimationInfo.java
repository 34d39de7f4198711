/*
 * Mutable animation resource ids for a fragment, filled in by FragmentRecord.setAnimations.
 */
package unnamed;

public final class FragmentAnimationInfo
{
    public int transition;
    public int enterAnim;
    public int exitAnim;
    public int popEnterAnim;
    public int popExitAnim;
}
