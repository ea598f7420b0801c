package com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.baseactivity.BaseActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.PosterCo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Sticker_info;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.TemplateInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.TextInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.PreferenceClass;
import com.dramelio.thumbnailcreator.thumbnailmaker.view.FitEditText;
import com.dramelio.thumbnailcreator.thumbnailmaker.view.GridLine;
import ads.InterstitialAdHelper;
import helper.BitmapUtils;
import helper.IdGenerator;
import helper.TemplateDatabase;
import sticker.StickerView;
import textsticker.TextStickerView;
import java.util.ArrayList;

/**
 * Editor screen that arranges text and shape stickers over a background canvas. It listens for
 * clicks, seek bar changes and sticker events.
 */
public class CreateLogoActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, StickerView.ShapeStickerListener, TextStickerView.TextStickerListener {

    PosterCo poster;
    ImageView undoButton;
    protected RecyclerView recyclerBottom;
    RelativeLayout backgroundMoreLayout;
    Activity activity;
    /**
     * Static, so it is shared by all instances of this activity. The methods here work on
     * whichever layout was assigned last.
     */
    public static RelativeLayout canvasLayout;
    public InterstitialAdHelper dataHelper;
    public Bitmap currentBitmap;
    ArrayList<TemplateInfo> templateList;
    ArrayList<TemplateInfo> recentTemplateList;
    int pageIndex;
    private LinearLayout caseLabelLayout;
    private int lastScrollPosition;
    private TextView alignmentTab;
    private SeekBar alphaSeekBar;
    private TextView alignLabel;
    private LinearLayout boldLayout;
    private boolean initialized;
    private SeekBar lineHeightSeekBar;
    private SeekBar mainSeekBar;
    private RelativeLayout mainControlsLayout;
    private SeekBar shadowSeekBar;
    private RelativeLayout fontPanel;
    private float canvasScaleX;
    private float canvasScaleY;
    private ImageView backgroundImage;
    private boolean isBorderVisible;
    private LinearLayout controlsLayout;
    private GridLine gridLine;
    private RelativeLayout mainRelativeLayout;
    private RelativeLayout filterLayout;
    private ImageView letterIcon;
    private RelativeLayout canvasLayout2;
    private ArrayList<Sticker_info> stickers;
    private int scrollOffset;
    private float fontSizeScale;
    private PreferenceClass preferenceHelper;
    private boolean isBackgroundSet;
    private float textRotation;
    private String overlayName;
    private LinearLayout curveToolLayout;
    private LinearLayout curveLabelLayout;
    private int seekValue;
    private SeekBar hueSeekBar;
    private String fontName;
    private int tempProgress;
    private int alphaValue;
    private int progressValue;
    private int letterSpacingValue;

