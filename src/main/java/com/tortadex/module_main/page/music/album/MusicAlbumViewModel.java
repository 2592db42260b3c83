/*
 * Backs a music library screen: it loads the album list and the first page of music for the
 * current task, chooses which track is current, and writes the chosen crop range back into the
 * task's project file. loadMusic runs both requests in parallel and hands the combined result to
 * onMusicLoaded on the main thread, which fills musicList, sets currentMusic and restores
 * clipStart/clipEnd from any saved crop. The commands change playState and the custom audio, and
 * returnResult packs taskInfo into the activity result. taskInfo must be set before loadMusic or
 * any command that reads it runs.
 */
package com.tortadex.module_main.page.music.album;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableList;

import com.pelnemex.common.network.NetWorkUtil;
import app.common.main.ui.dialog.ConfirmDialog;
import app.common.main.ui.dialog.ConfirmDialogListener;
import app.music.library.api.MusicAlbumApi;
import app.music.library.api.MusicListApi;

import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.tortadex.lib_base.util.ToastUtil;
import com.pelnemex.tortadex.viewmodel.livedata.AudioCrop;
import com.pelnemex.tortadex.viewmodel.livedata.CustomAudio;
import com.pelnemex.tortadex.viewmodel.livedata.TaskInfo;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.library_base.config.music.MusicTagConfig;
import com.tortadex.module_main.bean.MusicAlbumModel;
import com.tortadex.module_main.bean.MusicDetailModel;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

import me.goldze.mvvmhabit.base.BaseViewModel;
import com.melvovan.module_main.R;

public class MusicAlbumViewModel extends BaseViewModel {

