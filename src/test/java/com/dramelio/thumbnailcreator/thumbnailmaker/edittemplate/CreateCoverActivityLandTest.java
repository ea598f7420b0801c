/*
 * Runs the landscape cover editor end to end under Robolectric. It opens from a home template, a
 * cropped user picture and a saved design, then covers text and sticker editing, backgrounds,
 * overlays and blur, undo and redo, layer restacking, saving, and the leave and error dialogs. The
 * editor keeps its canvas, controls sheet and instance in static fields, which the tests read
 * through canvas(). setUp grants permissions, prepares storage, marks the tour seen and writes a
 * 1280x720 size. The helpers build intents as the other screens do and write bitmaps and design
 * rows to the cache and the template database.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Host.*;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.ShareThumbnail.ShareImageActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate.st_and_bg.BackgroundForEditActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate.st_and_bg.StickerForActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.*;
import com.dramelio.thumbnailcreator.thumbnailmaker.shapecropui.activity.ObCShapeMainActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.startthumbnail.NewHomeActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.search.SearchBackgroundActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.AutoCompleteSearchView;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.Configure;
import com.google.gson.Gson;
import com.woxthebox.draglistview.DragListView;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import config.AppConfig;
import helper.TemplateDatabase;
import sticker.StickerView;
import testsupport.Host;
import textsticker.TextStickerView;
import tour.TourHelper;

/** The cover editor's jobs. */
@RunWith(RobolectricTestRunner.class)
public class CreateCoverActivityLandTest {

