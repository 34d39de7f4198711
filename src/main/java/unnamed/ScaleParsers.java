/*
 * Converts animation JSON values for KeyframesParser. One shared instance per kind is held here
 * and in FontStyleAccessor and ObjectPool.
 */
package unnamed;

import android.graphics.PointF;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Turns a JSON value into kind 0 an Integer, 1 a Float, 2 and 3 a PointF from [x, y]. A single
 * number in an array, such as [5], reads as that number. Every number is multiplied by the scale.
 */
public final class ScaleParsers
{
    public static final ScaleParsers pointParser = new ScaleParsers(2);
    public final int kind;
    
    public ScaleParsers(final int kind) {
        this.kind = kind;
    }
    
    public final Object parse(final Object json, final float scale) throws JSONException {
        if (this.kind >= 2) {
            // Kinds 2 and 3 need an array of at least two numbers. Anything else throws
            // ClassCastException or JSONException.
            final JSONArray array = (JSONArray)json;
            return new PointF((float)array.getDouble(0) * scale, (float)array.getDouble(1) * scale);
        }
        final double number = json instanceof JSONArray ? ((JSONArray)json).getDouble(0) : ((Number)json).doubleValue();
        if (this.kind == 0) {
            // Integers are rounded after scaling, so 1.4 at scale 2 gives 3.
            return (int)Math.round(number * scale);
        }
        return (float)number * scale;
    }
}
