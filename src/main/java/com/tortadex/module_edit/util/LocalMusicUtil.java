/*
 * Reads local audio from the Android media store and loads album artwork for it. getmusic turns
 * every audio row into a MusicDetailModel and keeps the list and current song in public static
 * fields, so each call replaces the previous list. Artwork lookup tries the album-art URI, then a
 * file-descriptor decode, then a bundled placeholder. Both decoders first read only the image
 * bounds, pick a sample size with computeSampleSize, then decode for real.
 */
package com.tortadex.module_edit.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.bean.music_bean.MusicDetailModel;
import com.tortadex.module_edit.R;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LocalMusicUtil {

    /**
     * Base URI for album art; appending an album id addresses one album's picture.
     */
    private static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");

    /**
     * Replaced by a new list on every getmusic call, with song pointing at the last row built. The
     * private fields below are scratch values for the row being read and are shared by all
     * callers.
     */
    public static List<MusicDetailModel> list;
    public static MusicDetailModel song;
    private static int duration;
    private static String name;
    private static long id;
    private static String singer;
    private static long size;
    private static long albumId;
    private static String path;

    public static List<MusicDetailModel> getmusic() {
        list=new ArrayList<>();
        // A null projection fetches every column; a null cursor leaves the returned list empty.
        Cursor cursor = GlobalApplication.getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                song=new MusicDetailModel();
                name = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                singer = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));

                song.setTitle(name);
                song.setAuthor(singer);
                song.setMusic_url(path);
                // The store gives milliseconds and the model keeps whole seconds, so 2500 becomes
                // 2.
                song.setDuration(duration/1000);

                // Only tracks longer than one second are added to the list.
                if (duration > 1000 ) {
                    if(TextUtils.isEmpty(name)){
                        // With no display name the last path segment is used, so a path ending in
                        // /Music/a.mp3 gives a.mp3.
                        name=path.split("/")[path.split("/").length-1];
                    }
                    // A name such as Artist-Song.mp3 is split at dashes. The text before the first
                    // dash replaces the artist, and the text between the first and second dash
                    // becomes the title, here Song.mp3.
                    if (name.contains("-")){
                        String[] str = name.split("-");
                        singer=str[0];
                        song.setAuthor(singer);
                        name=str[1];
                    }
                    song.setTitle(name);
                    list.add(song);
                }

            }
            cursor.close();
        }
        return list;
    }

    /**
     * Turns milliseconds into m:ss with unbounded minutes: 125000 gives 2:05 and 3725000 gives
     * 62:05.
     */
    public static String formatTime(int time) {
        time = time / 1000;
        int s = time % 60;
        String second;
        if (s < 10) {
            second = "0" + s;
        } else {
            second = "" + s;
        }

        int m = time / 60;
        String minute = m + "";

        return minute + ":" + second;
    }

    /**
     * small sets a 40-pixel target edge instead of 600 for the album-art decode; allowdefault lets
     * the placeholder be returned when no art is found.
     */
    public static Bitmap getArtwork(Context context, long song_id, long album_id,
                                    boolean allowdefault, boolean small) {
        // A negative album id skips the album URI and reads the art linked to the song itself.
        if (album_id < 0) {
            // This is something that is not in the database, so get the album art directly
            // from the file.
            if (song_id >= 0) {
                Bitmap bm = getArtworkFromFile(context, song_id, -1);
                if (bm != null) {
                    return bm;
                }
            }
            if (allowdefault) {
                return getDefaultArtwork(context, small);
            }
            return null;
        }
        ContentResolver res = context.getContentResolver();
        Uri uri = ContentUris.withAppendedId(albumArtUri, album_id);
        if (uri != null) {
            InputStream in = null;
            try {
                try {
                    in = res.openInputStream(uri);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    options.inJustDecodeBounds = true;
                    // This first pass only fills outWidth and outHeight and consumes the stream,
                    // so the stream is closed and reopened before the real decode.
                    BitmapFactory.decodeStream(in, null, options);
                    if (small) {
                        options.inSampleSize = computeSampleSize(options, 40);
                    } else {
                        options.inSampleSize = computeSampleSize(options, 600);
                    }
                    options.inJustDecodeBounds = false;
                    options.inDither = false;
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    in = res.openInputStream(uri);
                    return BitmapFactory.decodeStream(in, null, options);
                } catch (FileNotFoundException ex) {
                    // The album art thumbnail does not actually exist. Maybe the user deleted it, or
                    // maybe it never existed to begin with.
                    Bitmap bm = getArtworkFromFile(context, song_id, album_id);
                    if (bm != null) {
                        if (bm.getConfig() == null) {
                            bm = bm.copy(Bitmap.Config.RGB_565, false);
                            if (bm == null && allowdefault) {
                                return getDefaultArtwork(context, small);
                            }
                        }
                    } else if (allowdefault) {
                        bm = getDefaultArtwork(context, small);
                    }
                    return bm;
                }
            } finally {
                // Closes whichever stream was opened last, including the second one whose decoded
                // bitmap was returned.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    private static Bitmap getArtworkFromFile(Context context, long songid, long albumid) {
        // At least one id must be non-negative; a negative album id selects the per-song art URI
        // instead of the album URI.
        if (albumid < 0 && songid < 0) {
            throw new IllegalArgumentException("Must specify an album or a song id");
        }
        Bitmap bm = null;
        ParcelFileDescriptor pfd = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            FileDescriptor fd = null;
            if (albumid < 0) {
                Uri uri = Uri.parse("content://media/external/audio/media/" + songid + "/albumart");
                pfd = context.getContentResolver().openFileDescriptor(uri, "r");
                if (pfd != null) {
                    fd = pfd.getFileDescriptor();
                }
            } else {
                Uri uri = ContentUris.withAppendedId(albumArtUri, albumid);
                pfd = context.getContentResolver().openFileDescriptor(uri, "r");
                if (pfd != null) {
                    fd = pfd.getFileDescriptor();
                }
            }
            options.inSampleSize = 1;
            // Only partially decode the file, to avoid wasting memory
            // if we just want the bounds
            options.inJustDecodeBounds = true;
            // Bounds-only decode; the later sample size always targets 600 pixels here, whatever
            // size getArtwork's caller asked for.
            BitmapFactory.decodeFileDescriptor(fd, null, options);

            // Choose a sample size from the bounds
            options.inSampleSize = computeSampleSize(options, 600);

            // Actually decode the file
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bm = BitmapFactory.decodeFileDescriptor(fd, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bm;
    }

    /**
     * Only a small request decodes the placeholder. With small false this returns null, so
     * getArtwork's default fallback also yields null for large requests.
     */
    public static Bitmap getDefaultArtwork(Context context, boolean small) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        if (small) {
            InputStream is = context.getResources().openRawResource(
                    R.drawable.music_placeholder);
            try {
                return BitmapFactory.decodeStream(is, null, opts);
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Takes the larger per-axis ratio to target, then steps it down once if the other axis would
     * shrink below target. Example: 3000x1000 with target 600 gives 5 from the width, and 1000/5 =
     * 200 is below 600, so 4 is returned. An image below target on both axes gives 1.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int target) {
        int w = options.outWidth;
        int h = options.outHeight;
        int candidateW = w / target;
        int candidateH = h / target;
        int candidate = Math.max(candidateW, candidateH);
        if (candidate == 0) {
            return 1;
        }
        if (candidate > 1) {
            if ((w > target) && (w / candidate) < target) {
                candidate -= 1;
            }
        }
        if (candidate > 1) {
            if ((h > target) && (h / candidate) < target) {
                candidate -= 1;
            }
        }
        return candidate;
    }
    /**
     * Queries one album row for its album_art column and returns null when no row matches.
     */
    public static String getAlbumArt(Context context, long album_id) {
        String mUriAlbums = "content://media/external/audio/albums";
        String[] projection = new String[] { "album_art" };
        Cursor cur = context.getContentResolver().query(
                Uri.parse(mUriAlbums + "/" + Long.toString(album_id)),
                projection, null, null, null);
        String album_art = null;
        if (cur.getCount() > 0 && cur.getColumnCount() > 0) {
            cur.moveToNext();
            album_art = cur.getString(0);
        }
        cur.close();
        return album_art;
    }



}
