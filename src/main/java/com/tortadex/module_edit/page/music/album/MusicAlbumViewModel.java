/*
 * Backs the music-library page for one task: getPageData loads the album tags and the task's music
 * list in parallel, and processMusicData picks the current track and the crop range once both have
 * returned. The click commands then change that state. Restore swaps in the default track, play
 * toggles the playback status, and back or use hand the edited TaskInfo to the calling screen
 * through exitWithSaveInfo. mTaskInfo must be set before getPageData or the restore command runs,
 * because both read it without a null check.
 */
package com.tortadex.module_edit.page.music.album;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableList;

import com.pelnemex.common.network.NetWorkUtil;
import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.module_main.bean.MusicAlbumModel;
import com.tortadex.lib_base.bean.music_bean.MusicDetailModel;
import com.tortadex.lib_base.bean.task_bean.AudioCrop;
import com.tortadex.lib_base.bean.task_bean.CustomAudio;
import com.tortadex.lib_base.bean.task_bean.TaskInfo;
import com.tortadex.lib_base.config.Constant;
import com.tortadex.lib_base.dialog.DialogCallback;
import com.tortadex.lib_base.dialog.TipDialog;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.model.MusicShowListLoadModel;
import com.tortadex.module_edit.model.MusicTagLoadModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;

public class MusicAlbumViewModel extends BaseViewModel {
    /**
     * Crop range in the same units as getDuration. It starts at 0..10 until processMusicData or
     * the restore command replaces it, and exitWithSaveInfo copies it into the task's audio crop.
     */
    public int mStartTime = 0;
    public int mEndTime = 10;
    public TaskInfo mTaskInfo;

    /**
     * Stays true unless processMusicData selected the user's own track. The back command uses it
     * to tell whether a return to the default track is a change that has to be saved.
     */
    public boolean bBeginWithDefault = true;

    public MusicAlbumViewModel(Application application) {
        super(application);}

    public ObservableField<MusicDetailModel> mCurrentMusic = new ObservableField<>();
    public ObservableList<MusicDetailModel> mDetailModelList = new ObservableArrayList<MusicDetailModel>();
    public ObservableList<MusicAlbumModel> mAlbumModelList = new ObservableArrayList<>();

    /**
     * These are two separate code sets: playback codes start at 1 and page-load codes start at 0,
     * so the same number means different states in each observable.
     */
    public static final int MUSICINFO_STATUS_NORMAL = 1;
    public static final int MUSICINFO_STATUS_ING = 2;
    public static final int MUSICINFO_STATUS_SUCCEED = 3;
    public static final int MUSICINFO_STATUS_FAILED = 4;
    public static final int PAGELOAD_STATUS_NORMAL = 0;
    public static final int PAGELOAD_STATUS_ING = 1;
    public static final int PAGELOAD_STATUS_SUCCEED = 2;
    public static final int PAGELOAD_STATUS_FAILED = 3;

