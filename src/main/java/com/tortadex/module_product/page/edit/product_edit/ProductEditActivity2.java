/*
 * Hosts the product material editor, a three-column grid of scene units backed by the view model's
 * showList, which the adapter and MaterialDragCallback share. initData copies intent extras into
 * the view model. initProductData then either builds the list at once or waits for loadOldProduct
 * to move loadState before initViews creates the grid. Taps on a unit open an image, photo or
 * video editor, and onActivityResult merges the returned unit or rebuilt task back into showList.
 * Observable flags on the view model drive the volume panel, edit mode, missing-photo tip, list
 * refresh and material-limit dialog.
 */
package com.tortadex.module_product.page.edit.product_edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.Observable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnemex.common.logger.AppLogger;
import com.pelnemex.tortadex.bean.UploadMaterialBean;
import com.pelnemex.tortadex.event.EventBusHelper;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.manager.MaterialLimitManager;
import com.pelnemex.tortadex.ui.dialog.MaterialLimitDialog;
import com.pelnemex.tortadex.ui.fragment.AudioVolumeFragment;
import com.pelnemex.tortadex.viewmodel.livedata.AudioCrop;
import com.pelnemex.tortadex.viewmodel.livedata.AudioInfoBean;
import com.pelnemex.tortadex.viewmodel.livedata.CustomAudio;
import com.pelnemex.tortadex.viewmodel.livedata.ProjectAudio;
import com.pelnemex.tortadex.viewmodel.livedata.ProjectFileAttrs;
import com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit;
import com.pelnemex.tortadex.viewmodel.livedata.ScenesUnitArgs;
import com.pelnemex.tortadex.viewmodel.livedata.TaskInfo;
import com.tortadex.library_base.arouter.RouterInstance;
import com.tortadex.library_base.util.StatusBarHelper;
import com.tortadex.module_product.BR;
import com.tortadex.module_product.R;
import com.tortadex.module_product.adapter.ProductEditAdapter;
import com.tortadex.module_product.callback.MaterialDragCallback;
import com.tortadex.module_product.databinding.ProductEditBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.goldze.mvvmhabit.base.BaseActivity;

@Route(path = "/product/product_edit2")
public class ProductEditActivity2 extends BaseActivity<ProductEditBinding, ProductEditViewModel2> {
    private static final String TAG = ProductEditActivity2.class.getSimpleName();

    private ProductEditAdapter unitAdapter;
    private MaterialDragCallback materialDragCallback;

