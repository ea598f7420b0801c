/*
 * Checks the saved-designs list end to end. A design saved through the cover editor is listed with
 * its thumbnail and opens back in that editor with its text. Rows written straight into the
 * template database each open the editor the list picks for their size. The static helpers are
 * shared with WorkFlyerActivityTest: saveInCoverEditor drives the editor to a saved JPEG, and
 * nextIntent and throughInterstitial move from one screen to the next, first closing the
 * interstitial if its close button is showing. Robolectric only records started intents, so each
 * next screen is read off the previous activity's shadow queue and launched by the test.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.save_editthumbnail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate.CreateCoverActivityLand;
import com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate.CreateLogoActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.TemplateInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.startthumbnail.NewHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import helper.TemplateDatabase;
import testsupport.Host;
import textsticker.TextStickerView;

/** My designs lists the saved designs and opens one in the editor of its shape. */
@RunWith(RobolectricTestRunner.class)
public class WorkDesignActivityTest {

    /**
     * The test application, set in setUp and used by both tests and the save helper.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted up front so that no screen opened here stops to ask for these permissions.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void designSavedInTheEditorIsListedAndOpensAgainInTheCoverEditor() throws Exception {
        NewHomeActivity home = (NewHomeActivity) Host.next(Host.startApp());
        // The design is saved before the list is opened, so the list finds it on its first load.
        saveInCoverEditor(app, "My design");

        home.findViewById(R.id.lvEdit).performClick();
        WorkDesignActivity designs = (WorkDesignActivity) throughInterstitial(home, 5000);
        RecyclerView grid = designs.findViewById(R.id.gridview);
        assertTrue(Host.idleUntil(() -> grid.findViewHolderForAdapterPosition(0) != null, 5000));
        // Exactly one row is listed: the one saveInCoverEditor just stored.
        assertEquals(1, grid.getAdapter().getItemCount());
        // When designs are present, the header shows the instruction text rather than NoDesigns.
        assertEquals(designs.getString(R.string.DesignOptionsInstruction), ((TextView) designs.findViewById(R.id.txt_dialog)).getText().toString());
        View cell = grid.findViewHolderForAdapterPosition(0).itemView;
        // The thumbnail loads after the cell is bound, so the test waits for its drawable.
        assertTrue("thumbnail shown", Host.idleUntil(() -> ((ImageView) cell.findViewById(R.id.img_thumb)).getDrawable() != null, 5000));

        cell.performClick();
        Activity reopened = throughInterstitial(designs, 5000);
        assertTrue(reopened instanceof CreateCoverActivityLand);
        // canvasLayout is a static field. It is read once the reopened editor has placed its one
        // child, the text sticker.
        assertTrue(Host.idleUntil(() -> CreateCoverActivityLand.canvasLayout.getChildCount() == 1, 10000));
        assertEquals("My design", ((TextStickerView) CreateCoverActivityLand.canvasLayout.getChildAt(0)).getTextInfo().getTEXT());
    }

    @Test
    public void noDesignsShowsItsTextAndEachDesignOpensTheEditorOfItsShape() throws Exception {
        // Launched before any save, so the database has no designs.
        WorkDesignActivity empty = Host.launch(WorkDesignActivity.class, new Intent(app, WorkDesignActivity.class));
        TextView text = empty.findViewById(R.id.txt_dialog);
        assertTrue(Host.idleUntil(() -> text.getText().length() > 0, 5000));
        assertEquals(empty.getString(R.string.NoDesigns), text.getText().toString());
        // With no designs, no adapter is set at all, rather than an empty one.
        assertNull(((RecyclerView) empty.findViewById(R.id.gridview)).getAdapter());

        // rows with the sizes the editors' save stores (the chosen pixel size; none: the ratio decides)
        save(1280, 720, "16:9");
        save(1080, 1080, "1:1");
        save(1080, 1920, "9:16");
        save(0, 0, "3:2");
        save(0, 0, "4:5");
        // expected[i] is the editor for adapter position i. It therefore depends on the order in
        // which the list shows the rows, not only on the insert order above.
        Class<?>[] expected = {CreateLogoActivity.class, CreateCoverActivityLand.class, CreateLogoActivity.class,
                CreateLogoActivity.class, CreateCoverActivityLand.class};
        WorkDesignActivity designs = Host.launch(WorkDesignActivity.class, new Intent(app, WorkDesignActivity.class));
        RecyclerView grid = designs.findViewById(R.id.gridview);
        assertTrue(Host.idleUntil(() -> grid.getAdapter() != null, 5000));
        // All five inserted rows are listed.
        assertEquals(5, grid.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            int position = i;
            // Scrolling first makes sure position i is bound, since only cells near the screen get
            // a holder.
            grid.scrollToPosition(i);
            assertTrue(Host.idleUntil(() -> grid.findViewHolderForAdapterPosition(position) != null, 2000));
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            // nextIntent takes the intent off the queue, so each pass reads only the screen its
            // own click started.
            Intent opened = nextIntent(designs, 3000);
            assertEquals("design " + i, expected[i].getName(), opened.getComponent().getClassName());
            // The list passes the cell's adapter position (for example 3 for the fourth cell) and
            // marks the start with Temp_Type MY_TEMP.
            assertEquals(i, opened.getIntExtra("position", -1));
            assertEquals("MY_TEMP", opened.getStringExtra("Temp_Type"));
        }
    }

    /** Saves a design in the cover editor: a picture with one text; returns the saved JPEG. */
    static File saveInCoverEditor(Application app, String text) throws Exception {
        Host.deviceStorage();
        // the editor's first-run tour was seen
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putBoolean("isIntro", true).commit();
        // the 16:9 size that the ratio chooser sets before the editor opens
        AppMainApplication.getInstance().refViewHold.width = 1280;
        AppMainApplication.getInstance().refViewHold.height = 720;
        // The extras start the editor on a user picture (loadUserFrame with profile) with an empty
        // hex. The 320 by 180 picture matches the 16:9 ratio.
        CreateCoverActivityLand editor = Host.launch(CreateCoverActivityLand.class, new Intent(app, CreateCoverActivityLand.class)
                .putExtra("ratio", "16:9").putExtra("loadUserFrame", true).putExtra("hex", "")
                .putExtra("profile", Uri.fromFile(png(app, "picture.png", 320, 180)).toString()));
        // Adding text and saving need the picture decoded into currentBitmap first.
        assertTrue(Host.idleUntil(() -> editor.currentBitmap != null, 5000));
        editor.findViewById(R.id.add_text).performClick();
        // The add-text button opens a dialog, and the latest dialog is that one.
        Dialog addText = ShadowDialog.getLatestDialog();
        ((EditText) addText.findViewById(R.id.auto_fit_edit_text)).setText(text);
        addText.findViewById(R.id.btnAddTextSDialog).performClick();
        // Saving writes the JPEG and then opens the share screen. nextIntent closes the
        // interstitial if one shows first.
        editor.findViewById(R.id.img_save).performClick();
        Intent share = nextIntent(editor, 10000);
        assertNotNull("saved, then the share screen", share);
        // The share intent's uri extra is read as a file path, which works when it is a file URI.
        return new File(((Uri) share.getParcelableExtra("uri")).getPath());
    }

