/*
 * Eases out along a quintic curve: the input is shifted down by one, raised to the fifth power and
 * shifted back up. So 0 maps to 0, 1 to 1, and 0.5 to 0.96875.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class EaseOutQuintInterpolator implements Interpolator
{
    public final int mode;
    
    public EaseOutQuintInterpolator(final int mode) {
        super();
        this.mode = mode;
    }
    
    @Override
    public final float getInterpolation(float input) {
        switch (this.mode) {
            default: {
                --input;
                return input * input * input * input * input + 1.0f;
            }
            case 0: {
                --input;
                return input * input * input * input * input + 1.0f;
            }
        }
    }
}