    /**
     * Crop range in the track's duration units; returnResult copies it into the AudioCrop,
     * resetCommand sets it to 0 and the current track's duration, and onMusicLoaded restores it
     * from a saved crop.
     */
    public int clipStart = 0;
    public int clipEnd = 10;
    /**
     * Starts true and is cleared only when onMusicLoaded picks the last track because it has a
     * music URL; backCommand returns a result only while this is false.
     */
    public boolean noMusicUrl = true;
    public ObservableField<MusicDetailModel> currentMusic = new ObservableField<>();
    // 音乐列表
    public ObservableList<MusicDetailModel> musicList = new ObservableArrayList<>();
    // 专辑列表
    public ObservableList<MusicAlbumModel> albumList = new ObservableArrayList<>();
    /**
     * Set to 1 when loadMusic starts, then to 2 on success or 3 on failure.
     */
    public ObservableInt loadState = new ObservableInt(0);
    public TaskInfo taskInfo;
    /**
     * Changed only by the commands: resetCommand and playCommand set 1 or 2, and playCommand turns
     * 3 into 1.
     */
    public ObservableInt playState = new ObservableInt(0);
    public ObservableBoolean useDefaultMusic = new ObservableBoolean(true);
    /**
     * Returns a result only if the default track is in use and a track with a URL was found, then
     * closes with a slide-out animation.
     */
    public me.goldze.mvvmhabit.binding.command.BindingCommand backCommand = new me.goldze.mvvmhabit.binding.command.BindingCommand<>(() -> {
        LogRecorder.getInstance().record("click_musicLibraryPage_back");
        if (useDefaultMusic.get() && !noMusicUrl)
            returnResult();

        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.translate_left_in,
                R.anim.translate_right_out);
    });
    public me.goldze.mvvmhabit.binding.command.BindingCommand uploadCommand = new me.goldze.mvvmhabit.binding.command.BindingCommand<>(() -> showUploadDialog());
    // 清除音乐播放状态
    public me.goldze.mvvmhabit.binding.command.BindingCommand resetCommand = new me.goldze.mvvmhabit.binding.command.BindingCommand<>(() -> {
        LogRecorder.getInstance().record("click_musicLibraryPage_resetMusic");
        if(useDefaultMusic.get()){
            return;
        }
        CustomAudio customAudio = taskInfo.getProjectFile().getMusicConfig().getCustomAudio();
        AudioCrop audioCrop = null;
        if(null != customAudio && null != customAudio.getAudioCrop()){
            audioCrop = customAudio.getAudioCrop();
        }
        CustomAudio newCustomAudio = new CustomAudio();
        newCustomAudio.setValue("");
        if(null != audioCrop){
            newCustomAudio.setAudioCrop(audioCrop);
        }
        taskInfo.getProjectFile().getMusicConfig().setCustomAudio(newCustomAudio);

        // Reads index 0, so musicList must already hold at least one track from a successful load.
        currentMusic.set(musicList.get(0));

        clipStart = 0;
        // Resets the crop to the whole track, e.g. a duration of 180 gives clipStart 0 and clipEnd
        // 180.
        clipEnd = (int) Objects.requireNonNull(currentMusic.get()).getDuration();
        playState.set(1);
        useDefaultMusic.set(true);
    });
    public me.goldze.mvvmhabit.binding.command.BindingCommand playCommand = new me.goldze.mvvmhabit.binding.command.BindingCommand<>(() -> {
        // Playback needs a network connection, so with no connection only a toast is shown and
        // playState stays as it was.
        if (!NetWorkUtil.isConnectNet(GlobalApplication.getAppContext())) {
            ToastUtil.show(GlobalApplication.getAppContext(), R.string.current_no_exception);
            return;
        }

        // A state of 3 goes back to 1; any other state (0, 1 or 2) becomes 2 and logs a play
        // event.
        if (playState.get() == 3) {
            playState.set(1);
        } else {
            LogRecorder.getInstance().record("playMusic");
            playState.set(2);
        }
    });
    public me.goldze.mvvmhabit.binding.command.BindingCommand closeCommand = new me.goldze.mvvmhabit.binding.command.BindingCommand<>(() -> {
        // Unlike backCommand, this always calls returnResult, which sets a result only when
        // taskInfo, its project file and its music config are all present.
        returnResult();
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.translate_left_in,
                R.anim.translate_right_out);
    });

    private void showUploadDialog() {
        LogRecorder.getInstance().record("click_musicLibraryPage_upload");
        String msg = getContext().getString(R.string.product_music_how_to_upload);
        // All three listener callbacks are empty, so the dialog only shows the message with a
        // single confirm button.
        ConfirmDialog dialog = new ConfirmDialog(getContext(), new ConfirmDialogListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onClose() {

            }
        });
        dialog.setMessage(msg);
        dialog.setConfirmText(getContext().getString(R.string.sure));
        dialog.hideCancelButton();
        dialog.show();
    }

    public MusicAlbumViewModel(Application application) {
        super(application);
    }

    /**
     * Writes clipStart and clipEnd into the existing crop, or into a new one when none exists,
     * then sets result code 6 with the task under the "taskinfo" extra.
     */
    public void returnResult() {
        if(null != taskInfo && null != taskInfo.getProjectFile()
                && null != taskInfo.getProjectFile().getMusicConfig()) {
            if (taskInfo.getProjectFile().getMusicConfig().getCustomAudio().getAudioCrop() == null) {
                AudioCrop audioCrop = new AudioCrop();
                audioCrop.setStartTime(clipStart);
                audioCrop.setEndTime(clipEnd);
                taskInfo.getProjectFile().getMusicConfig().getCustomAudio().setAudioCrop(audioCrop);
            } else {
                taskInfo.getProjectFile().getMusicConfig().getCustomAudio().getAudioCrop().setStartTime(clipStart);
                taskInfo.getProjectFile().getMusicConfig().getCustomAudio().getAudioCrop().setEndTime(clipEnd);
            }
            Intent intent = new Intent();
            intent.putExtra("taskinfo", taskInfo);
            getActivity().setResult(6, intent);
        }
    }

    /**
     * Each request wraps its callback in an emitter and is subscribed on the io scheduler, so both
     * run in parallel; the music request asks for page 1 with the static MusicTagConfig.tagId.
     */
    @SuppressLint("CheckResult")
    public void loadMusic() {
        loadState.set(1);

        // 专辑列表与音乐列表并行加载，两者都成功后再回到主线程处理
        Observable.zip(
                Observable.create((ObservableOnSubscribe<Boolean>) emitter ->
                        MusicAlbumApi.getInstance().loadAlbums(new AlbumLoadCallback(MusicAlbumViewModel.this, emitter))).subscribeOn(Schedulers.io()),
                Observable.create((ObservableOnSubscribe<List<MusicDetailModel>>) emitter ->
                        MusicListApi.getInstance().loadMusic(taskInfo.getTaskId(), taskInfo.getThemeId(), MusicTagConfig.tagId, 1, new MusicLoadCallback(MusicAlbumViewModel.this, emitter))).subscribeOn(Schedulers.io()),
                (b, list) -> {
                    // When the album load reports false or the list is null, the zipper returns
                    // null, which RxJava treats as an error, so the error consumer reports
                    // failure.
                    if (b && list != null) {
                        return list;
                    }
                    return null;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List>) list -> {
                    onMusicLoaded(true, list);
                }, (Consumer<Throwable>) e -> {
                    onMusicLoaded(false, null);
                });
    }

    /**
     * An empty or null list on success leaves musicList and currentMusic unchanged but still
     * restores the crop and sets state 2.
     */
    private void onMusicLoaded(boolean success, List<MusicDetailModel> list) {
        if (success) {
            if (list != null && list.size() > 0) {
                musicList.clear();
                musicList.addAll(list);
                MusicDetailModel welcomeMusic = musicList.get(0);
                MusicDetailModel endMusic = null;
                // With three tracks the last one is the candidate; with a single track there is
                // none, so the first track is used as the default.
                if (musicList.size() > 1)
                    endMusic = musicList.get(musicList.size() - 1);

                if (endMusic != null && !TextUtils.isEmpty(endMusic.getMusic_url())) {
                    currentMusic.set(endMusic);
                    useDefaultMusic.set(false);
                    noMusicUrl = false;
                } else {
                    currentMusic.set(welcomeMusic);
                    useDefaultMusic.set(true);
                }
            }
            CustomAudio customAudio = taskInfo.getProjectFile().getMusicConfig().getCustomAudio();
            if (customAudio.getAudioCrop() != null) {
                clipStart = (int) customAudio.getAudioCrop().getStartTime();
                // A saved end time of 0 means the whole track, e.g. end 0 and duration 200 give
                // clipEnd 200; any other end time is kept after truncation to int.
                clipEnd = (int) customAudio.getAudioCrop().getEndTime() == 0 ? (int) Objects.requireNonNull(currentMusic.get()).getDuration() : (int) customAudio.getAudioCrop().getEndTime();
            }

            loadState.set(2);
        } else {
            loadState.set(3);
        }
    }

    /**
     * Stores the first album's tag id in the static MusicTagConfig.tagId, which loadMusic sends
     * with the music request.
     */
    private void saveTagId(List<MusicAlbumModel> list) {
        if (list != null && list.size() > 0) {
            MusicTagConfig.tagId = list.get(0).getTag_id();
        }
    }
}
