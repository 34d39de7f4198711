/*
 * Stores a fixed capacity and holds the shared integer parser, kind 0.
 */
package unnamed;

public final class ObjectPool
{
    public static final ScaleParsers integerParser = new ScaleParsers(0);
    public final int capacity;
    
    public ObjectPool(final int capacity) {
        this.capacity = capacity;
    }
}
