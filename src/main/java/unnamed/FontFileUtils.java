/*
 * Helpers that stage font data in a temp file under the cache dir. Each one reports failure by
 * returning null or false instead of throwing, so callers must check the result.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class FontFileUtils
{
    public static File getTempFile(final Context context) {
        try {
            // Each file name starts with .font; a null suffix makes it end in .tmp.
            return File.createTempFile(".font", null, context.getCacheDir());
        }
        catch (IOException ex) {
            return null;
        }
    }
    
    public static boolean copyStreamToFile(final File file, final InputStream inputStream) {
        try {
            // REPLACE_EXISTING is required because createTempFile has already made the file;
            // without it the copy would fail.
            Files.copy(inputStream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        }
        catch (IOException ex) {
            return false;
        }
    }
    
    public static boolean copyResourceToFile(final File file, final Resources resources, final int resId) {
        try (InputStream inputStream = resources.openRawResource(resId)) {
            return copyStreamToFile(file, inputStream);
        }
        catch (IOException ex) {
            return false;
        }
    }
}