    private AudioVolumeFragment volumeFragment;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.product_itself_edit_activity;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    /**
     * A result with no Intent is ignored whatever its result code. Every branch reads "position"
     * with a default of 1, so a result that lacks this extra edits the second unit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 1) {
            ScenesUnit scenesUnit = data.getParcelableExtra("unit");
            int position = data.getIntExtra("position", 1);
            // If the position is not the last index, the unit there is replaced. At the last index
            // the unit is replaced only when the returned unit is custom; otherwise it is inserted
            // before the last item. Example: with size 4, position 3 and a non-custom unit, the
            // old last item moves to index 4.
            if (position != viewModel.showList.size() - 1) {
                viewModel.showList.remove(position);
            }
            else if (scenesUnit.isCustom) {
                viewModel.showList.remove(position);
            }
            viewModel.showList.add(position, scenesUnit);
            unitAdapter.notifyDataSetChanged();
            return;
        }
        else if (requestCode == 2 || requestCode == 7) {
            ScenesUnit scenesUnit = data.getParcelableExtra("unit");
            int position = data.getIntExtra("position", 1);
            viewModel.showList.remove(position);
            viewModel.showList.add(position, scenesUnit);
            unitAdapter.notifyItemChanged(position);
            return;
        }
        else if (requestCode == 3) {
            // When nothing was modified, only the returned duration is copied onto the existing
            // unit, and the returned unit object is not used.
            if (!data.getBooleanExtra("modified", false)) {
                ScenesUnit scenesUnit = data.getParcelableExtra("unit");
                int position = data.getIntExtra("position", 1);
                int duration = data.getIntExtra("duration", 0);

                viewModel.showList.get(position).duration = duration;

                unitAdapter.notifyItemChanged(position);
                return;
            }
            ScenesUnit scenesUnit = data.getParcelableExtra("unit");
            int position = data.getIntExtra("position", 1);
            boolean applyeToAll =  data.getBooleanExtra("applyeToAll", false);

            viewModel.showList.remove(position);
            viewModel.showList.add(position, scenesUnit);
            // When the result applies to all, its volume is copied to every unit typed "video",
            // and ScenesUnitArgs is created for units that have none. The returned unit must carry
            // args with a volume setting.
            if (applyeToAll) {
                int volume = scenesUnit.getArgs().getVolumeSetting().getVolume();
                for (ScenesUnit scenesUnitIndex : viewModel.showList) {
                    if (scenesUnitIndex.getType().equals("video")) {
                        ScenesUnitArgs clip = scenesUnitIndex.getArgs();
                        if (clip != null) {
                            clip.getVolumeSetting().setVolume(volume);
                        } else {
                            clip = new ScenesUnitArgs();
                            clip.getVolumeSetting().setVolume(volume);
                            scenesUnitIndex.setArgs(clip);

                        }
                    }
                }
            }
            unitAdapter.notifyItemChanged(position);
        }
        else if (requestCode == 5) {
            if (data.hasExtra("taskinfo")) {
                viewModel.taskInfo.set(data.getParcelableExtra("taskinfo"));
            }
            if (data.hasExtra("taskStatus")) {
                viewModel.taskStatus.set(data.getIntExtra("taskStatus", 0));
            }
            if (data.hasExtra("makeLocation")) {
                viewModel.makeLocation.set(data.getIntExtra("makeLocation", 0));
            }

            // The task is parsed before showList is rebuilt, the same order initProductData uses.
            viewModel.parseTaskInfo();
            viewModel.buildShowList();

            // The adapter and drag callback are handed viewModel.showList again after the rebuild,
            // so all three keep working on the same list.
            unitAdapter.setUnits(viewModel.showList);
            materialDragCallback.setUnits(viewModel.showList);
        } else if (requestCode == 6) {
            if (data.hasExtra("taskinfo")) {
                viewModel.taskInfo.set(data.getParcelableExtra("taskinfo"));
                viewModel.parseTaskInfo();
                viewModel.buildShowList();
                unitAdapter.setUnits(viewModel.showList);
                materialDragCallback.setUnits(viewModel.showList);

                TaskInfo taskInfo = viewModel.taskInfo.get();
                // The event carries the rebuilt list, and its on/off state is switched off before
                // it is posted.
                UploadMaterialBean bean = new UploadMaterialBean(taskInfo, viewModel.onOff, viewModel.showList, false);
                bean.getOnOff().setOn(false);
                EventBusHelper.getInstance(this).post(bean);
                updateAudioName();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does nothing beyond what viewModel.onBack does.
        viewModel.onBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initProductData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Missing units are collected first and removed after the loop, because removing from
        // showList while iterating over it would throw ConcurrentModificationException.
        List<ScenesUnit> toDeleteUnit = new ArrayList<>();
        if (viewModel.showList != null && viewModel.showList.size() > 0) {
            // 检查素材文件是否丢失
            for (ScenesUnit unit : viewModel.showList) {
                if (!"text".equals(unit.getType())) {
                    // Only non-text units whose path contains a dot are checked on disk, so
                    // getPath must be non-null for every non-text unit.
                    if (unit.getPath().contains(".")) {
                        String path = unit.getPath();
                        File file = new File(path);
                        if (!file.exists()) {
                            toDeleteUnit.add(unit);
                        }
                    }
                }
            }
            if (toDeleteUnit.size() != 0) {
                // With keepEmptyUnits set, slots are kept and emptied instead of removed. Matching
                // is by path, so every unit that shares a missing path is cleared.
                if(viewModel.keepEmptyUnits.get()){
                    for(ScenesUnit toDel:toDeleteUnit){
                        for(ScenesUnit scenesUnit : viewModel.showList){
                            if(toDel.getPath().equals(scenesUnit.getPath())){
                                scenesUnit.setPath("");
                                scenesUnit.setCoverPath("");
                                scenesUnit.setArgs((ScenesUnitArgs)null);
                            }
                        }
                    }
                }else {
                    viewModel.showList.removeAll(toDeleteUnit);
                }
            }
            // The adapter is still null if onResume runs before initRecyclerView, for example
            // while an old product is loading.
            if (unitAdapter != null) {
                unitAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initRecyclerView() {
        binding.unitRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        // The adapter keeps the view model's list instance, so changes to showList followed by a
        // notify call show up directly.
        unitAdapter = new ProductEditAdapter(viewModel.showList);

        unitAdapter.setTaskInfo(Objects.requireNonNull(viewModel.taskInfo.get()));
        binding.unitRecyclerView.setAdapter(unitAdapter);

        // keepEmptyUnits is read once here, so later changes to the flag do not reach the drag
        // callback.
        materialDragCallback = new MaterialDragCallback(getApplicationContext(), unitAdapter, viewModel.showList,viewModel.keepEmptyUnits.get());
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(materialDragCallback);
        itemTouchHelper.attachToRecyclerView(binding.unitRecyclerView);

        unitAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Taps whose position is past the end of showList are logged and ignored.
            if (position >= viewModel.showList.size()) {
                AppLogger.error(TAG, "showList.get(position) IndexOutOfBoundsException");
                return;
            }
            ScenesUnit unit = viewModel.showList.get(position);
            // Non-video units go to the image editor when editType is 1, and otherwise to the
            // photo picker for replacement.
            if (view.getId() == R.id.iv_unit && !"video".equals(unit.getType())) {
                if (unit.getEditType() == 1) {
                    // This navigation passes no request code, so onActivityResult handles no
                    // result from the image editor.
                    ARouter.getInstance().build("/tortadex/image_edit_new").withString("path", unit.imagePath)
                            .withTransition(com.pelnemex.tortadex.R.anim.translate_right_in, com.pelnemex.tortadex.R.anim.no_change)
                            .navigation(this);
                } else {
                    LogRecorder.getInstance().record("click_editProductPage_singleReplacing");
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("unit", unit);
                    bundle.putInt("position", position);
                    bundle.putBoolean("trange", true);
                    ARouter.getInstance().build("/tortadex/photo").with(bundle)
                            .withTransition(com.pelnemex.tortadex.R.anim.translate_right_in, com.pelnemex.tortadex.R.anim.no_change)
                            .navigation(this, 7);
                }
            } else if (view.getId() == R.id.iv_unit) {
                if (unit.getEditType() == 1) {
                    ProjectFileAttrs attrs = Objects.requireNonNull(viewModel.taskInfo.get()).getProject().getFileAttrs();
                    // The project's per-unit duration is the limit, except in "advance" mode,
                    // where each unit's own restrictDuration is used.
                    int restrictDuration = attrs.getTiming().getUnitDuration();
                    if ("advance".equals(attrs.getMode())) {
                        restrictDuration = unit.restrictDuration;
                    }
                    ScenesUnitArgs args = unit.getArgs();
                    // Trim start is multiplied by 1000 and truncated, so 1.25 becomes 1250.
                    // Without args or a trim the start time is 0.
                    int startTime = args != null && unit.getArgs().getTrim() != null
                            ? (int) (unit.getArgs().getTrim().getStart() * 1000.0) : 0;
                    // EXIF orientation to rotation degrees
                    int degree = 0;
                    // Orientations other than 3, 6 and 8, such as 1, leave the rotation at 0.
                    if (unit.getArgs() != null) {
                        int orientation = unit.getArgs().getOrientation();
                        if (orientation == 3) {
                            degree = 180;
                        } else if (orientation == 6) {
                            degree = 90;
                        } else if (orientation == 8) {
                            degree = 270;
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("pos", position);
                    bundle.putString("videoPath", unit.videoPath);
                    bundle.putInt("restrictDuration", restrictDuration);
                    bundle.putInt("startTime", startTime);
                    bundle.putInt("videoDuration", unit.duration);
                    bundle.putInt("degree", degree);
                    bundle.putString("type", Objects.requireNonNull(viewModel.taskInfo.get()).getType());
                    // The video editor is opened with request code 3, which onActivityResult
                    // handles.
                    ARouter.getInstance().build("/product/video_edit_new").with(bundle)
                            .withTransition(R.anim.alpha_in, R.anim.no_change)
                            .navigation(this, 3);
                } else {
                    LogRecorder.getInstance().record("click_editProductPage_singleReplacing");
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("unit", unit);
                    bundle.putInt("position", position);
                    bundle.putBoolean("trange", true);
                    ARouter.getInstance().build("/tortadex/photo").with(bundle)
                            .withTransition(com.pelnemex.tortadex.R.anim.translate_right_in, com.pelnemex.tortadex.R.anim.no_change)
                            .navigation(this, 7);
                }
            } else if (view.getId() == R.id.iv_plus) {
                LogRecorder.getInstance().record("click_editProductPage_addFileCard");
                viewModel.addMaterial();
            }
        });
        unitAdapter.a(new ProductEditItemListener(this));
    }

    private void initViews() {
        updateAudioName();
        // The advanced settings layout is hidden in "quick" mode and shown in any other mode.
        if ("quick".equals(Objects.requireNonNull(viewModel.taskInfo.get()).getProject().getFileAttrs().getMode())) {
            binding.advanceLayout.setVisibility(View.GONE);
        } else {
            binding.advanceLayout.setVisibility(View.VISIBLE);
        }
        // This runs last, and it needs taskInfo to be non-null because requireNonNull throws
        // otherwise.
        initRecyclerView();
    }

    private void initProductData() {
        // Relies on isOldProduct and taskInfo having already been filled from the intent extras in
        // initData.
        if (viewModel.isOldProduct.get()) {
            binding.loadingLayout.showLoadingView();
            viewModel.loadOldProduct();
        } else {
            viewModel.initProject();
            viewModel.parseTaskInfo();
            viewModel.buildShowList();
            initViews();
        }
    }

    /**
     * 音量设置面板
     */
    private void showVolumeDialog() {
        // Without a taskInfo the panel is not shown at all.
        if (viewModel.taskInfo.get() == null) return;
        CustomAudio customAudio = Objects.requireNonNull(viewModel.taskInfo.get()).getProject().getFileAttrs().getCustomAudio();
        ProjectAudio projectAudio = Objects.requireNonNull(viewModel.taskInfo.get()).getProject().getFileAttrs().getProjectAudio();

        String audioName = null;
        String url = null;
        if (customAudio != null) {
            url = customAudio.getUrl();
            audioName = customAudio.getName();
        }

        // The custom audio name is shown when it is non-empty, otherwise the project audio title;
        // projectAudio must not be null. The URL stays null when there is no custom audio.
        AudioInfoBean audioInfoBean = new AudioInfoBean(projectAudio.id,
            TextUtils.isEmpty(audioName) ? projectAudio.title : audioName, url);
        // An existing crop seeds the panel's start and end.
        if (customAudio != null && customAudio.getCrop() != null) {
            AudioCrop audioCrop = Objects.requireNonNull(viewModel.taskInfo.get()).getProject().getFileAttrs().getCustomAudio().getCrop();
            audioInfoBean.setStart(audioCrop.getStart());
            audioInfoBean.setEnd(audioCrop.getEnd());
        }

        volumeFragment = AudioVolumeFragment.newInstance(audioInfoBean, result -> {
            // A result is dropped when the project has no custom audio to store the crop on.
            if (Objects.requireNonNull(viewModel.taskInfo.get()).getProject().getFileAttrs().getCustomAudio() == null) {
                return;
            }
            if (Objects.requireNonNull(viewModel.taskInfo.get()).getProject().getFileAttrs().getCustomAudio().getCrop() != null) {
                // The new crop is compared with the crop of originalCustomAudio, which must exist.
                // audioChanged is only ever set to true in this callback, never reset.
                if (viewModel.originalCustomAudio.getCrop().getStart() != result.getStart()
                    || viewModel.originalCustomAudio.getCrop().getEnd() != result.getEnd()) {
                    viewModel.audioChanged = true;
                }

                Objects.requireNonNull(viewModel.taskInfo.get()).getProject().getFileAttrs().getCustomAudio().getCrop().setEnd(result.getEnd());
                Objects.requireNonNull(viewModel.taskInfo.get()).getProject().getFileAttrs().getCustomAudio().getCrop().setStart(result.getStart());
            } else {
                AudioCrop audioCrop = new AudioCrop();
                audioCrop.setStart(result.getStart());
                audioCrop.setEnd(result.getEnd());
                // When there was no crop before, any result that differs from a newly constructed
                // AudioCrop counts as a change.
                if (!audioCrop.equals(new AudioCrop())) {
                    viewModel.audioChanged = true;
                }
                Objects.requireNonNull(viewModel.taskInfo.get()).getProject().getFileAttrs().getCustomAudio().setCrop(audioCrop);
            }
        });
        volumeFragment.show(getSupportFragmentManager(), "VideoVolumeFragment");
    }

