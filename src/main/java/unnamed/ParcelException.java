/*
 * A runtime failure whose message adds the parcel's current position and total size, which helps
 * locate a bad read.
 */
package unnamed;

import android.os.Parcel;

public final class ParcelException extends RuntimeException
{
    public ParcelException(final String message, final Parcel parcel) {
        super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
    }
}
