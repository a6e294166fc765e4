/*
 * Three public entry points each choose a MediaStore collection and a kind flag, then hand both to
 * load(). load() queries on a new thread, builds MediaModel items and posts the list back through
 * the main Looper. For audio and video it adds a mm:ss length from formatDuration. Each load
 * builds its own list, and no state is shared between loads.
 */
package com.bg.table.excel.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.bg.table.excel.entity.MediaModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the device's media of one kind from MediaStore. The query runs on a worker thread and the
 * callback gets the list on the main thread, newest first.
 */
public class MediaPicker {
    /**
     * These values are the kind codes stored in MediaModel.flag: 0 image, 1 audio, 2 video.
     */
    private static final int FLAG_IMAGE = 0;
    private static final int FLAG_AUDIO = 1;
    private static final int FLAG_VIDEO = 2;

    public static void loadImages(Activity activity, MediaCallback callback) {
        load(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, FLAG_IMAGE, callback);
    }

    public static void loadVideos(Activity activity, MediaCallback callback) {
        load(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, FLAG_VIDEO, callback);
    }

    /**
     * Loads the audio files (the picker's "else" kind).
     */
    public static void loadAllMedia(Activity activity, MediaCallback callback) {
        load(activity, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, FLAG_AUDIO, callback);
    }

    private static void load(Activity activity, final Uri uri, final int flag, final MediaCallback callback) {
        // The resolver is fetched on the calling thread, so the worker thread never uses the
        // Activity itself.
        final ContentResolver resolver = activity.getContentResolver();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<MediaModel> mediaList = new ArrayList<>();
                // Images ask only for the file path; audio and video also ask for the duration
                // column.
                String[] projection = flag == FLAG_IMAGE
                        ? new String[]{MediaStore.MediaColumns.DATA}
                        : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DURATION};
                try (Cursor cursor = resolver.query(uri, projection, null, null,
                        MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
                    // query() can return null, for example when the provider is unavailable. In
                    // that case the callback still gets an empty list.
                    if (cursor != null) {
                        int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                        // For images this column is not in the projection, so the index is -1. It
                        // is never read, because images skip formatDuration.
                        int durationIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DURATION);
                        while (cursor.moveToNext()) {
                            String duration = flag == FLAG_IMAGE ? "" : formatDuration(cursor.getLong(durationIndex));
                            mediaList.add(new MediaModel(cursor.getString(dataIndex), flag, duration));
                        }
                    }
                }
                // Posting to the main Looper lets the callback touch views, even when the list is
                // empty.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(mediaList);
                    }
                });
            }
        }).start();
    }

    /**
     * Milliseconds as mm:ss, e.g. 205000 gives "03:25".
     */
    private static String formatDuration(long millis) {
        // Integer division drops leftover milliseconds, and minutes are not capped at 59. 205999
        // ms gives 205 s and "03:25"; 3725000 ms gives "62:05".
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public interface MediaCallback {
        void onLoaded(ArrayList<MediaModel> mediaList);
    }
}
