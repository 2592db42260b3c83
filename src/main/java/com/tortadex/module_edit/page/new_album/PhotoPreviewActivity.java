/*
 * Shows album media full screen, one item per horizontal page, and lets the user toggle the
 * current item into a selection shown as a strip along the bottom. The full list and the prior
 * selection are taken once from the MaterialListModel singleton, and the counts, limits and task
 * come from intent extras. Every pick or removal posts an OperateMaterialEvent, and the next-step
 * button posts a PreviewNextStepEvent and finishes. In "advance" mode the selection has one fixed
 * slot per image or video unit of the task, and picks fill the slot at PhotoIndex's current index;
 * otherwise picks append. Playback of a video page follows the activity's pause, resume and
 * destroy calls.
 */
package com.tortadex.module_edit.page.new_album;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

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
import com.tortadex.module_edit.adapter.PhotoSelectAdapter;
import com.tortadex.module_edit.databinding.ActivityPhotoPreviewBinding;
import com.tortadex.module_edit.databinding.LayoutTitlePhotoPreviewBinding;
import com.tortadex.module_edit.model.MaterialListModel;
import com.tortadex.module_edit.page.new_album.adapter.NewPhotoPreviewAdapter;
import com.melvovan.odbc.model.FileBase;
import com.melvovan.odbc.model.ImageModel;
import com.melvovan.odbc.model.VideoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.goldze.mvvmhabit.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

public class PhotoPreviewActivity extends CommonActivity implements View.OnClickListener {
    /**
     * Extra holding the index into photoList of the page shown first; it defaults to 0.
     */
    public static final String LIST_POSITION_KEY = "listPosition";
    public static final String DATA_LIST_KEY = "dataList";
    public static final String SELECT_LIST_KEY = "selectList";
    public static final String CURRENT_COUNT_KEY = "addedCount";//已选择的数量
    public static final String MAX_COUNT_KEY = "maxCount";//创建编辑剩余可选择的数量
    /**
     * Kept so the listener lambdas and the dialog callback can reach the activity.
     */
    private PhotoPreviewActivity mActivity;
    /**
     * Parcelable read from the "taskInfo" extra and null without extras; when its theme type is
     * "advance", counting switches to slot mode.
     */
    private TaskInfo mTaskInfo;
    private ActivityPhotoPreviewBinding photoPreviewBinding;
    private LayoutTitlePhotoPreviewBinding titlePhotoPreviewBinding;
    private PhotoSelectAdapter selectAdapter;
    private NewPhotoPreviewAdapter previewAdapter;
    private RelativeLayout.LayoutParams layoutParams;//大图预览的尺寸

    /**
     * Filled only in advance mode, in scene order; entry i describes slot i of selectList, so its
     * type decides which placeholder model refills that slot.
     */
    private List<ScenesUnit> defaultUnitList = new ArrayList<>();   //默认与时间线相关的片段信息，包含时长和name
    private List<FileBase> photoList;//编辑相册获取的所有的图片资源
    private List<FileBase> selectList;//已选择的列表
    /**
     * Read from MAX_COUNT_KEY, defaulting to 100 when the extra is absent.
     */
    private int maxLeftCount;//可选择的最大值
    private long limitSize;//素材数量上限
    /**
     * Set only in onResume, which runs before any click can reach maxChooseCountLimit.
     */
    private long maxChooseCount;//最大可选择的数量
    /**
     * Page index, kept in step with the pager by onPageSelected and read by the title and video
     * helpers.
     */
    private int position;//当前预览第几张
    private int addedCount;//已添加量
    private String themeType = "dynamic";//主题类型，如dynamic或advance
    /**
     * Set by pauseVideo so that resumeVideo leaves a video alone if it was already paused when the
     * page lost focus.
     */
    private boolean bStopAndPaused = false;//暂停页面时视频是否已处于暂停状态
    /**
     * 是否隐藏了bar，默认是没有隐藏
     */
    boolean isHiddenBar = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        photoPreviewBinding = DataBindingUtil.setContentView(this, R.layout.activity_photo_preview);
        titlePhotoPreviewBinding = photoPreviewBinding.previewTitle;
        setSwipeBack(false);

