package com.pelnemex.common.storage;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Writing and deleting files on a removable SD card, where plain file access is refused: the
 * file is reached through a document tree the user granted to the app (a persisted
 * Storage Access Framework permission on the card's root or a folder on it).
 */
public final class MicrosdUtil {

    private MicrosdUtil() {
    }

    /**
     * Deletes the file: directly when allowed, else through a granted document tree.
     * True when the file is gone.
     */
    public static boolean deleteFile(Context context, File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.delete()) {
            return true;
        }
        DocumentFile document = findDocument(context, file, false);
        return document != null && document.delete();
    }

    /**
     * An output stream on the file (created when missing): directly when allowed, else through a
     * granted document tree.
     */
    public static OutputStream openOutputStream(Context context, File file) throws FileNotFoundException {
        File parent = file.getParentFile();
        if (parent != null && (parent.exists() || parent.mkdirs()) && parent.canWrite()) {
            return new FileOutputStream(file);
        }
        DocumentFile document = findDocument(context, file, true);
        if (document == null) {
            throw new FileNotFoundException("no write access to " + file.getAbsolutePath());
        }
        OutputStream out = context.getContentResolver().openOutputStream(document.getUri());
        if (out == null) {
            throw new FileNotFoundException("can't open " + document.getUri());
        }
        return out;
    }

    /**
     * The document for the file inside a granted tree whose volume root holds it; with create,
     * the missing folders and the file are made.
     */
    private static DocumentFile findDocument(Context context, File file, boolean create) {
        if (context == null) {
            return null;
        }
        String path = file.getAbsolutePath();
        List<UriPermission> permissions = context.getContentResolver().getPersistedUriPermissions();
        for (UriPermission permission : permissions) {
            if (!permission.isWritePermission()) {
                continue;
            }
            Uri treeUri = permission.getUri();
            String relative = relativePath(treeUri, path);
            if (relative == null) {
                continue;
            }
            DocumentFile current = DocumentFile.fromTreeUri(context, treeUri);
            if (current == null) {
                continue;
            }
            String[] parts = relative.isEmpty() ? new String[0] : relative.split("/");
            for (int i = 0; i < parts.length && current != null; i++) {
                String part = parts[i];
                boolean last = i == parts.length - 1;
                DocumentFile next = current.findFile(part);
                if (next == null && create) {
                    next = last ? current.createFile("application/octet-stream", part) : current.createDirectory(part);
                }
                current = next;
            }
            if (current != null) {
                return current;
            }
        }
        return null;
    }

    /**
     * The file's path below the tree's folder, or null when the tree does not hold it.
     * A tree document id is "VOLUME:folder/sub"; the volume "XXXX-XXXX" is mounted at
     * "/storage/XXXX-XXXX".
     */
    private static String relativePath(Uri treeUri, String path) {
        String docId;
        try {
            docId = DocumentsContract.getTreeDocumentId(treeUri);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = docId.indexOf(':');
        if (colon <= 0) {
            return null;
        }
        String volume = docId.substring(0, colon);
        String folder = docId.substring(colon + 1);
        String root = "/storage/" + volume + (folder.isEmpty() ? "" : "/" + folder);
        if (path.equals(root)) {
            return "";
        }
        if (path.startsWith(root + "/")) {
            return path.substring(root.length() + 1);
        }
        return null;
    }
}
