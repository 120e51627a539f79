/*
 * Hashes a string's UTF-8 bytes and returns the 16-byte digest as 32 lowercase hex characters.
 */
package com.selrenix.zssuper.protocol.secret;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @description: MD5 摘要, 小写十六进制
 */
public final class MD5 {

    private MD5() {
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xff widens the signed byte to 0–255 (for example, -1 becomes 255, which
                // %02x prints as "ff"); values below 16 get a leading zero, for example 10 prints
                // as "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is provided on standard Java and Android platforms, so this branch is not
            // expected to run; wrapping the exception spares callers a checked exception.
            throw new IllegalStateException(e);
        }
    }
}
