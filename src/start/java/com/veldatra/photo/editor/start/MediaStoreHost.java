/*
 * Acts as the media store content provider under Robolectric. install registers it for
 * MediaStore.AUTHORITY and loads image files into its list, and each file's 1-based position in
 * that list is its media id. query lists every image as a row, and call adds a scanned file and
 * returns its content Uri. openFile maps a Uri's last segment back to the file. The ids from these
 * three agree because the list is only ever appended to.
 */
package com.veldatra.photo.editor.start;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store, the host's part: the images it holds, in the order they were added.
 */
public class MediaStoreHost extends ContentProvider {

    /**
     * Kept in insertion order: the file at index i has media id i + 1.
     */
    private final List<File> images = new ArrayList<>();

    /** Puts a media store with the given images (oldest first) on the device. */
    public static void install(List<File> images) {
        // setupContentProvider creates, starts and registers the provider, and the files go into
        // the instance it returns.
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY).images.addAll(images);
    }

    /** Writes small solid-colour images into the device's Pictures folder, oldest first. */
    public static List<File> sampleImages(int count) throws IOException {
        // The samples go in a folder under the public Pictures directory. mkdirs does nothing when
        // the folder already exists.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "samples");
        folder.mkdirs();
        List<File> files = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(folder, "sample" + (i + 1) + ".png");
            Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            // The red channel steps by 40 per image and wraps at 256. Images 0 to 4 get 0, 40, 80,
            // 120 and 160, and image 7 would get 280 % 256 = 24.
            bitmap.eraseColor(Color.rgb(40 * i % 256, 120, 200));
            // try-with-resources closes the stream even when compress throws.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            files.add(file);
        }
        return files;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // selection, selectionArgs and sortOrder are ignored, so every image comes back, oldest
        // first.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < images.size(); i++) {
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                // The _ID column gets the 1-based position as a Long, and every other requested
                // column gets the file path. For two images and projection {_id, _data}, the rows
                // are (1, path1) and (2, path2).
                row[c] = MediaStore.Images.Media._ID.equals(projection[c]) ? (Object) (i + 1L) : images.get(i).getPath();
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    /** The scan that Android asks for when a file Uri is handed to another app (the camera). */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        File file = new File(arg);
        // File equality compares paths, so a file scanned twice keeps its place and gets the same
        // Uri again. With five samples installed, a new camera file becomes id 6.
        if (!images.contains(file)) {
            images.add(file);
        }
        out.putParcelable(Intent.EXTRA_STREAM,
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images.indexOf(file) + 1));
        return out;
    }

    /** Opens, read-only, image N of content://media/external/images/media/N (N as in query and call). */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The last segment is read as the 1-based id, so .../media/3 opens images.get(2). A
        // non-numeric segment or an id outside 1 to size throws.
        int n = Integer.parseInt(uri.getLastPathSegment());
        return ParcelFileDescriptor.open(images.get(n - 1), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Every Uri reports the same wildcard image type, whatever the file's real format.
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
