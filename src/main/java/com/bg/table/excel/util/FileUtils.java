package com.bg.table.excel.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File helpers for the saved tables: display, time, size, share, delete and rename.
 */
public class FileUtils {
    private static final String AUTHORITY = "com.bg.table.excel.fileprovider";

    /**
     * The path as a person sees it: the external storage root is shown as /sdcard.
     */
    public static String toDisplayPath(String path) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        return path.startsWith(root) ? "/sdcard" + path.substring(root.length()) : path;
    }

    /**
     * Last-modified time as yyyy-MM-dd HH:mm.
     */
    public static String getFileTime(String path) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(new File(path).lastModified()));
    }

    /**
     * Size in B, KB or MB, for example 512B, 12.3KB, 1.5MB.
     */
    public static String getFileSize(File file) {
        long size = file.length();
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format(Locale.US, "%.1fKB", size / 1024f);
        return String.format(Locale.US, "%.1fMB", size / (1024f * 1024f));
    }

    /**
     * Offers the .xls to other apps through the app's FileProvider.
     */
    public static void shareFile(Activity activity, String path) {
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/vnd.ms-excel");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public static boolean renameFile(String oldPath, String newPath) {
        return new File(oldPath).renameTo(new File(newPath));
    }
}
