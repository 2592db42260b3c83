/*
 * Runs the selection tray of the media picker: it reads launch arguments and, for "advance"
 * themes, pre-fills the selection with one empty image or video placeholder per image or video
 * unit of the task's scenes. The same mSelectList instance is shared with NewPhotoDlg, which
 * drives the media grid, and with the tray's PhotoSelectAdapter. notifySelect is the single path
 * that mutates it and refreshes the tray and count. EventBus events add or remove items or trigger
 * a commit; registration in onCreateView is paired with unregistration in onDestroy.
 */
package com.tortadex.module_edit.page.new_album.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.lib_base.bean.event.OperateMaterialEvent;
import com.tortadex.lib_base.bean.event.PreviewNextStepEvent;
import com.tortadex.lib_base.bean.task_bean.ProjectScenes;
import com.tortadex.lib_base.bean.task_bean.TaskInfo;
import com.tortadex.lib_base.bean.unit_bean.ScenesUnit;
import com.tortadex.lib_base.model.PhotoIndex;
import com.tortadex.lib_base.util.AnimationUtil;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.adapter.PhotoSelectAdapter;
import com.tortadex.module_edit.databinding.FragmentPhotoBinding;
import com.tortadex.module_edit.page.new_album.NewPhotoActivity;
import com.tortadex.module_edit.page.new_album.delegate.NewPhotoDlg;
import com.melvovan.odbc.model.FileBase;
import com.melvovan.odbc.model.ImageModel;
import com.melvovan.odbc.model.VideoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewPhotoFragment extends Fragment {
    public static final String BUCKET_ID = "BucketId";
    private FragmentPhotoBinding mBinding;
    private NewPhotoActivity mActivity;
    private NewPhotoDlg mPhotoDlg;
    private TaskInfo mTaskInfo;

    public String hasVideo = "image";
    private String mBucketId;

    /**
     * 限制空间
     */
    private long limitSize;
    /**
     * Set in onResume: for advance themes it equals the placeholder count; otherwise it is
     * limitSize minus addedCount, e.g. a limit of 50 with 12 already added gives 38.
     */
    private long maxChooseCount;

    /**
     * 已添加资源总数
     */
    private int addedCount;

    /**
     * 单单独调整转场
     */
    private boolean singleExchange = false, mIsNew = false;

    private int makeLocation;

    /**
     * 当前制作视频模板的默认的素材单元的信息
     */
    private List<ScenesUnit> defaultUnitList = new ArrayList<>();
    private String changeResourceType;
    private int recommendMaterialNum;

    /**
     * Must be called before onCreateView, because initView forwards the listener to the delegate
     * only once.
     */
    public void setListOnClick(NewPhotoActivity.ListOnClick listOnClick) {
        this.listOnClick = listOnClick;
    }

    private NewPhotoActivity.ListOnClick listOnClick;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        mActivity = (NewPhotoActivity) getActivity();
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_photo, container, false);

        Bundle extras = getArguments();
        if (extras != null) {
            hasVideo = extras.getString("hasVideo");
            singleExchange = extras.getBoolean("isTrange");
            // makeLocation falls back to 2 when the argument is absent; recommendMaterialNum falls
            // back to 0, which hides the recommendation label.
            makeLocation = extras.getInt("makeLocation", 2);
            mTaskInfo = extras.getParcelable("taskInfo");
            changeResourceType = extras.getString("changeResourceType");
            mIsNew = extras.getBoolean("mIsNew");
            recommendMaterialNum = extras.getInt("recommendMaterialNum",0);
        }

        // Must run before initView, since initAdvanceSelectList builds its placeholders from
        // defaultUnitList.
        initDefaultUnitList();

        View view = mBinding.getRoot();
        initView(view);

        return view;
    }

    private void initDefaultUnitList() {
        // Only "advance" themes collect units; the project file and its scenes are then assumed
        // non-null.
        if (mTaskInfo != null && mTaskInfo.getTheme() != null && mTaskInfo.getTheme().getTheme_type().equals("advance")) {
            for (ProjectScenes scene : mTaskInfo.getProject_file().getScenes()) {
                List<ScenesUnit> units = scene.getUnits();
                for (ScenesUnit unit : units) {
                    if (unit.getType().equals("image") || unit.getType().equals("video")) {
                        defaultUnitList.add(unit);
                    }
                }
            }
        }
    }

    /**
     * Shared by reference with NewPhotoDlg and PhotoSelectAdapter, so it must be mutated in place
     * and never reassigned.
     */
    private List<FileBase> mSelectList = new ArrayList<>();
    private PhotoSelectAdapter selectAdapter;

    private void initView(View view) {
        // Placeholders are added before the delegate is created, so the delegate receives the
        // pre-filled list.
        if (mTaskInfo != null && mTaskInfo.getTheme() != null && mTaskInfo.getTheme().getTheme_type().equals("advance")) {//高级模版
            initAdvanceSelectList();
        }
        limitSize = VipManager.getInstance().getMaterialLimitNum();
        mPhotoDlg = NewPhotoDlg.setDelegate(mActivity, mBinding, mBucketId, hasVideo, mTaskInfo, mSelectList, singleExchange, changeResourceType, mIsNew, makeLocation);
        mPhotoDlg.setAdapterSelectLsit(mSelectList);
        mPhotoDlg.setPhotoFragment(this);
        mPhotoDlg.setListOnClick(listOnClick);
        mPhotoDlg.setOnSelectListener(new NewPhotoDlg.OnSelectListener() {
            @Override
            public void onSelect() {
                if (canNextStep(mSelectList)) {
                    mBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_btn);
                } else {
                    mBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_gray_btn);
                }
            }
        });
        // When singleExchange is true the tray is hidden and initSelectedView is skipped, so
        // selectAdapter and the next-step click listener are never set up.
        if (singleExchange) {
            mBinding.llSelect.setVisibility(View.GONE);
        } else {
            initSelectedView();
        }
        mBinding.tvMaxCount.setText("/" + mActivity.getMaxLeftCount());
        // Shows e.g. "(" + the formatted recommendation for 4 + ")"; hidden when the recommended
        // number is 0.
        mBinding.tvBestNum.setText("(" + String.format(getString(R.string.bes_unit_num), recommendMaterialNum+"") + ")");
        mBinding.tvBestNum.setVisibility(recommendMaterialNum == 0 ? View.GONE : View.VISIBLE);
    }

    private void initSelectedView() {
        refreshSelectNum(mSelectList);
        mBinding.reSelects.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        selectAdapter = new PhotoSelectAdapter(mSelectList, defaultUnitList, "free", getContext(), getLayoutInflater());
        mBinding.reSelects.setAdapter(selectAdapter);
        showIISelect(true);

        // Deleting from the tray removes the item locally, posts an OperateMaterialEvent carrying
        // 1 as its third argument, and tells the delegate to drop it; this fragment's own handler
        // returns early for events whose page status is 1.
        selectAdapter.setOnItemDeleteClickListener(position -> {
            FileBase fileBase = mSelectList.get(position);
            notifySelect(fileBase, false);

            EventBus.getDefault().post(new OperateMaterialEvent(fileBase, false, 1));
            mPhotoDlg.removeData(fileBase);
            // The count badge is the tray size plus the activity's count, e.g. 3 selected plus 2
            // gives 5; adapterList must hold at least two adapters.
            mPhotoDlg.adapterList.get(0).setCountNum(mSelectList.size() + mActivity.getCountNum());
            mPhotoDlg.adapterList.get(1).setCountNum(mSelectList.size() + mActivity.getCountNum());


            if (canNextStep(mSelectList)) {
                mBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_btn);
            } else {
                mBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_gray_btn);
            }
        });

        if (canNextStep(mSelectList)) {
            mBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_btn);
        } else {
            mBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_gray_btn);
        }

        // A one-element array gives the lambda a mutable flag. It blocks repeat taps, and is reset
        // only when the minimum is not met, so after a successful commit the button stays locked.
        final boolean[] canClick = {true};
        mBinding.tvNextStep.setOnClickListener(view -> {
            if (!canClick[0]) {
                return;
            }
            canClick[0] = false;

            Log.d("tvNextStep", "initSelectedView: ");
            // The analytics record is sent only for new projects, before the minimum check.
            if (mIsNew) {
                HashMap<String, String> map = new HashMap<>();
                map.put("is_mg", "false");

                WxBehaviorLog.getInstance().uploadLogRecord("Click_Footage_MakeVideo", map);
            }

            if (canNextStep(mSelectList)) {
                // After committing, the button turns gray and its text is replaced by a spinning
                // animation that runs until onDestroy clears it.
                mPhotoDlg.commit();

                mBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_gray_btn);
                mBinding.tvNextStep.setText("");
                mBinding.ivAnim.setVisibility(View.VISIBLE);
                Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(mActivity, com.melvovan.lib_base.R.anim.refresh_circle);
                mBinding.ivAnim.startAnimation(hyperspaceJumpAnimation);
            } else {
                ToastUtil.showAtCenter(mActivity, String.format(getString(R.string.key_min_material_num), NewPhotoActivity.minMaterialNum + ""));
                canClick[0] = true;
            }
        });
    }

    /**
     * Counts only items with a non-empty mShowName and also recolors the button as a side effect.
     * With a minimum of 3 and five placeholders of which two are filled, the count is 2 and the
     * result is false.
     */
    public boolean canNextStep(List<FileBase> list) {
        // Advance-theme placeholders have no mShowName and are not counted.
        int selectedCount = 0;
        for (FileBase fileBase : list) {
            if (fileBase.mShowName != null && !fileBase.mShowName.isEmpty()) {
                selectedCount++;
            }
        }
        boolean canNext = selectedCount >= NewPhotoActivity.minMaterialNum;
        mBinding.tvNextStep.setBackgroundResource(canNext ? R.drawable.shape_blue2pink_btn : R.drawable.shape_blue2pink_gray_btn);
        return canNext;
    }

    /**
     * Each placeholder gets a random UUID as its id; video placeholders copy the unit's duration
     * so the slot keeps its required length.
     */
    private void initAdvanceSelectList() {
        for (ScenesUnit unit : defaultUnitList) {
            if (unit.getType().equals("image")) {
                ImageModel imageModel = new ImageModel();
                imageModel.mID = UUID.randomUUID().toString();
                mSelectList.add(imageModel);
            } else if (unit.getType().equals("video")) {
                VideoModel videoModel = new VideoModel();
                videoModel.mID = UUID.randomUUID().toString();
                videoModel.mDuration = unit.mDuration;
                mSelectList.add(videoModel);
            }
        }

        PhotoIndex.getInstance().updateIndex(mSelectList);
    }

    /**
     * Does nothing before onCreateView has created the delegate.
     */
    public void reloadData(String bucketId, String hasVideo) {
        if (mPhotoDlg != null) {
            mPhotoDlg.reloadData(bucketId, hasVideo);
        }
    }

    public void refreshNextStepBtn() {
        if (canNextStep(mSelectList)) {
            mBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_btn);
        } else {
            mBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_gray_btn);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Advance themes fix the choice count to the placeholder slots and scroll the tray to the
        // slot PhotoIndex currently points at.
        if (mTaskInfo != null && mTaskInfo.getTheme() != null && mTaskInfo.getTheme().getTheme_type().equals("advance")) {//高级模版
            maxChooseCount = mSelectList.size();//默认定死
            mBinding.reSelects.scrollToPosition(PhotoIndex.getInstance().getIndex());
        } else if (!singleExchange) {//非单独调整转场
            // Re-read on every resume, because the added count and the membership limit may have
            // changed while the fragment was paused.
            addedCount = mPhotoDlg.getAddedCount();
            limitSize = VipManager.getInstance().getMaterialLimitNum();
            maxChooseCount = limitSize - addedCount;
        }
    }

    public static NewPhotoFragment newInstance() {
        return new NewPhotoFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // mBinding is only set in onCreateView, so this relies on the view having been created.
        mBinding.ivAnim.clearAnimation();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOperateMaterialEvent(OperateMaterialEvent event) {
        // Events with page status 1 are skipped here; the tray delete listener has already handled
        // its own removal before posting.
        if (event.getPageStatus() == 1)
            return;
        // Both branches update the tray first and the delegate second, then recompute the badge
        // from the new tray size.
        if (event.isAdd()) {
            notifySelect(event.getFileBase(), true);


            mPhotoDlg.addData(event.getFileBase());
            mPhotoDlg.adapterList.get(0).setCountNum(mSelectList.size() + mActivity.getCountNum());
            mPhotoDlg.adapterList.get(1).setCountNum(mSelectList.size() + mActivity.getCountNum());
        } else {//移除
            notifySelect(event.getFileBase(), false);
            mPhotoDlg.removeData(event.getFileBase());
            mPhotoDlg.adapterList.get(0).setCountNum(mSelectList.size() + mActivity.getCountNum());
            mPhotoDlg.adapterList.get(1).setCountNum(mSelectList.size() + mActivity.getCountNum());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreviewNextStepEvent(PreviewNextStepEvent event) {
        // Commits without the minimum-count check or the click lock used by the next-step button.
        mPhotoDlg.commit();
    }

    /**
     * 同步最后选中的集合
     */
    public void notifySelect(FileBase fileBase, boolean isAdd) {
        // Adding appends after any advance placeholders and scrolls to the last item. Removing
        // uses List.remove(Object), which drops the first element equal to the argument and does
        // nothing if none matches.
        if (isAdd) {
            mSelectList.add(fileBase);
            showIISelect(false);
            mBinding.reSelects.scrollToPosition(selectAdapter.getItemCount() - 1);
        } else {
            mSelectList.remove(fileBase);
            showIISelect(true);
        }

        // selectAdapter is set only in initSelectedView, so this needs the tray to have been
        // initialized.
        selectAdapter.notifyDataSetChanged();
        refreshSelectNum(mSelectList);
    }

    private void refreshSelectNum(List<FileBase> assetList) {
        // Advance lists always contain their placeholders, so only filled slots are counted; with
        // six slots and two filled, the label shows 2 rather than 6.
        if (mTaskInfo != null && mTaskInfo.getTheme() != null && mTaskInfo.getTheme().getTheme_type().equals("advance")) {//高级模版 选素材需要走索引
            //只统计已填入素材的单元个数
            int num = 0;
            for (FileBase fileBase : assetList) {
                if (fileBase.mShowName != null && !fileBase.mShowName.isEmpty())
                    num++;
            }
            mBinding.tvChooseCount.setText(String.valueOf(num));
        } else {
            mBinding.tvChooseCount.setText(String.valueOf(assetList.size()));
        }
    }

    /**
     * An empty list slides the tray down and hides it after 250 ms. The size is checked again
     * inside the delayed task, so an item added during the slide keeps the tray shown. The first
     * added item slides the tray up; any other case simply makes it visible.
     */
    private void showIISelect(boolean isRemove) {
        if (mSelectList.size() == 0) {
            AnimationUtil.with().moveToViewBottom(mBinding.llSelect, 250L);
            HandlerUtil.getMainHandler().postDelayed(() -> {
                if (mSelectList.size() == 0) {
                    mBinding.llSelect.setVisibility(View.GONE);
                }
            }, 250L);
        } else if (mSelectList.size() == 1 && !isRemove) {
            AnimationUtil.with().bottomMoveToViewLocation(mBinding.llSelect, 250L);
        } else {
            mBinding.llSelect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the live shared list, not a copy; changes made by callers bypass notifySelect and
     * the tray refresh.
     */
    public List<FileBase> getmSelectList() {
        return mSelectList;
    }
}
