/*
 * A small content provider that fills the MediaStore authority in these tests, keeping one row per
 * inserted image path. insert makes the RELATIVE_PATH folder under external storage and records
 * the file's full path. query returns that path in the DATA column for the id the insert handed
 * out. The other operations change nothing.
 */
package com.example.refund;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Android's media store, which Robolectric lacks: each row is a file under Pictures. */
public class MediaProvider extends ContentProvider {
    /**
     * Row ids are indexes into this list, so ids start at 0 for each new provider instance.
     */
    private final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File dir = new File(Environment.getExternalStorageDirectory(), values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // The folder is created but the file is not; writing the file is left to the caller, which
        // later finds its path through query.
        dir.mkdirs();
        paths.add(new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).getPath());
        // The id is the new row's index: the first insert of RELATIVE_PATH "Pictures" and
        // DISPLAY_NAME "pick.png" records <external>/Pictures/pick.png and returns the uri with /0
        // appended.
        return ContentUris.withAppendedId(uri, paths.size() - 1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        // Only the uri's id counts; projection, selection and sort order are ignored, and the
        // cursor always holds exactly one row.
        cursor.addRow(new Object[]{paths.get((int) ContentUris.parseId(uri))});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
