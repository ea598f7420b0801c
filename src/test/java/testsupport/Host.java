package testsupport;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramelio.thumbnailcreator.thumbnailmaker.model.ElementInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.PosterCo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Sticker_info;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.TemplateInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.TextInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Text_info;
import com.dramelio.thumbnailcreator.thumbnailmaker.splashscreen.SplashActivity;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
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
     * Starts the stand-in content server, points the search settings at it, and sets up the
     * device's storage as a device has it: DCIM under the external storage root, and the MediaStore
     * images provider (stand-in).
     */
    public static String server() throws Exception {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        ShadowEnvironment.setExternalStorageDirectory(dcim.getParentFile().toPath());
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

    /**
     * Lays external storage out as a device does (DCIM inside it, as server() does) and forgets the
     * FileProvider roots that an earlier test resolved in its own temporary folders: for a test that
     * saves to DCIM or hands out FileProvider Uris without the server.
     */
    public static void deviceStorage() throws ReflectiveOperationException {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        ShadowEnvironment.setExternalStorageDirectory(dcim.getParentFile().toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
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

    // ---- the editors' tests (cover and logo): pictures, taps, and the screens they start ----

    /** A PNG of one colour in the app's cache folder. */
    public static File png(String name, int w, int h, int color) throws java.io.IOException {
        File f = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            bitmap(w, h, color).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    public static android.graphics.Bitmap bitmap(int w, int h, int color) {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idleUntil(() -> false, 60);
    }

    public static void seek(Activity a, int id, int progress) {
        ((android.widget.SeekBar) a.findViewById(id)).setProgress(progress);
        idleUntil(() -> false, 20);
    }

    /** A press and release on a hold-to-repeat arrow: one step. */
    public static void press(Activity a, int id) {
        touch(a.findViewById(id), 1, 1);
    }

    public static void touch(View v, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idleUntil(() -> false, 40);
    }

    /** A row of a list whose rows take clicks. */
    public static void clickRow(Activity a, int listId, int position) {
        androidx.recyclerview.widget.RecyclerView list = a.findViewById(listId);
        if (!idleUntil(() -> list.getChildCount() > position, 3000)) {
            throw new AssertionError("list has no row " + position);
        }
        list.getChildAt(position).performClick();
        idleUntil(() -> false, 40);
    }

    /** A tap on a row of a list that watches touches (ItemClickListener). */
    public static void tapRow(Activity a, int listId, int position) {
        androidx.recyclerview.widget.RecyclerView list = a.findViewById(listId);
        if (!idleUntil(() -> list.getChildCount() > position, 3000)) {
            throw new AssertionError("list has no row " + position);
        }
        View row = list.getChildAt(position);
        touch(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    /** The text typed into the editors' add-text dialog (the latest dialog), then its add button. */
    public static void typeInTextDialog(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.auto_fit_edit_text)).setText(text);
        d.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btnAddTextSDialog).performClick();
        idleUntil(() -> false, 60);
    }

    /**
     * Answers the screen the activity started for a result last (checking its class when given) as
     * the user's pick would; returns the intent the activity sent.
     */
    public static Intent answer(Activity a, Class<?> screen, Intent result) {
        org.robolectric.shadows.ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
        if (sent == null || screen != null && !screen.getName().equals(sent.intent.getComponent().getClassName())) {
            throw new AssertionError("not started for a result: " + screen + ", but " + (sent == null ? null : sent.intent));
        }
        shadowOf(a).receiveResult(sent.intent, Activity.RESULT_OK, result);
        idleUntil(() -> false, 200);
        return sent.intent;
    }

    /** Runs the crop screen the activity started (the user taps "Crop") and hands its result back. */
    public static void crop(Activity a) {
        org.robolectric.shadows.ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
        if (sent == null || !com.yalantis.ucrop.UCropActivity.class.getName().equals(sent.intent.getComponent().getClassName())) {
            throw new AssertionError("no crop screen started: " + (sent == null ? null : sent.intent));
        }
        Activity crop = launch(com.yalantis.ucrop.UCropActivity.class, sent.intent);
        crop.getWindow().getDecorView().findViewWithTag("ucrop_crop").performClick();
        idleUntil(crop::isFinishing, 5000);
        shadowOf(a).receiveResult(sent.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idleUntil(() -> false, 200);
    }

    /** A finger put on (x, y) of the window, moved down to toY and lifted. */
    public static void drag(Activity a, float x, float y, float toY) {
        View decor = a.getWindow().getDecorView();
        long t = android.os.SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        idleUntil(() -> false, 100);
        for (int i = 1; i <= 10; i++) {
            decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, x, y + (toY - y) * i / 10f, 0));
            idleUntil(() -> false, 40);
        }
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 300, android.view.MotionEvent.ACTION_UP, x, toY, 0));
        idleUntil(() -> false, 500);
    }

    /**
     * Answers the camera the activity started last as a camera does: a photo written to the file
     * behind its output Uri (FileProvider root "external_files": external storage), then RESULT_OK.
     */
    public static void camera(Activity a, int color) throws java.io.IOException {
        Intent camera = shadowOf(a).peekNextStartedActivityForResult().intent;
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
            throw new AssertionError("no camera started: " + camera);
        }
        java.util.List<String> segments = ((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPathSegments();
        try (java.io.OutputStream out = new java.io.FileOutputStream(new File(Environment.getExternalStorageDirectory(),
                String.join("/", segments.subList(1, segments.size()))))) {
            bitmap(80, 80, color).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        answer(a, null, null);
    }

    /** A tap on the delete handle in the top left corner of a selected text or sticker. */
    public static void tapDeleteHandle(View item) {
        float corner = 12f * item.getResources().getDisplayMetrics().density;
        touch(item, corner, corner);
    }

    /**
     * The intent NewHomeActivity.openEditor sends for a template after its downloads: a "Title"
     * text at 10 %, 20 % and a sticker (a green PNG) at 60 %, 40 % of the canvas.
     */
    public static Intent templateIntent(Class<?> editor, String ratio, String backColor, String backImage) throws java.io.IOException {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        java.util.ArrayList<PosterCo> posters = new java.util.ArrayList<>();
        posters.add(gson.fromJson("{'id':7,'ratio':'" + ratio + "','back_color':'" + backColor + "','back_image':'" + backImage + "'}", PosterCo.class));
        java.util.ArrayList<Text_info> texts = new java.util.ArrayList<>();
        texts.add(gson.fromJson("{'txt_order':'1','text':'Title','txt_caps':'0','txt_alpha':'255','txt_x_pos':'10','txt_y_pos':'20',"
                + "'txt_width':'50','txt_height':'20','txt_rotation':'0','font_family':'Montserrat-SemiBold.ttf','txt_color':'#ffffff',"
                + "'txt_align':'center'}", Text_info.class));
        java.util.ArrayList<Sticker_info> stickers = new java.util.ArrayList<>();
        stickers.add(gson.fromJson("{'st_image':'" + png("template_sticker.png", 100, 100, android.graphics.Color.GREEN)
                + "','st_x_pos':'60','st_y_pos':'40','st_width':'20','st_height':'20','st_rotation':'','st_order':'2','st_field2':''}", Sticker_info.class));
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), editor).putParcelableArrayListExtra("template", posters)
                .putParcelableArrayListExtra("text", texts).putParcelableArrayListExtra("sticker", stickers)
                .putExtra("profile", "Background").putExtra("catId", 1).putExtra("loadUserFrame", false)
                .putExtra("sizeposition", 0).putExtra("Temp_Type", "MY_TEMP");
    }

    /** A design row as the editors' save writes it: a green background of w x h, a "Saved" text and a sticker. */
    public static void saveDesign(String ratio, int w, int h, String stickerPath) throws java.io.IOException {
        helper.TemplateDatabase db = helper.TemplateDatabase.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        TemplateInfo row = new TemplateInfo();
        row.setTHUMB_URI(png("thumb.png", w / 20, h / 20, android.graphics.Color.GREEN).getAbsolutePath());
        row.setFRAME_NAME("");
        row.setRATIO(ratio);
        row.setPROFILE_TYPE("1");
        row.setSEEK_VALUE("90");
        row.setTYPE("USER");
        row.setTEMP_PATH(png("saved_bg.png", w, h, android.graphics.Color.GREEN).getAbsolutePath());
        row.setTEMPCOLOR("");
        row.setOVERLAY_NAME("");
        int id = (int) db.insertTemplate(row);
        db.insertTextInfo(new TextInfo(id, 0, "Saved", 0f, "0", 0, 255, 40f, 30f, 120, 40, 0f,
                "Montserrat-SemiBold.ttf", android.graphics.Color.WHITE, android.graphics.Color.BLACK, 0, 1f, 0f, "center", 0, "0,0", "", ""));
        db.saveElement(new ElementInfo(id, 100f, 50f, 60, 60, 0f, 0f, "", "STICKER", 1, 0, 255, 0, 0, 0, 0,
                stickerPath, "colored", 1, 1, "0,0", "", "", null, null, 1));
    }
}
