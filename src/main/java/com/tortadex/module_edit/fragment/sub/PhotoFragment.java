/*
 * Shows a photo/video picker page inside PhotoActivity and keeps the user's current selection in
 * one list, which is also handed to PhotoDlg for the album grid and the final commit. Selection
 * changes come from two places: the delete buttons in the bottom strip, and OperateMaterialEvent
 * posts received on the main thread. Both go through notifySelect, which edits the list, refreshes
 * the strip and the counters, and sets the state of the next-step button. For an advance theme the
 * list is pre-filled with one placeholder per image or video unit of the template, and each pick
 * replaces a slot in place instead of growing the list. The fragment registers with EventBus when
 * its view is created and unregisters in onDestroy.
 */
package com.tortadex.module_edit.fragment.sub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.adapter.PhotoSelectAdapter;
import com.tortadex.module_edit.databinding.FragmentPhotoBinding;
import com.tortadex.module_edit.delegate.PhotoDlg;
import com.tortadex.module_edit.page.album.PhotoActivity;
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

public class PhotoFragment extends Fragment {

    public static final String BUCKET_ID = "BucketId";

    private FragmentPhotoBinding mBinding;

    private PhotoActivity mActivity;

    private String mBucketId;

    /**
     * Shown as "/N" beside the chosen count. onResume sets it to the slot count for advance
     * themes, or to the material limit minus what is already added.
     */
    private long maxChooseCount;

    private long limitSize;

    private int addedCount;

    private PhotoDlg mPhotoDlg;

    /**
     * Media filter forwarded to PhotoDlg. The "image" default is overwritten by whatever the
     * arguments hold, which is null when the key is absent.
     */
    public String hasVideo = "image";

    /**
     * When true, the selection strip is hidden and initSelectedView never runs, so selectAdapter
     * is never created.
     */
    private boolean isTrange = false;
    private int makeLocation;
    private boolean mIsNew=false;

    private PhotoActivity.ListOnClick listOnClick;
    private TaskInfo mTaskInfo;
    private String changeResourceType;
    //advance 模板中的图片/视频单元
    private List<ScenesUnit> defaultUnitList = new ArrayList<>();
    /**
     * Current selection in display order. The same instance is handed to PhotoDlg and
     * PhotoSelectAdapter and returned by getmSelectList.
     */
    private List<FileBase> mSelectList = new ArrayList<>();

    private PhotoSelectAdapter selectAdapter;

    /**
     * showIISelect posts this 250 ms after starting the slide-down animation, so the strip
     * disappears only once the animation has had its time. showIISelect cancels it first on every
     * call, so a later pick is not hidden.
     */
    private final Runnable hideSelectRunnable = () -> mBinding.llSelect.setVisibility(View.GONE);

    public void setListOnClick(PhotoActivity.ListOnClick listOnClick) {
        this.listOnClick = listOnClick;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The guard keeps a recreated view from registering the same subscriber twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mActivity = (PhotoActivity) getActivity();

        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_photo, container, false);
        View view = mBinding.getRoot();

