/*
 * A mutable bean with a default for every field. The empty constructor keeps those defaults; the
 * long constructor overwrites all of them at once. Getters and setters do no checks or
 * conversions, so values come out exactly as they went in.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.model;

import android.graphics.Bitmap;

/**
 * One sticker of a design: its image, place, size and look on the canvas, as a StickerView shows
 * it and as the component_info table stores it under the design's TEMPLATE_ID.
 */
public class ElementInfo {
    private int TEMPLATE_ID;
    private float POS_X;
    private float POS_Y;
    private int WIDTH;
    private int HEIGHT;
    private float ROTATION;
    private float Y_ROTATION;
    /**
     * Empty rather than null by default, like STKR_PATH, FIELD_THREE and FIELD_FOUR. SHAPE_PATH
     * has no initializer and starts null.
     */
    private String RES_ID = "";
    /**
     * A new element counts as a sticker unless TYPE is set to something else.
     */
    private String TYPE = "STICKER";
    private int ORDER;
    /**
     * Starts at 0, which the getter documents as keeping the sticker's own colours.
     */
    private int STC_COLOR;
    private int STC_OPACITY = 255;
    /**
     * These four ints are stored apart from ROTATION, Y_ROTATION, WIDTH and HEIGHT. Nothing in
     * this class keeps the two groups consistent, so whoever sets one must update the other.
     */
    private int XROTATEPROG;
    private int YROTATEPROG;
    private int ZROTATEPROG;
    private int SCALEPROG;
    private String STKR_PATH = "";
    private String COLORTYPE = "colored";
    /**
     * STC_HUE and SHAPE_SCALE start at 1, while the other int fields start at 0 (STC_OPACITY at
     * 255).
     */
    private int STC_HUE = 1;
    private int FIELD_ONE;
    /**
     * The default is the "h,v" flip string in the example form its getter gives.
     */
    private String FIELD_TWO = "0,0";
    private String FIELD_THREE = "";
    private String FIELD_FOUR = "";
    /**
     * Starts null. A default-built element has no image in memory until setBITMAP is called.
     */
    private Bitmap BITMAP;
    private String SHAPE_PATH;
    private int SHAPE_SCALE = 1;

    /**
     * Every field keeps its declared default; callers fill in values through the setters.
     */
    public ElementInfo() {
    }

    /**
     * Parameters follow the field order. Every field is assigned, so passing null for a string
     * replaces its non-null default, such as TYPE's "STICKER".
     */
    public ElementInfo(int templateId, float posX, float posY, int width, int height, float rotation,
                       float yRotation, String resId, String type, int order, int stcColor,
                       int stcOpacity, int xRotateProg, int yRotateProg, int zRotateProg,
                       int scaleProg, String stkrPath, String colorType, int stcHue, int fieldOne,
                       String fieldTwo, String fieldThree, String fieldFour, Bitmap bitmap,
                       String shapePath, int shapeScale) {
        this.TEMPLATE_ID = templateId;
        this.POS_X = posX;
        this.POS_Y = posY;
        this.WIDTH = width;
        this.HEIGHT = height;
        this.ROTATION = rotation;
        this.Y_ROTATION = yRotation;
        this.RES_ID = resId;
        this.TYPE = type;
        this.ORDER = order;
        this.STC_COLOR = stcColor;
        this.STC_OPACITY = stcOpacity;
        this.XROTATEPROG = xRotateProg;
        this.YROTATEPROG = yRotateProg;
        this.ZROTATEPROG = zRotateProg;
        this.SCALEPROG = scaleProg;
        this.STKR_PATH = stkrPath;
        this.COLORTYPE = colorType;
        this.STC_HUE = stcHue;
        this.FIELD_ONE = fieldOne;
        this.FIELD_TWO = fieldTwo;
        this.FIELD_THREE = fieldThree;
        this.FIELD_FOUR = fieldFour;
        // Only the reference is stored, so the caller and this element share one Bitmap object.
        this.BITMAP = bitmap;
        this.SHAPE_PATH = shapePath;
        this.SHAPE_SCALE = shapeScale;
    }

