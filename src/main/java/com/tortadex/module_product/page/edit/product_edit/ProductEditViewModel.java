/*
 * Backs the product edit screen: it loads a task from the server, turns its project file into the
 * editable scenesUnits list, and keeps clones of those units in originalUnits as the baseline for
 * change detection. The binding commands cover sorting, batch replacing, adding files or text
 * cards, changing the ratio and adjusting music, and most of them read taskInfo, so loadTaskInfo
 * must succeed first. Saving and leaving both go through saveProduct. Its path is chosen by
 * saveOnExit, needPaidCheck, the SAVE_DRAFT preference and hasUnsavedChanges, and it ends in
 * finishEdit, which posts refresh events and closes the activity. Other screens open through
 * ARouter with request codes 5, 8 and 9.
 */
package com.tortadex.module_product.page.edit.product_edit;

import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.app.main.StringRes;
import com.app.main.upload.EventBusHelper;
import com.app.main.ui.dialog.ConfirmDialog;
import com.app.main.ui.dialog.ConfirmDialogListener;
import com.app.main.ui.dialog.OperDialog;
import com.app.main.AnimRes;
import com.app.main.manager.MaterialLimitManager;
import com.pelnemex.common.network.NetWorkUtil;
import com.pelnemex.common.event.LiveEventBus;
import com.http.okhttp.client.callback.ResponseCallback;
import com.module.edit.ModuleAnimRes;
import com.module.edit.ModuleStringRes;
import com.module.edit.repository.SceneUnitRepository;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.sls.android.sdk.model.Log;
import com.pelnemex.common.base.OnOff;
import com.pelnemex.tortadex.bean.TemplateInfoBean;
import com.pelnemex.tortadex.bean.UploadMaterialBean;
import com.pelnemex.tortadex.bean.event.InterfaceRefreshEvent;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.ui.util.ProductApi;
import com.pelnemex.tortadex.ui.util.ToastUtil;
import com.pelnemex.tortadex.util.PreferenceUtil;
import com.pelnemex.tortadex.viewmodel.livedata.CustomAudio;
import com.pelnemex.tortadex.viewmodel.livedata.ImageCrop;
import com.pelnemex.tortadex.viewmodel.livedata.ProjectFile;
import com.pelnemex.tortadex.viewmodel.livedata.ProjectScenes;
import com.pelnemex.tortadex.viewmodel.livedata.ResourcesTask;
import com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit;
import com.pelnemex.tortadex.viewmodel.livedata.ScenesUnitArgs;
import com.pelnemex.tortadex.viewmodel.livedata.ScenesUnitConstraint;
import com.pelnemex.tortadex.viewmodel.livedata.TaskInfo;
import com.pelnemex.tortadex.viewmodel.livedata.TextLengthItem;
import com.pelnemex.tortadex.viewmodel.livedata.UploadInfoBean;
import com.pelnemex.tortadex.viewmodel.livedata.VideoCrop;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.library_base.util.LanguageUtil;
import com.tortadex.library_base.event.TaskRefreshEvent;
import com.melvovan.odbc.model.FileBase;

import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import me.goldze.mvvmhabit.base.BaseViewModel;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the edit session as fields. Most of them are filled by refreshUnits and initTaskData after
 * loadTaskInfo succeeds, and hasUnsavedChanges compares them against the loaded state.
 */
public class ProductEditViewModel extends BaseViewModel {
    /**
     * Null until loadTaskInfo parses a response whose status is "1". While it is null, onBackClick
     * just closes the screen and saveProduct returns before saving anything.
     */
    public TaskInfo taskInfo;
    /**
     * Passed to finishEdit and to the photo picker bundle. A draft save turns a value of 3 into 1
     * before the finish event is posted.
     */
    public int taskStatus = 1;
    /**
     * When this equals 3, leaving with no changes skips reportDuration.
     */
    public int draftState = 1;
    /**
     * Forwarded unchanged in the photo picker bundle by addMaterial and batchReplace.
     */
    public int makeLocation = 2;
    // 是否可以编辑
    public boolean canEdit = true;
    /**
     * Set when the template theme type is "advance". startMake uses it to choose between the
     * layer-0 count dialog and project file validation.
     */
    public boolean isAdvanceTheme = false;
    /**
     * Logged and uploaded as "0" when true and "1" when false. On a discard, a new task finishes
     * at once, while an existing task first has its status refreshed from the server.
     */
    public boolean isNewTask;
    /**
     * Read from the project attributes in initTaskData. While it is null, hasUnsavedChanges
     * reports no change unless files are waiting to be uploaded.
     */
    public CustomAudio customAudio;
    /**
     * Baseline for hasUnsavedChanges, compared with scenesUnits position by position. initTaskData
     * refills it with clones.
     */
    public List<ScenesUnit> originalUnits = new ArrayList<>();
    /**
     * Ratio labels such as "16:9", or null when the template lists none. The ratio panel opens
     * only when there are two or more.
     */
    public List<String> ratios;
    /**
     * Holds the resolution at load time. A current resolution that differs from it counts as an
     * unsaved change.
     */
    public String templateId = "";

    // 判断是否是付费模板，以展示是否弹弹框
    public boolean needPaidCheck;
    // 是否修改过
    public boolean modified = false;
    public ObservableField<String> textField = new ObservableField<>();
    /**
     * Put into every UploadMaterialBean. saveProduct switches it off before any of its save paths
     * run.
     */
    public OnOff onOff = new OnOff(true);
    /**
     * Must be set before loadTaskInfo, which requests exactly this id.
     */
    public String taskId;
    // 进行上传的数据
    private List<FileBase> fileBases = new ArrayList<>();
    // 是否退出时保存
    private boolean saveOnExit = true;
    // 当前编辑的所有单元
    public ArrayList<ScenesUnit> scenesUnits = new ArrayList<>();
    // 添加文字时定义的字符限制
    public ObservableInt textLengthField = new ObservableInt(0);
    /**
     * Character cap handed to the text editor. refreshTextLimits takes it from the project
     * attributes, or uses 60 when that value is empty or "0".
     */
    public ObservableInt maxTextLength = new ObservableInt(0);

