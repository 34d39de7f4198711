/*
 * Holds the outcome of a load: either a string value paired with a listener, or an error with
 * value and listener null; handled starts out false.
 */
package unnamed;

public final class LoadResult
{
    public final Object value;
    public final ResultListener listener;
    public final ErrorInfo error;
    public boolean handled;
    
    public LoadResult(final String value, final ResultListener listener) {
        this.handled = false;
        this.value = value;
        this.listener = listener;
        this.error = null;
    }
    
    public LoadResult(final ErrorInfo error) {
        this.handled = false;
        this.value = null;
        this.listener = null;
        this.error = error;
    }
}
