/*
 * Loads one music tag's track list page by page for the detail screen and exposes it through
 * observables bound to the view. getMusicListFromServer picks the page number and issues the
 * request, parseMusicDetailList turns the response into models, and processData merges them into
 * mDetailModelList. processData also sets a status code that tells the view which kind of load
 * finished and how. The request reads taskId, themeId and mTagId, and load-more depends on
 * mPagePos, which processData keeps in step with the list.
 */
package com.tortadex.module_edit.page.music.detail;

import android.app.Application;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableList;

import com.pelnemex.common.HandlerUtil;
import com.google.gson.Gson;
import com.tortadex.lib_base.bean.music_bean.MusicDetailModel;
import com.tortadex.lib_base.config.Constant;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.util.ProductUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class MuiscDetailViewModel extends BaseViewModel {

    /**
     * A single status field shared by first load, refresh and load-more. Each code names both the
     * kind of load and its outcome.
     */
    public ObservableInt mRefreshOrLoadMoreStatus = new ObservableInt(STATUS_NORMAL);//刷新或者加载更多的状态
    public ObservableList<MusicDetailModel> mDetailModelList = new ObservableArrayList<>();
    public ObservableField<MusicDetailModel> mCurrentMusicModel = new ObservableField<>();
    public ObservableField<String> mMusicType = new ObservableField<>();//当前位于哪个音乐类型中
    public ObservableBoolean mIsChecked = new ObservableBoolean(false);//当前音乐是否在播放
    /**
     * Recomputed after every response, success or error, from whether the list holds any item.
     */
    public ObservableBoolean mHasData = new ObservableBoolean(true);//有无音乐可用，每次请求返回后更新
    public int mStartTime = -1;
    public int mEndTime = -1;
    /**
     * Last page loaded. First load and refresh set it to 1, and load-more advances it only when a page brings
     * items.
     */
    public int mPagePos;//页码
    public int themeId;
    public int mTagId;//当前布局数据所处的tag
    public String taskId;
    /**
     * Set by processData when a load-more page comes back empty.
     */
    public boolean mBoolBanLoadMore;//是否禁止加载更多请求

    /**
     * The LOCAL_* codes are not set anywhere in this class.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int INIT_STATUS_ING = 1;
    public static final int INIT_STATUS_SUCCEED = 2;
    public static final int INIT_STATUS_FAILED = 3;
    public static final int REFRESH_STATUS_SUCCEED = 4;
    public static final int REFRESH_STATUS_FAILED = 5;
    public static final int LOADMORE_STATUS_SUCCEED = 6;
    public static final int LOADMORE_STATUS_FAILED = 7;
    public static final int LOADMORE_STATUS_NOMORE = 8;
    public static final int INIT_STATUS_NO_DATA = 9;
    public static final int LOCAL_STATUS_NO_DATA = 10;
    public static final int LOCAL_STATUS_SUCCEED = 11;

    public MuiscDetailViewModel(Application application) {
        super(application);
    }

    public BindingCommand backOnClickCommand = new BindingCommand(() -> {//点击返回
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);
    });

    /**
     * A call with both flags false is a load-more. Only a first load shows the INIT_STATUS_ING
     * state; refresh and load-more send no in-progress code.
     */
    public void getMusicListFromServer(boolean boolFirstLoad, boolean boolRefresh) {
        if (boolFirstLoad) {
            mRefreshOrLoadMoreStatus.set(INIT_STATUS_ING);
        }
        // First load and refresh always request page 1. Load-more requests the page after the last
        // one loaded, so after mPagePos 2 it asks for page 3.
        int intLoadPage = 1;
        if (!boolFirstLoad && !boolRefresh)
            intLoadPage = 1 + mPagePos;
        // A separate copy is needed because the callback can capture only effectively final
        // locals.
        int finalIntLoadPage = intLoadPage;
        ProductUtil.getMusicList(taskId, themeId, mTagId, intLoadPage, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                processData(boolFirstLoad, boolRefresh, false, null);
                // Posted to the main handler so the flag is recomputed from the list after
                // processData has run.
                HandlerUtil.getMainHandler().post(() -> mHasData.set(mDetailModelList.size() > 0));
            }

            @Override
            public void onResponse(String response, int id) {
                // The page number is passed so the parser knows whether this is page 1, where the
                // default track may be added.
                List<MusicDetailModel> listData = parseMusicDetailList(response, mTagId, finalIntLoadPage);
                processData(boolFirstLoad, boolRefresh, listData != null, listData);
                HandlerUtil.getMainHandler().post(() -> mHasData.set(mDetailModelList.size() > 0));
            }
        });
    }

    /**
     * 解析数据
     *
     * @param detail
     * @param tagId        所获取数据的tag
     * @param intLoadPage
     * @return
     */
    private List<MusicDetailModel> parseMusicDetailList(String detail, int tagId, int intLoadPage) {
        // A null body or a status other than "1" yields an empty list. A parse exception yields
        // null, which is reported as a failed request.
        List<MusicDetailModel> listTemp = new ArrayList<>();
        if (detail != null) {
            try {
                JSONObject mainObject = new JSONObject(detail);
                String status = mainObject.optString("status");
                if ("1".equals(status)) {
                    JSONObject dataObject = mainObject.optJSONObject("data");
                    JSONArray jsonArray = dataObject.optJSONArray("list");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            MusicDetailModel musicDetailModel = new Gson().fromJson(object.toString(), MusicDetailModel.class);
                            if (musicDetailModel != null) {
                                listTemp.add(musicDetailModel);
                            }
                        }
                    }
                    // The default track is appended after the listed tracks, only on page 1 of the
                    // my-music tag, and is flagged with bDefault_music = 1.
                    JSONObject defaultJsonObj = dataObject.optJSONObject("default");//若为我的音乐，请求首页时将默认音乐置入
                    if (defaultJsonObj != null && tagId == Constant.MusicExtra.MUSIC_MY_TAG_ID && intLoadPage == 1) {
                        MusicDetailModel musicDetailModel = new Gson().fromJson(defaultJsonObj.toString(), MusicDetailModel.class);
                        musicDetailModel.setbDefault_music(1);
                        if (musicDetailModel != null) {
                            listTemp.add(musicDetailModel);
                        }
                    }

                }
            } catch (Exception e) {
                return null;
            }
        }
        return listTemp;
    }


    /**
     * Updates the list and mPagePos only on success. A failed request leaves both unchanged, so a
     * retried load-more asks for the same page again.
     */
    private void processData(boolean boolFirstLoad, boolean boolRefresh, boolean bRequestResult, List<MusicDetailModel> listTemp) {
        if (boolFirstLoad) {
            if (bRequestResult) {
                // An empty first page leaves any existing items in place and reports NO_DATA
                // instead of clearing them.
                if (listTemp != null && listTemp.size() > 0) {
                    if (!mDetailModelList.isEmpty())
                        mDetailModelList.clear();
                    mDetailModelList.addAll(listTemp);
                    mPagePos = 1;
                    mRefreshOrLoadMoreStatus.set(INIT_STATUS_SUCCEED);
                } else {
                    mRefreshOrLoadMoreStatus.set(INIT_STATUS_NO_DATA);
                }
            } else {
                mRefreshOrLoadMoreStatus.set(INIT_STATUS_FAILED);
            }
        } else {
            // A successful refresh clears the list even when the new page is empty, and resets the
            // page counter to 1.
            if (boolRefresh) {
                if (bRequestResult) {
                    mPagePos = 1;
                    if (!mDetailModelList.isEmpty())
                        mDetailModelList.clear();
                    if (listTemp != null && listTemp.size() > 0)
                        mDetailModelList.addAll(listTemp);
                    mRefreshOrLoadMoreStatus.set(REFRESH_STATUS_SUCCEED);
                } else {
                    mRefreshOrLoadMoreStatus.set(REFRESH_STATUS_FAILED);
                }
            } else {
                // A non-empty page is appended and advances mPagePos by one. An empty page reports
                // NOMORE and sets the load-more ban.
                if (bRequestResult) {
                    if (listTemp != null && listTemp.size() > 0) {
                        mDetailModelList.addAll(listTemp);
                        mPagePos += 1;
                        mRefreshOrLoadMoreStatus.set(LOADMORE_STATUS_SUCCEED);
                    } else {
                        mRefreshOrLoadMoreStatus.set(LOADMORE_STATUS_NOMORE);
                        mBoolBanLoadMore = true;
                    }
                } else {
                    mRefreshOrLoadMoreStatus.set(LOADMORE_STATUS_FAILED);
                }
            }
        }
    }

}
