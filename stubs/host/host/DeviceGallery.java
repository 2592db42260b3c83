// Stand-in for the device's media store (not part of the app; the start's host registers it): the
// gallery holds one photo, DCIM/Camera/sample.png (a 640x480 picture the host draws), so that the
// app's pickers have a picture to offer. Video and audio queries find nothing.
package host;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DeviceGallery extends ContentProvider {
    private File photo;

    @Override
    public boolean onCreate() {
        photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/sample.png");
        photo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(90, 150, 220));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(250, 200, 60));
        new Canvas(bitmap).drawCircle(320, 240, 160, paint);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal cancel) {
        if (args != null && args.getInt(ContentResolver.QUERY_ARG_OFFSET, 0) > 0) {
            return new MatrixCursor(projection); // one page
        }
        return query(uri, projection, null, null, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (!MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
            // Video, audio and any other URI get null here, while the real MediaStore answers a
            // query on its video or audio URI with a cursor, empty when there is nothing.
            return null;
        }
        // Selection, selection arguments and sort order are ignored, so every images query returns
        // the one photo, whereas the real MediaStore filters and orders rows by them.
        MatrixCursor cursor = new MatrixCursor(projection);
        MatrixCursor.RowBuilder row = cursor.newRow();
        long time = photo.lastModified() / 1000;
        row.add(MediaStore.Images.Media._ID, 1L).add(MediaStore.Images.Media.DISPLAY_NAME, photo.getName())
                .add(MediaStore.Images.Media.DATA, photo.getPath()).add(MediaStore.Images.Media.SIZE, photo.length())
                .add(MediaStore.Images.Media.DATE_MODIFIED, time).add(MediaStore.Images.Media.DATE_ADDED, time)
                .add(MediaStore.Images.Media.WIDTH, 640).add(MediaStore.Images.Media.HEIGHT, 480)
                .add(MediaStore.Images.Media.MIME_TYPE, "image/png")
                .add(MediaStore.Images.Media.BUCKET_ID, "Camera").add(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
