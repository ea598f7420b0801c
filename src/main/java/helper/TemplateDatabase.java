/*
 * SQLite store for saved designs, built on SQLiteOpenHelper and shared as one helper per
 * application context. A design is written first with insertTemplate. The caller must put the
 * auto-increment id it returns into each TextInfo and ElementInfo before insertTextInfo and
 * saveElement write them. Reading mirrors that: getTemplatesByType lists designs, then
 * getTextInfoList and getElementInfoList fetch a design's layers by its id, each sorted by its
 * stored layer order. Every method maps model getters and setters to columns by name, so a new
 * model field needs a column in onCreate, a put in the writer and a set in the matching reader.
 */
package helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dramelio.thumbnailcreator.thumbnailmaker.model.ElementInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.TemplateInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.TextInfo;

import java.util.ArrayList;

/**
 * The app's database of saved designs: one row per design in "templates", and its texts and
 * stickers in "text_info" and "component_info" under the design's TEMPLATE_ID.
 */
public class TemplateDatabase extends SQLiteOpenHelper {
    /**
     * The file name and version identify the on-device database. Raising the version makes
     * SQLiteOpenHelper call onUpgrade on the next open.
     */
    private static final String DATABASE_NAME = "templates.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_TEMPLATES = "templates";
    private static final String TABLE_TEXT_INFO = "text_info";
    private static final String TABLE_COMPONENT_INFO = "component_info";

    /**
     * The shared helper, replaced only inside the synchronized getInstance, so two threads cannot
     * both create one.
     */
    private static TemplateDatabase instance;
    /**
     * Kept only so getInstance can tell whether a later call comes from the same application
     * context.
     */
    private final Context context;

