/*
 * Stores strings in files, one per key, under a directory named ACache in the app's files dir. get
 * makes a new instance on each call, and all instances share that directory. put writes or deletes
 * the key's file, and getAsString reads it back whole as UTF-8.
 */
package wkw.zgjy.com.utils.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

/**
 * String cache kept in files, one file per key, under the app's files dir.
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // The result is ignored; if the directory cannot be made, later writes fail and are only
        // logged.
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getFilesDir(), "ACache"));
    }

    private File file(String key) {
        try {
            // URL-encoding turns any key, even one containing slashes, into a single file name
            // inside dir.
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Stores the value; a null value removes the key. */
    public void put(String key, String value) {
        File f = file(key);
        if (value == null) {
            f.delete();
            return;
        }
        try {
            OutputStream out = new FileOutputStream(f);
            try {
                out.write(value.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // Write failures are logged and swallowed; the caller is not told.
            Debug.print(e.toString());
        }
    }

    /** The stored value, or null when the key is missing. */
    public String getAsString(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(f);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // Reads in 4 KB chunks until read returns -1; an empty file yields an empty
                // string.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Debug.print(e.toString());
            return null;
        }
    }
}
