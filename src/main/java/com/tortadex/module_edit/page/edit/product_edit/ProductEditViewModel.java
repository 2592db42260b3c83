/*
 * Runs the screen where a video task's scene list is edited before it is saved as a draft or sent
 * to render. loadTaskInfo fetches the task, builds mShowList (the editable units) and clones it
 * into oldShowList, so later exits can tell whether anything changed. The click commands bound to
 * the layout then open pickers, sorting, text editing, ratio and music panels, passing mTaskInfo
 * through route bundles. Save and render paths run through UpLoadResource or saveAndExit. These
 * collect new files into upLoad, choose between rendering, a silent draft save, a save dialog or a
 * plain exit, and end in exitActivity, which posts the resulting status. Many methods dereference
 * mTaskInfo directly, so they expect loadTaskInfo to have set it.
 */
package com.tortadex.module_edit.page.edit.product_edit;

import android.Manifest;
import android.app.Application;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnemex.common.PermissionsChecker;
import com.pelnemex.common.base.OnOff;
import com.pelnemex.common.event.LiveEventBus;
import com.pelnemex.common.network.NetWorkUtil;
import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.library_base.arouter.RouterInstance;
import com.tortadex.lib_base.bean.UploadInfoBean;
import com.tortadex.lib_base.bean.UploadMaterialBean;
import com.tortadex.lib_base.bean.task_bean.CustomAudio;
import com.tortadex.lib_base.bean.task_bean.ProjectFile;
import com.tortadex.lib_base.bean.task_bean.ProjectScenes;
import com.tortadex.lib_base.bean.task_bean.ResourceInfo;
import com.tortadex.lib_base.bean.task_bean.TaskInfo;
import com.tortadex.lib_base.bean.task_bean.TextLengthItem;
import com.tortadex.lib_base.bean.theme_bean.TemplateInfoBean;
import com.tortadex.lib_base.bean.unit_bean.ImageCrop;
import com.tortadex.lib_base.bean.unit_bean.ScenesUnit;
import com.tortadex.lib_base.bean.unit_bean.ScenesUnitConstraint;
import com.tortadex.lib_base.bean.unit_bean.VideoCrop;
import com.tortadex.lib_base.dialog.BottomSheetDialog;
import com.tortadex.lib_base.dialog.DialogCallback;
import com.tortadex.lib_base.dialog.TipDialog;
import com.tortadex.lib_base.util.LanguageUtil;
import com.tortadex.lib_base.util.SettingSpUtil;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.model.EditItemListModel;
import com.tortadex.module_edit.util.TaskUtil;
import com.melvovan.odbc.model.FileBase;
import com.zhy.http.okhttp.callback.StringCallback;

import io.github.treech.ui.utils.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import manager.MaterialUploadManager;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds the whole editing session: the loaded TaskInfo, the live list and its
 * snapshot, the change flags and the status handed back on exit. It casts getActivity() to
 * ProductEditActivity in several places, so it must be bound to that activity.
 */
public class ProductEditViewModel extends BaseViewModel {

    /**
     * Storage permissions checked by addFileOnClickCommand before the file picker opens; both must
     * be granted, otherwise they are requested together.
     */
    private static final String[] PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Request code passed to requestPermissions, so the activity can match the permission result
     * to this request.
     */
    private static final int PERMISSION_CODE_STORAGE = 102;

    /**
     * 页面加载状态
     */
    public static final int PAGELOAD_STATUS_NORMAL = 0;
    public static final int PAGELOAD_STATUS_ING = 1;
    public static final int PAGELOAD_STATUS_SUCCEED = 2;
    public static final int PAGELOAD_STATUS_FAILED = 3;
    public static final int PAGELOAD_STATUS_NO_DATA = 4;

    /**
     * Keys passed to ProductEditActivity.showBottomLayout to choose which bottom panel opens;
     * within this class only RATIO_BOTTOM is used, from selectRatioOnClickCommand.
     */
    public static final String SELECT_PIC_BOTTOM = "image";
    public static final String RATIO_BOTTOM = "ratio";
    public static final String SELECT_VIDEO_BOTTOM = "video";
    public static final String SELECT_THUMBNAIL_BOTTOM = "text";

    /**
     * Sentinel for mPreviewIndex meaning no position has come back from the sort page; real list
     * positions start at 0.
     */
    public static final int DEFAULT_INDEX_NUM = -1;

    /**
     * 任务信息
     */
    public TaskInfo mTaskInfo;

    /**
     * Set in the constructor and read by editProductPageDurationLog, so reported durations count
     * from the creation of this ViewModel, not from when the data loaded.
     */
    private long mEditProductPageMoment;


    /**
     * Must be set before loadTaskInfo is called, since it is the only id sent to the server.
     */
    public String mTaskId;

    /**
     * False for a task created in this session. It changes the save check (any non-empty list
     * counts as a change), makes the exit choices delete the task instead of just leaving, and
     * goes into logs as "0" or "1", where "1" means new.
     */
    public boolean isOldProduct;
    /**
     * When true, saving and rendering both go through editPayedDialog instead of the free-product
     * branches of UpLoadResource and saveAndExit.
     */
    public boolean mBPayProduct;
    /**
     * Status posted to EditEventChannel when the page exits normally. A value of 3 is reset to 1
     * after a scene-only upload, so the exit that follows reports 1.
     */
    public int taskStatus = 1;
    /**
     * Read only to skip the duration log on a plain exit when it equals 3.
     */
    public int taskStatusInfo = 1;

    /**
     * Forwarded unchanged in the picker bundles; nothing in this class reads it otherwise.
     */
    public int makeLocation = 2;

    // 是否可以进行重复编辑（重复制作，增、删、排序）
    public boolean mCanRepeatEdit = true;

    /**
     * Both are set from the theme type in configInitShowList; mIsAdvanceStyle switches makeProduct
     * to the unreplaced-material check.
     */
    public boolean mIsAdvanceStyle = false; // 是否是进阶样式
    public boolean mIsQuickStyle = false; // 是否是干货

    /**
     * Set only by makeProduct when CheckUnits returns -1; this class never clears it.
     */
    public boolean mIsLack = false; //是否有资源未选中。

    //oldShowList 进入编辑页面 预览列表 用于比较预览列表 是否有修改
    public List<ScenesUnit> oldShowList = new ArrayList<>();

    //oldResolution 用于记录原分辨率比列 用于比较预览列表 是否有修改
    public String oldResolution = "";

    //oldAudioArgs 用于记录原音乐属性 用于比较预览列表 是否有修改
    public CustomAudio oldAudioArgs;

    //用于记录音乐属性是否有修改  保存草稿时候使用
    public boolean AudioArgsIsChange = false;

    //该作品的可用的分辨率比列
    public List<String> preResInfos;

    //该作品的时长
    public ObservableField<String> mTotalTime = new ObservableField<>();

    //用于记录点击按钮是否可用
    public OnOff onOff;

    //用于需要替换的文件的列表
    private List<FileBase> upLoad = new ArrayList<>();

    //用于判断是否要提交制作
    private boolean make = true;

    // 数据源
    public ArrayList<ScenesUnit> mShowList = new ArrayList<>();

    /**
     * Both are filled by configTextMaxLength: mTextMaxLength from the per-resolution
     * text_loop_length table, mTextUnitMaxLength from text_length with a fallback of 60. addText
     * sends the latter to the text editor.
     */
    public ObservableInt mTextMaxLength = new ObservableInt(0);//模板配置最大长度
    public ObservableInt mTextUnitMaxLength = new ObservableInt(0);//文本片段默认值

    // 页面加载状态
    public ObservableInt mPageLoadStatus = new ObservableInt(PAGELOAD_STATUS_NORMAL);

    // 排序页面返回的位置
    public ObservableInt mPreviewIndex = new ObservableInt(DEFAULT_INDEX_NUM);

    // UI事件
    public UIChangeObservable uc = new UIChangeObservable();

    /**
     * OnOff starts enabled; UpLoadResource and saveAndExit switch the upload bean's flag off when
     * a save or render starts.
     */
    public ProductEditViewModel(@NonNull Application application) {
        super(application);
        onOff = new OnOff(true);
        mEditProductPageMoment = System.currentTimeMillis();
    }

