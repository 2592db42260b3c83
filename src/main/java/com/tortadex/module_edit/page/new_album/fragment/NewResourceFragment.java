/*
 * Runs the media picking page: the grid and commit logic live in NewResourceDlg, and this fragment
 * keeps the chosen items in mSelectList, shown in a horizontal strip. For "advance" themes the
 * list starts with one empty ImageModel or VideoModel per image or video scene unit, and a pick
 * overwrites the slot at PhotoIndex's current index instead of being appended. Picks and removals
 * arrive from the strip's delete button or as OperateMaterialEvent on EventBus, and both paths go
 * through notifySelect. notifySelect updates the list, the strip's visibility, the counter and the
 * next-step button.
 */
package com.tortadex.module_edit.page.new_album.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelnemex.common.HandlerUtil;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.lib_base.bean.event.OperateMaterialEvent;
import com.tortadex.lib_base.bean.task_bean.ProjectScenes;
import com.tortadex.lib_base.bean.task_bean.TaskInfo;
import com.tortadex.lib_base.bean.unit_bean.ScenesUnit;
import com.tortadex.lib_base.model.PhotoIndex;
import com.tortadex.lib_base.util.AnimationUtil;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.adapter.PhotoSelectAdapter;
import com.tortadex.module_edit.databinding.FragmentResourceNewBinding;
import com.tortadex.module_edit.page.new_album.NewPhotoActivity;
import com.tortadex.module_edit.page.new_album.delegate.NewResourceDlg;
import com.melvovan.odbc.model.FileBase;
import com.melvovan.odbc.model.ImageModel;
import com.melvovan.odbc.model.VideoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewResourceFragment extends Fragment {

    private String mBucketId = "0";
    public static final String ROUTE_BUCKET_ID = "0";
    private FragmentResourceNewBinding mBinding;
    private NewPhotoActivity mActivity;
    /**
     * Stays "all" unless the arguments bundle supplies "hasVideo"; it is handed to the delegate in
     * initView.
     */
    public String hasVideo = "all";
    /**
     * When true, the selected strip is hidden and selectAdapter is never created, so every later
     * use of selectAdapter checks for null.
     */
    private boolean isTrange = false;

    private PhotoSelectAdapter selectAdapter;
    private boolean mIsNew = false;
    private int makeLocation;
    private NewResourceDlg mResourceDlg;

    private long limitSize;
    private int addedCount; // 已添加的素材数量
    private long maxChooseCount;//最多能选择的图片数量； = limitSize - addedCount

    private TaskInfo mTaskInfo;
    private List<ScenesUnit> defaultUnitList = new ArrayList<>(); // 套系默认场景列表  高级套系ProjectInfo Scenes中 media类型

    /**
     * The same list object is handed to the delegate and to PhotoSelectAdapter, and this class
     * only changes it in place, so all of them work on one list.
     */
    private List<FileBase> mSelectList = new ArrayList<>();


    private NewPhotoActivity.ListOnClick listOnClick;
    /**
     * Must be called before onCreateView, because initView passes the current value to the
     * delegate once; a later call does not reach it.
     */
    public void setListOnClick(NewPhotoActivity.ListOnClick listOnClick) {
        this.listOnClick = listOnClick;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again while the fragment lives, and unregistering happens only in
        // onDestroy, so the check avoids a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The host must be a NewPhotoActivity, or this cast throws.
        mActivity = (NewPhotoActivity)getActivity();
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_resource_new, container, false);
        View rootView = mBinding.getRoot();
        Bundle bundle = getArguments();
        if (bundle != null){
            hasVideo = bundle.getString("hasVideo");
            isTrange = bundle.getBoolean("isTrange");
            mIsNew = bundle.getBoolean("mIsNew");
            // Without arguments the flags stay false, makeLocation stays 0 and mTaskInfo stays
            // null; with arguments, a missing makeLocation becomes 2.
            makeLocation = bundle.getInt("makeLocation", 2);
            mTaskInfo = bundle.getParcelable("taskInfo");
        }

        // Has to run before initView, because initAdvanceSelectList builds its placeholders from
        // defaultUnitList.
        initDefaultUnitList(); // 高级模版列表获取
        initView(rootView);
        return rootView;
    }

    private void initDefaultUnitList() {
        if (mTaskInfo == null) {
            return;
        }
        if (mTaskInfo.getTheme() == null || !mTaskInfo.getTheme().getTheme_type().equals("advance")) {
            return;
        }
        // Units are gathered across all scenes in order, and position i here must match slot i of
        // mSelectList, since notifySelect looks up the unit by the slot's index.
        List<ProjectScenes> projectScenesList = mTaskInfo.getProject_file().getScenes();
        for(ProjectScenes projectScenes : projectScenesList){
            List<ScenesUnit> scenesUnitList = projectScenes.getUnits();
            for(ScenesUnit scenesUnit : scenesUnitList){
                // Skipping other types keeps the two lists aligned: scene units [image, text,
                // video] give defaultUnitList [image, video] and two placeholder slots.
                if(!scenesUnit.getType().equals("image") && !scenesUnit.getType().equals("video")){ // 去掉非图片和视频类型的默认
                    continue;
                }
                defaultUnitList.add(scenesUnit);
            }
        }
    }

    private void initView(View rootView) {
        if(mTaskInfo != null && mTaskInfo.getTheme() != null && mTaskInfo.getTheme().getTheme_type().equals("advance")){
            initAdvanceSelectList();
        }
        this.limitSize = VipManager.getInstance().getMaterialLimitNum(); // 最大值是VipManager.getInstance().getMaterialLimitNum()

        mResourceDlg = NewResourceDlg.setDelegate(mActivity, mBinding, mBucketId, hasVideo,
                mTaskInfo, mSelectList, isTrange, mIsNew, makeLocation);
        mResourceDlg.setAdapterSelectLsit(mSelectList);
        mResourceDlg.setResourceFragment(this);
        mResourceDlg.setListOnClick(listOnClick);
        if(isTrange){
            mBinding.llSelect.setVisibility(View.GONE);
        }else{
            initSelectedView();
        }
    }

    private void initSelectedView() {
        refreshSelectNum(mSelectList);
        mBinding.reSelects.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        selectAdapter = new PhotoSelectAdapter(mSelectList, defaultUnitList,
                mTaskInfo != null && mTaskInfo.getTheme() != null ? mTaskInfo.getTheme().getTheme_type() : null,
                getContext(), getLayoutInflater());
        mBinding.reSelects.setAdapter(selectAdapter);
        showIISelect(true);
        // The item is read before notifySelect changes the list. The event is posted with page
        // status 2, which this fragment's own subscriber ignores, so the removal is not applied
        // twice here.
        selectAdapter.setOnItemDeleteClickListener((position) -> {
            FileBase fileBase = mSelectList.get(position);
            notifySelect(fileBase, false);
            EventBus.getDefault().post(new OperateMaterialEvent(fileBase, false, 2));
            mResourceDlg.removeData(fileBase);
            // The count given to the grid adapter is the strip's size plus the activity's count;
            // in advance mode the size includes empty placeholders.
            mResourceDlg.mAdapter.setCountNum(mSelectList.size()+ mActivity.getCountNum());
            if(canNextStep(mSelectList)){
                mBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_btn);
            }else{
                mBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_gray_btn);
            }
        });

        if(canNextStep(mSelectList)){
            mBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_btn);
        }else{
            mBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_gray_btn);
        }

        // Commits through the delegate only when enough items are picked; otherwise shows a toast
        // built from minMaterialNum.
        mBinding.tvNextStep.setOnClickListener(view -> {
            if(canNextStep(mSelectList)){
                mResourceDlg.commit();
            }else{
                ToastUtil.showAtCenter(mActivity, String.format(getString(R.string.key_min_material_num), ""+ NewPhotoActivity.minMaterialNum));

            }
        });

    }

    public boolean canNextStep(List<FileBase> selectMaterialList) {
        // Ready once the list holds at least minMaterialNum picks. Advance-theme placeholders have
        // no mShowName and are not counted, as in refreshSelectNum.
        int selectedCount = 0;
        for (FileBase fileBase : selectMaterialList) {
            if (fileBase.mShowName != null && !fileBase.mShowName.isEmpty()) {
                selectedCount++;
            }
        }
        return selectedCount >= NewPhotoActivity.minMaterialNum;
    }

    private void initAdvanceSelectList() {
        // Each placeholder gets a fresh random mID, and a video slot takes the duration of its
        // scene unit.
        for(ScenesUnit scenesUnit : defaultUnitList){
            if(scenesUnit.getType().equals("image")){
                ImageModel imageModel = new ImageModel();
                imageModel.mID = UUID.randomUUID().toString();
                mSelectList.add(imageModel);
            }else if(scenesUnit.getType().equals("video")){
                VideoModel videoModel = new VideoModel();
                videoModel.mID = UUID.randomUUID().toString();
                videoModel.mDuration = scenesUnit.mDuration;
                mSelectList.add(videoModel);
            }
        }
        // notifySelect later writes picks at PhotoIndex's index, so PhotoIndex is given the filled
        // list here.
        PhotoIndex.getInstance().updateIndex(mSelectList);
    }

    public void reloadData(String bucketId, String hasVideo) {
        // Valid only after onCreateView, since mResourceDlg is created in initView.
        mResourceDlg.reloadData(bucketId, hasVideo);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mTaskInfo != null && mTaskInfo.getTheme() != null && mTaskInfo.getTheme().getTheme_type().equals("advance")){
            // In advance mode the maximum is the number of slots, and the strip scrolls to the
            // slot that will be filled next.
            this.maxChooseCount = mSelectList.size();
            mBinding.reSelects.scrollToPosition(PhotoIndex.getInstance().getIndex());
        }else if(!isTrange){
            this.addedCount = mResourceDlg.getAddedCount();
            this.limitSize = VipManager.getInstance().getMaterialLimitNum();
            // For example, a limit of 50 with 8 already added gives "/42". In isTrange mode
            // without an advance theme the previous value is kept, 0 at first.
            this.maxChooseCount = limitSize - addedCount;
        }
        // 更新后的数量
        mBinding.tvMaxCount.setText("/"+maxChooseCount);
    }

    public static NewResourceFragment newInstance() {
        return new NewResourceFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the delegate's timer; this needs initView to have run, which onCreateView always
        // does.
        mResourceDlg.stopCountDownTimer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOperateMaterialEvent(OperateMaterialEvent event) {
        // Status 2 marks removals posted by this fragment's delete handler.
        if (event.getPageStatus() == 2) {
            return;
        }
        if (event.isAdd()) {
            notifySelect(event.getFileBase(), true);
            mResourceDlg.addData(event.getFileBase());
            mResourceDlg.mAdapter.setCountNum(mSelectList.size()+ mActivity.getCountNum());
        } else {
            notifySelect(event.getFileBase(), false);
            mResourceDlg.removeData(event.getFileBase());
            mResourceDlg.mAdapter.setCountNum(mSelectList.size()+ mActivity.getCountNum());
        }
    }


    //增加是选择，减少是取消选择
    public void notifySelect(FileBase fileBase, boolean select) {
        if (mTaskInfo!= null && mTaskInfo.getTheme() != null && mTaskInfo.getTheme().getTheme_type().equals("advance")) {
            if (select) {
                // An advance pick overwrites the current slot, so the list size never changes in
                // this mode.
                mSelectList.set(PhotoIndex.getInstance().getIndex(), fileBase);
            } else {
                // 根据fileBase找到index，然后将其替换成 defaultUnitList 上对应同index（同类型）的类型，无需动态刷新其他
                int index = mSelectList.indexOf(fileBase);
                if (defaultUnitList.get(index).getType().equals("image")) {
                     ImageModel imageModel = new ImageModel();
                     mSelectList.set(index, imageModel);
                } else if (defaultUnitList.get(index).getType().equals("video")) {
                    VideoModel videoModel = new VideoModel();
                    videoModel.mDuration = defaultUnitList.get(index).mDuration;
                    mSelectList.set(index, videoModel);
                }
            }

            showIISelect(!select);
            // The index refresh runs 200 ms later on the main thread, after this method has
            // returned.
            HandlerUtil.getMainHandler().postDelayed(() -> PhotoIndex.getInstance().updateIndex(mSelectList), 200);

            if(canNextStep(mSelectList)){
                mBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_btn);
            }else{
                mBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_gray_btn);
            }
        } else {
            if (select) {
                mSelectList.add(fileBase);
                if (selectAdapter != null) {
                    // Scrolls the strip to its last position so the new pick is in view.
                    mBinding.reSelects.scrollToPosition(selectAdapter.getItemCount() - 1);
                }
            } else {
                mSelectList.remove(fileBase);
            }
            showIISelect(!select);
        }
        if (selectAdapter != null) {
            selectAdapter.notifyDataSetChanged();
        }

        refreshSelectNum(mSelectList);
    }

    private void refreshSelectNum(List<FileBase> mSelectList) {
        if (mTaskInfo!= null && mTaskInfo.getTheme() != null && mTaskInfo.getTheme().getTheme_type().equals("advance")) {
            // Only filled slots have a non-empty mShowName, so 3 slots with one filled show "1".
            int selectedCount = 0;
            for(FileBase fileBase: mSelectList){
                if(fileBase.mShowName != null && !fileBase.mShowName.isEmpty()){
                    selectedCount++;
                }
            }
            mBinding.tvChooseCount.setText(String.valueOf(selectedCount));
        }else{
            mBinding.tvChooseCount.setText(String.valueOf(mSelectList.size()));
        }
    }

    /**
     * 没选中满足不做任何处理；最后一个变为没选中隐藏掉；
     *
     * @param isRemove 选择或取消选择
     */
    private void showIISelect(boolean isRemove) {
//        选择0个隐藏 0--->1 即将要变为一个的时候的状态 ，无选中动画，且取消选中不再有动画，因为该分支是选择状态触发的即将是1
//        选择0个隐藏 1---->0 选择时候加载动画
//        已经是1了，取消选中也要有隐藏的动画。现在是状态1 使用size==1进入动画，不再管状态select和未select
//        选中多个，再取消，也要有动画效果
        if (mSelectList.size() == 0) {
            // When the list is empty, the strip slides down and is hidden after the 250 ms
            // animation, but only if nothing was picked in the meantime.
            AnimationUtil.with().moveToViewBottom(mBinding.llSelect, 250);
            HandlerUtil.getMainHandler().postDelayed(() -> {
                if (mSelectList.size() == 0) {
                    mBinding.llSelect.setVisibility(View.GONE);
                }
            }, 250);
            changeSrlHeight(false);
        } else if (mSelectList.size() == 1&& !isRemove) {
            AnimationUtil.with().bottomMoveToViewLocation(mBinding.llSelect, 250);
            changeSrlHeight(true);
        } else {
            mBinding.llSelect.setVisibility(View.VISIBLE);
            changeSrlHeight(true);
        }

    }

    private void changeSrlHeight(boolean show) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mBinding.srlContent.getLayoutParams();
        // The list's bottom margin is 180dp while the strip is shown and 0 when it is hidden, so
        // the list leaves room for the strip.
        layoutParams.setMargins(0, 0, 0, show? (int) getResources().getDimension(R.dimen.dp_180): 0);
        mBinding.srlContent.setLayoutParams(layoutParams);
    }

    public List<FileBase> getmSelectList() {
        // Returns the live list, not a copy, so changes made by callers show up in the strip.
        return mSelectList;
    }
}
