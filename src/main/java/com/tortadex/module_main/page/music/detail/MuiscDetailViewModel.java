/*
 * Loads the music of one tag for a task page by page and tracks the loading outcome in loadState
 * for the view. loadMusic picks the page number from its two flags and calls the music API; the
 * callback hands the result to onMusicLoaded, which replaces or appends to musicList and updates
 * page and noMoreData. taskInfo and tagId must be set before loadMusic runs.
 */
package com.tortadex.module_main.page.music.detail;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableList;

import com.tortadex.module_main.api.MusicDetailApi;

import com.pelnemex.tortadex.viewmodel.livedata.TaskInfo;
import com.tortadex.module_main.bean.MusicDetailModel;

import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;
import com.melvovan.module_main.R;

public class MuiscDetailViewModel extends BaseViewModel {

    public ObservableInt loadState = new ObservableInt(0);
    // 音乐列表
    public ObservableList<MusicDetailModel> musicList = new ObservableArrayList<>();

    public ObservableField<MusicDetailModel> selectedMusic = new ObservableField<>(); // 选中的音乐
    public ObservableField<String> musicTitle = new ObservableField<>();
    public ObservableBoolean selected = new ObservableBoolean(false);
    public int startTime = -1;
    public int endTime = -1;

    // page
    public int page; // current page
    public int tagId;
    public TaskInfo taskInfo;

    /**
     * Set true when a next-page request returns no rows, and false again after a non-empty
     * refresh.
     */
    public boolean noMoreData; // has loaded all music data

    public me.goldze.mvvmhabit.binding.command.BindingCommand backCommand = new me.goldze.mvvmhabit.binding.command.BindingCommand<>(() -> {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.translate_left_in,
                R.anim.translate_right_out);
    });

    public MuiscDetailViewModel(Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void loadMusic(boolean isRefresh, boolean isLoadMore) {
        if (isRefresh)
            loadState.set(1);

        // Only a call with both flags false asks for the next page, e.g. page 3 gives pageNo 4;
        // refresh and load-more both request page 1.
        int pageNo = 1;
        if(!isRefresh && !isLoadMore) {
            pageNo = page+1;
        }

        MusicDetailApi.getInstance().loadMusic(taskInfo.getTaskId(), taskInfo.getThemeId(), tagId, pageNo, new MusicDetailApi.Callback() {
            @Override
            public void onSuccess(List<MusicDetailModel> list) {
                onMusicLoaded(isRefresh, isLoadMore, true, list);
            }

            @Override
            public void onFailure() {
                onMusicLoaded(isRefresh, isLoadMore, false, null);
            }
        });
    }

    /**
     * loadState codes by branch: refresh 2 with data, 9 when empty, 3 on failure; load-more 4 on
     * success, 5 on failure; next page 6 with data, 8 when empty, 7 on failure.
     */
    private void onMusicLoaded(boolean isRefresh, boolean isLoadMore, boolean success, List<MusicDetailModel> list) {
        if (isRefresh) {
            if (success) {
                if (list != null && list.size() > 0) {
                    if(!musicList.isEmpty()){
                        musicList.clear();
                    }
                    musicList.addAll(list);
                    page = 1;
                    noMoreData = false;
                    loadState.set(2);
                } else {
                    // An empty refresh keeps the current list and page as they were.
                    loadState.set(9);
                }
            } else {
                loadState.set(3);
            }
        }else if(isLoadMore) {
            // Success replaces the list with page 1 even when the response is empty, which leaves
            // musicList empty.
            if (success) {
                page = 1;
                if(!musicList.isEmpty()){
                    musicList.clear();
                }
                if (null != list && list.size() > 0) {
                    musicList.addAll(list);
                }
                loadState.set(4);
            } else {
                loadState.set(5);
            }
        } else {
            if (success) {
                if (list != null && list.size() > 0) {
                    musicList.addAll(list);
                    page++;
                    loadState.set(6);
                } else {
                    loadState.set(8);
                    noMoreData = true;
                }
            } else {
                loadState.set(7);
            }
        }

    }
}