    /**
     * Used for cache file paths, preferences, assets and the template database.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // With camera and storage granted up front, no runtime prompt gets in the way, and the
        // camera test can write to the capture output directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.deviceStorage();
        // With the tour marked seen, no tour view covers the editor and catches taps; only the
        // leave-dialog test clears the flag, so that it can check the tour.
        tourSeen(true);
        // the pixel size that the ratio chooser sets before the editor opens (a template sets its ratio terms)
        AppMainApplication.getInstance().refViewHold.width = 1280;
        AppMainApplication.getInstance().refViewHold.height = 720;
    }

    @After
    public void forgetAdConfig() {
        // AppConfig.appInfo is static, so the ad settings the home test loads are cleared after
        // each test instead of carrying into the next one.
        AppConfig.appInfo = null;
    }

    @Test
    public void templateTappedOnHomeOpensInTheCoverEditor() throws Exception {
        var home = (NewHomeActivity) Host.next(Host.startApp());
        View[] poster = new View[1];
        // The one-slot array lets the lambda keep the poster it found so it can be clicked after
        // the wait. The search reruns on every poll until the feed shows a free wide poster or 20
        // seconds pass.
        assertTrue(Host.idleUntil(() -> (poster[0] = freeWidePoster(home.getWindow().getDecorView())) != null, 20000));
        poster[0].performClick();
        // after the downloads the interstitial (the server's custom ad) shows; its close goes on
        View ad = home.findViewById(R.id.frameLayoutCustomAd);
        assertTrue(Host.idleUntil(() -> ad.isShown() && ad.findViewById(R.id.btn_close) != null, 20000));
        // Nothing may start while the ad is showing; the editor starts only once its close button
        // is clicked.
        assertNull(shadowOf(home).peekNextStartedActivity());
        ad.findViewById(R.id.btn_close).performClick();
        Intent opened = shadowOf(home).peekNextStartedActivity();
        assertEquals(CreateCoverActivityLand.class.getName(), opened.getComponent().getClassName());
        PosterCo template = opened.<PosterCo>getParcelableArrayListExtra("template").get(0);
        // A template brings either a background colour or an image. An empty colour string counts
        // as none, in which case the downloaded image file must have content.
        boolean colour = template.getBackColor() != null && !template.getBackColor().isEmpty();
        assertTrue("background colour or downloaded image", colour || new File(template.getBackImage()).length() > 0);
        ArrayList<Sticker_info> stickers = opened.getParcelableArrayListExtra("sticker");
        for (Sticker_info s : stickers) {
            assertTrue("sticker downloaded", new File(s.getStImage()).length() > 0);
        }
        ArrayList<Text_info> texts = opened.getParcelableArrayListExtra("text");
        for (Text_info t : texts) {
            // A font counts as present if it was downloaded into the font directory or ships in
            // the app's font assets.
            assertTrue("font there", new File(Configure.GetFontDir(app), t.getFontFamily()).length() > 0
                    || Arrays.asList(app.getAssets().list("font")).contains(t.getFontFamily()));
        }
        var editor = (CreateCoverActivityLand) Host.next(home);
        // The canvas is complete when it holds one child for each text and each sticker of the
        // template.
        assertTrue(Host.idleUntil(() -> canvas().getChildCount() == texts.size() + stickers.size(), 10000));
        assertFalse("wait dialog gone", ShadowDialog.getLatestDialog().isShowing());
        View bounds = editor.findViewById(R.id.relativeLayout);
        String[] ratio = template.getRatio().split(":");
        // The canvas bounds must follow the template's ratio to within 0.05. For 16:9 the ratio is
        // 1.778, and a 1280x720 area gives exactly that.
        assertEquals(Float.parseFloat(ratio[0]) / Float.parseFloat(ratio[1]), bounds.getWidth() / (float) bounds.getHeight(), 0.05f);

        // a picture found from its background picker is cropped to the template's ratio only
        click(editor, R.id.select_backgnd);
        var picker = (BackgroundForEditActivity) Host.next(editor);
        ((AutoCompleteSearchView) picker.findViewById(R.id.bg_search_view)).setQuery("sky", true);
        var search = (SearchBackgroundActivity) Host.next(picker);
        RecyclerView grid = search.findViewById(R.id.rvPosters);
        assertTrue(Host.idleUntil(() -> grid.getChildCount() > 0, 10000));
        grid.getChildAt(0).performClick();
        assertTrue(Host.idleUntil(() -> shadowOf(search).peekNextStartedActivity() != null, 10000));
        // These are the extras uCrop reads. X and Y must equal the ratio's two terms exactly, and
        // the options key must be absent so the crop screen offers no other presets.
        var crop = shadowOf(search).getNextStartedActivity().getExtras();
        assertEquals(Float.parseFloat(ratio[0]), crop.getFloat("com.yalantis.ucrop.AspectRatioX"), 0f);
        assertEquals(Float.parseFloat(ratio[1]), crop.getFloat("com.yalantis.ucrop.AspectRatioY"), 0f);
        assertFalse("no free presets", crop.containsKey("com.yalantis.ucrop.AspectRatioOptions"));

        // the template's save keeps the canvas's own size
        click(editor, R.id.img_save);
        assertTrue(Host.idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null, 10000));
        Uri jpeg = shadowOf(editor).getNextStartedActivity().getParcelableExtra("uri");
        // The decoded JPEG must be exactly as wide as the canvas view.
        assertEquals(bounds.getWidth(), BitmapFactory.decodeFile(jpeg.getPath()).getWidth());
    }

    /** The thumbnail of a free poster whose card is wider than tall. */
    private static View freeWidePoster(View view) {
        // A card counts as wide when its width exceeds 1.3 times its height: 320x180 qualifies
        // (320 > 234), a square does not. The free badge and the thumbnail are siblings of the
        // card, so both are looked up through its parent.
        if (view.getId() == R.id.cardView && view.isShown() && view.getWidth() > view.getHeight() * 1.3f
                && ((View) view.getParent()).findViewById(R.id.img_free).getVisibility() == View.VISIBLE) {
            return ((View) view.getParent()).findViewById(R.id.imageView);
        }
        // Depth-first search of the view tree. The instanceof test in the loop condition ends the
        // loop at once on leaf views, and the first match found is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = freeWidePoster(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void editorOpensFromTemplateUserImageAndSavedDesign() throws Exception {
        var a = openTemplate();
        View bounds = a.findViewById(R.id.relativeLayout);
        int w = bounds.getWidth();
        int h = bounds.getHeight();
        // openTemplate's poster is 16:9, so width over height must come out near 1.778.
        assertEquals(16 / 9f, w / (float) h, 0.05f);
        assertEquals(Color.BLUE, a.currentBitmap.getPixel(w / 2, h / 2));
        var text = (TextStickerView) canvas().getChildAt(0);
        assertEquals("Title", text.getTextInfo().getTEXT());
        // Template positions are percentages of the canvas: txt_x_pos 10 and txt_y_pos 20 give 10%
        // and 20%, so a 1280x720 canvas would put the text at 128, 144. The sticker's 60 and 40
        // work the same way.
        assertEquals(w * 0.10f, text.getX(), 1f);
        assertEquals(h * 0.20f, text.getY(), 1f);
        View sticker = canvas().getChildAt(1);
        assertEquals(w * 0.60f, sticker.getX(), 1f);
        assertEquals(h * 0.40f, sticker.getY(), 1f);

        // On the user-picture path the picture becomes the background, and the canvas starts with
        // no texts or stickers.
        var b = open(userImageIntent(png("photo.png", 320, 180, Color.RED)));
        assertTrue(Host.idleUntil(() -> b.currentBitmap != null, 5000));
        assertEquals(Color.RED, b.currentBitmap.getPixel(5, 5));
        assertEquals(0, canvas().getChildCount());

        saveDesign(png("saved_sticker.png", 50, 50, Color.YELLOW).getAbsolutePath());
        var c = open(savedDesignIntent());
        assertTrue(Host.idleUntil(() -> canvas().getChildCount() == 2, 10000));
        assertEquals("Saved", ((TextStickerView) canvas().getChildAt(0)).getTextInfo().getTEXT());
        // Saved designs keep absolute coordinates, so the row's x of 40f stays 40 pixels rather
        // than being read as a percentage.
        assertEquals(40f, canvas().getChildAt(0).getX(), 0.5f);
        assertTrue(canvas().getChildAt(1) instanceof StickerView);
        assertEquals(Color.GREEN, c.currentBitmap.getPixel(3, 3));
    }

