/*
 * Reads weight and italic from items that must be FontInfoEntry, or the cast throws. It also holds
 * shared parsers for kind 1, floats, and kind 3, scaled points.
 */
package unnamed;

public final class FontStyleAccessor
{
    public static final ScaleParsers floatParser = new ScaleParsers(1);
    public static final ScaleParsers scaledPointParser = new ScaleParsers(3);
    public final int kind;
    
    public FontStyleAccessor(final int kind) {
        this.kind = kind;
    }
    
    public final int getWeight(final Object item) {
        return ((FontInfoEntry)item).weight;
    }
    
    public final boolean isItalic(final Object item) {
        return ((FontInfoEntry)item).italic;
    }
}