    private void updateAudioName() {
        CustomAudio customAudio = Objects.requireNonNull(viewModel.taskInfo.get()).getProject().getFileAttrs().getCustomAudio();
        ProjectAudio projectAudio = Objects.requireNonNull(viewModel.taskInfo.get()).getProject().getFileAttrs().getProjectAudio();
        // An empty or missing custom name falls back to the project audio name.
        if (customAudio != null && !TextUtils.isEmpty(customAudio.getName())) {
            binding.audioNameText.setText(customAudio.getName());
        } else {
            binding.audioNameText.setText(projectAudio.getName());
        }
    }
    private void showMaterialLimitDialog(){
        // The current material limit is passed to the dialog as a string.
        MaterialLimitDialog dialog = MaterialLimitDialog.newInstance("type_material_limit",String.valueOf(MaterialLimitManager.getInstance().getMaterialLimit()));
        dialog.setCallback(new MaterialLimitDialog.Callback() {
            @Override
            public void onCancel() {
                LogRecorder.getInstance().record("click_moreMaterialDialog_cancel");
                dialog.dismiss();
            }
            @Override
            public void onClose() {
            }

            @Override
            public void onConfirm() {
                Bundle bundle = new Bundle();
                bundle.putString("fromPage", "raiseMaterialLimit");
                // Confirm opens the VIP page, tagging it with "raiseMaterialLimit" as the source.
                RouterInstance.go("/topup/vip", bundle);
                overridePendingTransition(R.anim.translate_bottom_in,R.anim.no_change);
                LogRecorder.getInstance().record("click_moreMaterialDialog_purchaseVIP");
                dialog.dismiss();
            }
        }).show(getSupportFragmentManager(),"PrivilegeDialog");
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no task to edit, so the screen closes at once.
        if (bundle == null) {
            finish();
            return;
        }
        // Missing extras take these defaults: taskStatus 1, taskStatusInfo 1, isOldProduct false,
        // makeLocation 2, canRepeatEdit true and bPayType false.
        viewModel.taskStatus.set(bundle.getInt("taskStatus", 1));
        viewModel.taskStatusInfo.set(bundle.getInt("taskStatusInfo", 1));
        viewModel.isOldProduct.set(bundle.getBoolean("isOldProduct", false));
        viewModel.makeLocation.set(bundle.getInt("makeLocation",2));
        viewModel.taskId = bundle.getString("taskId");
        viewModel.taskInfo.set((bundle.getParcelable("taskinfo")));
        viewModel.canRepeatEdit.set(bundle.getBoolean("canRepeatEdit",true));
        viewModel.bPayType.set(bundle.getBoolean("bPayType",false));
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.loadState.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // State 2 means the old product has loaded, so the grid is built now. State 3
                // shows the failure view.
                if (viewModel.loadState.get() == 2) {
                    binding.loadingLayout.hideAll();

                    initViews();
                }
                //拉取数据失败
                else if (viewModel.loadState.get() == 3) {
                    binding.loadingLayout.showFailView();
                }
            }
        });
        viewModel.volumeDialogEvent.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (viewModel.volumeDialogEvent.get()) {
                    showVolumeDialog();
                    // Resetting the flag to false lets the next true register as a change, so the
                    // panel can open again.
                    viewModel.volumeDialogEvent.set(false);
                }
            }
        });
        viewModel.editMode.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Assumes initRecyclerView has already run; both objects are null before then.
                unitAdapter.setEditMode(viewModel.editMode.get());
                materialDragCallback.setEditMode(viewModel.editMode.get());
                unitAdapter.notifyDataSetChanged();
            }
        });
        viewModel.lackPhoto.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if(viewModel.lackPhoto.get()){
                    String tipStr = getString(R.string.template_lack_photo);
                    // Each "10" in the template string is replaced with the project's minimum unit
                    // count.
                    binding.lackPhotoTip.setText(tipStr.replace("10",Objects.requireNonNull(viewModel.taskInfo.get()).getProject().getMinUnitCount()+""));
                }
            }
        });
        viewModel.refreshList.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if(viewModel.refreshList.get()){
                    unitAdapter.setUnits(viewModel.showList);
                    materialDragCallback.setUnits(viewModel.showList);
                    // Resetting the flag lets the next refresh request register as a change.
                    viewModel.refreshList.set(false);
                }
            }
        });
        // The observer is bound to this activity's lifecycle, so it only receives events while the
        // activity is active.
        viewModel.uiChange.showMaterialLimitEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if(aBoolean){
                    showMaterialLimitDialog();
                }
            }
        });
    }

    @Override
    public void setStatusBar(){
        StatusBarHelper.setStatusBarMode(this,true);
    }
}