        // The binding must exist before setStatusBar resizes the title bar, and initParams must
        // fill the lists before initView builds adapters over them.
        setStatusBar();
        initParams();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cap is recomputed on every resume because the VIP limit is read again here, so a
        // limit raised while the user was away, for example on the VIP page this screen routes to,
        // shows on return.
        resumeVideo();
        // Advance mode caps at the number of image or video slots, so a task with three such units
        // shows "/3".
        if (mTaskInfo != null && mTaskInfo.getTheme() != null && mTaskInfo.getTheme().getTheme_type().equals("advance")) {
            maxChooseCount = defaultUnitList.size();
            photoPreviewBinding.tvMaxCount.setText("/" + maxChooseCount);
        } else {
            limitSize = VipManager.getInstance().getMaterialLimitNum();
            // For example, a limit of 50 with 20 already added gives a cap of 30.
            maxChooseCount = limitSize - addedCount;
            // maxChooseCountLimit refuses a pick at either cap, so the smaller one is shown.
            photoPreviewBinding.tvMaxCount.setText("/" + Math.min(maxChooseCount, maxLeftCount));
        }
    }

    /**
     * The translucent status bar lets content draw under it, so the title bar is made taller by
     * the status bar height and padded by the same amount to keep its icons below it.
     */
    public void setStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        //状态栏透明化后，标题栏加上状态栏的高度
        int statusHeight = StatusBarUtil.getStatusBarHeight(this);
        // This adds to the existing height in place, so calling the method twice would add the
        // status height twice.
        titlePhotoPreviewBinding.rlTitleBar.getLayoutParams().height += statusHeight;
        titlePhotoPreviewBinding.rlTitleBar.setPadding(0, statusHeight, 0, 0);
    }

    /**
     * Copies the handed-over lists, then asks the model to clear them, so this handoff is read
     * only once.
     */
    private void initParams() {
        photoList = new ArrayList<>();
        selectList = new ArrayList<>();
        limitSize = VipManager.getInstance().getMaterialLimitNum();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            List<FileBase> listFileBase = MaterialListModel.getInstance().getPreviewList();
            if (listFileBase != null) {
                photoList.addAll(listFileBase);
                MaterialListModel.getInstance().clearPreviewList();
            }
            List<FileBase> selectFileBase = MaterialListModel.getInstance().getSelectedList();
            if (selectFileBase != null) {
                selectList.addAll(selectFileBase);
                MaterialListModel.getInstance().clearSelectedList();
            }
            // This must run after both lists are filled, since it flags entries of photoList from
            // selectList.
            initSelect();
            position = bundle.getInt(LIST_POSITION_KEY, 0);
            addedCount = bundle.getInt(CURRENT_COUNT_KEY, 0);
            maxLeftCount = bundle.getInt(MAX_COUNT_KEY, 100);
            themeType = bundle.getString("themeType", "dynamic");
            mTaskInfo = bundle.getParcelable("taskInfo");
        }
        // Copies the preview's current layout params, which needs the binding created in onCreate.
        layoutParams = new RelativeLayout.LayoutParams(photoPreviewBinding.rePreview.getLayoutParams());
        // Runs after mTaskInfo is read, because the slot list comes from the task's scenes.
        initDefaultUnitList();
    }

    /**
     * Flattens every scene's units in order and keeps only image and video ones; that order
     * defines the slot indexes used by selectList and PhotoIndex.
     */
    private void initDefaultUnitList() {
        if (mTaskInfo != null && mTaskInfo.getTheme() != null && mTaskInfo.getTheme().getTheme_type().equals("advance")) {
            for (ProjectScenes scenes : mTaskInfo.getProject_file().getScenes()) {
                for (ScenesUnit unit : scenes.getUnits()) {
                    if (unit.getType().equals("image") || unit.getType().equals("video")) {
                        defaultUnitList.add(unit);  //高级模式下只计算图片/视频，不计算字幕等素材
                    }
                }
            }
        }
    }

    /**
     * Matches selected files to photoList entries by mPath and sets the flag on photoList's own
     * objects; the break means only the first entry with a given path gets flagged.
     */
    private void initSelect() {
        for (FileBase file : selectList) {
            for (FileBase fileBase : photoList) {
                if (fileBase.mPath.equals(file.mPath)) {
                    fileBase.select = true;
                    break;
                }
            }
        }
    }

    /**
     * In advance mode the list holds one entry per slot, so only entries with a non-empty
     * mShowName are counted; for example, four slots with two named entries show "2". Otherwise
     * the list size is shown.
     */
    private void refreshSelectNum(List<FileBase> listSelect) {
        if (mTaskInfo != null && mTaskInfo.getTheme() != null && mTaskInfo.getTheme().getTheme_type().equals("advance")) {
            int count = 0;
            for (FileBase fileBase : listSelect) {
                if (fileBase.mShowName != null && !fileBase.mShowName.isEmpty()) {
                    count++;
                }
            }
            photoPreviewBinding.tvChooseCount.setText(String.valueOf(count));
        } else {
            photoPreviewBinding.tvChooseCount.setText(String.valueOf(listSelect.size()));
        }
    }

    private void initView() {
        titlePhotoPreviewBinding.ivClose.setOnClickListener(this);
        titlePhotoPreviewBinding.ivRight.setOnClickListener(this);
        refreshSelectNum(selectList);
        showIISelect(true);//初始化的时候以没有动画的方式显示选中列表的布局
        initSelectedView();
        updateTitle();
        initBigPreView();
        // This must follow initBigPreView, which creates the previewAdapter it attaches the tap
        // listener to.
        initItemClick();
        initNotchScreen();
    }

    /**
     * The offsets here are raw pixels (16 and 32), while the close-button margin is converted from
     * 12 dp.
     */
    private void initNotchScreen() {
        if (NotchScreenTool.isNotch(this)) {
            // 华为刘海屏单独处理
            if (NotchScreenTool.isNotch_HUAWEI(this)) {
                RelativeLayout relativeLayout = titlePhotoPreviewBinding.rlTitleBar;
                relativeLayout.setPadding(relativeLayout.getLeft(), relativeLayout.getTop() + 16, relativeLayout.getRight(), relativeLayout.getBottom() + 16);
            } else {
                // For the remaining notched screens, the title bar gets a fixed top margin and the
                // right icon is pulled 12 dp in from the edge.
                RelativeLayout.LayoutParams rlTitleBarParams = (RelativeLayout.LayoutParams) titlePhotoPreviewBinding.rlTitleBar.getLayoutParams();
                rlTitleBarParams.setMargins(rlTitleBarParams.leftMargin, 32, rlTitleBarParams.rightMargin, rlTitleBarParams.bottomMargin);
                titlePhotoPreviewBinding.rlTitleBar.setLayoutParams(rlTitleBarParams);

                RelativeLayout.LayoutParams ivRightParams = (RelativeLayout.LayoutParams) titlePhotoPreviewBinding.ivRight.getLayoutParams();
                ivRightParams.setMargins(ivRightParams.leftMargin, ivRightParams.topMargin, UiUtil.dip2px(this, 12), ivRightParams.bottomMargin);
                titlePhotoPreviewBinding.ivRight.setLayoutParams(ivRightParams);
            }
        }
    }

    /**
     * With an empty list the strip slides off the bottom. With exactly one entry after a pick
     * (init false) it slides in, and in every other case it is simply made visible. In advance
     * mode placeholders count toward the size.
     */
    private void showIISelect(boolean init) {
        if (selectList.size() == 0) {
            AnimationUtil.with().moveToViewBottom(photoPreviewBinding.llSelect, 250);
        } else {
            if (selectList.size() == 1 && !init) {
                AnimationUtil.with().bottomMoveToViewLocation(photoPreviewBinding.llSelect, 250);
            } else {
                photoPreviewBinding.llSelect.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A horizontal LinearLayoutManager with a PagerSnapHelper makes the list swipe one full page
     * at a time.
     */
    private void initBigPreView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoPreviewBinding.rePreview.setLayoutManager(layoutManager);
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(photoPreviewBinding.rePreview);
        previewAdapter = new NewPhotoPreviewAdapter(this.getApplicationContext(), photoList, getLayoutInflater());
        photoPreviewBinding.rePreview.setAdapter(previewAdapter);
        photoPreviewBinding.rePreview.scrollToPosition(position);
        // Opening on a video sends the resume payload 200 ms later rather than at once, after
        // scrollToPosition has had time to lay the item out.
        if (photoList.get(position).mType.contains("video")) {
            HandlerUtil.getMainHandler().postDelayed(() -> {
                previewAdapter.notifyItemChanged(position, NewPhotoPreviewAdapter.PAYLOAD_STATUS_RESUME);
            }, 200);
        }

        photoPreviewBinding.rePreview.addOnScrollListener(new SnapPageScrollListener() {
            @Override
            public void onPageSelected(int i) {
                // Only a real page change acts. For example, going from page 2 (a video) to page 3
                // (a photo) pauses page 2 and resumes nothing.
                if (position != i) {
                    if (photoList.get(position).mType.contains("video")) {
                        previewAdapter.notifyItemChanged(position, NewPhotoPreviewAdapter.PAYLOAD_STATUS_PAUSE);
                    }
                    if (photoList.get(i).mType.contains("video")) {
                        previewAdapter.notifyItemChanged(i, NewPhotoPreviewAdapter.PAYLOAD_STATUS_RESUME);
                    }
                    position = i;
                    updateTitle();
                }
            }
        });
    }

    /**
     * When the bars are shown again, the strip returns only if the selection is non-empty, which
     * matches showIISelect's rule for an empty list.
     */
    public void initItemClick() {
        previewAdapter.setOnItemClickListener(() -> {
            isHiddenBar = !isHiddenBar;
            if (isHiddenBar) {
                //动画隐藏标题栏和选中列表
                AnimationUtil.with().moveToViewTop(photoPreviewBinding.previewTitle.rlTitleBar, 250);
                AnimationUtil.with().moveToViewBottom(photoPreviewBinding.llSelect, 250);
                StatusBarHelper.hideStatusBar(mActivity);
            } else {
                //动画显示标题栏和选中列表
                AnimationUtil.with().topMoveToViewLocation(photoPreviewBinding.previewTitle.rlTitleBar, 250);
                StatusBarHelper.showStatusBar(mActivity);
                if (selectList.size() != 0) {
                    AnimationUtil.with().bottomMoveToViewLocation(photoPreviewBinding.llSelect, 250);
                }
            }
        });
    }

    private void initSelectedView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        photoPreviewBinding.reSelects.setLayoutManager(layoutManager);
        selectAdapter = new PhotoSelectAdapter(selectList, defaultUnitList, themeType, this, getLayoutInflater());
        photoPreviewBinding.reSelects.setAdapter(selectAdapter);
        // Advance mode scrolls the strip to the slot PhotoIndex points at; otherwise it scrolls to
        // the last, most recent pick.
        if ("advance".equals(themeType)) {
            photoPreviewBinding.reSelects.scrollToPosition(PhotoIndex.getInstance().getIndex());
        } else {
            photoPreviewBinding.reSelects.scrollToPosition(selectAdapter.getItemCount() - 1);
        }
        // This lambda's position is the strip index and hides the page-index field, which is why
        // removeSelect names the field explicitly.
        selectAdapter.setOnItemDeleteClickListener(position -> {
            removeSelect(position);
            // The button background is repainted after every change because removal can drop the
            // list below the minimum.
            if (canNextStep(selectList)) {
                photoPreviewBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_btn);
            } else {
                photoPreviewBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_gray_btn);
            }
        });
        if (canNextStep(selectList)) {
            photoPreviewBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_btn);
        } else {
            photoPreviewBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_gray_btn);
        }
        // Below the minimum, the button only shows a toast built from
        // NewPhotoActivity.minMaterialNum and keeps the screen open.
        photoPreviewBinding.tvNextStep.setOnClickListener(v -> {
            if (canNextStep(selectList)) {
                EventBus.getDefault().post(new PreviewNextStepEvent());
                finish();
            } else {
                String toastStr = String.format(getString(R.string.key_min_material_num), "" + NewPhotoActivity.minMaterialNum);
                ToastUtil.showAtCenter(this, toastStr);
            }
        });
    }

    /**
     * Compares the raw list size with the minimum; for example, with a minimum of 3, a list of 3
     * passes and a list of 2 does not.
     */
    public boolean canNextStep(List<FileBase> list) {
        return list.size() >= NewPhotoActivity.minMaterialNum;
    }

    /**
     * Clears the flag on the photoList entry with the same mID, posts the removal, then either
     * refills the slot (advance) or deletes the entry, which shifts later entries left. The strip,
     * the count and the strip visibility are refreshed at the end.
     */
    private void removeSelect(int position) {
        for (FileBase fileBase : photoList) {
            if (selectList.get(position).mID.equals(fileBase.mID)) {
                fileBase.select = false;
                break;
            }
        }
        // The title is refreshed only when the removed file is the one on the current page, so its
        // check mark and badge clear.
        if (!TextUtils.isEmpty(photoList.get(PhotoPreviewActivity.this.position).mPath)
                && photoList.get(PhotoPreviewActivity.this.position).mPath.equals(selectList.get(position).mPath)) {
            updateTitle();
        }
        // Posted before the list changes, so the event carries the removed file rather than its
        // replacement.
        EventBus.getDefault().post(new OperateMaterialEvent(selectList.get(position), false, 3));
        if (themeType.equals("advance")) {
            //高级模式，替换单片段图片
            if (defaultUnitList.get(position).getType().equals("image")) {
                // The slot keeps its place with an empty model of the slot's type; a video
                // placeholder also keeps the slot's duration.
                ImageModel imageModel = new ImageModel();
                selectList.set(position, imageModel);
            } else if (defaultUnitList.get(position).getType().equals("video")) {
                VideoModel videoModel = new VideoModel();
                videoModel.mDuration = defaultUnitList.get(position).mDuration;
                selectList.set(position, videoModel);
            }
            // After the slot changes, PhotoIndex is handed the whole list so it can recompute
            // which slot is current.
            PhotoIndex.getInstance().updateIndex(selectList);
        } else {
            selectList.remove(position);
        }
        selectAdapter.notifyDataSetChanged();
        refreshSelectNum(selectList);
        showIISelect(true);
    }

    /**
     * The badge shows the 1-based place of the current page's object in selectList. The title, for
     * example "3/10", gets "3/" enlarged 1.2 times: split[0] is "3" with length 1, so the span
     * covers characters 0 to 2.
     */
    private void updateTitle() {
        if (photoList.isEmpty() || photoList.size() < position) {
            return;
        }
        titlePhotoPreviewBinding.ivRight.setSelected(photoList.get(position).select);
        titlePhotoPreviewBinding.tvRightIndex.setVisibility(photoList.get(position).select ? View.VISIBLE : View.GONE);
        // indexOf returns -1 for an item that is not selected, which gives "0", but the badge is
        // hidden in that case.
        titlePhotoPreviewBinding.tvRightIndex.setText("" + (selectList.indexOf(photoList.get(position)) + 1));

        String tvTitle = (position + 1) + "/" + photoList.size();
        String[] split = tvTitle.split("/");
        if (split.length < 2) {
            return;
        }
        int length = split[0].length();
        SpannableString spannableString = new SpannableString(tvTitle);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.2f);
        spannableString.setSpan(relativeSizeSpan, 0, length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titlePhotoPreviewBinding.tvTitle.setText(spannableString);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Close goes through finishWithAnimation; the right icon toggles the current page and then
        // repaints the next-step button.
        if (id == R.id.iv_close) {//返回
            finishWithAnimation();
        } else if (id == R.id.iv_right) {//点击选择
            selectImg();
            if (canNextStep(selectList)) {
                photoPreviewBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_btn);
            } else {
                photoPreviewBinding.tvNextStep.setBackgroundResource(R.drawable.shape_blue2pink_gray_btn);
            }
        }
    }

    /**
     * The cap, slot-type and path checks run only when adding; removing is never blocked.
     */
    private void selectImg() {
        FileBase fileBase = photoList.get(position);
        if (!fileBase.select) {
            if (maxChooseCountLimit()) return;
            if (chooseTypeLimit(fileBase)) return;
            if (TextUtils.isEmpty(fileBase.mPath)) {
                ToastUtil.show(PhotoPreviewActivity.this, "未找文件地址，无法添加");
                return;
            }
        }

        // The flag is flipped first, and the new value decides whether this is an add or a remove.
        fileBase.select = !fileBase.select;
        if (fileBase.select) {
            EventBus.getDefault().post(new OperateMaterialEvent(fileBase, true, 3));
            if (themeType.equals("advance")) {
                // Advance mode overwrites the current PhotoIndex slot rather than appending, then
                // lets PhotoIndex move on and scrolls the strip to the new current slot.
                selectList.set(PhotoIndex.getInstance().getIndex(), fileBase);
                PhotoIndex.getInstance().updateIndex(selectList);
                photoPreviewBinding.reSelects.scrollToPosition(PhotoIndex.getInstance().getIndex());
            } else {
                selectList.add(fileBase);
                photoPreviewBinding.reSelects.scrollToPosition(selectAdapter.getItemCount() - 1);
            }
            titlePhotoPreviewBinding.ivRight.startAnimation(AnimationUtil.getRadioSelectedAnimation());//选中动画效果
        } else {
            EventBus.getDefault().post(new OperateMaterialEvent(fileBase, false, 3));
            if (themeType.equals("advance")) {
                int removeIndex = selectList.indexOf(fileBase);
                if (defaultUnitList.get(removeIndex).getType().equals("image")) {
                    ImageModel imageModel = new ImageModel();
                    // Each placeholder gets a fresh random mID so that it has an id of its own,
                    // distinct from other placeholders.
                    imageModel.mID = UUID.randomUUID().toString();
                    selectList.set(removeIndex, imageModel);
                } else if (defaultUnitList.get(removeIndex).getType().equals("video")) {
                    VideoModel videoModel = new VideoModel();
                    videoModel.mID = UUID.randomUUID().toString();
                    videoModel.mDuration = defaultUnitList.get(removeIndex).mDuration;
                    selectList.set(removeIndex, videoModel);
                }
                PhotoIndex.getInstance().updateIndex(selectList);
                photoPreviewBinding.reSelects.scrollToPosition(PhotoIndex.getInstance().getIndex());
            } else {
                selectList.remove(fileBase);
            }
        }
        // The flag is set again from actual membership in selectList, so the check mark matches
        // what the list ended up holding.
        if (selectList.indexOf(fileBase) < 0) {
            fileBase.select = false;
        } else {
            fileBase.select = true;
        }
        titlePhotoPreviewBinding.ivRight.setSelected(fileBase.select);
        titlePhotoPreviewBinding.tvRightIndex.setVisibility(fileBase.select ? View.VISIBLE : View.GONE);
        titlePhotoPreviewBinding.tvRightIndex.setText("" + (selectList.indexOf(fileBase) + 1));
        refreshSelectNum(selectList);
        // Passing false lets the first pick slide the strip in instead of popping it up.
        showIISelect(false);
        selectAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true and shows feedback when one more pick would exceed a cap. In advance mode only
     * named entries are counted against the slot count. Otherwise maxChooseCount is checked first:
     * VIP users get a log record and a toast, and others get the upgrade dialog. maxLeftCount is
     * checked second. For example, with a cap of 30 and 30 picks, the next pick is refused.
     */
    private boolean maxChooseCountLimit() {
        if (mTaskInfo != null && mTaskInfo.getTheme() != null && mTaskInfo.getTheme().getTheme_type().equals("advance")) {
            int count = 0;
            for (FileBase fileBase : selectList) {
                if (fileBase.mShowName != null && !fileBase.mShowName.isEmpty()) {
                    count++;
                }
            }
            if (count >= maxChooseCount) {
                String toastStr = String.format(getString(R.string.photo_preview_count_tip), String.valueOf(maxChooseCount), String.valueOf(count));
                ToastUtil.showAtCenter(this, toastStr);
                return true;
            }
        } else {
            if (selectList.size() >= maxChooseCount) {
                if (VipManager.getInstance().isVip()) {
                    //专业版用户记录行为日志并提示
                    WxBehaviorLog.getInstance().uploadLogRecord("materialOutOfLimit");
                    ToastUtil.showAtTop(mActivity, R.string.material_limit_100);
                } else {
                    showPrivilegeDialog();
                }
                return true;
            } else if (selectList.size() >= maxLeftCount) {
                ToastUtil.showAtTop(mActivity, R.string.key_material_limit);
                return true;
            }
        }
        return false;
    }


    /**
     * The dialog gets the current limit as text. Buying routes to "/topup/vip" with a fromPage
     * extra and a slide-in transition, and both buttons log their click and dismiss the dialog.
     */
    private void showPrivilegeDialog() {
        String materialLimitNum = String.valueOf(VipManager.getInstance().getMaterialLimitNum());
        String type = "type_material_limit";
        PrivilegeDialog dialog = PrivilegeDialog.newInstance(type, materialLimitNum);
        dialog.setCallback(new PrivilegeDialog.Callback() {
            @Override
            public void doVipCommend() {
                Bundle bundle = new Bundle();
                bundle.putString("fromPage", "raiseMaterialLimit");
                RouterInstance.go("/topup/vip", bundle);
                if (mActivity != null) {
                    mActivity.overridePendingTransition(R.anim.translate_bottom_in, R.anim.no_change);
                }
                WxBehaviorLog.getInstance().uploadLogRecord("click_moreMaterialDialog_purchaseVIP");
                dialog.dismiss();
            }

            @Override
            public void doCloseCommend() {
                WxBehaviorLog.getInstance().uploadLogRecord("click_moreMaterialDialog_cancel");
                dialog.dismiss();
            }

            @Override
            public void doDeleteCommend() {
            }
        }).show(mActivity.getSupportFragmentManager(), "PrivilegeDialog");
    }

    /**
     * Applies only in advance mode: an image slot refuses a video and a video slot refuses an
     * image, judged by the model class of the entry in the current PhotoIndex slot.
     */
    private boolean chooseTypeLimit(FileBase fileBase) {
        if (mTaskInfo != null && mTaskInfo.getTheme() != null && mTaskInfo.getTheme().getTheme_type().equals("advance")) {
            if (selectList.get(PhotoIndex.getInstance().getIndex()) instanceof ImageModel && fileBase instanceof VideoModel) {
                ToastUtil.showAtCenter(this, getString(R.string.product_advance_only_replace_image));
                return true;
            } else if (selectList.get(PhotoIndex.getInstance().getIndex()) instanceof VideoModel && fileBase instanceof ImageModel) {
                ToastUtil.showAtCenter(this, getString(R.string.product_advance_only_replace_video));
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Playback is released before the superclass tears the activity down.
        releaseVideo();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pausing here records bStopAndPaused before onResume can read it.
        pauseVideo();
        super.onPause();
    }

    /**
     * 暂停视频播放
     */
    private void pauseVideo() {
        if (photoList != null && photoList.size() > 0 &&
                photoList.get(position).mType.contains("video") && previewAdapter != null) {
            RecyclerView recyclerView = photoPreviewBinding.rePreview;
            // Takes the first attached child of the pager as the current page's view.
            View childAt = recyclerView.getChildAt(0);
            if (childAt == null) {
                return;
            }

            BaseVideoView videoView = childAt.findViewById(R.id.video_preview);
            int state = videoView.getState();
            // 6：播放完成
            if (state == 6) return;

            // 4：已暂停
            bStopAndPaused = state == 4;
            // A player in a playback state is paused; otherwise it is stopped.
            if (videoView.isInPlaybackState()) {
                videoView.pause();
            } else {
                videoView.stop();
            }
        }
    }

    /**
     * 恢复视频播放
     */
    private void resumeVideo() {
        if (photoList != null && photoList.size() > 0 &&
                photoList.get(position).mType.contains("video") && previewAdapter != null) {
            RecyclerView recyclerView = photoPreviewBinding.rePreview;
            View childAt = recyclerView.getChildAt(0);
            if (childAt == null) {
                return;
            }
            BaseVideoView videoView = childAt.findViewById(R.id.video_preview);
            int state = videoView.getState();
            // 6：播放完成
            if (state == 6) return;

            // A video that was already paused before the activity paused stays paused.
            if(bStopAndPaused) return;

            // A player still in a playback state resumes where it was; otherwise playback restarts
            // from position 0.
            if (videoView.isInPlaybackState()) {
                videoView.resume();
            } else {
                videoView.rePlay(0);
            }
        }
    }

    /**
     * 停止视频播放
     */
    private void releaseVideo() {
        // Acts only when the current page is a video, and stops playback on that page's view.
        if (photoList != null && photoList.size() > 0 &&
                photoList.get(position).mType.contains("video") && previewAdapter != null) {
            RecyclerView recyclerView = photoPreviewBinding.rePreview;
            View childAt = recyclerView.getChildAt(0);
            if (childAt == null) {
                return;
            }
            BaseVideoView videoView = childAt.findViewById(R.id.video_preview);
            if (videoView != null) {
                videoView.stopPlayback();
            }
        }
    }
}
