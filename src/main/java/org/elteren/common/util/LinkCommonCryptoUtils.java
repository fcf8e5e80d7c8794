package org.elteren.common.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keyed digests shared by the applications.
 */
public final class LinkCommonCryptoUtils {

    private static final String ALGORITHM = "HmacSHA256";

    private LinkCommonCryptoUtils() {
    }

    /**
     * Returns the HMAC-SHA256 of the text under the key, in URL-safe Base64 without padding. The
     * same text and key always give the same result, so a value can be recomputed and compared,
     * and it can be put into a URL as is.
     */
    public static String encrypt(String plain, String key) {
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), ALGORITHM));
            byte[] digest = mac.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (GeneralSecurityException e) {
            // HmacSHA256 is available on every Java platform.
            throw new IllegalStateException(e);
        }
    }
}