    /**
     * Stays 0 on a request error or a parse failure, because only the status branches of
     * loadTaskInfo set it.
     */
    public ObservableInt loadState = new ObservableInt(0);// 2加载成功，3加载失败
    public ObservableInt selectedIndex = new ObservableInt(-1);

    /**
     * vipLimitEvent is set to true when a non-VIP user reaches the material limit in addMaterial
     * or addTextCard. VIP users get a toast instead.
     */
    public LiveEvents vipEvents = new LiveEvents();

    public class LiveEvents {
        public SingleLiveEvent<Boolean> vipLimitEvent = new SingleLiveEvent<>();
    }

    public ProductEditViewModel(Application application) {
        super(application);
    }

    public BindingCommand backCommand = new BindingCommand<>(this::onBackClick);

    /**
     * The order of checks matters. With no task loaded it only closes. An open panel is hidden
     * instead of leaving the screen. Otherwise saveOnExit is cleared so that saveProduct takes its
     * exit branch, which may save quietly, ask the user, or simply finish.
     */
    public void onBackClick() {

        if (taskInfo == null) {
            finish();
            return;
        }
        // The host activity must be a ProductEditActivity, or this cast throws ClassCastException.
        if (((ProductEditActivity) getActivity()).isPanelShowing()) {
            ((ProductEditActivity) getActivity()).hidePanel();
            return;
        }
        saveOnExit = false;
        LogRecorder.getInstance().record("click_editProductPage_back");
        saveProduct();
    }

    /**
     * Making needs at least one unit. An empty list shows a toast and stops here.
     */
    public BindingCommand saveCommand = new BindingCommand<>(() -> {
        if (scenesUnits.size() == 0) {
            ToastUtil.show(getContext(), ModuleStringRes.key_edit_input_resource);
            return;
        }
        startMake();
    });

    public BindingCommand sortCommand = new BindingCommand<>(() -> {
        LogRecorder.getInstance().record("click_editProductPage_rearrange");
        if (scenesUnits.size() == 0) {
            ToastUtil.show(getContext(), ModuleStringRes.key_edit_input_resource);
            return;
        }
        // The live unit list reaches the sort screen through the shared repository, while the
        // bundle carries only taskInfo. The sorted result comes back with request code 8.
        SceneUnitRepository.getInstance().setUnits(scenesUnits);
        // 启动界面执行排序
        Bundle bundle = new Bundle();
        bundle.putParcelable("taskinfo", taskInfo);
        ARouter.getInstance().build("/product/item_sort").with(bundle)
                .withTransition(ModuleAnimRes.alpha_in, ModuleAnimRes.no_change).navigation(getActivity(), 8);
    });

    public BindingCommand batchReplaceCommand = new BindingCommand<>(() -> {
        LogRecorder.getInstance().record("click_editProductPage_batchReplacing");
        batchReplace();
    });

    public BindingCommand addFileCommand = new BindingCommand<>(() -> {
        // 添加文件跳转
        LogRecorder.getInstance().record("click_editProductPage_addFile");
        addMaterial();
    });

    public BindingCommand addTextCommand = new BindingCommand<>(() -> {
        LogRecorder.getInstance().record("click_editProductPage_addTextCard");

        if (scenesUnits.size() == 0) {
            ToastUtil.show(getContext(), ModuleStringRes.key_edit_input_resource);
            return;
        }
        addTextCard();
    });

    public BindingCommand changeRatioCommand = new BindingCommand<>(() -> {
        LogRecorder.getInstance().record("click_editProductPage_changeRatio");

        if (scenesUnits.size() == 0) {
            ToastUtil.show(getContext(), ModuleStringRes.key_edit_input_resource);
            return;
        }

        if (ratios != null && ratios.size() > 1) {
            // 调整比例
            ((ProductEditActivity) getActivity()).showPanel("ratio", false, false);
        } else {
            // 只有一个比例时 toast 提示
            ToastUtil.show(getContext(), ModuleStringRes.key_edit_no_more_ratio);
        }

    });

    public BindingCommand adjustBgmCommand = new BindingCommand<>(() -> {
        LogRecorder.getInstance().record("click_editProductPage_adjustBGM");

        if (scenesUnits.size() == 0) {
            ToastUtil.show(getContext(), ModuleStringRes.key_edit_input_resource);
            return;
        }
        ((ProductEditActivity) getActivity()).showMusicPanel();
    });

