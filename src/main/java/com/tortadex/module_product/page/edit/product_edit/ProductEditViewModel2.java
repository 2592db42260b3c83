/*
 * Drives the product edit screen. loadTaskInfo fetches a task into taskInfo and expands its
 * project file into the working scenes list, plus an originalScenes baseline that
 * hasUnsavedChanges compares against. The binding commands add, replace, select and delete units,
 * or open the music, text and material screens. Leaving through onBackClick or makeVideo runs
 * saveProject, which gathers local files into uploadFiles and picks a save, upload, render or
 * dialog path, then refreshEvent posts refresh events and closes the activity. Many methods call
 * taskInfo.get() without a null check, so taskInfo must be set before they run.
 */
package com.tortadex.module_product.page.edit.product_edit;

import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import core.common.app.AnimRes;
import core.common.app.StringRes;
import core.common.app.config.MaterialLimitManager;
import core.common.app.task.EventBusHelper;
import core.common.app.ui.dialog.ConfirmDialog;
import core.common.app.ui.dialog.ConfirmDialogListener;
import core.common.app.ui.dialog.OptionDialog;
import com.pelnemex.common.event.LiveEventBus;
import com.pelnemex.common.network.NetWorkUtil;
import core.modules.product.ProductStringRes;
import com.zhy.http.okhttp.callback.StringCallback;
import me.goldze.mvvmhabit.binding.command.BindingAction;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;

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
import com.pelnemex.tortadex.viewmodel.livedata.ProjectScenes;
import com.pelnemex.tortadex.viewmodel.livedata.ResourcesTask;
import com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit;
import com.pelnemex.tortadex.viewmodel.livedata.ScenesUnitConstraint;
import com.pelnemex.tortadex.viewmodel.livedata.TaskInfo;
import com.pelnemex.tortadex.viewmodel.livedata.TextLengthItem;
import com.pelnemex.tortadex.viewmodel.livedata.UploadInfoBean;
import com.pelnemex.tortadex.viewmodel.livedata.VideoCrop;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.library_base.event.RefreshPageEvent;
import com.tortadex.library_base.util.LanguageUtil;
import com.tortadex.library_base.util.LoadingManager;
import com.melvovan.odbc.model.FileBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import me.goldze.mvvmhabit.base.BaseViewModel;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductEditViewModel2 extends BaseViewModel {
    /**
     * Starts at 1 and is sent as a string in the RefreshPageEvent. Every save path that calls
     * saveDraft or savePaidEdit outside upload mode turns a value of 3 back into 1.
     */
    public ObservableInt taskStatus = new ObservableInt(
            1);
    /**
     * This class only reads it; a value other than 3 makes saveProject log the session duration
     * before closing.
     */
    public ObservableInt draftStatus = new ObservableInt(1);
    /**
     * Read as "0" when true and "1" when false in logs and UploadInfoBean. On the exit options of
     * both dialogs, true closes the screen directly and false refreshes the task from the server
     * first.
     */
    public ObservableBoolean isNew = new ObservableBoolean(false);
    /**
     * Only forwarded to the photo picker in the bundles built by batchReplaceCommand and
     * openAddMaterial.
     */
    public ObservableInt makeLocation = new ObservableInt(2);
    /**
     * The loaded task; before navigation, saving or deletion its project file is overwritten with
     * the current units so the other screens and the server see the edits.
     */
    public ObservableField<TaskInfo> taskInfo = new ObservableField<>();
    /**
     * Picks the paid edit dialog title, is passed inverted as the flag to savePaidEdit and
     * uploadPaidEdit, and is logged as "1" or "0".
     */
    public ObservableBoolean isFree = new ObservableBoolean(true);
    /**
     * Not set in this class; when true, saveProject always ends in the paid edit dialog, except
     * outside upload mode with no crop and no detected differences.
     */
    public ObservableBoolean hasChanges = new ObservableBoolean(false);
    /**
     * Set by updateTextLimit from the per-ratio length map or from getTextLimitForRatio.
     */
    public ObservableInt textLength = new ObservableInt(0);
    /**
     * Set by updateTextLimit and passed to the text editor, falling back to 60 when the settings
     * give no usable maximum.
     */
    public ObservableInt textMaxLength = new ObservableInt(0);
    /**
     * Starts at 0; loadTaskInfo sets 2 after a successful load and 3 for any failing status other
     * than "-141", and leaves it untouched when the request errors or the response cannot be
     * parsed.
     */
    public ObservableInt loadStatus = new ObservableInt(0);
    /**
     * Recomputed by saveProject as the number of layer 1 units and reported in every
     * UploadInfoBean that it and the draft dialog post.
     */
    private int photoCount = 0;


    /**
     * The working list the UI edits. refreshScenes replaces it with a new resolve result, so no
     * reference to the old list should be kept across that call.
     */
    public List<ScenesUnit> scenes = new ArrayList<>();
    /**
     * Filled by a second resolveScenes call in refreshScenes and never edited here, which makes it
     * the baseline for hasUnsavedChanges.
     */
    public List<ScenesUnit> originalScenes = new ArrayList<>();
    /**
     * Taken from the project settings; while it is null, hasUnsavedChanges reports a change only
     * when local files are waiting for upload.
     */
    public CustomAudio customAudio;
    /**
     * When true, and customAudio is set, hasUnsavedChanges reports a change without comparing
     * units.
     */
    public boolean skipDiffCheck = false;


    /**
     * False means selection mode, used for multi-delete; onBackClick and cancelSelectCommand
     * return to true.
     */
    public ObservableBoolean isNormalMode = new ObservableBoolean(true);
    /**
     * Both flags come from the settings mode string in refreshScenes; advance mode makes makeVideo
     * confirm the count of layer 0 media before saving.
     */
    public ObservableBoolean isAdvanceMode = new ObservableBoolean(false);
    public ObservableBoolean isQuickMode = new ObservableBoolean(false);
    /**
     * Set by makeVideo when the project has no selected index (-1) and cleared by
     * closeHintCommand2.
     */
    public ObservableBoolean showAddHint = new ObservableBoolean(false);
    /**
     * Set after any deletion so the view reloads its list; it is not reset in this class.
     */
    public ObservableBoolean needRefresh = new ObservableBoolean(false);

    /**
     * Units picked in selection mode; cleared on entering and leaving that mode and after each
     * deletion.
     */
    public List<ScenesUnit> selectedScenes = new ArrayList<>();
    /**
     * Must be set before loadTaskInfo, which sends it to the task detail request.
     */
    public String taskId;

    /**
     * Builds cloned copies of every unit into the project file before passing the whole task to
     * the music album screen, started for a result under request code 6. A missing task makes it a
     * no-op.
     */
    public BindingCommand musicCommand = new BindingCommand(() -> {
        TaskInfo taskInfoValue = taskInfo.get();
        if (taskInfoValue == null) {
            return;
        }
        LogRecorder.getInstance().record("click_editProductPage_changeMusic");
        // Cloning gives the project file its own unit objects instead of the ones still held in
        // scenes.
        List<ScenesUnit> scenes2 = new ArrayList<>();
        for (ScenesUnit unit : scenes) {
            scenes2.add((ScenesUnit) unit.clone());
        }
        taskInfo.get().getProjectFile().setScenes(scenes2);

        Bundle bundle = new Bundle();
        bundle.putParcelable("music_task_info", taskInfo.get());

        ARouter.getInstance()
                .build("/main/music_album")
                .with(bundle)
                .withTransition(AnimRes.translate_right_in, AnimRes.no_change)
                .navigation(getActivity(), 6);
    });

    /**
     * Runs makeVideo, which chooses between confirming, hinting and saving in upload mode.
     */
    public BindingCommand makeCommand = new BindingCommand(this::makeVideo);

    public BindingCommand backCommand = new BindingCommand(this::onBackClick);
    /**
     * Leaves selection mode without deleting anything.
     */
    public BindingCommand cancelSelectCommand = new BindingCommand(() -> {
        selectedScenes.clear();
        isNormalMode.set(true);
    });
    /**
     * With an empty selection it returns before showing anything; otherwise deleteSelected runs
     * only from the dialog's confirm button.
     */
    public BindingCommand deleteCommand = new BindingCommand(() -> {
        if(selectedScenes.size() == 0){
            return;
        }

        ConfirmDialog dialog = new ConfirmDialog(getActivity(), new ConfirmDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onConfirm() {
                deleteSelected();
            }
        });
        dialog.setMessage(getContext().getString(StringRes.tempalte_delete_material));
        dialog.setCancelText(getContext().getString(StringRes.dialog_cancel));
        dialog.setConfirmText(getContext().getString(StringRes.sure));
        dialog.show();
    });

    public BindingCommand addFileCommand = new BindingCommand(() -> {
        LogRecorder.getInstance().record("click_editProductPage_addFileBtn");
        openAddMaterial();
    });

    public BindingCommand addTextCommand = new BindingCommand(() -> {
        LogRecorder.getInstance().record("click_editProductPage_addText");
        openTextEdit();
    });

    /**
     * Starts selection mode with an empty selection so picks from an earlier round are not
     * deleted.
     */
    public BindingCommand enterSelectCommand = new BindingCommand(() -> {
        LogRecorder.getInstance().record("click_editProductPage_delete");
        selectedScenes.clear();
        isNormalMode.set(false);
    });

    public ObservableBoolean isVolumeVisible = new ObservableBoolean(false);
    /**
     * Logs the volume click and makes the volume control visible; no hint is closed here.
     */
    public BindingCommand closeHintCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            LogRecorder.getInstance().record("click_editProductPage_volume");
            isVolumeVisible.set(true);
        }
    });
    /**
     * Hides the add hint that makeVideo shows when nothing is selected.
     */
    public BindingCommand closeHintCommand2 = new BindingCommand(() -> {
        showAddHint.set(false);
    });

    /**
     * Refuses to open the picker unless at least one image or video unit exists, for example a
     * project of only text units shows the no-data warning. Otherwise it writes scenes itself (not
     * a copy) into the project file and opens the photo screen with the same bundle as
     * openAddMaterial, under request code 5.
     */
    public BindingCommand batchReplaceCommand = new BindingCommand(() -> {
        LogRecorder.getInstance().record("click_editProductPage_batchReplacing");
        boolean hasVideoOrImage = false;
        for (ScenesUnit scenesUnit : scenes) {
            if ("image".equals(scenesUnit.type) || "video".equals(scenesUnit.type)) {
                hasVideoOrImage = true;
                break;
            }
        }
        if(!hasVideoOrImage){
            ToastUtil.showWarning(getApplication(), ProductStringRes.product_advance_replace_nodata);
            return;
        }
        taskInfo.get().getProjectFile().setScenes(scenes);
        Bundle bundle = new Bundle();
        bundle.putInt("countNum", taskInfo.get().getProjectFile().getUnitCount());
        bundle.putBoolean("again", true);
        bundle.putParcelable("taskinfo", taskInfo.get());
        bundle.putInt("taskStatus", taskStatus.get());
        bundle.putInt("makeLocation", makeLocation.get());
        ARouter.getInstance()
                .build("/tortadex/photo")
                .with(bundle)
                .withTransition(AnimRes.translate_right_in, AnimRes.no_change)
                .navigation(getActivity(), 5);
    });

    /**
     * In normal mode this is the exit path. isUploadMode is cleared first so saveProject takes the
     * draft branches rather than uploading for render. In selection mode, back only leaves
     * selection.
     */
    public void onBackClick() {
        if (isNormalMode.get()) {
            isUploadMode = false;
            LogRecorder.getInstance().record("click_editProductPage_back");
            saveProject();
        } else {
            isNormalMode.set(true);
            selectedScenes.clear();
        }
    }

    /**
     * Recomputes the mode flags and rebuilds both scenes and originalScenes from the project file,
     * leaving out resources the server flagged. This makes the current state the new baseline for
     * change detection, so callers must first write any edits into the project file.
     */
    public void refreshScenes(){
        isAdvanceMode.set("advance".equals(taskInfo.get().getProjectFile().getSettings().getMode()));
        isQuickMode.set("quick".equals(taskInfo.get().getProjectFile().getSettings().getMode()));
        scenes = taskInfo.get().getProjectFile().resolveScenes(getPendingResourceIds(), taskInfo.get().getResolution());
        originalScenes = taskInfo.get().getProjectFile().resolveScenes(getPendingResourceIds(), taskInfo.get().getResolution());
        customAudio = taskInfo.get().getProjectFile().getSettings().getCustomAudio();
    }

    /**
     * Example: a map entry for "16x9" with zh "30" under a Chinese locale sets textLength to 30.
     * Without a map, "1x1" gives 20 and "9x16" gives 10. A map with no entry for the ratio leaves
     * textLength unchanged, and non-numeric strings throw NumberFormatException.
     */
    public void updateTextLimit() {
        if (taskInfo.get() == null) {
            return;
        }
        final HashMap<String, TextLengthItem> textLengthMap = taskInfo.get().getProjectFile().getSettings().getTextLengthMap();

        String ratio = taskInfo.get().getResolution();
        if (null != textLengthMap) {
            TextLengthItem textLengthItem01 = textLengthMap.get(ratio);
            if (textLengthItem01 != null && getLanguage().equals("zh")) {
                textLength.set(Integer.parseInt(textLengthItem01.getZh()));
            } else if (textLengthItem01 != null && getLanguage().equals("en")) {
                textLength.set(Integer.parseInt(textLengthItem01.getEn()));
            }
        } else {
            textLength.set(getTextLimitForRatio(ratio));
        }
        // A null, empty or "0" maximum falls back to 60; "120" sets 120.
        if (taskInfo.get().getProjectFile().getSettings().getMaxTextLength() != null && !taskInfo.get().getProjectFile().getSettings().getMaxTextLength().isEmpty() && !taskInfo.get().getProjectFile().getSettings().getMaxTextLength().equals("0")) {
            textMaxLength.set(Integer.valueOf(taskInfo.get().getProjectFile().getSettings().getMaxTextLength()));
        }else{
            textMaxLength.set(60);
        }
    }

    /**
     * Collects local files, then routes the exit. With hasChanges set, the paid edit dialog
     * usually handles it. Otherwise upload mode posts save and render info and uploads for render.
     * Draft mode either prompts through the save draft dialog or, when the SAVE_DRAFT preference
     * is on, saves without asking. Every branch ends by closing the screen, now or from a dialog
     * or callback.
     */
    private void saveProject() {
        // Rebuilt on every call, so uploadFiles and the dialogs that read it reflect only the
        // current scenes.
        uploadFiles.clear();
        boolean pictureCrop = false;
        if (scenes != null && scenes.size() != 0) {
            for (int i = 0; i < scenes.size(); i++){
                ScenesUnit unit = scenes.get(i);
                // A fixed unit forces the project to be treated as changed even if
                // hasUnsavedChanges finds no difference.
                if (unit.isFixed) {
                    pictureCrop = true;
                }
                // A non-text value with a dot is taken as a local path; uploaded resources are
                // UUIDs, which contain none. Example: "/sdcard/DCIM/a.jpg" at index 3 gives show
                // name "a.jpg" and position 3.
                if (!"text".equals(unit.getType()) && unit.getValue().contains(".")) {
                    FileBase fileBase = new FileBase();
                    fileBase.mPath = unit.value;
                    fileBase.mShowName = unit.value.substring(unit.value.lastIndexOf("/") + 1);
                    fileBase.mPosition = i;
                    uploadFiles.add(fileBase);
                }
            }
        }
        photoCount = countPhotoUnits(scenes);
        // The bean bundles the task, uploadSwitch, the live scenes list and the mode, and its own
        // switch is turned off before any save or upload call receives it.
        UploadMaterialBean bean = new UploadMaterialBean(taskInfo.get(), uploadSwitch, scenes, isUploadMode);
        bean.getOnOff().setOn(false);
        TaskInfo task = taskInfo.get();
        if (task == null) return;

        if (hasChanges.get()) {
            // In upload mode any hasChanges goes to the dialog, which uploads or saves and closes
            // with status 1.
            if (isUploadMode) {
                showPaidEditDialog(bean, isUploadMode);
            } else {
                // Outside upload mode, the dialog appears only when a fixed unit or a real
                // difference exists; otherwise the screen closes without saving.
                if (!pictureCrop && !hasUnsavedChanges()) {
                    refreshEvent(taskStatus.get());
                } else {
                    showPaidEditDialog(bean, isUploadMode);
                }
            }
        } else {
            if (isUploadMode) {
                // Save and render info are posted only for a task that has an id; the render
                // upload runs either way, capped by the upload limit.
                if (!TextUtils.isEmpty(task.getTaskId())) {
                    EventBusHelper
                            .getInstance(getContext())
                            .postSaveInfo(new UploadInfoBean("saveDraft",
                                    Objects.requireNonNull(task).getTaskId(),
                                    photoCount,
                                    null,
                                    isNew.get() ? "0" : "1"));
                    EventBusHelper.getInstance(getContext()).postRenderInfo(new UploadInfoBean("render",
                            Objects.requireNonNull(task).getTaskId(),
                            photoCount,
                            null,
                            isNew.get() ? "0" : "1"));
                }
                EventBusHelper.getInstance(getContext()).uploadForRender(bean,
                        (int) MaterialLimitManager.getInstance().getUploadLimit());
                // After an upload for render the screen always closes with status 1, whatever
                // taskStatus holds.
                refreshEvent(1);
            } else {
                // With SAVE_DRAFT off the user is asked only when something changed; with it on,
                // the draft is saved without asking.
                if (!PreferenceUtil.getBoolean(getContext(), "SAVE_DRAFT")) {
                    if (pictureCrop || hasUnsavedChanges()) {
                        LogRecorder.getInstance().record("expose_editProductPage_saveDraftDialog_cancel");
                        showSaveDraftDialog(bean);
                    } else {
                        if(draftStatus.get() != 3){
                            logDuration();
                        }
                        refreshEvent(taskStatus.get());
                    }
                } else {
                    if (!TextUtils.isEmpty(task.getTaskId())) {
                        EventBusHelper
                                .getInstance(getContext())
                                .postSaveInfo(new UploadInfoBean("saveDraft",
                                        Objects.requireNonNull(task).getTaskId(),
                                        photoCount,
                                        null,
                                        isNew.get() ? "0" : "1"));
                    }
                    // Without local files, a draft is written only when something changed. With
                    // local files, uploadDraft handles them, so the second branch always saves.
                    if (uploadFiles.size() == 0) {
                        if(pictureCrop || hasUnsavedChanges()){
                            EventBusHelper.getInstance(getContext()).saveDraft(bean);
                            // Saving moves a status of 3 back to 1 before it is sent in
                            // refreshEvent.
                            if(taskStatus.get() == 3){
                                taskStatus.set(1);
                            }
                        } else {
                            if(draftStatus.get() != 3){
                            }
                        }
                    } else {
                        EventBusHelper.getInstance(getContext())
                                .uploadDraft(bean);
                    }
                    logDuration();
                    refreshEvent(taskStatus.get());
                }
            }
        }
    }

    // Ids of resources the server has flagged or marked invalid.
    private List<String> getPendingResourceIds(){
        // A resource counts as flagged when either field equals 1. With no task, the result is an
        // empty list, so nothing is filtered out.
        List<String> pendingResourceIds = new ArrayList<>();
        if (taskInfo.get() == null) return pendingResourceIds;
        List<ResourcesTask> resourceList = taskInfo.get().getResources().getResourceGroup().getResourceList();
        for (int i = 0; i < resourceList.size(); i++){
            if (resourceList.get(i).getPornSuggestion() == 1 || resourceList.get(i).getIsInvalid() == 1){
                pendingResourceIds.add(resourceList.get(i).getResourceId());
            }
        }
        return pendingResourceIds;
    }

    /**
     * Runs after the delete confirmation. Local-file units leave scenes at once. Uploaded
     * resources are removed only after the server accepts the filtered project file, and then the
     * server is asked to delete those materials. The loading overlay stays up until the last
     * request finishes or fails.
     */
    final void deleteSelected() {
        if(selectedScenes.size() == 0){
            return;
        }
        LoadingManager.getInstance().bind(getActivity());
        LoadingManager.getInstance().show();
        // Values with a dot are local paths; everything left in the selection after the removal
        // below is an uploaded resource id.
        List<ScenesUnit> deleteFileList = new ArrayList<>();
        for(int i=0;i<selectedScenes.size();i++){
            if(selectedScenes.get(i).getValue().contains(".")){
                deleteFileList.add(selectedScenes.get(i));
            }
        }

        // Local files are dropped right away; only uploaded resources need a server call.
        scenes.removeAll(deleteFileList);
        // Removing the local units from the selection too leaves only resource ids for the server
        // request.
        selectedScenes.removeAll(deleteFileList);

        String[] resourceIds = new String[selectedScenes.size()];
        for (int i = 0; i < selectedScenes.size(); i++){
            resourceIds[i] = selectedScenes.get(i).getValue();
        }
        // Only local files were selected, so no server call is needed. The project file is
        // rewritten and re-resolved, which also makes the result the new originalScenes baseline.
        if (resourceIds.length == 0){
            taskInfo.get().getProjectFile().setScenes(scenes);
            refreshScenes();
            updateTextLimit();
            selectedScenes.clear();
            isNormalMode.set(true);
            needRefresh.set(true);
            LoadingManager.getInstance().dismiss();
            return;
        }

        // The project file gets a filtered copy without the selected units, so scenes itself
        // still holds them until the server answers.
        List<ScenesUnit> scenes2 = filterUnitsToSave();
        // filterUnitsToSave already drops local media and flagged resources; this pass also drops
        // the units about to be deleted.
        List<String> deletedIds = Arrays.asList(resourceIds);
        // Walking backwards keeps the remaining indexes valid while removing.
        for (int i = scenes2.size() - 1; i >= 0; i--) {
            if (deletedIds.contains(scenes2.get(i).getValue())) {
                scenes2.remove(i);
            }
        }
        taskInfo.get().getProjectFile().setScenes(scenes2);
        logUploadStart(taskInfo.get());
        // The project file now lacks the deleted units, so the server stores the state without
        // them before the materials themselves are removed.
        ProductApi.saveTask(taskInfo.get().getTaskId(), taskInfo.get().getProjectFile().getFileVersion(), taskInfo.get().getPageVersion(), taskInfo.get().getResolution(), false, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int flag) {
                LoadingManager.getInstance().dismiss();
                ToastUtil.showError(GlobalApplication.getAppContext(), StringRes.key_server_response_error);
                LogRecorder.recordError("PutTask");
            }

            @Override
            public void onResponse(String response, int flag) {
                if (response != null) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String status = json.optString("status");
                        // Only on success are the selected units removed from scenes and the
                        // baseline rebuilt. On any other status, scenes still holds them and the
                        // selection stays.
                        if ("1".equals(status)) {
                            scenes.removeAll(selectedScenes);
                            taskInfo.get().getProjectFile().setScenes(scenes);
                            refreshScenes();
                            updateTextLimit();
                            selectedScenes.clear();
                            isNormalMode.set(true);
                            needRefresh.set(true);

                            // The loading overlay is dismissed only when this second request ends,
                            // whether it fails or succeeds; the success toast needs status "1".
                            ProductApi.deleteMaterials(
                                    resourceIds,
                                    taskInfo.get().getTaskId(), new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int flag) {
                                            LoadingManager.getInstance().dismiss();
                                        }

                                        @Override
                                        public void onResponse(String response, int flag) {
                                            if (response != null) {
                                                try {
                                                    JSONObject json = new JSONObject(response);
                                                    json.optString("data");
                                                    String status = json.optString("status");
                                                    if ("1".equals(status)) {
                                                        Toast.makeText(GlobalApplication.getInstance(), StringRes.template_delete_succeed, Toast.LENGTH_SHORT).show();
                                                    }
                                                } catch (JSONException e1) {
                                                    LoadingManager.getInstance().dismiss();
                                                    e1.printStackTrace();
                                                }
                                            }
                                            LoadingManager.getInstance().dismiss();
                                        }
                                    }
                            );
                        } else {
                            LoadingManager.getInstance().dismiss();
                            Toast.makeText(GlobalApplication.getInstance(), StringRes.template_delete_fail, Toast.LENGTH_SHORT).show();
                        }
                        // The upload log records success only for status "1" and passes any other
                        // status as the failure cause.
                        if ("1".equals(status)) {
                            logUploadSuccess(taskInfo.get());
                        }else{
                            logUploadFailed(taskInfo.get(), status);
                        }
                    } catch (JSONException e) {
                        LoadingManager.getInstance().dismiss();
                        Toast.makeText(GlobalApplication.getInstance(), StringRes.template_delete_fail, Toast.LENGTH_SHORT).show();
                        logUploadFailed(taskInfo.get(), e.toString());
                        e.printStackTrace();
                    }
                }else{
                    LoadingManager.getInstance().dismiss();
                    logUploadFailed(taskInfo.get(), "PutTaskFail");
                }
            }
        });
    }

    /**
     * Posts both refresh events before finishing, so other screens reload with the given status
     * string. The left-in, right-out transition is applied after finish.
     */
    private void refreshEvent(int taskStatus) {
        EventBus.getDefault().post(new InterfaceRefreshEvent(13));
        EventBus.getDefault().post(new RefreshPageEvent(true, 1, String.valueOf(taskStatus)));
        finish();
        getActivity().overridePendingTransition(AnimRes.translate_left_in, AnimRes.translate_right_out);
    }

    /**
     * Asks whether to save or exit. The first item saves or uploads the draft depending on
     * uploadFiles, which saveProject has just filled. The second leaves without saving.
     */
    private void showSaveDraftDialog(final UploadMaterialBean bean) {
        String[] items = new String[]{getContext().getString(StringRes.action_edit_page_save), getContext().getString(StringRes.action_edit_exit)};
        OptionDialog dialog = new OptionDialog(getActivity(), items, null);
        dialog.title(getContext().getString(StringRes.action_edit_page_title));
        dialog.titleTextSize_SP(14f);
        dialog.cancelText(getContext().getString(StringRes.action_edit_continue));
        dialog.cornerRadius(10);
        dialog.titleTextColor(Color.parseColor("#666666"));
        dialog.itemTextColor(Color.parseColor("#333333"));
        dialog.cancelText(Color.parseColor("#333333"));
        dialog.cancelTextSize(16);
        dialog.itemTextSize(14);
        dialog.setItemColor(0, Color.parseColor("#579CFF"));
        dialog.layoutAnimation(null);
        dialog.itemTextSize(15.5f);
        dialog.show();

        dialog.setOnOperItemClickL((parent, view, position, id) -> {
            switch (position) {
                case 0:
                    // Save info is posted before the draft is saved; the path depends on whether
                    // local files are waiting.
                    EventBusHelper.getInstance(getContext()).postSaveInfo(new UploadInfoBean("saveDraft", Objects.requireNonNull(bean.getTaskInfo()).getTaskId(), photoCount, null, isNew.get() ? "0" : "1"));
                    if (uploadFiles.size() == 0) {
                        EventBusHelper.getInstance(getContext()).saveDraft(bean);
                        if(taskStatus.get() == 3){
                            taskStatus.set(1);
                        }
                    } else {
                        EventBusHelper
                                .getInstance(getContext())
                                .uploadDraft(bean);
                    }
                    LogRecorder.getInstance().record("click_editProductPage_saveDraftDialog_save");
                    logDuration();
                    refreshEvent(taskStatus.get());
                    break;
                case 1:
                    LogRecorder.getInstance().record("click_editProductPage_saveDraftDialog_exit");
                    logDuration();
                    // An existing task is refreshed from the server, and the screen closes only if
                    // that refresh succeeds; a new task closes at once.
                    if(!isNew.get()){
                        refreshTask(taskInfo.get().getTaskId());
                    }else{
                        refreshEvent(taskStatus.get());
                    }
                    break;
            }
            dialog.dismiss();
        });
    }

    /**
     * True by default; onBackClick clears it for the draft path, and each save started from
     * makeVideo sets it again.
     */
    private boolean isUploadMode = true;

    /**
     * Advance mode counts layer 0 image and video units; with 3 of them, the confirm message is
     * formatted with 3, and saving runs only on confirm with a network. Other modes use the
     * project's selected index: -1 shows the add hint, 0 saves in upload mode when online, and any
     * other value does nothing.
     */
    @SuppressLint("StringFormatMatches")
    private void makeVideo() {
        if(isAdvanceMode.get()) {
            int imageVideoCount = 0;
            for (ScenesUnit scenesUnit : scenes) {
                if(scenesUnit.getLayer() == 0 && ("image".equals(scenesUnit.type) || "video".equals(scenesUnit.type))){
                    imageVideoCount++;
                }
            }
            if(imageVideoCount > 0){
                String title = getContext().getString(StringRes.product_advance_start_make);
                String title2 = getContext().getString(StringRes.product_make_again);
                String cancel = getContext().getString(StringRes.dialog_cancel);
                ConfirmDialog dialog = new ConfirmDialog(getActivity(), new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {
                        LogRecorder.getInstance().record("click_editProductPage_tryForFree_confirmDialog_cancel");
                    }

                    @Override
                    public void onClose() {
                        LogRecorder.getInstance().record("click_editProductPage_tryForFree_confirmDialog_cancel");
                    }

                    @Override
                    public void onConfirm() {
                        if(!NetWorkUtil.isConnectNet(getContext())) {
                            ToastUtil.showError(getContext(), StringRes.current_no_exception);
                            return;
                        }
                        isUploadMode = true;
                        saveProject();
                        LogRecorder.getInstance().record("click_editProductPage_tryForFree_confirmDialog_confirm");
                        logTryForFree();
                        logDuration();
                    }
                });
                dialog.setMessage(String.format(title, imageVideoCount));
                dialog.setConfirmText(title2);
                dialog.setCancelText(cancel);
                dialog.show();
            }else{
                if(!NetWorkUtil.isConnectNet(getContext())) {
                    ToastUtil.showError(getContext(), StringRes.current_no_exception);
                    return;
                }
                isUploadMode = true;
                saveProject();
                logTryForFree();
                logDuration();
            }
        }else{
            // The project file is updated first so getSelectedIndex is asked after it holds the
            // current units.
            taskInfo.get().getProjectFile().setScenes(scenes);
            int selectedIndex = taskInfo.get().getProjectFile().getSelectedIndex();
            if (selectedIndex == -1) {
                showAddHint.set(true);
            } else if (selectedIndex == 0) {
                if (NetWorkUtil.isConnectNet(getContext())) {
                    isUploadMode = true;
                    saveProject();
                    logTryForFree();
                    logDuration();
                } else {
                    ToastUtil.showError(getContext(), StringRes.current_no_exception);
                }
            }
        }
    }
    /**
     * Logs whole seconds since the view model was built; 125400 ms gives "125".
     */
    private void logDuration() {
        Log log = new Log();
        log.PutContent("__duration__", String.valueOf((System.currentTimeMillis() - startTime) / 1000));
        LogRecorder.getInstance().record("duration_editProductPage", log);
    }

    /**
     * Reported on every save started from makeVideo, with the same "0"/"1" inversion of isNew used
     * elsewhere.
     */
    private void logTryForFree() {
        Log log = new Log();
        log.PutContent("__isNew__", isNew.get() ? "0" : "1");
        log.PutContent("__templateForm__", taskInfo.get().getTemplate().getTheme_type());
        LogRecorder.getInstance().record("click_editProductPage_tryForFree", log);
    }

    private void logUploadSuccess(final TaskInfo task) {
        Log log = new Log();
        log.PutContent("__taskID__", task.getTaskId());
        LogRecorder.getInstance().record("uploadProjectFileSuccessfully", log);
    }

    /**
     * Sums the template's image and video statistics, treating a missing key as 0; image 4 and
     * video 2 log a material amount of 6.
     */
    private void logUploadStart(final TaskInfo task) {
        int localCount = 0;
        TemplateInfoBean templateInfo = task.getTemplate();
        HashMap<String, Integer> statistics = templateInfo.getStatistics();
        if (statistics.containsKey("image")) {
            localCount += statistics.get("image");
        }
        if (statistics.containsKey("video")) {
            localCount += statistics.get("video");
        }

        Log log = new Log();
        log.PutContent("__taskID__", task.getTaskId());
        log.PutContent("__materialAmount__", String.valueOf(localCount));
        LogRecorder.getInstance().record("startUploadProjectFile", log);
    }

    /**
     * Same material count as logUploadStart, plus the failing status or exception text as the
     * cause.
     */
    private void logUploadFailed(final TaskInfo task, String errmsg) {
        int localCount = 0;
        TemplateInfoBean templateInfo = task.getTemplate();
        HashMap<String, Integer> statistics = templateInfo.getStatistics();
        if (statistics.containsKey("image")) {
            localCount += statistics.get("image");
        }
        if (statistics.containsKey("video")) {
            localCount += statistics.get("video");
        }

        Log log = new Log();
        log.PutContent("__taskID__", task.getTaskId());
        log.PutContent("__materialAmount__", String.valueOf(localCount));
        log.PutContent("__causeOfFailure__", errmsg);
        LogRecorder.getInstance().record("uploadProjectFileFailed", log);
    }

    /**
     * Only the codes cn, hk, tw and ja map to "zh"; every other code, null included, gives "en",
     * which selects the matching entry in updateTextLimit.
     */
    private String getLanguage() {
        final String curLanguage = LanguageUtil.getLanguageCode();
        if (TextUtils.equals(curLanguage, "cn") || TextUtils.equals(curLanguage, "hk") || TextUtils.equals(curLanguage, "tw") || TextUtils.equals(curLanguage, "ja")) {
            return "zh";
        }
        return "en";
    }

    /**
     * Logs that the screen was shown. When the template has tags, it also logs the title and the
     * getSecend_tag_id value of the first tag. loadTaskInfo calls it right after taskInfo is set.
     */
    public void logExpose() {
        Log log = new Log();
        log.PutContent("__isNew__", isNew.get() ? "0" : "1");
        log.PutContent("__taskID__", taskInfo.get().getTaskId());
        log.PutContent("__templateID__", taskInfo.get().getThemeId() + "");
        TemplateInfoBean templateInfoBean = taskInfo.get().getTemplate();
        if (templateInfoBean.getTag_name() != null) {
            if (templateInfoBean.getTag_name().size() > 0) {
                for (int j = 0; j < templateInfoBean.getTag_name().size(); j++) {
                    log.PutContent("__templateName__", templateInfoBean.getTitle());
                    log.PutContent("__templateType__", templateInfoBean.getTag_name().get(0).getSecend_tag_id() + "");
                }
            }
        }
        log.PutContent("__templateForm__", templateInfoBean.getTheme_type());
        LogRecorder.getInstance().record("expose_editProductPage", log);
    }

    /**
     * The title depends on isFree. The first item saves or uploads with the inverted isFree flag:
     * in upload mode it closes with status 1, otherwise it resets status 3 to 1 and closes with
     * taskStatus. The second item exits like the draft dialog, and cancel only logs and dismisses.
     */
    private void showPaidEditDialog(final UploadMaterialBean bean, boolean mode) {
        String[] items = new String[]{getContext().getString(StringRes.continue_default), getContext().getString(StringRes.key_edit_paid_cancel)};
        OptionDialog dialog = new OptionDialog(getActivity(), items, null);
        dialog.title(isFree.get() ? getContext().getString(StringRes.key_product_pay_can_edit_dialog) : getContext().getString(StringRes.key_product_pay_no_can_edit_dialog));
        dialog.titleTextSize_SP(14f);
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
            switch (position) {
                case 0:
                    if (mode) {
                        if (uploadFiles.size() == 0) {
                            EventBusHelper.getInstance(getContext()).savePaidEdit(bean, !isFree.get());
                        } else {
                            EventBusHelper.getInstance(getContext())
                                    .uploadPaidEdit(bean, !isFree.get());
                        }
                        refreshEvent(1);
                    } else {
                        if (uploadFiles.size() == 0) {
                            EventBusHelper.getInstance(getContext()).savePaidEdit(bean, !isFree.get());
                            if(taskStatus.get() == 3){
                                taskStatus.set(1);
                            }
                        } else {
                            EventBusHelper.getInstance(getContext()).uploadPaidEdit(bean, !isFree.get());
                        }
                    }

                    Log log = new Log();
                    log.PutContent("__isFree__", isFree.get() ? "1" : "0");
                    LogRecorder.getInstance().record("click_editProductPage_editPaidVideoDialog_save", log);

                    if (!mode) {
                        refreshEvent(taskStatus.get());
                    }
                    break;
                case 1:
                    log = new Log();
                    log.PutContent("__isFree__", isFree.get() ? "1" : "0");
                    LogRecorder.getInstance().record("click_editProductPage_editPaidVideoDialog_exit", log);
                    if(!isNew.get()){
                        refreshTask(taskInfo.get().getTaskId());
                    }else{
                        refreshEvent(taskStatus.get());
                    }
                    break;
            }
        });
        dialog.setOnCancelClickL(() -> {
            Log log = new Log();
            log.PutContent("__isFree__", isFree.get() ? "1" : "0");
            LogRecorder.getInstance().record("click_editProductPage_editPaidVideoDialog_cancel", log);
            dismissDialog();
        });
    }

    /**
     * Blocks adding text when the unit count has reached the material limit: the top tier gets an
     * error toast, lower tiers fire showLimitEvent. Otherwise it builds a new text unit and opens
     * the text editor under request code 1.
     */
    public void openTextEdit() {
        if (taskInfo.get().getProjectFile().getUnitCount() >= MaterialLimitManager.getInstance().getMaterialLimit()) {
            if (MaterialLimitManager.getInstance().isMaxTier()) {
                LogRecorder.getInstance().record("materialOutOfLimit");
                ToastUtil.showError(GlobalApplication.getAppContext(), ProductStringRes.material_limit_100);
            } else {
                events.showLimitEvent.setValue(true);
            }
        } else {
            // The index is the last scene whose fixed unit count is 0; with fixed counts [2, 0, 0,
            // 3] it becomes 2, and with no such scene it stays 1.
            int index = 1;
            final List<ProjectScenes> sceneList = taskInfo.get().getProjectFile().getScenes();
            for (int i = 0; i < sceneList.size(); i++) {
                if (sceneList.get(i).getFixedUnitNum() == 0) {
                    index = i;
                }
            }

            final ScenesUnitConstraint constraint = taskInfo.get().getProjectFile().getDefaultConstraint();
            final ScenesUnit unit = new ScenesUnit();
            // The project's default constraint is attached only when it is complete.
            if (!constraint.isIncomplete()) {
                unit.getConstraints().add(constraint);
            }
            unit.index = index;
            unit.type = "text";
            unit.isCustom = false;
            // The current time in milliseconds gives the new unit its key.
            unit.key = System.currentTimeMillis() + "";

            // The last index of scenes is passed on; an empty list gives -1.
            final int position = scenes.size() - 1;
            Bundle bundle = new Bundle();
            bundle.putParcelable("unit", unit);
            bundle.putInt("position", position);
            bundle.putInt("textMaxLength", textMaxLength.get());
            ARouter.getInstance()
                    .build("/tortadex/text_edit")
                    .with(bundle)
                    .withTransition(AnimRes.translate_right_in, AnimRes.no_change)
                    .navigation(getActivity(), 1);
        }
    }

    /**
     * Uses the same limit rule as openTextEdit; for example 100 units against a limit of 100
     * blocks the picker. Otherwise the live scenes are written into the task, which goes to the
     * photo screen under request code 5.
     */
    public void openAddMaterial() {
        if (taskInfo.get().getProjectFile().getUnitCount() >= MaterialLimitManager.getInstance().getMaterialLimit()) {
            if (MaterialLimitManager.getInstance().isMaxTier()) {
                LogRecorder.getInstance().record("materialOutOfLimit");
                ToastUtil.showError(GlobalApplication.getAppContext(), ProductStringRes.material_limit_100);
            } else {
                events.showLimitEvent.setValue(true);
            }
            return;
        }
        taskInfo.get().getProjectFile().setScenes(scenes);
        Bundle bundle = new Bundle();
        bundle.putInt("countNum", taskInfo.get().getProjectFile().getUnitCount());
        bundle.putBoolean("again", true);
        bundle.putParcelable("taskinfo", taskInfo.get());
        bundle.putInt("taskStatus", taskStatus.get());
        bundle.putInt("makeLocation", makeLocation.get());
        ARouter.getInstance()
                .build("/tortadex/photo")
                .with(bundle)
                .withTransition(AnimRes.translate_right_in, AnimRes.no_change)
                .navigation(getActivity(), 5);
    }
    /**
     * On status "1", taskInfo is set before logExpose, refreshScenes and updateTextLimit, because
     * each reads it. Status "-141" tells the works list to refresh and closes the screen. Parse
     * errors are swallowed and leave loadStatus unchanged.
     */
    public void loadTaskInfo() {
        ProductApi.getTaskDetail(taskId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int flag) {
                ToastUtil.showError(GlobalApplication.getAppContext(), StringRes.key_server_response_error);
                LogRecorder.recordError("LoadTaskInfo");
            }

            @Override
            public void onResponse(String response, int flag) {
                if (response != null) {
                    try {
                        JSONObject json = new JSONObject(response);
                        json.optString("data");
                        String status = json.optString("status");
                        if ("1".equals(status)) {
                            JSONObject jsonObject = json.optJSONObject("data");
                            taskInfo.set(TaskInfo.fromJson(jsonObject));

                            logExpose();

                            refreshScenes();
                            updateTextLimit();

                            loadStatus.set(2);
                        } else if ("-141".equals(status)) {
                            LiveEventBus.get().with("RefreshWorks").postValue(String.valueOf(2));
                            ToastUtil.showError(GlobalApplication.getAppContext(), StringRes.key_task_render_status);
                            ProductEditViewModel2.this.finish();
                        } else {
                            loadStatus.set(3);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The screen closes only when the refresh returns status "1" with a data field; otherwise it
     * stays open with no message except on a request error.
     */
    private void refreshTask(String taskId) {
        ProductApi.refreshTask(taskId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int flag) {
                Toast.makeText(GlobalApplication.getInstance(), StringRes.works_refresh_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int flag) {
                if (response == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response);
                    String status = json.optString("status");
                    json.optString("data");
                    if ("1".equals(status) && json.has("data")) {
                        refreshEvent(taskStatus.get());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Set once when the view model is created, so every duration log measures from screen
     * creation.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Returns 20 for "16x9" and "1x1" and 10 for any other ratio, null included; used only when
     * the settings have no length map.
     */
    private int getTextLimitForRatio(String ratio) {
        if (TextUtils.equals("16x9", ratio) || TextUtils.equals("1x1", ratio)) {
            return 20;
        }
        return 10;
    }
    // Uploaded resources are referenced by UUID, local files by path.
    private boolean isUuid(String value){
        // Needs lowercase hex in 8-4-4-4-12 groups over the whole string; an uppercase UUID or a
        // file path does not match.
        return value.matches("([a-f0-9]){8}-([a-f0-9]){4}-([a-f0-9]){4}-([a-f0-9]){4}-([a-f0-9]){12}");
    }


    public ProductEditViewModel2(Application application) {
        super(application);
    }

    /**
     * showLimitEvent is set to true when the material limit is reached below the top tier, for the
     * view to observe.
     */
    public class UiEvents{
        public SingleLiveEvent<Boolean> showLimitEvent = new SingleLiveEvent<>();
    }

    public UiEvents events = new UiEvents();

    /**
     * Starts on and is passed into every UploadMaterialBean that saveProject builds.
     */
    public OnOff uploadSwitch = new OnOff(true);

    /**
     * Filled only by saveProject; the dialogs and hasUnsavedChanges rely on saveProject having run
     * first.
     */
    private List<FileBase> uploadFiles = new ArrayList<>();

    /**
     * Counts units on layer 1; a null or empty list gives 0.
     */
    private int countPhotoUnits(List<ScenesUnit> scenes) {
        int count = 0;
        if (null != scenes && scenes.size() > 0) {
            for (ScenesUnit unit : scenes) {
                if (unit.getLayer() == 1) {
                    count += 1;
                }
            }
        }
        return count;
    }


    // Copies the scenes, leaving out media that is not uploaded yet and flagged resources.
    private List<ScenesUnit> filterUnitsToSave() {
        // Each unit is cloned, so the returned list holds its own objects and dropping entries
        // never changes scenes.
        final List<ScenesUnit> scenesToSave = new ArrayList<>();
        List<String> fixedResourceIds = getPendingResourceIds();
        for (ScenesUnit scenesUnit : scenes) {
            scenesToSave.add((ScenesUnit) scenesUnit.clone());
        }
        List<ScenesUnit> deleteScenesUnitList = new ArrayList<>();
        for (int i = 0; i < scenesToSave.size(); i++) {
            final ScenesUnit unit = scenesToSave.get(i);

            // Media whose value is not a UUID is still a local file and is not sent to the server.
            if (("video".equals(unit.getType()) || "image".equals(unit.getType()) || "audio".equals(unit.getType())) && !isUuid(unit.getValue())) {
                deleteScenesUnitList.add(unit);
            }
            // Units with an empty value are never matched against flagged ids.
            if (null != fixedResourceIds && fixedResourceIds.size() > 0) {
                for (String resourceId : fixedResourceIds) {
                    if (unit.value.isEmpty() || !unit.value.equals(resourceId)){
                        continue;
                    }
                    deleteScenesUnitList.add(unit);
                }
            }
        }
        if (deleteScenesUnitList.size() != 0) {
            scenesToSave.removeAll(deleteScenesUnitList);
        }
        return scenesToSave;
    }

    // Compares the current scenes with the ones loaded from the server.
    private boolean hasUnsavedChanges() {
        // Any local file waiting for upload counts as a change before any unit comparison.
        if (uploadFiles.size() > 0) {
            return true;
        }
        // Without custom audio the comparison is skipped entirely and no change is reported.
        if(customAudio == null) {
            return false;
        }

        if (skipDiffCheck) {
            return true;
        }
        // Walks originalScenes by index, so only positions present in it are compared, and a
        // current list shorter than it counts as a change.
        for (int i = 0; i < originalScenes.size(); i++){
            ScenesUnit oldUnit = originalScenes.get(i);
            if (i >= scenes.size()) {
                return true;
            }
            ScenesUnit newUnit = scenes.get(i);
            // A changed type, value or empty state at the same position is a change, such as an
            // image replaced by a video.
            if (!newUnit.getType().equals(oldUnit.getType()) || !newUnit.getValue().equals(oldUnit.getValue()) || newUnit.isEmpty() != oldUnit.isEmpty()){
                return true;
            }
            if (newUnit.getType().equals("image") || newUnit.getType().equals("video")){
                // Text counts as changed when texts appear where there were none, or the first
                // entries differ; only the first text is compared.
                if (newUnit.getTexts() != null && oldUnit.getTexts() == null || newUnit.getTexts() != null && oldUnit.getTexts() != null && (newUnit.getTexts().size() >= 1 && oldUnit.getTexts().size() < 1 || newUnit.getTexts().size() >= 1 && oldUnit.getTexts().size() >= 1 && !newUnit.getTexts().get(0).equals(oldUnit.getTexts().get(0)))){
                    return true;
                }
                // Newly present args count as a change only when they differ from the defaults:
                // crop mode -999 with empty image and video crops.
                if (newUnit.getArgs() != null && oldUnit.getArgs() == null){
                    if (newUnit.getArgs().getCropMode() != -999 || !newUnit.getArgs().getImageCrop().equals(new ImageCrop()) || !newUnit.getArgs().getVideoCrop().equals(new VideoCrop())){
                        return true;
                    }
                } else if (newUnit.getArgs() != null && oldUnit.getArgs() != null){
                    // When both have args, a different crop mode or a video or image crop that
                    // appeared or changed counts as a change.
                    if (newUnit.getArgs().getCropMode() != oldUnit.getArgs().getCropMode() || newUnit.getArgs().getVideoCrop() != null && oldUnit.getArgs().getVideoCrop() == null || newUnit.getArgs().getVideoCrop() != null && oldUnit.getArgs().getVideoCrop() != null && !newUnit.getArgs().getVideoCrop().equals(oldUnit.getArgs().getVideoCrop()) || newUnit.getArgs().getImageCrop() != null && oldUnit.getArgs().getImageCrop() == null || newUnit.getArgs().getImageCrop() != null && oldUnit.getArgs().getImageCrop() != null && !newUnit.getArgs().getImageCrop().equals(oldUnit.getArgs().getImageCrop())){
                        return true;
                    }
                    // A per-unit custom audio that appeared or differs also counts as a change.
                    if (newUnit.getArgs().getCustomAudio() != null && oldUnit.getArgs().getCustomAudio() == null){
                        return true;
                    } else if (newUnit.getArgs().getCustomAudio() != null && oldUnit.getArgs().getCustomAudio() != null && !newUnit.getArgs().getCustomAudio().equals(oldUnit.getArgs().getCustomAudio())){
                        return  true;
                    }
                }
            }
        }
        return false;
    }
}
