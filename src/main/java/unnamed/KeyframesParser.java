/*
 * Reads one JSON value from the source and turns it into keyframes for a BaseKeyframeAnimation.
 * Each value is converted with the given ScaleParsers, and each frame t is converted through the
 * composition's progressOf.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plain value gives one keyframe over the whole animation. An array of {"t": frame, "s": value}
 * gives one keyframe per entry, each ending where the next starts; the last holds its value to the
 * end.
 */
public final class KeyframesParser
{
    public static List<Keyframe> parse(final JsonSource source, final AnimationComposition composition, final float scale, final ScaleParsers parser) throws JsonParseException {
        final List<Keyframe> keyframes = new ArrayList<>();
        try {
            final Object json = source.nextValue();
            // An array whose first element is not an object, such as [3, 4], is also a plain
            // value. An empty array lands here too, since opt(0) is null.
            if (!(json instanceof JSONArray) || !(((JSONArray)json).opt(0) instanceof JSONObject)) {
                final Object value = parser.parse(json, scale);
                // Start and end values are the same over 0 to 1, so interpolation always yields
                // this value.
                keyframes.add(new Keyframe(value, value, 0.0f, 1.0f));
                return keyframes;
            }
            final JSONArray array = (JSONArray)json;
            for (int i = 0; i < array.length(); ++i) {
                final JSONObject entry = array.getJSONObject(i);
                final JSONObject next = array.optJSONObject(i + 1);
                final Object value = parser.parse(entry.get("s"), scale);
                // Take start 0, end 100 and entries t 0 s 5 and t 50 s 9. The first keyframe runs
                // from 0 to 0.5, going from 5 to 9. The second runs from 0.5 to 1 and stays at 9.
                final Object endValue = (next == null) ? value : parser.parse(next.get("s"), scale);
                final float endProgress = (next == null) ? 1.0f : composition.progressOf((float)next.getDouble("t"));
                keyframes.add(new Keyframe(value, endValue, composition.progressOf((float)entry.getDouble("t")), endProgress));
            }
            return keyframes;
        }
        catch (JSONException | ClassCastException ex) {
            throw new JsonParseException(ex);
        }
    }
}
