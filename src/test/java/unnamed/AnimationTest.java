/*
 * Checks that JSON keyframe data becomes keyframes with start and end values and progress
 * fractions over a 0 to 20 frame composition. It also checks that two float animations joined into
 * a point animation follow setProgress and notify listeners, and that the quintic ease-out gives
 * the expected values. The xhdpi qualifier gives a display density of 2, which is why the scaled
 * parses double their numbers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.PointF;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public final class AnimationTest
{
    /**
     * Keyframe times are placed on this 0 to 20 span, so a keyframe at t=10 sits at progress 10 /
     * 20 = 0.5.
     */
    private final AnimationComposition composition = new AnimationComposition(0.0f, 20.0f);

    @Test
    public void parsesKeyframedValues() throws Exception {
        // A one-element array gives a single static keyframe with start value 5 that runs to end
        // progress 1.0.
        final Keyframe simple = CompatUtils.parseIntegerValue(new JsonSource("[5]"), this.composition).keyframes.get(0);
        assertEquals(5, simple.startValue);
        assertEquals(1.0f, simple.endProgress, 0.0f);
        // With true as the third argument, values are scaled by the density: the second keyframe's
        // s of 100 becomes the first keyframe's end value of 200.
        final List<Keyframe> frames = CompatUtils.parseFloatValue(new JsonSource("[{\"t\": 0, \"s\": [0]}, {\"t\": 10, \"s\": [100]}]"), this.composition, true).keyframes;
        assertEquals(2, frames.size());
        assertEquals(200.0f, frames.get(0).endValue);
        assertEquals(0.5f, frames.get(0).endProgress, 0.0f);
        assertEquals(0.5f, frames.get(1).startProgress, 0.0f);
        assertEquals(1.0f, frames.get(1).endProgress, 0.0f);
        assertEquals(2.5f, CompatUtils.parseFloatValue(new JsonSource("2.5"), this.composition, false).keyframes.get(0).startValue);
        // The scaled point doubles both coordinates, so [3, 4] gives (6, 8), while the plain point
        // parse below keeps (3, 4).
        assertEquals(new PointF(6.0f, 8.0f), CompatUtils.parseScaledPointValue(new JsonSource("[3, 4]"), this.composition).keyframes.get(0).startValue);
        assertEquals(new PointF(3.0f, 4.0f), CompatUtils.parsePointValue(new JsonSource("[3, 4]"), this.composition).keyframes.get(0).startValue);
        // Truncated JSON and a string where a point is expected both end in JsonParseException
        // rather than a default value.
        assertThrows(JsonParseException.class, () -> CompatUtils.parseIntegerValue(new JsonSource("{\"t\": "), this.composition));
        assertThrows(JsonParseException.class, () -> CompatUtils.parseScaledPointValue(new JsonSource("\"x\""), this.composition));
    }

    @Test
    public void animatesAPointFromTwoFloats() throws Exception {
        final FloatAnimation x = new FloatAnimation(CompatUtils.parseFloatValue(new JsonSource("[{\"t\": 0, \"s\": [0]}, {\"t\": 10, \"s\": [100]}]"), this.composition, false).keyframes);
        // Here s is a bare number instead of an array, and the keyframes span the whole 0 to 20
        // range.
        final FloatAnimation y = new FloatAnimation(CompatUtils.parseFloatValue(new JsonSource("[{\"t\": 0, \"s\": 10}, {\"t\": 20, \"s\": 30}]"), this.composition, false).keyframes);
        final PointFAnimation point = new PointFAnimation(x, y);
        final AtomicInteger changes = new AtomicInteger();
        point.listeners.add(changes::incrementAndGet);
        // Progress 0.25 is frame 5, which is halfway through x's 0 to 10 segment (50) and a
        // quarter of y's 10 to 30 (15).
        point.setProgress(0.25f);
        assertEquals(new PointF(50.0f, 15.0f), point.getValue());
        // Progress 0.75 is frame 15: x is past its last keyframe and holds 100, while y gives 10 +
        // 0.75 × 20 = 25.
        point.setProgress(0.75f);
        assertEquals(new PointF(100.0f, 25.0f), point.getValue());
        // Each of the two setProgress calls notified the listener once.
        assertEquals(2, changes.get());
    }

    @Test
    public void easesOutQuintically() {
        // At t = 0.5 the result is 1 − 0.5^5 = 0.96875, which matches 1 − (1 − t)^5.
        assertEquals(0.96875f, new EaseOutQuintInterpolator(0).getInterpolation(0.5f), 0.0f);
        assertEquals(1.0f, new EaseOutQuintInterpolator(1).getInterpolation(1.0f), 0.0f);
    }
}
