/*
 * Builds parcels by hand in a field format and reads them back with the CompatUtils parcel
 * readers. Each field header keeps the id in its low 16 bits and the size in its high 16 bits, or
 * 0xFFFF followed by a separate size int, and an outer object header marks where validateEnd must
 * find the position. The same class tests the chunk pool's cap of eight, its reuse order and its
 * rejections. It also covers small helpers: bounded binary search, digit parsing, null checks and
 * the same-looper check.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.Looper;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public final class ParcelAndRulesTest
{
    @Test
    public void readsTheFieldsOfAnObject() {
        final Parcel parcel = Parcel.obtain();
        // The outer field uses id 20293, which readObjectHeader accepts as an object header and
        // answers with the end position.
        field(parcel, 20293, p -> {
            // 0x00040001 packs size 4 into the high half and id 1 into the low half, the short
            // form that readInt requires.
            p.writeInt(0x00040001);
            p.writeInt(42);
            p.writeInt(0x00040002);
            p.writeInt(7);
            field(p, 3, q -> q.writeString("hello"));
            field(p, 4, q -> new Point(1, 2).writeToParcel(q, 0));
            field(p, 5, q -> q.writeTypedArray(new Point[] { new Point(3, 4) }, 0));
            // Field 6 declares size 0, and readString gives null for it below.
            p.writeInt(0x00000006);
            // Field 7 holds an 8-byte long that the test passes over with skipField, so
            // validateEnd then finds the position exactly at the end.
            p.writeInt(0x00080007);
            p.writeLong(99L);
        });
        parcel.setDataPosition(0);
        final int end = CompatUtils.readObjectHeader(parcel);
        // The caller reads each header int itself and passes it in, so each reader consumes only
        // that field's payload and size.
        assertEquals(42, CompatUtils.readInt(parcel, parcel.readInt()));
        assertTrue(CompatUtils.readBoolean(parcel, parcel.readInt()));
        assertEquals("hello", CompatUtils.readString(parcel, parcel.readInt()));
        assertEquals(new Point(1, 2), CompatUtils.readParcelable(parcel, parcel.readInt(), Point.CREATOR));
        assertArrayEquals(new Point[] { new Point(3, 4) }, CompatUtils.readTypedArray(parcel, parcel.readInt(), Point.CREATOR));
        assertNull(CompatUtils.readString(parcel, parcel.readInt()));
        CompatUtils.skipField(parcel, parcel.readInt());
        CompatUtils.validateEnd(parcel, end);
    }

    @Test
    public void rejectsBadHeadersSizesAndEnds() {
        final Parcel parcel = Parcel.obtain();
        parcel.writeInt(0x00080001);
        parcel.writeLong(1L);
        parcel.setDataPosition(0);
        // The first int is a short header for field 1, not an object header; the message gives it
        // in hex with position 4 and size 12 (4 header bytes plus the 8-byte long).
        assertTrue(assertThrows(ParcelException.class, () -> CompatUtils.readObjectHeader(parcel)).getMessage().startsWith("Expected object header. Got 0x80001 Parcel: pos=4 size=12"));
        parcel.setDataPosition(0);
        // readInt only takes a declared size of 4, and this header declares 8.
        assertTrue(assertThrows(ParcelException.class, () -> CompatUtils.readInt(parcel, parcel.readInt())).getMessage().startsWith("Expected size 4 got 8 (0x8)"));
        parcel.setDataPosition(0);
        // Now the high half declares size 0x40 = 64, so the object would end at 4 + 64 = 68, past
        // the 12-byte parcel.
        parcel.writeInt(0x00404F45);
        parcel.setDataPosition(0);
        assertTrue(assertThrows(ParcelException.class, () -> CompatUtils.readObjectHeader(parcel)).getMessage().startsWith("Size read is invalid start=4 end=68"));
        // validateEnd also throws here, and its message names the end of 8 it was given.
        assertTrue(assertThrows(ParcelException.class, () -> CompatUtils.validateEnd(parcel, 8)).getMessage().startsWith("Overread allowed size end=8"));
    }

    @Test
    public void poolsAtMostEightChunks() {
        // The pool is static, so its state is reset to keep counts from depending on earlier tests
        // in the same JVM.
        CompatUtils.pool = null;
        CompatUtils.poolSize = 0L;
        final List<PoolChunk> chunks = new ArrayList<>();
        for (int i = 0; i < 9; ++i) {
            chunks.add(CompatUtils.obtainChunk());
        }
        // A nonzero limit on chunk 0 lets the test see that a chunk is reset when it is handed out
        // again.
        chunks.get(0).limit = 100;
        chunks.forEach(CompatUtils::recycle);
        // 65536 is 8 × 8192, so only eight chunks were kept and the ninth recycle was dropped.
        assertEquals(65536L, CompatUtils.poolSize);
        final PoolChunk reused = CompatUtils.obtainChunk();
        // The pool hands chunks out last-in first-out: chunk 7 was the last one kept, and taking
        // it lowers the size by 8192 to 57344.
        assertSame(chunks.get(7), reused);
        assertEquals(57344L, CompatUtils.poolSize);
        // A shared chunk is not taken back, so the next obtain returns pooled chunk 6 instead.
        reused.shared = true;
        CompatUtils.recycle(reused);
        assertNotSame(reused, CompatUtils.obtainChunk());
        // The obtain above and these five use up chunks 6 down to 1, leaving chunk 0 to come out
        // next, with its limit back at 0.
        for (int i = 0; i < 5; ++i) {
            CompatUtils.obtainChunk();
        }
        final PoolChunk first = CompatUtils.obtainChunk();
        assertSame(chunks.get(0), first);
        assertEquals(0, first.limit);
        // The pool is now empty, so a new 8192-byte chunk is made.
        assertEquals(8192, CompatUtils.obtainChunk().data.length);
        // recycle refuses a chunk that still links to another.
        first.next = reused;
        assertThrows(IllegalArgumentException.class, () -> CompatUtils.recycle(first));
    }

    @Test
    public void smallRules() throws Exception {
        final int[] ints = { 1, 3, 7 };
        // The first argument bounds how much of the array is searched. A hit gives its index, and
        // a miss gives ~insertion point, so 5 gives ~2 = −3; with a bound of 2, the 7 at index 2
        // is never reached and the result is ~2.
        assertEquals(1, CompatUtils.binarySearchInts(3, 3, ints));
        assertEquals(-3, CompatUtils.binarySearchInts(3, 5, ints));
        assertEquals(~2, CompatUtils.binarySearchInts(2, 7, ints));
        assertEquals(2, CompatUtils.binarySearchLongs(new long[] { 1L, 3L, 7L }, 3, 7L));
        assertEquals(~0, CompatUtils.binarySearchLongs(new long[] { 1L }, 1, 0L));
        assertEquals(-1017931171, CompatUtils.smearHash(1));
        // The digits 1 to 6 are joined while other characters are passed over, the 7 after the
        // dash is left out, and text with no digits gives 0.
        assertEquals(123456, CompatUtils.parseDigits("v12.3456-7"));
        assertEquals(0, CompatUtils.parseDigits("none"));
        assertEquals("robolectric robolectric", CompatUtils.getDeviceName());
        CompatUtils.checkNotNull("");
        assertEquals("null reference", assertThrows(NullPointerException.class, () -> CompatUtils.checkNotNull(null)).getMessage());
        assertEquals("gone", assertThrows(NullPointerException.class, () -> CompatUtils.checkNotNullWithMessage(null, "gone")).getMessage());
        // Robolectric runs the test on the main looper's thread, so the check passes there.
        final LooperHost host = Looper::getMainLooper;
        CompatUtils.checkSameLooper(host);
        final AtomicReference<Throwable> error = new AtomicReference<>();
        // A plain new thread has no looper, so the check throws and names the main thread in its
        // message.
        final Thread thread = new Thread(() -> error.set(assertThrows(IllegalStateException.class, () -> CompatUtils.checkSameLooper(host))));
        thread.start();
        thread.join();
        assertEquals("Must be called on " + Looper.getMainLooper().getThread().getName() + " thread, but got null current looper.", error.get().getMessage());
    }

    /**
     * Writes a long-form header (0xFFFF in the high half, the id in the low half) with a zero size
     * placeholder, then lets the writer add the payload. The size is backfilled as the bytes
     * written minus the 8 header bytes, and the position is restored to the end.
     */
    private static void field(final Parcel parcel, final int id, final Consumer<Parcel> writer) {
        final int start = parcel.dataPosition();
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        writer.accept(parcel);
        final int end = parcel.dataPosition();
        parcel.setDataPosition(start + 4);
        parcel.writeInt(end - start - 8);
        parcel.setDataPosition(end);
    }
}
