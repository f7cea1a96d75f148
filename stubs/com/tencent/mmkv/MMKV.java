package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Stand-in for Tencent MMKV (its native library does not load on the JVM): a key-value store in a
 * properties file under the app's files folder, so values outlive the process.
 */
public class MMKV {
    private static File sRootDir;
    private static MMKV sDefault;

    private final File mFile;
    private final Properties mValues = new Properties();

    private MMKV(File file) {
        mFile = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                mValues.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("MMKV: " + file + " unreadable", e);
            }
        }
    }

    public static synchronized String initialize(Context context) {
        sRootDir = new File(context.getFilesDir(), "mmkv");
        sRootDir.mkdirs();
        sDefault = null;
        return sRootDir.getAbsolutePath();
    }

    public static synchronized MMKV defaultMMKV() {
        if (sRootDir == null) {
            throw new IllegalStateException("MMKV: call initialize first");
        }
        if (sDefault == null) {
            sDefault = new MMKV(new File(sRootDir, "mmkv.default"));
        }
        return sDefault;
    }

    public synchronized boolean containsKey(String key) {
        return mValues.containsKey(key);
    }

    /**
     * Each encode rewrites the whole properties file at once, unlike MMKV, which writes into a
     * memory-mapped file; when that write fails it returns false, but the new value stays in
     * memory.
     */
    public synchronized boolean encode(String key, long value) {
        mValues.setProperty(key, Long.toString(value));
        try (OutputStream out = new FileOutputStream(mFile)) {
            mValues.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized long decodeLong(String key) {
        try {
            return Long.parseLong(mValues.getProperty(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
