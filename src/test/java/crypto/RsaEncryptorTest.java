/*
 * Checks that RsaEncryptor.encrypt produces a value the server's RSA private key can open. The
 * test encrypts the app's API key, decrypts the Base64 result with the PKCS#8 key read from the
 * server's files, and expects the original key back.
 */
package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class RsaEncryptorTest {

    @Test
    public void apiKeyDecryptsWithTheServersPrivateKey() throws Exception {
        String apiKey = AppMainApplication.getInstance().apiKey;
        assertNotNull(apiKey);

        String encrypted = RsaEncryptor.encrypt(apiKey);

        // The key file holds a Base64 PKCS#8 DER private key; trim drops any trailing newline
        // before decoding.
        byte[] der = Base64.getDecoder().decode(new String(Files.readAllBytes(
                Paths.get("stubs/server/keys/private_key.pk8.b64")), StandardCharsets.US_ASCII).trim());
        PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        // The cipher uses OAEP with SHA-1 and MGF1, so decryption only works if the encryptor used
        // that same padding.
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        assertEquals(apiKey, new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8));
    }
}
