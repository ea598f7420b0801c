/*
 * Robolectric tests that drive CreateLogoActivity, the logo editor, through clicks, seek bars,
 * touches and activity results, then check its canvas, background bitmap, saved files and database
 * rows. Each test first gets an editor from one of three helpers: open a template intent, open a
 * cropped user picture, or reopen the first saved design. The canvas is read through the
 * activity's static canvasLayout field. The background is read through its public currentBitmap
 * field. Saved designs are read back through TemplateDatabase rows of type "USER". setUp runs
 * before every test and fixes the permissions, the tour flag and the pixel size that the editor
 * reads when it opens.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Host.*;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.ShareThumbnail.ShareImageActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate.st_and_bg.BackgroundForEditActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate.st_and_bg.StickerForActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Sticker_info;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.TemplateInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.TextInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.shapecropui.activity.ObCShapeMainActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.startthumbnail.NewHomeActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.view.GridLine;
import com.woxthebox.draglistview.DragListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import helper.TemplateDatabase;
import sticker.StickerView;
import textsticker.TextStickerView;
import tour.TourHelper;

/**
 * The logo editor's jobs: a tall or square template opened from home, the three ways
 * in, text, stickers, background, layers, undo/redo, save, and the editor's dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateLogoActivityTest {

    /**
     * The Robolectric application. setUp sets it, and the prefs, intents, database lookups and
     * cache files all use it.
     */
    private Application app;

    /**
     * Runs before each test. Camera and storage permissions are granted on the shadow application
     * before any editor starts. The tour flag is set to true, so only the test that clears it sees
     * the tour.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        deviceStorage();
        // The tour is seen once per install: only the test of the tour starts without it.
        prefs().edit().putBoolean("isIntro", true).commit();
        // the pixel size that the ratio chooser sets before the editor opens (a template sets its ratio terms)
        AppMainApplication.getInstance().refViewHold.width = 1080;
        // 1080 by 1920 is 9:16 (1080 / 1920 = 0.5625). It matches the ratio the user-image intents
        // pass.
        AppMainApplication.getInstance().refViewHold.height = 1920;
    }


    /**
     * Covers the home-to-editor path: pick the Comedy chip, find the one card taller than wide,
     * dismiss the ad, then check the 4:5 canvas, the saved JPEG width and the design row height.
     * It ends by loading template 1103 to check how sticker images line up when one is missing.
     */
    @Test
    public void tallTemplateTappedOnHomeOpensInTheLogoEditorAndSaves() throws Exception {
        NewHomeActivity home = (NewHomeActivity) next(startApp());
        // the "Comedy" chip: its grid holds 1102, the one free 4:5 poster (cards take the poster's ratio)
        RecyclerView chips = home.findViewById(R.id.recyclerMenu);
        // The chip list must hold all 12 entries before position 11 can be scrolled to. The wait
        // allows up to 20 seconds.
        assertTrue(idleUntil(() -> chips.getAdapter() != null && chips.getAdapter().getItemCount() == 12, 20000));
        chips.scrollToPosition(11);
        // A RecyclerView only binds a holder for a position after it has been scrolled into view
        // and laid out, so the holder is null until this wait ends.
        assertTrue(idleUntil(() -> chips.findViewHolderForAdapterPosition(11) != null, 3000));
        chips.findViewHolderForAdapterPosition(11).itemView.performClick();
        RecyclerView grid = home.findViewById(R.id.recyclerSingle);
        View[] card = new View[1];
        // The loop stops at the first portrait card, at the end of the adapter, or when the grid
        // never gets children. card[0] == null is tested first, so no further wait runs once a
        // card is found.
        for (int i = 0; card[0] == null && idleUntil(() -> grid.getChildCount() > 0, 10000) && i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            // The lambda below needs an effectively final copy of the loop index.
            int position = i;
            idleUntil(() -> grid.findViewHolderForAdapterPosition(position) != null, 3000);
            View c = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cv_image);
            // Cards take their poster's ratio, so a 4:5 card such as 400 by 500 passes width <
            // height. Square or wide cards leave null and the loop moves on.
            card[0] = c != null && c.getWidth() < c.getHeight() ? c : null;
        }
        assertNotNull("the 4:5 poster's card", card[0]);
        card[0].performClick();
        // after the downloads the interstitial (the server's custom ad) shows; its close goes on
        View ad = home.findViewById(R.id.frameLayoutCustomAd);
        assertTrue(idleUntil(() -> ad.isShown() && ad.findViewById(R.id.btn_close) != null, 20000));
        ad.findViewById(R.id.btn_close).performClick();
        // peek leaves the started intent in place, so next(home) below can still take it.
        assertTrue(idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 20000));
        assertEquals(CreateLogoActivity.class.getName(), shadowOf(home).peekNextStartedActivity().getComponent().getClassName());
        // The ratio extra carries the template's ratio as a string.
        assertEquals("4:5", shadowOf(home).peekNextStartedActivity().getStringExtra("ratio"));
        CreateLogoActivity editor = (CreateLogoActivity) next(home);
        // This template fills the canvas with four layers.
        assertTrue(idleUntil(() -> canvas().getChildCount() == 4, 10000));
        // The latest dialog at this point is the editor's wait dialog. It must be closed once
        // loading ends.
        assertFalse("wait dialog gone", ShadowDialog.getLatestDialog().isShowing());
        View bounds = editor.findViewById(R.id.relativeLayout);
        // 4 / 5 = 0.8. A tolerance of 0.05 accepts any bounds ratio from 0.75 to 0.85.
        assertEquals(4 / 5f, bounds.getWidth() / (float) bounds.getHeight(), 0.05f);

        // home sets no pixel size for a template: the save keeps the canvas's own
        click(editor, R.id.select_artwork);
        // The save hands its JPEG to the next activity as the "uri" extra. Its width must equal
        // main_rel's width on screen and not the 1080 that setUp wrote into refViewHold.
        assertTrue(idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null, 10000));
        Uri jpeg = shadowOf(editor).getNextStartedActivity().getParcelableExtra("uri");
        assertEquals(editor.findViewById(R.id.main_rel).getWidth(), BitmapFactory.decodeFile(jpeg.getPath()).getWidth());
        // the design row keeps that pixel size, which My designs hands back when it reopens the design
        TemplateInfo row = TemplateDatabase.getInstance(app).getTemplatesByType("USER").get(0);
        // Row 0 is the design just saved. Its stored height is main_rel's height.
        assertEquals(editor.findViewById(R.id.main_rel).getHeight(), row.getHeight());

        // 1103's second sticker has no image: the arrow downloaded for the third goes to the third
        home.loadTemplateDetail(1103);
        // The ad may not show on this second load. The result of this wait is not checked, and the
        // close is only clicked if the ad is visible.
        idleUntil(() -> ad.isShown() || shadowOf(home).peekNextStartedActivity() != null, 20000);
        if (ad.isShown()) {
            ad.findViewById(R.id.btn_close).performClick();
        }
        assertTrue(idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 20000));
        // get, unlike peek, removes the intent, so it is read only once.
        ArrayList<Sticker_info> stickers = shadowOf(home).getNextStartedActivity().getParcelableArrayListExtra("sticker");
        // An empty image string keeps the second sticker in its slot. The arrow file therefore
        // stays at index 2 instead of shifting down.
        assertEquals("", stickers.get(1).getStImage());
        assertTrue(stickers.get(2).getStImage(), stickers.get(2).getStImage().endsWith("/sticker_arrow.png"));
    }


    /**
     * One test covers all three ways in. Each open replaces the static canvas that canvas() reads,
     * so each block's assertions follow its own open.
     */
    @Test
    public void editorOpensFromTemplateUserImageAndSavedDesign() throws Exception {
        CreateLogoActivity a = openTemplate();
        View bounds = a.findViewById(R.id.relativeLayout);
        int w = bounds.getWidth();
        int h = bounds.getHeight();
        // The default template is 1:1, so width over height must be within 0.05 of 1.
        assertEquals(1f, w / (float) h, 0.05f);
        // The template background is a solid blue 400 by 400 PNG, so the centre pixel of the
        // scaled bitmap stays blue.
        assertEquals(Color.BLUE, a.currentBitmap.getPixel(w / 2, h / 2));
        TextStickerView text = (TextStickerView) canvas().getChildAt(0);
        assertEquals("Title", text.getTextInfo().getTEXT());
        // Layer positions are stored as fractions of the canvas. For example, a 400-pixel-wide
        // canvas puts the text at x = 40, give or take 1 pixel.
        assertEquals(w * 0.10f, text.getX(), 1f);
        assertEquals(h * 0.20f, text.getY(), 1f);
        StickerView sticker = (StickerView) canvas().getChildAt(1);
        assertEquals(w * 0.60f, sticker.getX(), 1f);
        assertEquals(h * 0.40f, sticker.getY(), 1f);

        // a picture cropped on the search screen, 9:16
        CreateLogoActivity b = open(new Intent(app, CreateLogoActivity.class).putExtra("ratio", "9:16")
                .putExtra("loadUserFrame", true).putExtra("profile", Uri.fromFile(png("photo.png", 180, 320, Color.RED)).toString()).putExtra("hex", ""));
        // The user picture is loaded asynchronously, so currentBitmap stays null until it arrives.
        assertTrue(idleUntil(() -> b.currentBitmap != null, 5000));
        View frame = b.findViewById(R.id.relativeLayout);
        assertEquals(9 / 16f, frame.getWidth() / (float) frame.getHeight(), 0.05f);
        assertEquals(Color.RED, b.currentBitmap.getPixel(5, 5));
        // A user picture brings a background only, with no text or sticker layers.
        assertEquals(0, canvas().getChildCount());

        // a saved design (My designs): its row, texts and stickers
        saveDesign("9:16", 180, 320, png("saved_sticker.png", 50, 50, Color.YELLOW).getAbsolutePath());
        // The saved row is 9:16 at 180 by 320, with one text and one sticker whose image is a real
        // 50 by 50 file.
        CreateLogoActivity c = openDesign();
        assertTrue(idleUntil(() -> canvas().getChildCount() == 2, 10000));
        assertEquals("Saved", ((TextStickerView) canvas().getChildAt(0)).getTextInfo().getTEXT());
        // The saved text's x of 40 is restored as is, within half a pixel.
        assertEquals(40f, canvas().getChildAt(0).getX(), 0.5f);
        assertTrue(canvas().getChildAt(1) instanceof StickerView);
        // The saved design's background reads green at (3, 3).
        assertEquals(Color.GREEN, c.currentBitmap.getPixel(3, 3));
    }


    /**
     * One text goes through every style control, then through edit, nudge, duplicate and delete.
     * Editing must keep each style value set before it.
     */
    @Test
    public void textIsAddedEditedStyledDuplicatedMovedAndDeleted() throws Exception {
        CreateLogoActivity a = openUserImage();
        click(a, R.id.add_text);
        typeInTextDialog("Hello");
        assertEquals(1, canvas().getChildCount());
        TextStickerView text = (TextStickerView) canvas().getChildAt(0);
        // A newly added text comes in selected, with its border showing, so the style panels act
        // on it.
        assertTrue(text.getBorderVisibility());

        click(a, R.id.lay_fonts_control);
        // Row 1 of the font grid maps to entry 1 of fonts_array.
        clickRow(a, R.id.font_gridview, 1);
        assertEquals(a.getResources().getStringArray(R.array.fonts_array)[1], text.getFontName());
        click(a, R.id.lay_colors_control);
        clickRow(a, R.id.text_color_recycler, 2);
        int picked = text.getTextColor();
        assertNotEquals(Color.BLACK, picked);
        click(a, R.id.lay_shadow_control);
        clickRow(a, R.id.text_shadow_color_recycler, 3);
        assertNotEquals(Color.BLACK, text.getTextShadowColor());
        // A shadow progress of 12 and a blur of 100 are set before the offset buttons.
        seek(a, R.id.seekBar_shadow, 12);
        seek(a, R.id.seekShadowBlur, 100);
        click(a, R.id.btnShadowLeft);
        click(a, R.id.btnShadowTop);
        // One press left and two presses up produce the "-4,-8" asserted below, so each press
        // moves the shadow by 4 on its axis.
        click(a, R.id.btnShadowTop);
        click(a, R.id.lay_backgnd_control);
        click(a, R.id.shadow_nxt_bg);
        clickRow(a, R.id.text_bg_color_recycler, 4);
        assertNotEquals(0, text.getBgColor());
        click(a, R.id.shadow_nxt_bg_);
        seek(a, R.id.seekBar3, 120);
        tapRow(a, R.id.txtBg_recylr, 2);
        seek(a, R.id.seekBar2, 150);
        // The assertions below show how progress maps to values: letter spacing 9 gives 0.3, line
        // spacing 6 gives 1.3, and curve 400 gives 40.
        seek(a, R.id.seekLetterSpacing, 9);
        seek(a, R.id.seekLineSpacing, 6);
        seek(a, R.id.seekTextCurve, 400);
        click(a, R.id.btnBoldFont);
        click(a, R.id.btnItalicFont);
        click(a, R.id.btnRightFont);
        click(a, R.id.btnCapitalFont);
        TextInfo info = text.getTextInfo();
        assertEquals(12, info.getSHADOW_PROG());
        // The shadow offset is kept as an "x,y" string.
        assertEquals("-4,-8", info.getFIELD_TWO());
        assertEquals("1,1,0,100", info.getFIELD_THREE());
        assertEquals("btxt2", info.getBG_DRAWABLE());
        assertEquals(120, info.getBG_ALPHA());
        assertEquals(150, info.getTEXT_ALPHA());
        assertEquals(0.3f, info.getLETTER_SPACING(), 0.001f);
        assertEquals(1.3f, info.getLINE_SPACING(), 0.001f);
        assertEquals(40f, info.getCURVE(), 0.001f);
        assertEquals(android.view.Gravity.RIGHT, info.getFontAlignment());
        assertEquals("1", info.getTEXT_CAPS());

        // The edit button reopens the text dialog for the selected text.
        click(a, R.id.lay_edit);
        typeInTextDialog("Changed");
        // Editing replaces the text in place, so the child count stays at 1.
        assertEquals("the selected text changes, no new one", 1, canvas().getChildCount());
        info = text.getTextInfo();
        assertEquals("Changed", info.getTEXT());
        assertEquals("the style stays", picked, text.getTextColor());
        assertEquals("1,1,0,100", info.getFIELD_THREE());
        assertEquals("1", info.getTEXT_CAPS());
        assertEquals(40f, info.getCURVE(), 0.001f);
        assertEquals(0.3f, info.getLETTER_SPACING(), 0.001f);
        assertEquals(1.3f, info.getLINE_SPACING(), 0.001f);

        float x = text.getX();
        float y = text.getY();
        // Each arrow press moves the selected layer by one pixel. Right raises x, and up lowers y.
        press(a, R.id.btnRight);
        press(a, R.id.btnUp);
        assertEquals(x + 1, text.getX(), 0.01f);
        assertEquals(y - 1, text.getY(), 0.01f);

        // The duplicate is appended after the original and copies its text.
        click(a, R.id.lay_dupliText);
        assertEquals(2, canvas().getChildCount());
        TextStickerView copy = (TextStickerView) canvas().getChildAt(1);
        assertEquals("Changed", copy.getTextInfo().getTEXT());
        tapDeleteHandle(copy);
        assertEquals(1, canvas().getChildCount());
        // The original instance survives the copy's deletion, which == checks.
        assertTrue(canvas().getChildAt(0) == text);
    }


    /**
     * Covers stickers from the library, the gallery and the camera, plus re-crop and shape crop.
     * It also checks the style controls, the nudge and resize buttons, and the centre guide.
     */
    @Test
    public void stickersComeFromLibraryGalleryCameraAndShapeCropAndAreStyled() throws Exception {
        CreateLogoActivity a = openUserImage();
        File star = png("star_sticker.png", 60, 60, Color.YELLOW);
        click(a, R.id.add_sticker);
        // The sticker library answers with a file path in the "sticker" extra. That path becomes
        // the new sticker's STKR_PATH.
        answer(a, StickerForActivity.class, new Intent().putExtra("sticker", star.getAbsolutePath()));
        assertEquals(1, canvas().getChildCount());
        StickerView sticker = (StickerView) canvas().getChildAt(0);
        assertEquals(star.getAbsolutePath(), sticker.getComponentInfo().getSTKR_PATH());

        // Touching the sticker's centre selects it and shows the sticker panel.
        touch(sticker, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_StkrMain).getVisibility());
        seek(a, R.id.alpha_seekBar, 100);
        seek(a, R.id.hue_seekBar, 90);
        assertEquals(100, sticker.getAlphaProg());
        assertEquals(90, sticker.getHueProg());
        click(a, R.id.rl_color);
        // A touch at (5, 5) on the colour picker gives the sticker a non-zero colour.
        touch(a.findViewById(R.id.picker1), 5, 5);
        assertNotEquals(0, sticker.getColor());
        float y = sticker.getY();
        float rotation = sticker.getRotation();
        int width = sticker.getLayoutParams().width;
        // The sticker's down button adds 1 to y, the mirror of btnUp for text.
        press(a, R.id.btnDownS);
        assertEquals(y + 1, sticker.getY(), 0.01f);
        press(a, R.id.ivIncreaseSticker);
        press(a, R.id.ivIncreaseRotateSticker);
        assertTrue(sticker.getLayoutParams().width > width);
        // One press of the rotate button turns the sticker by one degree. The size button widens
        // its layout params.
        assertEquals(rotation + 1, sticker.getRotation(), 0.01f);
        click(a, R.id.lay_dupliStkr);
        assertEquals(2, canvas().getChildCount());
        // Deleting the duplicate leaves only the original sticker.
        tapDeleteHandle((StickerView) canvas().getChildAt(1));
        assertEquals(1, canvas().getChildCount());
        // nudged onto the canvas centre, with an unselected text after it: the guides follow the sticker
        click(a, R.id.add_text);
        // The new text is unselected and placed at x = 0, so it sits after the sticker in child
        // order but away from the centre.
        typeInTextDialog("Later");
        TextStickerView later = (TextStickerView) canvas().getChildAt(1);
        later.setX(0);
        later.setBorderVisibility(false);
        sticker.setBorderVisibility(true);
        View main = a.findViewById(R.id.main_rel);
        // The sticker starts 1 pixel left of centre. For a 360-wide canvas and a 60-wide sticker,
        // x = 180 - 30 - 1 = 149, and the right press moves it to 150, exactly centred.
        sticker.setX(main.getWidth() / 2 - sticker.getWidth() / 2 - 1);
        sticker.setY(main.getHeight() / 2 - sticker.getHeight() / 2);
        press(a, R.id.btnRight);
        // GridLine's centerX flag is read through reflection. After the press it must be true for
        // the selected sticker, even though the text is the last child.
        java.lang.reflect.Field centreX = GridLine.class.getDeclaredField("centerX");
        centreX.setAccessible(true);
        assertTrue(centreX.getBoolean(a.findViewById(R.id.guidelines)));
        sticker.setBorderVisibility(false);
        later.setBorderVisibility(true);
        tapDeleteHandle(later);

        // re-crop and shape crop of the selected sticker
        sticker.setBorderVisibility(true);
        // The border marks the sticker as selected, so lvCrop acts on it. The crop answer rewrites
        // its path to a SampleCropImage file.
        click(a, R.id.lvCrop);
        crop(a);
        assertTrue(sticker.getComponentInfo().getSTKR_PATH().contains("SampleCropImage"));
        File shaped = png("shaped.png", 40, 40, Color.MAGENTA);
        sticker.setBorderVisibility(true);
        click(a, R.id.lvShape);
        // answer returns the intent sent to the shape screen. It must carry the sticker's image,
        // and the returned "path" becomes the sticker's new STKR_PATH.
        Intent shape = answer(a, ObCShapeMainActivity.class, new Intent().putExtra("path", shaped.getAbsolutePath()));
        assertNotNull(shape.getStringExtra("image"));
        assertEquals(shaped.getAbsolutePath(), sticker.getComponentInfo().getSTKR_PATH());

        // from the gallery and from the camera, each through the crop screen
        click(a, R.id.btnImgSticker);
        // The gallery answers with a data URI and no component, and the crop screen follows. Each
        // finished crop adds one sticker: 2 after the gallery and 3 after the camera.
        answer(a, null, new Intent().setData(Uri.fromFile(png("gallery.png", 90, 60, Color.CYAN))));
        crop(a);
        assertEquals(2, canvas().getChildCount());
        click(a, R.id.btnTakeSticker);
        camera(a, Color.GRAY);
        crop(a);
        assertEquals(3, canvas().getChildCount());
    }


    /**
     * Covers the background from the gallery, the colour dialog, the background picker (image and
     * hex), then the overlay and blur layers.
     */
    @Test
    public void backgroundComesFromGalleryColourAndPickerAndTakesOverlays() throws Exception {
        CreateLogoActivity a = openUserImage();
        View bounds = a.findViewById(R.id.relativeLayout);
        int w = bounds.getWidth();
        int h = bounds.getHeight();

        click(a, R.id.btnImgBackground);
        answer(a, null, new Intent().setData(Uri.fromFile(png("gallery_bg.png", 360, 640, Color.BLUE))));
        // A 360 by 640 gallery picture is scaled to exactly the canvas size w by h, as the two
        // size checks confirm.
        assertEquals(Color.BLUE, a.currentBitmap.getPixel(w / 2, h / 2));
        assertEquals(w, a.currentBitmap.getWidth());
        assertEquals(h, a.currentBitmap.getHeight());

        click(a, R.id.btnColorBackgroundPic);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition is never true, so this simply idles for 100 ms while the colour change is
        // applied.
        idleUntil(() -> false, 100);
        assertNotEquals(Color.BLUE, a.currentBitmap.getPixel(w / 2, h / 2));

        click(a, R.id.select_backgnd);
        Intent picker = answer(a, BackgroundForEditActivity.class, new Intent().setData(Uri.fromFile(png("picked.png", 180, 320, Color.GREEN))));
        // The picker is started with isActivityResult set, so it returns its choice.
        assertTrue(picker.getBooleanExtra("isActivityResult", false));
        // An image result is applied asynchronously, hence the wait. The hex result below is read
        // straight after the answer.
        assertTrue(idleUntil(() -> a.currentBitmap.getPixel(w / 2, h / 2) == Color.GREEN, 5000));
        click(a, R.id.select_backgnd);
        answer(a, BackgroundForEditActivity.class, new Intent().putExtra("hex", "#336699"));
        assertEquals(Color.parseColor("#336699"), a.currentBitmap.getPixel(w / 2, h / 2));

        click(a, R.id.select_effect);
        tapRow(a, R.id.overlay_recylr, 1);
        ImageView overlay = a.findViewById(R.id.trans_img);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertNotNull(overlay.getDrawable());
        // A new overlay takes the opacity bar's current progress as its image alpha.
        assertEquals("shown at the opacity bar's value", ((android.widget.SeekBar) a.findViewById(R.id.seek)).getProgress(), overlay.getImageAlpha());
        seek(a, R.id.seek, 200);
        assertEquals(200, overlay.getImageAlpha());
        seek(a, R.id.seek_blur, 60);
        ImageView blur = a.findViewById(R.id.background_blur);
        assertEquals(View.VISIBLE, blur.getVisibility());
        // Blur progress 60 becomes the blur view's alpha, and the blur view becomes visible.
        assertEquals(60, blur.getImageAlpha());
    }


    /**
     * The layer sheet lists the topmost layer first. Dragging that row below the text row swaps
     * the two canvas children.
     */
    @Test
    public void layerSheetListsTheCanvasAndADragRestacksIt() throws Exception {
        CreateLogoActivity a = openTemplate();
        View text = canvas().getChildAt(0);
        View sticker = canvas().getChildAt(1);
        click(a, R.id.btn_layControls);
        RecyclerView rows = ((DragListView) a.findViewById(R.id.drag_list_view)).getRecyclerView();
        idleUntil(() -> rows.getChildCount() == 2, 3000);
        // container is the activity's static layer panel, shown by the layer button.
        assertEquals(View.VISIBLE, CreateLogoActivity.container.getVisibility());
        assertEquals(2, rows.getAdapter().getItemCount());
        // drag the top row (the sticker) below the text
        View handle = rows.getChildAt(0).findViewById(R.id.img_updown);
        int[] from = new int[2];
        handle.getLocationInWindow(from);
        int[] to = new int[2];
        rows.getChildAt(1).getLocationInWindow(to);
        // The drop lands 90% of the way down row 1, past its midpoint, so the list moves the
        // dragged row below it.
        drag(a, from[0] + handle.getWidth() / 2f, from[1] + handle.getHeight() / 2f, to[1] + rows.getChildAt(1).getHeight() * 0.9f);
        // After the drop the text is the last child (drawn on top), and the sticker is first.
        assertTrue(idleUntil(() -> canvas().getChildAt(1) == text, 3000));
        assertTrue(canvas().getChildAt(0) == sticker);
    }


    /**
     * Two text additions give two snapshots. Undo and redo step between them, and the icons show
     * which way is still open.
     */
    @Test
    public void undoAndRedoStepThroughSnapshotsAndTheirIconsFollow() throws Exception {
        CreateLogoActivity a = openUserImage();
        ImageView undo = a.findViewById(R.id.btn_undo);
        ImageView redo = a.findViewById(R.id.btn_redo);
        click(a, R.id.add_text);
        typeInTextDialog("One");
        click(a, R.id.add_text);
        typeInTextDialog("Two");
        assertEquals(2, canvas().getChildCount());
        // Icons are checked by the resource they were created from. The redo icon is disabled
        // until an undo happens.
        assertEquals(R.drawable.ic_undo, shadowOf(undo.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_redo_disable, shadowOf(redo.getDrawable()).getCreatedFromResId());

        click(a, R.id.edit_undo);
        // The undo is applied asynchronously, so the count is waited for instead of read at once.
        assertTrue(idleUntil(() -> canvas().getChildCount() == 1, 3000));
        assertEquals("One", ((TextStickerView) canvas().getChildAt(0)).getTextInfo().getTEXT());
        assertEquals(R.drawable.ic_redo, shadowOf(redo.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, undo.getVisibility());

        click(a, R.id.edit_redo);
        assertTrue(idleUntil(() -> canvas().getChildCount() == 2, 3000));
        assertEquals("Two", ((TextStickerView) canvas().getChildAt(1)).getTextInfo().getTEXT());
        // After the redo there is nothing left to redo, so the icon is disabled again.
        assertEquals(R.drawable.ic_redo_disable, shadowOf(redo.getDrawable()).getCreatedFromResId());
    }


    /**
     * A save writes a JPEG into DCIM/OnlyAppThumbMaker and one USER row, with that row's texts,
     * stickers and a thumbnail file. It then starts the share screen with the JPEG's URI.
     */
    @Test
    public void saveWritesJpegAndDesignRowThenOpensShareScreen() throws Exception {
        CreateLogoActivity a = openTemplate();
        click(a, R.id.select_artwork);
        assertTrue(idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000));
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        File jpeg = new File(((Uri) share.getParcelableExtra("uri")).getPath());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "OnlyAppThumbMaker"), jpeg.getParentFile());
        assertTrue(jpeg.getName().endsWith(".jpg"));
        assertNotNull(BitmapFactory.decodeFile(jpeg.getPath()));

        TemplateDatabase db = TemplateDatabase.getInstance(app);
        ArrayList<TemplateInfo> rows = db.getTemplatesByType("USER");
        assertEquals(1, rows.size());
        int id = rows.get(0).getTEMPLATE_ID();
        assertEquals("Title", db.getTextInfoList(id).get(0).getTEXT());
        // The template's single sticker is stored under the "STICKER" element type.
        assertEquals(1, db.getElementInfoList(id, "STICKER").size());
        assertTrue(new File(rows.get(0).getTHUMB_URI()).exists());
    }

    /**
     * Replaces the save folder with a symbolic link to a path inside a regular file. A file cannot
     * have children, so the folder cannot be created. The save must then close its wait dialog,
     * show the create_dir_err toast, open nothing else and start no activity.
     */
    @Test
    public void saveWhoseFolderCannotBeMadeClosesTheWaitDialog() throws Exception {
        CreateLogoActivity a = openUserImage();
        File blocker = png("not_a_folder.png", 1, 1, Color.BLACK);
        java.nio.file.Files.createSymbolicLink(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "OnlyAppThumbMaker").toPath(), new File(blocker, "x").toPath());
        click(a, R.id.select_artwork);
        // Straight after the click, the latest dialog is the save's wait dialog.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(idleUntil(() -> !wait.isShowing(), 5000));
        assertEquals(a.getString(R.string.create_dir_err), ShadowToast.getTextOfLatestToast());
        assertTrue("no other dialog", ShadowDialog.getLatestDialog() == wait);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * The template is opened with a colour and no background image. The saved row keeps the
     * colour, and reopening paints background_img with it.
     */
    @Test
    public void colourTemplateSavesItsDesignRowAndReopensInItsColour() throws Exception {
        CreateLogoActivity a = openTemplate("#00897B", "");
        click(a, R.id.select_artwork);
        assertTrue(idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000));
        ArrayList<TemplateInfo> rows = TemplateDatabase.getInstance(app).getTemplatesByType("USER");
        assertEquals(1, rows.size());
        assertEquals("#00897B", rows.get(0).getTEMPCOLOR());

        CreateLogoActivity b = openDesign();
        assertTrue(idleUntil(() -> canvas().getChildCount() == 2, 10000));
        assertEquals(Color.parseColor("#00897B"), ((android.graphics.drawable.ColorDrawable) b.findViewById(R.id.background_img).getBackground()).getColor());
    }

    @Test
    public void savedDesignsMissingBundledStickerIsMadeAgainFromItsDrawable() throws Exception {
        // The file does not exist yet in the cache, so opening the design has to write it again
        // from the drawable of the same name.
        File bundled = new File(app.getCacheDir(), "btxt1.png");   // a name under 7 letters: one of the app's drawables
        saveDesign("9:16", 180, 320, bundled.getAbsolutePath());
        openDesign();
        assertTrue(idleUntil(() -> canvas().getChildCount() == 2, 10000));
        assertEquals(bundled.getAbsolutePath(), ((StickerView) canvas().getChildAt(1)).getComponentInfo().getSTKR_PATH());
        // A non-zero length shows the file was written and not just recorded.
        assertTrue(bundled.length() > 0);
    }

    /**
     * Symbolic links into a regular file stop both sticker folders from being created. Loading a
     * design and the undo that follows must still finish with both layers and a hidden loading
     * bar.
     */
    @Test
    public void stickerFoldersThatCannotBeMadeStopNoLoadingOfDesignOrUndo() throws Exception {
        File blocker = png("not_a_folder.png", 1, 1, Color.BLACK);
        for (String folder : new String[]{".Covermaker Design Stickers", ".CoverMK Stickers"}) {
            java.nio.file.Files.createSymbolicLink(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    folder).toPath(), new File(blocker, "x").toPath());
        }
        saveDesign("9:16", 180, 320, png("saved_sticker.png", 50, 50, Color.YELLOW).getAbsolutePath());
        CreateLogoActivity a = openDesign();
        assertTrue(idleUntil(() -> canvas().getChildCount() == 2, 10000));
        click(a, R.id.add_text);
        typeInTextDialog("One");
        click(a, R.id.edit_undo);
        // After undo the canvas is back to the design's two layers and the loading bar is gone.
        assertTrue(idleUntil(() -> canvas().getChildCount() == 2 && a.loadingBar.getVisibility() == View.GONE, 3000));
        assertTrue(canvas().getChildAt(1) instanceof StickerView);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_undo).getVisibility());
    }


    /**
     * The first part checks the back button's leave dialog: "no" keeps the editor, and "yes"
     * finishes it. The second part loads a design whose sticker file was deleted and checks the
     * error dialog and the first-run tour.
     */
    @Test
    public void leaveDialogMissingStickerDialogAndFirstRunTour() throws Exception {
        CreateLogoActivity a = openUserImage();
        a.onBackPressed();
        Dialog leave = ShadowDialog.getLatestDialog();
        assertTrue(leave.isShowing());
        leave.findViewById(R.id.btn_no).performClick();
        assertFalse(leave.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(a.isFinishing());

        // a saved design whose sticker file is gone: the error dialog, then the tour over the layer button
        prefs().edit().putBoolean("isIntro", false).commit();
        // Clearing the flag lets the tour show for this editor only.
        File gone = png("sticker_that_is_gone.png", 10, 10, Color.RED);
        saveDesign("9:16", 180, 320, gone.getAbsolutePath());
        // The sticker's file is deleted after the row is saved, so only the text loads and the
        // count is 1.
        assertTrue(gone.delete());
        CreateLogoActivity b = openDesign();
        assertTrue(idleUntil(() -> canvas().getChildCount() == 1, 10000));
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertNotNull(error.findViewById(R.id.txterorr));
        // Continue closes the error dialog without finishing the editor.
        error.findViewById(R.id.btn_conti).performClick();
        assertFalse(b.isFinishing());
        ViewGroup decor = (ViewGroup) b.getWindow().getDecorView();
        // The tour step is added as the last child of the decor view.
        View step = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(step instanceof TourHelper);
        step.performClick();
        assertNull(step.getParent());
        // Clicking the step removes it and stores the tour as seen.
        assertTrue(prefs().getBoolean("isIntro", false));
    }

    /**
     * Runs the editor through setup, pause, stop and destroy. Each static view field and the
     * active instance must be null afterwards.
     */
    @Test
    public void destroyedEditorKeepsNoViewInTheStaticFields() throws Exception {
        org.robolectric.android.controller.ActivityController<CreateLogoActivity> c = org.robolectric.Robolectric.buildActivity(CreateLogoActivity.class,
                new Intent(app, CreateLogoActivity.class).putExtra("ratio", "9:16").putExtra("loadUserFrame", true)
                        .putExtra("profile", Uri.fromFile(png("user.png", 180, 320, Color.WHITE)).toString()).putExtra("hex", "")).setup();
        assertTrue(idleUntil(() -> c.get().currentBitmap != null, 5000));
        c.pause().stop().destroy();
        assertNull(CreateLogoActivity.activeInstance);
        assertNull(CreateLogoActivity.canvasLayout);
        assertNull(CreateLogoActivity.container);
        assertNull(CreateLogoActivity.layControlsButton);
    }

    // ---- helpers ----

    private android.content.SharedPreferences prefs() {
        // The name is the package name plus "_preferences", and mode 0 is MODE_PRIVATE. This is
        // the file Android uses for default shared preferences, where the tour flag lives.
        return app.getSharedPreferences(app.getPackageName() + "_preferences", 0);
    }

    private static RelativeLayout canvas() {
        // Read from the static field, so no activity reference is needed. It always reflects
        // whichever editor last set it.
        return CreateLogoActivity.canvasLayout;
    }

    private CreateLogoActivity open(Intent intent) {
        // After launching, this idles a fixed 300 ms, because the condition never ends the wait
        // early.
        CreateLogoActivity a = launch(CreateLogoActivity.class, intent);
        idleUntil(() -> false, 300);
        return a;
    }

    /** The first saved design, opened as My designs opens it. */
    private CreateLogoActivity openDesign() {
        // Position 0, loadUserFrame false and Temp_Type MY_TEMP make the editor load the first
        // saved design from the database.
        return open(new Intent(app, CreateLogoActivity.class).putExtra("position", 0).putExtra("loadUserFrame", false).putExtra("Temp_Type", "MY_TEMP"));
    }

    private CreateLogoActivity openUserImage() throws Exception {
        // A white 180 by 320 picture matches the 9:16 ratio and the 1080 by 1920 size from setUp.
        CreateLogoActivity a = open(new Intent(app, CreateLogoActivity.class).putExtra("ratio", "9:16")
                .putExtra("loadUserFrame", true).putExtra("profile", Uri.fromFile(png("user.png", 180, 320, Color.WHITE)).toString())
                .putExtra("hex", ""));
        assertTrue(idleUntil(() -> a.currentBitmap != null, 5000));
        return a;
    }

    /** The editor opened with the intent NewHomeActivity.openEditor sends for a 1:1 template, after its downloads. */
    private CreateLogoActivity openTemplate(String backColor, String backImage) throws Exception {
        // The wait for two children covers the template's one text and one sticker.
        CreateLogoActivity a = open(templateIntent(CreateLogoActivity.class, "1:1", backColor, backImage));
        assertTrue(idleUntil(() -> canvas().getChildCount() == 2, 10000));
        return a;
    }

    private CreateLogoActivity openTemplate() throws Exception {
        // The default template has no colour and uses a solid blue 400 by 400 background. Tests
        // rely on that blue when they sample the centre pixel.
        return openTemplate("", png("template_bg.png", 400, 400, Color.BLUE).getPath());
    }
}
