/*
 * Runs the CompatUtils view helpers against a Robolectric activity. It resolves theme attributes
 * to a value, to null, or to an exception naming the caller, and measures edge-effect pulls with
 * stretching turned on by a shadow. It also loads a drawable and picks a fragment's animator or
 * animation from its transition, its custom animations and its layout transition.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.widget.EdgeEffect;
import android.widget.FrameLayout;

import com.invisiteqvpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public final class ViewHelpersTest
{
    /**
     * An activity context carries a theme, which the attribute lookups need.
     */
    private final Context context = Robolectric.setupActivity(Activity.class);

    @Test
    public void resolvesThemeAttributes() {
        assertNotNull(CompatUtils.resolveThemeValue(this.context, android.R.attr.colorBackground));
        // layout_width has no theme value, so the lookup gives null and the throwing variant below
        // names both the caller's label and the attribute.
        assertNull(CompatUtils.resolveThemeValue(this.context, android.R.attr.layout_width));
        assertTrue(CompatUtils.resolveThemeAttrOrThrow(android.R.attr.colorPrimary, this.context, "Chip") != 0);
        final IllegalArgumentException error = assertThrows(IllegalArgumentException.class, () -> CompatUtils.resolveThemeAttrOrThrow(android.R.attr.layout_width, this.context, "Chip"));
        assertTrue(error.getMessage().startsWith("Chip requires a value for the android:attr/layout_width attribute"));
    }

    /**
     * Robolectric turns edge effects off; this shadow lets the stretch effect run as on a device.
     */
    @Implements(EdgeEffect.class)
    public static final class StretchingEdgeEffect
    {
        @Implementation
        protected int getCurrentEdgeEffectBehavior() {
            return 1;
        }
    }

    @Test
    @Config(shadows = StretchingEdgeEffect.class)
    public void pullsAnEdgeEffect() {
        final EdgeEffect edgeEffect = new EdgeEffect(this.context);
        edgeEffect.setSize(100, 100);
        assertEquals(0.0f, CompatUtils.getEdgeEffectDistance(edgeEffect), 0.0f);
        // Pulling 0.25 from zero is taken in full, so the distance afterwards is also 0.25.
        assertEquals(0.25f, CompatUtils.onPullDistance(edgeEffect, 0.25f, 0.5f), 0.0f);
        assertEquals(0.25f, CompatUtils.getEdgeEffectDistance(edgeEffect), 0.0f);
        // A pull of −1.0 only releases the 0.25 already stretched, so the call returns −0.25.
        assertEquals(-0.25f, CompatUtils.onPullDistance(edgeEffect, -1.0f, 0.5f), 0.0f);
    }

    @Test
    public void loadsADrawable() {
        assertNotNull(CompatUtils.getDrawable(this.context, android.R.drawable.ic_delete));
    }

    @Test
    public void picksAFragmentAnimation() {
        final FragmentRecord fragment = new FragmentRecord();
        fragment.view = new FrameLayout(this.context);
        // The tag marks the view as being removed, and createFragmentAnimation clears it, as the
        // check after the call shows.
        fragment.view.setTag(R.id.visible_removing_fragment_view_tag, "removing");
        fragment.animationInfo = new FragmentAnimationInfo();
        // With no custom animations set, the open transition gives an alpha animator from 0 to 1
        // on enter and from 1 to 0 on exit.
        fragment.animationInfo.transition = FragmentTransaction.TRANSIT_FRAGMENT_OPEN;
        final ObjectAnimator enter = (ObjectAnimator)CompatUtils.createFragmentAnimation(this.context, fragment, true, false).animator;
        assertEquals("alpha:  0.0  1.0  ", enter.getValues()[0].toString());
        assertNull(fragment.view.getTag(R.id.visible_removing_fragment_view_tag));
        final ObjectAnimator exit = (ObjectAnimator)CompatUtils.createFragmentAnimation(this.context, fragment, false, false).animator;
        assertEquals("alpha:  1.0  0.0  ", exit.getValues()[0].toString());

        // A custom enter resource of fade_in gives a view Animation instead of an Animator, and
        // enterAnim reads 0 after the call.
        fragment.setAnimations(android.R.anim.fade_in, 0, 0, 0);
        assertNotNull(CompatUtils.createFragmentAnimation(this.context, fragment, true, false).animation);
        assertEquals(0, fragment.animationInfo.enterAnim);
        // Once the view has a LayoutTransition, no fragment animation is made at all and the
        // result is null.
        fragment.view.setLayoutTransition(new LayoutTransition());
        assertNull(CompatUtils.createFragmentAnimation(this.context, fragment, true, false));
    }
}