    /**
     * Collects the files to upload, then branches. Paid templates go through showPaidEditDialog. A
     * make, reached from startMake with saveOnExit true, sends draft and render info, queues the
     * combined upload and render, and finishes with status 1. An exit saves quietly when
     * SAVE_DRAFT is on, asks through showSaveDraftDialog when something changed, or otherwise
     * finishes.
     */
    private void saveProduct() {
        // Number of units on layer 1, sent with the draft and render info.
        int count = countMaterialUnits(scenesUnits);
        // Cleared on every call, so hasUnsavedChanges and the dialogs see only the files found in
        // this pass.
        fileBases.clear();
        if (scenesUnits != null && scenesUnits.size() != 0) {
            for (int i = 0; i < scenesUnits.size(); i++) {
                ScenesUnit registrarUnit = scenesUnits.get(i);
                if ("text".equals(registrarUnit.getType())) {
                    continue;
                }
                // Values without a dot are skipped. A value such as "dir/pic.jpg" becomes an entry
                // with show name "pic.jpg", the text after the last slash, and its index in
                // scenesUnits as mPosition.
                if (!registrarUnit.getValue().contains(".")) {
                    continue;
                }
                FileBase fileBase = new FileBase();
                fileBase.mPath = registrarUnit.value;
                fileBase.mShowName = fileBase.mPath.substring(fileBase.mPath.lastIndexOf("/") + 1);
                fileBase.mPosition = i;
                fileBases.add(fileBase);
            }
        }


        UploadMaterialBean bean = new UploadMaterialBean(taskInfo,
                onOff,
                scenesUnits, saveOnExit);

        // The switch is turned off even when taskInfo is null and the method returns on the next
        // check.
        bean.getOnOff().setOn(false);
        if (taskInfo == null) {
            return;
        }

        // For paid templates, a make always shows the dialog. An exit shows it only when
        // hasUnsavedChanges is true, and otherwise finishes with the current status.
        if (needPaidCheck) {
            if (saveOnExit) {
                showPaidEditDialog(bean, saveOnExit);
            } else {
                if (hasUnsavedChanges()) {
                    // 当发生了改变时 弹框保存
                    showPaidEditDialog(bean, saveOnExit);
                } else {
                    finishEdit(taskStatus);
                }

            }
            return;
        }

        if (saveOnExit) {// 点击保存
            // Draft and render info need a task id. With an empty id, only the combined upload and
            // render below runs.
            if (!TextUtils.isEmpty(taskInfo.getTaskId())) {
                // 保存服务器草稿
                EventBusHelper.getInstance(getContext()).uploadDraftInfo(new UploadInfoBean("saveDraft"
                        , Objects.requireNonNull(taskInfo).getTaskId()
                        , count
                        , null, isNewTask ? "0" : "1"));
                // 重新渲染
                EventBusHelper.getInstance(getContext()).uploadRenderInfo(new UploadInfoBean("render"
                        , Objects.requireNonNull(taskInfo).getTaskId()
                        , count
                        , null, isNewTask ? "0" : "1"));
            }

            EventBusHelper.getInstance(getContext()).uploadAndRender(
                    bean,
                    (int) MaterialLimitManager.getInstance().getUserId()
            );

            // Status 1 is posted here whatever taskStatus holds.
            finishEdit(1);
        } else {// 点击返回
            // With the SAVE_DRAFT preference on, an exit saves without asking. Draft info is sent
            // first. Then, if no files need uploading, a plain draft save runs only when something
            // changed; if there are files, they are uploaded.
            if (PreferenceUtil.getBoolean(getContext(), "SAVE_DRAFT")) {
                if (!TextUtils.isEmpty(taskInfo.getTaskId())) {
                    // 保存服务器草稿
                    EventBusHelper.getInstance(getContext()).uploadDraftInfo(new UploadInfoBean("saveDraft"
                            , Objects.requireNonNull(taskInfo).getTaskId()
                            , count
                            , null, isNewTask ? "0" : "1"));
                }
                if (fileBases.size() == 0) {// 只保存草稿
                    if (hasUnsavedChanges()) {
                        EventBusHelper.getInstance(getContext()).saveDraft(bean);
                        // A status of 3 is reset to 1 after a draft save, so the finish event
                        // carries 1.
                        if (taskStatus == 3) {
                            taskStatus = 1;
                        }
                    }
                } else {
                    EventBusHelper.getInstance(getContext()).uploadMaterials(bean);
                }

                reportDuration();
                finishEdit(taskStatus);
            } else {
                // With the preference off, a changed task asks the user, logging the dialog
                // exposure first. An unchanged task finishes straight away.
                if (hasUnsavedChanges()) {
                    LogRecorder.getInstance().record("expose_editProductPage_saveDraftDialog_cancel");
                    showSaveDraftDialog(bean);
                } else {
                    if (draftState != 3) {
                        reportDuration();
                    }
                    finishEdit(taskStatus);
                }
            }
        }
    }

    /**
     * Captured when the view model is built. reportDuration logs whole seconds since then: for
     * example, 95400 ms elapsed is logged as "95".
     */
    private long startTime = System.currentTimeMillis();

    private void reportDuration() {
        Log log = new Log();
        log.PutContent("__duration__", String.valueOf((System.currentTimeMillis() - startTime) / 1000));
        LogRecorder.getInstance().record("duration_editProductPage", log);
    }

    /**
     * Needs taskInfo and its template. requireNonNull throws if taskInfo is null.
     */
    private void reportTryForFree() {
        Log log = new Log();
        log.PutContent("__isNew__", isNewTask ? "0" : "1");
        log.PutContent("__templateForm__", Objects.requireNonNull(taskInfo).getTemplate().getTheme_type());
        LogRecorder.getInstance().record("click_editProductPage_tryForFree", log);
    }

    /**
     * Reduces the app language to the two keys used for text lengths. "cn", "hk", "tw" and "ja"
     * give "zh", and every other code gives "en".
     */
    private String getLanguage() {
        String lang = LanguageUtil.getLanguageCode();
        if (!TextUtils.equals(lang, "cn") && !TextUtils.equals(lang, "hk") && !TextUtils.equals(lang, "tw") && !TextUtils.equals(lang, "ja")) {
            return "en";
        } else {
            return "zh";
        }
    }