    @Test
    public void textIsAddedStyledEditedMovedDuplicatedAndDeleted() throws Exception {
        var a = openUserImage();
        click(a, R.id.add_text);
        // The typed text is added with its border shown, which marks it selected, so the style
        // controls below act on it.
        typeInTextDialog("Hello");
        var text = (TextStickerView) canvas().getChildAt(0);
        assertTrue(text.getBorderVisibility());
        click(a, R.id.lay_fonts_control);
        clickRow(a, R.id.font_gridview, 1);
        assertEquals(a.getResources().getStringArray(R.array.fonts_array)[1], text.getFontName());
        click(a, R.id.lay_colors_control);
        clickRow(a, R.id.text_color_recycler, 2);
        int picked = text.getTextColor();
        assertNotEquals(Color.BLACK, picked);
        click(a, R.id.lay_shadow_control);
        clickRow(a, R.id.text_shadow_color_recycler, 3);
        assertNotEquals(Color.BLACK, text.getTextShadowColor());
        // After shadow progress 12, one press of left and two of top are expected to give the
        // offset "-4,-8", which is 4 pixels per press.
        seek(a, R.id.seekBar_shadow, 12);
        seek(a, R.id.seekShadowBlur, 100);
        click(a, R.id.btnShadowTabChange);
        click(a, R.id.btnShadowLeft);
        click(a, R.id.btnShadowTop);
        click(a, R.id.btnShadowTop);
        click(a, R.id.lay_backgnd_control);
        clickRow(a, R.id.text_bg_color_recycler, 4);
        assertNotEquals(Color.BLACK, text.getBgColor());
        // Per the assertions below, seekBar3 sets the background alpha to 120, row 2 of
        // txtBg_recylr sets drawable btxt2, and seekBar2 sets the text alpha to 150.
        seek(a, R.id.seekBar3, 120);
        tapRow(a, R.id.txtBg_recylr, 2);
        seek(a, R.id.seekBar2, 150);
        // The expected values fix the mapping from progress to stored value: letter-spacing 9
        // becomes 0.3, line-spacing 6 becomes 1.3, and curve 400 becomes 40.
        seek(a, R.id.seekLetterSpacing, 9);
        seek(a, R.id.seekLineSpacing, 6);
        seek(a, R.id.seekTextCurve, 400);
        for (int id : new int[]{R.id.btnBoldFont, R.id.btnItalicFont, R.id.btnRightFont, R.id.btnCapitalFont}) {
            click(a, id);
        }
        TextInfo info = text.getTextInfo();
        assertEquals(12, info.getSHADOW_PROG());
        assertEquals("-4,-8", info.getFIELD_TWO());
        assertEquals("1,1,0,100", info.getFIELD_THREE());
        assertEquals("btxt2", info.getBG_DRAWABLE());
        assertEquals(120, info.getBG_ALPHA());
        assertEquals(150, info.getTEXT_ALPHA());
        assertEquals(0.3f, info.getLETTER_SPACING(), 0.001f);
        assertEquals(1.3f, info.getLINE_SPACING(), 0.001f);
        assertEquals(40f, info.getCURVE(), 0.001f);
        assertEquals(Gravity.RIGHT, info.getFontAlignment());
        assertEquals("1", info.getTEXT_CAPS());

        // Editing uses the same dialog but must change the selected text in place, keeping the
        // colour, flags, caps, curve and spacing set above.
        click(a, R.id.lay_edit);
        typeInTextDialog("Changed");
        assertEquals("the selected text changes, no new one", 1, canvas().getChildCount());
        info = text.getTextInfo();
        assertEquals("Changed", info.getTEXT());
        assertEquals("the style stays", picked, text.getTextColor());
        assertEquals("1,1,0,100", info.getFIELD_THREE());
        assertEquals("1", info.getTEXT_CAPS());
        assertEquals(40f, info.getCURVE(), 0.001f);
        assertEquals(0.3f, info.getLETTER_SPACING(), 0.001f);
        float x = text.getX();
        float y = text.getY();
        // Each arrow press moves the selected item by one pixel, and up lowers y.
        press(a, R.id.btnRight);
        press(a, R.id.btnUp);
        assertEquals(x + 1, text.getX(), 0.01f);
        assertEquals(y - 1, text.getY(), 0.01f);
        click(a, R.id.lay_dupliText);
        var copy = (TextStickerView) canvas().getChildAt(1);
        assertEquals("Changed", copy.getTextInfo().getTEXT());
        assertEquals(picked, copy.getTextColor());
        // nudged onto the canvas centre, an unselected copy after it: the guides follow the moved text
        copy.setX(0);
        copy.setBorderVisibility(false);
        text.setBorderVisibility(true);
        View area = a.findViewById(R.id.main_rel);
        // The text is placed one pixel left of centre, so the next right press centres it exactly.
        // The copy was moved to 0 and unselected earlier, so only the text can raise the guide.
        text.setX(area.getWidth() / 2 - text.getWidth() / 2 - 1);
        press(a, R.id.btnRight);
        // GridLine's centerX field is private, so reflection reads it.
        var centreX = com.dramelio.thumbnailcreator.thumbnailmaker.view.GridLine.class.getDeclaredField("centerX");
        centreX.setAccessible(true);
        assertTrue(centreX.getBoolean(a.findViewById(R.id.guidelines)));
        text.setBorderVisibility(false);
        copy.setBorderVisibility(true);
        // Deleting through the selected copy's handle must remove only the copy, leaving the
        // original text as the only child.
        tapDeleteHandle(copy);
        assertEquals(1, canvas().getChildCount());
        assertSame(text, canvas().getChildAt(0));
    }

