/*
 * A fixed 8192-byte buffer with pos and limit fields and next and prev links for chaining chunks.
 */
package unnamed;

/**
 * An 8 KiB chunk that CompatUtils.obtainChunk hands out and CompatUtils.recycle pools.
 */
public final class PoolChunk
{
    public final byte[] data = new byte[8192];
    public int pos;
    public int limit;
    public boolean shared;
    public PoolChunk next;
    public PoolChunk prev;
}
