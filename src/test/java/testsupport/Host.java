package testsupport;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramelio.thumbnailcreator.thumbnailmaker.splashscreen.SplashActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import mediastore.MediaStoreImagesProvider;
import stubserver.ContentServer;

/**
 * The host's part for the start and the tests: the stand-in content server, the main looper run
 * while replies arrive, the activities the app starts brought up as a device would, and a listing
 * of what an activity shows.
 */
public class Host {

    /**
     * Starts the stand-in content server, points the search settings at it, and registers the
     * device's MediaStore images provider (stand-in).
     */
    public static String server() throws Exception {
        Robolectric.setupContentProvider(MediaStoreImagesProvider.class, MediaStore.AUTHORITY);
        String base = ContentServer.start();
        System.setProperty("thumbnail.search.url", base + "search");
        System.setProperty("thumbnail.suggest.url", base + "complete/search");
        return base;
    }

    /**
     * Runs the main looper, its clock going on with the real time (so delayed posts run too), until
     * the condition holds or the time is up; returns the condition.
     */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return condition.getAsBoolean();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Starts the app as its launcher does (the splash: billing, ad config, sticker list) and runs it
     * until the splash opens the next screen; returns the splash, whose started intent is still
     * pending (Host.next brings it up).
     */
    public static Activity startApp() throws Exception {
        server();
        Activity splash = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        if (!idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 20000)) {
            throw new AssertionError("the splash opened no screen");
        }
        return splash;
    }

    public static <A extends Activity> A launch(Class<A> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** Brings up the activity that the given one started last, or returns null when it started none. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started == null || started.getComponent() == null) {
            return null;
        }
        return launch((Class<? extends Activity>) Class.forName(started.getComponent().getClassName()), started);
    }

    /** The activity's visible views, one a line, indented by depth, with their ids and texts. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName()).append('\n');
        describe(activity.getWindow().getDecorView(), 1, out);
        return out.toString();
    }

    private static void describe(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = "";
            }
        }
        String text = view instanceof TextView && ((TextView) view).getText().length() > 0
                ? " \"" + ((TextView) view).getText() + "\"" : "";
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName()).append(id).append(text).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