    @Test
    public void stickersComeFromLibraryCropsAndShapeCropAndAreStyled() throws Exception {
        var a = openUserImage();
        File star = png("star_sticker.png", 60, 60, Color.YELLOW);
        click(a, R.id.add_sticker);
        // The library's result carries the file under "sticker", and that path becomes the new
        // sticker's STKR_PATH.
        answer(a, StickerForActivity.class, new Intent().putExtra("sticker", star.getAbsolutePath()));
        var sticker = (StickerView) canvas().getChildAt(0);
        assertEquals(star.getAbsolutePath(), sticker.getComponentInfo().getSTKR_PATH());
        select(sticker);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_StkrMain).getVisibility());
        seek(a, R.id.alpha_seekBar, 100);
        seek(a, R.id.hue_seekBar, 90);
        assertEquals(100, sticker.getAlphaProg());
        assertEquals(90, sticker.getHueProg());
        click(a, R.id.rl_color);
        // A touch on the colour picker must leave the sticker with a non-zero tint.
        touch(a.findViewById(R.id.picker1), 5, 5);
        assertNotEquals(0, sticker.getColor());
        float y = sticker.getY();
        float rotation = sticker.getRotation();
        int width = sticker.getLayoutParams().width;
        press(a, R.id.btnDownS);
        assertEquals(y + 1, sticker.getY(), 0.01f);
        press(a, R.id.ivIncreaseSticker);
        press(a, R.id.ivIncreaseRotateSticker);
        // The size button widens the layout params, and the rotate button adds exactly one degree.
        assertTrue(sticker.getLayoutParams().width > width);
        assertEquals(rotation + 1, sticker.getRotation(), 0.01f);
        click(a, R.id.lay_dupliStkr);
        assertEquals(2, canvas().getChildCount());
        tapDeleteHandle(canvas().getChildAt(1));
        assertEquals(1, canvas().getChildCount());

        select(sticker);
        click(a, R.id.lvCrop);
        crop(a);
        // A finished crop replaces the sticker's file with the cropped one, whose path contains
        // SampleCropImage.
        assertTrue(sticker.getComponentInfo().getSTKR_PATH().contains("SampleCropImage"));
        File shaped = png("shaped.png", 40, 40, Color.MAGENTA);
        select(sticker);
        click(a, R.id.lvShape);
        // The shape screen receives the sticker image under "image", and the path it returns under
        // "path" becomes the sticker's file.
        Intent shape = answer(a, ObCShapeMainActivity.class, new Intent().putExtra("path", shaped.getAbsolutePath()));
        assertNotNull(shape.getStringExtra("image"));
        assertEquals(shaped.getAbsolutePath(), sticker.getComponentInfo().getSTKR_PATH());

        click(a, R.id.btnImgSticker);
        // A null class answers the pending for-result start, which here is the gallery. The picked
        // picture goes through crop before it lands as a second sticker.
        answer(a, null, new Intent().setData(Uri.fromFile(png("gallery.png", 90, 60, Color.CYAN))));
        crop(a);
        assertEquals(2, canvas().getChildCount());
        click(a, R.id.btnTakeSticker);
        Intent camera = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent carries its output URI. A JPEG is written there before answering with
        // no data, so the editor must read the capture from that URI.
        try (OutputStream out = app.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            bitmap(80, 80, Color.GRAY).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        answer(a, null, null);
        crop(a);
        assertEquals(3, canvas().getChildCount());
    }

    @Test
    public void backgroundComesFromGalleryColourAndPickerAndTakesOverlays() throws Exception {
        var a = openUserImage();
        View bounds = a.findViewById(R.id.relativeLayout);
        int w = bounds.getWidth();
        int h = bounds.getHeight();
        click(a, R.id.btnImgBackground);
        answer(a, null, new Intent().setData(Uri.fromFile(png("gallery_bg.png", 640, 360, Color.BLUE))));
        // A 640x360 picture is scaled to fill the canvas exactly, matching both its width and
        // height.
        assertEquals(Color.BLUE, a.currentBitmap.getPixel(w / 2, h / 2));
        assertEquals(w, a.currentBitmap.getWidth());
        assertEquals(h, a.currentBitmap.getHeight());
        click(a, R.id.btnColorBackgroundPic);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition never holds, so this only waits out its 100 ms.
        Host.idleUntil(() -> false, 100);
        // With no pick made, the colour dialog's positive button is expected to fill the canvas
        // with this colour.
        assertEquals(Color.parseColor("#4149b6"), a.currentBitmap.getPixel(w / 2, h / 2));

        click(a, R.id.select_backgnd);
        Intent picker = answer(a, BackgroundForEditActivity.class, new Intent().setData(Uri.fromFile(png("picked.png", 320, 180, Color.GREEN))));
        // The picker is told it was opened for a result, so it hands its choice back to the
        // editor.
        assertTrue(picker.getBooleanExtra("isActivityResult", false));
        assertTrue(Host.idleUntil(() -> a.currentBitmap.getPixel(w / 2, h / 2) == Color.GREEN, 5000));
        click(a, R.id.select_backgnd);
        // The picker can also return a hex colour, which fills the canvas straight away.
        answer(a, BackgroundForEditActivity.class, new Intent().putExtra("hex", "#336699"));
        assertEquals(Color.parseColor("#336699"), a.currentBitmap.getPixel(w / 2, h / 2));

        click(a, R.id.select_effect);
        tapRow(a, R.id.overlay_recylr, 1);
        ImageView overlay = a.findViewById(R.id.trans_img);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertNotNull(overlay.getDrawable());
        // A newly picked overlay starts at alpha 80, and the seek bar then sets the alpha
        // directly.
        assertEquals(80, overlay.getImageAlpha());
        seek(a, R.id.seek, 200);
        assertEquals(200, overlay.getImageAlpha());
        seek(a, R.id.seek_blur, 60);
        ImageView blur = a.findViewById(R.id.background_blur);
        assertEquals(View.VISIBLE, blur.getVisibility());
        assertEquals(60, blur.getImageAlpha());
        // a blur switched off stays off when the tile bar is moved and let go
        seek(a, R.id.seek_blur, 0);
        seek(a, R.id.seek_tailys, 120);
        // Calling onStopTrackingTouch directly acts as the finger lifting off the tile bar.
        a.onStopTrackingTouch(a.findViewById(R.id.seek_tailys));
        assertEquals(View.GONE, blur.getVisibility());
        // a picked background whose cropped file can't be read: the user is told
        click(a, R.id.btnTakePicture);
        answer(a, null, new Intent().setData(Uri.fromFile(png("to_crop.png", 64, 36, Color.RED))));
        // The crop output names a file that was never written, so loading it fails and the toast
        // is shown.
        answer(a, UCropActivity.class, new Intent().putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(new File(app.getCacheDir(), "gone.png"))));
        assertEquals(a.getString(R.string.picUpImg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void undoBringsBackABuiltInStickerWhoseFileIsGone() throws Exception {
        // The design's sticker path is named after the built-in drawable btxt2. Loading the design
        // writes the file from that drawable, and after the file is deleted, undo must write it
        // again.
        File builtIn = new File(app.getCacheDir(), "btxt2.png");
        saveDesign(builtIn.getAbsolutePath());
        var a = open(savedDesignIntent());
        assertTrue("written from its drawable", Host.idleUntil(() -> canvas().getChildCount() == 2, 10000));
        click(a, R.id.add_text);
        typeInTextDialog("One");
        click(a, R.id.add_text);
        typeInTextDialog("Two");
        assertTrue(builtIn.delete());
        click(a, R.id.edit_undo);
        // Undoing "Two" leaves three children: the saved text, the sticker and "One".
        assertTrue(Host.idleUntil(() -> canvas().getChildCount() == 3, 3000));
        assertTrue(builtIn.length() > 0);
    }

    @Test
    public void layerSheetListsTheCanvasAndADragRestacksIt() throws Exception {
        var a = openTemplate();
        View text = canvas().getChildAt(0);
        View sticker = canvas().getChildAt(1);
        click(a, R.id.btn_layControls);
        RecyclerView rows = ((DragListView) a.findViewById(R.id.drag_list_view)).getRecyclerView();
        assertTrue(Host.idleUntil(() -> rows.getChildCount() == 2, 3000));
        // controlsSheet is a static field of the editor, so it is read without going through the
        // activity.
        assertEquals(View.VISIBLE, CreateCoverActivityLand.controlsSheet.getVisibility());
        // the top row (the sticker) is dragged by its handle below the text's row
        View handle = rows.getChildAt(0).findViewById(R.id.img_updown);
        int[] from = new int[2];
        handle.getLocationInWindow(from);
        int[] to = new int[2];
        rows.getChildAt(1).getLocationInWindow(to);
        // The drop point is 90% of the way down the second row, past its middle. The top row is
        // the last canvas child, so after the drop the canvas order is reversed.
        drag(a, from[0] + handle.getWidth() / 2f, from[1] + handle.getHeight() / 2f, to[1] + rows.getChildAt(1).getHeight() * 0.9f);
        assertTrue(Host.idleUntil(() -> canvas().getChildAt(1) == text, 3000));
        assertSame(sticker, canvas().getChildAt(0));
    }

    @Test
    public void undoAndRedoStepThroughSnapshotsAndTheirIconsFollow() throws Exception {
        var a = openUserImage();
        ImageView undo = a.findViewById(R.id.btn_undo);
        ImageView redo = a.findViewById(R.id.btn_redo);
        click(a, R.id.add_text);
        typeInTextDialog("One");
        click(a, R.id.add_text);
        typeInTextDialog("Two");
        // Two snapshots make undo active while redo shows its disabled icon. After an undo, redo
        // turns active, and after the redo it is disabled again.
        assertEquals(R.drawable.ic_undo, shadowOf(undo.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_redo_disable, shadowOf(redo.getDrawable()).getCreatedFromResId());
        click(a, R.id.edit_undo);
        assertTrue(Host.idleUntil(() -> canvas().getChildCount() == 1, 3000));
        assertEquals("One", ((TextStickerView) canvas().getChildAt(0)).getTextInfo().getTEXT());
        assertEquals(R.drawable.ic_redo, shadowOf(redo.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, undo.getVisibility());
        click(a, R.id.edit_redo);
        assertTrue(Host.idleUntil(() -> canvas().getChildCount() == 2, 3000));
        assertEquals("Two", ((TextStickerView) canvas().getChildAt(1)).getTextInfo().getTEXT());
        assertEquals(R.drawable.ic_redo_disable, shadowOf(redo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void saveWritesJpegAndDesignRowThenOpensShareScreen() throws Exception {
        var a = openTemplate();
        click(a, R.id.img_save);
        assertTrue(Host.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000));
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        File jpeg = new File(((Uri) share.getParcelableExtra("uri")).getPath());
        // The JPEG goes into DCIM/OnlyAppThumbMaker. The design row is typed USER and keeps its
        // text, its sticker and an existing thumbnail file.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "OnlyAppThumbMaker"), jpeg.getParentFile());
        assertTrue(jpeg.getName().endsWith(".jpg"));
        assertNotNull(BitmapFactory.decodeFile(jpeg.getPath()));
        TemplateDatabase db = TemplateDatabase.getInstance(app);
        ArrayList<TemplateInfo> rows = db.getTemplatesByType("USER");
        assertEquals(1, rows.size());
        int id = rows.get(0).getTEMPLATE_ID();
        assertEquals("Title", db.getTextInfoList(id).get(0).getTEXT());
        assertEquals(1, db.getElementInfoList(id, "STICKER").size());
        assertTrue(new File(rows.get(0).getTHUMB_URI()).exists());
    }

    @Test
    public void saveWhoseFolderCannotBeMadeClosesTheWaitDialog() throws Exception {
        var a = openUserImage();
        File notAFolder = png("not_a_folder.png", 1, 1, Color.BLACK);
        // A symbolic link to a path that does not exist takes the folder's name, so the folder can
        // be neither found as a directory nor created.
        Files.createSymbolicLink(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "OnlyAppThumbMaker").toPath(), new File(notAFolder, "x").toPath());
        click(a, R.id.img_save);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(Host.idleUntil(() -> !wait.isShowing(), 5000));
        assertEquals(a.getString(R.string.create_dir_err), ShadowToast.getTextOfLatestToast());
        // The wait dialog is still the latest one, so no other dialog opened after the failure.
        assertSame("no other dialog", wait, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void leaveDialogMissingStickerDialogAndFirstRunTour() throws Exception {
        var a = openUserImage();
        a.onBackPressed();
        Dialog leave = ShadowDialog.getLatestDialog();
        // No dismisses the dialog and keeps the editor open; yes, below, finishes it.
        leave.findViewById(R.id.btn_no).performClick();
        assertFalse(leave.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(a.isFinishing());

        tourSeen(false);
        File gone = png("sticker_that_is_gone.png", 10, 10, Color.RED);
        saveDesign(gone.getAbsolutePath());
        // The sticker file is deleted before the design opens, so only the text loads and the
        // error dialog reports the missing sticker.
        assertTrue(gone.delete());
        var b = open(savedDesignIntent());
        assertTrue(Host.idleUntil(() -> canvas().getChildCount() == 1, 10000));
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertNotNull(error.findViewById(R.id.txterorr));
        error.findViewById(R.id.btn_conti).performClick();
        assertFalse(b.isFinishing());
        ViewGroup decor = (ViewGroup) b.getWindow().getDecorView();
        // The tour view is the decor's last child. A click removes it and stores isIntro as true.
        View step = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(step instanceof TourHelper);
        step.performClick();
        assertNull(step.getParent());
        assertTrue(app.getSharedPreferences(app.getPackageName() + "_preferences", 0).getBoolean("isIntro", false));
    }

    @Test
    public void aClosedEditorLetsGoOfItsViewsButNotOfANewerOnes() throws Exception {
        // Both editors are set up before either is destroyed, so the static fields end up pointing
        // at the second editor's views.
        var first = Robolectric.buildActivity(CreateCoverActivityLand.class, userImageIntent(png("one.png", 32, 18, Color.RED))).setup();
        var second = Robolectric.buildActivity(CreateCoverActivityLand.class, userImageIntent(png("two.png", 32, 18, Color.RED))).setup();
        Host.idleUntil(() -> false, 300);
        first.pause().stop().destroy();
        // Destroying the first editor must not clear the fields that the second one now owns.
        assertSame(second.get().findViewById(R.id.txt_stkr_rel), canvas());
        second.pause().stop().destroy();
        assertNull(canvas());
        assertNull(CreateCoverActivityLand.controlsSheet);
        assertNull(CreateCoverActivityLand.instance);
    }

    private void tourSeen(boolean seen) {
        // commit writes synchronously, so the flag is in place before an editor reads it. The file
        // name is the app's default preferences name.
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putBoolean("isIntro", seen).commit();
    }

    private static android.widget.RelativeLayout canvas() {
        // canvasLayout is static, so this returns the view of whichever editor set it last, or
        // null once that editor is destroyed.
        return CreateCoverActivityLand.canvasLayout;
    }

    private CreateCoverActivityLand open(Intent intent) {
        var a = Host.launch(CreateCoverActivityLand.class, intent);
        Host.idleUntil(() -> false, 300);
        return a;
    }

    /** As the search screen opens the editor with a cropped picture. */
    private Intent userImageIntent(File picture) {
        // loadUserFrame true with an empty hex takes the user-picture path, and 16:9 sets the
        // canvas shape.
        return new Intent(app, CreateCoverActivityLand.class).putExtra("ratio", "16:9").putExtra("loadUserFrame", true)
                .putExtra("profile", Uri.fromFile(picture).toString()).putExtra("hex", "");
    }

    /** As My designs opens the first saved design. */
    private Intent savedDesignIntent() {
        // Position 0 with type MY_TEMP opens the first saved design from the template database.
        return new Intent(app, CreateCoverActivityLand.class).putExtra("position", 0).putExtra("loadUserFrame", false)
                .putExtra("Temp_Type", "MY_TEMP");
    }

    private CreateCoverActivityLand openUserImage() throws Exception {
        var a = open(userImageIntent(png("user.png", 320, 180, Color.WHITE)));
        assertTrue(Host.idleUntil(() -> a.currentBitmap != null, 5000));
        return a;
    }

    /** As NewHomeActivity.openEditor opens a 16:9 template after its downloads. */
    private CreateCoverActivityLand openTemplate() throws Exception {
        Gson gson = new Gson();
        ArrayList<PosterCo> posters = new ArrayList<>();
        // Gson accepts the single-quoted JSON here. The back_image value is the PNG's absolute
        // path, since File's toString gives its path.
        posters.add(gson.fromJson("{'id':7,'ratio':'16:9','back_color':'','back_image':'"
                + png("template_bg.png", 640, 360, Color.BLUE) + "'}", PosterCo.class));
        ArrayList<Text_info> texts = new ArrayList<>();
        texts.add(gson.fromJson("{'txt_order':'1','text':'Title','txt_caps':'0','txt_alpha':'255','txt_x_pos':'10',"
                + "'txt_y_pos':'20','txt_width':'50','txt_height':'20','txt_rotation':'0',"
                + "'font_family':'Montserrat-SemiBold.ttf','txt_color':'#ffffff','txt_align':'center'}", Text_info.class));
        ArrayList<Sticker_info> stickers = new ArrayList<>();
        stickers.add(gson.fromJson("{'st_image':'" + png("template_sticker.png", 100, 100, Color.GREEN)
                + "','st_x_pos':'60','st_y_pos':'40','st_width':'20','st_height':'20','st_rotation':'','st_order':'2',"
                + "'st_field2':''}", Sticker_info.class));
        var a = open(new Intent(app, CreateCoverActivityLand.class).putParcelableArrayListExtra("template", posters)
                .putParcelableArrayListExtra("text", texts).putParcelableArrayListExtra("sticker", stickers)
                .putExtra("profile", "Background").putExtra("catId", 1).putExtra("loadUserFrame", false)
                .putExtra("sizeposition", 0).putExtra("Temp_Type", "MY_TEMP"));
        // The setup is ready once the canvas holds the template's one text and one sticker.
        assertTrue(Host.idleUntil(() -> canvas().getChildCount() == 2, 10000));
        return a;
    }

    /** A design row as the save writes it: green background, one text, one sticker. */
    private void saveDesign(String stickerPath) throws Exception {
        TemplateDatabase db = TemplateDatabase.getInstance(app);
        TemplateInfo row = new TemplateInfo();
        // The row holds a 16x9 thumbnail and a green 320x180 background, with no frame, colour or
        // overlay.
        row.setTHUMB_URI(png("thumb.png", 16, 9, Color.GREEN).getAbsolutePath());
        row.setFRAME_NAME("");
        row.setRATIO("16:9");
        row.setPROFILE_TYPE("1");
        row.setSEEK_VALUE("90");
        row.setTYPE("USER");
        row.setTEMP_PATH(png("saved_bg.png", 320, 180, Color.GREEN).getAbsolutePath());
        row.setTEMPCOLOR("");
        row.setOVERLAY_NAME("");
        int id = (int) db.insertTemplate(row);
        // The text sits at absolute x 40, y 30, and the sticker at 100, 50 with a size of 60x60
        // and the given file path.
        db.insertTextInfo(new TextInfo(id, 0, "Saved", 0f, "0", 0, 255, 40f, 30f, 120, 40, 0f,
                "Montserrat-SemiBold.ttf", Color.WHITE, Color.BLACK, 0, 1f, 0f, "center", 0, "0,0", "", ""));
        db.saveElement(new ElementInfo(id, 100f, 50f, 60, 60, 0f, 0f, "", "STICKER", 1, 0, 255, 0, 0, 0, 0,
                stickerPath, "colored", 1, 1, "0,0", "", "", null, null, 1));
    }

    private File png(String name, int w, int h, int color) throws Exception {
        // Files go into the cache directory, replacing any file with the same name. PNG is
        // lossless, so a pixel read later returns the exact colour.
        File f = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap(w, h, color).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static void select(View item) {
        // Touching the view's centre selects it, the same as a tap.
        touch(item, item.getWidth() / 2f, item.getHeight() / 2f);
    }

}
