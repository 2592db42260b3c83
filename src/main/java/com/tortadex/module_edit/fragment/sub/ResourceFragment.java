/*
 * Runs a media-picking page in which ResourceDlg drives the browsing grid and this fragment keeps
 * the picked items in mSelectList, shown in a horizontal tray with a counter and a next-step
 * button. When the task's theme type is "advance", mSelectList is pre-filled with one placeholder
 * slot per image or video scene unit, and a pick replaces the slot at PhotoIndex's current index.
 * Otherwise the list simply grows and shrinks, capped by the VIP material limit. Changes arrive
 * from the tray's delete button or from OperateMaterialEvent posts, and both go through
 * notifySelect, which updates the list, tray, counter and button together. The fragment registers
 * on EventBus in onCreateView and unregisters in onDestroy.
 */
package com.tortadex.module_edit.fragment.sub;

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
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.adapter.PhotoSelectAdapter;
import com.tortadex.module_edit.databinding.FragmentResourceBinding;
import com.tortadex.module_edit.delegate.ResourceDlg;
import com.tortadex.module_edit.page.album.PhotoActivity;
import com.melvovan.odbc.model.FileBase;
import com.melvovan.odbc.model.ImageModel;
import com.melvovan.odbc.model.VideoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResourceFragment extends Fragment {
    /**
     * Initial value of mBucketId, which the shown code passes to ResourceDlg once and never
     * reassigns.
     */
    public static final String ROUTE_BUCKET_ID = "0";
    private PhotoActivity.ListOnClick listOnClick;
    public void setListOnClick(PhotoActivity.ListOnClick listOnClick) {
        this.listOnClick = listOnClick;
    }
    private String mBucketId = ROUTE_BUCKET_ID;
    /**
     * Replaced by the "hasVideo" argument when arguments exist; Bundle.getString gives null if
     * that key is absent.
     */
    public String hasVideo = "all";
    private ResourceDlg mResourceDlg;
    /**
     * Set only in onResume and shown as "/N" beside the chosen count.
     */
    private long maxChooseCount;
    private FragmentResourceBinding mBinding;
    private PhotoActivity mActivity;
    private PhotoSelectAdapter selectAdapter;
    /**
     * When true, the tray is hidden and selectAdapter is never created.
     */
    private boolean isTrange = false;
    private boolean mIsNew = false;
    private long limitSize;
    /**
     * Image and video units in scene order; in advance mode entry i describes slot i of
     * mSelectList.
     */
    private List<ScenesUnit> defaultUnitList = new ArrayList<>();
    private TaskInfo mTaskInfo;
    private int makeLocation;
    private int addedCount;
    /**
     * @param container 父级容器，也就是目的容器，view最终inflate到的容器
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // for the same fragment instance when its view is rebuilt.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mActivity = (PhotoActivity) getActivity();
        mBinding = DataBindingUtil
                .inflate(inflater, R.layout.fragment_resource, container, false);
        View view = mBinding.getRoot();
        // Missing booleans read as false and makeLocation falls back to 2.
        Bundle bundle = getArguments();
        if (bundle != null) {
            hasVideo = bundle.getString("hasVideo");
            isTrange = bundle.getBoolean("isTrange");
            mIsNew = bundle.getBoolean("mIsNew");
            makeLocation = bundle.getInt("makeLocation", 2);
            mTaskInfo = bundle.getParcelable("taskInfo");
        }
        // Must run before initView, because initAdvanceSelectList builds its slots from
        // defaultUnitList.
        initDefaultUnitList();
        initView(view);
        return view;
    }

    /**
     * Walks every scene's units and keeps only "image" and "video" types, so scenes holding
     * [image, text] and [video] yield [image, video].
     */
    private void initDefaultUnitList() {
        if (mTaskInfo != null && mTaskInfo.getTheme() != null && mTaskInfo.getTheme().getTheme_type().equals("advance")) {
            List<ProjectScenes> scenesList = mTaskInfo.getProject_file().getScenes();
            for (ProjectScenes scenes : scenesList) {
                List<ScenesUnit> units = scenes.getUnits();
                for (ScenesUnit unit : units) {
                    if (unit.getType().equals("image")){
                        defaultUnitList.add(unit);
                    }else if (unit.getType().equals("video")){
                        defaultUnitList.add(unit);
                    }
                }
            }
        }
    }


    private List<FileBase> mSelectList = new ArrayList<>();
    /**
     * The placeholders are added before ResourceDlg receives mSelectList, so the delegate and this
     * fragment share one list that already holds every slot.
     */
    private void initView(View view){
        if (mTaskInfo != null && mTaskInfo.getTheme().getTheme_type().equals("advance")) {
            initAdvanceSelectList();
        }
        limitSize = VipManager.getInstance().getMaterialLimitNum();
        mResourceDlg = ResourceDlg
                .setDelegate(mActivity, mBinding, mBucketId, hasVideo, mTaskInfo, mSelectList, isTrange, mIsNew,makeLocation);
        mResourceDlg.setAdapterSelectLsit(mSelectList);
        mResourceDlg.setResourceFragment(this);
        mResourceDlg.setListOnClick(listOnClick);
        if(isTrange){
            mBinding.llSelect.setVisibility(View.GONE);
        }else{
            initSelectedView();
        }
    }

    private void initSelectedView(){
        refreshSelectNum(mSelectList);

        mBinding.reSelects.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Reached whenever isTrange is false; mTaskInfo or its theme may be null, which is treated as no theme type.
        selectAdapter = new PhotoSelectAdapter(mSelectList,defaultUnitList, mTaskInfo != null && mTaskInfo.getTheme() != null ? mTaskInfo.getTheme().getTheme_type() : "", getContext(), getLayoutInflater());
        mBinding.reSelects.setAdapter(selectAdapter);
        showIISelect(true);
        // The event is posted with page status 2, which onOperateMaterialEvent ignores, so this
        // fragment does not apply its own removal a second time.
        selectAdapter.setOnItemDeleteClickListener(position -> {
            FileBase item = mSelectList.get(position);
            notifySelect(item,false);
            EventBus.getDefault().post(new OperateMaterialEvent(item,false,2));
            mResourceDlg.removeData(item);
            //校正已经在预览中选择的数量
            mResourceDlg.mAdapter.setCountNum(mSelectList.size() + mActivity.getCountNum());
            if (canNextStep(mSelectList)){
                mBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_btn);
                mBinding.tvNextStep.setClickable(true);
            }else {
                mBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_gray_btn);
                mBinding.tvNextStep.setClickable(false);
            }
        });
        // Outside advance mode the button starts enabled; in advance mode at least one slot must
        // already be filled.
        if (!canNextStep(mSelectList) && mTaskInfo != null && mTaskInfo.getTheme() != null && mTaskInfo.getTheme().getTheme_type().equals("advance")){
            mBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_gray_btn);
            mBinding.tvNextStep.setClickable(false);
        }else {
            mBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_btn);
            mBinding.tvNextStep.setClickable(true);
        }

        mBinding.tvNextStep.setOnClickListener(v -> {
            // The click handler checks again because notifySelect and the delete listener can
            // change the list after the button state was set.
            if (canNextStep(mSelectList)){
                mResourceDlg.commit();
            }
        });
    }
    /**
     * Counts an item as filled when mShowName is non-empty, scanning from the end and returning at
     * the first filled one; an empty list gives false.
     */
    public boolean canNextStep(List<FileBase> list){
        for (int i = list.size() - 1; i >= 0; i--) {
            FileBase fileBase = list.get(i);
            if (fileBase.mShowName!= null && !fileBase.mShowName.isEmpty()){
                return true;
            }
        }
        return false;
    }

    /**
     * Creates one placeholder per unit, giving each a random ID, and each video placeholder
     * carries its unit's duration. The list then goes to PhotoIndex, whose index later picks the
     * slot a new pick replaces.
     */
    private void initAdvanceSelectList() {
        for (ScenesUnit unit : defaultUnitList) {
            if (unit.getType().equals("image")) {
                ImageModel imageModel = new ImageModel();
                imageModel.mID = UUID.randomUUID().toString();
                mSelectList.add(imageModel);
            }else if (unit.getType().equals("video")) {
                VideoModel videoModel = new VideoModel();
                videoModel.mID = UUID.randomUUID().toString();
                videoModel.mDuration = unit.mDuration;
                mSelectList.add(videoModel);
            }
        }
        PhotoIndex.getInstance().updateIndex(mSelectList);
    }

    /**
     * Forwards a bucket or media-type change to the delegate, which owns the grid data.
     */
    public void reloadData(String bucketId,String hasVideo){
        mResourceDlg.reloadData(bucketId,hasVideo);
    }
    @Override
    public void onResume() {
        super.onResume();
        // In advance mode the maximum is the slot count; for example, 4 slots show "/4", and the
        // tray scrolls to the current slot.
        if (mTaskInfo != null && mTaskInfo.getTheme() != null && mTaskInfo.getTheme().getTheme_type().equals("advance")) {
            maxChooseCount = mSelectList.size();
            mBinding.reSelects.scrollToPosition(PhotoIndex.getInstance().getIndex());
        }else {
            // Remaining quota: a limit of 9 with 3 already added shows "/6". In isTrange mode the
            // value is left unchanged, so it reads 0 on the first resume.
            if (!isTrange) {
                addedCount = mResourceDlg.getAddedCount();
                limitSize = VipManager.getInstance().getMaterialLimitNum();
                maxChooseCount = limitSize - addedCount;
            }
        }
        mBinding.tvMaxCount.setText("/"+maxChooseCount);
    }
    public static ResourceFragment newInstance(){
        ResourceFragment fragment = new ResourceFragment();
        return fragment;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The delegate's countdown timer is stopped here so it does not outlive the fragment.
        mResourceDlg.stopCountDownTimer();
    }



    /**
     * Page status 2 marks removals posted by this fragment's own tray delete, so they are skipped.
     * Other adds and removes are mirrored into the list, the delegate and the grid's count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOperateMaterialEvent(OperateMaterialEvent event) {
        // 根据状态更新界面
        if (event.getPageStatus() == 2){
            return;
        }
        if(event.isAdd()){
            // 添加到选定列表
            notifySelect(event.getFileBase(),true);
            mResourceDlg.addData(event.getFileBase());
            //校正已经在预览中选择的数量
            mResourceDlg.mAdapter.setCountNum(mSelectList.size() + mActivity.getCountNum());
        }else{
            // 从选定列表中移除
            notifySelect(event.getFileBase(),false);
            mResourceDlg.removeData(event.getFileBase());
            //校正已经在预览中选择的数量
            mResourceDlg.mAdapter.setCountNum(mSelectList.size() + mActivity.getCountNum());
        }
    }

    /**
     * In advance mode the list length never changes. An add overwrites the slot at PhotoIndex's
     * index. A remove finds the item's slot and puts back a fresh placeholder of that unit's type,
     * keeping a video's duration; for example, removing the picked item in slot 1 of [img, vid]
     * restores an empty VideoModel there.
     */
    public void notifySelect(FileBase item,boolean isAdd){
        if (mTaskInfo != null && mTaskInfo.getTheme() != null && mTaskInfo.getTheme().getTheme_type().equals("advance")) {
            if (isAdd){
                mSelectList.set(PhotoIndex.getInstance().getIndex(), item);
            }else {
                int i = mSelectList.indexOf(item);
                if (defaultUnitList.get(i).getType().equals("image")) {
                    ImageModel imageModel = new ImageModel();
                    mSelectList.set(i,imageModel);
                } else if (defaultUnitList.get(i).getType().equals("video")) {
                    VideoModel videoModel = new VideoModel();
                    videoModel.mDuration = defaultUnitList.get(i).mDuration;
                    mSelectList.set(i,videoModel);
                }
            }
            showIISelect(!isAdd);
            // The index is recomputed 200 ms later, after the tray refresh below has run.
            HandlerUtil.getMainHandler().postDelayed(() -> PhotoIndex.getInstance().updateIndex(mSelectList), 200);
            if (canNextStep(mSelectList)){
                mBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_btn);
                mBinding.tvNextStep.setClickable(true);
            }else {
                mBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_gray_btn);
                mBinding.tvNextStep.setClickable(false);
            }
        } else {
            if (isAdd){
                mSelectList.add(item);
                // Scrolls so the newly appended item is visible at the tray's end.
                mBinding.reSelects.scrollToPosition(selectAdapter.getItemCount() - 1);
            }else {
                mSelectList.remove(item);
            }
            showIISelect(!isAdd);
        }

        selectAdapter.notifyDataSetChanged();
        refreshSelectNum(mSelectList);
    }

    /**
     * In advance mode only filled slots count: 5 slots with 2 named show "2". Otherwise the count
     * is the list size.
     */
    private void refreshSelectNum(List<FileBase> selectList){
        if (mTaskInfo != null && mTaskInfo.getTheme() != null && mTaskInfo.getTheme().getTheme_type().equals("advance")) {
            int num = 0;
            for (FileBase fileBase : selectList) {
                if (fileBase.mShowName != null && !fileBase.mShowName.isEmpty()) {
                    num++;
                }
            }
            mBinding.tvChooseCount.setText(String.valueOf(num));
        }else {
            mBinding.tvChooseCount.setText(String.valueOf(selectList.size()));
        }
    }

    /**
     * An empty list slides the tray down and hides it after 250 ms, but only if the list is still
     * empty then, since a pick may land during the animation. The first item added slides the tray
     * up, and every other case just shows it.
     */
    private void showIISelect(boolean isRemove){
        if(mSelectList.size() == 0){
            AnimationUtil.with().moveToViewBottom(mBinding.llSelect, 250);
            HandlerUtil.getMainHandler().postDelayed(() -> {
                if (mSelectList.size() == 0) {
                    mBinding.llSelect.setVisibility(View.GONE);
                }
            }, 250);
            changeSrlHeight(false);
        } else if(mSelectList.size() == 1 && !isRemove){
            AnimationUtil.with().bottomMoveToViewLocation(mBinding.llSelect, 250);
            changeSrlHeight(true);
        }else{
            mBinding.llSelect.setVisibility(View.VISIBLE);
            changeSrlHeight(true);
        }
    }

    /**
     * Reserves dp_180 of bottom margin under the content while the tray is shown, so the tray does
     * not cover the grid.
     */
    private void changeSrlHeight(boolean isShow){
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mBinding.srlContent.getLayoutParams();
        params.setMargins(0,0,0,isShow ? (int) getResources().getDimension(R.dimen.dp_180) : 0);
        mBinding.srlContent.setLayoutParams(params);
    }

    /**
     * Returns the same list instance the fragment mutates, not a copy.
     */
    public List<FileBase> getmSelectList() {
        return mSelectList;
    }

}
