package unnamed;

/**
 * A font family as handed to CompatUtils.createFromFontInfo.
 */
public final class FontFamilyEntry
{
}
