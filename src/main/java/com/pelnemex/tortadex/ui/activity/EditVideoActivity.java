/*
 * Screen for trimming, rotating, captioning and setting the volume of one video scene unit before
 * returning it. onCreate reads the unit, its list position and the loop length, then sets up the
 * player and the millisecond trim range. Player events start playback at trimStart and loop back
 * to it. Rotate and volume change the unit's args directly. Replacing material goes through
 * PhotoActivity (request 1) and editing text through EditTextActivity (request 2), and their
 * results replace the unit. Confirming saves the trim into VideoCrop and returns code 3; back and
 * close return RESULT_OK.
 */
package com.pelnemex.tortadex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.databinding.EditVideoBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.ui.fragment.VolumeFragment;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.lib_base.widgt.player.ReceiverGroupManager;
import com.pelnemex.tortadex.util.TimeFormatter;
import com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit;
import com.pelnemex.tortadex.viewmodel.livedata.ScenesUnitArgs;
import com.pelnemex.tortadex.viewmodel.livedata.VideoCrop;
import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.tortadex.lib_base.GlobalApplication;
import com.pelnemex.common.network.NetWorkUtil;
import com.tortadex.module_edit.page.album.PhotoActivity;

import java.io.File;

@Route(path = "/tortadex/video_edit")
public class EditVideoActivity extends CommonActivity {

    private static String TAG = "EditVideoActivity";
    private EditVideoBinding binding;
    private CommonActivity activity;
    private ScenesUnit unit;
    /**
     * Index of the unit in the caller's list, echoed back in every result this screen sets.
     */
    private int position = 0;
    /**
     * Loop length in seconds; trim ranges and the cut bar use it multiplied by 1000, as
     * milliseconds.
     */
    private int loopDuration;
    /**
     * Set in onPause when the player state is 4, and then keeps onResume from resuming playback.
     */
    private boolean wasPaused = false;
    /**
     * Last position picked on the cut bar, in milliseconds.
     */
    int seekPosition = 0;
    /**
     * Set from the volume dialog and returned under applyeToAll on confirm.
     */
    private boolean applyToAll = false;
    private boolean advanceStyle = false;
    private int textMaxLength = 0;
    private VideoControlHandler controlHandler = new VideoControlHandler();
    /**
     * Counts progress events past trimStart since the last loop restart; it is compared with
     * loopDuration as a count, not as milliseconds.
     */
    private int loopCount = 0;

    /**
     * Measured size of the video container, which applyRotation uses to swap width and height; it
     * stays zero until the window first gets a focus change.
     */
    private int videoViewWidth, videoViewHeight;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no data there is no unit to take, so the current one is kept.
        if (null == data) {
            return;
        }
        // The material picker (request 1) answers with the base library's unit bean.
        unit = requestCode == 1 ? ScenesUnit.fromBaseUnit(data.getParcelableExtra("unit")) : data.getParcelableExtra("unit");
        Log.d(TAG, String.valueOf(unit.type));
        switch (requestCode) {
            // For new material the old args are dropped and the player gets the new source.
            // refreshVideoLayout then creates fresh args before initTrimRange reads them, so this
            // order must hold.
            case 1:
                unit.setArgs(null);
                initPlayer();//重置播放器
                refreshVideoLayout();//重置宽高数值
                initTrimRange();
                break;
            case 2:
                if (null == data) {
                    return;
                }
                // The caption screen returns the whole edited unit, which replaces the current
                // one.
                unit = data.getParcelableExtra("unit");
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Back returns RESULT_OK with modified false and no unit extra, the same result as the
        // close button.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("duration", unit.maxCount);
        resultIntent.putExtra("position", position);
        resultIntent.putExtra("modified", false);
        setResult(RESULT_OK, resultIntent);
        finishWithSlide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogRecorder.getInstance().record("expose_editVideoPage");
        setTouchEnabled(false);
        activity = this;
        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        unit = intent.getParcelableExtra("unit");
        //默认为5，在advanceStyle状态下，loopDuration会被替换为视频素材时长
        loopDuration = intent.getIntExtra("loop_duration", 5);
        advanceStyle = intent.getBooleanExtra("mIsAdvanceStyle", false);
        textMaxLength = intent.getIntExtra("textMaxLength", 0);
        binding = (EditVideoBinding) DataBindingUtil.setContentView(activity, R.layout.activity_edit_video);
        // Advance style hides the optional menu and loops over the unit's whole duration.
        if (advanceStyle) {
            binding.menuOptional.setVisibility(View.GONE);
            loopDuration = unit.duration;
        }
        binding.setHandler(controlHandler);
        binding.cutSeekBar.setPresenter(controlHandler);
        // The cut bar works in milliseconds, so a 5 s loop gives 5000.
        binding.cutSeekBar.setmCutTime(loopDuration * 1000);
        binding.setUnit(unit);
        // Rotation and volume are applied later, in onWindowFocusChanged, once the container has
        // been measured.
        initPlayer();
        initTrimRange();

        if (!NetWorkUtil.isConnectNet(this)) {
            ToastUtil.show(this, R.string.current_no_exception);
        }
    }