    /**
     * 是否存在未保存的数据
     */
    private boolean hasUnsavedChanges() {
        // Checks run in order and stop at the first hit: pending files; a null customAudio, which
        // means no change; the modified flag; any units on an existing task; a changed resolution;
        // a changed unit count. After that comes a comparison at each index of type, value and
        // empty state, plus the first text, crops, orientation and volume for images and videos.
        if (fileBases.size() > 0) {
            return true;
        }
        if (customAudio == null) {
            return false;
        }
        if (modified) {
            return true;
        }
        // An existing task that has any units always counts as changed, so its exit path either
        // saves or asks every time.
        if (!isNewTask && scenesUnits.size() > 0) {
            return true;
        }
        if (!templateId.equals(taskInfo.getResolution())) {
            return true;
        }
        // The sizes must match before the loop, because it reads both lists at the same index.
        if (originalUnits.size() != scenesUnits.size()) {
            return true;
        }

        for (int i = 0; i < scenesUnits.size(); i++) {
            ScenesUnit originItem = originalUnits.get(i);
            ScenesUnit currentItem = scenesUnits.get(i);
            if (!currentItem.getType().equals(originItem.getType())) {
                return true;
            } else {
                if (!currentItem.getValue().equals(originItem.getValue())) {
                    return true;
                }
            }

            if (currentItem.isEmpty() != originItem.isEmpty()) {
                return true;
            }

            // 图片视频的文字和裁切参数改变时需要保存
            if (currentItem.getType().equals("image") || currentItem.getType().equals("video")) {

                // Only the first text entry is compared. A text list that goes from null or empty
                // to non-empty also counts as a change.
                if (currentItem.getTexts() != null && originItem.getTexts() == null) {
                    return true;
                } else if (currentItem.getTexts() != null
                        && originItem.getTexts() != null) {
                    if (currentItem.getTexts().size() >= 1 && originItem.getTexts().size() < 1) {
                        return true;
                    } else if (currentItem.getTexts().size() >= 1
                            && originItem.getTexts().size() >= 1) {
                        if (!currentItem.getTexts().get(0)
                                .equals(originItem.getTexts().get(0))) {
                            return true;
                        }
                    }
                }

                if (currentItem.getArgs() != null
                        && originItem.getArgs() == null) {
                    // When the original had no args, the current args count as changed only if
                    // they differ from the defaults: orientation -999 and freshly built ImageCrop
                    // and VideoCrop values.
                    if (currentItem.getArgs().getOrientation() != -999
                            || !currentItem.getArgs().getImageCrop()
                            .equals(new ImageCrop())
                            || !currentItem.getArgs().getVideoCrop()
                            .equals(new VideoCrop())) {
                        return true;
                    }
                } else if (currentItem.getArgs() != null
                        && originItem.getArgs() != null) {
                    if (currentItem.getArgs().getOrientation() != originItem
                            .getArgs().getOrientation()) {
                        return true;
                    }
                    // For the video crop, image crop and volume checks, a null value on the
                    // current side never counts as a change. Only a null-to-set change or two
                    // unequal values do.
                    if (currentItem.getArgs().getVideoCrop() != null
                            && originItem.getArgs().getVideoCrop() == null) {
                        return true;
                    } else if (currentItem.getArgs().getVideoCrop() != null
                            && originItem.getArgs().getVideoCrop() != null) {
                        if (!currentItem.getArgs().getVideoCrop()
                                .equals(originItem.getArgs().getVideoCrop())) {
                            return true;
                        }
                    }

                    if (currentItem.getArgs().getImageCrop() != null
                            && originItem.getArgs().getImageCrop() == null) {
                        return true;
                    } else if (currentItem.getArgs().getImageCrop() != null
                            && originItem.getArgs().getImageCrop() != null) {
                        if (!currentItem.getArgs().getImageCrop()
                                .equals(originItem.getArgs().getImageCrop())) {
                            return true;
                        }
                    }

                    if (currentItem.getArgs().getAudioVolume() != null
                            && originItem.getArgs().getAudioVolume() == null) {
                        return true;
                    } else if (currentItem.getArgs().getAudioVolume() != null
                            && originItem.getArgs().getAudioVolume() != null) {
                        if (!currentItem.getArgs().getAudioVolume()
                                .equals(originItem.getArgs().getAudioVolume())) {
                            return true;
                        }
                    }

                }
            }
        }
        return false;
    }


