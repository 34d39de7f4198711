/*
 * An immutable weight and italic flag for one font, read back through FontStyleAccessor.
 */
package unnamed;

public final class FontInfoEntry
{
    public final int weight;
    public final boolean italic;
    
    public FontInfoEntry(final int weight, final boolean italic) {
        this.weight = weight;
        this.italic = italic;
    }
}
