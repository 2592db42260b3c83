/*
 * Runs the editing page for one task's scene units: it loads the task from the launching intent,
 * from the local upload store or from the server, turns its project file into a list of units
 * shown in a draggable three-column grid, and lets the user add media and text, delete units,
 * change template or music and set the music volume. Child pages are started for a result with
 * request codes 1 to 6, and onActivityResult writes what they return back into the shared taskInfo
 * and units before pushing units to the adapter. taskInfo, units and the adapter are usable only
 * after setupEditor has run and called initViews. Several handlers therefore return early while
 * taskInfo is null. Leaving goes through saveAndExit, which hands the task to the upload manager,
 * may ask whether to save, then posts refresh and close events and finishes.
 */
package com.pelnemex.tortadex.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.common.network.NetWorkUtil;
import com.pelnemex.tortadex.R;
import com.tortadex.module_edit.database.manager.LocalUploadTaskDaoManager;
import com.pelnemex.tortadex.databinding.ActivityTemplateBinding;
import com.tortadex.lib_base.account.VipManager;
import manager.MaterialUploadManager;
import com.pelnemex.tortadex.ui.adapter.MaterialAdapter;
import com.pelnemex.tortadex.ui.dialog.ConfirmDialog;
import com.pelnemex.tortadex.ui.dialog.ConfirmDialogListener;
import com.tortadex.lib_base.dialog.BottomSheetDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnemex.common.base.OnOff;
import com.pelnemex.tortadex.bean.TemplateInfoBean;
import com.pelnemex.tortadex.bean.UploadMaterialBean;
import com.pelnemex.tortadex.bean.event.InterfaceRefreshEvent;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.tortadex.module_edit.fragment.TemplateVolumeFragment;
import com.pelnemex.tortadex.ui.util.ServerApi;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.lib_base.util.SettingSpUtil;
import com.pelnemex.tortadex.viewmodel.livedata.AudioCrop;
import com.tortadex.lib_base.bean.AudioInfoBean;
import com.pelnemex.tortadex.viewmodel.livedata.CustomAudio;
import com.pelnemex.tortadex.viewmodel.livedata.ImageCrop;
import com.pelnemex.tortadex.viewmodel.livedata.ProjectAudio;
import com.pelnemex.tortadex.viewmodel.livedata.ProjectFile;
import com.pelnemex.tortadex.viewmodel.livedata.ProjectResources;
import com.pelnemex.tortadex.viewmodel.livedata.ProjectScenes;
import com.pelnemex.tortadex.viewmodel.livedata.ResourcesTask;
import com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit;
import com.pelnemex.tortadex.viewmodel.livedata.ScenesUnitArgs;
import com.pelnemex.tortadex.viewmodel.livedata.ScenesUnitConstraint;
import com.pelnemex.tortadex.viewmodel.livedata.TaskInfo;
import com.pelnemex.tortadex.viewmodel.livedata.VideoCrop;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.library_base.arouter.RouterInstance;
import com.tortadex.library_base.event.CloseEvent;
import com.melvovan.odbc.model.FileBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplatePhotoActivity extends CommonActivity {
    private Animation loadingAnimation;
    private static final String TAG = "TemplatePhotoActivity";
    private ActivityTemplateBinding binding;
    MaterialAdapter adapter;
    /**
     * Baseline list built in initViews from the same project file as units; hasUnsavedChanges
     * compares units against it index by index.
     */
    private List<ScenesUnit> originalUnits = new ArrayList<>();
    /**
     * Snapshot of the project's custom audio taken in initViews; the volume callback compares new
     * volumes against its crop, and hasUnsavedChanges treats a null snapshot as nothing to save.
     */
    private CustomAudio customAudio;
    private ItemTouchHelper itemTouchHelper;
    /**
     * True while the grid is in normal mode, false in delete mode; back press and the close button
     * leave delete mode instead of saving when it is false.
     */
    private boolean normalMode = true;
    /**
     * Set from the intent; true means the task is loaded by id through loadTask and an exit
     * without saving finishes directly instead of refreshing the work first.
     */
    private boolean oldProduct = false;
    private CommonActivity activity;
    private TaskInfo taskInfo;
    /**
     * Working list of units the adapter shows; null until initViews runs, so onResume skips it
     * until then.
     */
    private List<ScenesUnit> units;
    private Boolean needRefresh = false;
    private TemplateVolumeFragment volumeFragment;
    /**
     * Set in onCreate; logDuration reports whole seconds elapsed since this value.
     */
    private long startTime; // log 用
    /**
     * Set by the volume callback when the new volume differs from the snapshot; one of the
     * triggers for the save prompt.
     */
    private boolean audioChanged = false;
    /**
     * Becomes true at the end of initViews; the make-free button does nothing before then.
     */
    private boolean ready = false;
    private String taskId;
    private ClickHandler clickListener = new ClickHandler();
    /**
     * Status passed to notifyAndFinish; defaults to 1, may be replaced by the picker result, and a
     * save turns 3 into 1.
     */
    private int taskStatus;
    /**
     * Read only from the intent; a value of 3 stops the scene upload when the page is left with
     * nothing changed.
     */
    private int taskStatusInfo;
    /**
     * Defaults to 2 from the intent, is sent to the picker and may come back changed through
     * request code 5.
     */
    private int makeLocation;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result intent means the child page returned nothing, so every case below can read
        // extras without null checks on data.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // 编辑文字返回
            case 1:
                // Text editor result. addText sends position units.size() - 1; a unit that is not
                // fixed at that last position is inserted before the last unit instead of
                // replacing it. For example, with 5 units and position 4, a new text unit goes to
                // index 4 and the old last unit moves to index 5.
                ScenesUnit unit1 = data.getParcelableExtra("unit");
                int position1 = data.getIntExtra("position", 1);
                if (position1 != units.size() - 1) { // 一般情况直接替换unit
                    units.remove(position1);
                } else if (unit1.isFixed) { // 最后一个unit
                    units.remove(position1);
                }
                // Math.max covers an empty list: addText then sends -1, which equals size - 1,
                // nothing is removed, and the unit is added at index 0.
                units.add(Math.max(position1, 0), unit1);

                adapter.setUnits(units);
                break;

            case 2:
                // Plain replacement of the unit at the returned position; the default position 1
                // is used when the extra is missing.
                ScenesUnit unit2 = data.getParcelableExtra("unit");
                int position2 = data.getIntExtra("position", 1);
                units.remove(position2);
                units.add(position2, unit2);
                adapter.setUnits(units);
                break;
            case 3:
                // When the unit was not modified only its duration is copied onto the existing
                // unit, so the rest of that unit keeps its current state.
                boolean modified = data.getBooleanExtra("modified", false);
                if (!modified) {
                    ScenesUnit unit3 = data.getParcelableExtra("unit");
                    int position3 = data.getIntExtra("position", 1);
                    int duration = data.getIntExtra("duration", 0);
                    units.get(position3).duration = duration;
                    adapter.setUnits(units);
                } else {
                    ScenesUnit unit3 = data.getParcelableExtra("unit");
                    int position3 = data.getIntExtra("position", 1);
                    // The key is read as spelled here; the editor page must send the same key for
                    // apply-to-all to take effect.
                    boolean applyToAll = data.getBooleanExtra("applyeToAll", false);
                    units.remove(position3);
                    units.add(position3, unit3);
                    if (applyToAll) {
                        // The volume of the returned unit is copied to every unit of type "video",
                        // giving a new args object to video units that have none.
                        int volume = unit3.getArgs().getAudioVolume().getVolume();
                        for (ScenesUnit scenesUnit : units
                        ) {
                            if (scenesUnit.getType().equals("video")) {
                                if (scenesUnit.getArgs() != null) {
                                    scenesUnit.getArgs().getAudioVolume().setVolume(volume);
                                } else {
                                    ScenesUnitArgs scenesUnitArgs = new ScenesUnitArgs();
                                    scenesUnitArgs.getAudioVolume().setVolume(volume);
                                    scenesUnit.setArgs(scenesUnitArgs);
                                }
                            }
                        }
                    }
                    adapter.setUnits(units);
                }
                break;
            case 4:
                // Template change result replaces the whole task. A non-null type on the project
                // attrs overrides the template's theme type before units are rebuilt from the new
                // project file.
                taskInfo = data.getParcelableExtra("taskinfo");
                if (taskInfo.getProjectFile().getAttrs().getType() != null) {
                    taskInfo.getTemplate().setTheme_type(taskInfo.getProjectFile().getAttrs().getType());
                }
                units = taskInfo.getProjectFile().collectUnits(getResourceIds(), taskInfo.getResolution());
                adapter.setUnits(units);
                binding.setTaskInfo(taskInfo);
                Toast.makeText(activity, R.string.toast_change_template_success, Toast.LENGTH_SHORT).show();
                // Quick templates hide the non-quick layout; any other theme type shows it again.
                if (taskInfo.getTemplate().getTheme_type().equals("quick")) {
                    binding.nonQuickLayout.setVisibility(View.GONE);
                } else {
                    binding.nonQuickLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 5: // 添加图片
                if (data.hasExtra("taskinfo")) {
                    // Picker result. The task is read back first so that setupEditor, which
                    // rebuilds units and the adapter, works on the returned project; replaceUnit
                    // then edits that rebuilt list.
                    readReturnedTask(data);
                }
                if (data.hasExtra("taskStatus")) {
                    taskStatus = data.getIntExtra("taskStatus", 0);
                }
                if (data.hasExtra("makeLocation")) {
                    makeLocation = data.getIntExtra("makeLocation", 0);
                }
                setupEditor();
                replaceUnit(data);
                break;
            case 6:
                if (data.hasExtra("taskinfo")) {
                    // Music album result; only the audio label is refreshed because the unit list
                    // is not affected by a music change.
                    readReturnedTask(data);
                    updateAudioLabel();
                }
                break;
            default:
                break;
        }
    }

    /** module_edit's pages (picker, music album) return the lib_base task bean; it is read back as this page's task. */
    private void readReturnedTask(Intent data) {
        try {
            // That bean carries no resources: the page keeps its own (getResourceIds reads their marks).
            ProjectResources resources = taskInfo.getResources();
            taskInfo = fromBaseTask(data.getParcelableExtra("taskinfo"));
            taskInfo.setResources(resources);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The lib_base task bean (module_edit, upload manager) as this page's TaskInfo, through its Gson JSON. */
    private static TaskInfo fromBaseTask(com.tortadex.lib_base.bean.task_bean.TaskInfo task) throws JSONException {
        // Serializes the lib_base bean with Gson and parses that JSON with this page's
        // TaskInfo.fromJson, so both beans must agree on field names in the JSON.
        return TaskInfo.fromJson(new JSONObject(new com.google.gson.Gson().toJson(task)));
    }

    @Override
    public void onBackPressed() {
        // Back press in normal mode leaves with commitOnly false, so saveAndExit follows the draft
        // setting or prompt path rather than committing straight away; in delete mode it only
        // leaves delete mode.
        if (normalMode) {
            commitOnly = false;
            LogRecorder.getInstance().record("click_editProductPage_back");
            saveAndExit();
        } else {
            exitEditMode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent defaults: taskStatus and taskStatusInfo 1, makeLocation 2, and a new product
        // unless isOldProduct is set.
        setLightStatusBar(false);
        activity = this;
        loadingAnimation = AnimationUtils.loadAnimation(activity, R.anim.refresh_circle);
        binding = DataBindingUtil.setContentView(activity, R.layout.activity_template);
        startTime = System.currentTimeMillis();
        // Pending bindings run before the click handler is set; the task itself is bound later in
        // initViews.
        binding.executePendingBindings();
        binding.setClickHandler(clickListener);
        Intent intent = getIntent();
        taskStatus = intent.getIntExtra("taskStatus", 1);
        taskStatusInfo = intent.getIntExtra("taskStatusInfo", 1);
        oldProduct = intent.getBooleanExtra("isOldProduct", false);
        makeLocation = intent.getIntExtra("makeLocation", 2);
        if (oldProduct) {
            taskId = intent.getStringExtra("taskId");
            // An existing product is loaded by id, possibly asynchronously, so setupEditor runs
            // from loadTask; a new product gets its task from the intent and is set up at once.
            loadTask(taskId);
        } else {
            taskInfo = intent.getParcelableExtra("taskinfo");
            logExpose(taskInfo);
            setupEditor();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When needRefresh is true the page finishes with status 2 as soon as it comes back to the
        // foreground.
        if (needRefresh) {
            notifyAndFinish(2);
        }
        Log.v(TAG, "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 移除本地文件已被删掉的素材
        List<ScenesUnit> deleted = new ArrayList<>();
        if (units != null) {
            for (ScenesUnit unit : units
            ) {
                // Only non-text units whose value contains a dot are treated as local file paths;
                // a unit whose file is gone from disk is dropped from the list on every resume.
                if (!"text".equals(unit.getType())) {
                    if (unit.getValue().contains(".")) {
                        if (!new File(unit.getValue()).exists()) {
                            deleted.add(unit);
                        }
                    }
                }
            }
            if (deleted.size() != 0)
                units.removeAll(deleted);
            // The adapter is refreshed even when nothing was removed, so returning to the page
            // always redraws the grid.
            adapter.setUnits(units);
        }
    }

    private void deleteSelected() {
        // With nothing selected, the loading view is never shown and no request is made.
        if (adapter.selectedUnits.size() == 0) {
            return;
        }
        showLoading();
        // 本地
        List<ScenesUnit> selectedToDelete = new ArrayList<>();
        for (int i = 0; i < adapter.selectedUnits.size(); i++) {
            // Selected units whose value contains a dot are local files; they leave units and the
            // selection at once, and whatever is still selected is treated as server material.
            if (adapter.selectedUnits.get(i).getValue().contains(".")) {
                units.remove(adapter.selectedUnits.get(i));
                selectedToDelete.add(adapter.selectedUnits.get(i));
            }
        }
        adapter.selectedUnits.removeAll(selectedToDelete);

        // 服务端
        String delList[] = new String[adapter.selectedUnits.size()];
        for (int j = 0; j < adapter.selectedUnits.size(); j++) {
            delList[j] = adapter.selectedUnits.get(j).getValue();
        }

        List<ScenesUnit> temp = new ArrayList<>(units);
        temp.removeAll(adapter.selectedUnits);
        if (delList.length != 0) {
            // The project file is copied through a JSON round trip so taskInfo keeps its old
            // project until the server accepts the update.
            ProjectFile projectFile = ProjectFile.fromJson(taskInfo.getProjectFile().toJson());
            projectFile.applyUnits(temp);
            // Besides the task id, the call sends the new project JSON and the task's page
            // version; the other slots are passed as -999 or null.
            ServerApi.updateTask(taskInfo.getTaskId(), -999, null, -999, null, null, projectFile.toJson(), null, taskInfo.getPageVersion(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    hideLoading();
                    ToastUtil.show(GlobalApplication.getAppContext(), R.string.key_server_response_error);
                }

                @Override
                public void onResponse(String response, int id) {
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.optString("status");
                            // Only status "1" commits: the new project becomes the task's, units
                            // are rebuilt from it, and the selection is cleared before the server
                            // materials are deleted.
                            if ("1".equals(status)) {
                                taskInfo.setProjectFile(projectFile);
                                units = projectFile.collectUnits(getResourceIds(), taskInfo.getResolution());
                                adapter.selectedUnits.clear();
                                adapter.setUnits(units);
                                // The material deletion runs only after the project update
                                // succeeds. Its error path hides loading but leaves delete mode
                                // on, while any response, even one with a failing status, exits
                                // delete mode.
                                ServerApi.deleteMaterials(delList, taskInfo.getTaskId(), new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        hideLoading();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        if (response != null) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                jsonObject.optString("data");

                                                String status = jsonObject.optString("status");
                                                if ("1".equals(status)) {
                                                    Toast.makeText(GlobalApplication.getContext(), R.string.template_delete_succeed, Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                                hideLoading();
                                                e.printStackTrace();
                                            }

                                        }
                                        hideLoading();
                                        exitEditMode();
                                    }
                                });
                            } else {
                                hideLoading();
                                Toast.makeText(GlobalApplication.getContext(), R.string.template_delete_fail, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            hideLoading();
                            Toast.makeText(GlobalApplication.getContext(), R.string.template_delete_fail, Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    } else {
                        hideLoading();
                    }
                }
            });
        } else {
            // Only local files were selected, so the new unit list is applied to the project in
            // place and no request is sent.
            ProjectFile projectFile = ProjectFile.fromJson(taskInfo.getProjectFile().toJson());
            projectFile.applyUnits(temp);
            taskInfo.setProjectFile(projectFile);
            units = projectFile.collectUnits(getResourceIds(), taskInfo.getResolution());
            adapter.selectedUnits.clear();
            adapter.setUnits(units);
            exitEditMode();
            hideLoading();
        }
    }

    private void showEmptyTips() {
        binding.rlTips.setVisibility(View.VISIBLE);
        binding.tipsContent.setVisibility(View.VISIBLE);
        binding.normalTipsView.setVisibility(View.GONE);
        TextView textView = binding.rlTips.findViewById(R.id.tv_empty);
        String tips = textView.getText().toString();
        // Every "10" in the tip text is replaced by the project's target unit count; with a target
        // of 6, "add 10 items" reads "add 6 items".
        tips = tips.replaceAll("10", taskInfo.getProjectFile().getTargetUnitCount() + "");
        textView.setText(tips);
    }

    private void exitEditMode() {
        // Restores the normal toolbar and clears delete mode in the adapter; normalMode makes back
        // press and close save again.
        normalMode = true;
        adapter.exitDeleteMode();
        // 按钮切换
        binding.deleteBar.setVisibility(View.GONE);
        binding.menuBar.setVisibility(View.VISIBLE);
        binding.editActions.setVisibility(View.VISIBLE);
    }

    private void enterEditMode() {
        // 防止没准备好点击
        if (adapter == null) {
            return;
        }
        normalMode = false;
        adapter.enterDeleteMode();
        // 按钮切换
        binding.deleteBar.setVisibility(View.VISIBLE);
        binding.menuBar.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the space of the edit actions while the delete bar is
        // shown.
        binding.editActions.setVisibility(View.INVISIBLE);
    }

    /**
     * True means the task is committed for production with no prompt; back and close set it false,
     * and the make-free button sets it true before saving.
     */
    private boolean commitOnly = true;
    private void saveAndExit() {
        // uploadFiles is rebuilt on every call and is then read by hasUnsavedChanges and
        // showSaveDialog, so it must be filled before either runs.
        uploadFiles.clear();
        if (this.units != null && this.units.size() != 0) {
            for (int i = 0; i < this.units.size(); ++i) {
                ScenesUnit sceneUnit = this.units.get(i);
                String type = sceneUnit.getType();
                if (!"text".equals(type) && sceneUnit.getValue().contains(".")) {
                    FileBase fileBase = new FileBase();
                    // The file entry takes its path from the unit's label, while the dot test uses
                    // the value; mPosition records the unit's index in units.
                    String path = sceneUnit.label;
                    fileBase.mPath = path;
                    fileBase.mShowName = path.substring(path.lastIndexOf("/") + 1);
                    fileBase.mPosition = i;
                    uploadFiles.add(fileBase);
                }
            }
        }
        // The bean captures the task, the shared onOff flag, the current units and commitOnly; the
        // flag is turned off right after the bean is built.
        final UploadMaterialBean taskBean = new UploadMaterialBean(taskInfo, this.onOff, this.units, this.commitOnly);
        taskBean.getOnOff().setOn(false);
        // Commit path: a scene-only upload when no local files are present, otherwise a material
        // upload, then the page closes with status 1 without checking for changes.
        if (this.commitOnly) {
            if (this.uploadFiles.size() == 0) {
                MaterialUploadManager.getInstance(this).uploadScenes(taskBean.toBaseBean());
            } else {
                MaterialUploadManager.getInstance(this).uploadMaterial(taskBean.toBaseBean());
            }
            notifyAndFinish(1);
            return;
        }
        // With the draft setting on, the page saves without asking. If there are no files and
        // nothing changed, it still uploads scenes unless taskStatusInfo is 3.
        boolean isSaveDraft = SettingSpUtil.getValue(activity, "SAVE_DRAFT");
        if (isSaveDraft) {
            if (this.uploadFiles.size() == 0) {
                if (hasUnsavedChanges()) {
                    MaterialUploadManager.getInstance(activity).uploadScenes(taskBean.toBaseBean());
                    // A saved change moves status 3 to 1. For example, taskStatus 3 plus a volume
                    // change with no local files uploads scenes and finishes with 1.
                    if (taskStatus == 3) {
                        taskStatus = 1;
                    }
                } else {
                    if (taskStatusInfo != 3) {
                        MaterialUploadManager.getInstance(activity).uploadScenes(taskBean.toBaseBean());
                    }
                }
            } else {
                MaterialUploadManager.getInstance(this).uploadMaterial(taskBean.toBaseBean());
            }
            logDuration();
            notifyAndFinish(taskStatus);
            return;
        }
        // Without the draft setting, changes open the save-or-exit sheet and the page stays open
        // until a choice is made. Because hasUnsavedChanges is true whenever uploadFiles is
        // non-empty, any local file brings up the sheet.
        if (hasUnsavedChanges()) {
            LogRecorder.getInstance().record("expose_editProductPage_saveDraftDialog_cancel");
            showSaveDialog(taskBean);
        } else {
            if (taskStatusInfo != 3) {
                MaterialUploadManager.getInstance(this).uploadScenes(taskBean.toBaseBean());
            }
            logDuration();
            notifyAndFinish(taskStatus);
        }
    }

    private void addText() {
        // Text units count toward the same material limit as media; at the limit a non-VIP user is
        // offered a top-up and a VIP user gets a plain notice.
        if (taskInfo.getProjectFile().countUnits() < VipManager.getInstance().getMaterialLimitNum()) { // 数量足够
            Intent intent = new Intent(this, EditTextActivity.class);
            // 获取id
            int sceneIndex = 1;
            // The scene index is the last scene whose fixed unit count is 0; if none matches, the
            // default of 1 is kept.
            for (int i = 0; i < taskInfo.getProjectFile().getScenes().size(); i++) {
                if (taskInfo.getProjectFile().getScenes().get(i).getFixedUnitNum() == 0) {
                    sceneIndex = i;
                }
            }
            // 获取size constraint
            ScenesUnitConstraint scenesUnitConstraint = taskInfo.getProjectFile().getTextConstraint();
            ScenesUnit unit = new ScenesUnit();
            // The text size constraint is attached only when it is complete; otherwise the new
            // unit carries no constraint.
            if (!scenesUnitConstraint.isIncomplete()) {
                unit.getConstraints().add(scenesUnitConstraint);
            }
            unit.index = sceneIndex;
            unit.type = "text";
            unit.isFixed = false;

            // The key is the current time in milliseconds, so two text units added within the same
            // millisecond would share a key.
            unit.key = System.currentTimeMillis() + "";
            intent.putExtra("unit", unit);
            // The position is the current last index; the request code 1 branch of
            // onActivityResult uses it to insert before the last unit.
            intent.putExtra("position", units.size() - 1);
            startActivityForResultWithSlide(intent, 1);
        } else {
            if (!VipManager.getInstance().isVip()) {
                ConfirmDialog dialog = new ConfirmDialog(activity, new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {
                        LogRecorder.getInstance().record("click_moreMaterialDIalog_cancel");
                    }

                    @Override
                    public void onDismiss() {
                        LogRecorder.getInstance().record("click_moreMaterialDIalog_cancel");
                    }

                    @Override
                    public void onConfirm() {
                        LogRecorder.getInstance().record("click_moreMaterialDIalog_recharge");
                        Bundle bundle = new Bundle();
                        bundle.putString("BuySourcePage", "raiseLimit");
                        // Confirming routes to the top-up page with raiseLimit as the source tag.
                        RouterInstance.go("/topup/topup", bundle);
                    }
                });
                dialog.setMessage(getResources().getString(R.string.material_limit_50));
                dialog.setConfirmText(getResources().getString(R.string.topup_coin));
                dialog.show();
            } else {
                // The VIP notice has no actions; all three callbacks are empty and the dialog only
                // tells the user about the limit.
                ConfirmDialog dialog = new ConfirmDialog(activity, new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onConfirm() {

                    }
                });
                dialog.setMessage(getResources().getString(R.string.material_limit_100));
                dialog.setConfirmButton(getResources().getString(R.string.material_reselect), R.drawable.shape_blue2pink_btn);
                dialog.show();
            }
        }
    }

    // 收集被标记的资源ID
    private List<String> getResourceIds() {
        // Returns the resource ids of the user's own resources flagged with porn suggestion 1 or
        // marked invalid; collectUnits receives these marks. It returns an empty list when
        // taskInfo or its resources are null.
        List<String> list = new ArrayList<>();
        List<ProjectScenes> scenes = new ArrayList<>();
        if (taskInfo != null && taskInfo.getResources() != null) {
            scenes = taskInfo.getProjectFile().getScenes();
            List<ResourcesTask> list1 = taskInfo.getResources().getUserself().getTasks();
            for (int i = 0; i < list1.size(); i++) {
                if (list1.get(i).getPornSuggestion() == 1 || list1.get(i).getIsInvalid() == 1) {
                    list.add(list1.get(i).getResourceId());
                }
            }
        }
        return list;
    }

    private void logDuration() {
        com.aliyun.sls.android.sdk.model.Log log = new com.aliyun.sls.android.sdk.model.Log();
        // Whole seconds only, because of integer division: 95400 ms since onCreate is logged as
        // "95".
        log.PutContent("__duration__", String.valueOf((System.currentTimeMillis() - startTime) / 1000));
        LogRecorder.getInstance().record("duration_editProductPage", log);
    }

    private void initViews() {
        binding.setTaskInfo(taskInfo);
        // 设置grid布局
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        units = taskInfo.getProjectFile().collectUnits(getResourceIds(), taskInfo.getResolution());

        // The baseline comes from a second collectUnits call on the unchanged project, taken
        // before any edits on this page.
        originalUnits = taskInfo.getProjectFile().collectUnits(getResourceIds(), taskInfo.getResolution());
        customAudio = taskInfo.getProjectFile().getAttrs().getAudio();
        adapter = new MaterialAdapter(units, activity);
        // The adapter posts message 101 to this handler to open the media picker through
        // addMaterial.
        adapter.setHandler(handler);
        adapter.setTaskInfo(taskInfo);
        binding.recyclerView.setAdapter(adapter);

        //设置拖拽调换位置
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition(); //得到拖动ViewHolder的position
                int toPosition = target.getAdapterPosition();
                // A fixed unit cannot be a drop target, so fixed units keep their positions while
                // others move around them.
                if (units.get(toPosition).isFixed)
                    return false;
                // Adjacent swaps shift the unit step by step. Moving from 1 to 3 swaps (1,2) then
                // (2,3), so the dragged unit ends at 3 and the units that were at 2 and 3 move to
                // 1 and 2.
                if (fromPosition < toPosition) {
                    //分别把中间所有的item的位置重新交换
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(units, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(units, i, i - 1);
                    }
                }
                adapter.onItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                MaterialAdapter.MaterialHolder holder = null;
                if (viewHolder instanceof MaterialAdapter.MaterialHolder) {
                    holder = (MaterialAdapter.MaterialHolder) viewHolder;
                }
                // Only non-fixed units in a material holder can be dragged, in all four grid
                // directions; swipe flags are 0 for all holders, so onSwiped is never reached.
                if (holder != null && !holder.itemBinding.getUnit().isFixed) {
                    return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                } else {
                    return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
                }
            }
        });
        itemTouchHelper.attachToRecyclerView(binding.recyclerView);
        // Set last, so the make-free button stays disabled until units, the adapter and drag
        // support all exist.
        ready = true;
    }

    private void setupEditor() {
        // The label must be set before initViews because it reads the task's audio, not the
        // adapter.
        updateAudioLabel();
        if (taskInfo.getTemplate().getTheme_type().equals("quick")) {
            binding.nonQuickLayout.setVisibility(View.GONE);
        } else {
            binding.nonQuickLayout.setVisibility(View.VISIBLE);
        }
        // This second check runs last, so the project attrs type decides the final visibility of
        // the non-quick layout.
        if ("quick".equals(taskInfo.getProjectFile().getAttrs().getType())) {
            binding.nonQuickLayout.setVisibility(View.GONE);
        } else {
            binding.nonQuickLayout.setVisibility(View.VISIBLE);
        }
        initViews();
    }

    private void addMaterial() {
        if(taskInfo == null){
            return;
        }

        // 判断数量是否够用
        if (taskInfo.getProjectFile().countUnits() < VipManager.getInstance().getMaterialLimitNum()) { // 数量足够
            // The current grid order is written into the project file first, so the count and the
            // task sent to the picker reflect any drags and deletions.
            taskInfo.getProjectFile().applyUnits(units);
            Intent intent = new Intent(this, com.tortadex.module_edit.page.album.PhotoActivity.class);
            intent.putExtra("countNum", taskInfo.getProjectFile().countUnits());
            intent.putExtra("again", true);
            // The picker takes the lib_base task bean, so the page task is converted through its
            // JSON; the result returns under request code 5.
            intent.putExtra("taskinfo", com.tortadex.lib_base.bean.task_bean.TaskInfo.JsonToModel(taskInfo.toJson()));
            intent.putExtra("taskStatus", taskStatus);
            intent.putExtra("makeLocation", makeLocation);
            startActivityForResultWithSlide(intent, 5);
        } else { // 素材数量已用完
            if (!VipManager.getInstance().isVip()) {
                ConfirmDialog dialog = new ConfirmDialog(activity, new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {
                        LogRecorder.getInstance().record("click_moreMaterialDIalog_cancel");
                    }

                    @Override
                    public void onDismiss() {
                        LogRecorder.getInstance().record("click_moreMaterialDIalog_cancel");
                    }

                    @Override
                    public void onConfirm() {
                        LogRecorder.getInstance().record("click_moreMaterialDIalog_recharge");
                        Bundle bundle = new Bundle();
                        bundle.putString("BuySourcePage", "raiseLimit");
                        RouterInstance.go("/topup/topup", bundle);
                    }
                });
                dialog.setMessage(getResources().getString(R.string.material_limit_50));
                dialog.setConfirmText(getResources().getString(R.string.topup_coin));
                dialog.show();
            } else {
                ConfirmDialog dialog = new ConfirmDialog(activity, new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onConfirm() {

                    }
                });
                dialog.setMessage(getResources().getString(R.string.material_limit_100));
                dialog.setConfirmButton(getResources().getString(R.string.material_reselect), R.drawable.shape_blue2pink_btn);
                dialog.show();
            }
        }
    }

    public class ClickHandler {
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_left) {
                if(taskInfo == null){
                    return;
                }
                // The current grid order is saved into the project file before the task is handed
                // to the template page under request code 4.
                taskInfo.getProjectFile().applyUnits(units);
                Intent intent = new Intent(TemplatePhotoActivity.this, ChangeTemplateActivity.class);
                intent.putExtra("taskinfo", taskInfo);
                TemplatePhotoActivity.this.startActivityForResultWithSlide(intent, 4);
            } else if (id == R.id.iv_close) {
                if (normalMode) {
                    commitOnly = false;
                    LogRecorder.getInstance().record("click_editProductPage_back");
                    saveAndExit();
                } else {
                    exitEditMode();
                }
            } else if (id == R.id.tv_make_free) {
                if (ready) {
                    LogRecorder.getInstance().record("click_editProductPage_tryForFree");
                    // A state of -1 shows the empty tips with the target count, and 0 commits the
                    // task. Any other value does nothing.
                    int freeState = taskInfo.getProjectFile().validateUnitCounts();
                    switch (freeState) {
                        case -1:
                            showEmptyTips();
                            break;
                        case 0:
                            if (NetWorkUtil.isConnectNet(activity)) {
                                // commitOnly true makes saveAndExit upload and finish with status
                                // 1; the duration is logged here because that path skips
                                // logDuration.
                                commitOnly = true;
                                saveAndExit();
                                logDuration();
                            } else {
                                ToastUtil.show(activity, R.string.current_no_exception);
                            }
                            break;
                    }
                }
            } else if (id == R.id.tvp_input) { //添加素材
                LogRecorder.getInstance().record("click_editProductPage_addFileBtn");
                addMaterial();
            } else if (id == R.id.tvp_addtext) { //添加文字
                LogRecorder.getInstance().record("click_editProductPage_addText");
                addText();
            } else if (id == R.id.tvp_delete) { // 删除
                LogRecorder.getInstance().record("click_editProductPage_delete");
                enterEditMode();
            } else if (id == R.id.tvp_menu_music) {
                LogRecorder.getInstance().record("click_editProductPage_volume");
                showVolumeDialog();
            } else if (id == R.id.tvp_delete_all) { // 全部删除
                // The confirm dialog appears only when something is selected; deleteSelected runs
                // only after confirmation.
                if (adapter.selectedUnits.size() == 0) {
                    return;
                }
                ConfirmDialog dialog = new ConfirmDialog(activity, new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onConfirm() {
                        deleteSelected();
                    }
                });
                dialog.setMessage(activity.getString(R.string.tempalte_delete_material));
                dialog.setCancelText(activity.getString(R.string.dialog_cancel));
                dialog.setConfirmText(getResources().getString(R.string.sure));
                dialog.show();
            } else if (id == R.id.tvp_cancel) { // 取消
                exitEditMode();
            } else if (id == R.id.rl_tips) {
                binding.rlTips.setVisibility(View.GONE);
            } else if (id != R.id.rl_load && id == R.id.tv_music_change) {
                if(taskInfo == null) return;
                LogRecorder.getInstance().record("click_editProductPage_changeMusic");
                Bundle bundle = new Bundle();
                // module_edit's music album takes and returns (request code 6) the lib_base task bean.
                bundle.putParcelable("music_task_info", com.tortadex.lib_base.bean.task_bean.TaskInfo.JsonToModel(taskInfo.toJson()));
                ARouter.getInstance().build("/product/music_album").with(bundle).withTransition(R.anim.translate_right_in, R.anim.no_change).navigation(TemplatePhotoActivity.this, 6);
            }
        }
    }

    private void showVolumeDialog() {
        if(taskInfo == null){
            return;
        }
        // This local variable shadows the customAudio field; the callback below uses
        // this.customAudio to compare against the snapshot from initViews.
        CustomAudio customAudio = taskInfo.getProjectFile().getAttrs().getAudio();
        ProjectAudio projectAudio = taskInfo.getProjectFile().getAttrs().getDefaultAudio();
        String musicPath = null;
        String desc = null;
        if (customAudio != null) {
            musicPath = customAudio.getValue();
            desc = customAudio.getFilename();
        }
        // The default audio supplies the URL and, when the custom filename is empty, the title;
        // musicPath stays null when there is no custom audio.
        AudioInfoBean audioInfoBean = new AudioInfoBean(projectAudio.url, TextUtils.isEmpty(desc) ? projectAudio.title : desc, musicPath);
        if (customAudio != null) {
            AudioCrop audioCrop = taskInfo.getProjectFile().getAttrs().getAudio().getAudioCrop();
            if (audioCrop != null) {
                audioInfoBean.setVolume(audioCrop.getVolume());
            }
        }
        volumeFragment = TemplateVolumeFragment.newInstance(audioInfoBean, audioInfoBean1 -> {
            // With no custom audio the chosen volume is discarded, because there is nowhere to
            // store it.
            if (taskInfo.getProjectFile().getAttrs().getAudio() == null) {
                return;
            }
            if (taskInfo.getProjectFile().getAttrs().getAudio().getAudioCrop() != null) {
                // A change is recorded when the baseline had no crop or its volume differs. The
                // volume is stored on the task's crop either way, so a change back to the original
                // value clears nothing already set in audioChanged.
                if (
                        this.customAudio.getAudioCrop() == null || this.customAudio.getAudioCrop().getVolume() != audioInfoBean1.getVolume()
                ) {
                    audioChanged = true;
                }
                taskInfo.getProjectFile().getAttrs().getAudio().getAudioCrop().setVolume(audioInfoBean1.getVolume());
            } else {
                AudioCrop audioCrop = new AudioCrop();
                audioCrop.setVolume(audioInfoBean1.getVolume());
                // A new crop counts as a change only when the chosen volume differs from the
                // volume of a default AudioCrop.
                if (!audioCrop.equals(new AudioCrop())) {
                    audioChanged = true;
                }
                taskInfo.getProjectFile().getAttrs().getAudio().setAudioCrop(audioCrop);
            }
        });
        volumeFragment.show(getSupportFragmentManager(), "VideoVolumeFragment");
    }

    /**
     * Bound to the main looper, so addMaterial runs on the UI thread even if the adapter sends
     * from elsewhere.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 101) {
                addMaterial();
            }
        }
    };

    private void updateAudioLabel() {
        CustomAudio customAudio = taskInfo.getProjectFile().getAttrs().getAudio();
        ProjectAudio projectAudio = taskInfo.getProjectFile().getAttrs().getDefaultAudio();

        if (customAudio != null) {
            // Uses the custom audio's filename when it is non-empty, otherwise the default audio's
            // title, including when there is no custom audio at all.
            if (!TextUtils.isEmpty(customAudio.getFilename())) {
                binding.tvMusicName.setText(customAudio.getFilename());
            } else {
                binding.tvMusicName.setText(projectAudio.getTitle());
            }
        } else {
            binding.tvMusicName.setText(projectAudio.getTitle());
        }
    }

    /**
     * Shared with the upload bean built in saveAndExit, which turns it off before handing the bean
     * over.
     */
    OnOff onOff = new OnOff(true);
    List<FileBase> uploadFiles = new ArrayList<>();

    private boolean hasUnsavedChanges() {
        // Local files waiting for upload always count as unsaved, before any audio or unit check.
        if (uploadFiles.size() > 0) {
            return true;
        }
        // Without custom audio the unit list is not compared at all, so only pending files can
        // make this method true.
        if (customAudio == null) { // 没有自定义音乐
            return false;
        } else {
            if (audioChanged) {
                return true;
            }
            // Losing units counts as a change. The loop only walks the original length, so units
            // appended after the original ones are not compared.
            if (units.size() < originalUnits.size()) {
                return true;
            }
            for (int i = 0; i < originalUnits.size(); i++) {
                ScenesUnit originalUnit = originalUnits.get(i);
                ScenesUnit nowUnit = units.get(i);
                // Same type and value at the same index means the same material, and only its
                // details are compared; a different type or value at any index counts as a change.
                if (nowUnit.getType().equals(originalUnit.getType()) &&
                        nowUnit.getValue().equals(originalUnit.getValue())
                ) {
                    if (nowUnit.getType().equals("image") || nowUnit.getType().equals("video")) {
                        // For image and video units, gaining a texts list, or gaining a first text
                        // where there was none, counts as a change; a first text that differs also
                        // counts.
                        if (nowUnit.getTexts() != null && originalUnit.getTexts() == null) {
                            return true;
                        } else if (nowUnit.getTexts() != null && originalUnit.getTexts() != null) {
                            if (nowUnit.getTexts().size() >= 1 && originalUnit.getTexts().size() < 1) {
                                return true;
                            } else if (nowUnit.getTexts().size() >= 1 && originalUnit.getTexts().size() >= 1) {
                                if (!nowUnit.getTexts().get(0).equals(originalUnit.getTexts().get(0))) {
                                    return true;
                                }
                            }
                        }
                        // New args count as a change only when they differ from defaults: an
                        // orientation other than -999, or an image or video crop unequal to a new
                        // default.
                        if (nowUnit.getArgs() != null && originalUnit.getArgs() == null) {
                            if (nowUnit.getArgs().getOrientation() != -999 || !nowUnit.getArgs().getImageCrop().equals(new ImageCrop())
                                    || !nowUnit.getArgs().getVideoCrop().equals(new VideoCrop())) {
                                return true;
                            }
                        } else if (nowUnit.getArgs() != null && originalUnit.getArgs() != null) {
                            // With args on both sides, each of orientation, video crop, image crop
                            // and audio volume counts as a change when it differs or appears where
                            // the baseline had none.
                            if (nowUnit.getArgs().getOrientation() != originalUnit.getArgs().getOrientation()) {
                                return true;
                            }
                            if (nowUnit.getArgs().getVideoCrop() != null && originalUnit.getArgs().getVideoCrop() == null) {
                                return true;
                            } else if (nowUnit.getArgs().getVideoCrop() != null && originalUnit.getArgs().getVideoCrop() != null) {
                                if (!nowUnit.getArgs().getVideoCrop().equals(originalUnit.getArgs().getVideoCrop())) {
                                    return true;
                                }
                            }
                            if (nowUnit.getArgs().getImageCrop() != null && originalUnit.getArgs().getImageCrop() == null) {
                                return true;
                            } else if (nowUnit.getArgs().getImageCrop() != null && originalUnit.getArgs().getImageCrop() != null) {
                                if (!nowUnit.getArgs().getImageCrop().equals(originalUnit.getArgs().getImageCrop())) {
                                    return true;
                                }
                            }
                            if (nowUnit.getArgs().getAudioVolume() != null && originalUnit.getArgs().getAudioVolume() == null) {
                                return true;
                            } else if (nowUnit.getArgs().getAudioVolume() != null && originalUnit.getArgs().getAudioVolume() != null) {
                                if (!nowUnit.getArgs().getAudioVolume().equals(originalUnit.getArgs().getAudioVolume())) {
                                    return true;
                                }
                            }
                        }
                    }
                } else {
                    return true;
                }
            }
            return false;
        }
    }

    private void loadTask(String taskId) {
        // The local record is looked up by the taskId field, which onCreate sets from the same
        // intent extra that is passed in.
        com.tortadex.lib_base.bean.UploadMaterialBean bean = LocalUploadTaskDaoManager.getInstance(activity).getTaskDetail(this.taskId);
        // Only records in status 13, 33, 23 or 24 are opened from the local store; any other
        // status, or no record, goes to the server.
        boolean taskInLocalList = bean != null && (
                bean.getStatus() == 13 || bean.getStatus() == 33 || bean.getStatus() == 23 || bean.getStatus() == 24
        );
        if (taskInLocalList) {
            // The local store keeps the upload manager's task (lib_base bean, stored with Gson); its JSON is read as this page's task.
            // A copy that does not read as JSON is loaded from the server instead.
            try {
                // On success the local copy is used and the server is not asked; a JSONException
                // falls through to the server request below.
                taskInfo = fromBaseTask(bean.getTaskInfo());
                logExpose(taskInfo);
                setupEditor();
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ServerApi.getTaskInfo(taskId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error only a toast is shown; taskInfo stays null and the editor is
                // never set up, so the guarded buttons do nothing.
                ToastUtil.show(GlobalApplication.getAppContext(), R.string.key_server_response_error);
            }

            @Override
            public void onResponse(String response, int id) {
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        jsonObject.optString("data");

                        String status = jsonObject.optString("status");
                        // Only status "1" builds the task from its data object; any other status
                        // or a parse failure leaves the page without a task.
                        if ("1".equals(status)) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            taskInfo = TaskInfo.fromJson(data);
                            logExpose(taskInfo);
                            setupEditor();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Used when a new product is left without saving; the page finishes only after the server
     * reports status "1" with data, and stays open after an error.
     */
    private void refreshWork(String taskId) {
        ServerApi.refreshTask(taskId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(GlobalApplication.getContext(), R.string.works_refresh_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                if (response == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String status = jsonObject.optString("status");
                    jsonObject.optString("data");
                    if ("1".equals(status)) {
                        if (jsonObject.has("data")) {
                            notifyAndFinish(taskStatus);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showLoading() {
        // Both loading methods do nothing if the animation failed to load in onCreate, so the
        // loading view is never shown without its animation.
        if (loadingAnimation != null) {
            binding.rlLoad.setVisibility(View.VISIBLE);
            binding.ivLoading.setBackgroundResource(R.drawable.loadingphotos);
            loadingAnimation.reset();
            // Clearing before starting restarts the spin from the beginning when showLoading is
            // called while it is already running.
            binding.ivLoading.clearAnimation();
            binding.ivLoading.startAnimation(loadingAnimation);
        }

    }

    public void hideLoading() {
        if (loadingAnimation != null) {
            binding.rlLoad.setVisibility(View.GONE);
            loadingAnimation.reset();
            binding.ivLoading.clearAnimation();
        }
    }

    private void replaceUnit(Intent data) {
        // Runs after setupEditor for request code 5; without both extras the rebuilt list is left
        // as it is.
        if (data.hasExtra("unit") && data.hasExtra("position")) {
            ScenesUnit unit = data.getParcelableExtra("unit");
            int position = data.getIntExtra("position", 1);
            units.remove(position);
            units.add(position, unit);
            adapter.setUnits(units);
        }
    }

    private void logExpose(TaskInfo taskInfo) {
        // 曝光埋点
        com.aliyun.sls.android.sdk.model.Log log = new com.aliyun.sls.android.sdk.model.Log();
        // "0" marks an existing product and "1" a new one.
        log.PutContent("__isNew__", oldProduct ? "0" : "1");
        log.PutContent("__taskID__", taskInfo.getTaskId());
        log.PutContent("__templateID__", taskInfo.getThemeId() + "");
        TemplateInfoBean templateInfoBean = taskInfo.getTemplate();
        // The template name and type come from the first tag only; tasks without tags log just the
        // new flag, task id and template id.
        if (templateInfoBean.getTag_name() != null && templateInfoBean.getTag_name().size() > 0) {
            for (int i = 0; i < templateInfoBean.getTag_name().size(); i++) {
                log.PutContent("__templateName__", templateInfoBean.getTag_name().get(0).getTag());
                log.PutContent("__templateType__", String.valueOf(templateInfoBean.getTag_name().get(0).getSecend_tag_id()));
            }
        }
        LogRecorder.getInstance().record("expose_editProductPage", log);
    }

    private void notifyAndFinish(int status) {
        // Posts a refresh event with code 13 and a close event carrying the status as text before
        // finishing with the slide animation.
        EventBus.getDefault().post(new InterfaceRefreshEvent(13));
        EventBus.getDefault().post(new CloseEvent(true, 1, String.valueOf(status)));
        finishWithSlide();
    }

    private void showSaveDialog(final UploadMaterialBean bean) {
        // Item 0 saves and item 1 exits without saving; the cancel text continues editing and
        // leaves the page open.
        String[] data = {getString(R.string.action_edit_page_save), getString(R.string.action_edit_exit)};
        final BottomSheetDialog dialog = new BottomSheetDialog(activity, data, null);
        OnOperItemClickL onOperItemClickL = new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // Saving here uses the same rule as the draft path: scene-only upload with
                        // status 3 turned into 1 when there are no files, otherwise a material
                        // upload.
                        if (uploadFiles.size() == 0) {
                            MaterialUploadManager.getInstance(activity).uploadScenes(bean.toBaseBean());
                            if (taskStatus == 3) {
                                taskStatus = 1;
                            }
                        } else {
                            MaterialUploadManager.getInstance(activity).uploadMaterial(bean.toBaseBean());
                        }
                        LogRecorder.getInstance().record("click_editProductPage_saveDraftDialog_save");
                        logDuration();
                        notifyAndFinish(taskStatus);
                        break;
                    case 1:
                        LogRecorder.getInstance().record("click_editProductPage_saveDraftDialog_exit");
                        logDuration();
                        // Exiting a new product first refreshes the work on the server and
                        // finishes in that callback; an old product finishes at once with the
                        // current status.
                        if (!oldProduct) { // 新产品
                            refreshWork(taskInfo.getTaskId());
                        } else {
                            notifyAndFinish(taskStatus);
                        }
                        break;
                }
                // The sheet is dismissed after either choice; for a new product the page may still
                // be open waiting for refreshWork.
                dialog.dismiss();
            }
        };
        dialog.title(getString(R.string.action_edit_page_title));
        dialog.titleTextSize_SP(14);
        dialog.cancelText(getString(R.string.action_edit_continue));
        dialog.cornerRadius(10);
        dialog.itemTextColor(getResources().getColor(R.color.black_33));
        dialog.cancelText(getResources().getColor(R.color.black_33));
        dialog.cancelTextSize(16);
        dialog.itemTextSize(14);
        dialog.colorByPosition(0, Color.parseColor("#579CFF"));
        dialog.layoutAnimation(null);
        dialog.itemTextSize(15.5f);
        dialog.show();
        // The item listener is attached after show; items picked before this line would not reach
        // it.
        dialog.setOnOperItemClickL(onOperItemClickL);
    }
}
