/*
 * Small string helpers. finish appends to the builder it is given and returns all of its contents,
 * so earlier text stays in front. concat throws on a null first string.
 */
package unnamed;

public final class StringUtils
{
    public static String finish(final StringBuilder sb, final String text, final String suffix) {
        sb.append(text);
        sb.append(suffix);
        return sb.toString();
    }
    
    public static String prefixInt(final int value, final String prefix) {
        return prefix + value;
    }
    
    public static String concat(final String first, final String second) {
        return first.concat(second);
    }
}
