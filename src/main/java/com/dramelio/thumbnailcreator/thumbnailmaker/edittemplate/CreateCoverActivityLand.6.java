package com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.dramelio.thumbnailcreator.thumbnailmaker.baseactivity.BaseActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.ElementInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.PosterCo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Sticker_info;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.TemplateInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.TextInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.view.FitEditText;
import com.dramelio.thumbnailcreator.thumbnailmaker.view.GridLine;

import ads.InterstitialAdHelper;
import utils.BitmapUtils;
import utils.IdGenerator;
import utils.TemplateDatabase;
import sticker.StickerView;
import textsticker.TextStickerView;
import java.util.ArrayList;

/**
 * Landscape editor. Children of canvasLayout are either TextStickerView or StickerView, and this
 * activity receives their callbacks along with clicks and seek bar changes.
 */
public class CreateCoverActivityLand extends BaseActivity implements  View.OnClickListener,
        SeekBar.OnSeekBarChangeListener,
        StickerView.ShapeStickerListener,
        TextStickerView.TextStickerListener {

    /**
     * Static, so the canvas is shared across instances. Child index order is the drawing order and
     * is saved as ORDER.
     */
    public static RelativeLayout canvasLayout;

    /**
     * Holds one snapshot per buildTemplate call, in the order they were taken.
     */
    ArrayList<TemplateInfo> templateList;
    protected RecyclerView recyclerView2;
    ArrayList<ElementInfo> elementInfoList;
    int templateCounter;
    PosterCo posterInfo;
    Activity activity;
    public InterstitialAdHelper editorHelper;
    ImageView previewView;
    private RelativeLayout canvasArea;
    private GridLine gridLine;
    private LinearLayout effectTabLayout;
    private LinearLayout bottomPanel;
    private RelativeLayout boundsLayout;
    private SeekBar blurSeekBar;
    private SeekBar opacitySeekBar;
    private int seekValue;
    private int currentTemplateId;
    private String frameName;
    private String ratio;
    private String profileType;
    private String overlayName;
    private String tempPath;
    private String tempColor;
    private LinearLayout saveTabLayout;
    private boolean dirty;
    private int gridStep;
    private LinearLayout stickerPanel;
    private RelativeLayout filterLayout;

    /**
     * Snapshots the whole editor state (frame, ratio, overlay settings and every canvas child)
     * into a new TemplateInfo appended to templateList. Call it after each change that should be
     * restorable.
     */
    private void buildTemplate() {
        try {
            // The counter is bumped before use, so the first snapshot gets id 1 when the counter
            // starts at 0.
            templateCounter++;
            TemplateInfo templateInfo = new TemplateInfo();
            templateInfo.setTHUMB_URI("");
            templateInfo.setTEMPLATE_ID(templateCounter);
            templateInfo.setFRAME_NAME(frameName);
            templateInfo.setRATIO(ratio);
            templateInfo.setPROFILE_TYPE(profileType);
            // The seek value is stored as a string in the template.
            templateInfo.setSEEK_VALUE(String.valueOf(seekValue));
            templateInfo.setTYPE("USER");
            templateInfo.setTEMP_PATH(tempPath);
            templateInfo.setTEMPCOLOR(tempColor);
            templateInfo.setOVERLAY_NAME(overlayName);
            templateInfo.setOVERLAY_OPACITY(opacitySeekBar.getProgress());
            templateInfo.setOVERLAY_BLUR(blurSeekBar.getProgress());
            ArrayList<TextInfo> textInfoArrayList = new ArrayList<>();
            ArrayList<ElementInfo> elementInfoArrayList = new ArrayList<>();
            int childCount = canvasLayout.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = canvasLayout.getChildAt(i);
                TextInfo textInfo;
                ElementInfo elementInfo;
                if (child instanceof TextStickerView) {
                    textInfo = ((TextStickerView) child).getTextInfo();
                    textInfo.setTEMPLATE_ID(currentTemplateId);
                    // ORDER is the child index, i.e. the drawing order. Restoring children sorted
                    // by ORDER rebuilds the same stacking.
                    textInfo.setORDER(i);
                    textInfo.setTYPE("TEXT");
                    textInfoArrayList.add(textInfo);
                } else {
                    // Any child that is not a TextStickerView is cast to StickerView. The canvas
                    // must hold only these two types. Otherwise the exception is caught below and
                    // the whole snapshot is dropped, with nothing added to templateList.
                    elementInfo = ((StickerView) canvasLayout.getChildAt(i)).getComponentInfoUR();
                    elementInfo.setTEMPLATE_ID(currentTemplateId);
                    elementInfo.setTYPE("STICKER");
                    elementInfo.setORDER(i);
                    elementInfoArrayList.add(elementInfo);
                }
            }
            templateInfo.setTextInfoArrayList(textInfoArrayList);
            templateInfo.setElementInfoArrayList(elementInfoArrayList);
            // The snapshot is appended only after both lists are attached, and the undo/redo icons
            // are refreshed from the new list length.
            templateList.add(templateInfo);
            updateUndoRedoIcons();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
        }
    }


    /**
     * Writes every canvas child under template row j, using the child index as ORDER. Text views
     * are inserted directly. Every other child goes through saveStickerInfo with the same index.
     */
    private void saveElements(long j, TemplateDatabase templateDatabase) {
        int childCount = canvasLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = canvasLayout.getChildAt(i);
            if (childAt instanceof TextStickerView) {
                TextInfo textInfo = ((TextStickerView) childAt).getTextInfo();
                // The long row id is narrowed to int, so ids must fit in an int to stay correct.
                textInfo.setTEMPLATE_ID((int) j);
                textInfo.setORDER(i);
                textInfo.setTYPE("TEXT");
                templateDatabase.insertTextInfo(textInfo);
            } else {
                saveStickerInfo(j, i, 8072, templateDatabase);
            }
        }
    }

    /**
     * i is a drawable resource id. Both the filter layout and the image are made visible before
     * decoding, so they show even if the fallback decode also fails.
     */
    private void showBackgroundImage(int i) {
        this.filterLayout.setVisibility(View.VISIBLE);
        this.alphaImage.setVisibility(View.VISIBLE);
        try {
            this.alphaImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), i));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // Decode a downsampled copy sized to the smaller side of the canvas
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode returns no bitmap and only fills outWidth and outHeight, so it
            // cannot itself run out of memory.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), i, options);
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            // The target size is the smaller canvas side. On a 1280x720 canvas, the sample size is
            // computed against 720.
            options2.inSampleSize = BitmapUtils.calculateInSampleSize(options.outWidth, options.outHeight, this.canvasArea.getWidth() < this.canvasArea.getHeight() ? this.canvasArea.getWidth() : this.canvasArea.getHeight());
            options.inJustDecodeBounds = false;
            this.alphaImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), i, options2));
        }
    }

    /**
     * A text view counts as selected while its border is visible. Only text views are cleared;
     * other stickers keep their highlight. Nothing happens when canvasLayout is null.
     */
    private void clearBorderHighlights() {
        RelativeLayout relativeLayout = canvasLayout;
        if (relativeLayout != null) {
            int childCount = relativeLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = canvasLayout.getChildAt(i);
                if (childAt instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) childAt;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.clearHighlight();
                    }
                }
            }
        }
    }

    /**
     * Applies the accumulated offset to every selected text view. Nothing happens when
     * canvasLayout is null.
     */
    private void increaseTopBottomShadow() {
        RelativeLayout relativeLayout = canvasLayout;
        if (relativeLayout != null) {
            // The offset grows by 4 on every call, even when no text is selected, and is never
            // reset here. Three calls give 12.
            shadowOffset += 4;
            int childCount = relativeLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = canvasLayout.getChildAt(i);
                if (childAt instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) childAt;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.setTopBottomShadow(shadowOffset);
                    }
                }
            }
        }
    }

    /**
     * Refreshes every selected text view, meaning those with a visible border.
     */
    private void refreshSelected() {
        RelativeLayout relativeLayout = canvasLayout;
        if (relativeLayout != null) {
            int childCount = relativeLayout.getChildCount();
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

    /**
     * Commits every selected text view, meaning those with a visible border.
     */
    private void commitSelected() {
        RelativeLayout relativeLayout = canvasLayout;
        if (relativeLayout != null) {
            int childCount = relativeLayout.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View childAt = canvasLayout.getChildAt(i);
                if (childAt instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) childAt;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.commit();
                    }
                }
            }
        }
    }

    /**
     * str must be "incrX" or "decX". Any other value moves nothing but still updates the center
     * guides. Every selected element, text or sticker, moves by 1px.
     */
    private void nudgeElementsX(String str) {
        int childCount = canvasLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = canvasLayout.getChildAt(i);
            if (childAt instanceof TextStickerView) {
                TextStickerView textStickerView = (TextStickerView) childAt;
                if (textStickerView.getBorderVisibility()) {
                    if (str.equals("incrX")) {
                        textStickerView.moveX(1);
                    }
                    if (str.equals("decX")) {
                        textStickerView.moveX(-1);
                    }
                }
            }
            if (childAt instanceof StickerView) {
                StickerView stickerView = (StickerView) childAt;
                if (stickerView.getBorderVisbilty()) {
                    if (str.equals("incrX")) {
                        stickerView.moveX(1);
                    }
                    if (str.equals("decX")) {
                        stickerView.moveX(-1);
                    }
                }
            }

            // Show the center guides when the element's center lies within 1px of the canvas center
            float canvasHeight = (float) this.canvasArea.getHeight();
            // width / 2 is integer division before the add. A child at x = 100 with width 201
            // gives a center of 200, not 200.5.
            int x2 = (int) (childAt.getX() + childAt.getWidth() / 2);
            int y2 = (int) (childAt.getY() + childAt.getHeight() / 2);
            float f2 = (float) x2;
            float halfWidth = this.canvasArea.getWidth() / 2.0f;
            // x2 is an int, so the open interval (half - 1, half + 1) admits very few values. With
            // a canvas 720 wide, half is 360 and only x2 == 360 counts as centered. With 721 wide,
            // half is 360.5 and both 360 and 361 count. The same holds for centeredY.
            boolean centeredX = !(f2 <= halfWidth - 1.0f) && !(f2 >= halfWidth + 1.0f);
            float f5 = (float) y2;
            float halfHeight = canvasHeight / 2.0f;
            boolean centeredY = !(f5 <= halfHeight - 1.0f) && !(f5 >= halfHeight + 1.0f);

            if (centeredX && centeredY) {
                gridLine.showCenterLines(true, true);
            } else if (centeredX) {
                gridLine.showCenterLines(true, false);
            } else {
                gridLine.showCenterLines(false, centeredY);
            }
        }
    }

    /**
     * Shows a dialog for entering new text. On confirm, it adds a selected TextStickerView with
     * default styling to the canvas and records a snapshot.
     */
    public void showAddTextDialog() {
        final Dialog dialog = new Dialog(this, com.dramelio.thumbnailcreator.thumbnailmaker.R.style.ThemeWithCorners);
        dialog.setContentView(com.dramelio.thumbnailcreator.thumbnailmaker.R.layout.add_text_popup);
        // The dialog can only be closed through its two buttons. Cancel also calls
        // onTextDialogCancel.
        dialog.setCancelable(false);
        TextView textView = (TextView) dialog.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.txtTitle);
        final FitEditText fitEditText = (FitEditText) dialog.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.auto_fit_edit_text);
        // 4 is EditorInfo.IME_ACTION_SEND. The keyboard action key shows the home_done label.
        fitEditText.setImeActionLabel(getString(com.dramelio.thumbnailcreator.thumbnailmaker.R.string.home_done), 4);
        Button button = (Button) dialog.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btnCancelDialog);
        Button button2 = (Button) dialog.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btnAddTextSDialog);

        fitEditText.setText("");
        textView.setTypeface(getTitleTypeface());
        fitEditText.setTypeface(getContentTypeface());
        button.setTypeface(getContentTypeface());
        button2.setTypeface(getContentTypeface());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                CreateCoverActivityLand.this.onTextDialogCancel();
            }
        });


        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fitEditText.getText().toString().trim().length() > 0) {
                    // Newlines are replaced by spaces, so the stored text is always a single line.
                    // Whitespace-only input is rejected above and shows the toast instead.
                    String replace = fitEditText.getText().toString().replace("\n", " ");
                    TextInfo textInfo = new TextInfo();
                    textInfo.setTEXT(replace);
                    textInfo.setFONT_NAME(fontName);
                    textInfo.setTEXT_COLOR(Color.BLACK);
                    textInfo.setTEXT_ALPHA(255);
                    textInfo.setSHADOW_COLOR(Color.BLACK);
                    textInfo.setSHADOW_PROG(0);
                    textInfo.setBG_COLOR(Color.BLACK);
                    textInfo.setBG_DRAWABLE("0");
                    textInfo.setBG_ALPHA(0);
                    textInfo.setROTATION(0.0f);
                    textInfo.setFIELD_TWO("");
                    // The new text box is 200dp square, with its top-left 100dp up and left of the
                    // canvas center, so the box is centered.
                    textInfo.setPOS_X((canvasLayout.getWidth() / 2) - (BitmapUtils.dpToPx(CreateCoverActivityLand.this, 100.0f)));
                    textInfo.setPOS_Y((canvasLayout.getHeight() / 2) - (BitmapUtils.dpToPx(CreateCoverActivityLand.this, 100.0f)));
                    textInfo.setWIDTH(BitmapUtils.dpToPx(CreateCoverActivityLand.this, 200.0f));
                    textInfo.setHEIGHT(BitmapUtils.dpToPx(CreateCoverActivityLand.this, 200.0f));
                    textInfo.setFontAlignment(1);
                    try {
                        // The seek bars are reset to the new text's defaults so they don't show
                        // the previous selection's values.
                        alphaSeekBar.setProgress(255);
                        shadowSeek.setProgress(0);
                        bgAlphaSeek.setProgress(255);
                        TextStickerView textStickerView = new TextStickerView(CreateCoverActivityLand.this);
                        canvasLayout.addView(textStickerView);
                        textStickerView.setFromAddText(true);
                        textStickerView.setTextInfo(textInfo, false);
                        textStickerView.setContainerSize(canvasArea.getWidth(), canvasArea.getHeight());
                        textStickerView.setId(IdGenerator.generateId() - 1);
                        textStickerView.setTextStickerListener(CreateCoverActivityLand.this);
                        textStickerView.setBorderVisibility(true);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    if (stickerPanel.getVisibility() == View.GONE) {
                        stickerPanel.setVisibility(View.VISIBLE);
                    }
                    // The snapshot is taken after the view is added, so the undo history includes
                    // the new text.
                    buildTemplate();
                    dialog.dismiss();
                    return;
                }
                Toast.makeText(CreateCoverActivityLand.this, "Please enter text here.", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }



    /**
     * Same dialog as showAddTextDialog, prefilled with textInfo's text, or empty when textInfo is
     * null.
     */
    public void showEditTextDialog(TextInfo textInfo2) {
        final TextInfo textInfo = textInfo2;
        final Dialog dialog = new Dialog(this, com.dramelio.thumbnailcreator.thumbnailmaker.R.style.ThemeWithCorners);
        dialog.setContentView(com.dramelio.thumbnailcreator.thumbnailmaker.R.layout.add_text_popup);
        dialog.setCancelable(false);
        TextView textView = (TextView) dialog.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.txtTitle);
        final FitEditText fitEditText = (FitEditText) dialog.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.auto_fit_edit_text);
        fitEditText.setImeActionLabel(getString(com.dramelio.thumbnailcreator.thumbnailmaker.R.string.home_done), 4);
        Button button = (Button) dialog.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btnCancelDialog);
        Button button2 = (Button) dialog.findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.btnAddTextSDialog);

        if (textInfo != null) {
            fitEditText.setText(textInfo.getTEXT());
        } else {
            fitEditText.setText("");
        }
        textView.setTypeface(getTitleTypeface());
        fitEditText.setTypeface(getContentTypeface());
        button.setTypeface(getContentTypeface());
        button2.setTypeface(getContentTypeface());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                CreateCoverActivityLand.this.onTextDialogCancel();
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fitEditText.getText().toString().trim().length() > 0) {
                    String replace = fitEditText.getText().toString().replace("\n", " ");
                    TextInfo newTextInfo = new TextInfo();
                    // The flag is read into a local before the loop below clears the field, so
                    // this click keeps the branch it started in.
                    boolean backgroundEnabled = CreateCoverActivityLand.this.backgroundEnabled;

                    newTextInfo.setTEXT(replace);
                    // When the flag is set, the dialog restyles the selected text instead of
                    // adding a new one. The old styling, position and size are carried over when
                    // textInfo is given. Defaults are used when it is null or a
                    // NullPointerException occurs.
                    if (backgroundEnabled) {
                        try {
                            if (textInfo != null) {
                                newTextInfo.setTEXT(replace);
                                newTextInfo.setFONT_NAME(textInfo.getFONT_NAME());
                                newTextInfo.setTEXT_COLOR(textInfo.getTEXT_COLOR());
                                newTextInfo.setTEXT_ALPHA(textInfo.getTEXT_ALPHA());
                                newTextInfo.setSHADOW_COLOR(textInfo.getSHADOW_COLOR());
                                newTextInfo.setSHADOW_PROG(textInfo.getSHADOW_PROG());
                                newTextInfo.setBG_COLOR(textInfo.getBG_COLOR());
                                newTextInfo.setBG_DRAWABLE(textInfo.getBG_DRAWABLE());
                                newTextInfo.setBG_ALPHA(textInfo.getBG_ALPHA());
                                newTextInfo.setROTATION(textInfo.getROTATION());
                                // FIELD_TWO is reset to empty even when the other fields are
                                // copied from the previous text.
                                newTextInfo.setFIELD_TWO("");
                                newTextInfo.setPOS_X(textInfo.getPOS_X());
                                newTextInfo.setPOS_Y(textInfo.getPOS_Y());
                                newTextInfo.setWIDTH(textInfo.getWIDTH());
                                newTextInfo.setHEIGHT(textInfo.getHEIGHT());
                                newTextInfo.setFontAlignment(textInfo.getFontAlignment());
                            } else {
                                newTextInfo.setFONT_NAME(fontName);
                                newTextInfo.setTEXT_COLOR(Color.BLACK);
                                newTextInfo.setTEXT_ALPHA(255);
                                newTextInfo.setSHADOW_COLOR(Color.BLACK);
                                newTextInfo.setSHADOW_PROG(0);
                                newTextInfo.setBG_COLOR(Color.BLACK);
                                newTextInfo.setBG_DRAWABLE("0");
                                newTextInfo.setBG_ALPHA(0);
                                newTextInfo.setROTATION(0.0f);
                                newTextInfo.setFIELD_TWO("");
                                newTextInfo.setPOS_X((canvasLayout.getWidth() / 2) - (BitmapUtils.dpToPx(CreateCoverActivityLand.this, 100.0f)));
                                newTextInfo.setPOS_Y((canvasLayout.getHeight() / 2) - (BitmapUtils.dpToPx(CreateCoverActivityLand.this, 100.0f)));
                                newTextInfo.setWIDTH(BitmapUtils.dpToPx(CreateCoverActivityLand.this, 200.0f));
                                newTextInfo.setHEIGHT(BitmapUtils.dpToPx(CreateCoverActivityLand.this, 200.0f));
                                newTextInfo.setFontAlignment(1);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            newTextInfo.setFONT_NAME(fontName);
                            newTextInfo.setTEXT_COLOR(Color.BLACK);
                            newTextInfo.setTEXT_ALPHA(255);
                            newTextInfo.setSHADOW_COLOR(Color.BLACK);
                            newTextInfo.setSHADOW_PROG(0);
                            newTextInfo.setBG_COLOR(Color.BLACK);
                            newTextInfo.setBG_DRAWABLE("0");
                            newTextInfo.setBG_ALPHA(0);
                            newTextInfo.setROTATION(0.0f);
                            newTextInfo.setFIELD_TWO("");
                            newTextInfo.setPOS_X((canvasLayout.getWidth() / 2) - (BitmapUtils.dpToPx(CreateCoverActivityLand.this, 100.0f)));
                            newTextInfo.setPOS_Y((canvasLayout.getHeight() / 2) - (BitmapUtils.dpToPx(CreateCoverActivityLand.this, 100.0f)));
                            newTextInfo.setWIDTH(BitmapUtils.dpToPx(CreateCoverActivityLand.this, 200.0f));
                            newTextInfo.setHEIGHT(BitmapUtils.dpToPx(CreateCoverActivityLand.this, 200.0f));
                            newTextInfo.setFontAlignment(1);
                        }
                        // Apply the edited text to the currently selected text view
                        int childCount = canvasLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = canvasLayout.getChildAt(i);
                            if (childAt instanceof TextStickerView) {
                                TextStickerView textStickerView = (TextStickerView) childAt;
                                if (textStickerView.getBorderVisibility()) {
                                    // Every selected text view receives the same newTextInfo
                                    // instance, so several selected views end up sharing one
                                    // object.
                                    textStickerView.setTextInfo(newTextInfo, false);
                                    textStickerView.setBorderVisibility(true);
                                    // The flag is cleared only when at least one selected text
                                    // view exists. If none is selected, it stays true for the next
                                    // confirm.
                                    CreateCoverActivityLand.this.backgroundEnabled = false;
                                }
                            }
                        }
                    } else {
                        newTextInfo.setFONT_NAME(fontName);
                        newTextInfo.setTEXT_COLOR(Color.BLACK);
                        newTextInfo.setTEXT_ALPHA(255);
                        newTextInfo.setSHADOW_COLOR(Color.BLACK);
                        newTextInfo.setSHADOW_PROG(0);
                        newTextInfo.setBG_COLOR(Color.BLACK);
                        newTextInfo.setBG_DRAWABLE("0");
                        newTextInfo.setBG_ALPHA(0);
                        newTextInfo.setROTATION(0.0f);
                        newTextInfo.setFIELD_TWO("");
                        newTextInfo.setPOS_X((canvasLayout.getWidth() / 2) - (BitmapUtils.dpToPx(CreateCoverActivityLand.this, 100.0f)));
                        newTextInfo.setPOS_Y((canvasLayout.getHeight() / 2) - (BitmapUtils.dpToPx(CreateCoverActivityLand.this, 100.0f)));
                        newTextInfo.setWIDTH(BitmapUtils.dpToPx(CreateCoverActivityLand.this, 200.0f));
                        newTextInfo.setHEIGHT(BitmapUtils.dpToPx(CreateCoverActivityLand.this, 200.0f));
                        newTextInfo.setFontAlignment(1);
                        try {
                            alphaSeekBar.setProgress(255);
                            shadowSeek.setProgress(0);
                            bgAlphaSeek.setProgress(255);
                            TextStickerView textStickerView2 = new TextStickerView(CreateCoverActivityLand.this);
                            canvasLayout.addView(textStickerView2);
                            textStickerView2.setFromAddText(true);
                            textStickerView2.setTextInfo(newTextInfo, false);
                            textStickerView2.setContainerSize(canvasArea.getWidth(), canvasArea.getHeight());
                            textStickerView2.setId(IdGenerator.generateId() - 1);
                            textStickerView2.setTextStickerListener(CreateCoverActivityLand.this);
                            textStickerView2.setBorderVisibility(true);
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                    if (stickerPanel.getVisibility() == View.GONE) {
                        stickerPanel.setVisibility(View.VISIBLE);
                    }
                    buildTemplate();
                    dialog.dismiss();
                    return;
                }
                Toast.makeText(CreateCoverActivityLand.this, "Please enter text here.", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    /**
     * Called after either text dialog is dismissed with Cancel. It does nothing here.
     */
    void onTextDialogCancel() {

    }



    /**
     * Passes the new container size (i = width, i2 = height) to every text and sticker child.
     * Nothing happens when canvasLayout is null.
     */
    public void onCanvasResize(int i, int i2) {
        RelativeLayout relativeLayout = canvasLayout;
        if (relativeLayout != null) {
            int childCount = relativeLayout.getChildCount();
            for (int i3 = 0; i3 < childCount; i3++) {
                View childAt = canvasLayout.getChildAt(i3);
                if (childAt instanceof TextStickerView) {
                    ((TextStickerView) childAt).setContainerSize(i, i2);
                }
                if (childAt instanceof StickerView) {
                    ((StickerView) childAt).setContainerSize(i, i2);
                }
            }
        }
    }


    /**
     * These calls only request finalization and collection. The runtime may defer or ignore them.
     */
    public void runGarbageCollection() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    // Converts a percentage span (f to f2) into pixels of the bounds layout's height
    int percentToHeight(float f, float f2) {
        // With a height of 1000, f = 10 and f2 = 35, this gives 250. The result is truncated
        // toward zero and is negative when f2 < f.
        return (int) ((((float) this.boundsLayout.getHeight()) * (f2 - f)) / 100.0f);
    }

    // Converts a percentage span (f to f2) into pixels of the bounds layout's width
    int percentToWidth(float f, float f2) {
        // With a width of 1920, f = 0 and f2 = 50, this gives 960. The result is truncated toward
        // zero and is negative when f2 < f.
        return (int) ((((float) this.boundsLayout.getWidth()) * (f2 - f)) / 100.0f);
    }

    private float baseScale;
    private float screenTop;
    private float imageWidth;
    /**
     * When true, confirming the edit dialog restyles the selected text instead of adding a new
     * text view.
     */
    private boolean backgroundEnabled;
    private boolean allLoaded;
    private SeekBar alphaSeekBar;
    private LinearLayout bgTabLayout;
    private SeekBar bgAlphaSeek;
    private float imageHeight;
    private SeekBar textAlphaSeek;
    private int alphaValue;
    private SeekBar shadowSeek;
    private String fontName;
    private float currentScale;
    /**
     * Accumulated shadow offset, raised by 4 in increaseTopBottomShadow.
     */
    private int shadowOffset;
    private int lastY;
    private ImageView alphaImage;
    private ArrayList<Sticker_info> stickerList;
    private boolean isCropping;
    private int frameIndex;

    private TextView titleView;

    private TextView subtitleView;
}