    /**
     * 加载任务信息
     */
    public void loadTaskInfo() {
        // The success steps run only when the server status is "1". A network error just shows a
        // toast and leaves mPageLoadStatus unchanged, so the page is not switched to the failed
        // state.
        TaskUtil.LoadTaskInfo(mTaskId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showAtTop(GlobalApplication.getContext(), R.string.key_server_response_error);
            }

            @Override
            public void onResponse(String response, int id) {
                if (response != null) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String data = json.optString("data");
                        String status = json.optString("status");
                        // Order matters: configShowList must fill mShowList before
                        // configInitShowList clones it into the baseline. SUCCEED is set last, so
                        // observers see success only once all derived state exists.
                        if ("1".equals(status)) {
                            // 获取成功
                            JSONObject jData = json.optJSONObject("data");
                            mTaskInfo = TaskInfo.JsonToModel(jData);
                            exposeForPageload();
                            configShowList();
                            configInitShowList();
                            mPageLoadStatus.set(PAGELOAD_STATUS_SUCCEED);
                        } else if ("-141".equals(status)) {
                            // 作品处于渲染状态，通知作品列表刷新
                            LiveEventBus.get().with("RefreshWorks").postValue(String.valueOf(2));

                            ToastUtil.showAtTop(GlobalApplication.getContext(), R.string.key_task_render_status);
                            finish();
                        } else {
                            // Any other status value marks the load failed; a null response or
                            // unparsable JSON sets no status at all.
                            mPageLoadStatus.set(PAGELOAD_STATUS_FAILED);
                        }
                    } catch (Exception e) {
                        // Parse or model errors are only printed, which leaves mPageLoadStatus as
                        // it was before.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // 是否是首片
    public boolean isHeader(int position) {
        // A non-text unit counts as part of the opening when it follows the template's opening
        // units, meaning every unit before it is text or fixed. Example: for [fixed, video A,
        // video B] with an opening configured, position 1 checks only index 0, finds just a fixed
        // unit and returns true; position 2 sees video A and returns false.
        boolean isText = "text".equals(mShowList.get(position).getType());

        if (isText) return false;

        //片头区域
        int currentEndIndex = position - 1;
        // Position 0 gives an end index of -1 and is never a header, since nothing comes before
        // it.
        if (currentEndIndex > mShowList.size() - 1 || currentEndIndex < 0)
            return false;

        // Templates without opening units have no header area at all.
        if (!(mTaskInfo.getProject_file().getAttrs().getOpening().length > 0)) return false;

        boolean isVideoExist = false;
        for (int i = 0; i <= currentEndIndex; i++) {
            ScenesUnit item = mShowList.get(i);
            if ("text".equals(item.getType()) || item.is_fix) continue;
            isVideoExist = true;
            break;
        }

        return !isVideoExist;
    }

    // 是否是尾片
    public boolean isFooter(int position) {
        // Mirror of isHeader for the tail: a non-text unit counts when every unit after it is text
        // or fixed and the template has ending units. The last position has nothing after it, so
        // it never counts.
        boolean isText = "text".equals(mShowList.get(position).getType());
        if (isText) return false;

        //片尾区域
        int currentStartIndex = position + 1;
        if (currentStartIndex > mShowList.size() - 1)
            return false;

        if (!(mTaskInfo.getProject_file().getAttrs().getEnding().length > 0)) return false;

        boolean isVideoExist = false;
        for (int i = currentStartIndex; i <= mShowList.size() - 1; i++) {
            ScenesUnit item = mShowList.get(i);
            if ("text".equals(item.getType()) || item.is_fix) continue;
            isVideoExist = true;
            break;
        }

        return !isVideoExist;
    }

    // 是否是片头或者是尾片
    public boolean isHeaderOrFooter(int position) {

        // 进阶模板没有片头片尾
        String tplType = mTaskInfo.getProject_file().attrs.getType();
        // The template type comes from the project file attrs, not from the theme type that sets
        // mIsAdvanceStyle; the advance type never has header or footer units.
        boolean isAdvance = "advance".equals(tplType);
        if (isAdvance) return false;
        return isHeader(position) || isFooter(position);
    }

    // 重置所有片头片尾时长
    public void resetItemDuration() {

        // Header units take the duration of the unit at index 0, and footer units take the
        // duration of the last unit; the value is written into need_duration. When a video crop
        // window is shorter than that duration, its start moves to 0 and its end stays. Example:
        // crop 3 to 5 with a required duration of 4 gives a span of 2, so the window becomes 0 to
        // 5.
        for (int i = 0; i < mShowList.size(); i++) {

            ScenesUnit item = mShowList.get(i);

            if (isHeader(i)) {
                // 如果是片头
                if (item.getArgs() != null) {
                    int returnTime = mShowList.get(0).duration;
                    item.getArgs().setNeed_duration(returnTime);

                    VideoCrop crop = item.getArgs().getVideo_crop();
                    if (crop != null) {
                        double startTime = crop.getStart_time();
                        double endTime = crop.getEnd_time();
                        if ((endTime - startTime) < returnTime) {
                            crop.setStart_time(0);
                        }
                    }
                }
            } else if (isFooter(i)) {
                // 如果是片尾
                if (item.getArgs() != null) {
                    int returnTime = mShowList.get(mShowList.size() - 1).duration;
                    item.getArgs().setNeed_duration(returnTime);

                    VideoCrop crop = item.getArgs().getVideo_crop();
                    if (crop != null) {
                        double startTime = crop.getStart_time();
                        double endTime = crop.getEnd_time();
                        if ((endTime - startTime) < returnTime) {
                            crop.setStart_time(0);
                        }
                    }
                }
            }
        }
    }

    // 获取非固定素材数量
    public int getMaterialCount() {
        // Counts units that are not fixed, text included, e.g. [fixed, image, text, fixed] gives
        // 2. Not to be confused with the private overload, which counts replaced units.
        int count = 0;
        for (int i = 0; i < mShowList.size(); i++) {
            if (!mShowList.get(i).is_fix) {
                count += 1;
            }
        }

        return count;
    }

    /**
     * Collects the resource ids whose porn_suggestion is 1 so configShowList can pass them to
     * toDisplayList. Returns an empty list, not null, when there is no task or no resources.
     */
    public List<String> checkMaterial() {
        //判断素材是否有色情嫌疑
        List<String> filterIds = new ArrayList<>();
        if (mTaskInfo != null && mTaskInfo.getResources() != null) {
            List<ResourceInfo> temps = mTaskInfo.getResources();
            for (int i = 0; i < temps.size(); i++) {
                if (temps.get(i).getPorn_suggestion() == 1) {
                    filterIds.add(temps.get(i).getResource_id());
                }
            }
        }
        return filterIds;
    }

    //资源列表
    public void configShowList() {
        // Rebuilds mShowList in place rather than replacing the list object, so existing
        // references to it stay valid. The opening and ending flags tell toDisplayList whether the
        // template has those parts.
        mShowList.clear();
        boolean isHaveOpening = mTaskInfo.getProject_file().getAttrs().getOpening().length > 0;
        boolean isHaveEnding = mTaskInfo.getProject_file().getAttrs().getEnding().length > 0;
        mShowList.addAll(mTaskInfo.getProject_file().toDisplayList(checkMaterial(), mTaskInfo.getResolution(), isHaveOpening, isHaveEnding));
    }

    /**
     * Captures the baseline that inquiryDataShouldSave compares against: a cloned copy of every
     * unit, plus the resolution and audio settings as loaded. It must run after configShowList and
     * before any edits, or the edits would become part of the baseline.
     */
    public void configInitShowList() {

        //重置
        mIsAdvanceStyle = "advance".equals(mTaskInfo.getTheme().getTheme_type());
        mIsQuickStyle = "quick".equals(mTaskInfo.getTheme().getTheme_type());
        oldShowList.clear();
        for (ScenesUnit item : mShowList) {
            ScenesUnit oldItem = (ScenesUnit) item.clone();
            oldShowList.add(oldItem);
        }
        oldResolution = mTaskInfo.getResolution();
        oldAudioArgs = mTaskInfo.getProject_file().getAttrs().getAudio();
        // Null when the theme or its support list is missing; selectRatioOnClickCommand then
        // treats the ratio as not switchable.
        preResInfos = getPreViewVideoResInfo(mTaskInfo.getTheme());

        //获取文本最大长度
        configTextMaxLength();
    }

    /**
     * 用于监听的一些特定事件
     */
    public class UIChangeObservable {
        //用于权限弹框的打开
        public SingleLiveEvent<Boolean> privilegeDialogEvent = new SingleLiveEvent<>();
    }

    /**
     * Bound close button; it behaves the same as a back press through backEventHand.
     */
    public BindingCommand closeOnClickCommand = new BindingCommand<>(() -> backEventHand());

    /**
     * Back handling in three steps. With no loaded task the page just finishes. An open bottom
     * panel is closed first, so the save logic runs only on a later press. Otherwise make is
     * cleared, so UpLoadResource takes the save-or-exit path instead of rendering.
     */
    public void backEventHand() {
        if (mTaskInfo == null) {
            finish();
        } else {
            if (((ProductEditActivity) getActivity()).isBottomLayoutShow()) {
                ((ProductEditActivity) getActivity()).hideBottomLayout();
            } else {
                make = false;
                WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_back");
                UpLoadResource();
            }
        }
    }

    public BindingCommand courseOnClickCommand = new BindingCommand<>(() -> {
        WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_tutorial");
        jumpToCoursePage();
    });

    /**
     * Opens the tutorial through the web page route with the navigation bar turned off and a
     * localized title, then applies a slide-in transition to the current activity.
     */
    public void jumpToCoursePage() {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_LINK_URL", "https://videomaker.example/use-tutorial");
        bundle.putBoolean("EXTRA_HAS_NAV", false);
        bundle.putString("EXTRA_TITLE_STR", getActivity().getResources().getString(R.string.key_edit_page_course_title));
        RouterInstance.go("/main/webPage_js", bundle);
        getActivity().overridePendingTransition(R.anim.translate_right_in, R.anim.translate_left_out);
    }

    /**
     * Before rendering, asks the server for the user's task statistics and compares the render
     * count with the task limit from VipManager. When count >= limit (e.g. 3 rendering with a
     * limit of 3), VIP users get a toast naming the limit, and the edits are saved through
     * saveAndExit instead of rendering. A failed request, a non-"1" status or missing statistics
     * all go to makeProduct(true); a null response or bad JSON does nothing.
     */
    public BindingCommand makeOnClickCommand = new BindingCommand<>(() -> {
        if (mShowList.size() == 0) {
            ToastUtil.showAtCenter(getContext(), R.string.key_edit_input_resource);
            return;
        }
        //提交制作检查任务数
        TaskUtil.loadAllTaskInfo(null, 2, null, 15, new StringCallback() {
            // A failed count request does not block the render; it goes straight to makeProduct.
            @Override
            public void onError(Call call, Exception e, int id) {
                makeProduct(true);
            }

            @Override
            public void onResponse(String response, int id) {
                if (response != null) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String status = json.optString("status");
                        if ("1".equals(status)) {
                            // 获取成功
                            if (json.has("data")) {
                                JSONObject data = json.optJSONObject("data");
                                if (data != null && data.has("statistics")) {
                                    JSONObject statistics = data.optJSONObject("statistics");
                                    if (statistics != null) {
                                        // optInt turns a missing render field into 0, which stays
                                        // under any limit above 0.
                                        int taskCount = statistics.optInt("render");
                                        //获取任务数

                                        //任务超限，提示并保存退出
                                        if (taskCount >= (int) VipManager.getInstance().getTaskLimitNum()) {
                                            if (VipManager.getInstance().isVip()) {
                                                WxBehaviorLog.getInstance().uploadLogRecord("multiTaskOutOfLimit");
                                                ToastUtil.showAtTop(GlobalApplication.getContext(), String.format(ResUtils.getString(R.string.make_free_task_limit), String.valueOf(VipManager.getInstance().getTaskLimitNum())));
                                            }
                                            // saveAndExit receives the VIP flag, so on the
                                            // free-product path non-VIP users exit with status 5
                                            // instead of the current taskStatus.
                                            saveAndExit(VipManager.getInstance().isVip());
                                            return;
                                        }
                                    }
                                }
                            }
                            makeProduct(true);
                        } else {
                            makeProduct(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    });

    /**
     * 提交制作
     *
     * @param make 是否提交制作
     */
    private void makeProduct(boolean make) {
        // Advance templates and others are validated differently. For advance templates, image and
        // video units whose mIsReplaceMaterial is 0 are counted; if any remain, a confirmation
        // dialog showing that count must be accepted before uploading. For others, mShowList is
        // first written back into the project file and CheckUnits decides: -1 flags missing
        // resources, 0 uploads, and other results do nothing here. Every path needs a network
        // connection before UpLoadResource runs.
        if (mIsAdvanceStyle) {
            // 统计未替换的图片、视频素材
            int unReplaceCount = 0;
            for (ScenesUnit item : mShowList) {
                if (item.getmIsReplaceMaterial() == 0 && ("image".equals(item.type) || "video".equals(item.type))) {
                    unReplaceCount++;
                }
            }
            // Example: two images and one video still unreplaced give 3, which is formatted into
            // the dialog text.
            if (unReplaceCount > 0) {
                if (getContext() != null) {
                    String content = getContext().getString(R.string.product_advance_start_make);
                    String rightText = getContext().getString(R.string.product_make_again);
                    String leftText = getContext().getString(R.string.dialog_cancel);
                    new TipDialog(getContext(), new DialogCallback() {
                        @Override
                        public void rightClick() {
                            if (!NetWorkUtil.isConnectNet(ProductEditViewModel.this.getContext())) {
                                ToastUtil.showAtTop(ProductEditViewModel.this.getContext(), R.string.current_no_exception);
                                return;
                            }
                            // The dialog confirms later, so the field is set to true explicitly
                            // rather than from the make parameter.
                            ProductEditViewModel.this.make = true;
                            UpLoadResource();
                            WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_tryForFree_confirmDialog_confirm");
                            editProductPagemakeLog();
                            editProductPageDurationLog();
                        }

                        @Override
                        public void leftClick() {
                            WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_tryForFree_confirmDialog_cancel");
                        }

                        @Override
                        public void closeClick() {
                            WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_tryForFree_confirmDialog_cancel");
                        }
                    }).setContent(String.format(content, unReplaceCount)).setRightBtn(rightText).setLeftBtn(leftText).show();
                }
            } else {
                if (!NetWorkUtil.isConnectNet(getContext())) {
                    ToastUtil.showAtTop(getContext(), R.string.current_no_exception);
                    return;
                }
                this.make = make;
                UpLoadResource();
                editProductPagemakeLog();
                editProductPageDurationLog();
            }
        } else {
            // DisplayToScenes must run before CheckUnits, so the check sees the current list
            // rather than the scenes as loaded.
            Objects.requireNonNull(mTaskInfo).getProject_file().DisplayToScenes(mShowList);
            int checkResult = Objects.requireNonNull(mTaskInfo).getProject_file().CheckUnits();
            if (checkResult == -1) {
                // 有资源未选中
                mIsLack = true;
            } else if (checkResult == 0) {
                if (NetWorkUtil.isConnectNet(getContext())) {
                    this.make = make;
                    UpLoadResource();
                    editProductPagemakeLog();
                    editProductPageDurationLog();
                } else {
                    ToastUtil.showAtTop(getContext(), R.string.current_no_exception);
                }
            }
        }
        // This click log is recorded on every call, even when a dialog is pending, resources are
        // missing or the network is down. is_new is the inverse of isOldProduct.
        Map<String, String> map = new HashMap<>();
        map.put("is_new", String.valueOf(!isOldProduct));
        WxBehaviorLog.getInstance().uploadLogRecord("Click_EditPage_RenderVideo_for_old", map);
    }

    /**
     * Opens the sort page with request code 8; the live mShowList goes through the
     * EditItemListModel singleton and the task goes through the bundle.
     */
    public BindingCommand adjustOrderOnClickCommand = new BindingCommand<>(() -> {
        WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_rearrange");
        if (mShowList.size() == 0) {
            ToastUtil.showAtCenter(getContext(), R.string.key_edit_input_resource);
            return;
        }
        //排序功能

        EditItemListModel.getInstance().setPreviewList(mShowList);
        Bundle bundle = new Bundle();
        bundle.putParcelable("taskinfo", mTaskInfo);

        ARouter.getInstance().build("/product/item_sort").with(bundle).withTransition(R.anim.alpha_in, R.anim.no_change).navigation(getActivity(), 8);
    });


    public BindingCommand batchReplaceOnClickCommand = new BindingCommand<>(() -> {
        WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_batchReplacing");
        // 批量替换
        batchReplace();
    });

    public BindingCommand addFileOnClickCommand = new BindingCommand<>(() -> {
        WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_addFile");
        // Without both storage permissions, the request goes to the activity under code 102 and
        // the picker does not open now; below API 23 nothing is requested.
        if (PermissionsChecker.lacksPermissions(getContext(), PERMISSIONS)) {//无权限，则动态获取
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getActivity().requestPermissions(PERMISSIONS, PERMISSION_CODE_STORAGE);
            }
        } else {//有权限
            inputFile();
        }
    });

    /**
     * Text cards cannot be added while the list is empty.
     */
    public BindingCommand addTextOnClickCommand = new BindingCommand<>(() -> {
        WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_addTextCard");
        if (mShowList.size() == 0) {
            ToastUtil.showAtCenter(getContext(), R.string.key_edit_input_resource);
            return;
        }
        // 添加文本
        addText();
    });

    /**
     * The ratio panel opens only when the theme supports more than one resolution; with one or
     * none, a toast says there is no other ratio.
     */
    public BindingCommand selectRatioOnClickCommand = new BindingCommand<>(() -> {
        WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_changeRatio");
        // 替换比列
        if (mShowList.size() == 0) {
            ToastUtil.showAtCenter(getContext(), R.string.key_edit_input_resource);
            return;
        }
        //判断是否有其它分辨率
        if (preResInfos != null && preResInfos.size() > 1) {
            ((ProductEditActivity) getActivity()).showBottomLayout(ProductEditViewModel.RATIO_BOTTOM, false, false);
        } else {
            ToastUtil.showAtCenter(getContext(), R.string.key_edit_no_more_ratio);
        }
    });

    /**
     * Like the other toolbar commands, this needs a non-empty list before the activity shows its
     * music popup.
     */
    public BindingCommand musicOnClickCommand = new BindingCommand<>(() -> {
        WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_adjustBGM");
        // 音乐替换
        if (mShowList.size() == 0) {
            ToastUtil.showAtCenter(getContext(), R.string.key_edit_input_resource);
            return;
        }
        ((ProductEditActivity) getActivity()).showMorePopup();
    });

    /**
     * Gate for adding material. When checkMaterialNum reaches the material limit from VipManager,
     * VIP users get a limit toast, others get privilegeDialogEvent, and nothing opens. Otherwise
     * the current list is written back into the project file before the task is bundled, so the
     * picker receives the edits made so far; results return under request code 5.
     */
    public void inputFile() {
        if (mTaskInfo.getProject_file().checkMaterialNum() >= VipManager.getInstance().getMaterialLimitNum()) {
            if (VipManager.getInstance().isVip()) {
                WxBehaviorLog.getInstance().uploadLogRecord("materialOutOfLimit");
                ToastUtil.showAtTop(GlobalApplication.getContext(), R.string.material_limit_100);
            } else {
                uc.privilegeDialogEvent.setValue(true);
            }
            return;
        } else {
            mTaskInfo.getProject_file().DisplayToScenes(mShowList);
            Bundle bundle = new Bundle();
            bundle.putInt("countNum", mTaskInfo.getProject_file().checkMaterialNum());
            bundle.putBoolean("again", true);
            bundle.putParcelable("taskinfo", mTaskInfo);
            bundle.putInt("taskStatus", taskStatus);
            bundle.putInt("makeLocation", makeLocation);
            ARouter.getInstance()
                    .build("/tortadex/photo")
                    .with(bundle)
                    .withTransition(R.anim.translate_right_in, R.anim.no_change)
                    .navigation(getActivity(), 5);
        }
    }

    /**
     * Uses the same route and request code 5 as inputFile, plus batchReplace=true, but skips the
     * material-limit check. It first requires at least one image or video unit, since a text-only
     * list has nothing to replace.
     */
    public void batchReplace() {
        //判断是否有图片或视频素材，如果有，跳转到素材选择页面。

        boolean hasVideoOrPicture = false;
        for (ScenesUnit item : mShowList) {
            if ("image".equals(item.type) || "video".equals(item.type)) {
                hasVideoOrPicture = true;
                break;
            }
        }
        //如果没有则提示，有则跳转选择页
        if (!hasVideoOrPicture) {
            ToastUtil.showAtCenter(getApplication(), R.string.product_advance_replace_nodata);
            return;
        }

        //如有，回赋值mTaskInfo并跳转到素材选择页面
        Objects.requireNonNull(mTaskInfo).getProject_file().DisplayToScenes(mShowList);
        Bundle bundle = new Bundle();
        bundle.putInt("countNum", Objects.requireNonNull(mTaskInfo).getProject_file().checkMaterialNum());
        bundle.putBoolean("again", true);
        bundle.putParcelable("taskinfo", mTaskInfo);
        bundle.putInt("taskStatus", taskStatus);
        bundle.putInt("makeLocation", makeLocation);
        //批量替换参数
        bundle.putBoolean("batchReplace", true);

        ARouter.getInstance()
                .build("/tortadex/photo")
                .with(bundle)
                .withTransition(R.anim.translate_right_in, R.anim.no_change)
                .navigation(getActivity(), 5);
    }

    /**
     * Builds a new text unit and hands it to the text editor page under request code 9 instead of
     * inserting it here; the editor gets the insert position and the per-unit length limit. The
     * same material limit as inputFile applies first.
     */
    public void addText() {
        // 配置页面文本最大输入长度
        configTextMaxLength();
        // 文本添加入口
        ProjectFile mProjectFile = mTaskInfo.getProject_file();
        if (mProjectFile.checkMaterialNum() >= VipManager.getInstance().getMaterialLimitNum()) {
            if (VipManager.getInstance().isVip()) {
                WxBehaviorLog.getInstance().uploadLogRecord("materialOutOfLimit");
                ToastUtil.showAtTop(GlobalApplication.getContext(), R.string.material_limit_100);
            } else {
                uc.privilegeDialogEvent.setValue(true);
            }
            return;
        }

        //该主题可添加文本的scene列表
        List<ProjectScenes> projectScenes = mProjectFile.getScenes();
        // Ends as the index of the last scene whose is_fixed_unit_num is 0, or stays 1 if none
        // qualifies. Example: flags [1, 0, 1] give 1, [0, 0] give 1, and [0, 1, 1] give 0.
        int targetScene = 1; //默认0可改变，1表示固定

        for (int i = 0; i < projectScenes.size(); i++) {
            if (projectScenes.get(i).getIs_fixed_unit_num() == 0) {
                targetScene = i;
            }
        }

        ScenesUnitConstraint constraint = mProjectFile.getScenesUnitConstraint();
        ScenesUnit unit = new ScenesUnit();

        // The project-level constraint is copied onto the unit only when it has content.
        if (!constraint.isEmpty()) {
            unit.getConstraints().add(constraint);
        }

        unit.scenesNum = targetScene;
        unit.type = "text";
        unit.is_fix = false;
        // 添加时间，后期取文本预览
        unit.Date = System.currentTimeMillis() + "";


        // 设置文本预览图
        if (mProjectFile.attrs.text_card_preview != null && mProjectFile.attrs.text_card_preview.get(mTaskInfo.getResolution()) != null) {
            unit.preview_url = mProjectFile.attrs.text_card_preview.get(mTaskInfo.getResolution() + "_url");
        }
        // The text goes after the last unit of scene 1, or after the last unit of scene 0 when
        // scene 1 has none. Example: scenesNum [0, 1, 1, 2] gives dynamicIndex 2 and position 3;
        // [0, 0, 2] gives functionIndex 1 and position 2; with neither scene present the position
        // is 1.
        int dynamicIndex = -1;
        int functionIndex = 0;
        for (int i = 0; i < mShowList.size(); i++) {
            ScenesUnit temp = mShowList.get(i);
            if (temp.scenesNum == 1) {
                dynamicIndex = i;
            } else if (temp.scenesNum == 0) {
                functionIndex = i;
            }
        }
        int addIndex = dynamicIndex == -1 ? functionIndex + 1 : dynamicIndex + 1;

        Bundle bundle = new Bundle();
        bundle.putParcelable("unit", unit);
        bundle.putInt("position", addIndex);
        //设置该模板可输入的最大文字长度
        bundle.putInt("textMaxLength", mTextUnitMaxLength.get());
        bundle.putString("sourcePage", "addTextCard");
        bundle.putBoolean("isAdvance", TextUtils.equals("advance", mTaskInfo.getTheme().getTheme_type()));
        // The isAdvance flag is read from the theme type at call time, the same source
        // mIsAdvanceStyle is derived from.
        ARouter.getInstance().build("/product/text_edit").with(bundle).withTransition(R.anim.alpha_in, R.anim.no_change).navigation(getActivity(), 9);
    }

    /**
     * 获取参与操作的素材位置
     *
     * @return 非进阶模板中首个固定场景与第二个可变场景的素材总数，进阶模板为0
     */
    public int getInputMaterialIndex() {
        // Example for a non-advance theme: scene 0 fixed with 2 units and scene 1 variable with 5
        // units gives 7; if scene 0 were variable, only the 5 would count. The local
        // mIsAdvanceStyle shadows the field and is recomputed from the theme type.
        int value = 0;
        boolean mIsAdvanceStyle = mTaskInfo
                .getTheme()
                .getTheme_type()
                .equals("advance");

        if (!mIsAdvanceStyle) {
            int inputMaterialIndex = 0;
            for (int i = 0; i < mTaskInfo.getProject_file().scenes.size(); i++) {
                ProjectScenes data =
                        mTaskInfo.getProject_file().scenes.get(i);

                // Only scene 0 when fixed and scene 1 when variable contribute; scenes past index
                // 1 never add anything.
                if ((i == 0 && data.getIs_fixed_unit_num() == 1)
                        || (i == 1 && data.getIs_fixed_unit_num() == 0)) {

                    inputMaterialIndex += data.getUnits().size();
                }
            }
            value = inputMaterialIndex;
        }

        return value;
    }

    /**
     * The default exit notifies listeners; only deleteTask can skip the notification.
     */
    private void exitActivity(int taskStatus) {
        exitActivity(taskStatus, true);
    }

    /**
     * When notify is true, the status goes to EditEventChannel before the page finishes, so a
     * listener learns the outcome (1 after a render, taskStatus after a save, 5 or -1 on other
     * exits). overridePendingTransition comes right after finish so the closing slide animation
     * applies.
     */
    private void exitActivity(int taskStatus, boolean notify) {
        if (notify) {
            LiveEventBus
                    .get()
                    .with("EditEventChannel")
                    .postValue(taskStatus);
        }

        finish();
        getActivity().overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);
    }

    /**
     * Central save and render dispatcher, driven by the make field. It first rebuilds upLoad with
     * the units that need a file upload, then picks a path. Paid products go to editPayedDialog
     * when rendering or when something changed. Free products render at once when make is true;
     * otherwise they save silently when the SAVE_DRAFT setting is on, ask through editChoiceDialog
     * when data changed, or simply exit.
     */
    private void UpLoadResource() {
        int mFinishCount = getMaterialCount(mShowList);

        // upLoad is rebuilt on each call, and editPayedDialog, editChoiceDialog and
        // inquiryDataShouldSave all read it afterwards, so this must run before any of them.
        upLoad.clear();
        if (mShowList != null) {
            if (mShowList.size() != 0) {
                for (int i = 0; i < mShowList.size(); i++) {
                    ScenesUnit unit = mShowList.get(i);
                    // Non-text units whose value contains a dot are queued as files and keep their
                    // list index. Example: value a/b/clip.mp4 gives the show name clip.mp4, the
                    // text after the last slash; a value with no slash keeps its whole text.
                    if (!"text".equals(unit.getType()) && unit.getValue().contains(".")) {
                        FileBase fileBase = new FileBase();
                        fileBase.mPath = unit.value;
                        fileBase.mShowName = unit.value.substring(unit.value.lastIndexOf("/") + 1);
                        fileBase.mPosition = i;
                        upLoad.add(fileBase);
                    }
                }
            }
        }

        UploadMaterialBean uploadMaterialBean = new UploadMaterialBean(mTaskInfo,
                                                                       onOff,
                                                                       mShowList,
                                                                       make);
        // The upload bean's on/off flag is switched off before any dialog or upload starts.
        uploadMaterialBean.getOnOff().setOn(false);

        if (mTaskInfo == null) return;

        if (mBPayProduct) {
            if (make) {

                editPayedDialog(uploadMaterialBean, make);
            } else {
                if (inquiryDataShouldSave()) {
                    editPayedDialog(uploadMaterialBean, make);
                } else {
                    exitActivity(taskStatus);
                }
            }

        } else {
            // Render path: the draft-save and render log uploads are sent only when the task id is
            // non-empty. makeVideoWithTaskLimit is then given the task limit, and the page exits
            // with status 1.
            if (make) {
                if (!TextUtils.isEmpty(Objects.requireNonNull(mTaskInfo).getTask_id())) {
                    MaterialUploadManager
                            .getInstance(getContext())
                            .startUploadSceneLog(new UploadInfoBean("saveDraft",
                                                                    Objects
                                                                            .requireNonNull(mTaskInfo)
                                                                            .getTask_id(),
                                                                    mFinishCount,
                                                                    null,
                                                                    isOldProduct ? "0" : "1"));

                    MaterialUploadManager
                            .getInstance(getContext())
                            .startMakevideoLog(new UploadInfoBean("render",
                                                                  Objects
                                                                          .requireNonNull(
                                                                                  mTaskInfo)
                                                                          .getTask_id(),
                                                                  mFinishCount,
                                                                  null,
                                                                  isOldProduct ? "0" : "1"));
                }

                MaterialUploadManager
                        .getInstance(getContext())
                        .makeVideoWithTaskLimit(uploadMaterialBean,
                                                (int) VipManager
                                                        .getInstance()
                                                        .getTaskLimitNum());

                exitActivity(1);

            } else {
                // With SAVE_DRAFT on, the save happens without asking. When no files are queued,
                // the scenes are uploaded only if inquiryDataShouldSave reports a change; queued
                // files always go through uploadMaterial.
                boolean isSaveDraft = SettingSpUtil.getValue(getContext(), "SAVE_DRAFT");
                //是否是保存草稿，如果是，直接保存返回上一页
                if (isSaveDraft) {
                    if (!TextUtils.isEmpty(Objects.requireNonNull(mTaskInfo).getTask_id())) {
                        MaterialUploadManager
                                .getInstance(getContext())
                                .startUploadSceneLog(new UploadInfoBean("saveDraft",
                                                                        Objects
                                                                                .requireNonNull(mTaskInfo)
                                                                                .getTask_id(),
                                                                        mFinishCount,
                                                                        null,
                                                                        isOldProduct ? "0" : "1"));
                    }
                    if (upLoad.size() == 0) {
                        if (inquiryDataShouldSave()) {
                            MaterialUploadManager
                                    .getInstance(getContext())
                                    .uploadScenes(uploadMaterialBean);
                            // Resetting here means the following exitActivity(taskStatus) posts 1
                            // rather than 3.
                            if (taskStatus == 3) {//跳过来的需要重置状态
                                taskStatus = 1;
                            }
                        }
                    } else {
                        MaterialUploadManager
                                .getInstance(getContext())
                                .uploadMaterial(uploadMaterialBean);
                    }
                    editProductPageDurationLog();
                    exitActivity(taskStatus);
                } else {
                    //判断是否有操作过，有操作提示是否草稿并保存，没操作直接返回
                    if (inquiryDataShouldSave()) {
                        // 编辑保存对话框曝光
                        WxBehaviorLog.getInstance().uploadLogRecord("expose_editProductPage_saveDraftDialog_cancel");

                        editChoiceDialog(uploadMaterialBean);
                    } else {
                        // Nothing changed, so the page exits without saving; the duration log is
                        // skipped when taskStatusInfo is 3.
                        if (taskStatusInfo != 3) { // 首次不上报
                            editProductPageDurationLog();
                        }
                        exitActivity(taskStatus);
                    }
                }
            }
        }
    }

    /**
     * 编辑中点击提交后退出
     *
     * @param isVip 是否会员
     */
    private void saveAndExit(boolean isVip) {
        // 跳过提交制作流程，但是进行保存逻辑
        make = false;
        // Same dispatch as UpLoadResource, but make is forced to false first, so the flow takes
        // the save branches. On the free-product path the exit status is taskStatus for VIP users
        // and 5 otherwise. Unlike UpLoadResource, a detected change with SAVE_DRAFT off is saved
        // directly, with no choice dialog.
        int mFinishCount = getMaterialCount(mShowList);

        upLoad.clear();
        if (mShowList != null) {
            if (mShowList.size() != 0) {
                for (int i = 0; i < mShowList.size(); i++) {
                    ScenesUnit unit = mShowList.get(i);
                    if (!"text".equals(unit.getType()) && unit.getValue().contains(".")) {
                        FileBase fileBase = new FileBase();
                        fileBase.mPath = unit.value;
                        fileBase.mShowName = unit.value.substring(unit.value.lastIndexOf("/") + 1);
                        fileBase.mPosition = i;
                        upLoad.add(fileBase);
                    }
                }
            }
        }

        UploadMaterialBean uploadMaterialBean = new UploadMaterialBean(mTaskInfo,
                                                                       onOff,
                                                                       mShowList,
                                                                       make);
        uploadMaterialBean.getOnOff().setOn(false);

        if (mTaskInfo == null) return;

        if (mBPayProduct) {
            if (make) {

                editPayedDialog(uploadMaterialBean, make);
            } else {
                if (inquiryDataShouldSave()) {
                    editPayedDialog(uploadMaterialBean, make);
                } else {
                    exitActivity(taskStatus);
                }
            }

        } else {
            if (make) {
                if (!TextUtils.isEmpty(Objects.requireNonNull(mTaskInfo).getTask_id())) {
                    MaterialUploadManager
                            .getInstance(getContext())
                            .startUploadSceneLog(new UploadInfoBean("saveDraft",
                                                                    Objects
                                                                            .requireNonNull(mTaskInfo)
                                                                            .getTask_id(),
                                                                    mFinishCount,
                                                                    null,
                                                                    isOldProduct ? "0" : "1"));

                    MaterialUploadManager
                            .getInstance(getContext())
                            .startMakevideoLog(new UploadInfoBean("render",
                                                                  Objects
                                                                          .requireNonNull(
                                                                                  mTaskInfo)
                                                                          .getTask_id(),
                                                                  mFinishCount,
                                                                  null,
                                                                  isOldProduct ? "0" : "1"));
                }

                MaterialUploadManager
                        .getInstance(getContext())
                        .makeVideoWithTaskLimit(uploadMaterialBean,
                                                (int) VipManager
                                                        .getInstance()
                                                        .getTaskLimitNum());

                exitActivity(1);

            } else {
                boolean isSaveDraft = SettingSpUtil.getValue(getContext(), "SAVE_DRAFT");
                //是否是保存草稿，如果是，直接保存返回上一页
                if (isSaveDraft) {
                    if (!TextUtils.isEmpty(Objects.requireNonNull(mTaskInfo).getTask_id())) {
                        MaterialUploadManager
                                .getInstance(getContext())
                                .startUploadSceneLog(new UploadInfoBean("saveDraft",
                                                                        Objects
                                                                                .requireNonNull(mTaskInfo)
                                                                                .getTask_id(),
                                                                        mFinishCount,
                                                                        null,
                                                                        isOldProduct ? "0" : "1"));
                    }
                    if (upLoad.size() == 0) {
                        if (inquiryDataShouldSave()) {
                            MaterialUploadManager
                                    .getInstance(getContext())
                                    .uploadScenes(uploadMaterialBean);
                            if (taskStatus == 3) {//跳过来的需要重置状态
                                taskStatus = 1;
                            }
                        }
                    } else {
                        MaterialUploadManager
                                .getInstance(getContext())
                                .uploadMaterial(uploadMaterialBean);
                    }
                    editProductPageDurationLog();
                    exitActivity(
                            isVip
                                    // 保存草稿
                                    ? taskStatus
                                    // 非VIP没有保存草稿
                                    : 5);
                } else {
                    //判断是否有操作过，有操作提示是否草稿并保存，没操作直接返回
                    if (inquiryDataShouldSave()) {
                        // 编辑保存对话框曝光
                        WxBehaviorLog.getInstance().uploadLogRecord("expose_editProductPage_saveDraftDialog_cancel");
                        // Saves right away where UpLoadResource would show editChoiceDialog, and
                        // logs it as the dialog's save action.
                        MaterialUploadManager
                                .getInstance(getContext())
                                .startUploadSceneLog(new UploadInfoBean("saveDraft",
                                                                        Objects.requireNonNull(
                                                                                uploadMaterialBean.getTaskInfo())
                                                                               .getTask_id(),
                                                                        getMaterialCount(
                                                                                mShowList),
                                                                        null,
                                                                        isOldProduct ? "0" : "1"));

                        if (upLoad.size() == 0) {
                            MaterialUploadManager
                                    .getInstance(getContext())
                                    .uploadScenes(uploadMaterialBean);
                            if (taskStatus == 3) {//跳过来的需要重置状态
                                taskStatus = 1;
                            }
                        } else {
                            MaterialUploadManager
                                    .getInstance(getContext())
                                    .uploadMaterial(uploadMaterialBean);
                        }
                        WxBehaviorLog.getInstance()
                                     .uploadLogRecord(
                                             "click_editProductPage_saveDraftDialog_save");
                        editProductPageDurationLog();
                        exitActivity(
                                isVip
                                        // 保存草稿
                                        ? taskStatus
                                        // 非VIP没有保存草稿
                                        : 5);
                    } else {
                        if (taskStatusInfo != 3) {
                            editProductPageDurationLog();
                        }
                        exitActivity(
                                isVip
                                        // 保存草稿
                                        ? taskStatus
                                        // 非VIP没有保存草稿
                                        : 5);
                    }
                }
            }
        }
    }


    /**
     * Decides whether the session changed anything worth saving. Checks run in order: queued
     * files, the audio change flag, a new product with any units, a different resolution, a
     * different unit count, then each unit. A null oldAudioArgs returns false right after the
     * upLoad check, so a task loaded without audio settings counts as unchanged unless files are
     * queued.
     */
    private boolean inquiryDataShouldSave() {
        //用于判断当前的是否有数据发生了变化，用于是否保存草稿判断
        if (upLoad.size() > 0) {
            return true; //upload不为空
        } else {
            if (oldAudioArgs == null) {
                return false;
            } else {
                if (AudioArgsIsChange) {
                    return true;// 音乐改变
                } else {
                    // A new product with at least one unit always counts as changed, so the exit
                    // paths treat it as needing a save decision.
                    if (!isOldProduct && mShowList.size() > 0) {
                        return true; // new product set
                    } else {
                        if (!oldResolution.equals(mTaskInfo.getResolution())) {
                            return true; //set product ratio
                        } else {
                            // Equal sizes are required before the index-by-index loop, which reads
                            // oldShowList at the same positions; a reordered list shows up as type
                            // or value differences at some index.
                            if (oldShowList.size() != mShowList.size()) {
                                return true;
                            } else {
                                for (int i = 0; i < mShowList.size(); i++) {
                                    ScenesUnit newUnit = mShowList.get(i);
                                    ScenesUnit oldUnit = oldShowList.get(i);
                                    //先判断类型
                                    if (!newUnit.getType().equals(oldUnit.getType())) {
                                        return true;
                                    } else {
                                        //再判断替换前的缩略图
                                        if (!newUnit.getValue().equals(oldUnit.getValue())) {
                                            return true;
                                        } else {
                                            //判断是否是空的
                                            if (newUnit.getEmpty() != oldUnit.getEmpty()) {
                                                return true;
                                            } else {
                                                // Only image and video units are compared further;
                                                // text units are compared by type, value and empty
                                                // flag alone.
                                                if (newUnit.getType().equals("image") || newUnit.getType().equals("video")) {
                                                    //判断文本
                                                    if (newUnit.getText() != null && oldUnit.getText() == null) {
                                                        return true;
                                                    } else {
                                                        // Text is compared through its first entry only.
                                                        // Example: old ["a"] and new ["a", "b"] are not a
                                                        // text change, while old [] and new ["a"] are.
                                                        if (newUnit.getText() != null && oldUnit.getText() != null
                                                                && ((newUnit.getText().size() >= 1 && oldUnit.getText().size() < 1) || (newUnit.getText().size() >= 1 && oldUnit.getText().size() >= 1 && !newUnit.getText().get(0).equals(oldUnit.getText().get(0))))) {
                                                            return true;
                                                        } else {
                                                            //再判断旋转、时长、裁剪和音量
                                                            if (newUnit.getArgs() != null && oldUnit.getArgs() == null) {
                                                                // When only the new unit has args, it counts as
                                                                // changed if its orientation or duration is anything
                                                                // other than -999, or if a crop differs from a
                                                                // default ImageCrop or VideoCrop; otherwise the unit
                                                                // counts as unchanged.
                                                                if (newUnit.getArgs().getOrientation() != -999 || newUnit.getArgs().getNeed_duration() != -999 || (newUnit.getArgs().getImage_crop() != null && !newUnit.getArgs().getImage_crop().equals(new ImageCrop())) || !newUnit.getArgs().getVideo_crop().equals(new VideoCrop())) {
                                                                    return true;
                                                                } else {
                                                                    continue;
                                                                }
                                                            } else {
                                                                // With args on both sides, orientation,
                                                                // need_duration, video crop, image crop and audio
                                                                // volume are compared in that order; null on the new
                                                                // side alone is never a change. When the new unit
                                                                // has no args, the unit is skipped.
                                                                if (newUnit.getArgs() != null && oldUnit.getArgs() != null) {
                                                                    if (newUnit.getArgs().getOrientation() != oldUnit.getArgs().getOrientation()) {
                                                                        return true;
                                                                    } else {
                                                                        if (newUnit.getArgs().getNeed_duration() != oldUnit.getArgs().getNeed_duration()) {
                                                                            return true;
                                                                        } else {
                                                                            if (newUnit.getArgs().getVideo_crop() != null && oldUnit.getArgs().getVideo_crop() == null) {
                                                                                return true;
                                                                            } else {
                                                                                if (newUnit.getArgs().getVideo_crop() != null && oldUnit.getArgs().getVideo_crop() != null
                                                                                        && !newUnit.getArgs().getVideo_crop().equals(oldUnit.getArgs().getVideo_crop())) {
                                                                                    return true;
                                                                                } else {
                                                                                    if (newUnit.getArgs().getImage_crop() != null && oldUnit.getArgs().getImage_crop() == null) {
                                                                                        return true;
                                                                                    } else {
                                                                                        if (newUnit.getArgs().getImage_crop() != null && oldUnit.getArgs().getImage_crop() != null
                                                                                                && !newUnit.getArgs().getImage_crop().equals(oldUnit.getArgs().getImage_crop())) {
                                                                                            return true;
                                                                                        } else {
                                                                                            if (newUnit.getArgs().getAudio_volume() != null && oldUnit.getArgs().getAudio_volume() == null) {
                                                                                                return true;
                                                                                            } else {
                                                                                                if (newUnit.getArgs().getAudio_volume() != null && oldUnit.getArgs().getAudio_volume() != null
                                                                                                        && !newUnit.getArgs().getAudio_volume().equals(oldUnit.getArgs().getAudio_volume())) {
                                                                                                    return true;
                                                                                                } else {
                                                                                                    continue;
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                } else {
                                                                    continue;
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    continue;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * 统计已替换素材的数量
     *
     * @param data 数据源
     * @return 数量
     */
    private int getMaterialCount(List<ScenesUnit> data) {
        // Counts units whose mIsReplaceMaterial is 1, e.g. flags [1, 0, 1] give 2; a null or empty
        // list gives 0. The value goes into the draft and render logs.
        int value = 0;
        if (data != null && data.size() > 0) {
            for (ScenesUnit item : data) {
                if (item.getmIsReplaceMaterial() == 1) ++value;
            }

        }
        return value;
    }

    //判断素材是否有裁剪
    public boolean materialIsCrop() {
        // True when any image unit has a crop not equal to a default ImageCrop; video crops are
        // ignored.
        if (mShowList != null) {
            if (mShowList.size() != 0) {
                for (ScenesUnit unit : mShowList) {
                    if ("image".equals(unit.type) && unit.args != null && unit.args.getImage_crop() != null && !unit.args.getImage_crop().equals(new ImageCrop())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //清理裁剪状态
    public void clearMaterialCrop() {
        // Resets exactly the units materialIsCrop would report: isScale is cleared and the crop is
        // replaced by a default ImageCrop, so materialIsCrop returns false afterwards.
        if (mShowList != null) {
            if (mShowList.size() != 0) {
                for (ScenesUnit unit : mShowList) {
                    if ("image".equals(unit.type) && unit.args != null && unit.args.getImage_crop() != null && !unit.args.getImage_crop().equals(new ImageCrop())) {
                        unit.isScale = false;
                        unit.args.setImage_crop(new ImageCrop());
                    }
                }
            }
        }
    }

    /**
     * Bottom sheet for paid products; its title depends on mCanRepeatEdit. Continue uploads the
     * scenes, or the material when files are queued, and passes !mCanRepeatEdit to the upload
     * manager. The second item leaves without saving and deletes the task when it is new. The
     * cancel button only logs and calls dismissDialog, so the user stays on the page.
     */
    private void editPayedDialog(UploadMaterialBean bean, boolean make) {
        String[] arrys = new String[]{getContext().getString(R.string.continue_default), getContext().getString(R.string.key_edit_paid_cancel)};
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), arrys, null);
        dialog.title(mCanRepeatEdit ? getContext().getString(R.string.key_product_pay_can_edit_dialog) : getContext().getString(R.string.key_product_pay_no_can_edit_dialog))
                .titleTextSize_SP(14)
                .cancelText(getContext().getString(R.string.key_edit_paid_close_dialog))
                .cornerRadius(10)
                .titleTextColor(Color.parseColor("#666666"))
                .itemTextColor(Color.parseColor("#333333"))
                .cancelText(Color.parseColor("#333333"))
                .cancelTextSize(16)
                .itemTextSize(16)
                .colorByPosition(0, Color.parseColor("#0075FF"))
                .layoutAnimation(null)
                .show();

        // Position 0 is the continue item, colored by colorByPosition, and position 1 is the leave
        // item, following the order of arrys.
        dialog.setOnOperItemClickL((parent, view, position, id) -> {
            switch (position) {
                case 0:
                    if (make) {
                        if (upLoad.size() == 0) {
                            MaterialUploadManager.getInstance(getContext()).uploadScenes(bean, !mCanRepeatEdit);

                        } else {
                            MaterialUploadManager.getInstance(getContext()).uploadMaterial(bean, !mCanRepeatEdit);
                        }

                        // When rendering, the exit happens here with status 1; the non-render
                        // branch exits after the log below.
                        exitActivity(1);
                    } else {
                        if (upLoad.size() == 0) {
                            MaterialUploadManager.getInstance(getContext()).uploadScenes(bean, !mCanRepeatEdit);
                            if (taskStatus == 3) {//跳过来的需要重置状态
                                taskStatus = 1;
                            }
                        } else {
                            MaterialUploadManager.getInstance(getContext()).uploadMaterial(bean, !mCanRepeatEdit);
                        }
                    }
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("__isFree__", mCanRepeatEdit ? "1" : "0");
                    WxBehaviorLog.getInstance()
                                 .uploadLogRecord(
                                         "click_editProductPage_editPaidVideoDialog_save",
                                         map1);

                    // Runs after the taskStatus reset above, so a task that arrived with status 3
                    // exits reporting 1.
                    if (!make) {
                        exitActivity(taskStatus);
                    }
                    break;
                case 1:
                    Map<String, String> map2 = new HashMap<>();
                    // 付费模板删除
                    map2.put("__isFree__", !mCanRepeatEdit ? "0" : "1");
                    WxBehaviorLog.getInstance()
                                 .uploadLogRecord(
                                         "click_editProductPage_editPaidVideoDialog_exit",
                                         map2);

                    // A new task is deleted on the server without an EditEventChannel post; an old
                    // task just exits with its current status.
                    if (!isOldProduct) {
                        deleteTask(Objects.requireNonNull(mTaskInfo).getTask_id(), false);
                    } else {
                        exitActivity(taskStatus);
                    }
                    break;
                default:
                    break;
            }
        });

        dialog.setOnCancelClickL(() -> {
            Map<String, String> map1 = new HashMap<>();
            map1.put("__isFree__", mCanRepeatEdit ? "1" : "0");
            WxBehaviorLog.getInstance()
                         .uploadLogRecord(
                                 "click_editProductPage_editPaidVideoDialog_cancel",
                                 map1);

            dismissDialog();
        });
    }

    /**
     * Save-or-discard sheet shown by UpLoadResource when data changed and SAVE_DRAFT is off; its
     * cancel button keeps the user editing. Save logs the draft, uploads scenes or queued files
     * and exits with taskStatus; exit discards the edits.
     */
    private void editChoiceDialog(UploadMaterialBean bean) {
        String[] itemsGoal =
                {getContext().getString(R.string.action_edit_page_save), getContext().getString(R.string.action_edit_exit)};
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), itemsGoal, null);
        dialog.title(getContext().getString(R.string.action_edit_page_title))
              .titleTextSize_SP(14)
              .cancelText(getContext().getString(R.string.action_edit_continue))
              .cornerRadius(10)
              .titleTextColor(Color.parseColor("#666666"))
              .itemTextColor(Color.parseColor("#333333"))
              .cancelText(Color.parseColor("#333333"))
              .cancelTextSize(16)
              .itemTextSize(14)
              .colorByPosition(0, Color.parseColor("#579CFF"))
              .layoutAnimation(null)
              .itemTextSize(15.5f)
              .show();
        // The sheet is dismissed before either choice runs its upload or exit.
        dialog.setOnOperItemClickL((parent, view, position, id) -> {
            dialog.dismiss();
            switch (position) {
                case 0:
                    MaterialUploadManager
                            .getInstance(getContext())
                            .startUploadSceneLog(new UploadInfoBean("saveDraft",
                                                                    Objects.requireNonNull(
                                                                                   bean.getTaskInfo())
                                                                           .getTask_id(),
                                                                    getMaterialCount(
                                                                            mShowList),
                                                                    null,
                                                                    isOldProduct ? "0" : "1"));

                    if (upLoad.size() == 0) {
                        MaterialUploadManager.getInstance(getContext()).uploadScenes(bean);
                        if (taskStatus == 3) {//跳过来的需要重置状态
                            taskStatus = 1;
                        }
                    } else {
                        MaterialUploadManager.getInstance(getContext()).uploadMaterial(bean);
                    }
                    WxBehaviorLog.getInstance()
                                 .uploadLogRecord(
                                         "click_editProductPage_saveDraftDialog_save");
                    editProductPageDurationLog();
                    exitActivity(taskStatus);
                    break;
                case 1:
                    WxBehaviorLog.getInstance()
                                 .uploadLogRecord(
                                         "click_editProductPage_saveDraftDialog_exit");
                    editProductPageDurationLog();
                    // Discarding a new task deletes it on the server and notifies listeners; an
                    // old task exits with status -1.
                    if (!isOldProduct) {
                        deleteTask(Objects.requireNonNull(mTaskInfo).getTask_id(), true);
                    } else {
                        exitActivity(-1);
                    }

                    break;
                default:
                    break;
            }

        });

    }

    /**
     * The page closes only after the server confirms with status "1" and a data field. A network
     * error shows a toast and keeps the page open, and other responses do nothing.
     */
    private void deleteTask(String taskId, boolean notify) {
        TaskUtil.DeleteTask(taskId,
                            !isOldProduct,
                            new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast
                                            .makeText(GlobalApplication.getInstance(),
                                                      R.string.works_refresh_error,
                                                      Toast.LENGTH_SHORT)
                                            .show();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    if (response == null) {
                                        return;
                                    }
                                    try {
                                        JSONObject json = new JSONObject(response);
                                        String status = json.optString("status");
                                        String data = json.optString("data");

                                        if ("1".equals(status)) {
                                            // 成功
                                            if (json.has("data")) {
                                                exitActivity(-1, notify);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
    }

    /**
     * Reports whole seconds since the constructor ran; integer division drops the remainder, e.g.
     * 125,400 ms becomes "125".
     */
    private void editProductPageDurationLog() {
        Map<String, String> map = new HashMap<>();
        map.put("__duration__",
                String.valueOf((System.currentTimeMillis() - mEditProductPageMoment) / 1000));
        WxBehaviorLog.getInstance().uploadLogRecord("duration_editProductPage", map);
    }

    /**
     * Records the render click with the new/old flag and the theme type; mTaskInfo must be loaded,
     * or requireNonNull throws.
     */
    private void editProductPagemakeLog() {
        Map<String, String> map = new HashMap<>();
        map.put("__isNew__", isOldProduct ? "0" : "1");
        map.put("__templateForm__", Objects.requireNonNull(mTaskInfo).getTheme().getTheme_type());
        WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_tryForFree", map);
    }

    private boolean isValueEffective(String uuid) {
        return uuid.matches("([a-f0-9]){8}-([a-f0-9]){4}-([a-f0-9]){4}-([a-f0-9]){4}-([a-f0-9]){12}");
    }


    /**
     * Sets two limits. mTextMaxLength comes from text_loop_length for the current resolution,
     * taking the zh or en figure by app language; if the table has no entry for that resolution,
     * the previous value stays. Templates without the table get 20 for 16x9 and 10 otherwise.
     * mTextUnitMaxLength is text_length unless it is empty or "0", in which case 60 is used.
     */
    public void configTextMaxLength() {
        if (mTaskInfo == null) return;

        HashMap<String, TextLengthItem> lengthMap = mTaskInfo.getProject_file().getAttrs().getText_loop_length();
        String mResolution = mTaskInfo.getResolution();
        if (lengthMap != null) {
            //版本新有限制数
            TextLengthItem lengthItem = lengthMap.get(mResolution);
            if (lengthItem != null && getTextConstraintType().equals("zh")) {
                mTextMaxLength.set(Integer.parseInt(lengthItem.getZh()));
            } else if (lengthItem != null && getTextConstraintType().equals("en")) {
                mTextMaxLength.set(Integer.parseInt(lengthItem.getEn()));
            }
        } else {
            //版本老没有限制数，设置默认最大限制
            mTextMaxLength.set(getDefaultLength(mResolution));
        }

        //配置文本段最大输入限制
        if (!TextUtils.isEmpty(mTaskInfo.getProject_file().getAttrs().getText_length()) && !mTaskInfo.getProject_file().getAttrs().getText_length().equals("0")) {
            mTextUnitMaxLength.set(Integer.parseInt(mTaskInfo.getProject_file().getAttrs().getText_length()));
        } else {
            mTextUnitMaxLength.set(60);
        }
    }

    /**
     * Chinese variants and Japanese (cn, hk, tw, ja) use the zh limit; every other language uses
     * the en limit.
     */
    private String getTextConstraintType() {
        String language = LanguageUtil.getQueryLanguage();
        if (TextUtils.equals(language, "cn") || TextUtils.equals(language, "hk") || TextUtils.equals(language, "tw") || TextUtils.equals(language, "ja")) {
            return "zh";
        } else {
            return "en";
        }
    }

    /**
     * Example: "16x9" gives 20, while "9x16", "1x1" or null give 10.
     */
    private int getDefaultLength(String resolution) {
        if (TextUtils.equals("16x9", resolution)) return 20;
        return 10;
    }

    /**
     * Turns the theme's supported resolutions into ratio labels, e.g. " 16x9 " becomes "16:9";
     * every x is replaced. Returns null when the theme or its list is null.
     */
    private List<String> getPreViewVideoResInfo(TemplateInfoBean templateInfoBean) {
        if (templateInfoBean == null) return null;

        List<String> supportRatioList = new ArrayList<>();
        String[] supports = templateInfoBean.getSupport_resolution();
        if (supports == null) return null;

        for (String item : supports) {
            //当前已支持的所有分辨率
            item = item.trim().replace("x", ":");
            supportRatioList.add(item);
        }

        return supportRatioList;
    }


    /**
     * Sends the page exposure log once the task loads. Template name and type are added only when
     * the theme has tags, and the type is the second-level tag id of the first tag.
     */
    public void exposeForPageload() {
        Map<String, String> lData = new HashMap<>();
        lData.put("__isNew__", isOldProduct ? "0" : "1");
        lData.put("__taskID__", mTaskInfo.getTask_id());
        lData.put("__templateID__", mTaskInfo.getTheme_id() + "");

        TemplateInfoBean info = mTaskInfo.getTheme();
        if (info.getTag_name() != null && info.getTag_name().size() > 0) {
            for (int i = 0; i < info.getTag_name().size(); i++) {
                lData.put("__templateName__", info.getTitle());
                lData.put("__templateType__", String.valueOf(info.getTag_name()
                                                                 .get(0)
                                                                 .getSecend_tag_id()));
            }
        }
        lData.put("__templateForm__", info.getTheme_type());
        WxBehaviorLog.getInstance().uploadLogRecord("expose_editProductPage", lData);
    }
}
