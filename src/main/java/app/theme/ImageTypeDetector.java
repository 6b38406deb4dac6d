package app.theme;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

/**
 * Identifies an image format from the first bytes of a stream.
 */
@Deprecated
public final class ImageTypeDetector {
    public static final byte[] JPEG_SIGNATURE = {-1, -40, -1};
    public static final int JPEG_SIGNATURE_LENGTH = JPEG_SIGNATURE.length;
    public static final byte[] PNG_SIGNATURE = {-119, 80, 78, 71, 13, 10, 26, 10};
    public static final int PNG_SIGNATURE_LENGTH = PNG_SIGNATURE.length;

    /**
     * The length argument is the count of bytes actually read, which can be less than
     * header.length. The check against it keeps leftover zero bytes in the buffer from counting as
     * a match.
     */
    public static boolean isJpeg(byte[] header, int length) {
        return length >= JPEG_SIGNATURE_LENGTH && startsWith(header, JPEG_SIGNATURE);
    }

    public static boolean isPng(byte[] header, int length) {
        return length >= PNG_SIGNATURE_LENGTH && startsWith(header, PNG_SIGNATURE);
    }

    /**
     * Compares only the first signature.length bytes. Returns false when bytes is shorter than the
     * signature.
     */
    public static boolean startsWith(byte[] bytes, byte[] signature) {
        if (signature.length > bytes.length) {
            return false;
        }
        int length = signature.length;
        for (int i = 0; i < length; i++) {
            if (bytes[i] != signature[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads bytes 12 to 15. The caller must ensure at least 16 bytes were read.
     */
    public static boolean isWebpExtended(byte[] header) {
        if (header[12] == 86 && header[13] == 80 && header[14] == 56 && header[15] == 88) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 for JPEG or PNG, 1 for GIF, 2 for extended WebP with bit 1 of its flags set,
     * 3 for other WebP and 4 when the type is unknown or the stream can't be read.
     */
    public static int getImageType(Context context, Uri uri) {
        // Stays 4 if the read fails or nothing matches, because the catch below only logs the
        // error.
        int type = 4;
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            if (stream == null) {
                return 4;
            }
            // A 21-byte buffer covers every check below. The highest index read is 20, the flags
            // byte.
            byte[] header = new byte[21];
            int read = stream.read(header);
            // Each read threshold covers the highest index the next check reads, e.g. 12 bytes for
            // indices 0 to 11.
            if (read >= 3 && isGif(header)) {
                type = 1;
            } else if (read >= 12 && isWebp(header)) {
                // Byte 20 is only tested when read is 21 or more.
                type = read >= 21 && isWebpExtended(header) && (header[20] & 2) != 0 ? 2 : 3;
            } else if (isJpeg(header, read) || isPng(header, read)) {
                type = 0;
            }
        } catch (Exception e) {
            LogUtils.INSTANCE.logError("ImageInfoExtractor", "getImageType: ", e);
        }
        return type;
    }

    public static boolean isGif(byte[] header) {
        return header[0] == 71 && header[1] == 73 && header[2] == 70;
    }

    public static boolean isWebp(byte[] header) {
        return header[0] == 82 && header[1] == 73 && header[2] == 70 && header[3] == 70
                && header[8] == 87 && header[9] == 69 && header[10] == 66 && header[11] == 80;
    }
}
