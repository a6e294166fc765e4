package com.bg.table.excel.db;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts a database shipped in assets where LitePal reads it.
 */
public class DatabaseHelper {

    /**
     * Copies the asset name to context.getDatabasePath(name) unless that file is there already,
     * so later launches keep the copy. A failed copy leaves no file behind.
     */
    public void openDatabase(Context context, String name) {
        File dbFile = context.getDatabasePath(name);
        if (dbFile.exists()) {
            return;
        }
        dbFile.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(name);
             OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            dbFile.delete();
        }
    }
}
