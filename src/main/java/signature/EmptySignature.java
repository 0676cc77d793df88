/*
 * Stateless singleton cache key that adds nothing to a disk cache digest, so it never changes the
 * bytes a digest receives.
 */
package signature;

import java.security.MessageDigest;

import cache.CacheKey;

/**
 * Description: empty signature
 */
public final class EmptySignature implements CacheKey {
    /**
     * Shared instance; the class defines no equals, so two keys compare equal only by identity.
     */
    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