    @Override
    protected void onDestroy() {
        binding.videoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // State 6 returns early and leaves the player untouched. Otherwise the method records
        // whether the state was 4, then pauses the player, or stops it when it is not in a
        // playback state.
        int state = binding.videoView.getState();
        if (state == 6) {
            return;
        }
        wasPaused = state == 4;
        if (binding.videoView.isInPlaybackState()) {
            binding.videoView.pause();
        } else {
            binding.videoView.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A label containing a dot is handled as a local file path. A missing file locks the
        // editing controls, while an existing one unlocks them.
        if (unit.label.contains(".")) {
            setControlsLocked(!new File(unit.label).exists());
        }
        if (binding.videoView.getState() == 6) {
            return;
        }
        // Playback that was already paused when the screen left stays paused; otherwise it
        // resumes, or restarts from 0 when there is no playback state.
        if (wasPaused) {
            return;
        }
        if (binding.videoView.isInPlaybackState()) {
            binding.videoView.resume();
        } else {
            binding.videoView.rePlay(0);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each focus change remeasures the container and reapplies rotation and volume, because
        // applyRotation needs these sizes.
        videoViewWidth = binding.videoContainer.getMeasuredWidth();
        videoViewHeight = binding.videoContainer.getMeasuredHeight();
        refreshVideoLayout();

    }

    private VolumeFragment volumeFragment;
    private ReceiverGroup receiverGroup;

    private void initTrimRange() {
        // Stored crop times are in seconds and become milliseconds. With no args the range starts
        // at 0 and spans the loop length, or the whole clip if that is shorter: a 5 s loop on a
        // 12000 ms clip gives 0 to 5000, and on a 3000 ms clip gives 0 to 3000.
        if (unit.getArgs() != null) {
            this.trimStart = (int) (unit.getArgs().getVideoCrop().getStartTime() * 1000.0D);
            this.trimEnd = (int) (unit.getArgs().getVideoCrop().getEndTime() * 1000.0D);
            // A clip shorter than the loop length ends the range at the clip's end.
            if (unit.maxCount < loopDuration * 1000) {
                this.trimEnd = unit.maxCount;
            }
        } else {
            this.trimStart = 0;
            if (unit.maxCount > loopDuration * 1000) {
                this.trimEnd = loopDuration * 1000;
            } else {
                this.trimEnd = unit.maxCount;
            }
        }
        this.binding.tvTotalTime.setText("/" + TimeFormatter.format(unit.maxCount));
        this.binding.tvCurrentTime.setText(TimeFormatter.format(this.trimStart));
    }


    private void refreshVideoLayout() {
        // Units without args get a fresh ScenesUnitArgs and an unrotated view, so the rotation and
        // volume steps below can read args directly.
        if (unit.getArgs() == null) {
            binding.videoView.setRotation(0);
            //视频剪裁数据
            ScenesUnitArgs args = new ScenesUnitArgs();
            unit.setArgs(args);
        }
        if (unit.args.getOrientation() != -999) {
            applyRotation();
        }
        applyVolume();
    }

    private int trimStart;
    private int trimEnd;

    private void saveCropRange() {
        VideoCrop videoCrop = unit.getArgs().getVideoCrop();
        // Milliseconds become seconds, so 2500 becomes 2.5. A span longer than the clip, which
        // onSeekProgress can produce because it adds the full loop length, is replaced by 0 up to
        // unit.getDuration().
        videoCrop.setStartTime((double) trimStart / 1000.0D);
        videoCrop.setEndTime((double) trimEnd / 1000.0D);
        if (videoCrop.getEndTime() - videoCrop.getStartTime() > unit.maxCount / 1000.0D) {
            videoCrop.setStartTime(0);
            videoCrop.setEndTime(unit.getDuration());
        }
        unit.getArgs().setVideoCrop(videoCrop);
    }

    private void rotateOrientation() {
        // Each tap steps the orientation from normal to 90, 90 to 180, 180 to 270 and 270 back to
        // normal; any other value becomes 90.
        switch (unit.getArgs().getOrientation()) {
            case ExifInterface.ORIENTATION_ROTATE_270:
                unit.getArgs().setOrientation(ExifInterface.ORIENTATION_NORMAL);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                unit.getArgs().setOrientation(ExifInterface.ORIENTATION_ROTATE_180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                unit.getArgs().setOrientation(ExifInterface.ORIENTATION_ROTATE_270);
                break;
            case ExifInterface.ORIENTATION_NORMAL:
                unit.getArgs().setOrientation(ExifInterface.ORIENTATION_ROTATE_90);
                break;
            default:
                unit.getArgs().setOrientation(ExifInterface.ORIENTATION_ROTATE_90);
                break;
        }
    }

    private void showVolumeDialog() {
        // The dialog gets the current unit. onApply swaps in the unit it returns and records the
        // apply-to-all choice, while onVolumeChanged sets the level on the player at once.
        volumeFragment = VolumeFragment.newInstance(unit, new VolumeFragment.VolumeListener() {
            @Override
            public void onApply(ScenesUnit unit, boolean applyToAll) {
                EditVideoActivity.this.unit = unit;
                setApplyToAll(applyToAll);
            }

            @Override
            public void onVolumeChanged(float volume) {
                binding.videoView.setVolume(volume, volume);
            }

            @Override
            public void onResumePlayback() {
                // Same resume logic as onResume, but without the wasPaused check.
                if (binding.videoView.getState() == 6) {
                    return;
                }
                if (binding.videoView.isInPlaybackState()) {
                    binding.videoView.resume();
                } else {
                    binding.videoView.rePlay(0);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        volumeFragment.show(getSupportFragmentManager(), "VideoVolumeFragment");
    }

    private void applyRotation() {
        // Degrees come from ScenesUnitArgs.orientationDegrees. At 90 or 270 the view's width and
        // height are swapped so the turned picture fits the measured container. The receiver group
        // then gets the opposite angle, so 90 gives 270, which is why initPlayer must have run
        // first.
        int angle = ScenesUnitArgs.orientationDegrees.get(unit.getArgs().getOrientation());
        binding.videoView.setRotation(angle);
        if (angle == 90 || angle == 270) {
            binding.videoView.getLayoutParams().width = videoViewHeight;
            binding.videoView.getLayoutParams().height = videoViewWidth;
        } else {
            binding.videoView.getLayoutParams().width = videoViewWidth;
            binding.videoView.getLayoutParams().height = videoViewHeight;
        }
        binding.videoView.updateRender();
        receiverGroup.getGroupValue().putInt("rotate_view", (360 - angle));
    }

    private void applyVolume() {
        //设置初始化音量大小
        AudioManager am = (AudioManager) GlobalApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        // The AudioManager is only checked for null. The level comes from the unit, where 200 maps
        // to full volume: a stored 100 gives 0.5.
        if (null != am) {
            float volumePercent = unit.getArgs().getAudioVolume().getVolume() / 200f;
            binding.videoView.setVolume(volumePercent, volumePercent);
        }
    }

    private void initPlayer() {
        // Each call takes a receiver group and rebinds the data source from unit.label, so a
        // replaced material only needs this call again. applyRotation later writes into this
        // group.
        receiverGroup = ReceiverGroupManager.get().getReceiverGroup(this);
        receiverGroup.getGroupValue().putString("key_loading_text", getString(R.string.loading_material));
        receiverGroup.getGroupValue().putString("key_load_error_text", getString(R.string.load_fail_retry));
        binding.videoView.setReceiverGroup(receiverGroup);
        binding.videoView.setDataSource(new DataSource(unit.label));
        binding.videoView.setAspectRatio(AspectRatio.AspectRatio_FIT_PARENT);
        binding.videoView.setOnPlayerEventListener(playerEventListener);
        binding.videoView.setOnReceiverEventListener(receiverEventListener);
        binding.videoView.setEventHandler(eventHandler);
    }

    private OnPlayerEventListener playerEventListener = new OnPlayerEventListener() {
        @Override
        public void onPlayerEvent(int eventCode, Bundle bundle) {
            switch (eventCode) {
                // Progress events past trimStart update the time text and add to the count. Once
                // more than loopDuration events have been counted while the player is playing,
                // playback jumps back to trimStart and the count restarts.
                case -99019:
                    int progress = bundle.getInt("int_arg1");
                    if (progress > trimStart) {
                        updateProgressText(progress);
                        loopCount++;
                    }
                    if (loopCount > loopDuration && binding.videoView.isPlaying()) {
                        binding.videoView.rePlay(trimStart);
                        loopCount = 0;
                    }
                    break;
                // This event also sends playback back to trimStart, so the clip keeps looping.
                case -99016:
                    binding.videoView.rePlay(trimStart);
                    break;
                // The player's duration sets the total-time text and the cut bar, and playback
                // starts at trimStart. A unit with no recorded length takes the player's duration,
                // and the trim range is recomputed from it.
                case -99018:
                    binding.tvTotalTime.setText("/" + TimeFormatter.format(binding.videoView.getDuration()));
                    binding.cutSeekBar.setmTotalTime(binding.videoView.getDuration());
                    binding.cutSeekBar.setmCurValue(trimStart);
                    binding.videoView.start(trimStart);
                    //时长未记录时，使用播放器获取的时长
                    if (unit.maxCount == 0) {
                        unit.maxCount = binding.videoView.getDuration();
                        initTrimRange();
                    }
                    break;
            }
        }
    };

    private OnReceiverEventListener receiverEventListener = new OnReceiverEventListener() {
        @Override
        public void onReceiverEvent(int eventCode, Bundle bundle) {
            switch (eventCode) {
                case -300:
                    binding.videoView.resume();
                    break;
            }
        }
    };

    private OnVideoViewEventHandler eventHandler = new OnVideoViewEventHandler() {
        @Override
        public void onAssistHandle(BaseVideoView baseVideoView, int eventCode, Bundle bundle) {
            super.onAssistHandle(baseVideoView, eventCode, bundle);
        }
    };

    private void updateProgressText(int progress) {
        binding.tvCurrentTime.setText(TimeFormatter.format(progress));
    }

    public class VideoControlHandler {

        public VideoControlHandler() {
        }

        /**
         * Dragging the cut bar moves the trim window so it starts at the picked point and spans
         * the loop length, then seeks there. For example, 4000 with a 5 s loop gives 4000 to 9000.
         */
        public void onSeekProgress(int progress) {
            binding.tvCurrentTime.setText(TimeFormatter.format(progress));
            seekPosition = progress;
            trimStart = progress;
            trimEnd = progress + loopDuration * 1000;
            binding.videoView.seekTo(seekPosition);
        }

        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.iv_close) {
                // Same result as back: RESULT_OK with modified false.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("duration", unit.maxCount);
                resultIntent.putExtra("position", position);
                resultIntent.putExtra("modified", false);
                setResult(RESULT_OK, resultIntent);
                finishWithSlide();
            } else if (id == R.id.tvp_menu_trange) {
                LogRecorder.getInstance().record("click_editVideoPage_replace");
                // Material is replaced through PhotoActivity with the unit in the base library's
                // form, and the answer comes back to onActivityResult as request 1.
                Intent intent = new Intent(activity, PhotoActivity.class);
                intent.putExtra("unit", unit.toBaseUnit());
                intent.putExtra("trange", true);
                startActivityForResultWithSlide(intent, 1);
            } else if (id == R.id.tvp_menu_rotate) {
                LogRecorder.getInstance().record("click_editVideoPage_rotate");
                rotateOrientation();
                applyRotation();
            } else if (id == R.id.tvp_menu_addtext) {
                LogRecorder.getInstance().record("click_editVideoPage_addSubtitle");
                // The caption screen gets the unit and the length limit, and its answer comes back
                // as request 2.
                Intent editTextIntent = new Intent(activity, EditTextActivity.class);
                editTextIntent.putExtra("unit", unit);
                editTextIntent.putExtra("textMaxLength", textMaxLength);
                startActivityForResultWithSlide(editTextIntent, 2);
            } else if (id == R.id.ibt_editT_sure) {
                // The trim range is saved into the unit before the unit goes into the result,
                // which uses code 3 and modified true.
                saveCropRange();
                Intent resultIntent = new Intent();
                resultIntent.putExtra("position", position);
                resultIntent.putExtra("unit", unit);
                resultIntent.putExtra("modified", true);
                resultIntent.putExtra("applyeToAll", applyToAll);
                setResult(3, resultIntent);
                finishWithSlide();
            } else if (id == R.id.tvp_menu_volume) {
                LogRecorder.getInstance().record("click_editVideoPage_volume");
                showVolumeDialog();
            }
        }

    }

    // 素材文件缺失时锁定操作按钮
    private void setControlsLocked(boolean locked) {
        // Locking shows the mask, icon and tip and makes all three menus unclickable at half
        // opacity; unlocking reverses each of these changes.
        if (locked) {
            binding.missingMask.setVisibility(View.VISIBLE);
            binding.missingIcon.setVisibility(View.VISIBLE);
            binding.missingTip.setVisibility(View.VISIBLE);
            binding.menuPrimary.setClickable(false);
            binding.menuPrimary.setAlpha(.5f);
            binding.menuSecondary.setClickable(false);
            binding.menuSecondary.setAlpha(.5f);
            binding.menuOptional.setClickable(false);
            binding.menuOptional.setAlpha(.5f);
        } else {
            binding.missingMask.setVisibility(View.GONE);
            binding.missingIcon.setVisibility(View.GONE);
            binding.missingTip.setVisibility(View.GONE);
            binding.menuPrimary.setClickable(true);
            binding.menuPrimary.setAlpha(1f);
            binding.menuSecondary.setClickable(true);
            binding.menuSecondary.setAlpha(1f);
            binding.menuOptional.setClickable(true);
            binding.menuOptional.setAlpha(1f);
        }
    }

    private void setApplyToAll(boolean applyToAll) {
        this.applyToAll = applyToAll;
    }

}
