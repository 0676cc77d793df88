/*
 * Wraps a non-null object as a cache key, passing equality and hashing on to that object and
 * building the disk cache digest from its toString text.
 */
package signature;

import java.security.MessageDigest;

import cache.CacheKey;

/**
 * A key based on an object.
 */
public final class ObjectKey implements CacheKey {

    public final Object object;

    public ObjectKey(Object object) {
        // Rejecting null up front lets equals, hashCode and the digest call the object without
        // null checks.
        if (object == null) {
            throw new NullPointerException("Argument must not be null");
        }
        this.object = object;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey objectKey = (ObjectKey) o;
            return object.equals(objectKey.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" +
                "object=" + object +
                '}';
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Two objects with identical toString text give the same disk digest even when equals says
        // they differ.
        messageDigest.update(object.toString().getBytes(CHARSET));
    }

}
