/*
 * Opens the photo editor and the video editor straight from intents built here, each carrying a
 * ScenesUnit that points to a file written to the app's cache directory. Tests press menu buttons,
 * then the confirm button, and read the unit the editor returns through setResult: resultUnit()
 * expects result code 2 from the photo editor and 3 from the video editor. Native graphics mode
 * makes Bitmap work on real pixels, so widths and heights after rotating, cropping or swapping the
 * picture can be checked. The stub server provides the filter list, and settle() lets its answers
 * and worker-thread results reach the main looper before the assertions run.
 */
package com.pelnemex.tortadex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.pelnemex.tortadex.MainActivity;
import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.ui.activity.EditPhotoActivity;
import com.pelnemex.tortadex.ui.activity.EditTextActivity;
import com.pelnemex.tortadex.ui.activity.EditVideoActivity;
import com.pelnemex.tortadex.ui.fragment.VolumeFragment;
import com.pelnemex.tortadex.util.TimeFormatter;
import com.tortadex.module_edit.page.album.PhotoActivity;
import com.tortadex.lib_base.widgt.LimitScrollEditText;
import com.pelnemex.tortadex.viewmodel.livedata.ImageCrop;
import com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit;
import com.pelnemex.tortadex.viewmodel.livedata.VideoCrop;

import host.ShadowRouteClasses;
import host.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