        Bundle args = getArguments();
        if (null != args) {
            hasVideo = args.getString("hasVideo");
            isTrange  = args.getBoolean("isTrange");
            // makeLocation falls back to 2 when the key is missing.
            makeLocation = args.getInt("makeLocation",2);
            mTaskInfo = args.getParcelable("taskInfo");
            changeResourceType = args.getString("changeResourceType");
            mIsNew = args.getBoolean("mIsNew");
        }
        // Must run before initView, because the advance placeholders are built from
        // defaultUnitList.
        initDefaultUnitList();
        initView(view);
        return view;
    }

    /**
     * 收集 advance 模板中的图片和视频单元
     */
    private void initDefaultUnitList() {
        // Units are added in scene order and then in unit order within each scene. This order
        // defines the slot positions that notifySelect later uses to index both lists.
        if (mTaskInfo != null && mTaskInfo.getTheme() != null && mTaskInfo.getTheme().getTheme_type().equals("advance")) {
            for (ProjectScenes scenes : mTaskInfo.getProject_file().getScenes()) {
                for (ScenesUnit scenesUnit : scenes.getUnits()) {
                    if (scenesUnit.getType().equals("image") || scenesUnit.getType().equals("video")) {
                        defaultUnitList.add(scenesUnit);
                    }
                }
            }
        }
    }


    private void initView(View view) {
        if (mTaskInfo != null && mTaskInfo.getTheme().getTheme_type().equals("advance")) {
            initAdvanceSelectList();//初始化 advance 模板的多选占位
        }
        limitSize = VipManager.getInstance().getMaterialLimitNum();
        // The advance placeholders are already in mSelectList at this point, because PhotoDlg
        // receives the list here at setup.
        mPhotoDlg = PhotoDlg.setDelegate(mActivity, mBinding, mBucketId, hasVideo, mTaskInfo,mSelectList,isTrange,changeResourceType,mIsNew,makeLocation);

        mPhotoDlg.setAdapterSelectLsit(mSelectList);//对多选信息进行传递

        mPhotoDlg.setPhotoFragment(this);
        mPhotoDlg.setListOnClick(listOnClick);
        if (isTrange) {
            mBinding.llSelect.setVisibility(View.GONE);
        } else {
            initSelectedView();
        }
    }

    /**
     * 初始化多选信息
     */
    private void initSelectedView() {
        refreshSelectNum(mSelectList);
        mBinding.reSelects.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        selectAdapter = new PhotoSelectAdapter(mSelectList,  defaultUnitList, (mTaskInfo != null && mTaskInfo.getTheme() != null) ? mTaskInfo.getTheme().getTheme_type() : "",  getContext(), getLayoutInflater());
        mBinding.reSelects.setAdapter(selectAdapter);
        showIISelect(true);
        // The strip's delete path updates this fragment directly before broadcasting.
        // onOperateMaterialEvent returns early for page status 1, so events flagged that way are
        // not applied here a second time.
        selectAdapter.setOnItemDeleteClickListener(index -> {
            FileBase fileBase = mSelectList.get(index);
            notifySelect(fileBase, false);
            //eventBus通知相册移除数据
            EventBus.getDefault().post(new OperateMaterialEvent(fileBase, false, 1));

            mPhotoDlg.removeData(fileBase);

            // Both album adapters show this list's size plus the activity's own count, so
            // adapterList must hold at least two entries. For advance themes this size includes
            // empty placeholders.
            mPhotoDlg.adapterList.get(0).setCountNum(mSelectList.size() + mActivity.getCountNum());
            mPhotoDlg.adapterList.get(1).setCountNum(mSelectList.size() + mActivity.getCountNum());

            if (canNextStep(mSelectList)) {
                mBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_btn);
                mBinding.tvNextStep.setClickable(true);
            } else {
                mBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_gray_btn);
                mBinding.tvNextStep.setClickable(false);
            }
        });

        // At start, only an advance theme with no filled slot is disabled. Other modes start
        // enabled even with an empty list, which is why the click handler checks canNextStep again
        // before committing.
        if (!canNextStep(mSelectList) && (mTaskInfo != null && mTaskInfo.getTheme() != null && mTaskInfo.getTheme().getTheme_type().equals("advance"))) {
            mBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_gray_btn);
            mBinding.tvNextStep.setClickable(false);
        } else {
            mBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_btn);
            mBinding.tvNextStep.setClickable(true);
        }

        mBinding.tvNextStep.setOnClickListener(v -> {
            // The click is logged whenever mIsNew is set, whether or not the commit below runs.
            if(mIsNew) {
                HashMap<String, String> value = new HashMap<>();
                value.put("is_mg", "false");
                WxBehaviorLog.getInstance().uploadLogRecord("Click_Footage_MakeVideo",value);
            }
            if (canNextStep(mSelectList)) {
                mPhotoDlg.commit();
            }
        });


    }


    /**
     * Scans from the end and returns true at the first entry whose mShowName is non-null and
     * non-empty. Example: an empty list, or entries that all lack a name, gives false.
     */
    public boolean canNextStep(List<FileBase> mSelectList) {
        for (int position = mSelectList.size() - 1; position >= 0; position--) {
            FileBase baseModel = mSelectList.get(position);
            if (baseModel.mShowName == null || baseModel.mShowName.isEmpty()) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Builds one placeholder per entry of defaultUnitList, in the same order, each with a random
     * id. Video placeholders copy the unit's duration. PhotoIndex is then updated from the
     * finished list.
     */
    private void initAdvanceSelectList() {
        for (ScenesUnit scenesUnit : defaultUnitList){
            if (scenesUnit.getType().equals("image")){
                ImageModel imageModel = new ImageModel();
                imageModel.mID = UUID.randomUUID().toString();
                mSelectList.add(imageModel);
            }else if (scenesUnit.getType().equals("video")){
                VideoModel videoModel = new VideoModel();
                videoModel.mID = UUID.randomUUID().toString();
                videoModel.mDuration = scenesUnit.mDuration;
                mSelectList.add(videoModel);
            }
        }
        PhotoIndex.getInstance().updateIndex(mSelectList);
    }


    /**
     * Does nothing before initView has created mPhotoDlg.
     */
    public void reloadData(String bucketId, String hasVideo) {
        if (null != mPhotoDlg) {
            mPhotoDlg.reloadData(bucketId, hasVideo);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: with a limit of 50 and 10 already added, the label shows "/40", and an advance
        // template with 6 units shows "/6". With isTrange set and no advance theme, the value
        // keeps its previous content, which is 0 on first show.
        if ((mTaskInfo != null && mTaskInfo.getTheme() != null && mTaskInfo.getTheme().getTheme_type().equals("advance"))) {
            maxChooseCount = mSelectList.size();
            mBinding.reSelects.scrollToPosition(PhotoIndex.getInstance().getIndex());
        }
        else if (!isTrange){
            addedCount = mPhotoDlg.getAddedCount();
            limitSize = VipManager.getInstance().getMaterialLimitNum();
            maxChooseCount = limitSize - addedCount;
        }
        mBinding.tvMaxCount.setText("/" + maxChooseCount);
    }


    public static PhotoFragment newInstance() {
        return new PhotoFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Skips events with page status 1. For any other add or remove it updates the list through
     * notifySelect first, then PhotoDlg's data, then both adapter counters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOperateMaterialEvent(OperateMaterialEvent event) {
        if (event.getPageStatus() == 1) {
            return;
        }
        if (event.isAdd()) {
            notifySelect(event.getFileBase(), true);
            mPhotoDlg.addData(event.getFileBase());

            mPhotoDlg.adapterList.get(0).setCountNum(mSelectList.size() + mActivity.getCountNum());
            mPhotoDlg.adapterList.get(1).setCountNum(mSelectList.size() + mActivity.getCountNum());
        } else {
            notifySelect(event.getFileBase(), false);
            mPhotoDlg.removeData(event.getFileBase());

            mPhotoDlg.adapterList.get(0).setCountNum(mSelectList.size()+ mActivity.getCountNum());
            mPhotoDlg.adapterList.get(1).setCountNum(mSelectList.size()+ mActivity.getCountNum());
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreviewNextStepEvent(PreviewNextStepEvent event) {
        // Commits without the canNextStep check that the button applies.
        mPhotoDlg.commit();
    }


    public void notifySelect(FileBase fileBase, boolean add) {
        // Advance mode keeps the list length fixed at the slot count.
        if (mTaskInfo != null && mTaskInfo.getTheme() != null && mTaskInfo.getTheme().getTheme_type().equals("advance")) {
            if (add) {
                // Fills the slot PhotoIndex currently points at, replacing whatever was there.
                mSelectList.set(PhotoIndex.getInstance().getIndex(),fileBase);
            } else {
                // indexOf matches with equals and returns the first hit, and that index is also
                // used on defaultUnitList, so the file must already be in the list. The slot gets
                // a fresh placeholder of the unit's type with the video duration copied but no id
                // set.
                int size = mSelectList.indexOf(fileBase);
                if (defaultUnitList.get(size).getType().equals("image")) {
                    ImageModel imageModel = new ImageModel();
                    mSelectList.set(size,imageModel);
                } else if (defaultUnitList.get(size).getType().equals("video")) {
                    VideoModel videoModel = new VideoModel();
                    videoModel.mDuration = defaultUnitList.get(size).mDuration;
                    mSelectList.set(size,videoModel);
                }
            }
            // Here the list size equals the slot count, so the strip slides away only when the
            // template has no units.
            showIISelect(!add);

            //延迟更新当前选择位置
            HandlerUtil.getMainHandler().postDelayed(()->PhotoIndex.getInstance().updateIndex(mSelectList),200);
            if (canNextStep(mSelectList)) {
                mBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_btn);
                mBinding.tvNextStep.setClickable(true);
            } else {
                mBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_gray_btn);
                mBinding.tvNextStep.setClickable(false);
            }
        }else {
            if (add) {
                mSelectList.add(fileBase);
                showIISelect(false);
                // The adapter count is read after the append, so this scrolls to the new item.
                mBinding.reSelects.scrollToPosition(selectAdapter.getItemCount() - 1);
            } else {
                // remove deletes only the first element equal to fileBase.
                mSelectList.remove(fileBase);
                showIISelect(true);
            }
        }
        // Needs selectAdapter, which exists only when initSelectedView has run.
        selectAdapter.notifyDataSetChanged();
        refreshSelectNum(mSelectList);
    }


    private void refreshSelectNum(List<FileBase> mSelectList) {
        // Example: 4 slots with 2 filled shows "2"; other modes show the raw list size.
        if (mTaskInfo != null && mTaskInfo.getTheme() != null && mTaskInfo.getTheme().getTheme_type().equals("advance")) {
           int selectNum = 0;
            for (FileBase fileBase:mSelectList){
                if (fileBase.mShowName==null ||fileBase.mShowName.isEmpty()){
                    continue;
                }
                selectNum++;
            }
            mBinding.tvChooseCount.setText(String.valueOf(selectNum));
        }else {
            mBinding.tvChooseCount.setText(String.valueOf(mSelectList.size()));
        }
    }


    private void showIISelect(boolean isRemove) {
        // Cancelling first stops a hide scheduled by an earlier call from hiding the strip right
        // after it is shown again.
        HandlerUtil.getMainHandler().removeCallbacks(hideSelectRunnable);
        if (mSelectList.size() == 0) {
            AnimationUtil.with().moveToViewBottom(mBinding.llSelect, 250L);
            HandlerUtil.getMainHandler().postDelayed(hideSelectRunnable, 250L);
        } else if (mSelectList.size() == 1 && !isRemove) {
            AnimationUtil.with().bottomMoveToViewLocation(mBinding.llSelect, 250L);
        } else {
            mBinding.llSelect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<FileBase> getmSelectList() {
        return mSelectList;
    }
}
