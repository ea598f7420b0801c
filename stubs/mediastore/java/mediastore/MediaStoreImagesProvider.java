/*
 * Stand-in for the host device's MediaStore images provider (authority "media", the content://media/
 * <volume>/images/media collection), which Robolectric does not have. Test-scope code: the start
 * command and the tests register it for MediaStore.AUTHORITY, e.g.
 * Robolectric.setupContentProvider(MediaStoreImagesProvider.class, MediaStore.AUTHORITY).
 *
 * It answers from the image files under the shared DCIM folder as they are at each call: a query
 * (any projection, selection, arguments and sort order over the columns below, such as the app's
 * "relative_path like ?" ordered by "datetaken"), opening an image by its content Uri, and deleting
 * it by its content Uri (the file is removed). Each file keeps its _id while the provider lives.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MediaStoreImagesProvider extends ContentProvider {
    private static final int IMAGES = 1;
    private static final int IMAGE_ID = 2;
    private static final String TABLE = "images";

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private final Map<String, Long> idsByPath = new HashMap<>();
    private long nextId = 1;
    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        matcher.addURI(MediaStore.AUTHORITY, "*/images/media", IMAGES);
        matcher.addURI(MediaStore.AUTHORITY, "*/images/media/#", IMAGE_ID);
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, _data TEXT, "
                + "_display_name TEXT, title TEXT, mime_type TEXT, relative_path TEXT, "
                + "bucket_display_name TEXT, datetaken INTEGER, date_added INTEGER, "
                + "date_modified INTEGER, _size INTEGER)");
        return true;
    }

    /**
     * Rebuilds the table from the image files now under DCIM.
     */
    private synchronized void scan() {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // relative_path is the folder below the storage root that holds DCIM, e.g. "DCIM/OnlyAppThumbMaker/".
        String root = dcim.getParentFile().getAbsolutePath();
        ArrayList<File> files = new ArrayList<>();
        collectImages(dcim, files);
        database.delete(TABLE, null, null);
        for (File file : files) {
            Long id = idsByPath.get(file.getAbsolutePath());
            if (id == null) {
                id = nextId++;
                idsByPath.put(file.getAbsolutePath(), id);
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String folder = file.getParentFile().getAbsolutePath();
            ContentValues values = new ContentValues();
            values.put("_id", id);
            values.put("_data", file.getAbsolutePath());
            values.put("_display_name", name);
            values.put("title", dot > 0 ? name.substring(0, dot) : name);
            values.put("mime_type", mimeType(file));
            values.put("relative_path", folder.substring(Math.min(folder.length(), root.length() + 1)) + "/");
            values.put("bucket_display_name", file.getParentFile().getName());
            values.put("datetaken", file.lastModified());
            values.put("date_added", file.lastModified() / 1000);
            values.put("date_modified", file.lastModified() / 1000);
            values.put("_size", file.length());
            database.insert(TABLE, null, values);
        }
    }

    private static void collectImages(File folder, ArrayList<File> files) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectImages(child, files);
            } else if (mimeType(child) != null) {
                files.add(child);
            }
        }
    }

    /**
     * The image MIME type of the file's extension, or null when it is not an image.
     */
    private static String mimeType(File file) {
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type == null) {
            type = extension.equals("jpg") || extension.equals("jpeg") ? "image/jpeg"
                    : extension.equals("png") ? "image/png" : extension.equals("webp") ? "image/webp" : null;
        }
        return type != null && type.startsWith("image/") ? type : null;
    }

    /**
     * The selection narrowed to the one image an item Uri names; args gives that image's id.
     */
    private String where(Uri uri, String selection) {
        if (matcher.match(uri) == IMAGE_ID) {
            return selection == null || selection.isEmpty() ? "_id = ?" : "(" + selection + ") AND _id = ?";
        }
        return selection;
    }

    /**
     * The selection's arguments, then the id an item Uri names.
     */
    private String[] args(Uri uri, String[] selectionArgs) {
        if (matcher.match(uri) != IMAGE_ID) {
            return selectionArgs;
        }
        String[] args = selectionArgs == null ? new String[1] : Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
        args[args.length - 1] = String.valueOf(ContentUris.parseId(uri));
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (matcher.match(uri) == UriMatcher.NO_MATCH) {
            return null;
        }
        scan();
        return database.query(TABLE, projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        int match = matcher.match(uri);
        if (match == IMAGES) {
            return "vnd.android.cursor.dir/image";
        }
        if (match == IMAGE_ID) {
            File file = fileOf(uri);
            return file != null ? mimeType(file) : null;
        }
        return null;
    }

    private File fileOf(Uri uri) {
        if (matcher.match(uri) != IMAGE_ID) {
            return null;
        }
        scan();
        try (Cursor cursor = database.query(TABLE, new String[]{"_data"}, where(uri, null), args(uri, null), null, null, null)) {
            return cursor.moveToFirst() ? new File(cursor.getString(0)) : null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = fileOf(uri);
        if (file == null) {
            throw new FileNotFoundException("No image for " + uri);
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * Deletes the image files the Uri (and selection) name; returns how many were deleted.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (matcher.match(uri) == UriMatcher.NO_MATCH) {
            return 0;
        }
        scan();
        int deleted = 0;
        try (Cursor cursor = database.query(TABLE, new String[]{"_data"}, where(uri, selection), args(uri, selectionArgs), null, null, null)) {
            while (cursor.moveToNext()) {
                if (new File(cursor.getString(0)).delete()) {
                    idsByPath.remove(cursor.getString(0));
                    deleted++;
                }
            }
        }
        return deleted;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("The app adds images as files under DCIM; this stand-in does not insert");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app never updates MediaStore rows; this stand-in does not update");
    }
}
