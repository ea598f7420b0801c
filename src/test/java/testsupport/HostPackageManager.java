/*
 * Gives packages that Robolectric reports unsigned one test signing certificate: both
 * getPackageInfo overloads take the shadow superclass's answer and pass it through signed, which
 * reads the DER file from the test classpath only when signatures is null.
 */
package testsupport;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.InputStream;

/**
 * The host's part: on a device the installed package has its signing certificate; Robolectric gives
 * none, so this package manager hands out a test certificate (src/test/resources/signing-cert.der).
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class HostPackageManager extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return signed(super.getPackageInfo(packageName, flags));
    }

    @Implementation
    @Override
    protected PackageInfo getPackageInfo(String packageName, Object flags) throws PackageManager.NameNotFoundException {
        return signed(super.getPackageInfo(packageName, flags));
    }

    private static PackageInfo signed(PackageInfo info) {
        // Signatures that are already set are kept; otherwise the file is read anew on every such
        // call.
        if (info.signatures == null) {
            try (InputStream in = HostPackageManager.class.getResourceAsStream("/signing-cert.der")) {
                info.signatures = new Signature[]{new Signature(in.readAllBytes())};
            } catch (Exception e) {
                // A missing resource gives a null stream and so a NullPointerException on the
                // read; any failure becomes unchecked because getPackageInfo declares only
                // NameNotFoundException.
                throw new IllegalStateException("no test signing certificate", e);
            }
        }
        return info;
    }
}