    public int getTEMPLATE_ID() {
        return TEMPLATE_ID;
    }

    /**
     * A plain assignment; nothing checks that the id belongs to an existing design.
     */
    public void setTEMPLATE_ID(int TEMPLATE_ID) {
        this.TEMPLATE_ID = TEMPLATE_ID;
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

    public float getY_ROTATION() {
        return Y_ROTATION;
    }

    public void setY_ROTATION(float Y_ROTATION) {
        this.Y_ROTATION = Y_ROTATION;
    }

    /**
     * The sticker's name (a drawable or file name).
     */
    public String getRES_ID() {
        return RES_ID;
    }

    public void setRES_ID(String RES_ID) {
        this.RES_ID = RES_ID;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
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

    /**
     * 0 for the sticker's own colours, else the colour it is tinted with.
     */
    public int getSTC_COLOR() {
        return STC_COLOR;
    }

    public void setSTC_COLOR(int STC_COLOR) {
        this.STC_COLOR = STC_COLOR;
    }

    public int getSTC_OPACITY() {
        return STC_OPACITY;
    }

    public void setSTC_OPACITY(int STC_OPACITY) {
        // No range check, so any int is kept as given.
        this.STC_OPACITY = STC_OPACITY;
    }

    public int getXROTATEPROG() {
        return XROTATEPROG;
    }

    public void setXROTATEPROG(int XROTATEPROG) {
        this.XROTATEPROG = XROTATEPROG;
    }

    public int getYROTATEPROG() {
        return YROTATEPROG;
    }

    public void setYROTATEPROG(int YROTATEPROG) {
        this.YROTATEPROG = YROTATEPROG;
    }

    public int getZROTATEPROG() {
        return ZROTATEPROG;
    }

    public void setZROTATEPROG(int ZROTATEPROG) {
        this.ZROTATEPROG = ZROTATEPROG;
    }

    public int getSCALEPROG() {
        return SCALEPROG;
    }

    public void setSCALEPROG(int SCALEPROG) {
        this.SCALEPROG = SCALEPROG;
    }

    /**
     * The sticker image file.
     */
    public String getSTKR_PATH() {
        return STKR_PATH;
    }

    public void setSTKR_PATH(String STKR_PATH) {
        this.STKR_PATH = STKR_PATH;
    }

    /**
     * "colored" or "white": whether the sticker may be tinted.
     */
    public String getCOLORTYPE() {
        return COLORTYPE;
    }

    public void setCOLORTYPE(String COLORTYPE) {
        // Any string is accepted, not just "colored" or "white".
        this.COLORTYPE = COLORTYPE;
    }

    public int getSTC_HUE() {
        return STC_HUE;
    }

    public void setSTC_HUE(int STC_HUE) {
        this.STC_HUE = STC_HUE;
    }

    public int getFIELD_ONE() {
        return FIELD_ONE;
    }

    public void setFIELD_ONE(int FIELD_ONE) {
        this.FIELD_ONE = FIELD_ONE;
    }

    /**
     * The flip state "h,v", e.g. "0,0".
     */
    public String getFIELD_TWO() {
        return FIELD_TWO;
    }

    public void setFIELD_TWO(String FIELD_TWO) {
        // Stored as text; nothing checks that it keeps the "h,v" form.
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

    /**
     * The decoded sticker, kept in memory only.
     */
    public Bitmap getBITMAP() {
        return BITMAP;
    }

    public void setBITMAP(Bitmap BITMAP) {
        this.BITMAP = BITMAP;
    }

    /**
     * The mask a shape crop used, kept in memory only.
     */
    public String getSHAPE_PATH() {
        return SHAPE_PATH;
    }

    public void setSHAPE_PATH(String SHAPE_PATH) {
        this.SHAPE_PATH = SHAPE_PATH;
    }

    public int getSHAPE_SCALE() {
        return SHAPE_SCALE;
    }

    public void setSHAPE_SCALE(int SHAPE_SCALE) {
        this.SHAPE_SCALE = SHAPE_SCALE;
    }
}
