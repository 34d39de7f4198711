/*
 * Covers three Robolectric helpers: a Volley queue that starts with a disk cache under
 * cacheDir/volley, an output stream that draws its buffers from a Volley ByteArrayPool and gives
 * them back on close, and font helpers. The font helpers build Typefaces from streams or
 * resources, return null on failure, leave no files in the cache dir, and pick the closest entry
 * from a list of weights and italic flags.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public final class StreamsAndFontsTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void makesAStartedVolleyQueue() throws Exception {
        // The cache directory is created on the queue's own thread, so the loop polls for up to
        // 200 × 10 ms = 2 s before asserting.
        final RequestQueue queue = CompatUtils.newVolleyQueue(this.app);
        final File cacheDir = new File(this.app.getCacheDir(), "volley");
        for (int i = 0; i < 200 && !cacheDir.isDirectory(); ++i) {
            Thread.sleep(10);
        }
        queue.stop();
        assertTrue(queue.getCache() instanceof DiskBasedCache);
        assertTrue(cacheDir.isDirectory());
    }

    @Test
    public void writesThroughPooledBuffers() throws Exception {
        final ByteArrayPool pool = new ByteArrayPool(4096);
        // Starting at size 0 makes the first write take a buffer from the pool and then grow it.
        final PooledByteArrayOutputStream stream = new PooledByteArrayOutputStream(pool, 0);
        final byte[] first = new byte[300];
        Arrays.fill(first, (byte)1);
        stream.write(first, 0, 300);
        stream.write(new byte[100], 0, 100);
        final byte[] written = stream.toByteArray();
        assertEquals(400, written.length);
        assertArrayEquals(first, Arrays.copyOf(written, 300));
        assertEquals(0, written[300]);
        stream.close();
        // ByteArrayPool.getBuf returns the smallest pooled buffer that fits, so the stream gave
        // back a 600-byte buffer, twice the 300 bytes first written, and a 256-byte one.
        assertEquals(600, pool.getBuf(500).length);
        assertEquals(256, pool.getBuf(1).length);
    }

    @Test
    public void makesTypefacesAndPicksTheClosestFont() throws Exception {
        // The overrides replace the typeface factories and fetch callbacks with versions that
        // return null or do nothing, so only the concrete helpers run.
        final CompatUtils fonts = new CompatUtils() {
            public Typeface createFromFontInfo(final Context context, final FontFamilyEntry entry, final Resources resources, final int style) {
                return null;
            }

            public Typeface createFromFontFamilies(final Context context, final FontInfoEntry[] entries, final int style) {
                return null;
            }

            public void onFontFetched(final Typeface typeface, final boolean immediate) {
            }

            public void onFontFailed(final int reason) {
            }
        };
        assertNotNull(fonts.createFromInputStream(this.app, new ByteArrayInputStream(new byte[] { 0, 1, 0, 0 })));
        assertNotNull(fonts.createFromResources(this.app, this.app.getResources(), android.R.drawable.ic_delete, "font.ttf", 0));
        // Resource id 0 cannot be opened, and the helper gives null instead of throwing.
        assertNull(fonts.createFromResources(this.app, this.app.getResources(), 0, "font.ttf", 0));
        // An IOException while reading the stream also gives null.
        assertNull(fonts.createFromInputStream(this.app, new InputStream() {
            public int read() throws IOException {
                throw new IOException("unreadable");
            }
        }));
        // Neither the successful nor the failing calls leave a temporary file in the cache dir.
        assertEquals(0, this.app.getCacheDir().list().length);

        final FontInfoEntry bold = new FontInfoEntry(700, false);
        final FontInfoEntry[] entries = { new FontInfoEntry(400, false), new FontInfoEntry(600, true), bold };
        // Style 1 picks the 700 entry. Style 2 picks the 400 non-italic entry over the 600 italic
        // one, and an empty array gives null.
        assertEquals(bold, fonts.findBestFont(1, entries));
        assertEquals(entries[0], fonts.findBestFont(2, entries));
        assertNull(fonts.findBestFont(0, new FontInfoEntry[0]));
    }
}
