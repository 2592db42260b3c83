/*
 * Full-screen pager that previews media items handed over through MaterialListModel and lets the
 * user tick or untick the current item, keeping a horizontal strip of selected items in step.
 * Start-up copies the preview and selected lists, marks matching items and builds both
 * RecyclerViews, then onResume works out how many more items may be chosen. With the "advance"
 * theme the selected list is a fixed row of slots, one per image or video unit of the task, and
 * PhotoIndex tracks the current slot. In other cases it is a growing list capped by the VIP
 * material limit. Changes are posted on EventBus as OperateMaterialEvent, and "next step" posts
 * PreviewNextStepEvent and closes.
 */
package com.tortadex.module_edit.page.album;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.library_base.arouter.RouterInstance;
import com.tortadex.lib_base.base.CommonActivity;
import com.tortadex.lib_base.bean.event.OperateMaterialEvent;
import com.tortadex.lib_base.bean.event.PreviewNextStepEvent;
import com.tortadex.lib_base.bean.task_bean.ProjectScenes;
import com.tortadex.lib_base.bean.task_bean.TaskInfo;
import com.tortadex.lib_base.bean.unit_bean.ScenesUnit;
import com.tortadex.lib_base.dialog.PrivilegeDialog;
import com.tortadex.lib_base.helper.SnapPageScrollListener;
import com.tortadex.lib_base.helper.StatusBarHelper;
import com.tortadex.lib_base.model.PhotoIndex;
import com.tortadex.lib_base.util.AnimationUtil;
import com.tortadex.lib_base.util.NotchScreenTool;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.lib_base.util.UiUtil;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.adapter.PhotoPreviewAdapter;
import com.tortadex.module_edit.adapter.PhotoSelectAdapter;
import com.tortadex.module_edit.databinding.ActivityPhotoPreviewBinding;
import com.tortadex.module_edit.databinding.LayoutTitlePhotoPreviewBinding;
import com.tortadex.module_edit.model.MaterialListModel;
import com.melvovan.odbc.model.FileBase;
import com.melvovan.odbc.model.ImageModel;
import com.melvovan.odbc.model.VideoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class PhotoPreviewActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Bundle key for the page to open first, read in initParams with a default of 0.
     */
    public static final String LIST_POSITION_KEY = "listPosition";
    public static final String DATA_LIST_KEY = "dataList";
    public static final String SELECT_LIST_KEY = "selectList";
    /**
     * Bundle key for how many items were already added before this screen opened; it is subtracted
     * from the material limit in onResume.
     */
    public static final String CURRENT_COUNT_KEY = "addedCount";

    private ActivityPhotoPreviewBinding photoPreviewBinding;
    private LayoutTitlePhotoPreviewBinding titlePhotoPreviewBinding;

    /**
     * photoList backs the big pager and selectList backs the bottom strip; both lists are shared
     * by reference with their adapters, so changes here must be followed by a notify call.
     */
    private List<FileBase> photoList, selectList;
    /**
     * Image and video units of an "advance" task in scene order; index i gives the media type that
     * slot i of selectList must hold.
     */
    private List<ScenesUnit> defaultUnitList = new ArrayList<>();
    private PhotoPreviewActivity mActivity;
    private PhotoPreviewAdapter previewAdapter;
    private PhotoSelectAdapter selectAdapter;
    /**
     * Index in photoList of the page now shown; it drives the title, the check icon and which
     * video is paused or resumed.
     */
    private int position;
    private RelativeLayout.LayoutParams layoutParams;
    private TaskInfo mTaskInfo;

    private int addedCount;

    /**
     * Recomputed in each onResume, so a limit change made on another screen, such as after buying
     * VIP, takes effect on return.
     */
    private long maxChooseCount;
    private long limitSize;

    private String themeType = "dynamic";

    //  标题栏和底部已选栏是否已隐藏
    boolean isHiddenBar = false;
    /**
     * Set by pauseVideo when the video was already in the paused state, so resumeVideo leaves it
     * paused rather than starting it again.
     */
    private boolean bStopAndPaused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        photoPreviewBinding = DataBindingUtil.setContentView(this, R.layout.activity_photo_preview);
        titlePhotoPreviewBinding = photoPreviewBinding.previewTitle;
        // Swipe-back is off, presumably so horizontal swipes go to the pager instead of closing
        // the screen.
        setSwipeBack(false);
        setDefaultStatusBar(false);
        StatusBarHelper.setTransparentForImageView(mActivity, (titlePhotoPreviewBinding.rlTitleBar));
        // initParams must run before initView, because the views read photoList, selectList,
        // position and defaultUnitList.
        initParams();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeVideo();
        // For an "advance" task the cap is the number of slots; otherwise it is what remains of
        // the limit, for example a limit of 100 with 30 already added gives 70, shown as "/70".
        if (mTaskInfo != null && mTaskInfo.getTheme() != null && mTaskInfo.getTheme().getTheme_type().equals("advance")) {
            maxChooseCount = defaultUnitList.size();
        }else {
            limitSize = VipManager.getInstance().getMaterialLimitNum();
            maxChooseCount = limitSize - addedCount;
        }

        photoPreviewBinding.tvMaxCount.setText("/" + maxChooseCount);
    }

    /**
     * Reads start-up state only when extras exist; without a bundle both lists stay empty and
     * position stays 0.
     */
    private void initParams() {
        photoList = new ArrayList<>();
        selectList = new ArrayList<>();
        limitSize = VipManager.getInstance().getMaterialLimitNum();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The model clears each list after it is copied, so the handed-over data is used once
            // and a later open must supply it again.
            List<FileBase> tempList = MaterialListModel.getInstance().getPreviewList();
            if (tempList != null) {
                photoList.addAll(tempList);
                MaterialListModel.getInstance().clearPreviewList();
            }
            List<FileBase> tempList2 = MaterialListModel.getInstance().getSelectedList();
            if (tempList2 != null) {
                selectList.addAll(tempList2);
                MaterialListModel.getInstance().clearSelectedList();
            }
            // Must run after both lists are filled and before the adapters are built, so pages
            // open already ticked.
            initSelect();
            position = bundle.getInt(LIST_POSITION_KEY, 0);
            addedCount = bundle.getInt(CURRENT_COUNT_KEY, 0);
            themeType = bundle.getString("themeType", "dynamic");
            mTaskInfo = bundle.getParcelable("taskInfo");
        }
        // Copy of the pager's layout params taken at start-up; no method below reads it.
        layoutParams = new RelativeLayout.LayoutParams(photoPreviewBinding.rePreview.getLayoutParams());
        initDefaultUnitList();
    }

    private void initDefaultUnitList() {
        if (mTaskInfo != null && mTaskInfo.getTheme() != null
                && mTaskInfo.getTheme().getTheme_type().equals("advance")) {
            for (ProjectScenes scene : mTaskInfo.getProject_file().getScenes()) {
                for (ScenesUnit unit : scene.getUnits()) {
                    // Only image and video units are kept, so an index into this list matches an
                    // index into the slot-based selectList.
                    if (unit.getType().equals("image") || unit.getType().equals("video")) {
                        defaultUnitList.add(unit);
                    }
                }
            }
        }
    }

    //初始化已勾选的项目
    private void initSelect() {
        for (FileBase selectItem : selectList) {
            for (FileBase item : photoList) {
                // Items are matched by file path, and the inner break marks only the first page
                // with that path.
                if (item.mPath.equals(selectItem.mPath)) {
                    item.select = true;
                    break;
                }
            }
        }
    }

    //刷新已勾选数量
    private void refreshSelectNum(List<FileBase> selectList) {
        if (mTaskInfo != null && mTaskInfo.getTheme() != null
                && mTaskInfo.getTheme().getTheme_type().equals("advance")) {
            int count = 0;
            for (FileBase item : selectList) {
                // In "advance" mode empty slots stay in the list, so only entries with a non-empty
                // mShowName count as chosen.
                if (item.mShowName != null && !item.mShowName.isEmpty()) {
                    count++;
                }
            }
            photoPreviewBinding.tvChooseCount.setText(String.valueOf(count));
        } else {
            photoPreviewBinding.tvChooseCount.setText(String.valueOf(selectList.size()));
        }
    }

    private void initView() {
        titlePhotoPreviewBinding.ivClose.setOnClickListener(this);
        titlePhotoPreviewBinding.ivRight.setOnClickListener(this);
        titlePhotoPreviewBinding.ivRight.setImageResource(R.drawable.radio_selector_with_check);
        refreshSelectNum(selectList);
        showIISelect(true);
        updateTitle();
        initBigPreView();
        initSelectedView();
        initItemClick();
        initNotchScreen();
    }

    private void initNotchScreen() {
        // 如果是刘海屏的话，进行的适配
        if (NotchScreenTool.isNotch(this)) {
            if (NotchScreenTool.isNotch_HUAWEI(this)) {
                RelativeLayout titleBar = titlePhotoPreviewBinding.rlTitleBar;
                // Adds 16 px of padding on top and bottom, taking the view's current left, top,
                // right and bottom positions as padding values.
                titleBar.setPadding(titleBar.getLeft(), titleBar.getTop() + 16, titleBar.getRight(), titleBar.getBottom() + 16);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titlePhotoPreviewBinding.rlTitleBar.getLayoutParams();
                // Pushes the title bar 32 px down; the right icon's end margin is then set to 12
                // dp.
                params.setMargins(params.leftMargin, 32, params.rightMargin, params.bottomMargin);
                titlePhotoPreviewBinding.rlTitleBar.setLayoutParams(params);
                RelativeLayout.LayoutParams ivRightParams = (RelativeLayout.LayoutParams) titlePhotoPreviewBinding.ivRight.getLayoutParams();
                ivRightParams.setMargins(ivRightParams.leftMargin, ivRightParams.topMargin, UiUtil.dip2px(this, 12), ivRightParams.bottomMargin);
                titlePhotoPreviewBinding.ivRight.setLayoutParams(ivRightParams);
            }
        }
    }

    /**
     * An empty strip slides off the bottom; the first item chosen by the user (passiveShow false)
     * slides it in; any other case just makes it visible without animation.
     */
    private void showIISelect(boolean passiveShow) {
        if (selectList.size() == 0) {
            AnimationUtil.with().moveToViewBottom(photoPreviewBinding.llSelect, 250L);
        } else if (selectList.size() == 1 && !passiveShow) {
            AnimationUtil.with().bottomMoveToViewLocation(photoPreviewBinding.llSelect, 250L);
        } else {
            photoPreviewBinding.llSelect.setVisibility(View.VISIBLE);
        }
    }

    //初始化预览页面
    private void initBigPreView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoPreviewBinding.rePreview.setLayoutManager(layoutManager);
        // PagerSnapHelper makes the horizontal list settle on one full-width page at a time, like
        // a ViewPager.
        new PagerSnapHelper().attachToRecyclerView(photoPreviewBinding.rePreview);
        previewAdapter = new PhotoPreviewAdapter(getApplicationContext(), photoList, getLayoutInflater());
        photoPreviewBinding.rePreview.setAdapter(previewAdapter);
        photoPreviewBinding.rePreview.scrollToPosition(position);

        // The payload is posted 200 ms later, presumably so the first page's view is bound before
        // it is told to start.
        if (photoList.get(position).mType.contains("video")) {
            HandlerUtil.getMainHandler().postDelayed(() -> previewAdapter.notifyItemChanged(position, PhotoPreviewAdapter.PAYLOAD_STATUS_RESUME), 200);
        }

        photoPreviewBinding.rePreview.addOnScrollListener(new SnapPageScrollListener() {
            @Override
            public void onPageSelected(int SelectedPosition) {

                // Pauses the video on the page being left and resumes the one on the new page,
                // then moves position and refreshes the title and check icon in that order.
                if (position != SelectedPosition) {

                    if (photoList.get(position).mType != null && photoList.get(position).mType.contains("video")) {
                        previewAdapter.notifyItemChanged(position, PhotoPreviewAdapter.PAYLOAD_STATUS_PAUSE);
                    }

                    if (photoList.get(SelectedPosition).mType != null && photoList.get(SelectedPosition).mType.contains("video")) {
                        previewAdapter.notifyItemChanged(SelectedPosition, PhotoPreviewAdapter.PAYLOAD_STATUS_RESUME);
                    }

                    position = SelectedPosition;
                    updateTitle();
                }
            }
        });
    }

    /**
     * A tap on a preview page toggles full-screen mode by sliding the title bar and selection
     * strip away and back and hiding or showing the status bar.
     */
    public void initItemClick() {
        previewAdapter.setOnItemClickListener(() -> {
            isHiddenBar = !isHiddenBar;
            if (isHiddenBar) {
                AnimationUtil.with().moveToViewTop(photoPreviewBinding.previewTitle.rlTitleBar, 250L);
                AnimationUtil.with().moveToViewBottom(photoPreviewBinding.llSelect, 250L);
                StatusBarHelper.hideStatusBar(mActivity);
            } else {
                AnimationUtil.with().topMoveToViewLocation(photoPreviewBinding.previewTitle.rlTitleBar, 250L);
                StatusBarHelper.showStatusBar(mActivity);
                // When coming back, the strip is brought in only if something is selected.
                if (selectList.size() != 0) {
                    AnimationUtil.with().bottomMoveToViewLocation(photoPreviewBinding.llSelect, 250L);
                }
            }
        });
    }

    //初始化已勾选列表
    private void initSelectedView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        photoPreviewBinding.reSelects.setLayoutManager(layoutManager);
        selectAdapter = new PhotoSelectAdapter(selectList, defaultUnitList, themeType, this, getLayoutInflater());
        photoPreviewBinding.reSelects.setAdapter(selectAdapter);
        // In "advance" mode the strip scrolls to the current slot; otherwise to its last item, the
        // newest selection.
        if ("advance".equals(themeType)) {
            photoPreviewBinding.reSelects.scrollToPosition(PhotoIndex.getInstance().getIndex());
        } else {
            photoPreviewBinding.reSelects.scrollToPosition(selectAdapter.getItemCount() - 1);
        }

        // After a delete, the next-step button is enabled only while at least one entry still has
        // a name.
        selectAdapter.setOnItemDeleteClickListener(pos -> {
            removeSelect(pos);
            if (canNextStep(selectList)) {
                photoPreviewBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_btn);
                photoPreviewBinding.tvNextStep.setClickable(true);
            } else {
                photoPreviewBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_gray_btn);
                photoPreviewBinding.tvNextStep.setClickable(false);
            }
        });
        // At start the button is greyed out only for the "advance" theme when no slot is filled;
        // other themes start with it enabled.
        if (!canNextStep(selectList) && themeType.equals("advance")) {
            photoPreviewBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_gray_btn);
            photoPreviewBinding.tvNextStep.setClickable(false);
        } else {
            photoPreviewBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_btn);
            photoPreviewBinding.tvNextStep.setClickable(true);
        }
        // Checks again on tap, because the click listener stays set even when the button is made
        // non-clickable.
        photoPreviewBinding.tvNextStep.setOnClickListener(view -> {
            if (canNextStep(selectList)) {
                EventBus.getDefault().post(new PreviewNextStepEvent());
                finish();
            }
        });
    }

    /**
     * Returns true as soon as any entry has a non-empty mShowName, false for an empty list or one
     * with no named entries; the reverse loop only changes which match ends the scan.
     */
    public boolean canNextStep(List<FileBase> selectList) {
        // 倒序遍历已勾选列表
        for (int i = selectList.size() - 1; i >= 0; i--) {
            FileBase file = selectList.get(i);
            // 检查 mShowName 是否不为 null 且不为空
            if (file.mShowName != null && !file.mShowName.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    //移除已勾选
    private void removeSelect(int pos) {
        // Clears the tick on the first pager item with the same mID as the removed entry.
        for (FileBase item : photoList) {
            if (selectList.get(pos).mID.equals(item.mID)) {
                item.select = false;
                break;
            }
        }
        // If the removed entry is the page now shown, the title is refreshed so the check icon
        // turns off.
        if (!TextUtils.isEmpty(photoList.get(position).mPath)
                && photoList.get(position).mPath.equals(selectList.get(pos).mPath)) {
            updateTitle();
        }

        // The event is posted before the slot is replaced or removed, so it carries the deselected
        // item.
        EventBus.getDefault().post(new OperateMaterialEvent(selectList.get(pos), false, 3));
        if(themeType.equals("advance")){
            // In "advance" mode the slot is refilled with a new empty model of the unit's type,
            // keeping the list length equal to defaultUnitList; a video placeholder keeps the
            // unit's duration.
            if(defaultUnitList.get(pos).getType().equals("image")){
                ImageModel imageModel = new ImageModel();
                selectList.set(pos, imageModel);
            }else if(defaultUnitList.get(pos).getType().equals("video")){
                VideoModel videoModel = new VideoModel();
                videoModel.mDuration = defaultUnitList.get(pos).mDuration;
                selectList.set(pos, videoModel);
            }
            // Lets PhotoIndex recompute its current slot from the updated list.
            PhotoIndex.getInstance().updateIndex(selectList);
        }else {
            selectList.remove(pos);
        }
        selectAdapter.notifyDataSetChanged();
        refreshSelectNum(selectList);
        showIISelect(true);
    }


    /**
     * Syncs the check icon with the current page and draws a "current/total" title.
     */
    private void updateTitle() {
        if (!photoList.isEmpty()) {
            titlePhotoPreviewBinding.ivRight.setSelected(photoList.get(position).select);
        }
        // For position 2 of 12 the title is "3/12"; split gives "3" and "12", prefixLength is 1,
        // and the span covers characters 0 to 2, so "3/" is drawn 1.2 times larger. An empty
        // photoList still yields "1/0".
        String title = (position + 1) + "/" + photoList.size();
        String[] split = title.split("/");
        if (split.length < 2) {
            return;
        }
        int prefixLength = split[0].length();
        SpannableString spannableString = new SpannableString(title);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f); // 设置为原字体大小的 1.2 倍
        spannableString.setSpan(sizeSpan, 0, prefixLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titlePhotoPreviewBinding.tvTitle.setText(spannableString);

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            finishWithAnimation();
        } else if (id == R.id.iv_right) {
            // After toggling, the next-step button is enabled or greyed out by whether any
            // selected entry has a name.
            selectImg();
            if (canNextStep(selectList)) {
                photoPreviewBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_btn);
                photoPreviewBinding.tvNextStep.setClickable(true);
            } else {
                photoPreviewBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_gray_btn);
                photoPreviewBinding.tvNextStep.setClickable(false);
            }
        }
    }

    private void selectImg() {
        FileBase fileBase = photoList.get(position);
        // The limit, type and path checks apply only when adding; unticking always goes through.
        if (!fileBase.select) {
            if (maxChooseCountLimit()) return;
            if (chooseTypeLimit(fileBase)) return;
            if (TextUtils.isEmpty(fileBase.mPath)) {
                ToastUtil.show(this, "未找文件地址，无法添加");
                return;
            }
        }

        fileBase.select = !fileBase.select; //取反
        titlePhotoPreviewBinding.ivRight.setSelected(fileBase.select);

        if (fileBase.select) {
            EventBus.getDefault().post(new OperateMaterialEvent(fileBase, true, 3));
            if(themeType.equals("advance")) {
                // In "advance" mode the item goes into the current slot, replacing its
                // placeholder, and the strip scrolls to the slot PhotoIndex points to next.
                selectList.set(PhotoIndex.getInstance().getIndex(), fileBase);
                PhotoIndex.getInstance().updateIndex(selectList);
                photoPreviewBinding.reSelects.scrollToPosition(PhotoIndex.getInstance().getIndex());
            }else {
                // Other themes append the item and scroll to the end of the strip.
                selectList.add(fileBase);
                photoPreviewBinding.reSelects.scrollToPosition(selectAdapter.getItemCount() - 1);
            }
            titlePhotoPreviewBinding.ivRight.startAnimation(AnimationUtil.getRadioSelectedAnimation());
        } else {
            EventBus.getDefault().post(new OperateMaterialEvent(fileBase, false, 3));
            if(themeType.equals("advance")){
                // Finds the slot holding this item and refills it with a placeholder of the unit's
                // type; each placeholder gets a random UUID as its mID, and a video one keeps the
                // unit's duration.
                int index = selectList.indexOf(fileBase);
                if(defaultUnitList.get(index).getType().equals("image")){
                    ImageModel imageModel = new ImageModel();
                    imageModel.mID = UUID.randomUUID().toString();
                    selectList.set(index, imageModel);
                }else if(defaultUnitList.get(index).getType().equals("video")){
                    VideoModel videoModel = new VideoModel();
                    videoModel.mID = UUID.randomUUID().toString();
                    videoModel.mDuration = defaultUnitList.get(index).mDuration;
                    selectList.set(index, videoModel);
                }
                PhotoIndex.getInstance().updateIndex(selectList);
                photoPreviewBinding.reSelects.scrollToPosition(PhotoIndex.getInstance().getIndex());
            }else {
                selectList.remove(fileBase);
            }

        }
        refreshSelectNum(selectList);
        // passiveShow is false here, so the first selection slides the strip in.
        showIISelect(false);
        selectAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true when adding one more item would pass the cap, after showing the reason to the
     * user.
     */
    private boolean maxChooseCountLimit() {
        if (mTaskInfo != null && mTaskInfo.getTheme() != null
                && mTaskInfo.getTheme().getTheme_type().equals("advance")) {
            int count = 0;
            for (FileBase item : selectList) {
                if (item.mShowName != null && !item.mShowName.isEmpty()) {
                    count++;
                }
            }
            // For example, with 5 slots and 5 named entries the count reaches maxChooseCount and a
            // centered toast shows both numbers.
            if (count >= maxChooseCount) {
                ToastUtil.showAtCenter(this, String.format(getString(R.string.photo_preview_count_tip),
                        String.valueOf(maxChooseCount), String.valueOf(count)));
                return true;
            }
        } else if(selectList.size() >= maxChooseCount) {
            // VIP users see a toast and a log record; others get the dialog that offers to raise
            // the limit.
            if (VipManager.getInstance().isVip()){
                WxBehaviorLog.getInstance().uploadLogRecord("materialOutOfLimit");
                ToastUtil.showAtTop(mActivity, R.string.material_limit_100);
            }else {
                showPrivilegeDialog();
            }
            return true;
        }
        return false;
    }

    private void showPrivilegeDialog() {
        // The dialog is given the current material limit as a string.
        PrivilegeDialog privilegeDialog = PrivilegeDialog.newInstance("type_material_limit", String.valueOf(VipManager.getInstance().getMaterialLimitNum()));
        privilegeDialog.setCallback(new PrivilegeDialog.Callback() {
            @Override
            public void doDeleteCommend() {

            }

            @Override
            public void doVipCommend() {
                // Opens the VIP top-up page with "raiseMaterialLimit" as the source, using a
                // bottom slide-in transition.
                Bundle bundle = new Bundle();
                bundle.putString("fromPage", "raiseMaterialLimit");
                RouterInstance.go("/topup/vip", bundle);
                if (mActivity != null) {
                    mActivity.overridePendingTransition(R.anim.translate_bottom_in, R.anim.no_change);
                }
                WxBehaviorLog.getInstance().uploadLogRecord("click_moreMaterialDialog_purchaseVIP");
                privilegeDialog.dismiss();
            }

            @Override
            public void doCloseCommend() {
                WxBehaviorLog.getInstance().uploadLogRecord("click_moreMaterialDialog_cancel");
                privilegeDialog.dismiss();
            }
        });
        privilegeDialog.show(mActivity.getSupportFragmentManager(), "PrivilegeDialog");
    }

    /**
     * In "advance" mode the chosen item must match the current slot's type: a video cannot fill an
     * image slot and an image cannot fill a video slot.
     */
    private boolean chooseTypeLimit(FileBase fileBase) {
        if (mTaskInfo != null && mTaskInfo.getTheme() != null
                && mTaskInfo.getTheme().getTheme_type().equals("advance")) {
            if(selectList.get(PhotoIndex.getInstance().getIndex()) instanceof ImageModel && fileBase instanceof VideoModel) {
                ToastUtil.showAtCenter(this, getString(R.string.product_advance_only_replace_image));
                return true;
            }else if (selectList.get(PhotoIndex.getInstance().getIndex()) instanceof VideoModel && fileBase instanceof ImageModel){
                ToastUtil.showAtCenter(this, getString(R.string.product_advance_only_replace_video));
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // The video is released before super.onDestroy.
        releaseVideo();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        pauseVideo();
        super.onPause();
    }

    private void pauseVideo() {
        // Acts only when the current page holds a video; the pager's first child is taken as the
        // page now shown.
        if (photoList != null && photoList.size() > 0 && photoList.get(position).mType.contains("video") && previewAdapter != null) {
            View itemView = photoPreviewBinding.rePreview.getChildAt(0);
            if (itemView == null) return;

            BaseVideoView videoView = itemView.findViewById(R.id.video_preview);
            int mCurrentState = videoView.getState();
            // 6: 播放完成
            if (mCurrentState == 6) return;
            // 4: 已暂停
            bStopAndPaused = (mCurrentState == 4) ? true : false;
            // A video in playback is paused; otherwise it is stopped.
            if (videoView.isInPlaybackState()) {
                videoView.pause();
            } else {
                videoView.stop();
            }
        }
    }

    private void resumeVideo() {
        if (photoList != null && photoList.size() > 0 && photoList.get(position).mType.contains("video") && previewAdapter != null) {
            View itemView = photoPreviewBinding.rePreview.getChildAt(0);
            if (itemView == null) return;

            BaseVideoView videoView = itemView.findViewById(R.id.video_preview);
            // 6: 播放完成
            if (videoView.getState() == 6) return;
            if (bStopAndPaused) return;
            // A video in playback is resumed; otherwise it is started again from position 0.
            if (videoView.isInPlaybackState()) {
                videoView.resume();
            } else {
                videoView.rePlay(0);
            }
        }
    }

    private void releaseVideo() {
        if (photoList != null && photoList.size() > 0 && photoList.get(position).mType.contains("video") && previewAdapter != null) {
            View itemView = photoPreviewBinding.rePreview.getChildAt(0);
            if (itemView == null) return;

            // Stops playback on the shown page's video view, skipping it if the page has no such
            // view.
            BaseVideoView videoView = (BaseVideoView) itemView.findViewById(R.id.video_preview);
            if (videoView != null) {
                videoView.stopPlayback();
            }
        }
    }
}
