package unnamed;

/**
 * The listener that a LoadResult carries with its value.
 */
public interface ResultListener
{
}
