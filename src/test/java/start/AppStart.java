package start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.test.core.app.ApplicationProvider;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Host;

/**
 * The start (README): `mvn -q test -Dtest=AppStart`. Starts the stand-in content server, launches the
 * manifest's launcher activity, lets the app run its own flow, and prints the activity it reaches
 * with its visible views and texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        String server = Host.server();
        System.out.println("Stand-in content server at " + server);
        android.content.Context context = ApplicationProvider.getApplicationContext();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
        String name = launcher.activityInfo.name;
        Class<? extends Activity> launcherClass = Class.forName(name).asSubclass(Activity.class);
        main.setClassName(context, name);
        Activity[] current = {Host.launch(launcherClass, main)};
        // Each screen the app opens is brought up, until one opens nothing more for 5 s.
        for (int screens = 0; screens < 10; screens++) {
            Host.idleUntil(() -> shadowOf(current[0]).peekNextStartedActivity() != null, 5000);
            Activity next = Host.next(current[0]);
            if (next == null) {
                break;
            }
            current[0] = next;
        }
        System.out.println("Reached " + Host.describe(current[0]));
    }
}
