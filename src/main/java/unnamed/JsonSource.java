/*
 * A tokenizer over the whole JSON text; each nextValue call consumes one value.
 */
package unnamed;

import org.json.JSONTokener;

/**
 * The JSON text that an animated property is parsed from.
 */
public final class JsonSource extends JSONTokener
{
    public JsonSource(final String json) {
        super(json);
    }
}
