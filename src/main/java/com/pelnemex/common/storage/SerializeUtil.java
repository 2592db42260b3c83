package com.pelnemex.common.storage;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps Java-serialized objects and lists as files in the app's files directory, one file per
 * name.
 */
public final class SerializeUtil {

    private static final String TAG = "SerializeUtil";

    private SerializeUtil() {
    }

    /** Writes the list (its items must be Serializable); true when it was written. */
    public static boolean saveList(Context context, List<?> list, String name) {
        return write(context, new ArrayList<>(list), name);
    }

    /**
     * The list saved under name, or null when there is none or it can't be read. It is raw, so
     * that Java and Kotlin callers take it as the item type they saved.
     */
    @SuppressWarnings("rawtypes")
    public static List readList(Context context, String name) {
        Object object = read(context, name);
        if (object instanceof List) {
            return (List) object;
        }
        return null;
    }

    /** Writes the object; true when it was written. */
    public static boolean saveObject(Context context, Serializable object, String name) {
        return write(context, object, name);
    }

    /** The object saved under name, or null when there is none or it can't be read. */
    public static Object readObject(Context context, String name) {
        return read(context, name);
    }

    private static synchronized boolean write(Context context, Object object, String name) {
        if (context == null || name == null) {
            return false;
        }
        File file = new File(context.getFilesDir(), name);
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(object);
            out.flush();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "save " + name + " failed", e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static synchronized Object read(Context context, String name) {
        if (context == null || name == null) {
            return null;
        }
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        FileInputStream fileIn = null;
        try {
            fileIn = new FileInputStream(file);
            in = new ObjectInputStream(fileIn);
            return in.readObject();
        } catch (Exception e) {
            Log.e(TAG, "read " + name + " failed", e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            } else if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
