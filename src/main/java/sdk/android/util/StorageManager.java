package sdk.android.util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * One text file per name in directory dir under the app's external files directory (the
 * internal files directory when external storage is unavailable). Needs no storage permission.
 */
public class StorageManager {

    private static StorageManager _instance;

    public static StorageManager getInstance() {
        if (_instance == null)
            _instance = new StorageManager();
        return _instance;
    }

    private File getFile(String name, Context ctx, String dir) {
        File base = ctx.getExternalFilesDir(null);
        if (base == null) base = ctx.getFilesDir();
        return new File(new File(base, dir), name);
    }

    // The file's UTF-8 text, or "" when it does not exist or cannot be read.
    public String read(String name, Context ctx, String dir) {
        File file = getFile(name, ctx, dir);
        if (!file.exists()) return "";
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = fis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            return bos.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            try { if (fis != null) fis.close(); } catch (Exception e) { e.printStackTrace(); }
        }
    }

    // Creates the directory when needed and replaces the file's content.
    public boolean write(String name, String value, Context ctx, String dir) {
        File file = getFile(name, ctx, dir);
        FileOutputStream fos = null;
        try {
            File parent = file.getParentFile();
            if (!parent.exists() && !parent.mkdirs()) {
                Log.d("StorageManager", "mkdirs failed : " + parent);
                return false;
            }
            fos = new FileOutputStream(file);
            fos.write(value.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try { if (fos != null) fos.close(); } catch (Exception e) { e.printStackTrace(); }
        }
    }

    // True when the file is gone afterwards, also when it never existed.
    public boolean removeAll(String name, Context ctx, String dir) {
        File file = getFile(name, ctx, dir);
        return !file.exists() || file.delete();
    }
}
