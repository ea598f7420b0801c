package crypto;

import android.util.Base64;

import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {

    public static String encrypt(String str) {
        try {
            // Token is Base64 of Base64 text, which then decodes to X.509 key bytes.
            PublicKey generatePublic = createPublicKey("RSA", new String(Base64.decode(AppMainApplication.getInstance().getToken1(), 0)));
            Cipher instance = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            instance.init(1, generatePublic);
            // OAEP with SHA-1 caps input at key size minus 42 bytes; longer input throws and
            // returns null.
            byte[] doFinal = instance.doFinal(str.getBytes("UTF-8"));
            // Flag 0 wraps output lines, so breaks are stripped.
            return new String(Base64.encode(doFinal, 0)).replace("\n", "");
        } catch (Exception unused) {
            return null;
        }
    }

    private static PublicKey createPublicKey(String str, String str2)
            throws NoSuchAlgorithmException, Exception {
        return KeyFactory.getInstance(str).generatePublic(new X509EncodedKeySpec(Base64.decode(str2, 0)));
    }
}
