package unnamed;

/**
 * The error that a failed LoadResult carries.
 */
public final class ErrorInfo
{
}
