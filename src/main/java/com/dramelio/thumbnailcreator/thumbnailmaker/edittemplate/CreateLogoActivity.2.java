package com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.baseactivity.BaseActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Sticker_info;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.AllConstants;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.PreferenceClass;
import com.dramelio.thumbnailcreator.thumbnailmaker.view.GridLine;

import adapter.FontSettings;
import java.util.ArrayList;

import listener.ItemClickListener;
import sticker.StickerView;
import textsticker.TextStickerView;
import uz.shift.colorpicker.LineColorPicker;

// Part of the CreateLogoActivity class. It covers the helpers that hide the sticker panel,
// apply background and text colours to the selected items, set up the overlay picker list, move selected items
// and update the alignment guide lines.
// Members used here and declared elsewhere in the class:
//   private void refreshCanvas()
//   private void setOverlayResource(int resourceId)
public class CreateLogoActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        StickerView.ShapeStickerListener, TextStickerView.TextStickerListener {

    private ArrayList<Sticker_info> stickers;
    private LineColorPicker secondColorPicker, textColorPicker;

    private PreferenceClass preferenceHelper;
    public static RelativeLayout canvasLayout;
    private RelativeLayout canvasLayout2;
    public static FrameLayout container;
    public static ImageView layControlsButton;
    private SeekBar sizeSeekBar, alphaSeekBar;
    private String fontFamilyName, bgDrawableName, overlayName, fontStyle, templateName;
    private int textColor,shadowMode,bgColor,borderColor;
    private int alphaValue;

    private float fontSizeScale;
    FontSettings overlayAdapter;
    int selectedIndex;

    private SeekBar saturationLabelLayout;
    private boolean isBorderVisible;
    private GridLine gridLine;

    private void hideStickerPanel() {
        if (container.getVisibility() == View.VISIBLE) {
            // Translating by minus its left offset brings the container's left edge to the
            // parent's left edge.
            container.animate()
                    .translationX(-container.getLeft())
                    .setDuration(200)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();
            // The 200 ms delay matches the animation duration, so the container is hidden and the
            // button shown only after the slide has run. Nothing happens if the container is not
            // visible.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    container.setVisibility(View.GONE);
                    layControlsButton.setVisibility(View.VISIBLE);
                }
            }, 200);
        }
    }

    /**
     * Only text stickers with their border showing take the colour. The fields and refreshCanvas
     * are updated once per matching sticker and stay unchanged when none match.
     */
    private void applyBgColor(int color) {
        int canvasChildCount = canvasLayout.getChildCount();
        for(int i = 0; i < canvasChildCount; i++) {
            View view = canvasLayout.getChildAt(i);
            if(view instanceof TextStickerView) {
                TextStickerView textStickerView = (TextStickerView) view;
                if (textStickerView.getBorderVisibility()) {
                    // The background alpha is taken from the current alpha seek bar value.
                    textStickerView.setBgAlpha(alphaSeekBar.getProgress());
                    textStickerView.setBgColor(color);
                    bgColor=color;
                    bgDrawableName = "0";
                    refreshCanvas();
                }
            }
        }
    }


    /**
     * Text stickers keep their colour in textColor and borderColor, while shape stickers keep
     * theirs in shadowMode. Each kind updates its own picker.
     */
    private void applyTextColor(int color) {
        if (canvasLayout != null) {
            int canvasChildCount = canvasLayout.getChildCount();
            for(int i = 0; i < canvasChildCount; i++) {
                View view = canvasLayout.getChildAt(i);
                if(view instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) view;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.setTextColor(color);
                        textColor=color;

                        borderColor=color;
                        textColorPicker.setSelectedColor(color);
                        refreshCanvas();
                    }
                }
                if(view instanceof StickerView) {
                    StickerView stickerView = (StickerView) view;
                    if (stickerView.getBorderVisbilty()) {
                        stickerView.setColor(color);
                        shadowMode=color;
                        secondColorPicker.setSelectedColor(color);
                        refreshCanvas();
                    }
                }
            }

        }


    }

    private void setupOverlayList() {
        overlayAdapter = new FontSettings(this, AllConstants.overlayArr);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.overlay_recylr);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(overlayAdapter);

        recyclerView.addOnItemTouchListener(new ItemClickListener(this, new ItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Overlay drawables are named o1, o2, ... in list order
                overlayName = "o" + (position+1);

               // getIdentifier returns 0 when no drawable has that name. For example, position 0
               // looks up "o1".
               int resid = getResources().getIdentifier(overlayName,
                       "drawable", getPackageName());

                setOverlayResource(resid);
            }
        }));
    }

    /**
     * Accepts "incrX", "decX", "incrY" or "decY". Any other string moves nothing but still updates
     * the guide lines. Every bordered sticker moves, not just one.
     */
    private void moveSelected(String direction) {
        int canvasChildCount = canvasLayout.getChildCount();
        for(int i = 0; i < canvasChildCount; i++) {
            View view = canvasLayout.getChildAt(i);
            if(view instanceof TextStickerView) {
                TextStickerView textStickerView = (TextStickerView) view;
                if (textStickerView.getBorderVisibility()) {
                    if(direction.equals("incrX"))
                        textStickerView.incrementX();

                    if(direction.equals("decX"))
                        textStickerView.decrementX();

                    if(direction.equals("incrY"))
                        textStickerView.incrementY();

                    if(direction.equals("decY"))
                        textStickerView.decrementY();
                }
            }
            if(view instanceof StickerView) {
                StickerView stickerView = (StickerView) view;
                if (stickerView.getBorderVisbilty()) {
                    if(direction.equals("incrX"))
                        stickerView.incrementX();

                    if(direction.equals("decX"))
                        stickerView.decrementX();

                    if(direction.equals("incrY"))
                        stickerView.incrementY();

                    if(direction.equals("decY"))
                        stickerView.decrementY();
                }
            }


            // Centres are measured against canvasLayout2's size, while child positions come from
            // getX/getY within canvasLayout.
            float centreCanvasAreaVertically = canvasLayout2.getHeight() / 2.0f;
            float centreCanvasAreaHorizontally = canvasLayout2.getWidth() / 2.0f;
            // view center
            int centreViewVertical = (int) (view.getX() + (view.getWidth() / 2));
            // Integer division halves the size first, then the sum is truncated to a whole pixel
            // before the comparison below.
            int centreViewHorizontal = (int) (view.getY() + (view.getHeight() / 2));

            boolean hasHorizontalAlign = false;
            boolean hasVerticalAlign = false;

            // vertical line: view centred horizontally within one pixel
            if(!(centreViewVertical <= centreCanvasAreaHorizontally - 1) && !(centreViewVertical >= centreCanvasAreaHorizontally + 1))
                hasHorizontalAlign = true;

            // horizontal line: view centred vertically within one pixel
            if(!(centreViewHorizontal <= centreCanvasAreaVertically - 1) && !(centreViewHorizontal >= centreCanvasAreaVertically + 1))
                hasVerticalAlign = true;

            // This runs once per child, not only for the moved one, so the guide lines left
            // showing after the loop always reflect the last child in canvasLayout.
            if(hasHorizontalAlign && hasVerticalAlign)
                gridLine.setGuidelinesVisible(true, true);
            else if(hasHorizontalAlign)
                gridLine.setGuidelinesVisible(true, false);
            else
                gridLine.setGuidelinesVisible(false, hasVerticalAlign);
        }
    }

}
