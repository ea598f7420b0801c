/*
 * Carries every property of one text layer in a mutable bean: content, font, colour and alpha,
 * shadow, background colour or drawable, position, size, rotation, curve, caps, spacing and
 * alignment, plus three spare string fields. The no-argument constructor keeps the field defaults
 * (opaque black text, no background, single line spacing, centred). The long constructor fills
 * almost everything from parsed template values and turns an alignment name into a Gravity
 * constant. Setters store values as given, with no range or null checks.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.model;

import android.graphics.Color;
import android.view.Gravity;

/**
 * One text of a design: its content and style on the canvas, as a TextStickerView shows it and as
 * the text_info table stores it under the design's TEMPLATE_ID.
 */
public class TextInfo {
    private int TEMPLATE_ID;
    /**
     * Defaults to 0, so texts built without setORDER share the lowest layer, and this field does
     * not order them among themselves.
     */
    private int ORDER;
    private String TEXT = "";
    private String FONT_NAME = "";
    /**
     * Colours are packed ARGB ints; Color.BLACK is 0xFF000000, opaque black.
     */
    private int TEXT_COLOR = Color.BLACK;
    /**
     * Alpha runs from 0 to 255; 255 is fully opaque, so a new text is visible at once.
     */
    private int TEXT_ALPHA = 255;
    private int SHADOW_COLOR = Color.BLACK;
    private int SHADOW_PROG;
    /**
     * 0 is Color.TRANSPARENT, and BG_ALPHA also starts at 0, so a new text starts with no visible
     * background colour.
     */
    private int BG_COLOR;
    private String BG_DRAWABLE = "0";
    private int BG_ALPHA;
    private float POS_X;
    private float POS_Y;
    private int WIDTH;
    private int HEIGHT;
    private float ROTATION;
    /**
     * Starts as "TEXT". Neither constructor changes it, so only setTYPE gives another value.
     */
    private String TYPE = "TEXT";
    private float CURVE;
    private String TEXT_CAPS = "";
    /**
     * 1.0f rather than 0 because the value multiplies the line height; 0 would collapse the lines
     * onto each other.
     */
    private float LINE_SPACING = 1.0f;
    private float LETTER_SPACING;
    private int fontAlignment = Gravity.CENTER_HORIZONTAL;
    private String FIELD_TWO = "";
    private String FIELD_THREE = "";
    private String FIELD_FOUR = "";

    /**
     * Leaves every field at its declared default, to be filled through the setters.
     */
    public TextInfo() {
    }

    /**
     * A text built from a server template's text: the alignment is its name ("left", "right", any
     * other value centres).
     */
    public TextInfo(int templateId, int order, String text, float curve, String textCaps, int bgAlpha,
                    int textAlpha, float posX, float posY, int width, int height, float rotation,
                    String fontName, int textColor, int shadowColor, int shadowProg, float lineSpacing,
                    float letterSpacing, String alignment, int bgColor, String fieldTwo,
                    String fieldThree, String fieldFour) {
        // The parameter order differs from the field order (bgAlpha comes before textAlpha, and
        // bgColor sits near the end), so match arguments by parameter name when calling.
        // BG_DRAWABLE and TYPE are not parameters and keep "0" and "TEXT". String arguments are
        // stored as given, so a null text replaces the "" default.
        this.TEMPLATE_ID = templateId;
        this.ORDER = order;
        this.TEXT = text;
        this.CURVE = curve;
        this.TEXT_CAPS = textCaps;
        this.BG_ALPHA = bgAlpha;
        this.TEXT_ALPHA = textAlpha;
        this.POS_X = posX;
        this.POS_Y = posY;
        this.WIDTH = width;
        this.HEIGHT = height;
        this.ROTATION = rotation;
        this.FONT_NAME = fontName;
        this.TEXT_COLOR = textColor;
        this.SHADOW_COLOR = shadowColor;
        this.SHADOW_PROG = shadowProg;
        this.LINE_SPACING = lineSpacing;
        this.LETTER_SPACING = letterSpacing;
        // equalsIgnoreCase copes with case and with null: "Left" gives Gravity.LEFT (3), "RIGHT"
        // gives Gravity.RIGHT (5), and null, "" or "center" fall through to
        // Gravity.CENTER_HORIZONTAL (1).
        this.fontAlignment = "left".equalsIgnoreCase(alignment) ? Gravity.LEFT
                : "right".equalsIgnoreCase(alignment) ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        this.BG_COLOR = bgColor;
        // The three spare fields are copied as given, so unlike the "" defaults of the no-argument
        // constructor they may be null here.
        this.FIELD_TWO = fieldTwo;
        this.FIELD_THREE = fieldThree;
        this.FIELD_FOUR = fieldFour;
    }

    public int getTEMPLATE_ID() {
        return TEMPLATE_ID;
    }

    public void setTEMPLATE_ID(int TEMPLATE_ID) {
        this.TEMPLATE_ID = TEMPLATE_ID;
    }