    private void save(int width, int height, String ratio) throws Exception {
        TemplateInfo row = new TemplateInfo();
        // Each ratio gets its own thumbnail file: "16:9" becomes thumb16_9.png, so the rows don't
        // share a file.
        row.setTHUMB_URI(png(app, "thumb" + ratio.replace(':', '_') + ".png", 30, 30).getAbsolutePath());
        row.setRATIO(ratio);
        row.setWidth(width);
        row.setHeight(height);
        row.setTYPE("USER");
        TemplateDatabase db = TemplateDatabase.getInstance(app);
        db.insertTemplate(row);
        db.close();
    }

    private static File png(Application app, String name, int w, int h) throws Exception {
        // Written to the cache dir. FileOutputStream replaces any earlier file of the same name.
        File f = new File(app.getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Waits for the next screen; closes the server's custom interstitial if one shows; brings the screen up. */
    static Activity throughInterstitial(Activity from, long timeout) throws Exception {
        // Returns null when no screen started within the timeout. Otherwise it launches the class
        // named by the intent's component, using that intent.
        Intent next = nextIntent(from, timeout);
        return next == null ? null : Host.launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    static Intent nextIntent(Activity from, long timeout) {
        // The return value of idleUntil is ignored, so on a timeout the code goes on and may
        // return null.
        Host.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null || adShown(from), timeout);
        // If the interstitial shows, its close button is tapped before the next intent is taken.
        if (adShown(from)) {
            from.findViewById(R.id.btn_close).performClick();
        }
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call does
        // not see it again.
        return shadowOf(from).getNextStartedActivity();
    }

    private static boolean adShown(Activity a) {
        View close = a.findViewById(R.id.btn_close);
        // isShown is false if the button or any parent is not visible, so a hidden close button
        // counts as no interstitial.
        return close != null && close.isShown();
    }
}
