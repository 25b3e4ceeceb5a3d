/*
 * Saves bitmaps as JPEG files in the shared Pictures folder and resolves content URIs to file
 * paths. saveBitmap gets a target file from createImageFile. On API 29 and up, that method first
 * inserts a MediaStore row and reads its path back through getPathFromUri, and otherwise falls
 * back to a File under external storage. The JPEG bytes are then written and a media-scan
 * broadcast is sent. getMimeType supplies the MIME type that insertMediaUri records, and
 * drawableToBitmap renders a Drawable into a new bitmap.
 */
package com.example.refund.image;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.example.refund.App;

import java.io.File;
import java.io.FileOutputStream;

public class ImageSaver {

    /**
     * An empty title becomes the current time in milliseconds. On API 29+ the path comes from a
     * new MediaStore row; before that, or when the row gives no path, it is a file in the Pictures
     * folder under external storage.
     */
    private static File createImageFile(String suffix, String title) {
        File image = null;
        if (TextUtils.isEmpty(title)) {
            title = String.valueOf(System.currentTimeMillis());
        }
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.Q) {
            Uri uri = insertMediaUri(suffix, title);
            String path = getPathFromUri(uri, App.getInstance().getContext());
            if (path != null) {
                image = new File(path);
            }
        }
        if (version < Build.VERSION_CODES.Q || image == null) {
            // The Pictures folder is created when it is absent; mkdir creates only that one level.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_PICTURES;
            File folder = new File(path);
            if (!folder.exists()) {
                folder.mkdir();
            }
            // The suffix is appended only when present; for example, title "photo" with suffix
            // "jpg" gives Pictures/photo.jpg.
            title = TextUtils.isEmpty(suffix) ? title : (title + "." + suffix);
            image = new File(folder, title);
            // Deleting the existing file means a repeated title replaces the earlier image.
            if (image.exists()) {
                image.delete();
            }
        }
        return image;
    }

    /**
     * Inserts a row into the MediaStore images table, under Pictures, with the bare title as its
     * display name, and returns the resulting URI. For example, suffix "jpg" maps to image/jpeg
     * and keeps the row in images. A video MIME type switches the target to the video table and
     * replaces the relative path with Movies.
     */
    private static Uri insertMediaUri(String suffix, String title) {
        Uri mediaContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, title);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

        String type = getMimeType(suffix);
        if (!TextUtils.isEmpty(type)) {
            values.put(MediaStore.Images.Media.MIME_TYPE, type);
            if (type.startsWith("video")) {
                mediaContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
            }
        }
        ContentResolver resolver = App.getInstance().getContext().getContentResolver();
        return resolver.insert(mediaContentUri, values);
    }

    /**
     * Sizes the bitmap from the drawable's intrinsic width and height, which must be positive for
     * createBitmap. The drawable is then stretched over the whole canvas.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * For content URIs, reads the DATA column of the first row the resolver returns. Any other
     * scheme, an empty cursor, a missing column, a null uri or any other exception gives null,
     * because every failure lands in the empty catch.
     */
    public static String getPathFromUri(Uri uri, Context context) {
        String path = null;
        try {
            String scheme = uri.getScheme();
            if (scheme != null && scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                ContentResolver resolver = context.getContentResolver();
                Cursor cursor = resolver.query(uri, null, null, null, null);
                cursor.moveToFirst();
                int index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                path = cursor.getString(index);
                cursor.close();
            }
        } catch (Exception e) {
        }
        return path;
    }

    public static String getMimeType(String type) {
        String mime = null;
        if (!TextUtils.isEmpty(type)) {
            MimeTypeMap map = MimeTypeMap.getSingleton();
            // The extension is lower-cased first, so "JPG" and "jpg" map to the same type; empty
            // or null input gives null.
            mime = map.getMimeTypeFromExtension(type.toLowerCase());
        }
        return mime;
    }

    /**
     * Always writes JPEG with the "jpg" suffix, passing quality straight to Bitmap.compress. Any
     * failure, including a null target file, is printed and swallowed, so the caller gets no
     * signal.
     */
    public static void saveBitmap(Bitmap bitmap, int quality, String title) {
        try {
            File imageFile = createImageFile("jpg", title);
            // The try-with-resources block closes the stream before the scan broadcast, so the
            // file is fully written when it is scanned.
            try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                outputStream.flush();
            }
            scanFile(imageFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the media scanner, through an app-wide broadcast, to index the file so that gallery
     * apps can list it.
     */
    public static void scanFile(File file) {
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        App.getInstance().sendBroadcast(intent);
    }
}
