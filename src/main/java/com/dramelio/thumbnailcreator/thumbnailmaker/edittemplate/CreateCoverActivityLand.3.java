package com.dramelio.thumbnailcreator.thumbnailmaker.edittemplate;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dramelio.thumbnailcreator.thumbnailmaker.baseactivity.BaseActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.Sticker_info;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.AllConstants;

import adapter.FontSettings;
import java.util.ArrayList;
import listener.ItemClickListener;
import sticker.StickerView;
import textsticker.TextStickerView;

import uz.shift.colorpicker.LineColorPicker;

/**
 * Edit screen (landscape).
 */
public class CreateCoverActivityLand extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, StickerView.ShapeStickerListener, TextStickerView.TextStickerListener {
    /**
     * Static, so it is shared by every instance of this screen.
     */
    public static RelativeLayout canvasLayout;

    private ArrayList<Sticker_info> stickerList;

    private String backgroundName;

    private String bgDrawable;

    private void initOverlayList() {
        this.fontSettings = new FontSettings(this, AllConstants.overlayArr);
        RecyclerView recyclerView = (RecyclerView) findViewById(com.dramelio.thumbnailcreator.thumbnailmaker.R.id.overlay_recylr);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so overlays scroll sideways without
        // reversed order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 0, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(this.fontSettings);
        recyclerView.addOnItemTouchListener(new ItemClickListener(this, new ItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Overlay drawables are named o1, o2, ... in list order
                CreateCoverActivityLand.this.overlayName = "o" + (i + 1);
                // getIdentifier returns 0 when no drawable has that name, so the list must not
                // hold more entries than there are o-drawables.
                CreateCoverActivityLand.this.showBackgroundImage(CreateCoverActivityLand.this.getResources().getIdentifier(CreateCoverActivityLand.this.overlayName, "drawable", CreateCoverActivityLand.this.getPackageName()));
            }
        }));
    }

    private boolean allLoaded;
    private String ratio;

    /**
     * Every text sticker showing its border gets the colour, and buildTemplate runs once per such
     * sticker. canvasLayout must be set before this is called, since it is not null-checked here.
     */
    private void applyBgColor(int i) {
        int childCount = canvasLayout.getChildCount();
        for (int i2 = 0; i2 < childCount; i2++) {
            View childAt = canvasLayout.getChildAt(i2);
            if ((childAt instanceof TextStickerView) && ((TextStickerView) childAt).getBorderVisibility()) {
                TextStickerView textStickerView = (TextStickerView) childAt;
                // Alpha is read from the seek bar's current progress, so the colour and the shown
                // alpha are applied together.
                textStickerView.setBgAlpha(this.bgAlphaSeek.getProgress());
                textStickerView.setBgColor(i);
                this.bgColor = i;
                this.bgDrawable = "0";
                buildTemplate();
            }
        }
    }

    private SeekBar bgAlphaSeek;
    private int bgColor;
    private LineColorPicker shapeColorPicker;
    private SeekBar textAlphaSeekBar;
    FontSettings fontSettings;
    ImageView imageView;
    private LineColorPicker textColorPicker;

    private void applyTextColor(int i) {

        RelativeLayout layout = canvasLayout;
        // Before the canvas exists, a colour pick changes nothing and leaves the pickers as they
        // are.
        if (layout != null) {
            int childCount = layout.getChildCount();
            for (int i2 = 0; i2 < childCount; i2++) {
                View childAt = canvasLayout.getChildAt(i2);
                if ((childAt instanceof TextStickerView) && ((TextStickerView) childAt).getBorderVisibility()) {
                    TextStickerView textStickerView = (TextStickerView) childAt;
                    textStickerView.setTextColor(i);
                    this.capitalState = i;
                    this.textColor = i;
                    this.textColorPicker.setSelectedColor(i);
                    buildTemplate();
                }
                // A text sticker and a shape sticker can both be bordered at once, and each type
                // then gets the colour and updates its own picker.
                if ((childAt instanceof StickerView) && ((StickerView) childAt).getBorderVisbilty()) {
                    StickerView stickerView = (StickerView) childAt;
                    stickerView.setColor(i);
                    this.selectedColor = i;
                    this.shapeColorPicker.setSelectedColor(i);
                    buildTemplate();
                }
            }
        }
    }
    private int textColor;

    private int selectedColor;
    private int capitalState;

    private String overlayName;

    private float baseScale;
    private float currentScale;
}