/** The old unit editors (photo: crop, filter, rotate; video: trim, volume, rotate), opened by their intents. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.alibaba.android.arouter.utils", shadows = ShadowRouteClasses.class)
public class UnitEditJobsTest {
    /**
     * A new server is started for each test and stopped after it; filter tests fill its filters
     * list before or during the test.
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.setupContentProvider(InitializationProvider.class);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Lets the answers of the stub server and the editors' worker threads reach the main looper. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
    }

    /** A local picture of width x height, as the picker hands it: value and tag are its path. */
    private static ScenesUnit imageUnit(int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo-" + width + "x" + height + ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ScenesUnit unit = new ScenesUnit();
        unit.setType("image");
        unit.setValue(file.getPath());
        unit.tag = file.getPath();
        return unit;
    }

    /**
     * Position 2 is echoed back in the result, which editPhotoRotatesAQuarterTurnAndReturnsTheUnit
     * checks. The 1920x1080 resolution sets the crop ratio used by the adapt test. Window focus is
     * given before settling, as a shown window would receive it.
     */
    private static ActivityController<EditPhotoActivity> openPhoto(ScenesUnit unit) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPhotoActivity.class)
                .putExtra("unit", unit).putExtra("position", 2).putExtra("resolution", "1920x1080").putExtra("textMaxLength", 20);
        ActivityController<EditPhotoActivity> controller = Robolectric.buildActivity(EditPhotoActivity.class, intent).setup();
        controller.windowFocusChanged(true);
        settle();
        return controller;
    }

    /**
     * Fails unless the page set the given result code and is finishing, then returns the "unit"
     * extra from the result intent.
     */
    private static ScenesUnit resultUnit(Activity page, int code) {
        assertEquals(code, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
        return shadowOf(page).getResultIntent().getParcelableExtra("unit");
    }

    @Test
    public void editPhotoRotatesAQuarterTurnAndReturnsTheUnit() throws Exception {
        EditPhotoActivity page = openPhoto(imageUnit(300, 200)).get();
        ImageView photo = page.findViewById(R.id.iv_photo);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // The unrotated 300x200 picture is shown at its full width.
        assertEquals(300, shown.getWidth());
        assertEquals(View.GONE, page.findViewById(R.id.loading_layout).getVisibility());

        page.findViewById(R.id.tvp_menu_rotate).performClick();
        shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // A quarter turn of 300x200 yields a picture taller than it is wide.
        assertTrue(shown.getHeight() > shown.getWidth());

        page.findViewById(R.id.ibt_editT_sure).performClick();
        ScenesUnit edited = resultUnit(page, 2);
        assertEquals(6, edited.getArgs().getOrientation());
        assertEquals(2, shadowOf(page).getResultIntent().getIntExtra("position", 0));
        // Rotating alone leaves the crop equal to a fresh ImageCrop.
        assertEquals(new ImageCrop(), edited.getArgs().getImageCrop());
    }

    @Test
    public void editPhotoCropsToTheVideoRatioAndReturnsTheCrop() throws Exception {
        EditPhotoActivity page = openPhoto(imageUnit(300, 200)).get();
        page.findViewById(R.id.tvp_menu_adapt).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.crop_image_view).getVisibility());
        assertEquals(page.getString(R.string.edit_photo_adapt), ((TextView) page.findViewById(R.id.tvp_menu_adapt)).getText().toString());

        page.findViewById(R.id.ibt_editT_sure).performClick();
        ImageCrop crop = resultUnit(page, 2).getArgs().getImageCrop();
        // Worked numbers for 300x200 at 1920:1080: the crop keeps the full width of 300, its
        // height is 300 * 1080 / 1920 = 168.75, and it is centred vertically, so y = (200 -
        // 168.75) / 2 ≈ 15.6. The tolerances are 0.5 for the width and 1 for the height and y.
        assertEquals(300, crop.getNaturalWidth());
        assertEquals(200, crop.getNaturalHeight());
        assertEquals(300, crop.getWidth(), 0.5);
        assertEquals(300 * 1080 / 1920.0, crop.getHeight(), 1);
        assertEquals((200 - crop.getHeight()) / 2, crop.getY(), 1);
    }

    @Test
    public void editPhotoListsTheServersFiltersAndReturnsTheChosenOne() throws Exception {
        server.templates.filters.add(new JSONObject().put("id", 11).put("title", "Warm").put("preview", ""));
        // The second filter also has a "titles" map with a "fr" entry; the list item below still
        // shows "Mono".
        server.templates.filters.add(new JSONObject().put("id", 12).put("title", "Mono").put("preview", "")
                .put("titles", new JSONObject().put("fr", "Noir et blanc")));
        EditPhotoActivity page = openPhoto(imageUnit(120, 80)).get();

        page.findViewById(R.id.tvp_menu_filter).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView list = popup.getContentView().findViewById(R.id.rv_filter_option);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        // View type 0, bound at position 1, which is the second filter (id 12).
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals("Mono", ((TextView) holder.itemView.findViewById(R.id.tv_filter_title)).getText().toString());
        holder.itemView.performClick();
        // Clicking the item marks it as selected and makes it the filter the result carries.
        assertTrue(holder.itemView.isSelected());

        page.findViewById(R.id.ibt_editT_sure).performClick();
        assertEquals(12, filterId(resultUnit(page, 2)));
    }

    /**
     * Scans the args array built for type "image" and returns the first filter_id found, or -999
     * when none is present.
     */
    private static int filterId(ScenesUnit unit) throws Exception {
        org.json.JSONArray args = unit.getArgs().toJsonArray("image");
        for (int i = 0; i < args.length(); i++) {
            if (args.getJSONObject(i).has("filter_id")) {
                return args.getJSONObject(i).getInt("filter_id");
            }
        }
        return -999;
    }

    /** A local clip of durationMs as the picker hands it (label is its path), known to the media player. */
    private static ScenesUnit videoUnit(int durationMs) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip-" + durationMs + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24});
        }
        ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(file.getPath()),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        ScenesUnit unit = new ScenesUnit();
        unit.setType("video");
        unit.setValue(file.getPath());
        unit.label = file.getPath();
        unit.maxCount = durationMs;
        return unit;
    }

    /**
     * Position 1 is echoed back in the result; loop_duration 5 sets the 5 s trim window checked in
     * editVideoTrimsAFiveSecondWindowAndReturnsIt.
     */
    private static EditVideoActivity openVideo(ScenesUnit unit) throws InterruptedException {
        return openVideo(new Intent(RuntimeEnvironment.getApplication(), EditVideoActivity.class)
                .putExtra("unit", unit).putExtra("position", 1).putExtra("loop_duration", 5));
    }

    private static EditVideoActivity openVideo(Intent intent) throws InterruptedException {
        ActivityController<EditVideoActivity> controller = Robolectric.buildActivity(EditVideoActivity.class, intent).setup();
        controller.windowFocusChanged(true);
        settle();
        return controller.get();
    }

    /**
     * A down event and an up event 50 ms later at the same x, both at half the view's height, so
     * the pair is a tap rather than a drag.
     */
    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(up);
    }

    @Test
    public void editVideoTrimsAFiveSecondWindowAndReturnsIt() throws Exception {
        EditVideoActivity page = openVideo(videoUnit(12000));
        // The total time label shows the whole 12000 ms clip after a slash.
        assertEquals("/" + TimeFormatter.format(12000), ((TextView) page.findViewById(R.id.tv_total_time)).getText().toString());

        View bar = page.findViewById(R.id.cut_seek_bar);
        // The bar must already be laid out with a width, or the tap position computed from that
        // width would be 0.
        assertTrue(bar.getWidth() > 0);
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        // The tap lands at 55 % of the bar's width. The test only checks that the window then
        // starts after 0 while keeping its 5 s length.
        tap(bar, bar.getWidth() * 0.55f);

        page.findViewById(R.id.ibt_editT_sure).performClick();
        ScenesUnit edited = resultUnit(page, 3);
        VideoCrop crop = edited.getArgs().getVideoCrop();
        assertTrue(crop.getStartTime() > 0);
        assertEquals(5.0, crop.getEndTime() - crop.getStartTime(), 0.001);
        // After confirming, the current time label shows the window's start, converted from
        // seconds to ms.
        assertEquals(TimeFormatter.format((long) (crop.getStartTime() * 1000)), ((TextView) page.findViewById(R.id.tv_current_time)).getText().toString());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("modified", false));
        assertEquals(1, shadowOf(page).getResultIntent().getIntExtra("position", 0));
    }

    @Test
    public void editVideoSetsTheVolumeForAllClips() throws Exception {
        EditVideoActivity page = openVideo(videoUnit(8000));
        page.findViewById(R.id.tvp_menu_volume).performClick();
        // Settles so the volume fragment is added and can be found by its tag.
        settle();
        VolumeFragment sheet = (VolumeFragment) page.getSupportFragmentManager().findFragmentByTag("VideoVolumeFragment");
        View view = sheet.requireView();
        ((SeekBar) view.findViewById(R.id.sb_volume)).setProgress(150);
        ((CheckBox) view.findViewById(R.id.cb_volume_apply_all)).setChecked(true);
        view.findViewById(R.id.tv_volume_complete).performClick();
        settle();

        page.findViewById(R.id.ibt_editT_sure).performClick();
        ScenesUnit edited = resultUnit(page, 3);
        assertEquals(150, edited.getArgs().getAudioVolume().getVolume());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("applyeToAll", false));
    }

    @Test
    public void editVideoRotatesTheClipAQuarterTurn() throws Exception {
        EditVideoActivity page = openVideo(videoUnit(8000));
        View video = page.findViewById(R.id.video_view);
        View container = page.findViewById(R.id.video_container);
        page.findViewById(R.id.tvp_menu_rotate).performClick();
        assertEquals(90f, video.getRotation(), 0f);
        // After the quarter turn, the view's layout width and height take the container's measured
        // height and width, so the rotated view fills the container.
        assertEquals(container.getMeasuredHeight(), video.getLayoutParams().width);
        assertEquals(container.getMeasuredWidth(), video.getLayoutParams().height);

        page.findViewById(R.id.ibt_editT_sure).performClick();
        assertEquals(6, resultUnit(page, 3).getArgs().getOrientation());
    }

    @Test
    public void editPhotoAddsACaptionThroughTheTextEditor() throws Exception {
        EditPhotoActivity page = openPhoto(imageUnit(120, 80)).get();
        page.findViewById(R.id.tvp_menu_addtext).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(EditTextActivity.class.getName(), started.getComponent().getClassName());

        EditTextActivity text = Robolectric.buildActivity(EditTextActivity.class, started).setup().get();
        ((LimitScrollEditText) text.findViewById(R.id.text_input)).getContent().setText("Sunny day");
        text.findViewById(R.id.ibt_editT_sure).performClick();
        // Robolectric does not hand one activity's result to another on its own, so the text
        // editor's result is passed back to the photo editor here.
        shadowOf(page).receiveResult(started, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());

        page.findViewById(R.id.ibt_editT_sure).performClick();
        ScenesUnit edited = resultUnit(page, 2);
        // The caption becomes the first text of the returned unit.
        assertEquals("Sunny day", edited.getTexts().get(0).getValue());
    }

    @Test
    public void editorsLockTheirMenusWhileTheFileIsMissingAndResetDropsEdits() throws Exception {
        ScenesUnit photoUnit = imageUnit(120, 80);
        ActivityController<EditPhotoActivity> photo = openPhoto(photoUnit);
        photo.get().findViewById(R.id.tvp_menu_rotate).performClick();
        photo.get().findViewById(R.id.tvp_menu_reset).performClick();
        Bitmap shown = ((BitmapDrawable) ((ImageView) photo.get().findViewById(R.id.iv_photo)).getDrawable()).getBitmap();
        // Reset undoes the earlier rotation, so the picture is back to its width of 120.
        assertEquals(120, shown.getWidth());
        new File(photoUnit.tag).delete();
        // The file is deleted while the page is open; the pause/resume cycle is what makes the
        // editor notice it is missing.
        photo.pause().resume();
        assertEquals(View.VISIBLE, photo.get().findViewById(R.id.file_missing_hint).getVisibility());
        assertFalse(photo.get().findViewById(R.id.tvp_menu_rotate).isClickable());
        photo.get().findViewById(R.id.ibt_editT_sure).performClick();
        // With the file missing, the rotate menu is not clickable and the returned unit's
        // orientation is -999.
        assertEquals(-999, resultUnit(photo.get(), 2).getArgs().getOrientation());

        ScenesUnit clip = videoUnit(9000);
        // The clip is deleted before the editor opens, so the video editor starts in its
        // missing-file state.
        new File(clip.label).delete();
        EditVideoActivity video = openVideo(clip);
        assertEquals(View.VISIBLE, video.findViewById(R.id.missing_tip).getVisibility());
        assertFalse(video.findViewById(R.id.menu_primary).isClickable());
        video.findViewById(R.id.iv_close).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
        // Closing returns RESULT_OK with modified set to false and the clip's 9000 ms as duration.
        assertFalse(shadowOf(video).getResultIntent().getBooleanExtra("modified", true));
        assertEquals(9000, shadowOf(video).getResultIntent().getIntExtra("duration", 0));
    }

    @Test
    public void editVideoInAdvanceStyleUsesTheUnitsSceneLength() throws Exception {
        ScenesUnit clip = videoUnit(12000);
        // setDuration(3) on the unit, with no loop_duration and no position in the intent.
        clip.setDuration(3);
        EditVideoActivity page = openVideo(new Intent(RuntimeEnvironment.getApplication(), EditVideoActivity.class)
                .putExtra("unit", clip).putExtra("mIsAdvanceStyle", true));
        assertEquals(View.GONE, page.findViewById(R.id.menu_optional).getVisibility());
        page.findViewById(R.id.ibt_editT_sure).performClick();
        VideoCrop crop = resultUnit(page, 3).getArgs().getVideoCrop();
        // In advance style the window runs from 0 to the unit's 3 s, and the optional menu is
        // hidden.
        assertEquals(0.0, crop.getStartTime(), 0.001);
        assertEquals(3.0, crop.getEndTime(), 0.001);
    }

    @Test
    public void editPhotoReplacesThePictureThroughTheMaterialPicker() throws Exception {
        ScenesUnit unit = imageUnit(120, 80);
        EditPhotoActivity page = openPhoto(unit).get();
        page.findViewById(R.id.tvp_menu_trange).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), started.getComponent().getClassName());
        // The material picker is opened with the trange flag and receives the current picture's
        // path as mValuePath.
        assertTrue(started.getBooleanExtra("trange", false));
        com.tortadex.lib_base.bean.unit_bean.ScenesUnit asked = started.getParcelableExtra("unit");
        assertEquals(unit.tag, asked.mValuePath);

        // the picker's answer: the chosen picture in the base library's unit bean
        String other = imageUnit(90, 160).tag;
        // The answer uses the lib_base ScenesUnit class, a different class from the editor's own
        // unit.
        com.tortadex.lib_base.bean.unit_bean.ScenesUnit picked = new com.tortadex.lib_base.bean.unit_bean.ScenesUnit();
        picked.setType("image");
        picked.setValue(other);
        picked.mValuePath = other;
        shadowOf(page).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("unit", picked).putExtra("position", 0));
        settle();
        Bitmap shown = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.iv_photo)).getDrawable()).getBitmap();
        // The new 90x160 picture replaces the shown one.
        assertEquals(90, shown.getWidth());

        page.findViewById(R.id.ibt_editT_sure).performClick();
        ScenesUnit edited = resultUnit(page, 2);
        // The returned unit's tag and value both point to the newly picked file.
        assertEquals(other, edited.tag);
        assertEquals(other, edited.value);
    }

    @Test
    public void editPhotoAsksForFiltersAgainWhileNoneAreLoaded() throws Exception {
        EditPhotoActivity page = openPhoto(imageUnit(120, 80)).get();
        View filterButton = page.findViewById(R.id.tvp_menu_filter);
        filterButton.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.rv_filter_option);
        settle();
        assertEquals(0, list.getAdapter().getItemCount());
        filterButton.performClick();
        // While the list is empty, a second tap closes the popup instead of leaving it open.
        assertFalse(popup.isShowing());

        // The filter reaches the server only after the earlier taps, so the list fills only if
        // this tap asks the server again.
        server.templates.filters.add(new JSONObject().put("id", 21).put("title", "Vivid").put("preview", ""));
        filterButton.performClick();
        settle();
        assertTrue(popup.isShowing());
        assertEquals(1, list.getAdapter().getItemCount());
        long asked = server.requests.stream().filter(r -> r.endsWith("/filters")).count();
        assertEquals(4, asked); // on opening and on each of the three taps while the list was empty
    }
}