    /**
     * The layer index on the canvas; texts and elements are rebuilt in ascending ORDER.
     */
    public int getORDER() {
        return ORDER;
    }

    public void setORDER(int ORDER) {
        this.ORDER = ORDER;
    }

    public String getTEXT() {
        return TEXT;
    }

    public void setTEXT(String TEXT) {
        this.TEXT = TEXT;
    }

    /**
     * A font file name under assets/font/.
     */
    public String getFONT_NAME() {
        return FONT_NAME;
    }

    public void setFONT_NAME(String FONT_NAME) {
        this.FONT_NAME = FONT_NAME;
    }

    public int getTEXT_COLOR() {
        return TEXT_COLOR;
    }

    public void setTEXT_COLOR(int TEXT_COLOR) {
        this.TEXT_COLOR = TEXT_COLOR;
    }

    public int getTEXT_ALPHA() {
        return TEXT_ALPHA;
    }

    public void setTEXT_ALPHA(int TEXT_ALPHA) {
        this.TEXT_ALPHA = TEXT_ALPHA;
    }

    public int getSHADOW_COLOR() {
        return SHADOW_COLOR;
    }

    public void setSHADOW_COLOR(int SHADOW_COLOR) {
        this.SHADOW_COLOR = SHADOW_COLOR;
    }

    public int getSHADOW_PROG() {
        return SHADOW_PROG;
    }

    public void setSHADOW_PROG(int SHADOW_PROG) {
        this.SHADOW_PROG = SHADOW_PROG;
    }

    public int getBG_COLOR() {
        return BG_COLOR;
    }

    public void setBG_COLOR(int BG_COLOR) {
        this.BG_COLOR = BG_COLOR;
    }

    /**
     * "0" for none, else the name of a text background drawable ("btxt" + its index in AllConstants.imageId).
     */
    public String getBG_DRAWABLE() {
        return BG_DRAWABLE;
    }

    public void setBG_DRAWABLE(String BG_DRAWABLE) {
        this.BG_DRAWABLE = BG_DRAWABLE;
    }

    public int getBG_ALPHA() {
        return BG_ALPHA;
    }

    public void setBG_ALPHA(int BG_ALPHA) {
        this.BG_ALPHA = BG_ALPHA;
    }

    public float getPOS_X() {
        return POS_X;
    }

    public void setPOS_X(float POS_X) {
        this.POS_X = POS_X;
    }

    public float getPOS_Y() {
        return POS_Y;
    }

    public void setPOS_Y(float POS_Y) {
        this.POS_Y = POS_Y;
    }

    public int getWIDTH() {
        return WIDTH;
    }

    public void setWIDTH(int WIDTH) {
        this.WIDTH = WIDTH;
    }

    public int getHEIGHT() {
        return HEIGHT;
    }

    public void setHEIGHT(int HEIGHT) {
        this.HEIGHT = HEIGHT;
    }

    public float getROTATION() {
        return ROTATION;
    }

    public void setROTATION(float ROTATION) {
        this.ROTATION = ROTATION;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public float getCURVE() {
        return CURVE;
    }

    public void setCURVE(float CURVE) {
        this.CURVE = CURVE;
    }

    public String getTEXT_CAPS() {
        return TEXT_CAPS;
    }

    public void setTEXT_CAPS(String TEXT_CAPS) {
        this.TEXT_CAPS = TEXT_CAPS;
    }

    /**
     * A multiplier of the line height: 1.0 is single spacing.
     */
    public float getLINE_SPACING() {
        return LINE_SPACING;
    }

    public void setLINE_SPACING(float LINE_SPACING) {
        this.LINE_SPACING = LINE_SPACING;
    }

    /**
     * In ems: 0.0 is the font's own spacing.
     */
    public float getLETTER_SPACING() {
        return LETTER_SPACING;
    }

    public void setLETTER_SPACING(float LETTER_SPACING) {
        this.LETTER_SPACING = LETTER_SPACING;
    }

    /**
     * A horizontal Gravity: Gravity.LEFT, Gravity.CENTER_HORIZONTAL (1, the default) or Gravity.RIGHT.
     */
    public int getFontAlignment() {
        return fontAlignment;
    }

    public void setFontAlignment(int fontAlignment) {
        this.fontAlignment = fontAlignment;
    }

    public String getFIELD_TWO() {
        return FIELD_TWO;
    }

    public void setFIELD_TWO(String FIELD_TWO) {
        this.FIELD_TWO = FIELD_TWO;
    }

    public String getFIELD_THREE() {
        return FIELD_THREE;
    }

    public void setFIELD_THREE(String FIELD_THREE) {
        this.FIELD_THREE = FIELD_THREE;
    }

    public String getFIELD_FOUR() {
        return FIELD_FOUR;
    }

    public void setFIELD_FOUR(String FIELD_FOUR) {
        this.FIELD_FOUR = FIELD_FOUR;
    }
}
