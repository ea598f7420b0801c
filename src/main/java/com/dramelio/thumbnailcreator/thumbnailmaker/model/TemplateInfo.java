/*
 * A mutable holder for one saved or in-progress design, passed around through plain getters and
 * setters. String fields start as "" (SEEK_VALUE as "0") and ints at 0, so a fresh object reads as
 * an empty design rather than as nulls. The text and element lists start empty and are handed out
 * and taken in by reference, not copied.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.model;

import java.util.ArrayList;

/**
 * One design: a "USER" row of the templates table (thumbnail, background, ratio, overlay) or an
 * editor's undo snapshot, which also carries the design's texts and elements.
 */
public class TemplateInfo {
    /**
     * Left at 0 until setTEMPLATE_ID is called with a stored row's id.
     */
    private int TEMPLATE_ID;
    private String THUMB_URI = "";
    private String FRAME_NAME = "";
    private String RATIO = "";
    private String PROFILE_TYPE = "";
    /**
     * Stored as text with the default "0", so parsing it as a number on a fresh object yields 0
     * instead of failing on "".
     */
    private String SEEK_VALUE = "0";
    private String TYPE = "";
    private String TEMP_PATH = "";
    private String TEMPCOLOR = "";
    private String OVERLAY_NAME = "";
    /**
     * Both overlay values default to 0 and are stored without range checks.
     */
    private int OVERLAY_OPACITY;
    private int OVERLAY_BLUR;
    private int width;
    private int height;
    /**
     * Both lists start empty, not null, so callers can iterate or add without a null check.
     */
    private ArrayList<TextInfo> textInfoArrayList = new ArrayList<>();
    private ArrayList<ElementInfo> elementInfoArrayList = new ArrayList<>();

    public int getTEMPLATE_ID() {
        return TEMPLATE_ID;
    }

    public void setTEMPLATE_ID(int TEMPLATE_ID) {
        this.TEMPLATE_ID = TEMPLATE_ID;
    }

    public String getTHUMB_URI() {
        return THUMB_URI;
    }

    public void setTHUMB_URI(String THUMB_URI) {
        this.THUMB_URI = THUMB_URI;
    }

    public String getFRAME_NAME() {
        return FRAME_NAME;
    }

    public void setFRAME_NAME(String FRAME_NAME) {
        this.FRAME_NAME = FRAME_NAME;
    }

    public String getRATIO() {
        return RATIO;
    }

    public void setRATIO(String RATIO) {
        this.RATIO = RATIO;
    }

    public String getPROFILE_TYPE() {
        return PROFILE_TYPE;
    }

    public void setPROFILE_TYPE(String PROFILE_TYPE) {
        this.PROFILE_TYPE = PROFILE_TYPE;
    }

    public String getSEEK_VALUE() {
        return SEEK_VALUE;
    }

    public void setSEEK_VALUE(String SEEK_VALUE) {
        this.SEEK_VALUE = SEEK_VALUE;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getTEMP_PATH() {
        return TEMP_PATH;
    }

    public void setTEMP_PATH(String TEMP_PATH) {
        this.TEMP_PATH = TEMP_PATH;
    }

    public String getTEMPCOLOR() {
        return TEMPCOLOR;
    }

    public void setTEMPCOLOR(String TEMPCOLOR) {
        this.TEMPCOLOR = TEMPCOLOR;
    }

    public String getOVERLAY_NAME() {
        return OVERLAY_NAME;
    }

    public void setOVERLAY_NAME(String OVERLAY_NAME) {
        this.OVERLAY_NAME = OVERLAY_NAME;
    }

    public int getOVERLAY_OPACITY() {
        return OVERLAY_OPACITY;
    }

    public void setOVERLAY_OPACITY(int OVERLAY_OPACITY) {
        this.OVERLAY_OPACITY = OVERLAY_OPACITY;
    }

    public int getOVERLAY_BLUR() {
        return OVERLAY_BLUR;
    }

    public void setOVERLAY_BLUR(int OVERLAY_BLUR) {
        this.OVERLAY_BLUR = OVERLAY_BLUR;
    }

    /**
     * The pixel width of the saved image (the app's chosen size at save time).
     */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Returns the live list, so adding to or clearing it also changes this object's content.
     */
    public ArrayList<TextInfo> getTextInfoArrayList() {
        return textInfoArrayList;
    }

    /**
     * Keeps the caller's list itself. Passing null replaces the empty default, and later getters
     * then return null.
     */
    public void setTextInfoArrayList(ArrayList<TextInfo> textInfoArrayList) {
        this.textInfoArrayList = textInfoArrayList;
    }

    public ArrayList<ElementInfo> getElementInfoArrayList() {
        return elementInfoArrayList;
    }

    public void setElementInfoArrayList(ArrayList<ElementInfo> elementInfoArrayList) {
        this.elementInfoArrayList = elementInfoArrayList;
    }
}