    public ObservableInt mPageloadStatus = new ObservableInt(PAGELOAD_STATUS_NORMAL);
    public ObservableInt mCurrentMusicLoadStatus = new ObservableInt(MUSICINFO_STATUS_NORMAL);//当前音乐是否正在加载
    public ObservableBoolean mIsDefaultMusic = new ObservableBoolean(true);//当前是否为默认音乐
    /**
     * Back saves only when the page started on the user's track and now shows the default one, so
     * a restore is returned to the caller. In every other case the activity finishes without
     * setting a result here.
     */
    public BindingCommand backOnClickCommand = new BindingCommand(() -> {//点击返回
        WxBehaviorLog.getInstance().uploadLogRecord("click_musicLibraryPage_back");
        if(mIsDefaultMusic.get() && !bBeginWithDefault)
            exitWithSaveInfo();
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);
    });//点击返回
    public BindingCommand howToUploadOnClickCommand = new BindingCommand(()->showHowToUploadDialog());
    /**
     * Does nothing when the default track is already selected. Otherwise it writes a fresh
     * CustomAudio into the task, selects list item 0 and resets the range to that track's full
     * length.
     */
    public BindingCommand restoreDefaultMusicOnClickCommand = new BindingCommand(() -> {//点击恢复默认音乐
        WxBehaviorLog.getInstance().uploadLogRecord("click_musicLibraryPage_resetMusic");
        if(mIsDefaultMusic.get())
            return;
        AudioCrop temp = null;
        if(mTaskInfo.getProject_file().getAttrs().getAudio() != null && mTaskInfo.getProject_file().getAttrs().getAudio().getAudio_crop() != null)
            temp = mTaskInfo.getProject_file().getAttrs().getAudio().getAudio_crop();
        // The replacement audio has an empty value and carries over any crop that was already
        // present, so the range object survives the swap.
        CustomAudio customAudio = new CustomAudio();
        customAudio.setValue("");
        if (temp!=null) {
            customAudio.setAudio_crop(temp);
        }
        mTaskInfo.getProject_file().getAttrs().setAudio(customAudio);
        // Index 0 is the track processMusicData treats as the default. With a 30-unit default, for
        // example, the range becomes 0..30, and requireNonNull throws if that slot holds null.
        mCurrentMusic.set(mDetailModelList.get(0));
        mStartTime = 0;
        mEndTime = (int) Objects.requireNonNull(mCurrentMusic.get()).getDuration();
        mCurrentMusicLoadStatus.set(MUSICINFO_STATUS_NORMAL);
        mIsDefaultMusic.set(true);
    });
    /**
     * Without a network connection only a toast is shown. Otherwise the state toggles: SUCCEED
     * (playing) drops back to NORMAL, and any other state moves to ING, which starts a load.
     */
    public BindingCommand showMusicOnClickCommand = new BindingCommand(() -> {//点击播放音乐
        if(!NetWorkUtil.isNetConnect(GlobalApplication.getContext())){
            ToastUtil.showAtTop(GlobalApplication.getContext(), R.string.current_no_exception);
            return;
        }
        if (mCurrentMusicLoadStatus.get() == MUSICINFO_STATUS_SUCCEED) {
            mCurrentMusicLoadStatus.set(MUSICINFO_STATUS_NORMAL);
        } else {
            WxBehaviorLog.getInstance().uploadLogRecord("playMusic");
            mCurrentMusicLoadStatus.set(MUSICINFO_STATUS_ING);
        }
    });
    /**
     * Unlike back, this always saves the current range before finishing.
     */
    public BindingCommand useCurrentMusicOnClickCommand = new BindingCommand(() -> {
        exitWithSaveInfo();
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);
    });

    /**
     * Writes mStartTime/mEndTime into the task's audio crop, creating the crop if it is absent. It
     * then returns the whole TaskInfo under the "taskinfo" extra with result code 6. If any of
     * task, project file or attrs is null, no result is set.
     */
    public void exitWithSaveInfo(){
        if(mTaskInfo!=null&&mTaskInfo.getProject_file()!=null&&mTaskInfo.getProject_file().getAttrs()!=null){
            if(mTaskInfo.getProject_file().getAttrs().getAudio().getAudio_crop()==null){
                AudioCrop temp = new AudioCrop();
                temp.setStart_time(mStartTime);
                temp.setEnd_time(mEndTime);
                mTaskInfo.getProject_file().getAttrs().getAudio().setAudio_crop(temp);
            }
            else {
                mTaskInfo.getProject_file().getAttrs().getAudio().getAudio_crop().setStart_time(mStartTime);
                mTaskInfo.getProject_file().getAttrs().getAudio().getAudio_crop().setEnd_time(mEndTime);
            }
            Intent it = new Intent();
            it.putExtra("taskinfo", mTaskInfo);
            getActivity().setResult(6,it);
        }
    }

    /**
     * On success the list is replaced only when the server sent at least one item. The crop range
     * is still read from the task even when the list was empty. Either branch ends by moving the
     * page status to SUCCEED or FAILED.
     */
    private void processMusicData(boolean bSuccess, List<MusicDetailModel> listMusic) {
        if (bSuccess) {
            if (listMusic != null && listMusic.size() > 0) {
                mDetailModelList.clear();
                mDetailModelList.addAll(listMusic);
                MusicDetailModel firstDetailModel = mDetailModelList.get(0);
                MusicDetailModel lastMyMusicModel = null;
                // The last item counts as the user's own track only when there are at least two
                // items and it has a music URL. For example, [default, track with URL] selects the
                // second item and marks the page as not starting on the default; otherwise item 0
                // is selected.
                if (mDetailModelList.size() > 1)
                    lastMyMusicModel = mDetailModelList.get(mDetailModelList.size() - 1);
                if (lastMyMusicModel != null && !TextUtils.isEmpty(lastMyMusicModel.getMusic_url())) {
                    mCurrentMusic.set(lastMyMusicModel);
                    mIsDefaultMusic.set(false);
                    bBeginWithDefault = false;
                } else {
                    mCurrentMusic.set(firstDetailModel);
                    mIsDefaultMusic.set(true);
                }
            }

            // A stored end time of 0 means "to the end of the track". For example, a crop of 5..0
            // on a 30-unit current track gives 5..30. Without a crop, the values from the restore
            // command or the field defaults remain.
            CustomAudio temp = mTaskInfo.getProject_file().getAttrs().getAudio();
            if (temp.getAudio_crop() != null) {
                mStartTime = (int) (temp.getAudio_crop().getStart_time());
                if ((int) (temp.getAudio_crop().getEnd_time()) == 0) {
                    MusicDetailModel currentMusic = mCurrentMusic.get();
                    if (currentMusic != null) {
                        mEndTime = (int) (currentMusic.getDuration());
                    }
                } else {
                    mEndTime = (int) (temp.getAudio_crop().getEnd_time());
                }
            }

            mPageloadStatus.set(PAGELOAD_STATUS_SUCCEED);
        } else {
            mPageloadStatus.set(PAGELOAD_STATUS_FAILED);
        }
    }

    /**
     * 同时请求音乐tag和我的音乐列表，两者都返回后再处理数据
     */
    public void getPageData() {
        // Both requests run on the io scheduler. The results are combined and handled on the main
        // thread, so processMusicData can touch bound observables directly.
        mPageloadStatus.set(PAGELOAD_STATUS_ING);

        Observable<Boolean> musicTagObservable = Observable
                .create((ObservableEmitter<Boolean> emitter) ->
                        MusicTagLoadModel.getInstance().getMusicTagFromServer(new MusicTagLoadModel.MusicTagCallback() {
                            @Override
                            public void onSucceed(List<MusicAlbumModel> listAlbum) {
                                // Builds the tab list as "my music" (V2 id), then "local", then
                                // the server albums in the order they were received.
                                mAlbumModelList.clear();
                                //对我的音乐tagId提前进行补位
                                MusicAlbumModel myMusicModel = new MusicAlbumModel(getContext().getString(R.string.product_music_my), Constant.MusicExtra.MUSIC_MY_TAG_ID_V2, null);
                                MusicAlbumModel localModel = new MusicAlbumModel(getContext().getString(R.string.product_music_local), Constant.MusicExtra.MUSIC_LOCAL_TAG_ID, null);
                                mAlbumModelList.add(myMusicModel);
                                mAlbumModelList.add(localModel);
                                mAlbumModelList.addAll(listAlbum);
                                // Publishes the first server tag id through a static field shared
                                // with other code, including the detail page's default-music
                                // check.
                                configMyMusicTagId(listAlbum);
                                emitter.onNext(true);
                            }

                            @Override
                            public void onError() {
                                // A failed tag request emits false rather than an error, so the
                                // zipper below decides the outcome.
                                emitter.onNext(false);
                            }
                        })
                ).subscribeOn(Schedulers.io());

        Observable<List<MusicDetailModel>> musicDetailObservable = Observable.create((ObservableEmitter<List<MusicDetailModel>> emitter) -> {
            // Asks for page 1 of the my-music tag for this task and theme. The result feeds the
            // current-track choice in processMusicData.
            MusicShowListLoadModel.getInstance().getMusicDetailListFromServer(mTaskInfo.getTask_id(), mTaskInfo.getTheme_id(), Constant.MusicExtra.MUSIC_MY_TAG_ID, 1, new MusicShowListLoadModel.MusicListCallback() {
                @Override
                public void onSucceed(List<MusicDetailModel> listMusic) {
                    Log.d("TAG", "onSucceed: " + mTaskInfo);
                    emitter.onNext(listMusic);
                }

                @Override
                public void onError() {
                    emitter.onError(new Exception());
                }
            });
        }).subscribeOn(Schedulers.io());

        // zip waits until both requests have emitted once. A false tag result or a null list makes
        // the zipper return null, and an error from the list request goes to the second consumer,
        // which marks the page failed.
        Observable.zip(musicTagObservable, musicDetailObservable, (aBoolean, musicDetailModels) -> {
            if (!aBoolean || musicDetailModels == null) {
                return null;
            }
            return musicDetailModels;
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(musicDetailModels -> processMusicData(true, musicDetailModels), throwable -> processMusicData(false, null));

    }

    /**
     * 配置我的音乐tag的id
     *
     * @param listAlbum
     */
    private void configMyMusicTagId(List<MusicAlbumModel> listAlbum) {
        // An empty or null album list leaves the static id unchanged.
        if (listAlbum != null && listAlbum.size() > 0) {
            Constant.MusicExtra.MUSIC_MY_TAG_ID = listAlbum.get(0).getTag_id();
        }
    }

    /**
     * Shows an information-only dialog with just a confirm button; none of the callbacks act.
     */
    private void showHowToUploadDialog() {
        WxBehaviorLog.getInstance().uploadLogRecord("click_musicLibraryPage_upload");
        String content = getContext().getString(R.string.product_music_how_to_upload);
        TipDialog customizedDialog = new TipDialog(getContext(), new DialogCallback() {
            @Override
            public void closeClick() {

            }

            @Override
            public void leftClick() {

            }

            @Override
            public void rightClick() {

            }
        });
        customizedDialog.setContent(content).setRightBtn(getContext().getString(R.string.sure)).hideLeftBtn().show();
    }

}
