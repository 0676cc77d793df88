/*
 * Cache key that pairs an integer id with another key, so one inner key can give distinct entries
 * for each id.
 */
package signature;

import util.HashUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import cache.CacheKey;

/**
 * Description: key signature
 */
public final class KeyedSignature implements CacheKey {

    public final CacheKey key;
    public final int id;

    public KeyedSignature(int id, CacheKey key) {
        this.id = id;
        this.key = key;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof KeyedSignature) {
            KeyedSignature other = (KeyedSignature) o;
            // Both id and inner key must match; a null inner key makes equals throw.
            return id == other.id && key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return HashUtils.hashCode(id, key);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The inner key is digested first, then id as 4 big-endian bytes (id 1 appends 00 00 00
        // 01), so reordering these steps would change every disk key.
        key.updateDiskCacheKey(messageDigest);
        messageDigest
                .update(ByteBuffer.allocate(4).putInt(id).array());
    }
}
