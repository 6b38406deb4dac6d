package app.theme;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Fingerprint of the app's signing certificate, in the form Baidu's services take as "mcode".
 */
public final class SignatureHelper {

    private SignatureHelper() {
    }

    /**
     * SHA-1 of the first signing certificate as upper-case hex pairs joined by ':', e.g.
     * "0A:1B:...". Empty when the package or the digest is unavailable.
     */
    @SuppressWarnings("deprecation")
    public static String getSignature(Context context) {
        try {
            // GET_SIGNATURES is deprecated, hence the suppression above. If a package has several
            // signers, only the first entry of info.signatures is hashed.
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // The separator goes before every pair except the first, so no colon trails.
                if (builder.length() > 0) {
                    builder.append(':');
                }
                // "b & 0xff" turns each byte into 0-255, so -1 gives "FF". The 20 SHA-1 bytes give
                // 20 pairs and 19 colons.
                builder.append(String.format("%02X", b & 0xff));
            }
            return builder.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
