/*
 * Hashes a byte array with the platform MD5 digest and writes each of the 16 result bytes as two
 * hex digits, high nibble first.
 */
package app.cymevio.api;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as the Baidu Pan upload API expects them: 32 lower-case hex digits.
 */
public final class Md5Utils {

    private Md5Utils() {
    }

    public static String md5(byte[] data) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to run. The checked
            // exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        byte[] hash = digest.digest(data);
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // The mask undoes sign extension. For byte 0xA3 this gives 'a' then '3', and 0x05
            // keeps its leading zero as "05".
            hex.append(Character.forDigit((b >> 4) & 0xF, 16));
            hex.append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }
}
