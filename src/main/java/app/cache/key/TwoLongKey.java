/*
 * A Glide cache key made of two longs. Two keys are equal only when both values match, and such
 * keys feed the same 16 bytes into the disk-cache digest.
 */
package app.cache.key;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class TwoLongKey implements Key {
    public final long keyHigh;
    public final long keyLow;

    public TwoLongKey(long keyHigh, long keyLow) {
        this.keyHigh = keyHigh;
        this.keyLow = keyLow;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // ByteBuffer writes big-endian by default, keyHigh first, so swapping the two values gives
        // different bytes and a different cache entry.
        byte[] data = ByteBuffer.allocate(16)
                .putLong(keyHigh)
                .putLong(keyLow)
                .array();
        messageDigest.update(data);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // The exact class must match, so a subclass instance never equals a TwoLongKey even when
        // it holds the same values.
        if (other == null || other.getClass() != TwoLongKey.class) return false;

        TwoLongKey that = (TwoLongKey) other;

        if (keyHigh != that.keyHigh) return false;
        if (keyLow != that.keyLow) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XORing its upper and lower halves, then combined as
        // high*31 + low; for (1, 2) that gives 1*31 + 2 = 33.
        return (int) (keyHigh ^ (keyHigh >>> 32)) * 31 + (int) (keyLow ^ (keyLow >>> 32));
    }
}
