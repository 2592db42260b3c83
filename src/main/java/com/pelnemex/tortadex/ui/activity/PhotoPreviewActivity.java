/*
 * Lets the user page through a list of media items full screen, select or deselect them, and send
 * a "next step" event when done. initData copies the items and current selection out of
 * MaterialCache, and initViews then builds a snapping preview pager and a thumbnail strip over
 * those same lists. Two selection models run side by side. In the "advance" theme, selected holds
 * fixed slots that line up with units, and slots are replaced in place. Otherwise, selected is a
 * growing list capped by a count limit. Each select or deselect posts an OperateMaterialEvent and
 * refreshes the counter, thumbnails and bottom bar.
 */
package com.pelnemex.tortadex.ui.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.tortadex.R;
import com.tortadex.lib_base.account.VipManager;
import base.core.app.databinding.ActivityPhotoPreviewBinding;
import base.core.app.databinding.ContentBinding;
import base.core.app.ui.adapter.PreviewAdapter;
import base.core.app.ui.adapter.ThumbAdapter;
import base.core.app.ui.anim.AnimUtil;
import base.core.app.ui.dialog.MaterialLimitDialog;
import base.core.app.ui.helper.ImmersiveUtil;
import base.core.app.ui.helper.OnPreviewScrollListener;

import com.pelnemex.tortadex.bean.event.OperateMaterialEvent;
import com.pelnemex.tortadex.bean.event.PreviewNextStepEvent;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.ui.model.MaterialCache;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.lib_base.util.UiUtil;
import com.pelnemex.tortadex.util.DisplayUtil;
import com.pelnemex.tortadex.viewmodel.livedata.PhotoIndex;
import com.pelnemex.tortadex.viewmodel.livedata.ProjectScenes;
import com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit;
import com.pelnemex.tortadex.viewmodel.livedata.TaskInfo;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.tortadex.library_base.arouter.RouterInstance;
import com.melvovan.odbc.model.FileBase;
import com.melvovan.odbc.model.ImageModel;
import com.melvovan.odbc.model.VideoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class PhotoPreviewActivity extends CommonActivity implements View.OnClickListener {
    private ActivityPhotoPreviewBinding binding;
    private ContentBinding contentBinding;
    /**
     * Index into materials of the page shown in the preview pager; updated only from
     * onPageSelected.
     */
    private int currentPosition;
    private List<FileBase> materials;
    private List<FileBase> selected;
    private PreviewAdapter previewAdapter;
    /**
     * Selection cap, recomputed in each onResume: the unit count in advance mode, otherwise
     * materialLimit minus addedCount.
     */
    private long maxCount;
    private ThumbAdapter thumbAdapter;
    /**
     * Count of items already added before this screen opened, read from the "addedCount" extra; it
     * reduces maxCount in the non-advance mode.
     */
    private int addedCount;
    private long materialLimit;
    /**
     * Image and video units of an advance project, flattened in scene order; code reads
     * units.get(i) as the slot type for selected.get(i).
     */
    private List<ScenesUnit> units = new ArrayList<>();
    private PhotoPreviewActivity activity;
    private String themeType = "dynamic";//dynamic是动感视图，advance是进阶视图
    /**
     * Set by pauseVideo from the player state and read by resumeVideo to decide whether to restart
     * playback.
     */
    private boolean wasPlaying = false;
    /**
     * 沉浸式
     */
    boolean isImmersive = false;
    private TaskInfo taskInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // initData must run before initViews, because the views and adapters are built over the
        // materials, selected and units lists it fills.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_photo_preview);
        contentBinding = binding.titleBar;
        setTouchEnabled(false);
        setLightStatusBar(false);
        ImmersiveUtil.fitTitleBar(activity, contentBinding.rlTitleBar);
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        releaseVideo();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        pauseVideo();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Runs after onCreate, so maxCount is set before any selection is checked against it.
        // Example: a limit of 100 with addedCount 30 gives maxCount 70 and "/70" on screen.
        super.onResume();
        resumeVideo();
        // This check reads the theme type from taskInfo, while toggleSelection and deselectAt read
        // the themeType extra; both are tested separately.
        if (taskInfo != null && taskInfo.getTheme() != null && taskInfo.getTheme().getTheme_type().equals("advance")) {
            maxCount = units.size();
        } else {
            materialLimit = VipManager.getInstance().getMaterialLimitNum();
            maxCount = (materialLimit - addedCount);
        }
        binding.tvMaxCount.setText("/" + maxCount);
    }

    private void initData() {
        materials = new ArrayList<>();
        selected = new ArrayList<>();
        materialLimit = VipManager.getInstance().getMaterialLimitNum();
        Bundle bundle = getIntent().getExtras();
        // With no extras, both lists stay empty, and later materials.get(currentPosition) calls in
        // initViews would throw.
        if (bundle != null) {
            List<FileBase> fileBases = MaterialCache.getInstance().getMaterials();
            if (fileBases != null) {
                materials.addAll(fileBases);
                // The cache is cleared right after copying, so this activity works on its own
                // lists and a second read of the cache returns nothing here.
                MaterialCache.getInstance().clearMaterials();
            }
            List<FileBase> selectedBases = MaterialCache.getInstance().getSelectedMaterials();
            if (selectedBases != null) {
                selected.addAll(selectedBases);
                MaterialCache.getInstance().clearSelectedMaterials();
            }
            // Must run after both lists are filled; it sets the select flag on each material whose
            // path matches a selected item.
            markSelectedMaterials();
            currentPosition = bundle.getInt("listPosition", 0);
            addedCount = bundle.getInt("addedCount", 0);
            themeType = bundle.getString("themeType", "dynamic");
            taskInfo = bundle.getParcelable("taskInfo");
        }
        new RelativeLayout.LayoutParams(binding.rvPreview.getLayoutParams());
        // Depends on taskInfo, which is read from the bundle just above.
        initAdvancedUnits();
    }

    private void markSelectedMaterials() {
        for (FileBase selectedMaterial : selected) {
            for (FileBase baseModel : materials) {
                // Matching is by mPath; only the first material with that path is flagged, because
                // of the break.
                if (baseModel.mPath.equals(selectedMaterial.mPath)) {
                    baseModel.select = true;
                    break;
                }
            }
        }
    }

    private void initAdvancedUnits() {
        if (taskInfo != null && taskInfo.getTheme() != null && taskInfo.getTheme().getTheme_type().equals("advance")) {
            List<ProjectScenes> projectScenesList = taskInfo.getProject().getScenes();
            for (ProjectScenes bean : projectScenesList) {
                for (ScenesUnit scenesUnit : bean.getUnits()) {
                    // Units of any other type are skipped, so slot indices count only image and
                    // video units.
                    if (scenesUnit.getType().equals("image") || scenesUnit.getType().equals("video")) {
                        units.add(scenesUnit);
                    }
                }
            }
        }
    }

    private void initViews() {
        contentBinding.ivClose.setOnClickListener(this);
        contentBinding.ivRight.setOnClickListener(this);
        updateCountText(selected);
        updateHintVisibility(true);
        updateIndicator();
        initPreviewPager();
        initThumbnails();
        setupImmersiveToggle();
        adjustLayoutForCutout();
    }

    private void initThumbnails() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        binding.rvThumbnails.setLayoutManager(layoutManager);
        // The adapter shares the selected and units lists, so later in-place changes show after
        // thumbAdapter.refresh().
        thumbAdapter = new ThumbAdapter(selected, units, themeType, this, getLayoutInflater());
        binding.rvThumbnails.setAdapter(thumbAdapter);

        if ("advance".equals(themeType)) {
            // In advance mode the strip scrolls to the current slot; in the other mode it scrolls
            // to the newest (last) thumbnail.
            binding.rvThumbnails.scrollToPosition(PhotoIndex.getInstance().getCurrentIndex());
        } else {
            binding.rvThumbnails.scrollToPosition(thumbAdapter.getCount() - 1);
        }

        // 取消选择缩略图
        thumbAdapter.setOnRemoveListener(position -> {
            deselectAt(position);
            // After removal, Next stays enabled only while some selected item has a non-empty
            // mShowName.
            if (hasNamedItem(selected)) {
                binding.btnNext.setBackgroundResource(R.drawable.shape_blue2pink_btn);
                binding.btnNext.setClickable(true);
            } else {
                binding.btnNext.setBackgroundResource(R.drawable.shape_blue2pink_gray_btn);
                binding.btnNext.setClickable(false);
            }
        });
        // Only the advance theme can start with Next disabled; in the other mode it always starts
        // enabled.
        if (!hasNamedItem(selected) && themeType.equals("advance")) {
            binding.btnNext.setBackgroundResource(R.drawable.shape_blue2pink_gray_btn);
            binding.btnNext.setClickable(false);
        } else {
            binding.btnNext.setBackgroundResource(R.drawable.shape_blue2pink_btn);
            binding.btnNext.setClickable(true);
        }
        binding.btnNext.setOnClickListener(v -> {
            // 点击进入下一步
            if (hasNamedItem(selected)) {
                EventBus.getDefault().post(new PreviewNextStepEvent());
                finish();
            }
        });
    }

    private void initPreviewPager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.rvPreview.setLayoutManager(layoutManager);

        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        // The snap helper makes the horizontal list settle on one full page per swipe.
        pagerSnapHelper.attachToRecyclerView(binding.rvPreview);

        previewAdapter = new PreviewAdapter(getApplicationContext(), materials, getLayoutInflater());
        binding.rvPreview.setAdapter(previewAdapter);
        binding.rvPreview.scrollToPosition(currentPosition);

        // Requires materials to be non-empty and currentPosition in range. The first video is
        // started 200 ms later on the main handler rather than during onCreate.
        if (materials.get(currentPosition).mType.contains("video")) {
            HandlerUtil.getMainHandler().postDelayed(() -> previewAdapter.changeVideoState(currentPosition, PreviewAdapter.STATE_PLAY), 200);
        }

        binding.rvPreview.addOnScrollListener(new OnPreviewScrollListener() {
            @Override
            public void onPageSelected(int currentIndex) {
                // Only a real page change acts: the old page's video is stopped first, then the
                // new page's video is played, and the indicator is redrawn.
                if (currentPosition != currentIndex) {
                    if (materials.get(currentPosition).mType.contains("video")) {
                        previewAdapter.changeVideoState(currentPosition, PreviewAdapter.STATE_STOP);
                    }
                    if (materials.get(currentIndex).mType.contains("video")) {
                        previewAdapter.changeVideoState(currentIndex, PreviewAdapter.STATE_PLAY);
                    }
                    currentPosition = currentIndex;
                    updateIndicator();
                }
            }
        });
    }

    /**
     * 预览图片区域监听点击事件，点击后切换沉浸式
     */
    public void setupImmersiveToggle() {
        // Depends on previewAdapter, so this must run after initPreviewPager, as initViews orders
        // it.
        previewAdapter.setOnPreviewClickListener(() -> {
            isImmersive = !isImmersive;
            if (isImmersive) {
                AnimUtil.getInstance().hideTopView(binding.titleBar.rlTitleBar, 250);
                AnimUtil.getInstance().hideView(binding.layoutBottom, 250);
                ImmersiveUtil.enterImmersive(activity);
            } else {
                AnimUtil.getInstance().showTopView(binding.titleBar.rlTitleBar, 250);
                ImmersiveUtil.exitImmersive(activity);
                // When leaving immersive mode, the bottom bar comes back only if something is
                // selected, which keeps it hidden for an empty selection.
                if (!(selected.size() == 0)) {
                    AnimUtil.getInstance().showView(binding.layoutBottom, 250);
                }
            }
        });

    }

    /**
     * 适配刘海屏
     */
    private void adjustLayoutForCutout() {
        if (DisplayUtil.hasCutout(this)) {
            // Notch screens get 16 extra raw pixels of top and bottom padding on the title bar.
            if (DisplayUtil.isNotch(this)) {
                // 刘海屏
                contentBinding.rlTitleBar.setPadding(contentBinding.rlTitleBar.getPaddingLeft(), contentBinding.rlTitleBar.getPaddingTop() + 16, contentBinding.rlTitleBar.getPaddingRight(), contentBinding.rlTitleBar.getPaddingBottom() + 16);
            } else {
                // 挖孔屏
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentBinding.rlTitleBar.getLayoutParams();
                // Punch-hole screens get a fixed 32-pixel top margin instead, and the right icon
                // gets a 12dp right margin converted to pixels.
                layoutParams.setMargins(layoutParams.leftMargin, 32, layoutParams.rightMargin, layoutParams.bottomMargin);
                contentBinding.rlTitleBar.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams layoutChooseNumber = (RelativeLayout.LayoutParams) contentBinding.ivRight.getLayoutParams();
                layoutChooseNumber.setMargins(layoutChooseNumber.leftMargin, layoutChooseNumber.topMargin, UiUtil.dip2px(this, 12), layoutChooseNumber.bottomMargin);
                contentBinding.ivRight.setLayoutParams(layoutChooseNumber);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            finishWithSlide();
        } else if (id == R.id.iv_right) {
            // After the toggle, Next is enabled or disabled again from the updated selection.
            toggleSelection();
            if (hasNamedItem(selected)) {
                binding.btnNext.setBackgroundResource(R.drawable.shape_blue2pink_btn);
                binding.btnNext.setClickable(true);
            } else {
                binding.btnNext.setBackgroundResource(R.drawable.shape_blue2pink_gray_btn);
                binding.btnNext.setClickable(false);
            }
        }
    }

    /**
     * 暂停视频
     */
    private void pauseVideo() {
        // All three video helpers act only when the current material is a video. They use the
        // pager's first child as the visible page, which depends on the snap helper keeping one
        // page on screen.
        if (materials != null && materials.size() > 0 && materials.get(currentPosition).mType.contains("video")) {
            if (previewAdapter != null) {
                View view = binding.rvPreview.getChildAt(0);
                if (view == null) {
                    return;
                }
                BaseVideoView baseVideoView = view.findViewById(R.id.video_preview);
                int state = baseVideoView.getState();
                // State 6 returns without touching the player or wasPlaying.
                if (state == 6) {
                    return;
                }
                // wasPlaying is recorded before pausing or stopping, since after that the state no
                // longer shows it.
                wasPlaying = state == 4;
                if (baseVideoView.isInPlaybackState()) {
                    baseVideoView.pause();
                } else {
                    baseVideoView.stop();
                }
            }
        }
    }

    /**
     * 停止视频
     */
    private void releaseVideo() {
        if (materials != null && materials.size() > 0 && materials.get(currentPosition).mType.contains("video")) {
            if (previewAdapter != null) {
                View view = binding.rvPreview.getChildAt(0);
                if (view == null) {
                    return;
                }
                BaseVideoView baseVideoView = view.findViewById(R.id.video_preview);
                if (baseVideoView != null) {
                    // Called from onDestroy before super.onDestroy, while the view hierarchy is
                    // still reachable.
                    baseVideoView.stopPlayback();
                }
            }
        }
    }

    /**
     * 继续播放视频
     */
    private void resumeVideo() {
        if (materials != null && materials.size() > 0 && materials.get(currentPosition).mType.contains("video")) {
            if (previewAdapter != null) {
                View view = binding.rvPreview.getChildAt(0);
                if (view == null) {
                    return;
                }
                BaseVideoView baseVideoView = view.findViewById(R.id.video_preview);
                // Nothing is resumed when the state is 6 or when wasPlaying is true. Otherwise, a
                // player still in its playback state is resumed, and any other player is replayed
                // from position 0.
                if (baseVideoView.getState() == 6) {
                    return;
                }
                if (wasPlaying) {
                    return;
                }
                if (baseVideoView.isInPlaybackState()) {
                    baseVideoView.resume();
                } else {
                    baseVideoView.rePlay(0);
                }
            }
        }
    }

    private void toggleSelection() {
        // 点击 图片选择框 按钮选择图片
        FileBase currentItem = materials.get(currentPosition);
        // The limit, slot-type and path checks apply only when adding; deselecting always goes
        // through.
        if (!currentItem.select) {
            // 达到上限后不再添加文件并且提示
            if (checkLimitReached()) {
                return;
            }
            if (checkReplaceType(currentItem)) {
                return;
            }
            //防止文件删除，添加到列表中。
            if (TextUtils.isEmpty(currentItem.mPath)) {
                ToastUtil.show(this, "未找文件地址，无法添加");
                return;
            }
        }

        // The flag is flipped only after all guards pass, so a rejected add leaves the item and
        // the check icon unchanged.
        currentItem.select = !currentItem.select;
        contentBinding.ivRight.setSelected(currentItem.select);

        if (currentItem.select) {
            // 执行选择 操作
            EventBus.getDefault().post(new OperateMaterialEvent(currentItem, true, 3));
            if (themeType.equals("advance")) {
                // In advance mode the item replaces the slot at PhotoIndex's current index, not a
                // new entry, and adjustIndexForUnnamed then moves the index using the updated
                // list.
                selected.set(PhotoIndex.getInstance().getCurrentIndex(), currentItem);
                PhotoIndex.getInstance().
                        adjustIndexForUnnamed(selected);
                binding.rvThumbnails.scrollToPosition(PhotoIndex.getInstance().getCurrentIndex());
            } else {
                selected.add(currentItem);
                binding.rvThumbnails.scrollToPosition(thumbAdapter.getCount() - 1);
            }

            contentBinding.ivRight.startAnimation(AnimUtil.scaleAnimation());
        } else {
            // 执行取消选择 操作
            EventBus.getDefault().post(new OperateMaterialEvent(currentItem, false, 3));
            if (themeType.equals("advance")) {
                // The slot is found by object identity via indexOf. It is refilled with a new
                // model of the unit's type and a random mID, and video slots keep the unit's
                // duration.
                int currentIndex = selected.indexOf(currentItem);
                if (units.get(currentIndex).getType().equals("image")) {
                    FileBase baseModel = new ImageModel();
                    baseModel.mID = UUID.randomUUID().toString();
                    selected.set(currentIndex, baseModel);
                } else if (units.get(currentIndex).getType().equals("video")) {
                    FileBase baseModel = new VideoModel();
                    baseModel.mID = UUID.randomUUID().toString();
                    ((VideoModel) baseModel).mDuration = units.get(currentIndex).duration;
                    selected.set(currentIndex, baseModel);
                }
                PhotoIndex.getInstance().
                        adjustIndexForUnnamed(selected);
                binding.rvThumbnails.scrollToPosition(PhotoIndex.getInstance().getCurrentIndex());
            } else {
                // In the other mode the list simply shrinks, so the remaining thumbnails shift
                // left.
                selected.remove(currentItem);
            }
        }
        // Counter, bottom bar and thumbnails are refreshed for both add and remove; passing false
        // lets the first selection animate the bar in.
        updateCountText(selected);
        updateHintVisibility(false);
        thumbAdapter.refresh();
    }

    private boolean checkLimitReached() {
        if (taskInfo != null && taskInfo.getTheme() != null && taskInfo.getTheme().getTheme_type().equals("advance")) {
            // Advance mode counts only items with a non-empty mShowName. Example: maxCount 5 with
            // 5 named slots blocks a sixth and shows a toast with both numbers.
            int count = 0;
            for (FileBase fileBase : selected) {
                if (fileBase.mShowName != null && !fileBase.mShowName.isEmpty()) {
                    count++;
                }
            }
            if (count >= maxCount) {
                ToastUtil.show(this, String.format(getString(R.string.photo_preview_count_tip), String.valueOf(maxCount), String.valueOf(count)));
                return true;
            }
        } else if (selected.size() >= maxCount) {
            if (VipManager.getInstance().isVip()) {
                LogRecorder.getInstance().record("materialOutOfLimit");
                ToastUtil.show(activity, R.string.material_limit_100);
            } else {
                showMaterialLimitDialog();
            }
            return true;
        }
        return false;
    }

    private void showMaterialLimitDialog() {
        MaterialLimitDialog dialog = MaterialLimitDialog.newInstance("type_material_limit", String.valueOf(VipManager.getInstance().getMaterialLimitNum()));
        dialog.setCallback(new MaterialLimitDialog.MaterialLimitCallback() {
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
                RouterInstance.go("/topup/vip", bundle);
                if (activity != null) {
                    activity.overridePendingTransition(R.anim.translate_bottom_in, R.anim.no_change);
                }
                LogRecorder.getInstance().record("click_moreMaterialDialog_purchaseVIP");
                dialog.dismiss();
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "PrivilegeDialog");
    }

    private boolean checkReplaceType(FileBase currentItem) {
        if (taskInfo != null && taskInfo.getTheme() != null && taskInfo.getTheme().getTheme_type().equals("advance")) {
            // The current slot's type must match the new item: an image slot rejects a video, and
            // a video slot rejects an image. Other combinations pass.
            if (selected.get(PhotoIndex.getInstance().getCurrentIndex())
                    instanceof ImageModel && currentItem instanceof VideoModel) {
                ToastUtil.show(this, getString(R.string.product_advance_only_replace_image));
                return true;
            } else if (selected.get(PhotoIndex.getInstance().getCurrentIndex())
                    instanceof VideoModel && currentItem instanceof ImageModel) {
                ToastUtil.show(this, getString(R.string.product_advance_only_replace_video));
                return true;
            }
        }
        return false;
    }

    private void updateIndicator() {
        // The check icon follows the select flag of the page now shown.
        contentBinding.ivRight.setSelected(materials.get(currentPosition).select);
        String text = (currentPosition + 1) + "/" + materials.size();
        String[] textSplit = text.split("/");
        if (textSplit.length < 2) {
            return;
        }
        // The span covers the current number plus the slash. Example: "3/12" gives movePosition 1,
        // so characters 0 to 2 ("3/") are drawn at 1.2 times size; "12/40" enlarges "12/".
        int movePosition = textSplit[0].length();
        SpannableString spannableString = new SpannableString(text);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
        spannableString.setSpan(sizeSpan, 0, movePosition + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentBinding.tvIndicator.setText(spannableString);
    }

    private void updateCountText(List<FileBase> selectedItems) {
        // Advance slots always fill the list, so only named entries are counted; the other mode
        // shows the list size.
        if (taskInfo != null && taskInfo.getTheme() != null && taskInfo.getTheme().getTheme_type().equals("advance")) {
            int count = 0;
            for (FileBase fileBase : selectedItems) {
                if (fileBase.mShowName != null && !fileBase.mShowName.isEmpty()) {
                    count++;
                }
            }
            binding.tvSelectedCount.setText(String.valueOf(count));
        } else {
            binding.tvSelectedCount.setText(String.valueOf(selectedItems.size()));
        }
    }

    /**
     * 蒙层显示控制
     */
    private void updateHintVisibility(boolean anim) {
        if (selected.size() == 0) {
            AnimUtil.getInstance().hideView(binding.layoutBottom, 250);
        } else {
            // The bar animates in only for the first item of a user toggle (anim false). Initial
            // setup and thumbnail removals with a non-empty list just set it visible.
            if (selected.size() == 1 && !anim) {
                AnimUtil.getInstance().showView(binding.layoutBottom, 250);
            } else {
                binding.layoutBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    private void deselectAt(int position) {
        for (FileBase item : materials) {
            // The material is matched to the slot by mID. Only one material is cleared, because of
            // the break.
            if (selected.get(position).mID.equals(item.mID)) {
                item.select = false;
                break;
            }
        }

        // 更新显隐
        if (!TextUtils.isEmpty(materials.get(currentPosition).mPath) && materials.get(currentPosition).mPath.equals(selected.get(position).mPath)) {
            updateIndicator();
        }

        // The event is posted before the list changes, so it carries the removed item rather than
        // the replacement.
        EventBus.getDefault().post(new OperateMaterialEvent(selected.get(position), false, 3));

        if (themeType.equals("advance")) {
            if (units.get(position).getType().equals("image")) {
                FileBase baseModel = new ImageModel();
                // Unlike toggleSelection, these replacement models get no random mID.
                selected.set(position, baseModel);
            } else if (units.get(position).getType().equals("video")) {
                FileBase baseModel = new VideoModel();
                ((VideoModel) baseModel).mDuration = units.get(position).duration;
                selected.set(position, baseModel);
            }
            PhotoIndex.getInstance().
                    adjustIndexForUnnamed(selected);
        } else {
            // Removing by index shifts later thumbnails down by one.
            selected.remove(position);
        }
        thumbAdapter.refresh();
        updateCountText(selected);
        updateHintVisibility(true);
    }

    public boolean hasNamedItem(List<FileBase> items) {
        // Returns true as soon as any item has a non-empty mShowName; an empty list returns false.
        // It scans from the end, but the result does not depend on order.
        for (int i = items.size() - 1; i >= 0; i--) {
            FileBase item = items.get(i);
            // 检查 name 属性不为空
            if (item.mShowName != null && !item.mShowName.isEmpty()) {
                return true;
            }
        }
        return false;
    }

}