    /**
     * Advance themes count layer-0 image and video units. If there are any, the user must accept a
     * confirm dialog showing that count before saving; if there are none, it saves directly. Other
     * themes write the units into the project file and save only when validateUnits returns 0, so
     * any other result does nothing here. Every save path first needs a network connection.
     */
    @SuppressLint("StringFormatMatches")
    private void startMake() {
        if (isAdvanceTheme) {
            int count = 0;
            for (ScenesUnit unit : scenesUnits) {
                if (unit.getLayer() == 0 && ("image".equals(unit.type) || "video".equals(unit.type))) {
                    count += 1;
                }
            }
            if (count > 0) {
                String title = getContext().getString(StringRes.product_advance_start_make);
                String confirmText = getContext().getString(StringRes.product_make_again);
                String cancelText = getContext().getString(StringRes.dialog_cancel);
                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), new ConfirmDialogListener() {
                    @Override
                    public void onDismiss() {
                        LogRecorder.getInstance().record("click_editProductPage_tryForFree_confirmDialog_cancel");
                    }

                    @Override
                    public void onCancel() {
                        LogRecorder.getInstance().record("click_editProductPage_tryForFree_confirmDialog_cancel");
                    }

                    @Override
                    public void onConfirm() {
                        // 如果没网直接toast：
                        if (!NetWorkUtil.isConnectNet(ProductEditViewModel.this.getContext())) {
                            ToastUtil.showMessage(ProductEditViewModel.this.getContext(), StringRes.current_no_exception);
                            return;
                        }
                        // saveOnExit must be true before saveProduct runs, so that it takes the
                        // make branch rather than the exit branch.
                        saveOnExit = true;
                        saveProduct();

                        LogRecorder.getInstance().record("click_editProductPage_tryForFree_confirmDialog_confirm");
                        reportTryForFree();
                        reportDuration();
                    }
                });
                // The title is a format string that receives the count: with 3 matching units, its
                // placeholder shows 3.
                confirmDialog.setContentText(String.format(title, count));
                confirmDialog.setConfirmText(confirmText);
                confirmDialog.setCancelText(cancelText);
                confirmDialog.show();
            } else {
                // 如果没网直接toast：
                if (!NetWorkUtil.isConnectNet(getContext())) {
                    ToastUtil.showMessage(getContext(), StringRes.current_no_exception);
                    return;
                }
                saveOnExit = true;
                saveProduct();

                reportTryForFree();
                reportDuration();
            }
        } else {
            // The units are written back first so that validation sees the current edits.
            Objects.requireNonNull(taskInfo).getProjectFile().updateUnits(
                    scenesUnits);

            int count = Objects.requireNonNull(taskInfo).getProjectFile().validateUnits();
            if (count != -1) {
                if (count == 0) {
                    if (NetWorkUtil.isConnectNet(getContext())) {
                        saveOnExit = true;
                        saveProduct();
                        reportTryForFree();
                        reportDuration();
                    } else {
                        ToastUtil.showMessage(getContext(), StringRes.current_no_exception);
                    }
                }
            }
        }
    }


    //刷新作品状态
    private void refreshWorks(String taskId) {

        // Asks the server for the task status. The editor closes only when the status is "1" and
        // the response has a data field. Any other reply leaves the screen open, and a request
        // error shows a toast.
        ProductApi.requestTaskStatus(taskId, new ResponseCallback() {
            @Override
            public void onResponse(String response, int code) {

                if (response == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    String data = jsonObject.optString("data");
                    if ("1".equals(status) && jsonObject.has("data")) {
                        finishEdit(taskStatus);
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(GlobalApplication.getInstance(), StringRes.works_refresh_error, Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * Offers continue and exit for paid templates. The title depends on canEdit, and !canEdit is
     * passed to the paid save calls. Continue saves a paid draft or uploads files, then finishes.
     * Exit refreshes an existing task's status or finishes a new one. The cancel button only
     * dismisses. The saveOnExit parameter shadows the field with the same name.
     */
    private void showPaidEditDialog(UploadMaterialBean bean, boolean saveOnExit) {

        String title;
        if (canEdit) {
            title = getContext().getString(ModuleStringRes.key_product_pay_can_edit_dialog);
        } else {
            title = getContext().getString(ModuleStringRes.key_product_pay_no_can_edit_dialog);
        }

        final String[] stringItems = {getContext().getString(ModuleStringRes.continue_default), getContext().getString(ModuleStringRes.key_edit_paid_cancel)};
        final OperDialog dialog = new OperDialog(getActivity(), stringItems,
                null);
        dialog.title(title);
        dialog.titleTextSize_SP(14);
        dialog.cancelText(getContext().getString(StringRes.key_edit_paid_close_dialog));
        dialog.cornerRadius(10);
        dialog.titleTextColor(Color.parseColor("#666666"));
        dialog.itemTextColor(Color.parseColor("#333333"));
        dialog.cancelText(Color.parseColor("#333333"));
        dialog.cancelTextSize(16);
        dialog.itemTextSize(16);
        dialog.setItemColor(0, Color.parseColor("#0075FF"));
        dialog.layoutAnimation(null);
        dialog.show();
        dialog.setOnOperItemClickL((parent, view, position, id) -> {

            if (position == 0) {
                if (saveOnExit) {
                    if (fileBases.size() == 0) {
                        EventBusHelper.getInstance(getContext()).savePaidDraft(bean, !canEdit);
                    } else {
                        EventBusHelper.getInstance(getContext()).uploadPaidMaterials(bean, !canEdit);
                    }
                    finishEdit(1);
                } else {
                    if (fileBases.size() == 0) {// 只保存草稿
                        EventBusHelper.getInstance(getContext()).savePaidDraft(bean, !canEdit);
                        if (taskStatus == 3) {
                            taskStatus = 1;
                        }
                    } else {
                        EventBusHelper.getInstance(getContext()).uploadPaidMaterials(bean, !canEdit);
                    }

                }
                Log log = new Log();
                // Logged as "0" when editing is not allowed and "1" when it is.
                log.PutContent("__isFree__", !canEdit ? "0" : "1");
                LogRecorder.getInstance().record("click_editProductPage_editPaidVideoDialog_save", log);
                finishEdit(taskStatus);
            } else if (position == 1) {
                Log log = new Log();
                log.PutContent("__isFree__", !canEdit ? "0" : "1");
                LogRecorder.getInstance().record("click_editProductPage_editPaidVideoDialog_exit", log);

                if (!isNewTask) {
                    refreshWorks(Objects.requireNonNull(taskInfo).getTaskId());
                } else {
                    finishEdit(taskStatus);
                }

            }

        });
        // Cancelling only logs and dismisses, so the user stays in the editor with all edits kept.
        dialog.setOnCancelClickL(() -> {
            Log log = new Log();
            log.PutContent("__isFree__", canEdit ? "1" : "0");
            LogRecorder.getInstance().record("click_editProductPage_editPaidVideoDialog_cancel", log);
            dismissDialog();
        });

    }

    /**
     * Shown on exit when changes exist and SAVE_DRAFT is off. Save sends draft info, then saves a
     * draft or uploads files, just like the quiet exit path. Exit discards the edits, refreshing
     * the status first for existing tasks. Either choice dismisses the dialog after acting.
     */
    private void showSaveDraftDialog(UploadMaterialBean bean) {

        String title = getContext().getString(StringRes.action_edit_page_title);

        final String[] stringItems = {getContext().getString(StringRes.action_edit_page_save), getContext().getString(StringRes.action_edit_exit)};
        final OperDialog dialog = new OperDialog(getActivity(), stringItems,
                null);
        dialog.title(title);
        dialog.titleTextSize_SP(14);
        dialog.cancelText(getContext().getString(StringRes.action_edit_continue));
        dialog.cornerRadius(10);
        dialog.titleTextColor(Color.parseColor("#666666"));
        dialog.itemTextColor(Color.parseColor("#333333"));
        dialog.cancelText(Color.parseColor("#333333"));
        dialog.cancelTextSize(16);
        dialog.itemTextSize(14);
        dialog.setItemColor(0, Color.parseColor("#579CFF"));
        dialog.layoutAnimation(null);
        // This later call replaces the item size of 14 set above.
        dialog.itemTextSize(15.5f);
        dialog.show();
        dialog.setOnOperItemClickL((parent, view, position, id) -> {

            // 保存草稿
            if (position == 0) {
                EventBusHelper.getInstance(getContext()).uploadDraftInfo(new UploadInfoBean("saveDraft"
                        , Objects.requireNonNull(bean.getTaskInfo()).getTaskId()
                        , countMaterialUnits(scenesUnits)
                        , null, isNewTask ? "0" : "1"));

                if (fileBases.size() == 0) {// 只保存草稿
                    EventBusHelper.getInstance(getContext()).saveDraft(bean);
                    if (taskStatus == 3) {
                        taskStatus = 1;
                    }
                } else {
                    EventBusHelper.getInstance(getContext()).uploadMaterials(bean);
                }
                LogRecorder.getInstance().record("click_editProductPage_saveDraftDialog_save");
                reportDuration();
                finishEdit(taskStatus);
            } else if (position == 1) {

                LogRecorder.getInstance().record("click_editProductPage_saveDraftDialog_exit");
                reportDuration();
                if (!isNewTask) {
                    refreshWorks(Objects.requireNonNull(taskInfo).getTaskId());
                } else {
                    finishEdit(taskStatus);
                }

            }

            dialog.dismiss();
        });


    }

    // region 逻辑操作
    private void finishEdit(int taskStatus) {
        // Posts an interface refresh with code 13 and a task refresh carrying the status as text,
        // then closes the activity with a slide-out animation.
        EventBus.getDefault().post(new InterfaceRefreshEvent(13));
        EventBus.getDefault().post(new TaskRefreshEvent(true, 1, String.valueOf(taskStatus)));
        finish();
        getActivity().overridePendingTransition(ModuleAnimRes.translate_left_in, ModuleAnimRes.translate_right_out);

    }

    /**
     * Counts units on layer 1. A null or empty list gives 0, and layers [1, 0, 1] give 2.
     */
    private int countMaterialUnits(List<ScenesUnit> units) {
        int count = 0;
        if (units != null && units.size() > 0) {
            for (ScenesUnit unit : units) {
                if (unit.getLayer() == 1) {
                    count++;
                }
            }
        }
        return count;
    }
    // endregion

    // region 添加文章
    public void addTextCard() {
        // 获取项目
        refreshTextLimits();

        // Text limits are refreshed first so the editor gets the current maxTextLength. The
        // project's unit count is then checked against the material limit. At or above it, VIP
        // users see a toast, others trigger vipLimitEvent, and nothing opens.
        ProjectFile projectFile = taskInfo.getProjectFile();
        if (projectFile.countUnits() >= MaterialLimitManager.getInstance().getMaterialLimit()) {
            if (MaterialLimitManager.getInstance().isVip()) {
                LogRecorder.getInstance().record("materialOutOfLimit");
                ToastUtil.showMessage(GlobalApplication.getContext(), ModuleStringRes.material_limit_100);
            } else {
                vipEvents.vipLimitEvent.setValue(true);
            }
            return;
        }
        // 拿到scene
        List<ProjectScenes> scenes = projectFile.getScenes();
        // Picks the last scene whose fixed unit count is 0 as the new card's scene. If no scene
        // matches, index 1 is kept.
        int sceneIndex = 1;
        for (int i = 0; i < scenes.size(); i++) {
            if (scenes.get(i).getFixedUnitNum() == 0) {
                sceneIndex = i;
            }
        }
        // 用来生成新的scenesUnit
        ScenesUnitConstraint constraint = projectFile.getTextConstraint();

        ScenesUnit unit = new ScenesUnit();
        // The project's text constraint is attached only when it is complete.
        if (!constraint.isIncomplete()) {
            unit.getConstraints().add(constraint);
        }
        unit.index = sceneIndex;
        unit.type = "text";
        unit.isCustom = false;
        // The current time in milliseconds serves as the new unit's key.
        unit.key = "" + System.currentTimeMillis();

        HashMap<String, String> urls = projectFile.attrs.urls;
        // The preview URL is read from the key resolution + "_url", but only when an entry for the
        // plain resolution key exists.
        if (urls != null && urls.get(taskInfo.getResolution()) != null) {
            unit.previewUrl = projectFile.attrs.urls.get(taskInfo.getResolution() + "_url");
        }
        // The card is inserted after the last unit with index 1, or else after the last unit with
        // index 0. For example, indexes [0, 0, 1, 1, 2] give 4 and [0, 0, 2] give 2; with neither
        // index present the position is 1.
        int patchPosition = -1;
        int position = 0;
        for (int i = 0; i < scenesUnits.size(); i++) {
            if (scenesUnits.get(i).index == 1) {
                patchPosition = i;
            } else if (scenesUnits.get(i).index == 0) {
                position = i;
            }
        }

        if (patchPosition == -1) {
            position = position + 1;
        } else {
            position = patchPosition + 1;
        }

        // 传递scenesUnit
        Bundle bundle = new Bundle();
        // The text editor receives the prepared unit, the insert position and the character cap.
        // Its result comes back with request code 9.
        bundle.putParcelable("unit", unit);
        bundle.putInt("position", position);
        bundle.putInt("textMaxLength", maxTextLength.get());
        // 从addTextCard 添加进来的文字
        bundle.putString("sourcePage", "addTextCard");
        // 启动文字界面
        ARouter.getInstance().build("/product/text_edit").with(bundle)
                .withTransition(ModuleAnimRes.alpha_in, ModuleAnimRes.no_change).navigation(getActivity(), 9);
    }

    // endregion

    /**
     * 获取色情违规或无效的资源id
     */
    public List<String> getSelectedResourceIds() {
        // Collects ids of resources whose porn suggestion or invalid flag is 1. The list is empty
        // when taskInfo is null. refreshUnits passes these ids to collectUnits.
        List<String> selectedResourceId = new ArrayList<>();
        if (taskInfo != null) {
            List<ResourcesTask> value = taskInfo.getResources().getData().getItems();
            for (int e = 0; e < value.size(); e++) {
                if (value.get(e).getPornSuggestion() == 1 || value.get(e).getIsInvalid() == 1) {//是否色情违规或无效
                    selectedResourceId.add(value.get(e).getResourceId());
                }
            }
        }
        return selectedResourceId;
    }

    /**
     * 重置图片裁切状态
     */
    public void resetImageCrop() {
        // Touches only image units whose crop differs from the default. For those, hasCustomCrop
        // is cleared and a new default ImageCrop replaces the crop, which hasImageCrop then treats
        // as default.
        if (scenesUnits == null || scenesUnits.size() == 0) {
            return;
        }
        for (ScenesUnit unit : scenesUnits) {
            if ("image".equals(unit.type)) {
                ScenesUnitArgs args = unit.args;
                if (args == null || args.getImageCrop().equals(new ImageCrop())) {
                    continue;
                }
                unit.hasCustomCrop = false;
                unit.args.setImageCrop(new ImageCrop());
            }
        }
    }

    /**
     * True as soon as one image unit has args and a crop that differs from a fresh ImageCrop.
     * Video crops are not considered.
     */
    public boolean hasImageCrop() {
        if (scenesUnits == null || scenesUnits.size() == 0) {
            return false;
        }
        for (ScenesUnit unit : scenesUnits) {
            if ("image".equals(unit.type)) {

                ScenesUnitArgs args = unit.args;
                if (args == null || args.getImageCrop().equals(new ImageCrop())) {
                    continue;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    public void batchReplace() {

        // 替换时直接跳转
        boolean hasMaterial = false;
        // Needs at least one image or video unit; otherwise it shows a toast and does not
        // navigate. The units are written back before counting so the picker gets the current
        // count. The bundle matches addMaterial's except for the batchReplace flag, and the result
        // comes back with request code 5.
        for (ScenesUnit unit : scenesUnits) {
            if ("image".equals(unit.type) || "video".equals(unit.type)) {
                hasMaterial = true;
                break;
            }
        }
        if (!hasMaterial) {
            ToastUtil.show(getApplication(), ModuleStringRes.product_advance_replace_nodata);
            return;
        }

        Objects.requireNonNull(taskInfo).getProjectFile().updateUnits(scenesUnits);
        // 这里进行界面的跳转
        Bundle bundle = new Bundle();
        int i = Objects.requireNonNull(taskInfo).getProjectFile().countUnits();
        bundle.putInt("countNum", i);
        bundle.putBoolean("again", true);
        bundle.putParcelable("taskinfo", taskInfo);
        bundle.putInt("taskStatus", taskStatus);
        bundle.putInt("makeLocation", makeLocation);
        bundle.putBoolean("batchReplace", true);
        ARouter.getInstance().build("/tortadex/photo").with(bundle)
                .withTransition(AnimRes.translate_right_in, AnimRes.no_change).navigation(getActivity(), 5);

    }

    // region 加载数据
    public void loadTaskInfo() {
        // A status of "1" builds taskInfo, logs the exposure, then runs refreshUnits before
        // initTaskData so that the baseline clones the freshly loaded units, and sets loadState to
        // 2. "-141" posts 2 to RefreshWorks, shows a toast and closes. Any other status sets 3.
        // Parse errors are only printed.
        ProductApi.requestTaskInfo(taskId, new ResponseCallback() {

            @Override
            public void onResponse(String response, int id) {
                if (response == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.optString("data");
                    String status = jsonObject.optString("status");

                    if ("1".equals(status)) {
                        JSONObject obj = jsonObject.optJSONObject("data");
                        taskInfo = TaskInfo.fromJson(obj);

                        reportExpose();

                        // 加载成功，重设数据对象
                        refreshUnits();
                        initTaskData();
                        loadState.set(2);
                        return;
                    } else if ("-141".equals(status)) {
                        LiveEventBus.get().with("RefreshWorks").postValue(String.valueOf(2));
                        ToastUtil.showMessage(GlobalApplication.getContext(), StringRes.key_task_render_status);
                        ProductEditViewModel.this.finish();
                    } else {
                        loadState.set(3);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage(GlobalApplication.getContext(), StringRes.key_server_response_error);
                LogRecorder.recordError("LoadTaskInfo");
            }
        });
    }

    public void initTaskData() {
        // The theme type decides isAdvanceTheme, which in turn chooses the make path in startMake
        // and the result of getTextCardCount.
        isAdvanceTheme = "advance".equals(taskInfo.getTemplate().getTheme_type());
        boolean quickMake = "quick".equals(taskInfo.getTemplate().getTheme_type());
        // Stores a clone of each current unit, so the baseline consists of objects separate from
        // the ones being edited.
        originalUnits.clear();
        for (ScenesUnit item : scenesUnits) {
            originalUnits.add((ScenesUnit) item.clone());
        }
        templateId = taskInfo.getResolution();
        customAudio = taskInfo.getProjectFile().getAttrs().getCustomAudio();
        ratios = getPreviewRatios(taskInfo.getTemplate());
        refreshTextLimits();
    }

    public void refreshUnits() {
        // The contents are replaced in place, so the list object already handed to
        // SceneUnitRepository remains the same list.
        scenesUnits.clear();
        scenesUnits.addAll(taskInfo.getProjectFile().collectUnits(
                getSelectedResourceIds(),
                taskInfo.getResolution()));
    }

    public void refreshTextLimits() {

        // Reads the per-resolution text length and uses its zh or en value according to
        // getLanguage. If the map exists but has no entry for the resolution, textLengthField
        // keeps its previous value; if there is no map, defaultTextLength is used. A non-numeric
        // value makes Integer.parseInt throw NumberFormatException.
        if (taskInfo == null) {
            return;
        }
        HashMap<String, TextLengthItem> values = taskInfo.getProjectFile().getAttrs().getTextLengths();
        String resolution = taskInfo.getResolution();
        if (values != null) {
            TextLengthItem item = values.get(resolution);
            if (item != null && getLanguage().equals("zh")) {
                textLengthField.set(Integer.parseInt(item.getZh()));
            } else if (item != null && getLanguage().equals("en")) {
                textLengthField.set(Integer.parseInt(item.getEn()));
            }
        } else {
            textLengthField.set(defaultTextLength(resolution));
        }

        String maxLength = taskInfo.getProjectFile().getAttrs().getMaxTextLength();
        if (!TextUtils.isEmpty(maxLength) && !maxLength.equals("0")) {
            maxTextLength.set(Integer.parseInt(taskInfo.getProjectFile().getAttrs().getMaxTextLength()));
        } else {
            maxTextLength.set(60);
        }
    }


    /**
     * "16x9" gives 20. Any other resolution, including null, gives 10.
     */
    private int defaultTextLength(String resolution) {
        if (TextUtils.equals("16x9", resolution)) {
            return 20;
        } else {
            return 10;
        }
    }

    /**
     * Logs whether the task is new, its ids, and the template form. The template name and the
     * second-level id of the first tag are added only when the template has tags.
     */
    public void reportExpose() {
        Log log = new Log();
        log.PutContent("__isNew__", isNewTask ? "0" : "1");

        log.PutContent("__taskID__", taskInfo.getTaskId());
        log.PutContent("__templateID__", taskInfo.getThemeId() + "");
        TemplateInfoBean template = taskInfo.getTemplate();
        if (template.getTag_name() != null && template.getTag_name().size() > 0) {
            for (int i = 0; i < template.getTag_name().size(); i++) {
                log.PutContent("__templateName__", template.getTitle());//模板名称
                log.PutContent("__templateType__", String.valueOf(template.getTag_name().get(0).getSecend_tag_id()));//模板类型
            }
        }
        log.PutContent("__templateForm__", template.getTheme_type());
        LogRecorder.getInstance().record("expose_editProductPage", log);
    }

    public int getTextCardCount() {
        // Advance templates report 0. Otherwise it adds the units of scene 0 when that scene has
        // one fixed unit, and the units of scene 1 when it has none. For example, 2 units in scene
        // 0 plus 3 units in scene 1 give 5.
        boolean isAdvance = taskInfo.getTemplate().getTheme_type().equals("advance");
        if (isAdvance) {
            return 0;
        } else {
            int count = 0;
            for (int i = 0; i < taskInfo.getProjectFile().scenes.size(); i++) {
                ProjectScenes scenes = taskInfo.getProjectFile().scenes.get(i);
                if ((i == 0 && scenes.getFixedUnitNum() == 1) || (i == 1 && scenes.getFixedUnitNum() == 0)) {
                    count += scenes.getUnits().size();
                }
            }
            return count;
        }
    }

    /**
     * Counts units whose isCustom flag is false, which includes the text cards built by
     * addTextCard.
     */
    public int countUnmarked() {
        int count = 0;
        for (int i = 0; i < scenesUnits.size(); i++) {
            if (!scenesUnits.get(i).isCustom) {
                count++;
            }
        }
        return count;
    }

    public void addMaterial() {
        // Uses the same material limit gate as addTextCard. Past the gate, the units are written
        // to the project file so that countNum matches the edits, and the picker opens with
        // request code 5.
        if (taskInfo.getProjectFile().countUnits() >= MaterialLimitManager.getInstance().getMaterialLimit()) {
            if (MaterialLimitManager.getInstance().isVip()) {
                LogRecorder.getInstance().record("materialOutOfLimit");
                ToastUtil.showMessage(GlobalApplication.getContext(), ModuleStringRes.material_limit_100);
            } else {
                vipEvents.vipLimitEvent.setValue(true);
            }
            return;
        }
        taskInfo.getProjectFile().updateUnits(scenesUnits);
        // 这里进行界面的跳转
        Bundle bundle = new Bundle();
        int i = taskInfo.getProjectFile().countUnits();
        bundle.putInt("countNum", i);
        bundle.putBoolean("again", true);
        bundle.putParcelable("taskinfo", taskInfo);
        bundle.putInt("taskStatus", taskStatus);
        bundle.putInt("makeLocation", makeLocation);
        ARouter.getInstance().build("/tortadex/photo").with(bundle)
                .withTransition(AnimRes.translate_right_in, AnimRes.no_change).navigation(getActivity(), 5);

    }

    /**
     * Turns preview keys into ratio labels, so " 16x9 " becomes "16:9". A null template, a null
     * map or an empty key set gives null, which changeRatioCommand treats like a single ratio. The
     * order follows the HashMap key set, so it is not fixed.
     */
    private List<String> getPreviewRatios(TemplateInfoBean templateInfo) {
        if (templateInfo == null) return null;
        List<String> ratios = new ArrayList<>();
        HashMap<String, HashMap<String, String>> previewMap = templateInfo.getPreview_resolution();
        if (previewMap == null) {
            return null;
        }
        Set<String> ratioSet = previewMap.keySet();
        if (ratioSet.isEmpty()) return null;
        for (String ratio : ratioSet) {
            ratio = ratio.trim().replace("x", ":");
            ratios.add(ratio);
        }
        return ratios;
    }
}
