package unnamed;

/**
 * Holds either a value with its listener or an error. The constructor used decides which fields
 * stay null.
 */
public final class LoadResult
{
    public final Object value;
    public final ResultListener extra;
    public final ErrorInfo error;
    public boolean handled;
    
    public LoadResult(final String value, final ResultListener extra) {
        this.handled = false;
        this.value = value;
        this.extra = extra;
        this.error = null;
    }
    
    public LoadResult(final ErrorInfo error) {
        this.handled = false;
        this.value = null;
        this.extra = null;
        this.error = error;
    }
}
