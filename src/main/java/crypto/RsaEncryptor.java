/*
 * Encrypts text with RSA-OAEP under a public key taken from the application instance, returning
 * single-line Base64 or null on failure.
 */
package crypto;

import android.util.Base64;

import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {

    public static String encrypt(String text) {
        try {
            // The token is Base64 twice: decoded here to a string, then decoded again in
            // createPublicKey to X.509 key bytes.
            PublicKey publicKey = createPublicKey("RSA", new String(Base64.decode(AppMainApplication.getInstance().getToken1(), Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
            // Flag DEFAULT wraps output lines, so breaks are stripped.
            return new String(Base64.encode(encrypted, Base64.DEFAULT)).replace("\n", "");
        } catch (Exception e) {
            // Any failure, such as a missing token or text too long for one RSA block, gives null.
            return null;
        }
    }

    private static PublicKey createPublicKey(String algorithm, String encodedKey)
            throws NoSuchAlgorithmException, Exception {
        return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(Base64.decode(encodedKey, Base64.DEFAULT)));
    }
}
