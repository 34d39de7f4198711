/*
 * A ByteArrayOutputStream whose buffers come from and go back to a Volley ByteArrayPool, starting
 * with at least 256 bytes. Each write grows the buffer through ensureCapacity, and close and
 * finalize hand the buffer back to the pool.
 */
package unnamed;

import com.android.volley.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PooledByteArrayOutputStream extends ByteArrayOutputStream
{
    public final ByteArrayPool pool;
    
    public PooledByteArrayOutputStream(final ByteArrayPool pool, final int size) {
        this.pool = pool;
        this.buf = this.pool.getBuf(Math.max(size, 256));
    }
    
    @Override
    public final void close() throws IOException {
        this.pool.returnBuf(this.buf);
        this.buf = null;
        super.close();
    }
    
    public final void ensureCapacity(final int extra) {
        if (this.count + extra <= this.buf.length) {
            return;
        }
        // Grow to twice the required size, recycling the old buffer into the pool
        final byte[] newBuf = this.pool.getBuf((this.count + extra) * 2);
        // Only the count bytes written so far are copied before the old array returns to the pool.
        // Example: count 300 and extra 100 request an 800-byte buffer.
        System.arraycopy(this.buf, 0, newBuf, 0, this.count);
        this.pool.returnBuf(this.buf);
        this.buf = newBuf;
    }
    
    @Override
    public final void finalize() {
        this.pool.returnBuf(this.buf);
    }
    
    @Override
    public final synchronized void write(final byte[] buffer, final int offset, final int length) {
        this.ensureCapacity(length);
        super.write(buffer, offset, length);
    }
    
    @Override
    public final synchronized void write(final int oneByte) {
        this.ensureCapacity(1);
        super.write(oneByte);
    }
}