    private TemplateDatabase(Context context) {
        // No file is opened here. The first getReadableDatabase or getWritableDatabase call opens
        // or creates it and runs onCreate or onUpgrade as needed.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * One helper per application; close() only closes its connection, the next call reopens it.
     */
    public static synchronized TemplateDatabase getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Compared by identity: a different application context gets a fresh helper, while the
        // usual case reuses the same one and its cached connection. Passing an Activity is fine,
        // since only its application context is kept.
        if (instance == null || instance.context != appContext) {
            instance = new TemplateDatabase(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // TEMPLATE_ID is AUTOINCREMENT, so SQLite never reuses an id and each new design gets a
        // larger one than any before; getTemplatesByType relies on that to sort newest first.
        db.execSQL("CREATE TABLE " + TABLE_TEMPLATES + " (TEMPLATE_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "THUMB_URI TEXT, FRAME_NAME TEXT, RATIO TEXT, PROFILE_TYPE TEXT, SEEK_VALUE TEXT, TYPE TEXT, "
                + "TEMP_PATH TEXT, TEMPCOLOR TEXT, OVERLAY_NAME TEXT, OVERLAY_OPACITY INTEGER, "
                + "OVERLAY_BLUR INTEGER, WIDTH INTEGER, HEIGHT INTEGER)");
        // Text rows point to their design only through the TEMPLATE_ID value. No foreign key is
        // declared, so rows are matched purely by equal numbers. This table's spare columns start
        // at FIELD_TWO.
        db.execSQL("CREATE TABLE " + TABLE_TEXT_INFO + " (TEXT_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "TEMPLATE_ID INTEGER, TEXT_ORDER INTEGER, TEXT TEXT, FONT_NAME TEXT, TEXT_COLOR INTEGER, "
                + "TEXT_ALPHA INTEGER, SHADOW_COLOR INTEGER, SHADOW_PROG INTEGER, BG_COLOR INTEGER, "
                + "BG_DRAWABLE TEXT, BG_ALPHA INTEGER, POS_X REAL, POS_Y REAL, WIDTH INTEGER, HEIGHT INTEGER, "
                + "ROTATION REAL, TYPE TEXT, CURVE REAL, TEXT_CAPS TEXT, LINE_SPACING REAL, "
                + "LETTER_SPACING REAL, FONT_ALIGNMENT INTEGER, FIELD_TWO TEXT, FIELD_THREE TEXT, "
                + "FIELD_FOUR TEXT)");
        // Stickers and other elements share this table and are told apart by TYPE, which
        // getElementInfoList filters on. Unlike the other spare columns, FIELD_ONE is an INTEGER.
        db.execSQL("CREATE TABLE " + TABLE_COMPONENT_INFO + " (COMP_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "TEMPLATE_ID INTEGER, POS_X REAL, POS_Y REAL, WIDTH INTEGER, HEIGHT INTEGER, ROTATION REAL, "
                + "Y_ROTATION REAL, RES_ID TEXT, TYPE TEXT, COMP_ORDER INTEGER, STC_COLOR INTEGER, "
                + "STC_OPACITY INTEGER, XROTATEPROG INTEGER, YROTATEPROG INTEGER, ZROTATEPROG INTEGER, "
                + "SCALEPROG INTEGER, STKR_PATH TEXT, COLORTYPE TEXT, STC_HUE INTEGER, FIELD_ONE INTEGER, "
                + "FIELD_TWO TEXT, FIELD_THREE TEXT, FIELD_FOUR TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading keeps no data: all three tables are dropped and recreated empty, so every
        // saved design is gone after a version change.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEMPLATES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEXT_INFO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COMPONENT_INFO);
        onCreate(db);
    }

    /**
     * Stores a design and returns its new TEMPLATE_ID (-1 on failure). Its texts and stickers are
     * stored after it, under that id.
     */
    public long insertTemplate(TemplateInfo info) {
        // TEMPLATE_ID is left out, so SQLite assigns the next auto-increment value, which insert
        // returns.
        ContentValues values = new ContentValues();
        values.put("THUMB_URI", info.getTHUMB_URI());
        values.put("FRAME_NAME", info.getFRAME_NAME());
        values.put("RATIO", info.getRATIO());
        values.put("PROFILE_TYPE", info.getPROFILE_TYPE());
        values.put("SEEK_VALUE", info.getSEEK_VALUE());
        values.put("TYPE", info.getTYPE());
        values.put("TEMP_PATH", info.getTEMP_PATH());
        values.put("TEMPCOLOR", info.getTEMPCOLOR());
        values.put("OVERLAY_NAME", info.getOVERLAY_NAME());
        values.put("OVERLAY_OPACITY", info.getOVERLAY_OPACITY());
        values.put("OVERLAY_BLUR", info.getOVERLAY_BLUR());
        values.put("WIDTH", info.getWidth());
        values.put("HEIGHT", info.getHeight());
        // Each insert runs in its own implicit transaction and commits on return, so the design
        // row exists before its texts and stickers are written. getWritableDatabase hands back the
        // helper's cached connection rather than opening a new one each time.
        return getWritableDatabase().insert(TABLE_TEMPLATES, null, values);
    }

    /**
     * Writes one text layer and returns its TEXT_ID, or -1 on failure. TEMPLATE_ID must already
     * hold the value insertTemplate returned, or getTextInfoList will not find the row.
     */
    public long insertTextInfo(TextInfo info) {
        ContentValues values = new ContentValues();
        values.put("TEMPLATE_ID", info.getTEMPLATE_ID());
        // The model's ORDER is stored as TEXT_ORDER, since ORDER is an SQL keyword;
        // getTextInfoList sorts on it.
        values.put("TEXT_ORDER", info.getORDER());
        values.put("TEXT", info.getTEXT());
        values.put("FONT_NAME", info.getFONT_NAME());
        values.put("TEXT_COLOR", info.getTEXT_COLOR());
        values.put("TEXT_ALPHA", info.getTEXT_ALPHA());
        values.put("SHADOW_COLOR", info.getSHADOW_COLOR());
        values.put("SHADOW_PROG", info.getSHADOW_PROG());
        values.put("BG_COLOR", info.getBG_COLOR());
        values.put("BG_DRAWABLE", info.getBG_DRAWABLE());
        values.put("BG_ALPHA", info.getBG_ALPHA());
        values.put("POS_X", info.getPOS_X());
        values.put("POS_Y", info.getPOS_Y());
        values.put("WIDTH", info.getWIDTH());
        values.put("HEIGHT", info.getHEIGHT());
        values.put("ROTATION", info.getROTATION());
        values.put("TYPE", info.getTYPE());
        values.put("CURVE", info.getCURVE());
        values.put("TEXT_CAPS", info.getTEXT_CAPS());
        values.put("LINE_SPACING", info.getLINE_SPACING());
        values.put("LETTER_SPACING", info.getLETTER_SPACING());
        values.put("FONT_ALIGNMENT", info.getFontAlignment());
        values.put("FIELD_TWO", info.getFIELD_TWO());
        values.put("FIELD_THREE", info.getFIELD_THREE());
        values.put("FIELD_FOUR", info.getFIELD_FOUR());
        return getWritableDatabase().insert(TABLE_TEXT_INFO, null, values);
    }

    /**
     * Writes one element layer and returns its COMP_ID, or -1 on failure. As with texts,
     * TEMPLATE_ID must be set from insertTemplate first, and TYPE must match what
     * getElementInfoList will later ask for, such as "STICKER".
     */
    public long saveElement(ElementInfo info) {
        ContentValues values = new ContentValues();
        values.put("TEMPLATE_ID", info.getTEMPLATE_ID());
        values.put("POS_X", info.getPOS_X());
        values.put("POS_Y", info.getPOS_Y());
        values.put("WIDTH", info.getWIDTH());
        values.put("HEIGHT", info.getHEIGHT());
        values.put("ROTATION", info.getROTATION());
        values.put("Y_ROTATION", info.getY_ROTATION());
        values.put("RES_ID", info.getRES_ID());
        values.put("TYPE", info.getTYPE());
        // ORDER again becomes COMP_ORDER, the sort key used when reading back.
        values.put("COMP_ORDER", info.getORDER());
        values.put("STC_COLOR", info.getSTC_COLOR());
        values.put("STC_OPACITY", info.getSTC_OPACITY());
        values.put("XROTATEPROG", info.getXROTATEPROG());
        values.put("YROTATEPROG", info.getYROTATEPROG());
        values.put("ZROTATEPROG", info.getZROTATEPROG());
        values.put("SCALEPROG", info.getSCALEPROG());
        values.put("STKR_PATH", info.getSTKR_PATH());
        values.put("COLORTYPE", info.getCOLORTYPE());
        values.put("STC_HUE", info.getSTC_HUE());
        values.put("FIELD_ONE", info.getFIELD_ONE());
        values.put("FIELD_TWO", info.getFIELD_TWO());
        values.put("FIELD_THREE", info.getFIELD_THREE());
        values.put("FIELD_FOUR", info.getFIELD_FOUR());
        return getWritableDatabase().insert(TABLE_COMPONENT_INFO, null, values);
    }

    /**
     * The designs of one TYPE ("USER" for the user's saves), newest first. My designs and the
     * editors read the same list, so a position means the same design in both.
     */
    public ArrayList<TemplateInfo> getTemplatesByType(String type) {
        ArrayList<TemplateInfo> list = new ArrayList<>();
        // The type is bound as a selection argument rather than built into the SQL, so any string,
        // quotes included, matches literally. Sorting by TEMPLATE_ID DESC gives newest first:
        // saves with ids 1, 2 and 3 come back as 3, 2, 1. Try-with-resources closes the cursor
        // even if a column lookup throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE_TEMPLATES, null, "TYPE = ?",
                new String[]{type}, null, null, "TEMPLATE_ID DESC")) {
            while (cursor.moveToNext()) {
                TemplateInfo info = new TemplateInfo();
                // Columns are found by name, so their order in CREATE TABLE does not matter; a
                // missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
                info.setTEMPLATE_ID(cursor.getInt(cursor.getColumnIndexOrThrow("TEMPLATE_ID")));
                info.setTHUMB_URI(cursor.getString(cursor.getColumnIndexOrThrow("THUMB_URI")));
                info.setFRAME_NAME(cursor.getString(cursor.getColumnIndexOrThrow("FRAME_NAME")));
                info.setRATIO(cursor.getString(cursor.getColumnIndexOrThrow("RATIO")));
                info.setPROFILE_TYPE(cursor.getString(cursor.getColumnIndexOrThrow("PROFILE_TYPE")));
                info.setSEEK_VALUE(cursor.getString(cursor.getColumnIndexOrThrow("SEEK_VALUE")));
                info.setTYPE(cursor.getString(cursor.getColumnIndexOrThrow("TYPE")));
                info.setTEMP_PATH(cursor.getString(cursor.getColumnIndexOrThrow("TEMP_PATH")));
                info.setTEMPCOLOR(cursor.getString(cursor.getColumnIndexOrThrow("TEMPCOLOR")));
                info.setOVERLAY_NAME(cursor.getString(cursor.getColumnIndexOrThrow("OVERLAY_NAME")));
                info.setOVERLAY_OPACITY(cursor.getInt(cursor.getColumnIndexOrThrow("OVERLAY_OPACITY")));
                info.setOVERLAY_BLUR(cursor.getInt(cursor.getColumnIndexOrThrow("OVERLAY_BLUR")));
                info.setWidth(cursor.getInt(cursor.getColumnIndexOrThrow("WIDTH")));
                info.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow("HEIGHT")));
                list.add(info);
            }
        }
        // An unknown type or an empty table yields an empty list, never null.
        return list;
    }

    /**
     * The texts of one design, bottom layer first.
     */
    public ArrayList<TextInfo> getTextInfoList(int templateId) {
        ArrayList<TextInfo> list = new ArrayList<>();
        // The bound id excludes other designs' rows. Texts with equal TEXT_ORDER come back in no
        // defined order.
        try (Cursor cursor = getReadableDatabase().query(TABLE_TEXT_INFO, null, "TEMPLATE_ID = ?",
                new String[]{String.valueOf(templateId)}, null, null, "TEXT_ORDER ASC")) {
            while (cursor.moveToNext()) {
                TextInfo info = new TextInfo();
                info.setTEMPLATE_ID(cursor.getInt(cursor.getColumnIndexOrThrow("TEMPLATE_ID")));
                // TEXT_ID is not read back into the model; the design is known by TEMPLATE_ID and
                // the layer only by its order.
                info.setORDER(cursor.getInt(cursor.getColumnIndexOrThrow("TEXT_ORDER")));
                info.setTEXT(cursor.getString(cursor.getColumnIndexOrThrow("TEXT")));
                info.setFONT_NAME(cursor.getString(cursor.getColumnIndexOrThrow("FONT_NAME")));
                info.setTEXT_COLOR(cursor.getInt(cursor.getColumnIndexOrThrow("TEXT_COLOR")));
                info.setTEXT_ALPHA(cursor.getInt(cursor.getColumnIndexOrThrow("TEXT_ALPHA")));
                info.setSHADOW_COLOR(cursor.getInt(cursor.getColumnIndexOrThrow("SHADOW_COLOR")));
                info.setSHADOW_PROG(cursor.getInt(cursor.getColumnIndexOrThrow("SHADOW_PROG")));
                info.setBG_COLOR(cursor.getInt(cursor.getColumnIndexOrThrow("BG_COLOR")));
                info.setBG_DRAWABLE(cursor.getString(cursor.getColumnIndexOrThrow("BG_DRAWABLE")));
                info.setBG_ALPHA(cursor.getInt(cursor.getColumnIndexOrThrow("BG_ALPHA")));
                // REAL columns are read with getFloat, so positions and angles come back at float
                // precision.
                info.setPOS_X(cursor.getFloat(cursor.getColumnIndexOrThrow("POS_X")));
                info.setPOS_Y(cursor.getFloat(cursor.getColumnIndexOrThrow("POS_Y")));
                info.setWIDTH(cursor.getInt(cursor.getColumnIndexOrThrow("WIDTH")));
                info.setHEIGHT(cursor.getInt(cursor.getColumnIndexOrThrow("HEIGHT")));
                info.setROTATION(cursor.getFloat(cursor.getColumnIndexOrThrow("ROTATION")));
                info.setTYPE(cursor.getString(cursor.getColumnIndexOrThrow("TYPE")));
                info.setCURVE(cursor.getFloat(cursor.getColumnIndexOrThrow("CURVE")));
                info.setTEXT_CAPS(cursor.getString(cursor.getColumnIndexOrThrow("TEXT_CAPS")));
                info.setLINE_SPACING(cursor.getFloat(cursor.getColumnIndexOrThrow("LINE_SPACING")));
                info.setLETTER_SPACING(cursor.getFloat(cursor.getColumnIndexOrThrow("LETTER_SPACING")));
                info.setFontAlignment(cursor.getInt(cursor.getColumnIndexOrThrow("FONT_ALIGNMENT")));
                info.setFIELD_TWO(cursor.getString(cursor.getColumnIndexOrThrow("FIELD_TWO")));
                info.setFIELD_THREE(cursor.getString(cursor.getColumnIndexOrThrow("FIELD_THREE")));
                info.setFIELD_FOUR(cursor.getString(cursor.getColumnIndexOrThrow("FIELD_FOUR")));
                list.add(info);
            }
        }
        return list;
    }

    /**
     * The elements of one TYPE ("STICKER") of one design, bottom layer first.
     */
    public ArrayList<ElementInfo> getElementInfoList(int templateId, String type) {
        ArrayList<ElementInfo> list = new ArrayList<>();
        // Both the design id and the type must match, so a design's elements of another type are
        // left out. Ties in COMP_ORDER come back in no defined order.
        try (Cursor cursor = getReadableDatabase().query(TABLE_COMPONENT_INFO, null,
                "TEMPLATE_ID = ? AND TYPE = ?", new String[]{String.valueOf(templateId), type},
                null, null, "COMP_ORDER ASC")) {
            while (cursor.moveToNext()) {
                // COMP_ID is not copied into the model, so an element read here carries no handle
                // to its own row.
                ElementInfo info = new ElementInfo();
                info.setTEMPLATE_ID(cursor.getInt(cursor.getColumnIndexOrThrow("TEMPLATE_ID")));
                info.setPOS_X(cursor.getFloat(cursor.getColumnIndexOrThrow("POS_X")));
                info.setPOS_Y(cursor.getFloat(cursor.getColumnIndexOrThrow("POS_Y")));
                info.setWIDTH(cursor.getInt(cursor.getColumnIndexOrThrow("WIDTH")));
                info.setHEIGHT(cursor.getInt(cursor.getColumnIndexOrThrow("HEIGHT")));
                info.setROTATION(cursor.getFloat(cursor.getColumnIndexOrThrow("ROTATION")));
                info.setY_ROTATION(cursor.getFloat(cursor.getColumnIndexOrThrow("Y_ROTATION")));
                info.setRES_ID(cursor.getString(cursor.getColumnIndexOrThrow("RES_ID")));
                info.setTYPE(cursor.getString(cursor.getColumnIndexOrThrow("TYPE")));
                info.setORDER(cursor.getInt(cursor.getColumnIndexOrThrow("COMP_ORDER")));
                info.setSTC_COLOR(cursor.getInt(cursor.getColumnIndexOrThrow("STC_COLOR")));
                info.setSTC_OPACITY(cursor.getInt(cursor.getColumnIndexOrThrow("STC_OPACITY")));
                info.setXROTATEPROG(cursor.getInt(cursor.getColumnIndexOrThrow("XROTATEPROG")));
                info.setYROTATEPROG(cursor.getInt(cursor.getColumnIndexOrThrow("YROTATEPROG")));
                info.setZROTATEPROG(cursor.getInt(cursor.getColumnIndexOrThrow("ZROTATEPROG")));
                info.setSCALEPROG(cursor.getInt(cursor.getColumnIndexOrThrow("SCALEPROG")));
                info.setSTKR_PATH(cursor.getString(cursor.getColumnIndexOrThrow("STKR_PATH")));
                info.setCOLORTYPE(cursor.getString(cursor.getColumnIndexOrThrow("COLORTYPE")));
                info.setSTC_HUE(cursor.getInt(cursor.getColumnIndexOrThrow("STC_HUE")));
                info.setFIELD_ONE(cursor.getInt(cursor.getColumnIndexOrThrow("FIELD_ONE")));
                info.setFIELD_TWO(cursor.getString(cursor.getColumnIndexOrThrow("FIELD_TWO")));
                info.setFIELD_THREE(cursor.getString(cursor.getColumnIndexOrThrow("FIELD_THREE")));
                info.setFIELD_FOUR(cursor.getString(cursor.getColumnIndexOrThrow("FIELD_FOUR")));
                list.add(info);
            }
        }
        // Empty when the design has no elements of that type.
        return list;
    }
}
