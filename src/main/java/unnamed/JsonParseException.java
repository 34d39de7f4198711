/*
 * Wraps the JSON or cast failure thrown by KeyframesParser.parse.
 */
package unnamed;

public final class JsonParseException extends Exception
{
    public JsonParseException(final Throwable cause) {
        super(cause);
    }
}