    /**
     * Stores each child of the canvas under the given template id.
     */
    private void saveAllStickers(long templateId, TemplateDatabase database) {
        int childCount = canvasLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = canvasLayout.getChildAt(i);
            if (childAt instanceof TextStickerView) {
                TextInfo textInfo = ((TextStickerView) childAt).getTextInfo();
                // The cast keeps only the low 32 bits of the id.
                textInfo.setTEMPLATE_ID((int) templateId);
                // The order is the child index, so the saved order matches the stacking order,
                // bottom first.
                textInfo.setORDER(i);
                textInfo.setTYPE("TEXT");
                database.addTextInfo(textInfo);
            } else {
                // Every child that is not a text sticker goes through this path, shape stickers
                // included.
                saveStickerInfo(templateId, i, 8072, database);
            }
        }
    }

    private void showLetterIcon(int i) {
        this.filterLayout.setVisibility(View.VISIBLE);
        this.letterIcon.setVisibility(View.VISIBLE);
        try {
            this.letterIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), i));
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
            // Retry with a downsampled bitmap that fits the canvas
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode only reads the image's width and height, without allocating pixels,
            // so it can run even after the full decode ran out of memory.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), i, options);
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            // The sample size is worked out against the shorter side of the canvas, so the decoded
            // icon is scaled to fit that side.
            options2.inSampleSize = BitmapUtils.calculateInSampleSize(options.outWidth, options.outHeight, canvasLayout2.getWidth() < canvasLayout2.getHeight() ? canvasLayout2.getWidth() : canvasLayout2.getHeight());
            options.inJustDecodeBounds = false;
            this.letterIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), i, options2));
        }
    }

    private void resetTextBorders() {
        if (canvasLayout != null) {
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = canvasLayout.getChildAt(i);
                if (childAt instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) childAt;
                    // Only text stickers currently showing their border are affected. The other
                    // methods that loop over the canvas follow the same rule.
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.reset();
                    }
                }
            }
        }
    }

    private void increaseLetterSpacing() {
        if (canvasLayout != null) {
            // The value grows by 4 on every call, even when no sticker is selected, and nothing
            // here resets it. Three calls give 12.
            letterSpacingValue += 4;
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = canvasLayout.getChildAt(i);
                if (childAt instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) childAt;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.setTopBottomShadow(letterSpacingValue);
                    }
                }
            }
        }
    }

    private void refreshTextBorders() {
        if (canvasLayout != null) {
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = canvasLayout.getChildAt(i);
                if (childAt instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) childAt;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.refresh();
                    }
                }
            }
        }
    }

    private void updateTextBorders() {
        if (canvasLayout != null) {
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = canvasLayout.getChildAt(i);
                if (childAt instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) childAt;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.update();
                    }
                }
            }
        }
    }

    // Nudges the selected stickers horizontally and shows the center guide lines when a sticker is centered
    private void moveSelectedStickers(String str) {
        int i;
        int childCount = canvasLayout.getChildCount();
        for (int i2 = 0; i2 < childCount; i2++) {
            View childAt = canvasLayout.getChildAt(i2);
            if (childAt instanceof TextStickerView) {
                TextStickerView textStickerView = (TextStickerView) childAt;
                if (textStickerView.getBorderVisibility()) {
                    // Only "incrX" and "decX" move anything, by one pixel. Any other string still
                    // refreshes the guide lines.
                    if (str.equals("incrX")) {
                        textStickerView.moveHorizontally(1);
                    }
                    if (str.equals("decX")) {
                        textStickerView.moveHorizontally(-1);
                    }
                }
            }
            if (childAt instanceof StickerView) {
                StickerView shapeStickerView = (StickerView) childAt;
                if (shapeStickerView.getBorderVisbilty()) {
                    if (str.equals("incrX")) {
                        shapeStickerView.moveHorizontally(1);
                    }
                    if (str.equals("decX")) {
                        shapeStickerView.moveHorizontally(-1);
                    }
                }
            }
            // The guide check runs for every child, whether or not it moved, and each pass
            // overwrites the last one. The last child in the canvas decides which center lines
            // stay visible.
            int height = canvasLayout2.getHeight();
            // Centers use integer halves, so a child 201 px wide at x = 440 has a center of 440 +
            // 100 = 540.
            int x = (int) (childAt.getX() + ((float) (childAt.getWidth() / 2)));
            int y = (int) (childAt.getY() + ((float) (childAt.getHeight() / 2)));
            boolean z = true;
            // The tolerance is strict, so on a 1080 px canvas only a center of exactly 540
            // matches. On 1081 px, both 540 and 541 match.
            if (((float) x) > (((float) canvasLayout2.getWidth()) / 2.0f) - 1.0f && ((float) x) < (((float) canvasLayout2.getWidth()) / 2.0f) + 1.0f) {
                i = 1;
            } else {
                i = 0;
            }
            if (((float) y) <= (((float) height) / 2.0f) - 1.0f || ((float) y) >= (((float) height) / 2.0f) + 1.0f) {
                z = false;
            }
            // The first flag follows the horizontal-center match and the second follows the
            // vertical-center match.
            if (i != 0 && z) {
                this.gridLine.showCenterLines(true, true);
            } else if (i != 0) {
                this.gridLine.showCenterLines(true, false);
            } else {
                this.gridLine.showCenterLines(false, z);
            }
        }
    }

    private void setCanvasBitmap(Bitmap bitmap) {
        // The canvas takes the bitmap's pixel size. requestLayout makes the new layout parameters
        // take effect.
        this.canvasLayout2.getLayoutParams().width = bitmap.getWidth();
        this.canvasLayout2.getLayoutParams().height = bitmap.getHeight();
        this.canvasLayout2.postInvalidate();
        this.canvasLayout2.requestLayout();
        this.backgroundImage.setImageBitmap(bitmap);
        // The bitmap is kept by reference, not copied.
        this.currentBitmap = bitmap;


    }

    /**
     * Called after the text dialog is cancelled. It does nothing here.
     */
    void onAddTextCancelled() {
    }

    /**
     * Shows a dialog that adds a new text sticker to the canvas.
     */
    public void showAddTextDialog() {
        final Dialog dialog = new Dialog(CreateLogoActivity.this, R.style.ThemeWithCorners);
        dialog.setContentView(R.layout.add_text_popup);
        // The dialog cannot be cancelled, so it closes only through its two buttons.
        dialog.setCancelable(false);
        final TextView dialogHeading = (TextView) dialog.findViewById(R.id.txtTitle);
        final FitEditText textEditText = (FitEditText) dialog.findViewById(R.id.auto_fit_edit_text);
        textEditText.setImeActionLabel(getString(R.string.home_done), EditorInfo.IME_ACTION_SEND);
        Button btnAddEditText = (Button) dialog.findViewById(R.id.btnCancelDialog);
        Button btnAddText = (Button) dialog.findViewById(R.id.btnAddTextSDialog);

        textEditText.setText("");


        dialogHeading.setTypeface(getTitleTypeface());
        textEditText.setTypeface(getTextTypeface());
        btnAddEditText.setTypeface(getTextTypeface());
        btnAddText.setTypeface(getTextTypeface());


        btnAddEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                onAddTextCancelled();

            }
        });

        btnAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is rejected, but accepted text is stored untrimmed.
                // Newlines become spaces, so the sticker text is a single line.
                if (textEditText.getText().toString().trim().length() > 0) {
                    final String modifiedText = textEditText.getText().toString().replace("\n", " ");
                    TextInfo textInfo = new TextInfo();
                    textInfo.setTEXT(modifiedText);
                    textInfo.setFONT_NAME(fontName);
                    // -16777216 is 0xFF000000, opaque black.
                    textInfo.setTEXT_COLOR(-16777216);
                    textInfo.setTEXT_ALPHA(255);
                    textInfo.setSHADOW_COLOR(Color.BLACK);
                    textInfo.setSHADOW_PROG(0);
                    textInfo.setBG_COLOR(Color.BLACK);
                    textInfo.setBG_DRAWABLE("0");
                    textInfo.setBG_ALPHA(0);
                    textInfo.setROTATION(0.0F);
                    textInfo.setFIELD_TWO("");
                    // The offsets centre a 200 dp box on the canvas. At density 3 on a 1080 px
                    // wide canvas, 540 − 300 = 240 px, with a width of 600 px.
                    textInfo.setPOS_X(canvasLayout.getWidth() / 2 - BitmapUtils.dpToPx(CreateLogoActivity.this, 100.0f));
                    textInfo.setPOS_Y(canvasLayout.getHeight() / 2 - BitmapUtils.dpToPx(CreateLogoActivity.this, 100.0f));
                    textInfo.setWIDTH(BitmapUtils.dpToPx(CreateLogoActivity.this, 200.0f));
                    textInfo.setHEIGHT(BitmapUtils.dpToPx(CreateLogoActivity.this, 200.0f));
                    textInfo.setFontAlignment(1);

                    try {
                        // The seek bars are reset to match the new sticker's defaults before it is
                        // created.
                        lineHeightSeekBar.setProgress(255);
                        shadowSeekBar.setProgress(0);
                        alphaSeekBar.setProgress(255);

                        TextStickerView textStickerView = new TextStickerView(CreateLogoActivity.this);

                        // The view is added before it is configured, so an exception from a later
                        // step leaves it in the canvas.
                        canvasLayout.addView(textStickerView);
                        textStickerView.setFromAddText(true);
                        textStickerView.applyTextInfo(textInfo, false);
                        // Position comes from canvasLayout's size, while the movement bounds come
                        // from canvasLayout2.
                        textStickerView.setParentSize(canvasLayout2.getWidth(), canvasLayout2.getHeight());
                        textStickerView.setId(IdGenerator.generateId() - 1);
                        textStickerView.setOnTextStickerListener(CreateLogoActivity.this);
                        textStickerView.setBorderVisibility(true);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                    if (curveToolLayout.getVisibility() == View.GONE) {
                        curveToolLayout.setVisibility(View.VISIBLE);
                    }

                    refreshTextState();
                    dialog.dismiss();

                } else {

                    Toast.makeText(CreateLogoActivity.this, "Please enter text here.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        dialog.show();
    }

    /**
     * Shows a dialog that edits the selected text sticker, or adds a new one when not in edit mode.
     *
     * @param stickerView text info of the sticker being edited, or null.
     */
    public void showEditTextDialog(TextInfo stickerView) {
        final Dialog dialog = new Dialog(CreateLogoActivity.this, R.style.ThemeWithCorners);
        dialog.setContentView(R.layout.add_text_popup);
        dialog.setCancelable(false);

        final TextView dialogHeading = (TextView) dialog.findViewById(R.id.txtTitle);
        final FitEditText textEditText = (FitEditText) dialog.findViewById(R.id.auto_fit_edit_text);
        textEditText.setImeActionLabel(getString(R.string.home_done), EditorInfo.IME_ACTION_SEND);
        Button btnAddEditText = (Button) dialog.findViewById(R.id.btnCancelDialog);
        Button btnAddText = (Button) dialog.findViewById(R.id.btnAddTextSDialog);

        textEditText.setText((stickerView != null) ? stickerView.getTEXT() : "");
        dialogHeading.setTypeface(getTitleTypeface());
        textEditText.setTypeface(getTextTypeface());
        btnAddEditText.setTypeface(getTextTypeface());
        btnAddText.setTypeface(getTextTypeface());

        btnAddEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onAddTextCancelled();
            }
        });

        btnAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textEditText.getText().toString().trim().length() > 0) {
                    final String modifiedText = textEditText.getText().toString().replace("\n", " ");
                    TextInfo textInfo = new TextInfo();
                    // The flag decides between editing the selected stickers and adding a new one.
                    // It is cleared only when at least one bordered text sticker was found, so
                    // with none selected it stays set and nothing is added.
                    if (isBackgroundSet) {

                        try {
                            // In edit mode every style field is copied from the passed info and
                            // only the text is replaced. A null argument, or an exception while
                            // copying, falls back to the same defaults used for a new sticker.
                            if (stickerView != null) {
                                textInfo.setTEXT(modifiedText);
                                textInfo.setFONT_NAME(stickerView.getFONT_NAME());
                                textInfo.setTEXT_COLOR(stickerView.getTEXT_COLOR());
                                textInfo.setTEXT_ALPHA(stickerView.getTEXT_ALPHA());
                                textInfo.setSHADOW_COLOR(stickerView.getSHADOW_COLOR());
                                textInfo.setSHADOW_PROG(stickerView.getSHADOW_PROG());
                                textInfo.setBG_COLOR(stickerView.getBG_COLOR());
                                textInfo.setBG_DRAWABLE(stickerView.getBG_DRAWABLE());
                                textInfo.setBG_ALPHA(stickerView.getBG_ALPHA());
                                textInfo.setROTATION(stickerView.getROTATION());
                                textInfo.setFIELD_TWO("");
                                textInfo.setPOS_X(stickerView.getPOS_X());
                                textInfo.setPOS_Y(stickerView.getPOS_Y());
                                textInfo.setWIDTH(stickerView.getWIDTH());
                                textInfo.setHEIGHT(stickerView.getHEIGHT());
                                textInfo.setFontAlignment(stickerView.getFontAlignment());
                            } else {
                                textInfo.setTEXT(modifiedText);
                                textInfo.setFONT_NAME(fontName);
                                textInfo.setTEXT_COLOR(-16777216);
                                textInfo.setTEXT_ALPHA(255);
                                textInfo.setSHADOW_COLOR(Color.BLACK);
                                textInfo.setSHADOW_PROG(0);
                                textInfo.setBG_COLOR(Color.BLACK);
                                textInfo.setBG_DRAWABLE("0");
                                textInfo.setBG_ALPHA(0);
                                textInfo.setROTATION(0.0F);
                                textInfo.setFIELD_TWO("");
                                textInfo.setPOS_X(canvasLayout.getWidth() / 2 - BitmapUtils.dpToPx(CreateLogoActivity.this, 100.0f));
                                textInfo.setPOS_Y(canvasLayout.getHeight() / 2 - BitmapUtils.dpToPx(CreateLogoActivity.this, 100.0f));
                                textInfo.setWIDTH(BitmapUtils.dpToPx(CreateLogoActivity.this, 200.0f));
                                textInfo.setHEIGHT(BitmapUtils.dpToPx(CreateLogoActivity.this, 200.0f));
                                textInfo.setFontAlignment(1);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            textInfo.setTEXT(modifiedText);
                            textInfo.setFONT_NAME(fontName);
                            textInfo.setTEXT_COLOR(-16777216);
                            textInfo.setTEXT_ALPHA(255);
                            textInfo.setSHADOW_COLOR(Color.BLACK);
                            textInfo.setSHADOW_PROG(0);
                            textInfo.setBG_COLOR(Color.BLACK);
                            textInfo.setBG_DRAWABLE("0");
                            textInfo.setBG_ALPHA(0);
                            textInfo.setROTATION(0.0F);
                            textInfo.setFIELD_TWO("");
                            textInfo.setPOS_X(canvasLayout.getWidth() / 2 - BitmapUtils.dpToPx(CreateLogoActivity.this, 100.0f));
                            textInfo.setPOS_Y(canvasLayout.getHeight() / 2 - BitmapUtils.dpToPx(CreateLogoActivity.this, 100.0f));
                            textInfo.setWIDTH(BitmapUtils.dpToPx(CreateLogoActivity.this, 200.0f));
                            textInfo.setHEIGHT(BitmapUtils.dpToPx(CreateLogoActivity.this, 200.0f));
                            textInfo.setFontAlignment(1);
                        }


                        int childCount = canvasLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = canvasLayout.getChildAt(i);
                            if (childAt instanceof TextStickerView) {
                                TextStickerView textStickerView = (TextStickerView) childAt;
                                if (textStickerView.getBorderVisibility()) {
                                    // Every text sticker showing its border gets the same info,
                                    // position and size included, so several selected stickers all
                                    // end up alike.
                                    textStickerView.applyTextInfo(textInfo, false);
                                    textStickerView.setBorderVisibility(true);
                                    isBackgroundSet = false;
                                }
                            }
                        }

                    } else {

                        textInfo.setTEXT(modifiedText);
                        textInfo.setFONT_NAME(fontName);
                        textInfo.setTEXT_COLOR(-16777216);
                        textInfo.setTEXT_ALPHA(255);
                        textInfo.setSHADOW_COLOR(Color.BLACK);
                        textInfo.setSHADOW_PROG(0);
                        textInfo.setBG_COLOR(Color.BLACK);
                        textInfo.setBG_DRAWABLE("0");
                        textInfo.setBG_ALPHA(0);
                        textInfo.setROTATION(0.0F);
                        textInfo.setFIELD_TWO("");
                        textInfo.setPOS_X(canvasLayout.getWidth() / 2 - BitmapUtils.dpToPx(CreateLogoActivity.this, 100.0f));
                        textInfo.setPOS_Y(canvasLayout.getHeight() / 2 - BitmapUtils.dpToPx(CreateLogoActivity.this, 100.0f));
                        textInfo.setWIDTH(BitmapUtils.dpToPx(CreateLogoActivity.this, 200.0f));
                        textInfo.setHEIGHT(BitmapUtils.dpToPx(CreateLogoActivity.this, 200.0f));
                        textInfo.setFontAlignment(1);


                        try {
                            lineHeightSeekBar.setProgress(255);
                            shadowSeekBar.setProgress(0);
                            alphaSeekBar.setProgress(255);

                            TextStickerView textStickerView = new TextStickerView(CreateLogoActivity.this);

                            canvasLayout.addView(textStickerView);
                            textStickerView.setFromAddText(true);
                            textStickerView.applyTextInfo(textInfo, false);
                            textStickerView.setParentSize(canvasLayout2.getWidth(), canvasLayout2.getHeight());
                            textStickerView.setId(IdGenerator.generateId() - 1);
                            textStickerView.setOnTextStickerListener(CreateLogoActivity.this);
                            textStickerView.setBorderVisibility(true);
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }


                    if (curveToolLayout.getVisibility() == View.GONE) {
                        curveToolLayout.setVisibility(View.VISIBLE);
                    }
                    refreshTextState();
                    dialog.dismiss();

                } else {

                    Toast.makeText(CreateLogoActivity.this, "Please enter text here.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        dialog.show();
    }

    public void setCanvasSize(int w, int h) {
        // Passes the new bounds to every text and shape sticker. Does nothing if the canvas is not
        // set yet.
        if (canvasLayout != null) {
            int childCount = canvasLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = canvasLayout.getChildAt(i);
                if (childAt instanceof TextStickerView) {
                    ((TextStickerView) childAt).setParentSize(w, h);
                }
                if (childAt instanceof StickerView) {
                    ((StickerView) childAt).setParentSize(w, h);
                }
            }
        }
    }

    public void releaseMemory() {
        // These calls only ask the runtime to run finalizers and collect garbage. They do not
        // guarantee that memory is freed.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Converts a percentage span into pixels of the main layout's height. With a height of 2000,
     * from 10 to 35 gives 500. The result is truncated, is 0 before layout, and is negative when
     * to is less than from.
     */
    int rangeToHeight(float from, float to) {
        float range = to - from;
        return (int) (this.mainRelativeLayout.getHeight() * range / 100);
    }

    int rangeToWidth(float from, float to) {
        float range = to - from;
        return (int) (this.mainRelativeLayout.getWidth() * range / 100);
    }

    /**
     * With a width of 1080, 50 percent gives 540.0. The result is not truncated.
     */
    float percentWidth(float percent) {
        return (this.mainRelativeLayout.getWidth() * percent) / 100;
    }

    float percentHeight(float percent) {
        return (this.mainRelativeLayout.getHeight() * percent) / 100;
    }

    public void goBack() {

        // Closing the main controls also hides the curve tool.
        if (mainControlsLayout.getVisibility() == View.VISIBLE) {

            mainControlsLayout.setVisibility(View.GONE);
            curveToolLayout.setVisibility(View.GONE);
        }

        if (fontPanel.getVisibility() == View.VISIBLE) {
            fontPanel.setVisibility(View.GONE);
        }


        // The icon is set before the pop. A size above 2 means more than one entry will remain, so
        // another undo is still possible. For example, size 3 pops to 2 and stays undoable.
        if (templateList.size() > 2) {
            undoButton.setImageResource(R.drawable.ic_undo_selected);
        } else {
            undoButton.setImageResource(R.drawable.ic_undo_unselected);
        }


        // The last entry is the current state and the one before it is the previous state. Undo
        // loads the previous one and moves the current one to recentTemplateList. With one entry
        // or none, nothing is removed.
        if (templateList.size() > 1) {
            loadTemplate(templateList.get(templateList.size() - 2));
            recentTemplateList.add(templateList.get(templateList.size() - 1));
            templateList.remove(templateList.get(templateList.size() - 1));
        }
        refreshTemplateButtons();
    }


}
