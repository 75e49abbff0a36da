package com.galvezo.legacy.library.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A store of text entries, one file each, in the application's cache folder.
 */
public class FileCache {

    private static final FileCache INSTANCE = new FileCache();

    private File store;

    public static FileCache getInstance() {
        return INSTANCE;
    }

    public synchronized void initializeStore(Context context) {
        store = new File(context.getCacheDir(), "filecache");
        store.mkdirs();
    }

    /**
     * Writes the entry under key, replacing an older one. Does nothing before initializeStore.
     */
    public synchronized void put(String key, String data) {
        if (store == null) {
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(store, key));
            out.write(data.getBytes("UTF-8"));
        } catch (IOException e) {
            Log.w("FileCache", "Could not store " + key, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
